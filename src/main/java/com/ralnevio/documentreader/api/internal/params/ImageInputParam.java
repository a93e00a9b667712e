package com.ralnevio.documentreader.api.internal.params;

import android.graphics.Rect;

import com.ralnevio.documentreader.api.internal.utils.JsonUtil;

import org.json.JSONObject;

/**
 * What the core must know of an image: size, pixel format (17 NV21, 254 bitmap), light, rotation,
 * how the camera took it and the part of it inside the on-screen frame.
 */
public class ImageInputParam {
    public int width;
    public int height;
    public int format;
    public int type;
    /**
     * 6 is white light; camera frames set their own through the helper (24 infrared...).
     */
    public int lightType = 6;
    public int resolutionType;
    public int rotation;
    /**
     * Boxed so an unknown brightness leaves the key out instead of sending 0.
     */
    public Double brightnessValue;
    public boolean uvTorchEnabled;
    public boolean disableFrameShiftIR;
    public boolean doFlipYAxis;
    public int ppmIn;
    public int sensorSensitivity;
    public float exposureTime;
    /**
     * Null when no on-screen frame is known; then no frameRect key is written.
     */
    public Rect frameRect;

    public ImageInputParam(int width, int height, int format) {
        this.width = width;
        this.height = height;
        this.format = format;
    }

    /**
     * Primitive fields are always written, zeros included; only brightnessValue and frameRect can
     * be absent. The rectangle goes as its four edges (left, top, right, bottom), not as width and
     * height.
     */
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        JsonUtil.safePutObjectValue(json, "width", width);
        JsonUtil.safePutObjectValue(json, "height", height);
        JsonUtil.safePutObjectValue(json, "format", format);
        JsonUtil.safePutObjectValue(json, "type", type);
        JsonUtil.safePutObjectValue(json, "lightType", lightType);
        JsonUtil.safePutObjectValue(json, "resolutionType", resolutionType);
        JsonUtil.safePutObjectValue(json, "rotation", rotation);
        JsonUtil.safePutObjectValue(json, "brightnessValue", brightnessValue);
        JsonUtil.safePutObjectValue(json, "uvTorchEnabled", uvTorchEnabled);
        JsonUtil.safePutObjectValue(json, "disableFrameShiftIR", disableFrameShiftIR);
        JsonUtil.safePutObjectValue(json, "doFlipYAxis", doFlipYAxis);
        JsonUtil.safePutObjectValue(json, "ppmIn", ppmIn);
        JsonUtil.safePutObjectValue(json, "sensorSensitivity", sensorSensitivity);
        JsonUtil.safePutObjectValue(json, "exposureTime", exposureTime);
        if (frameRect != null) {
            JSONObject rect = new JSONObject();
            JsonUtil.safePutObjectValue(rect, "left", frameRect.left);
            JsonUtil.safePutObjectValue(rect, "top", frameRect.top);
            JsonUtil.safePutObjectValue(rect, "right", frameRect.right);
            JsonUtil.safePutObjectValue(rect, "bottom", frameRect.bottom);
            JsonUtil.safePutObjectValue(json, "frameRect", rect);
        }
        return json;
    }
}
