package app.legal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.jalnevel.app.AppOnBackend;
import com.jalnevel.app.R;
import com.jalnevel.app.activities.FirstActivity;
import com.jalnevel.app.activities.HomeActivity;
import com.jalnevel.app.fragments.home.home.HomeFragment;
import com.jalnevel.app.fragments.home.home.settings.SettingsFragment;
import com.jalnevel.app.layouts.PinKeyBoardView;

import com.google.android.material.navigation.NavigationView;
import com.jalvolia.sdk.JalvoLiaSessionActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BiConsumer;

import app.contacts.AddContactFragment;
import app.locale.ApiClient;
import app.model.ApiResponse;
import app.personalinfo.PhoneVerificationFragment;
import phoneCodeInput.BaseActivity;

/**
 * A user of the app against the backend stand-in: registered from this device, signed in with the
 * PIN on the login screen, then in HomeActivity, which asks for a phone first; the phone is
 * confirmed with the code the backend sent, and home opens.
 */
public final class Settings {

    public static final String PIN = "246810";
    public static final String PHONE = "+359888123456";

    public final AppOnBackend app;
    public final BaseActivity activity;

    private Settings(AppOnBackend app, BaseActivity activity) {
        this.app = app;
        this.activity = activity;
    }

    /** Registered on this device and signed in with the PIN: HomeActivity asks for a phone first. */
    public static Settings signIn() throws Exception {
        AppOnBackend app = AppOnBackend.start();
        app.registerAccount(PIN);
        Settings user = new Settings(app, null).logIn();
        user.await(AddContactFragment.class);
        return user;
    }

    /** Starts the app again and signs in with the PIN, which opens HomeActivity. */
    public Settings logIn() {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        AppOnBackend.await(() -> first.findViewById(R.id.keyboard_view) != null);
        new Settings(app, first).type(PIN);
        AppOnBackend.await(first::isFinishing);
        return new Settings(app,
                Robolectric.buildActivity(HomeActivity.class, shadowOf(first).getNextStartedActivity()).setup().get());
    }

    /** Signed in, with the phone added and confirmed with the code the backend sent: home opens. */
    public static Settings home() throws Exception {
        Settings user = signIn();
        user.addFirstPhone(PHONE);
        return user;
    }

    /** On the screen that asks for the first phone: types it, then the code sent to it. */
    public void addFirstPhone(String typed) {
        enter(R.id.input_et, typed);
        open(R.id.add_btn, PhoneVerificationFragment.class);
        enter(R.id.edtPhone, lastCode());
        open(R.id.submitBtn, HomeFragment.class);
    }

    /** Opens settings from the drawer's menu. */
    public SettingsFragment openSettings() {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        return await(SettingsFragment.class);
    }

    /**
     * Runs the face SDK's session that the screen started, as the user looking into the camera,
     * and hands its result back to the activity.
     */
    public void faceSession() {
        String sessionActivity = JalvoLiaSessionActivity.class.getName();
        AppOnBackend.await(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            if (next != null && !sessionActivity.equals(next.getComponent().getClassName())) {
                shadowOf(activity).getNextStartedActivity();
            }
            return next != null && sessionActivity.equals(next.getComponent().getClassName());
        });
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        JalvoLiaSessionActivity session = Robolectric.buildActivity(JalvoLiaSessionActivity.class, started.intent).create().get();
        AppOnBackend.await(session::isFinishing);
        shadowOf(activity).receiveResult(started.intent, shadowOf(session).getResultCode(), shadowOf(session).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The code in the last SMS or e-mail the backend sent. */
    public String lastCode() {
        return app.backend.messages.get(app.backend.messages.size() - 1).replaceAll(".*code is ", "");
    }

    public void enter(int field, String text) {
        ((TextView) activity.findViewById(field)).setText(text);
    }

    public void tap(int view) {
        activity.findViewById(view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view and waits for the screen it opens. */
    public <T extends Fragment> T open(int view, Class<T> screen) {
        tap(view);
        return await(screen);
    }

    /** Waits until the screen on show is of this class. */
    public <T extends Fragment> T await(Class<T> screen) {
        AppOnBackend.await(() -> screen.isInstance(screen()) && screen().getView() != null);
        return screen.cast(screen());
    }

    public void stop() {
        app.stop();
    }

    public <T extends Fragment> T show(T fragment) {
        activity.addFragment(fragment, true);
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /** Sends one request of the app's client and waits for its answer. */
    public ApiResponse call(BiConsumer<ApiClient, ApiClient.ResponseCallback> request) {
        ApiResponse[] answer = new ApiResponse[1];
        request.accept(ApiClient.getInstance(activity), response -> answer[0] = response);
        AppOnBackend.await(() -> answer[0] != null);
        return answer[0];
    }

    public Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Types the digits on the keypad on screen. */
    public void type(String digits) {
        PinKeyBoardView keypad = activity.findViewById(R.id.keyboard_view);
        for (char digit : digits.toCharArray()) {
            AppOnBackend.press(keypad, String.valueOf(digit));
        }
    }

    /** Waits for an alert with this message, then closes it with the given button. */
    public void answer(String message, int button) {
        AppOnBackend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && message.equals(messageOf(ShadowDialog.getLatestDialog())));
        Button b = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button);
        b.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void answer(int message, int button) {
        answer(activity.getString(message), button);
    }

    private static String messageOf(Dialog dialog) {
        TextView view = dialog.findViewById(android.R.id.message);
        return view == null ? null : view.getText().toString();
    }
}
