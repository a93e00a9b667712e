package app.personalinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;

import com.jalnevel.app.R;
import com.jalnevel.app.activities.RegistrationActivity;
import com.jalnevel.app.fragments.registration.newuser.NewUserIdentificationMenuFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.util.Date;

import app.format.CryptoUtils;
import app.locale.AppSettings;
import app.model.Profile;

/** The personal data form that the scan opens: registerUser and what follows its answers. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoFormTest {

    private static final Date ADULT = new Date(315532800000L);

    private RegistrationScreens screens;
    private RegistrationActivity activity;

    @Before
    public void setUp() throws Exception {
        screens = new RegistrationScreens();
        screens.loadCountries();
        activity = screens.start(RegistrationActivity.class, new Intent().putExtra("NewUser", true));
    }

    @After
    public void tearDown() {
        screens.stop();
    }

    private void submit(Profile person) {
        screens.openForm(activity, person, "135790");
        screens.tap(activity, R.id.continue_button);
    }

    @Test
    public void theCheckedDataRegistersTheUserWhoGoesOnToTheIdentification() throws Exception {
        ShadowStatFs.registerStats(activity.getExternalFilesDir(null), 100000, 100000, 100000);
        submit(screens.scannedPerson("C01X00T47", ADULT));

        screens.awaitScreen(activity, NewUserIdentificationMenuFragment.class);
        assertTrue(Profile.getInstance().isVerified());
        assertEquals(Profile.getInstance().getStatusCode(), AppSettings.getInstance().getUiState());
        // the login screen reads the account back with the PIN
        assertEquals(Profile.getInstance().getIdentifier(), CryptoUtils.decrypt(AppSettings.getInstance().getEmail(), "135790"));
    }

    @Test
    public void withoutTheFreeSpaceTheIdentificationIsLeftForLater() throws Exception {
        submit(screens.scannedPerson("C01X00T47", ADULT));
        screens.awaitScreen(activity, FallbackFragment.class);
    }

    @Test
    public void anExistingProfileEndsTheRegistrationAndTheFormRefusesAMinor() throws Exception {
        submit(screens.scannedPerson("C01X00T47", ADULT));
        screens.awaitScreen(activity, FallbackFragment.class);

        RegistrationActivity again = screens.start(RegistrationActivity.class, new Intent().putExtra("NewUser", true));
        activity = again;
        submit(screens.scannedPerson("C01X00T47", ADULT));
        assertEquals(screens.text(R.string.NEW_USER_FORM_PROFILE_EXISTS), screens.dialogMessage());
        screens.answer(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(again.isFinishing());

        activity = screens.start(RegistrationActivity.class, new Intent().putExtra("NewUser", true));
        submit(screens.scannedPerson("C01X00T48", new Date()));
        assertEquals(screens.text(R.string.USER_PROFILE_USER_IS_NOT_ADULT), screens.dialogMessage());
    }
}
