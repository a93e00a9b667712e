/*
 * Shows one envelope of pending documents and drives signing, rejecting, viewing, sending and
 * sharing them. A sign click resets the per-attempt state and, when only part of the envelope is
 * selected, asks for an optional comment. continueDocumentFlow then walks through PDF previews and
 * DOPK screens, refreshes certificates, picks a signing id and passes biometric and second-factor
 * checks before finishSignDocument posts the signature. Callbacks from the preview, DOPK, picker,
 * PIN, fingerprint and JalvoLia screens re-enter this chain, so signingId, reason and the counters
 * are shared across asynchronous steps. Server replies arrive in handle* methods that hide the
 * loading dialog and branch on response codes.
 */
package com.jalnevel.app.fragments.home.documents;

import app.adapters.DocumentsAdapter3;

import app.issue.ui.CertificatePickerFragment;

import app.sharing.SendDocumentFragment;

import app.listeners.AppReviewListener;
import app.listeners.CertificatePickerListener;
import app.listeners.DocumentDopkListener;
import app.listeners.DocumentsAdapterListener;
import app.listeners.DocumentsFilePreviewListener;
import app.listeners.JalvoLiaResultListener;
import app.listeners.FingerprintListener;
import app.listeners.PinCodeListener;

import app.format.CryptoUtils;
import app.format.ErrorLogger;

import app.locale.AppSettings;
import app.locale.CountryCatalog;
import app.locale.ApiClient;
import app.locale.ItemHolder;
import app.locale.LoadingDialogHolder;
import app.locale.OtpGenerator;
import app.locale.SessionRequestProcessor;

import app.model.Address;
import app.model.ApiResponse;
import app.model.Document;
import app.model.Envelope;
import app.model.Settings2;
import app.model.Profile;

import app.screens.BaseFragment;
import app.screens.PinEntryFragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;


import me.leolin.shortcutbadger.ShortcutBadger;

import com.jalnevel.app.MyApplication;
import com.jalnevel.app.R;
import com.jalnevel.app.layouts.FingerprintAuthenticationDialogFragment;
import com.jalnevel.app.layouts.StagSansEditText;
import com.jalvolia.sdk.JalvoLiaSDK;
import com.jalvolia.sdk.JalvoLiaSDKInstance;
import com.jalvolia.sdk.JalvoLiaSessionResult;
import com.jalvolia.sdk.JalvoLiaSessionStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Implements seven listener interfaces so that each child screen it opens can call back into the
 * signing chain. documentGroup and listMode are read when onCreate builds the adapter, so
 * setDocumentGroup and setListMode have to run before the fragment is created.
 */
public class DocumentGroupDetailsFragment extends BaseFragment implements
        DocumentsAdapterListener,
        CertificatePickerListener,
        PinCodeListener,
        FingerprintListener,
        DocumentsFilePreviewListener,
        DocumentDopkListener,
        JalvoLiaResultListener {

    /**
     * Id of the certificate or consent used for signing. It is taken from getCertificateId() of
     * the envelope or getId() of the chosen Settings2, and is sent as-is to signDocumentGroup.
     */
    private int signingId;
    /**
     * Comment sent with the signature. It is reset to null on each sign click and set only when a
     * non-blank comment is entered in the partial-sign dialog, so signing the full envelope sends
     * null.
     */
    private String reason;
    /**
     * Counts IDENTIFICATION documents of the current sign click and is reset at its start. On
     * failure the OTP counter is rewound by documentCount + identificationCount.
     */
    private int identificationCount = 0;
    /**
     * Number of selected documents at the sign click. Together with identificationCount it sets
     * how far the OTP counter is rewound when signing fails; for example, 3 selected documents
     * with one IDENTIFICATION among them rewind it by 4.
     */
    private int documentCount = 0;
    /**
     * Set once any selected document is IDENTIFICATION. Later sign clicks do not reset it, and it
     * decides whether the DOPK screen is editable.
     */
    private boolean hasIdentification;

    /**
     * Only read and cleared in onResume.
     */
    private boolean pendingResume;

    /**
     * Envelope on screen. Its recipients list holds the Documents, and adapter positions are
     * offset by one because position 0 is the envelope's subject row.
     */
    private Envelope documentGroup;
    /**
     * Runs only when refreshDocuments is called with showFeedbackMessage true, which happens after
     * a successful signature. It is called without a null check.
     */
    private AppReviewListener listener;

    /**
     * Holds the user's selection. getSelectedDocuments is read at the sign click, in
     * findPdfDocument and again when the signature is posted.
     */
    private DocumentsAdapter3 adapter;
    /**
     * Face-check session. It is built at INIT stage when the token arrives, then replaced in
     * openJalvoLia by a 3D3D or ENROLL stage session; finishSignDocument reads its attempt only
     * after a face check.
     */
    private SessionRequestProcessor jalvoLiaSession;

    /**
     * Passed by value to the adapter in onCreate, so changing it afterwards does not affect an
     * existing adapter.
     */
    private boolean listMode;

    /**
     * Both pending values are cleared each time a signature is posted.
     */
    private String pendingName;
    private ArrayList pendingItems;

    /**
     * Document chosen by the share button. It is kept in a field because shareDocument may run
     * later, from the permission result.
     */
    private Document selectedDocument;

    @Override
    public void onCreate(Bundle savedInstanceState){
        setCurrentScreenCode("DocumentGroupDetailsScreen");

        super.onCreate(savedInstanceState);

        // Built in onCreate rather than onCreateView, so the same adapter and its selection
        // outlive view re-creation while the fragment instance lives. documentGroup must already
        // be set at this point.
        adapter = new DocumentsAdapter3(getActivity(), documentGroup, listMode, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.documents_fragment, container, false);

        setActionBarTitle(getResources().getString(R.string.docs_group_details_caption));
        setHasOptionsMenu(true);
        ((SwipeRefreshLayout) view.findViewById(R.id.scrollview)).setEnabled(false);

        ((ListView) view.findViewById(R.id.docs_list)).setAdapter(adapter);

        return view;
    }

    /**
     * Cancel button of the empty-comment dialog. It reopens the partial-sign warning with the same
     * continuation flag, so the user returns to the comment prompt instead of leaving.
     */
    private void onPartialSignConfirmed(boolean continuation, DialogInterface dialog, int which) {
        showPartialSignWarning(continuation);
    }

    /**
     * Continue button without a comment. In the sign path it proceeds with reason still null; in
     * the reject path it rejects with a null comment.
     */
    private void onRejectOrSignConfirmed(boolean continuation, DialogInterface dialog, int which) {
        if(continuation){
            continueDocumentFlow();
        }else {
            rejectDocument(null);
        }
    }

    /**
     * The text is trimmed first, so a comment of only spaces counts as empty and leads to the
     * empty-comment dialog. A non-empty comment becomes reason when signing, or is passed straight
     * to the rejection.
     */
    private void onCommentEntered(StagSansEditText commentEdit, boolean continuation, DialogInterface dialog, int which) {
        String comment = commentEdit.getText().toString().trim();

        if(continuation) {
            if(comment.equals("")){
                showEmptyCommentDialog(true);
            } else {
                reason = comment;
                continueDocumentFlow();
            }
        } else {
            if(comment.equals("")){
                showEmptyCommentDialog(false);
            } else {
                rejectDocument(comment);
            }
        }
    }

    /**
     * Used for code 443 after signing. Whether the user taps the button or cancels the dialog, the
     * envelope is dropped from the profile's register results and the screen closes.
     */
    private void onRemoveDocumentConfirmed(DialogInterface dialog, int which) {
        Profile.getInstance().getRegisterResults().remove(documentGroup);
        getActivity().getSupportFragmentManager().popBackStack();
    }

    private void onRemoveDocumentCancelled(DialogInterface dialog) {
        Profile.getInstance().getRegisterResults().remove(documentGroup);
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * Same effect as the 443 handlers above, wired to the 443 reply of a rejection.
     */
    private void onDocumentErrorConfirmed(DialogInterface dialog, int which) {
        Profile.getInstance().getRegisterResults().remove(documentGroup);
        getActivity().getSupportFragmentManager().popBackStack();
    }

    private void onDocumentErrorCancelled(DialogInterface dialog) {
        Profile.getInstance().getRegisterResults().remove(documentGroup);
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * Used when refresh mode 3 reports an insufficient certificate. Both exits only close the
     * screen and leave the envelope in the results.
     */
    private void onDismissConfirmed(DialogInterface dialog, int which) {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    private void onDismissCancelled(DialogInterface dialog) {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * firstTime carries refreshDocuments' showFeedbackMessage, so the review listener runs only
     * after a signature, never after a rejection.
     */
    private void onReviewDialogConfirmed(boolean firstTime, DialogInterface dialog, int which) {
        getActivity().getSupportFragmentManager().popBackStack();

        if(firstTime) {
            listener.appReviewListener();
        }
    }

    private void onReviewDialogCancelled(boolean firstTime, DialogInterface dialog) {
        getActivity().getSupportFragmentManager().popBackStack();

        if(firstTime) {
            listener.appReviewListener();
        }
    }

    /**
     * Advanced-signature operations get a UEP key; every other operation gets KEP.
     */
    private void onAddCertificateConfirmed(Document.OperationType operation, Settings2.Coverage coverage, DialogInterface dialog, int which) {
        if(operation.equals(Document.OperationType.SIGN_DOCUMENT_WITH_ADVANCED_SIGNATURE)) {
            getRauthsAndContinue(coverage, Settings2.KeyType.UEP);
        } else {
            getRauthsAndContinue(coverage, Settings2.KeyType.KEP);
        }
    }

    private void onPinDialogConfirmed(DialogInterface dialog, int which) {
        pinCodePopUp();
    }

    /**
     * expired is true only when the token request itself failed, which selects the biometric-auth
     * error text; otherwise a retry text is shown. The PIN button is offered only when the
     * envelope does not require biometrics, so a bio-required envelope can only be cancelled here.
     */
    private void jalvoLiaFail(boolean expired) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.app_name);

        if(expired) {
            builder.setMessage(R.string.errorBIOAuth);
        } else {
            builder.setMessage(R.string.tryAgain);
        }

        if(!documentGroup.isBioRequired()) {
            builder.setPositiveButton(R.string.usePin, this::onPinDialogConfirmed);
        }

        builder.setNegativeButton(R.string.cancel, null);
        builder.setCancelable(false);

        lastShownAlertDialog = builder.create();
        lastShownAlertDialog.show();
    }

    /**
     * Only SIGN_FILE previews get the document and this fragment as listener, so their button can
     * resume the chain through documentsFilePreviewFragmentButtonClicked. VIEW_FILE previews are
     * opened with a null document and no listener.
     */
    private void openDocumentFragment(String fileName, byte[] fileData, String mimeType, DocumentViewFragment.FileAction action, Document document){
        DocumentViewFragment fragment = new DocumentViewFragment();

        fragment.setFileName(fileName);
        fragment.setFileData(fileData);
        fragment.setMimeType(mimeType);
        fragment.setAction(action);

        if(action == DocumentViewFragment.FileAction.SIGN_FILE) {
            fragment.setDocument(document);
            fragment.setListener(this);
        }

        addFragment(fragment, true);
    }
    /**
     * The DOPK screen's fields are editable only if an IDENTIFICATION document has been selected
     * at some sign click. Its button re-enters continueDocumentFlow through
     * documentDOPKFragmentListenerButtonClicked.
     */
    private void openDocumentDOPKFragment(Document document) {
        DocumentDopkFragment dopkFragment = new DocumentDopkFragment();
        dopkFragment.setDocumentRequest(document);
        dopkFragment.setFileListener(this);
        dopkFragment.setEditable(hasIdentification);
        addFragment(dopkFragment, true);
    }

    /**
     * The PIN screen reports back through pinCodeEntered.
     */
    private void pinCodePopUp(){
        PinEntryFragment pinFragment = new PinEntryFragment();
        pinFragment.setPinCallback(this);

        addFragment(pinFragment, true);
    }

    /**
     * The dialog is tagged with the class's simple name, which onPause uses to find and dismiss
     * it.
     */
    private void askForFingerprint() {
        FingerprintAuthenticationDialogFragment fragment = new FingerprintAuthenticationDialogFragment();

        fragment.setMessage(getString(R.string.fingerRegister));
        fragment.setListener(this);
        fragment.show(getActivity().getSupportFragmentManager(), FingerprintAuthenticationDialogFragment.class.getSimpleName());
    }

    /**
     * A biometric-required envelope always passes through JalvoLia first. After the session
     * completes, onJalvoLiaResult routes back through checkSecurityOptionForSign.
     */
    private void checkBIOrequiredForSign() {
        if(documentGroup.isBioRequired()){
            getExternalJalvoLiaRefId();
        } else {
            checkSecurityOptionForSign();
        }
    }

    /**
     * Picks the user's chosen second factor. TURN_OFF signs directly, since the partial-sign
     * warning was already shown when signing started. Unknown codes fall back to PIN.
     */
    private void checkSecurityOptionForSign() {
        // Example: if the stored option maps to FACE_CHECK and the envelope does not require
        // biometrics, a JalvoLia session starts here. If the envelope does require them, the face
        // check has already run before reaching this switch, so the signature is posted with
        // isFaceCheck true and no second session.
        switch(Profile.AuthMethod.fromCode(AppSettings.getInstance().getSecurityOptionSeen())){
            case TURN_OFF:
                finishSignDocument(false);
                break;
            case PIN_CODE:
                pinCodePopUp();
                break;
            case FINGER_PRINT:
                askForFingerprint();
                break;
            case FACE_CHECK:
                if(!documentGroup.isBioRequired()) {
                    getExternalJalvoLiaRefId();
                } else {
                    finishSignDocument(true);
                }

                break;
            default:
                pinCodePopUp();
                break;
        }
    }

    /**
     * documentRefreshMode is 1 after a signature, 2 after a rejection and 3 after sign code 483.
     * It selects the closing message, while showFeedbackMessage decides whether the review
     * listener runs.
     */
    private void refreshDocuments(int documentRefreshMode, boolean showFeedbackMessage) {
        LoadingDialogHolder.getInstance().show();

        ApiClient.getInstance(getActivity()).getPendingDocuments(result -> {
            LoadingDialogHolder.getInstance().hide();

            if(result.getCode() == ApiResponse.ResponseCode.CODE200){
                AppSettings.getInstance().setDocumentRefreshTime(System.currentTimeMillis());

                // The fresh pending list is sorted into the profile, and the launcher badge is set
                // to the count of incomplete results.
                ArrayList documents = (ArrayList) result.getData().get("documents");
                Profile.getInstance().sortResults(documents);

                ShortcutBadger.applyCount(getActivity(), Profile.getInstance().countIncompleteResults());
            } else {
                handleServerErrorCode(result.getCode(), true);
            }

            // The screen closes only when shouldIgnoreAutoRequestCode accepts the reply's code,
            // whether or not the refresh succeeded. Mode 3 always shows the
            // insufficient-certificate dialog.
            if(shouldIgnoreAutoRequestCode(result.getCode())) {
                if(documentRefreshMode == 3) {
                    showErrorAlertDialog(getString(R.string.certInsufficient), this::onDismissConfirmed, this::onDismissCancelled);
                } else {
                    // The success or rejection message appears only while the hasIntro flag is
                    // set, and showing it clears the flag. Later completions therefore close the
                    // screen without a message.
                    if(AppSettings.getInstance().isHasIntro()){
                        AppSettings.getInstance().setHasIntro(false);

                        String message;

                        // Mode 3 is handled above, so any mode other than 1 reaching this point
                        // uses the rejection text.
                        if(documentRefreshMode == 1) {
                            message = getString(R.string.signSuccess);
                        } else {
                            message = getString(R.string.rejectSuccess);
                        }

                        showErrorAlertDialog(message, (dialog, which) -> onReviewDialogConfirmed(showFeedbackMessage, dialog, which), dialog -> onReviewDialogCancelled(showFeedbackMessage, dialog));
                    } else {
                        getActivity().getSupportFragmentManager().popBackStack();

                        if(showFeedbackMessage) {
                            listener.appReviewListener();
                        }
                    }
                }
            }
        });
    }

    /**
     * On a successful reply the loading dialog stays up, and JalvoLiaInitCallback hides it once
     * initialisation ends; handleJalvoLiaTokenResponse hides it on failure.
     */
    private void getExternalJalvoLiaRefId() {
        LoadingDialogHolder.getInstance().show();

        ApiClient.getInstance(getActivity()).getDefaultExternalRefId(this::handleJalvoLiaTokenResponse);
    }

    /**
     * Registration authorities are cached in ItemHolder. A non-empty cache skips the network call,
     * and the first entry is the one used to issue.
     */
    private void getRauthsAndContinue(Settings2.Coverage coverage, Settings2.KeyType keyType) {
        if(ItemHolder.getInstance().getItems() != null && ItemHolder.getInstance().getItems().size() > 0){
            issueCertificate((Address) ItemHolder.getInstance().getItems().get(0), coverage, keyType);
        } else {
            LoadingDialogHolder.getInstance().show();

            ApiClient.getInstance(getActivity()).getRauths(result -> handleRauthsResponse(coverage, keyType, result));
        }
    }

    /**
     * The request uses the first authority as details, the requested key type, the profile's
     * scan-result address and the envelope's coverage, and leaves the identification number out.
     */
    private void issueCertificate(Address address, Settings2.Coverage coverage, Settings2.KeyType keyType) {
        Settings2 settings = new Settings2();

        settings.setDetails(address);
        settings.setKeyType(keyType);
        settings.setPhase(Settings2.Phase.FZ);
        settings.setDisplayMode(Settings2.DisplayMode.NAMES);
        settings.setAddress(Profile.getInstance().getScanResult());
        settings.setCoverage(coverage);
        settings.setIdentificationNumberIncluded(false);

        LoadingDialogHolder.getInstance().show();

        ApiClient.getInstance(getActivity()).issueCertificate(settings, result -> handleCertificateIssued(result));
    }

    /**
     * Mode 2 is used for a READY document that is not signed, and mode 1 in every other case. The
     * send and view buttons apply the same rule.
     */
    private void shareDocument() {
        int modeDocuments;

        if(selectedDocument.getStatus() == Document.DocumentStatus.READY && !selectedDocument.isSigned()) {
            modeDocuments = 2;
        } else {
            modeDocuments = 1;
        }

        LoadingDialogHolder.getInstance().show();

        ApiClient.getInstance(getContext()).downloadDocument(selectedDocument.getId(), modeDocuments, false, result -> handleShareResponse(result));
    }

    /**
     * The dismiss button has a null listener, so it only closes the dialog. The add button starts
     * certificate issuance for the envelope's coverage.
     */
    private void showAlertForAddingCert(Settings2.Coverage coverage, Document.OperationType operation){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.app_name);
        builder.setMessage(getString(R.string.addCertificate));
        builder.setPositiveButton(R.string.addCertButton, (dialog, which) -> onAddCertificateConfirmed(operation, coverage, dialog, which));
        builder.setNeutralButton(R.string.dismiss, null);

        lastShownAlertDialog = builder.create();
        lastShownAlertDialog.show();
    }

    /**
     * Shown when Add comment is tapped with a blank comment. Its only button leads back to the
     * partial-sign warning.
     */
    private void showEmptyCommentDialog(boolean continuation) {
        AlertDialog alertDialog;

        alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle(R.string.app_name);
        alertDialog.setMessage(getResources().getString(R.string.commentRequired));
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getResources().getString(R.string.cancel), (dialog, which) -> onPartialSignConfirmed(continuation, dialog, which));

        lastShownAlertDialog = alertDialog;
        lastShownAlertDialog.show();
    }

    /**
     * Serves both a partial signature (continuation true) and a rejection (continuation false).
     * The single-line comment box accepts at most 120 characters.
     */
    private void showPartialSignWarning(boolean continuation) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );

        StagSansEditText commentEdit = new StagSansEditText(getActivity());
        commentEdit.setHint(R.string.commentHint);
        commentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(120)});
        commentEdit.setLayoutParams(lp);
        commentEdit.setSingleLine();

        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();

        alertDialog.setTitle(R.string.app_name);
        alertDialog.setMessage(getResources().getString(R.string.partialSignDescription));
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getResources().getString(R.string.cont), (dialog, which) -> onRejectOrSignConfirmed(continuation, dialog, which));
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.addComment), (dialog, which) -> onCommentEntered(commentEdit, continuation, dialog, which));

        // Converts 20 dp of horizontal padding to pixels; for example, at density 2.0 this gives
        // 40 px on each side.
        int padding = (int)(20 * getResources().getDisplayMetrics().density);

        alertDialog.setView(commentEdit, padding, 0, padding, 0);

        alertDialog.show();

        lastShownAlertDialog = alertDialog;
    }

    /**
     * Each pass handles one selected PDF that still needs a preview: a DOPK declaration opens the
     * DOPK screen, and any other document is downloaded and shown with a sign button. Those
     * screens re-enter this method, and once findPdfDocument returns null, certificates are
     * refreshed and signing moves on.
     */
    private void continueDocumentFlow() {
        Document pdfDocument = findPdfDocument();

        if (pdfDocument != null) {
            if(pdfDocument.getOperation() == Document.OperationType.DOPK_DECLARATION) {
                openDocumentDOPKFragment(pdfDocument);
            }else{
                LoadingDialogHolder.getInstance().show();

                // After a successful download the document is marked previewed, so the next pass of
                // findPdfDocument skips it.
                ApiClient.getInstance(getActivity()).downloadDocument(pdfDocument.getId(), 1, true, result -> handleSignFileResponse(pdfDocument, result));
            }
        } else {
            // Certificates are reloaded before one is chosen, so the consent search in
            // continueSigningDocument works on current data.
            refreshCertificates();
        }
    }

    /**
     * A non-zero certificate id on the envelope fixes the signing id and skips certificate lookup.
     * Otherwise active consents for the first document's operation are searched. The flag is false
     * first, then true; if only the second search finds some, the user is told of an operation
     * issue instead of being offered a new certificate.
     */
    private void continueSigningDocument() {
        ArrayList certificates;

        if(documentGroup.getCertificateId() != 0) {
            signingId = documentGroup.getCertificateId();
            checkBIOrequiredForSign();
        } else {
            // The consent search uses only the first recipient's operation, not those of the
            // selected documents.
            Document firstDocument = (Document) documentGroup.getRecipients().get(0);

            certificates = Profile.getInstance().findActiveConsents(documentGroup.getCoverage(),  firstDocument.getOperation(), false);

            if(certificates.isEmpty()) {
                certificates = Profile.getInstance().findActiveConsents(documentGroup.getCoverage(), firstDocument.getOperation(), true);

                if (certificates.isEmpty()) {
                    showAlertForAddingCert(documentGroup.getCoverage(), firstDocument.getOperation());
                } else {
                    showInfoAlertDialog(R.string.app_name, R.string.certOperationIssue);
                }
            } else {
                if (certificates.size() == 1) { // If the user has only 1 certificate, it is used directly
                    signingId = ((Settings2) certificates.get(0)).getId();
                    checkBIOrequiredForSign();
                } else { // If the user has multiple certificates, then they are shown in CertificatePickerFragment allowing the user to choose.
                    CertificatePickerFragment fragment = new CertificatePickerFragment();
                    fragment.setCertificates(certificates);
                    fragment.setListener(this);
                    addFragment(fragment, true);
                }
            }
        }
    }

    /**
     * The face-check attempt is read from the current JalvoLia session only when isFaceCheck is
     * true. Otherwise -1 is sent.
     */
    private void finishSignDocument(boolean isFaceCheck){
        // The selection is read from the adapter at this moment, not at the sign click.
        ArrayList selectedDocuments = adapter.getSelectedDocuments();

        LoadingDialogHolder.getInstance().show();

        // Example: after a face check whose session attempt is 2, the request carries true and 2.
        // Signing after a PIN, a fingerprint or no check sends false and -1.
        int jalvoLiaCheck = isFaceCheck ? jalvoLiaSession.getAttempt() : -1;

        ApiClient.getInstance(getActivity()).signDocumentGroup(documentGroup, selectedDocuments, signingId, reason, isFaceCheck, jalvoLiaCheck, result -> handleSignResponse(result));

        pendingItems = null;
        pendingName = null;
    }

    /**
     * comment is null when the user rejects without adding one.
     */
    private void rejectDocument(String comment) {
        LoadingDialogHolder.getInstance().show();

        ApiClient.getInstance(getActivity()).rejectDocumentGroup(documentGroup, comment, result ->  handleRejectResponse(result));
    }

    private void refreshCertificates(){
        LoadingDialogHolder.getInstance().show();

        ApiClient.getInstance(getActivity()).getCertificates(result -> handleCertificatesRefreshed(result));
    }

    /**
     * Static bridge so JalvoLiaInitCallback can reach the private openJalvoLia.
     */
    static void startJalvoLia(DocumentGroupDetailsFragment fragment, JalvoLiaSDKInstance jalvoLiaSDKInstance, String externalDatabaseRefID, boolean isLimited, int attempt) {
        fragment.openJalvoLia(jalvoLiaSDKInstance, externalDatabaseRefID, isLimited, attempt);
    }

    /**
     * isLimited comes from the hasExternalDatabaseRefID value of the token reply. When it is true,
     * liveness is followed by face match (3D3D stage); otherwise only liveness runs, at ENROLL
     * stage. Either way the new session replaces the INIT-stage one, so finishSignDocument reads
     * this session's attempt.
     */
    private void openJalvoLia(JalvoLiaSDKInstance jalvoLiaSDKInstance, String externalDatabaseRefID, boolean isLimited, int attempt) {
        if(isLimited) {
            jalvoLiaSession = new SessionRequestProcessor(
                    ApiClient.getInstance(requireActivity()),
                    externalDatabaseRefID,
                    SessionRequestProcessor.SessionStage._3D3D,
                    SessionRequestProcessor.RequestType.DOCUMENT_GROUP,
                    attempt
            );

            jalvoLiaSDKInstance.start3DLivenessThen3DFaceMatch(requireActivity(), jalvoLiaSession);
        } else {
            jalvoLiaSession = new SessionRequestProcessor(
                    ApiClient.getInstance(requireActivity()),
                    externalDatabaseRefID,
                    SessionRequestProcessor.SessionStage.ENROLL,
                    SessionRequestProcessor.RequestType.DOCUMENT_GROUP,
                    attempt
            );

            jalvoLiaSDKInstance.start3DLiveness(requireActivity(), jalvoLiaSession);
        }
    }

    /**
     * From API 33 on, the two legacy storage permissions are neither checked nor requested. Below
     * that level both must already be granted; otherwise both are requested and permissionLauncher
     * resumes sharing.
     */
    private void askForPermissions(){
        if (Build.VERSION.SDK_INT >= 33) {
            shareDocument();
        } else {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareDocument();
            } else {
                permissionLauncher.launch(new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                });
            }
        }
    }

    /**
     * The result is handled 100 ms later on a Handler. When the app is locked, it returns
     * without sharing.
     */
    private final ActivityResultLauncher permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> new Handler().postDelayed(() -> {
        if(Profile.getInstance().isLocked()) {
            return;
        }

        // A permission missing from the result map counts as denied, just like false.
        Boolean writePermissionGranted = result.get(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Boolean readPermissionGranted = result.get(Manifest.permission.READ_EXTERNAL_STORAGE);

        if ((writePermissionGranted != null && writePermissionGranted) && (readPermissionGranted != null && readPermissionGranted)) {
            shareDocument();
        } else {
            // The denial message appears only when the system will no longer show a rationale for
            // either permission, which after a request means the user has blocked further prompts.
            // Otherwise the request ends without a message.
            if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) && !shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                showErrorAlertDialog(getString(R.string.permissionDenied));
            }
        }
    }, 100));

    private Document findPdfDocument() {
        Document pdfDocument = null;

        // Returns the first matching PDF document of the selection, or null.
        for(Document document : (ArrayList<Document>) adapter.getSelectedDocuments()) {
            if(document.isPreviewRequired() && !document.isFilePreviewed() && document.getExtension() == Document.FileExtension.DOCUMENT_FILE_EXTENSION_PDF) {
                pdfDocument = document;
                break;
            }
        }

        return pdfDocument;
    }

    /**
     * Every code other than 204 and 1102 rewinds the OTP counter by this attempt's documents plus
     * identifications. For example, 2 selected documents including one IDENTIFICATION, followed by
     * code 450, rewind it by 3.
     */
    private void handleSignResponse(ApiResponse result) {
        if (result.getCode() != ApiResponse.ResponseCode.CODE204 && result.getCode() != ApiResponse.ResponseCode.CODE1102) {
            OtpGenerator.getInstance().rewindCounter(getActivity(), documentCount + identificationCount);
        }

        // A successful signature adds one to the document scan count and refreshes in mode 1,
        // which may show the success message and then ask for a review.
        if(result.getCode() == ApiResponse.ResponseCode.CODE204) {
            LoadingDialogHolder.getInstance().hide();

            AppSettings.getInstance().setDocumentScanCount(AppSettings.getInstance().getDocumentScanCount() + 1);

            refreshDocuments(1, true);
        } else if(result.getCode() == ApiResponse.ResponseCode.CODE443) {
            LoadingDialogHolder.getInstance().hide();
            showErrorAlertDialog(getString(R.string.pendingDocRemoved), this::onRemoveDocumentConfirmed, this::onRemoveDocumentCancelled);
        } else if(result.getCode() == ApiResponse.ResponseCode.CODE450) {
            LoadingDialogHolder.getInstance().hide();
            showErrorAlertDialog(getString(R.string.certInvalid));
        } else if(result.getCode() == ApiResponse.ResponseCode.CODE452) {
            LoadingDialogHolder.getInstance().hide();
            showErrorAlertDialog(getString(R.string.draftAccountMessageAndroid));
        } else if(result.getCode() == ApiResponse.ResponseCode.CODE453) {
            LoadingDialogHolder.getInstance().hide();
            showErrorAlertDialog(getString(R.string.insufficientJuridicalStatus));
        } else if(result.getCode() == ApiResponse.ResponseCode.CODE468) {
            LoadingDialogHolder.getInstance().hide();
            showErrorAlertDialog(getString(R.string.wrongPinFirst));
        } else if(result.getCode() == ApiResponse.ResponseCode.CODE470) {
            LoadingDialogHolder.getInstance().hide();
            showErrorAlertDialog(getString(R.string.biometricCheck));
        } else if(result.getCode() == ApiResponse.ResponseCode.CODE480) {
            LoadingDialogHolder.getInstance().hide();
            showErrorAlertDialog(getString(R.string.documentsPendingDopk));
        } else if(result.getCode() == ApiResponse.ResponseCode.CODE482) {
            // On 482 a new JalvoLia session starts instead of an error message, and a completed
            // session leads back to signing through onJalvoLiaResult.
            LoadingDialogHolder.getInstance().hide();
            getExternalJalvoLiaRefId();
        }else if(result.getCode() == ApiResponse.ResponseCode.CODE483) {
            refreshDocuments(3, false);
        } else {
            LoadingDialogHolder.getInstance().hide();
            handleServerErrorCode(result.getCode(), false);
        }
    }

    private void handleJalvoLiaTokenResponse(ApiResponse result) {
        if(result.getCode() == ApiResponse.ResponseCode.CODE200){
            String externalDatabaseRefId = (String) result.getData().get("externalDatabaseRefID");
            String jalvoLiaToken = (String) result.getData().get("jalvoLiaToken");
            // The flag and the attempt are parsed from the string forms of their values. A missing
            // key throws NullPointerException, and a non-numeric attempt throws
            // NumberFormatException.
            boolean isLimited = Boolean.parseBoolean(result.getData().get("hasExternalDatabaseRefID").toString());
            int attempt = Integer.parseInt(result.getData().get("jalvoliaVerifiedID").toString());

            jalvoLiaSession = new SessionRequestProcessor(
                    ApiClient.getInstance(requireActivity()),
                    externalDatabaseRefId,
                    SessionRequestProcessor.SessionStage.INIT,
                    SessionRequestProcessor.RequestType.DOCUMENT_GROUP,
                    attempt
            );

            // Preloading first, then initialising. The session runs in JalvoLiaInitCallback, which
            // posts to the main thread.
            JalvoLiaSDK.preload(requireActivity());
            JalvoLiaSDK.initializeWithSessionRequest(requireActivity(), jalvoLiaToken, jalvoLiaSession, new JalvoLiaInitCallback(this, externalDatabaseRefId, isLimited, attempt));
        } else {
            LoadingDialogHolder.getInstance().hide();

            // A failed token request takes the expired branch of jalvoLiaFail, which shows the
            // biometric-auth error.
            jalvoLiaFail(true);
        }
    }

    private void handleRauthsResponse(Settings2.Coverage coverage, Settings2.KeyType keyType, ApiResponse result) {
        LoadingDialogHolder.getInstance().hide();

        if(result.getCode() == ApiResponse.ResponseCode.CODE200){
            // The list is cached, so later certificate requests skip this call.
            ItemHolder.getInstance().setItems((ArrayList) result.getData().get("rauths"));
            // Nothing to issue with when the server lists no authorities
            if (ItemHolder.getInstance().getItems().isEmpty()) return;
            issueCertificate((Address) ItemHolder.getInstance().getItems().get(0), coverage, keyType);
        } else {
            handleServerErrorCode(result.getCode(), false);
        }
    }

    /**
     * A failed issue rewinds the OTP counter by exactly 1, unlike signing; codes 200 and 1102
     * leave it unchanged.
     */
    private void handleCertificateIssued(ApiResponse result) {
        if (result.getCode() != ApiResponse.ResponseCode.CODE200 && result.getCode() != ApiResponse.ResponseCode.CODE1102) {
            OtpGenerator.getInstance().rewindCounter(getActivity(), 1);
        }

        if(result.getCode() == ApiResponse.ResponseCode.CODE200) {
            LoadingDialogHolder.getInstance().hide();

            showInfoAlertDialog(R.string.app_name, R.string.certSuccess);
        } else if(result.getCode() == ApiResponse.ResponseCode.CODE453) {
            LoadingDialogHolder.getInstance().hide();
            showInfoAlertDialog(R.string.app_name, R.string.insufficientJuridicalStatus);
        } else if(result.getCode() == ApiResponse.ResponseCode.CODE455) {
            LoadingDialogHolder.getInstance().hide();
            showInfoAlertDialog(R.string.app_name, R.string.certNotValid);
        } else if(result.getCode() == ApiResponse.ResponseCode.CODE470) {
            LoadingDialogHolder.getInstance().hide();
            showInfoAlertDialog(R.string.app_name, R.string.biometricCheckCertificate);
        } else {
            LoadingDialogHolder.getInstance().hide();
            handleServerErrorCode(result.getCode(), false);
        }
    }

    /**
     * On success the PIN-derived auth token stays in place. On any failure the auth token saved
     * before the PIN attempt is restored.
     */
    private void handlePinVerifyResponse(String currentAuthToken, ApiResponse result) {
        LoadingDialogHolder.getInstance().hide();

        // On 204 the signature is posted without a face check.
        if(result.getCode() == ApiResponse.ResponseCode.CODE204) {
            finishSignDocument(false);
        } else if(result.getCode() == ApiResponse.ResponseCode.CODE401) {
            Profile.getInstance().setAuthToken(currentAuthToken);
            showErrorAlertDialog(getString(R.string.wrongPin));
        } else {
            Profile.getInstance().setAuthToken(currentAuthToken);
            handleServerErrorCode(result.getCode(), false);
        }
    }

    /**
     * On 204 the loading dialog is left for refreshDocuments in mode 2, which hides it and then
     * shows the rejection message or closes the screen.
     */
    private void handleRejectResponse(ApiResponse result) {
        if(result.getCode() == ApiResponse.ResponseCode.CODE204) {
            refreshDocuments(2, false);
        } else {
            LoadingDialogHolder.getInstance().hide();

            if(result.getCode() == ApiResponse.ResponseCode.CODE443) {
                showErrorAlertDialog(getString(R.string.pendingDocRemoved), this::onDocumentErrorConfirmed, this::onDocumentErrorCancelled);
            } else if(result.getCode() == ApiResponse.ResponseCode.CODE453) {
                showErrorAlertDialog(getString(R.string.insufficientJuridicalStatus));
            } else {
                handleServerErrorCode(result.getCode(), false);
            }
        }
    }

    /**
     * Writes the downloaded bytes to app-specific external storage under the name from the server,
     * then offers the file through a share chooser using the app's FileProvider.
     */
    private void handleShareResponse(ApiResponse result) {
        LoadingDialogHolder.getInstance().hide();

        if(result.getCode() == ApiResponse.ResponseCode.CODE200){
            String name = (String) result.getData().get("name");
            byte[] file = (byte[]) result.getData().get("file");
            String mimeType = (String) result.getData().get("mimeType");

            // getExternalFilesDir can return null when shared storage is unavailable. The
            // containment check then compares against the working directory instead.
            File baseDirectory = getActivity().getExternalFilesDir(null);
            File documentFile = new File(baseDirectory, name);

            // The name comes from the server. If it resolves outside the base directory, or the
            // check throws, sharing stops without a message; for example, ../x.pdf resolves to the
            // parent directory and fails.
            try{
                if(!isInsideDirectory(baseDirectory != null ? baseDirectory : new File("").getAbsoluteFile(), documentFile)){
                    return;
                }
            }catch(IOException e){
                ErrorLogger.logException(e);

                return;
            }

            if(!documentFile.exists()){
                try{
                    documentFile.createNewFile();
                }catch(IOException e){
                    ErrorLogger.logException(e);

                    return;
                }
            }

            // deleteOnExit only removes the file when the virtual machine ends normally, so it
            // stays in place while the chooser and receiving app read it.
            documentFile.deleteOnExit();

            try(FileOutputStream fileOutputStream = new FileOutputStream(documentFile)){
                fileOutputStream.write(file);
            }catch(IOException e){
                ErrorLogger.logException(e);

                return;
            }

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType(mimeType);

            // The authority is the app's package name plus .provider, and it must match a
            // FileProvider declared for the app, otherwise getUriForFile throws.
            Uri fileUri = FileProvider.getUriForFile(getActivity(), String.format("%s.provider", "com.jalnevel.app"), documentFile);
            intent.putExtra(Intent.EXTRA_STREAM, fileUri);

            startActivity(Intent.createChooser(intent, getString(R.string.sendDocumentCaption)));
        } else {
            handleServerErrorCode(result.getCode(), false);
        }
    }

    /**
     * Canonical paths resolve .. segments and symbolic links, and the trailing separator stops a
     * sibling with the same prefix from matching. For example, base /a/files gives the prefix
     * /a/files/, so /a/files2/x fails and /a/files/x passes.
     */
    private static boolean isInsideDirectory(File directory, File file) throws IOException {
        String basePath = directory.getCanonicalPath() + File.separator;

        return file.getCanonicalPath().startsWith(basePath);
    }

    /**
     * The name, bytes and MIME type go to SendDocumentFragment in memory; unlike sharing, no file
     * is written.
     */
    private void handleSendFileResponse(ApiResponse result) {
        LoadingDialogHolder.getInstance().hide();

        if(result.getCode() == ApiResponse.ResponseCode.CODE200){
            SendDocumentFragment fragment = new SendDocumentFragment();

            fragment.setFileName((String) result.getData().get("name"));
            fragment.setDocumentBytes((byte[]) result.getData().get("file"));
            fragment.setMimeType((String) result.getData().get("mimeType"));

            addFragment(fragment, true);
        } else {
            handleServerErrorCode(result.getCode(), false);
        }
    }

    /**
     * Each certificate's address is replaced by the catalog entry for its country code before the
     * consent search runs.
     */
    private void handleCertificatesRefreshed(ApiResponse result) {
        LoadingDialogHolder.getInstance().hide();

        if(result.getCode() == ApiResponse.ResponseCode.CODE200){
            AppSettings.getInstance().setCertificateRefreshTime(System.currentTimeMillis());

            Profile.getInstance().setCertificates((ArrayList) result.getData().get("certificates"));

            for(Settings2 setting : Profile.getInstance().getCertificates()){
                setting.setAddress(CountryCatalog.getInstance().findCountryByCode(setting.getAddress().getCountry()));
            }

            continueSigningDocument();
        } else {
            handleServerErrorCode(result.getCode(), false);
        }
    }

    /**
     * Viewing also marks the document as previewed, so a later sign click skips its preview,
     * except for the unpaid payment declarations and DOPK declarations whose flag the sign click
     * resets.
     */
    private void handleViewFileResponse(Document document, ApiResponse result) {
        LoadingDialogHolder.getInstance().hide();

        if(result.getCode() == ApiResponse.ResponseCode.CODE200){
            document.setFilePreviewed(true);

            openDocumentFragment((String) result.getData().get("name"), (byte[]) result.getData().get("file"), (String) result.getData().get("mimeType"), DocumentViewFragment.FileAction.VIEW_FILE, null);
        } else {
            handleServerErrorCode(result.getCode(), false);
        }
    }

    private void handleSignFileResponse(Document document, ApiResponse result) {
        LoadingDialogHolder.getInstance().hide();

        if(result.getCode() == ApiResponse.ResponseCode.CODE200){
            document.setFilePreviewed(true);

            openDocumentFragment((String) result.getData().get("name"), (byte[]) result.getData().get("file"), (String) result.getData().get("mimeType"), DocumentViewFragment.FileAction.SIGN_FILE, document);
        } else {
            handleServerErrorCode(result.getCode(), false);
        }
    }

    /**
     * Must be called before the fragment is created, because onCreate hands the envelope to the
     * adapter.
     */
    public void setDocumentGroup(Envelope documentGroup) {
        this.documentGroup = documentGroup;
    }

    public void setListener(AppReviewListener listener) {
        this.listener = listener;
    }

    public void setListMode(boolean listMode) {
        this.listMode = listMode;
    }

    /**
     * The listener is detached before dismissal, so a late fingerprint result cannot post a
     * signature while the screen is paused. dismissAllowingStateLoss works even if the state has
     * already been saved.
     */
    @Override
    public void onPause() {
        super.onPause();

        FingerprintAuthenticationDialogFragment fragment = (FingerprintAuthenticationDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(FingerprintAuthenticationDialogFragment.class.getSimpleName());

        if(fragment != null){
            fragment.setListener(null);
            fragment.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        ((MyApplication) getActivity().getApplication()).setCaptureBackgrounded(false);

        if(pendingResume) {
            pendingResume = false;
        }
    }

    @Override
    public void certificatePickerFragmentSelected(Settings2 object) {
        // A null choice ends the flow without a message.
        if(object == null)
            return;

        signingId = object.getId();

        checkBIOrequiredForSign();
    }

    @Override
    public void documentDOPKFragmentListenerButtonClicked() {
        continueDocumentFlow();
    }

    /**
     * Position 0 is the envelope's subject row, and document rows start at 1; for example,
     * position 3 shows the file name of recipients.get(2).
     */
    @Override
    public void documentsAdapterListenerDescriptionClicked(int position) {
        if(position == 0)
            showInfoAlertDialog(getString(R.string.details), documentGroup.getSubject());
        else
            showInfoAlertDialog(getString(R.string.details), ((Document) documentGroup.getRecipients().get(position - 1)).getFileName());
    }

    /**
     * The position is ignored, because the whole envelope is rejected. A rejection is only allowed
     * once the profile has a photo, and it then opens the comment dialog in reject mode.
     */
    @Override
    public void documentsAdapterListenerRejectButtonClicked(int position) {
        if(!Profile.getInstance().isPhotoTaken()){
            showInfoAlertDialog(R.string.cancel, R.string.encourageTakingPhotoForDocuments);
        } else {
            showPartialSignWarning(false);
        }
    }

    @Override
    public void documentsAdapterListenerSendFileButtonClicked(int position) {
        int modeDocuments;
        // This local variable shadows the field, which stays untouched; only the share button sets
        // the field.
        Document selectedDocument = (Document) documentGroup.getRecipients().get(position - 1);

        if(selectedDocument.getStatus() == Document.DocumentStatus.READY && !selectedDocument.isSigned()) {
            modeDocuments = 2;
        } else {
            modeDocuments = 1;
        }

        LoadingDialogHolder.getInstance().show();

        // Same mode rule as shareDocument, but the result opens the send screen instead of a share
        // intent.
        ApiClient.getInstance(getContext()).downloadDocument(selectedDocument.getId(), modeDocuments, false, this::handleSendFileResponse);
    }

    @Override
    public void documentsAdapterListenerShareButtonClicked(int position) {
        // Document rows start at adapter position 1, so position - 1 indexes recipients.
        selectedDocument = (Document) documentGroup.getRecipients().get(position - 1);

        askForPermissions();
    }

    @Override
    public void documentsAdapterListenerSignButtonClicked(int position) {
        // The checks run in order: first that a photo has been taken, then that a draft account is
        // not signing a USER-party envelope. Each failing check ends the click with a message, and
        // the platform decides which draft text is shown.
        if(!Profile.getInstance().isPhotoTaken()){
            showInfoAlertDialog(R.string.app_name, R.string.encourageTakingPhotoForSigning);

            return;
        }

        if(Profile.getInstance().isDraft() && documentGroup.getParty() == Envelope.Party.USER) {
            int messageResId;

            if(Profile.getInstance().getPlatform() == Profile.Platform.ANDROID) {
                messageResId = R.string.draftAccountMessageAndroid;
            } else {
                messageResId = R.string.draftAccountMessageIOS;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setTitle(R.string.app_name);
            builder.setMessage(messageResId);
            builder.setNeutralButton(R.string.cancel, null);
            builder.show();

            return;
        }

        identificationCount = 0;
        // Unpaid payment declarations and every DOPK declaration are marked not previewed, so they
        // are shown again before signing.
        for(Document document : (ArrayList<Document>) adapter.getSelectedDocuments()) {
            if(document.getOperation() == Document.OperationType.PAYMENT_DECLARATION && !document.isScanned()) {
                document.setFilePreviewed(false);
            } else if(document.getOperation() == Document.OperationType.DOPK_DECLARATION) {
                    document.setFilePreviewed(false);
            }

            if(document.getOperation() == Document.OperationType.IDENTIFICATION) {
                identificationCount++;
                hasIdentification = true;
            }
        }

        // reason starts from null so that a comment from an earlier attempt is not sent again.
        reason = null;
        documentCount = adapter.getSelectedDocuments().size();

        // Fewer selected documents than recipients means a partial signature, so the warning with
        // the comment box comes first. For example, 3 selected out of 4 recipients shows the
        // warning, while 4 out of 4 goes straight on.
        if(documentGroup.getRecipients().size() > adapter.getSelectedDocuments().size()) {
            showPartialSignWarning(true);
        } else {
            continueDocumentFlow();
        }
    }

    @Override
    public void documentsAdapterListenerViewFileButtonClicked(int position) {
        int modeDocuments;
        Document document = (Document) documentGroup.getRecipients().get(position - 1);

        if(document.getStatus() == Document.DocumentStatus.READY && !document.isSigned()) {
            modeDocuments = 2;
        } else {
            modeDocuments = 1;
        }

        LoadingDialogHolder.getInstance().show();

        // Opens a read-only preview. The handler marks the document as previewed only when the
        // download succeeds.
        ApiClient.getInstance(getContext()).downloadDocument(document.getId(), modeDocuments,true, result -> handleViewFileResponse(document, result));
    }

    @Override
    public void documentsFilePreviewFragmentButtonClicked() {
        // The preview's sign button resumes the chain for the next document still pending.
        continueDocumentFlow();
    }

    /**
     * Closing the preview resumes nothing, so the sign flow stops there.
     */
    @Override
    public void documentsFilePreviewFragmentClosed() {}

    @Override
    public void fingerprintAuthenticationDialogFragmentSucceeded() {
        // A successful fingerprint posts the signature without a face check.
        finishSignDocument(false);
    }

    @Override
    public void fingerprintAuthenticationDialogFragmentCancel() {}

    @Override
    public void fingerprintAuthenticationDialogFragmentUsePassword() {
        // The fingerprint dialog's password choice falls back to the PIN screen.
        pinCodePopUp();
    }

    @Override
    public void onDocumentAction(int position) {
        // Shows the envelope's reject reason, whichever row was tapped.
        showInfoAlertDialog(getString(R.string.documentDetails), documentGroup.getRejectReason());
    }

    @Override
    public void onJalvoLiaResult(int requestCode, int resultCode, Intent data) {
        // A completed session of a bio-required envelope moves on to the user's second factor;
        // otherwise the face check itself authorises the signature. Any other status, or no result
        // for this request, shows the retry dialog.
        JalvoLiaSessionResult sessionResult = JalvoLiaSDK.getActivitySessionResult(requestCode, resultCode, data);

        if(sessionResult != null) {
            if(sessionResult.getStatus() == JalvoLiaSessionStatus.SESSION_COMPLETED) {
                if(documentGroup.isBioRequired()) {
                    checkSecurityOptionForSign();
                } else {
                    finishSignDocument(true);
                }
            } else {
                jalvoLiaFail(false);
            }
        } else {
            jalvoLiaFail(false);
        }
    }

    @Override
    public void pinCodeEntered(String pin) {
        // A null PIN ends the flow without a message.
        if(pin == null)
            return;

        String currentAuthToken = Profile.getInstance().getAuthToken();

        // The auth token is replaced with one decrypted from the email using the PIN before
        // verification. handlePinVerifyResponse restores the old one on failure.
        Profile.getInstance().setAuthToken(CryptoUtils.decrypt(AppSettings.getInstance().getEmail(), pin));

        LoadingDialogHolder.getInstance().show();

        // The saved token travels with the callback, so handlePinVerifyResponse can restore it.
        ApiClient.getInstance(getActivity()).createPin(result -> handlePinVerifyResponse(currentAuthToken, result));
    }
}
