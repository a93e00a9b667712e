/*
 * Runs a registration step where the continue button stays disabled until the user turns on an
 * agreement switch, and where four text links each open an external document through an
 * ACTION_VIEW intent. onCreateView inflates the layout, keeps the switch and button in fields, and
 * wires every listener. Switch changes go through onAgreeToggled to updateContinueButton, which
 * copies the switch's checked state onto the button. Each link handler asks LanguageManager for
 * the current language code and picks a URL by exact string match, with a fallback for codes it
 * does not list. Continue adds a UserTypeFragment set to NEW_USER, and back finishes the whole
 * hosting activity.
 */
package app.personalinfo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.jalnevel.app.R;

import app.screens.BaseFragment;

import app.home.UserTypeFragment;

import app.locale.LanguageManager;

/**
 * Keeps no state of its own beyond the two view references. Acceptance is read live from the
 * switch each time it changes, so nothing about consent outlives the view.
 */
public class TermsFragment extends BaseFragment {

    /**
     * Assigned in onCreateView and null before it runs. updateContinueButton writes its enabled
     * state, and openNewUserFlow is its click target.
     */
    private Button continueButton;
    /**
     * Assigned in onCreateView alongside continueButton. Its checked state is the only input
     * updateContinueButton reads, so it is the single source of truth for whether continuing is
     * allowed.
     */
    private Switch agreeSwitch;

    /**
     * Back on this screen does not return to an earlier step. It finishes the activity that hosts
     * the fragment, which closes the registration flow.
     */
    @Override
    public void onBackPressed() {
        Activity parentActivity = getActivity();
        parentActivity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the code is already in place when the base class's onCreate
        // runs. The string is used as it stands.
        setCurrentScreenCode("3_RegGTC");
        super.onCreate(savedInstanceState);

        // Sets the inherited flag after super.onCreate has returned. It goes with the
        // onBackPressed override above, which closes the hosting activity.
        backPressedOverridden = true;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot returns the inflated tree without adding it to container,
        // so the fragment machinery attaches it itself from the returned view.
        View fragmentView = inflater.inflate(R.layout.fragment_terms, container, false);

        Resources resources = getResources();

        // The title comes from the shared registration string rather than a terms-specific one, so
        // this step carries the same action bar title as the rest of registration.
        setActionBarTitle(resources.getString(R.string.registration_title));

        // The switch and button are cached here because updateContinueButton runs later from the
        // switch listener and has no view to search. The four link views are used once, only to
        // attach listeners, so they are not stored.
        agreeSwitch = (Switch) fragmentView.findViewById(R.id.tc_agree_switch);
        continueButton = (Button) fragmentView.findViewById(R.id.button_next);

        ((TextView) fragmentView.findViewById(R.id.gtc)).setOnClickListener(
            view -> openGtcDocument()
        );

        ((TextView) fragmentView.findViewById(R.id.tsp_documents)).setOnClickListener(
            view -> openTspDocuments()
        );

        ((TextView) fragmentView.findViewById(R.id.consent)).setOnClickListener(
            view -> openConsentDocument()
        );

        ((TextView) fragmentView.findViewById(R.id.privacy_policy)).setOnClickListener(
            view -> openPrivacyPolicy()
        );

        // The button starts disabled whatever the layout declares. The initial checked state of
        // the switch is not read here, so only a later change reported through the listener can
        // enable it.
        continueButton.setEnabled(false);

        // The click target is openNewUserFlow. Because the button is disabled until the switch is
        // on, this runs only after the user has agreed.
        continueButton.setOnClickListener(
            view -> openNewUserFlow()
        );

        // Both lambda arguments are forwarded, but onAgreeToggled ignores them and rereads
        // agreeSwitch. The button therefore always follows the switch, whichever way the change
        // happened.
        agreeSwitch.setOnCheckedChangeListener(
            (buttonView, isChecked) -> onAgreeToggled(buttonView, isChecked)
        );

        return fragmentView;
    }

    /**
     * Picks the GTC document by language code. Each branch calls
     * LanguageManager.getInstance().getLanguageCode() again and compares it with equals, so a null
     * code would throw NullPointerException at the first comparison. If no installed app can view
     * the link, startActivity throws ActivityNotFoundException.
     */
    private void openGtcDocument() {
        // Branches are tested in order and the first exact, case-sensitive match wins. "BG" or
        // "en-US" match nothing here and fall through to the final else.
        if (LanguageManager.getInstance().getLanguageCode().equals("bg")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.provider.example/doc/eIDAS/Provider_ContractMobileServices_v2.0_bg.html"));
            startActivity(intent);
        } else if (LanguageManager.getInstance().getLanguageCode().equals("en")){
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.provider.example/doc/eIDAS/Provider_ContractMobileServices_v2.0_en.html"));
            startActivity(intent);
        } else if (LanguageManager.getInstance().getLanguageCode().equals("de")){
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.provider.example/doc/eIDAS/Provider_ContractMobileServices_v2.0_de.html"));
            startActivity(intent);
        } else if (LanguageManager.getInstance().getLanguageCode().equals("hu")) {
            // Only "hu" and "sq" get a v2.1 file, the "hu" one suffixed _HU and the "sq" one
            // suffixed _al. "bg", "en" and "de" get v2.0 files with their own suffix.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.provider.example/doc/eIDAS/Provider_ContractMobileServices_v2.1_HU.html"));
            startActivity(intent);
        } else if (LanguageManager.getInstance().getLanguageCode().equals("sq")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.provider.example/doc/eIDAS/Provider_ContractMobileServices_v2.1_al.html"));
            startActivity(intent);
        } else if (LanguageManager.getInstance().getLanguageCode().equals("ro")) {
            // From "ro" through "sv", eleven codes all open the same v2.0 _en file that "en"
            // opens. For example "fr" lands here and shows the English contract.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.provider.example/doc/eIDAS/Provider_ContractMobileServices_v2.0_en.html"));
            startActivity(intent);
        } else if (LanguageManager.getInstance().getLanguageCode().equals("it")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.provider.example/doc/eIDAS/Provider_ContractMobileServices_v2.0_en.html"));
            startActivity(intent);
        } else if (LanguageManager.getInstance().getLanguageCode().equals("fr")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.provider.example/doc/eIDAS/Provider_ContractMobileServices_v2.0_en.html"));
            startActivity(intent);
        } else if (LanguageManager.getInstance().getLanguageCode().equals("el")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.provider.example/doc/eIDAS/Provider_ContractMobileServices_v2.0_en.html"));
            startActivity(intent);
        } else if (LanguageManager.getInstance().getLanguageCode().equals("cs")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.provider.example/doc/eIDAS/Provider_ContractMobileServices_v2.0_en.html"));
            startActivity(intent);
        } else if (LanguageManager.getInstance().getLanguageCode().equals("pl")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.provider.example/doc/eIDAS/Provider_ContractMobileServices_v2.0_en.html"));
            startActivity(intent);
        } else if (LanguageManager.getInstance().getLanguageCode().equals("es")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.provider.example/doc/eIDAS/Provider_ContractMobileServices_v2.0_en.html"));
            startActivity(intent);
        } else if (LanguageManager.getInstance().getLanguageCode().equals("da")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.provider.example/doc/eIDAS/Provider_ContractMobileServices_v2.0_en.html"));
            startActivity(intent);
        } else if (LanguageManager.getInstance().getLanguageCode().equals("nl")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.provider.example/doc/eIDAS/Provider_ContractMobileServices_v2.0_en.html"));
            startActivity(intent);
        } else if (LanguageManager.getInstance().getLanguageCode().equals("sv")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.provider.example/doc/eIDAS/Provider_ContractMobileServices_v2.0_en.html"));
            startActivity(intent);
        } else {
            // Any code not listed above, including an empty string, opens a separate GTC MK
            // document on a different host path. It is not the _en contract, so an unlisted
            // language does not fall back to English.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://provider.example/doc/GTC%20MK%20end%20users%20v.6.0.html"));
            startActivity(intent);
        }
    }

    /**
     * Opens the tsp-documents landing page. Only "bg" gets its own path, and every other branch,
     * the final else included, opens the /en/ page. For example "de" and an unlisted code both end
     * up at the same English landing page.
     */
    private void openTspDocuments() {
        if (LanguageManager.getInstance().getLanguageCode().equals("bg")) {
            // The only branch in this method whose URL differs from the rest; it swaps /en/ for
            // /bg/ in the landing path.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.provider.example/landing/bg/a/tsp-documents"));
            startActivity(intent);
        } else if (LanguageManager.getInstance().getLanguageCode().equals("en")){
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.provider.example/landing/en/a/tsp-documents"));
            startActivity(intent);
        } else if (LanguageManager.getInstance().getLanguageCode().equals("de")){
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.provider.example/landing/en/a/tsp-documents"));
            startActivity(intent);
        } else if (LanguageManager.getInstance().getLanguageCode().equals("hu")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.provider.example/landing/en/a/tsp-documents"));
            startActivity(intent);
        } else if (LanguageManager.getInstance().getLanguageCode().equals("sq")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.provider.example/landing/en/a/tsp-documents"));
            startActivity(intent);
        } else if (LanguageManager.getInstance().getLanguageCode().equals("ro")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.provider.example/landing/en/a/tsp-documents"));
            startActivity(intent);
        } else if (LanguageManager.getInstance().getLanguageCode().equals("it")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.provider.example/landing/en/a/tsp-documents"));
            startActivity(intent);
        } else if (LanguageManager.getInstance().getLanguageCode().equals("fr")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.provider.example/landing/en/a/tsp-documents"));
            startActivity(intent);
        } else if (LanguageManager.getInstance().getLanguageCode().equals("el")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.provider.example/landing/en/a/tsp-documents"));
            startActivity(intent);
        } else if (LanguageManager.getInstance().getLanguageCode().equals("cs")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.provider.example/landing/en/a/tsp-documents"));
            startActivity(intent);
        } else if (LanguageManager.getInstance().getLanguageCode().equals("pl")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.provider.example/landing/en/a/tsp-documents"));
            startActivity(intent);
        } else if (LanguageManager.getInstance().getLanguageCode().equals("es")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.provider.example/landing/en/a/tsp-documents"));
            startActivity(intent);
        } else if (LanguageManager.getInstance().getLanguageCode().equals("da")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.provider.example/landing/en/a/tsp-documents"));
            startActivity(intent);
        } else if (LanguageManager.getInstance().getLanguageCode().equals("nl")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.provider.example/landing/en/a/tsp-documents"));
            startActivity(intent);
        } else if (LanguageManager.getInstance().getLanguageCode().equals("sv")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.provider.example/landing/en/a/tsp-documents"));
            startActivity(intent);
        } else {
            // The fallback also uses the English landing page, so unlike the other three link
            // handlers this method has no separate MK document.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.provider.example/landing/en/a/tsp-documents"));
            startActivity(intent);
        }
    }

    /**
     * Chooses the declaration-of-consent page with the same ordered chain of exact matches on the
     * language code. "bg", "en", "de", "hu" and "sq" each get a file with their own suffix, the
     * other listed codes get the _en file, and unlisted codes get a separate MK consent document.
     */
    private void openConsentDocument() {
        if (LanguageManager.getInstance().getLanguageCode().equals("bg")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.provider.example/doc/eIDAS/Declaration%20of%20consent_bg.html"));
            startActivity(intent);
        } else if (LanguageManager.getInstance().getLanguageCode().equals("en")){
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.provider.example/doc/eIDAS/Declaration%20of%20consent_en.html"));
            startActivity(intent);
        } else if (LanguageManager.getInstance().getLanguageCode().equals("de")){
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.provider.example/doc/eIDAS/Declaration%20of%20consent_de.html"));
            startActivity(intent);
        } else if (LanguageManager.getInstance().getLanguageCode().equals("hu")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.provider.example/doc/eIDAS/Declaration%20of%20consent_hu.html"));
            startActivity(intent);
        } else if (LanguageManager.getInstance().getLanguageCode().equals("sq")) {
            // The "sq" code maps to a file suffixed _al, not _sq. Keep that suffix as it stands
            // when editing this branch.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.provider.example/doc/eIDAS/Declaration%20of%20consent_al.html"));
            startActivity(intent);
        } else if (LanguageManager.getInstance().getLanguageCode().equals("ro")) {
            // From "ro" through "sv" every branch shows the _en consent page. For example "pl"
            // displays the English declaration.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.provider.example/doc/eIDAS/Declaration%20of%20consent_en.html"));
            startActivity(intent);
        } else if (LanguageManager.getInstance().getLanguageCode().equals("it")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.provider.example/doc/eIDAS/Declaration%20of%20consent_en.html"));
            startActivity(intent);
        } else if (LanguageManager.getInstance().getLanguageCode().equals("fr")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.provider.example/doc/eIDAS/Declaration%20of%20consent_en.html"));
            startActivity(intent);
        } else if (LanguageManager.getInstance().getLanguageCode().equals("el")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.provider.example/doc/eIDAS/Declaration%20of%20consent_en.html"));
            startActivity(intent);
        } else if (LanguageManager.getInstance().getLanguageCode().equals("cs")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.provider.example/doc/eIDAS/Declaration%20of%20consent_en.html"));
            startActivity(intent);
        } else if (LanguageManager.getInstance().getLanguageCode().equals("pl")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.provider.example/doc/eIDAS/Declaration%20of%20consent_en.html"));
            startActivity(intent);
        } else if (LanguageManager.getInstance().getLanguageCode().equals("es")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.provider.example/doc/eIDAS/Declaration%20of%20consent_en.html"));
            startActivity(intent);
        } else if (LanguageManager.getInstance().getLanguageCode().equals("da")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.provider.example/doc/eIDAS/Declaration%20of%20consent_en.html"));
            startActivity(intent);
        } else if (LanguageManager.getInstance().getLanguageCode().equals("nl")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.provider.example/doc/eIDAS/Declaration%20of%20consent_en.html"));
            startActivity(intent);
        } else if (LanguageManager.getInstance().getLanguageCode().equals("sv")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.provider.example/doc/eIDAS/Declaration%20of%20consent_en.html"));
            startActivity(intent);
        } else {
            // An unlisted code, or a listed one in a different case such as "EN", opens the
            // biometric consent MK page rather than any eIDAS declaration.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://provider.example/doc/Provider%20Biometric%20Consent%20MK.html"));
            startActivity(intent);
        }
    }

    /**
     * Picks the personal data protection policy. Only "bg" and "en" have their own files; the
     * other listed codes reuse the _en file, and anything unlisted opens a separate all-services
     * MK privacy policy. Like the other link handlers, it rereads the language code in every
     * condition.
     */
    private void openPrivacyPolicy() {
        if (LanguageManager.getInstance().getLanguageCode().equals("bg")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.provider.example/doc/eIDAS/Provider_Personal_Data_Protection_Policy_bg.html"));
            startActivity(intent);
        } else if (LanguageManager.getInstance().getLanguageCode().equals("en")){
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.provider.example/doc/eIDAS/Provider_Personal_Data_Protection_Policy_en.html"));
            startActivity(intent);
        } else if (LanguageManager.getInstance().getLanguageCode().equals("de")){
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.provider.example/doc/eIDAS/Provider_Personal_Data_Protection_Policy_en.html"));
            startActivity(intent);
        } else if (LanguageManager.getInstance().getLanguageCode().equals("hu")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.provider.example/doc/eIDAS/Provider_Personal_Data_Protection_Policy_en.html"));
            startActivity(intent);
        } else if (LanguageManager.getInstance().getLanguageCode().equals("sq")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.provider.example/doc/eIDAS/Provider_Personal_Data_Protection_Policy_en.html"));
            startActivity(intent);
        } else if (LanguageManager.getInstance().getLanguageCode().equals("ro")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.provider.example/doc/eIDAS/Provider_Personal_Data_Protection_Policy_en.html"));
            startActivity(intent);
        } else if (LanguageManager.getInstance().getLanguageCode().equals("it")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.provider.example/doc/eIDAS/Provider_Personal_Data_Protection_Policy_en.html"));
            startActivity(intent);
        } else if (LanguageManager.getInstance().getLanguageCode().equals("fr")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.provider.example/doc/eIDAS/Provider_Personal_Data_Protection_Policy_en.html"));
            startActivity(intent);
        } else if (LanguageManager.getInstance().getLanguageCode().equals("el")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.provider.example/doc/eIDAS/Provider_Personal_Data_Protection_Policy_en.html"));
            startActivity(intent);
        } else if (LanguageManager.getInstance().getLanguageCode().equals("cs")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.provider.example/doc/eIDAS/Provider_Personal_Data_Protection_Policy_en.html"));
            startActivity(intent);
        } else if (LanguageManager.getInstance().getLanguageCode().equals("pl")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.provider.example/doc/eIDAS/Provider_Personal_Data_Protection_Policy_en.html"));
            startActivity(intent);
        } else if (LanguageManager.getInstance().getLanguageCode().equals("es")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.provider.example/doc/eIDAS/Provider_Personal_Data_Protection_Policy_en.html"));
            startActivity(intent);
        } else if (LanguageManager.getInstance().getLanguageCode().equals("da")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.provider.example/doc/eIDAS/Provider_Personal_Data_Protection_Policy_en.html"));
            startActivity(intent);
        } else if (LanguageManager.getInstance().getLanguageCode().equals("nl")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.provider.example/doc/eIDAS/Provider_Personal_Data_Protection_Policy_en.html"));
            startActivity(intent);
        } else if (LanguageManager.getInstance().getLanguageCode().equals("sv")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.provider.example/doc/eIDAS/Provider_Personal_Data_Protection_Policy_en.html"));
            startActivity(intent);
        } else {
            // The fallback differs in scheme and host path from the listed branches, so changing
            // the listed URLs leaves unlisted languages unaffected.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://provider.example/doc/Privacy%20Policy%20all%20services%20MK.html"));
            startActivity(intent);
        }
    }

    /**
     * Both parameters are unused. The method defers to updateContinueButton, which reads
     * agreeSwitch directly, so the switch's current state always wins over the value passed in.
     */
    private void onAgreeToggled(CompoundButton buttonView, boolean isChecked) {
        updateContinueButton();
    }

    /**
     * Reached only through the continue button, and therefore only while the switch is on. It
     * builds a fresh UserTypeFragment on each click, so tapping twice before the transition
     * finishes would add two instances.
     */
    private void openNewUserFlow() {
        final UserTypeFragment fragment = new UserTypeFragment();
        // The flow type is set before addFragment so the new fragment already has NEW_USER when it
        // is added.
        fragment.setFlowType(UserTypeFragment.UserType.NEW_USER);
        // The new fragment is handed to the base class's addFragment with true as its second
        // argument.
        addFragment(fragment, true);
    }

    // The continue button is only usable once the terms are accepted
    private void updateContinueButton() {
        // Turning the switch on enables the button and turning it off disables it again, so
        // agreeing and then withdrawing agreement leaves continue unusable.
        if (agreeSwitch.isChecked()) {
            continueButton.setEnabled(true);
        } else {
            continueButton.setEnabled(false);
        }
    }

}
