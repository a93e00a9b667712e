package com.ralnevio.common.enums;

/**
 * addFrameToEncoder tells the encoder whether the camera is FRONT.
 */
public enum RegCameraType {
    FRONT,
    BACK
}
