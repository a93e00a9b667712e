/*
 * Pairs a type string with a Value and converts the pair to and from JSON. The Value is serialised
 * by its own toJson and nested as an object under the key Value, then read back through
 * Value.fromJson.
 */
package com.ralnevio.documentreader.api.results.rfid;

import com.ralnevio.documentreader.api.DocumentReader;

import org.json.JSONObject;

public class Attribute {
    public String type;
    public Value value;

    public static Attribute fromJson(String json) {
        // Null or empty text returns null without parsing.
        if (json != null && !json.isEmpty()) {
            try {
                return Attribute.fromJson(new JSONObject(json));
            } catch (Exception e) {
                DocumentReader.Instance().LOG.d(e);
            }
        }
        return null;
    }

    public String toJson() {
        try {
            JSONObject result = new JSONObject();

            result.put("Type", this.type);

            // If value is null or its toJson fails, the Value key is left out and only Type is
            // written.
            if (this.value != null) {
                String jsonValue = this.value.toJson();
                if (jsonValue != null)
                    result.put("Value", new JSONObject(jsonValue));
            }

            return result.toString();
        } catch (Exception e) {
            DocumentReader.Instance().LOG.d(e);
            return null;
        }
    }

    public static Attribute fromJson(JSONObject data) {
        if (data != null) {
            Attribute result = new Attribute();

            result.type = data.optString("Type");
            result.value = Value.fromJson(data.optJSONObject("Value"));

            return result;
        }
        return null;
    }
}
