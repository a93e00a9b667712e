package com.ralnevio.core.utils;

import android.util.Log;

/**
 * The native wrapper's log; on only while the core's logs are enabled.
 */
public final class RegulaLog {
    /**
     * Checked on every call; false drops debug messages.
     */
    public static boolean isEnableLog;

    private RegulaLog() {
    }

    public static void d(String tag, String message) {
        if (isEnableLog)
            Log.d(tag, message);
    }
}
