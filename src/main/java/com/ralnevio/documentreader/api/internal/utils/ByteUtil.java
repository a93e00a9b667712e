package com.ralnevio.documentreader.api.internal.utils;

public final class ByteUtil {
    private ByteUtil() {
    }

    /**
     * Upper-case hex of the bytes; "null" for null.
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null)
            return "null";
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        // Two digits per byte, zero-padded: {0x0A, 0xFF} gives "0AFF".
        for (byte b : bytes)
            builder.append(String.format("%02X", b));
        return builder.toString();
    }
}
