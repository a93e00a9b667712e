package com.ralnevio.documentreader.api.listener;

import java.net.HttpURLConnection;

/**
 * Lets the client adjust each online-processing request (headers and the like) before it is sent.
 */
public interface NetworkInterceptorListener {
    /**
     * Request properties can only be set while the connection is not yet connected.
     */
    void onPrepareRequest(HttpURLConnection connection);
}
