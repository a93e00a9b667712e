/*
 * Permission checks: whether one permission is granted, and whether it is denied with no rationale
 * to show.
 */
package com.ralnevio.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtil {

    public static boolean isPermissionGranted(@NonNull Context context, @NonNull String permission) {
        // Returns false for a null context even though the parameter is annotated NonNull.
        if (context == null) {
            return false;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isPermissionsDenied(@NonNull Activity activity, @NonNull String permission) {
        // When a rationale should be shown, the user can still be asked, so this returns false.
        // Otherwise it returns true only if the permission is not granted, as when it was never
        // requested or was denied permanently.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            return false;
        }
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED;
    }

}
