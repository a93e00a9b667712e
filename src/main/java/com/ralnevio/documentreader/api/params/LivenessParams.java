/*
 * Holds per-layer liveness switches as nullable Booleans and converts them to and from JSON under
 * keys equal to the field names. Instances come only from defaultParams, with every switch null,
 * or from fromJson.
 */
package com.ralnevio.documentreader.api.params;

import androidx.annotation.NonNull;

import com.ralnevio.documentreader.api.internal.utils.JsonUtil;

import org.json.JSONObject;

/**
 * Layers used during liveness check.
 */
public class LivenessParams {

    public Boolean checkOVI;

    public Boolean checkMLI;

    public Boolean checkHolo;

    public Boolean checkED;

    public Boolean checkBlackAndWhiteCopy;

    public Boolean checkDynaprint;

    private LivenessParams() {
    }

    @NonNull
    public static LivenessParams defaultParams() {
        return new LivenessParams();
    }

    /**
     * A null object yields null, which AuthenticityParams keeps as having no liveness params.
     */
    public static LivenessParams fromJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        LivenessParams result = new LivenessParams();
        result.checkOVI = JsonUtil.optBoolean(object, "checkOVI");
        result.checkMLI = JsonUtil.optBoolean(object, "checkMLI");
        result.checkHolo = JsonUtil.optBoolean(object, "checkHolo");
        result.checkED = JsonUtil.optBoolean(object, "checkED");
        result.checkBlackAndWhiteCopy = JsonUtil.optBoolean(object, "checkBlackAndWhiteCopy");
        result.checkDynaprint = JsonUtil.optBoolean(object, "checkDynaprint");
        return result;
    }

    public JSONObject toJsonObject() {
        JSONObject result = new JSONObject();
        JsonUtil.safePutObjectValue(result, "checkOVI", checkOVI);
        JsonUtil.safePutObjectValue(result, "checkMLI", checkMLI);
        JsonUtil.safePutObjectValue(result, "checkHolo", checkHolo);
        JsonUtil.safePutObjectValue(result, "checkED", checkED);
        JsonUtil.safePutObjectValue(result, "checkBlackAndWhiteCopy", checkBlackAndWhiteCopy);
        JsonUtil.safePutObjectValue(result, "checkDynaprint", checkDynaprint);
        // Returns null rather than an empty object when nothing was put into it.
        return result.length() > 0 ? result : null;
    }


}
