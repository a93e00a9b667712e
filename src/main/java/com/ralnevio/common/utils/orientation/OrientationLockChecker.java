package com.ralnevio.common.utils.orientation;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.ralnevio.common.utils.RegCommonLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class for understanding whether orientation lock is ignored by the system.
 */
public final class OrientationLockChecker {

    private static int getAppTargetSdkVersion(@NonNull Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }

    private static int getDeviceSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    private static int getSmallestScreenWidthDp(@NonNull Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp;
    }

    /**
     * Checks whether orientation lock is ignored or not.
     * In case the app has targetSdkVersion >= 36 and running on sdk >= 36 and running on a device with a smallest screen width of at least 600dp
     * the orientation lock is considered ignored.
     *
     * @param context application context
     * @return whether orientation lock is ignored, true if ignored
     */
    public static boolean isOrientationLockIgnored(@NonNull Context context) {
        final int appTargetSdkVersion = getAppTargetSdkVersion(context);
        final int deviceSdkVersion = getDeviceSdkVersion();
        final int smallestScreenWidthDp = getSmallestScreenWidthDp(context);
        // All three conditions must hold: the app targets API 36 or higher, the device runs API 36
        // or higher, and the smallest width is at least 600dp. Failing any one of them keeps the
        // lock honoured.
        final boolean isOrientationLockIgnored = appTargetSdkVersion >= 36 && deviceSdkVersion >= 36 && smallestScreenWidthDp >= 600;

        // Logging failures are only logged and never change the returned result.
        try {
            RegCommonLog.D(
                    new JSONObject()
                            .put("isOrientationLockIgnored", new JSONObject()
                                    .put("appTargetSdkVersion", appTargetSdkVersion)
                                    .put("deviceSdkVersion", deviceSdkVersion)
                                    .put("smallestScreenWidthDp", smallestScreenWidthDp)
                                    .put("isIgnored", isOrientationLockIgnored)
                            )
                            .toString()
            );
        } catch (JSONException e) {
            RegCommonLog.E(e);
        }

        return isOrientationLockIgnored;
    }
}
