/*
 * Models one certificate from a chain read off the chip: its file name, issuer and subject,
 * validity period, origin, PA_Status, serial number, algorithms, type, version, extensions and
 * notification codes. fromJson(JSONObject) builds the nested parts through Value, Authority and
 * Validity, copies the scalar fields with opt getters, and filters the Notifications and
 * Extensions arrays. toJson writes the nested parts first, re-parsing each child's JSON text into
 * an object. It then writes the scalar fields, then the two arrays. The string overload takes raw
 * text and passes it to the object overload.
 */
package com.ralnevio.documentreader.api.results.rfid;

import androidx.annotation.NonNull;

import com.ralnevio.documentreader.api.DocumentReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CertificateChain {
    public Value fileName;
    public Authority issuer;
    public Authority subject;
    public Validity validity;
    public int origin;
    public long paStatus;
    public String serialNumber;
    public String signatureAlgorithm;
    public String subjectPKAlgorithm;
    public int type;
    public int version;
    @NonNull
    public List<Extension> extensions = new ArrayList<>();
    /**
     * All notifications that happened to data with some status.
     */
    @NonNull
    public List<Long> notifications = new ArrayList<>();

    /**
     * Returns null for null or empty text. Text that fails to parse or convert is logged and also
     * returns null.
     */
    public static CertificateChain fromJson(String json) {
        if (json != null && !json.isEmpty()) {
            try {
                return CertificateChain.fromJson(new JSONObject(json));
            } catch (Exception e) {
                DocumentReader.Instance().LOG.d(e);
            }
        }
        return null;
    }

    public String toJson() {
        try {
            JSONObject result = new JSONObject();

            // Each nested part is optional. A null field, or a child toJson that returns null,
            // leaves its key out, and the remaining keys are still written.
            if (this.fileName != null) {
                String jsonValue = this.fileName.toJson();
                if (jsonValue != null)
                    result.put("FileName", new JSONObject(jsonValue));
            }

            if (this.issuer != null) {
                String jsonValue = this.issuer.toJson();
                if (jsonValue != null)
                    result.put("Issuer", new JSONObject(jsonValue));
            }

            if (this.subject != null) {
                String jsonValue = this.subject.toJson();
                if (jsonValue != null)
                    result.put("Subject", new JSONObject(jsonValue));
            }

            if (this.validity != null) {
                String jsonValue = this.validity.toJson();
                if (jsonValue != null)
                    result.put("Validity", new JSONObject(jsonValue));
            }

            result.put("Origin", this.origin);
            result.put("PA_Status", this.paStatus);
            result.put("SerialNumber", this.serialNumber);
            result.put("SignatureAlgorithm", this.signatureAlgorithm);
            result.put("SubjectPKAlgorithm", this.subjectPKAlgorithm);
            result.put("Type", this.type);
            result.put("Version", this.version);

            if (this.notifications != null) {
                JSONArray notifications = new JSONArray();
                for (Long value : this.notifications) {
                    // Null entries are skipped, so the array holds only numbers.
                    if (value != null)
                        notifications.put(value);
                }
                result.put("Notifications", notifications);
            }

            if (this.extensions != null) {
                JSONArray extensions = new JSONArray();
                for (Extension value : this.extensions) {
                    if (value == null) continue;

                    String jsonValue = value.toJson();
                    if (jsonValue != null)
                        extensions.put(new JSONObject(jsonValue));
                }
                result.put("Extensions", extensions);
            }

            return result.toString();
        } catch (Exception e) {
            DocumentReader.Instance().LOG.d(e);
            return null;
        }
    }

    public static CertificateChain fromJson(JSONObject data) {
        if (data != null) {
            CertificateChain result = new CertificateChain();

            result.fileName = Value.fromJson(data.optJSONObject("FileName"));
            // Issuer and Subject both go through Authority.fromJson, which returns null when the
            // key is missing or does not hold an object.
            result.issuer = Authority.fromJson(data.optJSONObject("Issuer"));
            result.subject = Authority.fromJson(data.optJSONObject("Subject"));
            result.validity = Validity.fromJson(data.optJSONObject("Validity"));

            result.origin = data.optInt("Origin");
            result.paStatus = data.optLong("PA_Status");
            result.serialNumber = data.optString("SerialNumber");
            result.signatureAlgorithm = data.optString("SignatureAlgorithm");
            result.subjectPKAlgorithm = data.optString("SubjectPKAlgorithm");
            result.type = data.optInt("Type");
            result.version = data.optInt("Version");

            JSONArray notifications = data.optJSONArray("Notifications");
            if (notifications != null) {
                for (int i = 0; i < notifications.length(); i++) {
                    // -100500 is the fallback for an entry that cannot be read as a number, and
                    // such entries are skipped. For example, [5, "x", 7] gives the list [5, 7].
                    long notification = notifications.optLong(i, -100500);
                    if (notification != -100500)
                        result.notifications.add(notification);
                }
            }

            JSONArray extensions = data.optJSONArray("Extensions");
            if (extensions != null) {
                for (int i = 0; i < extensions.length(); i++) {
                    // Extension.fromJson returns null for an entry that is not an object, so such
                    // entries are dropped.
                    Extension extension = Extension.fromJson(extensions.optJSONObject(i));
                    if (extension != null)
                        result.extensions.add(extension);
                }
            }

            return result;
        }
        return null;
    }
}
