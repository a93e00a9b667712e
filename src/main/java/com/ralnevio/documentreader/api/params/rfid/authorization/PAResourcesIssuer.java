/*
 * Parses a PA resources issuer from JSON text or a JSONObject into public fields: raw bytes from
 * the "#text" value of Data, the FriendlyName string, and attributes built from the
 * RFID_Attribute_Name array inside Attributes. The string overload parses the text and delegates
 * to the object overload. A parse failure is logged and yields null.
 */
package com.ralnevio.documentreader.api.params.rfid.authorization;

import androidx.annotation.NonNull;

import com.ralnevio.documentreader.api.DocumentReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PAResourcesIssuer {
    public byte[] data;
    public String friendlyName;
    public PAAttribute[] attributes;

    /**
     * Create class instance from json string
     * @param json to represent
     * @return result class instance
     */

    public static PAResourcesIssuer fromJson(@NonNull String json) {
        // Null or empty text returns null without logging; only malformed JSON reaches the catch.
        if (json == null || json.isEmpty())
            return null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            return fromJson(jsonObject);
        }
        catch (Exception ex) {
            DocumentReader.Instance().LOG.d(ex);
            return null;
        }
    }

    /**
     * Create class instance from json object
     * @param jsonObject to represent
     * @return result class instance
     */

    public static PAResourcesIssuer fromJson(@NonNull JSONObject jsonObject) {
        if (jsonObject == null)
            return null;
        PAResourcesIssuer Instance = new PAResourcesIssuer();
        JSONObject json = jsonObject.optJSONObject("Data");
        // data stays null when Data is absent. The "#text" string is converted with the platform
        // default charset, and a missing "#text" gives an empty array.
        if(json != null)
            Instance.data=json.optString("#text").getBytes();
        Instance.friendlyName = jsonObject.optString("FriendlyName");
        List<PAAttribute> attributes = new ArrayList<>();
        json = jsonObject.optJSONObject("Attributes");

        if(json != null) {
            JSONArray jsArray = json.optJSONArray("RFID_Attribute_Name");
            // attributes stays null unless this array exists. An empty array yields a zero-length
            // array, and two entries give two attributes in source order.
            if (jsArray != null) {
                for (int i = 0; i < jsArray.length(); i++) {
                    String type = jsArray.optJSONObject(i).optString("Type");
                    String value = jsArray.optJSONObject(i).optString("Value");
                    attributes.add(new PAAttribute(type, value));
                }
                Instance.attributes = attributes.toArray(new PAAttribute[0]);
            }
        }
        return Instance;
    }
}
