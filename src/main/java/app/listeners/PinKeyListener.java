package app.listeners;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;

/**
 * Listener of a PIN keypad: a subclass takes each key in onKey; pressing a key clicks as the
 * system's keys do.
 */
public abstract class PinKeyListener implements KeyboardView.OnKeyboardActionListener {

    private final Context context;

    public PinKeyListener(Context context) {
        this.context = context;
    }

    /**
     * The click plays on press, not release, so it sounds as the key goes down. The system's
     * touch-sound setting still decides whether it is heard.
     */
    @Override
    public void onPress(int primaryCode) {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEY_CLICK);
    }

    /**
     * The remaining callbacks do nothing; a subclass only has to handle onKey.
     */
    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
