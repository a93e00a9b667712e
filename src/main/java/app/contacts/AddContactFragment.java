/*
 * Collects one e-mail address or one phone number, chosen by phoneMode, validates it and sends it
 * to the server through ApiClient. On success the new unverified contact is added to the shared
 * Profile singleton and the user moves on: to a confirmation screen, or with returnToHome to phone
 * verification. navigateAfterAdd routes a verified user by the Profile's phones: home if any phone
 * is accepted (after a login sync through loadUserData when LanguageRegistry has no items), the
 * verification screen for a single phone, or PhonesFragment for several. refreshAfterDelay reloads
 * the user from the server and then runs the same routing; setPhoneMode and setReturnToHome must
 * be called before onCreate.
 */
package app.contacts;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnevel.app.R;
import com.jalnevel.app.layouts.StagSansTextInputLayout;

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
import app.personalinfo.PhoneVerificationFragment;
import app.screens.BaseFragment;

import java.util.ArrayList;

import me.leolin.shortcutbadger.ShortcutBadger;

public class AddContactFragment extends BaseFragment {
    /**
     * Bound in onCreateView; validateForm and submitEmail read it, so neither may run before the
     * view exists.
     */
    private EditText inputField;
    /**
     * Written by validateForm in phone mode and read by submitPhone, so validation must run first;
     * it holds digits without the plus sign.
     */
    private String phoneNumber;
    /**
     * When true, onCreate sets backPressedOverridden, onResume routes verified users, and a
     * successful phone add goes to phone verification with the back stack cleared instead of the
     * confirm screen.
     */
    private boolean returnToHome;
    /**
     * Selects phone or e-mail for the screen texts, the validation rule and the request that is
     * sent.
     */
    private boolean phoneMode;

    /**
     * Shows the loading dialog before the asynchronous request; onEmailAdded hides it whatever
     * code comes back. The trimmed text is the value sent and later stored in the Profile.
     */
    private void submitEmail() {
        String email = inputField.getText().toString().trim();

        LoadingDialogHolder.getInstance().show();

        ApiClient.getInstance(getActivity()).addEmail(email, response -> onEmailAdded(email, response));
    }

    private void submitPhone() {
        // Example: a normalized phoneNumber of 447911 is sent as +447911, and that same
        // plus-prefixed string is stored in the Profile by onPhoneAdded.
        String phone = String.format("+%s", phoneNumber);

        LoadingDialogHolder.getInstance().show();

        ApiClient.getInstance(getActivity()).addPhone(phone, response -> onPhoneAdded(phone, response));
    }

    /**
     * Example traces: phones [A unaccepted, B accepted] finds B and goes home, or syncs first when
     * LanguageRegistry is empty; [A unaccepted] opens verification for A; [A, B] both unaccepted
     * opens PhonesFragment flagged as onboarding; an empty list does nothing and leaves the user
     * on the form.
     */
    private void navigateAfterAdd() {
        //if the user added a phone contact
        if (Profile.getInstance().getPhones().size() >= 1) {
            //go to home if already accepted
            for (Agreement phone : Profile.getInstance().getPhones())
                if (phone.isAccepted()) {
                    //login user if the plans are not available
                    if (LanguageRegistry.getInstance().getItems().isEmpty()) {
                        // The return ends the loop; the move home happens later in onUserSynced
                        // once the login response arrives.
                        loadUserData();
                        return;
                    }

                    goToHomeActivity();
                    return;
                }

            //decide where to go
            if (Profile.getInstance().getPhones().size() == 1) {
                // Reached only when no phone is accepted; both branches clear the back stack, so
                // the user cannot go back to this form.
                PhoneVerificationFragment phoneDetailFragment = new PhoneVerificationFragment();
                phoneDetailFragment.setCurrentPhone(Profile.getInstance().getPhones().get(0));
                phoneDetailFragment.setFromSettings(true);
                addFragmentAndClearBackstack(phoneDetailFragment);
            } else {
                PhonesFragment phonesFragment = new PhonesFragment();
                phonesFragment.setFromOnboarding(true);
                addFragmentAndClearBackstack(phonesFragment);
            }
        }
    }

    /**
     * Hides the loading dialog first so that success and every error path dismiss it.
     */
    private void onEmailAdded(String email, ApiResponse response) {
        LoadingDialogHolder.getInstance().hide();

        if (response.getCode() == ApiResponse.ResponseCode.CODE204) {
            //add the non verified email to the model
            Profile.getInstance().addEmailText(email);

            ContactConfirmFragment contactConfirmFragment = new ContactConfirmFragment();
            // The last e-mail is the one just added by addEmailText.
            contactConfirmFragment.setEmailContact(Profile.getInstance().getEmails().get(Profile.getInstance().getEmails().size() - 1));

            addFragment(contactConfirmFragment);
        } else if (response.getCode() == ApiResponse.ResponseCode.CODE434) {
            //system phone or email
            showErrorAlertDialog(getResources().getString(R.string.system_contact_msg));
        } else {
            // Codes other than CODE204 and CODE434 go to BaseFragment's shared handler.
            handleServerErrorCode(response.getCode(), false);
        }
    }

    /**
     * phone is the plus-prefixed string built in submitPhone, so the Profile stores the number in
     * that form.
     */
    private void onPhoneAdded(String phone, ApiResponse response) {
        LoadingDialogHolder.getInstance().hide();

        if (response.getCode() == ApiResponse.ResponseCode.CODE204) {
            //add the non verified phone to the model
            Profile.getInstance().addPhoneText(phone);

            // With returnToHome the verification screen opens for the phone at index 0 of the
            // Profile's list, and the back stack is cleared.
            if (returnToHome) { //show phone details
                PhoneVerificationFragment phoneDetailFragment = new PhoneVerificationFragment();
                phoneDetailFragment.setCurrentPhone(Profile.getInstance().getPhones().get(0));
                phoneDetailFragment.setFromSettings(true);
                addFragmentAndClearBackstack(phoneDetailFragment);
            } else { //go to confirm
                ContactConfirmFragment contactConfirmFragment = new ContactConfirmFragment();
                // The last phone is the one just added by addPhoneText.
                contactConfirmFragment.setPhoneContact(Profile.getInstance().getPhones().get(Profile.getInstance().getPhones().size() - 1));

                addFragment(contactConfirmFragment);
            }
        } else if (response.getCode() == ApiResponse.ResponseCode.CODE435) {
            //system phone or email
            showErrorAlertDialog(getResources().getString(R.string.system_phone_msg));
        } else {
            handleServerErrorCode(response.getCode(), false);
        }
    }

    /**
     * Nothing is sent when validation fails, since validateForm has already shown the error
     * dialog; in phone mode validation also fills phoneNumber, which submitPhone needs.
     */
    private void addButtonClicked() {
        if (validateForm()) {
            if (phoneMode)
                submitPhone();
            else
                submitEmail();
        }
    }

    /**
     * On CODE200 replaces the whole Profile with the login payload, loads countries, languages and
     * plans into their registries, then goes home. The order matters: the country lookup needs the
     * new country list, and setLanguage reads the language from the already updated Profile.
     */
    private void onUserSynced(ApiResponse response) {
        LoadingDialogHolder.getInstance().hide();

        if (response.getCode() == ApiResponse.ResponseCode.CODE200) {
            // The casts rely on each payload key holding the expected type; a value of the wrong
            // class makes the cast throw ClassCastException.
            Profile.getInstance().copyFrom((Profile) response.getData().get("user"));

            CountryCatalog.getInstance().setCountries((ArrayList<CountryState>) response.getData().get("countries"));
            LanguageManager.getInstance().setLanguages((ArrayList) response.getData().get("languages"));
            LanguageRegistry.getInstance().setItems((ArrayList) response.getData().get("plans"));

            //refresh scan result country from the loaded countries
            CountryState country = CountryCatalog.getInstance().findCountryByCode(Profile.getInstance().getScanResult().getCountry());
            // Swaps the scan result's country for the matching entry from the freshly loaded
            // catalog.
            Profile.getInstance().setScanResult(country);

            //update refresh time
            AppSettings.getInstance().setCertificateRefreshTime(System.currentTimeMillis());
            AppSettings.getInstance().setDocumentRefreshTime(System.currentTimeMillis());

            LanguageManager.getInstance().setLanguage(getActivity(), Profile.getInstance().getLanguage());
            // The app icon badge shows the incomplete-result count of the new Profile.
            ShortcutBadger.applyCount(getActivity(), Profile.getInstance().countIncompleteResults());

            // The initial certificate is sent only when the profile has a second side and
            // isProfileShown is false; goToHomeActivity follows without waiting on any callback
            // from that request.
            if (Profile.getInstance().hasSecondSide() && !Profile.getInstance().isProfileShown())
                ApiClient.getInstance(getActivity()).sendInitialCertificate();

            goToHomeActivity();
        } else {
            handleServerErrorCode(response.getCode(), false);
        }
    }

    /**
     * Copies the fetched user into the existing Profile field by field instead of replacing it, so
     * cached image bytes are kept unless their ids changed. It ends in navigateAfterAdd, so a
     * refresh can move the user on; errors go to handleServerErrorCode with true.
     */
    private void updateCurrentUser(ApiResponse response) {
        LoadingDialogHolder.getInstance().hide();

        if (response.getCode() == ApiResponse.ResponseCode.CODE200) {
            Profile tmp = (Profile) response.getData().get("user");

            Profile.getInstance().setFirstName(tmp.getFirstName());
            Profile.getInstance().setMiddleName(tmp.getMiddleName());
            Profile.getInstance().setLastName(tmp.getLastName());
            Profile.getInstance().setLatinLastName(tmp.getLatinLastName());
            Profile.getInstance().setLatinMiddleName(tmp.getLatinMiddleName());
            Profile.getInstance().setLatinFirstName(tmp.getLatinFirstName());
            Profile.getInstance().setCitizenship(tmp.getCitizenship());
            Profile.getInstance().setNationality(tmp.getNationality());
            Profile.getInstance().setBirthCountry(tmp.getBirthCountry());
            Profile.getInstance().setNativeCountry(tmp.getNativeCountry());
            Profile.getInstance().setAddress(tmp.getAddress());
            Profile.getInstance().setPhone(tmp.getPhone());
            Profile.getInstance().setExpiryDateText(tmp.getExpiryDateText());
            Profile.getInstance().setCity(tmp.getCity());
            Profile.getInstance().setStreet(tmp.getStreet());
            Profile.getInstance().setRegion(tmp.getRegion());
            Profile.getInstance().setZipCode(tmp.getZipCode());
            Profile.getInstance().setSex(tmp.getSex());
            Profile.getInstance().setAlias(tmp.getAlias());
            Profile.getInstance().setIssueDate(tmp.getIssueDate());
            Profile.getInstance().setDocumentType(tmp.getDocumentType());
            Profile.getInstance().setIssuedBy(tmp.getIssuedBy());

            if (tmp.getExpiryDate() != null)
                Profile.getInstance().setExpiryDate(tmp.getExpiryDate());
            else
                Profile.getInstance().setExpiryDate(null);

            Profile.getInstance().setBirthDate(tmp.getBirthDate());
            Profile.getInstance().setExtra(tmp.getExtra());
            Profile.getInstance().setPictureSource(tmp.getPictureSource());
            Profile.getInstance().setPhones(tmp.getPhones());
            Profile.getInstance().setEmails(tmp.getEmails());

            Profile.getInstance().setPhotoTaken(tmp.isPhotoTaken());
            Profile.getInstance().setHasBackSide(tmp.hasBackSide());
            Profile.getInstance().setHasProfile(tmp.isProfileShown());
            Profile.getInstance().setHasSecondSide(tmp.hasSecondSide());

            //invalidate signature bitmap when its id changed
            if (Profile.getInstance().getProfileImageId() != tmp.getProfileImageId()) {
                Profile.getInstance().setProfileImageId(tmp.getProfileImageId());
                Profile.getInstance().setPortraitImage(null);
            }

            //invalidate front side image when its id changed
            if (Profile.getInstance().getFrontImageId() != tmp.getFrontImageId()) {
                // Example: a cached front id of 7 and a server id of 9 store 9 and clear the front
                // image bytes to null; equal ids keep the cached bytes.
                Profile.getInstance().setFrontImageId(tmp.getFrontImageId());
                Profile.getInstance().setFrontImage(null);
            }

            //invalidate back side image when its id changed
            if (Profile.getInstance().getBackImageId() != tmp.getBackImageId()) {
                Profile.getInstance().setBackImageId(tmp.getBackImageId());
                Profile.getInstance().setBackImage(null);
            }

            // Runs after setPhones so routing sees the server's phones.
            navigateAfterAdd();
        } else {
            handleServerErrorCode(response.getCode(), true);
        }
    }

    /**
     * Runs the login request, which returns user, countries, languages and plans together;
     * navigateAfterAdd uses it when an accepted phone exists but LanguageRegistry is empty.
     */
    private void loadUserData() {
        //sync user data
        LoadingDialogHolder.getInstance().show();
        ApiClient.getInstance(getActivity()).loginUser(response -> onUserSynced(response));
    }

    /**
     * Fetches only the user; updateCurrentUser handles the response and ends in navigateAfterAdd.
     */
    private void reloadProfile() {
        LoadingDialogHolder.getInstance().show();

        ApiClient.getInstance(getActivity()).getUser(response -> updateCurrentUser(response));
    }

    /**
     * Example with dial code 44: input +4407911 loses the plus to give 4407911, starts with 44,
     * leaves 07911, drops one zero to 7911 and becomes 447911. Input without the dial code, such
     * as 07911, is not changed, and only one leading zero is ever removed.
     */
    private boolean validateForm() {
        if (phoneMode) {
            phoneNumber = inputField.getText().toString().trim();
            //dial code of the scanned country
            String dialCode = Profile.getInstance().getScanResult().getCountry().getDialCode();
            // replace removes every plus sign in the text, not only a leading one.
            phoneNumber = phoneNumber.replace("+", "");//remove prefix if exists

            //remove dial code from phone if exists
            if (!dialCode.isEmpty() && phoneNumber.startsWith(dialCode)) {
                phoneNumber = phoneNumber.substring(dialCode.length());

                //remove leading 0
                if (phoneNumber.startsWith("0"))
                    phoneNumber = phoneNumber.substring(1);

                //add dial code
                phoneNumber = String.format("%s%s", dialCode, phoneNumber);
            }

            // The check runs on the normalized number, not on the text as typed.
            if (!InputValidator.isValidNumberNoLeadingZero(phoneNumber)) {
                showErrorAlertDialog(getResources().getString(R.string.invalid_phone));
                return false;
            }
        } else if (!InputValidator.isValidEmail(inputField.getText().toString())) {
            showErrorAlertDialog(getResources().getString(R.string.invalid_email));
            return false;
        }

        return true;
    }

    /**
     * The empty override does nothing on back itself; onCreate sets backPressedOverridden only
     * when returnToHome is true.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Only for verified users: after 200 ms reloadProfile runs on the Looper of the thread that
     * created the Handler.
     */
    public void refreshAfterDelay() {
        //request current profile from server after a short delay
        if (Profile.getInstance().isVerified())
            new Handler().postDelayed(() -> reloadProfile(), 200);
    }

    public void setReturnToHome(boolean returnToHome) {
        this.returnToHome = returnToHome;
    }

    public void setPhoneMode(boolean phoneMode) {
        this.phoneMode = phoneMode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The screen code is set before super.onCreate so it is already in place when the base
        // class's onCreate runs.
        setCurrentScreenCode("AddContactScreen");
        super.onCreate(savedInstanceState);

        // returnToHome must be set before the fragment is created or this flag is never raised.
        if (returnToHome)
            backPressedOverridden = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_add_contact, container, false);

        TextView header = (TextView) view.findViewById(R.id.header_tv);
        TextView message = (TextView) view.findViewById(R.id.contact_message_tv);
        // Bound here so that validateForm and submitEmail have a field to read once the add button
        // is clicked.
        inputField = (EditText) view.findViewById(R.id.input_et);
        Button addBtn = (Button) view.findViewById(R.id.add_btn);
        StagSansTextInputLayout inputLayout = (StagSansTextInputLayout) view.findViewById(R.id.input_lay);

        //update visibility of actionbar
        ((ToggleListener) getActivity()).onToggled(false);

        // The dial code is prefilled only into an empty field, e.g. 44, so the user types the
        // rest; validateForm then handles a number that starts with that code.
        if (phoneMode) {
            if (inputField.getText().toString().isEmpty())
                if (!Profile.getInstance().getScanResult().getCountry().getDialCode().isEmpty())
                    inputField.setText(Profile.getInstance().getScanResult().getCountry().getDialCode());

            setActionBarTitle(getResources().getString(R.string.contact_phone_title));
            header.setText(R.string.contact_phone_header);
            inputLayout.setHint(getString(R.string.phone_hint));
        } else {
            setActionBarTitle(getResources().getString(R.string.contact_email_title));
            header.setText(R.string.contact_email_header);
            inputLayout.setHint(getString(R.string.email_hint));
            // Only e-mail mode clears the message; phone mode keeps the layout's text.
            message.setText("");
        }

        addBtn.setOnClickListener(clicked -> addButtonClicked());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Unverified users stay on the form without being rerouted. So does the add screen opened
        // from the profile (returnToHome false): the onboarding routing would take it home at once.
        if (returnToHome && Profile.getInstance().isVerified())
            navigateAfterAdd();
    }
}
