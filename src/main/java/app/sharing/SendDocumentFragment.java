/*
 * Collects a recipient and message for a document held in memory and uploads it through ApiClient,
 * with a validity period taken from a three-item spinner. The recipient can be typed or taken from
 * the contacts. The contact button checks READ_CONTACTS, and pickContacts launches the system
 * picker while caching every contact's phones and e-mails. onContactPickResult stores the returned
 * URI, and onResume resolves it against that cache to fill the field. When the server answers with
 * the document-limit code, the user may instead share the file through a chooser, which below API
 * 33 first needs storage permissions.
 */
package app.sharing;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.jalnevel.app.R;
import com.jalnevel.app.fragments.home.documents.DocumentsHistoryFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import app.format.ErrorLogger;
import app.format.InputValidator;
import app.locale.ApiClient;
import app.locale.LoadingDialogHolder;
import app.model.ApiResponse;
import app.model.ApiResponse.ResponseCode;
import app.model.Document;
import app.model.Profile;
import app.screens.BaseFragment;

public class SendDocumentFragment extends BaseFragment {

    /**
     * Each launcher is registered as a field initializer, so registration happens while the
     * fragment is constructed, as registerForActivityResult requires. Both permission callbacks
     * are deferred through the post*PermissionResult methods.
     */
    private final ActivityResultLauncher<String> singlePermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(), this::postContactsPermissionResult);

    private final ActivityResultLauncher<String[]> multiplePermissionsLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(), this::postStoragePermissionResult);

    private final ActivityResultLauncher<Intent> contactPickerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::onContactPickResult);

    private EditText recipientInput;
    private EditText messageInput;
    private Spinner validitySpinner;
    /**
     * documentBytes, fileName and mimeType come only from their setters; sendDocumentRequest calls
     * mimeType.equals, so mimeType must be set before Send is pressed.
     */
    private byte[] documentBytes;
    private String fileName;
    private String mimeType;
    /**
     * Written by validateForm as a side effect and read by sendDocumentRequest, so it reflects the
     * latest successful validation.
     */
    private Document.VerificationMethod recipientType;
    /**
     * Set by onContactPickResult and consumed once by the next onResume, which clears it
     * afterwards.
     */
    private Uri pendingContactUri;
    /**
     * Recipient last taken from a contact; starts empty and is kept unchanged when a picked
     * contact yields no phone or e-mail.
     */
    private String selectedRecipient;
    /**
     * Cache of ContactEntry objects filled by pickContacts. It is created in onResume and replaced
     * at the end of every onResume, so it lasts only from one resume to the next.
     */
    private ArrayList contacts;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setCurrentScreenCode("SendToSignButton");
        super.onCreate(savedInstanceState);
        selectedRecipient = "";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_send_document, container, false);
        setActionBarTitle(getResources().getString(R.string.transaction_title_action));

        ImageButton addContactsButton = view.findViewById(R.id.img_btn_add_contact);
        addContactsButton.setOnClickListener(vw -> requestContactsPermission());

        Button sendButton = view.findViewById(R.id.send_document_button);
        sendButton.setOnClickListener(btn -> onSendClicked());

        recipientInput = view.findViewById(R.id.recipient_input);
        messageInput = view.findViewById(R.id.message_input);
        validitySpinner = view.findViewById(R.id.validity_selector);

        setInput();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A contact was picked: fill the recipient with one of its phone numbers or e-mails
        if (pendingContactUri != null) {
            ContentResolver cr = getActivity().getContentResolver();
            Cursor cur = cr.query(pendingContactUri, null, null, null, null);
            if (cur != null) {
                if (cur.moveToFirst()) {
                    String id = cur.getString(cur.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                    // When the id is not in the cache, an empty entry comes back, so both branches
                    // below skip and the field gets the previous selectedRecipient.
                    final ContactEntry entry = findContactById(contacts, id);

                    // More than one value in total means the user must choose, e.g. two phones and
                    // one e-mail. Phones are listed before e-mails so onPhoneOrEmailSelected can
                    // tell them apart by index.
                    if (entry.phones.size() + entry.emails.size() > 1) {
                        ArrayList<String> values = new ArrayList<>();
                        values.addAll(entry.phones);
                        values.addAll(entry.emails);
                        final CharSequence[] recipients = values.toArray(new CharSequence[values.size()]);
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(entry.displayName);
                        builder.setItems(recipients, (dialog, which) -> onPhoneOrEmailSelected(entry, values, dialog, which));
                        lastShownAlertDialog = builder.create();
                        lastShownAlertDialog.show();
                    } else {
                        if (entry.phones.size() == 1) {
                            selectedRecipient = normalizePhoneNumber(entry.phones.get(0));
                        } else if (entry.emails.size() == 1) {
                            selectedRecipient = entry.emails.get(0);
                        }
                    }

                    // When a choice dialog was just shown, this writes the earlier value;
                    // onPhoneOrEmailSelected overwrites the field once the user picks.
                    recipientInput.setText(selectedRecipient);
                } else {
                    showErrorAlertDialog(getResources().getString(R.string.contact_pick_error));
                }

                cur.close();
            }

            pendingContactUri = null;
        }

        contacts = new ArrayList<>();
    }

    public void setInput() {
        // The option order must match getValidityPeriodSeconds, which maps position 0 to 24 hours,
        // 1 to 5 days and anything else to 7 days.
        ArrayList<String> data = new ArrayList<>();
        data.add(getString(R.string.validity_option_24H));
        data.add(getString(R.string.validity_option_5D));
        data.add(getString(R.string.validity_option_7D));

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner, R.id.spinner_text, data);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown);
        validitySpinner.setAdapter(adapter);
    }

    public void setDocumentBytes(byte[] documentBytes) {
        this.documentBytes = documentBytes;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    private boolean validateForm() {
        if (recipientInput.getText().toString().isEmpty()) {
            showInfoAlertDialog(R.string.dialog_warning, R.string.error_enter_recipient);
            return false;
        }

        // E-mail is tried first. Any other text must pass the number check after one leading '+'
        // is stripped, e.g. '+123456' is tested as '123456'.
        if (InputValidator.isValidEmail(recipientInput.getText().toString())) {
            recipientType = Document.VerificationMethod.EMAIL;
        } else {
            String phoneNumber = recipientInput.getText().toString();
            phoneNumber = phoneNumber.startsWith("+") ? phoneNumber.substring(1) : phoneNumber;

            if (!InputValidator.isValidNumberNoLeadingZero(phoneNumber)) {
                showInfoAlertDialog(R.string.dialog_warning, R.string.error_enter_recipient);
                return false;
            }

            recipientType = Document.VerificationMethod.PHONE;
        }

        if (messageInput.getText().toString().isEmpty()) {
            showInfoAlertDialog(R.string.dialog_warning, R.string.error_send_message);
            return false;
        }

        return true;
    }

    private void onSendClicked() {
        hideSoftKeyboard();

        if (validateForm()) {
            sendDocumentRequest();
        }
    }

    private void sendDocumentRequest() {
        // Only an exact "application/pdf" mime type selects "PDF2"; every other type, including
        // null-free variants such as upper case, is sent as "XML1".
        String type = mimeType.equals("application/pdf") ? "PDF2" : "XML1";
        long validity = getValidityPeriodSeconds();
        String recipient = recipientInput.getText().toString();

        // Phone recipients without a '+' get one prefixed, e.g. '4412345' becomes '+4412345';
        // e-mail recipients are sent as typed.
        if (recipientType == Document.VerificationMethod.PHONE && !recipient.contains("+")) {
            recipient = String.format("+%s", recipient);
        }

        // The loading dialog stays up until onSendResponse hides it, whatever code comes back.
        LoadingDialogHolder.getInstance().show();
        ApiClient.getInstance(getContext()).uploadDocument(documentBytes, mimeType, recipient,
                recipientType, messageInput.getText().toString(), validity, type, fileName,
                response -> onSendResponse(response));
    }

    private void onSendResponse(ApiResponse response) {
        LoadingDialogHolder.getInstance().hide();
        if (response.getCode() == ResponseCode.CODE200) {
            // Flags 0 pop every entry above the history fragment's back-stack entry but keep that
            // entry itself.
            getActivity().getSupportFragmentManager().popBackStack(DocumentsHistoryFragment.class.getSimpleName(), 0);
        } else if (response.getCode() == ResponseCode.CODE438) {
            // The document-limit answer offers sharing the file instead, through showRetryDialog.
            showRetryDialog();
        } else if (response.getCode() == ResponseCode.CODE453) {
            showErrorAlertDialog(getString(R.string.foreign_acc_prohibit_msg));
        } else {
            handleServerErrorCode(response.getCode(), false);
        }
    }

    private void shareDocument() {
        // The file is named after fileName in the app's external files directory; an existing file
        // is reused and overwritten by the write below.
        File tmpFile = new File(getActivity().getExternalFilesDir(null), fileName);
        if (!tmpFile.exists()) {
            try {
                tmpFile.createNewFile();
            } catch (IOException e) {
                ErrorLogger.logException(e);
                return;
            }
        }
        // deleteOnExit removes the file only when the VM terminates normally, so the file stays in
        // place while the chosen app reads it.
        tmpFile.deleteOnExit();

        // If creating or writing fails, the error is logged and the method returns before any
        // chooser or navigation.
        try (FileOutputStream fos = new FileOutputStream(tmpFile)) {
            fos.write(documentBytes);
        } catch (IOException e) {
            ErrorLogger.logException(e);
            return;
        }

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType(mimeType);

        // FileProvider turns the file into a content URI under the app's provider authority, which
        // the receiving app reads through EXTRA_STREAM.
        Uri fileUri = FileProvider.getUriForFile(getActivity(), String.format("%s.provider", "com.jalnevel.app"), tmpFile);
        sendIntent.putExtra(Intent.EXTRA_STREAM, fileUri);

        startActivity(Intent.createChooser(sendIntent, getString(R.string.send_subject)));
        // Navigation back to the history screen happens right after the chooser starts, without
        // waiting for the share to finish.
        getActivity().getSupportFragmentManager().popBackStack(DocumentsHistoryFragment.class.getSimpleName(), 0);
    }

    // Opens the contact picker and caches all contacts with their phone numbers and e-mails
    private void pickContacts() {
        // The picker is launched first, then every contact is read synchronously on this thread.
        // The cache is therefore complete before the picker result can reach onResume.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        contactPickerLauncher.launch(intent);

        ContentResolver cr = getActivity().getContentResolver();
        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

        if (cur != null && cur.getCount() > 0) {
            while (cur.moveToNext()) {
                ContactEntry entry = new ContactEntry();
                String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                entry.contactId = id;
                entry.displayName = name;

                // HAS_PHONE_NUMBER is read as a string and parsed; phone rows are queried by
                // contact id only when it is above zero.
                if (Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                    Cursor pCur = cr.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{id}, null);
                    if (pCur != null) {
                        while (pCur.moveToNext()) {
                            String phoneNo = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            entry.phones.add(phoneNo);
                        }
                        pCur.close();
                    }
                }

                Cursor emailCur = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[]{id}, null);
                if (emailCur != null) {
                    while (emailCur.moveToNext()) {
                        String email = emailCur.getString(emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                        // Null or empty addresses are stored as empty strings, so the e-mail list
                        // keeps one entry per returned row.
                        if (TextUtils.isEmpty(email) || email.equalsIgnoreCase(null) || email.equalsIgnoreCase("")) {
                            email = "";
                        }

                        entry.emails.add(email);
                    }
                    emailCur.close();
                    // The entry is cached only when the e-mail query returned a cursor.
                    contacts.add(entry);
                }
            }

            cur.close();
        }
    }

    private void requestContactsPermission() {
        handlePermissionRequest(true);
    }


    private long getValidityPeriodSeconds() {
        // Seconds per option: 86400 is 24 hours, 432000 is 5 × 86400 and 604800 is 7 × 86400; any
        // position other than 0 or 1 falls to 7 days.
        if (validitySpinner.getSelectedItemPosition() == 0) {
            return 86400;
        } else if (validitySpinner.getSelectedItemPosition() == 1) {
            return 432000;
        }

        return 604800;
    }

    private String normalizePhoneNumber(String number) {
        // Strips every non-digit character. A leading 0 is replaced by the scanned country's dial
        // code, e.g. '0 12 345' with code '44' gives '+4412345'. With an empty dial code the
        // digits stay without '+'; any other number just gets '+' in front.
        String cleaned = number.replaceAll("\\D", "");

        if (cleaned.startsWith("0")) {
            String phoneCode = Profile.getInstance().getScanResult().getCountry().getDialCode();

            if (!phoneCode.isEmpty()) {
                cleaned = String.format("+%s%s", Profile.getInstance().getScanResult().getCountry().getDialCode(), cleaned.substring(1));
            }
        } else {
            cleaned = String.format("+%s", cleaned);
        }

        return cleaned;
    }

    private ContactEntry findContactById(ArrayList entries, String id) {
        // Scans the cache for an equal contactId. If nothing matches, it returns a new empty entry
        // instead of null, so callers see zero phones and e-mails.
        for (int i = 0; i < contacts.size(); i++) {
            if (((ContactEntry) contacts.get(i)).contactId.equals(id)) {
                return (ContactEntry) entries.get(i);
            }
        }

        return new ContactEntry();
    }

    // true: contacts permission, false: storage permissions for sharing
    private void handlePermissionRequest(Boolean contactsPermission) {
        if (contactsPermission) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                pickContacts();
            } else {
                singlePermissionLauncher.launch(Manifest.permission.READ_CONTACTS);
            }
        } else {
            // From API 33 sharing goes ahead without a storage check. Below it, both WRITE_ and
            // READ_EXTERNAL_STORAGE must already be granted, or both are requested together.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    shareDocument();
                } else {
                    multiplePermissionsLauncher.launch(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
                }
            } else {
                shareDocument();
            }
        }
    }

    private void onContactPickResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            if (result.getData() != null) {
                pendingContactUri = result.getData().getData();
            }
        }
    }

    private void onContactsPermissionResult(Boolean isGranted) {
        // The permission result is ignored while the app is locked.
        if (Profile.getInstance().isLocked()) {
            return;
        }

        // A grant goes straight to pickContacts. After a denial, the error is shown only when the
        // system would no longer show a rationale for READ_CONTACTS.
        if (isGranted) {
            pickContacts();
        } else {
            if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
                showErrorAlertDialog(getResources().getString(R.string.contacts_permission_msg));
            }
        }
    }

    private void onStoragePermissionResult(Map results) {
        if (Profile.getInstance().isLocked()) {
            return;
        }

        // Each permission's entry in the launcher result is cast to Boolean; both must be true to
        // share.
        boolean writeIsGranted = (Boolean) results.get(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean readIsGranted = (Boolean) results.get(Manifest.permission.READ_EXTERNAL_STORAGE);

        if (writeIsGranted && readIsGranted) {
            shareDocument();
        } else {
            // The error appears only when neither storage permission would get a rationale from
            // the system.
            if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                    !shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                showErrorAlertDialog(getString(R.string.storage_permission_msg));
            }
        }
    }

    private void postContactsPermissionResult(final Boolean isGranted) {
        // Handler() binds to the current thread's looper, so the result handling runs 100 ms after
        // the launcher callback rather than inside it.
        Handler handler = new Handler();
        handler.postDelayed(() -> onContactsPermissionResult(isGranted), 100);
    }

    private void postStoragePermissionResult(final Map results) {
        Handler handler = new Handler();
        handler.postDelayed(() -> onStoragePermissionResult(results), 100);
    }

    private void onPhoneOrEmailSelected(ContactEntry contact, ArrayList<String> recipients,
                                        DialogInterface dialog, int which) {
        // Indexes below phones.size() are phones, because onResume listed phones before e-mails.
        // With 2 phones, which = 2 is the first e-mail and is used as is.
        if (contact.phones.size() > which) {
            selectedRecipient = normalizePhoneNumber(recipients.get(which));
        } else {
            selectedRecipient = recipients.get(which);
        }

        recipientInput.setText(selectedRecipient);
    }

    private void showRetryDialog() {
        AlertDialog.Builder retryDialog = new AlertDialog.Builder(getActivity());
        retryDialog.setTitle(getResources().getString(R.string.dialog_warning));
        retryDialog.setMessage(R.string.document_limit_msg);
        retryDialog.setNegativeButton(R.string.dialog_no, null);
        // Choosing Share takes the storage-permission path of handlePermissionRequest, which ends
        // in shareDocument.
        retryDialog.setPositiveButton(R.string.dialog_share, (di, which) -> onStorageRetryConfirmed(di, which));

        lastShownAlertDialog = retryDialog.create();
        lastShownAlertDialog.show();
    }

    private void onStorageRetryConfirmed(DialogInterface dialog, int which) {
        handlePermissionRequest(false);
    }

    /**
     * One cached contact: its id, its display name and all phone numbers and e-mail addresses read
     * for it by pickContacts.
     */
    private class ContactEntry {
        private String displayName;
        private String contactId;
        private ArrayList<String> phones = new ArrayList<>();
        private ArrayList<String> emails = new ArrayList<>();
    }
}
