package com.ralnevio.documentreader.api.internal.utils;

import com.ralnevio.documentreader.api.DocumentReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON helpers for the params and results: the opt* readers give null for an absent key (so an
 * unset param stays unset), the safePut* writers leave out null values (so the core keeps its
 * default) and never throw.
 */
public final class JsonUtil {
    private JsonUtil() {
    }

    public static Boolean optBoolean(JSONObject json, String key) {
        // An absent key and an explicit JSON null both give null. A present value that does not
        // convert gives the opt default (false, 0, NaN), not null.
        return json.has(key) && !json.isNull(key) ? json.optBoolean(key) : null;
    }

    public static Integer optInteger(JSONObject json, String key) {
        return json.has(key) && !json.isNull(key) ? json.optInt(key) : null;
    }

    public static Double optDouble(JSONObject json, String key) {
        return json.has(key) && !json.isNull(key) ? json.optDouble(key) : null;
    }

    public static Long optLong(JSONObject json, String key) {
        return json.has(key) && !json.isNull(key) ? json.optLong(key) : null;
    }

    public static String optString(JSONObject json, String key) {
        return json.has(key) && !json.isNull(key) ? json.optString(key) : null;
    }

    public static int[] optIntArray(JSONObject json, String key) {
        // A key that is absent or not an array gives null; elements that are not numbers read as
        // 0.
        JSONArray array = json.optJSONArray(key);
        if (array == null)
            return null;
        int[] values = new int[array.length()];
        for (int i = 0; i < values.length; i++)
            values[i] = array.optInt(i);
        return values;
    }

    public static String[] optStringArray(JSONObject json, String key) {
        JSONArray array = json.optJSONArray(key);
        if (array == null)
            return null;
        String[] values = new String[array.length()];
        for (int i = 0; i < values.length; i++)
            values[i] = array.optString(i);
        return values;
    }

    public static void safePutObjectValue(JSONObject json, String key, Object value) {
        if (value == null)
            return;
        try {
            // Enums are written by name(), so renaming a constant changes the JSON. A
            // JSONException, such as for a NaN or infinite double, is logged and the key is left
            // out.
            json.put(key, value instanceof Enum ? ((Enum<?>) value).name() : value);
        } catch (JSONException e) {
            DocumentReader.Instance().LOG.e(e);
        }
    }

    /**
     * Autoboxed, so never null: the key is always written.
     */
    public static void safePutBooleanValue(JSONObject json, String key, boolean value) {
        safePutObjectValue(json, key, value);
    }

    public static void safePutIntegerArrayValue(JSONObject json, String key, int[] values) {
        if (values == null)
            return;
        JSONArray array = new JSONArray();
        for (int value : values)
            array.put(value);
        safePutObjectValue(json, key, array);
    }

    public static void safePutLongArrayValue(JSONObject json, String key, long[] values) {
        if (values == null)
            return;
        JSONArray array = new JSONArray();
        for (long value : values)
            array.put(value);
        safePutObjectValue(json, key, array);
    }

    public static void safePutObjectArrayValue(JSONObject json, String key, String[] values) {
        if (values == null)
            return;
        JSONArray array = new JSONArray();
        for (String value : values)
            array.put(value);
        safePutObjectValue(json, key, array);
    }

    /**
     * Puts JSON text as a nested object; text that is not a JSON object is left out.
     */
    public static void safePutKeyValue(JSONObject json, String key, String jsonText) {
        // Null or empty text is skipped without a log. Invalid text, or a JSON array, is logged
        // and left out.
        if (jsonText == null || jsonText.isEmpty())
            return;
        try {
            safePutObjectValue(json, key, new JSONObject(jsonText));
        } catch (JSONException e) {
            DocumentReader.Instance().LOG.e(e);
        }
    }
}
