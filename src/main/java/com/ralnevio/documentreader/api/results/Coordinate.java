/*
 * Represents an integer x/y point and converts it to and from JSON under lowercase "x" and "y"
 * keys. Text is parsed into the JSONObject overload, and output is built by toJsonObject, which
 * passes each put to JsonUtil.
 */
package com.ralnevio.documentreader.api.results;

import com.ralnevio.documentreader.api.DocumentReader;
import com.ralnevio.documentreader.api.internal.utils.JsonUtil;

import org.json.JSONObject;

public class Coordinate {
    public int x;
    public int y;

    public Coordinate() {
        this.x = 0;
        this.y = 0;
    }

    public Coordinate(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static Coordinate fromJson(String jsonObjectStr) {
        if (jsonObjectStr != null && !jsonObjectStr.isEmpty()) {
            try {
                JSONObject jsonObj = new JSONObject(jsonObjectStr);
                return fromJson(jsonObj);
            } catch (Exception e) {
                // Unparseable text is logged and gives null instead of an exception.
                DocumentReader.Instance().LOG.d(e);
            }
        }
        return null;
    }

    public static Coordinate fromJson(JSONObject jsonObj) {
        if (jsonObj != null) {
            Coordinate coordinate = new Coordinate();
            // A missing or non-numeric key leaves that axis at 0, so {"x":5} parses to (5, 0).
            coordinate.x = jsonObj.optInt("x");
            coordinate.y = jsonObj.optInt("y");
            return coordinate;
        } else return null;
    }

    public String toJson() {
        JSONObject j = toJsonObject();
        return j != null ? j.toString() : null;
    }

    @SuppressWarnings("WeakerAccess")
    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        JsonUtil.safePutObjectValue(jsonObject, "x", x);
        JsonUtil.safePutObjectValue(jsonObject, "y", y);
        return jsonObject;
    }
}
