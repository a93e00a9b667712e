/*
 * Carries one data field, a type code plus its text, parsed from a JSON object with the keys
 * FieldType and Data. It has no string overload and no toJson.
 */
package com.ralnevio.documentreader.api.results.rfid;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class DataField {

    private int fieldType;
    @NonNull
    private String data = "";

    public static DataField fromJson(JSONObject o) {
        if (o == null) return null;

        DataField r = new DataField();

        // The empty-string default for a missing Data key keeps data non-null, matching its
        // @NonNull contract.
        r.setData(o.optString("Data", ""));

        r.setFieldType(o.optInt("FieldType"));
        return r;
    }

    @NonNull
    public String getData() {
        return data;
    }

    public int getFieldType() {
        return fieldType;
    }

    public void setData(@NonNull String data) {
        this.data = data;
    }

    public void setFieldType(int fieldType) {
        this.fieldType = fieldType;
    }
}
