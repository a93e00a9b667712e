/*
 * Launcher screen that picks the first fragment. With no stored user, it either starts PIN
 * recovery or asks the server for the app status. With a stored user, it shows the blocked screen
 * or the login screen depending on the intent extras. The status reply arrives through a callback.
 * If the activity is not resumed at that moment, the chosen fragment waits in pendingFragment and
 * onResume shows it, so no fragment is swapped in while the activity is paused.
 */
package com.jalnevel.app.activities;

import phoneCodeInput.BaseActivity;

import app.faceauth.CountryFragment;
import app.home.HomeFragment2;
import app.locale.AppSettings;
import app.locale.ApiClient;
import app.model.ApiResponse;
import app.screens.BlockedFragment;
import app.screens.LoginFragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.jalnevel.app.MyApplication;
import com.jalnevel.app.R;

import java.util.Locale;

public class FirstActivity extends BaseActivity {

    /**
     * True between onResume and onPause.
     */
    private boolean resumed = false;
    /**
     * Holds only the latest fragment chosen while paused; a later status reply replaces an earlier
     * one.
     */
    private Fragment pendingFragment = null;

    private void requestAppStatus() {
        // Request the app status; the result decides which fragment is shown
        ApiClient.getInstance(this).checkMinimumVersion(this::handleStatusResponse);
    }

    /**
     * Checks in priority order: maintenance, then outdated version, then home. Example: a 200
     * reply with isInMaintenance true and isOldVersion true shows the maintenance screen. A reply
     * other than 200 goes to home.
     */
    private void handleStatusResponse(ApiResponse response) {
        if (response.getCode() == ApiResponse.ResponseCode.CODE200) {
            // Check if system is in maintenance; if so, show blocked from using the app notification
            if (response.getData().containsKey("isInMaintenance")
                    && (boolean) response.getData().get("isInMaintenance")) {
                BlockedFragment fragment = new BlockedFragment();
                // setMaintenance(true) sets this screen apart from the outdated-version
                // BlockedFragment below, which keeps the default.
                fragment.setMaintenance(true);
                if (resumed) {
                    replaceFragment(fragment);
                } else {
                    pendingFragment = fragment;
                }
            } else if (response.getData().containsKey("isOldVersion")
                    && (boolean) response.getData().get("isOldVersion")) {
                BlockedFragment fragment = new BlockedFragment();
                if (resumed) {
                    replaceFragment(fragment);
                } else {
                    pendingFragment = fragment;
                }
            } else {
                // The upload speed limit is only stored when neither blocking flag is set.
                AppSettings.getInstance().setMinimumUploadSpeed((int) response.getData().get("minimumUploadSpeed"));
                HomeFragment2 fragment = new HomeFragment2();
                if (resumed) {
                    replaceFragment(fragment);
                } else {
                    pendingFragment = fragment;
                }
            }
        } else {
            // In case error checking minimum version, ignore it and continue with proceeding to app
            HomeFragment2 fragment = new HomeFragment2();
            if (resumed) {
                replaceFragment(fragment);
            } else {
                pendingFragment = fragment;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // As the task root, the default back action closes the app. Otherwise the home screen is
        // opened, which leaves the activities underneath in place.
        if (isTaskRoot()) {
            super.onBackPressed();
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic);

        // Load the saved locale or fall back to the default
        Locale locale = new Locale("en");
        // A null or empty saved language keeps "en".
        if (AppSettings.getInstance().getLanguage() != null && !AppSettings.getInstance().getLanguage().isEmpty()) {
            locale = new Locale(AppSettings.getInstance().getLanguage());
        }

        // Relies on MyApplication.onCreate having built localeState, which the Application does
        // before any activity starts.
        MyApplication.localeState.setLocale(locale);
        // User id 0 means the first-run flow: PIN recovery or a server status check; otherwise
        // login or a blocked screen taken from the intent extras.
        if(AppSettings.getInstance().getUserId() == 0) {
            // PIN recovery skips the status check.
            if (getIntent().getBooleanExtra("recoverPin", false)) {
                replaceFragment(new CountryFragment());
            } else {
                requestAppStatus();
            }
        } else if (getIntent().getBooleanExtra("isInMaintenance", false)) {
            BlockedFragment fragment = new BlockedFragment();
            fragment.setMaintenance(true);
            replaceFragment(fragment);
        } else if (getIntent().getBooleanExtra("isOldVersion", false)) {
            BlockedFragment blockedFragment = new BlockedFragment();
            replaceFragment(blockedFragment);
        } else {
            replaceFragment(new LoginFragment());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (pendingFragment != null) {
            // The queued fragment is shown once and then cleared.
            replaceFragment(pendingFragment);
            pendingFragment = null;
        }
    }
}
