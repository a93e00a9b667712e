/*
 * Logging base class that writes to logcat when isEnableLog is set and mirrors every call to an
 * optional java.util.logging Logger. Each message gets a tag from the calling class and a prefix
 * naming the calling method. Both come from the stack frame two levels above the helper that
 * builds them.
 */
package com.ralnevio.common.utils;

import android.util.Log;

import java.util.logging.Level;
import java.util.logging.Logger;

public class RegulaLog {
    public boolean isEnableLog = false;
    public boolean isSaveLog = false;

    private Logger logger;

    private void dLogger(String tag, String msg) {
        logger(Level.INFO, tag, msg, null);
    }

    private void dLogger(String tag, String msg, Exception exception) {
        logger(Level.INFO, tag, msg, exception);
    }

    private void eLogger(String tag, String msg) {
        logger(Level.SEVERE, tag, msg, null);
    }

    private void eLogger(String tag, String msg, Exception exception) {
        logger(Level.SEVERE, tag, msg, exception);
    }

    private String getMessage(String message) {
        // Frame 0 is this helper and frame 1 the public d or e method, so frame 2 is its caller;
        // e.g. a call from a method named load gives "{load} text". Through RegCommonLog's static
        // methods, frame 2 is the RegCommonLog override instead.
        return "{" + new Exception().getStackTrace()[2].getMethodName() + "} " + message;
    }

    private String getTag() {
        // Same frame depth as getMessage, giving the caller's fully qualified class name in
        // brackets.
        return "[" + new Exception().getStackTrace()[2].getClassName() + "]";
    }

    private void logger(Level level, String tag, String message, Exception exception) {
        // Without setLogger nothing is mirrored; the text sent to the Logger is "tag: message".
        if (logger != null) {
            String logMessage = tag + ": " + message;
            if (exception != null) {
                logger.log(level, logMessage, exception);
            } else {
                logger.log(level, logMessage);
            }
        }
    }

    public void d(String message) {
        if (isEnableLog) {
            android.util.Log.d(getTag(), getMessage(message));
        }
        // The Logger copy is sent regardless of isEnableLog, at INFO level, which LogFormatter
        // prints as D/.
        dLogger(getTag(), getMessage(message));
    }

    public void d(Exception exception) {
        if (isEnableLog) {
            android.util.Log.d(getTag(), getMessage(""), exception);
        }
        dLogger(getTag(), getMessage(""), exception);
    }

    public void d(String message, Exception exception) {
        if (isEnableLog) {
            android.util.Log.d(getTag(), getMessage(message), exception);
        }
        dLogger(getTag(), getMessage(message), exception);
    }

    public void e(String message) {
        // Unlike the other methods, this writes to logcat whether or not isEnableLog is set, at
        // debug priority. The Logger still receives it as SEVERE.
        android.util.Log.d(getTag(), getMessage(message));
        eLogger(getTag(), getMessage(message));
    }

    public void e(Exception exception) {
        if (isEnableLog) {
            android.util.Log.d(getTag(), getMessage(""), exception);
        }
        eLogger(getTag(), getMessage(""), exception);
    }

    public void e(String message, Exception exception) {
        if (isEnableLog) {
            android.util.Log.d(getTag(), getMessage(message), exception);
        }
        eLogger(getTag(), getMessage(message), exception);
    }

    public void setLogger(Logger logger) {
        this.logger = logger;
    }

}
