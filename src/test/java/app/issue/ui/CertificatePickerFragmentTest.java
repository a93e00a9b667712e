package app.issue.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnevel.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.model.Settings2;

/** Picking the certificate to sign with, as the signing screens open the picker. */
@RunWith(RobolectricTestRunner.class)
public class CertificatePickerFragmentTest {

    private MyCertificates user;

    @Before
    public void open() throws Exception {
        user = MyCertificates.open();
    }

    @After
    public void stop() {
        user.stop();
    }

    /** Opens the picker as the signing screens do, on the activity's fragment container. */
    private void show(CertificatePickerFragment picker) {
        user.activity.addFragment(picker, true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTappedCertificateIsHandedBackAndBackHandsBackNone() {
        // The picker gets the server's list as is, so row i shows certificate i.
        ArrayList<Settings2> certificates = user.onServer();
        List<Settings2> picked = new ArrayList<>();
        CertificatePickerFragment picker = new CertificatePickerFragment();
        picker.setCertificates(certificates);
        // Collecting every hand-back lets the test check how many calls were made as well as their
        // values.
        picker.setListener(picked::add);
        show(picker);

        ListView list = user.activity.findViewById(R.id.certificate_list);
        assertEquals(certificates.size(), list.getAdapter().getCount());
        TextView serial = list.getAdapter().getView(0, null, list).findViewById(R.id.certificate_serial);
        assertEquals(certificates.get(0).getSerialNumberHex(), serial.getText().toString());
        // Position 0 and id 0 both point at the first certificate.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(certificates.get(0)), picked);
        // Choosing a certificate closes the picker.
        assertFalse(user.screen() instanceof CertificatePickerFragment);

        picked.clear();
        // A fresh picker is needed because the first one was removed when it handed back its
        // choice.
        picker = new CertificatePickerFragment();
        picker.setCertificates(certificates);
        picker.setListener(picked::add);
        show(picker);
        user.activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Back must hand back exactly one null, not skip the listener.
        assertEquals(1, picked.size());
        assertNull(picked.get(0));
        assertFalse(user.screen() instanceof CertificatePickerFragment);
    }
}
