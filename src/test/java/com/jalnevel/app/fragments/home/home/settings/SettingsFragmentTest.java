package com.jalnevel.app.fragments.home.home.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnevel.app.AppOnBackend;
import com.jalnevel.app.BuildConfig;
import com.jalnevel.app.R;
import com.jalnevel.app.activities.AtHome;
import com.jalnevel.app.activities.FirstActivity;
import com.jalvolia.sdk.PastTheLicence;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.contacts.PlanPickerFragment;
import app.legal.LanguageFragment;
import app.legal.SecurityOptionsFragment;
import app.legal.Settings;
import app.locale.ApiClient;
import app.locale.AppSettings;
import app.locale.LanguageManager;
import app.model.ApiResponse;
import app.model.Profile;
import app.screens.PinEntryFragment;

/** The settings screen, from the drawer after a real login, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    private Settings user;

    @Before
    public void signIn() throws Exception {
        user = Settings.home();
        // chosen on a device with a fingerprint sensor; this one has none
        AppSettings.getInstance().setSecurityOptionSeen(Profile.AuthMethod.FINGER_PRINT.getCode());
        user.openSettings();
    }

    @After
    public void stop() {
        user.stop();
    }

    private String text(int id) {
        return ((TextView) user.activity.findViewById(id)).getText().toString();
    }

    private void pick(int row) {
        ListView list = user.activity.findViewById(R.id.list_view);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsThePlanItsSignaturesLeftTheLanguageTheSecurityOptionsWithoutAMissingFingerprintAndTheVersion() {
        assertEquals(user.activity.getString(R.string.PLAN_BASIC_TITLE).toUpperCase(),
                text(R.id.fragment_settings_plan_information_text));
        assertEquals("5", text(R.id.fragment_settings_plan_information_left_sign_count_text));
        assertEquals("English", text(R.id.fragment_settings_current_language_text));
        assertEquals(user.activity.getString(R.string.auth_method_pin_code),
                text(R.id.fragment_settings_security_options_for_application_text));
        assertEquals(user.activity.getString(R.string.auth_method_pin_code),
                text(R.id.fragment_settings_security_options_for_signing_text));
        assertEquals(Profile.AuthMethod.PIN_CODE.getCode(), AppSettings.getInstance().getSecurityOptionSeen());
        assertEquals("v" + BuildConfig.VERSION_NAME, text(R.id.fragment_settings_about_text));
    }

    @Test
    public void anotherLanguageIsSentToTheServerAndTheAppTurnsToIt() {
        user.open(R.id.fragment_settings_change_language_button, LanguageFragment.class);
        pick(1);
        user.answer(R.string.language_bulgarian_name_dialog_message, DialogInterface.BUTTON_POSITIVE);
        AppOnBackend.await(() -> "bg".equals(LanguageManager.getInstance().getLanguageCode()));
        assertEquals(2, Profile.getInstance().getLanguage());
        assertEquals(2, ((Profile) user.call(ApiClient::loginUser).getData().get("user")).getLanguage());
    }

    @Test
    public void theApplicationLockIsTurnedOffOnlyWithTheRightPin() {
        user.open(R.id.fragment_settings_security_options_for_application_button, SecurityOptionsFragment.class);
        pick(0);
        user.await(PinEntryFragment.class);
        user.type("135790");
        user.answer(R.string.incorrect_credentials, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(Profile.AuthMethod.PIN_CODE.getCode(), AppSettings.getInstance().getSecurityOptionLast());

        pick(0);
        user.await(PinEntryFragment.class);
        user.type(Settings.PIN);
        AppOnBackend.await(() -> AppSettings.getInstance().getSecurityOptionLast() == Profile.AuthMethod.TURN_OFF.getCode());
        user.activity.onBackPressed();
        user.await(SettingsFragment.class);
        assertEquals(user.activity.getString(R.string.auth_method_turn_off),
                text(R.id.fragment_settings_security_options_for_application_text));
    }

    @Test
    @Config(shadows = PastTheLicence.class)
    public void signingIsSetToTheFaceCheckAfterAFaceSessionAndThePin() {
        user.open(R.id.fragment_settings_security_options_for_signing_button, SecurityOptionsFragment.class);
        // for signing: the PIN, then the face check (this device has no fingerprint sensor)
        pick(1);
        user.answer(R.string.face_check_info_1, DialogInterface.BUTTON_POSITIVE);
        AtHome.faceSession(user.activity);
        user.await(PinEntryFragment.class);
        user.type(Settings.PIN);
        AppOnBackend.await(() -> AppSettings.getInstance().getSecurityOptionSeen() == Profile.AuthMethod.FACE_CHECK.getCode());
    }

    @Test
    public void theFaceOptionEndsInTheAppsInitErrorAsTheFaceSdkRefusesWithoutALicence() {
        user.open(R.id.fragment_settings_security_options_for_signing_button, SecurityOptionsFragment.class);
        pick(1);
        user.answer(R.string.face_check_info_1, DialogInterface.BUTTON_POSITIVE);
        user.answer(R.string.error_481_text, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(Profile.AuthMethod.PIN_CODE.getCode(), AppSettings.getInstance().getSecurityOptionSeen());
    }

    @Test
    public void thePlanPanelAsksTheStoreWhichCantBeReachedSoNoPlanScreenOpens() {
        user.tap(R.id.fragment_settings_plan_information_layout);
        user.answer(R.string.system_error, DialogInterface.BUTTON_NEUTRAL);
        assertTrue(user.screen() instanceof SettingsFragment);
    }

    @Test
    public void deactivatingThisDeviceRevokesItAndWipesTheAccountFromIt() {
        user.tap(R.id.fragment_settings_deactivate_button);
        user.answer(R.string.settings_deactivate_description, DialogInterface.BUTTON_POSITIVE);
        AppOnBackend.await(user.activity::isFinishing);
        assertEquals(FirstActivity.class.getName(),
                shadowOf(user.activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", AppSettings.getInstance().getEmail());
        assertFalse(user.call(ApiClient::getDevices).getCode() == ApiResponse.ResponseCode.CODE200);
    }
}
