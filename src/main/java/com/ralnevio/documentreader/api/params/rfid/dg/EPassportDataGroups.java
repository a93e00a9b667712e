/*
 * Extends the base DG1–DG14 flags with DG15 and DG16 and converts them to and from JSON.
 * toJsonObject() starts from the base object and adds the two extra keys. updateDGsFromJson()
 * fills the base flags before reading DG15 and DG16. The fromJson overloads return defaults on
 * null, and the text overload also does so on empty or unparsable text.
 */
package com.ralnevio.documentreader.api.params.rfid.dg;

import androidx.annotation.NonNull;

import com.ralnevio.documentreader.api.DocumentReader;

import org.json.JSONException;
import org.json.JSONObject;

public class EPassportDataGroups extends DataGroups {
    private boolean mDG15;
    private boolean mDG16;

    /**
     * Defaults enable DG1, DG2, DG5, DG7 and DG11–DG15; DG3, DG4, DG6, DG8–DG10 and DG16 stay
     * false.
     */
    public static EPassportDataGroups defaultSettingsInstance() {
        EPassportDataGroups result = new EPassportDataGroups();
        result.setDG1(true);
        result.setDG2(true);
        result.setDG5(true);
        result.setDG7(true);
        result.setDG11(true);
        result.setDG12(true);
        result.setDG13(true);
        result.setDG14(true);
        result.setDG15(true);
        return result;
    }

    @NonNull
    public static EPassportDataGroups fromJson(String json) {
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
     *  Returns DG15
     */
    public boolean isDG15() {
        return mDG15;
    }

    /**
     * Returns DG16
     */
    public boolean isDG16() {
        return mDG16;
    }

    /**
     *  Set DG15
     */
    public void setDG15(boolean DG15) {
        mDG15 = DG15;
    }

    /**
     * Set DG16
     */
    public void setDG16(boolean DG16) {
        mDG16 = DG16;
    }

    @Override
    public String toJson() {
        JSONObject json = toJsonObject();
        return json != null ? json.toString() : null;
    }

    @Override
    protected JSONObject toJsonObject() {
        JSONObject json = super.toJsonObject();
        // The base object is null when its serialization fails, so a fresh object is used and only
        // DG15 and DG16 are written in that case.
        if (json == null)
            json = new JSONObject();

        try {
            json.put("DG15", isDG15());
            json.put("DG16", isDG16());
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

        super.updateDGsFromJson(jsonObject);
        // Missing keys read as false, so an empty object {} turns every flag off rather than
        // keeping the defaults.
        mDG15 = jsonObject.optBoolean("DG15");
        mDG16 = jsonObject.optBoolean("DG16");
    }

    public static EPassportDataGroups fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return defaultSettingsInstance();
        }
        EPassportDataGroups oResult = new EPassportDataGroups();
        oResult.updateDGsFromJson(jsonObject);
        return oResult;
    }
}
