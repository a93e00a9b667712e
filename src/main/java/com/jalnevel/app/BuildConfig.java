/**
 * The build's constants, as the Android build generates them (aapt makes none). The version code is
 * the app's build number that the server's version check compares (see ResponseParser).
 */
package com.jalnevel.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jalnevel.app";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 492;
  public static final String VERSION_NAME = "492";
}
