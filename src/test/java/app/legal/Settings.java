package app.legal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.jalnevel.app.AppOnBackend;
import com.jalnevel.app.R;
import com.jalnevel.app.activities.AtHome;
import com.jalnevel.app.activities.FirstActivity;
import com.jalnevel.app.activities.HomeActivity;
import com.jalnevel.app.fragments.home.home.HomeFragment;
import com.jalnevel.app.fragments.home.home.settings.SettingsFragment;
import com.jalnevel.app.fragments.home.userprofile.ProfileFragment;
import com.jalnevel.app.layouts.PinKeyBoardView;

import com.google.android.material.navigation.NavigationView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BiConsumer;

import app.contacts.AddContactFragment;
import app.locale.ApiClient;
import app.model.ApiResponse;
import app.personalinfo.PhoneVerificationFragment;
import phoneCodeInput.BaseActivity;

/**
 * The settings' screens of a user at home (see AtHome: signed in with the PIN against the backend
 * stand-in), and what the tests do on them: open screens, type, answer alerts.
 */
public final class Settings {

    public static final String PIN = AtHome.PIN;
    public static final String PHONE = AtHome.PHONE;

    public final AppOnBackend app;
    public final BaseActivity activity;
    private final AtHome home;

    private Settings(AtHome home, BaseActivity activity) {
        this.home = home;
        this.app = home.app;
        this.activity = activity;
    }

    /** Signed in with no phone yet: home asks for one first. */
    public static Settings signIn() throws Exception {
        // With false, the session has no phone, so home first asks for one.
        AtHome home = AtHome.start(false);
        Settings user = new Settings(home, home.activity);
        user.await(AddContactFragment.class);
        return user;
    }

    /** Signed in, with a verified phone: home opens. */
    public static Settings home() throws Exception {
        AtHome home = AtHome.start();
        Settings user = new Settings(home, home.activity);
        user.await(HomeFragment.class);
        return user;
    }

    /** At home, then on the personal data screen that settings opens. */
    public static Settings profile() throws Exception {
        Settings user = home();
        user.openSettings();
        user.open(R.id.go_to_personal_button, ProfileFragment.class);
        return user;
    }

    /** Starts the app again and signs in with the PIN, which opens HomeActivity. */
    public Settings logIn() {
        // This is a fresh app start. The keypad appears only after the start-up work ends.
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        AppOnBackend.await(() -> first.findViewById(R.id.keyboard_view) != null);
        AtHome.enterPin(first.findViewById(R.id.keyboard_view));
        // FirstActivity finishes once the PIN is accepted. Its next started intent is used to
        // build HomeActivity, so home gets the same extras.
        AppOnBackend.await(first::isFinishing);
        // The same home is kept, so stop() ends the same session.
        return new Settings(home,
                Robolectric.buildActivity(HomeActivity.class, shadowOf(first).getNextStartedActivity()).setup().get());
    }

    /** On the screen that asks for the first phone: types it, then the code sent to it. */
    public void addFirstPhone(String typed) {
        enter(R.id.input_et, typed);
        open(R.id.add_btn, PhoneVerificationFragment.class);
        // The code is typed into the edtPhone field.
        enter(R.id.edtPhone, lastCode());
        open(R.id.submitBtn, HomeFragment.class);
    }

    /** Opens settings from the drawer's menu. */
    public SettingsFragment openSettings() {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        return await(SettingsFragment.class);
    }

    /** The code in the last SMS or e-mail the backend sent. */
    public String lastCode() {
        // Everything up to "code is " is stripped, so the message must end with the code. With no
        // messages, the index is -1 and get throws.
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
        // Both checks are needed because the fragment is current before its view exists, and
        // callers look up its views next.
        AppOnBackend.await(() -> screen.isInstance(screen()) && screen().getView() != null);
        return screen.cast(screen());
    }

    public void stop() {
        home.stop();
    }

    public <T extends Fragment> T show(T fragment) {
        // Idling commits the transaction before the fragment is returned.
        activity.addFragment(fragment, true);
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /** Sends one request of the app's client and waits for its answer. */
    public ApiResponse call(BiConsumer<ApiClient, ApiClient.ResponseCallback> request) {
        return AtHome.call(callback -> request.accept(AtHome.client(), callback));
    }

    public Fragment screen() {
        // This is null when no fragment is in the container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Types the digits on the keypad on screen. */
    public void type(String digits) {
        PinKeyBoardView keypad = activity.findViewById(R.id.keyboard_view);
        for (char digit : digits.toCharArray()) {
            // Each character is one key press, so only keys the keypad labels can be typed.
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
        // Dialogs without the standard message view give null and never match.
        return view == null ? null : view.getText().toString();
    }
}
