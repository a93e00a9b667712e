package app.issue.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnevel.app.AppOnBackend;
import com.jalnevel.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.locale.ApiClient;
import app.locale.OtpGenerator;
import app.model.ApiResponse;
import app.model.Profile;
import app.model.Settings2;

/** A certificate's screen against the backend stand-in, after a real login. */
@RunWith(RobolectricTestRunner.class)
public class CertificateFragmentTest {

    private SignedIn user;
    private Settings2 certificate;

    @Before
    public void signIn() throws Exception {
        user = SignedIn.start();
        certificate = user.certificates().get(0);
    }

    @After
    public void stop() {
        user.stop();
    }

    private void open(Settings2 certificate) {
        CertificateFragment fragment = new CertificateFragment();
        fragment.setCertificate(certificate);
        user.show(fragment);
    }

    private View view(int id) {
        return user.activity.findViewById(id);
    }

    private Settings2 onServer() {
        return user.certificates().get(0);
    }

    /** Taps revoke, then the reason at this row of the reason screen it opens. */
    private void revoke(int reason) {
        view(R.id.cert_revoke_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(user.screen() instanceof ReasonPickerFragment);
        ListView reasons = (ListView) view(R.id.list);
        assertEquals(3, reasons.getAdapter().getCount());
        reasons.performItemClick(reasons.getAdapter().getView(reason, null, reasons), reason, reason);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void revokingWithAReasonSpendsAOneTimeCodeAndIsFinal() {
        open(certificate);
        long counter = user.otpCounter();

        revoke(1);
        user.answer(R.string.server_reject_code_1091, DialogInterface.BUTTON_NEUTRAL);

        assertEquals(Settings2.Status2.REVOKED, onServer().getStatus());
        assertEquals(counter + 1, user.otpCounter());
        assertTrue(user.screen() instanceof CertificateFragment);
        assertEquals(View.GONE, view(R.id.cert_revoke_button).getVisibility());
        assertEquals(user.activity.getString(R.string.settings_settings_status_revoked_on),
                ((TextView) view(R.id.certificate_status)).getText().toString());

        // opened again from a fresh list, a revoked certificate offers no revoking
        open(onServer());
        assertEquals(View.GONE, view(R.id.cert_revoke_button).getVisibility());
    }

    @Test
    public void aRefusedRevokeGivesItsCodeBackAndAWrongCodeDoesNot() {
        open(certificate);
        // a counter out of the server's look-ahead window: 1102, the code stays spent
        long counter = user.otpCounter();
        OtpGenerator.getInstance().setCredentials(Profile.getInstance().getPersonalNumber(), counter + 50);
        revoke(0);
        user.answer(R.string.device_not_registered, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(counter + 51, user.otpCounter());
        assertEquals(Settings2.Status2.ACTIVE, onServer().getStatus());

        // revoked meanwhile from elsewhere: the server refuses (455), and the code it didn't take
        // is used again
        OtpGenerator.getInstance().setCredentials(Profile.getInstance().getPersonalNumber(), counter);
        ApiResponse[] answer = new ApiResponse[1];
        ApiClient.getInstance(user.activity).updateCertificateStatus(certificate.getRetries(),
                Settings2.Status2.REVOKED, "elsewhere", response -> answer[0] = response);
        AppOnBackend.await(() -> answer[0] != null);
        revoke(0);
        user.answer(R.string.network_error, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(counter + 1, user.otpCounter());
    }

    @Test
    public void thePublicRegisterSwitchHidesTheCertificateOnConfirmation() {
        open(certificate);
        View registerSwitch = view(R.id.active_switch_widget);
        assertTrue(((android.widget.Switch) registerSwitch).isChecked());

        // cancelled: the switch comes back, nothing is sent
        registerSwitch.performClick();
        user.answer(R.string.active_cert_switch_auto_description_off, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(((android.widget.Switch) registerSwitch).isChecked());
        assertFalse(onServer().isConsent());

        registerSwitch.performClick();
        user.answer(R.string.active_cert_switch_auto_description_off, DialogInterface.BUTTON_POSITIVE);
        AppOnBackend.await(() -> onServer().isConsent());
        assertFalse(((android.widget.Switch) registerSwitch).isChecked());
    }

    @Test
    public void exportSharesTheCertificateFileThroughTheFileProvider() throws Exception {
        open(certificate);

        shadowOf(user.activity).clickMenuItem(0);
        Intent chooser = shadowOf(user.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.jalnevel.app.provider/files/certificate.cer", uri.toString());
        File file = new File(user.activity.getExternalFilesDir(null), "certificate.cer");
        String pem = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(pem.startsWith("-----BEGIN PUBLIC KEY-----"));
        assertEquals(certificate.getDocumentName(), pem);
    }
}
