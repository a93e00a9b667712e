/*
 * Holds a pair of Value bounds, notAfter and notBefore, and converts them to and from JSON. Each
 * bound is read and written through Value's own fromJson and toJson, and a missing or non-object
 * key gives a null bound.
 */
package com.ralnevio.documentreader.api.results.rfid;

import com.ralnevio.documentreader.api.DocumentReader;

import org.json.JSONObject;

public class Validity {
    public Value notAfter;
    public Value notBefore;

    /**
     * Null, empty or invalid text gives null after the exception is passed to the log.
     */
    public static Validity fromJson(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            JSONObject jsonValue = new JSONObject(json);
            return fromJson(jsonValue);
        } catch (Exception e) {
            DocumentReader.Instance().LOG.d(e);
            return null;
        }
    }

    public String toJson() {
        try {
            JSONObject jsonValue = new JSONObject();

            // Only the bounds that are set are written, so a Validity with both bounds null
            // serializes to an empty object; any exception while nesting a bound makes the whole
            // call return null.
            if (notAfter != null) {
                jsonValue.put("NotAfter", new JSONObject(notAfter.toJson()));
            }
            if (notBefore != null) {
                jsonValue.put("NotBefore", new JSONObject(notBefore.toJson()));
            }
            return jsonValue.toString();
        } catch (Exception e) {
            DocumentReader.Instance().LOG.d(e);
        }
        return null;
    }

    public static Validity fromJson(JSONObject jsonValue) {
        if (jsonValue == null) {
            return null;
        }
        Validity value = new Validity();
        value.notAfter = Value.fromJson(jsonValue.optJSONObject("NotAfter"));
        value.notBefore = Value.fromJson(jsonValue.optJSONObject("NotBefore"));
        return value;
    }

}
