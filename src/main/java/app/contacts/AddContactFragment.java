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

import app.chat.ChatInitializer;
import app.format.InputValidator;
import app.listeners.ToggleListener;
import app.locale.AppSettings;
import app.locale.CountryCatalog;
import app.locale.JalnevelClient;
import app.locale.LanguageManager;
import app.locale.LanguageRegistry;
import app.locale.LoadingDialogHolder;
import app.model.Agreement;
import app.model.ApiResponse;
import app.model.CountryState;
import app.model.User;
import app.personalinfo.PhoneDetailFragment;
import app.screens.BaseFragment;

import java.util.ArrayList;

/**
 * Adds a phone (phoneMode) or an email contact, then routes based on the user's contacts.
 */
public class AddContactFragment extends BaseFragment {
    private EditText inputField;
    private String phoneNumber;
    private boolean returnToHome;
    private boolean phoneMode;

    /**
     * The trimmed text is sent and also passed to the callback so it can be added to the model on
     * success.
     */
    private void submitEmail() {
        String email = inputField.getText().toString().trim();

        LoadingDialogHolder.getInstance().show();

        JalnevelClient.getInstance(getActivity()).addEmail(email, response -> onEmailAdded(email, response));
    }

    private void submitPhone() {
        // phoneNumber has no plus sign after validateForm, so it is added back here.
        String phone = String.format("+%s", phoneNumber);

        LoadingDialogHolder.getInstance().show();

        JalnevelClient.getInstance(getActivity()).addPhone(phone, response -> onPhoneAdded(phone, response));
    }

    /**
     * Like the list screen's routing, but with no contacts it does nothing, and list or details
     * replace the backstack.
     */
    private void navigateAfterAdd() {
        //if the user added a phone contact
        if (User.getInstance().getContacts().size() >= 1) {
            //go to home if already accepted
            for (Agreement phone : User.getInstance().getContacts())
                if (phone.isAccepted()) {
                    //login user if the plans are not available
                    if (LanguageRegistry.getInstance() == null) {
                        loadUserData();
                        return;
                    }

                    goToHomeActivity();
                    return;
                }

            //decide where to go
            if (User.getInstance().getContacts().size() == 1) {
                PhoneDetailFragment phoneDetailFragment = new PhoneDetailFragment();
                phoneDetailFragment.setCurrentPhone(User.getInstance().getContacts().get(0));
                phoneDetailFragment.setFromSettings(true);
                // The true flag marks details opened from this flow, unlike the list screen's
                // false.
                addFragmentAndClearBackstack(phoneDetailFragment);
            } else {
                PhonesFragment phonesFragment = new PhonesFragment();
                phonesFragment.setFromOnboarding(true);
                addFragmentAndClearBackstack(phonesFragment);
            }
        }
    }

    private void onEmailAdded(String email, ApiResponse response) {
        LoadingDialogHolder.getInstance().hide();

        // 204 means the email was accepted but is not verified yet.
        if (response.getCode() == ApiResponse.ResponseCode.CODE204) {
            //add the non verified email to the model
            User.getInstance().addOptionText(email);

            ContactConfirmFragment contactConfirmFragment = new ContactConfirmFragment();
            // The last option is the email just added by addOptionText.
            contactConfirmFragment.setPhoneContact(User.getInstance().getOptions().get(User.getInstance().getOptions().size() - 1));

            addFragment(contactConfirmFragment);
        } else if (response.getCode() == ApiResponse.ResponseCode.CODE434) {
            //system phone or email
            showErrorAlertDialog(getResources().getString(R.string.system_contact_msg));
        } else {
            handleServerErrorCode(response.getCode(), false);
        }
    }

    private void onPhoneAdded(String phone, ApiResponse response) {
        LoadingDialogHolder.getInstance().hide();

        // 204 means the phone was accepted but is not verified yet.
        if (response.getCode() == ApiResponse.ResponseCode.CODE204) {
            //add the non verified phone to the model
            User.getInstance().addContactText(phone);

            if (returnToHome) { //show phone details
                PhoneDetailFragment phoneDetailFragment = new PhoneDetailFragment();
                // Opens contact 0, which is the new phone only when the list held no phone before.
                phoneDetailFragment.setCurrentPhone(User.getInstance().getContacts().get(0));
                phoneDetailFragment.setFromSettings(true);
                addFragmentAndClearBackstack(phoneDetailFragment);
            } else { //go to confirm
                ContactConfirmFragment contactConfirmFragment = new ContactConfirmFragment();
                // The last contact is the phone just added by addContactText.
                contactConfirmFragment.setEmailContact(User.getInstance().getContacts().get(User.getInstance().getContacts().size() - 1));

                addFragment(contactConfirmFragment);
            }
        } else if (response.getCode() == ApiResponse.ResponseCode.CODE435) {
            //system phone or email
            showErrorAlertDialog(getResources().getString(R.string.system_phone_msg));
        } else {
            handleServerErrorCode(response.getCode(), false);
        }
    }

    private void addButtonClicked() {
        // Nothing is sent unless validation passes; in phone mode validation also leaves the
        // normalized number in phoneNumber.
        if (validateForm()) {
            if (phoneMode)
                submitPhone();
            else
                submitEmail();
        }
    }

    /**
     * Same login sync handling as the list screen; the country lookup must follow setCountries.
     */
    private void onUserSynced(ApiResponse response) {
        LoadingDialogHolder.getInstance().hide();

        if (response.getCode() == ApiResponse.ResponseCode.CODE200) {
            User.getInstance().copyFrom((User) response.getData().get("user"));

            CountryCatalog.getInstance().setCountries((ArrayList<CountryState>) response.getData().get("countries"));
            LanguageManager.getInstance().setLanguages((ArrayList) response.getData().get("languages"));
            LanguageRegistry.getInstance().setItems((ArrayList) response.getData().get("plans"));

            //refresh scan result country from the loaded countries
            CountryState country = CountryCatalog.getInstance().findCountryByCode(User.getInstance().getScanResult().getCountry());
            User.getInstance().setScanResult(country);

            //update refresh time
            AppSettings.getInstance().setCertificateRefreshTime(System.currentTimeMillis());
            AppSettings.getInstance().setDocumentRefreshTime(System.currentTimeMillis());

            LanguageManager.getInstance().setLanguage(getActivity(), User.getInstance().getAttempts());
            ChatInitializer.init(getActivity(), User.getInstance().getCountIncompleteResults());

            if (User.getInstance().hasSecondSide() && !User.getInstance().isProfileShown())
                JalnevelClient.getInstance(getActivity()).sendInitialCertificate();

            goToHomeActivity();
        } else {
            handleServerErrorCode(response.getCode(), false);
        }
    }

    /**
     * Copies the reloaded profile field by field and drops cached images whose ids changed, then
     * reroutes.
     */
    private void updateCurrentUser(ApiResponse response) {
        LoadingDialogHolder.getInstance().hide();

        if (response.getCode() == ApiResponse.ResponseCode.CODE200) {
            User tmp = (User) response.getData().get("user");

            User.getInstance().setFirstName(tmp.getFirstName());
            User.getInstance().setMiddleName(tmp.getMiddleName());
            User.getInstance().setLastName(tmp.getLastName());
            User.getInstance().setLatinLastName(tmp.getLatinLastName());
            User.getInstance().setLatinMiddleName(tmp.getLatinMiddleName());
            User.getInstance().setLatinFirstName(tmp.getLatinFirstName());
            User.getInstance().setCitizenship(tmp.getCitizenshipValue());
            User.getInstance().setNationality(tmp.getNationality());
            User.getInstance().setBirthCountry(tmp.getBirthCountry());
            User.getInstance().setNativeCountry(tmp.getNativeCountry());
            User.getInstance().setAddress(tmp.getAddress());
            User.getInstance().setPhone(tmp.getPhone());
            User.getInstance().setExpiryDateText(tmp.getExpiryDateText());
            User.getInstance().setCity(tmp.getCity());
            User.getInstance().setStreet(tmp.getStreet());
            User.getInstance().setRegion(tmp.getRegion());
            User.getInstance().setZipCode(tmp.getZipCode());
            User.getInstance().setSex(tmp.getSex());
            User.getInstance().setAlias(tmp.getAlias());
            User.getInstance().setIssueDate(tmp.getIssueDate());
            User.getInstance().setDocumentType(tmp.getDocumentType());
            User.getInstance().setIssuedBy(tmp.getIssuedBy());

            if (tmp.getExpiryDate() != null)
                User.getInstance().setExpiryDate(tmp.getExpiryDate());
            else
                User.getInstance().setExpiryDate(null);

            User.getInstance().setBirthDate(tmp.getBirthDate());
            User.getInstance().setExtra(tmp.getExtra());
            User.getInstance().setPictureSource(tmp.getPictureSource());
            User.getInstance().setContacts(tmp.getContacts());
            User.getInstance().setOptions(tmp.getOptions());

            User.getInstance().setPhotoTaken(tmp.isPhotoTaken());
            User.getInstance().setHasBackSide(tmp.hasBackSide());
            User.getInstance().setHasProfile(tmp.isProfileShown());
            User.getInstance().setHasSecondSide(tmp.hasSecondSide());

            //invalidate signature bitmap when its id changed
            if (User.getInstance().getProfileImageId() != tmp.getProfileImageId()) {
                User.getInstance().setProfileImageId(tmp.getProfileImageId());
                User.getInstance().setSignatureImage(null);
            }

            //invalidate front side image when its id changed
            if (User.getInstance().getFrontImageId() != tmp.getFrontImageId()) {
                User.getInstance().setFrontImageId(tmp.getFrontImageId());
                User.getInstance().setFrontImage(null);
            }

            //invalidate back side image when its id changed
            if (User.getInstance().getBackImageId() != tmp.getBackImageId()) {
                User.getInstance().setBackImageId(tmp.getBackImageId());
                User.getInstance().setBackImage(null);
            }

            // Runs after setContacts so routing sees the server's contacts.
            navigateAfterAdd();
        } else {
            handleServerErrorCode(response.getCode(), true);
        }
    }

    private void loadUserData() {
        //sync user data
        LoadingDialogHolder.getInstance().show();
        JalnevelClient.getInstance(getActivity()).loginUser(response -> onUserSynced(response));
    }

    private void reloadProfile() {
        LoadingDialogHolder.getInstance().show();

        JalnevelClient.getInstance(getActivity()).getUser(response -> updateCurrentUser(response));
    }

    /**
     * Normalizes the phone as a side effect. Example with dial code 359: "+359 0888..." trimmed to
     * "3590888..." becomes "359888...". An empty dial code skips stripping.
     */
    private boolean validateForm() {
        if (phoneMode) {
            phoneNumber = inputField.getText().toString().trim();
            //dial code of the scanned country
            String dialCode = User.getInstance().getScanResult().getCountry().getDialCode();
            phoneNumber = phoneNumber.replace("+", "");//remove prefix if exists

            //remove dial code from phone if exists
            if (!dialCode.isEmpty() && phoneNumber.startsWith(dialCode)) {
                // The local part starts right after the dial code; a trunk zero there is dropped
                // before the code is put back.
                phoneNumber = phoneNumber.substring(dialCode.length());

                //remove leading 0
                if (phoneNumber.startsWith("0"))
                    phoneNumber = phoneNumber.substring(1);

                //add dial code
                phoneNumber = String.format("%s%s", dialCode, phoneNumber);
            }

            // Runs on the normalized number, so a leading zero after the dial code no longer fails
            // the check.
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

    @Override
    public void onBackPressed() {
    }

    /**
     * Reloads the profile 200 ms later, and only for verified users.
     */
    public void refreshAfterDelay() {
        //request current profile from server after a short delay
        if (User.getInstance().isVerified())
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
        // The screen code is set before super.onCreate, which may read it.
        setCurrentScreenCode("AddContactScreen");
        super.onCreate(savedInstanceState);

        // returnToHome must be set before the fragment is created for back handling to take
        // effect.
        if (returnToHome)
            backPressedOverridden = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_add_contact, container, false);

        TextView header = (TextView) view.findViewById(R.id.header_tv);
        TextView message = (TextView) view.findViewById(R.id.contact_message_tv);
        inputField = (EditText) view.findViewById(R.id.input_et);
        Button addBtn = (Button) view.findViewById(R.id.add_btn);
        StagSansTextInputLayout inputLayout = (StagSansTextInputLayout) view.findViewById(R.id.input_lay);

        //update visibility of actionbar
        ((ToggleListener) getActivity()).onToggled(false);

        if (phoneMode) {
            // The dial code is prefilled only into an empty field, so typed text survives view
            // recreation.
            if (inputField.getText().toString().isEmpty())
                if (!User.getInstance().getScanResult().getCountry().getDialCode().isEmpty())
                    inputField.setText(User.getInstance().getScanResult().getCountry().getDialCode());

            setActionBarTitle(getResources().getString(R.string.contact_phone_title));
            header.setText(R.string.contact_phone_header);
            inputLayout.setHint(getString(R.string.phone_hint));
        } else {
            setActionBarTitle(getResources().getString(R.string.contact_email_title));
            header.setText(R.string.contact_email_header);
            inputLayout.setHint(getString(R.string.email_hint));
            // In email mode the message text is cleared.
            message.setText("");
        }

        addBtn.setOnClickListener(clicked -> addButtonClicked());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Unverified users stay on the form without being rerouted.
        if (User.getInstance().isVerified())
            navigateAfterAdd();
    }
}
