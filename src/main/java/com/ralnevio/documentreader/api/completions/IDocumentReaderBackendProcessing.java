package com.ralnevio.documentreader.api.completions;

import com.ralnevio.documentreader.api.errors.DocumentReaderException;

/**
 * Called when backend processing starts, with the error of that start.
 */
public interface IDocumentReaderBackendProcessing {
    void onStartProcessing(DocumentReaderException error);
}
