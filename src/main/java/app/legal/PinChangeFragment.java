package app.legal;

import android.content.Context;
import android.content.DialogInterface;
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
import com.jalnevel.app.layouts.PinKeyBoardView;

import java.util.HashMap;

import app.format.CryptoUtils;
import app.format.InputValidator;
import app.listeners.PinKeyListener;
import app.locale.ApiClient;
import app.locale.AppSettings;
import app.locale.LoadingDialogHolder;
import app.locale.OtpGenerator;
import app.model.ApiResponse;
import app.model.Profile;
import app.screens.BaseFragment;

/**
 * BaseFragment for the functionality of changing the
 * application PIN code.
 */
public class PinChangeFragment extends BaseFragment {

    /**
     * Holds the six digits being typed. Key handling reads its length to cap input at six and to
     * submit once six are reached.
     */
    private EditText pinInput;
    private TextView hintText;

    /**
     * The profile auth token as it was when the view was created. It is written back if the
     * current PIN fails verification, because handlePinEntry replaces the auth token before the
     * check is sent.
     */
    private String storedCredential;
    /**
     * The three buffers fill in order. newPin takes the first six digits, which are verified as
     * the current PIN. confirmPin takes the next six, the PIN to set, and repeatPin the six after
     * that. An empty string marks a buffer still to be filled.
     */
    private String newPin;
    private String confirmPin;
    private String repeatPin;

    /**
     * Initializes the view and functionality for the PIN code's change screen.
     *
     * @param inflater The LayoutInflater object that can be used to inflate
     * any views in the fragment.
     * @param container If non-null, this is the parent view that the fragment's
     * UI should be attached to. The fragment should not add the view itself,
     * but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     * from a previous saved state as given here.
     * @return The inflated view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_profile, container, false);

        setActionBarTitle(getResources().getString(R.string.change_pin_title));
        // Reset on every view creation, so entry always restarts at the current-PIN step.
        newPin = "";
        confirmPin = "";
        repeatPin = "";
        // Captured before any entry changes the auth token.
        storedCredential = Profile.getInstance().getAuthToken();

        hintText = view.findViewById(R.id.hint_text);
        hintText.setText(getResources().getString(R.string.current_pin_code_hint));

        pinInput = view.findViewById(R.id.pin_code_view);
        pinInput.requestFocus();

        final ImageButton backspaceKey = view.findViewById(R.id.backspace_key);
        backspaceKey.setVisibility(View.GONE);

        Keyboard mKeyboard = new Keyboard(getActivity(),
                R.xml.numeric_keypad_no_biometrics);
        PinKeyBoardView mKeyboardView = view.findViewById(R.id.keyboard_view);
        mKeyboardView.setKeyboard(mKeyboard);
        mKeyboardView.setOnKeyboardActionListener(createPinKeyboardListener());

        mKeyboardView.setColorFilter(ContextCompat.getColor(getActivity(),
                R.color.dark_blue));

        return view;
    }

    /**
     * Creates a pin keyboard listener, to deal with key presses
     * on the pin keyboard.
     *
     * @return The created keyboard listeners.
     */
    private PinKeyListener createPinKeyboardListener() {
        return new PinKeyListener(getActivity()) {
            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                // Input is capped at six characters. Once full, every key, delete included, is
                // ignored until the steps after submission clear the field.
                if (pinInput.getText().length() == 6) {
                    // PIN code is entered fully; no action is taken.
                    return;
                }

                long eventTime = System.currentTimeMillis();

                // The event is built only to read its key code and the character it maps to. It is
                // not dispatched.
                KeyEvent event = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN,
                        primaryCode, 0, 0, 0, 0,
                        KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);

                if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                    int selected = pinInput.getText().length();

                    // Delete on an empty field leaves it unchanged.
                    if (selected > 0) {
                        pinInput.getText().delete(selected - 1, selected);
                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // No action is taken.
                } else {
                    String key = Character.toString((char) event.getUnicodeChar());
                    // The character is always appended to the end of the text, whatever the cursor
                    // position.
                    pinInput.setText(String.format("%s%s", pinInput.getText(), key));

                    // Reaching six characters submits at once. There is no confirm key, because
                    // ENTER does nothing.
                    if (pinInput.getText().length() == 6) {
                        handlePinEntry();
                    }
                }
            }
        };
    }

    /**
     * Method executed when the fragment's view is destroyed.
     * It hides the Soft Keyboard.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideSoftKeyboard();
    }

    /**
     * Method executed when fragment exits full visibility.
     * It clears the entered digits.
     */
    @Override
    public void onPause() {
        super.onPause();

        // Only the partial input is cleared. The PIN buffers are kept, so the step reached so far
        // survives a pause.
        pinInput.setText("");
    }

    /**
     * Method executed when the fragment is created.
     *
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     * from a previous saved state as given here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the code is already in place while the base class's
        // onCreate runs.
        setCurrentScreenCode("ChangePINCodeScreen");

        super.onCreate(savedInstanceState);
    }

    /**
     * Checks whether the entered pin code is equal to
     * the previously entered pin code.
     */
    private void checkPinConfirmation() {
        // Cleared before either outcome, so the field is empty both while the change is sent and
        // after a mismatch.
        pinInput.setText("");

        if (confirmPin.equals(repeatPin)) {
            sendPinChange();
        } else {
            //reset codes
            confirmPin = "";
            repeatPin = "";

            hintText.setText(getResources().getString(R.string.set_pin_code_hint));

            showErrorAlertDialog(getResources().getString(
                    R.string.pin_code_error));
        }
    }

    /**
     * Handles the server response to a pin code change request.
     * On success stores the encrypted credentials and shows a confirmation dialog.
     *
     * @param pinData The hashed PIN code data sent to the server.
     * @param responseOne The server's response.
     */
    private void handlePinChangeResponse(HashMap pinData, ApiResponse responseOne) {
        LoadingDialogHolder.getInstance().hide();

        // Every response except CODE204 and CODE1102 rewinds the OTP counter, success and the
        // other error paths alike.
        if (responseOne.getCode() != ApiResponse.ResponseCode.CODE204
                && responseOne.getCode() != ApiResponse.ResponseCode.CODE1102) {
            OtpGenerator.getInstance().rewindCounter(getActivity(), 2);
        }

        if (responseOne.getCode() == ApiResponse.ResponseCode.CODE204) {
            // NAH and NPH are stored only after the server accepted them. They are the exact
            // values that were sent, because pinData is passed through from sendPinChange.
            Profile.getInstance().setAuthHash((String)pinData.get("NAH"));
            Profile.getInstance().setPinHash((String)pinData.get("NPH"));
            // Both values are encrypted with the new PIN (confirmPin). Later decryption of
            // getEmail, as in handlePinEntry, therefore only succeeds with the new PIN.
            AppSettings.getInstance().setOsVersion(CryptoUtils.encryptAesCtrHex(Profile.getInstance().getPersonalNumber(), confirmPin));
            AppSettings.getInstance().setEmail(CryptoUtils.encryptAesCtrHex(Profile.getInstance().getAuthToken(), confirmPin));
            AppSettings.getInstance().setMtcEnabled(true);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.information)
                .setMessage(R.string.changed_pin_code_message)
                .setNeutralButton(R.string.ok, (dialog, which) -> popBackStackOnOk(dialog, which))
                .setOnCancelListener((dialog) -> popBackStackOnDismiss( dialog))
                .setCancelable(false);
            lastShownAlertDialog = builder.create();
            lastShownAlertDialog.show();
        } else {
            //reset codes
            newPin = "";
            confirmPin = "";
            repeatPin = "";

            hintText.setText(R.string.current_pin_code_hint);
            handleServerErrorCode(responseOne.getCode(), false);
        }
    }

    private void popBackStackOnOk(DialogInterface dialog, int which) {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    private void popBackStackOnDismiss(DialogInterface dialog) {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * Handles the server response to a pin code verification request.
     *
     * @param response The server's response.
     */
    private void handleVerifyResponse(ApiResponse response) {
        LoadingDialogHolder.getInstance().hide();

        // newPin stays set on success, so the next six digits fill confirmPin.
        if (response.getCode() == ApiResponse.ResponseCode.CODE204) {
            hintText.setText(getResources().getString(R.string.set_pin_code_hint));

            vibrateDevice();

        } else if (response.getCode() == ApiResponse.ResponseCode.CODE401) {
            // Clearing newPin returns entry to the first step. The auth token is restored because
            // handlePinEntry replaced it with a value decrypted from the digits entered.
            newPin = "";
            //set the credential back to what it was
            Profile.getInstance().setAuthToken(storedCredential);
            //unsuccessful login
            showErrorAlertDialog(getResources()
                    .getString(R.string.incorrect_credentials));
        } else {
            newPin = "";
            //set the credential back to what it was
            Profile.getInstance().setAuthToken(storedCredential);
            //unsuccessful login
            handleServerErrorCode(response.getCode(), false);
        }

        // Cleared in every outcome, so the next step starts from an empty field.
        pinInput.setText("");

    }

    /**
     * Handles the entering of a PIN code.
     *
     */
    private void handlePinEntry() {
        if (newPin.length() == 0) {
            newPin = pinInput.getText().toString();
            // The auth token is replaced before the verification request and restored from
            // storedCredential if the request fails.
            Profile.getInstance().setAuthToken(CryptoUtils.decrypt(AppSettings.getInstance().getEmail(), newPin));
            verifyCurrentPin();
        } else if (confirmPin.length() == 0) {
            confirmPin = pinInput.getText().toString();

            pinInput.setText("");

            // The new PIN may not equal the PIN that was just verified.
            if (newPin.equals(confirmPin)) {
                showErrorAlertDialog(getString(R.string.error_496_text));
                // Only confirmPin is cleared on rejection, so the user stays at the new-PIN step.
                confirmPin = "";
            } else if(InputValidator.isSequentialOrRepeatedDigits(confirmPin)){
                showErrorAlertDialog(getResources().getString(
                        R.string.pin_code_difficulty_error));
                confirmPin = "";
            } else {
                hintText.setText(getResources()
                        .getString(R.string.repeat_pin_code_hint));

                vibrateDevice();
            }
        } else if (repeatPin.length() == 0) {
            repeatPin = pinInput.getText().toString();

            checkPinConfirmation();
        }
    }

    /**
     * Vibrates the device for 300ms.
     */
    private void vibrateDevice() {
        Vibrator v = (Vibrator) getActivity()
                .getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(300L);
    }

    /**
     * Asks the server to verify the current PIN code.
     */
    private void verifyCurrentPin() {
            LoadingDialogHolder.getInstance().show();

            ApiClient.getInstance(getActivity()).createPin((response) -> {
                handleVerifyResponse(response);
            });
    }

    /**
     * Sends the hashed new PIN code to the server.
     */
    private void sendPinChange() {
        // Both hashes take this same value from getPinSalt as their second argument.
        String salt = AppSettings.getInstance().getPinSalt();

        String nah = CryptoUtils.hashFormatted(confirmPin, salt);
        String nph = CryptoUtils.hashFormattedAlt(confirmPin, salt);
        HashMap internal = new HashMap();
        internal.put("NAH", nah);
        internal.put("NPH", nph);

        LoadingDialogHolder.getInstance().show();

        // Kept final so the callback hands the handler the same map that was sent.
        final HashMap pinData = internal;
        ApiClient.getInstance(getActivity())
                .changePin(pinData, (response) -> {
                    handlePinChangeResponse(pinData, response);
                });

    }
}
