package com.ralnevio.documentreader.api.completions;

import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.api.results.TransactionInfo;

/**
 * Reports a finalized package: action, transaction info and any error.
 */
public interface IDocumentReaderFinalizePackage {
    void onFinalizePackage(int action, TransactionInfo transactionInfo, DocumentReaderException error);
}
