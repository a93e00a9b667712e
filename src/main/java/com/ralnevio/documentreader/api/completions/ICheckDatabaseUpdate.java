package com.ralnevio.documentreader.api.completions;

import com.ralnevio.documentreader.api.results.DocReaderDocumentsDatabase;

/**
 * Called with the database that the update check found.
 */
public interface ICheckDatabaseUpdate {
    void onCompleted(DocReaderDocumentsDatabase database);
}
