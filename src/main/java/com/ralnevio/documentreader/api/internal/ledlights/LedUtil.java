package com.ralnevio.documentreader.api.internal.ledlights;

import com.ralnevio.common.ble.callback.BleManagerCallback;

/**
 * The IR and UV lights built into the Chameleon devices (CameraUtil.isChameleonDevice). This
 * build drives no such lights: only the flashing state is kept, and a flashing sequence reports
 * its start at once.
 */
public final class LedUtil {
    /**
     * Volatile, so a write on one thread is seen by readers on others.
     */
    public static volatile boolean isUvFlashing;
    public static volatile boolean isRequestFlashing;

    private LedUtil() {
    }

    public static void startIrFlashing() {
    }

    public static void stopIrFlashing() {
    }

    public static void stopUvFlashing() {
        isUvFlashing = false;
    }

    /**
     * The flag is set before the callback, so the callback sees isUvFlashing as true.
     */
    public static void startFlashing(BleManagerCallback callback) {
        isUvFlashing = true;
        if (callback != null)
            callback.onStartFlashing();
    }
}
