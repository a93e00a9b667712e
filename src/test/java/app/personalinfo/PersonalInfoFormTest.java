package app.personalinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.jalnevel.app.R;
import com.jalnevel.app.activities.HomeActivity;
import com.jalnevel.app.activities.RegistrationActivity;
import com.jalnevel.app.fragments.home.home.HomeFragment;
import com.jalnevel.app.fragments.registration.newuser.NewUserIdentificationMenuFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import java.util.Date;

import app.format.CryptoUtils;
import app.locale.AppSettings;
import app.model.Profile;

/**
 * The personal data form that the scan opens: registerUser and what follows its answers, up to the
 * phone step. Without the reader's native core the scan ends in its error, so each test starts at
 * the form as the scan screen opens it; with no free space for the identification the form goes on
 * to the fallback screen, and from there to the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoFormTest {

    /**
     * A past date for which the form's adulthood check passes; today's date fails it.
     */
    private static final Date ADULT = new Date(315532800000L);
    /**
     * The number the backend sends the code to, with no zero after the dialling code.
     */
    private static final String PHONE = "+491512345678";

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
        // With this much free space the form goes on to the identification menu instead of the
        // fallback screen.
        ShadowStatFs.registerStats(activity.getExternalFilesDir(null), 100000, 100000, 100000);
        submit(screens.scannedPerson("C01X00T47", ADULT));

        screens.awaitScreen(activity, NewUserIdentificationMenuFragment.class);
        assertTrue(Profile.getInstance().isVerified());
        // The signed-in user's id is also kept in the settings.
        assertEquals(Profile.getInstance().getUserId(), AppSettings.getInstance().getUserId());
        // the login screen reads the account back with the PIN
        assertEquals(Profile.getInstance().getAuthToken(), CryptoUtils.decrypt(AppSettings.getInstance().getEmail(), "135790"));
    }

    @Test
    public void anExistingProfileEndsTheRegistrationAndTheFormRefusesAMinor() throws Exception {
        // No free space is registered here, so the first registration ends on the fallback screen.
        submit(screens.scannedPerson("C01X00T47", ADULT));
        screens.awaitScreen(activity, FallbackFragment.class);

        RegistrationActivity again = screens.start(RegistrationActivity.class, new Intent().putExtra("NewUser", true));
        // submit() acts on the activity field, so it has to point at the new activity.
        activity = again;
        submit(screens.scannedPerson("C01X00T47", ADULT));
        assertEquals(screens.text(R.string.NEW_USER_FORM_PROFILE_EXISTS), screens.dialogMessage());
        screens.answer(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(again.isFinishing());

        activity = screens.start(RegistrationActivity.class, new Intent().putExtra("NewUser", true));
        // A different document number, so this submission cannot be refused as an existing profile
        // and fails on the age alone.
        submit(screens.scannedPerson("C01X00T48", new Date()));
        assertEquals(screens.text(R.string.USER_PROFILE_USER_IS_NOT_ADULT), screens.dialogMessage());
    }

    private void registerUpToThePhone() {
        submit(screens.scannedPerson("C01X00T47", ADULT));
        screens.awaitScreen(activity, FallbackFragment.class);
        screens.tap(activity, R.id.continue_button);
        screens.awaitScreen(activity, PhoneEntryFragment.class);
    }

    private void enterPhone(String phone) {
        screens.type(activity, R.id.edtPhoneCode, phone);
        screens.type(activity, R.id.edtPhoneNumber, "erika@example.test");
        screens.tap(activity, R.id.confirmBtn);
    }

    @Test
    public void theNewUserConfirmsThePhoneWithTheSentCodeAndIsLoggedInAtHome() throws Exception {
        registerUpToThePhone();
        // The dialling code field already holds 49 before anything is typed.
        assertEquals("49", ((TextView) activity.findViewById(R.id.edtPhoneCode)).getText().toString());
        // the zero after the country's dialling code is dropped
        enterPhone("+4901512345678");
        screens.awaitScreen(activity, PhoneVerificationFragment.class);
        screens.type(activity, R.id.edtPhone, screens.sentCode(PHONE));
        screens.tap(activity, R.id.submitBtn);

        screens.awaitScreen(activity, RegistrationSuccessFragment.class);
        screens.tap(activity, R.id.continueNextBtn);
        Intent home = screens.started(activity);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("ERIKA", Profile.getInstance().getLatinFirstName());
        assertTrue(Profile.getInstance().getPhones().get(0).isAccepted());
        // with the phone confirmed, home opens on its main screen, not on the one asking for a phone
        ActivityController<HomeActivity> atHome = Robolectric.buildActivity(HomeActivity.class, home).setup();
        screens.awaitScreen(atHome.get(), HomeFragment.class);
        atHome.pause().stop().destroy();
    }

    @Test
    public void aPhoneInUseIsRefusedAndTheThirdWrongCodeDropsThePhone() throws Exception {
        // The phone is taken by another user before this device registers; that call resets the
        // settings, so the activity is started after it.
        screens.registeredElsewhere("7501010010", "246810", "+359888123456", "ivan@example.test");
        activity = screens.start(RegistrationActivity.class, new Intent().putExtra("NewUser", true));
        registerUpToThePhone();
        enterPhone("+359888123456");
        assertEquals(screens.text(R.string.phone_error_taken), screens.dialogMessage());
        screens.answer(DialogInterface.BUTTON_NEUTRAL);

        enterPhone(PHONE);
        screens.awaitScreen(activity, PhoneVerificationFragment.class);
        String code = screens.sentCode(PHONE);
        // The wrong code differs only in its first digit: '0' becomes '1', anything else becomes
        // '0', so "123456" becomes "023456".
        String wrong = (code.charAt(0) == '0' ? "1" : "0") + code.substring(1);
        // The first two wrong codes each give an error and clear the field.
        for (int i = 0; i < 2; i++) {
            screens.type(activity, R.id.edtPhone, wrong);
            screens.tap(activity, R.id.submitBtn);
            assertEquals(screens.text(R.string.edit_phone_invalid_code), screens.dialogMessage());
            screens.answer(DialogInterface.BUTTON_NEUTRAL);
            assertEquals("", ((TextView) activity.findViewById(R.id.edtPhone)).getText().toString());
        }
        screens.type(activity, R.id.edtPhone, wrong);
        screens.tap(activity, R.id.submitBtn);
        // The third wrong code gives the exceeded error and removes the phone from the profile.
        assertEquals(screens.text(R.string.register_phone_error_exceeded), screens.dialogMessage());
        screens.answer(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(Profile.getInstance().getPhones().isEmpty());
        // the phone is entered again on the registration's own screen, and a new code is sent
        screens.awaitScreen(activity, PhoneEntryFragment.class);
        enterPhone(PHONE);
        screens.awaitScreen(activity, PhoneVerificationFragment.class);
    }
}
