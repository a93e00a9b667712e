/*
 * Holds the fixed string keys the library shares for camera identity, configuration, permission,
 * availability and interface flags.
 */
package com.ralnevio.common.enums;

public class CommonKeys {
    public static final String CAMERA_ID = "cameraID";
    public static final String CONFIGURATION = "configuration";
    public static final String IS_CAMERA_ALLOWED = "PermissionGranted";
    public static final String IS_CAMERA_AVAILABLE = "AnyCameraAvailable";
    public static final String IS_NEW_UI = "new_ui";
}
