package com.ralnevio.documentreader.api;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;

import com.ralnevio.common.Camera2Fragment;
import com.ralnevio.common.CameraCallbacks;
import com.ralnevio.common.CameraFragment;
import com.ralnevio.common.RegCameraFragment;
import com.ralnevio.common.ble.BleWrapperCallback;
import com.ralnevio.common.ble.callback.BleManagerCallback;
import com.ralnevio.common.enums.LayoutOrientation;
import com.ralnevio.common.http.RequestResponseData;
import com.ralnevio.common.utils.CameraUtil;
import com.ralnevio.common.utils.CameraZoomUtil;
import com.ralnevio.common.utils.DeviceMetadataUtil;
import com.ralnevio.common.utils.FileUtil;
import com.ralnevio.common.video.VideoEncoder;
import com.ralnevio.documentreader.api.completions.IDocumentReaderBackendProcessing;
import com.ralnevio.documentreader.api.completions.IDocumentReaderCompletion;
import com.ralnevio.documentreader.api.completions.IVideoEncoderCompletion;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.api.internal.core.CoreScenarioUtil;
import com.ralnevio.documentreader.api.internal.helpers.DocumentReaderHelper;
import com.ralnevio.documentreader.api.internal.helpers.DocumentReaderValidator;
import com.ralnevio.documentreader.api.internal.ledlights.LedUtil;
import com.ralnevio.documentreader.api.internal.params.CoreProcessParamsUtil;
import com.ralnevio.documentreader.api.internal.params.FaceMetaData;
import com.ralnevio.documentreader.api.internal.params.ImageInputParam;
import com.ralnevio.documentreader.api.internal.params.RecognizeParams;
import com.ralnevio.documentreader.api.internal.service.NetworkService;
import com.ralnevio.documentreader.api.internal.utils.Common;
import com.ralnevio.documentreader.api.internal.utils.ImageInputParamHelper;
import com.ralnevio.documentreader.api.internal.utils.RegFaceDetector;
import com.ralnevio.documentreader.api.results.DocumentReaderResults;
import com.ralnevio.documentreader.api.results.DocumentReaderScenario;
import com.ralnevio.documentreader.api.results.DocumentReaderTextField;
import com.ralnevio.documentreader.api.results.DocumentReaderTextResult;
import com.ralnevio.documentreader.api.results.DocumentReaderValue;
import com.ralnevio.documentreader.api.results.ElementPosition;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * The activity is the recognition completion (onCompleted), the sensor listener, the UI fragment
 * callback target and the camera callback target at once. The BLE manager, cameraFragment,
 * videoEncoder, HANDLER and help dialog it uses are inherited rather than declared here.
 */
public class CaptureActivity3 extends BTDeviceActivity implements CameraCallbacks, RglFragmentUi.UICallbacks, SensorEventListener, IDocumentReaderCompletion {
    private static final String FRAGMENT_TAG = "cameraFragmentTag";
    private static final String UI_FRAGMENT_TAG = "uiFragmentTag";
    /**
     * Delay in milliseconds after which the frame color, the metadata text and the keep-still hint
     * are cleared. clearFrameColor also reposts itself at this interval while a recognition is
     * still running.
     */
    private static final int SCREEN_CLEAR_DELAY = 1000;
    /**
     * Number of preview frames dropped after each camera open. mSkippedFrames is reset to 0 in
     * onCameraOpened, so counts 0, 1 and 2 are skipped and the fourth frame is the first that can
     * reach recognition.
     */
    private static final int SKIP_FRAMES_THRESHOLD = 3;
    /**
     * Minimum objArea for the current page's ElementPosition. In onCompleted a smaller value shows
     * the too-small hint, or the tilt hint while liveness is being checked.
     */
    private static final int OBJ_AREA_MIN = 50;
    /**
     * Largest objIntAngleDev accepted in onCompleted. A larger perspective angle shows the
     * hold-straight hint, but only while the torch is off.
     */
    private static final int OBJ_ANGLE_MAX = 5;
    /**
     * Limit for the scaled acceleration change computed in onSensorChanged. Above it the device
     * counts as moving, and frames are dropped while frame validation is on.
     */
    private static final int SHAKE_THRESHOLD = 150;
    /**
     * Created for each taken picture. It polls every 100 ms until the running frame recognition is
     * idle, recognizes the picture, then shuts itself down; onDestroy shuts down whichever
     * executor is left.
     */
    private ScheduledExecutorService takePictureExecutorService;
    private RelativeLayout mCameraUi;
    private RelativeLayout mOverlayUIRoot;
    private View cameraPreviewHolder;
    private DocumentReaderScenario selectedScenario;
    private RglFragmentUi uiFragment;
    /**
     * Name of the crop frame drawn over the preview. The code treats "max" as the expanded frame
     * and "none" as no frame; "none" hides the change-frame button and stops the crop rectangle
     * from being sent with frames.
     */
    private String mCropFrame;
    /**
     * Layout orientation 0, 1 or 2, read by the UI fragment arguments, the focus mapping and the
     * crop rectangle. It stays -1 until isTrackRotation or orientationChanged sets it.
     */
    private int mCurrentOrientation = -1;
    /**
     * Last rotation angle that caused a layout change. orientationChanged needs a move of more
     * than 15 degrees from it before switching again.
     */
    private int mPrevRotationAngle = -1;
    private boolean mIsCaptureBtnVisible;
    private int mMainTextStatusVisibility;
    private int mMessageTextStatusVisibility;
    /**
     * Makes the next orientationChanged call apply a rebuild even if the mapped orientation did
     * not change. It is set for reader orientation mode 2, which starts at orientation 2.
     */
    private boolean mForceUpdateWhenLandscape;
    /**
     * Page index used to pick the document position and the quality result in onCompleted.
     * showNextPageAnimation advances it for each new page.
     */
    private int mCurrentDocPageIdx = 0;
    /**
     * Capture mode from ProxyFunctionality. Value 1 becomes 0 on the first capture-button press,
     * and only then may the video encoder start. Value 2, with a ready UV torch, starts a new
     * session on manual capture and sends serial images through recognizeImageFrame. Any non-zero
     * value blocks encoder setup and the session restart on rotation.
     */
    private int captureMode;
    private boolean mIsHelpAnimationShowed;
    /**
     * Written by the linear acceleration listener under mutex and read by isSkipCurrentFrame.
     */
    private boolean mIsDeviceMoving;
    private boolean mIsCameraOpened;
    private boolean mIsShowNextPageAnimation;
    /**
     * Previous linear acceleration sample. Together with lastUpdate it gives the change per
     * millisecond that is compared against SHAKE_THRESHOLD.
     */
    private float last_x, last_y, last_z;
    private long lastUpdate = 0L;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleGestureDetector;
    private SensorManager mSensorManager;
    private Sensor mLightSensor;
    private OrientationEventListener orientationEventListener;
    private Sensor mSensorAccelerometer;
    private Sensor mRawAccelerometer;
    private int camCount;
    /**
     * Base64 pages waiting for an online request. They are appended and read under lockSkip, and
     * sent once their count reaches the forced page count or the skip button is pressed.
     */
    protected ArrayList<String> onlineProcessingImages;
    /**
     * Holds the per-frame state shared by the camera callback, the main handler and the background
     * executors: stored frames, the auth image set, the processing status, and the idle and skip
     * flags.
     */
    private final FrameProcessor frameProcessor = new FrameProcessor();
    /**
     * ISO and exposure captured by saveCameraState just before the liveness white light is
     * switched on. applyCameraState reapplies them when liveness stops.
     */
    private Integer currentIso;
    private Float currentExposureTime;
    /**
     * True while cameraConfigLocker(true, ...) is in effect, so that a BLE disconnect can unlock
     * camera settings that were left locked.
     */
    private boolean isCameraSettingsLocked = false;
    /**
     * Static lock, so it is shared by every instance of this activity. It guards the skip counter,
     * the movement flag, the animation flag, the status and page index updates, the UI fragment
     * swap and the idle-flag reset.
     */
    private static final Object mutex = new Object();
    private boolean animationShowing;
    private boolean isUiReady;
    /**
     * While a custom status text or result status text is set, setMessageText ignores updates for
     * that message line. performCustomization toggles these flags.
     */
    private boolean isCustomStatus;
    private boolean isCustomResultStatus;
    /**
     * Set on destroy and on cancel (back or close). onCompleted returns at once when either is
     * set, and isSkipCurrentFrame drops frames after a cancel.
     */
    private boolean isActivityDestroyed = false;
    private boolean isCancelProcessing = false;
    /**
     * Start of the last camera switch. It is used to log how long the camera took to open and when
     * the first IR frame arrived.
     */
    private long startCameraSwitchTime = System.currentTimeMillis();
    /**
     * Milliseconds from the UV/white flashing request to the right IR frame. It is copied into the
     * results for status 103.
     */
    private long irElapsedTime = 0L;
    /**
     * Id of the infrared camera, -1 until onCreate reads it. It is compared with the current
     * camera id to decide IR-specific frames, light flags and LED handling.
     */
    private int infraredCameraId = -1;


    /**
     * Guards onlineProcessingImages between the thread that appends a page and the thread that
     * sends the request.
     */
    private final Object lockSkip = new Object();

    /**
     * Results of the last page when more pages were expected. They are handed to the client when
     * the user skips the next page or closes the screen.
     */
    private DocumentReaderResults lastPageResults;
    /**
     * Set when UV/white flashing is requested. The "Time: N ms" fields are measured from it; for
     * example, a start of 1000 and a stop time of 4500 give "Time: 3500 ms".
     */
    private long startFullAuthTime;
    /**
     * Remembers that the skip-page button was shown, so onUiReady shows it again after the UI
     * fragment is rebuilt.
     */
    private boolean showSkipBtn;
    /**
     * Created on the first face-metadata request, released in onPause and destroyed in onDestroy.
     */
    private RegFaceDetector faceDetector;

    /**
     * Confirmed single taps go to tap-to-focus. Confirmation waits to rule out a double tap, which
     * only gets the default behaviour.
     */
    private final GestureDetector.SimpleOnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            onTapToFocus(e.getX(), e.getY());
            return super.onSingleTapConfirmed(e);
        }
    };

    /**
     * Maps each pinch scale factor to a zoom level through CameraZoomUtil and shows the new ratio,
     * such as "Zoom: 2.0x", in the metadata line. Returning true marks the event handled, so the
     * detector measures the next factor from the new span.
     */
    private final ScaleGestureDetector.SimpleOnScaleGestureListener onScaleGestureListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            cameraFragment.setZoom(CameraZoomUtil.getZoomLevelByScaleFactor(cameraFragment, detector.getScaleFactor()));
            updateMetadataTextView("Zoom: " + cameraFragment.getZoomRatio() + "x");
            return true;
        }
    };

    /**
     * Built in onCreate only when online processing is on; sendRecognizeRequestToService posts its
     * request through it.
     */
    private NetworkService networkService;
    /**
     * True while an online request is pending. The close button clears it, so a late response no
     * longer stores results or finishes the activity.
     */
    private boolean isRequestInProcess;
    /**
     * Set when a flashing request is sent, and cleared when the device reports that it stopped
     * flashing. While it is set, startUVWhiteImageProcess refuses another request.
     */
    private boolean isRequestBleFlashing;
    /**
     * Time of the first result or of the last successful center focus, -1 before that. onCompleted
     * retries center focus when no document has been located for more than TIMEOUT_TO_FOCUS (3000
     * ms) since then.
     */
    private long timerToFocus = -1;
    /**
     * Set by switchToIrCamera so that the next onCameraOpened keeps the running video encoder
     * instead of starting a new one; it is cleared there.
     */
    private boolean isContinueToRecordVideo;
    private final long TIMEOUT_TO_FOCUS = 3000;
    /**
     * Scenario replaced by "Locate" in onCreate when a picture on bounds is wanted. It is restored
     * when status 0 or 6 arrives and after finishing.
     */
    private String savedScenario;

    /**
     * Receives the outcome of starting the backend session from onCreate. An error stops the video
     * and ends the screen with action 4 and that error. Success hides the loading indicator and
     * clears isSkipFrames, so preview frames reach recognition.
     */
    IDocumentReaderBackendProcessing callback = new IDocumentReaderBackendProcessing() {
        @Override
        public void onStartProcessing(DocumentReaderException error) {
            if (error != null) {
                if (videoEncoder != null) {
                    videoEncoder.interruptEncode();
                }
                notifyClientAndFinishActivity(4, error);
                return;
            }

            if (uiFragment != null) {
                uiFragment.toggleLoadingInd(false);
            }
            frameProcessor.isSkipFrames = false;
        }
    };

    /**
     * Hides the result status line; setMessageText posts it when a message is given a delay.
     */
    private final Runnable clearCurrentTextRunnable = new Runnable() {
        @Override
        public void run() {
            uiFragment.setMessageVisibility(false, View.INVISIBLE);
        }
    };

    /**
     * Resets the main status line to the looking-for-document text rather than hiding it.
     */
    private final Runnable clearMainTextRunnable = () -> setMessageText(true, DocumentReader.Instance().getRegString(this, localizationCallback, R.string.strLookingDocument));

    /**
     * Restores the default frame color only once no recognition is running. Otherwise it checks
     * again every SCREEN_CLEAR_DELAY, so the active color stays while a found document is still
     * being processed.
     */
    private final Runnable clearFrameColor = new Runnable() {
        @Override
        public void run() {
            if (frameProcessor.recognitionTaskFinishedWithoutFrame) {
                uiFragment.drawFrame(mCropFrame, ProxyParamsCustomization.getCameraFrameDefaultColor());
            } else {
                HANDLER.postDelayed(clearFrameColor, SCREEN_CLEAR_DELAY);
            }
        }
    };

    /**
     * Hides the metadata line. updateMetadataTextView reposts it on every update, so the text
     * disappears one second after the last update.
     */
    private final Runnable clearMetaDataTextRunnable = new Runnable() {
        @Override
        public void run() {
            uiFragment.setMetaDataVisibility(false);
        }
    };

    /**
     * Reapplies the ISO and exposure saved by saveCameraState and leaves null values alone. After
     * 1200 ms the camera is put back into auto mode.
     */
    private void applyCameraState() {
        DocumentReader.Instance().LOG.d("applyCameraState iso = " + currentIso + " exposureTime = " + currentExposureTime);
        if (currentIso != null) {
            cameraFragment.setIso(currentIso);
        }
        if (currentExposureTime != null) {
            // The stored float is scaled by 1e9 and truncated to the long that setExposureTime
            // takes; for example, 0.01 becomes 10000000. setIsoAndExposureTime scales the same way
            // for display.
            long exposure = (long) (currentExposureTime * 1E9f);
            cameraFragment.setExposureTime(exposure);
        }
        HANDLER.postDelayed(() -> cameraFragment.setAutoMode(), 1200);

    }

    /**
     * One callback object serves the BLE torch and also LedUtil.startFlashing on Chameleon
     * devices. Both light sources therefore arm the same frameProcessor flags that
     * processFindingCoupleImages waits for.
     */
    private final BleManagerCallback bleManagerCallbacks = new BleWrapperCallback() {
        @Override
        public void onLinkLossOccurred(final BluetoothDevice bluetoothDevice) {
            DocumentReader.Instance().LOG.d("Connection loss");
            onDeviceDisconnected(bluetoothDevice);
        }

        @Override
        public void onDeviceConnected(BluetoothDevice device) {
            DocumentReader.Instance().LOG.d("BLE has connected");
            setMessageTextOnUIThread(DocumentReader.Instance().getRegString(CaptureActivity3.this, localizationCallback, R.string.strLookingDocument));
            // Dismisses the help dialog and restores the connected BLE state in the UI. The
            // battery level is sent again through onBatteryValueReceived, which posts its own icon
            // update; WP7 devices skip this.
            HANDLER.post(() -> {
                if (btDeviceHelpFragment != null && btDeviceHelpFragment.isVisible()) {
                    btDeviceHelpFragment.dismiss();
                }
                //restore Interface
                if (isUiReady) {
                    uiFragment.setBleUiConnected(true);
                }
                if (bleManager != null && !CameraUtil.isWP7Device()) {
                    bleManagerCallbacks.onBatteryValueReceived(bleManager.getBatteryValue());
                }
            });
            setMessageTextOnUIThread(DocumentReader.Instance().getRegString(CaptureActivity3.this, localizationCallback, R.string.strLookingDocument));
        }

        @Override
        public void onDeviceDisconnected(final BluetoothDevice bluetoothDevice) {
            DocumentReader.Instance().LOG.d("BLE has disconnected");


            // A lost link shows the help dialog and drops the auth frames captured so far, so a
            // UV/white sequence cannot finish with images taken before the disconnect. Camera
            // settings that were locked for flashing are released.
            showBTDeviceHelpDialog();
            frameProcessor.resetDetectAuthFrames();
            if(isCameraSettingsLocked){
                cameraFragment.cameraConfigLocker(false, false);
            }

            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    if (isUiReady) {
                        uiFragment.setBleUiConnected(false);
                    }
                }
            });
        }

        @Override
        public void onError(final BluetoothDevice bluetoothDevice, String message, int errorCode) {
            showBTDeviceHelpDialog();
            DocumentReader.Instance().LOG.d("onError: " + message);
        }

        @Override
        public void onDeviceReady() {
            DocumentReader.Instance().LOG.d("BLE is ready");
        }

        @Override
        public void onBatteryValueReceived(int value) {
            DocumentReader.Instance().LOG.d("onCharacteristicNotified battery level: " + value);
            // A value of -1 is ignored as no reading; other values update the BLE icon once the UI
            // is ready.
            if (value != -1) {
                HANDLER.post(() -> {
                    if (isUiReady) {
                        updateBatteryLevel(value, uiFragment.getBleDeviceImageView());
                    }
                });
            }
        }

        @Override
        public void onStopFlashingWithDelay() {
            DocumentReader.Instance().LOG.d("Device has stopped flashing");
            // The flash has ended. The next frame taken without UV flashing may be stored as the
            // white L2 image, and a new flashing request is allowed again.
            frameProcessor.isReadyDetectWhiteL2Image = true;
            isRequestBleFlashing = false;

        }

        @Override
        public void onStartFlashing() {
            // Clears the auth frame flags left from any previous flash before a new one begins.
            frameProcessor.resetDetectAuthFrames();
        }

        @Override
        public void onStartFlashingWithDelay() {
            // Arms capture of the first UV frame (page index 0) in processFindingCoupleImages.
            frameProcessor.isReadyDetectUvL1Image = true;
        }

        @Override
        public void onDeviceSearching() {
            DocumentReader.Instance().LOG.d("onDeviceSearching");
            setMessageTextOnUIThread("Searching a torch...");
        }

        @Override
        public void onDeviceStopSearching() {
            DocumentReader.Instance().LOG.d("onDeviceStopSearching");
            if (!bleManager.isConnected()) {
                setMessageTextOnUIThread(DocumentReader.Instance().getRegString(CaptureActivity3.this, localizationCallback, R.string.strLookingDocument));
                showBTDeviceHelpDialog();
            }
        }

        @Override
        public void onDeviceConnecting(BluetoothDevice bluetoothDevice) {
            DocumentReader.Instance().LOG.d("onDeviceConnecting");
            setMessageTextOnUIThread("Connecting to torch...");
        }

        @Override
        public void onStopBeforeFinishFlashing() {
            // Locks the camera configuration again, since it was unlocked after the first UV frame
            // was stored. It also arms capture of the second UV frame (page index 1).
            cameraFragment.cameraConfigLocker(true, false);
            isCameraSettingsLocked = true;
            frameProcessor.isReadyDetectUvL2Image = true;
        }
    };

    /**
     * Builds the metadata line from the current ISO and exposure, such as "iso: 100 exp time:
     * ...". A brightness line is added when the in-process frame has a brightness value and a
     * threshold is configured.
     */
    private void setIsoAndExposureTime() {
        Integer iso = cameraFragment.getSensorSensitivity();
        Float exposure = cameraFragment.getSensorExposureTime();
        StringBuilder builder = new StringBuilder();
        if (iso != null) {
            builder.append("iso: ").append(iso);
        }
        if (exposure != null) {
            builder.append(" exp time: ").append(CameraUtil.getExposureTimeString((long) (exposure * 1E9f)));
        }

        if (frameProcessor.mInProcessFrame != null && frameProcessor.mInProcessFrame.getImageParams() != null
                && frameProcessor.mInProcessFrame.getImageParams().brightnessValue != null
                && DocumentReader.Instance().processParams().imageQA.brightnessThreshold != null) {
            builder.append("\n");
            builder.append(DocumentReader.Instance().getRegString(this, localizationCallback, R.string.strIqBrightness));
            builder.append(": ");
            builder.append(frameProcessor.mInProcessFrame.getImageParams().brightnessValue);
        }
        updateMetadataTextView(builder.toString());
    }

    /**
     * Lets BLE callbacks set the main status line through the main handler.
     */
    private void setMessageTextOnUIThread(final String text) {
        HANDLER.post(() -> setMessageText(true, text));
    }

    /**
     * Ends the multi-page flow with the pages read so far; the kept lastPageResults become the
     * final results. In online mode 1 the document images in those results are sent for online
     * recognition, or the screen finishes with action 0 when there are none. Other online modes
     * send the stored pictures from a background thread, and nothing is sent while that list is
     * empty.
     */
    private void skipPageBtnClick() {
        uiFragment.setFlipAnimationVisible(false);
        uiFragment.setSkipPageVisible(false);
        uiFragment.toggleLoadingInd(true);
        completeVideoEncoder();
        DocumentReader.Instance().documentReaderResults = lastPageResults;
        if (ProxyFunctionality.isOnlineProcessing()) {
            if (ProxyFunctionality.getOnlineProcessingMode() == 1) {
                if (!performAutoOnlineProcessing()) {
                    notifyClientAndFinishActivity(0, null);
                }
            } else {
                Executors.newSingleThreadExecutor().execute(() -> {
                    synchronized (lockSkip) {
                        if (onlineProcessingImages != null && onlineProcessingImages.size() > 0) {
                            sendRecognizeRequestToService(onlineProcessingImages);
                        }
                    }
                });
            }
        } else {
            notifyClientAndFinishActivity(0, null);
        }
    }


    /**
     * In capture mode 1 the first press only switches to mode 0 and starts video recording.
     * Otherwise the UI is disabled, except in online processing, and isImgCapture makes
     * onCompleted discard frame results until the picture is handled.
     */
    private void captureBtnClick() {
        if (captureMode == 1) {
            captureMode = 0;
            setupVideoEncoderSettings();
            setMessageText(true, DocumentReader.Instance().getRegString(this, localizationCallback, R.string.strLookingDocument));
        } else {
            if (!ProxyFunctionality.isOnlineProcessing())
                disableUI();
            frameProcessor.isImgCapture = true;
            uiFragment.setCaptureBtnEnable(false);
            // With a ready UV torch no picture is taken. isCapturingInFullAuth makes the next idle
            // preview frame start the UV/white light sequence in onFrame, using freshly cleared
            // auth frames.
            if (isManualWhiteUvProcess()) {
                DocumentReader.Instance().LOG.d("captureBtnClick - isManualWhiteUvProcess");
                frameProcessor.isCapturingInFullAuth = true;
                frameProcessor.clearAuthFrames();
                if (captureMode == 2) {
                    DocumentReader.Instance().startNewSessionInternal();
                }
                captureMode = 0;
                setMessageText(true, DocumentReader.Instance().getRegString(this, localizationCallback, R.string.strProcessingDocument));
                return;
            }
            // The shutter callback shows the blink and the loading state. In the picture callback,
            // a null bitmap re-enables the capture button. A callback arriving after
            // isSendFramesToCore was cleared is dropped as a duplicate. Clearing the flag also
            // stops preview frames from being sent to recognition while the picture is handled.
            cameraFragment.takePicture(
                    () -> blinkOnShutter(),
                    bitmap -> {
                        DocumentReader.Instance().LOG.d("Picture has taken");
                        if (bitmap == null) {
                            uiFragment.setCaptureBtnEnable(true);
                            return;
                        }
                        if (!frameProcessor.isSendFramesToCore) {
                            DocumentReader.Instance().LOG.d("Skip duplicated take picture");
                            return;
                        }

                        frameProcessor.isSendFramesToCore = false;
                        // Polls every 100 ms until the frame recognition in flight is idle, so the
                        // picture is not recognized alongside it. The first idle tick recognizes
                        // the picture, using captureButtonScenario in place of the current
                        // scenario when it is set, and shuts the executor down.
                        takePictureExecutorService = Executors.newScheduledThreadPool(1);
                        takePictureExecutorService.scheduleAtFixedRate(() -> {
                            if (!frameProcessor.recognitionTaskFinishedWithoutFrame) {
                                DocumentReader.Instance().LOG.d("Wait until recognition frame will finish");
                                return;
                            }
                            DocumentReader.Instance().LOG.d("Started recognition bitmap from picture");
                            String previousScenario = DocumentReader.Instance().processParams().getScenario();
                            DocumentReader.Instance().LOG.d("Picture taken, scenario: " + previousScenario);

                            if (DocumentReader.Instance().processParams().captureButtonScenario != null) {
                                previousScenario = DocumentReader.Instance().processParams().captureButtonScenario;
                                DocumentReader.Instance().LOG.d("Updated capture scenario to:" + previousScenario);
                            }
                            processPictureTaken(bitmap, previousScenario);
                            takePictureExecutorService.shutdown();
                        }, 0, 100, TimeUnit.MILLISECONDS);
                    });
        }
    }

    /**
     * Returns at once when the UI is not ready. Online mode 0 re-enables frame sending and queues
     * the picture for the online request. Otherwise the bitmap is recognized locally with the
     * given scenario, and the result goes to handleCompletion with action 0.
     */
    private void processPictureTaken(Bitmap bitmap, String scenario) {
        if (!isUiReady) {
            return;
        }
        if (ProxyFunctionality.getOnlineProcessingMode() == 0) { //ONLINE
            frameProcessor.isSendFramesToCore = true;
            processPictureTakenOnlineMode(bitmap);
        } else {
            if (bitmap == null) {
                notifyClientAndFinishActivity(4, new DocumentReaderException(500, "Bitmap taken by the camera is null"));
                return;
            }
            ImageInputParam imageInputParam = getImageInputParams(bitmap.getWidth(), bitmap.getHeight(), 254);  //it's RGB bitmap
            updateImageInputParamsWithFramePosition(imageInputParam);
            // The current scenario is saved before being replaced, and the callback restores it
            // only when captureButtonScenario is set. When the scenario passed in is already
            // current, setting it changes nothing.
            String previousScenario = DocumentReader.Instance().processParams().getScenario();
            DocumentReader.Instance().processParams().setScenario(scenario);
            DocumentReader.Instance().LOG.d("Recognize bitmap");
            RecognizeParams recognizeParams = new RecognizeParams(imageInputParam, DocumentReader.Instance().processParams());
            DocumentReader.Instance().recognizeScannerImage(bitmap, recognizeParams, (action, results, error) -> {
                DocumentReader.Instance().LOG.d("Recognize bitmap result: action=" + action + " error=" + error);
                if (DocumentReader.Instance().processParams().captureButtonScenario != null) {
                    DocumentReader.Instance().processParams().setScenario(previousScenario);
                }
                handleCompletion(results, 0);
            });
        }
    }

    private void blinkOnShutter() {
        setMessageText(true, DocumentReader.Instance().getRegString(this, localizationCallback, R.string.strPhotoProcessing));
        uiFragment.toggleLoadingInd(true);
        uiFragment.showBlinkAnimation();
    }

    /**
     * The next-page decision is made before appending, so the count includes the picture being
     * added. With a forced page count of 2, the first picture (list size 0) gives 2 > 1, shows the
     * next-page animation and re-enables capture; after appending, size 1 is below 2, so nothing
     * is sent. The second picture disables the UI and, at size 2, sends both pictures. With a
     * forced count of 0 or 1 the first picture is sent at once.
     */
    private void processPictureTakenOnlineMode(Bitmap bitmap) {
        if (onlineProcessingImages == null)
            onlineProcessingImages = new ArrayList<>();
        if (ProxyFunctionality.getForcePagesCount() > onlineProcessingImages.size() + 1) {
            mIsShowNextPageAnimation = true;
            HANDLER.post(() -> {
                uiFragment.setCaptureBtnEnable(true);
                setMessageText(true, DocumentReader.Instance().getRegString(CaptureActivity3.this, localizationCallback, R.string.strPlaceDocumentInFrame));
            });
        }
        // Base64 encoding runs on a background thread. The add is guarded by lockSkip so that it
        // does not interleave with a send triggered by the skip button.
        Executors.newSingleThreadExecutor().execute(() -> {
            synchronized (lockSkip) {
                onlineProcessingImages.add(Common.toBase64(bitmap, ProxyFunctionality.getOnlineProcessingConfiguration()));
            }
            if (ProxyFunctionality.getForcePagesCount() <= onlineProcessingImages.size()) {
                sendRecognizeRequestToService(onlineProcessingImages);
            }
        });
        HANDLER.post(() -> {
            if (mIsShowNextPageAnimation) {
                uiFragment.toggleLoadingInd(false);
                showNextPageAnimation();
            } else {
                disableUI();
            }
        });
    }

    private void setCloseBtnVisible(boolean isVisible) {
        if (uiFragment == null) return;
        uiFragment.setCloseBtnVisible(isVisible);
    }

    /**
     * Besides disabling the buttons, it stops the orientation, motion and light listeners, so no
     * rotation rebuilds the UI while a result is pending.
     */
    private void disableUI() {
        uiFragment.setCaptureBtnEnable(false);
        uiFragment.setLightButtonEnable(false);
        uiFragment.setCloseButtonEnable(false);
        uiFragment.setSwapButtonEnable(false);
        unregisterAllListeners();
    }

    /**
     * Moves to the next camera chosen for the default scenario and shows the torch-off icon. It
     * also starts a new reader session and restarts the processing video.
     */
    private void cameraSwapBtnClick() {
        switchToCamera(ProxyFunctionality.getNextCameraId(this, CoreScenarioUtil.getDefaultScenario(ProxyFunctionality.getOnlineProcessingConfiguration()), camCount, cameraFragment));
        uiFragment.setLightBtnImageDrawable(ProxyParamsCustomization.getTorchImageOffDrawable(this));
        DocumentReader.Instance().startNewSessionInternal();
        interruptAndRestartVideo();
    }

    /**
     * Toggles the torch from its current state and updates the button icon to match.
     */
    private void lightBtnClick() {
        boolean isFlashLightOn = cameraFragment.isFlashLightOn();
        cameraFragment.flashLight(!isFlashLightOn);
        if (!isFlashLightOn) {
            uiFragment.setLightBtnImageDrawable(ProxyParamsCustomization.getTorchImageOnDrawable(this));
        } else {
            uiFragment.setLightBtnImageDrawable(ProxyParamsCustomization.getTorchImageOffDrawable(this));
        }
    }

    /**
     * Does nothing without an encoder. Otherwise it stops the current encoding and starts a new
     * one with the current layout orientation.
     */
    private void interruptAndRestartVideo() {
        if (videoEncoder == null) {
            return;
        }
        videoEncoder.interruptEncode();
        startVideoOrientation = mCurrentOrientation;
        resetEncoder();
    }

    /**
     * Clearing videoEncoder is what lets setupVideoEncoderSettings create a new encoder, because
     * it only builds one when the field is null.
     */
    private void resetEncoder() {
        videoEncoder = null; //Reset video encoder to start new video.
        setupVideoEncoderSettings();
    }

    /**
     * Returns whether the client can be notified now. When an encoder that has not reached state 4
     * is recording for backend processing, the UI is locked with a processing message and only
     * close stays enabled. The camera is then closed and false is returned; the encoder's finish
     * callback later uploads the video and notifies the client.
     */
    private boolean completeVideoProcessing() {
        boolean isDone = true;
        if (videoEncoder != null && videoEncoder.getCurrentState() != 4) {
            if (isBackendProcessing() && ProxyFunctionality.doRecordProcessingVideo()) {
                disableUI();
                uiFragment.toggleLoadingInd(true);
                uiFragment.setCloseButtonEnable(true);
                String message = DocumentReader.Instance().getRegString(CaptureActivity3.this, localizationCallback, R.string.livenessProcessing_title_processing);
                setMessageText(false, message);
                if (cameraFragment != null) {
                    cameraFragment.closeCamera();
                }
                isDone = false;
            }
        }

        return isDone;
    }

    /**
     * Toggles between "max" and the scenario's default frame, switches the button icon to the
     * opposite action and redraws the frame in white.
     */
    private void changeFrameBtnClick() {
        String newFrame = mCropFrame.equals("max") ? ProxyFunctionality.getDefaultCameraFrame(selectedScenario, DocumentReader.Instance().processParams().isManualCropAvailable()) : "max";
        mCropFrame = newFrame;
        uiFragment.setChangeFrameBtnImageDrawable(getFrameButtonImageResource(newFrame));
        uiFragment.drawFrame(mCropFrame, Color.WHITE);
    }

    /**
     * The collapse icon is shown while the frame is "max", and the expand icon otherwise.
     */
    private Drawable getFrameButtonImageResource(String frame) {
        if (frame.equals("max")) {
            return ProxyParamsCustomization.getChangeFrameCollapseButtonDrawable(this);
        }
        return ProxyParamsCustomization.getChangeFrameExpandButtonDrawable(this);
    }


    /**
     * Wraps a raw preview frame with the input parameters that recognition needs. It returns null
     * when the UI or the camera view is not ready, or when a high-resolution frame cannot be
     * decoded. pageIndex and exposure are stored as given, and lightType 0 keeps the type chosen
     * by getImageInputParams.
     */
    private ImageData generateImageData(byte[] data, int lightType, int pageIndex, int exposure) {
        if (!isUiReady) return null;
        if (cameraFragment == null || uiFragment == null) return null;
        if (cameraFragment.getView() == null) return null;

        final ImageInputParam imageInputParams;
        // For a max-size preview the frame bytes are decoded to a bitmap only to learn its real
        // size. 0xfe equals the 254 used for RGB bitmaps in processPictureTaken.
        if (cameraFragment.isMaxPreviewSize()) {
            Bitmap bitmap = CameraUtil.decodeSampledBitmapFromByteArray(data,
                    cameraFragment.getPictureWidth(),
                    cameraFragment.getPictureHeight());
            if (bitmap == null) return null;
            imageInputParams = getImageInputParams(bitmap.getWidth(), bitmap.getHeight(), 0x000000fe);
        } else {
            imageInputParams = getImageInputParams(cameraFragment.getFrameWidth(),
                    cameraFragment.getFrameHeight(),
                    cameraFragment.getFrameFormat());
        }

        if (lightType != 0) {
            imageInputParams.lightType = lightType;
        }
        //imageInputParams specifies the resolution of an image
        imageInputParams.resolutionType = cameraFragment.isMaxPreviewSize() ? 1 : 0;
        imageInputParams.uvTorchEnabled = isUVTorchReady();
        // The format is replaced with the camera frame format in both branches, overriding the
        // value passed to getImageInputParams above.
        imageInputParams.format = cameraFragment.getFrameFormat();

        updateImageInputParamsWithFramePosition(imageInputParams);
        // Face rotation is counted in quarter turns between the layout and camera orientations and
        // made positive. For example, a layout degree of 0 with camera orientation 90 gives (0 -
        // 90) / 90 = -1, stored as 1; four quarter turns count as 0.
        int faceRotation = (LayoutOrientation.getDegreeValue(mCurrentOrientation) - cameraFragment.getCameraOrientation()) / 90;
        if (faceRotation < 0) {
            faceRotation = faceRotation * -1;
        }
        if (faceRotation == 4) {
            faceRotation = 0;
        }
        // The frame is copied before it is wrapped, so the stored ImageData does not share the
        // array that was passed to onFrame.
        ByteBuffer buffer = cameraFragment.getByteBuffer(Arrays.copyOf(data, data.length));

        ImageData imageData = new ImageData();
        imageData.setFrame(buffer);
        imageData.setImageParams(imageInputParams);
        imageData.setPageIndex(pageIndex);
        imageData.setExposure(exposure);
        imageData.setFaceRotation(faceRotation);


        return imageData;
    }


    /**
     * Returns true when the frame must not be used. The checks run in order, and the first match
     * decides; several of them log or show a hint that says why.
     */
    private boolean isSkipCurrentFrame() {
        // Warm-up after the camera opens: the counter is raised under mutex, and frames are
        // dropped until SKIP_FRAMES_THRESHOLD frames have passed.
        if (frameProcessor.mSkippedFrames < SKIP_FRAMES_THRESHOLD) {
            DocumentReader.Instance().LOG.d("Skipping frame " + frameProcessor.mSkippedFrames + " of " + SKIP_FRAMES_THRESHOLD);
            synchronized (mutex) {
                frameProcessor.mSkippedFrames++;
            }
            return true;
        }

        // While focus moves, frames are dropped only if skipping focus frames is configured and
        // frame validation is on. Liveness and the light sequence turn validation off, so they
        // keep frames during focusing.
        if (frameProcessor.isSkipFocusingFrames &&
                cameraFragment.isFocusMoving() && frameProcessor.isFramesValidation) {
            DocumentReader.Instance().LOG.d("Focusing pause, ignoring");
            return true;
        }

        if (frameProcessor.isSkipFrames || !isUiReady) {
            return true;
        }

        // When the document must fit into the frame, frames at status 1 do not start recognition.
        if (ProxyFunctionality.isFitDocumentIntoFrame(captureMode) && frameProcessor.currentProcessingStatus == 1) {
            return true;
        }

        // Status 0 is the completed state, so late preview frames are dropped.
        if (frameProcessor.currentProcessingStatus == 0) {
            DocumentReader.Instance().LOG.d("onFrame: Preview frame when completed already, ignoring");
            return true;
        }

        // Device movement blocks frames only while validation is on, as with focusing.
        if (mIsDeviceMoving && frameProcessor.isFramesValidation) {
            DocumentReader.Instance().LOG.d("onFrame: Device is moving, ignoring");
            return true;
        }

        // Frames are dropped while the UI reports an animation; onAnimationShowing and
        // showNextPageAnimation set this flag.
        if (animationShowing) {
            DocumentReader.Instance().LOG.d("onFrame: Animation pause, ignoring");
            return true;
        }

        if (isCancelProcessing) {
            DocumentReader.Instance().LOG.d("onFrame: Processing canceled");
            return true;
        }

        // Brightness gate, active only when check id 9 is listed in imageQA.expectedPass. If the
        // brightness derived from exposure, ISO and aperture is below the threshold, the frame is
        // dropped and the user is asked for more light. A missing value or threshold lets the
        // frame through, and the loop stops at the first 9.
        int[] expectedPassArray = DocumentReader.Instance().processParams().imageQA.expectedPass;
        if (expectedPassArray != null && expectedPassArray.length > 0) {
            for (int checkId : expectedPassArray) {
                if (checkId == 9) {
                    Integer iso = cameraFragment.getSensorSensitivity();
                    Float exposure = cameraFragment.getSensorExposureTime();
                    Float aperture = cameraFragment.getAperture();
                    Float brightnessValue = CameraUtil.getBrightnessValue(exposure, iso, aperture);
                    Double brightnessThreshold = DocumentReader.Instance().processParams().imageQA.brightnessThreshold;
                    if (brightnessValue != null && brightnessThreshold != null) {
                        if (brightnessValue < brightnessThreshold) {
                            DocumentReader.Instance().LOG.d("Skip frame by brightness, current brightnessValue: "
                                    + brightnessValue + ", brightnessThreshold: " + brightnessThreshold);
                            updateMetadataTextView(DocumentReader.Instance().getRegString(this, localizationCallback, R.string.strIqBrightness) + ": " + brightnessValue);
                            setMessageText(false, DocumentReader.Instance().getRegString(this, localizationCallback, R.string.hint_addIllumination));
                            return true;
                        }
                    } else {
                        DocumentReader.Instance().LOG.d("Skip brightness check, brightnessValue=" + brightnessValue
                                + ", brightnessThreshold=" + brightnessThreshold);
                    }
                    break;
                }
            }
        }


        return false;
    }

    /**
     * Entry point for each preview frame. Frames go to the video encoder before any gate, so the
     * recording also keeps skipped frames. The frame that passes the gates is stored as
     * mLastReceivedFrame, and the current status then picks the step: the UV/white sequence,
     * normal recognition or IR capture.
     */
    @Override
    public void onFrame(byte[] data) {
        if (startVideoOrientation != -1) {
            addFrameToEncoder(data);
        }
        if (isSkipCurrentFrame()) {
            DocumentReader.Instance().LOG.d("Skip frame");
            return;
        }
        if (cameraFragment.isExposureStable()) {
            DocumentReader.Instance().LOG.d("exposure stable");
        }
        frameProcessor.mLastReceivedFrame = generateImageData(data, 0, 0, 0);

        DocumentReader.Instance().LOG.d("onFrame: last frame saved to memory");

        // The UV/white light step runs when a manual capture was pressed and no recognition is
        // running, or when recognition returned status 102.
        boolean isCheckingWhiteUV = (frameProcessor.isCapturingInFullAuth && frameProcessor.recognitionTaskFinishedWithoutFrame) ||
                frameProcessor.currentProcessingStatus == 102;
        // With a UV torch in use, flashing starts from here while the UV pair is still incomplete.
        // Chameleon devices drive LEDs directly. Other devices wait while the BLE torch is being
        // searched for or the connection state is 0 or 1, and start flashing only in state 2.
        if (shouldUseBleDevice()) {

            if (CameraUtil.isChameleonDevice()) {
                if (isCheckingWhiteUV) {
                    if (frameProcessor.mUvL1Image == null || frameProcessor.mUvL2Image == null) {
                        // startUVWhiteImageProcess returns true when it sent a request, so this
                        // frame is not used any further.
                        if (startUVWhiteImageProcess()) return;
                    }
                }
            } else {
                if (bleManager == null) {
                    return;
                }
                if (isSearchBTDevice()) {
                    DocumentReader.Instance().LOG.d("Searching BLE device, pausing");
                    return;
                }
                if (bleManager.getConnectionState() == 1 || bleManager.getConnectionState() == 0) {
                    DocumentReader.Instance().LOG.d("BLE device is connecting, pausing");
                    return;
                }
                if (isCheckingWhiteUV && bleManager.getConnectionState() == 2) {
                    if (frameProcessor.mUvL1Image == null || frameProcessor.mUvL2Image == null) {
                        if (startUVWhiteImageProcess())
                            return;
                    }
                }
            }
        }

        // Frames are held back until the camera has applied its pending resolution and settings
        // changes.
        if (!cameraFragment.isUpdateResolutionCompleted() || !cameraFragment.isUpdateSettingsCompleted()) {
            return;
        }

        // The light sequence waits for any running recognition. processFindingCoupleImages stores
        // UV and white L2 frames as the light events arrive, and until the set is complete the
        // frame only feeds that collection.
        if (isCheckingWhiteUV) {
            if (!frameProcessor.recognitionTaskFinishedWithoutFrame) {
                return;
            }
            if (!processFindingCoupleImages(data)) {
                return;
            }

            // The frame that was being processed when flashing started serves as the white L1
            // image.
            frameProcessor.mWhiteL1Image = frameProcessor.mInProcessFrame;

            // WP7 and Chameleon devices add an IR stage: status 103 sends later frames to the IR
            // branch below, and the camera is switched to the infrared one. The BLE torch is asked
            // for left IR, or for full IR under "Test3", which also takes the latest frame as the
            // white image.
            if (CameraUtil.isWP7Device() || CameraUtil.isChameleonDevice()) { //WP7
                frameProcessor.currentProcessingStatus = 103;

                if (DocumentReader.Instance().processParams().scenario.equals("Test3")) {
                    frameProcessor.mWhiteL1Image = frameProcessor.mLastReceivedFrame;
                    if (!CameraUtil.isChameleonDevice())
                        bleManager.requestFlashingFullIR();
                } else {
                    if (!CameraUtil.isChameleonDevice())
                        bleManager.requestFlashingLeftIR();
                }

                frameProcessor.isCapturingInFullAuth = false;
                frameProcessor.isImgCapture = false;
                switchToIrCamera();
            } else {
                // Other devices recognize the white and UV set at once.
                uiFragment.toggleLoadingInd(true);
                recognizeSerialImages(frameProcessor.mInProcessFrame, frameProcessor.mUvL1Image, frameProcessor.mUvL2Image, frameProcessor.mWhiteL2Image);
            }
            frameProcessor.isFramesValidation = true;
        } else if (frameProcessor.currentProcessingStatus == 1) {
            // On the infrared camera with scenario "Test" or "Test2", no recognition runs. A text
            // field of type 25 with the time since flashing started is returned, and the screen
            // finishes.
            boolean isIrCameraExist = ProxyFunctionality.isInfraredCamera(cameraFragment.getCamId(), infraredCameraId);
            if (isIrCameraExist && (DocumentReader.Instance().processParams().scenario.equals("Test") || DocumentReader.Instance().processParams().scenario.equals("Test2"))) {
                frameProcessor.currentProcessingStatus = 0;
                if (DocumentReader.Instance().documentReaderResults == null) {
                    DocumentReader.Instance().documentReaderResults = new DocumentReaderResults();
                }
                long stopTime = System.currentTimeMillis();
                DocumentReader.Instance().documentReaderResults.textResult = new DocumentReaderTextResult();
                final DocumentReaderTextField timeField = new DocumentReaderTextField();
                timeField.fieldType = 25;
                final DocumentReaderValue fullAuthValue = new DocumentReaderValue();
                fullAuthValue.sourceType = 3;
                fullAuthValue.value = "Time: " + (stopTime - startFullAuthTime) + " ms";
                timeField.values.add(fullAuthValue);
                if (DocumentReader.Instance().documentReaderResults.textResult == null) {
                    DocumentReader.Instance().documentReaderResults.textResult = new DocumentReaderTextResult();
                }
                DocumentReader.Instance().documentReaderResults.textResult.fields.add(timeField);
                notifyClientAndFinishActivity(0, null);
            } else if (frameProcessor.recognitionTaskFinishedWithoutFrame) {
                // Normal path: the stored frame is recognized only while no other recognition is
                // running.
                DocumentReader.Instance().LOG.d("onFrame: starting frame processing from camera");
                recognizeImageProcessing(frameProcessor.mLastReceivedFrame);
            }
        } else if (ProxyFunctionality.isInfraredCamera(cameraFragment.getCamId(), infraredCameraId) && frameProcessor.currentProcessingStatus == 103) {
            // IR stage, reached on the infrared camera with status 103. "Test3" ends here with
            // only the timing field, such as "Time: 3500 ms"; all lights are turned off and the
            // camera is closed.
            if (DocumentReader.Instance().processParams().scenario.equals("Test3")) {
                frameProcessor.currentProcessingStatus = 0;
                long stopTime = System.currentTimeMillis();
                DocumentReader.Instance().documentReaderResults.textResult = new DocumentReaderTextResult();
                final DocumentReaderTextField timeField = new DocumentReaderTextField();
                timeField.fieldType = 25;
                final DocumentReaderValue fullAuthValue = new DocumentReaderValue();
                fullAuthValue.sourceType = 3;
                fullAuthValue.value = "Time: " + (stopTime - startFullAuthTime) + " ms";
                timeField.values.add(fullAuthValue);
                DocumentReader.Instance().documentReaderResults.textResult.fields.add(timeField);
                bleManager.requestTurnOffAll();
                cameraFragment.closeCamera();
                notifyClientAndFinishActivity(0, null);
            } else {
                // First IR frame: camera settings are locked again and the frame is tagged as the
                // left IR image. The right IR light is then requested, and frames are skipped for
                // 100 ms before the next one is stored.
                if (frameProcessor.mIrLImage == null) {
                    long irTime = System.currentTimeMillis();
                    DocumentReader.Instance().LOG.d("first IR frame, ms: " + (irTime - startCameraSwitchTime));
                    cameraFragment.cameraConfigLocker(false, true);
                    frameProcessor.mIrLImage = frameProcessor.mLastReceivedFrame;
                    frameProcessor.mIrLImage.getImageParams().lightType = 8; //Ir_L
                    if (!CameraUtil.isChameleonDevice())
                        bleManager.requestFlashingRightIR();
                    frameProcessor.isSkipFrames = true;
                    HANDLER.postDelayed(() -> {
                        frameProcessor.isSkipFrames = false;
                    }, 100);
                } else if (frameProcessor.mIrRImage == null) {
                    // Second IR frame: the time since flashing started is kept for the results,
                    // and the lights and camera are turned off. The video is finished, and the six
                    // images are recognized as one serial request.
                    irElapsedTime = System.currentTimeMillis() - startFullAuthTime;
                    String time = "Time: " + irElapsedTime + " ms";
                    DocumentReader.Instance().LOG.d("FullAuth time: " + time);
                    frameProcessor.mIrRImage = frameProcessor.mLastReceivedFrame;
                    frameProcessor.mIrRImage.getImageParams().lightType = 16; //Ir_R
                    frameProcessor.isSkipFrames = true;
                    uiFragment.toggleLoadingInd(true);
                    if (cameraFragment != null) {
                        cameraFragment.cameraConfigLocker(false, false);
                        isCameraSettingsLocked = false;
                        if(CameraUtil.isChameleonDevice()){
                            LedUtil.stopIrFlashing();
                        }else{
                            bleManager.requestTurnOffAll();
                        }
                        cameraFragment.closeCamera();
                    }
                    completeVideoEncoder();
                    recognizeSerialImages(frameProcessor.mWhiteL1Image, frameProcessor.mUvL1Image,
                            frameProcessor.mUvL2Image, frameProcessor.mWhiteL2Image,
                            frameProcessor.mIrLImage, frameProcessor.mIrRImage);
                }
            }
        }
    }

    /**
     * Sorts the current frame into the auth image set, according to which light event is armed.
     * While UV is flashing, the first or second UV image (page index 0 or 1) is stored; storing
     * the second clears any white L2 image, so that one must come after the UV pair. Without UV
     * flashing, an armed white L2 frame is stored. The method returns whether the set is complete.
     */
    private boolean processFindingCoupleImages(byte[] data) {
        if ((CameraUtil.isChameleonDevice() && LedUtil.isUvFlashing) ||
                bleManager.isFlashing()) {
            if (frameProcessor.isDetectUvL1Frame()) {
                DocumentReader.Instance().LOG.d("processFindingCoupleImages: Stored UV Image with pageIndex: 0");
                frameProcessor.mUvL1Image = generateImageData(data, 128,
                        0, 0);
                // Camera settings locked when flashing started are released after the first UV
                // image.
                DocumentReader.Instance().LOG.d("Unlock camera settings");
                cameraFragment.cameraConfigLocker(false, false);
                isCameraSettingsLocked = false;
            } else if (frameProcessor.isDetectUvL2Frame()) {
                DocumentReader.Instance().LOG.d("processFindingCoupleImages: Stored UV Image with pageIndex: 1");
                frameProcessor.mUvL2Image = generateImageData(data, 128,
                        0, 1);
                frameProcessor.mWhiteL2Image = null;
            }
        } else {
            if (frameProcessor.isDetectWhiteL2Frame()) {
                DocumentReader.Instance().LOG.d("processFindingCoupleImages: Stored White with pageIndex: 1");
                frameProcessor.mWhiteL2Image = generateImageData(data, 6,
                        0,1);
            }
        }
        return frameProcessor.isAuthFramesReady();
    }

    /**
     * Starts one frame recognition on a background thread. When frames must not be sent, or the
     * frame is empty or has zero width or height, the idle flag is set and nothing runs. Otherwise
     * the flag is cleared until onCompleted, and the frame becomes mInProcessFrame, which later
     * steps read.
     */
    private void recognizeImageProcessing(ImageData imgData) {
        DocumentReader.Instance().LOG.d("recognizeImageProcessing");
        // Skip frame callback
        if (!frameProcessor.isSendFramesToCore) {
            frameProcessor.recognitionTaskFinishedWithoutFrame = true;
            DocumentReader.Instance().LOG.d("Do not send frame to core");
            return;
        }

        if (imgData == null ||
                imgData.getFrame() == null ||
                imgData.getImageParams().width == 0 ||
                imgData.getImageParams().height == 0) {
            DocumentReader.Instance().LOG.d("Empty data to recognition frame");
            frameProcessor.recognitionTaskFinishedWithoutFrame = true;
            return;
        }

        DocumentReader.Instance().LOG.d("Recognition process has started");
        frameProcessor.recognitionTaskFinishedWithoutFrame = false;
        frameProcessor.mInProcessFrame = imgData;

        Executors.newSingleThreadExecutor().execute(() -> {
            // Face metadata is computed for the frame and stored in the shared process params
            // before recognition reads them.
            final ImageInputParam imageParams = frameProcessor.mInProcessFrame.getImageParams();
            imageParams.uvTorchEnabled = isUVTorchReady();

            DocumentReader.Instance().processParams().faceMetaData = getFaceMetadata(
                    frameProcessor.mInProcessFrame.getFrame(),
                    imageParams.width,
                    imageParams.height,
                    imageParams.format,
                    frameProcessor.mInProcessFrame.getFaceRotation());

            // High-resolution frames are decoded to a bitmap and recognized as an image. When that
            // call reports true during status 1, the camera's frame resolution is updated with
            // false.
            if (imageParams.resolutionType == 1) {
                Bitmap bitmap = CameraUtil.decodeSampledBitmapFromByteArray(frameProcessor.mInProcessFrame.getFrame().array(),
                        cameraFragment.getPictureWidth(),
                        cameraFragment.getPictureHeight());
                if (bitmap == null) return;
                if (DocumentReader.Instance().recognizeImageFrame(bitmap, imageParams, this)) {
                    if (frameProcessor.currentProcessingStatus == 1)
                        cameraFragment.updateFrameResolutionSize(false);
                }
            } else {
                // Preview-size frames go to video-frame recognition as raw bytes; either way the
                // result arrives in onCompleted.
                DocumentReader.Instance().recognizeVideoFrame(frameProcessor.mInProcessFrame.getFrame().array(), imageParams, this);
            }
        });
    }

    /**
     * Sends several lit images as one recognition request. It refuses to start while another
     * recognition runs. While the serial request is pending, the back button is ignored and the
     * close button hidden until onCompleted. Null entries are skipped and leave their slots null
     * in the array.
     */
    private void recognizeSerialImages(ImageData... frames) {
        DocumentReader.Instance().LOG.d("recognizeSerialImages: starting recognizing serial images");

        if (!frameProcessor.isSendFramesToCore) {
            DocumentReader.Instance().LOG.d("Do not send frames to core");
            frameProcessor.recognitionTaskFinishedWithoutFrame = true;
            return;
        }

        if (!frameProcessor.recognitionTaskFinishedWithoutFrame) {
            DocumentReader.Instance().LOG.d("Skip recognize image frames");
            return;
        }

        frameProcessor.isProcessingSerialImages = true;
        frameProcessor.recognitionTaskFinishedWithoutFrame = false;
        setCloseBtnVisible(false);
        Executors.newSingleThreadExecutor().execute(() -> {

            CoreImageData[] core = new CoreImageData[frames.length];

            for (int i = 0; i < frames.length; i++) {
                if (frames[i] != null) {
                    int width = frames[i].getImageParams().width;
                    int height = frames[i].getImageParams().height;

                    CoreImageData imageData = new CoreImageData();
                    byte[] bytes = frames[i].getFrame().array();

                    if (CameraUtil.isChameleonDevice()) {
                        // On Chameleon devices the IR images (light types 8 and 16) are rotated
                        // 180 degrees before they are sent.
                        if (frames[i].getImageParams().lightType == 8 || frames[i].getImageParams().lightType == 16) {
                            bytes = CameraUtil.rotateYUV420Degree180(bytes, width, height);
                        }
                    }

                    imageData.imgBytes = bytes;
                    imageData.height = height;
                    imageData.width = width;
                    imageData.pageIndex = frames[i].getPageIndex();
                    imageData.light = frames[i].getImageParams().lightType;
                    imageData.exposure = frames[i].getExposure();
                    imageData.type = frames[i].getImageParams().type;
                    imageData.iso = frames[i].getImageParams().sensorSensitivity;
                    imageData.exposureTime = frames[i].getImageParams().exposureTime;
                    core[i] = imageData;
                    final ImageInputParam imageParams = frames[i].getImageParams();
                    // Face metadata is recomputed for each non-null image, so the request carries
                    // the metadata of the last one processed.
                    DocumentReader.Instance().processParams().faceMetaData = getFaceMetadata(
                            cameraFragment.getByteBuffer(bytes),
                            width,
                            height,
                            imageParams.format,
                            frames[i].getFaceRotation());
                }
            }

            // Shared input parameters come from the first image, or from the last received frame
            // when that slot is null. ppmIn from earlier results is carried over.
            final ImageInputParam imageParams = frames[0] == null ? frameProcessor.mLastReceivedFrame.getImageParams() : frames[0].getImageParams();
            if (DocumentReader.Instance().documentReaderResults != null) {
                imageParams.ppmIn = DocumentReader.Instance().documentReaderResults.ppmIn;
            }
            imageParams.uvTorchEnabled = isUVTorchReady();

            // Chameleon devices send rotation -90, disable the IR frame shift and do not flip the
            // Y axis.
            if (CameraUtil.isChameleonDevice()) {
                imageParams.rotation = -90;
                imageParams.disableFrameShiftIR = CameraUtil.isChameleonDevice();
                imageParams.doFlipYAxis = !CameraUtil.isChameleonDevice();
            }

            // Manual white/UV captures in capture mode 2 or the "Capture" scenario are recognized
            // as images; other sequences are recognized as video frames.
            if (isManualWhiteUvProcess() && (captureMode == 2 ||
                    selectedScenario.name.equals("Capture"))) {
                DocumentReader.Instance().recognizeImageFrame(core, imageParams, this);
            } else {
                DocumentReader.Instance().recognizeVideoFrame(core, imageParams, this);
            }
        });
    }

    /**
     * Called from background threads, so the UI changes are posted to the main thread and action 7
     * is sent to the client. The request body is built from the online configuration and the
     * base64 images and then posted. The response is dropped if the close button cleared
     * isRequestInProcess; otherwise its results become the reader results, and the screen finishes
     * with the returned action and error.
     */
    private void sendRecognizeRequestToService(List<String> images) {
        HANDLER.post(() -> {
            disableUI();
            uiFragment.setSkipPageVisible(false);
            uiFragment.toggleLoadingInd(true);
            uiFragment.setCloseButtonEnable(true);
            DocumentReader.Instance().notifyClient(7, null);
        });
        isRequestInProcess = true;
        RecognizeParams params = new RecognizeParams(null,
                ProxyFunctionality.getOnlineProcessingConfiguration()
                        .getProcessParam());

        String requestBody = CoreProcessParamsUtil.getCoreProcessParams(
                params,
                DocumentReader.Instance().functionality(),
                ProxyFunctionality.getOnlineProcessingConfiguration(),
                images.toArray(new String[0]));

        networkService.performRequest(requestBody, (action, results, error) -> {
            if (!isRequestInProcess) return;
            DocumentReader.Instance().documentReaderResults = results;
            HANDLER.post(() -> {
                DocumentReader.Instance().LOG.d("Notify document reader completion with action: " + action);
                notifyClientAndFinishActivity(action, error);
            });
        });
    }

    /**
     * Returns true only when the current results carry graphic results yielding at least one
     * document image. Those images are then sent online on a background thread; false leaves
     * finishing to the caller.
     */
    private boolean performAutoOnlineProcessing() {
        if (DocumentReader.Instance().documentReaderResults != null
                && DocumentReader.Instance().documentReaderResults.graphicResult != null) {
            List<String> documentImages = DocumentReaderHelper.getDocumentImagesBase64(DocumentReader.Instance().documentReaderResults);
            if (documentImages.size() > 0) {
                Executors.newSingleThreadExecutor().execute(() -> sendRecognizeRequestToService(documentImages));
                return true;
            }
        }
        return false;
    }

    /**
     * Backend processing needs a backend config and no online processing. It is off in manual
     * multi-page mode when the capture mode is 2.
     */
    private boolean isBackendProcessing() {
        return DocumentReader.Instance().processParams().backendProcessingConfig != null
                && !ProxyFunctionality.isOnlineProcessing()
                && (!DocumentReader.Instance().functionality().isManualMultipageMode() || captureMode != 2);
    }

    /**
     * Frame sending stops first, so no recognition starts while finishing. A scenario that
     * onCreate swapped out is put back afterwards.
     */
    private void notifyClientAndFinishActivity(int action, DocumentReaderException error) {
        frameProcessor.isSendFramesToCore = false;
        DocumentReader.Instance().notifyClientAndFinishActivity(this, action, error);
        if (savedScenario != null) {
            DocumentReader.Instance().processParams().setScenario(savedScenario);
        }
    }

    /**
     * The manual white/UV capture path is taken whenever the UV torch is ready.
     */
    private boolean isManualWhiteUvProcess() {
        return isUVTorchReady();
    }

    /**
     * Clears the stored frame and sets the idle flag under mutex. False blocks new recognitions
     * until something resets the flag; true lets the next frame start one.
     */
    private void recognitionTaskFrame(boolean isFree) {
        DocumentReader.Instance().LOG.d("Recognition task frame finished without frame: " + isFree);
        synchronized (mutex) {
            frameProcessor.mLastReceivedFrame = null;
            frameProcessor.recognitionTaskFinishedWithoutFrame = isFree;
        }
    }

    private void resetRecognitionFrameToProcess() {
        recognitionTaskFrame(true);
        frameProcessor.currentProcessingStatus = 1;
    }

    /**
     * Pauses recognition while the torch is switched through the UI light button, so the icon and
     * the torch state stay in step. Nothing is clicked when the torch is already in the wanted
     * state. Recognition resumes with status 1 after 700 ms when turning on, or 300 ms when
     * turning off.
     */
    private void controlWhiteLight(boolean isWhiteOn) {
        DocumentReader.Instance().LOG.d("controlWhiteLight: " + isWhiteOn);
        recognitionTaskFrame(false);
        int timeToToggleOff = isWhiteOn ? 700 : 300;
        if (isWhiteOn && !cameraFragment.isFlashLightOn()) {
            uiFragment.lightButtonCallOnClick();
        } else if (!isWhiteOn && cameraFragment.isFlashLightOn()) {
            uiFragment.lightButtonCallOnClick();
        }

        HANDLER.postDelayed(() -> {
            resetRecognitionFrameToProcess();
        }, timeToToggleOff);
    }

    /**
     * Runs once for each pending page change. Focus is locked, the present-next-page hint is shown
     * for three half flip times, and frames pause through animationShowing. With the flip
     * animation, focus is unlocked afterwards; without it, the pause ends after the same delay (a
     * half flip time of 400 gives 1200 ms). The page index then advances, status returns to 1, and
     * the idle flag is set so the next page's frames are recognized.
     */
    private void showNextPageAnimation() {
        if (!mIsShowNextPageAnimation) {
            return;
        }
        cameraFragment.lockFocus();
        Runnable doAfter;
        timerToFocus = -1;

        mIsShowNextPageAnimation = false;
        synchronized (mutex) {
            setMessageText(false, DocumentReader.Instance().getRegString(CaptureActivity3.this, localizationCallback, R.string.strPresentNextPage),
                    getResources().getInteger(R.integer.reg_card_flip_time_half) * 3);
            animationShowing = true;
        }
        if (ProxyParamsCustomization.isShowNextPageAnimation()) {
            int[] bounds = DocumentReader.Instance().documentReaderResults != null ? DocumentReader.Instance().documentReaderResults.multipageAnimationImage : null;
            uiFragment.showFlipAnimation(
                    ProxyParamsCustomization.getMultipageAnimationFrontImage(this, bounds),
                    ProxyParamsCustomization.getMultipageAnimationFrontImageScaleType(),
                    ProxyParamsCustomization.getMultipageAnimationFrontImageMatrix(),
                    ProxyParamsCustomization.getMultipageAnimationBackImage(this, bounds),
                    ProxyParamsCustomization.getMultipageAnimationBackImageScaleType(),
                    ProxyParamsCustomization.getMultipageAnimationBackImageMatrix(),
                    bounds);
            doAfter = () -> {
                if (cameraFragment != null) {
                    cameraFragment.unlockFocus();
                }
            };
        } else {
            doAfter = () -> {
                synchronized (mutex) {
                    animationShowing = false;
                }
            };
        }
        HANDLER.postDelayed(doAfter, getResources().getInteger(R.integer.reg_card_flip_time_half) * 3L);
        if (ProxyFunctionality.isShowSkipNextPageButton()) {
            showSkipBtn = true;
            uiFragment.showSkipPageBtn();
        }
        synchronized (mutex) {
            frameProcessor.currentProcessingStatus = 1;
            mCurrentDocPageIdx++;
        }
        uiFragment.drawFrame(mCropFrame, ProxyParamsCustomization.getCameraFrameDefaultColor());
        frameProcessor.recognitionTaskFinishedWithoutFrame = true;
    }

    /**
     * Turns a point relative to the clipped frame rectangle into a camera focus point, or null
     * when autofocus or the frame rectangle is missing. Orientation 1 measures from the
     * right-bottom corner and the others from the left-top: with frame left 100 and top 200, a tap
     * at (50, 60) in orientation 2 gives (150, 260). Orientation 0 is also mapped onto the preview
     * through the camera orientation, and other values such as -1 keep the raw point.
     */
    private Point getFocusPoint(float x, float y) {
        if (!cameraFragment.checkIsAutoFocusAvailable()) {
            return null;
        }

        Rect cropRect = uiFragment.getClippedFrameRect();
        if (cropRect == null) return null;

        int rx, ry;
        if (mCurrentOrientation == 1) {
            rx = cropRect.right - (int) x;
            ry = cropRect.bottom - (int) y;
        } else {
            rx = cropRect.left + (int) x;
            ry = cropRect.top + (int) y;
        }

        Point focusPoint = new Point((int) x, (int) y);
        switch (mCurrentOrientation) {
            case 1:
            case 2:
                focusPoint = new Point(rx, ry);
                break;
            case 0:
                focusPoint = CameraUtil.getFocusPointOnPreview(new Point(rx, ry), cameraFragment.getCameraOrientation(), cameraFragment.getPreviewWidth(), cameraFragment.getPreviewHeight());
                break;
        }
        return focusPoint;
    }

    /**
     * Focuses on the middle of the clipped frame; a successful focus restarts the TIMEOUT_TO_FOCUS
     * window.
     */
    private void tryFocusOnCenterFrame() {
        Rect cropRect = uiFragment.getClippedFrameRect();
        if (cropRect == null) return;

        Point focusPoint = getFocusPoint(cropRect.width() / 2f, cropRect.height() / 2f);
        if (focusPoint == null) return;
        cameraFragment.autoFocus(focusPoint, (success) -> {
            if(success){
                timerToFocus = System.currentTimeMillis();
            }
        });
    }

    /**
     * Shows a yellow focus square at once, then turns it green on success or red on failure.
     */
    private void onTapToFocus(float x, float y) {
        Point focusPoint = getFocusPoint(x, y);
        if (focusPoint == null) return;
        uiFragment.drawAutoFocusRect(Color.YELLOW,
                (int) getResources().getDimension(com.ralnevio.common.R.dimen.reg_auto_focus_square_size), false);
        cameraFragment.autoFocus(focusPoint, (success) -> {
            if (success) {
                uiFragment.drawAutoFocusRect(getResources().getColor(com.ralnevio.common.R.color.reg_green_ok),
                        (int) getResources().getDimension(com.ralnevio.common.R.dimen.reg_auto_focus_square_size), true);
            } else {
                uiFragment.drawAutoFocusRect(getResources().getColor(com.ralnevio.common.R.color.reg_red_fail),
                        (int) getResources().getDimension(com.ralnevio.common.R.dimen.reg_auto_focus_square_size), true);
            }
        });
    }

    /**
     * Completion passed to the recognition calls in this class. After late results are filtered
     * out, the action becomes the processing status. The switch may end the flow or start liveness
     * or the UV/white sequence; position and quality hints follow, and the action decides whether
     * the stored frame is recognized next.
     */
    @Override
    @SuppressLint("SwitchIntDef")
    public void onCompleted(int action, DocumentReaderResults results, DocumentReaderException error) {
        DocumentReader.Instance().LOG.d("onFrameProcessingCompleted: action, " + action + ", error: " + error + ", isActivityDestroyed: " + isActivityDestroyed);

        // After destroy or cancel, results are ignored, so no UI or client call happens on a
        // closing screen.
        if (isActivityDestroyed || isCancelProcessing) {
            return;
        }

        frameProcessor.currentProcessingStatus = action;

        // The close button hidden for a serial request is restored once its result arrives.
        if (frameProcessor.isProcessingSerialImages) {
            frameProcessor.isProcessingSerialImages = false;
            setCloseBtnVisible(ProxyFunctionality.isShowCloseButton());
        }
        //display Exposure && ISO
        setIsoAndExposureTime();

        // Results are tagged with the video capture session id while a processing video is
        // recorded.
        if (results != null && ProxyFunctionality.doRecordProcessingVideo() && DocumentReader.Instance().videoCaptureSessionGuid != null) {
            results.videoCaptureSessionId = DocumentReader.Instance().videoCaptureSessionGuid.toString();
        }
        //We need check current status
        switch (frameProcessor.currentProcessingStatus) {
            // Status 0 or 6 finishes the page. If a picture on bounds was requested, the scenario
            // replaced by "Locate" is restored, status goes back to 1, and a full picture is taken
            // and recognized with that scenario. Otherwise handleCompletion chooses between the
            // next page and finishing.
            case 0:
            case 6: {
                HANDLER.removeCallbacks(clearFrameColor);
                if (ProxyFunctionality.isPictureOnBoundsReady()) {
                    if (ProxyFunctionality.isPictureOnBoundsReady()) {
                        if (savedScenario != null && !savedScenario.isEmpty()) {
                            DocumentReader.Instance().processParams().scenario = savedScenario;
                            frameProcessor.currentProcessingStatus = 1;
                        }
                        //client need picture of document on bounds
                        disableUI();
                        frameProcessor.isImgCapture = true;
                        cameraFragment.takePicture(
                                () -> blinkOnShutter(),
                                bitmap -> processPictureTaken(bitmap, DocumentReader.Instance().processParams().scenario)
                        );

                    }
                } else {
                    handleCompletion(results, frameProcessor.currentProcessingStatus);
                }
                return;
            }
            case 4: {
                //finish activity
                completeVideoEncoder();
                notifyClientAndFinishActivity(4, error);
                return;
            }
            // IR stage result: the measured IR time is attached, and the shared flow below
            // continues.
            case 103: {
                if (results != null) {
                    results.irElapsedTime = (int) irElapsedTime;
                }
                break;
            }
            case 1:
            case 5:
            case 102: {
                // A pressed capture button owns the result, so frame results are discarded and
                // frames are accepted again.
                if (frameProcessor.isImgCapture) {
                    DocumentReader.Instance().LOG.d("Skip analyzing core results");
                    resetRecognitionFrameToProcess();
                    return;
                }
                // The camera's frame resolution follows the highResolution value reported in the
                // results.
                if (results != null && cameraFragment != null) {
                    cameraFragment.updateFrameResolutionSize(results.highResolution);
                }

                // Status 102 starts the UV/white light sequence with cleared auth frames, and the
                // capture and torch buttons are disabled meanwhile.
                if (action == 102) {
                    uiFragment.setCaptureBtnEnable(false);
                    uiFragment.setLightButtonEnable(false);
                    frameProcessor.clearAuthFrames();
                    frameProcessor.isSkipFocusingFrames = ProxyFunctionality.isSkipFocusingFrames();

                    startUVWhiteImageProcess();
                } else if (cameraFragment != null && cameraFragment.checkIfTorchAvailable()) {
                    switch (frameProcessor.currentProcessingStatus) {
                        // A frame result that arrives while liveness runs with the torch on ends
                        // liveness.
                        case 1: {
                            if (frameProcessor.isCheckingLiveness) {
                                if (cameraFragment.isFlashLightOn()) {
                                    stopCheckingLivenessProcess();
                                    return;
                                }
                            }
                            break;
                        }
                        // Status 5 starts liveness with the white light. Orientation tracking
                        // stops, the capture, light and swap buttons are disabled, the client is
                        // notified, validation turns off and focus frames are skipped. Focus is
                        // locked and the camera state saved before the torch goes on, and the
                        // hologram animation and tilt hint are shown. If liveness already runs
                        // with the torch on, status returns to 1 and the hologram rectangles are
                        // drawn instead.
                        case 5: {
                            stopOrientationEventListener();
                            uiFragment.setCaptureBtnEnable(false);
                            uiFragment.setLightButtonEnable(false);
                            DocumentReader.Instance().notifyClient(action, error);
                            uiFragment.setSwapButtonEnable(false);
                            frameProcessor.isFramesValidation = false;
                            frameProcessor.isSkipFocusingFrames = true;
                            //Process checking liveness
                            if (!frameProcessor.isCheckingLiveness || !cameraFragment.isFlashLightOn()) {
                                frameProcessor.isCheckingLiveness = true;
                                cameraFragment.lockFocus();
                                saveCameraState();
                                controlWhiteLight(true);
                                if (results != null) {
                                    int hologramTiltType = results.hologramTiltType;
                                    int hologramPatternId = results.animationImage;
                                    uiFragment.showHologramAnimation(hologramTiltType,
                                            ProxyParamsCustomization.getLivenessAnimationImage(this, hologramPatternId),
                                            ProxyParamsCustomization.getLivenessAnimationPositionMultiplier(),
                                            ProxyParamsCustomization.getLivenessAnimationImageScaleType(),
                                            ProxyParamsCustomization.getLivenessAnimationImageMatrix());
                                }
                                setMessageText(false, DocumentReader.Instance().getRegString(CaptureActivity3.this, localizationCallback, R.string.strTiltDocument));
                                return;
                            } else {
                                frameProcessor.currentProcessingStatus = 1;
                                if (results != null)
                                    uiFragment.showHologramRect(results.docLivenessRects);
                            }
                            break;
                        }
                    }
                } else {
                    // Without a torch, status 1 is kept, and focus-frame skipping follows the
                    // configuration.
                    frameProcessor.isSkipFocusingFrames = ProxyFunctionality.isSkipFocusingFrames();
                    frameProcessor.currentProcessingStatus = 1;
                }
                break;
            }
        }

        boolean isSetMessageTextWasCalled = false;
        boolean isDocumentDetected = false;

        // Hints for the current page. A located document shows the processing text and the angle
        // and brightness metadata, and may set the too-small or hold-straight hint. When no
        // document is located, center focus is retried once TIMEOUT_TO_FOCUS has passed since
        // timerToFocus.
        if (results != null) {
            if (timerToFocus == -1) {
                timerToFocus = System.currentTimeMillis();
            }

            if (results.documentPosition.size() > mCurrentDocPageIdx) {
                ElementPosition elementPosition = results.documentPosition.get(mCurrentDocPageIdx);
                setMessageText(true, DocumentReader.Instance().getRegString(CaptureActivity3.this, localizationCallback, R.string.strProcessingDocument));
                StringBuilder builder = new StringBuilder();
                builder.append(DocumentReader.Instance().getRegString(this, localizationCallback, R.string.strPerspectiveAngle)).append(": ").append(elementPosition.objIntAngleDev);
                if (frameProcessor.mInProcessFrame.getImageParams().brightnessValue != null
                        && DocumentReader.Instance().processParams().imageQA.brightnessThreshold != null) {
                    builder.append("\n");
                    builder.append(DocumentReader.Instance().getRegString(this, localizationCallback, R.string.strIqBrightness));
                    builder.append(": ");
                    builder.append(frameProcessor.mInProcessFrame.getImageParams().brightnessValue);
                }
                updateMetadataTextView(builder.toString());

                DocumentReader.Instance().LOG.d("Document tilt angle:" + elementPosition.objIntAngleDev);
                DocumentReader.Instance().LOG.d("Document occupied area:" + elementPosition.objArea);
                DocumentReader.Instance().LOG.d("Brightness:" + frameProcessor.mInProcessFrame.getImageParams().brightnessValue);
                if (elementPosition.objArea < OBJ_AREA_MIN) {
                    setMessageText(false, DocumentReader.Instance().getRegString(CaptureActivity3.this, localizationCallback, frameProcessor.isCheckingLiveness ? R.string.strTiltDocument : R.string.strDocumentTooSmall));
                    isSetMessageTextWasCalled = true;
                } else if (elementPosition.objIntAngleDev > OBJ_ANGLE_MAX) {
                    if (!cameraFragment.isFlashLightOn()) {
                        setMessageText(false, DocumentReader.Instance().getRegString(CaptureActivity3.this, localizationCallback, R.string.strHoldDocumentStraight));
                        isSetMessageTextWasCalled = true;
                    }
                }
                isDocumentDetected = true;
            } else {
                if (System.currentTimeMillis() - timerToFocus > TIMEOUT_TO_FOCUS) {
                    tryFocusOnCenterFrame();
                }
            }
            // The glare hint is shown only when no other hint was set and liveness is off, and
            // only for a quality result of 0 on the current page.
            if (!isSetMessageTextWasCalled && !frameProcessor.isCheckingLiveness) {
                int status = results.getQualityResult(0, -1, mCurrentDocPageIdx);
                if (status == 0) {
                    setMessageText(false, DocumentReader.Instance().getRegString(CaptureActivity3.this, localizationCallback, R.string.strGlaresOnDocument));
                }
            }
        }

        // A detected document turns the frame to the active color and restarts the timer that
        // clears it after SCREEN_CLEAR_DELAY. It also schedules the capture button.
        if (isDocumentDetected) {
            uiFragment.drawFrame(mCropFrame, ProxyParamsCustomization.getCameraFrameActiveColor());
            HANDLER.removeCallbacks(clearFrameColor);
            HANDLER.postDelayed(clearFrameColor, SCREEN_CLEAR_DELAY);
            setUpHandlerForShowCaptureButton(ProxyFunctionality.getShowCaptureButtonDelayFromDetect(selectedScenario.seriesProcessMode));
        }

        DocumentReader.Instance().LOG.d("onCompleted: finished with status "+action);
        // During a manual full-auth capture, action 1 sets status 5 and drops the stored frames,
        // so the next idle frame begins the light sequence. Otherwise the client is notified, and
        // the frame kept during this recognition is recognized at once.
        if (action == 1) {
            if (frameProcessor.isCapturingInFullAuth) {
                DocumentReader.Instance().LOG.d("onCompleted: changed processing status to PROCESS_WHITE_FLASHLIGHT");
                frameProcessor.currentProcessingStatus = 5;
                frameProcessor.recognitionTaskFinishedWithoutFrame = true;
                frameProcessor.mLastReceivedFrame = null;
                frameProcessor.mInProcessFrame = null;
            } else {
                if (results != null) {
                    DocumentReader.Instance().notifyClient(action, error);
                }
                ImageData imgData = frameProcessor.mLastReceivedFrame;
                DocumentReader.Instance().LOG.d("onCompleted: starting to process frame from memory");
                recognizeImageProcessing(imgData);
                frameProcessor.mLastReceivedFrame = null;
            }

        } else {
            // Other actions notify the client, except 5, and mark recognition idle.
            if (action != 5) {
                DocumentReader.Instance().notifyClient(action, error);
            }
            DocumentReader.Instance().LOG.d("onCompleted: finished with status "+action);
            frameProcessor.recognitionTaskFinishedWithoutFrame = true;
        }
    }

    /**
     * Undoes the liveness setup. Orientation tracking, validation and the buttons come back, and
     * the saved ISO and exposure are reapplied. The torch goes off, the animation stops and both
     * message lines reset.
     */
    private void stopCheckingLivenessProcess() {
        startOrientationEventListener();
        frameProcessor.isSkipFocusingFrames = ProxyFunctionality.isSkipFocusingFrames();
        frameProcessor.isFramesValidation = true;
        uiFragment.setCaptureBtnEnable(true);
        uiFragment.setLightButtonEnable(true);
        applyCameraState();
        controlWhiteLight(false);
        uiFragment.stopHologramAnimation();
        clearCurrentTextRunnable.run();
        clearMainTextRunnable.run();
        frameProcessor.isCheckingLiveness = false;
    }

    /**
     * The delay is in seconds, so 2 becomes 2000 ms. Nothing is scheduled once the button is
     * visible, or when the scenario's series mode does not show it.
     */
    private void setUpHandlerForShowCaptureButton(long showCaptureButtonDelay) {
        if (!mIsCaptureBtnVisible && ProxyFunctionality.isShowCaptureButton(selectedScenario.seriesProcessMode)) {
            HANDLER.postDelayed(() -> {
                if (uiFragment == null) return;
                uiFragment.setCaptureBtnVisible(true);
                mIsCaptureBtnVisible = true;
            }, showCaptureButtonDelay * 1000);
        }
    }

    /**
     * Decides whether another page follows. Multi-page continues when the scenario allows it, no
     * picture was captured, multipage processing is set and the results report more pages. A
     * forced page count caps this: with a count of 2 and 2 pages read, multipage is turned off.
     * Otherwise the video is completed, and the flow moves on to online processing, the video
     * upload or manual crop.
     */
    private void handleCompletion(DocumentReaderResults results, int action) {
        if (frameProcessor.isCheckingLiveness) {
            stopCheckingLivenessProcess();
        }

        if (results != null) {
            /* mechanism of limiting the number of pages */
            Boolean isMultiPageProcessing = DocumentReader.Instance().processParams().multipageProcessing;
            if (ProxyFunctionality.getForcePagesCount() > 0 && results.status != null &&
                    results.status.getDetailsOptical().getPagesCount() >=
                            ProxyFunctionality.getForcePagesCount()) {
                isMultiPageProcessing = false;
            }

            if (!selectedScenario.multiPageOff && !frameProcessor.isImgCapture
                    && isMultiPageProcessing != null && isMultiPageProcessing
                    && (results.morePagesAvailable != 0)) {

                DocumentReader.Instance().LOG.d("Visual Processing finished: More pages available for document");

                //work with next page
                lastPageResults = results;
                // For a next page, the client gets action 2, a new page is started, and the
                // buttons are re-enabled except camera swap. A WP7 device on the IR camera in
                // "FullAuth" first switches back to the default camera. Because
                // mIsShowNextPageAnimation stays set, the animation then runs from onUiReady once
                // that camera opens.
                DocumentReader.Instance().notifyClient(2, null);
                DocumentReader.Instance().startNewPage();
                uiFragment.toggleLoadingInd(false);
                if (orientationEventListener != null && orientationEventListener.canDetectOrientation()) {
                    orientationEventListener.disable();
                }
                uiFragment.setCaptureBtnEnable(true);
                uiFragment.setLightButtonEnable(true);
                uiFragment.setSwapButtonEnable(false);
                mIsShowNextPageAnimation = true;
                frameProcessor.isSkipFrames = false;
                if (CameraUtil.isWP7Device() && ProxyFunctionality
                        .isInfraredCamera(cameraFragment.getCamId(), infraredCameraId) &&
                        selectedScenario.name.equals("FullAuth")) {
                    int defaultCamId = ProxyFunctionality.getDefaultCamId(this, selectedScenario);
                    switchToCamera(defaultCamId);
                } else {
                    showNextPageAnimation();
                }
                return;
            }
        }

        completeVideoEncoder();

        // Online mode 1 sends the document images for online recognition and leaves finishing to
        // the network response.
        if (ProxyFunctionality.getOnlineProcessingMode() == 1) {
            boolean isNetworkProcessingStarted = performAutoOnlineProcessing();
            if (isNetworkProcessingStarted) {
                return;
            }
        }

        final IDocumentReaderCompletion completion = DocumentReader.Instance().documentReaderCompletion;

        DocumentReader.Instance().LOG.d("Processing finished: closing CaptureActivity");

        // Stored so that the video upload callback can finish with the same status.
        frameProcessor.finishProcessingStatus = action;

        final boolean hasCompletion = completeVideoProcessing();

        startManualCropFeature(hasCompletion, results, completion);
    }

    /**
     * Without manual crop or without results, the client is notified here only when
     * completeVideoProcessing allowed it; otherwise the video callback does it later. With manual
     * crop, this screen closes and the crop screen receives the completion.
     */
    private void startManualCropFeature(boolean hasCompletion, DocumentReaderResults results, IDocumentReaderCompletion completion) {
        if (!DocumentReader.Instance().processParams().isManualCropAvailable() || results == null) {
            DocumentReader.Instance().LOG.d(new StringBuilder().append("Processing finished: skip manual crop, results is null: ").append(results == null).toString());
            if (hasCompletion) {
                notifyClientAndFinishActivity(frameProcessor.finishProcessingStatus, null);
            }
        } else {
            DocumentReader.Instance().finishActivity(this);
            DocumentReader.Instance().LOG.d("Processing finished: start Manual Crop process");
            DocumentReader.Instance().startManualCrop(this, completion);
        }
    }

    /**
     * Fixes the orientation for reader modes 1, 3 and 4 and returns false. Mode 2 starts at
     * orientation 2 with a forced update and then continues to tracking. Tracking needs the raw
     * accelerometer, orientation detection and device rotation enabled; without them the layout
     * uses orientation 0.
     */
    private boolean isTrackRotation() {
        switch (ProxyProcessParams.getDocReaderOrientation(selectedScenario)) {
            case 1: {
                mCurrentOrientation = 0;
                startVideoOrientation = 0;
                return false;
            }
            case 3: {
                mCurrentOrientation = 1;
                startVideoOrientation = 1;
                return false;
            }
            case 4: {
                mCurrentOrientation = 2;
                startVideoOrientation = 2;
                return false;
            }
            case 2: {
                mCurrentOrientation = 2;
                startVideoOrientation = 2;
                mForceUpdateWhenLandscape = true;
                break;
            }

        }

        if (mRawAccelerometer != null
                && orientationEventListener.canDetectOrientation()
                && isDeviceRotationEnabled()) {
            orientationEventListener.enable();
            return true;
        }

        mCurrentOrientation = 0;
        startVideoOrientation = 0;
        return false;
    }

    /**
     * Maps a sensor angle to layout orientation 0, 1 or 2, with dead bands that keep the current
     * value. Angles 10, 180 and 340 give 0, 100 gives 1 and 250 gives 2, while 40 and 320 keep the
     * current orientation. An angle of -1 is ignored.
     */
    private void orientationChanged(int rotationAngle) {
        if (rotationAngle == -1) {
            return;
        }
        boolean isFirstRotation = false;
        if (mPrevRotationAngle == -1) {
            mPrevRotationAngle = rotationAngle;
            isFirstRotation = true;
        }
        // Map the rotation angle to a layout orientation
        int newOrientation = 1;
        int currentOrientation = mCurrentOrientation;
        if (rotationAngle <= 335 && (rotationAngle > 25 || rotationAngle <= -25)
                && (rotationAngle > 205 || rotationAngle <= 155)) {
            if (rotationAngle <= 65 || rotationAngle > 155) {
                if (rotationAngle > 205 && rotationAngle <= 295
                        || rotationAngle < -115 && rotationAngle > -205) {
                    newOrientation = 2;
                } else {
                    newOrientation = currentOrientation;
                }
            }
        } else {
            newOrientation = 0;
        }
        // When landscape orientation is configured globally or by the scenario frame, a result of
        // 0 keeps the current orientation instead.
        if ((ProxyFunctionality.getOrientation() == 2 || selectedScenario.frameOrientation == 2) && newOrientation == 0) {
            newOrientation = mCurrentOrientation;
        }
        // A change is applied only on the first reading, or when the angle moved more than 15
        // degrees from the last applied one. For example, a reading of 206 after 205 was applied
        // maps to 2 but is ignored as a 1-degree move.
        if (mCurrentOrientation != newOrientation || mForceUpdateWhenLandscape) {
            mForceUpdateWhenLandscape = false;
            if (Math.abs(mPrevRotationAngle - rotationAngle) > 15 || isFirstRotation) {
                mCurrentOrientation = newOrientation;
                // The first applied orientation also fixes the video orientation. The encoder is
                // set up here when the camera is already open and recording has not started.
                if (startVideoOrientation == -1) {
                    startVideoOrientation = newOrientation;
                }
                if (!isStartRecording && mIsCameraOpened) {
                    resetEncoder();
                    isStartRecording = ProxyFunctionality.doRecordProcessingVideo();
                }
                // The UI fragment is rebuilt for the new orientation, the stored frame is dropped
                // because its parameters used the old orientation, and the video restarts. A new
                // reader session then starts on a background thread, except on the first reading,
                // in manual multi-page mode or with a non-zero capture mode.
                HANDLER.post(() -> replaceUiFragment());
                mPrevRotationAngle = rotationAngle;
                frameProcessor.mLastReceivedFrame = null;
                interruptAndRestartVideo();
                if (!isFirstRotation && !DocumentReader.Instance().functionality().isManualMultipageMode()) {
                    if (captureMode != 0) {
                        return;
                    }
                    Executors.newSingleThreadExecutor().execute(() -> DocumentReader.Instance().startNewSessionInternal());
                }
            }
        }
    }


    /**
     * Routes the UI fragment's buttons by view id.
     */
    @Override
    public void onButtonClicked(int buttonId) {
        if (buttonId == R.id.skipPageBtn) {
            skipPageBtnClick();
        } else if (buttonId == R.id.swapCameraBtn) {
            cameraSwapBtnClick();
        } else if (buttonId == R.id.captureBtn) {
            captureBtnClick();
        } else if (buttonId == R.id.exitBtn) {
            // Close: a pending online response is ignored, the video is completed and the last
            // page's results are handed back. Cancellation then blocks further frames and results
            // before the screen finishes with action 3.
            DocumentReader.Instance().LOG.d("Click on close button");
            isRequestInProcess = false;
            videoStatus = 1;
            completeVideoEncoder();
            DocumentReader.Instance().documentReaderResults = lastPageResults;
            isCancelProcessing = true;
            notifyClientAndFinishActivity(3, null);
        } else if (buttonId == R.id.lightBtn) {
            lightBtnClick();
        } else if (buttonId == R.id.changeFrameBtn) {
            changeFrameBtnClick();
        }
    }


    /**
     * When the UI reports that the animation ended, the current orientation is run through
     * orientationChanged again. A rebuild follows only if it maps to a different orientation or a
     * forced update is pending, and the angle check passes.
     */
    @Override
    public void onAnimationShowing(boolean animationShowing) {
        this.animationShowing = animationShowing;
        if (!animationShowing) {
            orientationChanged(LayoutOrientation.getDegreeValue(mCurrentOrientation));
        }
    }

    /**
     * Invoked when camera state has changed.
     *
     * @param status Camera status.
     */
    @Override
    public void onCameraOpened(boolean status) {
        // Camera fragment callback after an open or a switch. The warm-up counter restarts.
        // isSkipFrames is cleared unless backend processing applies, in which case the session
        // callback clears it later.
        long stopTime = System.currentTimeMillis();
        DocumentReader.Instance().LOG.d("switch camera, ms: "+(stopTime - startCameraSwitchTime));
        frameProcessor.mSkippedFrames = 0;
        frameProcessor.isSkipFrames = isBackendProcessing() && frameProcessor.isSkipFrames;
        // A failed open releases the face detector and finishes with error 30 and the
        // camera-unavailable text.
        if (!status) { //if the camera is not available
            if (faceDetector != null) {
                faceDetector.release();
            }
            notifyClientAndFinishActivity(4,
                    new DocumentReaderException(30,
                            DocumentReader.Instance().getRegString(this, localizationCallback, R.string.strCameraUnavailable)));
        } else { //if the camera is available
            int camId = cameraFragment.getCamId();
            mCropFrame = ProxyFunctionality.getCameraFrame(selectedScenario,
                    DocumentReader.Instance().processParams().isManualCropAvailable(), camId, infraredCameraId);

            // On Chameleon devices the infrared camera turns on the IR LEDs, and frames are
            // skipped for 300 ms.
            if (CameraUtil.isChameleonDevice()) {
                if (camId == infraredCameraId) {
                    LedUtil.startIrFlashing();
                    frameProcessor.isSkipFrames = true;
                    HANDLER.postDelayed(()->{
                        frameProcessor.isSkipFrames = false;
                    }, 300);
                }
            }

            mIsCameraOpened = true;
            // Motion and light listeners start together with the camera; disableUI and onPause
            // remove them.
            if (mSensorAccelerometer != null && mSensorManager != null) {
                mSensorManager.registerListener(this, mSensorAccelerometer, SensorManager.SENSOR_DELAY_UI);
            }

            if (mLightSensor != null && mSensorManager != null) {
                mSensorManager.registerListener(this, mLightSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }

            // A new encoder starts unless this open follows switchToIrCamera, which keeps the
            // current recording.
            if (startVideoOrientation != -1 && !isContinueToRecordVideo) {
                resetEncoder();
                isStartRecording = ProxyFunctionality.doRecordProcessingVideo();
            }
            isContinueToRecordVideo = false;

            if (ProxyFunctionality.getTurnOnTorchOnScenarioStart() && !cameraFragment.isFlashLightOn()) {
                lightBtnClick();
            }

            // When the UI became ready first, its setup is completed now that the camera is open.
            if (isUiReady) {
                onUiReady();
            }
        }
    }

    /**
     * Creates and starts the processing-video encoder when recording is enabled, the video
     * orientation is known, the capture mode is 0 and no encoder exists. The finish callback
     * ignores state 2 and missing files. For backend processing it uploads the file with its
     * metadata and reports it to the client. It then finishes with the stored status when that is
     * 0 or 6, which is the finish that completeVideoProcessing deferred.
     */
    @Override
    @SuppressLint("WrongConstant")
    protected void setupVideoEncoderSettings() {
        if (ProxyFunctionality.doRecordProcessingVideo()) {
            if (startVideoOrientation != -1) {
                if (captureMode != 0) {
                    return;
                }
                if (videoEncoder == null) {
                    videoEncoder = new VideoEncoder(this, false,
                            DocumentReader.Instance().processingVideoPath);
                    super.setupVideoEncoderSettings();
                    videoEncoder.startEncode((state, path) -> {
                        DocumentReader.Instance().LOG.d("Video finish with state = " + state);
                        if (state == 2) {
                            return;
                        }
                        final File file = new File(path);
                        if (!file.exists()) {
                            return;
                        }
                        if (isBackendProcessing()) {
                            Executors.newSingleThreadExecutor().execute(() -> {
                                byte[] videoBytes = FileUtil.readFile(file);
                                JSONObject metaData = DeviceMetadataUtil.getVideoFileMetadata(file);
                                DocumentReader.Instance().addDataToPackage(videoBytes, metaData, "processingVideo", (action, error) -> {
                                    videoCallback(file);
                                    final int finishStatus = frameProcessor.finishProcessingStatus;
                                    if (finishStatus == 0 ||
                                            finishStatus == 6) {

                                        notifyClientAndFinishActivity(finishStatus, error);
                                    }
                                });
                            });
                        } else {
                            videoCallback(file);
                        }
                    });
                    isStartRecording = true;
                }
            }
        }
    }

    /**
     * Applied to each new or switched camera fragment: focus-frame skipping comes from the
     * configuration, and fixed FPS is used when the authenticator is on.
     */
    protected void setCameraFragmentParameters() {
        if (cameraFragment == null) return;
        frameProcessor.isSkipFocusingFrames = ProxyFunctionality.isSkipFocusingFrames();
        cameraFragment.setFixedFps(ProxyFunctionality.isUseAuthenticator());
    }

    /**
     * Builds the screen in this order: scenario, optional network service, layout, default camera
     * and crop frame, sensors and orientation listener, camera fragment and gesture detectors,
     * then the backend session. The UI fragment is built later, from onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup stops when the parent's onCreate marked the activity to finish.
        if (isFinishCreationActivity) return;
        // When a picture on bounds is wanted, the client's scenario is saved and "Locate" is run
        // instead. onCompleted restores the saved scenario before taking the picture.
        if (ProxyFunctionality.isPictureOnBoundsReady()) {
            savedScenario = DocumentReader.Instance().processParams().getScenario();
            DocumentReader.Instance().processParams().setScenario("Locate");
        }
        long startTime = System.currentTimeMillis();
        selectedScenario = CoreScenarioUtil.getDefaultScenario(ProxyFunctionality.getOnlineProcessingConfiguration());

        if (ProxyFunctionality.isOnlineProcessing()) {
            networkService = new NetworkService.Builder(ProxyFunctionality.getOnlineProcessingConfiguration()).build();
        }

        setContentView(R.layout.reg_activity_capture_new);

        int zoomLevel;
        mOverlayUIRoot = findViewById(R.id.overlayUi);
        mCameraUi = findViewById(R.id.cameraUi);
        cameraPreviewHolder = findViewById(R.id.cameraPreviewHolder);
        mOverlayUIRoot.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (uiFragment != null && bottom != oldBottom) {
                uiFragment.drawFrame(mCropFrame, ProxyParamsCustomization.getCameraFrameDefaultColor());
            }
        });

        int camId = ProxyFunctionality.getDefaultCamId(this, selectedScenario);
        infraredCameraId = ProxyFunctionality.getInfraredCameraId();
        mCropFrame = ProxyFunctionality.getCameraFrame(selectedScenario,
                DocumentReader.Instance().processParams().isManualCropAvailable(), camId, infraredCameraId);

        captureMode = ProxyFunctionality.getCaptureMode(selectedScenario);

        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        if (mSensorManager != null) {
            mLightSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            mRawAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            // Linear acceleration, which drives the keep-still check, is read only when motion
            // control is enabled.
            if (ProxyFunctionality.isVideoCaptureMotionControl()) {
                mSensorAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
            }
        }

        orientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                orientationChanged(orientation);
            }
        };


        // A camera fragment that the fragment manager kept across recreation is reused under
        // FRAGMENT_TAG. Only a new fragment gets the camera id and the parameters.
        FragmentManager fm = getSupportFragmentManager();
        cameraFragment = (RegCameraFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (cameraFragment == null) {
            cameraFragment = getNewCameraFragment();
            Bundle args = new Bundle();
            args.putInt("cameraID", camId);
            cameraFragment.setArguments(args);
            DeviceMetadataUtil.CURRENT_CAMERA = String.valueOf(camId);
            fm.beginTransaction().add(R.id.cameraUi, cameraFragment, FRAGMENT_TAG)
                    .commit();
            setCameraFragmentParameters();
        }

        camCount = cameraFragment.getNumberOfCameras(this);
        cameraFragment.setPreviewSize(ProxyFunctionality.getPreviewWidth(selectedScenario),
                ProxyFunctionality.getPreviewHeight(selectedScenario));

        zoomLevel = ProxyFunctionality.getZoomFactor(camId);
        cameraFragment.setZoomRation(zoomLevel);
        // Preview size type 3 is used from API 26 (Android O) onward, and 4 before that.
        cameraFragment.setPreviewSizeType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? 3 : 4);

        gestureDetector = new GestureDetector(this, onGestureListener);
        scaleGestureDetector = new ScaleGestureDetector(this, onScaleGestureListener);

        long endTime = System.currentTimeMillis();
        DeviceMetadataUtil.getMetadataInfo(getApplicationContext());
        startNewSession(callback);
        DocumentReader.Instance().LOG.d("API version: 7.7.11452");
        DocumentReader.Instance().LOG.d("OnCreate finished, ms: "+(endTime - startTime));
    }

    private void startNewSession(IDocumentReaderBackendProcessing callback) {
        if (!isBackendProcessing()) {
            return;
        }
        DocumentReader.Instance().startBackendSession(callback);
    }

    /**
     * Non-Chameleon devices need a connected BLE torch. After that, the UV torch counts as ready
     * when the authenticator is used and the scenario has uvTorch.
     */
    private boolean isUVTorchReady() {
        if(!CameraUtil.isChameleonDevice()){
            if(bleManager == null || !bleManager.isConnected()) return false;
        }
        return shouldUseBleDevice();
    }

    /**
     * Starts UV/white flashing. It returns false when a flash is already running or requested, the
     * BLE manager is missing, or no frame exists to serve as white L1. Otherwise the auth frames
     * are cleared, the start time recorded, camera settings locked, validation turned off and the
     * flash requested. True tells the caller to stop using the current frame.
     */
    private boolean startUVWhiteImageProcess() {

        boolean isFlashing;
        if(CameraUtil.isChameleonDevice()){
            isFlashing = LedUtil.isRequestFlashing || LedUtil.isUvFlashing;
            if(isFlashing){
                DocumentReader.Instance().LOG.d("Already flashing chameleon");
                return false;
            }
        }else {
            // A missing manager counts as busy, which also keeps the calls after || from running
            // on null.
            boolean canPending = bleManager == null || isRequestBleFlashing;
            isFlashing = canPending || bleManager.isFlashing() || bleManager.isCommandWriting();

            if(isFlashing){
                DocumentReader.Instance().LOG.d("Already flashing using 1120 or 1110");
                return false;
            }
        }

        DocumentReader.Instance().LOG.d("Start request flashing");

        frameProcessor.clearAuthFrames();
        isRequestBleFlashing = true;

        // The white L1 image falls back to the last received frame when no frame is in process.
        if (frameProcessor.mInProcessFrame == null) {
            frameProcessor.mInProcessFrame = frameProcessor.mLastReceivedFrame;
        }

        if (frameProcessor.mInProcessFrame == null) {
            return false;
        }
        startFullAuthTime = System.currentTimeMillis();
        if (cameraFragment != null) {
            cameraFragment.cameraConfigLocker(true, true);
            isCameraSettingsLocked = true;
        }
        frameProcessor.isFramesValidation = false;
        if(CameraUtil.isChameleonDevice()){
            LedUtil.startFlashing(bleManagerCallbacks);
        }else {
            bleManager.requestFlashing();
        }
        return true;
    }

    /**
     * Replaces the camera fragment with a new one for the infrared camera, configured the same way
     * as the first. Recording continues across the switch, and onCameraOpened then runs for the IR
     * camera.
     */
    private void switchToIrCamera() {
        isContinueToRecordVideo = true;
        cameraFragment = getNewCameraFragment();
        Bundle args = new Bundle();
        args.putInt("cameraID", infraredCameraId);
        cameraFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.cameraUi, cameraFragment, FRAGMENT_TAG).commit();
        setCameraFragmentParameters();
        cameraFragment.setPreviewSize(ProxyFunctionality.getPreviewWidth(selectedScenario),
                ProxyFunctionality.getPreviewHeight(selectedScenario));
        cameraFragment.setZoomRation(ProxyFunctionality.getZoomFactor());
        cameraFragment.setPreviewSizeType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? 3 : 4);
    }

    @Override
    protected BleManagerCallback getBleManagerCallbacks() {
        return bleManagerCallbacks;
    }

    /**
     * Called by the UI fragment once its views exist, and by onCameraOpened when the UI was ready
     * first, so setup completes whichever finishes last. Camera-dependent parts wait for
     * mIsCameraOpened. It sets isUiReady, which message updates and frame processing need.
     */
    @Override
    public void onUiReady() {
        if (selectedScenario == null) return;
        if (uiFragment == null) {
            return;
        }
        //setup encoder
        setupVideoEncoderSettings();

        RglFragmentUi fragment = uiFragment;
        isUiReady = true;
        animationShowing = false;

        performCustomization();
        // While backend processing still skips frames for its session start, the loading indicator
        // stays on.
        if (isBackendProcessing() && frameProcessor.isSkipFrames) {
            uiFragment.toggleLoadingInd(true);
        }
        // No status text is set on the infrared camera. Elsewhere the place-in-frame text is
        // shown, or the looking text when no BLE torch is needed or it is connected.
        if (!ProxyFunctionality.isInfraredCamera(cameraFragment.getCamId(), infraredCameraId)) {
            if (ProxyFunctionality.isFitDocumentIntoFrame(captureMode)) {
                setMessageText(true, DocumentReader.Instance().getRegString(CaptureActivity3.this, localizationCallback, R.string.strPlaceDocumentInFrame));
            } else if (!shouldUseBleDevice() || (bleManager != null && bleManager.isConnected())) {
                setMessageText(true, DocumentReader.Instance().getRegString(CaptureActivity3.this, localizationCallback, R.string.strLookingDocument));
            }
        }

        fragment.setSelectedScenario(selectedScenario);
        fragment.setDoublePageSpread(DocumentReader.Instance().processParams().doublePageSpread);

        if (mIsCameraOpened) {
            fragment.setCameraPreviewSize(cameraFragment.getCameraOrientation(),
                    cameraFragment.getPreviewHeight(),
                    cameraFragment.getPreviewWidth());

            fragment.setIsFullScreenPreview(cameraFragment.isFullScreenPreview());

            fragment.drawFrame(mCropFrame, ProxyParamsCustomization.getCameraFrameDefaultColor());

            if (ProxyParamsCustomization.isShowHelpAnimation() && !mIsHelpAnimationShowed) {
                mIsHelpAnimationShowed = fragment.showAssistAnimation(ProxyParamsCustomization.getHelpAnimationImage(this, selectedScenario), ProxyParamsCustomization.getHelpAnimationImageScaleType(), ProxyParamsCustomization.getHelpAnimationImageMatrix());
            }
        }
        if (showSkipBtn) {
            fragment.showSkipPageBtn();
        }
        setUpHandlerForShowCaptureButton(ProxyFunctionality.getShowCaptureButtonDelayFromStart(selectedScenario.seriesProcessMode));
        fragment.setCameraSwapBtnVisible(ProxyFunctionality.isShowCameraSwitchButton(this, selectedScenario, camCount, cameraFragment));
        fragment.setLightBtnVisible(cameraFragment.checkIfTorchAvailable() && ProxyFunctionality.isShowTorchButton());
        fragment.setCloseBtnVisible(ProxyFunctionality.isShowCloseButton());
        fragment.setChangeFrameBtnVisible(ProxyFunctionality.isShowChangeFrameButton() && !mCropFrame.equals("none"));
        fragment.setCaptureBtnVisible(mIsCaptureBtnVisible);

        // The BLE UI is shown for the BLE torch and hidden for Chameleon LEDs. The battery level
        // is shown for connected devices that have a battery, except on WP7.
        if (shouldUseBleDevice()) {
            if(!CameraUtil.isChameleonDevice()){
                fragment.setBleUiVisible(true);
            }
            if (bleManager != null && bleManager.isConnected()) {
                fragment.setBleUiConnected(true);
                if (!CameraUtil.isWP7Device() && ProxyFunctionality.isBleDeviceWithBattery(bleManager)) {
                    updateBatteryLevel(bleManager.getBatteryValue(), fragment.getBleDeviceImageView());
                }
            } else {
                fragment.setBleUiConnected(false);
            }
        } else {
            fragment.setBleUiVisible(false);
        }
        // Shows a pending next-page animation now that the new UI exists.
        showNextPageAnimation();
    }

    /**
     * With rotation tracking, one raw accelerometer reading decides the start orientation, and the
     * listener then removes itself. Without tracking, the UI fragment is built directly for the
     * fixed orientation. Recognition is allowed again here unless the help dialog is visible.
     */
    @Override
    protected void onResume() {
        super.onResume();
        cameraPreviewHolder.setBackgroundColor(ProxyParamsCustomization.getCameraPreviewBackgroundColor());
        if (isTrackRotation()) {
            mSensorManager.registerListener(this, mRawAccelerometer, SensorManager.SENSOR_DELAY_UI);
        } else {
            replaceUiFragment();
        }
        // check if help bt dialog visible -> don't permit to detect auth frames
        if (btDeviceHelpFragment == null || !btDeviceHelpFragment.isVisible()) {
            recognitionTaskFrame(true);
        }
    }

    /**
     * Stops the listeners and blocks new recognitions until onResume or a later reset. It also
     * hides the loading indicator, turns the torch off and releases the face detector.
     */
    @Override
    protected void onPause() {
        super.onPause();
        unregisterAllListeners();
        recognitionTaskFrame(false);
        if (uiFragment != null) {
            uiFragment.toggleLoadingInd(false);
        }
        if (cameraFragment != null) {
            cameraFragment.flashLight(false);
        }
        if (faceDetector != null) {
            faceDetector.release();
        }
    }

    /**
     * The raw accelerometer is not removed here, because onSensorChanged unregisters it after one
     * reading.
     */
    private void unregisterAllListeners() {
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }
        if (mSensorAccelerometer != null) {
            mSensorManager.unregisterListener(this, mSensorAccelerometer);
        }

        if (mLightSensor != null) {
            mSensorManager.unregisterListener(this, mLightSensor);
        }

    }

    /**
     * isActivityDestroyed turns late recognition results into no-ops. Lights are turned off,
     * pending HANDLER callbacks are dropped and the picture executor is shut down.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isUiReady && uiFragment != null) {
            uiFragment.onDestroy();
        }
        isUiReady = false;
        isActivityDestroyed = true;
        completeUsingBleDevice();
        if (faceDetector != null) {
            faceDetector.onDestroy();
            faceDetector = null;
        }
        HANDLER.removeCallbacksAndMessages(null);
        gestureDetector = null;
        scaleGestureDetector = null;
        orientationEventListener = null;
        if (takePictureExecutorService != null) {
            takePictureExecutorService.shutdown();
            takePictureExecutorService = null;
        }
    }

    /**
     * Back is ignored during a serial image request; otherwise cancellation stops frames and
     * results first.
     */
    @Override
    public void onBackPressed() {
        if (frameProcessor.isProcessingSerialImages) return;
        isCancelProcessing = true;
        super.onBackPressed();
    }

    /**
     * Frame sending stops on any finish, not only through notifyClientAndFinishActivity.
     */
    @Override
    public void finish() {
        frameProcessor.isSendFramesToCore = false;
        super.finish();
    }

    /**
     * Missing intent extras default to true, so only an explicit false stops the start: no
     * permission gives error 29 and no camera gives error 30. Without online processing, an
     * invalid scenario also stops the start and calls unregisterReceiver on the reader.
     */
    @Override
    protected boolean isAllowToStartActivity() {
        if (!super.isAllowToStartActivity()) {
            return false;
        }
        Intent intent = getIntent();
        if (intent != null) {
            if (!intent.getBooleanExtra("PermissionGranted", true)) {
                DocumentReader.Instance().LOG.d("Don't have permissions to use camera");
                notifyClientAndFinishActivity(4,
                        new DocumentReaderException(29,
                                DocumentReader.Instance().getRegString(this,
                                        localizationCallback,
                                        R.string.strApplicationDoNotHavePermission)));
                return false;
            } else if (!intent.getBooleanExtra("AnyCameraAvailable", true)) {
                DocumentReader.Instance().LOG.d("Camera is not available");
                notifyClientAndFinishActivity(4,
                        new DocumentReaderException(30,
                                DocumentReader.Instance().getRegString(this,
                                        localizationCallback,
                                        R.string.strCameraUnavailable)));
                return false;
            }
        }
        if (!ProxyFunctionality.isOnlineProcessing() && !DocumentReaderValidator.performScenarioCheck(DocumentReader.Instance().documentReaderCompletion)) {
            DocumentReader.Instance().LOG.d("Scenario is invalid");
            DocumentReader.Instance().unregisterReceiver();
            return false;
        }
        return true;
    }


    /**
     * The raw accelerometer is read once. When |y| is under 5, x below -5 gives 90 and x above 5
     * gives -90; anything else gives 0. Only 0 is passed to orientationChanged, and the listener
     * is removed either way.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER: {
                int rotation = 0;
                float x = event.values[0];
                float y = event.values[1];
                if (x < -5 && y < 5 && y > -5) {
                    rotation = 90;
                } else if (x > 5 && y < 5 && y > -5) {
                    rotation = -90;
                }

                if (rotation == 0) {
                    orientationChanged(rotation);
                }
                mSensorManager.unregisterListener(this, mRawAccelerometer);
                break;
            }
            // Linear acceleration is sampled at most every 30 ms. Speed is the change in the x+y+z
            // sum per millisecond, times 10000. For example, a change of 1.0 over 50 ms gives 200,
            // which is above SHAKE_THRESHOLD, so the device counts as moving and the keep-still
            // hint shows for one second. Samples closer together than 30 ms clear the moving flag.
            case Sensor.TYPE_LINEAR_ACCELERATION: {
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];

                long curTime = System.currentTimeMillis();
                long diffTime = (curTime - lastUpdate);

                if (diffTime > 30) {
                    lastUpdate = curTime;
                    float speed = Math.abs(x + y + z - last_x - last_y - last_z) / diffTime * 10000;
                    if (speed > SHAKE_THRESHOLD) {
                        synchronized (mutex) {
                            mIsDeviceMoving = true;
                        }
                        setMessageText(false, DocumentReader.Instance().getRegString(CaptureActivity3.this, localizationCallback, R.string.strKeepDeviceStill), SCREEN_CLEAR_DELAY);
                    } else {
                        synchronized (mutex) {
                            mIsDeviceMoving = false;
                        }
                    }
                    last_x = x;
                    last_y = y;
                    last_z = z;
                } else {
                    synchronized (mutex) {
                        mIsDeviceMoving = false;
                    }
                }
                break;
            }
        }
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    /**
     * Pinch zoom is handled only when zoom is enabled and the camera supports it; taps go to the
     * gesture detector. Both detectors are null after onDestroy.
     */
    @Override
    public void onFragmentTouchEvent(MotionEvent event) {
        if (ProxyFunctionality.isZoomEnabled(cameraFragment.isZoomSupported())) {
            if (scaleGestureDetector != null) {
                scaleGestureDetector.onTouchEvent(event);
            }
        }
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
    }

    @Override
    public void performCustomization() {
        if (uiFragment == null) {
            return;
        }
        String customStatusText = ProxyParamsCustomization.getStatus();
        // A custom status text pins the main line. The flag is cleared so that setMessageText
        // accepts the text, then set so later updates are ignored; a pending reset of the main
        // line is cancelled when it is first pinned. The result line works the same way.
        if (customStatusText != null) {
            if (!isCustomStatus) {
                HANDLER.removeCallbacks(clearMainTextRunnable);
            }
            isCustomStatus = false;
            setMessageText(true, customStatusText);
            isCustomStatus = true;
        } else {
            isCustomStatus = false;
        }

        String resultStatus = ProxyParamsCustomization.getResultStatus();
        if (resultStatus != null) {
            if (!isCustomResultStatus) {
                HANDLER.removeCallbacks(clearCurrentTextRunnable);
            }
            isCustomResultStatus = false;
            setMessageText(false, resultStatus);
            isCustomResultStatus = true;
        } else {
            isCustomResultStatus = false;
        }

        // The visibility chosen here is reused by setMessageText for later messages.
        if (ProxyParamsCustomization.isShowStatusMessages()) {
            mMainTextStatusVisibility = View.VISIBLE;
        } else {
            mMainTextStatusVisibility = View.INVISIBLE;
        }

        uiFragment.setMessageVisibility(true, mMainTextStatusVisibility);

        if (!ProxyParamsCustomization.isShowResultStatusMessages()) {
            HANDLER.removeCallbacks(clearCurrentTextRunnable);
            mMessageTextStatusVisibility = View.INVISIBLE;
        } else {
            mMessageTextStatusVisibility = View.VISIBLE;
        }
        uiFragment.setUiCustomizationLayer(ProxyParamsCustomization.getUiCustomizationLayer());
        uiFragment.setMessageVisibility(false, mMessageTextStatusVisibility);
        uiFragment.setMessageColor(true, ProxyParamsCustomization.getStatusTextColor());
        uiFragment.setMessageTypeface(true, ProxyParamsCustomization.getStatusTextFont());
        uiFragment.setMessageSize(true, ProxyParamsCustomization.getStatusTextSize());
        uiFragment.setMessageBackColor(true, ProxyParamsCustomization.getStatusBackgroundColor(this));
        uiFragment.setMessageColor(false, ProxyParamsCustomization.getResultStatusTextColor());
        uiFragment.setMessageTypeface(false, ProxyParamsCustomization.getResultStatusTextFont());
        uiFragment.setMessageSize(false, ProxyParamsCustomization.getResultStatusTextSize());
        uiFragment.setMessageBackColor(false, ProxyParamsCustomization.getResultStatusBackgroundColor(this));
        uiFragment.setMultipageButtonBackgroundColor(ProxyParamsCustomization.getMultipageButtonBackgroundColor(this));
        uiFragment.setProgressBarColor(ProxyParamsCustomization.getActivityIndicatorColor(this));
        uiFragment.setProgressBarSize(ProxyParamsCustomization.getActivityIndicatorSize(this));
        uiFragment.setStatusPositionMultiplier(ProxyParamsCustomization.getStatusPositionMultiplier());
        uiFragment.setResultStatusPositionMultiplier(ProxyParamsCustomization.getResultStatusPositionMultiplier());
        uiFragment.setBorderBackgroundImage(ProxyParamsCustomization.getBorderBackgroundImage(this), ProxyParamsCustomization.getBorderBackgroundImageScaleType(), ProxyParamsCustomization.getBorderBackgroundImageMatrix());
        uiFragment.setCustomStatusText(ProxyParamsCustomization.getCustomLabelStatus());
        uiFragment.setCustomStatusPositionMultiplier(ProxyParamsCustomization.getCustomStatusPositionMultiplier());
        // The background mask is made invisible with alpha 0 when it should not be shown for this
        // scenario and camera.
        boolean maskVisibility = ProxyParamsCustomization.isShowBackgroundMask(selectedScenario, cameraFragment.getCamId(), infraredCameraId);
        uiFragment.setBackgroundMaskAlpha(maskVisibility ? ProxyParamsCustomization.getBackgroundMaskAlpha() : 0);
        uiFragment.setBackgroundMaskColor(ProxyParamsCustomization.getBackgroundMaskColor(maskVisibility));
        uiFragment.setCameraFrameCornerRadius(ProxyParamsCustomization.getCameraFrameCornerRadius());
        uiFragment.setCameraFrameLineCap(ProxyParamsCustomization.getCameraFrameLineCap());
        uiFragment.setCameraFrameOffsetWidth(ProxyParamsCustomization.getCameraFrameOffsetWidth());
        uiFragment.setCameraFrameVerticalPositionMultiplier(ProxyParamsCustomization.getCameraFrameVerticalPositionMultiplier());
        uiFragment.setCameraFrameBorderWidth(ProxyParamsCustomization.getCameraFrameBorderWidth(this));
        uiFragment.setCameraFrameShapeType(ProxyParamsCustomization.getCameraFrameShapeType());
        uiFragment.setCameraFrameLineLength(ProxyParamsCustomization.getCameraFrameLineLength(this));
        uiFragment.setCloseBtnImageDrawable(ProxyParamsCustomization.getCloseButtonDrawable(this));
        uiFragment.setCameraSwapBtnImageDrawable(ProxyParamsCustomization.getCameraSwitchButtonDrawable(this));
        if (cameraFragment.isFlashLightOn()) {
            uiFragment.setLightBtnImageDrawable(ProxyParamsCustomization.getTorchImageOnDrawable(this));
        } else {
            uiFragment.setLightBtnImageDrawable(ProxyParamsCustomization.getTorchImageOffDrawable(this));
        }
        uiFragment.setChangeFrameBtnImageDrawable(getFrameButtonImageResource(mCropFrame));
        uiFragment.setCaptureBtnImageDrawable(ProxyParamsCustomization.getCaptureButtonDrawable(this));
        uiFragment.setToolbarHeight((int) ProxyParamsCustomization.getToolbarSize(this));
    }

    /**
     * Marks the UI as not ready until the new fragment calls onUiReady. The fragment is built
     * after the overlay has been laid out, so its measured size and bounds can be passed in.
     * commitAllowingStateLoss lets the swap happen even after the activity state was saved.
     */
    private void replaceUiFragment() {
        isUiReady = false;
        mOverlayUIRoot.post(() -> {
            synchronized (mutex) {
                uiFragment = new RglFragmentUi();
            }
            Bundle args = new Bundle();
            args.putInt("Orientation", mCurrentOrientation);
            args.putInt("Width", mOverlayUIRoot.getMeasuredWidth());
            args.putInt("Height", mOverlayUIRoot.getMeasuredHeight());
            args.putInt("Top", mOverlayUIRoot.getTop());
            args.putInt("Bottom", mOverlayUIRoot.getBottom());
            args.putInt("Left", mOverlayUIRoot.getLeft());
            args.putInt("Right", mOverlayUIRoot.getRight());
            uiFragment.setArguments(args);

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.overlayUi, uiFragment)
                    .commitAllowingStateLoss();
        });
    }

    /**
     * Read just before the liveness torch goes on, for applyCameraState.
     */
    private void saveCameraState() {
        currentIso = cameraFragment.getSensorSensitivity();
        currentExposureTime = cameraFragment.getSensorExposureTime();
        DocumentReader.Instance().LOG.d("saveCameraState iso = " + currentIso + " exposureTime = " + currentExposureTime);
    }

    /**
     * Chooses the light flags for a frame by case: the infrared camera with a UV strip available,
     * the torch on during liveness, or the default. The camera fragment and the current
     * orientation fill in the remaining parameters.
     */
    private ImageInputParam getImageInputParams(int width, int height, int format) {
        int flags;
        boolean isChameleonDevice = CameraUtil.isChameleonDevice();
        boolean isWhitePlusUVStrip = isChameleonDevice || (bleManager != null && bleManager.isConnected());

        if (ProxyFunctionality.isInfraredCamera(cameraFragment.getCamId(), infraredCameraId) && isWhitePlusUVStrip) {
            flags = 24;
        } else if (cameraFragment.isFlashLightOn() && frameProcessor.isCheckingLiveness) {
            flags = 67108870;
        } else {
            flags = 6;
        }

        return ImageInputParamHelper.getParams(cameraFragment, width,
                height,
                format,
                mCurrentOrientation,
                flags);
    }

    /**
     * Camera mode 2 for the scenario's preview size selects Camera2Fragment; any other mode
     * selects CameraFragment.
     */
    private RegCameraFragment getNewCameraFragment() {
        int mode = ProxyFunctionality.getCameraMode(ProxyFunctionality.getPreviewWidth(selectedScenario),
                ProxyFunctionality.getPreviewHeight(selectedScenario));
        return mode != 2 ? new CameraFragment() : new Camera2Fragment();
    }

    /**
     * Restarts the switch timer and reapplies the fragment parameters before switching cameras;
     * onCameraOpened follows.
     */
    private void switchToCamera(int camId) {
        startCameraSwitchTime = System.currentTimeMillis();
        setCameraFragmentParameters();
        cameraFragment.switchCamera(camId);
    }

    /**
     * The UV torch flow applies only when the authenticator is used and the scenario asks for a UV
     * torch.
     */
    @Override
    protected boolean shouldUseBleDevice() {
        return ProxyFunctionality.isUseAuthenticator() && selectedScenario.uvTorch;
    }

    private void startOrientationEventListener() {
        if (orientationEventListener == null) return;
        orientationEventListener.enable();
    }

    private void stopOrientationEventListener() {
        if (orientationEventListener == null) return;
        orientationEventListener.disable();
    }

    /**
     * Metadata is shown only when enabled; each update restarts the one-second hide timer.
     */
    private void updateMetadataTextView(String text) {
        if (!ProxyFunctionality.isDisplayMetaData()) return;
        uiFragment.setMetaDataText(text);
        HANDLER.removeCallbacks(clearMetaDataTextRunnable);
        HANDLER.postDelayed(clearMetaDataTextRunnable, SCREEN_CLEAR_DELAY);
    }

    private void setMessageText(boolean isMain, String message) {
        setMessageText(isMain, message, 0);
    }

    /**
     * Does nothing until the UI is ready, or while the line is pinned by custom text. The line's
     * configured visibility is reapplied. A positive delay schedules the line to clear: the main
     * line goes back to the looking text, and the result line is hidden.
     */
    private void setMessageText(boolean isMain, String message, int delay) {
        if (!isUiReady) {
            return;
        }
        if (isMain) {
            if (isCustomStatus) return;
        } else if (isCustomResultStatus) return;
        if (isMain) {
            uiFragment.setStatusText(message);
        } else {
            uiFragment.setResultStatusText(message);
        }
        int messageVisibility = isMain ? mMainTextStatusVisibility : mMessageTextStatusVisibility;
        uiFragment.setMessageVisibility(isMain, messageVisibility);

        if (delay > 0) {
            if (isMain) {
                HANDLER.removeCallbacks(clearMainTextRunnable);
                HANDLER.postDelayed(clearMainTextRunnable, delay);
            } else {
                HANDLER.removeCallbacks(clearCurrentTextRunnable);
                HANDLER.postDelayed(clearCurrentTextRunnable, delay);
            }
        }
    }

    /**
     * Face metadata is computed only for scenarios with faceExt; otherwise null is stored in the
     * process params.
     */
    private FaceMetaData[] getFaceMetadata(ByteBuffer frame, int width, int height, int format, int rotation) {
        if (!selectedScenario.faceExt) {
            return null;
        }
        if (faceDetector == null) {
            faceDetector = new RegFaceDetector(this.getApplicationContext());
        }
        return faceDetector.getFaceMetadata(frame, width, height, format, rotation, 0);
    }

    /**
     * Sends the on-screen crop rectangle to recognition in camera frame coordinates. Nothing is
     * set for frame "none", or when the camera view or the UI is missing. Outside orientation 0
     * the rectangle's axes are swapped, so (10, 20, 110, 220) becomes (20, 10, 220, 110). It is
     * then converted between the overlay and camera views, with a flag for camera orientation 270,
     * and scaled to the frame size.
     */
    private void updateImageInputParamsWithFramePosition(ImageInputParam inputParams) {
        final RegCameraFragment fragment = cameraFragment;
        final View cameraView = fragment.getView();
        final RglFragmentUi fragmentUi = uiFragment;
        if (mCropFrame.equals("none") || cameraView == null || fragmentUi == null) return;
        //send UI decCropRect to DocReader
        Rect uiDecCrop = null;

        if (mCurrentOrientation == 0) {
            uiDecCrop = new Rect(fragmentUi.getClippedFrameRect());
        } else {
            Rect src = fragmentUi.getClippedFrameRect();
            if (src != null) {
                uiDecCrop = new Rect(src.top, src.left, src.bottom, src.right);
            }
        }

        if (uiDecCrop == null) return;
        int angle = fragment.getCameraOrientation();
        Rect port = Common.convertRect(uiDecCrop, mOverlayUIRoot, mCameraUi, angle == 270);
        ImageInputParamHelper.setFrameSizeBaseOnCameraRect(inputParams, port, fragment.getFrameWidth(), fragment.getFrameHeight(),
                cameraView.getWidth(), cameraView.getHeight());
    }

    /**
     * Passes the recorded file and the capture session id to the client's video completion when
     * one is registered.
     */
    private void videoCallback(File file) {
        IVideoEncoderCompletion completion = null;
        if (DocumentReader.Instance().videoEncoderCompletion != null) {
            completion = DocumentReader.Instance().videoEncoderCompletion.get();
        }
        if (completion != null) {
            completion.onVideoRecorded(DocumentReader.Instance().videoCaptureSessionGuid.toString(), file);
        }
    }

    /**
     * Turns off the BLE lights and, on Chameleon devices, the IR and UV LEDs before the parent's
     * cleanup runs.
     */
    @Override
    protected void completeUsingBleDevice() {
        if (bleManager != null) {
            bleManager.requestTurnOffAll();
        }
        if(CameraUtil.isChameleonDevice()){
            LedUtil.stopIrFlashing();
            LedUtil.stopUvFlashing();
        }
        super.completeUsingBleDevice();
    }

    @Override
    public void performRequestFromCore(RequestResponseData requestData, final boolean success, String error) {
    }

}
