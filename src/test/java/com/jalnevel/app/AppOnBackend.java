package com.jalnevel.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.startup.InitializationProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import app.format.CryptoUtils;
import app.locale.ApiClient;
import app.locale.AppSettings;
import app.model.ApiResponse;
import app.model.CountryState;
import app.model.Profile;
import backend.BackendServer;

/**
 * The app on this machine as the device would run it, for the tests and the start: the backend
 * stand-in on a free loopback port with the app's server setting pointing at it, an account on
 * the device, and a finger on the PIN keypad. Call it inside Robolectric, before the
 * first activity starts.
 */
public final class AppOnBackend {

    public final BackendServer backend;

    private AppOnBackend(BackendServer backend) {
        this.backend = backend;
    }

    /**
     * Starts the backend and points the app at it. Also starts the app's start-up provider, as the
     * device does before the app runs (Robolectric starts none), so ProcessLifecycleOwner tells
     * MyApplication when the app goes to the background.
     */
    public static AppOnBackend start() throws IOException {
        // This must run before the first activity starts, so that ProcessLifecycleOwner is set up
        // and reports the app going to the background.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.jalnevel.app.androidx-startup");
        // Port 0 lets the server take a free port, which getUrl then reports.
        BackendServer backend = new BackendServer(0);
        backend.start();
        // commit writes the setting before returning, so the app reads the new server address on
        // its first request.
        RuntimeEnvironment.getApplication().getSharedPreferences("jalnevel", Context.MODE_PRIVATE).edit()
                .putString("server_url", backend.getUrl()).commit();
        return new AppOnBackend(backend);
    }

    public void stop() {
        backend.stop();
    }

    /**
     * Registers a person on the backend from this device with the given PIN and keeps the account
     * on the device as registration leaves it: the user id, the name, the PIN's salt, and the auth
     * token and one-time-code secret encrypted with the PIN. The app then starts at the PIN login.
     */
    public void registerAccount(String pin) {
        Context context = RuntimeEnvironment.getApplication();
        // The settings must be set up before ApiClient or saveAccount use them.
        AppSettings.getInstance().init(context);
        Profile person = new Profile();
        person.setLatinLastName("IVAN");
        person.setLatinFirstName("PETROV");
        person.setCitizenship("7501010010");
        person.setScanResult(new CountryState(CountryState.CountryCode.BGR.getNumber()));
        // the client sends these two as the birth date and the document's expiry (see ApiClient.userJson)
        person.setIssueDate(new Date(631152000000L));
        // One year ahead (86400000 ms a day × 365), which the client sends as the document's
        // expiry.
        person.setBirthDate(new Date(System.currentTimeMillis() + 86400000L * 365));
        person.setPortraitImage(new byte[] {1});
        String salt = CryptoUtils.randomUuid();
        HashMap<String, String> params = new HashMap<>();
        params.put("AG", salt);
        params.put("AH", CryptoUtils.hashFormatted(pin, salt));
        params.put("PH", CryptoUtils.hashFormattedAlt(pin, salt));
        String sessionId = CryptoUtils.generateSessionId();
        // A one-element array, because the callback lambda cannot assign a local variable; the
        // callback runs on the main looper, which await turns.
        ApiResponse[] answer = new ApiResponse[1];
        ApiClient.getInstance(context).register(person, new byte[] {1}, null, null, sessionId, params, false,
                response -> answer[0] = response);
        await(() -> answer[0] != null);
        // Anything but CODE200 stops here, before the reply's data is read.
        if (answer[0].getCode() != ApiResponse.ResponseCode.CODE200) {
            throw new IllegalStateException("the backend refused the registration: " + answer[0].getCode());
        }
        Profile user = (Profile) answer[0].getData().get("user");
        AppSettings.getInstance().setIv(CryptoUtils.randomHexKey());
        // The session id is kept as the one-time-code secret; the secret and the token are both
        // encrypted with the PIN.
        AppSettings.getInstance().saveAccount(user.getUserId(), "IVAN PETROV", salt,
                CryptoUtils.encryptAesCtrHex(user.getAuthToken(), pin),
                CryptoUtils.encryptAesCtrHex(sessionId, pin));
        // A new account's one-time-code counter starts at 0.
        context.getSharedPreferences("jalnevel", Context.MODE_PRIVATE).edit().putLong("counterOTP", 0L).commit();
        Profile.getInstance().initDefaults();
    }

    /** Turns the main looper, as time passes, until the condition holds (server answers come on it). */
    public static void await(BooleanSupplier condition) {
        // The deadline is 10 s of wall time, however far the looper's clock has been moved.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Moves the looper clock 10 ms and then sleeps 10 ms, so looper time keeps pace with
            // the server's threads.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set and returns early, so the condition may still be
                // false when this returns.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The key's label, or for a key with an icon only: "del" for delete, else its key code. */
    public static String name(Keyboard.Key key) {
        // A label always wins; otherwise only the first key code is used.
        return key.label != null ? key.label.toString()
                : key.codes[0] == KeyEvent.KEYCODE_DEL ? "del" : String.valueOf(key.codes[0]);
    }

    /** Touches the keypad's key with this name (see name); false if it has none. */
    public static boolean press(KeyboardView keypad, String key) {
        for (Keyboard.Key k : keypad.getKeyboard().getKeys()) {
            if (key.equals(name(k))) {
                // The key's middle in the view's own coordinates: with left padding 8, x 100 and
                // width 50, the tap lands at 133.
                float x = keypad.getPaddingLeft() + k.x + k.width / 2f;
                float y = keypad.getPaddingTop() + k.y + k.height / 2f;
                long now = SystemClock.uptimeMillis();
                keypad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                // The up comes 50 ms after the down, a short press rather than a long one.
                keypad.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                // Runs the keypad's listener before this returns.
                shadowOf(Looper.getMainLooper()).idle();
                return true;
            }
        }
        // No key with that name was found.
        return false;
    }
}
