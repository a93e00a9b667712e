package com.ralnevio.documentreader.api;

/**
 * State shared between the chip-reading screen, the core's requests and the reader.
 */
class SharedObject {
    static boolean isNativeNfcAvailable;
    static boolean rfidSessionWasInvalidated;
    static RfidSessionCancelled rfidSessionCancelled;

    /**
     * Cancellation details of a chip session: code, cancelled flag and PACE password type.
     */
    static class RfidSessionCancelled {
        int code;
        boolean rfidSessionWasCancelled;
        int pacePasswordType;
    }
}
