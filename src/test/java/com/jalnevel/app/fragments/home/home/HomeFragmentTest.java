package com.jalnevel.app.fragments.home.home;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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

import java.util.ArrayList;

import app.locale.AppSettings;
import app.locale.DocumentSync;
import app.model.Document;
import app.model.Profile;
import app.screens.PinEntryFragment;

/**
 * The first pending document on the home screen: signing it with the PIN or the face check,
 * rejecting it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private AtHome home;

    @Before
    public void signIn() throws Exception {
        home = AtHome.start();
        AtHome.sendToSelf("contract.pdf");
        DocumentSync.getInstance().refresh();
        AppOnBackend.await(() -> "contract.pdf".equals(label(R.id.activity2_state_label2)));
    }

    @After
    public void stop() {
        home.stop();
    }

    private String label(int id) {
        TextView view = home.activity.findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    /** The user's documents that are done, as the history lists them. */
    private static Document settled() {
        ArrayList<?> documents = (ArrayList<?>) AtHome.call(callback -> AtHome.client()
                .getDocumentHistory(null, 0, 20, callback)).getData().get("documents");
        return (Document) documents.get(0);
    }

    /** The first certificate (advanced, up to 500) can't sign it: the app offers to get one. */
    private AlertDialog getCertificate() {
        home.activity.findViewById(R.id.signButton).performClick();
        AlertDialog offer = AtHome.awaitAlert();
        assertEquals(home.activity.getString(R.string.pending_document_alert_message), AtHome.message(offer));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog issued = AtHome.awaitAlert(offer);
        assertEquals(home.activity.getString(R.string.pending_document4), AtHome.message(issued));
        issued.dismiss();
        return issued;
    }

    @Test
    public void signingTheFirstPendingDocumentGetsACertificateThenSignsWithTheRightPin() {
        AlertDialog issued = getCertificate();

        // a wrong PIN signs nothing
        home.activity.findViewById(R.id.signButton).performClick();
        PinEntryFragment pin = home.await(PinEntryFragment.class);
        for (char digit : "135790".toCharArray()) {
            AppOnBackend.press(pin.getView().findViewById(R.id.keyboard_view), String.valueOf(digit));
        }
        AlertDialog wrong = AtHome.awaitAlert(issued);
        assertEquals(home.activity.getString(R.string.enter_pin_alert_message1), AtHome.message(wrong));
        wrong.dismiss();

        home.activity.findViewById(R.id.signButton).performClick();
        pin = home.await(PinEntryFragment.class);
        AtHome.enterPin(pin.getView().findViewById(R.id.keyboard_view));

        AppOnBackend.await(() -> label(R.id.activity2_state_label1) != null);
        assertEquals(Document.DocumentStatus.READY, settled().getStatus());
    }

    @Test
    @Config(shadows = PastTheLicence.class)
    public void signingByTheFaceCheckSignsTheFirstPendingDocumentAfterAFaceSession() {
        getCertificate();
        AppSettings.getInstance().setSecurityOptionSeen(Profile.AuthMethod.FACE_CHECK.getCode());
        home.activity.findViewById(R.id.signButton).performClick();
        AtHome.faceSession(home.activity);

        AppOnBackend.await(() -> label(R.id.activity2_state_label1) != null);
        assertEquals(Document.DocumentStatus.READY, settled().getStatus());
    }

    @Test
    public void rejectingTheFirstPendingDocumentSendsTheReason() {
        home.activity.findViewById(R.id.rejectButton).performClick();
        AlertDialog dialog = AtHome.awaitAlert();
        EditText reason = findEditText(dialog.getWindow().getDecorView());
        reason.setText("wrong amount");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        AppOnBackend.await(() -> label(R.id.activity2_state_label1) != null);
        assertEquals(Document.DocumentStatus.REJECTED, settled().getStatus());
        assertEquals("wrong amount", settled().getRejectReason());
    }

    /** The field the reason dialog adds to its window. */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = findEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
