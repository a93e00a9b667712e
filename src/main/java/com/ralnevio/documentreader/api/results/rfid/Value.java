/*
 * Holds one typed data item, with its data string, length, status, type and format, and converts
 * it to and from JSON. SignerInfo nests it for its serial number, signature and key identifier,
 * and Validity nests it for its bounds.
 */
package com.ralnevio.documentreader.api.results.rfid;

import com.ralnevio.documentreader.api.DocumentReader;

import org.json.JSONObject;

public class Value {
    public String data;
    public int length;
    public long status;
    public int type;
    public String format;

    /**
     * Returns null for null, empty or unparseable text, after passing the exception to the log.
     */
    public static Value fromJson(String json) {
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
            // If data or format is null, put drops that key; a later fromJson then reads it
            // through optString, which never returns null.
            jsonValue.put("Data", data);
            jsonValue.put("Length", length);
            jsonValue.put("Status", status);
            jsonValue.put("Type", type);
            jsonValue.put("Format", format);
            return jsonValue.toString();
        } catch (Exception e) {
            DocumentReader.Instance().LOG.d(e);
        }
        return null;
    }

    public static Value fromJson(JSONObject jsonValue) {
        if (jsonValue == null) {
            return null;
        }
        Value value = new Value();
        // Missing numeric keys read as 0 here, so a zero length or type cannot be told apart from
        // an absent one.
        value.data = jsonValue.optString("Data");
        value.length = jsonValue.optInt("Length");
        value.status = jsonValue.optLong("Status");
        value.type = jsonValue.optInt("Type");
        value.format = jsonValue.optString("Format");
        return value;
    }

}
