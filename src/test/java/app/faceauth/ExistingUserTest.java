package app.faceauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;

import com.jalnevel.app.R;
import com.jalnevel.app.activities.FirstActivity;
import com.jalnevel.app.activities.RegistrationActivity;
import com.jalvolia.sdk.PastTheLicence;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.format.CryptoUtils;
import app.home.UserTypeFragment;
import app.locale.AppSettings;
import app.model.CountryState;
import app.model.Profile;
import app.personalinfo.RegistrationScreens;
import phoneCodeInput.BaseActivity;

/**
 * A person with a profile adds this device, or sets a new PIN, after a face check; a profile on the
 * old system is asked to be deleted instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PastTheLicence.class)
public class ExistingUserTest {

    /**
     * A valid Bulgarian personal number (see InputValidatorTest). setUp registers it with PIN
     * 135790.
     */
    private static final String NUMBER = "7501010010";

    private RegistrationScreens screens;

    @Before
    public void setUp() throws Exception {
        screens = new RegistrationScreens();
        // Countries must be loaded before any lookup, because lookUp picks BGR from the country
        // spinner.
        screens.loadCountries();
        // The profile exists on the backend but not on this device. The tests reuse this number,
        // PIN, phone and e-mail.
        screens.registeredElsewhere(NUMBER, "135790", "+359888123456", "ivan@mail.test");
    }

    @After
    public void tearDown() {
        screens.stop();
    }

    /** Names the person by personal number in the lookup form and submits it with the given button. */
    private void lookUp(BaseActivity activity, String number, int submit) {
        // Always BGR, so every number passed in here is read as a Bulgarian personal number.
        screens.selectCountry(activity, R.id.spinner, CountryState.CountryCode.BGR);
        screens.type(activity, R.id.idField, number);
        screens.tap(activity, submit);
    }

    /** The face check (behind the SDK's licence, see PastTheLicence). */
    private void checkFace(BaseActivity activity) {
        screens.awaitScreen(activity, ExistingUserBiometricsFragment.class);
        screens.tap(activity, R.id.continue_button);
        screens.faceSession(activity);
    }

    /** The face check, then the login that the home screen opens on. */
    private void checkFaceAndLogIn(BaseActivity activity, String pin) {
        checkFace(activity);
        // The face check must end by starting the home activity. Only its class name is compared.
        assertEquals("com.jalnevel.app.activities.HomeActivity", screens.started(activity).getComponent().getClassName());
        assertEquals(Profile.getInstance().getUserId(), AppSettings.getInstance().getUserId());
        // The e-mail setting holds the auth token encrypted under the PIN. Decrypting it with the
        // PIN just entered must give the session's token.
        assertEquals(Profile.getInstance().getAuthToken(), CryptoUtils.decrypt(AppSettings.getInstance().getEmail(), pin));
    }

    @Test
    public void theDeviceIsAddedWithThePinAndAFaceCheck() throws Exception {
        RegistrationActivity activity = screens.start(RegistrationActivity.class, new Intent());
        screens.awaitScreen(activity, RegisterFragment.class);
        lookUp(activity, NUMBER, R.id.submitButton);

        screens.awaitScreen(activity, UserTypeFragment.class);
        screens.pin(activity, "135790");
        checkFaceAndLogIn(activity, "135790");
    }

    @Test
    public void aForgottenPinIsReplacedAfterAFaceCheck() throws Exception {
        FirstActivity activity = screens.start(FirstActivity.class, new Intent().putExtra("recoverPin", true));
        screens.awaitScreen(activity, CountryFragment.class);
        lookUp(activity, NUMBER, R.id.nextButton);

        screens.awaitScreen(activity, UserTypeFragment.class);
        // The new PIN is typed twice before the face check. It differs from the registered 135790,
        // and it is the PIN the token is then stored under.
        screens.pin(activity, "246802");
        screens.pin(activity, "246802");
        checkFaceAndLogIn(activity, "246802");
    }

    @Test
    public void anUnknownPersonOrAWrongPinIsRefusedAndThirdWrongPinBlocksTheProfile() throws Exception {
        RegistrationActivity activity = screens.start(RegistrationActivity.class, new Intent());
        screens.awaitScreen(activity, RegisterFragment.class);
        // A valid personal number with no profile: the new-user message is shown, and the form
        // stays open for another lookup.
        lookUp(activity, "0542151235", R.id.submitButton);
        assertEquals(screens.text(R.string.new_user_message), screens.dialogMessage());
        screens.answer(DialogInterface.BUTTON_NEUTRAL);

        lookUp(activity, NUMBER, R.id.submitButton);
        screens.awaitScreen(activity, UserTypeFragment.class);
        // Two wrong PINs each give the wrong-PIN message and can be retried. The third gives the
        // block message and closes the activity.
        for (int i = 0; i < 2; i++) {
            screens.pin(activity, "111112");
            assertEquals(screens.text(R.string.user_pin_wrong), screens.dialogMessage());
            screens.answer(DialogInterface.BUTTON_NEGATIVE);
        }
        screens.pin(activity, "111112");
        assertEquals(screens.text(R.string.pin_block_msg), screens.dialogMessage());
        screens.answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aProfileOnTheOldSystemIsAskedToBeDeletedWithItsEmailAndPhone() throws Exception {
        // Marks the number as on the old system before the lookup, so the face check ends in the
        // delete request instead of home.
        screens.backend.oldSystem.add(NUMBER);
        RegistrationActivity activity = screens.start(RegistrationActivity.class, new Intent());
        screens.awaitScreen(activity, RegisterFragment.class);
        lookUp(activity, NUMBER, R.id.submitButton);
        screens.awaitScreen(activity, UserTypeFragment.class);
        screens.pin(activity, "135790");
        checkFace(activity);
        assertEquals(screens.text(R.string.new_system_route_alert_dialog_text), screens.dialogMessage());
        screens.answer(DialogInterface.BUTTON_NEGATIVE);
        screens.awaitScreen(activity, PhoneVerificationFragment.class);

        // Phone given without its plus sign and with no e-mail: refused with the invalid-email
        // message. Adding the registered e-mail then succeeds and finishes the activity.
        screens.type(activity, R.id.phone_edit_text, "359888123456");
        screens.tap(activity, R.id.continue_button);
        assertEquals(screens.text(R.string.phone_verify_page_invalid_email), screens.dialogMessage());
        screens.answer(DialogInterface.BUTTON_NEUTRAL);

        screens.type(activity, R.id.email_edit_text, "ivan@mail.test");
        screens.tap(activity, R.id.continue_button);
        assertEquals(screens.text(R.string.phone_verify_page_success), screens.dialogMessage());
        screens.answer(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(activity.isFinishing());
    }
}
