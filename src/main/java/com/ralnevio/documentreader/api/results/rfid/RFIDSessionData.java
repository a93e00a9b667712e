/*
 * Holds the results of one RFID session and converts them to and from JSON. The String overload of
 * fromJson parses the text and delegates to the JSONObject overload. That overload reads scalar
 * fields with opt getters and builds each child list through the child type's own fromJson,
 * dropping entries that come back null. toJson goes the other way: it asks each child for its JSON
 * string and reparses it, so children nest as objects rather than quoted strings. An exception in
 * either direction is handed to DocumentReader's LOG.d and the method returns null.
 */
package com.ralnevio.documentreader.api.results.rfid;

import androidx.annotation.NonNull;

import com.ralnevio.documentreader.api.DocumentReader;
import com.ralnevio.documentreader.api.internal.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RFIDSessionData {
    public CardProperties cardProperties;
    public long extLeSupport;
    public long processTime;
    public long status;
    public int totalBytesReceived;
    public int totalBytesSent;
    /**
     * Each list starts empty, so callers can iterate without null checks; fromJson keeps this by
     * only ever assigning another non-null list.
     */
    @NonNull
    public List<AccessControlProcedureType> accessControls = new ArrayList<>();
    @NonNull
    public List<Application> applications = new ArrayList<>();
    @NonNull
    public List<SecurityObject> securityObjects = new ArrayList<>();
    @NonNull
    public List<DataField> dataFields = new ArrayList<>();
    /**
     * Filled by fromJson from the "RFID_ePassp_Directory" key; toJson does not write it back.
     */
    public int[] dataGroups;

    /**
     * Returns null for null or empty input, and for text that is not a JSON object after the parse
     * exception is passed to the log, so callers must null-check the result.
     */
    public static RFIDSessionData fromJson(String json) {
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
            // The child is serialized by its own toJson and reparsed here so it nests as a JSON
            // object; if its toJson returns null, the key is left out instead of being written as
            // null.
            if (cardProperties != null) {
                String cardPropertiesJson = cardProperties.toJson();
                if (cardPropertiesJson != null) {
                    jsonValue.put("CardProperties", new JSONObject(cardPropertiesJson));
                }
            }
            jsonValue.put("ExtLeSupport", extLeSupport);
            jsonValue.put("ProcessTime", processTime);
            jsonValue.put("Status", status);
            jsonValue.put("TotalBytesReceived", totalBytesReceived);
            jsonValue.put("TotalBytesSent", totalBytesSent);
            // Null entries and entries whose toJson returns null are skipped, so the written array
            // can be shorter than the list, and an empty list still writes an empty array under
            // the key.
            if (accessControls != null) {
                JSONArray jsonArray = new JSONArray();
                for (AccessControlProcedureType accessControl : accessControls) {
                    if (accessControl == null) {
                        continue;
                    }
                    String accessControlJson = accessControl.toJson();
                    if (accessControlJson != null) {
                        jsonArray.put(new JSONObject(accessControlJson));
                    }
                }
                jsonValue.put("AccessControls", jsonArray);
            }
            if (applications != null) {
                JSONArray jsonArray = new JSONArray();
                for (Application application : applications) {
                    if (application == null) {
                        continue;
                    }
                    String applicationJson = application.toJson();
                    if (applicationJson != null) {
                        jsonArray.put(new JSONObject(applicationJson));
                    }
                }
                jsonValue.put("Applications", jsonArray);
            }
            if (securityObjects != null) {
                JSONArray jsonArray = new JSONArray();
                for (SecurityObject securityObject : securityObjects) {
                    if (securityObject == null) {
                        continue;
                    }
                    String securityObjectJson = securityObject.toJson();
                    if (securityObjectJson != null) {
                        jsonArray.put(new JSONObject(securityObjectJson));
                    }
                }
                jsonValue.put("SecurityObjects", jsonArray);
            }
            // Any exception while building, such as a child string that fails to reparse, goes to
            // the catch below, and the method returns null rather than partial JSON.
            return jsonValue.toString();
        } catch (Exception e) {
            DocumentReader.Instance().LOG.d(e);
        }
        return null;
    }

    /**
     * The opt getters never throw: missing numeric keys read as 0, and a missing or non-object
     * CardProperties gives a null field.
     */
    public static RFIDSessionData fromJson(JSONObject jsonValue) {
        if (jsonValue == null) {
            return null;
        }
        RFIDSessionData value = new RFIDSessionData();
        value.cardProperties = CardProperties.fromJson(jsonValue.optJSONObject("CardProperties"));
        value.extLeSupport = jsonValue.optLong("ExtLeSupport");
        value.processTime = jsonValue.optInt("ProcessTime");
        value.status = jsonValue.optLong("Status");
        value.totalBytesReceived = jsonValue.optInt("TotalBytesReceived");
        value.totalBytesSent = jsonValue.optInt("TotalBytesSent");
        // accessControls always gets a fresh list, while applications and securityObjects keep
        // their default empty lists when their keys are absent.
        value.accessControls = new ArrayList<>();
        value.dataGroups = JsonUtil.optIntArray(jsonValue, "RFID_ePassp_Directory");
        JSONArray accessControlsJson = jsonValue.optJSONArray("AccessControls");
        if (accessControlsJson != null) {
            for (int i = 0; i < accessControlsJson.length(); i++) {
                // optJSONObject gives null for an entry that is not an object, and the child
                // fromJson turns that into null, so the entry is dropped; an array of three with
                // one bare number yields a list of two.
                AccessControlProcedureType accessControl = AccessControlProcedureType.fromJson(accessControlsJson.optJSONObject(i));
                if (accessControl != null) {
                    value.accessControls.add(accessControl);
                }
            }
        }
        JSONArray applicationsJson = jsonValue.optJSONArray("Applications");
        if (applicationsJson != null) {
            value.applications = new ArrayList<>();
            for (int i = 0; i < applicationsJson.length(); i++) {
                Application application = Application.fromJson(applicationsJson.optJSONObject(i));
                if (application != null) {
                    value.applications.add(application);
                }
            }
        }
        JSONArray securityObjectsJson = jsonValue.optJSONArray("SecurityObjects");
        if (securityObjectsJson != null) {
            value.securityObjects = new ArrayList<>();
            for (int i = 0; i < securityObjectsJson.length(); i++) {
                SecurityObject securityObject = SecurityObject.fromJson(securityObjectsJson.optJSONObject(i));
                if (securityObject != null) {
                    value.securityObjects.add(securityObject);
                }
            }
        }
        return value;
    }

}
