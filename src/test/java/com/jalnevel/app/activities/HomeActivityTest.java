package com.jalnevel.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.core.view.GravityCompat;

import com.jalnevel.app.AppOnBackend;
import com.jalnevel.app.MyApplication;
import com.jalnevel.app.R;
import com.jalnevel.app.fragments.home.documents.DocumentsFragment;
import com.jalnevel.app.fragments.home.home.HelpFragment;
import com.jalnevel.app.fragments.home.home.HomeFragment;
import com.jalnevel.app.fragments.home.home.settings.SettingsFragment;
import com.jalvolia.sdk.PastTheLicence;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import app.contacts.AddContactFragment;
import app.locale.AppSettings;
import app.locale.DocumentSync;
import app.model.Profile;
import app.screens.LoginFragment;
import app.ui.vendor.PartnerListFragment;
import app.ui.vendor.VendorFragment;

/** The signed-in host as the PIN login opens it: the drawer, and home's shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private AtHome home;

    @After
    public void stop() {
        home.stop();
    }

    private int drawerLock() {
        return ((DrawerLayout) home.activity.findViewById(R.id.drawer_layout)).getDrawerLockMode(GravityCompat.START);
    }

    @Test
    public void theDrawerOpensTheMainScreensAndBackFromThemReturnsHome() throws Exception {
        home = AtHome.start();
        assertTrue(home.screen() instanceof HomeFragment);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawerLock());
        assertEquals("IVAN PETROV", ((TextView) home.activity.findViewById(R.id.nameTextView)).getText().toString());

        // Per the awaited screens, drawer item 2 opens help and item 3 opens settings.
        home.activity.selectMenuItem(2);
        home.await(HelpFragment.class);
        home.activity.onBackPressed();
        home.await(HomeFragment.class);
        home.activity.selectMenuItem(3);
        home.await(SettingsFragment.class);
        // Back from each drawer screen returns to HomeFragment, not to the screen before it.
        home.activity.onBackPressed();
        // home's bottom bar is the drawer's documents item
        home.await(HomeFragment.class).getView().findViewById(R.id.bottomLayout).performClick();
        home.await(DocumentsFragment.class);
    }

    @Test
    public void withoutAPhoneTheUserAddsOneFirstWithTheDrawerLocked() throws Exception {
        home = AtHome.start(false);
        assertTrue(home.screen() instanceof AddContactFragment);
        // The drawer stays locked closed, so the user cannot leave the add-phone screen before
        // adding a phone.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawerLock());
    }

    @Test
    public void thePadlockLocksTheAppBackToThePinLogin() throws Exception {
        home = AtHome.start();
        // Menu item 0 is the padlock; it finishes home and starts FirstActivity, and the profile
        // is not left marked locked.
        shadowOf(home.activity).clickMenuItem(0);
        assertTrue(home.activity.isFinishing());
        assertFalse(Profile.getInstance().isLocked());
        assertEquals(FirstActivity.class.getName(),
                shadowOf(home.activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFingerprintOptionOnADeviceWithoutFingerprintsFallsBackToThePin() throws Exception {
        home = AtHome.start();
        AppSettings.getInstance().setSecurityOptionSeen(Profile.AuthMethod.FINGER_PRINT.getCode());
        // A pause and resume runs the check of the security option again.
        home.controller.pause().resume();
        assertEquals(Profile.AuthMethod.PIN_CODE.getCode(), AppSettings.getInstance().getSecurityOptionSeen());
    }

    @Test
    @Config(shadows = PastTheLicence.class)
    public void anAppLockedWithTheFaceCheckOpensAgainAfterAFaceSession() throws Exception {
        home = AtHome.start();
        AppSettings.getInstance().setSecurityOptionLast(Profile.AuthMethod.FACE_CHECK.getCode());
        // to the background and back (the process lifecycle tells the app so)
        home.controller.pause().stop();
        ((MyApplication) home.activity.getApplication()).onAppBackgrounded();
        // As the face check was the last option, coming back shows the login screen instead of
        // home.
        home.controller.restart().resume();
        home.await(LoginFragment.class);
        AtHome.faceSession(home.activity);
        home.await(HomeFragment.class);
        assertFalse(Profile.getInstance().isLocked());
    }

    @Test
    public void aDeviceRevokedMeanwhileIsSentBackToTheStartAtTheNextRefresh() throws Exception {
        home = AtHome.start();
        // The device is removed on the backend through the app's own session; the app learns of it
        // only at its next refresh.
        AtHome.call(callback -> AtHome.client().removeDevice(AppSettings.getInstance().getDeviceId(), callback));
        DocumentSync.getInstance().refresh();

        String expired = home.activity.getString(R.string.session_expired_message);
        AppOnBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && expired.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        // The neutral button closes the session-expired alert and returns the app to
        // FirstActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        AppOnBackend.await(home.activity::isFinishing);
        assertEquals(FirstActivity.class.getName(),
                shadowOf(home.activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void partnersAreListedFromTheServerAndOneShowsItsDetails() throws Exception {
        home = AtHome.start();
        home.activity.findViewById(R.id.btnVendors).performClick();
        ListView partners = home.await(PartnerListFragment.class).getView().findViewById(R.id.articlesList);
        // The backend lists two partners; position 1 is the second, whose name and address are
        // checked below.
        assertEquals(2, partners.getCount());
        partners.performItemClick(partners.getAdapter().getView(1, null, partners), 1, 1);

        VendorFragment partner = home.await(VendorFragment.class);
        assertEquals("City Utilities", ((TextView) partner.getView().findViewById(R.id.name)).getText().toString());
        assertEquals("Station square 4", ((TextView) partner.getView().findViewById(R.id.address)).getText().toString());
    }

    @Test
    public void helpWritesToSupportByEmail() throws Exception {
        home = AtHome.start();
        home.activity.selectMenuItem(2);
        home.await(HelpFragment.class).getView().findViewById(R.id.fragment_help_email_button).performClick();

        // Help starts a chooser; the email intent itself is carried in its EXTRA_INTENT.
        Intent chooser = shadowOf(home.activity).getNextStartedActivity();
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals(home.activity.getString(R.string.support_email), email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
