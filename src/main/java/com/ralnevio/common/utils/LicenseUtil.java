/*
 * Builds the JSON body for a license request: a user id kept in shared preferences, the license
 * bytes in Base64, the API version and the device model. When the config carries a BLEWrapper, the
 * bytes come from that device, and the calling thread blocks up to 10 seconds for its callback.
 * Otherwise they come from the config's stored bytes.
 */
package com.ralnevio.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Base64;

import com.ralnevio.common.ble.Adb;
import com.ralnevio.common.ble.BLEWrapper;
import com.ralnevio.common.ble.BleWrapperCallback;
import com.ralnevio.common.config.LicenseConfig;

import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class LicenseUtil {

    private static final String USER_ID_KEY = "RGLUserID";

    /**
     * Starts a license read and registers a one-shot callback that records the value and releases
     * the latch, then waits at most 10 seconds. On timeout or interruption it returns the one-byte
     * placeholder array from the initialisation, not null.
     */
    private static byte[] get7310License(BLEWrapper bleWrapper) {
        final byte[][] license = new byte[1][1];
        final CountDownLatch latch = new CountDownLatch(1);
        bleWrapper.readLicense();
        bleWrapper.addCallback(new BleWrapperCallback() {
            @Override
            public void onGotLicense(boolean success, String error, byte[] value) {
                bleWrapper.removeCallback(this);
                license[0] = value;
                latch.countDown();
            }
        });
        try {
            latch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            RegCommonLog.E(e);
        }
        return license[0];
    }

    public static JSONObject getLicenseJson(Context context, LicenseConfig configuration) {
        byte[] license = null;
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
        // DeviceMetadataUtil uses the same key. When it is absent, the id is a name-based UUID of
        // ANDROID_ID, so the same ANDROID_ID always yields the same id.
        String userId = sPref.getString(USER_ID_KEY, null);
        if (userId == null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            userId = UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
            sPref.edit().putString(USER_ID_KEY, userId).apply();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // A BLE wrapper takes precedence over configured bytes, and only that branch adds
            // torchId.
            if (configuration.getBleWrapper() != null) {
                license = get7310License(configuration.getBleWrapper());
                jsonObject.put("torchId",
                        Adb.toTorchId(configuration.getBleWrapper().getHardwareId()));
            } else if (configuration.getLicense() != null) {
                license = configuration.getLicense();
            }
            if (license != null) {
                // NO_WRAP keeps the Base64 text on a single line.
                jsonObject.put("license", android.util.Base64.encodeToString(license, Base64.NO_WRAP));
            }
            // licenseUpdate is sent only when the config sets it.
            Boolean isUpdate = configuration.isLicenseUpdate();
            if (isUpdate != null) {
                jsonObject.put("licenseUpdate", isUpdate);
            }
            jsonObject.put("userId", userId);
            jsonObject.put("apiVersion", configuration.getApiVersion());
            jsonObject.put("deviceModel", Build.BRAND + " " + Build.MODEL);
        } catch (JSONException e) {
            RegCommonLog.E(e);
        }

        return jsonObject;
    }

}
