/*
 * Three outcome callbacks of a fingerprint dialog: success, switch to password, cancel.
 */
package app.listeners;

public interface FingerprintListener {

    void fingerprintAuthenticationDialogFragmentSucceeded();
    void fingerprintAuthenticationDialogFragmentUsePassword();
    void fingerprintAuthenticationDialogFragmentCancel();

}
