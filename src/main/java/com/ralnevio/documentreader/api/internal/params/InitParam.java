package com.ralnevio.documentreader.api.internal.params;

import com.ralnevio.documentreader.api.internal.utils.JsonUtil;

import org.json.JSONObject;

/**
 * Where the core keeps its database: the storage folder and the application's folder.
 */
public class InitParam {
    /**
     * Both may be null; a null path leaves its key out of the JSON.
     */
    private final String storagePath;
    private final String applicationPath;

    public InitParam(String storagePath, String applicationPath) {
        this.storagePath = storagePath;
        this.applicationPath = applicationPath;
    }

    /**
     * Returns text, not a JSONObject, as the init call takes it: {"storagePath",
     * "applicationPath"}.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        JsonUtil.safePutObjectValue(json, "storagePath", storagePath);
        JsonUtil.safePutObjectValue(json, "applicationPath", applicationPath);
        return json.toString();
    }
}
