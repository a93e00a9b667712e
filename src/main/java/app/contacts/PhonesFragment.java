package app.contacts;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalnevel.app.R;

import app.adapters.ContactsAdapter;
import app.chat.ChatInitializer;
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
 * Lists the user's phone contacts and, once the user is verified, routes to phone details, the
 * add-contact screen or home depending on the contact list.
 */
public class PhonesFragment extends BaseFragment {
    private ContactsAdapter phonesAdapter;
    private boolean fromOnboarding;

    /**
     * With no contacts the add-phone screen replaces the backstack; with one unaccepted contact
     * its details open; with several the list is refreshed in place. Any accepted contact goes
     * home, syncing first if the plan list is still empty.
     */
    private void navigateToNextScreen() {
        //if the user added a phone contact
        if (User.getInstance().getContacts().size() >= 1) {
            //phone already accepted
            for (Agreement phone : User.getInstance().getContacts())
                if (phone.isAccepted()) {
                    //login user if the plans are not loaded yet
                    if (LanguageRegistry.getInstance().getItems().isEmpty()) {
                        // The plan list is empty here, so a full login sync fills it and its
                        // handler goes home; returning keeps the rest of this method from running.
                        requestSync();
                        return;
                    }

                    goToHomeActivity();
                    return;
                }

            //decide where to go
            if (User.getInstance().getContacts().size() == 1) {
                PhoneDetailFragment phoneDetailFragment = new PhoneDetailFragment();
                phoneDetailFragment.setFromSettings(false);
                phoneDetailFragment.setCurrentPhone(User.getInstance().getContacts().get(0));
                addFragment(phoneDetailFragment);
            } else {
                // Rebinds the adapter to the current contact list so contacts replaced by a
                // profile reload show up.
                phonesAdapter.setItems(User.getInstance().getContacts());
            }
        } else {
            //show the add phone screen
            AddContactFragment addContactFragment = new AddContactFragment();
            addContactFragment.setPhoneMode(true);
            // Together with the cleared backstack, the add screen becomes the root and cannot be
            // left with back.
            addContactFragment.setReturnToHome(true);
            //clear backstack
            addFragmentAndClearBackstack(addContactFragment);
        }
    }

    /**
     * Handles the login sync: the dialog is hidden first so it closes on both success and error
     * paths.
     */
    private void handleSyncResponse(app.model.ApiResponse response) {
        LoadingDialogHolder.getInstance().hide();

        if (response.getCode() == app.model.ApiResponse.ResponseCode.CODE200) {
            // The server user replaces the local singleton before the catalogs load, so later
            // steps read the synced values.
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

            // The initial certificate is sent only when a second side exists and the profile has
            // not been shown yet.
            if (User.getInstance().hasSecondSide() && !User.getInstance().isProfileShown())
                JalnevelClient.getInstance(getActivity()).sendInitialCertificate();

            goToHomeActivity();
        } else {
            // The false flag differs from the profile reload path, which passes true.
            handleServerErrorCode(response.getCode(), false);
        }
    }

    private void onPhoneItemClick(AdapterView parent, View view, int position, long id) {
        //open selected phone details
        openPhoneDetails(position);
    }

    /**
     * Copies the reloaded profile into the singleton field by field, then reroutes with the new
     * contact list.
     */
    private void handleUserResponse(app.model.ApiResponse response) {
        LoadingDialogHolder.getInstance().hide();

        if (response.getCode() == app.model.ApiResponse.ResponseCode.CODE200) {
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

            // Both branches end with the server value, so a null expiry date clears the stored
            // one.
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
            navigateToNextScreen();
        } else {
            handleServerErrorCode(response.getCode(), true);
        }
    }

    /**
     * The index comes from the list position, which matches the contact list the adapter was built
     * from.
     */
    private void openPhoneDetails(int index) {
        PhoneDetailFragment phoneDetailFragment = new PhoneDetailFragment();
        phoneDetailFragment.setFromSettings(false);
        phoneDetailFragment.setCurrentPhone(User.getInstance().getContacts().get(index));
        addFragment(phoneDetailFragment);
    }

    private void requestSync() {
        LoadingDialogHolder.getInstance().show();
        JalnevelClient.getInstance(getActivity()).loginUser(response -> handleSyncResponse(response));
    }

    private void loadUserProfile() {
        //request current profile from server
        LoadingDialogHolder.getInstance().show();

        JalnevelClient.getInstance(getActivity()).getUser(response -> handleUserResponse(response));
    }

    /**
     * Left empty so back does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The screen code is set before super.onCreate, which may read it.
        setCurrentScreenCode("PhonesScreen");
        super.onCreate(savedInstanceState);

        // fromOnboarding must be set before the fragment is created for this to take effect.
        if (fromOnboarding)
            backPressedOverridden = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_phones, container, false);

        setActionBarTitle(getResources().getString(R.string.phones_header));

        //update visibility of actionbar
        ((ToggleListener) getActivity()).onToggled(false);

        phonesAdapter = new ContactsAdapter(getActivity(), User.getInstance().getContacts(), true, null);

        ListView phonesLv = (ListView) view.findViewById(R.id.phones_lv);
        phonesLv.setAdapter(phonesAdapter);

        phonesLv.setOnItemClickListener((parent, view1, position, id) -> onPhoneItemClick(parent, view1, position, id));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Unverified users stay on the list without being rerouted.
        if (User.getInstance().isVerified())
            navigateToNextScreen();
    }

    /**
     * Reloads the profile 200 ms later, and only for verified users.
     */
    public void refreshAfterDelay() {
        //request current profile from server after a short delay
        if (User.getInstance().isVerified())
            new Handler().postDelayed(() -> loadUserProfile(), 200);
    }

    public void setFromOnboarding(boolean fromOnboarding) {
        this.fromOnboarding = fromOnboarding;
    }
}
