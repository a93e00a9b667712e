/*
 * Collects a phone number and an email address during registration, normalises the phone against
 * the scanned country's dial code, and sends both to the server as new contact data. The phone
 * field is prefilled with that dial code. On continue the keyboard is hidden, the form is
 * validated, and only a valid form starts the add-contact request. A 204 reply stores the phone
 * and email in the shared Profile and opens PhoneVerificationFragment for the new number, while
 * 434 and 435 show their own dialogs. Back press resets the profile fields and closes the activity
 * stack.
 */
package app.personalinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.jalnevel.app.R;
import com.jalnevel.app.layouts.StepsLayout;

import app.format.InputValidator;
import app.locale.ApiClient;
import app.locale.LoadingDialogHolder;
import app.model.Agreement;
import app.model.ApiResponse;
import app.model.Consent;
import app.model.Profile;
import app.screens.BaseFragment;

public class PhoneEntryFragment extends BaseFragment {

    /**
     * Holds the phone number, typed with or without a leading '+' and dial code; validateForm
     * reads it as the phone.
     */
    private EditText codeInput;
    /**
     * Its text is checked as an email address and becomes the Consent text sent with the phone.
     */
    private EditText numberInput;

    /**
     * Digits without '+', written by validateForm; registerPhone reads it, so it is only current
     * right after a validation that passed.
     */
    private String phoneNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setCurrentScreenCode("14_RegPhone");
        super.onCreate(savedInstanceState);

        backPressedOverridden = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.phone_entry_layout, container, false);

        setActionBarTitle(getResources().getString(R.string.payment_read_instructions));

        StepsLayout stepsLayout = view.findViewById(R.id.steps);
        stepsLayout.setStepsNumber(4);

        codeInput = view.findViewById(R.id.edtPhoneCode);
        codeInput.setOnFocusChangeListener(onFocusChange());
        codeInput.setSingleLine(true);

        numberInput = view.findViewById(R.id.edtPhoneNumber);
        numberInput.setOnFocusChangeListener(onFocusChange());
        numberInput.setSingleLine(true);

        // Prefills only an empty field, so text already in the view is kept, and only when the
        // scanned country has a dial code.
        if (codeInput.getText().toString().isEmpty() && !Profile.getInstance().getScanResult().getCountry().getDialCode().isEmpty()) {
            codeInput.setText(Profile.getInstance().getScanResult().getCountry().getDialCode());
        }

        ImageButton info = view.findViewById(R.id.infoButton);
        info.setOnClickListener(v -> onInfoClicked());

        Button next = view.findViewById(R.id.confirmBtn);
        next.setOnClickListener(v -> onContinueClicked());

        return view;
    }

    @Override
    public void onBackPressed() {
        // Profile fields are cleared before finishAffinity closes this activity and those below it
        // with the same affinity.
        Profile.getInstance().resetFields();
        getActivity().finishAffinity();
    }

    /**
     * Hide keyboard and go to next step if the data is valid
     */
    private void onContinueClicked() {
        hideSoftKeyboard(true);

        if (validateForm()) {
            registerPhone();
        }
    }

    /**
     * Check for valid input
     * @return true if valid, false if not
     */
    private boolean validateForm() {
        // Normalises the number, e.g. prefix "44" and input "+4407911": '+' removed gives
        // "4407911", prefix cut gives "07911", one zero dropped gives "7911", prefix restored
        // gives "447911"; input not starting with the prefix is kept as typed minus '+'.
        phoneNumber = codeInput.getText().toString().trim();
        String prefix = Profile.getInstance().getScanResult().getCountry().getDialCode();
        phoneNumber = phoneNumber.replace("+", "");
        if (!prefix.isEmpty() && phoneNumber.startsWith(prefix)) {
            phoneNumber = phoneNumber.substring(prefix.length());
            if (phoneNumber.startsWith("0")) {
                phoneNumber = phoneNumber.substring(1);
            }
            phoneNumber = String.format("%s%s", prefix, phoneNumber);
        }
        // The phone is checked before the email, so only the first failing field is reported.
        if (!InputValidator.isValidNumberNoLeadingZero(phoneNumber)) {
            showErrorAlertDialog(getResources().getString(R.string.phone_input_phone_invalid));
            return false;
        }
        if (!InputValidator.isValidEmail(numberInput.getText().toString())) {
            showErrorAlertDialog(getResources().getString(R.string.phone_input_email_invalid));
            return false;
        }

        return true;
    }

    /**
     * Register a new phone to the contact list
     */
    private void registerPhone() {
        // The email goes into a primary Consent, and the phone into an Agreement with '+'
        // restored, e.g. "447911" becomes "+447911".
        Consent consent = new Consent();
        consent.setText(numberInput.getText().toString());
        consent.setPrimary(true);

        final Agreement newPhone = new Agreement();
        newPhone.setText(String.format("+%s", phoneNumber));

        // The loading dialog stays up until handleRegisterResponse hides it.
        LoadingDialogHolder.getInstance().show();

        // newPhone and consent are captured so the callback stores the same objects that were
        // sent.
        ApiClient.getInstance(getActivity()).addContactInfo(newPhone, consent, response -> handleRegisterResponse(newPhone, consent, response));
    }

    /**
     * Check the add phone response
     * @param phone added phone
     * @param consent added consent
     * @param response received results
     */
    private void handleRegisterResponse(Agreement phone, Consent consent, ApiResponse response) {
        // Hidden first so every branch, errors included, leaves no spinner.
        LoadingDialogHolder.getInstance().hide();

        if (response.getCode() == ApiResponse.ResponseCode.CODE204) {
            // The profile only gets the phone and email after the server accepts them with 204.
            Profile.getInstance().addPhone(phone);
            Profile.getInstance().addEmail(consent);
            // continue with the phone verification
            PhoneVerificationFragment fragment = new PhoneVerificationFragment();
            // setFromSettings(true) makes the verification screen set backPressedOverridden, and
            // its onBackPressed does nothing.
            fragment.setNewRegistration(true);
            fragment.setFromSettings(true);
            fragment.setCurrentPhone(phone);

            addFragment(fragment);
        } else if (response.getCode() == ApiResponse.ResponseCode.CODE434) {
            showInfoAlertDialog(R.string.phone_verify_title, R.string.phone_error_mismatch);
        } else if (response.getCode() == ApiResponse.ResponseCode.CODE435) {
            showInfoAlertDialog(R.string.phone_verify_title, R.string.phone_error_taken);
        } else {
            // Any other code goes to the base handler with false.
            handleServerErrorCode(response.getCode(), false);
        }
    }

    /**
     * Display info modal dialog
     */
    private void onInfoClicked() {
        showInfoAlertDialog(R.string.phone_verify_title, R.string.enter_phone_info);
    }
}
