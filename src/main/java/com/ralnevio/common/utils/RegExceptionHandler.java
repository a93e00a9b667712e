/*
 * Uncaught-exception handler that logs the throwable and its cause's stack frames through
 * RegCommonLog. It then passes the throwable to whichever default handler existed when it was
 * constructed.
 */
package com.ralnevio.common.utils;

import androidx.annotation.NonNull;

public class RegExceptionHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler userUncaughtExceptionHandler;

    public RegExceptionHandler(){
        // Captured at construction time, so creating it before installing it as the default is
        // what links it to the earlier handler.
        userUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    public Thread.UncaughtExceptionHandler getUserUncaughtExceptionHandler(){
        return userUncaughtExceptionHandler;
    }

    @Override
    public void uncaughtException(@NonNull Thread thread, Throwable throwable) {
        RegCommonLog.E(throwable.toString());
        if(throwable.getCause() != null) {
            // Only the cause's frames are logged, one entry each; the throwable's own frames are
            // not.
            for (StackTraceElement stackTraceElement : throwable.getCause().getStackTrace()) {
                RegCommonLog.E(stackTraceElement.toString());
            }
        }
        if (userUncaughtExceptionHandler != null) {
            userUncaughtExceptionHandler.uncaughtException(thread, throwable);
        }
    }

}
