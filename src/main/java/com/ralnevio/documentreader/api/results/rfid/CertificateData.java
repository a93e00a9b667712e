/*
 * Holds a certificate's data as a string together with its length, and converts the pair to and
 * from a JSON object with the keys Data and Length.
 */
package com.ralnevio.documentreader.api.results.rfid;

import com.ralnevio.documentreader.api.DocumentReader;

import org.json.JSONObject;

public class CertificateData {
    public String data;
    public int length;

    public static CertificateData fromJson(String json) {
        // Null or empty input returns null without parsing.
        if (json != null && !json.isEmpty()) {
            try {
                return CertificateData.fromJson(new JSONObject(json));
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
            result.put("Length", this.length);

            return result.toString();
        } catch (Exception e) {
            DocumentReader.Instance().LOG.d(e);
            return null;
        }
    }

    public static CertificateData fromJson(JSONObject data) {
        if (data != null) {
            CertificateData result = new CertificateData();

            result.data = data.optString("Data");
            // Length is copied as given and is not checked against the size of data. A missing key
            // gives 0.
            result.length = data.optInt("Length");

            return result;
        }
        return null;
    }
}
