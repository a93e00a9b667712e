package com.ralnevio.documentreader.api.completions;

import com.ralnevio.documentreader.api.errors.DocumentReaderException;

/**
 * Reports adding data to a package: the action and any error.
 */
public interface IDocumentReaderAddDataToPackage {
    void onAddedDataToPackage(int action, DocumentReaderException error);
}
