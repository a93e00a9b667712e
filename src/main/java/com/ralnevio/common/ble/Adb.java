package com.ralnevio.common.ble;

/**
 * Turns a BLE device's hardware id into the torch id the licence check takes: the id bytes as
 * upper-case hex.
 */
public final class Adb {
    private Adb() {
    }

    public static String toTorchId(byte[] hardwareId) {
        // A null id gives a null torch id; an empty array gives "".
        if (hardwareId == null)
            return null;
        StringBuilder builder = new StringBuilder();
        for (byte b : hardwareId)
            builder.append(String.format("%02X", b));
        return builder.toString();
    }
}
