package app.issue.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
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

import java.util.ArrayList;

import app.locale.ApiClient;
import app.locale.CountryCatalog;
import app.model.ApiResponse;
import app.model.Profile;
import app.model.Settings2;
import phoneCodeInput.BaseActivity;

/**
 * A user signed in against the backend stand-in: registered from this device, then logged in with
 * the PIN on the app's login screen. Server login gives the user a first certificate.
 */
public final class SignedIn {

    public static final String PIN = "246810";

    public final AppOnBackend app;
    public final BaseActivity activity;

    private SignedIn(AppOnBackend app, BaseActivity activity) {
        this.app = app;
        this.activity = activity;
    }

    public static SignedIn start() throws Exception {
        AppOnBackend app = AppOnBackend.start();
        app.registerAccount(PIN);
        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
        AppOnBackend.await(() -> activity.findViewById(R.id.keyboard_view) != null);
        PinKeyBoardView keypad = activity.findViewById(R.id.keyboard_view);
        for (char digit : PIN.toCharArray()) {
            AppOnBackend.press(keypad, String.valueOf(digit));
        }
        AppOnBackend.await(activity::isFinishing);
        SignedIn user = new SignedIn(app, activity);
        AppOnBackend.await(() -> !user.certificates().isEmpty());
        return user;
    }

    public void stop() {
        app.stop();
    }

    /** The user's certificates as the server lists them, with their countries from the catalog. */
    public ArrayList<Settings2> certificates() {
        ApiResponse[] answer = new ApiResponse[1];
        ApiClient.getInstance(activity).getCertificates(response -> answer[0] = response);
        AppOnBackend.await(() -> answer[0] != null);
        @SuppressWarnings("unchecked")
        ArrayList<Settings2> list = (ArrayList<Settings2>) answer[0].getData().get("certificates");
        for (Settings2 certificate : list) {
            certificate.setAddress(CountryCatalog.getInstance().findCountryByCode(certificate.getAddress().getCountry()));
        }
        Profile.getInstance().setCertificates(list);
        return list;
    }

    /** Shows the screen the way the app's screens open one another. */
    public <T extends Fragment> T show(T fragment) {
        activity.addFragment(fragment, true);
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    public Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Waits for an alert with this message, then closes it with the given button. */
    public void answer(int message, int button) {
        String text = activity.getString(message);
        AppOnBackend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && text.equals(messageOf(ShadowDialog.getLatestDialog())));
        Button b = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button);
        b.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String messageOf(Dialog dialog) {
        TextView view = dialog.findViewById(android.R.id.message);
        return view == null ? null : view.getText().toString();
    }

    public long otpCounter() {
        return activity.getSharedPreferences("jalnevel", Context.MODE_PRIVATE).getLong("counterOTP", -1);
    }
}
