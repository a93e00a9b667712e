/*
 * Represents one signer entry of a security object: its algorithms, issuer, serial number,
 * signature, key identifier, status and version, plus lists of notifications, certificate chain
 * entries and signed attributes. fromJson(String) parses the text and delegates to
 * fromJson(JSONObject). That overload fills scalars with opt getters, builds the nested Authority
 * and Value objects through their own fromJson, and appends only list entries that parse to
 * non-null. toJson reverses this, reparsing each child's JSON string so it nests as an object, and
 * returns null if any step throws.
 */
package com.ralnevio.documentreader.api.results.rfid;

import androidx.annotation.NonNull;

import com.ralnevio.documentreader.api.DocumentReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SignerInfo {
    public String dataToHash;
    public String digestAlgorithm;
    /**
     * The three lists start empty and fromJson only appends to them, so they are non-null after
     * both construction and parsing.
     */
    @NonNull
    public List<Extension> signedAttributes = new ArrayList<>();
    @NonNull
    public List<CertificateChain> certificateChain = new ArrayList<>();
    public Authority issuer;
    public long paStatus;
    public Value serialNumber;
    public Value signature;
    public String signatureAlgorithm;
    public Value subjectKeyIdentifier;
    public int version;

    @NonNull
    public List<Long> notifications = new ArrayList<>();

    /**
     * Returns null for null, empty or unparseable text, handing the exception to the log first.
     */
    public static SignerInfo fromJson(String json) {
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
            jsonValue.put("DataToHash", dataToHash);
            jsonValue.put("DigestAlgorithm", digestAlgorithm);
            // A nested child is written only when it is present and its own toJson returns
            // non-null; otherwise its key is absent from the output.
            if (issuer != null) {
                String issuerJson = issuer.toJson();
                if (issuerJson != null) {
                    jsonValue.put("Issuer", new JSONObject(issuerJson));
                }
            }
            jsonValue.put("PA_Status", paStatus);
            if (serialNumber != null) {
                String serialNumberJson = serialNumber.toJson();
                if (serialNumberJson != null) {
                    jsonValue.put("SerialNumber", new JSONObject(serialNumberJson));
                }
            }
            if (signature != null) {
                String signatureJson = signature.toJson();
                if (signatureJson != null) {
                    jsonValue.put("Signature", new JSONObject(signatureJson));
                }
            }
            // Null string fields drop out of the output, because org.json's put removes a key
            // whose value is null.
            jsonValue.put("SignatureAlgorithm", signatureAlgorithm);
            if (subjectKeyIdentifier != null) {
                String subjectKeyIdentifierJson = subjectKeyIdentifier.toJson();
                if (subjectKeyIdentifierJson != null) {
                    jsonValue.put("SubjectKeyIdentifier", new JSONObject(subjectKeyIdentifierJson));
                }
            }
            jsonValue.put("Version", version);
            // Notifications are written as plain numbers; null boxed entries are skipped, so the
            // array holds only values.
            if (notifications != null) {
                JSONArray jsonArray = new JSONArray();
                for (Long notification : notifications) {
                    if (notification == null) {
                        continue;
                    }
                    jsonArray.put(notification);
                }
                jsonValue.put("Notifications", jsonArray);
            }
            // The array is written even when it is empty, so the key is present when the output is
            // parsed again.
            if (certificateChain != null) {
                JSONArray jsonArray = new JSONArray();
                for (CertificateChain certificate : certificateChain) {
                    if (certificate == null) {
                        continue;
                    }
                    String certificateJson = certificate.toJson();
                    if (certificateJson != null) {
                        jsonArray.put(new JSONObject(certificateJson));
                    }
                }
                jsonValue.put("CertificateChain", jsonArray);
            }
            if (signedAttributes != null) {
                JSONArray jsonArray = new JSONArray();
                for (Extension attribute : signedAttributes) {
                    if (attribute == null) {
                        continue;
                    }
                    String attributeJson = attribute.toJson();
                    if (attributeJson != null) {
                        jsonArray.put(new JSONObject(attributeJson));
                    }
                }
                jsonValue.put("SignedAttributes", jsonArray);
            }
            return jsonValue.toString();
        } catch (Exception e) {
            DocumentReader.Instance().LOG.d(e);
        }
        return null;
    }

    public static SignerInfo fromJson(JSONObject jsonValue) {
        if (jsonValue == null) {
            return null;
        }
        SignerInfo value = new SignerInfo();
        // optString never yields null, so after parsing these string fields are non-null even when
        // their keys are missing.
        value.dataToHash = jsonValue.optString("DataToHash");
        value.digestAlgorithm = jsonValue.optString("DigestAlgorithm");
        // A missing or non-object Issuer, SerialNumber, Signature or SubjectKeyIdentifier leaves
        // the matching field null.
        value.issuer = Authority.fromJson(jsonValue.optJSONObject("Issuer"));
        value.paStatus = jsonValue.optLong("PA_Status");
        value.serialNumber = Value.fromJson(jsonValue.optJSONObject("SerialNumber"));
        value.signature = Value.fromJson(jsonValue.optJSONObject("Signature"));
        value.signatureAlgorithm = jsonValue.optString("SignatureAlgorithm");
        value.subjectKeyIdentifier = Value.fromJson(jsonValue.optJSONObject("SubjectKeyIdentifier"));
        value.version = jsonValue.optInt("Version");

        JSONArray notificationsJson = jsonValue.optJSONArray("Notifications");
        if (notificationsJson != null) {
            for (int notificationInd = 0; notificationInd < notificationsJson.length(); notificationInd++){
                // -100500 marks an entry that is missing or not a number
                long notificationValue = notificationsJson.optLong(notificationInd, -100500);
                // Only numeric entries survive this check; for [1, "a", 3] the list becomes [1,
                // 3].
                if (notificationValue != -100500) {
                    value.notifications.add(notificationValue);
                }
            }
        }

        JSONArray certificateChainJson = jsonValue.optJSONArray("CertificateChain");
        if (certificateChainJson != null) {
            for (int certInd = 0; certInd < certificateChainJson.length(); certInd++){
                // Entries that are not JSON objects, or that come back null from
                // CertificateChain.fromJson, are skipped, so list positions can shift relative to
                // the input array.
                CertificateChain certificateChainValue = CertificateChain.fromJson(certificateChainJson.optJSONObject(certInd));
                if (certificateChainValue != null) {
                    value.certificateChain.add(certificateChainValue);
                }
            }
        }

        JSONArray signedAttributesJson = jsonValue.optJSONArray("SignedAttributes");
        if (signedAttributesJson != null) {
            for (int attrInd = 0; attrInd < signedAttributesJson.length(); attrInd++){
                // Signed attributes are parsed with Extension.fromJson, the same element type that
                // toJson writes under SignedAttributes.
                Extension extension = Extension.fromJson(signedAttributesJson.optJSONObject(attrInd));
                if (extension != null) {
                    value.signedAttributes.add(extension);
                }
            }
        }
        return value;
    }
}
