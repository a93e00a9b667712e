package com.ralnevio.documentreader.api.completions;

/**
 * Prepare callback whose progress is a plain int.
 */
public interface IDocumentReaderPrepareCompletion extends IBasePrepareCompletion {
    void onPrepareProgressChanged(int progress);
}
