/*
 * Represents one certificate extension as a type string and a data string, converted to and from a
 * JSON object with the keys Type and Data. CertificateChain builds and writes its Extensions list
 * through these methods.
 */
package com.ralnevio.documentreader.api.results.rfid;

import com.ralnevio.documentreader.api.DocumentReader;

import org.json.JSONObject;

public class Extension {
    public String data;
    public String type;

    public static Extension fromJson(String json) {
        if (json != null && !json.isEmpty()) {
            try {
                return Extension.fromJson(new JSONObject(json));
            } catch (Exception e) {
                DocumentReader.Instance().LOG.d(e);
            }
        }
        return null;
    }

    public String toJson() {
        try {
            JSONObject result = new JSONObject();

            result.put("Data", this.data);
            result.put("Type", this.type);

            return result.toString();
        } catch (Exception e) {
            DocumentReader.Instance().LOG.d(e);
            return null;
        }
    }

    public static Extension fromJson(JSONObject data) {
        if (data != null) {
            Extension result = new Extension();

            // Missing keys give empty strings, so for non-null input fromJson never leaves these
            // fields null.
            result.data = data.optString("Data");
            result.type = data.optString("Type");

            return result;
        }
        return null;
    }
}
