package app.personalinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnevel.app.R;
import com.jalnevel.app.activities.FirstActivity;
import com.jalnevel.app.activities.RegistrationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.List;

import app.home.HomeFragment2;
import app.home.UserTypeFragment;
import app.locale.CountryCatalog;
import app.model.CountryState;

/** A new user's registration, from the welcome screen to the document scan. */
@RunWith(RobolectricTestRunner.class)
public class NewUserRegistrationTest {

    private RegistrationScreens screens;

    @Before
    public void setUp() throws Exception {
        screens = new RegistrationScreens();
    }

    @After
    public void tearDown() {
        screens.stop();
    }

    @Test
    public void continueOpensTheRegistrationForAnExistingUserAndRegisterNeedsFreeSpace() throws Exception {
        FirstActivity first = screens.start(FirstActivity.class, new Intent());
        screens.awaitScreen(first, HomeFragment2.class);

        // Continue opens the registration for an existing user, with NewUser false.
        screens.tap(first, R.id.home_continue_btn);
        Intent registration = screens.started(first);
        assertEquals(RegistrationActivity.class.getName(), registration.getComponent().getClassName());
        assertFalse(registration.getBooleanExtra("NewUser", true));

        // This little free space is too little to register; the refusal is a dialog, and no
        // activity is started.
        ShadowStatFs.registerStats(first.getExternalFilesDir(null), 1000, 1000, 1000);
        screens.tap(first, R.id.all_register_button);
        assertEquals(screens.text(R.string.mem_insufficient), screens.dialogMessage());
        assertEquals(null, screens.startedNow(first));
    }

    @Test
    public void theNewPinMayNotBeSimpleAndMustBeEnteredTwiceAlike() throws Exception {
        RegistrationActivity activity = screens.start(RegistrationActivity.class, new Intent().putExtra("NewUser", true));
        UserTypeFragment pinScreen = new UserTypeFragment();
        pinScreen.setFlowType(UserTypeFragment.UserType.NEW_USER);
        activity.addFragment(pinScreen);
        screens.awaitScreen(activity, UserTypeFragment.class);

        // Both an ascending run and one repeated digit count as simple; each refusal is dismissed
        // before the next try.
        for (String simple : new String[] {"123456", "777777"}) {
            screens.pin(activity, simple);
            assertEquals(screens.text(R.string.user_pin_error_simple), screens.dialogMessage());
            screens.answer(DialogInterface.BUTTON_NEUTRAL);
        }
        // A PIN that is accepted is asked for a second time.
        screens.pin(activity, "135790");
        assertEquals(screens.text(R.string.user_pin_repeat), ((TextView) activity.findViewById(R.id.pin_message)).getText().toString());
        // A differing repeat discards the first entry, and the screen asks for a new PIN again
        // without leaving the PIN step.
        screens.pin(activity, "135791");
        assertEquals(screens.text(R.string.user_pin_error_mismatch), screens.dialogMessage());
        screens.answer(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(screens.text(R.string.user_pin_enter_new), ((TextView) activity.findViewById(R.id.pin_message)).getText().toString());
        assertTrue(screens.screen(activity) instanceof UserTypeFragment);
    }

    @Test
    public void aNewUserAgreesToTheTermsSetsAPinAndReachesTheScanWhichEndsInItsErrorWithoutTheReaderCore() throws Exception {
        RegistrationActivity activity = screens.start(RegistrationActivity.class,
                new Intent().putExtra("NewUser", true));
        screens.awaitScreen(activity, NewUserFragment.class);
        screens.tap(activity, R.id.continue_button);

        screens.awaitScreen(activity, TermsFragment.class);
        // Next stays disabled until the terms switch is turned on.
        assertFalse(activity.findViewById(R.id.button_next).isEnabled());
        screens.tap(activity, R.id.tc_agree_switch);
        screens.tap(activity, R.id.button_next);

        screens.awaitScreen(activity, UserTypeFragment.class);
        screens.pin(activity, "135790");
        screens.pin(activity, "135790");

        // After the PIN screen and the photo step, the scan screen opens.
        screens.awaitScreen(activity, PhotoFragment.class);
        screens.tap(activity, R.id.continue_button);
        screens.awaitScreen(activity, DocumentScanFragment.class);
        // Without the reader's native core the scan ends in the general error, and its negative
        // button closes the registration.
        assertEquals(screens.text(R.string.general_purpose_error), screens.dialogMessage());
        screens.answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theNewUserSeesTheServedCountriesByName() throws Exception {
        // The catalogue starts out empty in RegistrationScreens, so the countries must be loaded
        // before the screen opens.
        screens.loadCountries();
        RegistrationActivity activity = screens.start(RegistrationActivity.class, new Intent().putExtra("NewUser", true));
        screens.awaitScreen(activity, NewUserFragment.class);
        screens.tap(activity, R.id.supported_countries_button);
        screens.awaitScreen(activity, SupportedCountriesFragment.class);

        ListView list = activity.findViewById(R.id.list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.country_name)).getText().toString());
            // Every row shows a flag, not just a name.
            assertTrue(((ImageView) row.findViewById(R.id.flag)).getDrawable() != null);
        }
        assertEquals(CountryCatalog.getInstance().getActiveCountries().size(), names.size());
        List<String> sorted = new ArrayList<>(names);
        // Rows are expected in case-insensitive alphabetical order, one row for each active
        // country.
        sorted.sort(String::compareToIgnoreCase);
        assertEquals(sorted, names);
        assertTrue(names.contains(screens.text(CountryState.CountryCode.BGR.getNameResId())));
    }
}
