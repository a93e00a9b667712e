/*
 * Runs the chip-reading screen: it waits for a document chip and shows the reading progress and
 * result, using either the phone's NFC foreground dispatch or an external BLE reader. Tags arrive
 * through onNewIntent. Phone NFC puts an IsoDep tag in the intent. The BLE path stores a BleNfcTag
 * in the view model when an ATR arrives and relaunches this activity single-top. Both paths end in
 * RfidViewModel.readNfcTag, whose LiveData drive the UI: a looping hand animation or a progress
 * view, the progress bar plus client callbacks, and a finish state that either schedules a retry
 * or closes through notifyClientAndFinishActivity. The BLE chain runs connect, an optional battery
 * read, an MTU request and then polling, and isNeedToStopPolling decides whether
 * completeUsingBleDevice stops that polling.
 */
package com.ralnevio.documentreader.api;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.ralnevio.common.ble.BleWrapperCallback;
import com.ralnevio.common.ble.callback.BleManagerCallback;
import com.ralnevio.common.http.RequestResponseData;
import com.ralnevio.common.utils.PermissionUtil;
import com.ralnevio.documentreader.api.completions.IDocumentReaderBackendProcessing;
import com.ralnevio.documentreader.api.completions.IDocumentReaderCompletion;
import com.ralnevio.documentreader.api.completions.rfid.IRfidReaderCompletion;
import com.ralnevio.documentreader.api.config.RfidConfig;
import com.ralnevio.documentreader.api.enums.CustomizationColor;
import com.ralnevio.documentreader.api.enums.CustomizationFont;
import com.ralnevio.documentreader.api.enums.CustomizationImage;
import com.ralnevio.documentreader.api.enums.eRFID_ErrorCodes;
import com.ralnevio.documentreader.api.errors.DocReaderRfidException;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.api.internal.helpers.DocumentReaderHelper;
import com.ralnevio.documentreader.api.internal.utils.NfcUtil;
import com.ralnevio.documentreader.api.internal.viewmodel.rfid.RfidViewModel;
import com.ralnevio.documentreader.api.internal.viewmodel.rfid.RfidViewModelFactory;
import com.ralnevio.documentreader.api.nfc.BleNfcTag;
import com.ralnevio.documentreader.api.nfc.IUniversalNfcTag;
import com.ralnevio.documentreader.api.nfc.IsoDepTag;
import com.ralnevio.documentreader.api.results.DocumentReaderResults;

import java.util.concurrent.Executors;

/**
 * To start RFID processing, DocumentReader API provides RfidActivity class
 * You can take advantage of the RfidActivity to please user's neds as possible.
 */
public class RfidActivity extends BTDeviceActivity {

    /**
     * Duration in ms of the entry animation while idle; runInitAnimation drops it to 250 ms when a
     * reading is already in progress.
     */
    private static final int INIT_ANIM_TIME = 500;
    /**
     * Duration in ms of each settle and loop step of the hand animations.
     */
    private static final int DOCUMENT_ANIM_TIME = 800;
    /**
     * Compared with the text field of type 1 from the current results; a match on document type 2
     * picks a different back image and larger front offsets.
     */
    private static final String AMERICAN_DOCUMENT_CODE = "USA";

    /**
     * It is mandatory specify intent extra key with name {@link RfidActivity#RFID_CONFIG}
     * Take this key to hold RfidConfig
     */
    public static final String RFID_CONFIG = "rfidConfig";

    /**
     * Read from the RFID_CONFIG extra in onCreate; it may stay null, and then handleNFCIntent
     * passes -1 as the tag timeout.
     */
    RfidConfig config;
    /**
     * Set only when the reader's completion implements IRfidReaderCompletion. It is nulled after a
     * finish, timeout or error so later events no longer reach the client, so each use checks it
     * for null.
     */
    IRfidReaderCompletion rfidReaderCompletion;
    /**
     * When true, completeUsingBleDevice stops BLE polling. It is set true on skip, back, errors
     * and a final result, and false when a reading starts, a tag intent arrives, the device
     * connects or the MTU is settled.
     */
    public boolean isNeedToStopPolling = true;
    private NfcAdapter nfcAdapter;

    // elements on the layout
    private Button enableNfcBtn;
    private ImageButton skipRfidBtn;
    private ProgressBar loadingInd;
    private View enableNfcLayout;
    private View statusIndicatorLayout;
    private ImageView rfidFinishedStatus;
    private ImageView readingAnimFront, readingAnimBack;
    private TextView rfidResultText, rfidStatus, rfidStatusTextView;
    private View regulaPowered;
    private ProgressBar mProgressBar;
    private ImageView bleStateIv;
    /**
     * Mirrors the view model's reading state. It decides the animation durations, whether the idle
     * loop restarts, and whether updateProcessingViewState vibrates.
     */
    private boolean isInProgress;
    /**
     * Holds the last retry runnable posted in onRfidReadingFinished so it can be removed from
     * HANDLER when a new reading starts before the delay ends.
     */
    private Runnable pendingRetry;

    /**
     * Outlives configuration changes, so a reading state and tag kept here survive the activity
     * being recreated.
     */
    private RfidViewModel rfidViewModel;
    private Vibrator mVibrator;

    // animation objects
    AnimatorSet animatorSet = new AnimatorSet(),
            animatorSetFront = new AnimatorSet();

    /**
     * Fields are set up in a fixed order: adapter, base creation, config, an early exit, layout,
     * view lookups, view model, observers. Observers are registered last so that every view they
     * touch already exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //initialize NFC Adapter
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);

        // nfcAdapter is assigned before this call because isAllowToStartActivity reads it to
        // decide between NFC and authenticator modes.
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The config extra is read before the early return, so it is set even when the rest of
        // creation is skipped.
        if (intent != null){
            config = intent.getParcelableExtra(RFID_CONFIG);
        }

        // When this flag is set, the layout, view model and observers are never set up, so the
        // later lifecycle methods find no views.
        if (isFinishCreationActivity) return;

        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Completions of any other type are not kept, which leaves rfidReaderCompletion null and
        // silences all chip callbacks to the client.
        IDocumentReaderCompletion documentReaderCompletion = DocumentReader.Instance().documentReaderCompletion;
        if (documentReaderCompletion instanceof IRfidReaderCompletion)
            rfidReaderCompletion = (IRfidReaderCompletion) documentReaderCompletion;

        // setup UI
        setContentView(R.layout.reg_activity_rfid);

        // Orientation codes 2, 3 and 4 lock to sensor landscape and 1 locks to portrait; any other
        // value leaves the default orientation.
        if (ProxyFunctionality.getOrientation() == 2
                || ProxyFunctionality.getOrientation() == 3
                || ProxyFunctionality.getOrientation() == 4) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (ProxyFunctionality.getOrientation() == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        enableNfcLayout = findViewById(R.id.enableNfcLayout);
        skipRfidBtn = findViewById(R.id.skipRfidBtn);
        enableNfcBtn = findViewById(R.id.rfidEnableBtn);
        loadingInd = findViewById(R.id.rfidProgress);
        mProgressBar = findViewById(R.id.loadingPb);
        bleStateIv = findViewById(R.id.bleStateIv);

        // The skip button keeps its layout space (INVISIBLE) so the screen does not shift when
        // retry or updateProcessingViewState show it again.
        if (!ProxyFunctionality.isShowCloseButton()) {
            skipRfidBtn.setVisibility(View.INVISIBLE);
        }

        // layout for processing result
        statusIndicatorLayout = findViewById(R.id.statusLayout);
        rfidResultText = findViewById(R.id.rfidStatusText);
        // Shows per-step status text from the data-group observer; retry and onRfidReadingFinished
        // clear it.
        rfidStatus = findViewById(R.id.rfidStatus);               // like, 'Establishing connection….'
        rfidStatusTextView = findViewById(R.id.rfidStatusTextView); // instructions for the user

        // The initial hint is set here and set again by retry once initElementsBehavior runs.
        rfidStatusTextView.setText( DocumentReader.Instance().getRegString(this, localizationCallback, R.string.strPlacePhoneOnDoc));

        readingAnimBack = findViewById(R.id.nfcAnimationBack);
        readingAnimFront = findViewById(R.id.nfcAnimationFront);
        rfidFinishedStatus = findViewById(R.id.rfidStatusIndicator);

        regulaPowered = findViewById(R.id.regulaLogoLayout);

        // initialize view model
        rfidViewModel = new ViewModelProvider(this, new RfidViewModelFactory(getApplication())).get(RfidViewModel.class);
        // Restored from the view model so that a reading still running after recreation shows the
        // progress view instead of the idle animation.
        isInProgress = Boolean.TRUE.equals(rfidViewModel.getReadingState().getValue());

        // initialize elements and animations
        initElementsBehavior();

        // update card processing UI state
        if (isInProgress) updateProcessingViewState(true);

        // Order matters: the flag is set true first so completeUsingBleDevice actually stops
        // polling before the client is told with action code 3 and no results. enableNfcLayout
        // later replaces this listener with one that also drops the completion.
        skipRfidBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DocumentReader.Instance().LOG.d("Clicked on skip button");
                isNeedToStopPolling = true;
                completeUsingBleDevice();
                DocumentReader.Instance().notifyClientAndFinishActivity(RfidActivity.this, 3, null);
            }
        });

        // observe reading state change
        rfidViewModel.getReadingState().observe(this, state -> {
            // LiveData replays its current value on subscription. The comparison with isInProgress
            // stops that replay, or a repeated value, from running the transition twice, which
            // would vibrate or restart animations.
            if (state != null && state != isInProgress) {
                updateProcessingViewState(state);
            }
        });

        // observe getting data group state change
        rfidViewModel.getDataGroupState().observe(this, state -> {
            if (state == null) return;
            rfidStatus.setText(state);
        });

        // observe progress state change
        rfidViewModel.getProgressState().observe(this, progressState -> {
            if (progressState == null) return;
            int progressPercent = progressState.getProgress();

            // Values outside 0..100 leave the bar unchanged but are still forwarded to the client
            // below.
            if (progressPercent >= 0 && progressPercent <= 100) {
                loadingInd.setVisibility(View.VISIBLE);
                loadingInd.setProgress(progressPercent);
            }

            // Each update gets a new single-thread executor, so the client's onProgress runs off
            // the main thread. The null check happens on that thread, after the completion may
            // have been cleared.
            Executors.newSingleThreadExecutor().execute(() -> {
                if (rfidReaderCompletion == null) return;
                rfidReaderCompletion.onProgress(progressState);
            });
        });

        // observe finished state change
        rfidViewModel.getFinishReadingState().observe(this, this::onRfidReadingFinished);

        rfidViewModel.getRfidProcessState().observe(this, state -> {
            if (state == null) return;
            int action = state;
            // Process states 0 and 3 clear the SyncManager data; other values are ignored.
            if (action == 0 || action == 3) SyncManager.getInstance().clearData();
        });

        // observe rfid timeout state change
        rfidViewModel.getRfidTimeoutState().observe(this, state -> {
            // A timeout closes the screen with action code 6, the current results and an
            // exception, then drops the completion so no later callback reaches the client.
            DocumentReader.Instance().notifyClientAndFinishActivity(this, 6,
                    DocumentReader.Instance().documentReaderResults, new DocumentReaderException("Rfid reader timeout"));
            rfidReaderCompletion = null;
        });

        // observe change state in creation session for backend process
        rfidViewModel.getCreateBackendSession().observe(this, isBackendCalled -> {
            // The session is started when the value is null or false; a true value means it was
            // already requested, so nothing runs.
            if (isBackendCalled == null || !isBackendCalled)
                startBackendSession(rfidViewModel.getDocumentReaderBackendProcessingCallback());
        });
        //update loading indicator when using backend session creation state change (in progress/done)
        rfidViewModel.getCreateBackendSessionInProgress().observe(this, isSessionCreating -> {
            // Shows the indeterminate loading bar only while the backend session is being created.
            mProgressBar.setVisibility(isSessionCreating ? View.VISIBLE : View.GONE);
        });

        rfidViewModel.getOnStartBackendProcessingResult().observe(this, result -> {
            if(result!=null) {
                // A non-null backend result closes the screen with action code 4 and that result;
                // null values are ignored.
                DocumentReader.Instance().notifyClientAndFinishActivity(this, 4, result);
            }
        });
    }

    /**
     * Stops polling, detaches the tag from the shared transceiver and clears sync data before the
     * default back handling finishes the activity.
     */
    @Override
    public void onBackPressed() {
        // sets flag to stop the polling
        isNeedToStopPolling = true;

        // Clearing the shared transceiver's tag keeps it from holding on to a tag from this screen
        // after it closes.
        DocumentReader.Instance().universalDataTransceiver.nfcTag = null;

        // clear sync data
        SyncManager.getInstance().clearData();

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every pending runnable on HANDLER, including a delayed retry and the 2000 ms
        // delayed finish, so none runs against a destroyed activity.
        HANDLER.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DocumentReader.Instance().LOG.d("onNewIntent");
        String action = intent.getAction();
        // Tech-discovered intents come from phone NFC dispatch. Any other intent, such as the
        // single-top relaunch from onReceivedATRResponse, makes handleNFCIntent use the BLE tag
        // stored in the view model.
        boolean isTechDiscovered = (action != null && action.equals(NfcAdapter.ACTION_TECH_DISCOVERED));
        handleNFCIntent(intent, isTechDiscovered);

        // Cleared after the tag is handed off, so leaving the screen during the read does not stop
        // device polling.
        isNeedToStopPolling = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        DocumentReader.Instance().LOG.d("onResume");

        // Customization is reapplied on every resume, so colour and font changes made while the
        // screen was hidden take effect.
        performCustomization();

        try {
            // Registered on each resume and unregistered in onPause, so adapter changes are only
            // tracked while visible. Failures are logged and do not block the rest of onResume.
            IntentFilter intentFilter = new IntentFilter(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED);
            registerReceiver(nfcActionReceiver, intentFilter);

        } catch (Exception e) {
            DocumentReader.Instance().LOG.e(e);
        }

        // Runs after the receiver is registered, so the layout and dispatch match the adapter
        // state at this moment and the receiver handles any later change.
        checkAdapterEnabled();
    }

    @Override
    protected void onPause() {
        super.onPause();
        DocumentReader.Instance().LOG.d("onPause");
        // Mirrors the adapter and permission checks made in checkAdapterEnabled before foreground
        // dispatch was set up.
        if (isNfcAdapterEnable() && PermissionUtil.isPermissionGranted(getApplicationContext(), Manifest.permission.NFC)) {
            NfcUtil.stopForegroundDispatch(this, nfcAdapter);
        }

        try {
            unregisterReceiver(nfcActionReceiver);
        } catch (Exception e) {
            DocumentReader.Instance().LOG.e(e);
        }

        // Detaches this screen's BLE callbacks so device events no longer reach a paused activity.
        if (bleManager != null) {
            bleManager.removeCallback(bleManagerCallbacks);
        }

        // Listeners are removed before cancel because AnimatorSet.cancel also fires
        // onAnimationEnd, and the loop listener from setImagesAndAnimate would otherwise restart
        // the animation immediately.
        animatorSetFront.removeAllListeners();
        animatorSetFront.cancel();

        DocumentReader.Instance().LOG.d("OnPause: all reg_done");
    }

    @Override
    protected boolean isAllowToStartActivity() {
        // The base class checks run first; a false from them is returned without this screen's NFC
        // checks.
        boolean superResult = super.isAllowToStartActivity();
        if(!superResult) return false;

        String errorMessage = null;
        boolean isError = false;
        // Three failing cases: authenticator mode without the BTDevice API, phone mode without the
        // NFC permission, and a device with no NFC adapter outside authenticator mode. Each one
        // finishes with action code 4 and exception code 600.
        if(nfcAdapter != null || ProxyFunctionality.isUseAuthenticator()) {
            if (ProxyFunctionality.isUseAuthenticator()) {
                if (!ProxyFunctionality.isBTDeviceApiPresent()) {
                    isError = true;
                    errorMessage = "BTDevice API is absent. You should include BTDevice API to your project for working with external Rfid device.";
                }
            } else if (!PermissionUtil.isPermissionGranted(getApplicationContext(), Manifest.permission.NFC)) {
                isError = true;
                errorMessage = "android.permission.NFC permission is missing in the AndroidManifest.xml";
            }
        } else {
            isError = true;
            errorMessage = "Please, turn on parameter uvTorchEnable from functionality to read RFID with torch";
        }

        // Stops polling, closes through the client callback and drops the completion, then returns
        // false so the caller does not proceed with the screen.
        if (isError) {
            isNeedToStopPolling = true;
            DocumentReader.Instance().LOG.d(errorMessage);
            DocumentReader.Instance().notifyClientAndFinishActivity(this, 4,
                    new DocumentReaderException(600, errorMessage));
            rfidReaderCompletion = null;
            return false;
        }
        return true;
    }

    private void startBackendSession(IDocumentReaderBackendProcessing callback) {
        // Runs only when a backend processing config exists and online processing is off. Both the
        // reader and the view model are told, in that order.
        if(DocumentReader.Instance().processParams().backendProcessingConfig != null &&
                !ProxyFunctionality.isOnlineProcessing()){
            DocumentReader.Instance().startBackendSession(callback);
            rfidViewModel.startBackendSession();
        }
    }

    /**
     * Chooses between three layouts. A BLE device with RFID shows the disable-NFC prompt while
     * phone NFC is on. Phone mode shows the enable-NFC prompt while NFC is off, and otherwise
     * hides it and starts foreground dispatch. In BLE mode with a device lacking RFID, nothing
     * changes.
     */
    private void checkAdapterEnabled(){
        if(ProxyFunctionality.isBleDeviceWithRfid(bleManager)) {
            if(isNfcAdapterEnable()){
                enableNfcLayout(false);
            } else
                enableNfcLayout.setVisibility(View.GONE);
        } else if(!shouldUseBleDevice()) {
            if (isNfcAdapterEnable()) {
                enableNfcLayout.setVisibility(View.GONE);
                // Foreground dispatch also waits for the reader to be ready and for the NFC
                // permission; without them the layout hides but no tags are delivered.
                if (DocumentReader.Instance().isReady() &&
                        PermissionUtil.isPermissionGranted(getApplicationContext(), Manifest.permission.NFC)) {
                    NfcUtil.setupForegroundDispatch(this, nfcAdapter);
                }
            } else {
                enableNfcLayout(true);
            }
        }
    }

    private void initElementsBehavior() {

        // INVISIBLE keeps the logo area's space when the logo is hidden.
        regulaPowered.setVisibility((DocumentReader.Instance().initializationResponse.isShowLogo()) ? View.VISIBLE : View.INVISIBLE);
        bleStateIv.setVisibility(View.INVISIBLE);

        // for correct showing animations
        int docType = DocumentReaderHelper.getDocumentType(DocumentReader.Instance().documentReaderResults);

        String stateCode = getStateCode();
        if ((stateCode != null) && (docType == 2)
                && stateCode.equals(AMERICAN_DOCUMENT_CODE)) {
            this.readingAnimBack.setImageResource(R.drawable.reg_left_hand_usa);
            // The view tag is set to the resource id of the image now shown.
            this.readingAnimBack.setTag(R.drawable.reg_left_hand_usa);
        } else if (docType == 2) {
            this.readingAnimBack.setImageResource(R.drawable.reg_left_hand_pass);
            this.readingAnimBack.setTag(R.drawable.reg_left_hand_pass);
        } else {
            this.readingAnimBack.setImageResource(R.drawable.reg_left_hand_id);
            this.readingAnimBack.setTag(R.drawable.reg_left_hand_id);
        }

        initReadingMethod();

        // retry is reused here to set the hint, hide the result layout and start the idle loop on
        // first creation.
        retry();
    }

    private void initReadingMethod(){
        // A connected BLE device without RFID leaves the state icon hidden; otherwise the icon
        // shows only in authenticator RFID mode.
        if(bleManager != null && bleManager.isConnected() && !ProxyFunctionality.isBleDeviceWithRfid(bleManager)){
            return;
        }
        if(ProxyFunctionality.isUseAuthenticatorForReadRfid())
            bleStateIv.setVisibility(View.VISIBLE);
    }

    private String getStateCode() {
        // Returns null when there are no results yet, so callers check for null before comparing
        // with AMERICAN_DOCUMENT_CODE.
        return DocumentReader.Instance().documentReaderResults != null ?
                DocumentReader.Instance().documentReaderResults.getTextFieldValueByType(1) : null;
    }

    //animation helper functions
    private float getFrontAnimHeight() {
        // These four size helpers all read readingAnimFront's measured size, which is 0 before
        // layout; callers run inside View.post so the sizes are available.
        return readingAnimFront.getHeight();
    }
    private float getFrontAnimWidth() {
        return readingAnimFront.getWidth();
    }
    private float getBackAnimHeight() {
        return readingAnimFront.getHeight();
    }
    private float getBackAnimWidth() {
        return readingAnimFront.getWidth();
    }

    /**
     * Always shows the layout. A true argument asks the user to enable phone NFC and false asks to
     * disable it, which checkAdapterEnabled uses when an external RFID device is connected.
     */
    private void enableNfcLayout(boolean needEnable) {
        enableNfcLayout.setVisibility(View.VISIBLE);
        ImageView imageView = findViewById(R.id.rfidEnableImageView);
        TextView textViewEnableNfc = findViewById(R.id.enableNfcTextView);
        TextView rfidEnableTextView = findViewById(R.id.rfidEnableTextView);

        if(needEnable){
            imageView.setImageResource(R.drawable.reg_enable_nfc);
            imageView.setTag(R.drawable.reg_enable_nfc);
            rfidEnableTextView.setText(DocumentReader.Instance().getRegString(this, localizationCallback, R.string.strEnableNfcDescription));
            textViewEnableNfc.setText(DocumentReader.Instance().getRegString(this, localizationCallback, R.string.strPleaseEnableNfc));
            enableNfcBtn.setText(DocumentReader.Instance().getRegString(this, localizationCallback, R.string.strEnableNFC));

        } else {
            imageView.setImageResource(R.drawable.reg_disable_nfc);
            imageView.setTag(R.drawable.reg_disable_nfc);
            rfidEnableTextView.setText(DocumentReader.Instance().getRegString(this, localizationCallback, R.string.strDisableNfcDescription));
            textViewEnableNfc.setText(DocumentReader.Instance().getRegString(this, localizationCallback, R.string.strPleaseDisableNfc));
            enableNfcBtn.setText(DocumentReader.Instance().getRegString(this, localizationCallback, R.string.strDisableNFC));
        }

        // Both variants open the system NFC settings; the user changes the state there and the
        // adapter receiver then refreshes the layout.
        enableNfcBtn.findViewById(R.id.rfidEnableBtn)
                .setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_NFC_SETTINGS)));

        // Replaces the skip listener set in onCreate. This version also drops the completion after
        // notifying with action code 3.
        skipRfidBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DocumentReader.Instance().LOG.d("Clicked on skip button");
                isNeedToStopPolling = true;
                completeUsingBleDevice();
                DocumentReader.Instance().notifyClientAndFinishActivity(RfidActivity.this, 3, null);
                rfidReaderCompletion = null;
            }
        });
    }

    /**
     * Decides between retry and close. A restart-type error or an invalidated session reports
     * onRetryReadChip, shows the error and schedules retry without closing. Otherwise polling
     * stops: result 1 keeps action 0 and closes at once with no exception, and any other result
     * uses action 4, shows the error and closes after 2000 ms.
     */
    public void onRfidReadingFinished(DocumentReaderResults results) {
        if (results == null) {
            return;
        }

        // Clears the step text and hides the bar so a stale percentage is not left on screen.
        rfidStatus.setText(null);
        loadingInd.setVisibility(View.INVISIBLE);

        final int rfidResult = results.rfidResult;

        boolean shouldCloseActivity = true;
        int action = 0;

        if (NfcUtil.isRestartRfidErrorCode(rfidResult) || SharedObject.rfidSessionWasInvalidated) {
            // process with retry

            DocumentReader.Instance().LOG.d("Processing finished: failed with retry attempt");

            if (rfidReaderCompletion != null) rfidReaderCompletion.onRetryReadChip(new DocReaderRfidException(rfidResult));

            // The retry resets isInProgress before retry so the restarted loop runs with idle
            // timing and keeps looping, then clears the view-model state for the next attempt.
            final Runnable runnable = () -> {
                isInProgress = false;
                retry();
                rfidViewModel.clearState();
            };
            pendingRetry = runnable;
            // The delay comes from a resource integer. The runnable is also kept in pendingRetry
            // so a reading that starts earlier cancels it.
            HANDLER.postDelayed(runnable, getResources().getInteger(R.integer.reg_rfid_activity_error_timeout));

            shouldCloseActivity = false;
            action = 4;

        } else {
            // process finished
            DocumentReader.Instance().LOG.d("Processing finished: closing RFIDActivity, code: " + rfidResult);

            if (rfidResult != 1) {
                action = 4;
            }

            isNeedToStopPolling = true;
        }

        if (action == 4) {

            // The localized failure label and the translated error code are joined on two lines,
            // and the same text is shown and sent to the client.
            String errorString = DocumentReader.Instance().getRegString(this, localizationCallback, R.string.RFID_Error_Failed)
                    + "\n" + eRFID_ErrorCodes.getTranslation(this, rfidResult);
            final DocumentReaderException resultsException = new DocumentReaderException(errorString);

            // Uses the customized failure image when one is set, falling back to the built-in
            // error drawable.
            displayRfidResult(
                    ProxyParamsCustomization.getImage(CustomizationImage.RFID_PROCESSING_SCREEN_FAILURE_IMAGE,
                            getDrawable(R.drawable.reg_ic_error)), errorString);

            if (shouldCloseActivity) {

                final int finalAction = action;
                final Runnable runnable = () -> {
                    DocumentReader.Instance().LOG.d("Processing finished: finished with " + finalAction + " action, exception: " + resultsException);
                    DocumentReader.Instance().notifyClientAndFinishActivity(RfidActivity.this, finalAction, resultsException);
                    rfidReaderCompletion = null;
                };
                // Closing waits 2000 ms so the user can read the error. onDestroy removes this
                // runnable if the activity goes away first.
                HANDLER.postDelayed(runnable, 2000);
            }
        } else {
            // mark that no error to be shown
            DocumentReader.Instance().LOG.d("Processing finished: finished with " + action);
            // Action 0 closes at once with no exception and no result screen.
            DocumentReader.Instance().notifyClientAndFinishActivity(RfidActivity.this, action, null);
        }
    }

    private void displayRfidResult(Drawable image, String resultStr) {
        rfidResultText.setText(resultStr);
        rfidFinishedStatus.setImageDrawable(image);

        // Animated result drawables must be started explicitly or they show only their first
        // frame.
        if (rfidFinishedStatus.getDrawable() instanceof Animatable) {
            ((Animatable) rfidFinishedStatus.getDrawable()).start();
        }

        statusIndicatorLayout.setVisibility(View.VISIBLE);
        // Brought to the front so the result covers the hand animations, which keep their last
        // state beneath it.
        statusIndicatorLayout.bringToFront();
    }

    /**
     * Plays the entry animation and, when idle, calls loopRunnable at the end of the front
     * sequence. Work runs in View.post so heights and widths are measured. Example: a back height
     * of 400 gives dy 40, so the back hand rises from Y 200 to 0, then settles at 10 after 700 ms.
     */
    private void runInitAnimation(Runnable loopRunnable) {
        int duration = isInProgress ? 250 : INIT_ANIM_TIME;
        readingAnimBack.post(() -> {
            float dy = getBackAnimHeight() / 10;
            ObjectAnimator animation2 = getInitBackObjectAnimator(dy);
            animation2.setDuration(duration);

            // While a reading is in progress only the 250 ms entry plays, with no settle step and
            // no loop.
            if(isInProgress) {
                animation2.start();
            } else {
                ObjectAnimator animation3 = ObjectAnimator.ofFloat(readingAnimBack, View.TRANSLATION_Y, dy / 4);
                animation3.setStartDelay(700);
                animation3.setDuration(DOCUMENT_ANIM_TIME);

                AnimatorSet animSet = new AnimatorSet();
                animSet.playSequentially(animation2, animation3);
                animSet.start();
            }
        });

        // initial animation for the right hand's image
        readingAnimFront.post(() -> {
            // Example: a front width of 300 gives dx 75, so the front hand moves left to X -75.
            float dx = getFrontAnimWidth() / 4;
            if(isInProgress) {
                // With dy 0 the front hand only fades in and slides left, since its Y goes from 0
                // to 0.
                ObjectAnimator handFrontAnimation = getInitFrontObjectAnimator(0, dx);
                handFrontAnimation.setDuration(duration);
                handFrontAnimation.start();
            } else {
                int docType = DocumentReaderHelper.getDocumentType(DocumentReader.Instance().documentReaderResults);
                // Example: a front height of 600 gives dy 100. Type 2 with "USA" doubles it to
                // 200, and any non-type-2 document scales it to 70.
                float dy = getFrontAnimHeight() / 6;
                String stateCode = getStateCode();
                if ((stateCode != null) && (docType == 2)
                        && stateCode.equals(AMERICAN_DOCUMENT_CODE)) {
                    dy *= 2;
                } else if (docType != 2) {
                    dy *= 0.7f;
                }

                ObjectAnimator handFrontAnimation = getInitFrontObjectAnimator(dy, dx);
                handFrontAnimation.setDuration(duration);

                // Settles the front hand from dy back to 0 after a 700 ms pause, following the
                // entry that ended at dy.
                ObjectAnimator animation3 = ObjectAnimator.ofFloat(readingAnimFront, View.TRANSLATION_Y, dy, 0);
                animation3.setStartDelay(700);
                animation3.setDuration(DOCUMENT_ANIM_TIME);

                AnimatorSet animSet = new AnimatorSet();
                animSet.playSequentially(handFrontAnimation, animation3);

                animSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The loop starts only if no reading began during the entry; otherwise
                        // updateProcessingViewState has already switched to the progress view.
                        if (!isInProgress) {
                            loopRunnable.run();
                        }
                    }
                });
                animSet.start();
            }
        });
    }

    /**
     * Fades from 0 to 1, slides X from its current value to -dx and moves Y from 3*dy to dy.
     * Example: dy 100 moves from 300 to 100.
     */
    private ObjectAnimator getInitFrontObjectAnimator(float dy, float dx) {
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, -dx);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 3 * dy, dy);
        PropertyValuesHolder pvA = PropertyValuesHolder.ofFloat(View.ALPHA, 0, 1);
        return ObjectAnimator.ofPropertyValuesHolder(readingAnimFront, pvA, pvhX, pvhY);
    }

    /**
     * Fades in while sliding X from 0 to a third of the measured width and Y from 5*dy to 0.
     * Example: width 300 and dy 40 give X 0 to 100 and Y 200 to 0.
     */
    private ObjectAnimator getInitBackObjectAnimator(float dy) {
        float dx = getBackAnimWidth() / 3;
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0, dx);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, dy * 5, 0);
        PropertyValuesHolder pvA = PropertyValuesHolder.ofFloat(View.ALPHA, 0, 1);
        return ObjectAnimator.ofPropertyValuesHolder(readingAnimBack, pvA, pvhX, pvhY);
    }

    /**
     * Builds the idle loop after the entry animation. Each cycle of the back set lasts 1800 + 3300
     * + 1100 = 6200 ms and the front set 1800 + 3300 + 1300 = 6400 ms. The front set's end
     * listener restarts both, so the two stay aligned to the front timing.
     */
    private void setImagesAndAnimate() {
        runInitAnimation(new Runnable() {
            @Override
            public void run() {
                readingAnimBack.post(() -> {
                    // Example: dy 40 moves the back hand from 10 to 5, then to 0, then back up to
                    // 10.
                    float dy = getBackAnimHeight() / 10;
                    ObjectAnimator animation2 = ObjectAnimator.ofFloat(readingAnimBack, View.TRANSLATION_Y, dy / 4, dy / 8);
                    animation2.setStartDelay(1000);
                    animation2.setDuration(DOCUMENT_ANIM_TIME);
                    ObjectAnimator animation4 = ObjectAnimator.ofFloat(readingAnimBack, View.TRANSLATION_Y, dy / 8, 0);
                    animation4.setStartDelay(2500);
                    animation4.setDuration(DOCUMENT_ANIM_TIME);
                    ObjectAnimator animation6 = ObjectAnimator.ofFloat(readingAnimBack, View.TRANSLATION_Y, 0, dy / 4);
                    animation6.setStartDelay(300);
                    animation6.setDuration(DOCUMENT_ANIM_TIME);

                    animatorSet.playSequentially(animation2, animation4, animation6);
                    animatorSet.start();
                });

                readingAnimFront.post(() -> {
                    int docType = DocumentReaderHelper.getDocumentType(DocumentReader.Instance().documentReaderResults);
                    // Example: height 500 gives dy 100 with koef 1.2, so the front hand moves 0 to
                    // about 13.9, then to 60, then back to 0. With "USA" on type 2, dy 200 and
                    // koef 1.4 give about 23.8 and 140.
                    float dy = getFrontAnimHeight() / 5;
                    float koef = 1.2f;
                    String stateCode = getStateCode();
                    if ((stateCode != null) && (docType == 2)
                            && (stateCode.equals(AMERICAN_DOCUMENT_CODE))) {
                        dy *= 2;
                        koef = 1.4f;
                    } else if (docType != 2) {
                        dy *= 0.7f;
                    }

                    ObjectAnimator animation1 = ObjectAnimator.ofFloat(readingAnimFront, View.TRANSLATION_Y, 0, dy / (6 * koef));
                    animation1.setStartDelay(1000);
                    animation1.setDuration(DOCUMENT_ANIM_TIME);
                    ObjectAnimator animation2 = ObjectAnimator.ofFloat(readingAnimFront, View.TRANSLATION_Y, koef * dy / 2);
                    animation2.setStartDelay(2500);
                    animation2.setDuration(DOCUMENT_ANIM_TIME);
                    ObjectAnimator animation3 = ObjectAnimator.ofFloat(readingAnimFront, View.TRANSLATION_Y, 0);
                    animation3.setStartDelay(500);
                    animation3.setDuration(DOCUMENT_ANIM_TIME);

                    animatorSetFront.playSequentially(animation1, animation2, animation3);
                    animatorSetFront.start();
                });

                // This listener keeps the loop running until removeAllListeners is called in
                // onPause or when a reading starts. The listener is added at once, while the
                // sequences are built later inside post.
                animatorSetFront.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        animatorSetFront.start();
                        animatorSet.start();
                    }
                });

            }
        });
    }

    /**
     * Tells the client a chip was detected before the tag is validated. A tag-discovered intent is
     * wrapped in an IsoDepTag with the config timeout, or -1 without a config, and a missing Tag
     * or IsoDep returns silently. Other intents reuse the view model's BLE tag. Both go to the
     * view model with the shared transceiver's completion.
     */
    private void handleNFCIntent(Intent intent, boolean isTechDiscovered) {
        DocumentReader.Instance().LOG.d("Intent received");
        if (rfidReaderCompletion != null)
            rfidReaderCompletion.onChipDetected();

        IUniversalNfcTag nfcTag;
        if (isTechDiscovered) {

            String action = intent.getAction();

            DocumentReader.Instance().LOG.d("NfcAdapter.ACTION: " + action);

            if (action != null && action.equals(NfcAdapter.ACTION_TECH_DISCOVERED)) {

                DocumentReader.Instance().LOG.d("Chip reading started!");

                Tag myTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
                DocumentReader.Instance().LOG.d("nfcTag extracted from NfcAdapter.EXTRA_TAG");

                if (myTag == null) {
                    return;
                }

                IsoDep isoDep = IsoDep.get(myTag);
                DocumentReader.Instance().LOG.d("IsoDep.get(nfcTag) successful");

                if (isoDep == null) return;

                DocumentReader.Instance().LOG.d("Passing to fragment");
                nfcTag = new IsoDepTag(isoDep, config != null ? config.getTagTimeout() : -1);
            } else {
                return;
            }
        } else {
            nfcTag = rfidViewModel.getNfcTag();
        }

        rfidViewModel.readNfcTag(nfcTag, DocumentReader.Instance().universalDataTransceiver.rfidRequestCompletion);
    }

    @Override
    public void performCustomization() {

        ((LayerDrawable) loadingInd.getProgressDrawable()).getDrawable(2)
                .setColorFilter(getResources().getColor(R.color.blackText), PorterDuff.Mode.SRC);

        updateUi();
    }

    /**
     * Resets the screen to the waiting state: it shows skip if allowed, clears the step text,
     * hides the result layout and puts back the right-hand image in place of the progress
     * drawable, then restarts the idle loop.
     */
    void retry() {
        String message = DocumentReader.Instance().getRegString(RfidActivity.this, localizationCallback, R.string.strPlacePhoneOnDoc);
        if(ProxyFunctionality.isShowCloseButton())
            skipRfidBtn.setVisibility(View.VISIBLE);
        rfidStatus.setText(null);
        rfidStatusTextView.setText(message);
        statusIndicatorLayout.setVisibility(View.GONE);

        // reinit animation after failure
        this.readingAnimFront.setImageResource(R.drawable.reg_right_hand);
        this.readingAnimFront.setTag(R.drawable.reg_right_hand);
        setImagesAndAnimate();
    }


    /**
     * Reacts only to adapter state changes. In BLE mode, turning phone NFC on stops device
     * polling, and turning it off with Bluetooth ready requests the MTU, which leads to polling
     * through onMtuChanged. The layout is refreshed in every case.
     */
    private final BroadcastReceiver nfcActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();

            if (action != null && action.equals(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED)) {
                if(shouldUseBleDevice()){
                    if(isNfcAdapterEnable()){
                        if(bleManager != null && bleManager.isConnected()){
                            bleManager.stopPolling();
                        }
                    } else if(isBluetoothReadyForUse()){
                        requestNewMtu();
                    }
                }

                checkAdapterEnabled();
            }
        }
    };

    /**
     * Vibrates only on the change from idle to processing, so repeated true values do not vibrate
     * again.
     */
    @SuppressLint("MissingPermission")
    private void updateProcessingViewState(boolean isProcessing){
        if(!isInProgress && isProcessing) {
            try {
                mVibrator.vibrate(getResources().getInteger(R.integer.rfid_vibrate_duration));
            } catch (SecurityException e) {
                DocumentReader.Instance().LOG.e("VIBRATE SecurityException: " + e.getMessage());
            }
        }

        isInProgress = isProcessing;

        if(isProcessing) {
            // The flag is cleared so that leaving the screen mid-read keeps device polling
            // running.
            isNeedToStopPolling = false;
            // This removes the pending retry lambda posted in onRfidReadingFinished, if any.
            HANDLER.removeCallbacks(pendingRetry);
            rfidStatus.setText(DocumentReader.Instance().getRegString(RfidActivity.this, localizationCallback, R.string.strEstablishingConnection));
            skipRfidBtn.setVisibility(View.INVISIBLE);
            statusIndicatorLayout.setVisibility(View.GONE);

            // Listeners are removed before both sets are cancelled so the loop listener does not
            // restart them on the onAnimationEnd that cancel fires.
            animatorSetFront.removeAllListeners();
            animatorSet.cancel();
            animatorSetFront.cancel();

            readingAnimFront.setImageResource(R.drawable.reg_rfid_progress_animation);

            if (readingAnimFront.getDrawable() instanceof Animatable) {
                ((Animatable) readingAnimFront.getDrawable()).start();
            }

            rfidStatusTextView.setText(DocumentReader.Instance().getRegString(this, localizationCallback, R.string.hint_stayStill));
        } else {
            if(ProxyFunctionality.isShowCloseButton())
                skipRfidBtn.setVisibility(View.VISIBLE);
            // Going back to idle restarts the entry animation and loop with idle timing, since
            // isInProgress is already false here.
            setImagesAndAnimate();
        }
    }

    private void updateUi() {
        // The alpha is forced to 255, so for example 0x80FF0000 becomes 0xFFFF0000 and the
        // background is always opaque.
        int color = (int) ProxyParamsCustomization.getColor(CustomizationColor.RFID_PROCESSING_SCREEN_BACKGROUND, getResources());
        color = androidx.core.graphics.ColorUtils.setAlphaComponent(color, 255);
        findViewById(android.R.id.content).getRootView().setBackgroundColor(color);
        statusIndicatorLayout.setBackgroundColor(color);
        enableNfcLayout.setBackgroundColor(color);

        // Layer 2 gets the progress colour with SRC and layer 0 the background colour with
        // SRC_OVER.
        LayerDrawable layer = (LayerDrawable) loadingInd.getProgressDrawable();
        layer.getDrawable(2)
                .setColorFilter((int) ProxyParamsCustomization.getColor(CustomizationColor.RFID_PROCESSING_SCREEN_PROGRESS_BAR, getResources()), PorterDuff.Mode.SRC);
        layer.getDrawable(0)
                .setColorFilter((int) ProxyParamsCustomization.getColor(CustomizationColor.RFID_PROCESSING_SCREEN_PROGRESS_BAR_BACKGROUND, getResources()), PorterDuff.Mode.SRC_OVER);

        mProgressBar.getIndeterminateDrawable()
                .setColorFilter((int) ProxyParamsCustomization.getColor(CustomizationColor.RFID_PROCESSING_SCREEN_LOADING_BAR, getResources()), PorterDuff.Mode.SRC_ATOP);

        // Each of the three labels gets its own customized colour, font and font size.
        rfidStatusTextView.getBackground().setTint((int) ProxyParamsCustomization.getColor(CustomizationColor.RFID_PROCESSING_SCREEN_HINT_LABEL_BACKGROUND, getResources()));
        rfidStatusTextView.setTextColor((int) ProxyParamsCustomization.getColor(CustomizationColor.RFID_PROCESSING_SCREEN_HINT_LABEL_TEXT, getResources()));
        rfidStatus.setTextColor((int) ProxyParamsCustomization.getColor(CustomizationColor.RFID_PROCESSING_SCREEN_PROGRESS_LABEL_TEXT, getResources()));
        rfidResultText.setTextColor((int) ProxyParamsCustomization.getColor(CustomizationColor.RFID_PROCESSING_SCREEN_RESULT_LABEL_TEXT, getResources()));

        ProxyParamsCustomization.setTextFont(CustomizationFont.RFID_PROCESSING_SCREEN_HINT_LABEL, this, rfidStatusTextView);
        ProxyParamsCustomization.setTextFont(CustomizationFont.RFID_PROCESSING_SCREEN_PROGRESS_LABEL, this, rfidStatus);
        ProxyParamsCustomization.setTextFont(CustomizationFont.RFID_PROCESSING_SCREEN_RESULT_LABEL, this, rfidResultText);

        ProxyParamsCustomization.setTextFontSize(CustomizationFont.RFID_PROCESSING_SCREEN_HINT_LABEL, this, rfidStatusTextView);
        ProxyParamsCustomization.setTextFontSize(CustomizationFont.RFID_PROCESSING_SCREEN_PROGRESS_LABEL, this, rfidStatus);
        ProxyParamsCustomization.setTextFontSize(CustomizationFont.RFID_PROCESSING_SCREEN_RESULT_LABEL, this, rfidResultText);
    }


    /**
     * False both when the device has no NFC adapter and when NFC is switched off.
     */
    private boolean isNfcAdapterEnable() {
        return nfcAdapter != null && nfcAdapter.isEnabled();
    }

    /**
     * Refreshes the indicator and layout first. If a BLE tag is already stored, the base behaviour
     * handles the connection and this method returns. Otherwise a connected device replays the
     * connected callback when battery values were already requested, reads the battery when
     * supported, or goes straight to the MTU request.
     */
    @Override
    protected void onBleServiceConnected() {
        initReadingMethod();
        checkAdapterEnabled();

        if(rfidViewModel.getNfcTag() instanceof BleNfcTag){
            super.onBleServiceConnected();
            return;
        }

        if(bleManager != null && bleManager.isConnected()){
            bleStateIv.setImageResource(R.drawable.reg_1110);
            if (isBatteryValuesRequested) {
                bleManagerCallbacks.onDeviceConnected(null);
            }
            else if (ProxyFunctionality.isBleDeviceWithBattery(bleManager)) {
                DocumentReader.Instance().LOG.d("Read battery level");
                // The battery reply arrives in onBatteryValueReceived, which continues with the
                // MTU request.
                bleManager.readBatteryLevel();
            } else {
                DocumentReader.Instance().LOG.d("Request new mtu");
                requestNewMtu();
            }
        }
    }

    /**
     * Does nothing while phone NFC is on, so both readers never poll at once. When the MTU is
     * already at its maximum, onMtuChanged is called directly with 512, which starts polling
     * without another request.
     */
    private void requestNewMtu(){
        if(isNfcAdapterEnable())
            return;

        // To send the largest possible portion of data
        if (bleManager.isMtuValueMax())
            bleManagerCallbacks.onMtuChanged(512);
        else bleManager.requestMaxMtu();
    }

    /**
     * Device events drive reading: an ATR stores a BleNfcTag and relaunches this activity
     * single-top, which reaches handleNFCIntent through onNewIntent. Disconnects and failed
     * searches show the help dialog.
     */
    private final BleManagerCallback bleManagerCallbacks = new BleWrapperCallback() {
        @Override
        public void onDeviceConnected(BluetoothDevice device) {
            DocumentReader.Instance().LOG.d("BLE has connected");
            isNeedToStopPolling = false;
            // A successful connection closes the help dialog opened on disconnect or on a failed
            // search.
            if(btDeviceHelpFragment != null && btDeviceHelpFragment.isVisible())
                btDeviceHelpFragment.dismiss();
            bleStateIv.setImageResource(R.drawable.reg_1110);
            if(ProxyFunctionality.isBleDeviceWithBattery(bleManager)) {
                updateBatteryLevel(bleManager.getBatteryValue(), bleStateIv);
            }
        }

        @Override
        public void onDeviceDisconnected(BluetoothDevice device) {
            bleStateIv.setImageResource(R.drawable.reg_1110_disconnect);
            showBTDeviceHelpDialog();
        }

        @Override
        public void onLinkLossOccurred(BluetoothDevice device) {
            DocumentReader.Instance().LOG.d("Connection loss");
            onDeviceDisconnected(device);
        }

        @Override
        public void onReceivedATRResponse(byte[] atr) {
            // Card found, set NfcTag and start processing
            rfidViewModel.setNfcTag(new BleNfcTag(bleManager));

            // FLAG_ACTIVITY_SINGLE_TOP delivers this intent to the running instance through
            // onNewIntent. Its action is not tech-discovered, so the stored BleNfcTag is used.
            Intent intent = new Intent(RfidActivity.this, RfidActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }

        @Override
        public void onCardStatusChanged(byte[] cardStatus, boolean isCardPresent) {
            // A present card powers the device off; a removed card is reported to the stored BLE
            // tag.
            if (isCardPresent) {
                bleManager.powerOff();
            } else {
                ((BleNfcTag) rfidViewModel.getNfcTag()).cardAbsent();
            }
        }

        @Override
        public void onParametersResponse(byte[] params) {
            // Powers the device on as soon as its parameters arrive.
            bleManager.powerOn();
        }

        @Override
        public void onMtuChanged(int mtu) {
            // Polling starts after every MTU change, including the direct call with 512 from
            // requestNewMtu.
            isNeedToStopPolling = false;
            bleManager.startPolling();
        }

        @Override
        public void onDeviceStopSearching() {
            DocumentReader.Instance().LOG.d("onDeviceStopSearching");
            // The help dialog appears only when the search ended without a connection.
            if (!bleManager.isConnected()) {
                showBTDeviceHelpDialog();
            }
        }

        @Override
        public void onBatteryValueReceived(int batteryLevel) {
            DocumentReader.Instance().LOG.d("onCharacteristicNotified battery level: " + batteryLevel);

            // Requests the MTU, which goes on to polling, then replays the connected callback so
            // the icon shows the new battery level.
            requestNewMtu();
            bleManagerCallbacks.onDeviceConnected(null);
        }
    };

    @Override
    protected boolean shouldUseBleDevice(){
        // BLE mode depends only on the authenticator RFID flag, not on whether a device is
        // connected.
        return ProxyFunctionality.isUseAuthenticatorForReadRfid();
    }

    @Override
    protected BleManagerCallback getBleManagerCallbacks() {
        return bleManagerCallbacks;
    }

    @Override
    public void performRequestFromCore(RequestResponseData requestResponseData, boolean withResponse, String url) {

    }

    @Override
    protected void completeUsingBleDevice(){
        // Polling stops only when isNeedToStopPolling is true, so a reading that is running keeps
        // the device polling. The base class cleanup always runs afterwards.
        DocumentReader.Instance().LOG.d("completeUsingBleDevice: isNeedToStopPolling=" + isNeedToStopPolling);
        if(bleManager != null && isNeedToStopPolling){
            DocumentReader.Instance().LOG.d("Stop polling");
            bleManager.stopPolling();
        }
        super.completeUsingBleDevice();
    }
}
