/*
 * Collects a six-digit PIN on a numeric keypad, hands it to a PinCodeListener and pops itself off
 * the back stack. Back hands null to the listener instead. The listener must be set through
 * setPinCallback before any key or back press. While the view exists the action bar and the
 * activity's toggle are turned off.
 */
package app.screens;

import android.inputmethodservice.Keyboard;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.jalnevel.app.R;
import com.jalnevel.app.layouts.PinKeyBoardView;

import app.listeners.PinCodeListener;
import app.listeners.PinKeyListener;
import app.listeners.ToggleListener;

public class PinEntryFragment extends BaseFragment
{
    private EditText pinField;
    private PinCodeListener pinCallback;

    public void setPinCallback(PinCodeListener callback)
    {
        pinCallback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        setCurrentScreenCode("58_DocSignPIN2");
        super.onCreate(savedInstanceState);
        backPressedOverridden = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The activity must have an action bar and implement ToggleListener; onDestroyView
        // restores both.
        View view = inflater.inflate(R.layout.padding_layout, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        ((ToggleListener) getActivity()).onToggled(false);

        pinField = view.findViewById(R.id.pinTV);
        pinField.requestFocus();

        Keyboard keyboard = new Keyboard(getActivity(), R.xml.numbers);
        PinKeyBoardView keyboardView = view.findViewById(R.id.keyboard_view);
        keyboardView.setKeyboard(keyboard);
        keyboardView.setOnKeyboardActionListener(createKeyListener());
        keyboardView.setColorFilter(ContextCompat.getColor(getActivity(), R.color.color_primary));

        return view;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        ((ToggleListener) getActivity()).onToggled(true);
    }

    @Override
    public void onBackPressed()
    {
        // A null PIN tells the listener the screen was left without one.
        pinCallback.pinCodeEntered(null);
        getActivity().getSupportFragmentManager().popBackStack();
    }

    private PinKeyListener createKeyListener()
    {
        return new PinKeyListener(getActivity())
        {
            @Override
            public void onKey(int keyCode, int[] keyCodes)
            {
                // Input stops at six characters, and the screen is popped at that point anyway.
                if (pinField.getText().length() == 6)
                {
                    return;
                }

                long eventTime = System.currentTimeMillis();
                // The synthetic event lets getUnicodeChar map the key code to its character.
                KeyEvent event = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, keyCode, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL);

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
                    char pressedKey = (char) event.getUnicodeChar();
                    String pinStr = Character.toString(pressedKey);
                    pinField.setText(String.format("%s%s", pinField.getText(), pinStr));

                    // The sixth character delivers the PIN at once and closes the screen; the PIN
                    // is not checked here.
                    if (pinField.getText().length() == 6)
                    {
                        pinCallback.pinCodeEntered(pinField.getText().toString());
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                }
            }
        };
    }
}
