package app.issue.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.jalnevel.app.AppOnBackend;
import com.jalnevel.app.R;
import com.jalnevel.app.fragments.home.certificates.CertificatesFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.model.Settings2;

/** Issuing a certificate from the certificates list, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CertificateIssueTest {

    private MyCertificates user;

    @Before
    public void open() throws Exception {
        user = MyCertificates.open();
        // The login leaves one certificate on the server. The refresh waits until the list shows
        // it plus the add row, a count of 2.
        user.refreshList(1);
        // Every test here starts from the add row's action. Only this test class opens the type
        // screen this way.
        addRow();
    }

    @After
    public void stop() {
        user.stop();
    }

    private void tapRow(int row) {
        user.tapRow(R.id.list, row);
    }

    /** The certificates list's last row adds a certificate. */
    private void addRow() {
        ListView list = user.activity.findViewById(R.id.listview);
        // The add control is in the row after the certificates. With one certificate the count is
        // 2, so the add control is at index 1.
        int last = list.getAdapter().getCount() - 1;
        list.getAdapter().getView(last, null, list).findViewById(R.id.add).performClick();
        // Idling runs the posted fragment transaction, so the next screen exists before the caller
        // asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Type, then the first authority's terms, accepted. */
    private void toTheTerms(int type) {
        assertTrue(user.screen() instanceof CertIssueTypeFragment);
        tapRow(type);
        // The screen is set before its view is built. Row lookups through the activity only work
        // once the view exists, so both must hold.
        AppOnBackend.await(() -> user.screen() instanceof RauthPickerFragment && user.screen().getView() != null);
        tapRow(0);
        AppOnBackend.await(() -> user.screen() instanceof UserGuideFragment && user.screen().getView() != null);
        assertEquals("Contract for a certificate issued through the Central registration office.",
                ((TextView) user.activity.findViewById(R.id.issueUserGuideTV)).getText().toString());
        Button next = user.activity.findViewById(R.id.continueButton);
        // Continue stays disabled until the agreement switch is on.
        assertFalse(next.isEnabled());
        ((Switch) user.activity.findViewById(R.id.agreeSwitch)).setChecked(true);
        assertTrue(next.isEnabled());
        next.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aQualifiedCertificateIsIssuedAfterTheTermsAndTheReviewAndOnlyOnce() {
        // Read before issuing. A granted issue must raise the counter by exactly one, and the
        // refused second attempt must leave it as it was.
        long counter = user.otpCounter();
        toTheTerms(0);
        assertTrue(user.screen() instanceof CertificateDetailsFragment);
        // leaving the identification number out of the certificate needs a confirmation
        Switch numberIncluded = user.activity.findViewById(R.id.enabledSwitch);
        assertTrue(numberIncluded.isChecked());
        numberIncluded.performClick();
        // The negative answer must leave the number included. Only the positive answer below turns
        // it off.
        user.answer(R.string.tagAccessDenialWarning, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(numberIncluded.isChecked());
        numberIncluded.performClick();
        user.answer(R.string.tagAccessDenialWarning, DialogInterface.BUTTON_POSITIVE);
        assertFalse(numberIncluded.isChecked());
        user.activity.findViewById(R.id.continueButton).performClick();
        user.answer(R.string.tagCertIssueLearnMore, DialogInterface.BUTTON_POSITIVE);
        user.answer(R.string.tagLastPendingRequestAlert, DialogInterface.BUTTON_NEUTRAL);

        assertTrue(user.screen() instanceof CertificatesFragment);
        assertEquals(counter + 1, user.otpCounter());
        // Two certificates plus the add row.
        assertEquals(3, ((ListView) user.activity.findViewById(R.id.listview)).getCount());
        // The login's certificate is at index 0, so the one issued here is read at index 1.
        Settings2 issued = user.onServer().get(1);
        assertEquals(Settings2.KeyType.KEP, issued.getKeyType());
        assertEquals(Settings2.Coverage.COVERAGE_20000, issued.getCoverage());
        assertFalse(issued.isIdentificationNumberIncluded());

        // one qualified certificate per person: refused (455), the code given back
        addRow();
        toTheTerms(0);
        user.activity.findViewById(R.id.continueButton).performClick();
        user.answer(R.string.tagCertIssueLearnMore, DialogInterface.BUTTON_POSITIVE);
        user.answer(R.string.tagOneQESPerCitizen, DialogInterface.BUTTON_NEUTRAL);
        // The refusal uses no counter step and adds nothing on the server.
        assertEquals(counter + 1, user.otpCounter());
        assertEquals(2, user.onServer().size());
    }

    @Test
    public void anAdvancedCertificateFromTheCentralOfficeIsIssuedRightFromItsTerms() {
        toTheTerms(1);
        // For type 1 no details screen or learn-more alert follows the terms. The pending-request
        // alert comes directly.
        user.answer(R.string.tagLastPendingRequestAlert, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(2, user.onServer().size());
        Settings2 issued = user.onServer().get(1);
        assertEquals(Settings2.KeyType.UEP, issued.getKeyType());
        assertFalse(issued.isIdentificationNumberIncluded());
    }

    @Test
    public void anAuthoritysButtonShowsTheAuthority() {
        tapRow(0);
        AppOnBackend.await(() -> user.screen() instanceof RauthPickerFragment && user.screen().getView() != null);
        ListView list = user.activity.findViewById(R.id.list);
        // In the authority picker, this row control opens the authority's screen. It does not
        // remove anything.
        list.getAdapter().getView(1, null, list).findViewById(R.id.button_remove).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(user.screen() instanceof RauthFragment);
        // These texts belong to the authority in row 1.
        assertEquals("Regional registration office",
                ((TextView) user.activity.findViewById(R.id.rauth_street)).getText().toString());
        assertEquals("Regional registration office of the provider",
                ((TextView) user.activity.findViewById(R.id.rauth_city)).getText().toString());
    }
}
