/*
 * Runs an identity-document capture that updates the stored Profile singleton. It sets up the
 * document reader SDK, runs a camera scan, sends the results to the server through ApiClient, and
 * may read the document's chip over NFC and send those results as well. It then shows the captured
 * images so the user can accept them or retake. Accepting merges the scanned profile with the
 * stored one and fills invalid fields from it, then either sends the update to the server or opens
 * an edit form, depending on the stored country. The asynchronous callbacks share state through
 * fields: the scanner flags, one timeout Timer, the profile awaiting confirmation and the captured
 * image bytes.
 */
package app.contacts;

import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jalnevel.app.MyApplication;
import com.jalnevel.app.R;
import com.jalnevel.app.activities.HomeActivity;
import com.jalnevel.app.fragments.home.userprofile.EditProfileFormFragment;
import com.jalnevel.app.fragments.home.userprofile.ProfileFragment;
import com.jalnevel.app.fragments.registration.newuser.NewUserIdentificationMenuFragment;
import com.ralnevio.documentreader.api.DocumentReader;
import com.ralnevio.documentreader.api.completions.rfid.IRfidReaderCompletion;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.api.params.AuthenticityParams;
import com.ralnevio.documentreader.api.params.DocReaderConfig;
import com.ralnevio.documentreader.api.params.LivenessParams;
import com.ralnevio.documentreader.api.results.DocumentReaderResults;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import app.screens.BaseFragment;
import app.format.ErrorLogger;
import app.format.InputValidator;
import app.format.QuickbloxConfig;
import app.format.VideoRecordingCallback;
import app.locale.CountryCatalog;
import app.locale.ApiClient;
import app.locale.LoadingDialogHolder;
import app.model.ApiResponse;
import app.model.ApiResponse.ResponseCode;
import app.model.CountryState.CountryCode;
import app.model.Profile;
import app.model.Profile.DataSource;

public class EditProfileIdScannerFragment extends BaseFragment {

    private RelativeLayout scanLayout;
    private TextView statusText;
    /**
     * One 60-second watchdog shared by the camera phase and the chip-read phase. configureScanner
     * and startRfidRead each assign a fresh Timer here, and onDestroy cancels whichever one is
     * current.
     */
    private Timer timeoutTimer;
    /**
     * Set while the camera scanner or the NFC reader is running, so onResume knows which of the
     * two to stop when the app returns from the background; cameraScanning is checked first.
     */
    private boolean cameraScanning;
    private boolean rfidScanning;
    /**
     * True until the first onCreateView, so the SDK is set up once per fragment instance and not
     * again when the view is rebuilt, for example on return from a fragment placed above this one.
     */
    private boolean initPending;
    /**
     * Collects the processing video. It is recreated on each initializeSdk so a retry never reuses
     * an earlier attempt's recording; its first video is later sent with the profile update or
     * handed to the edit form.
     */
    private VideoRecordingCallback videoCompletion;
    /**
     * Profile from the camera pass, kept while the server checks the chip result; any non-200
     * answer to the NFC submission merges this profile instead.
     */
    private Profile pendingUser;
    /**
     * Profile shown in the preview and merged when the user taps proceed; the reset button sets it
     * back to null.
     */
    private Profile scannedUser;
    /**
     * Uncropped front and back document images as returned by the server; these go to updateUser
     * or the edit form, not to the preview.
     */
    private byte[] frontImageData;
    private byte[] backImageData;
    /**
     * Images shown in the preview. faceImageData comes from the returned profile's front image,
     * and secondaryImageData from its back image when the response has a back side.
     */
    private byte[] faceImageData;
    private byte[] secondaryImageData;
    private RelativeLayout previewLayout;
    private ImageView frontImageView;
    private ImageView backImageView;
    private TextView backPlaceholderText;
    /**
     * Set once the scan has stopped with a result or preview pending; a resume while it is set
     * pops back to the edit screen.
     */
    private boolean showingPreview;

    @Override
    public void onBackPressed() {
        // Popping by name with flag 0 removes the entries above the EditProfileFragment entry and
        // keeps that entry, so back lands on the edit screen; the same call is used by every exit
        // in this class.
        getActivity().getSupportFragmentManager().popBackStack(EditProfileFragment.class.getSimpleName(), 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        setCurrentScreenCode("EditProfileIDScannerScreen");
        super.onCreate(savedInstanceState);

        backPressedOverridden = true;
        initPending = true;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Cancel the pending watchdog so its task cannot run after the fragment is gone; purge
        // drops the cancelled task from the timer's queue.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer.purge();
            timeoutTimer = null;
        }
    }

    @Override
    public void onResume() {
        
        super.onResume();
        // The application flags a capture that went to the background. The flag is cleared first
        // so the next resume does not repeat this; then the active reader is stopped and the flow
        // is abandoned back to the edit screen.
        if (((MyApplication)getActivity().getApplication()).isCaptureBackgrounded()) {
            ((MyApplication)getActivity().getApplication()).setCaptureBackgrounded(false);
            if (cameraScanning) {
                DocumentReader.Instance().stopScanner(getActivity());
            } else if (rfidScanning) {
                DocumentReader.Instance().stopRFIDReader(getActivity());
            }
            getActivity().getSupportFragmentManager().popBackStack(EditProfileFragment.class.getSimpleName(), 0);
        }
        
        // Reached, for instance, after the camera watchdog stopped the scanner and set this flag;
        // the flag is cleared so the pop happens once.
        if (showingPreview) {
            showingPreview = false;
            getActivity().getSupportFragmentManager().popBackStack(EditProfileFragment.class.getSimpleName(), 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View xview = inflater.inflate(R.layout.fragment_edit_profile_id_scanner, container, false);
        setActionBarTitle(getResources().getString(R.string.edit_profile_id_scanner_action_bar_title));
        statusText = (TextView)xview.findViewById(R.id.status_textView);
        scanLayout = (RelativeLayout)xview.findViewById(R.id.capture_layout);
        Button nextButton = (Button)xview.findViewById(R.id.next_button);
        previewLayout = (RelativeLayout)xview.findViewById(R.id.preview_layout);
        frontImageView = (ImageView)xview.findViewById(R.id.front_imageView);
        backImageView = (ImageView)xview.findViewById(R.id.back_imageView);
        backPlaceholderText = (TextView)xview.findViewById(R.id.back_textView);
        Button resetButton = (Button)xview.findViewById(R.id.reset_button);
        Button proceedButton = (Button)xview.findViewById(R.id.proceed_button);
        ImageView animationImageView = (ImageView)xview.findViewById(R.id.loader_imageView);
        // The loader image in the layout must hold an AnimationDrawable, or this cast fails.
        AnimationDrawable animationDrawable = (AnimationDrawable) animationImageView.getDrawable();
        animationDrawable.start();

        // Continues a multi-page document. The button becomes visible when onScanCompleted sees
        // more pages. startNewPage keeps the session begun by startNewSession in configureScanner,
        // so the next page belongs to the same session.
        nextButton.setOnClickListener((View view) -> {
            cameraScanning = true;
            showingPreview = false;
            scanLayout.setVisibility(View.GONE);
            DocumentReader.Instance().startNewPage();
            startScanner();
        });
        // Retake: drops every captured image and the previewed profile, then repeats SDK setup,
        // which starts a new session and a new 60-second watchdog.
        resetButton.setOnClickListener((View view) -> {
            scanLayout.setVisibility(View.INVISIBLE);
            statusText.setVisibility(View.INVISIBLE);
            previewLayout.setVisibility(View.INVISIBLE);
            scannedUser = null;
            frontImageData = null;
            backImageData = null;
            faceImageData = null;
            secondaryImageData = null;
            showingPreview = false;
            initializeSdk();
        });
        // Accept: the loading dialog shown here is hidden later by mergeScannedUser or, when the
        // update is sent, by onProfileUpdated.
        proceedButton.setOnClickListener((View view) -> {
            scanLayout.setVisibility(View.INVISIBLE);
            statusText.setVisibility(View.VISIBLE);
            previewLayout.setVisibility(View.INVISIBLE);
            showingPreview = false;
            LoadingDialogHolder.getInstance().show();
            mergeScannedUser(scannedUser);
        });

        // Consumes initPending so the first view creation starts the capture and later recreations
        // do not.
        if (initPending) {
            initPending = false;
            initializeSdk();
        }

        return  xview;
    }

    private void popToProfile() {

        // Pop back to profile
        getActivity().getSupportFragmentManager().popBackStack(EditProfileFragment.class.getSimpleName(), 0);
    }

    /**
     * Starts or restarts a capture attempt. If the reader is not initialised, the license bytes
     * are read from the app assets and initialisation runs asynchronously, continuing in
     * onSdkInitialized; otherwise configureScanner runs at once. Back image data is cleared here
     * because onServerResponse only overwrites it when a back side is returned.
     */
    private void initializeSdk() {

        videoCompletion = new VideoRecordingCallback();
        backImageData = null;
        secondaryImageData = null;
        if (!DocumentReader.Instance().isReady()) {
            try {
                LoadingDialogHolder.getInstance().show();
                // The whole asset is read in one call into a buffer sized by available(); an
                // IOException is only printed and no scanner is started.
                InputStream licInputStream = getActivity().getAssets().open("regula.license");
                int available = licInputStream.available();
                byte[] license = new byte[available];
                licInputStream.read(license);
                ErrorLogger.logInfo("Regula SDK - Initialize SDK success");
                DocumentReader.Instance().initializeReader(getActivity(), new DocReaderConfig(license), (bool_t, error) -> onSdkInitialized(bool_t, error));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            configureScanner();
        }
    }

    /**
     * Applies the processing, functionality and look settings to the shared reader instance, then
     * starts a new session and the camera scanner and arms the 60-second watchdog. Each setting
     * goes through its own edit().apply() call. All settings are written again on every attempt,
     * so a retry runs with the same configuration.
     */
    private void configureScanner() {

        DocumentReader.Instance().processParams().multipageProcessing = false;
        DocumentReader.Instance().processParams().disableFocusingCheck = false;
        DocumentReader.Instance().processParams().minDPI = 200;
        DocumentReader.Instance().processParams().perspectiveAngle = 10;
        // Liveness checks are set inside the authenticity parameters, and useLivenessCheck turns
        // their use on.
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
        DocumentReader.Instance().processParams().authenticityParams = authenticityParams;
        DocumentReader.Instance().processParams().returnUncroppedImage = true;

        DocumentReader.Instance().functionality().edit()
                .setShowSkipNextPageButton(false)
                .apply();
        DocumentReader.Instance().functionality().edit()
                .setShowCaptureButton(true)
                .apply();
        DocumentReader.Instance().functionality().edit()
                .setShowCaptureButtonDelayFromDetect(1L)
                .apply();
        // Portrait orientation
        DocumentReader.Instance().functionality().edit()
                .setOrientation(1)
                .apply();
        DocumentReader.Instance().functionality().edit()
                .setVideoCaptureMotionControl(true)
                .apply();
        DocumentReader.Instance().functionality().edit()
                .setSkipFocusingFrames(true)
                .apply();
        // Page turns are driven from this fragment: when a completed scan reports more pages,
        // onScanCompleted shows the next button, which calls startNewPage.
        DocumentReader.Instance().functionality().edit()
                .setManualMultipageMode(true)
                .apply();
        DocumentReader.Instance().functionality().edit()
                .setShowTorchButton(false)
                .apply();
        DocumentReader.Instance().functionality().edit()
                .setShowChangeFrameButton(true)
                .apply();

        Typeface boldFont = Typeface.defaultFromStyle(Typeface.BOLD);
        DocumentReader.Instance().customization().edit()
                .setCameraFrameDefaultColor("#001E3C")
                .apply();
        DocumentReader.Instance().customization().edit()
                .setCameraFrameActiveColor("#001E3C")
                .apply();
        DocumentReader.Instance().customization().edit()
                .setStatusTextFont(boldFont)
                .apply();
        DocumentReader.Instance().customization().edit()
                .setStatusTextSize(22)
                .apply();
        DocumentReader.Instance().customization().edit()
                .setResultStatusTextFont(boldFont)
                .apply();
        DocumentReader.Instance().customization().edit()
                .setResultStatusTextSize(22)
                .apply();
        DocumentReader.Instance().customization().edit()
                .setResultStatusTextColor("#FFFFFF")
                .apply();
        DocumentReader.Instance().customization().edit()
                .setResultStatusPositionMultiplier(0.4f)
                .apply();
        DocumentReader.Instance().customization().edit()
                .setResultStatusBackgroundColor("#B40000")
                .apply();
        DocumentReader.Instance().customization().edit()
                .setShowHelpAnimation(true)
                .apply();
        DocumentReader.Instance().customization().edit()
                .setShowBackgroundMask(true)
                .apply();
        DocumentReader.Instance().customization().edit()
                .setBackgroundMaskAlpha(0.7f)
                .apply();

        // The video callback is registered and recording is switched on before startScanner, so
        // the recording of this attempt goes into the callback created in initializeSdk.
        DocumentReader.Instance().setVideoEncoderCompletion(videoCompletion);
        DocumentReader.Instance().functionality().edit()
                .setDoRecordProcessingVideo(true)
                .apply();

        // Set before the scanner starts so onResume can stop it if the app is backgrounded during
        // the scan.
        cameraScanning = true;
        DocumentReader.Instance().startNewSession();
        startScanner();

        // Watchdog: if no terminal callback cancels it within 60,000 ms (60 s), the task runs on
        // the Timer's own thread, stops the scanner and sets showingPreview so the next resume
        // returns to the edit screen. A detached fragment, with a null activity, skips all of it.
        timeoutTimer = new Timer();
        timeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                cameraScanning = false;
                DocumentReader.Instance().stopScanner(getActivity());
                showingPreview = true;
            }
        }, 60000);
    }

    /**
     * Entry point for every camera-scanner event. The watchdog is cancelled for the four terminal
     * actions, and in-progress or other actions leave it running. Handling is then posted 200 ms
     * later on the calling thread's looper, so onScanStatus runs after the SDK callback has
     * returned.
     */
    private void onScannerCallback(int action, DocumentReaderResults results, DocumentReaderException error) {

        // Cancelled, completed, error or timeout
        if ((action == 3) || (action == 0) || (action == 4) || (action == 6))
        {
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
                timeoutTimer.purge();
            }
        }

        new Handler().postDelayed(() -> {
            onScanStatus(action, results, error);
        }, 200);
    }

    /**
     * Maps the action code to an outcome, using the same codes as onScannerCallback. Timeout and
     * error stop the scanner and offer the retry dialog. Cancel stops it and returns to the edit
     * screen. Completion goes to onScanCompleted after a further 100 ms, which is 300 ms after the
     * original callback. Any other code shows the retry dialog without stopping the scanner.
     */
    private void onScanStatus(int action, DocumentReaderResults results, DocumentReaderException error) {

        switch (action) {

            // Timeout
            case 6: {
                cameraScanning = false;
                ErrorLogger.logInfo("Regula SDK - Scanning timeout");
                DocumentReader.Instance().stopScanner(getActivity());
                showErrorDialog(R.string.edit_profile_id_processing_error_retry_question);
                break;
            }
            // Cancelled
            case 3: {
                cameraScanning = false;
                ErrorLogger.logInfo("Regula SDK - Cancelled by user");
                DocumentReader.Instance().stopScanner(getActivity());
                // The pop is posted to the main looper, so it runs as a separate message after
                // this switch has finished.
                new Handler(getContext().getMainLooper()).post(() -> popToProfile());
                break;
            }
            // Error
            case 4: {
                cameraScanning = false;
                ErrorLogger.logInfo(String.format("Regula SDK - Error string: %s", error.getMessage()));
                DocumentReader.Instance().stopScanner(getActivity());
                showErrorDialog(R.string.edit_profile_id_processing_error_retry_question);
                break;
            }
            // Completed
            case 0: {
                new Handler().postDelayed(() -> onScanCompleted(results, error), 100);
                break;
            }
            // Still in progress
            case 1 : {
                ErrorLogger.logInfo("Regula SDK - Scanning is not finished");
                break;
            }
            default : {
                ErrorLogger.logInfo("Regula SDK - Scanning is on DEFAULT");
                showErrorDialog(R.string.edit_profile_id_processing_error_retry_question);
                break;
            }
        }
    }

    /**
     * When the reader reports another page, the scanner is not stopped; the next-page layout is
     * shown and showingPreview is set. Only the final page stops the scanner and, if no error came
     * with it, sends the results to the server as a camera pass (fromNfc false). For example, with
     * morePagesAvailable 1 the next button appears, and with 0 the results go to
     * submitScanResults.
     */
    private void onScanCompleted(DocumentReaderResults results, DocumentReaderException error) {
        cameraScanning = false;
        if (results.morePagesAvailable != 0) {
            ErrorLogger.logInfo("Regula SDK - Completed - There is another page");
            showingPreview = true;
            scanLayout.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.INVISIBLE);
        } else {
            DocumentReader.Instance().stopScanner(getActivity());
            if (error == null)
            {
                ErrorLogger.logInfo("Regula SDK - Completed");
                submitScanResults(results, false);
            }
            else
            {
                if (error != null) {
                    ErrorLogger.logInfo(String.format("Regula SDK - Completed, but with error or missing result. Error: %s", error.getMessage()));
                }
                showErrorDialog(R.string.edit_profile_id_processing_error_retry_question);
            }
        }
    }

    /**
     * Sends the reader results to the server to be turned into a profile. fromNfc is passed
     * unchanged to onServerResponse, so one method handles both the camera pass and the chip pass.
     */
    private void submitScanResults(DocumentReaderResults results, boolean fromNfc) {

        statusText.setVisibility(View.VISIBLE);
        LoadingDialogHolder.getInstance().show();
        ApiClient.getInstance(getActivity()).prepareUserData(results, (response) -> onServerResponse(fromNfc, results, response));
    }

    /**
     * Continues initializeSdk after asynchronous initialisation, and hides the loading dialog in
     * both branches. On success the scanner is configured and started; on failure the retry dialog
     * runs initializeSdk again.
     */
    private void onSdkInitialized(boolean bool, DocumentReaderException error) {

        LoadingDialogHolder.getInstance().hide();
        if (bool) {
            ErrorLogger.logInfo("Regula SDK - Initialize SDK start");
            configureScanner();
        }
        else {
            ErrorLogger.logInfo(String.format("Regula SDK - Initialize SDK error - %s", error.getMessage()));
            showErrorDialog(R.string.edit_profile_id_processing_error_retry_question);
        }
    }

    private void startScanner() {

        // Opens the camera scanner with the shared scan configuration; each event comes back
        // through onScannerCallback.
        DocumentReader.Instance().showScanner(getActivity(), QuickbloxConfig.scanConfig, (action, results, error) -> onScannerCallback(action, results, error));
    }

    /**
     * Handles the server's parse of either pass. On 200, the returned profile, MRZ string and chip
     * flag decide the next step. For any other code, a chip-pass answer falls back to merging
     * pendingUser, the camera-pass profile. A camera-pass answer instead hides the loader and
     * shows an error specific to that code.
     */
    private void onServerResponse(boolean fromNfc, DocumentReaderResults results, ApiResponse apiResponse) {

        if (apiResponse.getCode() == ApiResponse.ResponseCode.CODE200) {

            Profile user = (Profile)apiResponse.getData().get("user");
            String machineReadableString = (String)apiResponse.getData().get("MRZString");
            // The map value is unboxed to a primitive boolean, so a 200 response must contain
            // hasChip.
            boolean hasChip = (boolean)apiResponse.getData().get("hasChip");

            // Overwritten on every 200 response, so after a chip pass the preview shows the images
            // from that pass.
            faceImageData = user.getFrontImage();
            frontImageData = (byte[])apiResponse.getData().get("userIDFrontUncroppedImageData");
            // Back images exist only for documents whose response includes a back side. Otherwise
            // the back data already held for this attempt, or null, is kept.
            if (apiResponse.getData().containsKey("userIDBackUncroppedImageData")) {
                secondaryImageData = user.getBackImage();
                backImageData = (byte[])apiResponse.getData().get("userIDBackUncroppedImageData");
            }

            // Example: a camera pass with hasChip true calls startRfidRead. After a successful
            // chip read the results come back here with fromNfc true, and the preview opens
            // whatever hasChip says.
            if (!hasChip || fromNfc) {

                scannedUser = user;

                LoadingDialogHolder.getInstance().hide();
                showCapturedImages();
            } else {
                startRfidRead(results, machineReadableString, user);
            }
        }

        else if (apiResponse.getCode() == ApiResponse.ResponseCode.CODE449) {

            // On the chip pass the camera-pass profile can still be used, so it is merged straight
            // away without a preview; the loader stays up until mergeScannedUser or the update
            // callback hides it.
            if (fromNfc) {
                mergeScannedUser(pendingUser);
            } else {
                LoadingDialogHolder.getInstance().hide();
                showErrorDialog(R.string.edit_profile_id_processing_error_000);
            }
        }

        else if (apiResponse.getCode() == ApiResponse.ResponseCode.CODE476) {

            if (fromNfc) {
                mergeScannedUser(pendingUser);
            } else {
                LoadingDialogHolder.getInstance().hide();
                showErrorDialog(R.string.edit_profile_id_processing_error_476);
            }
        }

        else if (apiResponse.getCode() == ApiResponse.ResponseCode.CODE478) {

            if (fromNfc) {
                mergeScannedUser(pendingUser);
            } else {
                LoadingDialogHolder.getInstance().hide();
                // Code 478 gets its own dialog instead of showErrorDialog. Its cancel and retry
                // buttons call onIdentityCancelClicked and onIdentityRetryClicked, which pop to
                // the edit screen and rerun initializeSdk just like the generic handlers.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                alertDialog.setTitle(R.string.action_bar_title_error);
                alertDialog.setMessage(R.string.edit_profile_id_processing_error_478);
                alertDialog.setNegativeButton(R.string.button_cancel, (DialogInterface dialog, int which) -> onIdentityCancelClicked(dialog, which));
                alertDialog.setPositiveButton(R.string.retry, (DialogInterface dialog, int which) -> onIdentityRetryClicked(dialog, which));
                alertDialog.setCancelable(false);
                // Kept in lastShownAlertDialog, as showErrorDialog also does.
                lastShownAlertDialog = alertDialog.create();
                lastShownAlertDialog.show();
            }
        }

        else if (apiResponse.getCode() == ApiResponse.ResponseCode.CODE488) {

            if (fromNfc) {
                mergeScannedUser(pendingUser);
            } else {
                LoadingDialogHolder.getInstance().hide();
                // showErrorDialog adds a supported-documents button only for this message.
                showErrorDialog(R.string.edit_profile_id_processing_error_488);
            }
        }
        else {
            if (fromNfc) {
                mergeScannedUser(pendingUser);
            } else {
                LoadingDialogHolder.getInstance().hide();
                // Remaining codes go to handleServerErrorCode with false, the same call used for
                // unknown codes from the profile update.
                handleServerErrorCode(apiResponse.getCode(), false);
            }
        }
    }

    private void onIdentityCancelClicked(DialogInterface dialog, int which) {

        getActivity().getSupportFragmentManager().popBackStack(EditProfileFragment.class.getSimpleName(), 0);
    }

    private void onIdentityRetryClicked(DialogInterface dialog, int which) {

        initializeSdk();
    }

    /**
     * Runs the chip read for a document the server reported as chipped. If NFC is not available,
     * or the camera results give chipPage 0, the camera-pass profile goes to the preview. An empty
     * MRZ string shows the retry dialog instead. Otherwise the MRZ and PACE type are set, a fresh
     * 60-second watchdog is armed and the reader starts. Cancel, error, incomplete completion and
     * timeout all end in the preview with the camera-pass profile.
     */
    private void startRfidRead(DocumentReaderResults results, String machineReadableString, Profile user) {

        if (!DocumentReader.Instance().isRFIDAvailableForUse() || results.chipPage == 0) {
            LoadingDialogHolder.getInstance().hide();
            scannedUser = user;
            showCapturedImages();
            return;
        }

        LoadingDialogHolder.getInstance().hide();
        if (TextUtils.isEmpty(machineReadableString)) {
            showErrorDialog(R.string.edit_profile_id_processing_error_retry_question);
            return;
        }

        DocumentReader.Instance().rfidScenario().setMrz(machineReadableString);
        // PACE password taken from the MRZ
        DocumentReader.Instance().rfidScenario().setPacePasswordType(1);
        rfidScanning = true;

        // Created on the calling thread so the watchdog, which runs on the Timer thread, can post
        // the preview update back to this thread's looper.
        Handler handler = new Handler();
        // The camera watchdog was already cancelled when that scan completed; the field now holds
        // the chip-read watchdog, which the completion handler below cancels.
        timeoutTimer = null;
        timeoutTimer = new Timer();
        timeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                rfidScanning = false;
                DocumentReader.Instance().stopRFIDReader(getActivity());

                handler.postDelayed(() -> {

                    scannedUser = user;
                    showCapturedImages();
                }, 100);
            }
        }, 60000);

        // An anonymous class so it can hold the helper methods below; each helper runs 100 ms
        // after its event through a Handler on the callback's thread.
        DocumentReader.Instance().startRFIDReader(getActivity(), new IRfidReaderCompletion() {

            @Override
            public void onCompleted(int action, DocumentReaderResults results, DocumentReaderException error) {
                switch (action) {
                    // Cancelled
                    case 3: {
                        timeoutTimer.cancel();
                        timeoutTimer.purge();
                        ErrorLogger.logInfo("Regula NFC SDK - Cancelled by user");
                        rfidScanning = false;
                        DocumentReader.Instance().stopRFIDReader(getActivity());
                        new Handler().postDelayed(() -> onNfcCancelled(user), 100);
                        break;
                    }
                    // Error
                    case 4: {
                        timeoutTimer.cancel();
                        timeoutTimer.purge();
                        ErrorLogger.logInfo(String.format("Regula NFC SDK - Error string: %s", error.getMessage()));
                        rfidScanning = false;
                        DocumentReader.Instance().stopRFIDReader(getActivity());
                        new Handler().postDelayed(() -> onNfcError(user), 100);
                        break;
                    }
                    // Completed
                    case 0: {
                        timeoutTimer.cancel();
                        timeoutTimer.purge();
                        rfidScanning = false;
                        DocumentReader.Instance().stopRFIDReader(getActivity());
                        // Only a non-null result with no error is sent back to the server as a
                        // chip pass. pendingUser is saved first so that a non-200 answer can fall
                        // back to the camera-pass profile.
                        if (results != null && error == null) {
                            pendingUser = user;
                            ErrorLogger.logInfo("Regula NFC SDK - Completed");
                            new Handler().postDelayed(() -> submitNfcResult(results), 100);
                        }
                        else {
                            if (error != null) {
                                ErrorLogger.logInfo(String.format("Regula NFC SDK - Completed, but with error or missing result. Error: %s", error.getMessage()));
                            }
                            new Handler().postDelayed(() -> onNfcIncomplete(user), 100);
                        }
                        break;
                    }
                    // Still in progress
                    case 1 : {
                        ErrorLogger.logInfo("Regula NFC SDK - NFC Scanning is not finished");
                        break;
                    }
                    default : {
                        ErrorLogger.logInfo("Regula NFC SDK - NFC Scanning is on DEFAULT");
                        break;
                    }
                }
            }

            // onNfcCancelled, onNfcIncomplete and onNfcError share one fallback: the preview with
            // the camera-pass profile, which proceed will then merge.
            private void onNfcCancelled(Profile user) {

                scannedUser = user;
                showCapturedImages();
            }

            private void submitNfcResult(DocumentReaderResults results) {

                submitScanResults(results, true);
            }

            private void onNfcIncomplete(Profile user) {

                scannedUser = user;
                showCapturedImages();
            }

            private void onNfcError(Profile user) {

                scannedUser = user;
                showCapturedImages();
            }
        });
    }

    /**
     * Switches the screen to the preview and sets showingPreview. faceImageData must already be
     * set, which onServerResponse does on a 200 response before each path that leads here. A
     * missing back image shows a placeholder drawable and label instead.
     */
    private void showCapturedImages() {

        showingPreview = true;
        scanLayout.setVisibility(View.INVISIBLE);
        statusText.setVisibility(View.INVISIBLE);
        previewLayout.setVisibility(View.VISIBLE);

        frontImageView.setImageBitmap(BitmapFactory.decodeByteArray(faceImageData, 0, faceImageData.length));
        if (secondaryImageData != null) {
            backImageView.setImageBitmap(BitmapFactory.decodeByteArray(secondaryImageData, 0, secondaryImageData.length));
            backPlaceholderText.setVisibility(View.INVISIBLE);
        } else {
            backImageView.setImageResource(R.drawable.selfie_front_background);
            backPlaceholderText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the profile to save from the previewed or fallback profile. It is a copy whose scan
     * result is replaced by the catalog entry for its country, and its image, document-id and
     * photo fields are copied explicitly. For countries accepted by isBulgariaOrNorthMacedonia the
     * result is sent only when fillMissingFields allows it; for all others the edit form opens for
     * review.
     */
    private void mergeScannedUser(Profile user) {

        Profile newUser = new Profile();
        newUser.copyFrom(user);
        newUser.setScanResult(CountryCatalog.getInstance().findCountryByCode(newUser.getScanResult().getCountry()));
        newUser.setPortraitImage(user.getPortraitImage());
        newUser.setFrontImage(user.getFrontImage());
        newUser.setBackImage(user.getBackImage());
        newUser.setSignedImage(user.getSignedImage());
        newUser.setDocumentId(user.getDocumentId());
        newUser.setPhotoBytes(user.getPhotoBytes());
        
        // The stored profile's country is the reference, so a document from another country is
        // rejected with an error instead of replacing it.
        if (!Profile.getInstance().getScanResult().getCountry().equals(newUser.getScanResult().getCountry())) {

            LoadingDialogHolder.getInstance().hide();
            showErrorDialog(R.string.edit_profile_id_processing_error_000);
            return;
        }
        // fillMissingFields runs for every country, but its return value is only used in the first
        // branch below.
        boolean valid = fillMissingFields(newUser);
        
        if (CountryCatalog.isBulgariaOrNorthMacedonia(Profile.getInstance().getScanResult().getCountry().getAlpha3())) {

            if (valid) {
                updateUserOnServer(newUser);
            } else {
                LoadingDialogHolder.getInstance().hide();
                showErrorDialog(R.string.edit_profile_id_processing_error_000);
            }
        }
        else {

            LoadingDialogHolder.getInstance().hide();
            openEditForm(newUser);
        }
    }

    private void updateUserOnServer(Profile user) {
        
        // Sends the merged profile with the uncropped front and back images and the first recorded
        // processing video; the reply goes to onProfileUpdated along with the profile that was
        // sent.
        ApiClient.getInstance(getActivity()).updateUser(user, frontImageData, backImageData, videoCompletion.getFirstVideoData(), false, (apiResponse) -> onProfileUpdated(user, apiResponse));
    }

    /**
     * Applies the server's answer. On 200, the stored profile takes the returned values field by
     * field, the home screen's name is refreshed, and navigation depends on whether a photo had
     * been taken. Codes 433 and 449 show dialogs whose listeners return to the edit screen. Code
     * 469 opens the edit form with the profile that was sent, and other codes go to
     * handleServerErrorCode.
     */
    private void onProfileUpdated(Profile user, ApiResponse apiResponse) {
        
        LoadingDialogHolder.getInstance().hide();
        if (apiResponse.getCode() == ResponseCode.CODE200) {

            // User updated.
            Profile newUser = (Profile)apiResponse.getData().get("user");

            // Read before setPhotoTaken below overwrites it, so the branch at the end follows the
            // state from before this update.
            boolean isPhotoTaken = Profile.getInstance().isPhotoTaken();

            Profile.getInstance().setFirstName(newUser.getFirstName());
            Profile.getInstance().setMiddleName(newUser.getMiddleName());
            Profile.getInstance().setLastName(newUser.getLastName());
            Profile.getInstance().setLatinLastName(newUser.getLatinLastName());
            Profile.getInstance().setLatinMiddleName(newUser.getLatinMiddleName());
            Profile.getInstance().setLatinFirstName(newUser.getLatinFirstName());
            Profile.getInstance().setCitizenship(newUser.getCitizenship());
            Profile.getInstance().setNationality(newUser.getNationality());
            Profile.getInstance().setBirthCountry(newUser.getBirthCountry());
            Profile.getInstance().setNativeCountry(newUser.getNativeCountry());
            Profile.getInstance().setAddress(newUser.getAddress());
            Profile.getInstance().setPhone(newUser.getPhone());
            Profile.getInstance().setExpiryDateText(newUser.getExpiryDateText());
            Profile.getInstance().setCity(newUser.getCity());
            Profile.getInstance().setStreet(newUser.getStreet());
            Profile.getInstance().setRegion(newUser.getRegion());
            Profile.getInstance().setZipCode(newUser.getZipCode());
            Profile.getInstance().setSex(newUser.getSex());
            Profile.getInstance().setAlias(newUser.getAlias());
            Profile.getInstance().setIssueDate(newUser.getIssueDate());
            Profile.getInstance().setDocumentType(newUser.getDocumentType());
            Profile.getInstance().setIssuedBy(newUser.getIssuedBy());
            if (newUser.getExpiryDate() != null) {
                Profile.getInstance().setExpiryDate(newUser.getExpiryDate());
            } else {
                Profile.getInstance().setExpiryDate(null);
            }
            Profile.getInstance().setBirthDate(newUser.getBirthDate());
            Profile.getInstance().setExtra(newUser.getExtra());
            Profile.getInstance().setPictureSource(newUser.getPictureSource());
            Profile.getInstance().setPhones(newUser.getPhones());
            Profile.getInstance().setEmails(newUser.getEmails());
            Profile.getInstance().setPhotoTaken(newUser.isPhotoTaken());
            Profile.getInstance().setHasBackSide(newUser.hasBackSide());
            Profile.getInstance().setHasProfile(newUser.isProfileShown());
            Profile.getInstance().setHasSecondSide(newUser.hasSecondSide());

            // When an image id changes, the new id is stored and the cached image bytes are
            // cleared; an unchanged id keeps the cached bytes.
            if (Profile.getInstance().getProfileImageId() != newUser.getProfileImageId()) {
                Profile.getInstance().setProfileImageId(newUser.getProfileImageId());
                Profile.getInstance().setPortraitImage(null);
            }
            if (Profile.getInstance().getFrontImageId() != newUser.getFrontImageId()) {
                Profile.getInstance().setFrontImageId(newUser.getFrontImageId());
                Profile.getInstance().setFrontImage(null);
            }
            if (Profile.getInstance().getBackImageId() != newUser.getBackImageId()) {
                Profile.getInstance().setBackImageId(newUser.getBackImageId());
                Profile.getInstance().setBackImage(null);
            }
            ((HomeActivity)getActivity()).updateUserName();

            // If a photo was already taken, the identification menu opens next; otherwise the
            // stack pops back to the ProfileFragment entry.
            if (isPhotoTaken) {
                openIdentificationMenu();
            } else {
                getActivity().getSupportFragmentManager().popBackStack(ProfileFragment.class.getSimpleName(), 0);
            }
        }
        
        else if (apiResponse.getCode() == ApiResponse.ResponseCode.CODE433) {
            
            showErrorAlertDialog(getResources().getString(R.string.new_user_id_form_process_error_checksum), (DialogInterface dialog, int which) -> onErrorDismissClicked(dialog, which), null);
        }
        
        else if (apiResponse.getCode() == ApiResponse.ResponseCode.CODE449) {
            
            showErrorAlertDialog(getResources().getString(R.string.edit_profile_header_system_error_onp003), (DialogInterface dialog, int which) -> onErrorCloseClicked(dialog, which), null);
        }
        
        else if (apiResponse.getCode() == ApiResponse.ResponseCode.CODE469) {

            // Code 469 sends the user to the edit form with the profile that was submitted, so the
            // fields can be corrected by hand.
            openEditForm(user);
        }

        else {
            handleServerErrorCode(apiResponse.getCode(), false);
        }
    }

    /**
     * Both dialog listeners here return to the edit screen; they are separate methods for the 433
     * and 449 dialogs.
     */
    private void onErrorDismissClicked(DialogInterface dialog, int which) {
        getActivity().getSupportFragmentManager().popBackStack(EditProfileFragment.class.getSimpleName(), 0);
    }

    private void onErrorCloseClicked(DialogInterface dialog, int which) {

        getActivity().getSupportFragmentManager().popBackStack(EditProfileFragment.class.getSimpleName(), 0);
    }

    // Fills fields that failed validation from the current user; returns whether the update may be sent
    private boolean fillMissingFields(Profile combinedUser){
        
        // Only the BGR branch can clear canUpdate, and only when getIssuedBy fails the
        // document-number check; the other branch always returns true.
        boolean canUpdate = true;
        // The branch follows the stored profile's country, which mergeScannedUser has already
        // required to match the scanned one.
        if (Profile.getInstance().getScanResult().getCountry() == CountryCode.BGR) {

            // BGR ID - fill in missing data
            if (!InputValidator.isValidDocumentNumber(Profile.getInstance().getScanResult().getCountry(), combinedUser.getIssuedBy())) {
                canUpdate = false;
            }
            // Each check below keeps a valid scanned value. An invalid one is replaced by the
            // stored profile's value, and a source field is set to SourceDataFromSDU. Example: a
            // scanned address that fails isValidCyrillicNameLoose is swapped for the stored
            // address.
            if (!InputValidator.isValidCyrillicNameNoDot(combinedUser.getMiddleName())) {
                combinedUser.setMiddleName(Profile.getInstance().getMiddleName());
                combinedUser.setNationalitySource(DataSource.SourceDataFromSDU);
            }
            if (!InputValidator.isValidLatinNameLoose(combinedUser.getLatinMiddleName())) {
                combinedUser.setLatinMiddleName(Profile.getInstance().getLatinMiddleName());
                combinedUser.setMiddleNameSource(DataSource.SourceDataFromSDU);
            }
            if (!InputValidator.isValidCyrillicName(combinedUser.getNativeCountry())) {
                combinedUser.setNativeCountry(Profile.getInstance().getNativeCountry());
                combinedUser.setAddressSource(DataSource.SourceDataFromSDU);
            }
            if (!InputValidator.isValidCyrillicNameLoose(combinedUser.getAddress())) {
                combinedUser.setAddress(Profile.getInstance().getAddress());
                combinedUser.setAddressSource(DataSource.SourceDataFromSDU);
            }
            if (!InputValidator.isValidCyrillicNameStrict(combinedUser.getPhone())) {
                combinedUser.setPhone(Profile.getInstance().getPhone());
                combinedUser.setAddressSource(DataSource.SourceDataFromSDU);
            }
            if (!InputValidator.isValidCyrillicNameExtended(combinedUser.getExpiryDateText())) {
                combinedUser.setExpiryDateText(Profile.getInstance().getExpiryDateText());
                combinedUser.setAddressSource(DataSource.SourceDataFromSDU);
            }
            if (!InputValidator.isValidNumberNoLeadingZero(combinedUser.getCity())) {
                combinedUser.setCity(Profile.getInstance().getCity());
                combinedUser.setAddressSource(DataSource.SourceDataFromSDU);
            }
            if (!InputValidator.isNonBlankShort(combinedUser.getStreet())) {
                combinedUser.setStreet(Profile.getInstance().getStreet());
                combinedUser.setAddressSource(DataSource.SourceDataFromSDU);
            }
            if (!InputValidator.isNonBlankLong(combinedUser.getRegion())) {
                combinedUser.setRegion(Profile.getInstance().getRegion());
                combinedUser.setAddressSource(DataSource.SourceDataFromSDU);
            }
            if (!InputValidator.isNonBlankLong(combinedUser.getZipCode())) {
                combinedUser.setZipCode(Profile.getInstance().getZipCode());
                combinedUser.setAddressSource(DataSource.SourceDataFromSDU);
            }
        }
        else {
            
            // Non BGR ID - fill in missing data
            if (!InputValidator.isValidDocumentNumber(Profile.getInstance().getScanResult().getCountry(), combinedUser.getIssuedBy())) {
                // In this branch an invalid issuer value is cleared to an empty string instead of
                // being taken from the stored profile.
                combinedUser.setIssuedBy("");
                combinedUser.setValidUntilSource(DataSource.SourceDataFromSDU);
            }
            // The personal-id check runs only when the stored scan result is enabled; otherwise
            // the scanned citizenship value is kept as it is.
            if (Profile.getInstance().getScanResult().getEnabled() && !InputValidator.isValidPersonalId(Profile.getInstance().getScanResult().getCountry(), combinedUser.getCitizenship())) {
                combinedUser.setCitizenship(Profile.getInstance().getCitizenship());
                combinedUser.setBirthDateSource(DataSource.SourceDataFromSDU);
            }
            if (combinedUser.getBirthDate() == null || combinedUser.getBirthDate().before(new Date())) {
                combinedUser.setBirthDate(null);
                combinedUser.setSignatureSource(DataSource.SourceDataUnknown);
            }
            // A null issue date, or one that fails isAdult, is replaced by the stored issue date,
            // even when that one is also null.
            if (combinedUser.getIssueDate() == null || !InputValidator.isAdult(combinedUser.getIssueDate())) {
                combinedUser.setIssueDate(Profile.getInstance().getIssueDate());
                combinedUser.setIssueDateSource(DataSource.SourceDataFromSDU);
            }
            if (!InputValidator.isTextLength2To100(combinedUser.getFirstName())) {
                combinedUser.setFirstName(Profile.getInstance().getFirstName());
                combinedUser.setSexSource(DataSource.SourceDataFromSDU);
            }
            if (!InputValidator.isTextLengthChecked(combinedUser.getLastName())) {
                combinedUser.setLastName(Profile.getInstance().getLastName());
                combinedUser.setCitizenshipSource(DataSource.SourceDataFromSDU);
            }
            if (!InputValidator.isValidLatinName(combinedUser.getLatinLastName())) {
                combinedUser.setLatinLastName(Profile.getInstance().getLatinLastName());
                combinedUser.setFirstNameSource(DataSource.SourceDataFromSDU);
            }
            if (!InputValidator.isValidLatinNameStrict(combinedUser.getLatinFirstName())) {
                combinedUser.setLatinFirstName(Profile.getInstance().getLatinFirstName());
                combinedUser.setLastNameSource(DataSource.SourceDataFromSDU);
            }
            if (!InputValidator.isTextLengthStrict(combinedUser.getNationality())) {
                combinedUser.setNationality(Profile.getInstance().getNationality());
                combinedUser.setBirthPlaceSource(DataSource.SourceDataFromSDU);
            }
            if (!InputValidator.isTextLengthOk(combinedUser.getAlias())) {
                combinedUser.setAlias(Profile.getInstance().getAlias());
                combinedUser.setPersonalNumberSource(DataSource.SourceDataFromSDU);
            }
            if (!InputValidator.isTextLengthBounded(combinedUser.getExtra())) {
                combinedUser.setExtra(Profile.getInstance().getExtra());
                combinedUser.setFaceSource(DataSource.SourceDataFromSDU);
            }
            // The expiry date is only replaced when the stored profile has one, so a null stored
            // date never overwrites a scanned date.
            if ((combinedUser.getExpiryDate() == null || !InputValidator.isAgeUnder50(combinedUser.getExpiryDate())) && Profile.getInstance().getExpiryDate() != null) {
                combinedUser.setExpiryDate(Profile.getInstance().getExpiryDate());
                combinedUser.setPhotoSource(DataSource.SourceDataFromSDU);
            }
            if (!InputValidator.isTextLengthRanged(combinedUser.getBirthCountry())) {
                combinedUser.setBirthCountry(Profile.getInstance().getBirthCountry());
                combinedUser.setAddressSource(DataSource.SourceDataFromSDU);
            }
        }
        
        return canUpdate;
    }

    /**
     * Shows a non-cancelable error dialog. Its cancel button returns to the edit screen, and its
     * retry button reruns initializeSdk for a new capture attempt. The extra supported-documents
     * button appears only for the 488 message.
     */
    private void showErrorDialog(int stringResId) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(R.string.action_bar_title_error);
        alertDialog.setMessage(stringResId);
        alertDialog.setNegativeButton(R.string.button_cancel, (DialogInterface dialog, int which) -> onCancelClicked(dialog, which));
        alertDialog.setPositiveButton(R.string.retry, (DialogInterface dialog, int which) -> onRetryClicked(dialog, which));
        if (stringResId == R.string.edit_profile_id_processing_error_488) {
            alertDialog.setNeutralButton(R.string.new_user_id_form_server_error_invalid_id_doc_type_selection_link_text, (DialogInterface dialog, int which) -> onSupportedDocsClicked(dialog, which));
        }
        alertDialog.setCancelable(false);
        lastShownAlertDialog = alertDialog.create();
        lastShownAlertDialog.show();
    }

    private void onSupportedDocsClicked(DialogInterface dialog, int which) {

        // Open supported ID documents page
        supportedIDDocumentsURL();

        // Pop to profile
        getActivity().getSupportFragmentManager().popBackStack(EditProfileFragment.class.getSimpleName(), 0);
    }

    private void onCancelClicked(DialogInterface dialog, int which) {

        getActivity().getSupportFragmentManager().popBackStack(EditProfileFragment.class.getSimpleName(), 0);
    }

    private void onRetryClicked(DialogInterface dialog, int which) {

        initializeSdk();
    }

    /**
     * Hands the profile, both uncropped images and the first processing video to the edit form;
     * backImageData is null when no response in this attempt carried a back side.
     */
    private void openEditForm(Profile user) {

        EditProfileFormFragment editProfileFormFragment = new EditProfileFormFragment();
        editProfileFormFragment.setFormUser(user);
        editProfileFormFragment.setUserIDFrontUncroppedImageData(frontImageData);
        editProfileFormFragment.setUserIDBackUncroppedImageData(backImageData);
        editProfileFormFragment.setFirstChecksumDocumentVideoBytes(videoCompletion.getFirstVideoData());
        addFragment(editProfileFormFragment, true);
    }

    /**
     * Opened after a successful update when the stored profile already had a photo taken.
     */
    private void openIdentificationMenu() {

        NewUserIdentificationMenuFragment identificationMenuFragment = new NewUserIdentificationMenuFragment();
        addFragment(identificationMenuFragment, true);
    }
}
