/*
 * Bridges JalvoLia SDK initialisation back to the fragment. On success it hides the loading dialog
 * and starts the face session through the static startJalvoLia, using the reference id, limited
 * flag and attempt captured at construction. On error it hides the dialog and shows the biometric
 * error, but only if the fragment is still added.
 */
package com.jalnevel.app.fragments.home.documents;

import android.os.Handler;
import android.os.Looper;

import com.jalnevel.app.R;
import com.jalvolia.sdk.JalvoLiaInitializationError;
import com.jalvolia.sdk.JalvoLiaSDK;
import com.jalvolia.sdk.JalvoLiaSDKInstance;

import app.locale.LoadingDialogHolder;

/**
 * Receives JalvoLia initialisation results, which may arrive off the main thread. Both outcomes are
 * posted to the main looper before touching UI or the fragment.
 */
class JalvoLiaInitCallback implements JalvoLiaSDK.InitializeCallback {
    /**
     * Values captured from the token reply so that the session can start after initialisation;
     * hasExternalRefId becomes isLimited, and verifiedId becomes the attempt.
     */
    final DocumentGroupDetailsFragment fragment;
    final String externalRefId;
    final boolean hasExternalRefId;
    final int verifiedId;

    JalvoLiaInitCallback(DocumentGroupDetailsFragment fragment, String externalRefId, boolean hasExternalRefId, int verifiedId) {
        this.fragment = fragment;
        this.externalRefId = externalRefId;
        this.hasExternalRefId = hasExternalRefId;
        this.verifiedId = verifiedId;
    }

    @Override
    public void onError(JalvoLiaInitializationError jalvoLiaInitializationError) {
        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(this::showInitError);
    }

    @Override
    public void onSuccess(JalvoLiaSDKInstance jalvoLiaSDKInstance) {
        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(() -> startJalvoLiaSession(jalvoLiaSDKInstance, externalRefId, hasExternalRefId, verifiedId));
    }

    private void showInitError(){
        LoadingDialogHolder.getInstance().hide();

        // getString and the dialog need an attached fragment, so nothing is shown once it has been
        // removed.
        if (fragment.isAdded()) {
            fragment.showErrorAlertDialog(fragment.getString(R.string.errorBIOAuth));
        }
    }

    private void startJalvoLiaSession(JalvoLiaSDKInstance jalvoLiaSDKInstance, String externalDatabaseRefId, boolean isLimited, int verifiedId){
        LoadingDialogHolder.getInstance().hide();

        DocumentGroupDetailsFragment.startJalvoLia(fragment, jalvoLiaSDKInstance, externalDatabaseRefId, isLimited, verifiedId);
    }
}
