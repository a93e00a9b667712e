/*
 * Gathers device, app, camera, battery, brightness and location facts into public static fields,
 * then turns them into JSON payloads and header maps. getMetadataInfo fills that cache once per
 * process. It always stores the package name, version and a persisted user id. The full reader
 * also stores camera characteristics, brightness, battery level and the last known location.
 * getDeviceMetadata and getDeviceMetadataHeader only read those statics, so they report nulls or
 * leave keys out until a loader has run with a non-null Context. The video-file and liveness
 * helpers stand alone.
 */
package com.ralnevio.common.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaMetadataRetriever;
import android.os.BatteryManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Range;
import android.util.Rational;
import android.util.Size;
import android.util.SizeF;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public final class DeviceMetadataUtil {

    /**
     * Last known location from initLocationTracker. It is only ever overwritten with a non-null
     * fix, and only added to metadata for the full reader.
     */
    public static Location LOCATION;
    /**
     * Host app version as "versionName (versionCode)", e.g. "2.1 (45)". Stays null until
     * getMetadataInfo reads the package info successfully.
     */
    public static String VERSION;
    public static String PACKAGE_NAME;
    /**
     * Camera id reported under currentCameraInfo; this class reads it but never assigns it.
     */
    public static String CURRENT_CAMERA;
    /**
     * Per-camera characteristics from getCameraData. Null if the camera permission was missing or
     * any camera read threw.
     */
    public static JSONArray CAMERA;
    /**
     * Persisted id from getUserId; it is part of the once-only guard in getMetadataInfo.
     */
    public static String USER_ID;
    /**
     * Scaled 0-100 brightness. Once non-null, it tells getMetadataInfo's guard that the full
     * reader has already run.
     */
    public static Integer DISPLAY_BRIGHTNESS;
    /**
     * Battery percentage cached by the full reader; used when getDeviceMetadata gets no explicit
     * level.
     */
    public static Integer BATTERY_LEVEL;
    /**
     * LicenseUtil uses the same preferences key, so whichever class first stores an id there
     * decides the value both of them later read.
     */
    private static final String KEY_USER_ID = "RGLUserID";

    /**
     * Wraps CURRENT_CAMERA as {"cameraID": id}. Returns null when it is unset, which makes
     * getDeviceMetadata drop the key.
     */
    private static JSONObject currentCameraInfo() {
        if (CURRENT_CAMERA == null) {
            return null;
        }
        JSONObject info = new JSONObject();
        try {
            info.put("cameraID", CURRENT_CAMERA);
        } catch (JSONException exception) {
            RegCommonLog.E(exception);
            return null;
        }
        return info;
    }

    /**
     * Get battery percentage on the device
     *
     * @param context application Context
     * @return battery percentage value between 0 and 100
     * (-1 if context is null)
     */
    public static int getBatteryPercentage(Context context) {
        if (context == null) {
            return -1;
        }
        BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // BATTERY_PROPERTY_CAPACITY is the remaining charge as an integer percentage.
        return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    /**
     * @param context       application Context
     * @param cameraManager application CameraManager
     * @return Detailed information regarding device cameras (maximum ISO, minimum ISO,
     * maximum exposure compensation of AE, minimum exposure compensation of AE,
     * step value for AE compensation, focal length, horizontal and vertical viewing angles,
     * output sizes, sensor orientation, hardware level, camera direction, camera id),
     * or null if the camera permission is missing or reading fails
     */
    public static JSONArray getCameraData(Context context, CameraManager cameraManager) {
        if (context == null || cameraManager == null) {
            return null;
        }
        // Without the CAMERA permission the result is null rather than an empty array; a device
        // with no cameras yields [].
        int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        JSONArray cameras = null;
        try {
            cameras = new JSONArray();
            // Each camera id contributes one object via setCameraData. Any exception from any
            // camera discards the whole array (see the catch).
            for (String id : cameraManager.getCameraIdList()) {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id);
                if (characteristics == null) {
                    continue;
                }
                String facing;
                // LENS_FACING 0 is LENS_FACING_FRONT; back and external lenses both fall into
                // "back".
                if (characteristics.get(CameraCharacteristics.LENS_FACING) == 0) {
                    facing = "front";
                } else {
                    facing = "back";
                }
                int orientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                int level = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                // Output sizes that can target a SurfaceTexture, later formatted by getSize as
                // "WxH" strings.
                Size[] sizes = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                        .getOutputSizes(SurfaceTexture.class);
                // Focal length and both view angles stay 0 unless the focal-length list and the
                // physical sensor size are both present.
                float focalLength = 0;
                float horizontal = 0;
                float vertical = 0;
                float[] focalLengths = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
                if (focalLengths != null && focalLengths.length > 0) {
                    SizeF size = characteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
                    if (size != null) {
                        float width = size.getWidth();
                        float height = size.getHeight();
                        // Pinhole field of view is 2·atan(sensor dimension / (2·focal length)),
                        // both in millimetres. E.g. width 6.4 and focal 4.0 give 2·atan(0.8) ≈
                        // 1.349 rad ≈ 77.3°. Only the first listed focal length is used.
                        float horizontalAngle = (float) (2 * Math.atan(width / (focalLengths[0] * 2)));
                        float verticalAngle = (float) (2 * Math.atan(height / (focalLengths[0] * 2)));
                        horizontal = (float) Math.toDegrees(horizontalAngle);
                        vertical = (float) Math.toDegrees(verticalAngle);
                        focalLength = focalLengths[0];
                    }
                }
                Range<Integer> isoRange = characteristics.get(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE);
                // Missing ISO or exposure-compensation ranges are reported as 0 rather than left
                // out.
                int isoMax = 0, isoMin = 0;
                if (isoRange != null) {
                    isoMax = isoRange.getUpper();
                    isoMin = isoRange.getLower();
                }
                Range<Integer> rangeExpComp = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
                int minExp = 0, maxExp = 0;
                if (rangeExpComp != null) {
                    minExp = rangeExpComp.getLower();
                    maxExp = rangeExpComp.getUpper();
                }
                Rational rationalStepExp = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP);
                float stepExp = 0;
                if (rationalStepExp != null) {
                    // The step is a fraction of an EV, e.g. Rational 1/3 becomes 0.333. The
                    // compensation range above is counted in these steps.
                    stepExp = rationalStepExp.floatValue();
                }
                setCameraData(cameras, id, facing, orientation, level, sizes, focalLength,
                        horizontal, vertical, isoMin, isoMax, minExp, maxExp, stepExp);
            }
        } catch (Exception exception) {
            // The exception is logged and the partly built array dropped, so the caller stores
            // null in CAMERA.
            RegCommonLog.E(exception);
            cameras = null;
        }
        return cameras;
    }

    /**
     * Get a JSONObject with device metadata information
     * platform - type of device operating system
     * osVersion - SDK level of the operating system installed on the device
     * sdkVersion - SDK version passed by the caller
     * hostAppVersion - host application version
     * hostAppId - host application package name
     * deviceModel - device model
     * displayBrightness - display brightness (percentage value 0-100)
     * batteryLevel - battery level (from 0 to 100)
     * currentCameraInfo - id of the current camera
     * cameraState - detailed information regarding device cameras
     * userID - device user id
     * location - device location (only when requested)
     */
    public static JSONObject getDeviceMetadata(Integer brightness, Integer batteryLevel,
                                               JSONObject metadata, String sdkVersion, boolean isAdvancedReader) {
        // A caller-supplied object is filled in place and returned; otherwise a new one is
        // created.
        if (metadata == null) {
            metadata = new JSONObject();
        }
        try {
            metadata.put("platform", "Android");
            metadata.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
            metadata.put("sdkVersion", sdkVersion);
            metadata.put("hostAppVersion", VERSION);
            metadata.put("hostAppId", PACKAGE_NAME);
            metadata.put("deviceModel", Build.MODEL);
            // An explicit argument wins over the cached value; if both are null the key is left
            // out.
            if (brightness != null) {
                metadata.put("displayBrightness", brightness);
            } else if (DISPLAY_BRIGHTNESS != null) {
                metadata.put("displayBrightness", DISPLAY_BRIGHTNESS);
            }
            if (batteryLevel != null) {
                metadata.put("batteryLevel", batteryLevel);
            } else if (BATTERY_LEVEL != null) {
                metadata.put("batteryLevel", BATTERY_LEVEL);
            }
            // org.json's put with a null value removes the key. So an unset camera id, camera
            // list, user id or sdkVersion leaves no entry.
            metadata.put("currentCameraInfo", currentCameraInfo());
            metadata.put("cameraState", CAMERA);
            metadata.put("userID", USER_ID);
            // Location is added only when the caller asks for the full reader and a fix has been
            // cached.
            if (LOCATION != null && isAdvancedReader) {
                JSONObject locationObject = new JSONObject();
                locationObject.put("lon", LOCATION.getLongitude());
                locationObject.put("lat", LOCATION.getLatitude());
                metadata.put("location", locationObject);
            }
        } catch (JSONException e) {
            // A JSON error stops filling midway; keys already put remain and the object is still
            // returned.
            RegCommonLog.E(e);
        }
        return metadata;
    }

    /**
     * Carries the same identity fields as getDeviceMetadata, plus core version and mode, as a flat
     * string map. HashMap keeps null values as entries instead of dropping them.
     */
    public static Map<String, String> getDeviceMetadataHeader(String sdkVersion,
                                                              String coreVersion, String coreMode) {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "Android");
        map.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
        map.put("sdkVersion", sdkVersion);
        map.put("coreVersion", coreVersion);
        map.put("coreMode", coreMode);
        map.put("hostAppVersion", VERSION);
        map.put("hostAppId", PACKAGE_NAME);
        map.put("deviceModel", Build.MODEL);
        map.put("userID", USER_ID);
        return map;
    }

    /**
     * Loads only the package name, version and user id.
     */
    public static void getDeviceMetadataShortInfo(Context context) {
        getMetadataInfo(context, false);
    }

    /**
     * Also loads camera data, brightness, battery and location.
     */
    public static void getMetadataInfo(Context context) {
        getMetadataInfo(context, true);
    }

    /**
     * Get current screen brightness
     *
     * @param context application Context
     * @return screen brightness value between 0 and 100
     * (-1 if context is null)
     */
    public static int getDisplayBrightness(Context context) {
        if (context == null) {
            return -1;
        }
        // SCREEN_BRIGHTNESS is 0-255 and is scaled to a percentage and truncated: 128 → 50.19 →
        // 50, and 255 → 100. When the setting is missing, the -1 default becomes -0.39, which
        // truncates to 0.
        int brightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
        return (int) ((double) brightness / (double) 255 * 100);
    }


    private static void getMetadataInfo(Context context, boolean isAdvancedReader) {
        if (context == null) {
            return;
        }
        // Runs only once per process: after package name, version and user id are cached (and,
        // for the full reader, the advanced data has been collected), later calls return.
        if (PACKAGE_NAME != null && VERSION != null && USER_ID != null
                && (!isAdvancedReader || DISPLAY_BRIGHTNESS != null)) {
            return;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            // A NameNotFoundException leaves PACKAGE_NAME and VERSION null, so the guard above
            // does not stop a later call from retrying.
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            String version = packageInfo.versionName;
            String build = String.valueOf(packageInfo.versionCode);
            PACKAGE_NAME = context.getPackageName();
            VERSION = version + " (" + build + ")";
        } catch (PackageManager.NameNotFoundException e) {
            RegCommonLog.E(e);

        }
        // The user id is read or created on every pass that gets past the guard.
        USER_ID = getUserId(context);
        if (isAdvancedReader) {
            CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            CAMERA = getCameraData(context, cameraManager);
            // Setting brightness makes the guard treat the full reader as done. A null CAMERA or
            // missing location is therefore not retried by later calls.
            DISPLAY_BRIGHTNESS = getDisplayBrightness(context);
            BATTERY_LEVEL = getBatteryPercentage(context);
            initLocationTracker(context);
        }
    }

    /**
     * Formats each size as "WIDTHxHEIGHT", e.g. "1920x1080"; a null array gives an empty JSON
     * array.
     */
    private static JSONArray getSize(Size[] sizes) {
        JSONArray jsonArray = new JSONArray();
        if (sizes != null) {
            for (Size size : sizes) {
                jsonArray.put(size.getWidth() + "x" + size.getHeight());
            }
        }
        return jsonArray;
    }

    /**
     * Returns the stored id, or creates a random UUID and stores it. apply() updates the in-memory
     * preferences at once and writes to disk in the background, so later calls in the process see
     * the same id.
     */
    public static String getUserId(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String uid = sharedPreferences.getString(KEY_USER_ID, null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            sharedPreferences.edit().putString(KEY_USER_ID, uid).apply();
        }
        return uid;
    }

    /**
     * Get a json object containing metadata associated with the video
     * Width, Height, Bitrate, MimeType, Duration
     */
    public static JSONObject getVideoFileMetadata(File file) {
        // Returns null for a missing file or for any exception while reading.
        if (file == null || !file.exists()) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
            metaRetriever.setDataSource(file.getAbsolutePath());
            // extractMetadata returns strings, so width, height, bitrate and duration become JSON
            // strings. A value the file lacks comes back null and its key is dropped.
            jsonObject.put("width",
                    metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            jsonObject.put("height",
                    metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            jsonObject.put("bitrate",
                    metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
            jsonObject.put("mimetype",
                    metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE));
            jsonObject.put("duration",
                    metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            return jsonObject;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Stores the last known location of the best provider, if location permission is granted
     *
     * @param context application Context
     */
    public static void initLocationTracker(Context context) {
        // An empty Criteria has no requirements, and enabledOnly=false lets a disabled provider be
        // chosen as well.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        String bestProvider = locationManager.getBestProvider(criteria, false);
        if (bestProvider == null) {
            return;
        }
        // Either fine or coarse permission is enough; with neither, nothing changes.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Location location = locationManager.getLastKnownLocation(bestProvider);
        // A null fix keeps any previously cached LOCATION.
        if (location == null) {
            return;
        }
        LOCATION = location;
    }

    /**
     * Builds one camera object and appends it to cameras. A JSONException is logged, and nothing
     * is appended for that camera.
     */
    public static void setCameraData(JSONArray cameras, String id, String facing, int orientation,
                                     int level, Size[] sizes, float focalLength, float horizontal,
                                     float vertical, int isoMin, int isoMax, int minExp,
                                     int maxExp, float stepExp) {
        JSONObject cameraData = new JSONObject();
        try {
            cameraData.put("cameraID", id);
            cameraData.put("facing", facing);
            cameraData.put("orientation", orientation);
            cameraData.put("hardwareLevel", level);
            cameraData.put("focalLength", focalLength);
            cameraData.put("horizontalViewAngle", horizontal);
            cameraData.put("verticalViewAngle", vertical);
            cameraData.put("maxISO", isoMax);
            cameraData.put("minISO", isoMin);
            cameraData.put("maxExposureCompensation", maxExp);
            cameraData.put("minExposureCompensation", minExp);
            cameraData.put("stepExposureCompensation", stepExp);
            cameraData.put("resolution", getSize(sizes));
            cameras.put(cameraData);
        } catch (JSONException e) {
            RegCommonLog.E(e);
        }
    }

    /**
     * Parses each non-null argument as a JSON object and nests it under cameraState or
     * deviceOrientation. A parse failure stops further work. An invalid cameraState yields "{}"
     * even when orientation is valid, and a valid cameraState with an invalid orientation yields
     * only cameraState. Both null gives "{}".
     */
    public static String getLivenessProcessParam(String cameraState, String orientation) {
        JSONObject livenessProcessParam = new JSONObject();
        try {
            if (cameraState != null) {
                JSONObject jsonCameraState = new JSONObject(cameraState);
                livenessProcessParam.put("cameraState", jsonCameraState);
            }
            if (orientation != null) {
                JSONObject jsonOrientation = new JSONObject(orientation);
                livenessProcessParam.put("deviceOrientation", jsonOrientation);
            }
        } catch (JSONException e) {
            RegCommonLog.E(e);
        }
        return livenessProcessParam.toString();
    }

}
