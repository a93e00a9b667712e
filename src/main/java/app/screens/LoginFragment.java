/*
 * Runs the unlock screen for a stored user, either at cold start or when relocking over
 * HomeActivity, as chosen by the fromHome flag. A six-digit PIN typed on a custom keypad, a
 * fingerprint dialog, or a JalvoLia face check each end in login. The server response to login
 * fills the shared Profile, AppSettings and catalog singletons, and then returnToHome leaves the
 * screen. The face path is a chain of callbacks: a reference request, SDK initialization through
 * JalvoLiaInitCallback, the scan, an authenticate call carrying the session attempt, and finally
 * login with an empty PIN. A background video plays on a SurfaceView while its surface exists, and
 * a forgot-PIN flow wipes settings and restarts recovery.
 */
package app.screens;

import phoneCodeInput.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.inputmethodservice.Keyboard;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.jalnevel.app.MyApplication;
import com.jalnevel.app.R;
import com.jalnevel.app.activities.FirstActivity;
import com.jalnevel.app.activities.HomeActivity;
import com.jalnevel.app.layouts.FingerprintAuthenticationDialogFragment;
import com.jalnevel.app.layouts.PinKeyBoardView;
import com.jalvolia.sdk.JalvoLiaInitializationError;
import com.jalvolia.sdk.JalvoLiaSDK;
import com.jalvolia.sdk.JalvoLiaSDKInstance;
import com.jalvolia.sdk.JalvoLiaSessionResult;
import com.jalvolia.sdk.JalvoLiaSessionStatus;

import me.leolin.shortcutbadger.ShortcutBadger;

import app.contacts.AddContactFragment;
import app.contacts.PhonesFragment;
import app.faceauth.CountryFragment;
import app.listeners.JalvoLiaResultListener;
import app.listeners.FingerprintListener;
import app.listeners.PinKeyListener;
import app.listeners.ToggleListener;
import app.model.ApiResponse;
import app.model.CountryState;
import app.model.Language;
import app.model.Profile;
import app.locale.AppSettings;
import app.locale.CountryCatalog;
import app.locale.ApiClient;
import app.locale.LanguageManager;
import app.locale.LanguageRegistry;
import app.locale.LoadingDialogHolder;
import app.locale.OtpGenerator;
import app.locale.SessionRequestProcessor;
import app.format.CryptoUtils;
import app.format.QuickbloxConfig;
import app.personalinfo.PhoneVerificationFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class LoginFragment extends BaseFragment implements SurfaceHolder.Callback, FingerprintListener, JalvoLiaResultListener
{
    private MediaPlayer mediaPlayer;
    private EditText pinField;
    /**
     * Must be set through setFromHome before the view is created. True means this screen was
     * pushed over HomeActivity to relock it; false means it is the cold-start entry screen.
     */
    private boolean fromHome;
    /**
     * Set when the fingerprint dialog is cancelled. Nothing here clears it, so this instance does
     * not prompt again on later resumes.
     */
    private boolean fingerprintCancelled;
    /**
     * Language index captured after a successful login and compared with the profile language in
     * returnToHome.
     */
    private int configVersion;
    /**
     * True from the moment the scan is launched until the first resume that follows it.
     */
    private boolean jalvoLiaStarted;
    /**
     * Replaced in openJalvoLia by the session that is passed to the scan. Its getAttempt value is
     * sent to the server once the scan completes.
     */
    SessionRequestProcessor jalvoLiaSession;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        setCurrentScreenCode("LoginScreen");
        super.onCreate(savedInstanceState);
        backPressedOverridden = true;
        // The profile's user id is copied from persisted settings each time the screen is created,
        // so a recreated fragment starts from the stored state.
        Profile.getInstance().setUserId(AppSettings.getInstance().getUserId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // Only when relocking over the home screen are the action bar and the HomeActivity toggle
        // hidden; onDestroyView brings them back.
        if (fromHome)
        {
            if (((AppCompatActivity) getActivity()).getSupportActionBar() != null)
            {
                ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
            }
            if(getActivity() instanceof HomeActivity)
            {
                ((ToggleListener) getActivity()).onToggled(false);
            }
        }

        SurfaceView mediaView = view.findViewById(R.id.surface);
        // Registers this fragment so that surfaceCreated and surfaceDestroyed manage the
        // background video player.
        mediaView.getHolder().addCallback(this);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mediaView.getLayoutParams();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Widens the surface to a 1280:720 ratio of the screen height so the video fills the
        // height. For a 1920 px tall display, 1920 * 1280 = 2457600, divided by 720 gives 3413 px,
        // so the sides overflow a portrait screen. All operands are ints, so the division
        // truncates before Math.ceil sees the value.
        params.width = (int) Math.ceil(metrics.heightPixels * 1280 / 720);
        mediaView.setLayoutParams(params);

        Keyboard keyboard = new Keyboard(getActivity(), R.xml.numbers);
        PinKeyBoardView keyboardView = view.findViewById(R.id.keyboard_view);
        keyboardView.setKeyboard(keyboard);
        // Each key press goes to the listener from createKeyListener, which builds the PIN in
        // pinField.
        keyboardView.setOnKeyboardActionListener(createKeyListener());
        keyboardView.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorAccent));

        pinField = view.findViewById(R.id.pinTV);
        pinField.requestFocus();

        return view;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        if (fromHome)
        {
            if(getActivity() instanceof HomeActivity)
            {
                Fragment fragment = ((HomeActivity) getActivity()).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                // These three screens keep the toggle off after this one closes; any other
                // fragment in the container gets it switched back on.
                if (fragment instanceof AddContactFragment || fragment instanceof PhonesFragment || fragment instanceof PhoneVerificationFragment)
                {
                    ((ToggleListener) getActivity()).onToggled(false);
                }
                else
                {
                    ((ToggleListener) getActivity()).onToggled(true);
                }
            }
            if (((AppCompatActivity) getActivity()).getSupportActionBar() != null)
            {
                ((AppCompatActivity) getActivity()).getSupportActionBar().show();
            }
        }
    }

    private void returnToHome()
    {
        // The only caller is the success branch of onLoginResponse, reached while the loader from
        // login is still showing.
        LoadingDialogHolder.getInstance().hide();

        if (!fromHome)
        {
            // At cold start the home activity is launched fresh and this activity is finished, so
            // back does not return here.
            startActivity(new Intent(getActivity(), HomeActivity.class));
            getActivity().finish();
        }
        else
        {
            // configVersion is set from the language index after a successful login. If it differs
            // from the profile language value, the home activity is rebuilt; otherwise this screen
            // is simply popped.
            if (configVersion != Profile.getInstance().getLanguage())
            {
                startActivity(new Intent(getActivity(), HomeActivity.class));
                getActivity().finish();
            }
            else
            {
                // Popping reveals the screen that was under the relock, with its state kept.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }
    }

    public void setFromHome(boolean fromHome)
    {
        this.fromHome = fromHome;
    }

    @Override
    public void onBackPressed()
    {
        // At cold start back closes the activity. Over the home screen back does nothing, so the
        // relock cannot be skipped.
        if (!fromHome)
        {
            getActivity().finish();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Clears any partial PIN so it is not left in the field on return.
        pinField.getText().clear();

        FingerprintAuthenticationDialogFragment fragment = (FingerprintAuthenticationDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(FingerprintAuthenticationDialogFragment.class.getSimpleName());
        if (fragment != null)
        {
            // The listener is detached before dismissing so the dialog cannot call back into a
            // paused fragment. dismissAllowingStateLoss avoids an exception if state has already
            // been saved.
            fragment.setListener(null);
            fragment.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Automatic prompts run only on a relock over the home screen; at cold start the keypad is
        // the only way in.
        if (fromHome)
        {
            // The last chosen security option picks the prompt. PIN_CODE adds nothing because the
            // keypad is always shown.
            switch (Profile.AuthMethod.fromCode(AppSettings.getInstance().getSecurityOptionLast()))
            {
                case FINGER_PRINT:
                    if (!fingerprintCancelled)
                        askForFingerprint();
                    break;
                case FACE_CHECK:
                    MyApplication application = (MyApplication) getActivity().getApplication();
                    application.setCaptureBackgrounded(false);
                    // jalvoLiaStarted is set when the scan launches. The first resume after the
                    // scan returns consumes the flag instead of starting a new session, which
                    // prevents a loop.
                    if (jalvoLiaStarted)
                    {
                        jalvoLiaStarted = false;
                    }
                    else
                    {
                        // Starts the face-check chain. The loader shown there stays up until
                        // JalvoLiaInitCallback reports back.
                        requestJalvoLiaSession();
                    }
                    break;
                case PIN_CODE:
                    break;
            }
        }
    }

    private void askForFingerprint()
    {
        FingerprintAuthenticationDialogFragment fragment = new FingerprintAuthenticationDialogFragment();
        fragment.setMessage(getString(R.string.pr_use_fpr_short));
        fragment.setListener(LoginFragment.this);
        // Shown under the class simple name, which is the tag onPause uses to find it again.
        fragment.show(getActivity().getSupportFragmentManager(), FingerprintAuthenticationDialogFragment.class.getSimpleName());
    }

    @Override
    public void fingerprintAuthenticationDialogFragmentCancel()
    {
        fingerprintCancelled = true;
    }

    @Override
    public void fingerprintAuthenticationDialogFragmentSucceeded()
    {
        // Success logs in with an empty PIN. The fingerprint prompt is only offered when fromHome,
        // so the cold-start encryption step in onLoginResponse does not run on this path.
        login("");
    }

    @Override
    public void fingerprintAuthenticationDialogFragmentUsePassword()
    {

    }

    private void showResetPinDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.pin_forgot_dialog_title);
        builder.setMessage(R.string.pin_forgot_dialog_message);
        // Only the yes button acts. No just closes the dialog, and setCancelable(false) rules out
        // any other way of dismissing it.
        builder.setPositiveButton(R.string.yes, (dialog1, which) -> onResetConfirmed());
        builder.setNeutralButton(R.string.no, null);
        builder.setCancelable(false);
        builder.show();
    }

    private void startPinReset()
    {
        LoadingDialogHolder.getInstance().show();
        // Fetches the country list that onRecoveryResponse stores before continuing recovery.
        ApiClient.getInstance(getActivity()).getCountries(this::onRecoveryResponse);
    }

    private void onRecoveryResponse(ApiResponse response)
    {
        LoadingDialogHolder.getInstance().hide();
        if (response.getCode() == ApiResponse.ResponseCode.CODE200)
        {
            //noinspection unchecked
            CountryCatalog.getInstance().setCountries((ArrayList<CountryState>) response.getData().get("countries"));

            if (fromHome)
            {
                Intent intent = new Intent(getActivity(), FirstActivity.class);
                // Clearing the task drops HomeActivity and this screen, so FirstActivity starts
                // over with the recoverPin extra.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("recoverPin", true);
                startActivity(intent);
            }
            else
            {
                addFragment(new CountryFragment(), true);
            }
        }
        else
        {
            // Any code other than 200 goes to the shared error handler.
            handleServerErrorCode(response.getCode(), false);
        }
    }

    private void onResetConfirmed()
    {
        // Settings and profile are wiped before the request is sent, so they are already gone even
        // if the request fails.
        AppSettings.getInstance().reset();
        Profile.getInstance().initDefaults();

        startPinReset();
    }

    private void requestJalvoLiaSession()
    {
        LoadingDialogHolder.getInstance().show();
        ApiClient.getInstance(getActivity()).getDefaultExternalRefId(this::onJalvoLiaSessionResponse);
    }

    private void onJalvoLiaSessionResponse(ApiResponse response)
    {
        if (response.getCode() == ApiResponse.ResponseCode.CODE200)
        {
            // All four keys must be present, since a missing key makes the toString calls throw. A
            // non-numeric verified id makes parseInt throw NumberFormatException.
            String externalDatabaseRefId = (String) response.getData().get("externalDatabaseRefID");
            String jalvoLiaToken = (String) response.getData().get("jalvoLiaToken");
            boolean has3Ddb = Boolean.parseBoolean(response.getData().get("hasExternalDatabaseRefID").toString());
            int jalvoliaVerifiedId = Integer.parseInt(response.getData().get("jalvoliaVerifiedID").toString());

            // This INIT-stage session is used only for SDK initialization; openJalvoLia replaces
            // it with the session for the actual scan.
            jalvoLiaSession = new SessionRequestProcessor(ApiClient.getInstance(requireActivity()), externalDatabaseRefId, SessionRequestProcessor.SessionStage.INIT, SessionRequestProcessor.RequestType.AUTH, jalvoliaVerifiedId);

            JalvoLiaSDK.preload(requireActivity());

            // Initialization answers asynchronously, so the callback carries this fragment and the
            // parsed values that openJalvoLia needs later.
            JalvoLiaSDK.initializeWithSessionRequest(requireActivity(), jalvoLiaToken, jalvoLiaSession,
                    new LoginFragment.JalvoLiaInitCallback(this, externalDatabaseRefId, has3Ddb, jalvoliaVerifiedId)
            );
        }
        else
        {
            // On failure the loader is hidden here. On success it stays visible until
            // JalvoLiaInitCallback hides it.
            LoadingDialogHolder.getInstance().hide();
            showErrorAlertDialog(getString(R.string.jalvolia_init_error));
        }
    }

    private PinKeyListener createKeyListener()
    {
        return new PinKeyListener(getActivity())
        {
            @Override
            public void onKey(int keyCode, int[] keyCodes)
            {
                // Once the field holds six characters every key is ignored, delete included. A
                // failed login or onPause empties the field again.
                if (pinField.getText().length() == 6)
                {
                    return;
                }

                long eventTime = System.currentTimeMillis();
                // The synthetic down event lets getUnicodeChar map the keypad's key code to its
                // character, for example the 5 key to '5'.
                KeyEvent event = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, keyCode, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL);

                // Delete removes the last character and leaves an empty field unchanged.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DEL)
                {
                    int start = pinField.getText().length();
                    if (start > 0)
                    {
                        pinField.getText().delete(start - 1, start);
                    }
                }
                else if (event.getKeyCode() != KeyEvent.KEYCODE_ENTER)
                {
                    // Enter is skipped; any other key appends its character.
                    char pressedKey = (char) event.getUnicodeChar();
                    String pinStr = Character.toString(pressedKey);
                    pinField.setText(String.format("%s%s", pinField.getText(), pinStr));

                    // The sixth character triggers login at once, with no confirm key.
                    if (pinField.getText().length() == 6)
                    {
                        String pin = pinField.getText().toString().trim();

                        String organization = AppSettings.getInstance().getOrganization();
                        // A non-empty organization value is used only until the next successful
                        // login, because onLoginResponse then clears it.
                        if (!organization.isEmpty())
                        {
                            String derivedKey = CryptoUtils.sha256(organization);
                            // Stores the AES-CTR hex of the PIN, keyed by the organization's
                            // SHA-256, through setOsVersion. This happens before the getOsVersion
                            // decrypt below reads that value.
                            organization = CryptoUtils.encryptAesCtrHex(derivedKey, pin);
                            AppSettings.getInstance().setOsVersion(organization);
                        }

                        // The stored Email and OsVersion values are decrypted with the PIN. The
                        // cold-start branch of onLoginResponse writes them encrypted with the same
                        // PIN.
                        Profile.getInstance().setAuthToken(CryptoUtils.decrypt(AppSettings.getInstance().getEmail(), pin));
                        Profile.getInstance().setPersonalNumber(CryptoUtils.decrypt(AppSettings.getInstance().getOsVersion(), pin));
                        // Both hashes use the same stored salt, and all of these profile values
                        // are set before login is called.
                        Profile.getInstance().setAuthHash(CryptoUtils.hashFormatted(pin, AppSettings.getInstance().getPinSalt()));
                        Profile.getInstance().setPinHash(CryptoUtils.hashFormattedAlt(pin, AppSettings.getInstance().getPinSalt()));
                        SharedPreferences sharedPrefs = getActivity().getSharedPreferences("jalnevel", Context.MODE_PRIVATE);
                        // The counter defaults to 0 when nothing has been saved under that key in
                        // the jalnevel preferences.
                        long counter = sharedPrefs.getLong("counterOTP", 0L);
                        OtpGenerator.getInstance().setCredentials(Profile.getInstance().getPersonalNumber(), counter);

                        login(pin);
                    }
                }
            }
        };
    }

    private void login(String pin)
    {
        // On success the loader stays up until returnToHome hides it; every other branch of
        // onLoginResponse hides it itself.
        LoadingDialogHolder.getInstance().show();
        // The PIN is captured in the lambda because onLoginResponse needs it to encrypt the stored
        // values at first login.
        ApiClient.getInstance(getActivity()).loginUser(response -> onLoginResponse(pin, response));
    }

    private void onLoginResponse(String pin, ApiResponse response)
    {
        if (response.getCode() == ApiResponse.ResponseCode.CODE200)
        {
            // The organization is cleared only after a successful login, so a rejected PIN keeps
            // it for the next attempt.
            if (!AppSettings.getInstance().getOrganization().isEmpty())
            {
                AppSettings.getInstance().setOrganization("");
            }

            // Maintenance is checked before the old-version flag, so a response carrying both
            // shows maintenance. A missing key counts as false, and a present key must hold a
            // Boolean or the cast throws.
            if (response.getData().containsKey("isInMaintenance") && (boolean) response.getData().get("isInMaintenance"))
            {
                LoadingDialogHolder.getInstance().hide();

                if (fromHome)
                {
                    // Over the home screen the profile fields are reset and the task restarts in
                    // FirstActivity with the flag as an extra. At cold start the block screen is
                    // shown in place instead.
                    Profile.getInstance().resetFields();
                    Intent intent = new Intent(getActivity(), FirstActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("isInMaintenance", true);
                    startActivity(intent);
                }
                else
                {
                    BlockedFragment fragment = new BlockedFragment();
                    fragment.setMaintenance(true);
                    ((BaseActivity) getActivity()).showFragment(fragment);
                }
            }
            else if (response.getData().containsKey("isOldVersion") && (boolean) response.getData().get("isOldVersion"))
            {
                LoadingDialogHolder.getInstance().hide();

                if (fromHome)
                {
                    Profile.getInstance().resetFields();
                    Intent intent = new Intent(getActivity(), FirstActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("isOldVersion", true);
                    startActivity(intent);
                }
                else
                {
                    // Same block screen as the maintenance case, but without setMaintenance(true).
                    BlockedFragment fragment = new BlockedFragment();
                    ((BaseActivity) getActivity()).showFragment(fragment);
                }
            }
            else
            {
                // The user from the response overwrites the shared profile, and then verified and
                // locked are forced to fixed values.
                Profile.getInstance().copyFrom((Profile) response.getData().get("user"));
                Profile.getInstance().setVerified(true);
                Profile.getInstance().setLocked(false);

                //noinspection unchecked
                CountryCatalog.getInstance().setCountries((ArrayList<CountryState>) response.getData().get("countries"));
                //noinspection unchecked
                LanguageManager.getInstance().setLanguages((ArrayList) response.getData().get("languages"));
                //noinspection unchecked
                LanguageRegistry.getInstance().setItems((ArrayList) response.getData().get("plans"));

                // The scan result is swapped for the catalog entry with the same country code,
                // which relies on the countries stored just above.
                CountryState scanRes = CountryCatalog.getInstance().findCountryByCode(Profile.getInstance().getScanResult().getCountry());
                Profile.getInstance().setScanResult(scanRes);

                // The unboxing cast throws if minimumUploadSpeed is missing.
                AppSettings.getInstance().setMinimumUploadSpeed((Integer) response.getData().get("minimumUploadSpeed"));

                AppSettings.getInstance().setCertificateRefreshTime(System.currentTimeMillis());
                AppSettings.getInstance().setDocumentRefreshTime(System.currentTimeMillis());

                // Read after the language list is stored, so returnToHome compares this index with
                // the profile language.
                configVersion = LanguageManager.getInstance().getLanguageIndex();

                // First login at cold start stores the auth token and personal number encrypted
                // with the PIN and marks this done, so it runs once.
                if (!AppSettings.getInstance().isMtcEnabled() && !fromHome)
                {
                    // A fresh random hex key is stored each time this branch runs.
                    AppSettings.getInstance().setIv(CryptoUtils.randomHexKey());
                    AppSettings.getInstance().setEmail(CryptoUtils.encryptAesCtrHex(Profile.getInstance().getAuthToken(), pin));
                    AppSettings.getInstance().setOsVersion(CryptoUtils.encryptAesCtrHex(Profile.getInstance().getPersonalNumber(), pin));
                    AppSettings.getInstance().setMtcEnabled(true);
                }

                //noinspection unchecked
                final HashMap<String, String> qbConfig = (HashMap<String, String>) response.getData().get("env");
                // The env map must be present. These static fields are overwritten on every
                // successful login.
                QuickbloxConfig.appId = qbConfig.get("qbAppId");
                QuickbloxConfig.authKey = qbConfig.get("qbAuthKey");
                QuickbloxConfig.authSecret = qbConfig.get("qbAuthSecret");
                QuickbloxConfig.accountKey = qbConfig.get("qbAccountKey");
                QuickbloxConfig.apiEndpoint = qbConfig.get("qbApiEndpoint");
                QuickbloxConfig.chatEndpoint = qbConfig.get("qbChatEndpoint");

                // The plan id is read from getRetryCount. A non-free plan lasts its number of
                // months from the start time; for example, a 1 January start with 3 months runs to
                // 1 April, and any later login marks the profile as draft. A free plan is never
                // draft.
                if (Language.PlanType.fromId(Profile.getInstance().getRetryCount()) != Language.PlanType.FREE)
                {
                    // findById must return a plan for this id, or getMonths throws.
                    Language planTypeLang = LanguageRegistry.getInstance().findById(Profile.getInstance().getRetryCount());
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(Profile.getInstance().getStartTime());
                    cal.add(Calendar.MONTH, planTypeLang.getMonths());

                    if (cal.getTime().before(new Date()))
                        Profile.getInstance().setDraft(true);
                    else
                        Profile.getInstance().setDraft(false);
                }
                else
                {
                    Profile.getInstance().setDraft(false);
                }

                // Sets the launcher badge to the number of incomplete results.
                ShortcutBadger.applyCount(getActivity(), Profile.getInstance().countIncompleteResults());

                if (Profile.getInstance().hasSecondSide() && !Profile.getInstance().isProfileShown())
                {
                    // Sent only when a second side exists and the profile has not been shown yet.
                    ApiClient.getInstance(getActivity()).sendInitialCertificate();
                }

                // Runs last, after all the state above is stored. It hides the loader and then
                // either rebuilds the home activity or pops this screen.
                returnToHome();
            }
        }
        else
        {
            LoadingDialogHolder.getInstance().hide();

            // Emptying the field lifts the six-character cap, so the keypad accepts input again.
            pinField.setText("");

            if (response.getCode() == ApiResponse.ResponseCode.CODE401)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                builder.setTitle(R.string.pin_wrong_dialog_title);
                // Only the positive button acts, opening the reset dialog; the neutral button just
                // closes. The dialog is kept in lastShownAlertDialog.
                builder.setPositiveButton(getString(R.string.pin_forgot), (dialog, which) -> onUnauthorizedRetry());
                builder.setNeutralButton(R.string.pin_reset, null);
                builder.setCancelable(false);

                lastShownAlertDialog = builder.create();
                lastShownAlertDialog.show();
            }
            else if (response.getCode() == ApiResponse.ResponseCode.CODE447)
            {
                // Code 447 shows the blocked-PIN message, and its positive button also leads to
                // the reset dialog.
                LoadingDialogHolder.getInstance().hide();

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                builder.setTitle(R.string.pin_forgot_dialog_title);
                builder.setMessage(R.string.pin_block_msg);
                builder.setPositiveButton(getString(R.string.pin_forgot), (dialog, i) -> onPinBlockedRetry());
                builder.setNeutralButton(R.string.no, null);
                builder.setCancelable(false);

                lastShownAlertDialog = builder.create();
                lastShownAlertDialog.show();
            }
            else
            {
                // Other failure codes go to the shared handler.
                handleServerErrorCode(response.getCode(), false);
            }
        }
    }

    private void onUnauthorizedRetry()
    {
        showResetPinDialog();
    }

    private void onPinBlockedRetry()
    {
        showResetPinDialog();
    }

    @Override
    public void onJalvoLiaResult(int requestCode, int resultCode, Intent data)
    {
        // A null result, or any status other than SESSION_COMPLETED, ends in the same error alert
        // without contacting the server.
        JalvoLiaSessionResult sessionResult = JalvoLiaSDK.getActivitySessionResult(requestCode, resultCode, data);
        if (sessionResult != null)
        {
            if (sessionResult.getStatus() == JalvoLiaSessionStatus.SESSION_COMPLETED)
            {
                LoadingDialogHolder.getInstance().show();
                // Sends the attempt of the session created in openJalvoLia. The loader stays up
                // until the response is handled.
                ApiClient.getInstance(getActivity()).authenticateUser(false, jalvoLiaSession.getAttempt(), this::onJalvoLiaResultResponse);
            }
            else
            {
                showErrorAlertDialog(getString(R.string.jalvolia_error));
            }
        }
        else
        {
            showErrorAlertDialog(getString(R.string.jalvolia_error));
        }
    }

    private void onJalvoLiaResultResponse(ApiResponse response)
    {
        if (response.getCode() == ApiResponse.ResponseCode.CODE200)
        {
            boolean isSuccess = (boolean) response.getData().get("success");
            if (isSuccess)
            {
                // A confirmed match continues into the normal login with an empty PIN, with the
                // loader still visible.
                login("");
            }
            else
            {
                LoadingDialogHolder.getInstance().hide();
                showErrorAlertDialog(getString(R.string.jalvolia_error));
            }
        }
        else if (response.getCode() == ApiResponse.ResponseCode.CODE453)
        {
            LoadingDialogHolder.getInstance().hide();
            showErrorAlertDialog(getString(R.string.jalvolia_error));
        }
        else if (response.getCode() == ApiResponse.ResponseCode.CODE457)
        {
            LoadingDialogHolder.getInstance().hide();
            // Code 457 also records PIN_CODE as the seen security option before showing the alert.
            AppSettings.getInstance().setSecurityOptionSeen(Profile.AuthMethod.PIN_CODE.getCode());
            showErrorAlertDialog(getString(R.string.jalvolia_error));
        }
        else if (response.getCode() == ApiResponse.ResponseCode.CODE473)
        {
            LoadingDialogHolder.getInstance().hide();
            showErrorAlertDialog(getString(R.string.jalvolia_error));
        }
        else
        {
            LoadingDialogHolder.getInstance().hide();
            // Each failure branch hides the loader before its alert.
            handleServerErrorCode(response.getCode(), false);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder)
    {
        // surfaceDestroyed releases the player and nulls this field, so each new surface gets a
        // new player.
        if (mediaPlayer == null)
            mediaPlayer = new MediaPlayer();

        // The player, asset name and holder go to the inherited startMediaPlayer.
        startMediaPlayer(mediaPlayer, "login.mp4", surfaceHolder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2)
    {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder)
    {
        if (mediaPlayer != null)
        {
            // Released once its surface is gone; nulling the field lets surfaceCreated build a new
            // one.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void openJalvoLia(JalvoLiaSDKInstance jalvoLiaSDKInstance, String externalRefId, boolean has3Ddb, int jalvoliaVerifiedId)
    {
        // With an existing 3D reference the scan runs liveness then face match on a _3D3D session;
        // otherwise it runs liveness only on an ENROLL session. Both are AUTH requests.
        if (has3Ddb)
        {
            jalvoLiaSession = new SessionRequestProcessor(ApiClient.getInstance(requireActivity()), externalRefId, SessionRequestProcessor.SessionStage._3D3D, SessionRequestProcessor.RequestType.AUTH, jalvoliaVerifiedId);
            jalvoLiaSDKInstance.start3DLivenessThen3DFaceMatch(requireActivity(), jalvoLiaSession);
        }
        else
        {
            jalvoLiaSession = new SessionRequestProcessor(ApiClient.getInstance(requireActivity()), externalRefId, SessionRequestProcessor.SessionStage.ENROLL, SessionRequestProcessor.RequestType.AUTH, jalvoliaVerifiedId);
            jalvoLiaSDKInstance.start3DLiveness(requireActivity(), jalvoLiaSession);
        }
    }

    /**
     * Holds the fragment and the parsed values until the SDK answers. Both callbacks post to the
     * main looper before touching the loader or the fragment.
     */
    static class JalvoLiaInitCallback implements JalvoLiaSDK.InitializeCallback
    {
        private final LoginFragment baseFragment;
        private final String externalRefId;
        private final boolean has3Ddb;
        private final int jalvoliaVerifiedId;

        JalvoLiaInitCallback(LoginFragment baseFragment, String externalRefId, boolean has3Ddb, int jalvoliaVerifiedId)
        {
            this.baseFragment = baseFragment;
            this.externalRefId = externalRefId;
            this.has3Ddb = has3Ddb;
            this.jalvoliaVerifiedId = jalvoliaVerifiedId;
        }

        @Override
        public void onError(JalvoLiaInitializationError e)
        {
            new Handler(Looper.getMainLooper()).post(() ->
            {
                LoadingDialogHolder.getInstance().hide();
                // The loader is hidden even if the fragment is gone, but the alert needs an
                // attached fragment.
                if (!baseFragment.isAdded())
                    return;
                baseFragment.showErrorAlertDialog(baseFragment.getString(R.string.jalvolia_init_error));
            });
        }

        @Override
        public void onSuccess(JalvoLiaSDKInstance jalvoLiaSDKInstance)
        {
            new Handler(Looper.getMainLooper()).post(() ->
            {
                LoadingDialogHolder.getInstance().hide();
                if (!baseFragment.isAdded())
                    return;
                // Set before the scan opens, so the resume that follows the scan does not start
                // another session.
                baseFragment.jalvoLiaStarted = true;
                baseFragment.openJalvoLia(jalvoLiaSDKInstance, externalRefId, has3Ddb, jalvoliaVerifiedId);
            });
        }
    }
}
