package com.jalnevel.app.fragments.home.certificates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jalnevel.app.AppOnBackend;
import com.jalnevel.app.R;
import com.jalnevel.app.activities.AtHome;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.issue.ui.CertIssueTypeFragment;
import app.issue.ui.CertificateFragment;
import app.issue.ui.MyCertificates;
import app.model.Address;
import app.model.Profile;
import app.model.Settings2;

/** The user's certificates, opened from home after a real login against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CertificatesFragmentTest {

    private MyCertificates user;

    @Before
    public void open() throws Exception {
        user = MyCertificates.open();
    }

    @After
    public void stop() {
        user.stop();
    }

    private ListView list() {
        return user.activity.findViewById(R.id.listview);
    }

    @Test
    public void pullingDownFetchesTheCertificatesAndARowOpensOne() throws Exception {
        user.refreshList(1);
        assertEquals(View.INVISIBLE, user.activity.findViewById(R.id.layout_extra_add_certificate).getVisibility());
        assertEquals(1, Profile.getInstance().getCertificates().size());

        user.tapRow(R.id.listview, 0);
        assertTrue(user.screen() instanceof CertificateFragment);

        // the list's last row adds a certificate
        user.activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        list().getAdapter().getView(1, null, list()).findViewById(R.id.add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(user.screen() instanceof CertIssueTypeFragment);
    }

    @Test
    public void aCertificatePushRefreshesTheOpenList() {
        // issued meanwhile from elsewhere; the push that says so is a broadcast the sync answers
        Address rauth = (Address) ((java.util.List<?>) AtHome.call(callback -> AtHome.client().getRauths(callback))
                .getData().get("rauths")).get(0);
        Settings2 request = new Settings2();
        request.setDetails(rauth);
        request.setKeyType(Settings2.KeyType.UEP);
        request.setDisplayMode(Settings2.DisplayMode.NAMES);
        request.setAddress(Profile.getInstance().getScanResult());
        request.setCoverage(Settings2.Coverage.COVERAGE_500);
        AtHome.call(callback -> AtHome.client().issueCertificate(request, callback));

        LocalBroadcastManager.getInstance(user.activity).sendBroadcast(new Intent("CertificateNotificationReceived"));
        AppOnBackend.await(() -> list().getAdapter().getCount() == 3);
        assertEquals(2, Profile.getInstance().getCertificates().size());
    }
}
