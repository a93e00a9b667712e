/*
 * Stand-in for the face-liveness SDK's session request processor: the SDK hands each request of
 * an initialization or a session to the app, which sends it to its server and answers through
 * the Callback.
 */
package com.jalvolia.sdk;

public interface JalvoLiaSessionRequestProcessor {

    void onSessionRequest(String sessionRequestBlob, Callback callback);

    /** How the app hands the server's answer to one request back to the SDK. */
    interface Callback {

        /** The responseBlob that the server returned for the request. */
        void onResponse(String responseBlob);

        /** The request got no usable answer (no connection, an error code or a bad body). */
        void onFailure();
    }
}
