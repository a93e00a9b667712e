/*
 * Stand-in for the face-liveness SDK's entry class, which no registry serves. Initialization sends
 * one request through the app's session request processor (so through the app's server), as the
 * SDK does, and is then always refused (REJECTED_BY_SERVER): the SDK validates the reply against
 * its licence (InitializeResponseListener), and the stand-in has neither the vendor's validator nor
 * a licence, so it makes no instance. A failed request ends in REQUEST_ABORTED. The outcome of a
 * session is read back from the Intent that JalvoLiaSessionActivity returns.
 */
package com.jalvolia.sdk;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public final class JalvoLiaSDK {

    /** Extra of the session activity's result Intent that holds its JalvoLiaSessionStatus. */
    static final String EXTRA_STATUS = "com.jalvolia.sdk.SESSION_STATUS";

    /** Told the outcome of initializeWithSessionRequest, on whatever thread the answer came. */
    public interface InitializeCallback {

        void onSuccess(JalvoLiaSDKInstance instance);

        void onError(JalvoLiaInitializationError error);
    }

    private JalvoLiaSDK() {}

    /** The stand-in has no face models or camera to load ahead. */
    public static void preload(Context context) {}

    /**
     * Sends the token in one INIT request through the processor: an answer from the server is
     * refused, as no licence validates it (REJECTED_BY_SERVER); a failed request is REQUEST_ABORTED.
     */
    public static void initializeWithSessionRequest(Context context, String token,
            JalvoLiaSessionRequestProcessor processor, final InitializeCallback callback) {
        String request = "{\"request\":\"init\",\"token\":" + JSONObject.quote(token) + "}";
        processor.onSessionRequest(request, new JalvoLiaSessionRequestProcessor.Callback() {
            @Override
            public void onResponse(String responseBlob) {
                callback.onError(JalvoLiaInitializationError.REJECTED_BY_SERVER);
            }

            @Override
            public void onFailure() {
                callback.onError(JalvoLiaInitializationError.REQUEST_ABORTED);
            }
        });
    }

    /**
     * The result of the session activity, which JalvoLiaSDKInstance starts with request code 1002;
     * null for any other request or when no status came back.
     */
    public static JalvoLiaSessionResult getActivitySessionResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 1002 || data == null || !data.hasExtra(EXTRA_STATUS)) {
            return null;
        }
        return new JalvoLiaSessionResult((JalvoLiaSessionStatus) data.getSerializableExtra(EXTRA_STATUS));
    }
}
