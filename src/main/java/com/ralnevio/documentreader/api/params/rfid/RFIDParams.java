package com.ralnevio.documentreader.api.params.rfid;

import androidx.annotation.NonNull;

import com.ralnevio.documentreader.api.internal.utils.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class RFIDParams {
    private int[] paIgnoreNotificationCodes;

    public RFIDParams() {
    }


    /**
     * A null input gives null, but a missing or empty code array gives an instance whose code
     * array stays null.
     */
    public static RFIDParams fromJson(JSONObject jsonResult) {
        if (jsonResult == null) {
            return null;
        }

        JSONArray jsonCodes = jsonResult.optJSONArray("paIgnoreNotificationCodes");
        if (jsonCodes == null || jsonCodes.length() == 0) {
            return new RFIDParams();
        }

        int[] result = new int[jsonCodes.length()];
        // Entries that are not numbers become 0 through optInt rather than being skipped.
        for (int i = 0; i < jsonCodes.length(); i++) {
            result[i] = jsonCodes.optInt(i);
        }

        RFIDParams params = new RFIDParams();
        params.setPaIgnoreNotificationCodes(result);
        return params;
    }

    /**
     * It is the list of PA notification codes to be ignored by the SDK in case of their appearance during RFID reading
     */
    public int[] getPaIgnoreNotificationCodes() {
        return paIgnoreNotificationCodes;
    }

    /**
     * Sets the list of PA notification codes to be ignored by the SDK in case of their appearance during RFID reading
     */
    public void setPaIgnoreNotificationCodes(int[] paIgnoreNotificationCodes) {
        this.paIgnoreNotificationCodes = paIgnoreNotificationCodes;
    }


    /**
     * Convert class instance to json
     *
     * @return json string
     */
    @NonNull
    public String toJson() {
        return toJsonObject().toString();
    }

    /**
     * Convert class instance to JSONObject
     *
     * @return JSONObject
     */
    @NonNull
    public JSONObject toJsonObject() {
        // The key is always written: a null or empty code array comes out as an empty JSON array,
        // so null does not survive a round trip through fromJson.
        JSONObject jsonResult = new JSONObject();
        JSONArray jsonCodes = new JSONArray();

        if (paIgnoreNotificationCodes != null && paIgnoreNotificationCodes.length != 0) {
            for (int code : paIgnoreNotificationCodes) {
                jsonCodes.put(code);
            }
        }

        JsonUtil.safePutObjectValue(jsonResult, "paIgnoreNotificationCodes", jsonCodes);
        return jsonResult;
    }
}
