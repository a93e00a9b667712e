/*
 * Shows a three-tab form keyed by the tags "identification", "phone" and "email", fills the
 * country spinner, and on the next button validates only the fields of the open tab. A valid form
 * becomes an identifier type plus an extras map, a loading dialog is shown, and
 * ApiClient.checkUser is called with a callback to handleResponse, which hides the dialog and
 * branches on the response code. The view fields are assigned in onCreateView before any click
 * handler is registered. The same tag strings are compared in validateForm and submitForm, so
 * renaming a tab means changing all three places.
 */
package app.faceauth;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TabHost;

import com.jalnevel.app.R;
import com.jalnevel.app.activities.RegistrationActivity;

import app.format.InputValidator;
import app.home.UserTypeFragment;
import app.locale.CountryCatalog;
import app.locale.ApiClient;
import app.locale.LoadingDialogHolder;
import app.model.ApiResponse;
import app.model.CountryState;
import app.model.Profile;
import app.screens.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Form that looks up an existing user by personal ID, phone number or e-mail and continues to the
 * PIN recovery flow on success.
 */
public class CountryFragment extends BaseFragment {

    /**
     * Views looked up in onCreateView; they stay null until that runs.
     */
    private Spinner countrySpinner;
    private EditText identificationField;
    private EditText phoneField;
    private EditText emailField;
    private TabHost tabHost;

    private void submitForm() {
        hideSoftKeyboard(true);
        if (validateForm()) {
            Profile.IdentifierType identifierType;
            HashMap extras = new HashMap();
            if (tabHost.getCurrentTabTag().equals("identification")) {
                identifierType = Profile.IdentifierType.IDENTIFICATION_NUMBER;
                // validateForm has already rejected position 0, so this is a real country name;
                // findCountryByName maps the name shown from string resources back to its catalog
                // entry, whose number is sent.
                String country = (String) countrySpinner.getSelectedItem();
                extras.put("country", CountryCatalog.getInstance()
                        .findCountryByName(country, getActivity())
                        .getCountry()
                        .getNumber()
                );
                extras.put("identificationNumber", identificationField.getText().toString().trim());
            } else if (tabHost.getCurrentTabTag().equals("phone")) {
                identifierType = Profile.IdentifierType.PHONE;
                // Trimmed digits get a leading plus, so " 123 " is sent as "+123".
                extras.put("phone", String.format("+%s", phoneField.getText().toString().trim()));
            } else {
                // Reached for the email tab and for any other tag.
                identifierType = Profile.IdentifierType.EMAIL;
                extras.put("email", emailField.getText().toString().trim());
            }

            // The dialog stays up until handleResponse hides it.
            LoadingDialogHolder.getInstance().show();
            Profile.IdentifierType finalIdentifierType = identifierType;

            // extras and the identifier type go into the callback unchanged, so the next screen
            // gets exactly what was sent.
            ApiClient.getInstance(getActivity()).checkUser(
                    finalIdentifierType,
                    extras,
                    response -> handleResponse(finalIdentifierType, extras, response)
            );
        }
    }

    /**
     * Signature matches DialogInterface.OnClickListener so the lambda can forward its arguments;
     * both are ignored.
     */
    private void onExitConfirmed(DialogInterface dialog, int which) {
        getActivity().finish();
    }

    private void handleResponse(Profile.IdentifierType identifierType, HashMap extras, ApiResponse response) {
        // Hidden first so it closes on every branch, including the server error fallback.
        LoadingDialogHolder.getInstance().hide();
        if (response.getCode() == ApiResponse.ResponseCode.CODE200) {
            String gpPhoneNumber = (String) response.getData().get("AG");
            // Passes on the identifier type, extras and the "AG" value so the next screen
            // continues with the same lookup data.
            UserTypeFragment fragment = new UserTypeFragment();
            fragment.setFlowType(UserTypeFragment.UserType.RECOVER_PIN);
            fragment.setRegistrationListener(identifierType);
            fragment.setExtras(extras);
            fragment.setPhoneNumber(gpPhoneNumber);
            addFragment(fragment, true);
        } else if (response.getCode() == ApiResponse.ResponseCode.CODE438) {
            showInfoAlertDialog(R.string.info_dialog_title, R.string.new_user_message);
        } else if (response.getCode() == ApiResponse.ResponseCode.CODE447) {
            showErrorAlertDialog(getString(R.string.error_general_error),
                    (dialogInterface, i) -> onExitConfirmed(dialogInterface, i),
                    null
            );
        } else
            handleServerErrorCode(response.getCode(), false);
    }

    /**
     * Relaunches the app's own launch activity; FLAG_ACTIVITY_CLEAR_TOP closes activities above it
     * if it is already in the task.
     */
    private void restartApp() {
        Intent intent = getActivity().getBaseContext()
                .getPackageManager()
                .getLaunchIntentForPackage(getActivity().getBaseContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void infoButtonClicked() {
        hideSoftKeyboard();
        showInfoAlertDialog(R.string.info_dialog_title, R.string.recover_pin_body);
    }

    /**
     * Names come from string resources, are sorted ignoring case, and only then get the
     * placeholder at index 0, so it stays first: "beta", "Alpha" becomes placeholder, "Alpha",
     * "beta".
     */
    private void setInput() {
        ArrayList<String> countries = new ArrayList<>();
        ArrayList<CountryState> countryList = CountryCatalog.getInstance().getCountries();
        for (CountryState country : countryList) {
            countries.add(getString(country.getCountry().getNameResId()));
        }
        Collections.sort(countries, String::compareToIgnoreCase);
        countries.add(0, getString(R.string.create_profile_select_country));

        // Each row inflates spinner_row and writes its text into the view with id textView; the
        // open list uses spinner_item.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.spinner_row, R.id.textView, countries);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        countrySpinner.setAdapter(adapter);
    }

    /**
     * Checks only the open tab, shows one error dialog for the first failure and returns false;
     * the placeholder check comes first so findCountryByName never receives the placeholder text.
     */
    private boolean validateForm() {
        if (tabHost.getCurrentTabTag().equals("identification")) {
            if (countrySpinner.getSelectedItemPosition() == 0) {
                showErrorAlertDialog(getResources().getString(R.string.new_user_no_country_error));
                return false;
            }

            String country = (String) countrySpinner.getSelectedItem();
            if (!InputValidator.isValidPersonalId(CountryCatalog.getInstance()
                    .findCountryByName(country, getActivity())
                    .getCountry(), identificationField.getText().toString()
            )) {
                showErrorAlertDialog(getResources().getString(R.string.new_user_no_country_code_error));
                return false;
            }
        } else if (tabHost.getCurrentTabTag().equals("phone")) {
            if (!InputValidator.isValidNumberNoLeadingZero(phoneField.getText().toString())) {
                showErrorAlertDialog(getResources().getString(R.string.new_user_no_phone_error));
                return false;
            }
        } else if (!InputValidator.isValidEmail(emailField.getText().toString())) {
            showErrorAlertDialog(getResources().getString(R.string.new_user_no_email_error));
            return false;
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // Inside RegistrationActivity back just closes it; anywhere else the app is relaunched
        // from its launch intent.
        if (getActivity() instanceof RegistrationActivity) {
            getActivity().finish();
        } else
            restartApp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the code is already in place while BaseFragment.onCreate
        // runs.
        setCurrentScreenCode("ExistingUserRecoverPINFormScreen");
        super.onCreate(savedInstanceState);
        backPressedOverridden = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_restore_form, container, false);
        setActionBarTitle(getResources().getString(R.string.new_user_title));

        countrySpinner = view.findViewById(R.id.spinner);
        identificationField = view.findViewById(R.id.idField);
        phoneField = view.findViewById(R.id.phoneField);
        emailField = view.findViewById(R.id.emailField);
        identificationField.setOnFocusChangeListener(onFocusChange());
        phoneField.setOnFocusChangeListener(onFocusChange());
        emailField.setOnFocusChangeListener(onFocusChange());

        ((ImageButton) view.findViewById(R.id.button)).setOnClickListener(view1 -> infoButtonClicked());

        ((Button) view.findViewById(R.id.nextButton)).setOnClickListener(view1 -> submitForm());

        tabHost = view.findViewById(R.id.tabHost);

        // setup() must be called before addTab when the TabHost comes from a layout rather than a
        // TabActivity.
        tabHost.setup();
        TabHost.TabSpec spec;

        // Added first, so it is the tab shown when the form opens.
        spec = tabHost.newTabSpec("identification");
        spec.setContent(R.id.layoutIdentification);
        spec.setIndicator(getActivity().getResources().getString(R.string.form_personal_id_tab_title));
        tabHost.addTab(spec);

        spec = tabHost.newTabSpec("phone");
        spec.setContent(R.id.layoutPhone);
        spec.setIndicator(getActivity().getResources().getString(R.string.form_phone_tab_title));
        tabHost.addTab(spec);

        spec = tabHost.newTabSpec("email");
        spec.setContent(R.id.layoutEmail);
        spec.setIndicator(getActivity().getResources().getString(R.string.form_email_tab_title));
        tabHost.addTab(spec);

        setInput();
        return view;
    }
}
