package com.ralnevio.documentreader.api.results;

import android.util.Base64;

import com.ralnevio.documentreader.api.DocumentReader;

import org.json.JSONObject;

/**
 * An image of an authenticity check, with the light it was taken in.
 */
public class DocumentReaderImageContainer {
    public int light;
    public byte[] image;

    public static DocumentReaderImageContainer fromJson(JSONObject jsonObj) {
        if (jsonObj == null)
            return null;
        try {
            DocumentReaderImageContainer container = new DocumentReaderImageContainer();
            container.light = jsonObj.optInt("light");
            // Base64 that is not well formed makes decode throw. The whole container is then null.
            container.image = Base64.decode(jsonObj.optString("image"), Base64.NO_WRAP);
            return container;
        } catch (Exception e) {
            DocumentReader.Instance().LOG.d(e);
            return null;
        }
    }

    public String toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("light", light);
            // A null image is written as an empty string, so the "image" key is always present.
            json.put("image", image != null ? Base64.encodeToString(image, Base64.NO_WRAP) : "");
            return json.toString();
        } catch (Exception e) {
            DocumentReader.Instance().LOG.d(e);
            // Any JSON failure is logged and gives null, not an exception.
            return null;
        }
    }
}
