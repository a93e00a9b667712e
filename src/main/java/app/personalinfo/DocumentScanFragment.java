/*
 * Runs the identity-document capture step of registration. initSdk loads a license from assets and
 * initializes the document reader SDK once. configureScanner then sets up the scanner, opens it
 * and arms a 60-second timeout. Finished scans go to ApiClient.scanDocument. If the backend
 * reports a chip, startRfidRead reads it over NFC and the results are resubmitted; otherwise the
 * profile's front and back images are shown for the user to accept or rescan. Accepting leads to
 * proceedWithUser, which either registers directly through registerUser or opens
 * PersonalInfoFormFragment. Outcomes are reported to the backend through saveScanResult, and the
 * shared timer and the scanning, rfidReading and resultShown flags decide what timeouts and
 * onResume must stop or finish.
 */
package app.personalinfo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnevel.app.MyApplication;
import com.jalnevel.app.R;
import com.ralnevio.documentreader.api.DocumentReader;
import com.ralnevio.documentreader.api.completions.rfid.IRfidReaderCompletion;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.api.params.AuthenticityParams;
import com.ralnevio.documentreader.api.params.DocReaderConfig;
import com.ralnevio.documentreader.api.params.LivenessParams;
import com.ralnevio.documentreader.api.params.ProcessParam;
import com.ralnevio.documentreader.api.results.DocumentReaderResults;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import app.format.CryptoUtils;
import app.format.ErrorLogger;
import app.format.InputValidator;
import app.format.QuickbloxConfig;
import app.format.VideoRecordingCallback;
import app.locale.ApiClient;
import app.locale.AppSettings;
import app.locale.CountryCatalog;
import app.locale.LoadingDialogHolder;
import app.locale.OtpGenerator;
import app.model.ApiResponse;
import app.model.CountryState;
import app.model.Profile;
import app.screens.BaseFragment;

/**
 * Scan state lives in fields rather than being passed along, because the SDK and ApiClient
 * callbacks arrive asynchronously and must pick up where the previous step left off.
 */
public class DocumentScanFragment extends BaseFragment {
    /**
     * Recreated by every initSdk call, so each scan attempt records its own processing video. Its
     * first video data goes either to registration or to the personal-info form.
     */
    private VideoRecordingCallback videoEncoder;
    /**
     * onResume finishes the activity whenever this is true. It is set while the result view or the
     * next-page prompt is showing, and cleared before the scanner is reopened or the result is
     * accepted.
     */
    private boolean resultShown;
    /**
     * Passed on to PersonalInfoFormFragment as the user language, and used by registerUser as the
     * key for encrypting the stored account values.
     */
    private String locale;
    /**
     * Request parameters supplied by the caller. They are forwarded to registration and the form,
     * and registerUser reads the "AH", "PH" and "AG" entries from them.
     */
    private HashMap formData;
    /**
     * Epoch milliseconds taken when the scanner session starts. Every scan-result report carries
     * it, and the form receives it as its OTP counter.
     */
    private long startTime;
    private RelativeLayout scanLayout;
    private RelativeLayout resultLayout;
    private TextView statusText;
    /**
     * Together with rfidReading, this tells onResume which SDK component to stop if the app was
     * sent to the background during capture.
     */
    private boolean scanning;
    private boolean rfidReading;
    /**
     * Uncropped front and back document images from the scan response, sent with registration or
     * handed to the form. The back field stays null for documents without a back side.
     */
    private byte[] frontImageData;
    private byte[] backImageData;
    /**
     * Front and back images taken from the parsed profile and shown by showScannedImages. initSdk
     * resets the back fields so a two-sided earlier scan cannot leave a back image behind for a
     * one-sided rescan.
     */
    private byte[] portraitData;
    private byte[] backPortraitData;
    /**
     * scannedUser is the profile the scanok button submits. rfidUser holds the first-pass profile
     * once a chip read succeeds, so a failed second backend pass can still proceed with it.
     */
    private Profile scannedUser;
    private Profile rfidUser;
    /**
     * The three report fields are read by saveScanResult when it sends a report, and reset once
     * the send completes. Callers therefore set them immediately before each saveScanResult call.
     */
    private Profile.DocumentScanResult scanResult;
    private Profile.RegisterCheckResult registerCheckResult;
    private String registerCheckStatus;
    /**
     * One field shared by the scanner timeout and the NFC timeout. startRfidRead replaces it, so
     * the SDK callbacks and onDestroy cancel only the most recently armed timer.
     */
    private Timer timer;
    private ImageView frontImageView;
    private ImageView backImageView;
    private TextView placeholderText;

    /**
     * Must be set before registration or the form step runs, since both read it without checks.
     */
    public void setFormData(HashMap formData) {
        this.formData = formData;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    @Override
    public void onBackPressed() {
        // Back leaves the whole capture flow by finishing the host activity instead of returning
        // to an earlier screen.
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The screen code is set before the base class's onCreate runs. The back override flag is
        // set after it.
        setCurrentScreenCode("7_RegScan1");
        super.onCreate(savedInstanceState);
        backPressedOverridden = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scan_documents, container, false);
        setActionBarTitle(getString(R.string.scan_page_title));

        statusText = (TextView) view.findViewById(R.id.statusText);
        statusText.setVisibility(View.INVISIBLE);
        scanLayout = (RelativeLayout) view.findViewById(R.id.scanLayout);
        Button nextPage = (Button) view.findViewById(R.id.nextPage);

        resultLayout = (RelativeLayout) view.findViewById(R.id.resultLayout);
        frontImageView = (ImageView) view.findViewById(R.id.frontImageView);
        backImageView = (ImageView) view.findViewById(R.id.backImageView);
        placeholderText = (TextView) view.findViewById(R.id.placeholderText);
        Button scanagain = (Button) view.findViewById(R.id.scanagain);
        Button scanok = (Button) view.findViewById(R.id.scanok);
        ImageView illustrationView = (ImageView) view.findViewById(R.id.illustration);
        // The illustration in the layout must be an AnimationDrawable for this cast to succeed.
        // The animation starts as soon as the view is built.
        AnimationDrawable frameAnimation = (AnimationDrawable) illustrationView.getDrawable();
        frameAnimation.start();

        // Shown by onScanCompleted when the SDK reports more pages. startNewPage keeps the current
        // session open, so the second side is added to the same results instead of starting over.
        nextPage.setOnClickListener(view1 -> {
            scanning = true;
            resultShown = false;
            scanLayout.setVisibility(View.GONE);
            DocumentReader.Instance().startNewPage();
            startScanner();
        });

        // Clears the previous attempt's profile and images and reruns initSdk. Because the SDK is
        // already ready by then, initSdk goes straight to configureScanner, which starts a fresh
        // session.
        scanagain.setOnClickListener(view1 -> {
            scanLayout.setVisibility(View.INVISIBLE);
            statusText.setVisibility(View.INVISIBLE);
            resultLayout.setVisibility(View.INVISIBLE);
            scannedUser = null;
            frontImageData = null;
            backImageData = null;
            portraitData = null;
            backPortraitData = null;
            resultShown = false;
            initSdk();
        });

        // The loading dialog shown here is hidden on every branch of proceedWithUser, either
        // directly or in the registerUser response callback.
        scanok.setOnClickListener(view12 -> {
            scanLayout.setVisibility(View.INVISIBLE);
            statusText.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.INVISIBLE);
            resultShown = false;
            LoadingDialogHolder.getInstance().show();
            proceedWithUser(scannedUser);
        });

        initSdk();
        return view;
    }

    /**
     * Turns multipage processing off while manual multipage mode (set below) stays on, requires at
     * least 200 DPI and a perspective angle of 10, and enables every liveness check listed. It
     * then styles the camera UI, attaches video recording, starts a new session and the scanner,
     * and finally arms the 60-second timeout.
     */
    private void configureScanner() {
        DocumentReader.Instance().processParams().multipageProcessing = false;
        DocumentReader.Instance().processParams().disableFocusingCheck = false;
        DocumentReader.Instance().processParams().minDPI = 200;
        DocumentReader.Instance().processParams().perspectiveAngle = 10;
        LivenessParams livenessParams = LivenessParams.defaultParams();
        livenessParams.checkHolo = true;
        livenessParams.checkED = true;
        livenessParams.checkOVI = true;
        livenessParams.checkMLI = true;
        livenessParams.checkBlackAndWhiteCopy = true;
        livenessParams.checkDynaprint = true;
        AuthenticityParams authenticityParams = AuthenticityParams.defaultParams();
        authenticityParams.livenessParams = livenessParams;
        authenticityParams.useLivenessCheck = true;
        ProcessParam processParam = DocumentReader.Instance().processParams();
        processParam.authenticityParams = authenticityParams;
        processParam.returnUncroppedImage = true;
        // With the SDK's skip-next-page button hidden and manual multipage mode on, moving to the
        // next page is done only through this fragment's nextPage button.
        DocumentReader.Instance().functionality().edit().setShowSkipNextPageButton(false).apply();
        DocumentReader.Instance().functionality().edit().setShowCaptureButton(true).apply();
        DocumentReader.Instance().functionality().edit().setShowCaptureButtonDelayFromDetect(1L).apply();
        DocumentReader.Instance().functionality().edit().setOrientation(Configuration.ORIENTATION_PORTRAIT).apply();
        DocumentReader.Instance().functionality().edit().setVideoCaptureMotionControl(true).apply();
        DocumentReader.Instance().functionality().edit().setSkipFocusingFrames(true).apply();
        DocumentReader.Instance().functionality().edit().setManualMultipageMode(true).apply();
        DocumentReader.Instance().functionality().edit().setShowTorchButton(false).apply();
        DocumentReader.Instance().functionality().edit().setShowChangeFrameButton(true).apply();
        final Typeface typeface = Typeface.defaultFromStyle(Typeface.BOLD);
        DocumentReader.Instance().customization().edit().setCameraFrameDefaultColor("#001E3C").apply();
        DocumentReader.Instance().customization().edit().setCameraFrameActiveColor("#001E3C").apply();
        DocumentReader.Instance().customization().edit().setStatusTextFont(typeface).apply();
        DocumentReader.Instance().customization().edit().setStatusTextSize(22).apply();
        DocumentReader.Instance().customization().edit().setResultStatusTextFont(typeface).apply();
        DocumentReader.Instance().customization().edit().setResultStatusTextSize(22).apply();
        DocumentReader.Instance().customization().edit().setResultStatusTextColor("#FFFFFF").apply();
        DocumentReader.Instance().customization().edit().setResultStatusPositionMultiplier(0.4f).apply();
        DocumentReader.Instance().customization().edit().setResultStatusBackgroundColor("#B40000").apply();
        DocumentReader.Instance().customization().edit().setShowHelpAnimation(true).apply();
        DocumentReader.Instance().customization().edit().setShowBackgroundMask(true).apply();
        DocumentReader.Instance().customization().edit().setBackgroundMaskAlpha(0.7f).apply();
        // The encoder created by initSdk receives the processing video. Registration and the form
        // later read its first video data.
        DocumentReader.Instance().setVideoEncoderCompletion(videoEncoder);
        DocumentReader.Instance().functionality().edit().setDoRecordProcessingVideo(true).apply();

        // scanning is set before the scanner opens, so an onResume that arrives mid-scan knows to
        // stop the scanner.
        scanning = true;
        // startTime is taken right after the new session starts, so every scan-result report of
        // this attempt carries the same value.
        DocumentReader.Instance().startNewSession();
        startTime = new Date().getTime();
        startScanner();


        // SDK Timeout
        final Handler handler = new Handler();
        // If the fragment is still attached 60000 ms after this point, the task stops the scanner
        // and finishes the activity 200 ms later. The task runs on the Timer's own thread, so the
        // finish goes through the Handler created above on configureScanner's thread.
        // startScanner's callback cancels the timer when the session ends.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    scanning = false;
                    DocumentReader.Instance().stopScanner(getActivity());
                    handler.postDelayed(() -> {
                        getActivity().finish();
                    }, 200);
                }
            }
        }, 60000);
    }

    /**
     * Every retry path leads back here. A fresh encoder is created and the back-side images are
     * cleared first. If the SDK is not yet ready, its initialization runs asynchronously with a
     * loading dialog and calls configureScanner only on success; if it is already ready,
     * configureScanner is called at once.
     */
    private void initSdk() {
        videoEncoder = new VideoRecordingCallback();
        backImageData = null;
        backPortraitData = null;
        if (!DocumentReader.Instance().isReady()) {
            try {
                LoadingDialogHolder.getInstance().show();
                // Neither SDK component is active while initialization is running, so onResume
                // should not try to stop either of them.
                scanning = false;
                rfidReading = false;

                InputStream inputStream = getActivity().getAssets().open("regula.license");

                int size = inputStream.available();
                byte[] licenseData = new byte[size];
                inputStream.read(licenseData);
                ErrorLogger.logInfo("Regula SDK - Initialize SDK success");
                // The callback hides the loading dialog in both outcomes. On failure it shows the
                // error dialog, whose try-again button calls initSdk again.
                DocumentReader.Instance().initializeReader(getActivity(), new DocReaderConfig(licenseData), (success, error) -> {
                    LoadingDialogHolder.getInstance().hide();
                    if (success) {
                        ErrorLogger.logInfo("Regula SDK - Initialize SDK start");
                        configureScanner();
                    } else {
                        ErrorLogger.logInfo(String.format("Regula SDK - Initialize SDK error - %s", error.getMessage()));
                        showErrorDialog(R.string.general_purpose_error);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            configureScanner();
        }
    }

    /**
     * Skips the chip read when NFC is unavailable or results.chipPage is 0, and instead shows the
     * first-pass images with that profile. Otherwise it uses the MRZ from the backend response as
     * the chip access data, arms its own 60-second timeout and starts the reader. Every ending
     * except a successful read falls back to the same first-pass profile.
     */
    private void startRfidRead(DocumentReaderResults results, String mrz, Profile profile) {
        if (!DocumentReader.Instance().isRFIDAvailableForUse() || results.chipPage == 0) {
            LoadingDialogHolder.getInstance().hide();
            scannedUser = profile;
            showScannedImages();
            return;
        }

        LoadingDialogHolder.getInstance().hide();

        // The MRZ comes from the backend's "MRZString" entry. Without it the chip cannot be
        // opened, so the error dialog is shown instead of starting the reader.
        if (mrz == null || mrz.isEmpty()) {
            showErrorDialog(R.string.general_purpose_error);
            return;
        }

        DocumentReader.Instance().rfidScenario().setMrz(mrz);
        DocumentReader.Instance().rfidScenario().setPacePasswordType(1);
        rfidReading = true;

        // NFC reading timeout
        final Handler handler = new Handler();
        // This replaces the scanner's timer, which has already been cancelled because the scan
        // completed. On timeout it stops the reader and, 100 ms later, falls back to showing the
        // first-pass images.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    rfidReading = false;
                    DocumentReader.Instance().stopRFIDReader(getActivity());
                    handler.postDelayed(() -> {
                        scannedUser = profile;
                        showScannedImages();
                    }, 100);
                }
            }
        }, 60000);

        DocumentReader.Instance().startRFIDReader(getActivity(), new IRfidReaderCompletion() {
            @Override
            public void onCompleted(int action,
                                    DocumentReaderResults results,
                                    DocumentReaderException error) {
                // Each terminal action cancels the NFC timer first, so the timeout task cannot
                // also fire its own fallback after the outcome has been handled. Action 1 leaves
                // the timer running.
                switch (action) {
                    case 3: // cancelled
                        timer.cancel();
                        timer.purge();
                        ErrorLogger.logInfo("Regula NFC SDK - Cancelled by user");
                        rfidReading = false;
                        DocumentReader.Instance().stopRFIDReader(getActivity());
                        new Handler().postDelayed(() -> {
                            onCancelledProfile(profile);
                        }, 100);
                        break;
                    case 4: // error
                        timer.cancel();
                        timer.purge();
                        ErrorLogger.logInfo(String.format("Regula NFC SDK - Error string: %s", error.getMessage()));
                        rfidReading = false;
                        DocumentReader.Instance().stopRFIDReader(getActivity());
                        new Handler().postDelayed(() -> {
                            onErrorProfile(profile);
                        }, 100);
                        break;
                    case 0: // completed
                        timer.cancel();
                        timer.purge();
                        rfidReading = false;
                        DocumentReader.Instance().stopRFIDReader(getActivity());
                        // A read counts as successful only with results and no error. The
                        // chip-enriched results are then sent back through processScanResults with
                        // afterRfid set, which prevents a second chip read and makes backend
                        // failures continue with rfidUser.
                        if (results != null && error == null) {
                            ErrorLogger.logInfo("Regula NFC SDK - Completed");
                            rfidUser = profile;
                            new Handler().postDelayed(() -> {
                                onCompletedResults(results);
                            }, 100);
                        } else {
                            if (error != null) {
                                ErrorLogger.logInfo(String.format("Regula NFC SDK - Completed, but with error or missing result. Error: %s", error.getMessage()));
                            }
                            new Handler().postDelayed(() -> {
                                onCompletedWithError(profile);
                            }, 100);
                        }
                        break;
                    case 1: // still processing
                        ErrorLogger.logInfo("Regula NFC SDK - NFC Scanning is not finished");
                        break;
                    default:
                        ErrorLogger.logInfo("Regula NFC SDK - NFC Scanning is on DEFAULT");
                }
            }

            // Cancelled, errored and incomplete chip reads all continue with the profile from the
            // camera scan, so a failed chip read never blocks the user.
            private void onCancelledProfile(Profile profile) {
                scannedUser = profile;
                showScannedImages();
            }

            // The results passed in here are the ones returned by the chip read, not the original
            // camera results.
            private void onCompletedResults(DocumentReaderResults results) {
                processScanResults(results, true);
            }

            private void onCompletedWithError(Profile profile) {
                scannedUser = profile;
                showScannedImages();
            }

            private void onErrorProfile(Profile profile) {
                scannedUser = profile;
                showScannedImages();
            }
        });
    }

    /**
     * Opens the scanner with QuickbloxConfig.scanConfig. The 60-second timer is cancelled
     * synchronously as soon as a terminal action arrives, while the handling of that action is
     * deferred by 200 ms.
     */
    private void startScanner() {
        DocumentReader.Instance().showScanner(getActivity(), QuickbloxConfig.scanConfig, (action, results, error) -> {
            // cancelled, completed, error or timeout end the scanning session
            if (action == 3 ||
                    action == 0 ||
                    action == 4 ||
                    action == 6) {
                // Cancelling a Timer that was already cancelled has no effect, so this also runs
                // when the next-page scan completes after the first page already stopped the
                // timer.
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                }
            }
            new Handler().postDelayed(() -> {
                switch (action) {
                    case 3: // cancelled
                        scanning = false;
                        ErrorLogger.logInfo("Regula SDK - Cancelled by user");
                        DocumentReader.Instance().stopScanner(getActivity());
                        getActivity().finish();
                        break;
                    case 4: // error
                        // The scan error is reported with whatever profile scannedUser holds at
                        // this point, then the scanner is stopped and the retry dialog is shown.
                        scanResult = Profile.DocumentScanResult.DOCUMENT_SCAN_RESULT_SCAN_ERROR;
                        saveScanResult(scannedUser, false);
                        scanning = false;
                        ErrorLogger.logInfo(String.format("Regula SDK - Error string: %s", error.getMessage()));
                        DocumentReader.Instance().stopScanner(getActivity());
                        showErrorDialog(R.string.general_purpose_error);
                        break;
                    case 0: // completed
                        // Completion gets a further 100 ms delay before onScanCompleted runs, so
                        // it starts about 300 ms after the callback.
                        new Handler().postDelayed(() -> {
                            onScanCompleted(results, error);
                        }, 100);
                        break;
                    case 1: // still processing
                        ErrorLogger.logInfo("Regula SDK - Scanning is not finished");
                        break;
                    case 6: // timeout
                        // Unlike the error case, a timeout shows the retry dialog without
                        // reporting a scan result.
                        scanning = false;
                        ErrorLogger.logInfo("Regula SDK - Scanning timeout");
                        DocumentReader.Instance().stopScanner(getActivity());
                        showErrorDialog(R.string.general_purpose_error);
                        break;
                    default:
                        scanResult = Profile.DocumentScanResult.DOCUMENT_SCAN_RESULT_SCAN_ERROR;
                        saveScanResult(scannedUser, false);
                        ErrorLogger.logInfo("Regula SDK - Scanning is on DEFAULT");
                        showErrorDialog(R.string.general_purpose_error);
                        break;
                }
            }, 200);

        });
    }

    /**
     * When more pages are pending, the scanner session is left open and the nextPage prompt is
     * shown. Otherwise the scanner is stopped and the results either go to processScanResults or
     * are reported as a scan error.
     */
    private void onScanCompleted(DocumentReaderResults results, DocumentReaderException error) {
        scanning = false;

        if (results.morePagesAvailable != 0) {
            ErrorLogger.logInfo("Regula SDK - Completed - There is another page");
            resultShown = true;
            scanLayout.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.INVISIBLE);
        } else {
            DocumentReader.Instance().stopScanner(getActivity());
            if (error == null) {
                ErrorLogger.logInfo("Regula SDK - Completed");
                processScanResults(results, false);
            } else {
                scanResult = Profile.DocumentScanResult.DOCUMENT_SCAN_RESULT_SCAN_ERROR;
                saveScanResult(scannedUser, false);
                if (error != null) {
                    ErrorLogger.logInfo(String.format("Regula SDK - Completed, but with error or missing result. Error: %s", error.getMessage()));
                }
                showErrorDialog(R.string.general_purpose_error);
            }
        }
    }

    /**
     * Sends the SDK results to ApiClient.scanDocument and branches on the response code. Code 200
     * stores the parsed profile and images, then either starts a chip read or shows the result
     * view. Each failure code records a matching scan-result category and reports it. On the first
     * pass a failure shows its own dialog; after a chip read it proceeds with rfidUser instead.
     * For example, a first pass returns 200 with hasChip true and the chip read succeeds; if the
     * second pass then returns 476, proceedWithUser(rfidUser) runs and no dialog appears.
     */
    private void processScanResults(DocumentReaderResults results, boolean afterRfid) {
        statusText.setVisibility(View.VISIBLE);
        LoadingDialogHolder.getInstance().show();
        ApiClient.getInstance(getActivity()).scanDocument(results, response -> {
            if (response.getCode() == ApiResponse.ResponseCode.CODE200) {
                Profile profile = (Profile) response.getData().get("user");
                String mrz = (String) response.getData().get("MRZString");
                boolean hasChip = (boolean) response.getData().get("hasChip");
                // portraitData is set here before any route that can reach showScannedImages,
                // including every fallback after an NFC read.
                portraitData = profile.getFrontImage();
                frontImageData = (byte[]) response.getData().get("userIDFrontUncroppedImageData");
                // The back-image key is present only for two-sided documents. Without it the back
                // fields stay null, and showScannedImages shows the logo and placeholder text
                // instead.
                if (response.getData().containsKey("userIDBackUncroppedImageData")) {
                    backPortraitData = profile.getBackImage();
                    backImageData = (byte[]) response.getData().get("userIDBackUncroppedImageData");
                }

                // afterRfid prevents a second chip read when the chip results come back with
                // hasChip still set.
                if (hasChip && !afterRfid) {
                    startRfidRead(results, mrz, profile);
                } else {
                    scannedUser = profile;
                    LoadingDialogHolder.getInstance().hide();
                    showScannedImages();
                }
            } else if (response.getCode() == ApiResponse.ResponseCode.CODE449) {
                scanResult = Profile.DocumentScanResult.DOCUMENT_SCAN_RESULT_SCAN_ERROR;
                saveScanResult(scannedUser, false);

                if (afterRfid) {
                    proceedWithUser(rfidUser);
                } else {
                    LoadingDialogHolder.getInstance().hide();
                    showErrorDialog(R.string.mandatory_parameters_missing);
                }
            } else if (response.getCode() == ApiResponse.ResponseCode.CODE476) {
                scanResult = Profile.DocumentScanResult.DOCUMENT_SCAN_RESULT_NOT_SUPPORTED_COUNTRY;
                saveScanResult(scannedUser, false);

                if (afterRfid) {
                    proceedWithUser(rfidUser);
                } else {
                    LoadingDialogHolder.getInstance().hide();
                    showErrorDialog(R.string.not_supported_country);
                }
            } else if (response.getCode() == ApiResponse.ResponseCode.CODE478) {
                scanResult = Profile.DocumentScanResult.DOCUMENT_SCAN_RESULT_NO_SCREEN_SCANNING;
                saveScanResult(scannedUser, false);

                if (afterRfid) {
                    proceedWithUser(rfidUser);
                } else {
                    LoadingDialogHolder.getInstance().hide();
                    // Screen-scan rejection gets a non-cancelable dialog: the negative button
                    // finishes the activity and the positive button restarts through initSdk.
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
                    alertBuilder.setTitle(R.string.announcement);
                    alertBuilder.setMessage(R.string.no_screen_scanning_error);
                    alertBuilder.setNegativeButton(R.string.btn_no, (dialog, which) -> {
                        onErrorFinish(dialog, which);
                    });
                    alertBuilder.setPositiveButton(R.string.runtime_permissions_txt, (dialog, which) -> {
                        onRetryInitClick(dialog, which);
                    });
                    alertBuilder.setCancelable(false);
                    alertBuilder.show();
                }
            } else if (response.getCode() == ApiResponse.ResponseCode.CODE488) {
                scanResult = Profile.DocumentScanResult.DOCUMENT_SCAN_RESULT_NOT_SUPPORTED_DOCUMENT;
                saveScanResult(scannedUser, false);

                if (afterRfid) {
                    proceedWithUser(rfidUser);
                } else {
                    LoadingDialogHolder.getInstance().hide();
                    showErrorDialog(R.string.not_supported_id_document);
                }
            } else {
                scanResult = Profile.DocumentScanResult.DOCUMENT_SCAN_RESULT_SCAN_ERROR;
                saveScanResult(scannedUser, false);

                if (afterRfid) {
                    proceedWithUser(rfidUser);
                } else {
                    LoadingDialogHolder.getInstance().hide();
                    // Unrecognized codes offer the same choice as the screen-scan case, with a
                    // cancel label on the negative button.
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
                    alertBuilder.setTitle(R.string.announcement);
                    alertBuilder.setMessage(R.string.try_again);
                    alertBuilder.setNegativeButton(R.string.cancel, (dialog, which) -> {
                        onFinishDialogClick(dialog, which);
                    });
                    alertBuilder.setPositiveButton(R.string.runtime_permissions_txt, (dialog, which) -> {
                        onRetryInitConfirm(dialog, which);
                    });
                    alertBuilder.setCancelable(false);
                    alertBuilder.show();
                }
            }
        });
    }

    /**
     * Switches the screen to the result view and decodes the front image without a null check, so
     * portraitData must already be set. When there is no back image, the logo and the placeholder
     * text take its place.
     */
    private void showScannedImages() {
        resultShown = true;

        scanLayout.setVisibility(View.INVISIBLE);
        statusText.setVisibility(View.INVISIBLE);
        resultLayout.setVisibility(View.VISIBLE);
        frontImageView.setImageBitmap(BitmapFactory.decodeByteArray(portraitData, 0, portraitData.length));

        if (backPortraitData != null) {
            backImageView.setImageBitmap(BitmapFactory.decodeByteArray(backPortraitData, 0, backPortraitData.length));
            placeholderText.setVisibility(View.INVISIBLE);
        } else {
            backImageView.setImageResource(R.drawable.jalnevel_logo);
            placeholderText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a separate Profile from the scanned one, swaps in the catalog entry for the scanned
     * country code, and copies the images, document id and photo bytes. validateUserData then
     * blanks invalid fields on this copy. Countries accepted by
     * CountryCatalog.isBulgariaOrNorthMacedonia register directly, but only when the data is
     * complete. All other countries go to the form, which receives the copy with any invalid
     * fields already blanked.
     */
    private void proceedWithUser(Profile profile) {
        Profile formUser = new Profile();
        formUser.copyFrom(profile);
        formUser.setScanResult(CountryCatalog.getInstance().findCountryByCode(formUser.getScanResult().getCountry()));
        formUser.setPortraitImage(profile.getPortraitImage());
        formUser.setFrontImage(profile.getFrontImage());
        formUser.setBackImage(profile.getBackImage());
        formUser.setSignedImage(profile.getSignedImage());
        formUser.setDocumentId(profile.getDocumentId());
        formUser.setPhotoBytes(profile.getPhotoBytes());

        // Validation runs for every country, even though its boolean result is only checked for
        // the direct-registration countries.
        boolean dataComplete = validateUserData(formUser);
        if (CountryCatalog.isBulgariaOrNorthMacedonia(formUser.getScanResult().getCountry().getAlpha3())) {
            if (!dataComplete) {
                LoadingDialogHolder.getInstance().hide();
                showErrorDialog(R.string.mandatory_parameters_missing);
            } else {
                registerUser(formUser);
            }
        } else {
            LoadingDialogHolder.getInstance().hide();
            PersonalInfoFormFragment detail = new PersonalInfoFormFragment();
            detail.setUserLanguage(locale);
            detail.setRequestParams(formData);
            detail.setFormUser(formUser);
            detail.setUserIDFrontUncroppedImageData(frontImageData);
            detail.setUserIDBackUncroppedImageData(backImageData);
            detail.setFirstChecksumDocumentVideoBytes(videoEncoder.getFirstVideoData());
            // The form receives the uncropped images, the first recorded video and startTime as
            // its OTP counter, so it can complete registration itself.
            detail.setOtpCounter(startTime);
            addFragment(detail, true);
        }
    }

    /**
     * Creates a session id, resets the OTP generator and the persisted "counterOTP" value to 0,
     * and then calls register. The response is handled by code: 200 stores the account and opens
     * the result screen. Codes 433, 456 and 479 report a category and show a dialog that finishes
     * the activity. 449 records the register-check details. 469 falls back to the form, and any
     * other code offers a retry.
     */
    private void registerUser(Profile profile) {
        String sessionId = CryptoUtils.generateSessionId();

        OtpGenerator.getInstance().setCredentials(sessionId, 0L);
        SharedPreferences prefs = getActivity().getSharedPreferences("jalnevel", Context.MODE_PRIVATE);

        // commit writes synchronously, so the zeroed counter is already stored before the
        // registration request is sent.
        prefs.edit().putLong("counterOTP", 0L).commit();

        ApiClient.getInstance(getActivity()).register(profile, frontImageData, backImageData, videoEncoder.getFirstVideoData(), sessionId, formData, false, response -> {
            LoadingDialogHolder.getInstance().hide();
            if (response.getCode() == ApiResponse.ResponseCode.CODE200) {
                // The app-wide Profile instance is filled from the server's user and then overlaid
                // with values that exist only locally: the session id as personal number, the
                // hashes from formData and the scanned document fields.
                Profile newProfile = (Profile) response.getData().get("user");
                Profile.getInstance().copyFrom(newProfile);
                Profile.getInstance().setUserId(newProfile.getUserId());
                Profile.getInstance().setAuthToken(newProfile.getAuthToken());
                Profile.getInstance().setPersonalNumber(sessionId);
                Profile.getInstance().setAuthHash((String) formData.get("AH"));
                Profile.getInstance().setPinHash((String) formData.get("PH"));
                Profile.getInstance().setScanResult(profile.getScanResult());
                Profile.getInstance().setIssuedBy(profile.getIssuedBy());
                Profile.getInstance().setCitizenship(profile.getCitizenship());
                // The "photo" entry is base64 text. Its bytes are decoded into the raw portrait
                // image.
                byte[] decodedPhoto = ((String) response.getData().get("photo")).getBytes();
                Profile.getInstance().setPortraitImage(Base64.decode(decodedPhoto, Base64.DEFAULT));
                Profile.getInstance().setVerified(true);
                Profile.getInstance().setLocked(false);
                // Replaces the scan result copied above with the catalog entry looked up again
                // from the profile's country code.
                CountryState godCountry = CountryCatalog.getInstance().findCountryByCode(profile.getScanResult().getCountry());
                Profile.getInstance().setScanResult(godCountry);
                // A new random hex key is stored as the IV for this account before the account
                // values are saved.
                AppSettings.getInstance().setIv(CryptoUtils.randomHexKey());

                // email holds the Latin last name and the Latin first name joined by one space, in
                // that order.
                String email = String.format("%s %s", Profile.getInstance().getLatinLastName(), Profile.getInstance().getLatinFirstName());
                // The auth token and the personal number are stored encrypted with the PIN, which
                // PhotoFragment hands in as the locale; the PIN login decrypts them with it.
                String encryptedAuthToken = CryptoUtils.encryptAesCtrHex(Profile.getInstance().getAuthToken(), locale);
                String encryptedPersonalNumber = CryptoUtils.encryptAesCtrHex(Profile.getInstance().getPersonalNumber(), locale);
                AppSettings.getInstance().saveAccount(Profile.getInstance().getUserId(), email, (String) formData.get("AG"), encryptedAuthToken, encryptedPersonalNumber);
                AppSettings.getInstance().setDocumentScanCount(0);

                // The "env" map from the response fills static connection fields on
                // QuickbloxConfig, which code outside this class can read later.
                HashMap environment = (HashMap) response.getData().get("env");
                QuickbloxConfig.appId = (String) environment.get("qbAppId");
                QuickbloxConfig.authKey = (String) environment.get("qbAuthKey");
                QuickbloxConfig.authSecret = (String) environment.get("qbAuthSecret");
                QuickbloxConfig.accountKey = (String) environment.get("qbAccountKey");
                QuickbloxConfig.apiEndpoint = (String) environment.get("qbApiEndpoint");
                QuickbloxConfig.chatEndpoint = (String) environment.get("qbChatEndpoint");

                profile.setPhone(newProfile.getPhone());
                scanResult = Profile.DocumentScanResult.DOCUMENT_SCAN_RESULT_SUCCESSFUL;
                registerCheckResult = Profile.RegisterCheckResult.REGISTER_CHECK_RESULT_SUCCESSFUL;
                // Success marks both the scan and the register check as successful. The report's
                // qrCode flag comes from the same country check that proceedWithUser used.
                saveScanResult(profile, CountryCatalog.isBulgariaOrNorthMacedonia(Profile.getInstance().getScanResult().getCountry().getAlpha3()));
                openNextStep();
            } else if (response.getCode() == ApiResponse.ResponseCode.CODE433) {
                scanResult = Profile.DocumentScanResult.DOCUMENT_SCAN_RESULT_PROFILE_EXISTS;
                saveScanResult(profile, false);
                showErrorAlertDialog(getResources().getString(R.string.user_already_exists), (dialog, which) -> {
                    onProfileExistsOk(dialog, which);
                }, null);
            } else if (response.getCode() == ApiResponse.ResponseCode.CODE449) {
                // A blocked document still counts as a successful scan. The server's
                // register-check code and status are attached to the report instead.
                registerCheckResult = Profile.RegisterCheckResult.fromCode((Integer) response.getData().get("registerCheckResult"));
                registerCheckStatus = (String) response.getData().get("registerCheckResultStatus");
                scanResult = Profile.DocumentScanResult.DOCUMENT_SCAN_RESULT_SUCCESSFUL;
                saveScanResult(profile, false);
                showErrorDialog(R.string.blocked_document);
            } else if (response.getCode() == ApiResponse.ResponseCode.CODE456) {
                scanResult = Profile.DocumentScanResult.DOCUMENT_SCAN_RESULT_MISSING_PROFILE_PICTURE;
                saveScanResult(profile, false);
                showErrorAlertDialog(getResources().getString(R.string.missing_profile_photo), (dialog, which) -> {
                    onMissingPhotoOk(dialog, which);
                }, null);
            } else if (response.getCode() == ApiResponse.ResponseCode.CODE469) {
                // With code 469 the flow continues in the form using the scanned profile. The
                // loading dialog was already hidden at the top of the callback.
                PersonalInfoFormFragment detail = new PersonalInfoFormFragment();
                detail.setUserLanguage(locale);
                detail.setRequestParams(formData);
                detail.setFormUser(profile);
                detail.setUserIDFrontUncroppedImageData(frontImageData);
                detail.setUserIDBackUncroppedImageData(backImageData);
                detail.setFirstChecksumDocumentVideoBytes(videoEncoder.getFirstVideoData());
                detail.setOtpCounter(startTime);
                addFragment(detail, true);
            } else if (response.getCode() == ApiResponse.ResponseCode.CODE479) {
                scanResult = Profile.DocumentScanResult.DOCUMENT_SCAN_RESULT_NOT_SUPPORTED_AGE;
                saveScanResult(profile, false);
                showErrorAlertDialog(getResources().getString(R.string.age_not_supported), (dialog, which) -> {
                    onAgeNotSupportedOk(dialog, which);
                }, null);
            } else {
                scanResult = Profile.DocumentScanResult.DOCUMENT_SCAN_RESULT_SCAN_ERROR;
                saveScanResult(profile, false);

                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
                alertBuilder.setTitle(R.string.announcement);
                alertBuilder.setMessage(R.string.try_again);
                alertBuilder.setNegativeButton(R.string.cancel, (dialog, which) -> {
                    onScanErrorCancel(dialog, which);
                });
                alertBuilder.setPositiveButton(R.string.runtime_permissions_txt, (dialog, which) -> {
                    onScanErrorRetry(dialog, which);
                });
                alertBuilder.setCancelable(false);
                alertBuilder.show();
            }
        });
    }

    /**
     * Runs when a scan-result report completes. It resets the report fields so the next report
     * starts with null categories and an empty status.
     */
    private void clearRegisterState(ApiResponse response) {
        scanResult = null;
        registerCheckResult = null;
        registerCheckStatus = "";
    }

    /**
     * Sends the current scanResult, registerCheckResult and registerCheckStatus together with
     * startTime and the qrCode flag. They are reset only when the send completes, so callers set
     * them right before calling.
     */
    private void saveScanResult(Profile profile, boolean qrCode) {
        ApiClient.getInstance(getActivity()).sendScanResult(profile, scanResult, registerCheckResult, registerCheckStatus, startTime, qrCode, response -> {
            clearRegisterState(response);
        });
    }

    /**
     * Checks the profile field by field with InputValidator. An invalid value is blanked or set to
     * null, and the corresponding source field is marked SourceDataUnknown. Failures of the
     * document number, personal id, Bulgarian or Macedonian birth check, birth date, issue date
     * and Latin names make the result false. The other fields are only blanked.
     */
    private boolean validateUserData(Profile profile) {
        boolean complete = true;

        if (profile.getIssuedBy() == null || !InputValidator.isValidDocumentNumber(profile.getScanResult().getCountry(), profile.getIssuedBy())) {
            profile.setIssuedBy("");
            profile.setValidUntilSource(Profile.DataSource.SourceDataUnknown);
            complete = false;
        }
        // The personal-id check runs only when the country entry in the scan result is enabled.
        if (profile.getScanResult().getEnabled()) {
            if (profile.getCitizenship() == null || !InputValidator.isValidPersonalId(profile.getScanResult().getCountry(), profile.getCitizenship())) {
                profile.setCitizenship("");
                profile.setBirthDateSource(Profile.DataSource.SourceDataUnknown);
                complete = false;
            }
        }
        // For Bulgarian documents the first 6 characters of the citizenship value are parsed as a
        // birth date, and the holder must be an adult. The length check comes first, so a
        // 5-character value fails without substring throwing.
        if (profile.getScanResult().getCountry().getAlpha3().equals(CountryState.CountryCode.BGR.getAlpha3())) {
            if (profile.getCitizenship() == null ||
                    profile.getCitizenship().length() < 6 ||
                    !InputValidator.isAdult(InputValidator.parseBirthDateYyMmDd(profile.getCitizenship().substring(0, 6)))) {
                profile.setCitizenship("");
                profile.setBirthDateSource(Profile.DataSource.SourceDataUnknown);
                complete = false;
            }
        } else if (profile.getScanResult().getCountry().getAlpha3().equals(CountryState.CountryCode.MKD.getAlpha3())) {
            if (profile.getCitizenship() == null ||
                    profile.getCitizenship().length() < 7 ||
                    !InputValidator.isAdult(InputValidator.parseMacedonianBirthDate(profile.getCitizenship().substring(0, 7)))) {
                profile.setCitizenship("");
                profile.setBirthDateSource(Profile.DataSource.SourceDataUnknown);
                complete = false;
            }
        } else {
            // This birth-date rule is skipped only for Kenyan documents that are not passports.
            if (profile.getBirthDate() == null || profile.getBirthDate().before(new Date())) {
                if (!profile.getScanResult().getCountry().getAlpha3().equals(CountryState.CountryCode.KEN.getAlpha3())
                        || (profile.getScanResult().getCountry().getAlpha3().equals(CountryState.CountryCode.KEN.getAlpha3()) && profile.getDocumentType() == Profile.DocumentType.PASSPORT)
                ) {
                    profile.setBirthDate(null);
                    profile.setSignatureSource(Profile.DataSource.SourceDataUnknown);
                    complete = false;
                }
            }
            if (profile.getIssueDate() == null || !InputValidator.isAdult(profile.getIssueDate())) {
                profile.setIssueDate(null);
                profile.setIssueDateSource(Profile.DataSource.SourceDataUnknown);
                complete = false;
            }
            // The first and last names are checked only when they are non-empty, and a failure
            // here does not make the result incomplete.
            if (!(profile.getFirstName().isEmpty()) && !InputValidator.isTextLength2To100(profile.getFirstName())) {
                profile.setFirstName("");
                profile.setSexSource(Profile.DataSource.SourceDataUnknown);
            }
            if (!(profile.getLastName().isEmpty()) && !InputValidator.isTextLengthChecked(profile.getLastName())) {
                profile.setLastName("");
                profile.setCitizenshipSource(Profile.DataSource.SourceDataUnknown);
            }
            if (!InputValidator.isValidLatinName(profile.getLatinLastName())) {
                profile.setLatinLastName("");
                profile.setFirstNameSource(Profile.DataSource.SourceDataUnknown);
                complete = false;
            }
            if (!InputValidator.isValidLatinNameStrict(profile.getLatinFirstName())) {
                profile.setLatinFirstName("");
                profile.setLastNameSource(Profile.DataSource.SourceDataUnknown);
                complete = false;
            }
            if (!InputValidator.isTextLengthStrict(profile.getNationality())) {
                profile.setNationality("");
                profile.setBirthPlaceSource(Profile.DataSource.SourceDataUnknown);
            }
            if (!InputValidator.isTextLengthOk(profile.getAlias())) {
                profile.setAlias("");
                profile.setPersonalNumberSource(Profile.DataSource.SourceDataUnknown);
            }
            if (!InputValidator.isTextLengthBounded(profile.getExtra())) {
                profile.setExtra("");
                profile.setFaceSource(Profile.DataSource.SourceDataUnknown);
            }
            // An expiry date that is missing or fails isAgeUnder50 is cleared without affecting
            // the result.
            if (profile.getExpiryDate() == null || !InputValidator.isAgeUnder50(profile.getExpiryDate())) {
                profile.setExpiryDate(null);
                profile.setPhotoSource(Profile.DataSource.SourceDataUnknown);
            }
            if (!InputValidator.isTextLengthRanged(profile.getBirthCountry())) {
                profile.setBirthCountry("");
                profile.setAddressSource(Profile.DataSource.SourceDataUnknown);
            }
        }

        return complete;
    }

    /**
     * Opens the result screen marked as a new registration, after the account has been stored.
     */
    private void openNextStep() {
        RegistrationResultFragment detail = new RegistrationResultFragment();
        detail.setNewRegistration(true);
        addFragment(detail, true);
    }

    /**
     * Non-cancelable error dialog used across the flow: cancel finishes the activity and try-again
     * restarts through initSdk. Only the unsupported-document message adds a button that opens the
     * supported-documents page and then finishes.
     */
    private void showErrorDialog(int message) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
        alertBuilder.setTitle(R.string.announcement);
        alertBuilder.setMessage(message);
        alertBuilder.setNegativeButton(R.string.cancel, (dialog, which) -> {
            onFinishActivityClick(dialog, which);
        });
        alertBuilder.setPositiveButton(R.string.docscanner_try_again, (dialog, which) -> {
            onErrorRetry(dialog, which);
        });
        if (message == R.string.not_supported_id_document) {
            alertBuilder.setNeutralButton(R.string.supported_documents, (dialog, which) -> {
                onErrorSupportedDocs(dialog, which);
            });
        }
        alertBuilder.setCancelable(false);
        alertBuilder.show();
    }

    /**
     * Each dialog handler below either finishes the host activity or restarts capture through
     * initSdk.
     */
    private void onFinishDialogClick(DialogInterface dialog1, int which) {
        getActivity().finish();
    }

    private void onFinishActivityClick(DialogInterface dialog, int which) {
        getActivity().finish();
    }

    private void onProfileExistsOk(DialogInterface dialog, int which) {
        getActivity().finish();
    }

    private void onMissingPhotoOk(DialogInterface dialog, int which) {
        getActivity().finish();
    }

    private void onAgeNotSupportedOk(DialogInterface dialog, int which) {
        getActivity().finish();
    }

    private void onScanErrorCancel(DialogInterface dialog, int which) {
        getActivity().finish();
    }

    private void onScanErrorRetry(DialogInterface dialog, int which) {
        initSdk();
    }

    private void onRetryInitClick(DialogInterface dialog, int which) {
        initSdk();
    }

    private void onErrorFinish(DialogInterface dialog, int which) {
        getActivity().finish();
    }

    private void onErrorRetry(DialogInterface dialog, int which) {
        initSdk();
    }

    private void onErrorSupportedDocs(DialogInterface dialog, int which) {
        // Opens the supported-documents page through the base fragment, then finishes the
        // activity.
        supportedIDDocumentsURL();
        getActivity().finish();
    }

    private void onRetryInitConfirm(DialogInterface dialog, int which) {
        initSdk();
    }

    /**
     * Cancels whichever timer is current so a pending timeout cannot stop the SDK or finish the
     * activity after this fragment is gone. Setting it to null makes a later check skip it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * If the application flags that capture was sent to the background, the flag is cleared, the
     * active SDK component is stopped and the activity is finished. Separately, returning while
     * the result view or the next-page prompt is showing also stops the scanner and finishes the
     * activity, so both checks can run on the same resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (((MyApplication) getActivity().getApplication()).isCaptureBackgrounded()) {
            ((MyApplication) getActivity().getApplication()).setCaptureBackgrounded(false);
            if (scanning) {
                DocumentReader.Instance().stopScanner(getActivity());
            } else if (rfidReading) {
                DocumentReader.Instance().stopRFIDReader(getActivity());
            }
            getActivity().finish();
        }
        if (resultShown) {
            resultShown = false;
            DocumentReader.Instance().stopScanner(getActivity());
            getActivity().finish();
        }
    }
}
