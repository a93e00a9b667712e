/*
 * Validates the arguments and SDK state before a document reader operation starts, and reports
 * each rejection through the caller's completion callback instead of throwing. Every check method
 * returns true to let the operation go ahead, or false after it has reported the reason. The
 * overloads funnel into the four-argument performRecognizeProcessingInputCheck, which checks
 * readiness, nulls in the arguments and the scenario, in that order. Most failures call the
 * callback straight away, but scenario and online-processing failures are posted to the main
 * looper, so they arrive after the method has returned false.
 */
package com.ralnevio.documentreader.api.internal.helpers;

import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnevio.common.enums.RegCameraType;
import com.ralnevio.common.utils.CameraUtil;
import com.ralnevio.documentreader.api.DocumentReader;
import com.ralnevio.documentreader.api.completions.IBasePrepareCompletion;
import com.ralnevio.documentreader.api.completions.IDocumentReaderCompletion;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.api.internal.core.CoreScenarioUtil;
import com.ralnevio.documentreader.api.params.OnlineProcessingConfig;
import com.ralnevio.documentreader.api.results.DocumentReaderScenario;

/**
 * {@code DocumentReaderValidator} class provides the help functions for input data checking.
 * @hide
 */

public class DocumentReaderValidator
{

    /**
     * Public because callers outside this class report the same not-ready message.
     */
    public static final String NOT_INIT = "Initialization has not performed yet, or it passed with an error";
    private static final String WRONG_INPUT_DATA = "The input data is incorrect";

    private static final String WRONG_SCENARIO = "This scenario is not supported";
    private static final String IS_SHOWING_ALREADY = "Is started already";

    /**
     * Only the FullAuth scenario with an explicit camera id is restricted, and then only a camera
     * reported as FRONT is refused. For example, camera id 1 in FullAuth is rejected if CameraUtil
     * classifies it as FRONT.
     */
    public static boolean isCameraAvailableForUse(Context context, @NonNull DocumentReaderScenario documentReaderScenario, int camerId, int cameraSelectionMode) {
        if(camerId == -1) return true; // auto does not matter
        if(!documentReaderScenario.name.equals("FullAuth"))
            return true; // for other scenarios does not matter

        boolean isAvailable;
        //need to check camera type
        if(cameraSelectionMode == 2){
            RegCameraType type;
            CameraManager cameraManager = null;
            if(context != null) {
               cameraManager = (CameraManager) context.getApplicationContext().getSystemService(Context.CAMERA_SERVICE);
            }
            if(cameraManager != null){
                type = CameraUtil.getCamera2Type(cameraManager, camerId);
            }else{
                type = CameraUtil.getCameraType(camerId);
            }
            isAvailable = type != RegCameraType.FRONT;
        }else{
            isAvailable = CameraUtil.getCameraType(camerId) != RegCameraType.FRONT;
        }

        return isAvailable;
    }

    /**
     * Returns true ("invalid") when the completion is null, without reporting anything. Otherwise
     * it returns true at the first null argument, after reporting code 4 with a 400 exception. A
     * null or empty argument array passes.
     */
    public static boolean isInvalidInputCheck(@Nullable IDocumentReaderCompletion completion, @Nullable Object... toCheck) {
        if(completion == null) {
            return true;
        } else if (toCheck != null) {
            for (Object s : toCheck) {
                if (s == null) {
                    completion.onCompleted(4, null, new DocumentReaderException(400, WRONG_INPUT_DATA));
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean performActivityStartInputCheck(Context context, @Nullable IDocumentReaderCompletion completion, boolean isShowing) {
        return performActivityStartInputCheck(context, completion, isShowing, null);
    }

    public static boolean performActivityStartInputCheck(Context context, @Nullable IDocumentReaderCompletion completion, boolean isShowing,
                                                         OnlineProcessingConfig onlineProcessingConfig) {
        return performActivityStartInputCheck(context, completion, isShowing, false, onlineProcessingConfig);
    }

    /**
     * No extra arguments are passed on, so the null-argument check always passes here. If the
     * completion is null, the first check returns false before the completion is dereferenced
     * below.
     */
    public static boolean performActivityStartInputCheck(Context context, @Nullable IDocumentReaderCompletion completion, boolean isShowing, boolean isRfid, OnlineProcessingConfig onlineProcessingConfig) {
        if (!performRecognizeProcessingInputCheck(completion, isRfid, onlineProcessingConfig)) {
              return false;
        } else if(context == null){
            DocumentReader.Instance().LOG.d("Show scanner failed: Context cannot be null");
            completion.onCompleted(4, null, new DocumentReaderException(400, "Context cannot be null"));
            return false;
        } else if (isShowing) {
            DocumentReader.Instance().LOG.d(IS_SHOWING_ALREADY);
            completion.onCompleted(4, null, new DocumentReaderException(500, IS_SHOWING_ALREADY));
            return false;
        }
        return true;
    }

    /**
     * Passing no online config means the reader must already be ready and the default scenario
     * must be valid.
     */
    public static boolean performProcessingInputCheck(@Nullable IDocumentReaderCompletion completion,
                                                      Object... toCheck) {
        return performRecognizeProcessingInputCheck(completion, null, toCheck);
    }

    /**
     * The RFID flag skips the scenario check. The call is still refused unless at least one of the
     * two RFID capabilities is available.
     */
    public static boolean performProcessingRfidInputCheck(@Nullable IDocumentReaderCompletion completion,
                                                      Object... toCheck) {
        if (!performRecognizeProcessingInputCheck(completion, true, null, toCheck)) {
            return false;
        } else if (!DocumentReader.Instance().isRFIDAvailableForUse() && !DocumentReader.Instance().isAuthenticatorRFIDAvailableForUse()) {
            DocumentReader.Instance().LOG.d("RFID not init");
            completion.onCompleted(4, null, new DocumentReaderException(500, "This RFID capability is false"));
            return false;
        }
        return true;
    }

    public static boolean performRecognizeProcessingInputCheck(@Nullable IDocumentReaderCompletion completion,
                                                               OnlineProcessingConfig onlineProcessingConfig, Object... toCheck) {
        return performRecognizeProcessingInputCheck(completion, false, onlineProcessingConfig, toCheck);
    }

    /**
     * Runs the activity-start checks with the RFID flag and then the RFID capability check.
     * Readiness is therefore evaluated twice.
     */
    public static boolean performRfidActivityStartInputCheck(Context context, IDocumentReaderCompletion completion, boolean isShowing) {
        if (!performActivityStartInputCheck(context, completion, isShowing, true, null)) {
            return false;
        }
        return performProcessingRfidInputCheck(completion);
    }

    /**
     * Same as prepareDatabaseCheck apart from the in-progress message and the absence of an error
     * log.
     */
    public static boolean runAutoUpdateCheck(Context context, String databaseID, IBasePrepareCompletion completion, boolean isUpdating) {
       if (!databaseCheck(context, databaseID, completion)) {
            return false;
        } else if (isUpdating) {
            completion.onPrepareCompleted(false,
                    new DocumentReaderException(500, "runAutoUpdate already in progress"));
            return false;
        }
        return true;
    }

    public static boolean prepareDatabaseCheck(Context context, String databaseID, IBasePrepareCompletion completion, boolean isUpdating) {
        if (!databaseCheck(context, databaseID, completion)) {
            return false;
        } else if (isUpdating) {
            completion.onPrepareCompleted(false,
                    new DocumentReaderException(500, "prepareDatabase already in progress"));
            DocumentReader.Instance().LOG.e("prepareDatabase already in progress");
            return false;
        }
        return true;
    }

    /**
     * Checks the completion, then the context, then the database id. A null completion is only
     * logged, because there is nowhere to report to.
     */
    private static boolean databaseCheck(Context context, String databaseID, IBasePrepareCompletion completion) {
        if (completion == null) {
            DocumentReader.Instance().LOG.d("Completion is null, ignore");
            return false;
        } else if (context == null) {
            DocumentReader.Instance().LOG.d("Show scanner failed: Context cannot be null");
            completion.onPrepareCompleted(false,
                    new DocumentReaderException(400, "Context cannot be null"));
            return false;
        } else if (databaseID == null) {
            DocumentReader.Instance().LOG.d("Completion is null, ignore");
            completion.onPrepareCompleted(false,
                    new DocumentReaderException(400, "Database cannot be null"));
            return false;
        } else
            return true;
    }

    /**
     * Returns false silently when the completion is null. Readiness is only required when no
     * online config is given, because online processing can run without local initialization. The
     * RFID flag returns true without the default-scenario check.
     */
    public static boolean performRecognizeProcessingInputCheck(@Nullable IDocumentReaderCompletion completion,
                                                               boolean isRfid, OnlineProcessingConfig onlineProcessingConfig, Object... toCheck){
        if (completion == null) {
            return false;
        }

        if (!DocumentReader.Instance().isReady() && onlineProcessingConfig == null) {
            DocumentReader.Instance().LOG.d(NOT_INIT);
            completion.onCompleted(4, null, new DocumentReaderException(500, NOT_INIT));
            return false;
        } else if (isInvalidInputCheck(completion, toCheck)) {
            return false;
        }

        if (onlineProcessingConfig != null) {
            return performOnlineProcessingScenarioCheck(completion, onlineProcessingConfig);
        }
        return isRfid || performScenarioCheck(completion);
    }

    /**
     * Online-mode failures after the null check are posted to the main thread, so the callback
     * runs later on the UI thread.
     */
    private static boolean performOnlineProcessingScenarioCheck(@Nullable IDocumentReaderCompletion completion, OnlineProcessingConfig onlineProcessingConfig) {
        if (onlineProcessingConfig == null) {
            completion.onCompleted(4, null,
                    new DocumentReaderException(800, "Online processing configuration is null"));
            return false;
        }

        Handler handler = new Handler(Looper.getMainLooper());

        // Only mode 1 requires local initialization and a valid default scenario. Other modes go
        // straight to the scenario and URL checks.
        if (onlineProcessingConfig.getMode() == 1) {
            if (!DocumentReader.Instance().isReady()) {
                DocumentReader.Instance().LOG.d("DocumentReader not init");
                handler.post(() -> completion.onCompleted(4, null, new DocumentReaderException(500, NOT_INIT)));
                return false;
            }

            if (!performScenarioCheck(completion)) {
                return false;
            }
        }

        // This is the scenario from the online config's own process params, separate from the
        // globally configured scenario checked in performScenarioCheck.
        boolean isScenarioCorrect = !onlineProcessingConfig.getProcessParam().getScenario().isEmpty();
        if (!isScenarioCorrect) {
            handler.post(() -> completion.onCompleted(4, null,
                    new DocumentReaderException(800, "The Online Processing scenario is incorrect")));
            return false;
        }

        if (onlineProcessingConfig.getUrl() == null || onlineProcessingConfig.getUrl().isEmpty()) {
            handler.post(() -> completion.onCompleted(4, null,
                    new DocumentReaderException(800, "The service URL is empty")));
            return false;
        }

        return true;
    }

    /**
     * Fails if the globally configured scenario string is empty or CoreScenarioUtil has no default
     * scenario. It reports code 4 with exception code 2 on the main looper. A null completion is
     * allowed and still yields false.
     */
    public static boolean performScenarioCheck(@Nullable IDocumentReaderCompletion completion) {
        DocumentReaderScenario scenario = CoreScenarioUtil.getDefaultScenario();
        DocumentReader.Instance().LOG.d("performScenarioCheck, scenario is " + (scenario == null ? "null" : scenario.name));

        if(DocumentReader.Instance().processParams().getScenario().isEmpty()
                || scenario == null){

            if (completion != null) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    completion.onCompleted(4, null, new DocumentReaderException(2, WRONG_SCENARIO));
                });
            }
            return false;
        }
        return true;
    }
}
