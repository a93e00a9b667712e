/*
 * Application-wide hooks that watch every activity and the process's foreground state. They lock
 * the app after it goes to the background and close capture screens the user left with the home
 * button. They also set up localization and the image loader once at start. Two flags carry state
 * from the process ON_STOP event to later activity callbacks: requiresUnlock is read on the next
 * BaseActivity resume, and captureBackgrounded on the next capture-screen start.
 */
package com.jalnevel.app;

import phoneCodeInput.BaseActivity;

import app.screens.LoginFragment;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.contacts.AddContactFragment;
import app.contacts.ContactConfirmFragment;
import app.contacts.PhonesFragment;
import app.locale.AppSettings;
import app.model.Profile;
import app.personalinfo.PhoneVerificationFragment;

import com.jalnevel.app.activities.FirstActivity;
import com.jalvolia.sdk.JalvoLiaSessionActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ralnevio.documentreader.api.CaptureActivity3;
import com.ralnevio.documentreader.api.RfidActivity;
import com.transifex.txnative.LocaleState;
import com.transifex.txnative.TxNative;

import org.acra.annotation.AcraCore;
import org.acra.annotation.AcraMailSender;

/**
 * ACRA takes its crash-reporting settings from BuildConfig and sends reports by mail.
 */
@AcraCore(buildConfigClass = BuildConfig.class)
@AcraMailSender(mailTo = "crash-reports@app.example")
public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    // Localization library
    public static LocaleState localeState;

    /**
     * Set when the app goes to the background with a verified, unlocked profile and security
     * turned on. Any BaseActivity resume clears it, and a FirstActivity creation with a verified
     * profile clears it as well.
     */
    private boolean requiresUnlock;
    /**
     * Stays true after the app goes to the background from a capture, RFID or session screen. Only
     * setCaptureBackgrounded sets it back to false, so until then those screens finish as soon as
     * they start.
     */
    private boolean captureBackgrounded;

    /**
     * The last started activity, read in onAppBackgrounded to tell which screen was on top.
     */
    private Activity currentActivity;

    public void setCaptureBackgrounded(boolean backgrounded) {
        this.captureBackgrounded = backgrounded;
    }

    public boolean isCaptureBackgrounded() {
        return this.captureBackgrounded;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Reset the profile fields when FirstActivity is created for a verified profile
        if(activity instanceof FirstActivity) {
            if (Profile.getInstance().isVerified()) {
                Profile.getInstance().resetFields();
                // FirstActivity is itself a BaseActivity, so a lock left pending here would put
                // the login fragment on top of it when it resumes.
                requiresUnlock = false;
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Redirect the user to FirstActivity when the user id is reset
        if(!(activity instanceof FirstActivity) && Profile.getInstance().getUserId() == 0
                && AppSettings.getInstance().getUserId() != 0) {
            // The in-memory profile has lost its user id while a stored one remains, so the app
            // restarts from FirstActivity.
            Intent intent = new Intent(activity, FirstActivity.class);
            // NEW_TASK is required because this startActivity call runs on the Application
            // context, not on an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            activity.finish();
        } else if (activity instanceof BaseActivity) {

            if(requiresUnlock) {
                // The profile is marked locked before the login fragment goes on top.
                Profile.getInstance().setLocked(true);

                // Show the login fragment
                LoginFragment loginFragment = new LoginFragment();
                loginFragment.setFromHome(true);
                ((BaseActivity) activity).addFragment(loginFragment);
            }

            // Cleared on every BaseActivity resume, so the login fragment is added at most once
            // for each trip to the background.
            requiresUnlock = false;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
        // onStart comes before onResume, so while a lock is pending the refresh hooks are skipped
        // and the login fragment is added on resume instead.
        if(activity instanceof BaseActivity && !requiresUnlock) {
            Fragment fragment = ((BaseActivity)activity).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if(fragment instanceof PhoneVerificationFragment) {
                ((PhoneVerificationFragment)fragment).scheduleUserFetch();
            } else if(fragment instanceof PhonesFragment) {
                ((PhonesFragment) fragment).refreshAfterDelay();
            } else if(fragment instanceof AddContactFragment) {
                ((AddContactFragment) fragment).refreshAfterDelay();
            } else if(fragment instanceof ContactConfirmFragment) {
                ((ContactConfirmFragment) fragment).resendCodeIfReady();
            }
        } else if (captureBackgrounded && (activity instanceof CaptureActivity3
                || activity instanceof RfidActivity
                || activity instanceof JalvoLiaSessionActivity)) {
            // A capture screen reached again after going to the background is closed instead of
            // being shown.
            activity.finish();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    /**
     * The process-wide ON_STOP fires when the whole app leaves the foreground, not when a single
     * activity stops.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {
        // Handle situation when user clicks "home" on a capture screen
        if (currentActivity != null && (currentActivity instanceof CaptureActivity3
                || currentActivity instanceof RfidActivity
                || currentActivity instanceof JalvoLiaSessionActivity)) {
            captureBackgrounded = true;
        }
        // If user enabled some security option, we lock the app
        if (Profile.getInstance().isVerified() && !Profile.getInstance().isLocked()
                && (AppSettings.getInstance().getSecurityOptionLast() != Profile.AuthMethod.TURN_OFF.getCode())) {
            // The lock needs all three conditions: a verified profile, one that is not already
            // locked, and a last security option other than TURN_OFF.
            requiresUnlock = true;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both registrations deliver callbacks to this object, which holds both flags.
        registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // Source locale "en" plus the supported list. The static field is read later by
        // FirstActivity, which runs after this.
        localeState = new LocaleState(
                this.getApplicationContext(),
                "en",
                new String[]{"en", "bg", "de", "fr", "hu", "it", "ro", "sq", "mk", "el", "cs", "pl", "es", "da", "nl", "sv"},
                null
        );
        // Replace the token below with your own Native Token
        TxNative.init(this.getApplicationContext(), localeState, "YOUR_TRANSIFEX_TOKEN", null, null, null);
        // Runs after init, so the fetch uses the configured token and locale state.
        TxNative.fetchTranslations(null, null);
        // The lists and the home screen show the server's logos before any partner screen would
        // set the image loader up.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android only calls onTerminate in emulated processes, so on devices this cleanup does
        // not run.
        unregisterActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
    }
}
