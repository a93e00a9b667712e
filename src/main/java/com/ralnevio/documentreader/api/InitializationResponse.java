/*
 * Parses the initialization JSON into license status flags, falling back to the constructor
 * defaults for anything absent.
 */
package com.ralnevio.documentreader.api;

import androidx.annotation.NonNull;

import org.json.JSONObject;

class InitializationResponse {
    private String mMessage;
    private boolean mRfidAvaliable;
    private int mResponseCode;
    private boolean mShowLogo;

    private boolean mStatus;

    /**
     * The defaults mean unchecked: code -1, status false and no logo.
     */
    protected InitializationResponse() {
        mResponseCode = -1;
        mShowLogo = false;
        this.mStatus = false;
        this.mMessage = "Not checked";
    }

    /**
     * The rfid flag comes from the initialized object and the rest from license; without license
     * the other fields keep their defaults. Example: {"initialized":{"rfid":true}} gives rfid
     * true, message "Not checked" and code -1.
     */
    void fromJson(JSONObject json) {
        if (json == null)
            return;

        JSONObject initialized = json.optJSONObject("initialized");

        if (initialized != null) {
            mRfidAvaliable = initialized.optBoolean("rfid", false);
        }

        JSONObject license = json.optJSONObject("license");

        if (license == null)
            return;

        mMessage = license.optString("message", "Not checked");
        mShowLogo = license.optBoolean("showLogo", false);
        mStatus = license.optBoolean("status", false);
        mResponseCode = license.optInt("errorCode", -1);
    }

    @NonNull
    public String getMessage() {
        return mMessage;
    }

    int getResponseCode() {
        return mResponseCode;
    }

    public boolean isRfidAvailable() {
        return mRfidAvaliable;
    }

    public boolean isShowLogo() {
        return mShowLogo;
    }

    public boolean isStatus() {
        return mStatus;
    }
}
