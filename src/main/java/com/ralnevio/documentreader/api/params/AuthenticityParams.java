/*
 * Holds optional authenticity-check switches plus a nested liveness configuration, and converts
 * them to and from JSON. Instances come only from defaultParams, which leaves every field null, or
 * from fromJson, which fills each field from its key. toJsonObject writes the fields back under
 * the same keys. The fields are Boolean objects rather than primitives, so null can mean "not
 * specified" apart from false. Liveness is the one coupled part: useLivenessCheck travels under
 * the key checkLiveness, and a nested LivenessParams object can force that key to true when
 * written.
 */
package com.ralnevio.documentreader.api.params;

import androidx.annotation.NonNull;

import com.ralnevio.documentreader.api.internal.utils.JsonUtil;

import org.json.JSONObject;

public class AuthenticityParams {


    public Boolean checkUVLuminiscence;

    public Boolean checkIRB900;

    public Boolean checkImagePatterns;

    public Boolean checkFibers;

    public Boolean checkExtMRZ;

    public Boolean checkExtOCR;

    public Boolean checkAxial;

    public Boolean checkIPI;

    public Boolean checkIRVisibility;

    public Boolean checkBarcodeFormat;

    public Boolean checkPhotoEmbedding;

    public Boolean checkPhotoComparison;

    public Boolean checkLetterScreen;

    public Boolean checkSecurityText;


    public Boolean useLivenessCheck;

    public LivenessParams livenessParams;

    /**
     * Private so that callers go through defaultParams or fromJson.
     */
    private AuthenticityParams() {
    }

    @NonNull
    public static AuthenticityParams defaultParams() {
        return new AuthenticityParams();
    }

    /**
     * A null object returns null rather than an empty instance. The liveness flag is read from the
     * key checkLiveness, not from a key named after the field. livenessParams stays null when that
     * key holds no object, because LivenessParams.fromJson returns null for null input.
     */
    public static AuthenticityParams fromJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        AuthenticityParams result = new AuthenticityParams();
        result.useLivenessCheck = JsonUtil.optBoolean(object, "checkLiveness");
        result.livenessParams = LivenessParams.fromJson(object.optJSONObject("livenessParams"));
        result.checkUVLuminiscence = JsonUtil.optBoolean(object, "checkUVLuminiscence");
        result.checkIRB900 = JsonUtil.optBoolean(object, "checkIRB900");
        result.checkImagePatterns = JsonUtil.optBoolean(object, "checkImagePatterns");
        result.checkFibers = JsonUtil.optBoolean(object, "checkFibers");
        result.checkExtMRZ = JsonUtil.optBoolean(object, "checkExtMRZ");
        result.checkExtOCR = JsonUtil.optBoolean(object, "checkExtOCR");
        result.checkAxial = JsonUtil.optBoolean(object, "checkAxial");
        result.checkBarcodeFormat = JsonUtil.optBoolean(object, "checkBarcodeFormat");
        result.checkIRVisibility = JsonUtil.optBoolean(object, "checkIRVisibility");
        result.checkIPI = JsonUtil.optBoolean(object, "checkIPI");
        result.checkPhotoEmbedding = JsonUtil.optBoolean(object, "checkPhotoEmbedding");
        result.checkPhotoComparison = JsonUtil.optBoolean(object, "checkPhotoComparison");
        result.checkLetterScreen = JsonUtil.optBoolean(object, "checkLetterScreen++");
        result.checkSecurityText = JsonUtil.optBoolean(object, "checkSecurityText");
        return result;
    }

    public JSONObject toJsonObject() {
        JSONObject result = new JSONObject();
        JsonUtil.safePutObjectValue(result, "checkLiveness", useLivenessCheck);
        // When nested liveness params exist and the flag is not explicitly false, the params are
        // written and checkLiveness is overwritten with true. For example, useLivenessCheck null
        // with livenessParams set yields checkLiveness true, while useLivenessCheck false leaves
        // livenessParams out of the output.
        if (livenessParams != null && (useLivenessCheck == null || useLivenessCheck)) {
            JsonUtil.safePutObjectValue(result, "livenessParams", livenessParams.toJsonObject());
            JsonUtil.safePutBooleanValue(result, "checkLiveness", true);
        }
        JsonUtil.safePutObjectValue(result, "checkUVLuminiscence", checkUVLuminiscence);
        JsonUtil.safePutObjectValue(result, "checkIRB900", checkIRB900);
        JsonUtil.safePutObjectValue(result, "checkImagePatterns", checkImagePatterns);
        JsonUtil.safePutObjectValue(result, "checkFibers", checkFibers);
        JsonUtil.safePutObjectValue(result, "checkExtMRZ", checkExtMRZ);
        JsonUtil.safePutObjectValue(result, "checkExtOCR", checkExtOCR);
        JsonUtil.safePutObjectValue(result, "checkAxial", checkAxial);
        JsonUtil.safePutObjectValue(result, "checkBarcodeFormat", checkBarcodeFormat);
        JsonUtil.safePutObjectValue(result, "checkIRVisibility", checkIRVisibility);
        JsonUtil.safePutObjectValue(result, "checkIPI", checkIPI);
        JsonUtil.safePutObjectValue(result, "checkPhotoEmbedding", checkPhotoEmbedding);
        JsonUtil.safePutObjectValue(result, "checkPhotoComparison", checkPhotoComparison);
        JsonUtil.safePutObjectValue(result, "checkLetterScreen++", checkLetterScreen);
        JsonUtil.safePutObjectValue(result, "checkSecurityText", checkSecurityText);
        // An object with nothing put into it comes back as null instead of an empty object.
        return result.length() > 0 ? result : null;
    }


}
