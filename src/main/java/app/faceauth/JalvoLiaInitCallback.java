/*
 * Carries the SDK's initialization result back to ExistingUserBiometricsFragment: the fragment and
 * the three values from the ref id response are stored at construction, and each callback posts
 * its work to the main thread. Success hides the loader and starts liveness with those values;
 * failure hides it and shows the unknown-error message only while the fragment is added.
 */
package app.faceauth;

import android.os.Handler;
import android.os.Looper;

import com.jalnevel.app.R;
import com.jalvolia.sdk.JalvoLiaInitializationError;
import com.jalvolia.sdk.JalvoLiaSDK;
import com.jalvolia.sdk.JalvoLiaSDKInstance;

import app.locale.LoadingDialogHolder;

class JalvoLiaInitCallback implements JalvoLiaSDK.InitializeCallback {
    final ExistingUserBiometricsFragment fragment;
    final boolean hasExternalRefId;
    final String externalRefId;
    final int verifiedId;

    JalvoLiaInitCallback(
            ExistingUserBiometricsFragment fragment,
            boolean hasExternalRefId,
            String externalRefId,
            int verifiedId
    ) {
        this.fragment = fragment;
        this.hasExternalRefId = hasExternalRefId;
        this.externalRefId = externalRefId;
        this.verifiedId = verifiedId;
    }

    public void onError(JalvoLiaInitializationError error) {
        // Posting to the main looper means the dialog and views are touched on the UI thread
        // whichever thread the SDK calls from.
        new Handler(Looper.getMainLooper()).post(this::showInitError);
    }

    private void showInitError() {
        LoadingDialogHolder.getInstance().hide();
        if (fragment.isAdded()) {
            fragment.showErrorAlertDialog(fragment.getString(R.string.face_retry_page_message_unknown));
        }
    }

    public void onSuccess(JalvoLiaSDKInstance instance) {
        new Handler(Looper.getMainLooper()).post(() ->
                startLivenessAfterInit(instance, hasExternalRefId, externalRefId, verifiedId)
        );
    }

    /**
     * The parameters shadow the fields but receive the same values from onSuccess.
     */
    private void startLivenessAfterInit(
            JalvoLiaSDKInstance instance,
            boolean hasExternalRefId,
            String externalRefId,
            int verifiedId
    ) {
        LoadingDialogHolder.getInstance().hide();
        fragment.startLivenessCheck(instance, hasExternalRefId, externalRefId, verifiedId);
    }
}
