package com.ralnevio.documentreader.api.internal.utils;

import android.graphics.Rect;

import com.ralnevio.common.RegCameraFragment;
import com.ralnevio.common.enums.LayoutOrientation;
import com.ralnevio.common.utils.CameraUtil;
import com.ralnevio.documentreader.api.internal.params.ImageInputParam;

/**
 * Input params of a camera frame, from the camera's state.
 */
public final class ImageInputParamHelper {
    private ImageInputParamHelper() {
    }

    /**
     * @param orientation the screen's layout orientation (see LayoutOrientation)
     * @param lightType   the light the frame was taken in (6 white, 24 infrared...)
     */
    public static ImageInputParam getParams(RegCameraFragment fragment, int width, int height, int format, int orientation, int lightType) {
        ImageInputParam params = new ImageInputParam(width, height, format);
        params.lightType = lightType;
        // +360 keeps the sum positive before %: a camera at 90 with the layout at 270 gives (90 −
        // 270 + 360) % 360 = 180.
        params.rotation = (fragment.getCameraOrientation() - LayoutOrientation.getDegreeValue(orientation) + 360) % 360;
        Integer iso = fragment.getSensorSensitivity();
        Float exposureTime = fragment.getSensorExposureTime();
        // Sensor values the camera doesn't report stay 0.
        if (iso != null)
            params.sensorSensitivity = iso;
        if (exposureTime != null)
            params.exposureTime = exposureTime;
        Float brightness = CameraUtil.getBrightnessValue(exposureTime, iso, fragment.getAperture());
        // A null brightness stays null, so no brightnessValue key is sent.
        params.brightnessValue = brightness != null ? brightness.doubleValue() : null;
        return params;
    }

    /**
     * Sets the part of the frame the on-screen frame covers: rect (in the camera view, viewWidth x
     * viewHeight) scaled to the frame (frameWidth x frameHeight).
     */
    public static void setFrameSizeBaseOnCameraRect(ImageInputParam params, Rect rect, int frameWidth, int frameHeight, int viewWidth, int viewHeight) {
        // A null rect or a view with no size leaves frameRect unchanged; this check also keeps the
        // scales below from dividing by zero.
        if (rect == null || viewWidth <= 0 || viewHeight <= 0)
            return;
        // Each axis scales on its own: left 540 in a 1080 px wide view over a 1920 px wide frame
        // becomes 960.
        float scaleX = (float) frameWidth / viewWidth;
        float scaleY = (float) frameHeight / viewHeight;
        params.frameRect = new Rect(Math.round(rect.left * scaleX), Math.round(rect.top * scaleY),
                Math.round(rect.right * scaleX), Math.round(rect.bottom * scaleY));
    }
}
