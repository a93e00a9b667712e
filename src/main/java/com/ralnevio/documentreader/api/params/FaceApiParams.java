/*
 * Carries the settings for a face-matching service call and converts them to and from JSON:
 * endpoint, mode, match threshold, timeout, optional proxy and an optional nested Search block.
 * Defaults live in the field initializers, and fromJson starts from a fresh instance, so any key
 * missing from the JSON keeps its default. toJsonObject writes the same keys back, with the proxy
 * settings under snake_case names. @Keep stops code shrinkers from removing or renaming the class.
 */
package com.ralnevio.documentreader.api.params;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.ralnevio.documentreader.api.internal.utils.JsonUtil;

import org.json.JSONObject;

@Keep
public class FaceApiParams {

    private String url = "https://faceapi.vendor.example";
    @NonNull
    private String mode = "match";

    private Search search;

    private int threshold = 75;

    private int serviceTimeout = 3000;

    private String proxy;

    private String proxyUserPwd;

    private Integer proxyType;

    public String getProxy() {
        return proxy;
    }

    public String getProxyUserPwd() {
        return proxyUserPwd;
    }

    public Integer getProxyType() {
        return proxyType;
    }

    /**
     * Null input returns null rather than a default instance.
     */
    public static FaceApiParams fromJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        FaceApiParams params = new FaceApiParams();
        // Each optString or optInt fallback is the current field value. With no "threshold" key
        // the threshold stays 75, and with no "serviceTimeout" key the timeout stays 3000.
        params.url = object.optString("url", params.url);
        params.mode = object.optString("mode", params.mode);
        JSONObject searchJson = object.optJSONObject("search");
        // search stays null unless the JSON holds an object under that key. A missing or
        // non-object value leaves it unset.
        if (searchJson != null) {
            params.search = new Search();
            params.search.fromJson(searchJson);
        }
        params.threshold = object.optInt("threshold", params.threshold);
        params.serviceTimeout = object.optInt("serviceTimeout", params.serviceTimeout);
        // The proxy settings have no defaults. They are read only through the JsonUtil helpers,
        // under proxy, proxy_userpwd and proxy_type.
        params.proxy = JsonUtil.optString(object, "proxy");
        params.proxyUserPwd = JsonUtil.optString(object, "proxy_userpwd");
        params.proxyType = JsonUtil.optInteger(object, "proxy_type");
        return params;
    }

    @NonNull
    public String getMode() {
        return mode;
    }

    public Search getSearch() {
        return search;
    }

    public int getServiceTimeout() {
        return serviceTimeout;
    }

    public int getThreshold() {
        return threshold;
    }

    @NonNull
    public String getUrl() {
        return url;
    }

    public void setMode(@NonNull String mode) {
        this.mode = mode;
    }

    public void setProxy(String proxy) {
        this.proxy = proxy;
    }

    public void setProxyType(Integer proxyType) {
        this.proxyType = proxyType;
    }

    public void setProxyUserPwd(String proxyUserPwd) {
        this.proxyUserPwd = proxyUserPwd;
    }

    public void setSearch(Search search) {
        this.search = search;
    }

    public void setServiceTimeout(int serviceTimeout) {
        this.serviceTimeout = serviceTimeout;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public void setUrl(@NonNull String url) {
        this.url = url;
    }

    @NonNull
    public JSONObject toJsonObject() {
        JSONObject result = new JSONObject();
        JsonUtil.safePutObjectValue(result, "url", url);
        JsonUtil.safePutObjectValue(result, "mode", mode);
        // A null search is left out of the output, so JSON without a search block produces JSON
        // without one.
        if (search != null) {
            JsonUtil.safePutObjectValue(result, "search", search.toJsonObject());
        }
        JsonUtil.safePutObjectValue(result, "threshold", threshold);
        JsonUtil.safePutObjectValue(result, "serviceTimeout", serviceTimeout);
        JsonUtil.safePutObjectValue(result, "proxy", proxy);
        JsonUtil.safePutObjectValue(result, "proxy_userpwd", proxyUserPwd);
        JsonUtil.safePutObjectValue(result, "proxy_type", proxyType);
        return result;
    }

    /**
     * Optional search settings: a result limit, a float threshold and a list of group ids. The
     * defaults are a limit of 100 and a threshold of 1.0.
     */
    public static class Search {
        private int limit = 100;

        private float threshold = 1.0f;

        private int[] groupIds;

        /**
         * Updates this instance in place and keeps the current limit and threshold where their
         * keys are missing. The threshold is read as a double and narrowed to float.
         */
        public void fromJson(@NonNull JSONObject object) {
            if (object == null) {
                return;
            }
            this.limit = object.optInt("limit", this.limit);
            this.threshold = (float) object.optDouble("threshold", this.threshold);
            // group_ids is assigned unconditionally, so whatever JsonUtil.optIntArray returns for
            // a missing key replaces any earlier ids.
            this.groupIds = JsonUtil.optIntArray(object, "group_ids");
        }

        public int[] getGroupIds() {
            return groupIds;
        }

        public int getLimit() {
            return limit;
        }

        public float getThreshold() {
            return threshold;
        }

        public void setGroupIds(int[] groupIds) {
            this.groupIds = groupIds;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public void setThreshold(float threshold) {
            this.threshold = threshold;
        }

        public @NonNull JSONObject toJsonObject() {
            JSONObject result = new JSONObject();
            JsonUtil.safePutObjectValue(result, "limit", this.limit);
            JsonUtil.safePutObjectValue(result, "threshold", this.threshold);
            JsonUtil.safePutIntegerArrayValue(result, "group_ids", this.groupIds);
            return result;
        }
    }

}
