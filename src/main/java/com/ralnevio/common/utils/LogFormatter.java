/*
 * Formats java.util.logging records as single logcat-style text lines: a timestamp, a level
 * marker, and the message with any stack trace, ending in a newline.
 */
package com.ralnevio.common.utils;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

public class LogFormatter extends Formatter {

    @Override
    public String format(LogRecord record) {
        // A SEVERE record with message "boom" gives the timestamp followed by " E/boom" and a
        // newline.
        return getDate(record) + getLogCatLevel(record) + getLogCatMessage(record) + "\n";
    }

    private int getAndroidLevel(Level level) {
        // SEVERE maps to ERROR and WARNING to WARN. INFO and every other level map to DEBUG, so
        // records print as E/, W/ or D/.
        if (Level.SEVERE.equals(level)) {
            return Log.ERROR;
        }
        if (Level.WARNING.equals(level)) {
            return Log.WARN;
        }
        if (Level.INFO.equals(level)) {
            return Log.DEBUG;
        }
        return Log.DEBUG;
    }

    private String getDate(LogRecord record) {
        long milliseconds = record.getMillis();
        return formattedBy(new Date(milliseconds));
    }

    private String formattedBy(Date date) {
        if (date == null) {
            return null;
        }
        // A new SimpleDateFormat is built per call, with millisecond precision in the default
        // locale.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(date);
    }

    private String getLogCatMessage(LogRecord record) {
        // Uses the raw message without parameter substitution. A thrown exception's stack trace is
        // appended directly, with no separator.
        String message = record.getMessage();
        Throwable exception = record.getThrown();
        if (exception != null) {
            message += Log.getStackTraceString(exception);
        }
        return message;
    }

    private String getLogCatLevel(LogRecord record) {
        int logLevel = getAndroidLevel(record.getLevel());
        switch (logLevel) {
            case Log.ERROR:
                return " E/";
            case Log.WARN:
                return " W/";
            case Log.INFO:
                return " I/";
            default:
                return " D/";
        }
    }
}
