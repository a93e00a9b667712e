/*
 * Runs document-recognition requests against the native core held by CoreWrapper, doing the work
 * on the background executor and reporting back on the main thread. Most entry points build a JSON
 * parameter string and pass it, with a numeric command and optional binary or image data, to
 * CoreWrapper. Recognition requests then go through execute, which parses the response, stores the
 * results on the DocumentReader singleton and notifies the caller. The inherited isInProcess flag
 * is set around every core call, and many entry points refuse a new request while isInProcess()
 * reports busy. Backend package calls, TCC parameters and database preparation use the same core
 * calls with their own parsers and callbacks.
 */
package com.ralnevio.documentreader.api;

import android.graphics.Bitmap;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.ralnevio.common.utils.DeviceMetadataUtil;
import com.ralnevio.documentreader.api.completions.IDocumentReaderAddDataToPackage;
import com.ralnevio.documentreader.api.completions.IDocumentReaderBackendProcessing;
import com.ralnevio.documentreader.api.completions.IDocumentReaderCompletion;
import com.ralnevio.documentreader.api.completions.IDocumentReaderFinalizePackage;
import com.ralnevio.documentreader.api.completions.rfid.ITccParamsCompletion;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.api.internal.params.CoreProcessParamsUtil;
import com.ralnevio.documentreader.api.internal.params.CoreRfidParams;
import com.ralnevio.documentreader.api.internal.params.ICoreParam;
import com.ralnevio.documentreader.api.internal.params.ImageInputParam;
import com.ralnevio.documentreader.api.internal.params.InitParam;
import com.ralnevio.documentreader.api.internal.params.RecognizeParams;
import com.ralnevio.documentreader.api.internal.params.ScannerParams;
import com.ralnevio.documentreader.api.internal.parser.DocReaderResultsJsonParser;
import com.ralnevio.documentreader.api.internal.utils.Common;
import com.ralnevio.documentreader.api.internal.utils.JsonUtil;
import com.ralnevio.documentreader.api.nfc.IUniversalNfcTag;
import com.ralnevio.documentreader.api.params.ImageInputData;
import com.ralnevio.documentreader.api.params.ProcessParam;
import com.ralnevio.documentreader.api.params.rfid.PKDCertificate;
import com.ralnevio.documentreader.api.params.rfid.TccParams;
import com.ralnevio.documentreader.api.results.DocReaderVersion;
import com.ralnevio.documentreader.api.results.DocumentReaderResults;
import com.ralnevio.documentreader.api.results.TransactionInfo;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on ApplicationExecutors for getBackground(), getMainThread() and the isInProcess state,
 * none of which is declared here.
 */
class CoreExecutor extends ApplicationExecutors {

    /**
     * Resets the static live portrait, external portrait and DTC values held by
     * CoreProcessParamsUtil, so values set for one request are not still set for the next one.
     */
    private void clearTempData() {
        CoreProcessParamsUtil.livePortrait = null;
        CoreProcessParamsUtil.extPortrait = null;
        CoreProcessParamsUtil.DTC = null;
    }

    /**
     * Runs the core call supplied by callbackRunnable on the background executor and parses the
     * returned JSON with parseCoreResults. The "action" entry of the resulting map is unboxed to
     * int, while the optional "error" and "docReaderResults" entries default to null when absent.
     */
    private void execute(@NonNull IDocumentReaderCompletion completion, @NonNull ProcessCallback callbackRunnable) {
        DocumentReader.Instance().LOG.d("Processing started");
        getBackground().submit(() -> {
            long start = System.currentTimeMillis();
            String processResponse = callbackRunnable.executeCoreProcess();
            DocumentReader.Instance().LOG.d("Processing finished in: " + (System.currentTimeMillis() - start) + " ms");

            DocumentReader.Instance().LOG.d("Start parsing results started");
            start = System.currentTimeMillis();
            Map<String, Object> coreResults = DocReaderResultsJsonParser.parseCoreResults(processResponse);
            DocumentReader.Instance().LOG.d("Finish parsing results in: " + (System.currentTimeMillis() - start) + " ms");

            int action = (int) coreResults.get("action");
            DocumentReaderException error = coreResults.containsKey("error") ? ((DocumentReaderException) coreResults.get("error")) : null;
            DocumentReaderResults docReaderResults = coreResults.containsKey("docReaderResults") ?
                    ((DocumentReaderResults) coreResults.get("docReaderResults")) : null;

            // Stored before the main-thread post, and replaced even with null, so a failed request
            // clears the previous results; processReadRfid later reads this field to build its
            // RFID parameters.
            DocumentReader.Instance().documentReaderResults = docReaderResults;
            clearTempData();

            // The completion always runs on the main thread, after the parse and the cleanup
            // above.
            getMainThread().execute(() -> {
                DocumentReader.Instance().LOG.d("Notify document reader completion with action: " + action);
                completion.onCompleted(action, docReaderResults, error);
            });

            DocumentReader.Instance().LOG.d("Processing completed");
        });
    }

    /**
     * Returns false without calling the completion when isInProcess() reports a running request;
     * otherwise it returns true at once and reports asynchronously. The bitmap is converted on the
     * background thread. A conversion failure is reported as action 4 with no results: an
     * OutOfMemoryError becomes error code 1000 with the original error as its cause, and any other
     * exception is wrapped directly.
     */
    boolean recognizeBitmap(int showFlags, @NonNull Bitmap bitmap, @NonNull RecognizeParams recognizeParams, @NonNull IDocumentReaderCompletion completion) {

        DocumentReader.Instance().LOG.d("recognizeBitmap | Called recognize bitmap method");

        // AtomicReference lets the background lambda store the converted bytes through a local
        // that must stay effectively final; the same task reads them back when it calls execute.
        AtomicReference<byte[]> bytes = new AtomicReference<>();

        if (isInProcess()) {
            DocumentReader.Instance().LOG.d("recognizeBitmap | Already in process");
            return false;
        }

        DocumentReader.Instance().LOG.d("recognizeBitmap | Recognize bitmap: command=" + showFlags);

        getBackground().submit(() -> {
            try {
                bytes.set(Common.convertBitmapToByteBuffer(bitmap));
            } catch (OutOfMemoryError e) {
                DocumentReader.Instance().LOG.d(e.getMessage());
                DocumentReaderException error = new DocumentReaderException(1000);
                error.initCause(e);

                clearTempData();
                getMainThread().execute(() -> completion.onCompleted(4, null, error));
                return;
            } catch (Exception e) {
                DocumentReader.Instance().LOG.d(e);
                clearTempData();
                getMainThread().execute(() -> completion.onCompleted(4, null, new DocumentReaderException(e)));
                return;
            }

            // The core runs only after a successful conversion, and execute then posts the single
            // completion.
            execute(completion, () -> process(bytes.get(), recognizeParams, showFlags));
        });

        return true;
    }

    /**
     * Returns silently, with no completion, when a request is running. Inputs are filtered on the
     * background thread: null entries are skipped, a bitmap is preferred over raw bytes when both
     * are set, and an entry is dropped if it ends with no bytes or with a width or height of zero
     * or less. Example: a 0x0 raw-bytes entry is skipped while the rest still go to the core; if
     * every entry is skipped, an empty array is still processed.
     */
    void recognizeImageInputData(@NonNull ImageInputData[] imageInputData, @NonNull RecognizeParams recognizeParams, @NonNull IDocumentReaderCompletion completion) {

        if (isInProcess()) {
            DocumentReader.Instance().LOG.d("Already in process");
            return;
        }

        DocumentReader.Instance().LOG.d("Recognize ImageInputData: " + imageInputData.length);

        getBackground().submit(() -> {
            List<CoreImageData> coreImageDataList = new ArrayList<>();

            for (ImageInputData image : imageInputData) {
                if (image == null)
                    continue;

                CoreImageData coreImageData = new CoreImageData();
                if (image.getBitmap() != null) {
                    try {
                        coreImageData.imgBytes = Common.convertBitmapToByteBuffer(image.getBitmap());
                    } catch (OutOfMemoryError e) {
                        DocumentReader.Instance().LOG.d(e.getMessage());
                        clearTempData();
                        // A conversion failure ends the whole request with action 4, even if other
                        // entries were valid; entries already converted are discarded.
                        getMainThread().execute(() -> completion.onCompleted(4, null, new DocumentReaderException(e)));
                        return;
                    } catch (Exception e) {
                        DocumentReader.Instance().LOG.d(e);
                        clearTempData();
                        getMainThread().execute(() -> completion.onCompleted(4, null, new DocumentReaderException(e)));
                        return;
                    }

                    // The size is read from the bitmap only after a successful conversion; a failed
                    // conversion has already been reported and ends the request.
                    coreImageData.width = image.getBitmap().getWidth();
                    coreImageData.height = image.getBitmap().getHeight();
                } else
                if (image.getImgBytes() != null) {
                    coreImageData.imgBytes = image.getImgBytes();
                    coreImageData.width = image.getWidth();
                    coreImageData.height = image.getHeight();
                }

                // Type, light and page index are copied for every non-null entry, including ones
                // the size check below then drops.
                coreImageData.type = image.getType();
                coreImageData.light = image.getLight();
                coreImageData.pageIndex = image.getPageIndex();

                if (coreImageData.imgBytes == null || coreImageData.width <= 0 || coreImageData.height <= 0)
                    continue;

                coreImageDataList.add(coreImageData);
            }

            // Sent with the fixed command 12104, the same command used for binary and DTC data.
            execute(completion, () -> process(coreImageDataList.toArray(new CoreImageData[coreImageDataList.size()]), recognizeParams, 12104));
        });
    }

    /**
     * Wraps each bitmap in an ImageInputData built with the constant 6 and the bitmap's array
     * index, so bitmaps[0] gets 0 and bitmaps[2] gets 2. It then defers to
     * recognizeImageInputData, which applies the busy check and the filtering.
     */
    void recognizeImages(@NonNull Bitmap[] bitmaps, @NonNull RecognizeParams recognizeParams, @NonNull IDocumentReaderCompletion completion) {
        ImageInputData[] imageInputData = new ImageInputData[bitmaps.length];

        for (int i = 0; i < bitmaps.length; i++) {
            imageInputData[i] = new ImageInputData(bitmaps[i], 6, i);
        }

        recognizeImageInputData(imageInputData, recognizeParams, completion);
    }

    /**
     * Passes caller-built CoreImageData straight to the core with the caller's command. Unlike
     * recognizeImageInputData it does no filtering, but process still pads each byte array to a
     * multiple of 4.
     */
    void recognizeCoreImageData(int command, @NonNull CoreImageData[] coreImageData, @NonNull ICoreParam coreParams, @NonNull IDocumentReaderCompletion completion) {
        if (isInProcess()) {
            DocumentReader.Instance().LOG.d("Already in process");
            return;
        }

        DocumentReader.Instance().LOG.d("Recognize core image data: command" + command + " core image size:" + coreImageData.length);
        execute(completion, () -> process(coreImageData, coreParams, command));
    }

    /**
     * ScannerParams is built on the calling thread from the current processParams() before the
     * background task starts. The frame bytes go to the core with command 12101 through the
     * byte-array process overload.
     */
    void recognizeFrame(@NonNull byte[] data, @NonNull ImageInputParam imageInputParam, @NonNull IDocumentReaderCompletion completion) {

        if (isInProcess()) {
            DocumentReader.Instance().LOG.d("Already in process");
            return;
        }

        ScannerParams scannerParams = new ScannerParams(imageInputParam, DocumentReader.Instance().processParams());

        DocumentReader.Instance().LOG.d("Recognize frame");

        execute(completion, () -> process(data, scannerParams, 12101));
    }

    /**
     * The payload is Base64-encoded without line breaks (NO_WRAP) and carried inside the JSON
     * parameter string rather than as a binary argument; see processBinary.
     */
    void recognizeBinaryData(@NonNull byte[] data, @NonNull ICoreParam coreParams, @NonNull IDocumentReaderCompletion completion) {
        if (isInProcess()) {
            DocumentReader.Instance().LOG.d("Already in process");
            return;
        }

        DocumentReader.Instance().LOG.d("Recognize binary data");
        execute(completion, () -> processBinary(Base64.encodeToString(data, Base64.NO_WRAP), coreParams));
    }

    /**
     * Takes no data argument: processDtcBinary sends only the parameter string built from
     * coreParams, and execute clears CoreProcessParamsUtil.DTC once the result is parsed.
     */
    void recognizeDTCData(@NonNull ICoreParam coreParams, @NonNull IDocumentReaderCompletion completion) {
        if (isInProcess()) {
            DocumentReader.Instance().LOG.d("Already in process");
            return;
        }

        DocumentReader.Instance().LOG.d("Recognize DTC data");
        execute(completion, () -> processDtcBinary(coreParams));
    }

    /**
     * Has no busy check. It connects the tag on the background thread, raises the transceive
     * timeout to at least 15000, then runs processReadRfid through execute with a wrapping
     * completion. Example: a tag at 5000 is raised to 15000, while one at 20000 is left unchanged.
     */
    void readRfid(@NonNull IUniversalNfcTag tag, @NonNull IDocumentReaderCompletion completion) {
        DocumentReader.Instance().LOG.d("Processing read rfid started");
        getBackground().submit(() -> {

            tag.connect();

            if (tag.getTransceiveTimeout() < 15000) {
                tag.setTransceiveTimeout(15_000);
            }

            execute((action, results, error) -> {
                // Read when the wrapped completion runs on the main thread, not when the read
                // started. When results is null the code is not written, but the cancellation is
                // still cleared, so it affects this one completion only.
                SharedObject.RfidSessionCancelled rfidSessionCancelled = SharedObject.rfidSessionCancelled;

                // A cancelled session overrides the rfid result code reported by the core
                if (rfidSessionCancelled != null) {
                    int replaceCode = rfidSessionCancelled.code;
                    if (results != null) {
                        DocumentReader.Instance().LOG.d("Replaced rfidResult code from " + results.rfidResult + " to " + replaceCode);
                        results.rfidResult = replaceCode;
                    }
                    SharedObject.rfidSessionCancelled = null;
                }

                completion.onCompleted(action, results, error);
            }, this::processReadRfid);
        });
    }

    /**
     * Drops the certificates silently when CoreWrapper has no instance at the moment the
     * background task runs.
     */
    void addPKDCertificates(@NonNull List<PKDCertificate> pkdCertificates) {
        getBackground().submit(() -> {
            if (CoreWrapper.getInstance() != null)
                CoreWrapper.getInstance().AddPKDCertificates(pkdCertificates);
        });
    }

    /**
     * Does nothing when CoreWrapper has no instance when the task runs.
     */
    void clearPKDCertificates() {
        getBackground().submit(() -> {
            if (CoreWrapper.getInstance() != null)
                CoreWrapper.getInstance().ClearPKDCertificates();
        });
    }

    /**
     * The native logging switch is likewise lost if no CoreWrapper instance exists when the task
     * runs.
     */
    void setEnableLogs(boolean isLoggingNative) {
        getBackground().submit(() -> {
            if (CoreWrapper.getInstance() != null)
                CoreWrapper.getInstance().setEnableLogs(isLoggingNative);
        });
    }

    /**
     * Runs synchronously on the calling thread, without a busy check, and discards the core
     * response; only the processParam JSON is sent, with command 12106.
     */
    void startNewPage(ProcessParam processParam) {
        JSONObject params = new JSONObject();
        JsonUtil.safePutKeyValue(params, "processParam", processParam.getCoreJson());

        process(12106, params.toString());
    }

    /**
     * Synchronous like startNewPage, but refuses while busy and also sends tag, tenant and env.
     * The response's sessionLogFolder is written to both processParam and SharedOpenObject.
     * Because optString yields an empty string when the key is missing, an existing folder is then
     * replaced by an empty string; an unparsable response is only logged.
     */
    void startNewSession(ProcessParam processParam) {
        if (isInProcess()) {
            DocumentReader.Instance().LOG.d("Already in process");
            return;
        }

        JSONObject params = new JSONObject();
        JsonUtil.safePutKeyValue(params, "processParam", processParam.getCoreJson());
        JsonUtil.safePutObjectValue(params, "tag", DocumentReader.Instance().tag);
        JsonUtil.safePutObjectValue(params, "tenant", DocumentReader.Instance().tenant);
        JsonUtil.safePutObjectValue(params, "env", DocumentReader.Instance().env);

        String response = process(12105, params.toString());

        if (response != null && !response.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                processParam.sessionLogFolder = jsonObject.optString("sessionLogFolder");
                SharedOpenObject.sessionLogFolder = jsonObject.optString("sessionLogFolder");
            } catch (Exception e) {
                DocumentReader.Instance().LOG.d(e);
            }
        }
    }

    /**
     * Command 12107 is sent while CoreWrapper.getInstance() is still available, and only then is
     * the wrapper deinitialized.
     */
    void deinit() {
        getBackground().submit(() -> {
            DocumentReader.Instance().LOG.d("deinitializeReader called in background, call process");
            process(12107, null);
            CoreWrapper.deinit();
            DocumentReader.Instance().LOG.d("deinit  called in background, finished");
        });
    }

    /**
     * A null completion returns with nothing done. A busy core is reported synchronously on the
     * calling thread as error 26; otherwise the reply comes later on the main thread.
     */
    void startBackendSession(ProcessParam processParam, IDocumentReaderBackendProcessing completion) {
        if (completion == null)
            return;

        if (isInProcess()) {
            DocumentReader.Instance().LOG.d("Already in process");
            completion.onStartProcessing(new DocumentReaderException(26, "Core is already in process"));
            return;
        }

        // Held weakly, so if the listener is garbage-collected before the core responds, the
        // result is dropped; setLogHandler(false) still runs in that case.
        WeakReference<IDocumentReaderBackendProcessing> processing = new WeakReference<>(completion);
        getBackground().submit(() -> {
            JSONObject params = new JSONObject();
            JsonUtil.safePutKeyValue(params, "processParam", processParam.getCoreJson());
            DocReaderVersion version = DocumentReader.Instance().version;
            // The device metadata gets the API version string when version is known and an empty
            // string otherwise.
            JsonUtil.safePutObjectValue(params, "metadata", DeviceMetadataUtil.getDeviceMetadata(null, null, null,
                    version != null ? version.api : "", false));

            JsonUtil.safePutObjectValue(params, "tag", DocumentReader.Instance().tag);
            JsonUtil.safePutObjectValue(params, "tenant", DocumentReader.Instance().tenant);
            JsonUtil.safePutObjectValue(params, "env", DocumentReader.Instance().env);

            String response = process(12125, params.toString());

            DocumentReader.Instance().LOG.d("ePC_ProcMgr_CreateBackendTransaction response = " + response);

            StringBuilder sb = new StringBuilder();
            // parseStartBackendProcessing returns the error and writes into sb the text used as
            // the session log folder. An empty folder leaves SharedOpenObject.sessionLogFolder
            // unchanged, unlike startNewSession.
            DocumentReaderException error = DocReaderResultsJsonParser.parseStartBackendProcessing(response, sb);
            String sessionLogFolder = sb.toString();

            if (!sessionLogFolder.isEmpty()) {
                SharedOpenObject.sessionLogFolder = sessionLogFolder;
            }

            getMainThread().execute(() -> {
                DocumentReader.Instance().setLogHandler(false);

                IDocumentReaderBackendProcessing listener = processing.get();
                if (listener == null)
                    return;

                listener.onStartProcessing(error);

                // The backend session is marked started only on success and only after the
                // listener has been told; a collected listener leaves the flag unset even on
                // success.
                if (error == null)
                    DocumentReader.Instance().isBackendSessionStarted = true;
            });

            DocumentReader.Instance().LOG.d("startBackendSession completed");
        });
    }

    /**
     * Runs the core call synchronously on the calling thread; only the completion is posted to the
     * main thread. The chunk is sent as binary data with its length in sizeBytes, so chunkData
     * must not be null. Any core error is rewrapped as code 27 carrying the parsed error's
     * message, or a null message when the error entry is present but null.
     */
    void addDataToPackage(byte[] chunkData, JSONObject metadata, String dataName, IDocumentReaderAddDataToPackage completion) {
        JSONObject params = new JSONObject();
        JsonUtil.safePutObjectValue(params, "sizeBytes", chunkData.length);
        JsonUtil.safePutObjectValue(params, "dataName", dataName);
        if (metadata !=  null)
            JsonUtil.safePutObjectValue(params, "metadata", metadata);

        String response = process(12121, chunkData, params.toString());

        DocumentReader.Instance().LOG.d("ePC_ProcMgr_AddDataToPackage response = " + response);

        Map<String, Object> coreResults = DocReaderResultsJsonParser.parseCoreResponse(response);

        int action = (int) coreResults.get("action");
        DocumentReaderException error = coreResults.containsKey("error") ?
                new DocumentReaderException(27,
                        coreResults.get("error") != null ? ((DocumentReaderException) coreResults.get("error")).getMessage() : null) : null;
        getMainThread().execute(() -> {
            if (completion != null)
                completion.onAddedDataToPackage(action, error);
        });
    }

    /**
     * Unlike addDataToPackage, this runs on the background executor. Parameters come from the
     * current processParams() and functionality(). The same response is parsed twice, once into
     * TransactionInfo and once for action and error, and errors are rewrapped as code 28.
     */
    void finalizePackage(IDocumentReaderFinalizePackage completion) {
        getBackground().submit(() -> {
            String coreParams = CoreProcessParamsUtil.getCoreProcessParams(new RecognizeParams(DocumentReader.Instance().processParams()), DocumentReader.Instance().functionality(), null);
            String response = process(12122, null, coreParams);

            DocumentReader.Instance().LOG.d("ePC_ProcMgr_FinalizePackage response = " + response);

            TransactionInfo transactionInfo = TransactionInfo.fromJson(response);
            Map<String, Object> coreResults = DocReaderResultsJsonParser.parseCoreResponse(response);
            int action = (int) coreResults.get("action");
            DocumentReaderException error = coreResults.containsKey("error") ?
                    new DocumentReaderException(28,
                            coreResults.get("error") != null ? ((DocumentReaderException) coreResults.get("error")).getMessage() : null) :
                    null;

            getMainThread().execute(() -> {
                if (completion != null)
                    completion.onFinalizePackage(action, transactionInfo, error);
            });
        });
    }

    /**
     * Sends command 12127 synchronously with no parameters and ignores the response.
     */
    void endBackendTransaction() {
        process(12127, (String) null);
    }

    /**
     * Sends the TCC parameters as JSON under the tccParams key with command 12522 and reports
     * through executeTccParams.
     */
    public void setTccParams(@NonNull TccParams tccParams, @NonNull ITccParamsCompletion completion) {
        JSONObject params = new JSONObject();
        JsonUtil.safePutKeyValue(params, "tccParams", tccParams.toJson());

        executeTccParams(completion, () -> process(12522, null, params.toString()));
    }

    /**
     * Works like execute but parses with parseTccParamsResults, stores nothing on DocumentReader
     * and clears no temporary data. The completion gets true only when action is 0, together with
     * any parsed error.
     */
    private void executeTccParams(@NonNull ITccParamsCompletion completion, @NonNull ProcessCallback callbackRunnable) {
        DocumentReader.Instance().LOG.d("Processing TCC params started");
        getBackground().submit(() -> {
            long start = System.currentTimeMillis();
            String processResponse = callbackRunnable.executeCoreProcess();
            DocumentReader.Instance().LOG.d("TCC Result: " + processResponse);
            DocumentReader.Instance().LOG.d("TCC Processing finished in: " + (System.currentTimeMillis() - start) + " ms");

            Map<String, Object> coreResults = DocReaderResultsJsonParser.parseTccParamsResults(processResponse);

            int action = (int) coreResults.get("action");
            DocumentReaderException error = coreResults.containsKey("error") ? ((DocumentReaderException) coreResults.get("error")) : null;

            getMainThread().execute(() -> {
                DocumentReader.Instance().LOG.d("Notify document reader completion with action: " + action);
                completion.onSetTccParamsCompleted(action == 0, error);
            });

            DocumentReader.Instance().LOG.d("TCC Processing completed");
        });
    }

    /**
     * Exceptions from internalPrepareDatabase, including a JSONException from a non-JSON response,
     * reach onError on the background thread, while a normal result reaches prepareDb on the main
     * thread.
     */
    void prepareDatabase(InitParam initParam, PrepareDbCallback prepareDbCallback) {
        getBackground().submit(() -> {
            try {
                internalPrepareDatabase(initParam, prepareDbCallback);
            } catch (Exception e) {
                DocumentReader.Instance().LOG.d(e);
                prepareDbCallback.onError(new DocumentReaderException(e));
            }
        });
    }

    /**
     * prepareDb is true exactly when the core returned a non-empty response, and downloadDbJson
     * comes from optBoolean, which yields false when the key is missing. Example:
     * {"downloadDbJson":true} gives (true, true), {} gives (true, false), and a null response
     * gives (false, false).
     */
    private void internalPrepareDatabase(InitParam initParam, PrepareDbCallback prepareDbCallback) throws JSONException {
        JSONObject somaParams = new JSONObject();
        JsonUtil.safePutKeyValue(somaParams, "initParam", initParam.toJson());

        String response = process(12109, somaParams.toString());

        boolean downloadDbJson = false;
        boolean prepareDb = false;

        if (response != null && !response.isEmpty()) {
            prepareDb = true;
            JSONObject jsonObject = new JSONObject(response);
            downloadDbJson = jsonObject.optBoolean("downloadDbJson");
        }

        // Copies into effectively final locals so the main-thread lambda can capture them.
        boolean finalDownloadDbJson = downloadDbJson;
        boolean finalPrepareDb = prepareDb;

        getMainThread().execute(() -> prepareDbCallback.prepareDb(finalPrepareDb, finalDownloadDbJson));
    }

    /**
     * Builds the parameter string from coreParams and functionality() with no extra stream, then
     * delegates to process(int, byte[], String), which sets and clears isInProcess.
     */
    private String process(byte[] binaryData, @NonNull ICoreParam coreParams, int proccesParam) {
        DocumentReader.Instance().LOG.d("Process frame: Passing to CORE, command: " + proccesParam);

        long start = System.currentTimeMillis();

        String coreParamsStr = CoreProcessParamsUtil.getCoreProcessParams(
                coreParams, DocumentReader.Instance().functionality(), null);

        DocumentReader.Instance().LOG.d("Frame | InputParams: " + coreParamsStr);

        String processResultBinary = process(proccesParam, binaryData, coreParamsStr);

        DocumentReader.Instance().LOG.d(String.format("Process: Received from CORE in %1$d ms",
                (System.currentTimeMillis() - start)));

        return processResultBinary;
    }

    /**
     * Sets isInProcess for the duration of the native call and clears it afterwards even when the
     * call throws, because the exception is caught and logged; the result is then null.
     */
    private String process(CoreImageData[] coreImageData, @NonNull ICoreParam coreParams, int processParam) {

        DocumentReader.Instance().LOG.d("Process core image data: Passing to CORE, command: " + coreParams);
        isInProcess = true;
        long start = System.currentTimeMillis();

        String processResult = null;

        String coreParamsStr = CoreProcessParamsUtil.getCoreProcessParams(
                coreParams, DocumentReader.Instance().functionality(), null);

        DocumentReader.Instance().LOG.d("Core image data | InputParams: " + coreParamsStr);

        // Pad image data with zero bytes up to a multiple of 4
        for (CoreImageData imgData : coreImageData) {
            if (imgData.imgBytes != null && imgData.imgBytes.length % 4 != 0) {
                DocumentReader.Instance().LOG.d("ImageData length is not a multiple of 4");
                // Example: a 10-byte array gives 10 % 4 = 2, so a 12-byte buffer is allocated; put
                // copies the 10 bytes and the last 2 stay zero. The array on the CoreImageData
                // object itself is replaced, so the caller's instance holds the padded bytes
                // afterwards.
                ByteBuffer buffer = ByteBuffer.wrap(new byte[imgData.imgBytes.length + (4 - imgData.imgBytes.length % 4)]);
                buffer.put(imgData.imgBytes);
                imgData.imgBytes = buffer.array();
            }
        }

        try {
            processResult = CoreWrapper.getInstance().Process(processParam, coreImageData, coreParamsStr);
        } catch (Exception ex) {
            DocumentReader.Instance().LOG.d(ex);
        }

        DocumentReader.Instance().LOG.d(String.format("Process: Received from CORE in %1$d ms",
                (System.currentTimeMillis() - start)));

        isInProcess = false;

        return processResult;
    }

    /**
     * Builds the RFID parameters from processParams(), rfidScenario() and the last stored
     * documentReaderResults, so results of an earlier recognition are passed into them. It uses
     * ReadRFID rather than Process; an exception thrown there is logged and yields null.
     */
    private String processReadRfid() {
        String processResult = null;
        isInProcess = true;

        String coreParams = CoreRfidParams.toJson(DocumentReader.Instance().processParams(), DocumentReader.Instance().rfidScenario(), DocumentReader.Instance().documentReaderResults);

        long start = System.currentTimeMillis();
        try {
            processResult = CoreWrapper.getInstance().ReadRFID(coreParams);
        } catch (Exception ex) {
            DocumentReader.Instance().LOG.d(ex);
        }

        DocumentReader.Instance().LOG.d(String.format("Process core image data: Received from CORE in %1$d ms", (System.currentTimeMillis() - start)));

        isInProcess = false;

        return processResult;
    }

    /**
     * Convenience overload with no binary payload.
     */
    private String process(int proccesParam, String params) {
        return process(proccesParam, null, params);
    }

    /**
     * The shared path for most Process calls: it sets isInProcess and calls CoreWrapper with the
     * command, optional binary data and the parameter JSON. It returns null if the core throws,
     * and clears the flag after the call in either case.
     */
    private String process(int proccesParam, byte[] binaryData, String params) {

        long start;
        DocumentReader.Instance().LOG.d("Process data: Passing to CORE, command: " + proccesParam);
        isInProcess = true;
        String processResultBinary = null;
        start = System.currentTimeMillis();

        DocumentReader.Instance().LOG.d("Process data | InputParams: " + params);

        try {
            processResultBinary = CoreWrapper.getInstance().Process(proccesParam, binaryData, params);
        } catch (Exception ex) {
            DocumentReader.Instance().LOG.d(ex);
        }
        DocumentReader.Instance().LOG.d(String.format("Process data: Received from CORE in %1$d ms", (System.currentTimeMillis() - start)));

        isInProcess = false;

        return processResultBinary;
    }

    /**
     * Passes the Base64 stream into getCoreProcessParams so it is embedded in the parameter JSON,
     * then sends command 12104 with no binary argument.
     */
    private String processBinary(String stream, @NonNull ICoreParam coreParams) {

        String processResultBinary;
        DocumentReader.Instance().LOG.d("Process binary: Passing to CORE");
        long start = System.currentTimeMillis();

        String coreParamsStr = CoreProcessParamsUtil.getCoreProcessParams(
                coreParams, DocumentReader.Instance().functionality(), stream);

        DocumentReader.Instance().LOG.d("Binary | InputParams: " + coreParamsStr);

        processResultBinary = process(12104, null, coreParamsStr);
        DocumentReader.Instance().LOG.d(String.format("Process: Received from CORE in %1$d ms", (System.currentTimeMillis() - start)));

        return processResultBinary;
    }

    /**
     * Same as processBinary with a null stream; only the parameter string built from coreParams is
     * sent.
     */
    private String processDtcBinary(@NonNull ICoreParam coreParams) {

        String processResultBinary;
        DocumentReader.Instance().LOG.d("Process binary DTC: Passing to CORE");
        long start = System.currentTimeMillis();

        String coreParamsStr = CoreProcessParamsUtil.getCoreProcessParams(
                coreParams, DocumentReader.Instance().functionality(), null);

        DocumentReader.Instance().LOG.d("Binary | InputParams: " + coreParamsStr);

        processResultBinary = process(12104, null, coreParamsStr);
        DocumentReader.Instance().LOG.d(String.format("Process: Received from CORE in %1$d ms", (System.currentTimeMillis() - start)));

        return processResultBinary;
    }

    /**
     * Supplies the core response string; execute and executeTccParams call it on the background
     * thread.
     */
    private interface ProcessCallback {
        String executeCoreProcess();
    }

    /**
     * prepareDb receives the two flags from internalPrepareDatabase on the main thread, while
     * onError is called from prepareDatabase's background task.
     */
    interface PrepareDbCallback {
        void prepareDb(boolean prepareDb, boolean downloadDbJson);

        void onError(DocumentReaderException exception);
    }
}
