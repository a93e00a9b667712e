/*
 * Collects image-quality check settings and converts them to and from JSON: thresholds, individual
 * check switches, the list of expected checks and glare parameters. fromJson overwrites the fields
 * of an existing instance, and toJsonObject writes them back. expectedPass travels as check-type
 * names in JSON but is held as integer codes, and eImageQualityCheckType translates in both
 * directions. The screenCapture field is stored under the JSON key moireCheck.
 */
package com.ralnevio.documentreader.api.params;

import com.ralnevio.documentreader.api.enums.eImageQualityCheckType;
import com.ralnevio.documentreader.api.internal.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ImageQA {

    public Integer dpiThreshold;

    public Integer angleThreshold;

    public Boolean focusCheck;

    public Boolean glaresCheck;

    public Boolean colornessCheck;

    public Boolean screenCapture;

    public Integer documentPositionIndent;

    public Double brightnessThreshold;

    public GlaresCheckParams glaresCheckParams;

    public int[] expectedPass;

    public Boolean occlusionCheck;

    /**
     * Maps names to codes and drops any name that fromValue does not recognise. For example, three
     * names with one unknown give a two-element array. A null array gives null.
     */
    private static int[] convertExpectedPass(String[] from) {
        if (from != null) {
            List<Integer> tmp = new ArrayList<>();
            Integer value;
            for (String key : from) {
                value = eImageQualityCheckType.fromValue(key);
                if (value != null) {
                    tmp.add(value);
                }
            }
            // The values are copied into a primitive array only after filtering, because the final
            // length is unknown until then.
            int[] result = new int[tmp.size()];
            for (int i = 0; i < result.length; i++) {
                result[i] = tmp.get(i);
            }
            return result;
        }
        return null;
    }

    /**
     * Reverse mapping for output, which also drops unknown codes. A null array gives an empty
     * array, so the writer is handed an array in every case.
     */
    private static String[] convertExpectedPass(int[] from) {
        if (from != null) {
            List<String> tmp = new ArrayList<>();
            String value;
            for (int key : from) {
                value = eImageQualityCheckType.valueOf(key);
                if (value != null) {
                    tmp.add(value);
                }
            }
            return tmp.toArray(new String[0]);
        }
        return new String[0];
    }

    /**
     * A null object leaves the instance untouched. Otherwise every field is reassigned, so earlier
     * values are replaced by whatever the JsonUtil helpers return for missing keys.
     */
    public void fromJson(JSONObject object) {
        if (object == null) {
            return;
        }
        dpiThreshold = JsonUtil.optInteger(object, "dpiThreshold");
        angleThreshold = JsonUtil.optInteger(object, "angleThreshold");
        focusCheck = JsonUtil.optBoolean(object, "focusCheck");
        glaresCheck = JsonUtil.optBoolean(object, "glaresCheck");
        colornessCheck = JsonUtil.optBoolean(object, "colornessCheck");
        screenCapture = JsonUtil.optBoolean(object, "moireCheck");
        documentPositionIndent = JsonUtil.optInteger(object, "documentPositionIndent");
        brightnessThreshold = JsonUtil.optDouble(object, "brightnessThreshold");
        expectedPass = convertExpectedPass(JsonUtil.optStringArray(object, "expectedPass"));
        // A new GlaresCheckParams is created even when the JSON has no glaresCheckParams object.
        // After fromJson the nested params are therefore non-null, and toJsonObject will emit that
        // key.
        glaresCheckParams = new GlaresCheckParams();
        glaresCheckParams.fromJson(object.optJSONObject("glaresCheckParams"));
        occlusionCheck = JsonUtil.optBoolean(object, "occlusionCheck");
    }

    public JSONObject toJsonObject() {
        JSONObject result = new JSONObject();
        JsonUtil.safePutObjectValue(result, "dpiThreshold", dpiThreshold);
        JsonUtil.safePutObjectValue(result, "angleThreshold", angleThreshold);
        JsonUtil.safePutObjectValue(result, "focusCheck", focusCheck);
        JsonUtil.safePutObjectValue(result, "glaresCheck", glaresCheck);
        JsonUtil.safePutObjectValue(result, "colornessCheck", colornessCheck);
        JsonUtil.safePutObjectValue(result, "moireCheck", screenCapture);
        JsonUtil.safePutObjectValue(result, "documentPositionIndent", documentPositionIndent);
        JsonUtil.safePutObjectValue(result, "brightnessThreshold", brightnessThreshold);
        JsonUtil.safePutObjectValue(result, "occlusionCheck", occlusionCheck);
        JsonUtil.safePutObjectArrayValue(result, "expectedPass", convertExpectedPass(expectedPass));
        if (glaresCheckParams != null) {
            JsonUtil.safePutObjectValue(result, "glaresCheckParams", glaresCheckParams.toJsonObject());
        }
        return result;
    }

    /**
     * Two glare limits, read and written under their own key names. fromJson ignores a null
     * object.
     */
    public static class GlaresCheckParams {

        public Double imgMarginPart;

        public Double maxGlaringPart;

        public void fromJson(JSONObject object) {
            if (object == null) {
                return;
            }
            imgMarginPart = JsonUtil.optDouble(object, "imgMarginPart");
            maxGlaringPart = JsonUtil.optDouble(object, "maxGlaringPart");
        }

        public JSONObject toJsonObject() {
            JSONObject result = new JSONObject();
            JsonUtil.safePutObjectValue(result, "imgMarginPart", imgMarginPart);
            JsonUtil.safePutObjectValue(result, "maxGlaringPart", maxGlaringPart);
            return result;
        }
    }
}
