/*
 * Re-checks an existing user's face with the JalvoLia SDK, then either recovers the PIN or adds
 * this device, logs in and rebuilds local state before leaving for home. A tap on the continue
 * button asks the server for a ref id and token, builds an INIT-stage SessionRequestProcessor and
 * initializes the SDK. JalvoLiaInitCallback then calls startLivenessCheck on the main thread,
 * which replaces livenessRequest with a 3D-3D or enroll processor. onJalvoLiaResult picks
 * submitRecoveryRequest or submitEnrollment by flowType; each sends livenessRequest.getAttempt()
 * and on success chains through fetchUserProfile into onUserLoaded. The setters should run before
 * the tap, since every request reads the fields they fill.
 */
package app.faceauth;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.jalnevel.app.MyApplication;
import com.jalnevel.app.R;
import com.jalnevel.app.activities.RegistrationActivity;
import com.jalvolia.sdk.JalvoLiaSDK;
import com.jalvolia.sdk.JalvoLiaSDKInstance;
import com.jalvolia.sdk.JalvoLiaSessionResult;
import com.jalvolia.sdk.JalvoLiaSessionStatus;

import app.home.UserTypeFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import app.model.ApiResponse;
import app.model.Address;
import app.model.CountryState;
import app.model.Language;
import app.model.Profile;
import app.model.Settings2;

import app.locale.AppSettings;
import app.locale.CountryCatalog;
import app.locale.ApiClient;
import app.locale.LanguageManager;
import app.locale.LanguageRegistry;
import app.locale.ItemHolder;
import app.locale.LoadingDialogHolder;
import app.locale.OtpGenerator;
import app.locale.SessionRequestProcessor;

import app.format.CryptoUtils;
import app.format.QuickbloxConfig;

import app.listeners.JalvoLiaResultListener;
import app.screens.BaseFragment;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Screen that re-checks an existing user's face with JalvoLia and then either recovers the PIN or
 * registers this device. The flow runs in a fixed order: fetch a ref id and token, initialize the
 * SDK, run liveness, submit, then load the profile and go home.
 */
public class ExistingUserBiometricsFragment extends BaseFragment implements JalvoLiaResultListener {
    /**
     * Paired with credentialId to derive both hashes sent on submit, and saved with the account in
     * onUserLoaded.
     */
    private String deviceIdentifier;
    /**
     * Besides feeding the hashes, this is the key that encrypts the auth token and personal number
     * before saveAccount.
     */
    private String credentialId;
    /**
     * RECOVER_PIN selects the PIN_RECOVERY request type and the recoverPin submit; any other
     * value, null included, takes the device path.
     */
    private UserTypeFragment.UserType flowType;
    /**
     * Passed unchanged to the ref id, recoverPin and addDevice requests.
     */
    private HashMap requestParams;
    /**
     * Replaced at each stage: INIT while the SDK initializes, then _3D3D or ENROLL once liveness
     * starts; submit reads the attempt from whichever was set last.
     */
    private SessionRequestProcessor livenessRequest;
    /**
     * Sent with the ref id, recoverPin and addDevice requests.
     */
    private Profile.IdentifierType verificationRequest;
    /**
     * Created once in onCreate and filled only on the recovery path; a repeated recovery
     * overwrites the same two keys.
     */
    private HashMap authHeaders;
    private JalvoLiaSessionResult sessionResult;
    private boolean resultPending;
    private String pendingRequestId;
    private ArrayList pendingAuths;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set ahead of super.onCreate, so the value is already present when the base onCreate
        // runs.
        setCurrentScreenCode("ExistingUserBiometricsCheckScreen");
        super.onCreate(savedInstanceState);

        // Paired with the onBackPressed override below, which finishes the whole activity.
        backPressedOverridden = true;
        authHeaders = new HashMap();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_existing_user_biometrics, container, false);

        setActionBarTitle(getResources().getString(R.string.login_jalvolia));
        ImageView faceImageView = (ImageView) rootView.findViewById(R.id.jalvolia_image_iv);
        // The cast assumes the layout gives this image view an AnimationDrawable; the frames start
        // as soon as the view is built.
        AnimationDrawable frameAnimation =
                (AnimationDrawable) faceImageView.getDrawable();
        frameAnimation.start();

        Button jalvoLiaButton = (Button) rootView.findViewById(R.id.continue_button);
        // A tap starts the chain at the ref id request.
        jalvoLiaButton.setOnClickListener(view -> startFaceRecheck());

        return rootView;
    }

    @Override
    public void onBackPressed() {
        // Back leaves the activity rather than returning to an earlier fragment.
        getActivity().finish();
    }

    public void setDeviceIdentifier(String deviceIdentifier) {
        this.deviceIdentifier = deviceIdentifier;
    }

    public void setCredentialId(String credentialId) {
        this.credentialId = credentialId;
    }

    public void setFlowType(UserTypeFragment.UserType type) {
        flowType = type;
    }

    public void setRequestParams(HashMap requestParams) {
        this.requestParams = requestParams;
    }

    public void setVerificationRequest(Profile.IdentifierType requestType) {
        verificationRequest = requestType;
    }

    private void getExternalJalvoLiaRefId() {
        // The loader stays up through SDK initialization; JalvoLiaInitCallback or the failure
        // branch below hides it.
        LoadingDialogHolder.getInstance().show();

        ApiClient.getInstance(getActivity()).getJalvoLiaExternalRefId(
                verificationRequest,
                requestParams,
                this::onJalvoLiaTokenResponse
        );
    }

    /**
     * The data map must contain all four keys. A missing jalvoliaVerifiedID throws
     * NullPointerException on toString, and a non-numeric value throws NumberFormatException.
     */
    private void onJalvoLiaTokenResponse(ApiResponse response) {
        // Only code 200 continues; any other code hides the loader and shows the unknown-error
        // dialog.
        if (response.getCode() == ApiResponse.ResponseCode.CODE200) {
            String session = (String) response.getData().get("externalDatabaseRefID");
            String token = (String) response.getData().get("jalvoLiaToken");
            // The flag arrives as a string; parseBoolean gives false for null or anything but a
            // case-insensitive "true", so a missing value leads to enrollment instead of a 3D-3D
            // match.
            boolean hasExistingSession = Boolean.parseBoolean((String) response.getData().get("hasExternalDatabaseRefID"));
            int verifiedId = Integer.parseInt(response.getData().get("jalvoliaVerifiedID").toString());

            // RECOVER_PIN maps to PIN_RECOVERY and every other flow type, null included, to
            // DEVICE; startLivenessCheck repeats this mapping.
            SessionRequestProcessor.RequestType requestType =
                    (flowType == UserTypeFragment.UserType.RECOVER_PIN)
                            ? SessionRequestProcessor.RequestType.PIN_RECOVERY
                            : SessionRequestProcessor.RequestType.DEVICE;

            // This INIT-stage processor is what the SDK receives during initialization;
            // startLivenessCheck later swaps the field for a stage-specific one.
            livenessRequest = new SessionRequestProcessor(
                    ApiClient.getInstance(requireActivity()),
                    session,
                    SessionRequestProcessor.SessionStage.INIT,
                    requestType,
                    verifiedId
            );

            // preload runs before initialization, and the callback keeps this fragment plus the
            // three values startLivenessCheck needs once the SDK reports back.
            JalvoLiaSDK.preload(requireActivity());
            JalvoLiaSDK.initializeWithSessionRequest(
                    requireActivity(),
                    token,
                    livenessRequest,
                    new JalvoLiaInitCallback(this, hasExistingSession, session, verifiedId)
            );
        } else {
            LoadingDialogHolder.getInstance().hide();
            // true picks the unknown-error message over the try-again one.
            jalvoLiaFail(true);
        }
    }

    /**
     * Called on the main thread by JalvoLiaInitCallback. With an existing ref id the user is
     * liveness-checked and matched against the stored face (3D-3D); otherwise a new face is
     * enrolled.
     */
    void startLivenessCheck(final JalvoLiaSDKInstance instance, boolean hasExistingSession, String session, int verifiedId) {
        SessionRequestProcessor.RequestType requestType =
                (flowType == UserTypeFragment.UserType.RECOVER_PIN)
                        ? SessionRequestProcessor.RequestType.PIN_RECOVERY
                        : SessionRequestProcessor.RequestType.DEVICE;

        if (hasExistingSession) {
            livenessRequest = new SessionRequestProcessor(
                    ApiClient.getInstance(requireActivity()),
                    session,
                    SessionRequestProcessor.SessionStage._3D3D,
                    requestType,
                    verifiedId
            );

            // Both branches hand the new processor to the SDK, so the attempt read at submit
            // belongs to the stage actually run.
            instance.start3DLivenessThen3DFaceMatch(requireActivity(), livenessRequest);
        } else {
            livenessRequest = new SessionRequestProcessor(
                    ApiClient.getInstance(requireActivity()),
                    session,
                    SessionRequestProcessor.SessionStage.ENROLL,
                    requestType,
                    verifiedId
            );

            instance.start3DLiveness(requireActivity(), livenessRequest);
        }
    }

    @Override
    public void onJalvoLiaResult(int requestCode, int resultCode, Intent resultIntent) {
        // A null result is handled like any status other than SESSION_COMPLETED: the try-again
        // dialog.
        JalvoLiaSessionResult result = JalvoLiaSDK.getActivitySessionResult(requestCode, resultCode, resultIntent);

        if (result != null) {
            JalvoLiaSessionStatus status = result.getStatus();

            if (status == JalvoLiaSessionStatus.SESSION_COMPLETED) {
                // The same flowType test that chose the request type picks the submit call, so the
                // server request matches the liveness session's type.
                if (flowType == UserTypeFragment.UserType.RECOVER_PIN) {
                    submitRecoveryRequest();
                } else {
                    submitEnrollment();
                }
            } else {
                jalvoLiaFail(false);
            }
        } else {
            jalvoLiaFail(false);
        }
    }

    private void submitRecoveryRequest() {
        // Both hashes come from the same credentialId and deviceIdentifier pair; recovery sends
        // them as NAH and NPH, while submitEnrollment sends them as AH and PH.
        String authHash = CryptoUtils.hashFormatted(credentialId, deviceIdentifier);
        String pinHash = CryptoUtils.hashFormattedAlt(credentialId, deviceIdentifier);

        authHeaders.put("NAH", authHash);
        authHeaders.put("NPH", pinHash);

        // A fresh request id is created per submit; it seeds the OTP generator and later becomes
        // the stored personal number.
        String requestId = CryptoUtils.generateSessionId();

        // The generator gets the new id with counter 0, and the next lines reset the persisted
        // counterOTP to match.
        OtpGenerator.getInstance().setCredentials(requestId, 0L);
        SharedPreferences prefs = getActivity().getSharedPreferences("jalnevel", Context.MODE_PRIVATE);
        // commit writes synchronously, so the zero counter is on disk before the request goes out.
        prefs.edit().putLong("counterOTP", 0L).commit();

        LoadingDialogHolder.getInstance().show();

        // The callback carries both hashes and the request id so they are stored only after the
        // server accepts.
        ApiClient.getInstance(getActivity()).recoverPin(
                verificationRequest,
                requestParams,
                requestId,
                authHeaders,
                livenessRequest.getAttempt(),
                response -> onRecoveryResponse(authHash, pinHash, requestId, response)
        );
    }

    /**
     * On 200 the loader stays up because fetchUserProfile continues the chain; every other branch
     * hides it before showing a dialog.
     */
    private void onRecoveryResponse(String authHash, String pinHash, String requestId, ApiResponse response) {
        if (response.getCode() == ApiResponse.ResponseCode.CODE200) {
            // The unboxing cast throws if userID is missing or not an Integer.
            Profile.getInstance().setUserId((Integer) response.getData().get("userID"));
            Profile.getInstance().setAuthToken((String) response.getData().get("authToken"));
            Profile.getInstance().setAuthHash(authHash);
            Profile.getInstance().setPinHash(pinHash);
            AppSettings.getInstance().setDocumentScanCount(0);

            fetchUserProfile(requestId);
        } else if (response.getCode() == ApiResponse.ResponseCode.CODE438) {
            LoadingDialogHolder.getInstance().hide();
            showAccountLockedDialog();
        } else if (response.getCode() == ApiResponse.ResponseCode.CODE447) {
            LoadingDialogHolder.getInstance().hide();
            // Dismissing this finishes RegistrationActivity, or relaunches the app from any other
            // activity.
            showErrorAlertDialog(getString(R.string.new_system_alert_dialog_text), this::exitOnLoginDismiss, null);
        } else if (response.getCode() == ApiResponse.ResponseCode.CODE453) {
            LoadingDialogHolder.getInstance().hide();

            // The dialog cannot be cancelled and has a single button, which opens
            // PhoneVerificationFragment.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.app_name);
            builder.setMessage(getString(R.string.new_system_route_alert_dialog_text));
            builder.setNegativeButton(getString(R.string.alert_dialog_ok), this::openNewFragmentOnDismiss);
            builder.setCancelable(false);

            lastShownAlertDialog = builder.create();
            lastShownAlertDialog.show();
        } else if (response.getCode() == ApiResponse.ResponseCode.CODE482) {
            LoadingDialogHolder.getInstance().hide();
            showBlockedDialog();
        } else if (response.getCode() == ApiResponse.ResponseCode.CODE483) {
            LoadingDialogHolder.getInstance().hide();
            showRegistrationRequiredDialog();
        } else {
            // Codes not listed fall through to the base class handler.
            LoadingDialogHolder.getInstance().hide();
            handleServerErrorCode(response.getCode(), false);
        }
    }

    private void fetchUserProfile(String sessionId) {
        // The login request is only started here; the two pending fields are cleared right after
        // the call, not in onUserLoaded.
        ApiClient.getInstance(getActivity()).loginUser(response -> onUserLoaded(sessionId, response));

        pendingRequestId = null;
        pendingAuths = null;
    }

    /**
     * On success this rebuilds local state from the login response, stores the account with the
     * auth token and request id encrypted under credentialId, and then routes home, going through
     * certificate issuance first if KYC is required.
     */
    private void onUserLoaded(String sessionId, ApiResponse response) {
        if (response.getCode() == ApiResponse.ResponseCode.CODE200) {
            Profile user = (Profile) response.getData().get("user");
            // copyFrom loads the server profile; the next three lines then override verified,
            // locked and personal number, so those come from local values, not the response.
            Profile.getInstance().copyFrom(user);

            Profile.getInstance().setVerified(true);
            Profile.getInstance().setLocked(false);
            // The personal number becomes the request id generated at submit.
            Profile.getInstance().setPersonalNumber(sessionId);

            // Each successful login stores a new random hex value as the IV setting.
            AppSettings.getInstance().setIv(CryptoUtils.randomHexKey());

            // Example: last name A and first name B give "A B"; a null part prints as "null".
            String displayName = String.format(
                    "%s %s",
                    Profile.getInstance().getLatinLastName(),
                    Profile.getInstance().getLatinFirstName()
            );

            // The plain auth token and personal number stay in memory on Profile. Only the
            // encrypted hex forms go to saveAccount.
            String encryptedAuthToken =
                    CryptoUtils.encryptAesCtrHex(Profile.getInstance().getAuthToken(), credentialId);
            String encryptedPersonalNumber =
                    CryptoUtils.encryptAesCtrHex(Profile.getInstance().getPersonalNumber(), credentialId);

            AppSettings.getInstance().saveAccount(
                    Profile.getInstance().getUserId(),
                    displayName,
                    deviceIdentifier,
                    encryptedAuthToken,
                    encryptedPersonalNumber
            );

            // The cast unboxes, so a missing minimumUploadSpeed throws.
            AppSettings.getInstance()
                    .setMinimumUploadSpeed((Integer) response.getData().get("minimumUploadSpeed"));

            // Both refresh times start from the moment of this login.
            AppSettings.getInstance()
                    .setCertificateRefreshTime(System.currentTimeMillis());

            AppSettings.getInstance()
                    .setDocumentRefreshTime(System.currentTimeMillis());

            // The three lists are replaced from the same response; the plans list goes to
            // LanguageRegistry, which the plan check below searches.
            CountryCatalog.getInstance()
                    .setCountries((ArrayList) response.getData().get("countries"));

            LanguageManager.getInstance()
                    .setLanguages((ArrayList) response.getData().get("languages"));

            LanguageRegistry.getInstance()
                    .setItems((ArrayList) response.getData().get("plans"));

            // The country code of the copied scan result is looked up in the catalog filled above,
            // so that catalog must be set first; the match replaces the scan result.
            CountryState scannedCountry =
                    CountryCatalog.getInstance()
                            .findCountryByCode(Profile.getInstance().getScanResult().getCountry());
            Profile.getInstance().setScanResult(scannedCountry);

            // The profile's language is applied to the activity only after the language list is
            // loaded.
            LanguageManager.getInstance()
                    .setLanguage(getActivity(), Profile.getInstance().getLanguage());

            // A missing env map is null and throws on the first get.
            HashMap<String, String> qbConfig =
                    (HashMap<String, String>) response.getData().get("env");

            // These static fields are overwritten on every successful login; a key absent from env
            // leaves its field null.
            QuickbloxConfig.appId = qbConfig.get("qbAppId");
            QuickbloxConfig.authKey = qbConfig.get("qbAuthKey");
            QuickbloxConfig.authSecret = qbConfig.get("qbAuthSecret");
            QuickbloxConfig.accountKey = qbConfig.get("qbAccountKey");
            QuickbloxConfig.apiEndpoint = qbConfig.get("qbApiEndpoint");
            QuickbloxConfig.chatEndpoint = qbConfig.get("qbChatEndpoint");

            // A paid plan is marked draft once start time plus its duration in months has passed.
            // For example, a start of 15 Jan with 12 months expires after 15 Jan of the next year.
            // findById must find the plan, or getMonths throws.
            if (Language.PlanType.fromId(Profile.getInstance().getRetryCount())
                    != Language.PlanType.FREE) {
                // retryCount serves as the plan id both for the type check above and for this
                // lookup.
                Language plan =
                        LanguageRegistry.getInstance()
                                .findById(Profile.getInstance().getRetryCount());

                // Calendar clamps the day, so a start on day 31 plus one month lands on the last
                // day of a shorter month; an end exactly equal to now is not before now and stays
                // non-draft.
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(Profile.getInstance().getStartTime());
                cal.add(Calendar.MONTH, plan.getMonths());

                if (cal.getTime().before(new Date())) {
                    Profile.getInstance().setDraft(true);
                } else {
                    Profile.getInstance().setDraft(false);
                }
            } else {
                Profile.getInstance().setDraft(false);
            }

            if (Profile.getInstance().hasSecondSide()
                    && !Profile.getInstance().isProfileShown()) {
                // No callback is passed, so routing below goes on without waiting for this
                // request.
                ApiClient.getInstance(getActivity()).sendInitialCertificate();
            }

            // The launcher badge shows the number of incomplete results.
            ShortcutBadger.applyCount(
                    getActivity(),
                    Profile.getInstance().countIncompleteResults()
            );

            // True only with a second side and no ACTIVE certificate; then issuance with
            // COVERAGE_20000 and KEP runs first, and home follows whatever its outcome.
            if (requiresKycFlow(user)) {
                fetchRauthsThen(
                        Settings2.Coverage.COVERAGE_20000,
                        Settings2.KeyType.KEP,
                        this::goHomeAfterAuth
                );
            } else {
                goToHome();
            }
        } else {
            LoadingDialogHolder.getInstance().hide();

            String message;

            // 401, 438 and 439 wipe the profile, settings and badge; 447 and any other code only
            // reset profile fields. Every branch ends in a dialog that finishes the activity.
            if (response.getCode() == ApiResponse.ResponseCode.CODE401) {
                message = getString(R.string.login_alert_dialog_text);
                Profile.getInstance().initDefaults();
                AppSettings.getInstance().reset();
                ShortcutBadger.removeCount(getActivity());
            } else if (response.getCode() == ApiResponse.ResponseCode.CODE438) {
                message = getString(R.string.user_blocked_alert_dialog_text);
                Profile.getInstance().initDefaults();
                AppSettings.getInstance().reset();
                ShortcutBadger.removeCount(getActivity());
            } else if (response.getCode() == ApiResponse.ResponseCode.CODE439) {
                message = getString(R.string.user_blocked_alert_dialog_text_second);
                Profile.getInstance().initDefaults();
                AppSettings.getInstance().reset();
                ShortcutBadger.removeCount(getActivity());
            } else if (response.getCode() == ApiResponse.ResponseCode.CODE447) {
                message = getString(R.string.new_system_alert_dialog_text);
                Profile.getInstance().resetFields();
            } else {
                message = getString(R.string.login_success_alert_dialog_text);
                Profile.getInstance().resetFields();
            }

            showErrorAlertDialog(message, this::finishOnErrorDismiss, null);
        }
    }

    /**
     * Example: a user without a second side never needs KYC; one with a second side and only
     * non-ACTIVE certificates does.
     */
    public static boolean requiresKycFlow(Profile user) {
        if (!user.hasSecondSide()) {
            return false;
        }

        return !hasActiveSubscription(user);
    }

    public static boolean hasActiveSubscription(Profile user) {
        // Returns on the first ACTIVE certificate; an empty list gives false. The cast assumes the
        // list holds Settings2 items.
        for (Settings2 certificate : (ArrayList<Settings2>) user.getCertificates()) {
            if (certificate.getStatus() == Settings2.Status2.ACTIVE) {
                return true;
            }
        }

        return false;
    }

    private void goToHome() {
        // The loader shown at submit is still up on the login path, so it is hidden here before
        // leaving.
        LoadingDialogHolder.getInstance().hide();
        goToHomeActivity();
    }

    private void startFaceRecheck() {
        getExternalJalvoLiaRefId();
    }

    private void fetchRauthsThen(
            Settings2.Coverage coverage,
            Settings2.KeyType keyType,
            Runnable nextAction
    ) {
        // A non-empty cached list is reused; only a null or empty cache triggers a fetch. Either
        // way only the first entry is used.
        if (ItemHolder.getInstance().getItems() == null || ItemHolder.getInstance().getItems().size() <= 0) {
            LoadingDialogHolder.getInstance().show();

            ApiClient.getInstance(getActivity()).getRauths(
                    response -> onRauthsResponse(coverage, keyType, nextAction, response)
            );
        } else {
            startVerification(
                    (Address) ItemHolder.getInstance().getItems().get(0),
                    coverage,
                    keyType,
                    nextAction
            );
        }
    }

    private void onRauthsResponse(
            Settings2.Coverage coverage,
            Settings2.KeyType keyType,
            Runnable nextAction,
            ApiResponse response
    ) {
        LoadingDialogHolder.getInstance().hide();

        if (response.getCode() == ApiResponse.ResponseCode.CODE200) {
            // The fetched list replaces the cache, so later calls reuse it without a request.
            ItemHolder.getInstance().setItems(
                    (ArrayList) response.getData().get("rauths")
            );
            // With no authorities listed, issuance is skipped as after a failed fetch.
            if (ItemHolder.getInstance().getItems().isEmpty()) {
                nextAction.run();
                return;
            }

            startVerification(
                    (Address) ItemHolder.getInstance().getItems().get(0),
                    coverage,
                    keyType,
                    nextAction
            );
        } else {
            // A failed fetch still runs nextAction, so the user goes home without issuance.
            nextAction.run();
        }
    }

    private void startVerification(
            Address address,
            Settings2.Coverage coverage,
            Settings2.KeyType keyType,
            Runnable nextAction
    ) {
        // The request fixes phase FZ, NAMES display and no identification number; its address is
        // the scan result set in onUserLoaded.
        Settings2 request = new Settings2();
        request.setDetails(address);
        request.setKeyType(keyType);
        request.setPhase(Settings2.Phase.FZ);
        request.setDisplayMode(Settings2.DisplayMode.NAMES);
        request.setAddress(Profile.getInstance().getScanResult());
        request.setCoverage(coverage);
        request.setIdentificationNumberIncluded(false);

        LoadingDialogHolder.getInstance().show();

        ApiClient.getInstance(getActivity()).issueCertificate(
                request,
                response -> onSessionResult(nextAction, response)
        );
    }

    /**
     * The OTP counter goes back by one for any code other than 200 and 1102, as after the other
     * failed issuance calls. The next action runs in every case.
     */
    private void onSessionResult(Runnable nextAction, ApiResponse response) {
        if (response.getCode() != ApiResponse.ResponseCode.CODE200
                && response.getCode() != ApiResponse.ResponseCode.CODE1102) {
            OtpGenerator.getInstance().rewindCounter(getActivity(), 1);
        }
        LoadingDialogHolder.getInstance().hide();
        nextAction.run();
    }

    private void goHomeAfterAuth() {
        goToHome();
    }

    /**
     * Support has no listener, so pressing it only closes the dialog; Cancel finishes the
     * activity.
     */
    private void showAccountLockedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.app_name);
        builder.setMessage(R.string.user_blocked_alert_dialog_text);
        builder.setPositiveButton(getString(R.string.alert_dialog_support), null);
        builder.setNegativeButton(getString(R.string.alert_dialog_cancel), this::finishOnDismiss);
        builder.setCancelable(false);

        lastShownAlertDialog = builder.create();
        lastShownAlertDialog.show();
    }

    /**
     * OK opens PhoneVerificationFragment; Cancel finishes RegistrationActivity or relaunches the
     * app elsewhere.
     */
    private void showRegistrationRequiredDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.app_name);
        builder.setMessage(R.string.login_required_alert_dialog_text);
        builder.setPositiveButton(getString(R.string.alert_dialog_ok), this::openVerifyFragmentOnDismiss);
        builder.setNegativeButton(getString(R.string.alert_dialog_cancel), this::exitOnCancelDismiss);
        builder.setCancelable(false);

        lastShownAlertDialog = builder.create();
        lastShownAlertDialog.show();
    }

    /**
     * As in the locked dialog, Support only closes; Cancel finishes RegistrationActivity or
     * relaunches the app.
     */
    private void showBlockedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.app_name);
        builder.setMessage(R.string.user_already_blocked_alert_dialog_text);
        builder.setPositiveButton(getString(R.string.alert_dialog_support), null);
        builder.setNegativeButton(getString(R.string.alert_dialog_cancel), this::exitOnBlockedDismiss);
        builder.setCancelable(false);

        lastShownAlertDialog = builder.create();
        lastShownAlertDialog.show();
    }

    /**
     * Mirrors submitRecoveryRequest but builds a local map with keys AH and PH and calls addDevice
     * instead.
     */
    private void submitEnrollment() {
        String authHash = CryptoUtils.hashFormatted(credentialId, deviceIdentifier);
        String pinHash = CryptoUtils.hashFormattedAlt(credentialId, deviceIdentifier);

        HashMap headers = new HashMap();
        headers.put("AH", authHash);
        headers.put("PH", pinHash);

        String requestId = CryptoUtils.generateSessionId();

        OtpGenerator.getInstance().setCredentials(requestId, 0L);
        SharedPreferences prefs = getActivity().getSharedPreferences("jalnevel", Context.MODE_PRIVATE);
        prefs.edit().putLong("counterOTP", 0L).commit();

        LoadingDialogHolder.getInstance().show();

        ApiClient.getInstance(getActivity()).addDevice(
                verificationRequest,
                requestParams,
                requestId,
                headers,
                livenessRequest.getAttempt(),
                response -> onEnrollmentResponse(authHash, pinHash, requestId, response)
        );
    }

    /**
     * Handles codes as onRecoveryResponse does, except that 447 always finishes the activity
     * instead of relaunching outside RegistrationActivity.
     */
    private void onEnrollmentResponse(String authHash, String pinHash, String requestId, ApiResponse response) {
        if (response.getCode() == ApiResponse.ResponseCode.CODE200) {
            Profile.getInstance().setUserId((Integer) response.getData().get("userID"));
            Profile.getInstance().setAuthToken((String) response.getData().get("authToken"));
            Profile.getInstance().setAuthHash(authHash);
            Profile.getInstance().setPinHash(pinHash);
            AppSettings.getInstance().setDocumentScanCount(0);

            fetchUserProfile(requestId);
        } else if (response.getCode() == ApiResponse.ResponseCode.CODE438) {
            LoadingDialogHolder.getInstance().hide();
            showAccountLockedDialog();
        } else if (response.getCode() == ApiResponse.ResponseCode.CODE447) {
            LoadingDialogHolder.getInstance().hide();
            showErrorAlertDialog(getString(R.string.new_system_alert_dialog_text), this::finishOnAuthDismiss, null);
        } else if (response.getCode() == ApiResponse.ResponseCode.CODE453) {
            LoadingDialogHolder.getInstance().hide();

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.app_name);
            builder.setMessage(getString(R.string.new_system_route_alert_dialog_text));
            builder.setNegativeButton(getString(R.string.alert_dialog_ok), this::addNewFragmentOnDismiss);
            builder.setCancelable(false);

            lastShownAlertDialog = builder.create();
            lastShownAlertDialog.show();
        } else if (response.getCode() == ApiResponse.ResponseCode.CODE482) {
            LoadingDialogHolder.getInstance().hide();
            showBlockedDialog();
        } else if (response.getCode() == ApiResponse.ResponseCode.CODE483) {
            LoadingDialogHolder.getInstance().hide();
            showRegistrationRequiredDialog();
        } else {
            LoadingDialogHolder.getInstance().hide();
            handleServerErrorCode(response.getCode(), false);
        }
    }

    /**
     * true is passed only when the ref id request fails; SDK session failures pass false and get
     * the try-again text.
     */
    private void jalvoLiaFail(boolean isTokenError) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.app_name);

        if (isTokenError) {
            builder.setMessage(R.string.face_retry_page_message_unknown);
        } else {
            builder.setMessage(R.string.face_retry_page_message_try_again);
        }

        builder.setPositiveButton(R.string.alert_dialog_support, null);
        builder.setNegativeButton(R.string.alert_dialog_cancel, this::exitOnFailureDismiss);
        builder.setCancelable(false);

        lastShownAlertDialog = builder.create();
        lastShownAlertDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();

        ((MyApplication) getActivity().getApplication()).setCaptureBackgrounded(false);

        if (sessionResult != null && resultPending) {
            resultPending = false;
            sessionResult = null;
        }
    }

    private void finishOnDismiss(DialogInterface dialogInterface, int i) {
        getActivity().finish();
    }

    private void finishOnErrorDismiss(DialogInterface dialogInterface, int i) {
        getActivity().finish();
    }

    /**
     * The four exit handlers behave alike: inside RegistrationActivity they finish it, elsewhere
     * they relaunch the app.
     */
    private void exitOnCancelDismiss(DialogInterface dialogInterface, int i) {
        if (getActivity() instanceof RegistrationActivity) {
            getActivity().finish();
        } else {
            restartApp();
        }
    }

    private void exitOnLoginDismiss(DialogInterface dialogInterface, int i) {
        if (getActivity() instanceof RegistrationActivity) {
            getActivity().finish();
        } else {
            restartApp();
        }
    }

    private void exitOnBlockedDismiss(DialogInterface dialogInterface, int i) {
        if (getActivity() instanceof RegistrationActivity) {
            getActivity().finish();
        } else {
            restartApp();
        }
    }

    private void exitOnFailureDismiss(DialogInterface dialogInterface, int i) {
        if (getActivity() instanceof RegistrationActivity) {
            getActivity().finish();
        } else {
            restartApp();
        }
    }

    private void finishOnAuthDismiss(DialogInterface dialogInterface, int i) {
        getActivity().finish();
    }

    /**
     * All three of these handlers open the same PhoneVerificationFragment.
     */
    private void openVerifyFragmentOnDismiss(DialogInterface dialogInterface, int i) {
        addFragment(new PhoneVerificationFragment());
    }

    private void openNewFragmentOnDismiss(DialogInterface dialogInterface, int i) {
        addFragment(new PhoneVerificationFragment());
    }

    private void addNewFragmentOnDismiss(DialogInterface dialogInterface, int i) {
        addFragment(new PhoneVerificationFragment());
    }

    /**
     * Starts the package's launch intent with CLEAR_TOP; getLaunchIntentForPackage returns null
     * when the package has no launcher activity.
     */
    private void restartApp() {
        Context context = getActivity().getBaseContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
