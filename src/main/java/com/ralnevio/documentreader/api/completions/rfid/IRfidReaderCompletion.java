package com.ralnevio.documentreader.api.completions.rfid;

import com.ralnevio.documentreader.api.errors.DocReaderRfidException;

/**
 * Both chip hooks do nothing unless overridden; a retry carries the result code.
 */
public abstract class IRfidReaderCompletion extends IRfidCompletion {
    public void onChipDetected() {
    }

    public void onRetryReadChip(DocReaderRfidException exception) {
    }
}
