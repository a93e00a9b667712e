package com.ralnevio.documentreader.api.completions.rfid;

import androidx.annotation.NonNull;

import com.ralnevio.documentreader.api.completions.IDocumentReaderCompletion;
import com.ralnevio.documentreader.api.results.DocumentReaderNotification;

/**
 * onProgress is a no-op, so subclasses override it only when they need notifications.
 */
public abstract class IRfidCompletion implements IDocumentReaderCompletion {
    public void onProgress(@NonNull DocumentReaderNotification notification) {
    }
}
