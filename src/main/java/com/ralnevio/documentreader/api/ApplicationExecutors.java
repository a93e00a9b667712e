package com.ralnevio.documentreader.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread for the core (it runs one operation at a time) and the main thread for
 * the completions.
 */
class ApplicationExecutors {
    /**
     * Tasks run one at a time, in the order they were submitted.
     */
    private final ExecutorService background = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Posts to the main looper, so a completion runs later, never inline.
     */
    private final Executor mainThread = mainHandler::post;
    /**
     * volatile, so a change made on one thread is seen on the other.
     */
    volatile boolean isInProcess;

    ExecutorService getBackground() {
        return background;
    }

    Executor getMainThread() {
        return mainThread;
    }

    boolean isInProcess() {
        return isInProcess;
    }
}
