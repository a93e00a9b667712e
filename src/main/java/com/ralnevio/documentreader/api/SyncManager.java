package com.ralnevio.documentreader.api;

import com.ralnevio.common.http.RequestResponseData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * The answers to the core's requests that are being waited for, by request hash: the latch the
 * core's thread waits on and the answer being filled in.
 */
class SyncManager {
    private static final SyncManager instance = new SyncManager();
    private final Map<String, CountDownLatch> latches = new ConcurrentHashMap<>();
    private final Map<String, RequestResponseData> responses = new ConcurrentHashMap<>();

    static SyncManager getInstance() {
        return instance;
    }

    /**
     * Registers the latch and a fresh, empty answer under the hash; a second call with the same
     * hash replaces both.
     */
    void addResponseCountDownLatch(CountDownLatch latch, String hash) {
        latches.put(hash, latch);
        responses.put(hash, new RequestResponseData());
    }

    CountDownLatch getCountDownLatch(String hash) {
        return latches.get(hash);
    }

    RequestResponseData getResponseData(String hash) {
        return responses.get(hash);
    }

    void removeResponseData(String hash) {
        responses.remove(hash);
    }

    void removeResponseCountDownLatch(String hash) {
        latches.remove(hash);
    }

    /**
     * Releases every waiting thread before clearing, so none blocks forever; they then find no
     * answer for their hash.
     */
    void clearData() {
        for (CountDownLatch latch : latches.values())
            latch.countDown();
        latches.clear();
        responses.clear();
    }
}
