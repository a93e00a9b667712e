package app.legal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalnevel.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The legal documents, each opened in the browser in the app's language. */
@RunWith(RobolectricTestRunner.class)
public class TermsFragmentTest {

    private Settings user;

    @Before
    public void signIn() throws Exception {
        user = Settings.home();
        user.openSettings();
        user.open(R.id.fragment_settings_terms_button, TermsFragment.class);
    }

    @After
    public void stop() {
        user.stop();
    }

    private String open(int id) {
        user.activity.findViewById(id).performClick();
        // Reading the intent removes it from the queue, so each call sees the intent of its own
        // click.
        Intent intent = shadowOf(user.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The data string is compared as sent, percent escapes included.
        return intent.getDataString();
    }

    @Test
    public void eachDocumentOpensItsPageInTheAppsLanguage() {
        // The app runs in English here, so each page is the English one. The scheme, http or
        // https, is compared exactly too.
        assertEquals("https://www.trust-provider.example/doc/eIDAS/Provider_ContractMobileServices_v2.0_en.html",
                open(R.id.gtc));
        assertEquals("http://www.trust-provider.example/landing/en/a/tsp-documents", open(R.id.tsp_documents));
        assertEquals("https://www.trust-provider.example/doc/eIDAS/Declaration%20of%20consent_en.html",
                open(R.id.consent));
        assertEquals("http://www.trust-provider.example/doc/eIDAS/Provider_Personal_Data_Protection_Policy_en.html",
                open(R.id.privacy_policy));
    }
}
