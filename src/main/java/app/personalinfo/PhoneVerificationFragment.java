/*
 * Verifies a phone number with a six-digit code. The caller sets the phone, the new-registration
 * flag and the settings flag before the view is created. The user can submit the code, ask for a
 * resend or replace the number through a dialog. Each server call shows the shared loading dialog,
 * and its callback hides it and branches on the response code. When the shared Profile reports
 * itself verified, navigateNext continues toward home if any phone is accepted. Otherwise it
 * points the screen at the matching stored phone, or falls back to the add-contact screen when
 * none matches.
 */
package app.personalinfo;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.jalnevel.app.R;
import com.jalnevel.app.activities.HomeActivity;
import com.jalnevel.app.fragments.home.home.HomeFragment;
import com.jalnevel.app.layouts.StagSansEditText;
import com.jalnevel.app.layouts.StepsLayout;

import java.util.ArrayList;

import me.leolin.shortcutbadger.ShortcutBadger;
import app.contacts.AddContactFragment;
import app.contacts.PhonesFragment;
import app.format.InputValidator;
import app.listeners.ToggleListener;
import app.locale.AppSettings;
import app.locale.CountryCatalog;
import app.locale.ApiClient;
import app.locale.LanguageManager;
import app.locale.LanguageRegistry;
import app.locale.LoadingDialogHolder;
import app.model.Agreement;
import app.model.ApiResponse;
import app.model.CountryState;
import app.model.Profile;
import app.screens.BaseFragment;

public class PhoneVerificationFragment extends BaseFragment{

    /**
     * When true, onCreate sets backPressedOverridden, and onPhoneLimitConfirmed may open the
     * phones list.
     */
    private boolean fromSettings;
    /**
     * True gives the instructions title, a four-step indicator and RegistrationSuccessFragment
     * after activation; false hides the steps view and goes to HomeFragment instead.
     */
    private boolean newRegistration;

    private EditText phoneInput;

    /**
     * Must be set before onCreateView, which reads its text for the intro label; null there
     * throws. navigateNext and handleAddPhoneResponse replace it later.
     */
    private Agreement currentPhone;

    /**
     * Kept so the intro text can be refreshed whenever currentPhone changes.
     */
    private TextView phoneLabel;

    public void setFromSettings(boolean fromSettings) {
        this.fromSettings = fromSettings;
    }

    public void setNewRegistration(boolean newRegistration) {
        this.newRegistration = newRegistration;
    }

    public void setCurrentPhone(Agreement currentPhone) {
        this.currentPhone = currentPhone;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setCurrentScreenCode("15_RegPhoneConf");
        super.onCreate(savedInstanceState);

        // Only the settings path sets the base flag; onBackPressed here is empty either way.
        if (fromSettings) {
            backPressedOverridden = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.phone_verification_layout, container, false);
        // Only a HomeActivity host is notified, through ToggleListener with false.
        if (getActivity() instanceof HomeActivity) {
            ((ToggleListener)getActivity()).onToggled(false);
        }

        if (newRegistration) {
            setActionBarTitle(getResources().getString(R.string.payment_read_instructions));
        } else {
            setActionBarTitle(getResources().getString(R.string.phone_verification_title));
        }

        StepsLayout stepsLayout = view.findViewById(R.id.steps);
        if (newRegistration) {
            stepsLayout.setStepsNumber(4);
        } else {
            stepsLayout.setVisibility(View.GONE);
        }

        phoneLabel = view.findViewById(R.id.lblIntro);
        // The intro resource is formatted with the phone text, e.g. "+447911".
        phoneLabel.setText(String.format(getResources().getString(R.string.verify_phone_intro), currentPhone.getText()));

        ImageButton infoBtn = view.findViewById(R.id.infoButton);
        infoBtn.setOnClickListener(v -> infoButtonClicked());

        phoneInput = view.findViewById(R.id.edtPhone);
        phoneInput.setOnFocusChangeListener(onFocusChange());
        phoneInput.setSingleLine(true);

        Button submitPhoneBtn = view.findViewById(R.id.submitBtn);
        submitPhoneBtn.setOnClickListener(v -> submitPhone());

        Button back = view.findViewById(R.id.back);
        // The button with id back asks for a new code: onVerifyClicked calls verifyPhone.
        back.setOnClickListener(v -> onVerifyClicked());

        TextView label = view.findViewById(R.id.label);
        label.setText(R.string.summary_consent_contact);

        Button edit = view.findViewById(R.id.edit);
        edit.setOnClickListener(v -> changePhone());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // continue once the profile is verified
        if (Profile.getInstance().isVerified()) {
            // Runs on every resume, so returning to this screen with a verified profile moves on
            // at once, possibly starting a login or another screen.
            navigateNext();
        }
    }

    @Override
    public void onBackPressed() {}

    /**
     * Fetch the user data after a short delay if the profile is verified
     */
    public void scheduleUserFetch() {
        // Does nothing unless the profile is verified. new Handler() binds to the calling thread's
        // looper, so fetchUserData runs there about 200 ms later.
        if (Profile.getInstance().isVerified()) {
            new Handler().postDelayed(this::fetchUserData, 200);
        }
    }

    /**
     * Fetch registration data
     */
    private void fetchUserData() {
        LoadingDialogHolder.getInstance().show();

        // applyUserProfile handles the reply.
        ApiClient.getInstance(getActivity()).getUser(response -> applyUserProfile(response));
    }

    /**
     * Copy user data to profile
     * @param response received result
     */
    private void applyUserProfile(ApiResponse response) {
        // On 200, fields are copied one by one from the fetched user into the existing Profile
        // instance rather than replacing it.
        LoadingDialogHolder.getInstance().hide();
        if (response.getCode() == ApiResponse.ResponseCode.CODE200) {
            // Expects the response data to hold a Profile under the key "user".
            Profile user = (Profile)response.getData().get("user");
            Profile.getInstance().setFirstName(user.getFirstName());
            Profile.getInstance().setMiddleName(user.getMiddleName());
            Profile.getInstance().setLastName(user.getLastName());
            Profile.getInstance().setLatinLastName(user.getLatinLastName());
            Profile.getInstance().setLatinMiddleName(user.getLatinMiddleName());
            Profile.getInstance().setLatinFirstName(user.getLatinFirstName());
            Profile.getInstance().setCitizenship(user.getCitizenship());
            Profile.getInstance().setNationality(user.getNationality());
            Profile.getInstance().setBirthCountry(user.getBirthCountry());
            Profile.getInstance().setNativeCountry(user.getNativeCountry());
            Profile.getInstance().setAddress(user.getAddress());
            Profile.getInstance().setPhone(user.getPhone());
            Profile.getInstance().setExpiryDateText(user.getExpiryDateText());
            Profile.getInstance().setCity(user.getCity());
            Profile.getInstance().setStreet(user.getStreet());
            Profile.getInstance().setRegion(user.getRegion());
            Profile.getInstance().setZipCode(user.getZipCode());
            Profile.getInstance().setSex(user.getSex());
            Profile.getInstance().setAlias(user.getAlias());
            Profile.getInstance().setIssueDate(user.getIssueDate());
            Profile.getInstance().setDocumentType(user.getDocumentType());
            Profile.getInstance().setIssuedBy(user.getIssuedBy());
            if (user.getExpiryDate() != null) {
                Profile.getInstance().setExpiryDate(user.getExpiryDate());
            } else {
                Profile.getInstance().setExpiryDate(null);
            }
            Profile.getInstance().setBirthDate(user.getBirthDate());
            Profile.getInstance().setExtra(user.getExtra());
            Profile.getInstance().setPictureSource(user.getPictureSource());
            Profile.getInstance().setPhones(user.getPhones());
            Profile.getInstance().setEmails(user.getEmails());
            Profile.getInstance().setPhotoTaken(user.isPhotoTaken());
            Profile.getInstance().setHasBackSide(user.hasBackSide());
            Profile.getInstance().setHasProfile(user.isProfileShown());
            Profile.getInstance().setHasSecondSide(user.hasSecondSide());
            // When the stored image id differs from the fetched one, the id is taken and the
            // stored image set to null; an unchanged id keeps the image already held. The front
            // and back images follow the same rule.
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

            // Phones were just replaced with fetched data, so navigateNext decides on fresh
            // values.
            navigateNext();
        } else {
            // Errors go to the base handler with true, unlike the other calls here.
            handleServerErrorCode(response.getCode(), true);
        }
    }

    /**
     * Log in to load the full user data
     */
    private void fetchLoginData() {
        LoadingDialogHolder.getInstance().show();

        // handleLoginResponse handles the reply.
        ApiClient.getInstance(getActivity()).loginUser(response -> handleLoginResponse(response));
    }

    /**
     * Store the login data and go to the home screen
     * @param response received result
     */
    private void handleLoginResponse(ApiResponse response) {
        LoadingDialogHolder.getInstance().hide();

        if (response.getCode() == ApiResponse.ResponseCode.CODE200) {
            // copyFrom must run first: the later steps read the scan country, language and results
            // from the copied profile.
            Profile.getInstance().copyFrom((Profile) response.getData().get("user"));
            CountryCatalog.getInstance().setCountries((ArrayList<CountryState>) response.getData().get("countries"));
            LanguageManager.getInstance().setLanguages((ArrayList) response.getData().get("languages"));
            LanguageRegistry.getInstance().setItems((ArrayList) response.getData().get("plans"));
            // The lookup must follow setCountries, since it searches the catalog just filled.
            CountryState scanCountry = CountryCatalog.getInstance().findCountryByCode(Profile.getInstance().getScanResult().getCountry());
            Profile.getInstance().setScanResult(scanCountry);
            // Both refresh times are set to now, in milliseconds since the epoch.
            AppSettings.getInstance().setCertificateRefreshTime(System.currentTimeMillis());
            AppSettings.getInstance().setDocumentRefreshTime(System.currentTimeMillis());
            LanguageManager.getInstance().setLanguage(getActivity(), Profile.getInstance().getLanguage());
            // The launcher badge shows the number of incomplete results.
            ShortcutBadger.applyCount(getActivity(), Profile.getInstance().countIncompleteResults());
            // The initial certificate is sent only when a second side exists and the profile is
            // not shown.
            if (Profile.getInstance().hasSecondSide() && !Profile.getInstance().isProfileShown()) {
                ApiClient.getInstance(getActivity()).sendInitialCertificate();
            }

            goToHomeActivity();
        } else {
            handleServerErrorCode(response.getCode(), false);
        }
    }

    /**
     * Perform logic when the user is verified
     */
    private void navigateNext() {
        // size() < 1 means no phones at all; confirming the dialog opens the add-contact screen in
        // phone mode.
        if (Profile.getInstance().getPhones().size() < 1) {
            showErrorAlertDialog(
                    getString(R.string.confirm_no_phone_message),
                    (dialog, which) -> goToStartScreenOnNoPhone(),
                    null);
        } else {
            // continue if any phone is already verified
            boolean next = false;
            // Any accepted phone is enough, not only currentPhone.
            for (Agreement phone : Profile.getInstance().getPhones()) {
                if (phone.isAccepted()) {
                    next = true;
                    break;
                }
            }
            if (next) {
                // When LanguageRegistry already has items, it goes home directly; an empty list
                // triggers fetchLoginData, which fills it and other data first.
                if (!LanguageRegistry.getInstance().getItems().isEmpty()) {
                    goToHomeActivity();
                } else {
                    fetchLoginData();
                }

                // Stops here so an accepted phone never reaches the matching loop below.
                return;
            }

            // otherwise switch to the matching phone entry
            for (Agreement phone : Profile.getInstance().getPhones()) {
                // Matches by exact text, e.g. "+447911" equals a stored "+447911". currentPhone
                // becomes the object Profile returned, so later setAccepted acts on that object.
                if (currentPhone.getText().equals(phone.getText())) {
                    currentPhone = phone;
                    phoneLabel.setText(String.format(getResources().getString(R.string.verify_phone_intro), currentPhone.getText()));
                    // Leaves the user on this screen to enter the code for the matched phone.
                    return;
                }
            }

            // No stored phone matches the current text, so the dialog leads to the add-contact
            // screen.
            showErrorAlertDialog(
                    getResources().getString(R.string.confirm_no_phone_message),
                    (dialog, which) -> goToStartScreenOnDismiss(),
                    null
            );
        }
    }

    /**
     * Check if the input is a valid code
     * @return true if valid, false if invalid
     */
    private boolean isPhoneValid() {
        String phone = phoneInput.getText().toString().trim();

        // A failed check clears the field and shows the invalid-code message.
        if (!InputValidator.isSixDigits(phone)) {
            phoneInput.setText("");
            showErrorAlertDialog(getResources().getString(R.string.edit_phone_invalid_code));
            return false;
        }

        return true;
    }

    /**
     * Hide keyboard and request a new code for the current phone
     */
    private void onVerifyClicked() {
        hideSoftKeyboard();

        verifyPhone();
    }

    /**
     * Hide keyboard and check and activate the input code
     */
    private void submitPhone() {
        hideSoftKeyboard();

        // The code is sent only if it passes the six-digit check.
        if (isPhoneValid()) {
            sendVerificationCode();
        }
    }

    /**
     * Show info dialog
     */
    private void infoButtonClicked() {
        showInfoAlertDialog(R.string.phone_verify_title, R.string.verify_phone_instructions);
    }

    /**
     * Hide keyboard and show the change phone dialog
     */
    private void changePhone() {
        hideSoftKeyboard();
        showChangePhoneDialog();
    }

    /**
     * Modal dialog to enter a new phone number
     */
    private void showChangePhoneDialog() {
        // Builds a dialog row with a '+' label beside an input limited to 120 characters, using
        // the phone keyboard.
        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        TextView plus = new TextView(getActivity());
        plus.setText("+");
        plus.setTextColor(ContextCompat.getColor(getActivity(), R.color.secondary));

        final StagSansEditText phone = new StagSansEditText(getActivity());
        phone.setFilters(new InputFilter[] {new InputFilter.LengthFilter(120)});
        phone.setHint(R.string.edit_phone_hint);
        phone.setSingleLine();
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        phone.setLayoutParams(new DrawerLayout.LayoutParams(DrawerLayout.LayoutParams.MATCH_PARENT, DrawerLayout.LayoutParams.WRAP_CONTENT));
        // The input is prefilled with the dial code when one exists, and the cursor is put at the
        // end.
        if (!Profile.getInstance().getScanResult().getCountry().getDialCode().isEmpty()) {
            phone.setText(Profile.getInstance().getScanResult().getCountry().getDialCode());
        }
        phone.setSelection(phone.getText().length());

        linearLayout.addView(plus);
        linearLayout.addView(phone);

        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle(getResources().getString(R.string.phone_verify_title));
        alertDialog.setMessage(getResources().getString(R.string.dialog_enter_phone_description));
        // Both buttons dismiss the dialog on click, as AlertDialog buttons do, so an invalid
        // number is reported after the dialog closes.
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.confirm), (dialog, which) -> onAddPhoneConfirmed(phone, dialog, which));
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.cancel), (dialog, which) -> dismissDialog(alertDialog, dialog, which));
        // 20 dp in pixels, e.g. density 2.0 gives 40 px of left and right padding.
        int spacing = (int)(20 * getResources().getDisplayMetrics().density);
        alertDialog.setView(linearLayout, spacing, 0, spacing, 0);
        alertDialog.show();
        lastShownAlertDialog = alertDialog;
    }

    /**
     * Cancel dialog
     * @param alertDialog current dialog
     * @param dialog dialog
     * @param which code
     */
    private static void dismissDialog(AlertDialog alertDialog, DialogInterface dialog, int which) {
        // Dismisses the dialog the cancel button belongs to.
        alertDialog.dismiss();
    }

    /**
     * Confirm adding new phone
     * @param phone phone control
     * @param dialog dialog
     * @param which code
     */
    private void onAddPhoneConfirmed(StagSansEditText phone, DialogInterface dialog, int which) {
        hideSoftKeyboard();

        // Same normalisation as the entry screen, e.g. prefix "1" and "+10555123" become
        // "10555123", then "0555123", then "555123", then "1555123"; only one leading zero is
        // dropped.
        String micro = phone.getText().toString().trim();
        String prefix = Profile.getInstance().getScanResult().getCountry().getDialCode();
        micro = micro.replace("+", "");
        if (!prefix.isEmpty() && micro.startsWith(prefix)) {
            micro = micro.substring(prefix.length());
            if (micro.startsWith("0")) {
                micro = micro.substring(1);
            }
            micro = String.format("%s%s", prefix, micro);
        }

        // On failure the number is not sent and this screen keeps its current phone.
        if (!InputValidator.isValidNumberNoLeadingZero(micro)) {
            showErrorAlertDialog(getString(R.string.contact_modal_number));
        } else {
            addPhone(micro);
        }
    }

    /**
     * Send add phone request
     * @param phone new phone number
     */
    private void addPhone(String phone) {
        // '+' is restored, and that same string is stored in Profile on success.
        String newPhone = String.format("+%s", phone);

        LoadingDialogHolder.getInstance().show();

        ApiClient.getInstance(getActivity()).addPhone(newPhone, response -> handleAddPhoneResponse(newPhone, response));
    }

    /**
     * Inspect add phone response
     * @param phone used phone
     * @param response received results
     */
    private void handleAddPhoneResponse(String phone, ApiResponse response) {
        LoadingDialogHolder.getInstance().hide();

        if (response.getCode() == ApiResponse.ResponseCode.CODE204) {
            // The profile only gets the number after the server accepts it with 204.
            Profile.getInstance().addPhoneText(phone);
            // Assumes addPhoneText appends, so the new number is the last phone.
            currentPhone = Profile.getInstance().getPhones().get(Profile.getInstance().getPhones().size() - 1);
            // The label shows the new number, and the confirmation uses the error dialog.
            phoneLabel.setText(String.format(getResources().getString(R.string.verify_phone_intro), currentPhone.getText()));
            showErrorAlertDialog(getResources().getString(R.string.phone_changed));
        } else if (response.getCode() == ApiResponse.ResponseCode.CODE435) {
            // 435 reports the number as taken.
            showErrorAlertDialog(getResources().getString(R.string.register_phone_error_taken));
        } else {
            handleServerErrorCode(response.getCode(), false);
        }

    }

    /**
     * Request a new verification code for the current phone
     */
    private void verifyPhone() {
        LoadingDialogHolder.getInstance().show();

        // The resend targets currentPhone's text, which may have been replaced by navigateNext or
        // the change dialog.
        ApiClient.getInstance(getActivity()).resendPhoneCode(currentPhone.getText(), response -> handleVerifyPhoneResponse(response));
    }

    /**
     * Inspect result of requesting a new code
     * @param response received result
     */
    private void handleVerifyPhoneResponse(ApiResponse response) {
        LoadingDialogHolder.getInstance().hide();

        if (response.getCode() == ApiResponse.ResponseCode.CODE204) {
            // A successful resend clears any typed code.
            phoneInput.setText("");
            showErrorAlertDialog(getResources().getString(R.string.verify_phone_resend));
        } else if (response.getCode() == ApiResponse.ResponseCode.CODE437) {
            // On 437 the phone is removed from the profile, and confirming the dialog opens the
            // add-contact screen.
            Profile.getInstance().removePhone(currentPhone);
            showErrorAlertDialog(getString(R.string.confirm_no_phone_message), (dialog, which) -> goToStartScreenOnReject(), null);
        } else if (response.getCode() == ApiResponse.ResponseCode.CODE477) {
            // 477 shows the wait message.
            showErrorAlertDialog(getResources().getString(R.string.verify_phone_wait));
        } else {
            handleServerErrorCode(response.getCode(), false);
        }
    }

    /**
     * Move to the add contact screen
     */
    private void goToStartScreenOnReject() {
        // Opens AddContactFragment in phone mode with return-to-home through
        // addFragmentAndClearBackstack.
        AddContactFragment fragment = new AddContactFragment();
        fragment.setReturnToHome(true);
        fragment.setPhoneMode(true);

        addFragmentAndClearBackstack(fragment);
    }

    /**
     * Move to the add contact screen
     */
    private void goToStartScreenOnDismiss() {
        // Opens the same phone-mode add-contact screen when no stored phone matches currentPhone.
        AddContactFragment fragment = new AddContactFragment();
        fragment.setReturnToHome(true);
        fragment.setPhoneMode(true);

        addFragmentAndClearBackstack(fragment);
    }

    /**
     * Send activation request for the phone
     */
    private void sendVerificationCode() {
        LoadingDialogHolder.getInstance().show();

        // Sends the phone text and the trimmed code; handleVerifyCodeResponse handles the reply.
        ApiClient.getInstance(getActivity()).activatePhone(currentPhone.getText(), phoneInput.getText().toString().trim(), response -> handleVerifyCodeResponse(response));
    }

    /**
     * Move to the add contact screen
     */
    private void goToStartScreenOnNoPhone() {
        // Opens the phone-mode add-contact screen when the profile has no phones.
        AddContactFragment fragment = new AddContactFragment();
        fragment.setReturnToHome(true);
        fragment.setPhoneMode(true);

        addFragmentAndClearBackstack(fragment);
    }

    /**
     * Inspect activation results
     * @param response received results
     */
    private void handleVerifyCodeResponse(ApiResponse response) {
        LoadingDialogHolder.getInstance().hide();

        if (response.getCode() == ApiResponse.ResponseCode.CODE204) {
            // Marks the currentPhone object as accepted; after navigateNext matched it, that is
            // the object Profile returned.
            currentPhone.setAccepted(true);
            // The non-registration branch casts the activity to HomeActivity, so it needs that
            // host. The verification warning shows only when showDeviceWarning returns false.
            if (newRegistration) {
                // move to final screen
                addFragment(new RegistrationSuccessFragment(), true);
            } else {
                // move to home
                addFragmentAndClearBackstack(new HomeFragment());
                // check for all warnings
                if (!((HomeActivity) getActivity()).showDeviceWarning()) {
                    ((HomeActivity) getActivity()).showVerificationWarning();
                }
            }
        } else if (response.getCode() == ApiResponse.ResponseCode.CODE432) {
            // 432 means a wrong code: the field is cleared for another try.
            phoneInput.setText("");
            showErrorAlertDialog(getResources().getString(R.string.edit_phone_invalid_code));
        } else if (response.getCode() == ApiResponse.ResponseCode.CODE437) {
            // On 437 the phone is removed, and onPhoneLimitConfirmed runs when the dialog is
            // confirmed.
            Profile.getInstance().removePhone(currentPhone);
            showErrorAlertDialog(getString(R.string.register_phone_error_exceeded), (dialog, which) -> onPhoneLimitConfirmed(dialog, which), null);
        } else if (response.getCode() == ApiResponse.ResponseCode.CODE448) {
            // 448 clears the field and shows the expired message.
            phoneInput.setText("");
            showErrorAlertDialog(getResources().getString(R.string.verify_phone_expired));
        } else {
            handleServerErrorCode(response.getCode(), false);
        }
    }

    /**
     * Move to next page
     * @param dialog dialog
     * @param which code
     */
    private void onPhoneLimitConfirmed(DialogInterface dialog, int which) {
        // Chooses where to go after the limit dialog: in the registration back to its phone entry
        // (the home screens below need HomeActivity), to add a phone if none is left, to the
        // phones list when opened from settings, and otherwise one step back.
        if (newRegistration) {
            getActivity().getSupportFragmentManager().popBackStack();
        } else if (Profile.getInstance().getPhones().size() < 1) {
            // Reached only after removePhone in handleVerifyCodeResponse, so this covers removing
            // the last phone.
            AddContactFragment fragment = new AddContactFragment();
            fragment.setReturnToHome(true);
            fragment.setPhoneMode(true);

            addFragmentAndClearBackstack(fragment);
        } else if (fromSettings) {
            // Opens PhonesFragment with setFromOnboarding(true) through
            // addFragmentAndClearBackstack.
            PhonesFragment fragment = new PhonesFragment();
            fragment.setFromOnboarding(true);

            addFragmentAndClearBackstack(fragment);
        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }
}
