/*
 * Holds one access-control procedure record (an option index, a status, a type and a list of
 * notification codes) and converts it to and from JSON. The string overload of fromJson parses the
 * text and passes it to the JSONObject overload. That overload reads each key with opt getters, so
 * a missing key falls back to 0 or an empty list. toJson writes the same keys back, so the key
 * names must match in both directions.
 */
package com.ralnevio.documentreader.api.results.rfid;

import androidx.annotation.NonNull;

import com.ralnevio.documentreader.api.DocumentReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccessControlProcedureType {
    public int activeOptionIdx;
    public long status;
    public int type;
    /**
     * All notifications that happened to data with some status.
     */
    @NonNull
    public List<Long> notifications = new ArrayList<>();

    /**
     * Null or empty input returns null without parsing. Malformed JSON is logged through the
     * reader's logger and also returns null, so callers cannot tell the two cases apart.
     */
    public static AccessControlProcedureType fromJson(String json) {
        if (json != null && !json.isEmpty()) {
            try {
                return AccessControlProcedureType.fromJson(new JSONObject(json));
            } catch (Exception e) {
                DocumentReader.Instance().LOG.d(e);
            }
        }
        return null;
    }

    public String toJson() {
        try {
            JSONObject result = new JSONObject();

            result.put("ActiveOptionIdx", this.activeOptionIdx);
            result.put("Status", this.status);
            result.put("Type", this.type);

            // The list is public and can be reassigned, so a null list just leaves out the
            // Notifications key.
            if (this.notifications != null) {
                JSONArray notifications = new JSONArray();
                for (Long value : this.notifications) {
                    notifications.put(value);
                }
                result.put("Notifications", notifications);
            }

            return result.toString();
        } catch (Exception e) {
            DocumentReader.Instance().LOG.d(e);
            return null;
        }
    }

    public static AccessControlProcedureType fromJson(JSONObject data) {
        if (data != null) {
            AccessControlProcedureType result = new AccessControlProcedureType();

            result.activeOptionIdx = data.optInt("ActiveOptionIdx");
            result.status = data.optLong("Status");
            result.type = data.optInt("Type");

            JSONArray notifications = data.optJSONArray("Notifications");
            if (notifications != null) {
                for (int i = 0; i < notifications.length(); i++) {
                    // Each element is read in its own try block. An entry that is not a number is
                    // logged and skipped, and the remaining entries are still added.
                    try {
                        result.notifications.add(notifications.getLong(i));
                    } catch (Exception e) {
                        DocumentReader.Instance().LOG.d(e);
                    }
                }
            }

            return result;
        }
        return null;
    }
}
