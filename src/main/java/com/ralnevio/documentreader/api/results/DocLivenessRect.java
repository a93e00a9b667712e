/*
 * Converts a float rectangle, given by position, height and width, between this object and JSON.
 * The string overload parses the text and hands it to the JSONObject overload, while toJson builds
 * the object directly. Each failure is logged and returns null.
 */
package com.ralnevio.documentreader.api.results;

import androidx.annotation.Nullable;

import com.ralnevio.documentreader.api.DocumentReader;

import org.json.JSONObject;

/**
 * Rectangle given by its position and size.
 */
public class DocLivenessRect {
    /**
     * X coordinate of the area rectangle.
     */
    public float x;

    /**
     * Y coordinate of the area rectangle.
     */
    public float y;

    /**
     * Rectangle height.
     */
    public float height;

    /**
     * Rectangle width.
     */
    public float width;

    /**
     * Statically creates DocLivenessRect from a JSON string.
     *
     * @param jsonObjectStr JSON data
     * @return {@link com.ralnevio.documentreader.api.results.DocLivenessRect}
     */
    @Nullable
    public static DocLivenessRect fromJson(String jsonObjectStr) {
        if (jsonObjectStr != null && !jsonObjectStr.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(jsonObjectStr);
                return fromJson(jsonObject);
            } catch (Exception e) {
                DocumentReader.Instance().LOG.d(e);
            }
        }
        return null;
    }

    public String toJson() {
        try {
            JSONObject p = new JSONObject();
            // JSONObject.put rejects NaN and infinite numbers, so such a value makes put throw and
            // toJson return null.
            p.put("x", x);
            p.put("y", y);
            p.put("height", height);
            p.put("width", width);
            return p.toString();
        } catch (Exception e) {
            DocumentReader.Instance().LOG.d(e);
        }

        return null;
    }

    @Nullable
    public static DocLivenessRect fromJson(JSONObject jsonObj) {
        if (jsonObj != null) {
            try {
                DocLivenessRect rect = new DocLivenessRect();
                // optDouble gives NaN for a missing or non-numeric key, so a rect parsed from
                // {"x":1} has NaN y, width and height, and serializing it again returns null.
                rect.x = (float) jsonObj.optDouble("x");
                rect.y = (float) jsonObj.optDouble("y");
                rect.width = (float) jsonObj.optDouble("width");
                rect.height = (float) jsonObj.optDouble("height");
                return rect;
            } catch (Exception e) {
                DocumentReader.Instance().LOG.d(e);
            }
        }
        return null;
    }
}
