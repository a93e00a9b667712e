package com.ralnevio.documentreader.api.internal.params;

import com.ralnevio.documentreader.api.internal.utils.JsonUtil;
import com.ralnevio.documentreader.api.params.BackendProcessingConfig;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The backend processing settings as JSON, both ways.
 */
public class BackendProcessingParams {
    private final BackendProcessingConfig config;

    public BackendProcessingParams(BackendProcessingConfig config) {
        this.config = config;
    }

    public JSONObject getHttpHeadersToJsonObject() {
        Map<String, String> headers = config.getHttpHeaders();
        // No headers give null rather than an empty object.
        if (headers == null)
            return null;
        JSONObject json = new JSONObject();
        for (Map.Entry<String, String> header : headers.entrySet())
            JsonUtil.safePutObjectValue(json, header.getKey(), header.getValue());
        return json;
    }

    /**
     * Reads what ProcessParam writes under "backendProcessing"; null without a serviceURL.
     */
    public static BackendProcessingConfig fromJson(JSONObject json) {
        // A config needs a service URL; with none, or with no JSON, there is none.
        if (json == null || JsonUtil.optString(json, "serviceURL") == null)
            return null;
        BackendProcessingConfig config = new BackendProcessingConfig(json.optString("serviceURL"));
        config.setTimeoutConnection(JsonUtil.optDouble(json, "timeoutConnection"));
        config.setRfidServerSideChipVerification(JsonUtil.optBoolean(json, "rfidServerSideChipVerification"));
        // Headers stay unset unless an object is given under httpHeaders.
        JSONObject headersJson = json.optJSONObject("httpHeaders");
        if (headersJson != null) {
            Map<String, String> headers = new HashMap<>();
            for (Iterator<String> keys = headersJson.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // optString turns a non-string value into its text, so every header becomes a
                // string.
                headers.put(key, headersJson.optString(key));
            }
            config.setHttpHeaders(headers);
        }
        return config;
    }
}
