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
import com.jalnevel.app.activities.FirstActivity;
import com.jalnevel.app.layouts.PinKeyBoardView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BiConsumer;

import app.locale.ApiClient;
import app.model.ApiResponse;
import phoneCodeInput.BaseActivity;

/**
 * A user signed in with the PIN on the app's login screen against the backend stand-in, and the
 * settings' screens opened on the activity that signed them in, as the app's screens open one
 * another.
 */
public final class Settings {

    public static final String PIN = "246810";

    public final AppOnBackend app;
    public final BaseActivity activity;

    private Settings(AppOnBackend app, BaseActivity activity) {
        this.app = app;
        this.activity = activity;
    }

    public static Settings signIn() throws Exception {
        AppOnBackend app = AppOnBackend.start();
        app.registerAccount(PIN);
        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
        AppOnBackend.await(() -> activity.findViewById(R.id.keyboard_view) != null);
        Settings user = new Settings(app, activity);
        user.type(PIN);
        AppOnBackend.await(activity::isFinishing);
        return user;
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
