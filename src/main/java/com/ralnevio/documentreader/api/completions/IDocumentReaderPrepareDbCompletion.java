package com.ralnevio.documentreader.api.completions;

import com.ralnevio.documentreader.api.completions.model.PrepareProgress;

/**
 * Prepare callback whose progress carries byte counts (PrepareProgress).
 */
public interface IDocumentReaderPrepareDbCompletion extends IBasePrepareCompletion {
    void onPrepareProgressChanged(PrepareProgress progress);
}
