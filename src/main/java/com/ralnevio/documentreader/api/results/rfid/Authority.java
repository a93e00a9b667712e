/*
 * Represents a named party in a certificate: raw data text, a friendly name held as a Value, and a
 * list of Attribute entries, with conversion to and from JSON. fromJson(JSONObject) reads Data,
 * nests FriendlyName through Value.fromJson and builds Attributes one entry at a time through
 * Attribute.fromJson. toJson writes the same keys and nests each child's JSON text as an object.
 * CertificateChain uses this type for both the issuer and the subject.
 */
package com.ralnevio.documentreader.api.results.rfid;

import androidx.annotation.NonNull;

import com.ralnevio.documentreader.api.DocumentReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Authority {
    public String data;
    public Value friendlyName;
    @NonNull
    public List<Attribute> attributes = new ArrayList<>();

    public static Authority fromJson(String json) {
        if (json != null && !json.isEmpty()) {
            try {
                return Authority.fromJson(new JSONObject(json));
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

            if (this.friendlyName != null) {
                String jsonValue = this.friendlyName.toJson();
                if (jsonValue != null)
                    result.put("FriendlyName", new JSONObject(jsonValue));
            }

            // attributes is public, so it may have been set to null, in which case no Attributes
            // key is written. Null list entries, and entries whose toJson returns null, are
            // skipped.
            if (this.attributes != null) {
                JSONArray attributes = new JSONArray();
                for (Attribute value : this.attributes) {
                    if (value == null) continue;

                    String jsonValue = value.toJson();
                    if (jsonValue != null)
                        attributes.put(new JSONObject(jsonValue));
                }
                result.put("Attributes", attributes);
            }

            return result.toString();
        } catch (Exception e) {
            DocumentReader.Instance().LOG.d(e);
            return null;
        }
    }

    public static Authority fromJson(JSONObject data) {
        if (data != null) {
            Authority result = new Authority();

            result.data = data.optString("Data");
            result.friendlyName = Value.fromJson(data.optJSONObject("FriendlyName"));

            JSONArray attributes = data.optJSONArray("Attributes");
            if (attributes != null) {
                for (int i = 0; i < attributes.length(); i++) {
                    // Attribute.fromJson returns null for an entry that is not an object, so such
                    // entries are dropped here rather than stored.
                    Attribute attribute = Attribute.fromJson(attributes.optJSONObject(i));
                    if (attribute != null)
                        result.attributes.add(attribute);
                }
            }

            return result;
        }
        return null;
    }
}
