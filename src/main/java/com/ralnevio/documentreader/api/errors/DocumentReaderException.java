package com.ralnevio.documentreader.api.errors;

import com.ralnevio.common.exception.RegulaException;

/**
 * Carries an error code, a message, both, or a wrapped cause; each goes straight to the base
 * class.
 */
public class DocumentReaderException extends RegulaException {
    public DocumentReaderException(int errorCode) {
        super(errorCode);
    }

    public DocumentReaderException(int errorCode, String message) {
        super(errorCode, message);
    }

    public DocumentReaderException(String message) {
        super(message);
    }

    public DocumentReaderException(Throwable cause) {
        super(cause);
    }
}
