package com.jalnevel.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.jalnevel.app.AppOnBackend;
import com.jalnevel.app.R;
import com.jalnevel.app.layouts.PinKeyBoardView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import app.home.HomeFragment2;
import app.locale.AppSettings;
import app.locale.CountryCatalog;
import app.screens.BlockedFragment;
import app.screens.LoginFragment;

/** The app's start through FirstActivity, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    private AppOnBackend app;

    @Before
    public void startBackend() throws Exception {
        app = AppOnBackend.start();
    }

    @After
    public void stopBackend() {
        app.stop();
    }

    private static Fragment screen(FirstActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static FirstActivity startApp() {
        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // setup() does not wait for the first screen, which is chosen after the backend answers;
        // this waits for the fragment and its view.
        AppOnBackend.await(() -> screen(activity) != null && screen(activity).getView() != null);
        return activity;
    }

    /** The next activity the app starts by class (the system's permission prompt is passed over). */
    private static Intent startedActivity(FirstActivity activity) {
        Intent[] started = new Intent[1];
        AppOnBackend.await(() -> {
            // Each poll takes one intent off the queue; intents without a component, such as the
            // permission prompt, are skipped.
            Intent next = shadowOf(activity).getNextStartedActivity();
            started[0] = next != null && next.getComponent() != null ? next : null;
            return started[0] != null;
        });
        return started[0];
    }

    @Test
    public void firstRunWithTheServerUpShowsTheWelcomeScreen() {
        FirstActivity activity = startApp();
        assertTrue(screen(activity) instanceof HomeFragment2);
        assertEquals("English", ((TextView) activity.findViewById(R.id.country_button)).getText().toString());
    }

    @Test
    public void maintenanceAndAnOldVersionShowTheBlockedScreen() {
        // With maintenance on, the blocked screen shows the maintenance message.
        app.backend.maintenance = true;
        FirstActivity activity = startApp();
        assertTrue(screen(activity) instanceof BlockedFragment);
        assertEquals(activity.getString(R.string.blocked_maintenance),
                ((TextView) activity.findViewById(R.id.blocked_message)).getText().toString());

        app.backend.maintenance = false;
        // Maintenance is off for the second start, so it reaches the version check and shows the
        // old-version message.
        app.backend.androidVersion = "493";
        activity = startApp();
        assertEquals(activity.getString(R.string.blocked_old_version),
                ((TextView) activity.findViewById(R.id.blocked_message)).getText().toString());
    }

    @Test
    public void pinLoginRefusesAWrongPinWithTheServersErrorAndOpensHomeWithTheRightOne() {
        app.registerAccount("246810");
        FirstActivity activity = startApp();
        assertTrue(screen(activity) instanceof LoginFragment);
        PinKeyBoardView keypad = activity.findViewById(R.id.keyboard_view);

        for (char digit : "135790".toCharArray()) {
            AppOnBackend.press(keypad, String.valueOf(digit));
        }
        AppOnBackend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.pin_wrong_dialog_title),
                ((TextView) refused.findViewById(R.id.alertTitle)).getText().toString());
        // A refused PIN clears the entry field, so the right PIN below is typed from the start.
        assertEquals("", ((TextView) activity.findViewById(R.id.pinTV)).getText().toString());
        refused.dismiss();

        for (char digit : "246810".toCharArray()) {
            AppOnBackend.press(keypad, String.valueOf(digit));
        }
        assertEquals("com.jalnevel.app.activities.HomeActivity", startedActivity(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void welcomeScreenSwitchesTheLanguageAndRegisterOpensRegistrationWithTheServersCountries() {
        ActivityController<FirstActivity> controller = Robolectric.buildActivity(FirstActivity.class).setup();
        AppOnBackend.await(() -> screen(controller.get()) instanceof HomeFragment2 && screen(controller.get()).getView() != null);
        ((Spinner) controller.get().findViewById(R.id.country_spinner)).setSelection(2);
        // Runs the selection listener, which stores the language.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("de", AppSettings.getInstance().getLanguage());

        // the activity is made anew in the new language
        FirstActivity activity = controller.get();
        AppOnBackend.await(() -> screen(activity) instanceof HomeFragment2 && screen(activity).getView() != null);
        // Gives the external files directory 1 << 20 (1,048,576) blocks in total, free and
        // available, so a free-space check on it finds room.
        ShadowStatFs.registerStats(activity.getExternalFilesDir(null), 1 << 20, 1 << 20, 1 << 20);
        activity.findViewById(R.id.all_register_button).performClick();
        Intent registration = startedActivity(activity);
        assertEquals("com.jalnevel.app.activities.RegistrationActivity", registration.getComponent().getClassName());
        assertTrue(registration.getBooleanExtra("NewUser", false));
        assertFalse(CountryCatalog.getInstance().getActiveCountries().isEmpty());
    }
}
