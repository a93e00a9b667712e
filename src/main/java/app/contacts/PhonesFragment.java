/*
 * Lists the user's phone contacts from the Profile singleton and routes a verified user on each
 * resume. Routing: an accepted phone leads home, after a login sync when LanguageRegistry is
 * empty; a single unaccepted phone opens its verification screen; several unaccepted phones are
 * shown in the list; none opens AddContactFragment in phone mode with the back stack cleared.
 * Tapping a row opens verification for that phone by position. refreshAfterDelay fetches the user
 * and then reruns the same routing; setFromOnboarding must be called before onCreate.
 */
package app.contacts;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalnevel.app.R;

import app.adapters.RemovableItemAdapter;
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

public class PhonesFragment extends BaseFragment {
    /**
     * Created in onCreateView; navigateToNextScreen calls setItems on it, so routing needs the
     * view to exist first.
     */
    private RemovableItemAdapter phonesAdapter;
    /**
     * Read only in onCreate, so it must be set before the fragment is created.
     */
    private boolean fromOnboarding;

    /**
     * Unlike AddContactFragment.navigateAfterAdd, the single-phone case keeps the back stack and
     * sets fromSettings false. An empty list opens the add screen with returnToHome true, and that
     * screen's own routing leaves an empty list on the form.
     */
    private void navigateToNextScreen() {
        //if the user added a phone contact
        if (Profile.getInstance().getPhones().size() >= 1) {
            //phone already accepted
            for (Agreement phone : Profile.getInstance().getPhones())
                if (phone.isAccepted()) {
                    //login user if the plans are not loaded yet
                    if (LanguageRegistry.getInstance().getItems().isEmpty()) {
                        requestSync();
                        return;
                    }

                    goToHomeActivity();
                    return;
                }

            //decide where to go
            if (Profile.getInstance().getPhones().size() == 1) {
                PhoneVerificationFragment phoneDetailFragment = new PhoneVerificationFragment();
                phoneDetailFragment.setFromSettings(false);
                phoneDetailFragment.setCurrentPhone(Profile.getInstance().getPhones().get(0));
                addFragment(phoneDetailFragment);
            } else {
                // With several unaccepted phones the user stays here and the list is refreshed
                // from the Profile.
                phonesAdapter.setItems(Profile.getInstance().getPhones());
            }
        } else {
            //show the add phone screen
            AddContactFragment addContactFragment = new AddContactFragment();
            addContactFragment.setPhoneMode(true);
            addContactFragment.setReturnToHome(true);
            //clear backstack
            addFragmentAndClearBackstack(addContactFragment);
        }
    }

    /**
     * On CODE200 replaces the whole Profile with the login payload, loads countries, languages and
     * plans into their registries, then goes home. The order matters: the country lookup needs the
     * new catalog, and setLanguage reads the language from the updated Profile.
     */
    private void handleSyncResponse(app.model.ApiResponse response) {
        LoadingDialogHolder.getInstance().hide();

        if (response.getCode() == app.model.ApiResponse.ResponseCode.CODE200) {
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
     * Only position is used, as an index into the Profile's phones, so the rows must be in the
     * same order as Profile.getPhones().
     */
    private void onPhoneItemClick(AdapterView parent, View view, int position, long id) {
        //open selected phone details
        openPhoneDetails(position);
    }

    /**
     * Copies the fetched user into the existing Profile field by field, so cached image bytes
     * survive unless their ids changed. It ends in navigateToNextScreen; errors go to
     * handleServerErrorCode with true.
     */
    private void handleUserResponse(app.model.ApiResponse response) {
        LoadingDialogHolder.getInstance().hide();

        if (response.getCode() == app.model.ApiResponse.ResponseCode.CODE200) {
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
            navigateToNextScreen();
        } else {
            handleServerErrorCode(response.getCode(), true);
        }
    }

    /**
     * index must be inside the phones list, or the List.get call throws IndexOutOfBoundsException.
     */
    private void openPhoneDetails(int index) {
        PhoneVerificationFragment phoneDetailFragment = new PhoneVerificationFragment();
        phoneDetailFragment.setFromSettings(false);
        phoneDetailFragment.setCurrentPhone(Profile.getInstance().getPhones().get(index));
        addFragment(phoneDetailFragment);
    }

    private void requestSync() {
        LoadingDialogHolder.getInstance().show();
        // The full login sync runs only when an accepted phone exists but LanguageRegistry is
        // empty; handleSyncResponse hides the dialog.
        ApiClient.getInstance(getActivity()).loginUser(response -> handleSyncResponse(response));
    }

    private void loadUserProfile() {
        //request current profile from server
        LoadingDialogHolder.getInstance().show();

        // The response goes to handleUserResponse, which ends in navigateToNextScreen.
        ApiClient.getInstance(getActivity()).getUser(response -> handleUserResponse(response));
    }

    /**
     * The empty override does nothing on back itself; onCreate sets backPressedOverridden only
     * when fromOnboarding is true.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setCurrentScreenCode("PhonesScreen");
        super.onCreate(savedInstanceState);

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

        // The adapter starts from the Profile's phones at view creation; navigateToNextScreen
        // later passes it the current list through setItems.
        phonesAdapter = new RemovableItemAdapter(getActivity(), Profile.getInstance().getPhones(), true, null);

        ListView phonesLv = (ListView) view.findViewById(R.id.phones_lv);
        phonesLv.setAdapter(phonesAdapter);

        phonesLv.setOnItemClickListener((parent, view1, position, id) -> onPhoneItemClick(parent, view1, position, id));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume of a verified user whatever fromOnboarding is, so an accepted phone
        // sends the user home from this screen.
        if (Profile.getInstance().isVerified())
            navigateToNextScreen();
    }

    /**
     * Only for verified users: after 200 ms loadUserProfile runs on the Looper of the thread that
     * created the Handler.
     */
    public void refreshAfterDelay() {
        //request current profile from server after a short delay
        if (Profile.getInstance().isVerified())
            new Handler().postDelayed(() -> loadUserProfile(), 200);
    }

    public void setFromOnboarding(boolean fromOnboarding) {
        this.fromOnboarding = fromOnboarding;
    }
}
