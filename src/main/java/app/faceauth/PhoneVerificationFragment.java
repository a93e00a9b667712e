package app.faceauth;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.jalnevel.app.R;
import com.jalnevel.app.activities.RegistrationActivity;

import app.model.ApiResponse;
import app.model.CountryState;

import app.format.InputValidator;

import app.locale.ApiClient;
import app.locale.LoadingDialogHolder;

import app.screens.BaseFragment;

/**
 * Form for a profile-delete request by email and phone, opened when the server reports that a new
 * registration or route is required.
 */
public class PhoneVerificationFragment extends BaseFragment {
    private EditText emailInput;
    private EditText phoneInput;

    /**
     * Back leaves the flow entirely: the registration activity finishes, and anywhere else the app
     * relaunches.
     */
    @Override
    public void onBackPressed() {
        if (getActivity() instanceof RegistrationActivity) {
            getActivity().finish();
        } else {
            relaunchApp();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setCurrentScreenCode("29_ProfDelVal");
        super.onCreate(savedInstanceState);

        this.backPressedOverridden = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_phone_verify, container, false);

        setActionBarTitle(getResources().getString(R.string.phone_verify_page_profile_delete));

        Button submitButton = (Button) rootView.findViewById(R.id.continue_button);
        submitButton.setOnClickListener(view -> onSubmitClicked());

        emailInput = (EditText) rootView.findViewById(R.id.email_edit_text);
        phoneInput = (EditText) rootView.findViewById(R.id.phone_edit_text);
        emailInput.setOnFocusChangeListener(onFocusChange());
        phoneInput.setOnFocusChangeListener(onFocusChange());

        return rootView;
    }

    private void onSubmitClicked() {
        hideSoftKeyboard(true);
        if (validateForm()) {
            sendRegistrationRequest();
        }
    }

    private boolean validateForm() {
        // The email field is checked with the document-number validator for an UNKNOWN country, so
        // its rules decide what is accepted as an email.
        if (!InputValidator.isValidDocumentNumber(CountryState.CountryCode.UNKNOWN, emailInput.getText().toString())) {
            showInfoAlertDialog(R.string.app_name, R.string.phone_verify_page_invalid_email);
            return false;
        }
        // The number is entered without a leading "+" or zero. The "+" is added before sending, so
        // "359888..." becomes "+359888...".
        if (!InputValidator.isValidNumberNoLeadingZero(phoneInput.getText().toString())) {
            showInfoAlertDialog(R.string.app_name, R.string.phone_verify_page_invalid_number);
            return false;
        }
        return true;
    }

    private void sendRegistrationRequest() {
        String email = emailInput.getText().toString();
        String number = String.format("+%s", phoneInput.getText().toString());
        LoadingDialogHolder.getInstance().show();
        ApiClient.getInstance(getActivity()).requestUserDelete(email, number, this::onRegistrationResponse);
    }

    private void onRegistrationResponse(ApiResponse response) {
        LoadingDialogHolder.getInstance().hide();

        // Success is 204 with no body. 438 means the data did not match, and the user may correct
        // it and resubmit.
        if (response.getCode() == ApiResponse.ResponseCode.CODE204) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.app_name);
            builder.setMessage(R.string.phone_verify_page_success);
            builder.setNeutralButton(R.string.alert_dialog_cancel, this::finishOnDialogDismiss);
            builder.setCancelable(false);

            lastShownAlertDialog = builder.create();
            lastShownAlertDialog.show();
        } else if (response.getCode() == ApiResponse.ResponseCode.CODE438) {
            showInfoAlertDialog(getString(R.string.app_name), getString(R.string.phone_verify_page_wrong_data));
        } else {
            handleServerErrorCode(response.getCode(), false);
        }
    }

    private void finishOnDialogDismiss(DialogInterface dialogInterface, int i) {
        getActivity().finish();
    }

    private void relaunchApp() {
        Context context = getActivity().getBaseContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
