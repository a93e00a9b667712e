/*
 * Main signed-in screen, built around a navigation drawer. onCreate applies the profile language,
 * sets up the toolbar and the drawer (menu titles in a custom font, drawer locked), and picks the
 * first fragment from the profile's phones and whether any is accepted. Drawer taps and
 * selectMenuItem share one handler, which swaps to one of four section fragments. Back from a
 * non-home section returns to home. Document and certificate sync are registered for this
 * activity's lifetime. Each resume turns fingerprint settings back to PIN when fingerprints are
 * unavailable. Each pause cancels pending API requests on a separate thread.
 */
package com.jalnevel.app.activities;

import phoneCodeInput.BaseActivity;

import app.contacts.AddContactFragment;
import app.contacts.PhonesFragment;
import app.listeners.ToggleListener;
import app.locale.AppSettings;
import app.locale.CertificateSync;
import app.locale.DocumentSync;
import app.locale.ApiClient;
import app.locale.FontCache;
import app.locale.LanguageManager;
import app.model.Agreement;
import app.model.Profile;
import app.personalinfo.PhoneVerificationFragment;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.jalnevel.app.R;
import com.jalnevel.app.fragments.home.documents.DocumentsFragment;
import com.jalnevel.app.fragments.home.home.HelpFragment;
import com.jalnevel.app.fragments.home.home.HomeFragment;
import com.jalnevel.app.fragments.home.home.settings.SettingsFragment;
import com.jalnevel.app.layouts.StagSansTypeFaceSpan;
import com.google.android.material.navigation.NavigationView;

public class HomeActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, ToggleListener {

    /**
     * Locked closed from onCreate until onToggled(true) is called.
     */
    private DrawerLayout drawerLayout;
    /**
     * Links the drawer to the toolbar's navigation icon.
     */
    private ActionBarDrawerToggle drawerToggle;

    private NavigationView navigationView;

    /**
     * The seen and the last security option are checked separately. Either one set to fingerprint
     * becomes PIN code if the device has no fingerprint hardware or no enrolled fingerprint.
     * Running on every resume picks up fingerprints removed in system settings.
     */
    private void revertUnavailableBiometrics() {
        // FingerPrintManager
        if (AppSettings.getInstance().getSecurityOptionSeen() == Profile.AuthMethod.FINGER_PRINT.getCode()) {
            FingerprintManagerCompat fingerprintManager =  FingerprintManagerCompat.from(this);
            if (!fingerprintManager.isHardwareDetected() || !fingerprintManager.hasEnrolledFingerprints()) {
                AppSettings.getInstance().setSecurityOptionSeen(Profile.AuthMethod.PIN_CODE.getCode());
            }
        }
        if (AppSettings.getInstance().getSecurityOptionLast() == Profile.AuthMethod.FINGER_PRINT.getCode()) {
            FingerprintManagerCompat fingerprintManager =  FingerprintManagerCompat.from(this);
            if (!fingerprintManager.isHardwareDetected() || !fingerprintManager.hasEnrolledFingerprints()) {
                AppSettings.getInstance().setSecurityOptionLast(Profile.AuthMethod.PIN_CODE.getCode());
            }
        }
    }

    /**
     * Called from onPause on a new thread.
     */
    private void cancelRequests() {
        ApiClient.getInstance(this).cancelAllRequests();
    }


    // Programmatically set selected preference
    public void selectMenuItem(int id) {
        // The argument is a position in the menu, not a resource id; 0 is the first (home) item.
        // The item is checked and then handled as if tapped.
        navigationView.getMenu().getItem(id).setChecked(true);
        onNavigationItemSelected(navigationView.getMenu().getItem(id));
    }

    /**
     * Returns true only when it showed a dialog, for a draft profile. The message depends on
     * whether the profile platform is ANDROID.
     */
    public boolean showDeviceWarning() {
        if (Profile.getInstance().isDraft()) {
            int messageResource = Profile.getInstance().getPlatform() == Profile.Platform.ANDROID ? R.string.alert_android_platform_message : R.string.alert_ios_platform_message;
            AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
            builder.setTitle(R.string.alert_contact_data_title);
            builder.setMessage(messageResource);
            builder.setNeutralButton(R.string.action_ok, null);
            builder.show();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Three cases: with no photo taken, the no-picture dialog always shows. With a second side,
     * the no-verification dialog shows only if no phone is accepted. Otherwise the no-second-side
     * dialog shows. Example: photo taken, second side present, one accepted phone: no dialog.
     */
    public void showVerificationWarning() {
        int messageResource;
        boolean showAlert = true;
        if (!Profile.getInstance().isPhotoTaken()) {
            messageResource = R.string.alert_contact_data_no_picture;
        }
        else if (Profile.getInstance().hasSecondSide()) {
            messageResource = R.string.alert_contact_data_no_verification;
            for (Agreement contact:Profile.getInstance().getPhones()) {
                if (contact.isAccepted()) {
                    showAlert = false;
                    break;
                }
            }
        }
        else {
            messageResource = R.string.alert_contact_data_no_second_side;
        }

        if (showAlert) {
            AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
            builder.setTitle(R.string.alert_contact_data_title);
            builder.setMessage(messageResource);
            builder.setPositiveButton(R.string.action_ok, null);
            builder.show();
        }
    }

    public void updateUserName() {
        // The name sits in the first header view, formatted as Latin last name then first name.
        View headerView = navigationView.getHeaderView(0);
        ((TextView)headerView.findViewById(R.id.nameTextView)).setText(
                String.format("%s %s", Profile.getInstance().getLatinLastName(), Profile.getInstance().getLatinFirstName()));
    }

    // Handle click on drawer menu preferences
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The drawer closes before any fragment swap.
        drawerLayout.closeDrawer(GravityCompat.START);
        // Replace fragments based on selected item, only if those are not already displayed
        int id = item.getItemId();
        if (id == R.id.nav_home) {
            // The lookup tag is the class's simple name. A section is only recreated when no
            // fragment with that tag exists or the one found is not visible, so tapping the
            // current section does nothing.
            Fragment f = findFragmentByTag(HomeFragment.class.getSimpleName());
            if (f == null || !f.isVisible()) {
                replaceFragment(new HomeFragment());
            }
        } else if (id == R.id.nav_documents) {
            Fragment f = findFragmentByTag(DocumentsFragment.class.getSimpleName());
            if (f == null || !f.isVisible()) {
                replaceFragment(new DocumentsFragment());
            }

        } else if (id == R.id.nav_help) {
            Fragment f = findFragmentByTag(HelpFragment.class.getSimpleName());
            if (f == null || !f.isVisible()) {
                replaceFragment(new HelpFragment());
            }
        } else if (id == R.id.nav_settings) {
            Fragment f = findFragmentByTag(SettingsFragment.class.getSimpleName());
            if (f == null || !f.isVisible()) {
                replaceFragment(new SettingsFragment());
            }
        }
        // Returning true keeps the tapped item shown as selected.
        return true;
    }

    // Lock or unlock the drawer
    @Override
    public void onToggled(boolean toggled) {
        // false locks the drawer closed and hides the menu icon; true unlocks it and shows the
        // icon.
        drawerLayout.setDrawerLockMode(toggled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerToggle.setDrawerIndicatorEnabled(toggled);
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first; back does nothing else in that case.
        if(drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (fragment != null
                    && (fragment instanceof DocumentsFragment
                        || fragment instanceof HelpFragment
                        || fragment instanceof SettingsFragment)) {
                // From documents, help or settings, back goes to home through the first menu item
                // instead of leaving the activity.
                selectMenuItem(0);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle must see configuration changes to keep its icon in sync.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageManager languageManager = LanguageManager.getInstance();
        int language = Profile.getInstance().getLanguage();
        // Runs before setContentView, so the views are built after the profile's language is set.
        languageManager.setLanguage(this, language);
        setContentView(R.layout.activity_drawer);
        // initialize drawer and toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // set navigation drawer navigation item select listener
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.getMenu().getItem(0).setChecked(true);
        // Use a custom font in the drawer menu
        String[] titles = new String[] {
                getString(R.string.menu_home_title),
                getString(R.string.menu_documents_title),
                getString(R.string.menu_help_title),
                getString(R.string.menu_settings_title)
        };
        Menu m = navigationView.getMenu();
        for (int i=0; i < m.size(); i++) {
            MenuItem mi = m.getItem(i);
            mi.setTitle(titles[i]);
            SpannableString spanString = new SpannableString(mi.getTitle());
            StagSansTypeFaceSpan tp = new StagSansTypeFaceSpan("StagSans-Light-Cy-App", FontCache.getInstance().getTypeface("StagSans-Light-Cy-App.ttf"));
            // The custom typeface span covers the whole title.
            spanString.setSpan(tp, 0, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mi.setTitle(spanString);
        }
        // initialize drawer toggle
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState is called again in onPostCreate, after any restored drawer state.
        drawerToggle.syncState();
        // Change user name displayed in nav drawer
        updateUserName();
        // Lock drawer menu
        onToggled(false);
        // First fragment: with no phones, add a phone and then return home. If any phone is
        // accepted, show home plus a warning. If exactly one phone is pending, verify it. If
        // several are pending, show the list.
        if(Profile.getInstance().getPhones().isEmpty()) {
            AddContactFragment f = new AddContactFragment();
            f.setReturnToHome(true);
            f.setPhoneMode(true);
            replaceFragment(f);
        } else {
            boolean homeScreenActive = false;
            for (Agreement agreement:Profile.getInstance().getPhones()) {
                if (agreement.isAccepted()) {
                    homeScreenActive = true;
                    break;
                }
            }
            if(homeScreenActive) {
                replaceFragment(new HomeFragment());
                // The verification warning only appears when no device warning was shown, so at
                // most one dialog opens.
                if (!showDeviceWarning()) showVerificationWarning();
            } else if (Profile.getInstance().getPhones().size() == 1) {
                PhoneVerificationFragment f = new PhoneVerificationFragment();
                f.setNewRegistration(false);
                f.setFromSettings(true);
                f.setCurrentPhone(Profile.getInstance().getPhones().get(0));
                replaceFragment(f);
            } else {
                PhonesFragment f = new PhonesFragment();
                f.setFromOnboarding(true);
                replaceFragment(f);
            }
        }
        // Registered with this activity and unregistered in onDestroy.
        CertificateSync.getInstance().register(this);
        DocumentSync.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CertificateSync.getInstance().unregister();
        DocumentSync.getInstance().unregister();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The keyboard is hidden before the drawer opens over it.
            hideKeyboard();
            drawerLayout.openDrawer(GravityCompat.START);
            return false;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideKeyboard();
        // The cancel runs on its own thread, so onPause does not wait for it.
        new Thread(this::cancelRequests).start();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Check if any of the fingerprint config options is unavailable
        revertUnavailableBiometrics();
    }

}
