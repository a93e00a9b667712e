package com.ralnevio.documentreader.api.internal.params;

import android.content.Context;

import com.ralnevio.common.utils.LicenseUtil;
import com.ralnevio.documentreader.api.internal.utils.JsonUtil;
import com.ralnevio.documentreader.api.params.BaseDocReaderConfig;

import org.json.JSONObject;

/**
 * The input of the core's init: the licence (LicenseUtil.getLicenseJson), where the database is,
 * and the config's database options.
 */
public final class CoreInitInputParams {
    private CoreInitInputParams() {
    }

    /**
     * Starts from the licence JSON, adds the init paths and database options, and returns it as
     * one string.
     */
    public static String toJson(Context context, String storagePath, String applicationPath, BaseDocReaderConfig config) {
        JSONObject json = LicenseUtil.getLicenseJson(context, config);
        // initParam nests its own JSON built from the two paths.
        JsonUtil.safePutKeyValue(json, "initParam", new InitParam(storagePath, applicationPath).toJson());
        JsonUtil.safePutObjectValue(json, "delayedNNLoad", config.isDelayedNNLoad());
        JsonUtil.safePutObjectValue(json, "blackList", config.getBlackList());
        return json.toString();
    }
}
