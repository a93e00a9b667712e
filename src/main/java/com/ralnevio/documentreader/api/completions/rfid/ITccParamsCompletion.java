package com.ralnevio.documentreader.api.completions.rfid;

import com.ralnevio.documentreader.api.errors.DocumentReaderException;

/**
 * Reports whether setting the TCC params succeeded, with any error.
 */
public interface ITccParamsCompletion {
    void onSetTccParamsCompleted(boolean success, DocumentReaderException error);
}
