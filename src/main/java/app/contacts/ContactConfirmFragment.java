/*
 * Runs the screen where the user enters a six-digit code sent to a new phone or e-mail contact,
 * and either submits it or asks for a fresh one. Each button handler picks its server call from
 * whichever of phoneContact or emailContact is set, checking the phone first. Every call shows the
 * loading dialog, and its response handler hides it and then branches on the response code.
 * Success marks the contact accepted and pops back to ProfileFragment. Certain codes instead show
 * a dialog whose OK or dismiss removes the contact from the shared Profile and also pops back.
 */
package app.contacts;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnevel.app.R;
import com.jalnevel.app.fragments.home.userprofile.ProfileFragment;

import java.util.Iterator;

import app.format.InputValidator;
import app.locale.ApiClient;
import app.locale.LoadingDialogHolder;
import app.model.Agreement;
import app.model.ApiResponse;
import app.model.Consent;
import app.model.Profile;
import app.screens.BaseFragment;

public class ContactConfirmFragment extends BaseFragment {

    /**
     * OK and dismiss behave the same: the phone contact is dropped and the stack pops back to
     * ProfileFragment.
     */
    private void onSkipPhoneOk(DialogInterface dialog, int which) {
        Profile.getInstance().removePhone(phoneContact);
        // Flag 0 pops every back-stack entry above the one named with ProfileFragment's simple
        // name and leaves that entry on top; the handlers below reuse the same call.
        getActivity().getSupportFragmentManager().popBackStack(ProfileFragment.class.getSimpleName(), 0);
    }

    private void onSkipPhoneDismiss(DialogInterface dialog) {
        Profile.getInstance().removePhone(phoneContact);
        getActivity().getSupportFragmentManager().popBackStack(ProfileFragment.class.getSimpleName(), 0);
    }

    private void onSkipEmailOk(DialogInterface dialog, int which) {
        // E-mail contacts are kept apart from the phones, so removal goes through removeEmail.
        Profile.getInstance().removeEmail(emailContact);
        getActivity().getSupportFragmentManager().popBackStack(ProfileFragment.class.getSimpleName(), 0);
    }

    private void onSkipEmailDismiss(DialogInterface dialog) {
        Profile.getInstance().removeEmail(emailContact);
        getActivity().getSupportFragmentManager().popBackStack(ProfileFragment.class.getSimpleName(), 0);
    }

    // Leaves the screen once the contact is confirmed; a contact missing from the profile is dropped
    private void checkVerificationStatus() {

        // phoneContact takes precedence, so the e-mail branch further down runs only when it is
        // null.
        if (phoneContact != null) {

            boolean isVerified = false;
            boolean isAccepted = false;

            // Contacts are matched by text against the phones now held in Profile, and the first
            // match decides. For example, a listed number that is not yet accepted sets isVerified
            // to true and isAccepted to false.
            Iterator iterator = Profile.getInstance().getPhones().iterator();
            while(iterator.hasNext()) {

                Agreement contact = (Agreement)iterator.next();

                if (contact.getText().equals(phoneContact.getText())) {

                    isVerified = true;
                    isAccepted = contact.isAccepted();

                    break;

                }

            }

            // A matched contact returns without any dialog; the screen is left only once the
            // server has accepted the contact, otherwise the user stays to type the code.
            if (isVerified) {
                // The no-argument popBackStack removes only the topmost entry, whereas the skip
                // handlers return all the way to ProfileFragment.
                if (isAccepted) getActivity().getSupportFragmentManager().popBackStack();
                return;
            }

            // No profile phone has this text, so whichever way the dialog closes, the phone is
            // removed locally and the stack returns to ProfileFragment.
            showErrorAlertDialog(
                getResources().getString(R.string.msgEmailIsNotVerified),
                (dialog, which) -> { onSkipPhoneOk(dialog, which); },
                (DialogInterface dialog) -> { onSkipPhoneDismiss(dialog); }
            );

            // Without this return the e-mail branch would also run and dereference emailContact,
            // which is expected to be null whenever a phone is set.
            return;

        }

        boolean isVerified = false;
        boolean isAccepted = false;

        // This is the same lookup as the phone branch, but over the profile's e-mail list, whose
        // elements are Consent objects.
        Iterator iterator = Profile.getInstance().getEmails().iterator();
        while(iterator.hasNext()) {

            Consent contact = (Consent)iterator.next();

            // emailContact must be non-null here whenever phoneContact is null, or this throws.
            if (contact.getText().equals(emailContact.getText())) {

                isVerified = true;
                isAccepted = contact.isAccepted();

                break;

            }

        }

        if (isVerified) {
            if (isAccepted) getActivity().getSupportFragmentManager().popBackStack();
            return;
        }

        // The dialog's OK and dismiss both drop the e-mail contact and return to ProfileFragment.
        showErrorAlertDialog(
            getResources().getString(R.string.msgPhoneIsNotVerified),
            (dialog, which) -> { onSkipEmailOk(dialog, which); },
            (DialogInterface dialog) -> { onSkipEmailDismiss(dialog); }
        );

    }

    /**
     * Used by handleEmailCodeError for code 436, so a resend that the server refuses drops the
     * e-mail contact.
     */
    private void onRemoveEmailOkAfterCheck(DialogInterface dialog, int which) {
        Profile.getInstance().removeEmail(emailContact);
        getActivity().getSupportFragmentManager().popBackStack(ProfileFragment.class.getSimpleName(), 0);
    }

    private void onRemoveEmailDismissAfterCheck(DialogInterface dialog) {
        Profile.getInstance().removeEmail(emailContact);
        getActivity().getSupportFragmentManager().popBackStack(ProfileFragment.class.getSimpleName(), 0);
    }

    /**
     * On 200, copies each field of the server's user object onto the shared Profile singleton,
     * then re-runs checkVerificationStatus against the refreshed lists. Any other code goes to
     * handleServerErrorCode with true, while the code-submit and resend handlers pass false.
     */
    private void handleUserProfileResponse(ApiResponse response) {

        // Hidden before branching so the dialog opened by pollVerificationStatus closes on every
        // code.
        LoadingDialogHolder.getInstance().hide();

        if (response.getCode() == ApiResponse.ResponseCode.CODE200) {

            Profile user = (Profile)response.getData().get("user");
            Profile.getInstance().setFirstName(user.getFirstName());
            Profile.getInstance().setMiddleName(user.getMiddleName());
            Profile.getInstance().setLastName(user.getLastName());
            Profile.getInstance().setLatinLastName(user.getLatinLastName());
            Profile.getInstance().setLatinMiddleName(user.getLatinMiddleName());
            Profile.getInstance().setLatinFirstName(user.getLatinFirstName());
            Profile.getInstance().setCitizenship(user.getCitizenship());
            Profile.getInstance().setIssueDate(user.getIssueDate());
            Profile.getInstance().setAddress(user.getAddress());
            Profile.getInstance().setCity(user.getCity());
            Profile.getInstance().setBirthCountry(user.getBirthCountry());
            Profile.getInstance().setNationality(user.getNationality());
            Profile.getInstance().setSex(user.getSex());
            Profile.getInstance().setIssuedBy(user.getIssuedBy());
            Profile.getInstance().setExpiryDate(user.getExpiryDate());
            Profile.getInstance().setBirthDate(user.getBirthDate());
            Profile.getInstance().setExtra(user.getExtra());
            Profile.getInstance().setDocumentType(user.getDocumentType());
            Profile.getInstance().setAlias(user.getAlias());
            Profile.getInstance().setZipCode(user.getZipCode());
            Profile.getInstance().setNativeCountry(user.getNativeCountry());
            Profile.getInstance().setPhone(user.getPhone());

            // Both branches end up storing the server's value, so a null picture source clears the
            // local one.
            if (user.getPictureSource() != null) {
                Profile.getInstance().setPictureSource(user.getPictureSource());
            } else {
                Profile.getInstance().setPictureSource(null);
            }

            Profile.getInstance().setExpiryDateText(user.getExpiryDateText());
            Profile.getInstance().setStreet(user.getStreet());
            Profile.getInstance().setRegion(user.getRegion());
            Profile.getInstance().setPhones(user.getPhones());
            Profile.getInstance().setEmails(user.getEmails());
            Profile.getInstance().setPhotoTaken(user.isPhotoTaken());
            Profile.getInstance().setHasBackSide(user.hasBackSide());
            Profile.getInstance().setHasProfile(user.isProfileShown());
            Profile.getInstance().setHasSecondSide(user.hasSecondSide());

            // The cached image of a side is cleared only when its id changes, so it is fetched
            // again.
            if (Profile.getInstance().getProfileImageId() != user.getProfileImageId()) {
                Profile.getInstance().setProfileImageId(user.getProfileImageId());
                Profile.getInstance().setPortraitImage(null);
            }

            if (Profile.getInstance().getFrontImageId() != user.getFrontImageId()) {
                Profile.getInstance().setFrontImageId(user.getFrontImageId());
                Profile.getInstance().setFrontImage(null);
            }

            if (Profile.getInstance().getBackImageId() != user.getBackImageId()) {
                Profile.getInstance().setBackImageId(user.getBackImageId());
                Profile.getInstance().setBackImage(null);
            }

            // Must stay after setPhones and setEmails, because the check matches the contact
            // against those lists.
            checkVerificationStatus();
            return;

        }

        handleServerErrorCode(response.getCode(), true);

    }

    /**
     * Fetches the user from the server with the loading dialog shown; handleUserProfileResponse
     * hides the dialog, refreshes Profile and then re-checks the contact.
     */
    private void pollVerificationStatus() {

        LoadingDialogHolder.getInstance().show();
        ApiClient.getInstance(getActivity()).getUser((ApiResponse response) -> {
            handleUserProfileResponse(response);
        });

    }

    private void onRemovePhoneOkAfterSave(DialogInterface dialog, int which) {
        Profile.getInstance().removePhone(phoneContact);
        getActivity().getSupportFragmentManager().popBackStack(ProfileFragment.class.getSimpleName(), 0);
    }

    private void onRemovePhoneDismissAfterSave(DialogInterface dialog) {
        Profile.getInstance().removePhone(phoneContact);
        getActivity().getSupportFragmentManager().popBackStack(ProfileFragment.class.getSimpleName(), 0);
    }

    private void handlePhoneResponse(ApiResponse response) {

        LoadingDialogHolder.getInstance().hide();

        // Success here is 204 with no body; e-mail success below is 200 with a primary flag.
        if (response.getCode() == ApiResponse.ResponseCode.CODE204) {

            // Marks the phoneContact object given through setPhoneContact as accepted before
            // leaving the screen.
            phoneContact.setAccepted(true);
            getActivity().getSupportFragmentManager().popBackStack(ProfileFragment.class.getSimpleName(), 0);

        } else if (response.getCode() == ApiResponse.ResponseCode.CODE432) {

            // Wrong code (432) and expired code (448) both clear the field so the user retypes,
            // and the screen stays open.
            codeInput.setText("");
            showErrorAlertDialog(getResources().getString(R.string.msgWrongVerificationCode));

        } else if (response.getCode() == ApiResponse.ResponseCode.CODE437) {

            // With 437 the phone contact is removed whichever way the dialog closes.
            showErrorAlertDialog(
                getResources().getString(R.string.msgEmailIsNotVerified),
                (dialog, which) -> { onRemovePhoneOkAfterSave(dialog, which); },
                (DialogInterface dialog) -> { onRemovePhoneDismissAfterSave(dialog); }
            );

        } else if (response.getCode() == ApiResponse.ResponseCode.CODE448) {

            codeInput.setText("");
            showErrorAlertDialog(getResources().getString(R.string.msgCodeHasExpired));

        } else {

            // Every other code goes to handleServerErrorCode with false.
            handleServerErrorCode(response.getCode(), false);

        }

    }

    /**
     * Sends the trimmed input for phoneContact's text. The done button calls it only after
     * validateCodeInput passes, and it needs phoneContact to be non-null.
     */
    private void submitPhoneCode() {

        LoadingDialogHolder.getInstance().show();

        ApiClient.getInstance(getActivity()).activatePhone(
            phoneContact.getText(),
            codeInput.getText().toString().trim(),
            (ApiResponse response) -> { handlePhoneResponse(response); }
        );

    }

    private void onRemoveEmailOk(DialogInterface dialog, int which) {
        Profile.getInstance().removeEmail(emailContact);
        getActivity().getSupportFragmentManager().popBackStack(ProfileFragment.class.getSimpleName(), 0);
    }

    private void onRemoveEmailDismiss(DialogInterface dialog) {
        Profile.getInstance().removeEmail(emailContact);
        getActivity().getSupportFragmentManager().popBackStack(ProfileFragment.class.getSimpleName(), 0);
    }

    private void handleEmailResponse(ApiResponse response) {

        LoadingDialogHolder.getInstance().hide();

        if (response.getCode() == ApiResponse.ResponseCode.CODE200) {

            // The 200 body's primary flag decides whether this address also becomes the selected
            // e-mail in Profile.
            boolean primary = (Boolean)response.getData().get("primary");
            if (primary) Profile.getInstance().selectEmail(emailContact);
            emailContact.setAccepted(true);
            getActivity().getSupportFragmentManager().popBackStack(ProfileFragment.class.getSimpleName(), 0);

        } else if (response.getCode() == ApiResponse.ResponseCode.CODE432) {

            codeInput.setText("");
            showErrorAlertDialog(getResources().getString(R.string.msgWrongVerificationCode));

        } else if (response.getCode() == ApiResponse.ResponseCode.CODE436) {

            // Code 436 drops the e-mail contact whichever way the dialog closes, just as 437 drops
            // the phone in handlePhoneResponse.
            showErrorAlertDialog(
                getResources().getString(R.string.msgPhoneIsNotVerified),
                (dialog, which) -> { onRemoveEmailOk(dialog, which); },
                (DialogInterface dialog) -> { onRemoveEmailDismiss(dialog); }
            );

        } else if (response.getCode() == ApiResponse.ResponseCode.CODE448) {

            codeInput.setText("");
            showErrorAlertDialog(getResources().getString(R.string.msgCodeHasExpired));

        } else {

            // Any other code goes to handleServerErrorCode with false.
            handleServerErrorCode(response.getCode(), false);

        }

    }

    /**
     * Sends the trimmed input for emailContact's text; it needs emailContact to be non-null and is
     * reached only after validation passes.
     */
    private void submitEmailCode() {

        LoadingDialogHolder.getInstance().show();

        ApiClient.getInstance(getActivity()).activateEmail(
            emailContact.getText(),
            codeInput.getText().toString().trim(),
            (ApiResponse response) -> { handleEmailResponse(response); }
        );

    }

    /**
     * Handles the phone resend response: 204 clears the input and tells the user a new code was
     * sent, and 477 reports too many tries.
     */
    private void handlePhoneCodeError(ApiResponse response) {

        LoadingDialogHolder.getInstance().hide();

        if (response.getCode() == ApiResponse.ResponseCode.CODE204) {

            codeInput.setText("");
            showErrorAlertDialog(getResources().getString(R.string.msgResendedConfirmationCode));

        } else if (response.getCode() == ApiResponse.ResponseCode.CODE437) {

            // As on submit, 437 here removes the phone through onRemovePhoneOk or
            // onRemovePhoneDismiss.
            showErrorAlertDialog(
                getResources().getString(R.string.msgEmailIsNotVerified),
                (dialog, which) -> { onRemovePhoneOk(dialog, which); },
                (DialogInterface dialog) -> { onRemovePhoneDismiss(dialog); }
            );

        } else if (response.getCode() == ApiResponse.ResponseCode.CODE477) {

            showErrorAlertDialog(getResources().getString(R.string.msgTooManyTries));

        } else {

            handleServerErrorCode(response.getCode(), false);

        }

    }

    /**
     * Asks the server to resend a code to phoneContact. The resend button calls it without
     * checking the input field.
     */
    private void verifyPhoneWithServer() {

        LoadingDialogHolder.getInstance().show();

        ApiClient.getInstance(getActivity()).resendPhoneCode(
            phoneContact.getText(),
            (ApiResponse response) -> { handlePhoneCodeError(response); }
        );

    }

    /**
     * Reached from handlePhoneCodeError's 437 dialog; it drops the phone and returns to
     * ProfileFragment.
     */
    private void onRemovePhoneOk(DialogInterface dialog, int which) {
        Profile.getInstance().removePhone(phoneContact);
        getActivity().getSupportFragmentManager().popBackStack(ProfileFragment.class.getSimpleName(), 0);
    }

    private void onRemovePhoneDismiss(DialogInterface dialog) {
        Profile.getInstance().removePhone(phoneContact);
        getActivity().getSupportFragmentManager().popBackStack(ProfileFragment.class.getSimpleName(), 0);
    }

    /**
     * Handles the e-mail resend response; 436 removes the e-mail contact.
     */
    private void handleEmailCodeError(ApiResponse response) {

        LoadingDialogHolder.getInstance().hide();

        if (response.getCode() == ApiResponse.ResponseCode.CODE204) {

            codeInput.setText("");
            showErrorAlertDialog(getResources().getString(R.string.msgResendedConfirmationCode));

        } else if (response.getCode() == ApiResponse.ResponseCode.CODE436) {

            showErrorAlertDialog(
                getResources().getString(R.string.msgPhoneIsNotVerified),
                (dialog, which) -> { onRemoveEmailOkAfterCheck(dialog, which); },
                (DialogInterface dialog) -> { onRemoveEmailDismissAfterCheck(dialog); }
            );

        } else {

            handleServerErrorCode(response.getCode(), false);

        }


    }

    /**
     * Asks the server to resend a code to emailContact, with handleEmailCodeError handling the
     * reply.
     */
    private void verifyEmailWithServer() {

        LoadingDialogHolder.getInstance().show();

        ApiClient.getInstance(getActivity()).resendEmailCode(
            emailContact.getText(),
            (ApiResponse response) -> { handleEmailCodeError(response); }
        );

    }

    /**
     * Acts as a local check before any submit. The trimmed text must pass
     * InputValidator.isSixDigits, so " 123456 " passes after trimming, while "12345" clears the
     * field, shows the wrong-code alert and sends nothing.
     */
    private boolean validateCodeInput() {

        if (InputValidator.isSixDigits(codeInput.getText().toString().trim()) == false) {
            codeInput.setText("");
            showErrorAlertDialog(getResources().getString(R.string.msgWrongVerificationCode));
            return false;
        }

        return true;

    }

    /**
     * Assigned in onCreateView; the response handlers clear it, so they rely on the view still
     * existing when a reply arrives.
     */
    private EditText codeInput;

    /**
     * Set through setEmailContact and used only while phoneContact is null.
     */
    private Consent emailContact;
    /**
     * Exactly one of this and emailContact is expected to be set by the caller before display.
     */
    private Agreement phoneContact;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        setCurrentScreenCode("22_RegEmailConf2");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.fragment_contact_confirm, container, false);

        setActionBarTitle(getResources().getString(R.string.titleContactConfirm));

        TextView message = (TextView)layout.findViewById(R.id.message);
        // The message names whichever contact is set, phone first; with neither set it keeps the
        // layout's own text.
        if (phoneContact != null) {
            message.setText(String.format(getResources().getString(R.string.msgSentConfirmationCode), phoneContact.getText()));
        } else if (emailContact != null) {
            message.setText(String.format(getResources().getString(R.string.msgSentConfirmationCode), emailContact.getText()));
        }

        codeInput = (EditText)layout.findViewById(R.id.code);
        codeInput.setOnFocusChangeListener(onFocusChange());
        codeInput.setSingleLine(true);

        Button doneButton = (Button)layout.findViewById(R.id.done);
        Button resendButton = (Button)layout.findViewById(R.id.resend);

        // Done hides the keyboard, validates locally, then submits for whichever contact is set;
        // with neither set, nothing is sent.
        doneButton.setOnClickListener((View view) -> {
            hideSoftKeyboard();
            if (validateCodeInput()) {
                if (phoneContact != null) {
                    submitPhoneCode();
                } else if (emailContact != null) {
                    submitEmailCode();
                }
            }
        });

        // Resend skips validateCodeInput, since it sends no code.
        resendButton.setOnClickListener((View view) -> {
            hideSoftKeyboard();
            if (phoneContact != null) {
                verifyPhoneWithServer();
            } else if (emailContact != null) {
                verifyEmailWithServer();
            }
        });

        return layout;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks against the contact lists Profile already holds, without a network call, and
        // only when Profile reports verified.
        if (Profile.getInstance().isVerified()) checkVerificationStatus();
    }

    public void setEmailContact(Consent contact) {
        emailContact = contact;
    }

    public void setPhoneContact(Agreement contact) {
        phoneContact = contact;
    }

    /**
     * When Profile is verified, schedules pollVerificationStatus 200 ms later on a Handler bound
     * to the calling thread's Looper; otherwise it does nothing.
     */
    public void resendCodeIfReady() {
        if (Profile.getInstance().isVerified()) {
            new Handler().postDelayed(() -> { pollVerificationStatus(); }, 200);
        }
    }

}
