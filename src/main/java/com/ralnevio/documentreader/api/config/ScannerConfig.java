package com.ralnevio.documentreader.api.config;

import android.graphics.Bitmap;

import com.ralnevio.documentreader.api.params.OnlineProcessingConfig;

/**
 * What showScanner runs: the scenario (null for the process params' one), on which camera (-1
 * picks one), with optional portraits to compare and an optional online processing.
 */
public class ScannerConfig {
    /**
     * Fixed once built; null is allowed and stands for the process params' scenario.
     */
    private final String scenario;
    /**
     * Defaults to -1, so a config with no camera set gets one chosen.
     */
    private int cameraId = -1;
    private OnlineProcessingConfig onlineProcessingConfig;
    private Bitmap livePortrait;
    private Bitmap extPortrait;

    public ScannerConfig(String scenario) {
        this.scenario = scenario;
    }

    public String getScenario() {
        return scenario;
    }

    public int getCameraId() {
        return cameraId;
    }

    public OnlineProcessingConfig getOnlineProcessingConfig() {
        return onlineProcessingConfig;
    }

    public Bitmap getLivePortrait() {
        return livePortrait;
    }

    public Bitmap getExtPortrait() {
        return extPortrait;
    }
}
