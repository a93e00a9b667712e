/*
 * Shows a screen of four tappable entries, each of which opens a legal document in an external
 * viewer through an ACTION_VIEW intent. onCreateView inflates the layout, sets the title and binds
 * each TextView to one private opener method. Each opener reads the current language code from the
 * LanguageManager singleton at tap time and walks a fixed chain of case-sensitive comparisons. The
 * first match picks the page, and any code outside the chain reaches a final else branch. Only a
 * few codes have a page in their own language, and the other listed codes get an English page.
 */
package app.legal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.R;

import app.locale.LanguageManager;

import app.screens.BaseFragment;

public class TermsFragment extends BaseFragment {

    /**
     * Picks the general terms page: bg, en, de, hu and sq each open a page in that language, the
     * next ten codes open the English page, and any other code, including a different casing such
     * as "EN", falls through to a separate terms document.
     */
    private void openTermsDocument() {
        // getLanguageCode is fetched again for every comparison; if it returned null, this first
        // equals call would throw NullPointerException before any page opens.
        if (LanguageManager.getInstance().getLanguageCode().equals("bg")) {
            // startActivity hands the URI to whichever app handles ACTION_VIEW for it; when no
            // such app exists, Android throws ActivityNotFoundException, and no branch here
            // catches it.
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://www.trust-provider.example/doc/eIDAS/Provider_ContractMobileServices_v2.0_bg.html")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("en")) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://www.trust-provider.example/doc/eIDAS/Provider_ContractMobileServices_v2.0_en.html")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("de")) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://www.trust-provider.example/doc/eIDAS/Provider_ContractMobileServices_v2.0_de.html")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("hu")) {
            // The file names for hu and sq do not follow the language code the way the bg, en and
            // de names do (sq opens a page suffixed al), so each path has to be edited on its own.
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://www.trust-provider.example/doc/eIDAS/Provider_ContractMobileServices_v2.1_HU.html")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("sq")) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://www.trust-provider.example/doc/eIDAS/Provider_ContractMobileServices_v2.1_al.html")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("ro")) {
            // Every branch from ro through sv opens the same English page as the en branch, so
            // these ten behave as if merged with it; adding a localized page means changing only
            // the matching branch.
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://www.trust-provider.example/doc/eIDAS/Provider_ContractMobileServices_v2.0_en.html")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("it")) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://www.trust-provider.example/doc/eIDAS/Provider_ContractMobileServices_v2.0_en.html")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("fr")) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://www.trust-provider.example/doc/eIDAS/Provider_ContractMobileServices_v2.0_en.html")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("el")) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://www.trust-provider.example/doc/eIDAS/Provider_ContractMobileServices_v2.0_en.html")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("cs")) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://www.trust-provider.example/doc/eIDAS/Provider_ContractMobileServices_v2.0_en.html")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("pl")) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://www.trust-provider.example/doc/eIDAS/Provider_ContractMobileServices_v2.0_en.html")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("es")) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://www.trust-provider.example/doc/eIDAS/Provider_ContractMobileServices_v2.0_en.html")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("da")) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://www.trust-provider.example/doc/eIDAS/Provider_ContractMobileServices_v2.0_en.html")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("nl")) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://www.trust-provider.example/doc/eIDAS/Provider_ContractMobileServices_v2.0_en.html")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("sv")) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://www.trust-provider.example/doc/eIDAS/Provider_ContractMobileServices_v2.0_en.html")));
        } else {
            // Reached by any code not listed above, for example "ja", and opens a different
            // document, not the English terms page.
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://trust-provider.example/doc/GTC%20MK%20end%20users%20v.6.0.html")));
        }
    }

    /**
     * Opens the document landing page: only bg gets its own page, while every other code, listed
     * or not, ends at the same English landing page, so the branches from en onward and the else
     * give identical results.
     */
    private void openTspDocuments() {
        if (LanguageManager.getInstance().getLanguageCode().equals("bg")) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://www.trust-provider.example/landing/bg/a/tsp-documents")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("en")) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://www.trust-provider.example/landing/en/a/tsp-documents")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("de")) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://www.trust-provider.example/landing/en/a/tsp-documents")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("hu")) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://www.trust-provider.example/landing/en/a/tsp-documents")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("sq")) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://www.trust-provider.example/landing/en/a/tsp-documents")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("ro")) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://www.trust-provider.example/landing/en/a/tsp-documents")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("it")) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://www.trust-provider.example/landing/en/a/tsp-documents")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("fr")) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://www.trust-provider.example/landing/en/a/tsp-documents")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("el")) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://www.trust-provider.example/landing/en/a/tsp-documents")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("cs")) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://www.trust-provider.example/landing/en/a/tsp-documents")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("pl")) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://www.trust-provider.example/landing/en/a/tsp-documents")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("es")) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://www.trust-provider.example/landing/en/a/tsp-documents")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("da")) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://www.trust-provider.example/landing/en/a/tsp-documents")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("nl")) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://www.trust-provider.example/landing/en/a/tsp-documents")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("sv")) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://www.trust-provider.example/landing/en/a/tsp-documents")));
        } else {
            // This is the same page as the en branch; unlike the other three openers, an unlisted
            // code gets no separate document here.
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://www.trust-provider.example/landing/en/a/tsp-documents")));
        }
    }

    /**
     * Opens the consent declaration with the same split as openTermsDocument: localized pages for
     * bg, en, de, hu and sq, the English page for ro through sv, and a separate consent page for
     * any other code.
     */
    private void openConsentDocument() {
        if (LanguageManager.getInstance().getLanguageCode().equals("bg")) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://www.trust-provider.example/doc/eIDAS/Declaration%20of%20consent_bg.html")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("en")) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://www.trust-provider.example/doc/eIDAS/Declaration%20of%20consent_en.html")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("de")) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://www.trust-provider.example/doc/eIDAS/Declaration%20of%20consent_de.html")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("hu")) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://www.trust-provider.example/doc/eIDAS/Declaration%20of%20consent_hu.html")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("sq")) {
            // As in the terms opener, sq maps to a page suffixed al rather than sq.
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://www.trust-provider.example/doc/eIDAS/Declaration%20of%20consent_al.html")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("ro")) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://www.trust-provider.example/doc/eIDAS/Declaration%20of%20consent_en.html")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("it")) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://www.trust-provider.example/doc/eIDAS/Declaration%20of%20consent_en.html")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("fr")) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://www.trust-provider.example/doc/eIDAS/Declaration%20of%20consent_en.html")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("el")) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://www.trust-provider.example/doc/eIDAS/Declaration%20of%20consent_en.html")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("cs")) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://www.trust-provider.example/doc/eIDAS/Declaration%20of%20consent_en.html")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("pl")) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://www.trust-provider.example/doc/eIDAS/Declaration%20of%20consent_en.html")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("es")) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://www.trust-provider.example/doc/eIDAS/Declaration%20of%20consent_en.html")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("da")) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://www.trust-provider.example/doc/eIDAS/Declaration%20of%20consent_en.html")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("nl")) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://www.trust-provider.example/doc/eIDAS/Declaration%20of%20consent_en.html")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("sv")) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://www.trust-provider.example/doc/eIDAS/Declaration%20of%20consent_en.html")));
        } else {
            // Unlisted codes open a different consent document, not the English declaration.
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://trust-provider.example/doc/Provider%20Biometric%20Consent%20MK.html")));
        }
    }

    /**
     * Opens the personal data policy; here only bg and en have their own pages, and de, hu and sq
     * join the codes that fall back to the English page.
     */
    private void openPrivacyPolicy() {
        if (LanguageManager.getInstance().getLanguageCode().equals("bg")) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://www.trust-provider.example/doc/eIDAS/Provider_Personal_Data_Protection_Policy_bg.html")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("en")) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://www.trust-provider.example/doc/eIDAS/Provider_Personal_Data_Protection_Policy_en.html")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("de")) {
            // Unlike the terms and consent openers, de gets the English page here, which starts a
            // fallback run that lasts through sv.
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://www.trust-provider.example/doc/eIDAS/Provider_Personal_Data_Protection_Policy_en.html")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("hu")) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://www.trust-provider.example/doc/eIDAS/Provider_Personal_Data_Protection_Policy_en.html")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("sq")) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://www.trust-provider.example/doc/eIDAS/Provider_Personal_Data_Protection_Policy_en.html")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("ro")) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://www.trust-provider.example/doc/eIDAS/Provider_Personal_Data_Protection_Policy_en.html")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("it")) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://www.trust-provider.example/doc/eIDAS/Provider_Personal_Data_Protection_Policy_en.html")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("fr")) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://www.trust-provider.example/doc/eIDAS/Provider_Personal_Data_Protection_Policy_en.html")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("el")) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://www.trust-provider.example/doc/eIDAS/Provider_Personal_Data_Protection_Policy_en.html")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("cs")) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://www.trust-provider.example/doc/eIDAS/Provider_Personal_Data_Protection_Policy_en.html")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("pl")) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://www.trust-provider.example/doc/eIDAS/Provider_Personal_Data_Protection_Policy_en.html")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("es")) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://www.trust-provider.example/doc/eIDAS/Provider_Personal_Data_Protection_Policy_en.html")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("da")) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://www.trust-provider.example/doc/eIDAS/Provider_Personal_Data_Protection_Policy_en.html")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("nl")) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://www.trust-provider.example/doc/eIDAS/Provider_Personal_Data_Protection_Policy_en.html")));
        } else if (LanguageManager.getInstance().getLanguageCode().equals("sv")) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://www.trust-provider.example/doc/eIDAS/Provider_Personal_Data_Protection_Policy_en.html")));
        } else{
            // Any unlisted code opens a broader policy page that covers all services, instead of
            // the English policy.
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://trust-provider.example/doc/Privacy%20Policy%20all%20services%20MK.html")));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the code is already in place while the inherited onCreate
        // runs.
        setCurrentScreenCode("74_GTC2");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself; attaching it here as well would give the view a parent twice.
        View rootView = inflater.inflate(R.layout.fragment_terms, container, false);
        // The title is read from string resources, independently of the LanguageManager code that
        // the openers use to choose pages.
        setActionBarTitle(getResources().getString(R.string.terms_title_txt));

        ((TextView) rootView.findViewById(R.id.gtc)).setOnClickListener(v -> {
            // The language is resolved inside the opener on each tap, not when the listener is
            // built, so a language change after the view exists still picks the matching page on
            // the next tap.
            openTermsDocument();
        });

        ((TextView) rootView.findViewById(R.id.tsp_documents)).setOnClickListener(v -> {
            // Whatever the language, this entry opens one of only two pages: the bg page or the
            // English one.
            openTspDocuments();
        });

        ((TextView) rootView.findViewById(R.id.consent)).setOnClickListener(v -> {
            // Unlisted codes reach a different consent document than the English one.
            openConsentDocument();
        });

        ((TextView) rootView.findViewById(R.id.privacy_policy)).setOnClickListener(v -> {
            // Only bg and en open their own policy pages; other listed codes get the English page.
            openPrivacyPolicy();
        });

        // The framework attaches this root to the container and keeps it as the fragment's view;
        // the four listeners stay bound to its TextViews for as long as that view exists.
        return rootView;
    }
}
