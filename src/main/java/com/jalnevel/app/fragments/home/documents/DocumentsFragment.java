package com.jalnevel.app.fragments.home.documents;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalnevel.app.R;
import com.jalnevel.app.fragments.home.home.HomeFragment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import app.adapters.DocumentsAdapter2;
import app.format.ErrorLogger;
import app.listeners.DocumentsAdapterFullListener;
import app.locale.ApiClient;
import app.locale.LoadingDialogHolder;
import app.model.ApiResponse;
import app.model.Document;
import app.model.Envelope;
import app.model.Profile;

/**
 * The documents and envelopes of the user's pending results, signed ones first. Signing,
 * accepting, rejecting and opening an envelope go the home screen's way, for the row's item. The
 * toolbar opens the history; the add row takes a file to sign oneself or to send.
 */
public class DocumentsFragment extends HomeFragment implements DocumentsAdapterFullListener {

    private DocumentsAdapter2 adapter;
    private BroadcastReceiver refreshReceiver;

    /**
     * Registered as a field initializer, so it happens before the fragment is created, as AndroidX
     * requires.
     */
    private final ActivityResultLauncher<String> filePicker = registerForActivityResult(
            new ActivityResultContracts.GetContent(), this::onFilePicked);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so it covers the whole life of the
        // fragment and not just while the view exists.
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Does nothing until onCreateView has built the adapter.
                showLastDocument();
            }
        };
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver,
                new IntentFilter("DocumentsRefreshed"));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the news layout, as the partners list does.
        View layout = inflater.inflate(R.layout.fragment_news, container, false);
        setActionBarTitle(getString(R.string.menu_documents_title));
        setHasOptionsMenu(true);

        SwipeRefreshLayout swipeRefresh = layout.findViewById(R.id.swipeRefresh);
        // Pull-to-refresh is off; the list changes only through showLastDocument.
        swipeRefresh.setEnabled(false);

        // The adapter shows the profile's results list, and itemAt reads positions from the same
        // list.
        adapter = new DocumentsAdapter2(getActivity(), Profile.getInstance().getRegisterResults(), this);
        ListView listView = layout.findViewById(R.id.articlesList);
        listView.setAdapter(adapter);
        return layout;
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first leaves only the history item.
        menu.clear();
        // Item id 1 is the one onOptionsItemSelected checks for.
        MenuItem menuItem = menu.add(0, 1, 0, R.string.title_document_signing_history);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            openHistory();
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The home screen's flows end here after a refresh: the list shows the new results. */
    @Override
    protected void showLastDocument() {
        // A broadcast can arrive before the view exists or after it is gone.
        if (adapter != null) {
            adapter.updateItems(Profile.getInstance().getRegisterResults());
        }
    }

    /**
     * Positions come from the adapter, so the adapter must show the profile's current results. A
     * stale position throws IndexOutOfBoundsException.
     */
    private Object itemAt(int position) {
        return Profile.getInstance().getRegisterResults().get(position);
    }

    private void openHistory() {
        // The loading dialog is hidden in the callback on both the success path and the error
        // path.
        LoadingDialogHolder.getInstance().show();
        ApiClient.getInstance(getActivity()).getDocumentHistory(null, 0, 20, response -> {
            LoadingDialogHolder.getInstance().hide();
            if (response.getCode() == ApiResponse.ResponseCode.CODE200) {
                DocumentsHistoryFragment fragment = new DocumentsHistoryFragment();
                fragment.setDocuments((ArrayList<Object>) response.getData().get("documents"));
                addFragment(fragment, true);
            } else {
                handleServerErrorCode(response.getCode(), false);
            }
        });
    }

    private void openFile(int position) {
        // Only document rows may reach here; an Envelope would fail this cast.
        Document document = (Document) itemAt(position);
        LoadingDialogHolder.getInstance().show();
        ApiClient.getInstance(getActivity()).downloadDocument(document.getId(), 1, true, response -> {
            LoadingDialogHolder.getInstance().hide();
            if (response.getCode() == ApiResponse.ResponseCode.CODE200) {
                // The viewer's toolbar shares the file.
                showFile((String) response.getData().get("name"), (byte[]) response.getData().get("file"),
                        (String) response.getData().get("mimeType"), DocumentViewFragment.FileAction.VIEW_FILE);
            } else {
                handleServerErrorCode(response.getCode(), false);
            }
        });
    }

    private void showFile(String name, byte[] data, String mimeType, DocumentViewFragment.FileAction action) {
        DocumentViewFragment fragment = new DocumentViewFragment();
        fragment.setFileName(name);
        fragment.setFileData(data);
        fragment.setMimeType(mimeType);
        fragment.setAction(action);
        addFragment(fragment, true);
    }

    /** A file from the device: signed by the user alone, or sent to someone to sign. */
    private void onFilePicked(Uri uri) {
        // GetContent delivers null when the user cancels the picker.
        if (uri == null) {
            return;
        }
        // The last path segment is the fallback name when the provider has no display name or no
        // row.
        String name = uri.getLastPathSegment();
        try (Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME));
            }
        }
        // The whole file is held in memory for the viewer.
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        try (InputStream stream = getActivity().getContentResolver().openInputStream(uri)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int read; (read = stream.read(buffer)) > 0; ) {
                data.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // A file that can't be read is logged, and no dialog is shown.
            ErrorLogger.logException(e);
            return;
        }
        // A final copy, because name is reassigned above and a lambda can't capture it.
        String fileName = name;
        String mimeType = getActivity().getContentResolver().getType(uri);
        CharSequence[] choices = {getString(R.string.button_sign), getString(R.string.menu_send_document)};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(fileName);
        builder.setItems(choices, (dialog, which) -> showFile(fileName, data.toByteArray(), mimeType,
                which == 0 ? DocumentViewFragment.FileAction.ADD_FILE : DocumentViewFragment.FileAction.SEND_FILE));
        lastShownAlertDialog = builder.create();
        lastShownAlertDialog.show();
    }

    @Override
    public void documentsAdapterListenerViewFileButtonClicked(int position) {
        openFile(position);
    }

    @Override
    public void documentsAdapterListenerShareButtonClicked(int position) {
        // Sharing opens the same viewer as viewing; the share itself is done from the viewer's
        // toolbar.
        openFile(position);
    }

    @Override
    public void documentsAdapterListenerViewDetailsButtonClicked(int position) {
        // The inherited flows act on shownDocument, so it must be set before calling them.
        shownDocument = itemAt(position);
        viewDetailsButtonClicked();
    }

    @Override
    public void documentsAdapterListenerDescriptionClicked(int position) {
        Object item = itemAt(position);
        // Every row is either a Document or an Envelope; any other type would throw
        // ClassCastException.
        showInfoAlertDialog(getString(R.string.label_message_title), item instanceof Document
                ? ((Document) item).getFileName() : ((Envelope) item).getSubject());
    }

    @Override
    public void documentsAdapterListenerSignButtonClicked(int position) {
        shownDocument = itemAt(position);
        pendingDocumentsSignButtonClicked();
    }

    /** A delivery document: the sign button's way acknowledges it. */
    @Override
    public void documentAdapterListenerAcceptButtonClicked(int position) {
        shownDocument = itemAt(position);
        pendingDocumentsSignButtonClicked();
    }

    @Override
    public void documentsAdapterListenerRejectButtonClicked(int position) {
        shownDocument = itemAt(position);
        // As with signing, the row's item is set first.
        pendingDocumentRejectButtonClicked();
    }

    @Override
    public void documentsAdapterAddButtonClicked() {
        // Accepts a file of any MIME type.
        filePicker.launch("*/*");
    }
}
