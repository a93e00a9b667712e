package com.jalnevel.app.layouts;

import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnevel.app.R;

/**
 * Listens for a finger on the sensor while the fingerprint dialog is in front, shows the state in
 * its status text, and tells the dialog the outcome: onReady once a finger matched (the
 * result is then shown for a moment before onAuthenticated), onError when the sensor gives up.
 */
public class FingerprintUiHelper extends FingerprintManager.AuthenticationCallback {

    public interface Callback {

        void onAuthenticated();

        void onError();

        void onReady();
    }

    /**
     * The success text stays in front for 1.3 seconds before onAuthenticated.
     */
    private static final long SUCCESS_DELAY_MILLIS = 1300;

    private final FingerprintManager fingerprintManager;
    private final ImageView icon;
    private final TextView status;
    private final Callback callback;
    private CancellationSignal cancellationSignal;

    public FingerprintUiHelper(FingerprintManager fingerprintManager, ImageView icon, TextView status, Callback callback) {
        this.fingerprintManager = fingerprintManager;
        this.icon = icon;
        this.status = status;
        this.callback = callback;
    }

    /** True when the device has a sensor and at least one enrolled finger. */
    public boolean isFingerprintAuthAvailable() {
        return fingerprintManager != null && fingerprintManager.isHardwareDetected()
                && fingerprintManager.hasEnrolledFingerprints();
    }

    public void startListening() {
        // With no sensor or no enrolled finger, nothing is started and the status text is not
        // changed.
        if (!isFingerprintAuthAvailable()) {
            return;
        }
        cancellationSignal = new CancellationSignal();
        // No crypto object and no handler, so the callbacks arrive on the main thread.
        fingerprintManager.authenticate(null, cancellationSignal, 0, this, null);
        icon.setImageResource(R.drawable.ic_fp);
        status.setText(R.string.fingerprint_hint);
    }

    public void stopListening() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            // Cleared before the cancel's error arrives, so onAuthenticationError ignores that
            // error.
            cancellationSignal = null;
        }
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // Authentication has ended, so a later stopListening has nothing to cancel.
        cancellationSignal = null;
        status.setText(R.string.fingerprint_success);
        callback.onReady();
        icon.postDelayed(callback::onAuthenticated, SUCCESS_DELAY_MILLIS);
    }

    @Override
    public void onAuthenticationFailed() {
        // The sensor keeps listening after a finger it doesn't recognise; only the text changes.
        status.setText(R.string.fingerprint_not_recognized);
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        // Shows the system's hint as it is, for example a request to move the finger.
        status.setText(helpString);
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        // A cancel of our own (stopListening) is no error of the sensor.
        if (cancellationSignal != null) {
            cancellationSignal = null;
            // Only errors that arrive while listening are reported; the system's error text is not
            // passed on.
            callback.onError();
        }
    }
}
