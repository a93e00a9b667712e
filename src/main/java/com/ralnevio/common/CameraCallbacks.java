package com.ralnevio.common;

/**
 * What the camera fragments report to their activity.
 */
public interface CameraCallbacks {
    void onFrame(byte[] data);

    /**
     * Called with true when the camera opened and with false when it did not.
     */
    void onCameraOpened(boolean isOpened);
}
