package app.legal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.widget.TextView;

import com.jalnevel.app.AppOnBackend;
import com.jalnevel.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.format.CryptoUtils;
import app.locale.ApiClient;
import app.locale.AppSettings;
import app.model.ApiResponse;
import app.model.Profile;

/** Changing the PIN after a real login, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PinChangeFragmentTest {

    /**
     * This differs from Settings.PIN, so the change is a real one.
     */
    private static final String NEW_PIN = "135792";

    private Settings user;

    @Before
    public void signIn() throws Exception {
        user = Settings.home();
        user.openSettings();
        user.tap(R.id.fragment_settings_change_pin_button);
        user.answer(R.string.dialog_change_pin_msg, DialogInterface.BUTTON_POSITIVE);
        user.await(PinChangeFragment.class);
    }

    @After
    public void stop() {
        user.stop();
    }

    private String hint() {
        return ((TextView) user.activity.findViewById(R.id.hint_text)).getText().toString();
    }

    private ApiResponse.ResponseCode login() {
        return user.call(ApiClient::loginUser).getCode();
    }

    @Test
    public void theCurrentPinThenTheNewOneTwiceChangeItOnTheServerAndOnTheDevice() {
        // Read before the change. Afterwards the stored value must decrypt with the new PIN to
        // this same token.
        String authToken = Profile.getInstance().getAuthToken();
        user.type(Settings.PIN);
        // Checking the current PIN is asynchronous. The new-PIN hint only appears once it is
        // accepted.
        AppOnBackend.await(() -> hint().equals(user.activity.getString(R.string.set_pin_code_hint)));
        user.type(NEW_PIN);
        // No wait is needed here because the first entry of the new PIN moves straight to the
        // repeat step.
        assertEquals(user.activity.getString(R.string.repeat_pin_code_hint), hint());
        user.type(NEW_PIN);
        user.answer(R.string.changed_pin_code_message, DialogInterface.BUTTON_NEUTRAL);
        assertFalse(user.screen() instanceof PinChangeFragment);

        String salt = AppSettings.getInstance().getPinSalt();
        // The hash is built with the salt kept on the device.
        assertEquals(CryptoUtils.hashFormatted(NEW_PIN, salt), Profile.getInstance().getAuthHash());
        assertEquals(authToken, CryptoUtils.decrypt(AppSettings.getInstance().getEmail(), NEW_PIN));
        assertEquals(ApiResponse.ResponseCode.CODE200, login());
    }

    @Test
    public void aWrongCurrentPinATrivialOrUnchangedNewPinAndAMismatchKeepTheOldPin() {
        // A wrong current PIN keeps the screen on the current-PIN step.
        user.type("135790");
        user.answer(R.string.incorrect_credentials, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(user.activity.getString(R.string.current_pin_code_hint), hint());

        user.type(Settings.PIN);
        AppOnBackend.await(() -> hint().equals(user.activity.getString(R.string.set_pin_code_hint)));
        // Typing the current PIN again as the new one is refused.
        user.type(Settings.PIN);
        user.answer(R.string.error_496_text, DialogInterface.BUTTON_NEUTRAL);
        // A trivial PIN is refused.
        user.type("123456");
        user.answer(R.string.pin_code_difficulty_error, DialogInterface.BUTTON_NEUTRAL);
        user.type(NEW_PIN);
        // A repeat that does not match returns to the new-PIN step, not the repeat step.
        user.type("135790");
        user.answer(R.string.pin_code_error, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(user.activity.getString(R.string.set_pin_code_hint), hint());

        String salt = AppSettings.getInstance().getPinSalt();
        // The old PIN's hash is still the one stored.
        assertEquals(CryptoUtils.hashFormatted(Settings.PIN, salt), Profile.getInstance().getAuthHash());
        assertEquals(ApiResponse.ResponseCode.CODE200, login());
    }
}
