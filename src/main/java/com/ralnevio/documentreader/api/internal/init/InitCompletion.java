/*
 * Turns a licensing result code from initialization into a call to the init completion. It passes
 * the reader's current readiness together with a DocumentReaderException whose code depends on the
 * licensing result. The completion is dereferenced in every branch, so it must not be null.
 */
package com.ralnevio.documentreader.api.internal.init;

import com.ralnevio.documentreader.api.DocumentReader;
import com.ralnevio.documentreader.api.completions.IDocumentReaderInitCompletion;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;

/**
 * {@code InitCompletion} class provides initialization result in the interface {@link IDocumentReaderInitCompletion}.
 * @hide
 */

 public class InitCompletion {

    public static void initCompletion(int code, String error, IDocumentReaderInitCompletion completion) {
        switch (code) {
            // A successful license still reports an error with code 1 if the reader did not become
            // ready.
            case eLicensingResult.lic_OK: {
                boolean isReady = DocumentReader.Instance().isReady();
                completion.onInitCompleted(isReady, isReady ? null : new DocumentReaderException(1, error));
                break;
            }
            // For failure codes, the readiness flag is passed unchanged rather than forced to
            // false. Each licensing value maps to a fixed exception code, for example
            // lic_NoDatabase (10) to 22.
            case eLicensingResult.lic_LicenseAbsentOrCorrupted: {
                completion.onInitCompleted(DocumentReader.Instance().isReady(), new DocumentReaderException(13, error));
                break;
            }
            case eLicensingResult.lic_InvalidDate: {
                completion.onInitCompleted(DocumentReader.Instance().isReady(), new DocumentReaderException(14, error));
                break;
            }
            case eLicensingResult.lic_InvalidVersion: {
                completion.onInitCompleted(DocumentReader.Instance().isReady(), new DocumentReaderException(15, error));
                break;
            }
            case eLicensingResult.lic_InvalidDeviceID: {
                completion.onInitCompleted(DocumentReader.Instance().isReady(), new DocumentReaderException(16, error));
                break;
            }
            case eLicensingResult.lic_InvalidSystemOrAppID: {
                completion.onInitCompleted(DocumentReader.Instance().isReady(), new DocumentReaderException(17, error));
                break;
            }
            case eLicensingResult.lic_NoCapabilities: {
                completion.onInitCompleted(DocumentReader.Instance().isReady(), new DocumentReaderException(18, error));
                break;
            }
            case eLicensingResult.lic_NoAuthenticity: {
                completion.onInitCompleted(DocumentReader.Instance().isReady(), new DocumentReaderException(19, error));
                break;
            }
            case eLicensingResult.lic_NoDatabase: {
                completion.onInitCompleted(DocumentReader.Instance().isReady(), new DocumentReaderException(22, error));
                break;
            }
            case eLicensingResult.lic_DatabaseIncorrect:
                completion.onInitCompleted(DocumentReader.Instance().isReady(), new DocumentReaderException(23, error));
                break;
            // Unlisted values, including lic_undefined (-1), fall back to exception code 1, the
            // same as an OK result that is not ready.
            default: {
                completion.onInitCompleted(DocumentReader.Instance().isReady(), new DocumentReaderException(1, error));
                break;
            }
        }
    }
}
