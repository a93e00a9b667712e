package com.ralnevio.common;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.ralnevio.common.utils.PermissionUtil;

/**
 * Asks for the camera permission, then opens the scanner activity given as "camActivityType",
 * telling it whether the permission was granted ("PermissionGranted") and whether the device has
 * a camera ("AnyCameraAvailable").
 */
public class CameraPermissionsActivity extends AppCompatActivity {
    private static final int CAMERA_PERMISSION_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Permission already granted: the scanner opens right away, without a prompt.
        if (PermissionUtil.isPermissionGranted(this, Manifest.permission.CAMERA)) {
            startCameraActivity(true);
        } else if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_PERMISSION_REQUEST)
            startCameraActivity(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
    }

    private void startCameraActivity(boolean permissionGranted) {
        // Without this extra no scanner opens, but the activity still finishes.
        Class<?> activityType = (Class<?>) getIntent().getSerializableExtra("camActivityType");
        if (activityType != null) {
            Intent intent = new Intent(this, activityType);
            intent.putExtra("PermissionGranted", permissionGranted);
            // Sent whether or not the permission was granted.
            intent.putExtra("AnyCameraAvailable", getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY));
            startActivity(intent);
        }
        // Always finishes, so back from the scanner doesn't return to this screen.
        finish();
    }
}
