/*
 * Serves as the shared base of a document reader: it initializes the native core, runs recognition
 * and opens a manual crop screen, and reports results to client callbacks. The init chain runs in
 * this order: initializeDocumentReader, then prepareInitialization on a background thread, then
 * checkNativeWrapper, then InitService. Recognition entry points first validate their input and
 * check that coreExecutor is not busy. They then either run locally on coreExecutor or build a
 * JSON request for a network service when online processing is configured. Session state lives in
 * documentReaderCompletion, isShowing, isReading and the log handler, and unregisterReceiver
 * resets all of it. Database preparation and update checks go through the same native wrapper
 * check before using DbDownloadManager.
 */
package com.ralnevio.documentreader.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import com.ralnevio.common.BaseRegulaSDK;
import com.ralnevio.common.utils.FileUtil;
import com.ralnevio.common.utils.LogFormatter;
import com.ralnevio.common.utils.RegCommonLog;
import com.ralnevio.common.utils.RegExceptionHandler;
import com.ralnevio.common.utils.RegulaLog;
import com.ralnevio.documentreader.api.completions.IBasePrepareCompletion;
import com.ralnevio.documentreader.api.completions.ICheckDatabaseUpdate;
import com.ralnevio.documentreader.api.completions.IDocumentReaderCompletion;
import com.ralnevio.documentreader.api.completions.IDocumentReaderInitCompletion;
import com.ralnevio.documentreader.api.completions.IDocumentReaderPrepareCompletion;
import com.ralnevio.documentreader.api.completions.IDocumentReaderPrepareDbCompletion;
import com.ralnevio.documentreader.api.completions.IVideoEncoderCompletion;
import com.ralnevio.documentreader.api.completions.model.PrepareProgress;
import com.ralnevio.documentreader.api.completions.rfid.IRfidCompletion;
import com.ralnevio.documentreader.api.completions.rfid.IRfidReaderRequest;
import com.ralnevio.documentreader.api.config.RecognizeConfig;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.api.internal.helpers.DocumentReaderValidator;
import com.ralnevio.documentreader.api.internal.init.InitCompletion;
import com.ralnevio.documentreader.api.internal.params.CoreProcessParamsUtil;
import com.ralnevio.documentreader.api.internal.params.ICoreParam;
import com.ralnevio.documentreader.api.internal.params.ImageInputParam;
import com.ralnevio.documentreader.api.internal.params.InitParam;
import com.ralnevio.documentreader.api.internal.params.RecognizeParams;
import com.ralnevio.documentreader.api.internal.params.ScannerParams;
import com.ralnevio.documentreader.api.internal.service.NetworkService;
import com.ralnevio.documentreader.api.internal.utils.Common;
import com.ralnevio.documentreader.api.nfc.IUniversalNfcTag;
import com.ralnevio.documentreader.api.params.BaseDocReaderConfig;
import com.ralnevio.documentreader.api.params.BleDeviceConfig;
import com.ralnevio.documentreader.api.params.DocReaderConfig;
import com.ralnevio.documentreader.api.params.ImageInputData;
import com.ralnevio.documentreader.api.params.RegDeviceConfig;
import com.ralnevio.documentreader.api.results.DocReaderDocumentsDatabase;
import com.ralnevio.documentreader.api.results.DocReaderVersion;
import com.ralnevio.documentreader.api.results.DocumentReaderResults;
import com.ralnevio.documentreader.api.results.DocumentReaderScenario;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.logging.FileHandler;
import java.util.logging.LogManager;
import java.util.logging.Logger;

/**
 * Abstract base that holds the reader's mutable session state; many methods reach the singleton
 * through DocumentReader.Instance() rather than this, so both must refer to the same object for
 * the stored fields to agree.
 */
abstract class BaseDocumentReader extends BaseRegulaSDK implements IDocumentReader {
    /**
     * File handler opened by setLogHandler and closed by closeLogHandler; closing does not null
     * this field.
     */
    private FileHandler handler;
    /**
     * Runs core recognition, RFID and database work; its isInProcess result is the busy guard used
     * before starting a new recognition.
     */
    protected final CoreExecutor coreExecutor = new CoreExecutor();

    License license;
    InitializationResponse initializationResponse;
    String applicationPath;
    String storagePath;
    String processingVideoPath;
    /**
     * Client callback for the current session; set by registerCompletion and cleared by
     * unregisterReceiver.
     */
    IDocumentReaderCompletion documentReaderCompletion;
    /**
     * Latest results; startManualCrop refuses to open the crop screen while this is null.
     */
    DocumentReaderResults documentReaderResults;
    DbDownloadManager dbDownloadManager;
    UniversalDataTransceiver universalDataTransceiver;
    View.OnClickListener onClickListener;
    /**
     * Passed to the validator before the crop activity starts; reset to false by
     * unregisterReceiver together with isReading.
     */
    protected boolean isShowing;
    protected boolean isReading;
    RegDeviceConfig currentDeviceConfig;
    /**
     * Kept across setLogHandler calls so one session writes to one file, and nulled by
     * closeLogHandler so the next session picks a new file.
     */
    private File logsFile;
    protected boolean isBackendSessionStarted;
    UUID videoCaptureSessionGuid;
    /**
     * Non-null while an initialization is pending, so it also serves as the in-progress flag;
     * cleared when init succeeds or fails.
     */
    IDocumentReaderInitCompletion documentReaderInitCompletion;
    WeakReference<IVideoEncoderCompletion> videoEncoderCompletion;

    /**
     * The cast throws for contexts that are not a ComponentActivity, such as an application
     * context, and the catch turns that into true; an activity counts as foreground only when its
     * lifecycle is at least RESUMED.
     */
    private boolean isAppForeground(Context context) {
        try {
            return ((ComponentActivity) context).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
        } catch (Exception e) {
            // contexts without a lifecycle are treated as foreground
            return true;
        }
    }

    /**
     * Always closes any previous handler first, so at most one log file is open; nothing new is
     * opened unless debugSaveLogs is explicitly true, since null and false both return early.
     */
    protected void setLogHandler(boolean isManualCropLog) {
        closeLogHandler();

        if (processParams().debugSaveLogs == null || !processParams().debugSaveLogs)
            return;
        // An existing logsFile is reused, so a second call within one session appends to the same
        // file.
        if (logsFile == null) {
            // Manual crop logs go to storagePath/tmp under a name built from "android_log" and the
            // local time; other sessions use a fixed "android_log.txt" in the shared session log
            // folder.
            if (isManualCropLog) {
                File tmp = new File(storagePath + "/tmp");
                if (!tmp.exists())
                    tmp.mkdirs();
                DateFormat f = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault());
                String fileName = String.format("%s_%s.txt", "android_log", f.format(new Date(System.currentTimeMillis())));
                logsFile = new File(tmp, fileName);
            } else {
                logsFile = new File(SharedOpenObject.sessionLogFolder, String.format("%s.txt", "android_log"));
            }
        }

        try {
            // Installs the library's handler as the default for uncaught exceptions;
            // unregisterExceptionHandler later puts back the handler it wraps.
            Thread.setDefaultUncaughtExceptionHandler(new RegExceptionHandler());
            Logger javaLogger = LogManager.getLogManager().getLogger("");
            // One file with a 15 * 1024 * 1024 = 15,728,640 byte limit, opened in append mode so
            // reopening the same path continues the existing file.
            handler = new FileHandler(logsFile.getAbsolutePath(), 15 * 1024 * 1024, 1, true);
            handler.setFormatter(new LogFormatter());
            javaLogger.addHandler(handler);
            LOG.setLogger(javaLogger);
            RegulaLog log = LOG;
            log.isEnableLog = false;
            RegCommonLog.setRegulaLog(log);
        } catch (IOException e) {
            RegCommonLog.E(e);
        }

    }

    /**
     * Does nothing when no handler was ever opened; otherwise detaches the loggers from both log
     * facades before closing the file.
     */
    protected void closeLogHandler() {
        if (handler == null) return;

        LOG.setLogger(null);
        RegCommonLog.setRegulaLog(null);
        handler.close();
        logsFile = null;
    }

    /**
     * Each path is set only once and later calls keep it: storage sits under the app's external
     * files folder, while the application and processing video folders sit under internal files.
     */
    protected void initApplicationPath(Context context) {
        LOG.d("initApplicationPath");
        if (storagePath == null)
            storagePath = new File(context.getExternalFilesDir(null), "Regula").getPath();
        if (applicationPath == null)
            applicationPath = new File(context.getFilesDir(), "Regula").getPath();
        if (processingVideoPath == null)
            processingVideoPath = new File(context.getFilesDir(), "ProcessingVideo").getPath();
    }

    /**
     * The broadcast is limited to this app's own package, so only receivers inside the app get the
     * finish signal; session state is then reset.
     */
    protected void finishActivity(@NonNull Context context) {
        Intent intent = new Intent("finishActivity");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
        unregisterReceiver();
    }

    /**
     * Below Android 12, when the app is not in the foreground, no activity is started and the
     * caller gets back the same action and results with a code 700 error; otherwise it delegates
     * to the two-argument overload.
     */
    void startManualCrop(@NonNull Context context, @NonNull final IDocumentReaderCompletion completion, final int action, final DocumentReaderResults results, final DocumentReaderException exception){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && !isAppForeground(context)) {
            completion.onCompleted(action, results, new DocumentReaderException(700, "Processing error when app is in background"));
        } else {
            startManualCrop(context, completion);
        }
    }

    /**
     * Every failure after the validator check is posted to the main thread as action 4 with a null
     * result, so the callback never runs inside this call in those cases.
     */
    void startManualCrop(@NonNull Context context, @NonNull final IDocumentReaderCompletion completion) {
        if (!DocumentReaderValidator.performActivityStartInputCheck(context, completion, isShowing))
            return;
        Handler mainLooper = new Handler(Looper.getMainLooper());
        if (!DocumentReader.Instance().processParams().isManualCropAvailable()) {
            mainLooper.post(() -> completion.onCompleted(4, null, new DocumentReaderException(500, "ManualCrop setting is not turn on in the processParams")));
            return;
        }
        if(documentReaderResults == null){
            mainLooper.post(() -> completion.onCompleted(4, null, new DocumentReaderException(500, "Latest document reader results are empty")));
            return;
        }
        try {
            // The completion is registered before the activity starts so the crop screen can
            // report back through documentReaderCompletion; logs go to the session folder because
            // false is passed.
            registerCompletion(completion);
            setLogHandler(false);
            Intent intent = new Intent(context, CropImageActivity.class);
            // NEW_TASK is set because the context may not be an activity, and starting an activity
            // from a non-activity context needs it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            LOG.d(e);
            // A failed start still gets a callback, and unregisterReceiver then undoes the
            // registration and log handler set up just before.
            mainLooper.post(() -> completion.onCompleted(4, null, new DocumentReaderException(e)));
            unregisterReceiver();
        }
    }

    /**
     * The completion is read into a local before unregisterReceiver nulls the field, so the client
     * is still notified after the state reset.
     */
    protected void notifyClientAndFinishActivity(Activity activity, int action, DocumentReaderResults results, DocumentReaderException exception) {
        IDocumentReaderCompletion client = documentReaderCompletion;
        unregisterReceiver();
        notifyClient(client, action, results, exception);
        activity.finish();
    }

    protected void notifyClientAndFinishActivity(Activity activity, int action, DocumentReaderException exception) {
        notifyClientAndFinishActivity(activity, action, documentReaderResults, exception);
    }

    protected void notifyClient(int action, DocumentReaderException exception) {
        notifyClient(action, documentReaderResults, exception);
    }

    protected void notifyClient(int action, DocumentReaderResults results, DocumentReaderException exception) {
        notifyClient(documentReaderCompletion, action, results, exception);
    }

    protected void notifyClient(IDocumentReaderCompletion client, int action, DocumentReaderException exception) {
        notifyClient(client, action, documentReaderResults, exception);
    }

    /**
     * Actions 3 and 6 end the session and reset state before the callback; other actions keep the
     * completion registered, so further callbacks can follow.
     */
    protected void notifyClient(IDocumentReaderCompletion client, int action, DocumentReaderResults results, DocumentReaderException exception) {
        if (action == 3 || action == 6)
            unregisterReceiver();

        if (client != null)
            client.onCompleted(action, results, exception);
    }

    /**
     * Moves db.dat from the storage folder into the application folder only when the application
     * folder lacks one, so an existing copy there is never overwritten.
     */
    protected void performMigration(Context context){
        LOG.d("performMigration");
        File oldDb = new File(storagePath + "/db.dat");
        File newDb = new File(applicationPath + "/db.dat");
        if (oldDb.exists() && !newDb.exists())
            Common.moveFile(storagePath, "db.dat", applicationPath);
        // resource.dat and the old db folder are removed on every run, not only when a move
        // happened.
        Common.deleteFile(applicationPath + "/resource.dat");
        String oldDbFolderPath = applicationPath + "/db";
        File oldDbFolder = new File(oldDbFolderPath);
        if (oldDbFolder.isDirectory() && oldDbFolder.exists())
            FileUtil.deleteDirectory(oldDbFolderPath);
    }

    /**
     * The busy check comes before startNewSession so a rejected call does not disturb the session
     * already running; a rejection is reported at once as action 4.
     */
    protected boolean performRecognizeImageInputCheck(final IDocumentReaderCompletion completion){
        if (coreExecutor.isInProcess()) {
            completion.onCompleted(4, null, new DocumentReaderException("Recognition already in process"));
            return false;
        }
        startNewSession();
        return true;
    }

    /**
     * The network callback may arrive on a worker thread, so each result is reposted to the main
     * looper before reaching the client.
     */
    private void performRecognizeRequest(String json, @NonNull IDocumentReaderCompletion completion, NetworkService networkService){
        networkService.performRequest(json, (action, results, exception) -> new Handler(Looper.getMainLooper()).post(() ->
                completion.onCompleted(action, results, exception)));
    }

    protected void registerCompletion(IDocumentReaderCompletion documentReaderCompletion) {
        this.documentReaderCompletion = documentReaderCompletion;
    }

    /**
     * Resets all per-session state in one place: the callbacks, RFID listeners, both flags, the
     * log file and the uncaught exception handler.
     */
    void unregisterReceiver() {
        documentReaderCompletion = null;
        onClickListener = null;
        unregisterRfidReceivers();
        isShowing = false;
        isReading = false;
        closeLogHandler();
        unregisterExceptionHandler();
    }

    /**
     * Acts only when the current default is the library's handler; if that handler wraps no user
     * handler, it stays installed.
     */
    private void unregisterExceptionHandler() {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        if (handler instanceof RegExceptionHandler) {
            Thread.UncaughtExceptionHandler exceptionHandler = ((RegExceptionHandler) handler).getUserUncaughtExceptionHandler();
            if (exceptionHandler != null)
                Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
        }
    }

    /**
     * The callback runs synchronously for a null context, an existing wrapper or a failure during
     * setup, and later on the main executor when the wrapper has to be created.
     */
    protected void checkNativeWrapper(Context context, BaseDocReaderConfig config, NativeWrapperCompletion completion) {
        if (context == null) {
            completion.onInitCompleted(false, new DocumentReaderException("Context cannot be null"));
            return;
        }

        // An existing wrapper means success at once, without reloading resources or paths.
        if (CoreWrapper.getInstance() != null) {
            completion.onInitCompleted(true, null);
        } else {
            try {
                initApplicationPath(context);
                CoreWrapper.initializeCoreWrapper();
                setEnableCoreLogs(DocumentReader.Instance().processParams().isLogEnable());
            } catch (Exception e) {
                LOG.d(e);
                completion.onInitCompleted(false, new DocumentReaderException(e));
                return;
            }
            // Resources load on the background executor, and readiness is checked only after they
            // finish, since the result depends on whether the wrapper instance exists at that
            // point.
            coreExecutor.getBackground().execute(() -> {
                DocumentReaderResources.initResources(context, applicationPath, config);
                boolean isCreated = CoreWrapper.getInstance() != null;
                ContextCompat.getMainExecutor(context).execute(
                        () -> completion.onInitCompleted(isCreated,
                                isCreated
                                        ? null
                                        : new DocumentReaderException(0, "Cannot create native wrapper")));
            });
        }
    }

    /**
     * The && chain stops at the first deletion that returns false, leaving the later files in
     * place; the result is true only when all five calls return true.
     */
    boolean removeExternalResources(String folder){
        return Common.deleteFile(folder + "/temp/db.dat")
                && Common.deleteFile(folder + "/temp/db.dat_unfinished")
                && Common.deleteFile(folder + "/update/db.dat")
                && Common.deleteFile(folder + "/db.dat")
                && Common.deleteFile(folder + "/resource.dat");
    }

    /**
     * Wraps the completion so that action 0 goes to the manual crop check instead of the client
     * when manual crop is available; every other action is forwarded unchanged.
     */
    protected void internalRecognizeImage(@NonNull final Context context, @NonNull final RecognizeConfig config, @NonNull final IDocumentReaderCompletion completion) {
        Bitmap image = config != null ? config.getBitmap(): null;
        if (!DocumentReaderValidator.performRecognizeProcessingInputCheck(completion, ProxyFunctionality.getOnlineProcessingConfiguration(), image, config))
            return;
        internalRecognizeImage(config, (action, results, exception) -> {
            if (action == 0 &&
                    DocumentReader.Instance().processParams().isManualCropAvailable()) {
                startManualCrop(context, completion, action, results, exception);
            } else {
                completion.onCompleted(action, results, exception);
            }
        });
    }

    /**
     * Input is validated here and again in recognizeImage, so the same checks also cover direct
     * calls to recognizeImage.
     */
    protected void internalRecognizeImage(@NonNull final RecognizeConfig config, @NonNull final IDocumentReaderCompletion completion) {
        Bitmap image = config != null ? config.getBitmap(): null;
        if (!DocumentReaderValidator.performRecognizeProcessingInputCheck(completion, ProxyFunctionality.getOnlineProcessingConfiguration(), image, config))
            return;
        // Width and height come straight from the bitmap; the third argument is fixed at 254 for
        // this path.
        ImageInputParam imageInputParam = new ImageInputParam(
                image.getWidth(),
                image.getHeight(),
                254);
        recognizeImage(image,
                new RecognizeParams(imageInputParam, DocumentReader.Instance().processParams(), config.getOneShotIdentification()),
                completion);
    }

    protected void recognizeImage(@NonNull final Bitmap image, @NonNull RecognizeParams recognizeParams, @NonNull final IDocumentReaderCompletion completion) {
        if (!DocumentReaderValidator.performRecognizeProcessingInputCheck(completion, ProxyFunctionality.getOnlineProcessingConfiguration(), image, recognizeParams))
            return;
        // Past this point a new session has been started, so later failures belong to that new
        // session.
        if (!performRecognizeImageInputCheck(completion)) return;
        recognizeBitmap(image, recognizeParams, completion);
    }

    /**
     * Shared by recognizeImage and recognizeScannerImage once their checks pass; it performs no
     * validation of its own.
     */
    private void recognizeBitmap(
            @NonNull final Bitmap image,
            @NonNull RecognizeParams recognizeParams,
            @NonNull final IDocumentReaderCompletion completion) {
        if (ProxyFunctionality.isOnlineProcessing()) {
            // For online processing the image becomes a one-element array, and the local process
            // params are replaced by the online configuration's params, while the image input
            // param and one-shot flag are kept.
            sendRecognizeRequestToService(new Bitmap[]{image},
                    new RecognizeParams(
                            recognizeParams.getImageInputParam(),
                            ProxyFunctionality.getOnlineProcessingConfiguration().getProcessParam(),
                            recognizeParams.getOneShotIdentification()), completion);
            return;
        }
        // Local bitmap recognition uses code 12104, as recognizeImageFrame does for CoreImageData,
        // whereas frame and video paths use 12101.
        coreExecutor.recognizeBitmap(12104, image, recognizeParams, completion);
    }

    /**
     * Frame paths skip the busy check and startNewSession that the recognize methods do, and never
     * take the online route.
     */
    protected void recognizeImageFrame(@NonNull final CoreImageData[] coreImageData,
                                       @NonNull final ImageInputParam imageInputParam,
                                       @NonNull final IDocumentReaderCompletion completion) {
        if (!DocumentReaderValidator.performProcessingInputCheck(completion, coreImageData, imageInputParam))
            return;
        RecognizeParams recognizeParams = new RecognizeParams(imageInputParam, DocumentReader.Instance().processParams());
        coreExecutor.recognizeCoreImageData(12104, coreImageData, recognizeParams, completion);
    }

    protected boolean recognizeImageFrame(@NonNull final Bitmap image, @NonNull ImageInputParam imageInputParam, @NonNull final IDocumentReaderCompletion completion)
    {
        if (!DocumentReaderValidator.performProcessingInputCheck(completion, image, imageInputParam))
            return false;
        RecognizeParams recognizeParams = new RecognizeParams(imageInputParam, DocumentReader.Instance().processParams());
        // Unlike the other frame paths, this one returns the executor's boolean, so the caller
        // knows whether the frame was accepted.
        return coreExecutor.recognizeBitmap(12101, image, recognizeParams, completion);
    }

    protected void recognizeVideoFrame(@NonNull final CoreImageData[] coreImageData, @NonNull final ImageInputParam imageInputParam, @NonNull final IDocumentReaderCompletion completion) {
        if (!DocumentReaderValidator.performProcessingInputCheck(completion, coreImageData, imageInputParam))
            return;
        // Video frames use ScannerParams instead of RecognizeParams, built from the same input
        // param and current process params.
        ScannerParams recognizeParams = new ScannerParams(imageInputParam, DocumentReader.Instance().processParams());
        coreExecutor.recognizeCoreImageData(12101, coreImageData, recognizeParams, completion);
    }

    /**
     * Raw frame bytes go to the executor unchanged, along with the input param that describes
     * them.
     */
    public void recognizeVideoFrame(@NonNull final byte[] rawFrame, @NonNull final ImageInputParam imageInputParam, @NonNull final IDocumentReaderCompletion completion) {
        if (!DocumentReaderValidator.performProcessingInputCheck(completion, rawFrame, imageInputParam))
            return;
        coreExecutor.recognizeFrame(rawFrame, imageInputParam, completion);
    }

    /**
     * The busy guard is written inline rather than using performRecognizeImageInputCheck, because
     * starting a new session here depends on backend configuration.
     */
    protected void recognizeScannerImage(@NonNull final Bitmap image, @NonNull RecognizeParams recognizeParams, @NonNull final IDocumentReaderCompletion completion) {
        if (!DocumentReaderValidator.performRecognizeProcessingInputCheck(completion, ProxyFunctionality.getOnlineProcessingConfiguration(), image, recognizeParams))
            return;

        if (coreExecutor.isInProcess()) {
            completion.onCompleted(4, null, new DocumentReaderException("Recognition already in process"));
            return;
        }

        // a new session is started only when no backend processing is configured
        if(processParams().backendProcessingConfig == null)
            startNewSession();

        recognizeBitmap(image, recognizeParams, completion);
    }

    /**
     * Listeners and tag are stored on the transceiver even while the executor is busy, but reading
     * starts only when it is idle.
     */
    protected void startRfidReading(@NonNull IUniversalNfcTag tag, @NonNull IRfidCompletion listener, IRfidReaderRequest rfidProgressListener) {
        universalDataTransceiver.rfidCompletion = listener;
        universalDataTransceiver.rfidRequestCompletion = rfidProgressListener;
        universalDataTransceiver.nfcTag = tag;
        if (!coreExecutor.isInProcess()) {
            // Clears the invalidation flag before a new read so state from a previous read does
            // not carry over.
            SharedObject.rfidSessionWasInvalidated = false;
            // After the listener is notified, the wrapper clears all three transceiver fields so a
            // finished read keeps no tag or callbacks.
            coreExecutor.readRfid(tag, (action, results, exception) -> {
                if (listener != null)
                    listener.onCompleted(action, results, exception);
                universalDataTransceiver.nfcTag = null;
                universalDataTransceiver.rfidRequestCompletion = null;
                universalDataTransceiver.rfidCompletion = null;
            });
        }
    }

    /**
     * Safe to call before initialization has created the transceiver; the null check returns
     * early.
     */
    protected void unregisterRfidReceivers() {
        if (universalDataTransceiver == null)
            return;
        universalDataTransceiver.rfidRequestCompletion = null;
        universalDataTransceiver.nfcTag = null;
        universalDataTransceiver.rfidCompletion = null;
    }

    /**
     * Paths must be set before migration because performMigration builds file names from
     * storagePath and applicationPath; the processing video folder is emptied on every init, and
     * the runnable then runs on the main thread.
     */
    protected void prepareInitialization(Context context, Runnable runnable) {
        LOG.d("prepareInitialization");
        coreExecutor.getBackground().submit(() -> {
            initApplicationPath(context);
            performMigration(context);
            FileUtil.deleteDirectory(processingVideoPath);
            ContextCompat.getMainExecutor(context).execute(() -> runnable.run());
        });
    }

    /**
     * A null completion is only logged, because there is nothing to report to.
     */
    protected void initializeDocumentReader(@NonNull Context context, @NonNull BaseDocReaderConfig config, @NonNull IDocumentReaderInitCompletion internalDocumentReaderInitCompletion) {
        if (internalDocumentReaderInitCompletion == null) {
            LOG.d("===IDocumentReaderInitCompletion is null===");
            return;
        }

        // A second init after success reports isReady together with a 500 error rather than
        // initializing again.
        if (isReady()) {
            LOG.d("===Document Reader initialized already===");
            internalDocumentReaderInitCompletion.onInitCompleted(isReady(), new DocumentReaderException(500, "Document Reader initialized already"));
            return;
        }

        LOG.d("===Document Reader init started===");
        if (context == null) {
            LOG.d("Context passed is null, exiting");
            internalDocumentReaderInitCompletion.onInitCompleted(isReady(), new DocumentReaderException(400, "Context passed is null"));
            return;
        }

        if (config == null) {
            LOG.d("Config passed is null, exiting");
            internalDocumentReaderInitCompletion.onInitCompleted(isReady(), new DocumentReaderException(400, "Config passed is null"));
            return;
        }
        // a pending initialization only gets its completion replaced
        boolean isAlreadyInProcess = documentReaderInitCompletion != null;
        documentReaderInitCompletion = internalDocumentReaderInitCompletion;
        if (isAlreadyInProcess)
            return;

        // The remaining checks run only after paths, migration and the native wrapper are ready,
        // and they report through onInitializationFailed, which clears the pending flag.
        prepareInitialization(context, () -> checkNativeWrapper(context, config, (isReady, error) -> {
            LOG.d("completed prepareInitialization");

            // Errors in this chain go to the stored completion (the latest caller's) and reset
            // it, so a later initialize call starts over.
            if (error != null) {
                // Any error from the wrapper check is reported here with code 0 and a fixed
                // message instead of the original exception.
                onInitializationFailed(false, new DocumentReaderException(0, "Cannot create native wrapper"));
                return;
            }

            if (!isReady) {
                onInitializationFailed(false, new DocumentReaderException(500, "Native wrapper is not ready"));
                return;
            }

            // License and BLE wrapper checks depend on the concrete config type; other config
            // types skip both checks.
            if (config instanceof DocReaderConfig && ((DocReaderConfig) config).getLicense() == null) {
                LOG.d("Result_License passed is null, exiting");
                onInitializationFailed(isReady(), new DocumentReaderException(400, "License passed is null"));
                return;
            }

            if (config instanceof BleDeviceConfig && ((BleDeviceConfig) config).getBleWrapper() == null) {
                LOG.d("Failure to get hardwareID from bluetooth device");
                onInitializationFailed(isReady(), new DocumentReaderException(400, "Failure to get hardwareID from bluetooth device"));
                return;
            }

            // InitService runs on the background executor and the callbacks below write into the
            // singleton.
            coreExecutor.getBackground().submit(new InitService(context, config, new InitService.InitRunnableCallback() {
                @Override
                public void onComplete(License license, InitializationResponse initializationResponse, DocReaderVersion library) {
                    // Only non-null values replace earlier ones, so a partial response keeps what
                    // was stored before.
                    if (license != null)
                        DocumentReader.Instance().license = license;
                    if (initializationResponse != null)
                        DocumentReader.Instance().initializationResponse = initializationResponse;
                    if (library != null)
                        DocumentReader.Instance().version = library;
                    // A missing response is reported with code -1 and message "unknown"; the
                    // completion is cleared afterwards so a later call can initialize again.
                    InitCompletion.initCompletion(initializationResponse != null ? initializationResponse.getResponseCode() : -1, initializationResponse != null ? initializationResponse.getMessage() : "unknown", documentReaderInitCompletion);
                    documentReaderInitCompletion = null;
                }

                @Override
                public void onInitUniversalDataTransceiver(UniversalDataTransceiver transceiver) {
                    DocumentReader.Instance().universalDataTransceiver = transceiver;
                }

                @Override
                public void onGetAvailableScenarios(List<DocumentReaderScenario> availableScenarios) {
                    // Scenarios are appended to the existing list, not replacing it.
                    DocumentReader.Instance().availableScenarios.addAll(availableScenarios);
                }
            }));
        }));
    }

    /**
     * The field is cleared before the callback runs, so the callback itself may start a new
     * initialization.
     */
    private void onInitializationFailed(boolean isReady, DocumentReaderException error) {
        IDocumentReaderInitCompletion completion = documentReaderInitCompletion;
        documentReaderInitCompletion = null;
        completion.onInitCompleted(isReady, error);
    }

    /**
     * Passes a null config to checkNativeWrapper, so creating a wrapper here loads resources
     * without one.
     */
    protected void internalPrepareDatabase(final Context context, final String databaseID, final IBasePrepareCompletion completion) {
        checkNativeWrapper(context, null, (isReady, error) -> {

            if (error != null) {
                completion.onPrepareCompleted(false, error);
                return;
            }

            if (!isReady) {
                completion.onPrepareCompleted(false, new DocumentReaderException(500, "Native wrapper is not ready"));
                return;
            }

            coreExecutor.prepareDatabase(
                    new InitParam(storagePath, applicationPath),
                    new CoreExecutor.PrepareDbCallback() {
                        @SuppressLint("MissingPermission")
                        @Override
                        public void prepareDb(boolean isPrepared, boolean shouldUpdate) {
                            if (isPrepared) {
                                if (shouldUpdate) {
                                    internalRunAutoUpdate(context, databaseID, completion);
                                } else {
                                    completion.onPrepareCompleted(true, null);
                                }
                            } else {
                                completion.onPrepareCompleted(false, new DocumentReaderException(500, "Processed core data cannot be null"));
                            }
                        }

                        @Override
                        public void onError(DocumentReaderException error) {
                            completion.onPrepareCompleted(false, error);
                        }
                    });
        });
    }

    /**
     * Success is reported through onPrepareCompleted, which posts to the main thread, while
     * wrapper failures and a failed start are reported directly on the calling thread.
     */
    protected void internalRunAutoUpdate(final Context context, final String databaseID, final IBasePrepareCompletion completion) {
        checkNativeWrapper(context, null, (isReady, error) -> {
            if (error != null) {
                completion.onPrepareCompleted(false, error);
                return;
            }

            if (!isReady) {
                completion.onPrepareCompleted(false, new DocumentReaderException(500, "Native wrapper is not ready"));
                return;
            }

            try {
                dbDownloadManager = new DbDownloadManager.Builder().setApplicationPath(applicationPath).setStoragePath(storagePath).build();
                // Five fixed threads with a queue of five, so up to ten progress updates can be
                // held; further submits throw RejectedExecutionException, and updates may reach
                // the completion in a different order than they were reported.
                ExecutorService exService = new ThreadPoolExecutor(5, 5, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(5));
                dbDownloadManager.start(context, databaseID, new DbDownloadManager.DbDownloaderCallback() {
                    @Override
                    public void onProgressChanged(final PrepareProgress prepareProgress) {
                        exService.submit(() -> {
                            onPrepareProgressChanged(completion, prepareProgress);
                        });
                    }

                    @Override
                    public void onCompleted(boolean shouldRestartWrapper, String dbPath, DocumentReaderException error) {
                        // The manager is dropped before reporting, and shouldRestartWrapper is
                        // passed on as the success flag.
                        dbDownloadManager = null;
                        onPrepareCompleted(completion, shouldRestartWrapper, error);
                    }
                });
            } catch (Exception e) {
                dbDownloadManager = null;
                completion.onPrepareCompleted(false, new DocumentReaderException(500, "Cannot start DbDownloadService"));
            }
        });
    }

    /**
     * Every failure, including wrapper errors, yields a null result, so callers cannot tell an
     * error from no available update.
     */
    protected void internalCheckDatabaseUpdate(Context context, String databaseID, ICheckDatabaseUpdate completion) {
        checkNativeWrapper(context, null, (isReady, error) -> {
            if (error != null) {
                completion.onCompleted(null);
                return;
            }

            if (!isReady) {
                completion.onCompleted(null);
                return;
            }

            try {
                // Check-only mode is built without storage or application paths, and progress
                // callbacks are ignored.
                dbDownloadManager = new DbDownloadManager.Builder().setCheckOnly(true).build();
                dbDownloadManager.start(context, databaseID, new DbDownloadManager.DbDownloaderCallback() {
                    @Override
                    public void onProgressChanged(PrepareProgress prepareProgress) {

                    }

                    @Override
                    public void onCompleted(boolean shouldRestartWrapper, String dbPath, DocumentReaderException error) {
                        dbDownloadManager = null;
                        // Database info is parsed only when shouldRestartWrapper is true and
                        // dbPath is non-null; in every other case the client gets null, posted to
                        // the main thread.
                        DocReaderDocumentsDatabase databaseInfo = shouldRestartWrapper && dbPath != null ? DocReaderDocumentsDatabase.fromJson(dbPath) : null;
                        new Handler(Looper.getMainLooper()).post(() -> completion.onCompleted(databaseInfo));
                    }
                });
            } catch (Exception e) {
                dbDownloadManager = null;
                completion.onCompleted(null);
            }
        });
    }

    /**
     * Posts the result to the main looper so the client callback runs on the main thread whichever
     * thread finished the download.
     */
    private void onPrepareCompleted(IBasePrepareCompletion completion, boolean success, DocumentReaderException error) {
        LOG.d("Prepare db completed: " + success + ", error: " + error);
        new Handler(Looper.getMainLooper()).post(() -> completion.onPrepareCompleted(success, error));
    }

    /**
     * The first matching interface wins: the database completion gets the whole PrepareProgress,
     * the plain prepare completion gets only its progress value, and other types get nothing.
     */
    private void onPrepareProgressChanged(IBasePrepareCompletion completion, PrepareProgress prepareProgress) {
        LOG.d("Progress: " + prepareProgress.getProgress());
        if (completion instanceof IDocumentReaderPrepareDbCompletion)
            ((IDocumentReaderPrepareDbCompletion) completion).onPrepareProgressChanged(prepareProgress);
        else if (completion instanceof IDocumentReaderPrepareCompletion)
            ((IDocumentReaderPrepareCompletion) completion).onPrepareProgressChanged(prepareProgress.getProgress());
    }

    /**
     * For two bitmaps the array has length 3, with the config at index 0 and the bitmaps at 1 and
     * 2; with no bitmaps it holds only the config.
     */
    protected void internalRecognizeBitmaps(@NonNull final RecognizeConfig config, @NonNull final IDocumentReaderCompletion completion) {
        Bitmap[] images = config != null ? config.getBitmaps() : null;
        // the config goes first, followed by the images
        Object[] objects = images != null ? new Object[images.length + 1] : new Object[1];
        if (images != null)
            System.arraycopy(images, 0, objects, 1, images.length);
        objects[0] = config;
        // The && order makes validation run first, so startNewSession is called only for valid
        // input.
        if (DocumentReaderValidator.performRecognizeProcessingInputCheck(completion, ProxyFunctionality.getOnlineProcessingConfiguration(), objects) && performRecognizeImageInputCheck(completion)) {
            RecognizeParams recognizeParams = new RecognizeParams(DocumentReader.Instance().processParams(), config.getOneShotIdentification());
            if (ProxyFunctionality.isOnlineProcessing()) {
                // Online params here come from the config's own online processing config, while
                // the other paths read ProxyFunctionality's configuration.
                sendRecognizeRequestToService(images, new RecognizeParams(config.getOnlineProcessingConfig().getProcessParam(), config.getOneShotIdentification()), completion);
                return;
            }
            coreExecutor.recognizeImages(images, recognizeParams, completion);
        }
    }

    /**
     * Needs no input data, only validation, the busy check and the current process params.
     */
    protected void internalRecognizeDTCData(@NonNull final IDocumentReaderCompletion completion) {
        if (!DocumentReaderValidator.performRecognizeProcessingInputCheck(completion, ProxyFunctionality.getOnlineProcessingConfiguration()) || !performRecognizeImageInputCheck(completion))
            return;
        coreExecutor.recognizeDTCData(new RecognizeParams(DocumentReader.Instance().processParams()), completion);
    }

    /**
     * Same wrapping as the image overload: action 0 opens manual crop when it is available, and
     * other actions go straight to the client.
     */
    protected void internalRecognizeData(@NonNull final Context context, @NonNull final RecognizeConfig config, @NonNull final IDocumentReaderCompletion completion) {
        byte[] bytes = config != null ? config.getData() : null;
        if (!DocumentReaderValidator.performRecognizeProcessingInputCheck(completion, ProxyFunctionality.getOnlineProcessingConfiguration(), bytes, config))
            return;
        internalRecognizeData(config, (action, results, exception) -> {
            if (action == 0 &&
                    DocumentReader.Instance().processParams().isManualCropAvailable()) {
                startManualCrop(context, completion, action, results, exception);
            } else {
                completion.onCompleted(action, results, exception);
            }
        });
    }

    protected void internalRecognizeData(@NonNull final RecognizeConfig config, @NonNull final IDocumentReaderCompletion completion) {
        byte[] bytes = config != null ? config.getData() : null;
        if (!DocumentReaderValidator.performRecognizeProcessingInputCheck(completion, ProxyFunctionality.getOnlineProcessingConfiguration(), bytes, config))
            return;
        if (!performRecognizeImageInputCheck(completion)) return;
        RecognizeParams recognizeParams = new RecognizeParams(DocumentReader.Instance().processParams(), config.getOneShotIdentification());
        if (ProxyFunctionality.isOnlineProcessing()) {
            // The raw bytes are sent as one Base64 string; the local route passes them unchanged
            // to recognizeBinaryData.
            sendRecognizeRequestToService(bytes, new RecognizeParams(ProxyFunctionality.getOnlineProcessingConfiguration().getProcessParam(), config.getOneShotIdentification()), completion);
            return;
        }
        coreExecutor.recognizeBinaryData(bytes, recognizeParams, completion);
    }

    protected void internalRecognizeImageInputData(@NonNull final RecognizeConfig config, @NonNull final IDocumentReaderCompletion completion) {
        ImageInputData[] data = config != null ? config.getImageInputData() : null;
        // Validation and the busy check are joined with ||, so a failed validation returns before
        // any new session is started.
        if (!DocumentReaderValidator.performRecognizeProcessingInputCheck(completion, ProxyFunctionality.getOnlineProcessingConfiguration(), data) || !performRecognizeImageInputCheck(completion))
            return;
        if (ProxyFunctionality.isOnlineProcessing()) {
            sendRecognizeRequestToService(new RecognizeParams(ProxyFunctionality.getOnlineProcessingConfiguration().getProcessParam(), config.getOneShotIdentification()), data, completion);
            return;
        }
        coreExecutor.recognizeImageInputData(data, new RecognizeParams(DocumentReader.Instance().processParams(), config.getOneShotIdentification()), completion);
    }

    /**
     * The network service is built on the calling thread, while encoding and the request run on a
     * new single-thread executor.
     */
    protected void sendRecognizeRequestToService(byte[] images, ICoreParam paramBackend, @NonNull final IDocumentReaderCompletion completion) {
        NetworkService networkService = new NetworkService.Builder(ProxyFunctionality.getOnlineProcessingConfiguration()).build();
        Executors.newSingleThreadExecutor().execute(() -> {
            // NO_WRAP encoding gives one line with no line breaks, which is then embedded in the
            // JSON request.
            String base64Data = Base64.encodeToString(images, Base64.NO_WRAP);
            String json = CoreProcessParamsUtil.getCoreProcessParams(
                    paramBackend,
                    DocumentReader.Instance().functionality(),
                    ProxyFunctionality.getOnlineProcessingConfiguration(),
                    new String[]{base64Data});
            performRecognizeRequest(json, completion, networkService);
        });
        // reported right away, before the request is sent
        completion.onCompleted(7, null, null);
    }

    protected void sendRecognizeRequestToService(Bitmap[] images, ICoreParam paramBackend, @NonNull final IDocumentReaderCompletion completion) {
        NetworkService networkService = new NetworkService.Builder(ProxyFunctionality.getOnlineProcessingConfiguration()).build();
        Executors.newSingleThreadExecutor().execute(() -> {
            String[] images2 = new String[images.length];
            for (int i = 0; i < images.length; ++i) {
                // Each bitmap is encoded with the online configuration, and the order of the array
                // is kept in the request.
                images2[i] = Common.toBase64(images[i], ProxyFunctionality.getOnlineProcessingConfiguration());
            }
            String json = CoreProcessParamsUtil.getCoreProcessParams(
                    paramBackend,
                    DocumentReader.Instance().functionality(),
                    ProxyFunctionality.getOnlineProcessingConfiguration(),
                    images2);
            performRecognizeRequest(json, completion, networkService);
        });
        // As in the byte variant, action 7 goes to the client synchronously, before the background
        // request ends; the final result arrives later on the main looper.
        completion.onCompleted(7, null, null);
    }

    protected void sendRecognizeRequestToService(ICoreParam paramBackend, ImageInputData[] data, @NonNull final IDocumentReaderCompletion completion) {
        NetworkService networkService = new NetworkService.Builder(ProxyFunctionality.getOnlineProcessingConfiguration()).build();
        Executors.newSingleThreadExecutor().execute(() -> {
            // ImageInputData items are passed as they are, with no Base64 step in this method.
            String json = CoreProcessParamsUtil.getCoreProcessParams(
                    paramBackend,
                    DocumentReader.Instance().functionality(),
                    ProxyFunctionality.getOnlineProcessingConfiguration(),
                    data);
            performRecognizeRequest(json, completion, networkService);
        });
        // Same immediate action 7 callback as the other two request variants.
        completion.onCompleted(7, null, null);
    }

    /**
     * Wrapper readiness callback; in the shown calls a non-null error always comes with isReady
     * false.
     */
    protected interface NativeWrapperCompletion {
        void onInitCompleted(boolean isReady, DocumentReaderException error);
    }

    /**
     * Clears the static live portrait, external portrait and DTC values held by
     * CoreProcessParamsUtil, and resets the online processing configuration to null.
     */
    protected void clearTempData() {
        CoreProcessParamsUtil.livePortrait = null;
        CoreProcessParamsUtil.extPortrait = null;
        CoreProcessParamsUtil.DTC = null;
        ProxyFunctionality.setOnlineProcessingConfiguration(null);
    }
}
