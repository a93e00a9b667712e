package com.ralnevio.documentreader.api.internal.params;

import android.graphics.Bitmap;
import android.util.Base64;

import com.ralnevio.documentreader.api.internal.utils.Common;
import com.ralnevio.documentreader.api.internal.utils.JsonUtil;
import com.ralnevio.documentreader.api.params.Functionality;
import com.ralnevio.documentreader.api.params.ImageInputData;
import com.ralnevio.documentreader.api.params.OnlineProcessingConfig;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds the JSON a processing command sends: the command's params, the functionality, and the
 * run's extra inputs (portraits to compare, DTC data, binary data such as a PDF, or the images
 * for an online processing service).
 */
public final class CoreProcessParamsUtil {
    /**
     * Static inputs: every command built while they are set carries them, whichever overload
     * builds it.
     */
    public static Bitmap livePortrait;
    public static Bitmap extPortrait;
    public static byte[] DTC;

    private CoreProcessParamsUtil() {
    }

    /**
     * @param binaryBase64 data (PDF...) to process, base64; null for none
     */
    public static String getCoreProcessParams(ICoreParam param, Functionality functionality, String binaryBase64) {
        JSONObject json = getParams(param, functionality);
        JsonUtil.safePutObjectValue(json, "binary", binaryBase64);
        return json.toString();
    }

    public static String getCoreProcessParams(ICoreParam param, Functionality functionality, OnlineProcessingConfig config, String[] base64Images) {
        JSONObject json = getParams(param, functionality);
        JSONArray images = new JSONArray();
        for (int i = 0; i < base64Images.length; i++)
            images.put(getImage(base64Images[i], 6, i));
        JsonUtil.safePutObjectValue(json, "List", images);
        putOnlineConfig(json, config);
        return json.toString();
    }

    public static String getCoreProcessParams(ICoreParam param, Functionality functionality, OnlineProcessingConfig config, ImageInputData[] data) {
        JSONObject json = getParams(param, functionality);
        JSONArray images = new JSONArray();
        for (ImageInputData image : data) {
            // A bitmap wins over raw bytes; only bitmaps go through Common.toBase64 with the
            // online config.
            String base64 = image.getBitmap() != null ? Common.toBase64(image.getBitmap(), config)
                    : Base64.encodeToString(image.getImgBytes(), Base64.NO_WRAP);
            images.put(getImage(base64, image.getLight(), image.getPageIndex()));
        }
        JsonUtil.safePutObjectValue(json, "List", images);
        putOnlineConfig(json, config);
        return json.toString();
    }

    private static JSONObject getParams(ICoreParam param, Functionality functionality) {
        JSONObject json = param.toJsonObject();
        if (functionality != null)
            JsonUtil.safePutObjectValue(json, "functionality", functionality.toJsonObject());
        // Portraits are encoded with no online config, whatever the run's config is.
        JsonUtil.safePutObjectValue(json, "livePortrait", livePortrait != null ? Common.toBase64(livePortrait, null) : null);
        JsonUtil.safePutObjectValue(json, "extPortrait", extPortrait != null ? Common.toBase64(extPortrait, null) : null);
        // NO_WRAP keeps the base64 on one line, with no line breaks inside the JSON string.
        JsonUtil.safePutObjectValue(json, "dtc", DTC != null ? Base64.encodeToString(DTC, Base64.NO_WRAP) : null);
        return json;
    }

    private static JSONObject getImage(String base64, int light, int pageIndex) {
        JSONObject image = new JSONObject();
        JsonUtil.safePutObjectValue(image, "image", base64);
        JsonUtil.safePutObjectValue(image, "light", light);
        JsonUtil.safePutObjectValue(image, "page_idx", pageIndex);
        return image;
    }

    private static void putOnlineConfig(JSONObject json, OnlineProcessingConfig config) {
        // Without an online config the image format and quality keys are not added.
        if (config == null)
            return;
        JsonUtil.safePutObjectValue(json, "imageFormat", config.getImageFormat());
        JsonUtil.safePutObjectValue(json, "imageCompressionQuality", config.getImageCompressionQuality());
    }
}
