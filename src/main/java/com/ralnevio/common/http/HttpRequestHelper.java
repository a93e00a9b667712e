/*
 * Runs blocking GET and POST requests through one shared executor, which first checks the INTERNET
 * permission and then packs the outcome into a RequestResponseData. Each public method builds a
 * lambda that fills the response buffer. The private executor runs that lambda and turns a caught
 * request error into a JSON error body. It sets command to 0 on success or 1 on failure.
 */
package com.ralnevio.common.http;

import android.Manifest;
import android.content.Context;

import com.ralnevio.common.utils.ApplicationUtil;
import com.ralnevio.common.utils.PermissionUtil;
import com.ralnevio.common.utils.RegCommonLog;

import java.util.Map;

public class HttpRequestHelper {

    public static RequestResponseData executeGetHttpRequest(String url) {
        return executeGetHttpRequest(url, null);
    }

    private static RequestResponseData executeHttpRequest(HttpRequestListener httpRequestListener) {
        Context context = ApplicationUtil.getApplicationContext();
        // Without the permission, a fresh, unfilled RequestResponseData comes back and no request
        // is made, so command keeps whatever default that class gives it.
        if(!PermissionUtil.isPermissionGranted(context, Manifest.permission.INTERNET)) {
            return new RequestResponseData();
        }
        RequestResponseData requestResponseData = new RequestResponseData();
        int command;
        try {
            httpRequestListener.execute(requestResponseData);
            command = 0;
        } catch (HttpRequestBuilder.HttpRequestException e) {
            String error = "{\"error\": \"" + e.getMessage() + "\"}";
            requestResponseData.buffer = error.getBytes();
            command = 1;
        }
        requestResponseData.command = command;
        return requestResponseData;
    }

    public static RequestResponseData executePostHttpRequest(String urlString, String data) {
        return executePostHttpRequest(urlString, data, null);
    }

    public static RequestResponseData executeGetHttpRequest(final String urlString, final Map<String, String> headers) {
        return executeHttpRequest(requestResponseData -> {
            HttpRequestBuilder httpRequestBuilder = HttpRequestBuilder.get(urlString).headers(headers);
            requestResponseData.buffer = httpRequestBuilder.bytes();
            httpRequestBuilder.disconnect();
        });
    }

    public static RequestResponseData executePostHttpRequest(String urlString, String data, Map<String, String> headers) {
        // A null body is passed on as a null byte array, not as an empty one.
        byte[] dataBytes = data != null ? data.getBytes() : null;
        return executePostHttpRequest(urlString, dataBytes, headers);
    }

    public static RequestResponseData executePostHttpRequest(final String urlString, final byte[] data, final Map<String, String> headers) {
        return executeHttpRequest(requestResponseData -> {
            HttpRequestBuilder httpRequestBuilder = HttpRequestBuilder.post(urlString).headers(headers).send(data);
            String response = httpRequestBuilder.response(httpRequestBuilder);
            RegCommonLog.D("Response from URL: " + urlString + " is " + response);
            // A null response leaves the buffer as the new RequestResponseData had it.
            if(response != null)
                requestResponseData.buffer = response.getBytes();
            httpRequestBuilder.disconnect();
        });
    }

    private interface HttpRequestListener {
        void execute(RequestResponseData requestResponseData);
    }
}
