/*
 * Runs fingerprint authentication in a dialog and reports the outcome to an optional
 * FingerprintListener. Callers set the listener and message before the view is built. onCreateView
 * then wires the two buttons and a FingerprintUiHelper, and onResume and onPause start and stop
 * the sensor. Success reports success; helper errors, the password button and an unavailable
 * sensor all report the password path; the cancel button reports cancel.
 */
package com.jalnevel.app.layouts;

import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.jalnevel.app.R;

import app.listeners.FingerprintListener;

/**
 * A dialog which uses fingerprint APIs to authenticate the user, and falls back to password
 * authentication if fingerprint is not available.
 */
public class FingerprintAuthenticationDialogFragment extends DialogFragment
        implements FingerprintUiHelper.Callback {

    private Button mCancelButton;
    private Button mSecondDialogButton;
    private FingerprintUiHelper mFingerprintUiHelper;
    private FingerprintListener listener;

    /**
     * Read only in onCreateView, so setMessage takes effect only if called before the view is
     * created; when it is null the layout's own text stays.
     */
    private String message;

    @Override
    public void onAuthenticated() {
        // Dismisses first, so the listener runs with the dialog already closed.
        dismiss();
        if (listener != null) {
            listener.fingerprintAuthenticationDialogFragmentSucceeded();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, with its listener and message fields, when the activity is
        // recreated on a configuration change.
        setRetainInstance(true);
        // Back presses and outside touches do not close the dialog, so every exit goes through a
        // button or a helper callback.
        setCancelable(false);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().setTitle(getString(R.string.fingerprint_title));
        View v = inflater.inflate(R.layout.fingerprint_dialog, container, false);

        if (message != null) {
            ((TextView) v.findViewById(R.id.item_description_text)).setText(message);
        }


        mCancelButton = (Button) v.findViewById(R.id.btn_cancel);
        mCancelButton.setOnClickListener(
                view -> {
                    dismiss();
                    if (listener != null) {
                        listener.fingerprintAuthenticationDialogFragmentCancel();
                    }
                });

        mSecondDialogButton = (Button) v.findViewById(R.id.use_password_button);
        mSecondDialogButton.setOnClickListener(
                view -> {
                    dismiss();
                    if (listener != null) {
                        listener.fingerprintAuthenticationDialogFragmentUsePassword();
                    }
                });
        // The helper drives the icon and status views and calls back into onAuthenticated, onError
        // and onReady on this fragment.
        mFingerprintUiHelper = new FingerprintUiHelper(
                getActivity().getSystemService(FingerprintManager.class),
                (ImageView) v.findViewById(R.id.fingerprint_icon),
                (TextView) v.findViewById(R.id.fingerprint_status), this);

        // The listener is told to use the password path straight away; the dialog itself is not
        // dismissed here.
        if (!mFingerprintUiHelper.isFingerprintAuthAvailable()) {
            if (listener != null) {
                listener.fingerprintAuthenticationDialogFragmentUsePassword();
            }
        }


        setCancelable(false);
        return v;
    }

    @Override
    public void onError() {
        dismiss();
        if (listener != null) {
            listener.fingerprintAuthenticationDialogFragmentUsePassword();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with startListening in onResume, so the sensor is only listened to while the
        // fragment is resumed.
        mFingerprintUiHelper.stopListening();
    }

    @Override
    public void onReady() {
        // Once the helper reports ready, neither button can be pressed.
        mCancelButton.setEnabled(false);
        mSecondDialogButton.setEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        mFingerprintUiHelper.startListening();
    }

    public void setListener(FingerprintListener listener) {
        this.listener = listener;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
