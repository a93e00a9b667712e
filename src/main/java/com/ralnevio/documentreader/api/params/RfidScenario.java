package com.ralnevio.documentreader.api.params;

import com.ralnevio.documentreader.api.internal.utils.JsonUtil;

import org.json.JSONObject;

/**
 * How the chip is read: the MRZ that opens it and the PACE password type (1 MRZ, 2 CAN...).
 */
public class RfidScenario {
    private String mrz;
    /**
     * This is an Integer so that, until set, it stays null rather than 0.
     */
    private Integer pacePasswordType;

    public void setMrz(String mrz) {
        this.mrz = mrz;
    }

    public void setPacePasswordType(int pacePasswordType) {
        this.pacePasswordType = pacePasswordType;
    }

    /**
     * The keys are written whether or not their fields were set.
     */
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        JsonUtil.safePutObjectValue(json, "mrz", mrz);
        JsonUtil.safePutObjectValue(json, "pacePasswordType", pacePasswordType);
        return json;
    }
}
