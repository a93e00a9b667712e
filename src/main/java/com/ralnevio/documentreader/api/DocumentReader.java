/*
 * Acts as the single process-wide entry point of the reader. It is a lazily built singleton that
 * holds the configuration objects, results and session identifiers that public calls read or
 * reset. Most public methods check their inputs through DocumentReaderValidator and copy settings
 * from a config into ProcessParam, ProxyFunctionality or static CoreProcessParamsUtil fields. They
 * then hand the work to coreExecutor or start an activity with an Intent. Sessions, pages and
 * deinitialization do nothing until isReady reports true. Scanning and RFID reading each set a
 * flag (isShowing, isReading) after launching their activity, and that flag is passed to the
 * validator on the next launch.
 */
package com.ralnevio.documentreader.api;

import android.content.Context;
import android.content.Intent;
import android.media.Image;
import android.nfc.tech.IsoDep;
import android.view.View;

import androidx.annotation.NonNull;

import com.ralnevio.common.CameraPermissionsActivity;
import com.ralnevio.common.utils.Camera2Image;
import com.ralnevio.common.utils.CameraUtil;
import com.ralnevio.common.utils.FileUtil;
import com.ralnevio.documentreader.api.completions.ICheckDatabaseUpdate;
import com.ralnevio.documentreader.api.completions.IDocumentReaderAddDataToPackage;
import com.ralnevio.documentreader.api.completions.IDocumentReaderBackendProcessing;
import com.ralnevio.documentreader.api.completions.IDocumentReaderCompletion;
import com.ralnevio.documentreader.api.completions.IDocumentReaderFinalizePackage;
import com.ralnevio.documentreader.api.completions.IDocumentReaderInitCompletion;
import com.ralnevio.documentreader.api.completions.IDocumentReaderPrepareCompletion;
import com.ralnevio.documentreader.api.completions.IDocumentReaderPrepareDbCompletion;
import com.ralnevio.documentreader.api.completions.IVideoEncoderCompletion;
import com.ralnevio.documentreader.api.completions.rfid.IRfidCompletion;
import com.ralnevio.documentreader.api.completions.rfid.IRfidReaderCompletion;
import com.ralnevio.documentreader.api.completions.rfid.IRfidReaderRequest;
import com.ralnevio.documentreader.api.completions.rfid.ITccParamsCompletion;
import com.ralnevio.documentreader.api.config.RecognizeConfig;
import com.ralnevio.documentreader.api.config.RfidConfig;
import com.ralnevio.documentreader.api.config.ScannerConfig;
import com.ralnevio.documentreader.api.enums.RegDeviceConfigType;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.api.internal.core.CoreScenarioUtil;
import com.ralnevio.documentreader.api.internal.helpers.DocumentReaderValidator;
import com.ralnevio.documentreader.api.internal.params.CoreProcessParamsUtil;
import com.ralnevio.documentreader.api.internal.params.ImageInputParam;
import com.ralnevio.documentreader.api.nfc.IUniversalNfcTag;
import com.ralnevio.documentreader.api.nfc.IsoDepTag;
import com.ralnevio.documentreader.api.params.BleDeviceConfig;
import com.ralnevio.documentreader.api.params.DocReaderConfig;
import com.ralnevio.documentreader.api.params.Functionality;
import com.ralnevio.documentreader.api.params.ParamsCustomization;
import com.ralnevio.documentreader.api.params.ProcessParam;
import com.ralnevio.documentreader.api.params.RegDeviceConfig;
import com.ralnevio.documentreader.api.params.RfidScenario;
import com.ralnevio.documentreader.api.params.rfid.PKDCertificate;
import com.ralnevio.documentreader.api.params.rfid.TccParams;
import com.ralnevio.documentreader.api.results.DocReaderVersion;
import com.ralnevio.documentreader.api.results.DocumentReaderResults;
import com.ralnevio.documentreader.api.results.DocumentReaderScenario;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Uses inherited state from BaseDocumentReader directly, such as coreExecutor, dbDownloadManager,
 * documentReaderResults, license and the isShowing and isReading flags, and reassigns several of
 * these fields.
 */
public final class DocumentReader extends BaseDocumentReader {
    /**
     * Shared instance, created on the first call to Instance() and never replaced afterwards by
     * this class.
     */
    private static DocumentReader mInstance;
    /**
     * Lock taken by both session-start methods while they replace the session GUID and clear or
     * recreate the results object, so the two steps happen together.
     */
    private final Object mutex = new Object();

    /**
     * These are held privately and exposed through the accessors below, which return these very
     * objects. Changes made through a returned object therefore apply to the reader directly.
     */
    private Functionality functionalityInstance;
    private ParamsCustomization customizationInstance;
    private ProcessParam processParamInstance;
    private RfidScenario rfidScenarioInstance;

    public DocReaderVersion version;
    public String tenant;
    public String env;
    public String tag;

    /**
     * Never null in this class: it is set to an empty list in the constructor and again by
     * deinitializeReader.
     */
    @NonNull
    public List<DocumentReaderScenario> availableScenarios;

    /**
     * Builds the reader on the first call only. The constructor's side effects, such as disabling
     * logging and clearing temp data, therefore run once per process.
     */
    public static @NonNull
    DocumentReader Instance() {

        if (mInstance == null) {
            mInstance = new DocumentReader();
        }

        return mInstance;
    }

    /**
     * Private, so Instance() is the only way to get a reader. It starts with empty results, an
     * empty scenario list, default configuration objects and a fresh InitializationResponse and
     * License, so the accessors and status checks never see null before initialization.
     */
    private DocumentReader() {
        super();

        documentReaderResults = new DocumentReaderResults();
        availableScenarios = new ArrayList<>();

        functionalityInstance = new Functionality();
        customizationInstance = new ParamsCustomization();
        processParamInstance = new ProcessParam();
        rfidScenarioInstance = new RfidScenario();

        initializationResponse = new InitializationResponse();
        license = new License();

        // Logging starts off; setEnableCoreLogs is the switch that turns it on together with the
        // core's logs.
        LOG.isEnableLog = false;
        clearTempData();
    }

    /**
     * Both overloads delegate to initializeDocumentReader and differ only in whether a
     * DocReaderConfig or a BleDeviceConfig is passed.
     */
    @Override
    public void initializeReader(@NonNull Context context, @NonNull DocReaderConfig config, @NonNull IDocumentReaderInitCompletion completion) {
        initializeDocumentReader(context, config, completion);
    }

    @Override
    public void initializeReader(@NonNull Context context, @NonNull BleDeviceConfig bleDeviceConfig, @NonNull IDocumentReaderInitCompletion completion) {
        initializeDocumentReader(context, bleDeviceConfig, completion);
    }
    @Override
    public @NonNull ParamsCustomization customization() {
        return customizationInstance;
    }

    @Override
    public @NonNull ProcessParam processParams() {
        return processParamInstance;
    }

    @Override
    public @NonNull Functionality functionality() {
        return functionalityInstance;
    }

    @Override
    public @NonNull RfidScenario rfidScenario() {
        return rfidScenarioInstance;
    }

    /**
     * The validator is told whether a dbDownloadManager already exists, which marks a download in
     * progress. When it returns false this method stops, and any report to the completion is left
     * to the validator.
     */
    @Override
    @Deprecated
    public void runAutoUpdate(@NonNull Context context, @NonNull String databaseID, @NonNull IDocumentReaderPrepareCompletion completion) {
        if (!DocumentReaderValidator.runAutoUpdateCheck(context, databaseID, completion, dbDownloadManager != null)) {
            return;
        }
        
        internalRunAutoUpdate(context, databaseID, completion);
    }

    /**
     * Same flow as the deprecated overload but with the newer completion type;
     * internalRunAutoUpdate runs only after validation passes.
     */
    @Override
    public void runAutoUpdate(@NonNull Context context, @NonNull String databaseID, @NonNull IDocumentReaderPrepareDbCompletion completion) {
        if (!DocumentReaderValidator.runAutoUpdateCheck(context, databaseID, completion, dbDownloadManager != null)) {
            return;
        }

        internalRunAutoUpdate(context, databaseID, completion);
    }
    

    /**
     * Validates exactly like runAutoUpdate, including the in-progress test on dbDownloadManager,
     * before delegating to internalPrepareDatabase.
     */
    @Override
    @Deprecated
    public void prepareDatabase(@NonNull Context context, @NonNull String databaseID, @NonNull IDocumentReaderPrepareCompletion completion) {
        if (!DocumentReaderValidator.prepareDatabaseCheck(context, databaseID, completion, dbDownloadManager != null)) {
            return;
        }

        internalPrepareDatabase(context, databaseID, completion);
    }

    @Override
    public void prepareDatabase(@NonNull Context context, @NonNull String databaseID, @NonNull IDocumentReaderPrepareDbCompletion completion) {
        if (!DocumentReaderValidator.prepareDatabaseCheck(context, databaseID, completion, dbDownloadManager != null)) {
            return;
        }

        internalPrepareDatabase(context, databaseID, completion);
    }
    

    /**
     * Validates inline instead of through DocumentReaderValidator. Each failed check only writes a
     * log line and returns, so the completion is not called for a null context, a null database ID
     * or a download already running.
     */
    @Override
    public void checkDatabaseUpdate(@NonNull Context context, @NonNull String databaseID, @NonNull ICheckDatabaseUpdate completion) {
       
        if (completion == null) {
            Instance().LOG.d("Completion is null, ignore");
            return;
        }
        if (context == null) {
            Instance().LOG.d("Failed: Context cannot be null");
            return;
        }
        if (databaseID == null) {
            Instance().LOG.d("Failed: Database cannot be null");
            return;
        }
        if (dbDownloadManager != null) {
            Instance().LOG.e("CheckDatabaseUpdate already in progress");
            return;
        }
        
        
        internalCheckDatabaseUpdate(context, databaseID, completion);
    }

    /**
     * Returns true only when a download manager existed and was cancelled. Clearing the reference
     * afterwards lets the next prepare, update or check pass the in-progress test.
     */
    @Override
    public boolean cancelDBUpdate(@NonNull Context context) {
        

        if (context != null && dbDownloadManager != null) {
            dbDownloadManager.cancel();
            dbDownloadManager = null;
            return true;
        } else {
            return false;
        }
    }

    /**
     * applicationPath is resolved from the context first, because removeExternalResources works on
     * that path. Any exception is logged and turned into false.
     */
    @Override
    public boolean removeDatabase(@NonNull Context context) {
        

        if (context == null) {
            return false;
        }

        initApplicationPath(context);
        try {
            return removeExternalResources(applicationPath);
        } catch (Exception e) {
            Instance().LOG.e(e);
            return false;
        }
    }

    /**
     * Copies the config's scenario, online-processing settings and portrait and DTC values into
     * shared state before dispatching, so they stay set for later calls until overwritten. Input
     * kinds are tried in a fixed order: single bitmap, raw data, bitmap list, image input data,
     * then DTC. The first non-null one wins; for example, a config carrying both a bitmap and data
     * is processed as a bitmap only.
     */
    @Override
    public void recognize(@NonNull RecognizeConfig config, @NonNull IDocumentReaderCompletion completion) {
        Instance().LOG.d("Called recognize method");

        if (DocumentReaderValidator.isInvalidInputCheck(completion, config)) {
            return;
        }

        processParams().setScenario(config.getScenario());
        ProxyFunctionality.setOnlineProcessingConfiguration(config.getOnlineProcessingConfig());
        // Static fields shared by every call. Each recognize overwrites them, with null too when
        // the config holds none.
        CoreProcessParamsUtil.livePortrait = config.getLivePortrait();
        CoreProcessParamsUtil.extPortrait = config.getExtPortrait();
        CoreProcessParamsUtil.DTC = config.getDTC();

        if (config.getBitmap() != null) {
            Instance().LOG.d("recognize | Called recognize bitmap method");
            internalRecognizeImage(config, completion);
        } else if (config.getData() != null) {
            Instance().LOG.d("recognize | Called recognize pdf method");
            internalRecognizeData(config, completion);
        } else if (config.getBitmaps() != null) {
            Instance().LOG.d("recognize | Called recognize bitmaps method");
            internalRecognizeBitmaps(config, completion);
        } else if (config.getImageInputData() != null) {
            Instance().LOG.d("recognize | Called recognize image input data method");
            internalRecognizeImageInputData(config, completion);
        } else if (config.getDTC() != null) {
            Instance().LOG.d("recognize | Called recognize DTC data");
            internalRecognizeDTCData(completion);
        } else {
            // With no input at all, temp data is cleared and the completion gets the failure at
            // once, on the caller's thread.
            clearTempData();
            Instance().LOG.d("recognize | Called error: recognize parameters are empty");
            completion.onCompleted(4, null, new DocumentReaderException(400, "The input data is incorrect"));
        }
    }

    /**
     * Same dispatch order as the overload without a context, but the bitmap and data branches also
     * receive the context. Bitmap lists, image input data and DTC take the same paths as before,
     * and this overload writes no log lines.
     */
    @Override
    public void recognize(@NonNull Context context, @NonNull RecognizeConfig config, @NonNull IDocumentReaderCompletion completion){
        
        
        if (DocumentReaderValidator.isInvalidInputCheck(completion, config, context)) {
            return;
        }
       

        processParams().setScenario(config.getScenario());
        ProxyFunctionality.setOnlineProcessingConfiguration(config.getOnlineProcessingConfig());
        CoreProcessParamsUtil.livePortrait = config.getLivePortrait();
        CoreProcessParamsUtil.extPortrait = config.getExtPortrait();
        CoreProcessParamsUtil.DTC = config.getDTC();

        if (config.getBitmap() != null) {
            
            internalRecognizeImage(context, config, completion);
        } else if (config.getData() != null) {
            
            internalRecognizeData(context, config, completion);

        } else if (config.getBitmaps() != null) {
            
            internalRecognizeBitmaps(config, completion);
        } else if (config.getImageInputData() != null) {
               
            internalRecognizeImageInputData(config, completion);
        } else if(config.getDTC() != null) {
            
            internalRecognizeDTCData(completion);
        } else {
            clearTempData();
            
            completion.onCompleted(4, null, new DocumentReaderException(400, "The input data is incorrect"));
        }
    }

    @Override
    public void recognizeImage(@NonNull Image bitmap, @NonNull IDocumentReaderCompletion completion) {
        
        if (!DocumentReaderValidator.performProcessingInputCheck(completion, bitmap)) {
            return;
        }

        // Input parameters come from the Image's own width and height. Camera2Image is built here
        // on the caller's thread; only the byte conversion and recognition move to the worker.
        ImageInputParam imageInputParam = new ImageInputParam(bitmap.getWidth(), bitmap.getHeight(), 17);
        Camera2Image camera2Image = Camera2Image.createFrameYV(bitmap);

        // A new single-thread executor is created for each call. Calling shutdown() right after
        // execute still lets the queued task run, and then lets the thread end, so nothing has to
        // be closed later.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            byte[] byteArray = CameraUtil.convertFromCamera2(camera2Image);
            coreExecutor.recognizeFrame(byteArray, imageInputParam, completion);
        });
        executor.shutdown();
    }

    /**
     * The order matters: input validation, then the scenario and online settings, then the
     * activity-start check, then a camera check for the default scenario's orientation. Session
     * setup and the activity launch come only after all of these. Every early failure returns
     * before registerCompletion runs.
     */
    @Override
    public void showScanner(@NonNull Context context, @NonNull ScannerConfig config, @NonNull IDocumentReaderCompletion completion) {


        if (DocumentReaderValidator.isInvalidInputCheck(completion, config, context)) {
            clearTempData();
            return;
        }
        // A null scenario becomes an empty string here, whereas recognize passes the config's
        // value through as it is.
        processParams().setScenario(config.getScenario() == null ? "" : config.getScenario());
        ProxyFunctionality.setOnlineProcessingConfiguration(config.getOnlineProcessingConfig());

        if (!DocumentReaderValidator.performActivityStartInputCheck(context, completion, isShowing, ProxyFunctionality.getOnlineProcessingConfiguration())) {
            clearTempData();
            return;
        }

        // The camera check uses the default scenario for the current online configuration, not the
        // scenario just taken from the config.
        DocumentReaderScenario capturingScenario = CoreScenarioUtil.getDefaultScenario(ProxyFunctionality.getOnlineProcessingConfiguration());

        // The capture orientation is derived from that scenario's preview width and height, and
        // both are passed on to the camera availability check.
        int captureOrientation = ProxyFunctionality.getCameraMode(ProxyFunctionality.getPreviewWidth(capturingScenario), ProxyFunctionality.getPreviewHeight(capturingScenario));

        if(!DocumentReaderValidator.isCameraAvailableForUse(context, capturingScenario, config.getCameraId(), captureOrientation)){
            completion.onCompleted(4, null, new DocumentReaderException(40));
            return;
        }

        try {
            registerCompletion(completion);

            // Manual multipage mode skips session handling entirely, leaving the current session
            // and its results as they are.
            if(!Instance().functionality().isManualMultipageMode()) {
                isBackendSessionStarted = false;

                // A new session starts only when the scenario's capture mode is not 2 and either
                // no backend processing config is set or online processing is on. In any other
                // case only the log handler is set, with true.
                if (ProxyFunctionality.getCaptureMode(capturingScenario) != 2
                        && (processParams().backendProcessingConfig == null || ProxyFunctionality.isOnlineProcessing())) {
                   // Refuses to start while the core is already processing; the completion gets an
                   // error and no activity is launched.
                   if (coreExecutor.isInProcess()) {
                            completion.onCompleted(4, null, new DocumentReaderException("Already in process"));
                            return;
                    }

                    startNewSession();
                } else {
                    setLogHandler(true);
                }
            }

            // Only the portrait values are copied here. showScanner does not set DTC, so whatever
            // the last recognize stored stays in place.
            CoreProcessParamsUtil.livePortrait = config.getLivePortrait();
            CoreProcessParamsUtil.extPortrait = config.getExtPortrait();

            // The scanner is hosted by CameraPermissionsActivity, which receives the camera ID and
            // the capture activity class as extras. FLAG_ACTIVITY_NEW_TASK lets startActivity work
            // when the context is not an Activity.
            Intent intent = new Intent(context, CameraPermissionsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("cameraID", config.getCameraId());
            intent.putExtra("camActivityType", CaptureActivity3.class);
            context.startActivity(intent);

            // Set only after startActivity returns, so a launch that throws leaves the flag false.
            isShowing = true;
        } catch (Exception e) {
            Instance().LOG.d(e);
            clearTempData();
            completion.onCompleted(4, null, new DocumentReaderException(e));
            unregisterReceiver();
        }
    }

    /**
     * If a backend session is already marked as started, the completion gets
     * onStartProcessing(null) at once and nothing else happens. Otherwise a new GUID is made and
     * always stored on the results as videoCaptureSessionId, unlike startNewSessionInternal, which
     * stores it only when video recording is on.
     */
    void startBackendSession(IDocumentReaderBackendProcessing backendProcessingCompletion) {
        
        if (!isReady()) {
            LOG.d("Start new session failed: DocumentReader not init");
            return;
        }

        if (isBackendSessionStarted) {
            if (backendProcessingCompletion != null) {
                backendProcessingCompletion.onStartProcessing(null);
            }

            return;
        }

        synchronized (mutex) {
            videoCaptureSessionGuid = UUID.randomUUID();

            if (documentReaderResults != null) {
                documentReaderResults.clear();
            } else {
                documentReaderResults = new DocumentReaderResults();
            }

            documentReaderResults.videoCaptureSessionId = videoCaptureSessionGuid.toString();
            Instance().LOG.d("Start new backend session, results cleared");
        }

        // The started flag stays false here; this method never sets it to true.
        isBackendSessionStarted = false;

        coreExecutor.startBackendSession(processParams(), backendProcessingCompletion);
    }

    @Override
    public void endBackendTransaction() {
        
        coreExecutor.endBackendTransaction();
    }

    /**
     * Needs a ready reader. The current process params are passed so the new page uses the latest
     * settings.
     */
    @Override
    public void startNewPage() {
        
        if (!isReady()) {
            Instance().LOG.d("Start new page failed: DocumentReader not init");
            return;
        }

        coreExecutor.startNewPage(processParams());
    }

    /**
     * Drops the backend-session flag first, so a later startBackendSession begins a new backend
     * session instead of returning early.
     */
    @Override
    public void startNewSession() {
        
        isBackendSessionStarted = false;
        startNewSessionInternal();
    }

    /**
     * Replaces the session GUID and empties the results under the mutex. It then tells the core to
     * start a session with the current params and sets the log handler with false.
     * getVideoCaptureSessionId reflects the new GUID even when recording is off, because only the
     * copy on the results is conditional.
     */
    void startNewSessionInternal() {
        
        if (!isReady()) {
            Instance().LOG.d("Start new session failed: DocumentReader not init");
            return;
        }

        synchronized (mutex) {
            videoCaptureSessionGuid = UUID.randomUUID();

            if (documentReaderResults != null) {
                documentReaderResults.clear();
            } else {
                documentReaderResults = new DocumentReaderResults();
            }

            if (ProxyFunctionality.doRecordProcessingVideo()) {
                documentReaderResults.videoCaptureSessionId = videoCaptureSessionGuid.toString();
            }

            Instance().LOG.d("Start new session, results cleared");
        }

        coreExecutor.startNewSession(processParams());
        setLogHandler(false);
    }

    /**
     * Does nothing unless the reader is ready. It tears down the core and deletes the
     * processing-video directory. It then gives initialization, license, scenario list and results
     * fresh objects and clears the cached scenarios, so isReady and the availability checks read
     * the new state.
     */
    @Override
    public void deinitializeReader() {
        

        if (!isReady()) {
            Instance().LOG.d("Skip deinitializatior for not ready reader");
            return;
        }

        Instance().LOG.d("deinitializeReader status: " + isReady());

        coreExecutor.deinit();

        if (processingVideoPath != null) {
            FileUtil.deleteDirectory(processingVideoPath);
        }

        initializationResponse = new InitializationResponse();
        license = new License();
        availableScenarios = new ArrayList<>();
        // The old results are cleared before being replaced, so anyone still holding the previous
        // object sees it empty.
        if (documentReaderResults != null) {
            documentReaderResults.clear();
        }
        documentReaderResults = new DocumentReaderResults();
        CoreScenarioUtil.clearScenarios();
    }

    /**
     * Makes the same finishActivity call that stopRFIDReader makes.
     */
    @Override
    public void stopScanner(@NonNull Context context) {
        finishActivity(context);
    }

    /**
     * Replaces the four configuration objects instead of resetting their fields. References taken
     * earlier from the accessors keep their old values and no longer affect the reader.
     */
    @Override
    public void resetConfiguration() {
        
        customizationInstance = new ParamsCustomization();
        processParamInstance = new ProcessParam();
        functionalityInstance = new Functionality();
        rfidScenarioInstance = new RfidScenario();
        clearTempData();
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Held through a WeakReference, so the reader does not keep the completion alive. The caller
     * has to keep its own reference, or the completion may be garbage collected.
     */
    @Override
    public void setVideoEncoderCompletion(IVideoEncoderCompletion completion) {
        videoEncoderCompletion = new WeakReference<>(completion);
    }

    @Override
    @NonNull
    public String getStatus() {
        return isReady() ? initializationResponse.getMessage() : "Not initialized";
    }

    /**
     * Ready means both that the CoreWrapper instance exists and that the current initialization
     * response reports success; deinitializeReader swaps in a new response object.
     */
    @Override
    public boolean isReady() {
        return CoreWrapper.getInstance() != null && initializationResponse.isStatus();
    }

    /**
     * RFID needs all three: initialization and license both report RFID support, and SharedObject
     * reports native NFC as available.
     */
    @Override
    public boolean isRFIDAvailableForUse() {
        return initializationResponse.isRfidAvailable() && license.isRfidAvailable()
                && SharedObject.isNativeNfcAvailable;
    }

    /**
     * Same as isRFIDAvailableForUse, except that the native NFC condition is replaced by the
     * presence of the BT device API.
     */
    @Override
    public boolean isAuthenticatorRFIDAvailableForUse() {
        return initializationResponse.isRfidAvailable() && license.isRfidAvailable()
                && Instance().functionality().isBTDeviceApiPresent();
    }

    /**
     * These overloads fill in a default RfidConfig and a null request callback, and each ends in
     * the four-argument version.
     */
    @Override
    public void startRFIDReader(@NonNull Context context, @NonNull IRfidReaderCompletion rfidCompletion, IRfidReaderRequest rfidRequestCompletion) {
        startRFIDReader(context, new RfidConfig(), rfidCompletion, rfidRequestCompletion);
    }

    @Override
    public void startRFIDReader(@NonNull Context context, @NonNull IRfidReaderCompletion rfidCompletion) {
        startRFIDReader(context, new RfidConfig(), rfidCompletion);
    }

    @Override
    public void startRFIDReader(@NonNull Context context, @NonNull RfidConfig rfidConfig, @NonNull IRfidReaderCompletion rfidCompletion) {
        startRFIDReader(context, rfidConfig, rfidCompletion, null);
    }

    @Override
    public void startRFIDReader(@NonNull Context context, @NonNull RfidConfig rfidConfig, @NonNull IRfidReaderCompletion rfidCompletion, final IRfidReaderRequest rfidRequestCompletion) {


        // isReading is passed to the validator; this method sets it to true only after a
        // successful launch.
        if (!DocumentReaderValidator.performRfidActivityStartInputCheck(context, rfidCompletion, isReading)) {
            return;
        }

        try {
            registerCompletion(rfidCompletion);
            setLogHandler(false);

            // Both callbacks are stored on the shared transceiver before the activity starts.
            // Passing null for the request callback clears any earlier one.
            universalDataTransceiver.rfidRequestCompletion = rfidRequestCompletion;
            universalDataTransceiver.rfidCompletion = rfidCompletion;
            
            Intent intent = new Intent(context, RfidActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // In for-result mode, FLAG_ACTIVITY_CLEAR_TASK together with NEW_TASK clears the
            // existing task, so RfidActivity starts in a fresh one.
            if (functionality().getStartDocReaderForResult())
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

            intent.putExtra("rfidConfig", rfidConfig);
            context.startActivity(intent);

            isReading = true;
        } catch (Exception e) {
            Instance().LOG.d(e);
            rfidCompletion.onCompleted(4, null, new DocumentReaderException(e));
            unregisterReceiver();
        }
    }

    @Override
    public void readRFID(@NonNull IUniversalNfcTag tag, @NonNull IRfidCompletion rfidCompletion) {
        readRFID(tag, rfidCompletion, null);
    }

    @Override
    public void readRFID(@NonNull IUniversalNfcTag tag, @NonNull IRfidCompletion rfidCompletion, IRfidReaderRequest rfidRequestCompletion) {
        
        // Every readRFID overload ends here: the tag and completion are validated before
        // startRfidReading takes over.
        if (!DocumentReaderValidator.performProcessingRfidInputCheck(rfidCompletion, tag)) {
            return;
        }

        startRfidReading(tag, rfidCompletion, rfidRequestCompletion);
    }

    /**
     * The IsoDep is wrapped in IsoDepTag so that it follows the same IUniversalNfcTag path as the
     * other overloads.
     */
    @Override
    public void readRFID(@NonNull IsoDep depTag, @NonNull IRfidCompletion rfidCompletion) {
        readRFID(new IsoDepTag(depTag), rfidCompletion, null);
    }

    @Override
    public void readRFID(@NonNull IsoDep depTag, @NonNull IRfidCompletion rfidCompletion, IRfidReaderRequest rfidRequestCompletion) {
        readRFID(new IsoDepTag(depTag), rfidCompletion, rfidRequestCompletion);
    }

    @Override
    public void stopRFIDReader(@NonNull Context context) {
        finishActivity(context);
    }

    /**
     * Checks run inline. A null completion is only logged, while null params or a busy core report
     * false with an exception through the completion.
     */
    @Override
    public void setTccParams(@NonNull TccParams tccParams, @NonNull ITccParamsCompletion tccCompletion) {

        if (tccCompletion == null) {
            Instance().LOG.d("===ITccParamsCompletion is null===");
            return;
        }

        if (tccParams == null) {
            String errorMessage = "Input params cannot be null";
            tccCompletion.onSetTccParamsCompleted(false, new DocumentReaderException(errorMessage));
            return;
        }

        if (coreExecutor.isInProcess()) {
            String errorMessage = "Already in process";
            tccCompletion.onSetTccParamsCompleted(false, new DocumentReaderException(errorMessage));
            return;
        }

        coreExecutor.setTccParams(tccParams, tccCompletion);
    }

    /**
     * Needs scenarios loaded and the BT device API, plus either usable RFID or at least one
     * scenario with a UV torch. For example, with no native NFC it is still true if a UV-torch
     * scenario exists.
     */
    @Override
    public boolean isAuthenticatorAvailableForUse() {
        return CoreScenarioUtil.isScenariosExist() && functionality().isBTDeviceApiPresent()
                && (isRFIDAvailableForUse() || CoreScenarioUtil.hasAnyScenarioWithUvTorch());
    }

    /**
     * Package-private pass-through: the data, JSON and key reach the core unchanged, and the core
     * reports through the completion.
     */
    void addDataToPackage(byte[] data, JSONObject json, String key, IDocumentReaderAddDataToPackage completion){
        coreExecutor.addDataToPackage(data,json,key,completion);
    }

    @Override
    public void finalizePackage(IDocumentReaderFinalizePackage completion){
        coreExecutor.finalizePackage(completion);
    }

    /**
     * Keeps core logging and local logging in step. Null counts as false, which also avoids
     * unboxing a null Boolean.
     */
    @Override
    public void setEnableCoreLogs(Boolean enable){
        if (enable == null) {
            coreExecutor.setEnableLogs(false);
            Instance().LOG.isEnableLog = false;
        } else {
            coreExecutor.setEnableLogs(enable);
            Instance().LOG.isEnableLog = enable;

        }
    }

    /**
     * Returns null while no GUID has been assigned; each session start in this class assigns a new
     * one.
     */
    @Override
    public String getVideoCaptureSessionId() {
        return this.videoCaptureSessionGuid != null ? this.videoCaptureSessionGuid.toString() : null;
    }

    @Override
    public @NonNull License license() {
        return license;
    }
    /**
     * Reports DEVICE_7310 whenever any device config is stored, since setDeviceConfig stores only
     * that type.
     */
    public RegDeviceConfigType getDeviceConfig(){
        return currentDeviceConfig == null ? null : RegDeviceConfigType.DEVICE_7310;
    }

    /**
     * A null array clears the config. Otherwise only DEVICE_7310 entries are acted on, so an array
     * without one, such as an empty array, leaves the previous config in place.
     */
    public void setDeviceConfig(RegDeviceConfigType[] deviceConfigs){
        if (deviceConfigs == null) {
            currentDeviceConfig = null;
        } else {
            for (RegDeviceConfigType config : deviceConfigs) {
                if (config == RegDeviceConfigType.DEVICE_7310) {
                    currentDeviceConfig = new RegDeviceConfig(RegDeviceConfigType.DEVICE_7310);
                }
            }
        }
    }

    /**
     * Certificates go straight to the core; clearPKDCertificates below calls the core's clear
     * method.
     */
    @Override
    public void addPKDCertificates(@NonNull List<PKDCertificate> certificates) {
        coreExecutor.addPKDCertificates(certificates);
    }

    @Override
    public void clearPKDCertificates() {
        coreExecutor.clearPKDCertificates();
    }
}
