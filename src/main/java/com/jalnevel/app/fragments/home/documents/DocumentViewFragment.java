/*
 * Shows a file's bytes, with PDF pages in a RecyclerView through PdfPagesAdapter and anything else
 * as text, and offers one action chosen by the caller's FileAction. In VIEW_FILE mode the footer
 * is hidden, and a share menu item runs a permission check, writes the bytes to the app's external
 * files directory and offers them through a FileProvider URI in a chooser. ADD_FILE uploads the
 * bytes for signing and pops the screen on success, SEND_FILE opens SendDocumentFragment with the
 * same file, and SIGN_FILE may ask for a reason before it pops and notifies the listener. The
 * setters are read in onCreateView, so they need to run before the view is created.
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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnevel.app.R;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.adapters.PdfPagesAdapter;
import app.format.ErrorLogger;
import app.listeners.DocumentsFilePreviewListener;
import app.locale.ApiClient;
import app.locale.AppSettings;
import app.locale.LoadingDialogHolder;
import app.model.ApiResponse;
import app.model.Document;
import app.model.Profile;
import app.screens.BaseFragment;
import app.sharing.SendDocumentFragment;

public class DocumentViewFragment extends BaseFragment {

    /**
     * Chooses the button label, whether the share menu item appears and what onActionButtonClicked
     * does.
     */
    public enum FileAction {
        VIEW_FILE,
        ADD_FILE,
        SEND_FILE,
        SIGN_FILE
    }

    private String fileName;
    /**
     * Raw file content, which is rendered, uploaded, forwarded or written out unchanged.
     */
    private byte[] fileData;
    private String mimeType;
    private FileAction action;
    private EditText reasonInput;
    private DocumentsFilePreviewListener listener;
    private Document document;
    /**
     * Set only for PDFs, and cleared again in onDestroyView.
     */
    private PdfPagesAdapter adapter;

    public void setDocument(Document doc)
    {
        document = doc;
    }

    public void setFileData(byte[] data) {
        fileData = data;
    }

    public void setFileName(String name) {
        fileName = name;
    }

    public void setAction(FileAction action) { this.action = action; }

    public void setListener(DocumentsFilePreviewListener listener)
    {
        this.listener = listener;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    @Override
    public void onBackPressed() {
        // Only the sign mode tells the listener the preview was closed; every mode then pops this
        // screen.
        if (action == FileAction.SIGN_FILE) {
            listener.documentsFilePreviewFragmentClosed();
        }
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setCurrentScreenCode("56_DocSignDocRev");
        super.onCreate(savedInstanceState);

        backPressedOverridden = true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);

        // The share item exists only in view mode.
        if (action == FileAction.VIEW_FILE) {
            // Create menu item
            MenuItem menuItem = menu.add(Menu.NONE, Menu.NONE, Menu.NONE, R.string.menu_share);
            menuItem.setIcon(android.R.drawable.ic_menu_share);
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
            // The share item is added with item id Menu.NONE, so this case catches it; it starts
            // the permission flow and returns false.
            case Menu.NONE:
                askForPermissions();
                return false;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_document_view, container, false);
        setActionBarTitle(getResources().getString(R.string.view_document_title));
        setHasOptionsMenu(true);

        // Init recycler view
        RecyclerView recyclerView = view.findViewById(R.id.fragment_document_view_recycler_view);
        ScrollView scrollView = view.findViewById(R.id.fragment_document_view_scroll_view);

        // PDF pages are rendered in the list, other documents are shown as text
        if (mimeType.equals("application/pdf")) {
            recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
            try {
                adapter = new PdfPagesAdapter(requireContext(), this.fileData);
                recyclerView.setAdapter(adapter);
            } catch (IOException e) {
                // On IOException the stack trace is printed and the list is left without an
                // adapter.
                e.printStackTrace();
            }

            scrollView.setVisibility(View.INVISIBLE);
        } else {
            // Set document text
            TextView textView = view.findViewById(R.id.fragment_document_view_text_view);
            // The bytes are decoded with the platform default charset.
            textView.setText(new String(fileData));

            recyclerView.setVisibility(View.INVISIBLE);
        }

        // Reason layout, shown only for payment declarations
        TextInputLayout reasonLayout = view.findViewById(R.id.fragment_document_view_reason_layout);
        reasonInput = view.findViewById(R.id.fragment_document_view_reason_edittext);

        // Action button
        Button button = view.findViewById(R.id.fragment_document_view_button);

        button.setOnClickListener(v -> onActionButtonClicked());

        switch (action) {
            case VIEW_FILE:
                // Hide action layout
                RelativeLayout layout = view.findViewById(R.id.fragment_document_view_layout);
                layout.setVisibility(View.GONE);

                view.findViewById(R.id.fragment_document_view_footer).setVisibility(View.GONE);
                break;
            case ADD_FILE:
                button.setText(R.string.button_sign);
                break;
            case SEND_FILE:
                button.setText(R.string.menu_send_document);
                break;
            case SIGN_FILE:
                // The reason field appears only for payment declarations that were not scanned;
                // onActionButtonClicked checks the same condition before it requires a reason.
                if (document != null && document.getOperation() == Document.OperationType.PAYMENT_DECLARATION
                        && !document.isScanned()) {
                    reasonLayout.setVisibility(View.VISIBLE);
                }
                button.setText(R.string.menu_send_document);
                break;
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pages' renderer holds the PDF open; the next view makes its own.
        if (adapter != null) {
            adapter.close();
            adapter = null;
        }
    }

    private void onActionButtonClicked()
    {
        if (action == FileAction.SEND_FILE) {
            // Open the send document screen
            SendDocumentFragment fragment = new SendDocumentFragment();
            fragment.setFileName(fileName);
            fragment.setDocumentBytes(fileData);
            fragment.setMimeType(mimeType);
            addFragment(fragment, true);
        } else if (action == FileAction.ADD_FILE) {
            signFile();
        } else if (action == FileAction.SIGN_FILE) {
            if (document != null && document.getOperation() == Document.OperationType.PAYMENT_DECLARATION
                    && !document.isScanned()) {
                // Check reason
                String reason = reasonInput.getText().toString().trim();
                // The reason is trimmed first, so input made only of spaces counts as empty.
                if (reason.equals("")) {
                    showErrorAlertDialog(getString(R.string.description_add_reason));
                    return;
                } else {
                    // The reason is stored as the document's title.
                    document.setTitle(reason);
                }
            }

            // The screen is popped before the listener is notified.
            getActivity().getSupportFragmentManager().popBackStack();
            listener.documentsFilePreviewFragmentButtonClicked();
        }
    }

    private void signFile()
    {
        // PDF files use the "PDF2" container name, and every other type uses "XML1".
        String container = this.mimeType.equals("application/pdf") ? "PDF2" : "XML1";
        LoadingDialogHolder.getInstance().show();
        // 24 * 60 * 60 passes 86,400, and the file name is passed twice; the result arrives in
        // handleSignResult.
        ApiClient.getInstance(this.getContext()).uploadDocument(
                this.fileData,
                this.mimeType,
                Profile.getInstance().getCitizenship(),
                Document.VerificationMethod.IDENTIFICATION_NUMBER,
                this.fileName, 24 * 60 * 60, container,
                this.fileName,
                response -> handleSignResult(response)
        );
    }

    private void handleSignResult(ApiResponse response)
    {
        // The loading dialog is hidden before any response code is checked.
        LoadingDialogHolder.getInstance().hide();

        if (response.getCode() == ApiResponse.ResponseCode.CODE200) {
            // Setting the refresh time to 0 comes before leaving the screen after a successful
            // upload.
            AppSettings.getInstance().setDocumentRefreshTime(0);
            getActivity().getSupportFragmentManager().popBackStack();
        } else if (response.getCode() == ApiResponse.ResponseCode.CODE453) {
            // Code 453 gets its own message about having no active signatures; every other failure
            // goes to the shared server error handler.
            showErrorAlertDialog(getString(R.string.description_cannot_sign_no_active_signatures));
        } else {
            handleServerErrorCode(response.getCode(), false);
        }
    }

    // The permission result is handled after a short delay
    private final ActivityResultLauncher<String[]> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(), isGranted -> {
                // The result is handled after 100 ms. When the app is locked, nothing is
                // shared.
                new Handler().postDelayed(() -> {
                    if (Profile.getInstance().isLocked()) {
                        return;
                    }

                    // Both storage permissions must be granted before sharing goes ahead.
                    boolean writeGranted = isGranted.get(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    boolean readGranted = isGranted.get(Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (writeGranted && readGranted) {
                        shareDocument();
                    } else {
                        // If neither permission allows a rationale after a denial, the system no
                        // longer shows the request, so the user is pointed to the settings
                        // instead.
                        if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                && !shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            showErrorAlertDialog(getString(R.string.description_settings_enable_permission_storage));
                        }
                    }
                }, 100);
            }
    );

    private void askForPermissions()
    {
        // From SDK 33, the document is shared without requesting these storage permissions.
        if (Build.VERSION.SDK_INT < 33) {
            int writePermissionGranted = ContextCompat.checkSelfPermission(
                    getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readPermissionGranted = ContextCompat.checkSelfPermission(
                    getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);

            if (writePermissionGranted != PackageManager.PERMISSION_GRANTED
                    || readPermissionGranted != PackageManager.PERMISSION_GRANTED) {
                permissionLauncher.launch(new String[] {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                });
            } else {
                shareDocument();
            }
        } else {
            shareDocument();
        }
    }

    private void shareDocument()
    {
        // The file goes into the app's external files directory under the document's file name, so
        // a file of the same name is reused.
        File file = new File(getActivity().getExternalFilesDir(null), fileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                ErrorLogger.logException(e);
                return;
            }
        }
        // The file is marked for deletion when the virtual machine exits.
        file.deleteOnExit();

        // Opening the stream replaces any earlier content, and try-with-resources closes it; a
        // write failure is logged and nothing is shared.
        try (FileOutputStream stream = new FileOutputStream(file)) {
            stream.write(fileData);
        } catch (IOException e) {
            ErrorLogger.logException(e);
            return;
        }

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType(mimeType);
        // The authority string formats to "com.jalnevel.app.provider", which has to match a
        // FileProvider declared for the app.
        Uri contentUri = FileProvider.getUriForFile(
                getActivity(), String.format("%s.provider", "com.jalnevel.app"), file
        );
        // The content URI goes out as EXTRA_STREAM with the file's MIME type, through a chooser.
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.chooser_share_title)));
    }
}
