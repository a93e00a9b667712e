/*
 * Holds which of the base DG1–DG14 flags are selected for this document kind and builds the object
 * from JSON. Both fromJson overloads fall back to defaultSettingsInstance() on null input. The
 * text overload also falls back on empty text or a parse error, which is logged.
 */
package com.ralnevio.documentreader.api.params.rfid.dg;

import androidx.annotation.NonNull;

import com.ralnevio.documentreader.api.DocumentReader;

import org.json.JSONObject;

public class EDLDataGroups extends DataGroups {

    /**
     * Defaults enable DG1–DG6 and DG11–DG14; DG7–DG10 keep Java's default false.
     */
    public static EDLDataGroups defaultSettingsInstance() {
        EDLDataGroups result = new EDLDataGroups();
        result.setDG1(true);
        result.setDG2(true);
        result.setDG3(true);
        result.setDG4(true);
        result.setDG5(true);
        result.setDG6(true);
        result.setDG11(true);
        result.setDG12(true);
        result.setDG13(true);
        result.setDG14(true);
        return result;
    }

    @NonNull
    public static EDLDataGroups fromJson(String json) {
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

    @Override
    protected void updateDGsFromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        super.updateDGsFromJson(jsonObject);
    }

    @NonNull
    public static EDLDataGroups fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return defaultSettingsInstance();
        }
        EDLDataGroups oResult = new EDLDataGroups();
        // Keys absent from the object read as false through optBoolean, so {"DG1":true} sets only
        // DG1, unlike the defaults.
        oResult.updateDGsFromJson(jsonObject);
        return oResult;
    }
}
