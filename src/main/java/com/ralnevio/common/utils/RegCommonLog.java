/*
 * Process-wide logger that these utilities call through static D and E methods. One eagerly
 * created instance forwards each call to a RegulaLog set through setRegulaLog, or falls back to
 * the inherited behaviour. In that fallback, logcat output is off for every method except
 * e(String), because the constructor clears isEnableLog.
 */
package com.ralnevio.common.utils;

public class RegCommonLog extends RegulaLog {

    private static RegCommonLog regCommonLog = new RegCommonLog();

    /**
     * Optional delegate; when null, the overrides fall back to RegulaLog's own output.
     */
    private RegulaLog regulaLog;

    private RegCommonLog() {
        isEnableLog = false;
    }

    public static void D(String message) {
        RegCommonLog.Instance().d(message);
    }

    public static void D(String message, Exception exception) {
        RegCommonLog.Instance().d(message, exception);
    }

    public static void E(String message) {
        RegCommonLog.Instance().e(message);
    }

    public static void E(Exception Exception) {
        RegCommonLog.Instance().e(Exception);
    }

    /**
     * The shared instance overrides five of the six logging methods. A call to its inherited
     * d(Exception) therefore bypasses the delegate.
     */
    public static RegCommonLog Instance() {
        return regCommonLog;
    }

    /**
     * Can be swapped, or reset to null, at any time; each call checks the field anew.
     */
    public static void setRegulaLog(RegulaLog regulaLog) {
        Instance().regulaLog = regulaLog;
    }

    public static void E(String message, Exception exception) {
        Instance().e(message, exception);
    }

    @Override
    public void d(String message) {
        if (regulaLog != null) {
            regulaLog.d(message);
        } else {
            super.d(message);
        }
    }

    @Override
    public void e(Exception Exception) {
        if (regulaLog != null) {
            regulaLog.e(Exception);
        } else {
            super.e(Exception);
        }
    }

    @Override
    public void e(String message) {
        if (regulaLog != null) {
            regulaLog.e(message);
        } else {
            super.e(message);
        }
    }

    @Override
    public void d(String message, Exception exception) {
        if (regulaLog != null) {
            regulaLog.d(message, exception);
        } else {
            super.d(message, exception);
        }
    }

    @Override
    public void e(String message, Exception exception) {
        if (regulaLog != null) {
            regulaLog.e(message, exception);
        } else {
            super.e(message, exception);
        }
    }



}
