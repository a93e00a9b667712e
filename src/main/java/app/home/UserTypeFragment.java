/*
 * Runs a six-digit PIN entry screen whose titles, prompts and next step depend on the UserType set
 * before the view is built. Digits arrive from a custom keypad into pinTextView, and reaching six
 * digits calls submitPin. On the first entry submitPin stores the value in enteredPin; on the next
 * entry it treats the input as the confirmation and compares the two in verifyPin. EXISTING_USER
 * skips confirmation: the PIN is hashed with the phone number, checked by ApiClient.checkPin, and
 * on success the biometrics screen opens. NEW_USER fetches countries and languages and moves on to
 * the photo step. An empty enteredPin marks the first-entry stage, so every error path resets it
 * to an empty string.
 */
package app.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.inputmethodservice.Keyboard;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.jalnevel.app.R;
import com.jalnevel.app.activities.RegistrationActivity;
import com.jalnevel.app.layouts.PinKeyBoardView;
import com.jalnevel.app.layouts.StepsLayout;

import app.faceauth.CountryFragment;
import app.faceauth.ExistingUserBiometricsFragment;
import app.listeners.PinKeyListener;
import app.locale.AppSettings;
import app.locale.CountryCatalog;
import app.locale.ApiClient;
import app.locale.LanguageManager;
import app.locale.LoadingDialogHolder;
import app.locale.OtpGenerator;
import app.model.ApiResponse;
import app.model.Profile;
import app.format.CryptoUtils;
import app.format.InputValidator;
import app.personalinfo.PhotoFragment;
import app.screens.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Expects setFlowType, setPhoneNumber, setExtras and setRegistrationListener to be called before
 * it is shown, since onCreateView, requestRegistration and openNextScreen read those fields.
 */
public class UserTypeFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.setCurrentScreenCode("4_RegPin");
        super.onCreate(savedInstanceState);
        backPressedOverridden = true;
        // Both start empty rather than null because submitPin calls enteredPin.length() to tell
        // the first entry from the confirmation, and that call would throw on null.
        enteredPin = "";
        confirmPin = "";
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideSoftKeyboard();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the typed digits are cleared on pause. enteredPin is kept, so after returning
        // during confirmation the next six digits are still compared against the first entry.
        pinTextView.setText("");
    }

    @Override
    public void onBackPressed() {
        // Inside RegistrationActivity, back closes that activity. From any other host it
        // relaunches the app through restartApp.
        if (getActivity() instanceof RegistrationActivity) {
            getActivity().finish();
        } else {
            restartApp();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.fragment_user_type, container, false);
        messageTextView = (TextView) view.findViewById(R.id.pin_message);
        // Switching on a null flowType throws NullPointerException, so setFlowType must run before
        // the view is created. Only NEW_USER shows the step indicator, set to step 1.
        switch (flowType) {
            case NEW_USER:
                this.setActionBarTitle(this.getResources().getString(R.string.user_pin_title_new));
                StepsLayout sl = (StepsLayout) view.findViewById(R.id.steps);
                sl.setStepsNumber(1);
                sl.setVisibility(View.VISIBLE);
                messageTextView.setText(this.getResources().getString(R.string.user_pin_enter_new));
                break;
            case EXISTING_USER:
                this.setActionBarTitle(this.getResources().getString(R.string.user_pin_title_existing));
                messageTextView.setText(this.getResources().getString(R.string.user_pin_enter));
                break;
            case EXISTING_USER_CREATE_PIN:
                this.setActionBarTitle(this.getResources().getString(R.string.user_pin_title_existing));
                messageTextView.setText(this.getResources().getString(R.string.user_pin_enter_new));
                break;
            case RECOVER_PIN:
                this.setActionBarTitle(this.getResources().getString(R.string.user_pin_title_recover));
                messageTextView.setText(this.getResources().getString(R.string.user_pin_enter_recover));
                break;
        }
        ImageButton infoBtn = (ImageButton) view.findViewById(R.id.infoButton);
        infoBtn.setOnClickListener(v -> infoButtonClicked());
        // The recovery flow hides the info button, so infoButtonClicked is reached from the other
        // three flows through this button.
        if (flowType == UserType.RECOVER_PIN) {
            infoBtn.setVisibility(View.GONE);
        }


        pinTextView = (EditText) view.findViewById(R.id.pinTV);
        pinTextView.requestFocus();


        // The keypad layout comes from the numbers XML, and each key press goes to the listener
        // from createKeyboardListener, which edits pinTextView directly.
        Keyboard pinKeyboard = new Keyboard(getActivity(), R.xml.numbers);
        PinKeyBoardView pinKeyboardView = (PinKeyBoardView) view.findViewById(R.id.keyboard_view);
        pinKeyboardView.setKeyboard(pinKeyboard);
        pinKeyboardView.setOnKeyboardActionListener(createKeyboardListener());
        pinKeyboardView.setColorFilter(ContextCompat
                .getColor(getActivity(), R.color.colorAccent));


        return view;

    }

    private PinKeyListener createKeyboardListener() {
        return new PinKeyListener(getActivity()) {
            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                // Once six digits are present, every key (delete included) is ignored. submitPin
                // has already run by then, and it clears the field on the paths that ask for new
                // input.
                if ((UserTypeFragment.this.pinTextView).getText().length() == 6) {
                    return;
                }
                long eventTime = System.currentTimeMillis();
                // The KeyEvent is built from the keypad's primary code so that getUnicodeChar can
                // turn the code into the character to append.
                KeyEvent keyEvent = new KeyEvent(eventTime, eventTime, 0, primaryCode, 0, 0, 0, 0, 6);

                // 67 is the delete key, 66 the enter key
                if (keyEvent.getKeyCode() == 67) {
                    int length = (UserTypeFragment.this.pinTextView).getText().length();
                    if (length > 0) {
                        (UserTypeFragment.this.pinTextView).getText().delete(length - 1, length);
                    }
                } else if (keyEvent.getKeyCode() != 66) {
                    // Example: with "12345" shown, a key whose character is '6' sets the text to
                    // "123456". The length check below then passes and submitPin runs.
                    String c = Character.toString((char) keyEvent.getUnicodeChar());
                    (UserTypeFragment.this.pinTextView).setText(String.format("%s%s", new Object[]{(UserTypeFragment.this.pinTextView).getText(), c}));
                    if ((UserTypeFragment.this.pinTextView).getText().length() == 6) {
                        UserTypeFragment.this.submitPin();
                    }
                }
            }
        };
    }


    private void infoButtonClicked() {
        switch (flowType) {
            case NEW_USER:
            case EXISTING_USER_CREATE_PIN:
                showInfoAlertDialog(R.string.info_dialog_title, R.string.user_pin_info_new);
                break;
            case EXISTING_USER:
                showInfoAlertDialog(R.string.info_dialog_title, R.string.user_pin_info_existing);
                break;
            case RECOVER_PIN:
                showInfoAlertDialog(R.string.info_dialog_title, R.string.user_pin_info_existing);
                break;
        }
    }

    private void submitPin() {
        // An empty enteredPin means this is the first entry; otherwise the field holds the
        // confirmation.
        if (enteredPin.length() == 0) {
            this.enteredPin = pinTextView.getText().toString();
            // Existing users go to the server check at once, with no confirmation step.
            if (flowType == UserType.EXISTING_USER) {
                requestRegistration();
            } else if (InputValidator.isSequentialOrRepeatedDigits(enteredPin)) {
                showErrorAlertDialog(getString(R.string.user_pin_error_simple));
                this.enteredPin = "";
                pinTextView.setText("");
            } else {
                // For an accepted first entry, the screen prompts for a repeat and clears the
                // field, while enteredPin keeps the value for verifyPin.
                messageTextView.setText(getResources().getString(R.string.user_pin_repeat));
                pinTextView.setText("");
                vibrateError();
            }
        } else {
            confirmPin = pinTextView.getText().toString();
            verifyPin();
        }

    }

    private void verifyPin() {
        // On a match, NEW_USER continues to requestCreateUser and the other flows go straight to
        // the biometrics screen.
        if (this.enteredPin.equals(this.confirmPin)) {
            if (flowType == UserType.NEW_USER) {
                requestCreateUser();
            } else {
                openNextScreen();
            }
        } else {
            // On a mismatch, both values are cleared and the flow's first-entry prompt is
            // restored, so the user starts over from the first entry.
            showErrorAlertDialog(this.getResources().getString(R.string.user_pin_error_mismatch));
            switch (flowType) {
                case NEW_USER:
                    this.messageTextView.setText(this.getResources().getString(R.string.user_pin_enter_new));
                    break;
                case EXISTING_USER:
                    this.messageTextView.setText(this.getResources().getString(R.string.user_pin_enter));
                    break;
                case EXISTING_USER_CREATE_PIN:
                    this.messageTextView.setText(this.getResources().getString(R.string.user_pin_enter_new));
                    break;
                case RECOVER_PIN:
                    this.messageTextView.setText(this.getResources().getString(R.string.user_pin_enter_recover));
                    break;
            }
            pinTextView.setText("");
            this.enteredPin = "";
            this.confirmPin = "";
        }
    }

    private void requestRegistration() {
        // The PIN is not put in params as typed. It is hashed with hashFormattedAlt using
        // phoneNumber as the second input, so a missing phone number changes the hash.
        String hashedPin = CryptoUtils.hashFormattedAlt(this.enteredPin, this.phoneNumber);
        HashMap params = new HashMap();
        params.put("PH", hashedPin);
        // A fresh session id is given to the OTP generator with counter 0, and the stored
        // counterOTP is reset to match. commit writes synchronously, so the value is saved before
        // the request starts.
        String tempAgentId = CryptoUtils.generateSessionId();
        OtpGenerator generator = OtpGenerator.getInstance();
        generator.setCredentials(tempAgentId, 0);
        SharedPreferences mPrefs = getActivity().getSharedPreferences("jalnevel", 0);
        mPrefs.edit().putLong("counterOTP", 0).commit();
        // The loading dialog shown here is hidden first thing in onRegistrationResult, whatever
        // the response code.
        LoadingDialogHolder.getInstance().show();
        ApiClient client = ApiClient.getInstance(getActivity());
        client.checkPin(params, this.registrationListener, this.extras, response -> {
            onRegistrationResult(response);
        });

    }

    private void onRegistrationResult(ApiResponse response) {
        LoadingDialogHolder.getInstance().hide();
        // CODE204 continues to the next screen. CODE438 clears the input and shows the wrong-PIN
        // dialog. CODE447 shows a non-cancelable dialog. Any other code gets the same reset as
        // CODE438 and is then passed to handleServerErrorCode.
        if (response.getCode() == ApiResponse.ResponseCode.CODE204) {
            this.openNextScreen();
        } else if (response.getCode() == ApiResponse.ResponseCode.CODE438) {
            this.enteredPin = "";
            pinTextView.setText("");
            if (this.flowType == UserType.EXISTING_USER_CREATE_PIN) {
                this.messageTextView.setText(R.string.user_pin_enter_new);
            } else {
                this.messageTextView.setText(R.string.user_pin_enter);
            }
            this.showPinMismatchDialog();
        } else if (response.getCode() == ApiResponse.ResponseCode.CODE447) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
            builder.setTitle(R.string.info_dialog_title);
            builder.setMessage(R.string.pin_block_msg);
            // The forgot button opens the confirm dialog whose cancel closes the activity; this
            // dialog's own cancel closes the activity directly.
            builder.setPositiveButton(this.getString(R.string.pin_forgot), (dialog, which) -> {
                this.onRetryClicked(dialog, which);
            });
            builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
                this.onExitClicked(dialog, which);
            });
            builder.setCancelable(false);
            this.lastShownAlertDialog = builder.create();
            this.lastShownAlertDialog.show();
        } else {
            this.enteredPin = "";
            this.pinTextView.setText("");
            if (this.flowType == UserType.EXISTING_USER_CREATE_PIN) {
                this.messageTextView.setText(R.string.user_pin_enter_new);
            } else {
                this.messageTextView.setText(R.string.user_pin_enter);
            }
            this.handleServerErrorCode(response.getCode(), false);
        }

    }

    private void openNextScreen() {
        // The plain PIN, not a hash, is handed on as the credential id, together with the
        // listener, extras and phone number this fragment received.
        ExistingUserBiometricsFragment eubf = new ExistingUserBiometricsFragment();
        eubf.setFlowType(this.flowType);
        eubf.setCredentialId(enteredPin);
        eubf.setVerificationRequest(registrationListener);
        eubf.setRequestParams(extras);
        eubf.setDeviceIdentifier(phoneNumber);
        this.addFragment(eubf);
    }

    private void onRetryClicked(DialogInterface dialog, int which) {
        this.showConfirmDialog(true);
    }

    private void onExitClicked(DialogInterface dialog, int which) {
        this.getActivity().finish();
    }

    /**
     * Each call draws a new UUID, so the AH and PH hashes differ between calls even for the same
     * PIN. The UUID itself is sent as AG next to them.
     */
    private HashMap buildRequestParams() {
        String uuid = CryptoUtils.randomUuid();
        String hashedPin = CryptoUtils.hashFormatted(this.enteredPin, uuid);
        String hashedPinAlt = CryptoUtils.hashFormattedAlt(this.enteredPin, uuid);
        HashMap params = new HashMap();
        params.put("AG", uuid);
        params.put("AH", hashedPin);
        params.put("PH", hashedPinAlt);
        return params;
    }

    private void showPinMismatchDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setTitle(R.string.info_dialog_title);
        builder.setMessage(R.string.user_pin_wrong);
        // The forgot button leads to the confirm dialog without the exit action. The reset button
        // has no listener and only dismisses, leaving the cleared field for a new try.
        builder.setPositiveButton(this.getString(R.string.pin_forgot), (dialog, which) -> onMismatchRetry(dialog, which));
        builder.setNegativeButton(this.getString(R.string.pin_reset), null);
        builder.setCancelable(false);
        this.lastShownAlertDialog = builder.create();
        this.lastShownAlertDialog.show();
    }

    private void onMismatchRetry(DialogInterface dialog, int which) {
        this.showConfirmDialog(false);
    }

    /**
     * When showCancel is true, cancel closes the activity (the path after CODE447). When it is
     * false, cancel only dismisses (the path after a wrong PIN).
     */
    private void showConfirmDialog(boolean showCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setTitle(R.string.info_dialog_title);
        builder.setMessage(R.string.pin_forgot_dialog_message);
        builder.setPositiveButton(R.string.yes, (dialog, which) -> onContinueClicked(dialog, which));
        if (showCancel) {
            builder.setNegativeButton(R.string.cancel, (dialog, which) -> onCancelClicked(dialog, which));
        } else {
            builder.setNegativeButton(R.string.cancel, null);
        }

        builder.show();
    }

    private void onContinueClicked(DialogInterface dialog, int which) {
        // Confirming a forgotten PIN resets app settings and the profile to defaults, then
        // restarts registration at the country screen.
        AppSettings.getInstance().reset();
        Profile.getInstance().initDefaults();
        addFragment(new CountryFragment());
    }

    private void onCancelClicked(DialogInterface dialog, int which) {
        getActivity().finish();
    }

    /**
     * New users need the country and language lists before the photo step, so these are fetched
     * first behind a loading dialog that onCountriesResult hides.
     */
    private void requestCreateUser() {
        LoadingDialogHolder.getInstance().show();
        ApiClient apiClient = ApiClient.getInstance(getActivity());
        apiClient.getCountries(response -> {
            onCountriesResult(response);
        });

    }

    private void onCountriesResult(ApiResponse response) {
        LoadingDialogHolder.getInstance().hide();
        // On CODE200 both lists are cached in their singletons, and PhotoFragment receives the
        // plain PIN plus a freshly salted map from buildRequestParams. Any other code resets to
        // the first-entry stage before the error is handled.
        if (response.getCode() == ApiResponse.ResponseCode.CODE200) {
            CountryCatalog.getInstance()
                    .setCountries((ArrayList) response.getData().get("countries"));
            LanguageManager.getInstance()
                    .setLanguages((ArrayList) response.getData().get("languages"));
            HashMap paramsMap = this.buildRequestParams();
            PhotoFragment fragment = new PhotoFragment();
            fragment.setFromRegistration(true);
            fragment.setPin(enteredPin);
            fragment.setRequestParams(paramsMap);
            this.addFragment(fragment, true);
        } else {
            messageTextView.setText(this.getResources().getString(R.string.user_pin_enter_new));
            pinTextView.setText("");
            enteredPin = "";
            confirmPin = "";
            handleServerErrorCode(response.getCode(), false);
        }

    }


    private void restartApp() {
        // Builds the launch intent of this app's own package and starts it with an added flag.
        Intent intent = this.getActivity().getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(this.getActivity().getBaseContext().getPackageName());
        intent.addFlags(67108864);
        startActivity(intent);
    }

    private void vibrateError() {
        Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 300 ms. On the current path it fires when a first entry is accepted and the
        // repeat prompt appears.
        v.vibrate(300);
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Must be set before onCreateView, which switches on it.
     */
    public void setFlowType(UserType flowType) {
        this.flowType = flowType;
    }

    public void setExtras(HashMap extras) {
        this.extras = extras;
    }

    /**
     * Passed unchanged to ApiClient.checkPin and to ExistingUserBiometricsFragment.
     */
    public void setRegistrationListener(Profile.IdentifierType registrationListener) {
        this.registrationListener = registrationListener;
    }

    /**
     * The flow type picks titles, prompts, whether the first PIN is confirmed, and which screen
     * follows. EXISTING_USER checks with the server, NEW_USER creates a user, and the other two
     * confirm and go to biometrics.
     */
    public static enum UserType {
        NEW_USER,
        EXISTING_USER,
        EXISTING_USER_CREATE_PIN,
        RECOVER_PIN;
    }

    private EditText pinTextView;
    private String phoneNumber;
    private HashMap extras;
    private Profile.IdentifierType registrationListener;
    private String confirmPin;
    /**
     * Empty during the first entry. Holds the first PIN from then until a reset.
     */
    private String enteredPin;
    private TextView messageTextView;
    private UserType flowType;

}
