/*
 * Gets the process's application context without needing a Context argument, by reflectively
 * calling the hidden ActivityThread methods currentActivityThread and getApplication.
 */
package com.ralnevio.common.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import java.lang.reflect.InvocationTargetException;

public class ApplicationUtil {

    @SuppressLint("PrivateApi")
    public static Context getApplicationContext() {
        Application app = null;
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread", (Class<?>[]) null).invoke(null, (Object[]) null);
            app = (Application) activityThreadClass.getMethod("getApplication", (Class<?>[]) null).invoke(activityThread, (Object[]) null);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ignored) {
        }
        // Reflection failures are swallowed above, so a failure and an application not yet created
        // both yield null here; callers must handle a null context.
        if (app == null)
            return null;
        return app.getApplicationContext();
    }
}
