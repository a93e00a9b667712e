package com.ralnevio.documentreader.api.params.rfid.dg;

import androidx.annotation.NonNull;

import com.ralnevio.documentreader.api.DocumentReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds DG15 to DG21; the class keeps its own DG17 and DG18, separate from DTCDataGroup.
 */
public class EIDDataGroups extends DataGroups {
    private boolean mDG15;
    private boolean mDG16;
    private boolean mDG17;
    private boolean mDG18;
    private boolean mDG19;
    private boolean mDG20;
    private boolean mDG21;

    public static EIDDataGroups defaultSettingsInstance() {
        EIDDataGroups result = new EIDDataGroups();
        result.setDG1(true);
        result.setDG2(true);
        result.setDG3(true);
        result.setDG4(true);
        result.setDG5(true);
        result.setDG6(true);
        result.setDG7(true);
        result.setDG8(true);
        result.setDG9(true);
        result.setDG10(true);
        result.setDG11(true);
        result.setDG12(true);
        // DG13 to DG16 are off by default while all the others are on.
        result.setDG13(false);
        result.setDG14(false);
        result.setDG15(false);
        result.setDG16(false);
        result.setDG17(true);
        result.setDG18(true);
        result.setDG19(true);
        result.setDG20(true);
        result.setDG21(true);

        return result;
    }

    /**
     * Never returns null; a parse failure is logged and gives the default set.
     */
    @NonNull
    public static EIDDataGroups fromJson(String json) {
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
     * Returns 'true' if the file DG15 shell be read from epassport
     */
    public boolean isDG15() {
        return mDG15;
    }

    /**
     * Returns 'true' if the file DG16 shell be read from epassport
     */
    public boolean isDG16() {
        return mDG16;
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
     * Returns 'true' if the file DG19 shell be read from epassport
     */
    public boolean isDG19() {
        return mDG19;
    }

    /**
     * Returns 'true' if the file DG20 shell be read from epassport
     */
    public boolean isDG20() {
        return mDG20;
    }

    /**
     * Returns 'true' if the file DG21 shell be read from epassport
     */
    public boolean isDG21() {
        return mDG21;
    }


    /**
     * Set 'true' if the file DG15 shell be read from epassport
     */
    public void setDG15(boolean mDG15) {
        this.mDG15 = mDG15;
    }

    /**
     * Set 'true' if the file DG16 shell be read from epassport
     */
    public void setDG16(boolean mDG16) {
        this.mDG16 = mDG16;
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
     * Set 'true' if the file DG19 shell be read from epassport
     */
    public void setDG19(boolean mDG19) {
        this.mDG19 = mDG19;
    }

    /**
     * Set 'true' if the file DG20 shell be read from epassport
     */
    public void setDG20(boolean mDG20) {
        this.mDG20 = mDG20;
    }

    /**
     * Set 'true' if the file DG21 shell be read from epassport
     */
    public void setDG21(boolean mDG21) {
        this.mDG21 = mDG21;
    }

    @Override
    public String toJson() {
        JSONObject json = toJsonObject();
        return json != null ? json.toString() : null;
    }

    @Override
    protected JSONObject toJsonObject() {
        // The base groups are written first; if the base fails, output starts from an empty
        // object, so DG1 to DG14 are missing from it.
        JSONObject json = super.toJsonObject();
        if (json == null)
            json = new JSONObject();

        try {
            json.put("DG15", isDG15());
            json.put("DG16", isDG16());
            json.put("DG17", isDG17());
            json.put("DG18", isDG18());
            json.put("DG19", isDG19());
            json.put("DG20", isDG20());
            json.put("DG21", isDG21());

        } catch (JSONException e) {
            DocumentReader.Instance().LOG.d(e);
        }
        return json;
    }

    @Override
    protected void updateDGsFromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // The base fields must be filled first; the extra groups then follow the same rule, where
        // a missing key means false.
        super.updateDGsFromJson(jsonObject);

        mDG15 = jsonObject.optBoolean("DG15");
        mDG16 = jsonObject.optBoolean("DG16");
        mDG17 = jsonObject.optBoolean("DG17");
        mDG18 = jsonObject.optBoolean("DG18");
        mDG19 = jsonObject.optBoolean("DG19");
        mDG20 = jsonObject.optBoolean("DG20");
        mDG21 = jsonObject.optBoolean("DG21");
    }

    @NonNull
    public static EIDDataGroups fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return defaultSettingsInstance();
        }
        EIDDataGroups oResult = new EIDDataGroups();
        oResult.updateDGsFromJson(jsonObject);
        return oResult;
    }
}
