package com.ralnevio.documentreader.api.params.rfid.dg;

import androidx.annotation.NonNull;

import com.ralnevio.documentreader.api.DocumentReader;

import org.json.JSONException;
import org.json.JSONObject;

public class DTCDataGroup {
    private boolean mDG17;
    private boolean mDG18;
    private boolean mDG22;
    private boolean mDG23;
    private boolean mDG24;

    /**
     * The default turns every group on and is used whenever the input is null, empty or fails to
     * parse.
     */
    public static DTCDataGroup defaultSettingsInstance() {
        DTCDataGroup result = new DTCDataGroup();
        result.setDG17(true);
        result.setDG18(true);
        result.setDG22(true);
        result.setDG23(true);
        result.setDG24(true);
        return result;
    }

    /**
     * Never returns null: bad or missing input falls back to the all-enabled default rather than
     * to all-disabled.
     */
    @NonNull
    public static DTCDataGroup fromJson(String json) {
        if (json != null && !json.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                return fromJson(jsonObject);
            } catch (Exception ex) {
                DocumentReader.Instance().LOG.d(ex);
            }
        }

        return defaultSettingsInstance();
    }

    /**
     * Returns 'true' if the file DG17 shell be read from epassport
     */
    public boolean isDG17() {
        return mDG17;
    }

    /**
     * Returns 'true' if the file DG18 shell be read from epassport
     */
    public boolean isDG18() {
        return mDG18;
    }

    /**
     * Returns 'true' if the file DG22 shell be read from epassport
     */
    public boolean isDG22() {
        return mDG22;
    }

    /**
     * Returns 'true' if the file DG23 shell be read from epassport
     */
    public boolean isDG23() {
        return mDG23;
    }

    /**
     * Returns 'true' if the file DG24 shell be read from epassport
     */
    public boolean isDG24() {
        return mDG24;
    }


    /**
     * Set 'true' if the file DG17 shell be read from epassport
     */
    public void setDG17(boolean mDG17) {
        this.mDG17 = mDG17;
    }

    /**
     * Set 'true' if the file DG18 shell be read from epassport
     */
    public void setDG18(boolean mDG18) {
        this.mDG18 = mDG18;
    }

    /**
     * Set 'true' if the file DG22 shell be read from epassport
     */
    public void setDG22(boolean mDG22) {
        this.mDG22 = mDG22;
    }

    /**
     * Set 'true' if the file DG23 shell be read from epassport
     */
    public void setDG23(boolean mDG23) {
        this.mDG23 = mDG23;
    }

    /**
     * Set 'true' if the file DG24 shell be read from epassport
     */
    public void setDG24(boolean mDG24) {
        this.mDG24 = mDG24;
    }

    /**
     * toJsonObject never returns null here, so this always yields a string.
     */
    public String toJson() {
        JSONObject json = toJsonObject();
        return json != null ? json.toString() : null;
    }

    /**
     * On a put failure the partly filled object is still returned instead of null.
     */
    protected JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("DG17", isDG17());
            json.put("DG18", isDG18());
            json.put("DG22", isDG22());
            json.put("DG23", isDG23());
            json.put("DG24", isDG24());
            return json;
        } catch (JSONException e) {
            DocumentReader.Instance().LOG.d(e);
        }
        return json;
    }

    protected void updateDGsFromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        // A key that is absent becomes false, not the default value, so a partial JSON object
        // disables every group it leaves out.
        mDG17 = jsonObject.optBoolean("DG17");
        mDG18 = jsonObject.optBoolean("DG18");
        mDG22 = jsonObject.optBoolean("DG22");
        mDG23 = jsonObject.optBoolean("DG23");
        mDG24 = jsonObject.optBoolean("DG24");
    }

    public static DTCDataGroup fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return defaultSettingsInstance();
        }
        DTCDataGroup oResult = new DTCDataGroup();
        oResult.updateDGsFromJson(jsonObject);
        return oResult;
    }
}
