package com.jalnevel.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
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

import app.home.HomeFragment2;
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
        AppOnBackend.await(() -> screen(activity) != null && screen(activity).getView() != null);
        return activity;
    }

    @Test
    public void firstRunWithTheServerUpShowsTheWelcomeScreen() {
        FirstActivity activity = startApp();
        assertTrue(screen(activity) instanceof HomeFragment2);
        assertEquals("English", ((TextView) activity.findViewById(R.id.country_button)).getText().toString());
    }

    @Test
    public void maintenanceAndAnOldVersionShowTheBlockedScreen() {
        app.backend.maintenance = true;
        FirstActivity activity = startApp();
        assertTrue(screen(activity) instanceof BlockedFragment);
        assertEquals(activity.getString(R.string.blocked_maintenance),
                ((TextView) activity.findViewById(R.id.blocked_message)).getText().toString());

        app.backend.maintenance = false;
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
        assertEquals("", ((TextView) activity.findViewById(R.id.pinTV)).getText().toString());
        refused.dismiss();

        for (char digit : "246810".toCharArray()) {
            AppOnBackend.press(keypad, String.valueOf(digit));
        }
        AppOnBackend.await(activity::isFinishing);
        assertEquals("com.jalnevel.app.activities.HomeActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
