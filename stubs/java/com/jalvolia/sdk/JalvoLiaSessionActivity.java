/*
 * Stand-in for the face-liveness SDK's session activity, which on a device captures the user's
 * face with the camera. This one captures nothing: it sends one request naming the session type
 * through the app's processor, and ends with SESSION_COMPLETED once the server answers,
 * REQUEST_ABORTED when it can't, or USER_CANCELLED when the user leaves first.
 */
package com.jalvolia.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class JalvoLiaSessionActivity extends Activity {

    /** Set by JalvoLiaSDKInstance right before it starts this activity. */
    static JalvoLiaSessionRequestProcessor requestProcessor;
    static SessionType sessionType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Leaving before the answer (back, or finished when the app is backgrounded) returns this.
        setResult(RESULT_CANCELED, statusIntent(JalvoLiaSessionStatus.USER_CANCELLED));
        requestProcessor.onSessionRequest("{\"request\":\"session\",\"sessionType\":\"" + sessionType + "\"}",
                new JalvoLiaSessionRequestProcessor.Callback() {
                    @Override
                    public void onResponse(String responseBlob) {
                        runOnUiThread(() -> end(RESULT_OK, JalvoLiaSessionStatus.SESSION_COMPLETED));
                    }

                    @Override
                    public void onFailure() {
                        runOnUiThread(() -> end(RESULT_CANCELED, JalvoLiaSessionStatus.REQUEST_ABORTED));
                    }
                });
    }

    // Once finished, the result is already handed back, so a late answer changes nothing.
    private void end(int resultCode, JalvoLiaSessionStatus status) {
        setResult(resultCode, statusIntent(status));
        finish();
    }

    private static Intent statusIntent(JalvoLiaSessionStatus status) {
        return new Intent().putExtra(JalvoLiaSDK.EXTRA_STATUS, status);
    }
}
