package com.jalnevel.app.fragments.home.documents;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.jalnevel.app.AppOnBackend;
import com.jalnevel.app.R;
import com.jalnevel.app.activities.AtHome;
import com.jalvolia.sdk.PastTheLicence;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import app.adapters.DocumentsAdapter3;
import app.locale.AppSettings;
import app.locale.DocumentSync;
import app.model.Envelope;
import app.model.Profile;
import app.screens.PinEntryFragment;

/** An envelope a partner sent: its details from the home screen, and signing it (PIN or face check). */
@RunWith(RobolectricTestRunner.class)
public class DocumentGroupDetailsFragmentTest {

    private AtHome home;

    @Before
    public void signIn() throws Exception {
        home = AtHome.start();
        Map<String, byte[]> files = new LinkedHashMap<>();
        files.put("loan.pdf", "%PDF-1.4\nloan\n%%EOF\n".getBytes(StandardCharsets.US_ASCII));
        files.put("terms.xml", "<terms/>".getBytes(StandardCharsets.US_ASCII));
        home.app.backend.sendEnvelope(1, AtHome.ID_NUMBER, "Loan agreement", files);
        DocumentSync.getInstance().refresh();
    }

    @After
    public void stop() {
        home.stop();
    }

    /** Opens the envelope from home and gets the certificate it offers: its sign button then signs. */
    private View openAndGetCertificate() {
        AppOnBackend.await(() -> home.activity.findViewById(R.id.viewDetailsButton).isShown());
        home.activity.findViewById(R.id.viewDetailsButton).performClick();
        home.await(DocumentGroupDetailsFragment.class);
        ListView list = home.activity.findViewById(R.id.docs_list);
        // header, the two documents, then the actions
        assertEquals(4, list.getCount());
        View actions = list.getAdapter().getView(3, null, list);

        actions.findViewById(R.id.group_sign_button).performClick();
        AlertDialog offer = AtHome.awaitAlert();
        assertEquals(home.activity.getString(R.string.addCertificate), AtHome.message(offer));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AtHome.awaitAlert(offer).dismiss();
        return actions.findViewById(R.id.group_sign_button);
    }

    private void assertSigned() {
        AlertDialog done = AtHome.awaitAlert();
        assertEquals(home.activity.getString(R.string.signSuccess), AtHome.message(done));
        ArrayList<?> history = (ArrayList<?>) AtHome.call(callback -> AtHome.client()
                .getDocumentHistory(null, 0, 20, callback)).getData().get("documents");
        assertEquals(Envelope.Status.READY, ((Envelope) history.get(0)).getStatus());
    }

    @Test
    public void homeOpensTheEnvelopeWhoseDocumentsAreSignedTogether() {
        openAndGetCertificate().performClick();
        PinEntryFragment pin = home.await(PinEntryFragment.class);
        AtHome.enterPin(pin.getView().findViewById(R.id.keyboard_view));
        assertSigned();
    }

    @Test
    public void withoutASecondFactorALeftOutDocumentIsWarnedOfOnceAndTheRestIsSigned() {
        View sign = openAndGetCertificate();
        AppSettings.getInstance().setSecurityOptionSeen(Profile.AuthMethod.TURN_OFF.getCode());
        ListView list = home.activity.findViewById(R.id.docs_list);
        // the second document's box unchecked
        ((DocumentsAdapter3) list.getAdapter()).getSelectedDocuments().remove(1);
        sign.performClick();
        AlertDialog warning = AtHome.awaitAlert();
        assertEquals(home.activity.getString(R.string.partialSignDescription), AtHome.message(warning));
        warning.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertEquals(home.activity.getString(R.string.signSuccess), AtHome.message(AtHome.awaitAlert(warning)));
    }

    @Test
    @Config(shadows = PastTheLicence.class)
    public void signingByTheFaceCheckSignsTheEnvelopeAfterAFaceSession() {
        View sign = openAndGetCertificate();
        AppSettings.getInstance().setSecurityOptionSeen(Profile.AuthMethod.FACE_CHECK.getCode());
        sign.performClick();
        AtHome.faceSession(home.activity);
        assertSigned();
    }
}
