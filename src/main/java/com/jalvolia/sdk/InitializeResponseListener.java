/*
 * Receives the reply to an initialization request, validates it together with the product key, and
 * records the outcome in shared static state on JalvoLiaSDKInternal before reporting success or
 * failure to the caller's callback. On success it also stores the session token and token in
 * memory and persists them through SettingsStore with the listener's context. Abort and error
 * replies skip validation and report REQUEST_ABORTED.
 */
package com.jalvolia.sdk;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Handles the network reply to an initialization request. Every path ends by calling either the
 * success or the failure notifier on JalvoLiaSDKInternal.
 */
final class InitializeResponseListener implements NetworkRequest.ResponseListener {

    InitializeResponseListener (String productKey, Context context, JalvoLiaSDK.InitializeCallback callback) {
        this.productKey = productKey;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void onAbort () {
        // Only the abort path records a network error event before reporting.
        JalvoLiaSDKInternal.errorEvents.record(ErrorEvents.ErrorType.NETWORK_ERROR);
        JalvoLiaSDKInternal.notifyInitializationFailed(callback, JalvoLiaInitializationError.REQUEST_ABORTED);
    }

    @Override
    public final void onProgress (float progress) {

    }

    @Override
    public final void onSuccess (@NonNull String responseString) {

        final Object[] arguments = {this.productKey, responseString};
        // Keys are drawn in a fixed order (first, second, third, then a fourth inside the call)
        // but passed in a different order, so reordering these lines changes which value reaches
        // which parameter.
        final int firstKey = CallDispatch.Keys.next();
        final int secondKey = CallDispatch.Keys.next();
        final int thirdKey = CallDispatch.Keys.next();
        final ResponseValidator.ValidationResult validationResult = (ResponseValidator.ValidationResult) ResponseValidator.invoke(
                CallDispatch.Keys.next(), secondKey, -1526569034, arguments, thirdKey, 1526569035, firstKey);

        switch (validationResult.status) {
            case SUCCESS:
                JalvoLiaSDKInternal.initValidationState = JalvoLiaSDKInternal.InitValidationState.VALIDATED;
                JalvoLiaSDKInternal.sessionToken = validationResult.sessionToken;

                final SettingsStore.Settings settings = new SettingsStore.Settings();
                settings.sessionToken = JalvoLiaSDKInternal.sessionToken;
                // The chained assignment gives the in-memory TokenStore and the persisted settings
                // the same token.
                TokenStore.token = settings.token = validationResult.token;

                SettingsStore.apply(this.context, settings);
                break;

            case FAILED:
            case ERROR:
                JalvoLiaSDKInternal.initValidationState = JalvoLiaSDKInternal.InitValidationState.REJECTED;
                break;
        }

        // The branch reads the shared state rather than the local status, so a status outside the
        // listed cases leaves any earlier state to decide the outcome.
        if (JalvoLiaSDKInternal.initValidationState == JalvoLiaSDKInternal.InitValidationState.VALIDATED) {
            JalvoLiaSDKInternal.notifyInitializationSucceeded(this.context, this.callback, new JalvoLiaSDKInstance());
        }
        else {
            // The error passed comes from the shared initializationError field, which this
            // listener never sets.
            JalvoLiaSDKInternal.notifyInitializationFailed(this.callback, JalvoLiaSDKInternal.initializationError);
        }
    }

    @Override
    public final void onError (NetworkRequest.ResponseError error) {
        JalvoLiaSDKInternal.notifyInitializationFailed(this.callback, JalvoLiaInitializationError.REQUEST_ABORTED);
    }

    private String productKey;
    private Context context;
    private JalvoLiaSDK.InitializeCallback callback;
}
