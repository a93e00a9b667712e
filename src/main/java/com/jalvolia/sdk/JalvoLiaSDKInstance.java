package com.jalvolia.sdk;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

/**
 * The {@link JalvoLiaSDKInstance} Class allows developers to perform all supported sessions.
 */
public class JalvoLiaSDKInstance {

    /**
     * Starts as null. No method shown here sets it.
     */
    JalvoLiaSessionResult sessionResult = null;

    /**
     * Package-private, so only code in com.jalvolia.sdk can create an instance. The initialization
     * listener creates one only after the server response validates.
     */
    JalvoLiaSDKInstance () {}

    // The processor and session type are handed to the session activity through its static fields.
    private static void startSessionActivity(Activity activity, JalvoLiaSessionRequestProcessor sessionRequestProcessor, SessionType sessionType) {
        // All public start methods go through here and differ only in the SessionType they pass.
        Intent intent = new Intent(activity, JalvoLiaSessionActivity.class);
        // Both static fields are set before the activity is launched, so the activity can read
        // them when it starts. They are shared across all calls, so a second start before the
        // activity reads them replaces both values.
        JalvoLiaSessionActivity.requestProcessor = sessionRequestProcessor;
        JalvoLiaSessionActivity.sessionType = sessionType;
        // Request code 1002 identifies this launch when the result returns to the caller's
        // onActivityResult. The call returns at once, before the session runs.
        activity.startActivityForResult(intent, 1002);
    }

    /**
     * Delegates to JalvoLiaSDK unchanged and ignores this instance's own state.
     */
    @Deprecated
    public JalvoLiaSessionResult getActivitySessionResult(final int requestCode, int resultCode, Intent data) {
        return JalvoLiaSDK.getActivitySessionResult(requestCode, resultCode, data);
    }

    /**
     * Performs a 3D Liveness Check, returning the results back to your Activity in the {@code onActivityResult} method on your Activity. This
     * method is non-blocking.
     *
     * @param activity                   An Android Activity.
     * @param sessionRequestProcessor    An instance of {@link JalvoLiaSessionRequestProcessor}.
     */
    public void start3DLiveness(@NonNull final Activity activity, @NonNull final JalvoLiaSessionRequestProcessor sessionRequestProcessor) {
        // Each public starter maps to exactly one SessionType. The method name and the type name
        // do not always match, for example a 3D-to-2D ID scan uses IDScanOnlyMatchFaceMap.
        startSessionActivity(activity, sessionRequestProcessor, SessionType.Liveness);
    }

    /**
     * Performs a 3D liveness check, followed by a 3D-to-2D match against a photo ID, returning the results back to your Activity in the
     * {@code onActivityResult} method on your Activity. This method is non-blocking.
     *
     * @param activity                   An Android Activity.
     * @param sessionRequestProcessor    An instance of {@link JalvoLiaSessionRequestProcessor}.
     */
    public void start3DLivenessThen3D2DPhotoIDMatch(@NonNull final Activity activity, @NonNull final JalvoLiaSessionRequestProcessor sessionRequestProcessor) {
        startSessionActivity(activity, sessionRequestProcessor, SessionType.IDMatch);
    }

    /**
     * Performs a 3D liveness check, followed by a 3D-to-3D face match, returning the results back to your Activity in the
     * {@code onActivityResult} method on your Activity. This method is non-blocking.
     *
     * @param activity                   An Android Activity.
     * @param sessionRequestProcessor    An instance of {@link JalvoLiaSessionRequestProcessor}.
     */
    public void start3DLivenessThen3DFaceMatch(@NonNull final Activity activity, @NonNull final JalvoLiaSessionRequestProcessor sessionRequestProcessor) {
        startSessionActivity(activity, sessionRequestProcessor, SessionType.Match3D3D);
    }

    /**
     * Performs a scan of an ID Document only, returning the results back to your Activity in the {@code onActivityResult} method on your
     * Activity. This method is non-blocking.
     *
     * @param activity                   An Android Activity.
     * @param sessionRequestProcessor    An instance of {@link JalvoLiaSessionRequestProcessor}.
     */
    public void startIDScanOnly(@NonNull final Activity activity, @NonNull final JalvoLiaSessionRequestProcessor sessionRequestProcessor) {
        startSessionActivity(activity, sessionRequestProcessor, SessionType.IDScanOnly);
    }

    /**
     * Performs an ID scan followed by a 3D-to-2D match, returning the results back to your Activity in the {@code onActivityResult} method
     * on your Activity. This method is non-blocking.
     *
     * @param activity                   An Android Activity.
     * @param sessionRequestProcessor    An instance of {@link JalvoLiaSessionRequestProcessor}.
     */
    public void startIDScanThen3D2DMatch(@NonNull final Activity activity, @NonNull final JalvoLiaSessionRequestProcessor sessionRequestProcessor) {
        startSessionActivity(activity, sessionRequestProcessor, SessionType.IDScanOnlyMatchFaceMap);
    }

    /**
     * Starts a secure capture of an Official ID Photo, returning the results back to your Activity in the {@code onActivityResult} method on
     * your Activity. This method is non-blocking.
     *
     * @param activity                   An Android Activity.
     * @param sessionRequestProcessor    An instance of {@link JalvoLiaSessionRequestProcessor}.
     */
    public void startSecureOfficialIDPhotoCapture(@NonNull final Activity activity, @NonNull final JalvoLiaSessionRequestProcessor sessionRequestProcessor) {
        startSessionActivity(activity, sessionRequestProcessor, SessionType.OfficialIDPhoto);
    }
}
