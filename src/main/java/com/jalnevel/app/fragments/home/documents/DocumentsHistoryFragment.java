/*
 * Shows the user's document history in two tabs, received (index 0) and sent (index 1), which
 * share one list and one adapter. Each tab loads pages of 20 through its own ApiClient call.
 * Offset 0 replaces the list, and larger offsets append to it; these are requested when the user
 * scrolls onto the footer, and loadingMore blocks overlapping requests. Each row action from the
 * adapter downloads the document and then opens a viewer, opens the send screen, or writes the
 * file to app storage and offers it through a share chooser. Sharing needs a storage permission
 * check below API 33. The caller must supply the initial list through setDocuments before the view
 * is built.
 */
package com.jalnevel.app.fragments.home.documents;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TabHost;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.DocumentsAdapter;

import com.jalnevel.app.R;

import app.format.ErrorLogger;

import app.listeners.DocumentsAdapterViewListener;

import app.locale.ApiClient;
import app.locale.AppSettings;
import app.locale.LoadingDialogHolder;

import app.model.ApiResponse;
import app.model.Document;
import app.model.Envelope;
import app.model.Profile;

import app.screens.BaseFragment;

import app.sharing.SendDocumentFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class DocumentsHistoryFragment extends BaseFragment implements DocumentsAdapterViewListener {
    private TabHost tabHost;
    private ListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds Document rows and Envelope rows mixed together, which is why it is typed Object; the
     * listener methods cast each row by its position.
     */
    private ArrayList<Object> documents;
    /**
     * Kept on the fragment rather than the view, so the chosen tab survives view recreation and is
     * reapplied in onCreateView.
     */
    private int currentTabIndex;
    /**
     * Set by the share button handler and read later by shareDocument, which may run only after
     * the permission dialog returns.
     */
    private Document selectedDocument;
    /**
     * True from the start of a next-page request until its response arrives. onScroll fires many
     * times, so without this flag it would start several requests for the same page.
     */
    private boolean loadingMore;

    /**
     * Registered in a field initializer because the activity result API requires registration
     * before the fragment is created.
     */
    private final ActivityResultLauncher permissionResultLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(),
            isGranted -> {
                // The result is handled 100 ms later; while the app is locked nothing happens.
                new Handler().postDelayed(() -> {
                    if (Profile.getInstance().isLocked()) {
                        return;
                    }

                    // The result map has an entry for each requested permission; each Boolean is
                    // unboxed here.
                    boolean writeResult = isGranted.get(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    boolean readResult = isGranted.get(Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (writeResult && readResult) {
                        shareDocument();
                    }
                    else {
                        // When neither permission would show a rationale, typically after the user
                        // chose not to be asked again, only the system settings can grant them, so
                        // an error dialog explains this. Any other denial is silent.
                        if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) && !shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            showErrorAlertDialog(getString(R.string.error_storage_permission_action_needed_message));
                        }
                    }
                }, 100);
            }
    );

    /**
     * Below API 33, both storage permissions must be granted before shareDocument runs. They are
     * either granted already or granted through permissionResultLauncher, whose callback then
     * calls shareDocument.
     */
    private void askForPermissions() {
        if (Build.VERSION.SDK_INT >= 33) {
            // Android 13+ shares without asking for storage permissions
            shareDocument();
        }
        else {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareDocument();
            }
            else {
                String[] permissions = new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE };
                permissionResultLauncher.launch(permissions);
            }
        }
    }

    /**
     * Loads one page of 20 received documents starting at offset. The response callback clears the
     * loading dialog, the swipe spinner and loadingMore whether or not the request succeeds.
     */
    private void getDocumentsWithOffset(int offset) {
        LoadingDialogHolder.getInstance().show();
        ApiClient.getInstance(getActivity()).getDocumentHistory(null, offset, 20, response -> {
            LoadingDialogHolder.getInstance().hide();
            swipeRefreshLayout.setRefreshing(false);
            loadingMore = false;
            if (response.getCode() == ApiResponse.ResponseCode.CODE200) {
                ArrayList<Object> newDocuments = (ArrayList<Object>) response.getData().get("documents");

                // Example: the first call with offset 0 replaces documents with 20 items;
                // scrolling onto the footer then requests offset 20 and appends, giving 40.
                if (offset == 0) {
                    documents = newDocuments;
                }
                else {
                    documents.addAll(newDocuments);
                }

                DocumentsAdapter adapter = (DocumentsAdapter) listView.getAdapter();
                // A full page of 20 keeps the footer, so scrolling can load more. A short page,
                // say 7 items, hides it and ends scroll loading. When the total is an exact
                // multiple of 20, one extra request returns fewer items and then hides the footer.
                adapter.setHasFooter(newDocuments.size() >= 20);
                // The mode is the current tab index, so the adapter draws rows for either received
                // or sent documents.
                adapter.setMode(currentTabIndex);
                adapter.setDocuments(documents);
            }
            else {
                handleServerErrorCode(response.getCode(), false);
            }
        });
    }

    /**
     * Mirrors getDocumentsWithOffset for the sent tab. The two must keep the same paging and
     * footer rules, since onScroll and refreshDocuments choose between them only by
     * currentTabIndex.
     */
    private void getSentDocumentsWithOffset(int offset) {
        LoadingDialogHolder.getInstance().show();
        ApiClient.getInstance(getActivity()).getSentDocuments(offset, 20, response -> {
            LoadingDialogHolder.getInstance().hide();
            swipeRefreshLayout.setRefreshing(false);
            loadingMore = false;
            if (response.getCode() == ApiResponse.ResponseCode.CODE200) {
                ArrayList<Object> newDocuments = (ArrayList<Object>) response.getData().get("documents");

                if (offset == 0) {
                    documents = newDocuments;
                }
                else {
                    documents.addAll(newDocuments);
                }

                DocumentsAdapter adapter = (DocumentsAdapter) listView.getAdapter();
                adapter.setHasFooter(newDocuments.size() >= 20);
                adapter.setMode(currentTabIndex);
                adapter.setDocuments(documents);
            }
            else {
                handleServerErrorCode(response.getCode(), false);
            }
        });
    }

    /**
     * The index check ignores taps on the tab that is already selected. The list is cleared and
     * pushed to the adapter before the new tab's first page is requested, so the old tab's rows
     * are neither shown nor counted as the offset of a later page.
     */
    private void onTabChangedClicked() {
        if (tabHost.getCurrentTab() != currentTabIndex) {
            currentTabIndex = tabHost.getCurrentTab();
            documents.clear();
            ((DocumentsAdapter) listView.getAdapter()).setDocuments(documents);

            if (currentTabIndex == 0) {
                // Received tab
                getDocumentsWithOffset(0);
            }
            else {
                // Sent tab
                getSentDocumentsWithOffset(0);
            }
        }
    }

    /**
     * Pull-to-refresh always reloads page 0 of the current tab, which replaces the whole list.
     */
    private void refreshDocuments() {
        if (currentTabIndex == 0) {
            // Received tab
            getDocumentsWithOffset(0);
        }
        else {
            // Sent tab
            getSentDocumentsWithOffset(0);
        }
    }

    /**
     * Downloads selectedDocument, writes it into the app's external files folder under the name
     * the server gives, and opens a chooser with a content URI from FileProvider. A failure while
     * checking the path, creating the file or writing it is logged and ends the share without any
     * message to the user.
     */
    private void shareDocument() {
        int downloadType = 1;
        // Uses the same downloadType rule as the view and send handlers; the three copies must
        // stay identical.
        if (selectedDocument.getStatus() == Document.DocumentStatus.READY && !selectedDocument.isSigned() && !selectedDocument.getDelivery().equals(Document.DeliveryMode.DELIVERY))  {
            downloadType = 2;
        }

        // Download wanted document
        LoadingDialogHolder.getInstance().show();
        ApiClient.getInstance(getContext()).downloadDocument(
                selectedDocument.getId(), downloadType, false, (response) -> {
                    LoadingDialogHolder.getInstance().hide();
                    if (response.getCode() == ApiResponse.ResponseCode.CODE200) {
                        String documentName = (String) response.getData().get("name");
                        String contentType = (String) response.getData().get("mimeType");
                        byte[] documentBytes = (byte[]) response.getData().get("file");
                        // getExternalFilesDir returns null when shared storage is unavailable;
                        // isInsideFolder then compares against the current directory.
                        File folder = getActivity().getExternalFilesDir(null);
                        File file = new File(folder, documentName);
                        try {
                            // The file name comes from the server, so it must resolve inside the
                            // folder; a name such as "../x.pdf" resolves outside and the share
                            // stops.
                            if (!isInsideFolder(folder, file)) {
                                ErrorLogger.logException(new IOException("Invalid document name"));
                                return;
                            }
                        }
                        catch (IOException ex) {
                            ErrorLogger.logException(ex);
                            return;
                        }
                        if (!file.exists()) {
                            try {
                                file.createNewFile();
                            }
                            catch (IOException ex) {
                                ErrorLogger.logException(ex);
                                return;
                            }
                        }

                        // Delete file on exit
                        file.deleteOnExit();

                        // Write the document bytes to the file
                        try (FileOutputStream stream = new FileOutputStream(file)) {
                            stream.write(documentBytes);
                        }
                        catch (Exception ex) {
                            ErrorLogger.logException(ex);
                            return;
                        }

                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.setType(contentType);
                        // The authority must match the FileProvider declared for
                        // "com.jalnevel.app.provider", or getUriForFile throws.
                        Uri uri = FileProvider.getUriForFile(getActivity(), String.format("%s.provider", "com.jalnevel.app"), file);
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        startActivity(Intent.createChooser(intent, getString(R.string.label_share_fragment_title)));
                    }
                    else {
                        handleServerErrorCode(response.getCode(), false);
                    }
                }
        );
    }

    /**
     * Resolves both paths canonically, which removes ".." segments and follows symbolic links,
     * then compares prefixes with a trailing separator. Example: folder "/a/files" and name "../b"
     * give "/a/b", which does not start with "/a/files/". The separator also stops "/a/files2/x"
     * from counting as inside "/a/files". A file equal to the folder itself also fails.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String base = (folder != null ? folder : new File("")).getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    @Override
    public void documentsAdapterListenerViewFileButtonClicked(int position) {
        // This flag is true only on tab 0; the send and share downloads always pass false instead.
        boolean asSent = (currentTabIndex == 0);
        // Assumes the row at this position is a Document; the cast throws for an Envelope row.
        Document document = (Document) documents.get(position);

        int downloadType = 1;
        if (document.getStatus() == Document.DocumentStatus.READY && !document.isSigned() && !document.getDelivery().equals(Document.DeliveryMode.DELIVERY))  {
            downloadType = 2;
        }

        // Download document
        LoadingDialogHolder.getInstance().show();
        ApiClient.getInstance(getContext()).downloadDocument(
                document.getId(), downloadType, asSent, (response) -> {
                    LoadingDialogHolder.getInstance().hide();
                    if (response.getCode() == ApiResponse.ResponseCode.CODE200) {
                        // Display document view fragment
                        DocumentViewFragment fragment = new DocumentViewFragment();
                        fragment.setFileName((String) response.getData().get("name"));
                        // The downloaded bytes go to the viewer in memory; unlike sharing, nothing
                        // is written to disk here.
                        fragment.setFileData((byte[]) response.getData().get("file"));
                        fragment.setMimeType((String) response.getData().get("mimeType"));
                        fragment.setAction(DocumentViewFragment.FileAction.VIEW_FILE);
                        addFragment(fragment, true);
                    }
                    else {
                        handleServerErrorCode(response.getCode(), false);
                    }
                }
        );
    }

    @Override
    public void documentsAdapterListenerSendFileButtonClicked(int position) {
        Document document = (Document) documents.get(position);

        int downloadType = 1;
        if (document.getStatus() == Document.DocumentStatus.READY && !document.isSigned() && !document.getDelivery().equals(Document.DeliveryMode.DELIVERY))  {
            downloadType = 2;
        }

        // Download document
        LoadingDialogHolder.getInstance().show();
        ApiClient.getInstance(getContext()).downloadDocument(
                document.getId(), downloadType, false, (response) -> {
                    LoadingDialogHolder.getInstance().hide();
                    if (response.getCode() == ApiResponse.ResponseCode.CODE200) {
                        // Display send document fragment
                        SendDocumentFragment fragment = new SendDocumentFragment();
                        fragment.setFileName((String) response.getData().get("name"));
                        fragment.setDocumentBytes((byte[]) response.getData().get("file"));
                        fragment.setMimeType((String) response.getData().get("mimeType"));
                        addFragment(fragment, true);
                    }
                    else {
                        handleServerErrorCode(response.getCode(), false);
                    }
                }
        );
    }

    @Override
    public void documentsAdapterListenerShareFileButtonClicked(int position) {
        // Get document from list
        selectedDocument = (Document) documents.get(position);

        // Get permissions to share
        askForPermissions();
    }

    @Override
    public void documentsAdapterListenerViewDetailsButtonClicked(int position) {
        // Display document details fragment
        DocumentGroupDetailsFragment fragment = new DocumentGroupDetailsFragment();
        // The details screen treats this row as an Envelope.
        Envelope documentGroup = (Envelope) documents.get(position);
        fragment.setDocumentGroup(documentGroup);
        // List mode is false for the received tab and true for the sent tab.
        if (currentTabIndex == 0) {
            // Received tab
            fragment.setListMode(false);
        }
        else {
            // Sent tab
            fragment.setListMode(true);
        }

        addFragment(fragment, true);
    }

    @Override
    public void documentsAdapterListenerDescriptionClicked(int position) {
        Object o = documents.get(position);
        // Any row that is not a Document is treated as an Envelope.
        if (o instanceof Document) {
            showInfoAlertDialog(getString(R.string.label_message_title), ((Document) o).getFileName());
        }
        else {
            showInfoAlertDialog(getString(R.string.label_message_title), ((Envelope) o).getSubject());
        }
    }

    @Override
    public void documentAdapterListenerViewRejectReasonClicked(int position) {
        Object o = documents.get(position);
        if (o instanceof Document) {
            showInfoAlertDialog(getString(R.string.label_rejection_reason_title), ((Document) o).getRejectReason());
        }
        else {
            showInfoAlertDialog(getString(R.string.label_rejection_reason_title), ((Envelope) o).getRejectReason());
        }
    }

    /**
     * Must be called with a non-null list before onCreateView, which reads its size and hands it
     * to the adapter. A later load at offset 0 replaces this reference.
     */
    public void setDocuments(ArrayList<Object> documents) {
        this.documents = documents;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setCurrentScreenCode("60_DocSignHistory");
        super.onCreate(savedInstanceState);

        // This flag is set together with the onBackPressed override at the end of the class.
        backPressedOverridden = true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_documents_history, container, false);
        setActionBarTitle(getResources().getString(R.string.title_document_signing_history));
        loadingMore = false;

        tabHost = v.findViewById(R.id.tab_host);
        tabHost.setup();

        // Tabs, tab backgrounds and the listener are added only when the widget has no tabs yet,
        // so setup never creates duplicates.
        if (tabHost.getTabWidget().getTabCount() == 0) {
            TabHost.TabSpec spec = tabHost.newTabSpec(getString(R.string.label_received_documents));
            spec.setIndicator(getString(R.string.label_received_documents));
            spec.setContent(R.id.tab_content1);
            tabHost.addTab(spec);

            spec = tabHost.newTabSpec(getString(R.string.label_sent_documents));
            spec.setIndicator(getString(R.string.label_sent_documents));
            spec.setContent(R.id.tab_content2);
            tabHost.addTab(spec);

            for(int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
                tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.tabs_selector);
            }

            // The retained tab is restored before the listener is attached, so the restore does
            // not trigger onTabChangedClicked and a reload.
            tabHost.setCurrentTab(currentTabIndex);
            tabHost.setOnTabChangedListener(
                    tabId -> onTabChangedClicked()
            );
        }

        swipeRefreshLayout = v.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(
                this::refreshDocuments
        );

        DocumentsAdapter adapter = new DocumentsAdapter(getActivity(), currentTabIndex, documents, this);
        // Uses the same footer rule as a page load: the footer shows if the supplied list already
        // has 20 or more items.
        adapter.setHasFooter(documents.size() >= 20);

        listView = v.findViewById(R.id.listview);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {}

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int i2) {
                // i2 is the adapter's total item count. Example: with first visible 15, visible
                // count 6 and total 21, 15 + 6 >= 21, so the end of the list is on screen.
                boolean isLastItem = (firstVisibleItem + visibleItemCount >= i2);
                boolean footerShown = ((DocumentsAdapter) listView.getAdapter()).isFooterShown();
                // The current list size becomes the next offset. An empty list never triggers
                // paging, and loadingMore allows only one request at a time.
                if (isLastItem && footerShown && documents.size() != 0 && !loadingMore) {
                    // Get new table elements
                    loadingMore = true;
                    if (currentTabIndex == 0) {
                        // Received tab
                        getDocumentsWithOffset(documents.size());
                    }
                    else {
                        // Sent tab
                        getSentDocumentsWithOffset(documents.size());
                    }
                }
            }
        });

        return v;
    }

    /**
     * Sets the stored document refresh time to 0 before removing this screen, so any elapsed-time
     * check against it sees the largest possible age. It then pops the activity's fragment back
     * stack directly.
     */
    @Override
    public void onBackPressed() {
        // Reset document refresh time
        AppSettings.getInstance().setDocumentRefreshTime(0);

        // Pop fragment from backstack
        getActivity().getSupportFragmentManager().popBackStack();
    }
}
