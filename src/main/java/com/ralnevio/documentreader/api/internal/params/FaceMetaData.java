package com.ralnevio.documentreader.api.internal.params;

import com.ralnevio.documentreader.api.internal.utils.JsonUtil;

import org.json.JSONObject;

/**
 * A face found on a camera frame: its id, roll angle (degrees) and box.
 */
public class FaceMetaData {
    public int ID;
    public int rollAngle;
    /**
     * Final, so the nested box is never null; callers fill its fields in place.
     */
    public final Bounds bounds = new Bounds();

    public static class Bounds {
        public int x;
        public int y;
        public int width;
        public int height;
    }

    /**
     * Output shape: {"ID", "rollAngle", "bounds": {"x", "y", "width", "height"}}. Every field is a
     * primitive, so every key is always written, zeros included.
     */
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        JsonUtil.safePutObjectValue(json, "ID", ID);
        JsonUtil.safePutObjectValue(json, "rollAngle", rollAngle);
        JSONObject box = new JSONObject();
        JsonUtil.safePutObjectValue(box, "x", bounds.x);
        JsonUtil.safePutObjectValue(box, "y", bounds.y);
        JsonUtil.safePutObjectValue(box, "width", bounds.width);
        JsonUtil.safePutObjectValue(box, "height", bounds.height);
        JsonUtil.safePutObjectValue(json, "bounds", box);
        return json;
    }
}
