/*
 * Holds one seal record parsed from a JSON result: type, version, issuing country, message object,
 * signature algorithm, signature and certificate bytes, notification codes and certificate chain.
 * The String fromJson parses text and hands off to the JSONObject fromJson, which assigns every
 * field. toJson writes the same keys back, so a record can make a round trip through JSON.
 */
package com.ralnevio.documentreader.api.results;

import androidx.annotation.NonNull;

import com.ralnevio.documentreader.api.DocumentReader;
import com.ralnevio.documentreader.api.internal.utils.JsonUtil;
import com.ralnevio.documentreader.api.results.rfid.CertificateChain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VDSNCData {
    private String type;
    private String issuingCountry;
    private JSONObject message;
    private String signatureAlg;
    private BytesData signature;
    private BytesData certificate;
    private long[] notifications;
    /**
     * Created empty and only appended to during parsing, so getCertificateChain never returns null
     * even when the JSON has no chain.
     */
    private List<CertificateChain> certificateChain = new ArrayList<>();
    private int version;

    private VDSNCData()
    {

    }

    /**
     * Null or empty text returns null without logging. Malformed JSON, or any exception thrown
     * while building the object, is logged at debug level and also yields null.
     */
    public static VDSNCData fromJson(String str) {
        if (str == null || str.isEmpty())
            return null;

        try {
            return fromJson(new JSONObject(str));
        } catch (Exception e) {
            DocumentReader.Instance().LOG.d(e);
            return null;
        }
    }

    public BytesData getCertificate() {
        return certificate;
    }

    @NonNull
    public List<CertificateChain> getCertificateChain() {
        return certificateChain;
    }

    public String getIssuingCountry() {
        return issuingCountry;
    }

    public JSONObject getMessage() {
        return message;
    }

    public long[] getNotifications() {
        return notifications;
    }

    public BytesData getSignature() {
        return signature;
    }

    public String getSignatureAlg() {
        return signatureAlg;
    }

    public String getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    @NonNull
    public String toJson() {
        JSONObject object = new JSONObject();
        // If a put throws, the catch below still returns what was added before the failure, so the
        // caller gets a partial object rather than null.
        try {
            object.put("Type", type);
            object.put("Version", version);
            object.put("IssuingCountry", issuingCountry);
            object.put("Message", message);
            object.put("SignatureAlg", signatureAlg);
            object.put("Signature", new JSONObject(signature.toJson()));
            object.put("Certificate", new JSONObject(certificate.toJson()));
            JsonUtil.safePutLongArrayValue(object, "Notifications", notifications);
            JSONArray certChain = new JSONArray();
            for (CertificateChain cert : certificateChain) {
                String chainJson = cert.toJson();
                // Chain entries whose serialisation is null are dropped, so the output array can
                // be shorter than certificateChain.
                if (chainJson != null) {
                    certChain.put(new JSONObject(chainJson));
                }
            }
            object.put("CertificateChain", certChain);

        } catch (JSONException e) {
            DocumentReader.Instance().LOG.e(e);
        }
        return object.toString();
    }

    public static VDSNCData fromJson(JSONObject object) {
        if (object == null) return null;

        VDSNCData data = new VDSNCData();

        // Missing keys do not fail: optString gives an empty string and optInt gives 0.
        data.type = object.optString("Type");
        data.version = object.optInt("Version");
        data.issuingCountry = object.optString("IssuingCountry");
        data.message = object.optJSONObject("Message");
        data.signatureAlg = object.optString("SignatureAlg");
        data.signature = BytesData.fromJson(object.optJSONObject("Signature"));
        data.certificate = BytesData.fromJson(object.optJSONObject("Certificate"));
        // Stays null both when Notifications is absent and when it is an empty array, so
        // getNotifications never returns a zero-length array.
        long[] notifications = null;

        JSONArray resultArr = object
                .optJSONArray("Notifications");

        if (resultArr != null) {
            if (resultArr.length() > 0) {
                notifications = new long[resultArr.length()];
                for (int k = 0; k < resultArr.length(); k++) {
                    // optLong yields 0 for an entry it cannot read as a number, so the slot keeps
                    // its position; for example [5, "x", 7] becomes {5, 0, 7}.
                    notifications[k] = resultArr.optLong(k);
                }
            }
        }
        data.notifications = notifications;

        resultArr = object.optJSONArray("CertificateChain");
        if (resultArr != null && resultArr.length() > 0) {
            for (int k = 0; k < resultArr.length(); k++) {
                // A null result from CertificateChain.fromJson is skipped, so the list keeps only
                // parsed links, in JSON order.
                CertificateChain certificateChain = CertificateChain.fromJson(resultArr.optJSONObject(k));
                if (certificateChain != null) {
                    data.certificateChain.add(certificateChain);
                }
            }
        }

        return data;
    }
}
