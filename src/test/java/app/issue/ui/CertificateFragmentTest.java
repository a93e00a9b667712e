package app.issue.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.jalnevel.app.AppOnBackend;
import com.jalnevel.app.R;
import com.jalnevel.app.activities.AtHome;
import com.jalnevel.app.layouts.PinKeyBoardView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;

import app.locale.OtpGenerator;
import app.model.Profile;
import app.model.Settings2;

/** A certificate's screen, opened from the certificates list after a real login. */
@RunWith(RobolectricTestRunner.class)
public class CertificateFragmentTest {

    private MyCertificates user;

    @Before
    public void open() throws Exception {
        user = MyCertificates.open();
        // Refreshes the list and opens row 0, so each test starts on the first certificate's
        // screen.
        user.refreshList(1);
        user.tapRow(R.id.listview, 0);
    }

    @After
    public void stop() {
        user.stop();
    }

    private View view(int id) {
        return user.activity.findViewById(id);
    }

    private Settings2 onServer() {
        // Read from the backend on every call, so the screen's changes count only once the server
        // has them.
        return user.onServer().get(0);
    }

    /** Taps revoke, then the reason at this row of the reason screen it opens. */
    private void revoke(int reason) {
        user.tap(R.id.cert_revoke_button);
        assertTrue(user.screen() instanceof ReasonPickerFragment);
        // The reason screen offers three reasons, and callers pick one by row index.
        assertEquals(3, ((ListView) view(R.id.list)).getAdapter().getCount());
        user.tapRow(R.id.list, reason);
    }

    @Test
    public void revokingWithAReasonSpendsAOneTimeCodeAndIsFinal() throws Exception {
        long counter = user.otpCounter();
        revoke(1);
        user.answer(R.string.server_reject_code_1091, DialogInterface.BUTTON_NEUTRAL);

        assertEquals(Settings2.Status2.REVOKED, onServer().getStatus());
        // Revoking spends exactly one code: the counter goes from n to n + 1.
        assertEquals(counter + 1, user.otpCounter());
        assertTrue(user.screen() instanceof CertificateFragment);
        // The revoke button is hidden on the screen that is still open, right after revoking.
        assertEquals(View.GONE, view(R.id.cert_revoke_button).getVisibility());

        // opened again from the refreshed list, a revoked certificate offers no revoking
        user.activity.onBackPressed();
        user.refreshList(1);
        user.tapRow(R.id.listview, 0);
        assertEquals(user.activity.getString(R.string.settings_settings_status_revoked_off),
                ((TextView) view(R.id.certificate_status)).getText().toString());
        assertEquals(View.GONE, view(R.id.cert_revoke_button).getVisibility());
    }

    @Test
    public void aRefusedRevokeGivesItsCodeBackAndAWrongCodeDoesNot() {
        // a counter out of the server's look-ahead window: 1102, and the code stays spent
        long counter = user.otpCounter();
        // The generator is moved 50 codes past the current counter.
        OtpGenerator.getInstance().setCredentials(Profile.getInstance().getPersonalNumber(), counter + 50);
        revoke(0);
        user.answer(R.string.device_not_registered, DialogInterface.BUTTON_NEUTRAL);
        // 50 + 1: the refused code is not given back.
        assertEquals(counter + 51, user.otpCounter());
        assertEquals(Settings2.Status2.ACTIVE, onServer().getStatus());

        // revoked meanwhile from elsewhere: the server refuses (455), and the code it didn't take
        // is used again
        OtpGenerator.getInstance().setCredentials(Profile.getInstance().getPersonalNumber(), counter);
        int id = onServer().getId();
        // Revokes on the server directly, while the open screen still shows the certificate as
        // active.
        AtHome.call(callback -> AtHome.client().updateCertificateStatus(id, Settings2.Status2.REVOKED, "", callback));
        revoke(0);
        user.answer(R.string.network_error, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(counter + 1, user.otpCounter());
    }

    @Test
    public void thePublicRegisterSwitchHidesTheCertificateOnConfirmation() {
        Switch listed = (Switch) view(R.id.active_switch_widget);
        assertTrue(listed.isChecked());

        listed.performClick();
        // The negative answer keeps the switch on and leaves the server unchanged.
        user.answer(R.string.active_cert_switch_auto_description_off, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(listed.isChecked());
        assertFalse(onServer().isHiddenFromPublicRegister());

        listed.performClick();
        user.answer(R.string.active_cert_switch_auto_description_off, DialogInterface.BUTTON_POSITIVE);
        // Waits for the server first; the switch is checked only after that.
        AppOnBackend.await(() -> onServer().isHiddenFromPublicRegister());
        assertFalse(listed.isChecked());
    }

    /** The server-signing switch (the screen's views are made again after the PIN screen). */
    private Switch signing() {
        return (Switch) view(R.id.signing_switch_widget);
    }

    /** Turns server signing on until this time, then enters the PIN. */
    private void signOnServerUntil(Calendar until, String pin) {
        view(R.id.signing_switch_widget).performClick();
        // The switch opens a date picker and then a time picker. The main looper is idled after
        // each, so the next dialog is the latest one.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(until.get(Calendar.YEAR), until.get(Calendar.MONTH), until.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(until.get(Calendar.HOUR_OF_DAY), until.get(Calendar.MINUTE));
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A null PIN stops before the keypad, for times the screen refuses before asking for the
        // PIN.
        if (pin != null) {
            PinKeyBoardView keypad = (PinKeyBoardView) view(R.id.keyboard_view);
            for (char digit : pin.toCharArray()) {
                AppOnBackend.press(keypad, String.valueOf(digit));
            }
        }
    }

    @Test
    public void serverSigningNeedsATimeAnHourAheadAndThePin() {
        Calendar soon = Calendar.getInstance();
        // 30 minutes ahead is less than the required hour, so it is refused before any PIN is
        // asked for.
        soon.add(Calendar.MINUTE, 30);
        signOnServerUntil(soon, null);
        user.answer(R.string.cert_error_date, DialogInterface.BUTTON_NEUTRAL);
        assertFalse(signing().isChecked());

        // a wrong PIN: the server doesn't know the session it opens
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // Seconds and milliseconds are zeroed because the pickers set only the date, hour and
        // minute, and the server's expiry must equal this exact instant.
        tomorrow.set(Calendar.SECOND, 0);
        tomorrow.set(Calendar.MILLISECOND, 0);
        signOnServerUntil(tomorrow, "135790");
        user.answer(R.string.error_access_denied, DialogInterface.BUTTON_NEUTRAL);
        assertFalse(signing().isChecked());
        assertFalse(onServer().isServerSignOn());

        signOnServerUntil(tomorrow, AtHome.PIN);
        AppOnBackend.await(() -> onServer().isServerSignOn());
        assertEquals(tomorrow.getTimeInMillis(), onServer().getServerSignDateExpire());
        assertEquals(user.activity.getString(R.string.cert_locked),
                ((TextView) view(R.id.certificate_state)).getText().toString());
        // Once server signing is on, the state reads locked and the switch is disabled.
        assertFalse(signing().isEnabled());
    }

    @Test
    public void exportSharesTheCertificateFileThroughTheFileProvider() throws Exception {
        AtHome.freshFileProvider();
        Settings2 certificate = onServer();
        // Menu item 0 starts a chooser that wraps an ACTION_SEND.
        shadowOf(user.activity).clickMenuItem(0);
        Intent chooser = shadowOf(user.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.jalnevel.app.provider/files/certificate.cer", uri.toString());
        // The shared URI points at this file in the app's external files directory.
        File file = new File(user.activity.getExternalFilesDir(null), "certificate.cer");
        String pem = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(pem.startsWith("-----BEGIN PUBLIC KEY-----"));
        // The file must equal the server's certificate text exactly, header included.
        assertEquals(certificate.getCertificate(), pem);
    }
}
