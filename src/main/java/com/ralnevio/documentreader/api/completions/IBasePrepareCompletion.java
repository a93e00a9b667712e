package com.ralnevio.documentreader.api.completions;

import com.ralnevio.documentreader.api.errors.DocumentReaderException;

/**
 * Base of both prepare callbacks, which differ only in the progress type.
 */
public interface IBasePrepareCompletion {
    void onPrepareCompleted(boolean success, DocumentReaderException error);
}
