package com.jalnevel.app.fragments.home.documents;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnevel.app.AppOnBackend;
import com.jalnevel.app.R;
import com.jalnevel.app.activities.AtHome;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.locale.DocumentSync;
import app.model.Document;
import app.model.Profile;
import app.sharing.SendDocumentFragment;
import backend.BackendServer;

/** The documents screen of the drawer, its history, and sending a document on from there. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsFragmentTest {

    private AtHome home;

    @Before
    public void signIn() throws Exception {
        home = AtHome.start();
        // two documents of the user's own: one still pending, one rejected (so in the history)
        AtHome.sendToSelf("offer.pdf");
        AtHome.sendToSelf("invoice.pdf");
        DocumentSync.getInstance().refresh();
        AppOnBackend.await(() -> Profile.getInstance().getRegisterResults().size() == 2);
        Document invoice = (Document) Profile.getInstance().getRegisterResults().get(0);
        AtHome.call(callback -> AtHome.client().rejectDocument(invoice, "not mine", callback));
        home.activity.selectMenuItem(1);
    }

    @After
    public void stop() {
        home.stop();
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String description(View documentRow) {
        return ((TextView) documentRow.findViewById(R.id.document_description)).getText().toString();
    }

    /** The documents screen's list, refreshed: the pending document and the row that adds one of the user's own. */
    private ListView pending() {
        DocumentsFragment documents = home.await(DocumentsFragment.class);
        DocumentSync.getInstance().refresh();
        ListView pending = documents.getView().findViewById(R.id.articlesList);
        AppOnBackend.await(() -> pending.getCount() == 2);
        return pending;
    }

    /** Opens the history from the documents screen's toolbar, on the sent tab. */
    private ListView sentDocuments() {
        shadowOf(home.activity).clickMenuItem(1);
        home.await(DocumentsHistoryFragment.class);
        ((TabHost) home.activity.findViewById(R.id.tab_host)).setCurrentTab(1);
        ListView list = home.activity.findViewById(R.id.listview);
        AppOnBackend.await(() -> list.getCount() == 2);
        return list;
    }

    @Test
    public void documentsListsThePendingOnesAndTheHistoryTheReceivedAndSent() {
        ListView pending = pending();
        assertEquals("offer.pdf", description(row(pending, 0)));

        shadowOf(home.activity).clickMenuItem(1);
        home.await(DocumentsHistoryFragment.class);
        ListView received = home.activity.findViewById(R.id.listview);
        assertEquals(1, received.getCount());
        assertEquals("invoice.pdf", ((TextView) row(received, 0).findViewById(R.id.documentTitle)).getText().toString());

        ((TabHost) home.activity.findViewById(R.id.tab_host)).setCurrentTab(1);
        AppOnBackend.await(() -> received.getCount() == 2);
    }

    @Test
    public void aDocumentOpensInTheViewer() {
        AtHome.sendToSelf("terms.pdf", List.of("1. Terms"), List.of("2. Signatures"));
        DocumentsFragment documents = home.await(DocumentsFragment.class);
        DocumentSync.getInstance().refresh();
        ListView pending = documents.getView().findViewById(R.id.articlesList);
        AppOnBackend.await(() -> description(row(pending, 0)).equals("terms.pdf"));
        row(pending, 0).findViewById(R.id.document_primary_button).performClick();
        DocumentViewFragment viewer = home.await(DocumentViewFragment.class);
        // the pages one below the other, each a white A4 sheet at twice its size
        RecyclerView pages = viewer.getView().findViewById(R.id.fragment_document_view_recycler_view);
        assertEquals(2, pages.getAdapter().getItemCount());
        pages.scrollToPosition(1);
        AppOnBackend.await(() -> pages.findViewHolderForAdapterPosition(1) != null);
        ImageView page = pages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.pageImageView);
        Bitmap sheet = ((BitmapDrawable) page.getDrawable()).getBitmap();
        assertEquals(1684, sheet.getHeight());
        assertEquals(Color.WHITE, sheet.getPixel(600, 800));
        // no copy of the PDF is left in the cache
        assertEquals(0, home.activity.getCacheDir().list((dir, name) -> name.startsWith("temp_pdf")).length);
    }

    @Test
    public void aFileFromTheChooserIsOfferedForSigningAndSignedByTheUserAlone() throws Exception {
        ListView pending = pending();
        row(pending, 1).findViewById(R.id.letter_add_button).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(home.activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());

        // the chooser hands back a PDF of the device's through a content URI
        AtHome.freshFileProvider();
        File file = new File(home.activity.getExternalFilesDir(null), "lease.pdf");
        Files.write(file.toPath(), BackendServer.pdf(List.of("Lease")));
        Uri uri = FileProvider.getUriForFile(home.activity, "com.jalnevel.app.provider", file);
        shadowOf(home.activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(uri));
        AlertDialog choices = AtHome.awaitAlert();
        assertEquals(2, choices.getListView().getCount());
        choices.getListView().performItemClick(null, 0, 0);

        home.await(DocumentViewFragment.class).getView().findViewById(R.id.fragment_document_view_button).performClick();
        home.await(DocumentsFragment.class);
        ArrayList<?> queue = (ArrayList<?>) AtHome.call(callback -> AtHome.client().getPendingDocuments(callback))
                .getData().get("documents");
        assertEquals("lease.pdf", ((Document) queue.get(0)).getFileName());
    }

    @Test
    public void aSentDocumentGoesOnToAnotherUserByPhone() {
        home.await(DocumentsFragment.class);
        row(sentDocuments(), 0).findViewById(R.id.sendButton).performClick();
        SendDocumentFragment send = home.await(SendDocumentFragment.class);
        ((EditText) send.getView().findViewById(R.id.recipient_input)).setText(AtHome.PHONE);
        ((EditText) send.getView().findViewById(R.id.message_input)).setText("please sign");
        send.getView().findViewById(R.id.send_document_button).performClick();

        home.await(DocumentsHistoryFragment.class);
        ArrayList<?> pending = (ArrayList<?>) AtHome.call(callback -> AtHome.client().getPendingDocuments(callback))
                .getData().get("documents");
        assertEquals("please sign", ((Document) pending.get(0)).getFileName());
    }

    @Test
    public void aRecipientTheServiceDoesNotKnowIsOfferedSharingInstead() {
        home.await(DocumentsFragment.class);
        row(sentDocuments(), 0).findViewById(R.id.sendButton).performClick();
        SendDocumentFragment send = home.await(SendDocumentFragment.class);
        ((EditText) send.getView().findViewById(R.id.recipient_input)).setText("+359877000000");
        ((EditText) send.getView().findViewById(R.id.message_input)).setText("please sign");
        send.getView().findViewById(R.id.send_document_button).performClick();

        AlertDialog offer = AtHome.awaitAlert();
        assertEquals(home.activity.getString(R.string.document_limit_msg), AtHome.message(offer));
    }
}
