/*
 * Final registration screen: its one button logs the user in. On a 200 reply it loads the returned
 * user, countries, languages and plans into their shared singletons, then opens the home activity.
 * The steps after login match PhoneVerificationFragment.handleLoginResponse.
 */
package app.personalinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jalnevel.app.R;

import java.util.ArrayList;

import me.leolin.shortcutbadger.ShortcutBadger;
import app.locale.AppSettings;
import app.locale.CountryCatalog;
import app.locale.ApiClient;
import app.locale.LanguageManager;
import app.locale.LanguageRegistry;
import app.locale.LoadingDialogHolder;
import app.model.ApiResponse;
import app.model.CountryState;
import app.model.Profile;
import app.screens.BaseFragment;

public class RegistrationSuccessFragment extends BaseFragment{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setCurrentScreenCode("16_RegOK");
        super.onCreate(savedInstanceState);

        backPressedOverridden = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.registration_success_layout, container, false);
        setActionBarTitle(getResources().getString(R.string.payment_read_instructions));

        Button next = view.findViewById(R.id.continueNextBtn);

        // Login starts only on the button press, not when the screen opens.
        next.setOnClickListener(v -> loadUserData());

        return view;
    }

    /**
     * Download user data after submitting registration steps
     */
    private void loadUserData() {
        // handleRegistrationResponse hides the dialog in every branch.
        LoadingDialogHolder.getInstance().show();

        ApiClient.getInstance(getActivity()).loginUser(response -> handleRegistrationResponse(response));
    }

    /**
     * Inspect registration response
     * @param response response
     */
    private void handleRegistrationResponse(ApiResponse response) {
        LoadingDialogHolder.getInstance().hide();
        if (response.getCode() == ApiResponse.ResponseCode.CODE200) {
            // copyFrom must come first, since the next steps read the scan country, language and
            // results from the copied profile.
            Profile.getInstance().copyFrom((Profile) response.getData().get("user"));
            CountryCatalog.getInstance().setCountries((ArrayList<CountryState>)response.getData().get("countries"));
            LanguageManager.getInstance().setLanguages((ArrayList)response.getData().get("languages"));
            LanguageRegistry.getInstance().setItems((ArrayList)response.getData().get("plans"));
            // Must follow setCountries, since the lookup searches the catalog just filled.
            CountryState scanCountry = CountryCatalog.getInstance().findCountryByCode(Profile.getInstance().getScanResult().getCountry());
            Profile.getInstance().setScanResult(scanCountry);
            // Both refresh times are set to the current time in milliseconds.
            AppSettings.getInstance().setCertificateRefreshTime(System.currentTimeMillis());
            AppSettings.getInstance().setDocumentRefreshTime(System.currentTimeMillis());
            LanguageManager.getInstance().setLanguage(getActivity(), Profile.getInstance().getLanguage());
            // The launcher badge shows the count of incomplete results.
            ShortcutBadger.applyCount(getActivity(), Profile.getInstance().countIncompleteResults());
            // The initial certificate is sent only when a second side exists and the profile is
            // not shown.
            if (Profile.getInstance().hasSecondSide() && !Profile.getInstance().isProfileShown()) {
                ApiClient.getInstance(getActivity()).sendInitialCertificate();
            }

            goToHomeActivity();
        } else {
            // Other codes go to the base handler with false, and the user stays on this screen.
            handleServerErrorCode(response.getCode(), false);
        }
    }
}
