package com.ralnevio.common.config;

import com.ralnevio.common.ble.BLEWrapper;

/**
 * Where the licence comes from: its bytes, or a BLE device that holds it.
 */
public abstract class LicenseConfig {
    /**
     * Each constructor sets exactly one of license and bleWrapper and leaves the other null.
     */
    private final byte[] license;
    private final BLEWrapper bleWrapper;
    /**
     * Null until setLicenseUpdate is called; unboxing isLicenseUpdate() before then throws
     * NullPointerException.
     */
    private Boolean licenseUpdate;

    protected LicenseConfig(byte[] license) {
        this.license = license;
        this.bleWrapper = null;
    }

    protected LicenseConfig(BLEWrapper bleWrapper) {
        this.license = null;
        this.bleWrapper = bleWrapper;
    }

    public byte[] getLicense() {
        return license;
    }

    public BLEWrapper getBleWrapper() {
        return bleWrapper;
    }

    public Boolean isLicenseUpdate() {
        return licenseUpdate;
    }

    public void setLicenseUpdate(Boolean licenseUpdate) {
        this.licenseUpdate = licenseUpdate;
    }

    public abstract String getApiVersion();
}
