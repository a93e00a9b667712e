/*
 * Base activity that keeps the window in full-screen mode and closes itself when a
 * "finishActivity" broadcast arrives. onResume registers the receiver for every action from
 * getBroadcastActions and onPause unregisters it, so broadcasts are handled only while the
 * activity is resumed. Subclasses can add actions by overriding getBroadcastActions and handle
 * them in performBroadcast.
 */
package com.ralnevio.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public abstract class CommonBaseActivity extends AppCompatActivity {
    public static final String FINISH = "finishActivity";
    protected LocalizationCallbacks localizationCallback;

    public CommonBaseActivity() {
    }

    /**
     * An override must keep "finishActivity" in the set; otherwise the activity no longer closes
     * on that broadcast.
     */
    protected Set<String> getBroadcastActions() {
        return new HashSet<String>() {
            {
                this.add("finishActivity");
            }
        };
    }

    protected void hideNavBarAndStatusBar() {
        View decorView = this.getWindow().getDecorView();
        if (decorView != null) {
            decorView.setSystemUiVisibility(5894);
        }
    }

    protected boolean isDeviceRotationEnabled() {
        // A missing setting reads as 0, so the result is false unless auto-rotate is switched on.
        return android.provider.Settings.System.getInt(this.getContentResolver(), "accelerometer_rotation", 0) == 1;
    }

    protected void onDestroy() {
        super.onDestroy();
        this.localizationCallback = null;
    }

    protected void onPause() {
        super.onPause();

        // performBroadcast may already have unregistered the receiver, so the exception from a
        // second unregister is ignored.
        try {
            this.unregisterReceiver(this.broadcastReceiver);
        } catch (Exception e) {
        }

    }

    protected void onResume() {
        super.onResume();
        // System UI flags are applied again on every resume and on every regain of window focus.
        this.hideNavBarAndStatusBar();
        IntentFilter intentFilter = new IntentFilter();
        Iterator iterator = this.getBroadcastActions().iterator();

        while (iterator.hasNext()) {
            String action = (String) iterator.next();
            intentFilter.addAction(action);
        }

        if (Build.VERSION.SDK_INT >= 33) {
            this.registerReceiver(this.broadcastReceiver, intentFilter, 4);
        } else {
            this.registerReceiver(this.broadcastReceiver, intentFilter);
        }

    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            this.hideNavBarAndStatusBar();
        }

    }

    public void performBroadcast(Intent intent) {
        String action = intent.getAction();
        // Only the FINISH action closes the activity; this class ignores any other action that an
        // override adds.
        if (action != null && !action.isEmpty() && action.equals("finishActivity")) {
            // The receiver is removed before finishing, so the later onPause unregister throws and
            // is swallowed there.
            this.unregisterReceiver(this.broadcastReceiver);
            this.finish();
        }

    }

    /**
     * The same receiver instance is used for every register and unregister call, so each
     * unregister matches the earlier registration.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null) {
                CommonBaseActivity.this.performBroadcast(intent);
            }
        }
    };
}
