package com.ralnevio.documentreader.api.errors;

/**
 * Carries the chip reading result code (eRFID_ErrorCodes) of a read that is retried.
 */
public class DocReaderRfidException extends DocumentReaderException {
    /**
     * The chip result code becomes the exception's error code.
     */
    public DocReaderRfidException(int rfidResultCode) {
        super(rfidResultCode);
    }
}
