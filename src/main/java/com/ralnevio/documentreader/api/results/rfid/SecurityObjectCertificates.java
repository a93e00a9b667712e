/*
 * Wraps one CertificateData under the JSON key Certificate_Data and converts it both ways.
 * fromJson(String) parses the text and delegates to fromJson(JSONObject), which leaves
 * securityObject null when the key is missing or is not an object.
 */
package com.ralnevio.documentreader.api.results.rfid;

import com.ralnevio.documentreader.api.DocumentReader;

import org.json.JSONObject;

public class SecurityObjectCertificates {
    public CertificateData securityObject;

    /**
     * Null, empty or invalid text gives null after the exception is handed to the log.
     */
    public static SecurityObjectCertificates fromJson(String json) {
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
            // With no certificate, or when its toJson returns null, the result is an empty JSON
            // object rather than null.
            if (securityObject != null) {
                String securityObjectJson = securityObject.toJson();
                if (securityObjectJson != null) {
                    jsonValue.put("Certificate_Data", new JSONObject(securityObjectJson));
                }
            }
            return jsonValue.toString();
        } catch (Exception e) {
            DocumentReader.Instance().LOG.d(e);
        }
        return null;
    }

    public static SecurityObjectCertificates fromJson(JSONObject jsonValue) {
        if (jsonValue == null) {
            return null;
        }
        SecurityObjectCertificates value = new SecurityObjectCertificates();
        value.securityObject = CertificateData.fromJson(jsonValue.optJSONObject("Certificate_Data"));
        return value;
    }

}
