/*
 * Models a security object with its signer infos and numeric notification codes, and maps it to
 * and from JSON. Parsing reads the scalar fields with opt getters, hands each signer entry to
 * SignerInfo.fromJson and collects the notification numbers. Serializing asks each SignerInfo for
 * its JSON string and reparses it, so it nests as an object. The String-based methods return null
 * after handing any exception to the log.
 */
package com.ralnevio.documentreader.api.results.rfid;

import androidx.annotation.NonNull;

import com.ralnevio.documentreader.api.DocumentReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SecurityObject {
    public int fileReference;
    public String objectType;
    public int version;
    @NonNull
    public List<SignerInfo> signerInfos = new ArrayList<>();

    /**
     * Notification codes are boxed Longs, so a null can be added by callers; toJson skips such
     * entries.
     */
    @NonNull
    public List<Long> notifications = new ArrayList<>();

    /**
     * Null, empty or unparseable input yields null, and a parse exception is handed to the log
     * first.
     */
    public static SecurityObject fromJson(String json) {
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
            jsonValue.put("FileReference", fileReference);
            // A null objectType leaves the key out, because org.json's put removes a key whose
            // value is null.
            jsonValue.put("ObjectType", objectType);
            jsonValue.put("Version", version);
            if (signerInfos != null) {
                JSONArray jsonArray = new JSONArray();
                for (SignerInfo signerInfo : signerInfos) {
                    if (signerInfo == null) {
                        continue;
                    }
                    String signerInfoJson = signerInfo.toJson();
                    if (signerInfoJson != null) {
                        jsonArray.put(new JSONObject(signerInfoJson));
                    }
                }
                jsonValue.put("SignerInfos", jsonArray);
            }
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
            return jsonValue.toString();
        } catch (Exception e) {
            DocumentReader.Instance().LOG.d(e);
        }
        return null;
    }

    public static SecurityObject fromJson(JSONObject jsonValue) {
        if (jsonValue == null) {
            return null;
        }
        SecurityObject value = new SecurityObject();
        value.fileReference = jsonValue.optInt("FileReference");
        // optString never returns null, so a parsed object always has a non-null objectType, even
        // when the key is missing.
        value.objectType = jsonValue.optString("ObjectType");
        value.version = jsonValue.optInt("Version");
        JSONArray signerInfos = jsonValue.optJSONArray("SignerInfos");
        if (signerInfos != null) {
            for (int i = 0; i < signerInfos.length(); i++) {
                SignerInfo signerInfo = SignerInfo.fromJson(signerInfos.optJSONObject(i));
                if (signerInfo != null) {
                    value.signerInfos.add(signerInfo);
                }
            }
        }

        JSONArray notificationsJson = jsonValue.optJSONArray("Notifications");
        if (notificationsJson != null) {
            for (int notificationInd = 0; notificationInd < notificationsJson.length(); notificationInd++){
                // -100500 marks an entry that is missing or not a number
                long notificationValue = notificationsJson.optLong(notificationInd, -100500);
                // Only entries that pass this check are appended, so an input of [5, "x", 7] gives
                // notifications [5, 7].
                if (notificationValue != -100500) {
                    value.notifications.add(notificationValue);
                }
            }
        }

        return value;
    }
}
