/*
 * Builds the base configuration from a Bluetooth client instead of a license, with the database
 * given as a path, as raw bytes, or not at all.
 */
package com.ralnevio.documentreader.api.params;

import androidx.annotation.NonNull;

import com.ralnevio.common.ble.BLEWrapper;

/**
 * Specifies parameters for initializing document recognition service over Bluetooth Low Energy
 */
public class BleDeviceConfig extends BaseDocReaderConfig {

    public BleDeviceConfig(@NonNull BLEWrapper bleClient) {
        // The cast selects the path overload, so customDbPath and customDb both stay null.
        super(bleClient, (String) null);
    }

    public BleDeviceConfig(@NonNull BLEWrapper bleClient, String customDbPath) {
        super(bleClient, customDbPath);
    }

    public BleDeviceConfig(@NonNull BLEWrapper bleClient, byte[] customDb) {
        super(bleClient, customDb);
    }


}
