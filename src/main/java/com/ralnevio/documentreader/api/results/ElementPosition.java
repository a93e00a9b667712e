package com.ralnevio.documentreader.api.results;

import com.ralnevio.documentreader.api.DocumentReader;
import com.ralnevio.documentreader.api.internal.utils.JsonUtil;

import org.json.JSONObject;

/**
 * Where an element (document, barcode, MRZ) lies on the image: its four corners, the share of the
 * image it covers (percent) and its tilt (degrees).
 */
public class ElementPosition {
    public Coordinate leftTop;
    public Coordinate rightTop;
    public Coordinate leftBottom;
    public Coordinate rightBottom;
    public int objArea;
    public int objIntAngleDev;
    public int pageIndex;

    public static ElementPosition fromJson(JSONObject jsonObj) {
        if (jsonObj == null)
            return null;
        try {
            ElementPosition position = new ElementPosition();
            // A missing corner key passes null to Coordinate.fromJson.
            position.leftTop = Coordinate.fromJson(jsonObj.optJSONObject("LeftTop"));
            position.rightTop = Coordinate.fromJson(jsonObj.optJSONObject("RightTop"));
            position.leftBottom = Coordinate.fromJson(jsonObj.optJSONObject("LeftBottom"));
            position.rightBottom = Coordinate.fromJson(jsonObj.optJSONObject("RightBottom"));
            // Missing numbers read as 0, including page_idx.
            position.objArea = jsonObj.optInt("ObjArea");
            position.objIntAngleDev = jsonObj.optInt("ObjIntAngleDev");
            position.pageIndex = jsonObj.optInt("page_idx");
            return position;
        } catch (Exception e) {
            DocumentReader.Instance().LOG.d(e);
            // Any failure is logged and the whole position is null.
            return null;
        }
    }

    /**
     * The keys match those fromJson reads, so the JSON written here parses back. Null corners are
     * left out; the numbers are always written.
     */
    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        if (leftTop != null) JsonUtil.safePutObjectValue(jsonObject, "LeftTop", leftTop.toJsonObject());
        if (rightTop != null) JsonUtil.safePutObjectValue(jsonObject, "RightTop", rightTop.toJsonObject());
        if (leftBottom != null) JsonUtil.safePutObjectValue(jsonObject, "LeftBottom", leftBottom.toJsonObject());
        if (rightBottom != null) JsonUtil.safePutObjectValue(jsonObject, "RightBottom", rightBottom.toJsonObject());
        JsonUtil.safePutObjectValue(jsonObject, "ObjArea", objArea);
        JsonUtil.safePutObjectValue(jsonObject, "ObjIntAngleDev", objIntAngleDev);
        JsonUtil.safePutObjectValue(jsonObject, "page_idx", pageIndex);
        return jsonObject;
    }
}
