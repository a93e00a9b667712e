/*
 * Shows the help screen: it inflates the layout, sets the action-bar title and wires three
 * buttons. Two of the buttons open web pages in an external viewer, and the page depends on the
 * app language. The third starts an email to the support address from resources. The language code
 * is read from the LanguageManager singleton at click time, not when the view is built, so a
 * language change applies on the next tap without rebuilding the screen. The email button's label
 * combines a localized prefix with the same support address the email intent sends to.
 */
package com.jalnevel.app.fragments.home.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.jalnevel.app.R;

import app.locale.LanguageManager;
import app.screens.BaseFragment;

public class HelpFragment extends BaseFragment {

    /**
     * Opens the how-to page for the current language through an ACTION_VIEW intent. Only "bg" and
     * "de" map to pages of their own. Every other listed code, and any code not listed, opens the
     * same page as "en". For example, "pt" reaches the final else and gets the English page. Each
     * branch calls getLanguageCode() again, and the branches are tried in the listed order.
     */
    private void demoButtonClicked() {

        // String.equals is case-sensitive, so a code of "BG" would not match here and would fall
        // through to the default page.
        if ( LanguageManager.getInstance().getLanguageCode().equals("bg")) {

            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.esign-vendor.example/how-to-bg.html")));
        } else if ( LanguageManager.getInstance().getLanguageCode().equals("en")) {

            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.esign-vendor.example/how-to.html")));
        } else if ( LanguageManager.getInstance().getLanguageCode().equals("de")) {

            // German has a page that differs from both the Bulgarian page and the shared default
            // page.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.esign-vendor.example/landing/de")));
        } else if ( LanguageManager.getInstance().getLanguageCode().equals("hu")) {

            // From here to the final else, each branch opens the same page as "en". These branches
            // differ from the default only in which code they name.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.esign-vendor.example/how-to.html")));
        } else if ( LanguageManager.getInstance().getLanguageCode().equals("sq")) {

            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.esign-vendor.example/how-to.html")));
        } else if ( LanguageManager.getInstance().getLanguageCode().equals("ro")) {

            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.esign-vendor.example/how-to.html")));
        } else if ( LanguageManager.getInstance().getLanguageCode().equals("it")) {

            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.esign-vendor.example/how-to.html")));
        } else if ( LanguageManager.getInstance().getLanguageCode().equals("fr")) {

            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.esign-vendor.example/how-to.html")));
        } else if ( LanguageManager.getInstance().getLanguageCode().equals("el")) {

            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.esign-vendor.example/how-to.html")));
        } else if ( LanguageManager.getInstance().getLanguageCode().equals("cs")) {

            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.esign-vendor.example/how-to.html")));
        } else if ( LanguageManager.getInstance().getLanguageCode().equals("pl")) {

            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.esign-vendor.example/how-to.html")));
        } else if ( LanguageManager.getInstance().getLanguageCode().equals("es")) {

            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.esign-vendor.example/how-to.html")));
        } else if ( LanguageManager.getInstance().getLanguageCode().equals("da")) {

            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.esign-vendor.example/how-to.html")));
        } else if ( LanguageManager.getInstance().getLanguageCode().equals("nl")) {

            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.esign-vendor.example/how-to.html")));
        }else if ( LanguageManager.getInstance().getLanguageCode().equals("sv")) {

            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.esign-vendor.example/how-to.html")));
        } else {
            // Covers any code not listed above, so a newly added app language lands here until it
            // gets a branch of its own.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.esign-vendor.example/how-to.html")));
        }
    }

    /**
     * Opens the FAQ page in the same way, and the chain lists the same codes as demoButtonClicked.
     * Here "bg", "en" and "de" each get their own FAQ page, and every other code, listed or not,
     * gets the English FAQ page. The two chains send different sets of languages to
     * language-specific pages, so adding a language means editing each chain separately.
     */
    private void FAQButtonClicked() {

        if ( LanguageManager.getInstance().getLanguageCode().equals("bg")) {

            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.esign-vendor.example/landing/bg/faq")));
        } else if ( LanguageManager.getInstance().getLanguageCode().equals("en")) {

            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.esign-vendor.example/landing/en/faq")));
        } else if ( LanguageManager.getInstance().getLanguageCode().equals("de")) {

            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.esign-vendor.example/landing/de/faq")));
        } else if ( LanguageManager.getInstance().getLanguageCode().equals("hu")) {

            // From here down, each listed language reuses the English FAQ page.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.esign-vendor.example/landing/en/faq")));
        } else if ( LanguageManager.getInstance().getLanguageCode().equals("sq")) {

            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.esign-vendor.example/landing/en/faq")));
        } else if ( LanguageManager.getInstance().getLanguageCode().equals("ro")) {

            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.esign-vendor.example/landing/en/faq")));
        } else if ( LanguageManager.getInstance().getLanguageCode().equals("it")) {

            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.esign-vendor.example/landing/en/faq")));
        } else if ( LanguageManager.getInstance().getLanguageCode().equals("fr")) {

            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.esign-vendor.example/landing/en/faq")));
        } else if ( LanguageManager.getInstance().getLanguageCode().equals("el")) {

            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.esign-vendor.example/landing/en/faq")));
        } else if ( LanguageManager.getInstance().getLanguageCode().equals("cs")) {

            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.esign-vendor.example/landing/en/faq")));
        } else if ( LanguageManager.getInstance().getLanguageCode().equals("pl")) {

            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.esign-vendor.example/landing/en/faq")));
        } else if ( LanguageManager.getInstance().getLanguageCode().equals("es")) {

            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.esign-vendor.example/landing/en/faq")));
        } else if ( LanguageManager.getInstance().getLanguageCode().equals("da")) {

            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.esign-vendor.example/landing/en/faq")));
        } else if ( LanguageManager.getInstance().getLanguageCode().equals("nl")) {

            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.esign-vendor.example/landing/en/faq")));
        }else if ( LanguageManager.getInstance().getLanguageCode().equals("sv")) {

            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.esign-vendor.example/landing/en/faq")));
        } else {
            // Unlisted codes get the English FAQ page, the same as "en" and the later listed
            // languages.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.esign-vendor.example/landing/en/faq")));
        }
    }

    /**
     * Builds an ACTION_SEND intent whose only recipient is the support address from resources,
     * then lets the user pick an app to send it.
     */
    private void emailButtonClicked() {

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("plain/text");
        // EXTRA_EMAIL takes a String array, hence the one-element array even for a single
        // recipient.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {
                getResources().getString(R.string.support_email)
        });

        // createChooser makes the system show the app picker on every tap instead of reusing a
        // remembered default handler.
        startActivity(Intent.createChooser(emailIntent, ""));
    }

    // Public

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The screen code is set before super.onCreate, so it is already in place when
        // BaseFragment's onCreate runs.
        setCurrentScreenCode("62_Help");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_help, container, false);

        setActionBarTitle(getResources().getString(R.string.help_title));

        // Each listener only forwards to a private handler. The lambda parameter is the clicked
        // view and is not used.
        view.findViewById(R.id.fragment_help_demo_button).setOnClickListener(
                    view1 -> demoButtonClicked());

        view.findViewById(R.id.fragment_help_topics_button).setOnClickListener(
                view1 -> FAQButtonClicked());

        // Only the email button is kept in a variable, because it needs its text set as well as a
        // listener.
        Button emailButton = view.findViewById(R.id.fragment_help_email_button);

        // The label is the localized prefix, one space, then the support address. For example, a
        // prefix "Write to" and an address A give "Write to A".
        emailButton.setText(String.format("%s %s", getResources().getString(R.string.help_email_text),
                getResources().getString(R.string.support_email)));

        emailButton.setOnClickListener((view1) -> emailButtonClicked());
        return view;
    }
}
