/*
 * Runs the app's home screen: a background video, shortcut buttons, and the first unchecked item
 * from the profile. That item is either a single Document, which gets sign and reject buttons, or
 * an Envelope, which gets a details button. Signing is a chain of callbacks. It checks whether a
 * preview is needed, then picks a certificate, then may run face verification through the JalvoLia
 * SDK, then asks for a PIN, fingerprint or face check according to the saved security option. It
 * ends in a sign request or a ready-check request. While the chain runs, isDocumentInProcess is
 * set and DocumentSync is paused so refresh broadcasts cannot replace shownDocument.
 * endDocumentProcess lifts both on the cancel and failure paths.
 */
package com.jalnevel.app.fragments.home.home;

import app.screens.BaseFragment;
import app.screens.PinEntryFragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.issue.ui.CertificatePickerFragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.GetBillingConfigParams;
import com.android.billingclient.api.SkuDetailsParams;
import com.jalnevel.app.MyApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalnevel.app.R;
import com.jalnevel.app.activities.FirstActivity;
import com.jalnevel.app.activities.HomeActivity;
import com.jalnevel.app.fragments.home.certificates.CertificatesFragment;
import com.jalnevel.app.fragments.home.documents.DocumentDopkFragment;
import com.jalnevel.app.fragments.home.documents.DocumentGroupDetailsFragment;
import com.jalnevel.app.fragments.home.documents.DocumentViewFragment;
import com.jalnevel.app.layouts.FingerprintAuthenticationDialogFragment;
import com.jalnevel.app.layouts.StagSansEditText;
import com.jalvolia.sdk.JalvoLiaInitializationError;
import com.jalvolia.sdk.JalvoLiaSDK;
import com.jalvolia.sdk.JalvoLiaSDKInstance;
import com.jalvolia.sdk.JalvoLiaSessionResult;
import com.jalvolia.sdk.JalvoLiaSessionStatus;

import app.contacts.PlanPickerFragment;

import java.util.ArrayList;

import app.listeners.AppReviewListener;
import app.listeners.CertificatePickerListener;
import app.listeners.DocumentDopkListener;
import app.listeners.DocumentsFilePreviewListener;
import app.listeners.JalvoLiaResultListener;
import app.listeners.FingerprintListener;
import app.listeners.PinCodeListener;

import app.model.Address;
import app.model.ApiResponse;
import app.model.Document;
import app.model.Envelope;
import app.model.Profile;
import app.model.Settings2;

import app.format.CryptoUtils;

import app.locale.ApiClient;
import app.locale.AppSettings;
import app.locale.CountryCatalog;
import app.locale.DocumentSync;
import app.locale.ItemHolder;
import app.locale.LanguageManager;
import app.locale.LanguageRegistry;
import app.locale.LoadingDialogHolder;
import app.locale.OtpGenerator;
import app.locale.PriceFormatter;
import app.locale.SessionRequestProcessor;
import app.locale.SharedList;

import me.leolin.shortcutbadger.ShortcutBadger;

import app.ui.vendor.PartnerListFragment;

/**
 * Implements the listener interfaces so that the certificate picker, PIN entry, fingerprint
 * dialog, file previews, DOPK form and JalvoLia activity result all report back to this one
 * fragment. The fragment keeps the in-progress signing state (shownDocument, signCertificateID,
 * requestProcessor) in its fields between those callbacks, so every step reads the same document
 * and certificate.
 */
public class HomeFragment extends BaseFragment implements CertificatePickerListener, PinCodeListener, FingerprintListener, DocumentsFilePreviewListener, DocumentDopkListener, AppReviewListener, SurfaceHolder.Callback, JalvoLiaResultListener {
    private TextView noDocumentsTextView;
    private TextView documentTextView;
    private ImageView documentImageView;
    private ImageButton rejectImageButton;
    private ImageButton signImageButton;
    private Button viewDetailsButton;

    /**
     * Certificate id sent with the sign request. It is set from the document's own certificate id,
     * from the only matching active consent, or from the picker choice. readyDocument does not use
     * it.
     */
    private int signCertificateID;
    private BroadcastReceiver documentRefreshReceiver;
    /**
     * True from startDocumentProcess until endDocumentProcess. While true, the refresh broadcast
     * is ignored and onCreateView keeps the current shownDocument, so the item being signed or
     * rejected cannot change under the user.
     */
    private boolean isDocumentInProcess;
    /**
     * Holds a Document, an Envelope, or null when nothing is unchecked. showLastDocument treats
     * anything that is not a Document as an Envelope. The signing and rejecting methods cast it to
     * Document, which relies on the sign and reject buttons being visible only for Documents.
     */
    protected Object shownDocument;

    private String biometrics;
    /**
     * Replaced for each JalvoLia session stage. finishSignDocument and readyDocument read its
     * attempt as the verified id when called with isBiometricVerified true, so a face session must
     * have created it before either is called that way.
     */
    private SessionRequestProcessor requestProcessor;
    private MediaPlayer mediaPlayer;
    private boolean jalvoLiaVisible;
    private JalvoLiaSessionResult jalvoLiaResult;
    private ArrayList<byte[]> imagesBytes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setCurrentScreenCode("31_Home2");
        super.onCreate(savedInstanceState);
        // Listens for the local "DocumentsRefreshed" broadcast. The documentTextView check covers
        // the period before the view exists, because showLastDocument touches the views. The
        // in-process check keeps the item that is being handled on screen.
        documentRefreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (documentTextView != null && !isDocumentInProcess) {
                    shownDocument = Profile.getInstance().findFirstUncheckedResult();
                    showLastDocument();
                }
            }
        };
        backPressedOverridden = true;
        // Registered in onCreate and unregistered in onDestroy, so the receiver outlives each
        // view. This is why the receiver checks that the view exists.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver((documentRefreshReceiver),
                new IntentFilter("DocumentsRefreshed"));
        // First pick of the item to show. onCreateView repeats it unless a document process is
        // running.
        shownDocument = Profile.getInstance().findFirstUncheckedResult();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View fragmentView = layoutInflater.inflate(R.layout.fragment_home, viewGroup, false);

        ((HomeActivity) getActivity()).onToggled(true);
        setActionBarTitle(getString(R.string.home_activity2_title));
        setHasOptionsMenu(true);

        SurfaceView surfaceView = fragmentView.findViewById(R.id.surfaceView);
        surfaceView.getHolder().addCallback(this);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
        // The width comes from the display height. The integer expression height*1280/720 turns a
        // 1080-pixel height into 1382400/720 = 1920 pixels.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // widen the background video surface to the 1280x720 video proportion
        params.width = (int) Math.ceil(metrics.heightPixels * 1280 / 720);
        surfaceView.setLayoutParams(params);

        noDocumentsTextView = fragmentView.findViewById(R.id.activity2_state_label1);
        documentTextView = fragmentView.findViewById(R.id.activity2_state_label2);
        documentImageView = fragmentView.findViewById(R.id.documentImage);
        rejectImageButton = fragmentView.findViewById(R.id.rejectButton);
        signImageButton = fragmentView.findViewById(R.id.signButton);
        viewDetailsButton = fragmentView.findViewById(R.id.viewDetailsButton);
        Button newsButton = fragmentView.findViewById(R.id.btnNews);
        Button vendorsButton = fragmentView.findViewById(R.id.btnVendors);
        Button supportButton = fragmentView.findViewById(R.id.btnSupport);
        Button userPlanButton = fragmentView.findViewById(R.id.btnUserPlan);
        Button certificatesButton = fragmentView.findViewById(R.id.btnMyCertificates);

        RelativeLayout bottomLayout = fragmentView.findViewById(R.id.bottomLayout);
        // Tapping the bottom area switches the host activity to its menu item 1.
        bottomLayout.setOnClickListener(view -> ((HomeActivity) getActivity()).selectMenuItem(1));
        // One primary-dark tint is shared by the reject button, the sign button and the decorative
        // image.
        int colorClick= ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark);
        rejectImageButton.setOnClickListener(view -> {
            pendingDocumentRejectButtonClicked();
        });
        rejectImageButton.setColorFilter(colorClick);
        signImageButton.setOnClickListener(view -> {
            pendingDocumentsSignButtonClicked();
        });
        signImageButton.setColorFilter(colorClick);
        viewDetailsButton.setOnClickListener(view -> {
            viewDetailsButtonClicked();
        });
        ImageView imageView = fragmentView.findViewById(R.id.imageView);
        imageView.setColorFilter(colorClick);
        newsButton.setOnClickListener(view -> {
            newsButtonClicked(true);
        });
        vendorsButton.setOnClickListener(view -> {
            vendorsButtonClicked();
        });
        supportButton.setOnClickListener(view -> {
            supportButtonClicked();
        });
        userPlanButton.setOnClickListener(view -> {
            userPlanButtonClicked();
        });
        certificatesButton.setOnClickListener(view -> {
            certificatesButtonClicked();
        });

        // When the view is rebuilt, for example after returning from a pushed fragment, an ongoing
        // process keeps its document instead of jumping to whatever is now first.
        if (!isDocumentInProcess) {
            shownDocument = Profile.getInstance().findFirstUncheckedResult();
        }
        // Must run after the findViewById calls above, because it sets the visibility of those
        // views.
        showLastDocument();

        return fragmentView;
    }

    //toolbar
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The lock item uses id 0, which onOptionsItemSelected matches to call lockButtonClicked.
        MenuItem menuItem = menu.add(0, 0, 0, R.string.common_lock_app);
        menuItem.setIcon(R.drawable.padlock_start_fill);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 0) {
            lockButtonClicked();
            return false;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // Back clears the in-memory profile and closes the activity. Unlike the lock button, it
        // does not open FirstActivity.
        Profile.getInstance().resetFields();
        getActivity().finish();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Resuming DocumentSync here keeps syncing from staying paused if the fragment is
        // destroyed in the middle of a document process.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(documentRefreshReceiver);
        DocumentSync.getInstance().resume();
    }


    @Override
    public void onResume() {
        super.onResume();

        ((MyApplication) getActivity().getApplication()).setCaptureBackgrounded(false);

        // Both JalvoLia fields are cleared together, and only when both are set.
        if (jalvoLiaResult != null && jalvoLiaVisible) {
            jalvoLiaVisible = false;
            jalvoLiaResult = null;
        }

        // Documents are refreshed when more than 60 000 ms have passed since the stored refresh
        // time. For example, a refresh 90 000 ms ago triggers one; 30 000 ms ago does not.
        // refreshDocuments writes that time on success.
        if (System.currentTimeMillis() - AppSettings.getInstance().getDocumentRefreshTime() > 60 *
                1000L) {
            DocumentSync.getInstance().refresh();
        }
    }


    @Override
    public void onPause() {
        super.onPause();

        // Looks up the fingerprint dialog by the same class-name tag used in askForFingerprint.
        // Its listener is cleared before dismissal so that closing it does not call back into this
        // fragment. dismissAllowingStateLoss lets the dismissal go through even though the
        // fragment is pausing. The process is then ended because the authentication will not
        // finish.
        FingerprintAuthenticationDialogFragment fragment = (FingerprintAuthenticationDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(FingerprintAuthenticationDialogFragment.class.getSimpleName());
        if (fragment != null) {
            fragment.setListener(null);
            fragment.dismissAllowingStateLoss();
            endDocumentProcess();
        }
    }


    //helper methods
    protected void showLastDocument() {
        // With no item, only the "no documents" label stays visible. The image, the name and all
        // three buttons are hidden.
        if (shownDocument == null) {
            noDocumentsTextView.setVisibility(View.VISIBLE);
            documentImageView.setVisibility(View.INVISIBLE);
            documentTextView.setVisibility(View.INVISIBLE);
            signImageButton.setVisibility(View.INVISIBLE);
            rejectImageButton.setVisibility(View.INVISIBLE);
            viewDetailsButton.setVisibility(View.INVISIBLE);
        } else {
            noDocumentsTextView.setVisibility(View.INVISIBLE);
            documentImageView.setVisibility(View.VISIBLE);
            documentTextView.setVisibility(View.VISIBLE);
            if (shownDocument instanceof Document) {
                // DELIVERY documents can only be accepted. Reject is hidden, and the sign button
                // leads to readyDocument in pendingDocumentsSignButtonClicked.
                if (((Document) shownDocument).getDelivery().equals(Document.DeliveryMode.DELIVERY)) {
                    rejectImageButton.setVisibility(View.INVISIBLE);
                } else {
                    rejectImageButton.setVisibility(View.VISIBLE);
                }
                signImageButton.setVisibility(View.VISIBLE);
                viewDetailsButton.setVisibility(View.INVISIBLE);

                // The vendor logo URL is built through ApiClient.buildPortalUrl and loaded
                // asynchronously by the image loader into documentImageView.
                ImageLoader.getInstance().displayImage(ApiClient.buildPortalUrl(
                        ((Document) shownDocument).getVendor().getImageUrl()), documentImageView);
                documentTextView.setText(((Document) shownDocument).getFileName());
            } else {
                // An envelope cannot be signed from here. Only the details button shows, and it
                // opens DocumentGroupDetailsFragment.
                signImageButton.setVisibility(View.INVISIBLE);
                rejectImageButton.setVisibility(View.INVISIBLE);
                viewDetailsButton.setVisibility(View.VISIBLE);

                ImageLoader.getInstance().displayImage(ApiClient.buildPortalUrl(
                        ((Envelope) shownDocument).getVendor().getImageUrl()), documentImageView);
                documentTextView.setText(((Envelope) shownDocument).getSubject());
            }
        }
    }


    /**
     * Marks a document action as running and pauses background sync. Calling it twice only sets
     * the flag again; a single endDocumentProcess clears it.
     */
    private void startDocumentProcess() {
        isDocumentInProcess = true;
        DocumentSync.getInstance().pause();
    }


    private void endDocumentProcess() {
        isDocumentInProcess = false;
        DocumentSync.getInstance().resume();
    }

    //button press events
    private void lockButtonClicked() {
        // Locking clears the profile's fields, opens FirstActivity and finishes this activity, so
        // the user has to enter again.
        Profile.getInstance().resetFields();
        startActivity(new Intent(getActivity(), FirstActivity.class));
        getActivity().finish();
    }


    /**
     * Language codes bg and de get their own news page, and every other code gets the English
     * page. With openNews false the url stays null and no intent is started.
     */
    private void newsButtonClicked(boolean openNews) {
        String url;
        if (openNews) {
            if (LanguageManager.getInstance().getLanguageCode().equals("bg")) {
                url = "https://www.documents-portal.example/landing/bg/c/news";
            } else if (!LanguageManager.getInstance().getLanguageCode().equals("en")) {
                if (LanguageManager.getInstance().getLanguageCode().equals("de")) {
                    url = "https://www.documents-portal.example/landing/de/c/news";
                } else {
                    if (!LanguageManager.getInstance().getLanguageCode().equals("hu")
                            && !LanguageManager.getInstance().getLanguageCode().equals("sq")
                            && !LanguageManager.getInstance().getLanguageCode().equals("ro")
                            && !LanguageManager.getInstance().getLanguageCode().equals("it")
                            && !LanguageManager.getInstance().getLanguageCode().equals("fr")
                            && !LanguageManager.getInstance().getLanguageCode().equals("el")
                            && !LanguageManager.getInstance().getLanguageCode().equals("cs")
                            && !LanguageManager.getInstance().getLanguageCode().equals("pl")
                            && !LanguageManager.getInstance().getLanguageCode().equals("es")
                            && !LanguageManager.getInstance().getLanguageCode().equals("da")
                            && !LanguageManager.getInstance().getLanguageCode().equals("nl")) {
                        LanguageManager.getInstance().getLanguageCode().equals("sv");
                    }
                    url = "https://www.documents-portal.example/landing/en/c/news";
                }
            } else {
                url = "https://www.documents-portal.example/landing/en/c/news";
            }
        } else {
            url = null;
        }
        if (url != null) {
            // A plain VIEW intent for the chosen URL, handed to whichever app handles it.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
    }


    private void vendorsButtonClicked() {
        // The vendor list is cached in SharedList. It is fetched only when that cache is empty,
        // and is stored before the list fragment opens so the fragment can read it.
        if (SharedList.getInstance().getItems().size() > 0) {
            PartnerListFragment fragmentVendors = new PartnerListFragment();
            addFragment(fragmentVendors, true);
        } else {
            LoadingDialogHolder.getInstance().show();
            ApiClient.getInstance(getActivity()).getVendors(response -> {
                LoadingDialogHolder.getInstance().hide();
                if (response.getCode() == ApiResponse.ResponseCode.CODE200) {
                    ArrayList vendors = (ArrayList) response.getData().get("vendors");
                    SharedList.getInstance().setItems(vendors);
                    PartnerListFragment fragmentVendors = new PartnerListFragment();
                    addFragment(fragmentVendors, true);
                } else {
                    // On failure the shared error handling runs and no vendor screen opens.
                    handleServerErrorCode(response.getCode(), false);
                }
            });
        }
    }


    private void supportButtonClicked() {
        HelpFragment supportFragment = new HelpFragment();
        addFragment(supportFragment, true);
    }


    /**
     * The loader stays up through three async billing steps (connect, billing config, SKU query)
     * and is hidden at each end point. The purchase listener does nothing because this flow only
     * reads prices.
     */
    private void userPlanButtonClicked() {
        LoadingDialogHolder.getInstance().show();
        BillingClient billingClient = BillingClient.newBuilder(getActivity())
                .setListener((billingResult, list) -> {
                    // ignore
                })
                .enablePendingPurchases()
                .build();

        billingClient.startConnection(new BillingClientStateListener() {

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Response code 0 is the billing library's OK code.
                if(billingResult.getResponseCode() == 0) {
                    GetBillingConfigParams request = GetBillingConfigParams.newBuilder().build();
                    billingClient.getBillingConfigAsync(request, (billingResult1, billingConfig) -> {
                        // Stays false if the billing config fails, is null, or reports a country
                        // other than BG. The plan picker then shows prices without the
                        // VAT-included flag.
                        boolean inBulgaria = false;
                        if(billingResult1.getResponseCode() == 0 && billingConfig != null) {
                            if (billingConfig.getCountryCode().equalsIgnoreCase("BG")) {
                                inBulgaria = true;
                            }
                        }

                        // The product ids come from LanguageRegistry's names and are queried as
                        // "subs" (subscription) SKUs.
                        ArrayList<String> productIds = LanguageRegistry.getInstance().getNames();

                        SkuDetailsParams request2 = SkuDetailsParams.newBuilder()
                                .setSkusList(productIds)
                                .setType("subs")
                                .build();

                        // Effectively-final copy so the nested lambda can capture the result.
                        boolean finalInBulgaria = inBulgaria;
                        billingClient.querySkuDetailsAsync(request2, (billingResult2, products) -> {
                            // Hidden before either outcome. An empty or null product list is
                            // treated like a failed query.
                            LoadingDialogHolder.getInstance().hide();
                            if(billingResult2.getResponseCode() == 0 && products != null && !products.isEmpty()) {
                                PriceFormatter.getInstance().setSkuDetails((ArrayList) products);
                                PlanPickerFragment fragment = new PlanPickerFragment();
                                fragment.setVatIncluded(finalInBulgaria);
                                addFragment(fragment, true);
                            } else {
                                // The error dialog replaces the plan picker when no products are
                                // returned.
                                showErrorAlertDialog(getString(R.string.error_products));
                            }
                        });
                    });
                } else {
                    LoadingDialogHolder.getInstance().hide();
                    showErrorAlertDialog(getString(R.string.error_products));
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A dropped connection only hides the loader; no message is shown.
                LoadingDialogHolder.getInstance().hide();
            }
        });
    }


    private void certificatesButtonClicked() {
        CertificatesFragment certificatesFragment = new CertificatesFragment();
        addFragment(certificatesFragment, true);
    }


    /**
     * Rejecting needs the profile photo. Without it an error dialog is shown and no process
     * starts.
     */
    protected void pendingDocumentRejectButtonClicked() {
        if (!Profile.getInstance().isPhotoTaken()) {
            showInfoAlertDialog(R.string.common_alert_error_title, R.string.reject_document_alert_message1);
        } else {
            askForReason();
        }
    }


    /**
     * Checks are made in order. A document no longer in the profile's register results means the
     * list is stale, so a refresh replaces it. DELIVERY goes to the ready-check without
     * biometrics. A missing photo or a draft profile with a user-owned document stops with a
     * message. Only the last branch starts the signing chain.
     */
    protected void pendingDocumentsSignButtonClicked() {
        Document document = (Document) shownDocument;
        if (!Profile.getInstance().getRegisterResults().contains(shownDocument)) {
            refreshDocuments();
        } else if (document.getDelivery().equals(Document.DeliveryMode.DELIVERY)) {
            readyDocument(document, false);
        } else if (!Profile.getInstance().isPhotoTaken()) {
            showInfoAlertDialog(R.string.common_alert_error_title, R.string.sign_document_alert_message2);
        } else if (Profile.getInstance().isDraft() && document.getOwner() == Document.Owner.USER) {
            // The 422 message text depends on the profile's platform.
            int id = (Profile.getInstance().getPlatform() == Profile.Platform.ANDROID) ?
                    R.string.error_422_android : R.string.error_422_ios;
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
            alertDialog.setTitle(R.string.common_alert_error_title);
            alertDialog.setMessage(id);
            alertDialog.setNeutralButton(R.string.common_alpha_button, null);
            alertDialog.show();
        } else {
            // From here on, sync is paused and the item is fixed until a later step calls
            // endDocumentProcess.
            startDocumentProcess();
            // DOPK declarations reset the preview flag, so the DOPK form opens every time sign is
            // pressed. SIGN_AUTH documents that are not visible skip the preview and certificate
            // steps entirely and go straight to the biometric and security checks.
            if (document.getOperation() == Document.OperationType.DOPK_DECLARATION) {
                document.setFilePreviewed(false);
            } else if (document.getOperation() == Document.OperationType.SIGN_AUTH) {
                if (!document.isVisible()) {
                    checkBIOrequiredForSign();
                    return;
                }
            }
            // Both the preview branch and the no-preview branch continue the chain from here.
            checkPreviewFileForDocument(document);
        }
    }


    /**
     * Envelopes open a details screen for the group. This fragment listens to it as the
     * file-preview listener.
     */
    protected void viewDetailsButtonClicked() {
        DocumentGroupDetailsFragment fragment = new DocumentGroupDetailsFragment();
        fragment.setDocumentGroup((Envelope) shownDocument);
        fragment.setListener(this);
        addFragment(fragment, true);
    }

    //show dialogs
    private void showAlertForAddingCert(Settings2.Coverage coverage, Document.OperationType
            operationType) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(R.string.common_alert_error_title);
        alertDialog.setMessage(getString(R.string.pending_document_alert_message));
        alertDialog.setPositiveButton(R.string.add_certificate_button_title, (dialog, whichButton) -> {
            if (operationType.equals(Document.OperationType.SIGN_DOCUMENT_WITH_ADVANCED_SIGNATURE)) {
                getRauthsAndContinue(coverage, Settings2.KeyType.UEP);
            } else {
                getRauthsAndContinue(coverage, Settings2.KeyType.KEP);
            }
        });
        alertDialog.setNeutralButton(R.string.main_invalid_item_purchase_button, null);
        // Stored in the base class field lastShownAlertDialog, as the other dialogs here are.
        lastShownAlertDialog = alertDialog.create();
        lastShownAlertDialog.show();
    }


    /**
     * Shown when the typed reason is blank. Its button reopens the reason dialog, which calls
     * startDocumentProcess again. Cancelling by back or outside tap ends the process.
     */
    private void emptyRejectReasonAlert() {
        AlertDialog.Builder alertBuilder =
                new AlertDialog.Builder(getActivity());
        AlertDialog alertDialog = alertBuilder.create();
        alertDialog.setTitle(R.string.common_alert_error_title);
        alertDialog.setMessage(getResources().getString(R.string.reject_document_alert_message3));
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL,
                getResources().getString(R.string.common_alpha_button), (dialog, which) -> {
                    askForReason();
                });
        alertDialog.setOnCancelListener(dialogInterface -> {
            endDocumentProcess();
        });
        alertDialog.show();
        lastShownAlertDialog = alertDialog;
    }

    //continue document methods
    private void refreshCertificates() {
        LoadingDialogHolder.getInstance().show();
        ApiClient.getInstance(getActivity()).getCertificates(response -> {
            LoadingDialogHolder.getInstance().hide();
            if (response.getCode() == ApiResponse.ResponseCode.CODE200) {
                AppSettings.getInstance().setCertificateRefreshTime(System.currentTimeMillis());
                Profile.getInstance().setCertificates((ArrayList<Settings2>) response.getData().get("certificates"));

                for (Settings2 settings : Profile.getInstance().getCertificates()) {
                    settings.setAddress(CountryCatalog.getInstance().findCountryByCode(
                            settings.getAddress().getCountry()));
                }

                continueSigningDocument();
            } else {
                handleServerErrorCode(response.getCode(), false);
            }
        });
    }

    /**
     * Looks up active consents matching the document's coverage and operation. With none, the
     * process ends and the same query is repeated with the last argument true. If that is also
     * empty, the user is offered a new certificate; otherwise a pending message is shown. With
     * exactly one consent its id is used directly. With several, the picker opens and its choice
     * arrives in certificatePickerFragmentSelected.
     */
    private void continueSigningDocument() {
        Document document = (Document) shownDocument;
        ArrayList<Settings2> list = Profile.getInstance().findActiveConsents(document.getCoverage(), document.getOperation(), false);
        if (list.isEmpty()) {
            endDocumentProcess();
            list = Profile.getInstance().findActiveConsents(document.getCoverage(), document.getOperation(), true);
            if (list.isEmpty()) {
                showAlertForAddingCert(document.getCoverage(), document.getOperation());
            } else {
                showInfoAlertDialog(R.string.common_alert_error_title,
                        R.string.pending_document1);
            }
        } else if (list.size() == 1) {
            signCertificateID = list.get(0).getId();
            checkBIOrequiredForSign();
        } else {
            CertificatePickerFragment certificatePickerFragment = new CertificatePickerFragment();
            certificatePickerFragment.setCertificates(list);
            certificatePickerFragment.setListener(this);
            addFragment(certificatePickerFragment, true);
        }
    }

    //common methods
    private void pinCodePopUp() {
        // The PIN screen reports through pinCodeEntered. A null PIN means it was dismissed.
        PinEntryFragment fragment = new PinEntryFragment();
        fragment.setPinCallback(this);
        addFragment(fragment, true);
    }


    /**
     * The tag given to show() is the one onPause searches for. The result arrives through the
     * three fingerprint listener methods.
     */
    private void askForFingerprint() {
        FingerprintAuthenticationDialogFragment frag =
                new FingerprintAuthenticationDialogFragment();
        frag.setMessage(getString(R.string.sing_document_fingerprint_title));
        frag.setListener(this);
        frag.show(getActivity().getSupportFragmentManager(),
                FingerprintAuthenticationDialogFragment.class.getSimpleName());
    }


    /**
     * The DOPK form opens read-only. Its confirm button calls
     * documentDOPKFragmentListenerButtonClicked, which refreshes certificates and continues
     * signing.
     */
    private void openDocumentDOPKFragment(Document document) {
        DocumentDopkFragment documentDopkFragment = new DocumentDopkFragment();
        documentDopkFragment.setDocumentRequest(document);
        documentDopkFragment.setFileListener(this);
        documentDopkFragment.setEditable(false);
        addFragment(documentDopkFragment, true);
    }


    @Override
    public void certificatePickerFragmentSelected(Settings2 settings) {
        // A null selection means the picker closed without a choice, so the process ends.
        if (settings == null) {
            endDocumentProcess();
        } else {
            signCertificateID = settings.getId();
            checkBIOrequiredForSign();
        }
    }

    /**
     * Documents that require biometrics always go through face verification before the security
     * option is asked. Others go straight to the user's chosen method.
     */
    private void checkBIOrequiredForSign() {
        if (((Document) shownDocument).isBioRequired()) {
            // Starts the face session. When it completes, onJalvoLiaResult sends
            // biometrics-required documents on to checkSecurityOptionForSign, so those documents
            // need the face check and then the saved method.
            getExternalJalvoLiaRefId();
        } else {
            checkSecurityOptionForSign();
        }
    }

    private void checkSecurityOptionForSign() {
        // The stored security option code is mapped to an auth method. Any unmatched value falls
        // to the default branch, which asks for the PIN.
        switch (Profile.AuthMethod.fromCode(AppSettings.getInstance().getSecurityOptionSeen())) {
            case PIN_CODE:
                pinCodePopUp();

                break;
            case FINGER_PRINT:
                askForFingerprint();

                break;
            // For FACE_CHECK on a document that requires biometrics, face verification has already
            // happened in checkBIOrequiredForSign, so signing proceeds as biometric-verified.
            case FACE_CHECK:
                if (((Document) shownDocument).isBioRequired()) {
                    finishSignDocument(true);
                } else {
                    // For a document without the biometrics requirement, the face option starts a
                    // face session now. Its result finishes the signing through onJalvoLiaResult.
                    getExternalJalvoLiaRefId();
                }

                break;
            default:
                pinCodePopUp();

                break;
        }
    }


    private void checkPreviewFileForDocument(Document document) {
        // A preview is shown once per document: setFilePreviewed(true) after download, or
        // setFilePreviewed(false) for DOPK declarations earlier, decides this. Only PDF, XML or
        // DOPK documents are previewed.
        if (document.isPreviewRequired() && !document.isFilePreviewed() && (document.getExtension() ==
                Document.FileExtension.DOCUMENT_FILE_EXTENSION_PDF || document.getExtension() ==
                Document.FileExtension.DOCUMENT_FILE_EXTENSION_XML || document.getOperation() ==
                Document.OperationType.DOPK_DECLARATION)) {
            // DOPK declarations open their form instead of downloading a file.
            if (document.getOperation() == Document.OperationType.DOPK_DECLARATION) {
                openDocumentDOPKFragment(document);
            } else {
                LoadingDialogHolder.getInstance().show();
                ApiClient.getInstance(getActivity()).downloadDocument(
                        document.getId(), 1, true, documentDownloadResponse -> {
                            LoadingDialogHolder.getInstance().hide();
                            if (documentDownloadResponse.getCode() == ApiResponse.ResponseCode.CODE200) {
                                // Marked as previewed before the preview opens, so continuing from
                                // the preview goes through refreshCertificates rather than back
                                // into another preview.
                                document.setFilePreviewed(true);
                                String fileName =
                                        (String) documentDownloadResponse.getData().get("name");
                                byte[] fileData =
                                        (byte[]) documentDownloadResponse.getData().get("file");
                                String mimeType =
                                        (String) documentDownloadResponse.getData().get("mimeType");
                                openPreviewFragment(fileName, fileData, mimeType,
                                        DocumentViewFragment.FileAction.SIGN_FILE);
                            } else {
                                // A failed download ends the process so sync resumes and the
                                // buttons can be used again.
                                endDocumentProcess();
                                handleServerErrorCode(documentDownloadResponse.getCode(), false);
                            }
                        });
            }
        } else {
            // Identification needs no certificate and goes straight to the biometric and security
            // checks.
            if (document.getOperation() == Document.OperationType.IDENTIFICATION) {
                checkBIOrequiredForSign();
            } else {
                // A non-zero certificate id is used as is and skips the certificate refresh.
                // Zero means one has to be chosen from the refreshed list.
                if (document.getCertificateId() != 0) {
                    signCertificateID = document.getCertificateId();

                    checkBIOrequiredForSign();
                } else {
                    refreshCertificates();
                }
            }
        }
    }

    /**
     * The loader stays visible through the ref-id request and SDK initialization, and is hidden in
     * each outcome. The response supplies the ref id, the session token, whether a stored face
     * record exists, and the verified id. Each is read from the data map by key.
     */
    private void getExternalJalvoLiaRefId() {
        LoadingDialogHolder.getInstance().show();
        ApiClient.getInstance(getActivity()).getDefaultExternalRefId(response -> {
            if (response.getCode() == ApiResponse.ResponseCode.CODE200) {
                String externalDatabaseRefID = (String) response.getData().get("externalDatabaseRefID");
                String sessionToken = (String) response.getData().get("jalvoLiaToken");
                boolean hasExternalDatabaseRefID = Boolean.parseBoolean(response.getData().get("hasExternalDatabaseRefID").toString());
                int jalvoliaVerifiedID = Integer.parseInt(response.getData().get("jalvoliaVerifiedID").toString());

                // This processor, at the INIT stage, drives only SDK initialization. openJalvoLia
                // replaces it with the stage-specific one before the session starts.
                requestProcessor = new SessionRequestProcessor(ApiClient.getInstance(requireActivity()), externalDatabaseRefID, SessionRequestProcessor.SessionStage.INIT, SessionRequestProcessor.RequestType.DOCUMENT, jalvoliaVerifiedID);
                // Preloaded before initializeWithSessionRequest runs with the INIT-stage
                // processor.
                JalvoLiaSDK.preload(requireActivity());

                JalvoLiaSDK.InitializeCallback callback = new JalvoLiaSDK.InitializeCallback() {
                    @Override
                    public void onSuccess(JalvoLiaSDKInstance jalvoLiaSDKInstance) {
                        // The SDK callbacks are posted to the main looper because they hide
                        // dialogs and open UI.
                        new Handler(Looper.getMainLooper()).post(() -> {
                            LoadingDialogHolder.getInstance().hide();

                            openJalvoLia(jalvoLiaSDKInstance, externalDatabaseRefID, hasExternalDatabaseRefID, jalvoliaVerifiedID);
                        });
                    }

                    @Override
                    public void onError(JalvoLiaInitializationError jalvoLiaInitializationError) {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            LoadingDialogHolder.getInstance().hide();
                            endDocumentProcess();
                            // getString needs the fragment to be attached to its activity, so the
                            // alert is skipped if it has been removed in the meantime.
                            if (isAdded()) {
                                showErrorAlertDialog(getString(R.string.error_face_biometric_interval));
                            }
                        });
                    }
                };

                JalvoLiaSDK.initializeWithSessionRequest(requireActivity(), sessionToken, requestProcessor, callback);
            } else {
                // A failed ref-id fetch uses the fetch-failure message variant.
                LoadingDialogHolder.getInstance().hide();
                jalvoLiaFail(true);
            }
        });
    }

    /**
     * A user with a stored face record runs liveness followed by a face match at the _3D3D stage.
     * Otherwise liveness runs at the ENROLL stage. The new processor replaces the INIT one, and
     * its attempt is what finishSignDocument later sends.
     */
    private void openJalvoLia(JalvoLiaSDKInstance jalvoLiaSDKInstance, String externalDatabaseRefID, boolean hasExternalDatabaseRefID, int jalvoliaVerifiedID) {
        if (hasExternalDatabaseRefID) {
            requestProcessor = new SessionRequestProcessor(ApiClient.getInstance(requireActivity()), externalDatabaseRefID, SessionRequestProcessor.SessionStage._3D3D, SessionRequestProcessor.RequestType.DOCUMENT, jalvoliaVerifiedID);
            jalvoLiaSDKInstance.start3DLivenessThen3DFaceMatch(requireActivity(), requestProcessor);
        } else {
            requestProcessor = new SessionRequestProcessor(ApiClient.getInstance(requireActivity()), externalDatabaseRefID, SessionRequestProcessor.SessionStage.ENROLL, SessionRequestProcessor.RequestType.DOCUMENT, jalvoliaVerifiedID);
            jalvoLiaSDKInstance.start3DLiveness(requireActivity(), requestProcessor);
        }
    }

    @Override
    public void onJalvoLiaResult(int requestCode, int resultCode, Intent data) {
        // Only a completed session moves forward. Biometrics-required documents go on to the saved
        // security option. Invisible SIGN_AUTH documents go to the ready-check. All others are
        // signed as biometrically verified. A null result or any other status shows the
        // session-failure dialog.
        JalvoLiaSessionResult sessionResult = JalvoLiaSDK.getActivitySessionResult(requestCode, resultCode, data);
        if (sessionResult != null) {
            if (sessionResult.getStatus() == JalvoLiaSessionStatus.SESSION_COMPLETED) {
                if (((Document) shownDocument).isBioRequired()) {
                    checkSecurityOptionForSign();
                } else {
                    if (((Document) shownDocument).getOperation() == Document.OperationType.SIGN_AUTH) {
                        if (!((Document) shownDocument).isVisible()) {
                            readyDocument((Document) shownDocument, true);
                        } else {
                            finishSignDocument(true);
                        }
                    } else {
                        finishSignDocument(true);
                    }
                }
            } else {
                jalvoLiaFail(false);
            }
        } else {
            jalvoLiaFail(false);
        }
    }

    /**
     * isFetch picks between the fetch-failure and session-failure messages. The dialog cannot be
     * cancelled, so only its buttons close it. The negative button ends the process, and the
     * optional positive one moves on to PIN entry.
     */
    private void jalvoLiaFail(boolean isFetch) {
        AlertDialog.Builder alertDialog =
                new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(R.string.common_alert_error_title);
        if (isFetch) {
            alertDialog.setMessage(R.string.error_face_biometric_interval);
        } else {
            alertDialog.setMessage(R.string.error_face_biometric_interval1);
        }

        // For documents that do not require biometrics the failure dialog offers a PIN fallback.
        // Documents that require them must pass face verification, so no fallback is offered.
        if (!((Document) shownDocument).isBioRequired()) {
            alertDialog.setPositiveButton(R.string.common_settings, (dialog, whichButton) ->
                    pinCodePopUp());
        }

        alertDialog.setNegativeButton(R.string.common_alpha_button, (dialog, whichButton) ->
                endDocumentProcess());
        alertDialog.setCancelable(false);

        lastShownAlertDialog = alertDialog.create();
        lastShownAlertDialog.show();
    }


    /**
     * Stores the refresh time, hands the documents to the profile's sortResults, and sets the
     * launcher badge to the profile's incomplete count. It then shows the first unchecked item. It
     * does not check isDocumentInProcess; its callers run it after ending or outside a process. On
     * failure shownDocument is left as it was.
     */
    private void refreshDocuments() {
        LoadingDialogHolder.getInstance().show();
        ApiClient.getInstance(getActivity()).getPendingDocuments(response -> {
            LoadingDialogHolder.getInstance().hide();
            if (response.getCode() == ApiResponse.ResponseCode.CODE200) {
                AppSettings.getInstance().setDocumentRefreshTime(System.currentTimeMillis());
                Profile.getInstance().sortResults((ArrayList<Object>) response.getData().get("documents"));

                ShortcutBadger.applyCount(getActivity(), Profile.getInstance().countIncompleteResults());

                shownDocument = Profile.getInstance().findFirstUncheckedResult();
                showLastDocument();
            } else {
                handleServerErrorCode(response.getCode(), false);
            }
        });
    }


    private void finishSignDocument(boolean isBiometricVerified) {
        LoadingDialogHolder.getInstance().show();
        // The default of -1 is sent when no face session verified the user.
        int jalvoliaVerifiedId = -1;
        if (isBiometricVerified) {
            // The attempt from the last JalvoLia session is sent as the verified id. Without
            // biometrics -1 is sent.
            jalvoliaVerifiedId = requestProcessor.getAttempt();
        }
        ApiClient.getInstance(getActivity()).signDocument(
                (Document) shownDocument, signCertificateID, isBiometricVerified, jalvoliaVerifiedId, response -> {
                    // Every response except 204 and 1102 rewinds the OTP counter: by 2 for
                    // identification documents and by 1 for all others.
                    if (response.getCode() != ApiResponse.ResponseCode.CODE204 && response.getCode() != ApiResponse.ResponseCode.CODE1102) {
                        if (((Document) shownDocument).getOperation() == Document.OperationType.IDENTIFICATION) {
                            OtpGenerator.getInstance().rewindCounter(getActivity(), 2);
                        } else {
                            OtpGenerator.getInstance().rewindCounter(getActivity(), 1);
                        }
                    }

                    // On success the document scan count goes up by one, the review prompt is
                    // requested, and the list is refreshed so the next unchecked item appears.
                    if (response.getCode() == ApiResponse.ResponseCode.CODE204) {
                        endDocumentProcess();
                        LoadingDialogHolder.getInstance().hide();
                        int count = AppSettings.getInstance().getDocumentScanCount();
                        AppSettings.getInstance().setDocumentScanCount(++count);
                        // hasIntro makes a message appear once: after the first completed action
                        // that is not SIGN_AUTH, the message is shown and the flag is cleared.
                        if (AppSettings.getInstance().isHasIntro() && ((Document) shownDocument).getOperation() != Document.OperationType.SIGN_AUTH) {
                            showErrorAlertDialog(getString(R.string.document_cell_alert_message1));
                            AppSettings.getInstance().setHasIntro(false);
                        }
                        showSubmitAppReview();
                        refreshDocuments();
                    } else if (response.getCode() == ApiResponse.ResponseCode.CODE443) {
                        endDocumentProcess();
                        LoadingDialogHolder.getInstance().hide();
                        showErrorAlertDialog(getString(R.string.error_443));
                        refreshDocuments();
                    } else if (response.getCode() == ApiResponse.ResponseCode.CODE450) {
                        endDocumentProcess();
                        LoadingDialogHolder.getInstance().hide();
                        showErrorAlertDialog(getString(R.string.error_450));
                        refreshDocuments();
                    } else if (response.getCode() == ApiResponse.ResponseCode.CODE452) {
                        endDocumentProcess();
                        LoadingDialogHolder.getInstance().hide();
                        showErrorAlertDialog(getString(R.string.error_422_android));
                        refreshDocuments();
                    } else if (response.getCode() == ApiResponse.ResponseCode.CODE453) {
                        endDocumentProcess();
                        LoadingDialogHolder.getInstance().hide();
                        showErrorAlertDialog(getString(R.string.error_453_signature_process));
                        refreshDocuments();
                    } else if (response.getCode() == ApiResponse.ResponseCode.CODE468) {
                        endDocumentProcess();
                        LoadingDialogHolder.getInstance().hide();
                        showErrorAlertDialog(getString(R.string.error_468));
                        refreshDocuments();
                    } else if (response.getCode() == ApiResponse.ResponseCode.CODE470) {
                        endDocumentProcess();
                        LoadingDialogHolder.getInstance().hide();
                        showErrorAlertDialog(getString(R.string.error_470));
                        refreshDocuments();
                    } else if (response.getCode() == ApiResponse.ResponseCode.CODE480) {
                        endDocumentProcess();
                        LoadingDialogHolder.getInstance().hide();
                        showErrorAlertDialog(getString(R.string.error_480));
                        refreshDocuments();
                    } else if (response.getCode() == ApiResponse.ResponseCode.CODE482) {
                        // 482 does not end the process. It restarts face verification, whose
                        // result calls this method again as biometrically verified.
                        LoadingDialogHolder.getInstance().hide();
                        getExternalJalvoLiaRefId();
                    } else if (response.getCode() == ApiResponse.ResponseCode.CODE483) {
                        endDocumentProcess();
                        showErrorAlertDialog(getString(R.string.error_483));
                        refreshDocuments();
                    } else {
                        endDocumentProcess();
                        LoadingDialogHolder.getInstance().hide();
                        // Unlisted codes end the process and go to the shared error handling
                        // without a document refresh.
                        handleServerErrorCode(response.getCode(), false);
                    }
                });
        // Cleared right after the request is queued, without waiting for its response.
        biometrics = null;
        imagesBytes = null;
    }


    //helper methods
    private void openPreviewFragment(String name, byte[] file, String mime,
                                     DocumentViewFragment.FileAction action) {
        // Opens the downloaded file. Only the SIGN_FILE action registers this fragment as
        // listener, so only then does continuing or closing the preview drive signing.
        DocumentViewFragment fragment = new DocumentViewFragment();
        fragment.setFileName(name);
        fragment.setFileData(file);
        fragment.setMimeType(mime);
        fragment.setAction(action);
        if (action == DocumentViewFragment.FileAction.SIGN_FILE) {
            fragment.setListener(this);
        }
        addFragment(fragment, true);
    }


    //refuse document
    private void askForReason() {
        // Starts the process before the dialog opens so a background refresh cannot swap the
        // document while the user types.
        startDocumentProcess();
        // Width wrap_content (-2) and height match_parent (-1). The field is single-line and
        // limited to 120 characters.
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(-2, -1);
        final StagSansEditText editText = new StagSansEditText(getActivity());
        editText.setHint(R.string.document_reauth_alert_textfield_placeholder);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(120)});
        editText.setLayoutParams(layoutParams);
        editText.setSingleLine();

        AlertDialog.Builder alertBuilder =
                new AlertDialog.Builder(getActivity());
        AlertDialog alertDialog = alertBuilder.create();
        alertDialog.setTitle(R.string.common_alert_error_title);
        alertDialog.setMessage(getResources().getString(R.string.reject_document_alert_message2));
        // The neutral button rejects without a reason and passes null to rejectDocument.
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL,
                getResources().getString(R.string.reject_document_alert_button), (dialog, which) -> {
                    rejectDocument(null);
                });
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                getResources().getString(R.string.common_send), (dialog, which) -> {
                    // A reason that is blank after trimming leads to the empty-reason alert.
                    // Otherwise the trimmed text is sent.
                    if (editText.getText().toString().trim().equals("")) {
                        emptyRejectReasonAlert();
                    } else {
                        rejectDocument(editText.getText().toString().trim());
                    }
                });
        // Back or an outside tap ends the process. The button paths end it in rejectDocument's
        // response or through the empty-reason alert.
        alertDialog.setOnCancelListener(dialogInterface -> {
            endDocumentProcess();
        });
        // The 20 dp side padding is converted to pixels. At density 2.0 it becomes 40 px on each
        // side.
        int padding = (int) (20 * getResources().getDisplayMetrics().density);
        alertDialog.setView(editText, padding, 0, padding, 0);
        alertDialog.show();
        lastShownAlertDialog = alertDialog;
    }


    /**
     * As in signing, a document missing from the register results leads to a refresh instead of a
     * request. When the request is sent, its callback ends the process and hides the loader before
     * it looks at the response code.
     */
    private void rejectDocument(String reason) {
        if (!Profile.getInstance().getRegisterResults().contains(shownDocument)) {
            refreshDocuments();
        } else {
            LoadingDialogHolder.getInstance().show();
            ApiClient.getInstance(getActivity()).rejectDocument((Document) shownDocument,
                    reason, response -> {
                        endDocumentProcess();
                        LoadingDialogHolder.getInstance().hide();
                        if (response.getCode() == ApiResponse.ResponseCode.CODE204) {
                            // Same one-time intro message as signing, with the rejection text.
                            if (AppSettings.getInstance().isHasIntro() && ((Document) shownDocument).getOperation() != Document.OperationType.SIGN_AUTH) {
                                showErrorAlertDialog(getString(R.string.document_cell_alert_message4));
                                AppSettings.getInstance().setHasIntro(false);
                            }
                            refreshDocuments();
                        } else if (response.getCode() == ApiResponse.ResponseCode.CODE443) {
                            showErrorAlertDialog(getString(R.string.error_443));
                            refreshDocuments();
                        } else if (response.getCode() == ApiResponse.ResponseCode.CODE453) {
                            showErrorAlertDialog(getString(R.string.error_453_signature_process));
                            refreshDocuments();
                        } else {
                            handleServerErrorCode(response.getCode(), false);
                        }
                    });
        }
    }


    /**
     * The registration authorities are cached in ItemHolder and fetched only when it is null or
     * empty. The first entry is always the one used to issue.
     */
    private void getRauthsAndContinue(Settings2.Coverage coverage, Settings2.KeyType keyType) {
        if (ItemHolder.getInstance().getItems() != null && ItemHolder.getInstance().getItems().size() > 0) {
            issueCertificate((Address) ItemHolder.getInstance().getItems().get(0), coverage, keyType);
        } else {
            LoadingDialogHolder.getInstance().show();
            ApiClient.getInstance(getActivity()).getRauths(response -> {
                LoadingDialogHolder.getInstance().hide();
                if (response.getCode() == ApiResponse.ResponseCode.CODE200) {
                    ItemHolder.getInstance().setItems((ArrayList<Address>) response.getData().get("rauths"));
                    // Nothing to issue with when the server lists no authorities
                    if (ItemHolder.getInstance().getItems().isEmpty()) return;
                    issueCertificate((Address) ItemHolder.getInstance().getItems().get(0), coverage, keyType);
                } else {
                    handleServerErrorCode(response.getCode(), false);
                }
            });
        }
    }


    /**
     * Builds the certificate request from the chosen authority, the requested key type and
     * coverage, and the profile's scan result as the address. The identification number is left
     * out. As with signing, any response other than 200 or 1102 rewinds the OTP counter by 1. Each
     * outcome is shown as a dialog; signing does not resume from here.
     */
    private void issueCertificate(Address rauth, Settings2.Coverage coverage, Settings2.KeyType keyType) {
        Settings2 settings = new Settings2();
        settings.setDetails(rauth);
        settings.setKeyType(keyType);
        settings.setPhase(Settings2.Phase.FZ);
        settings.setDisplayMode(Settings2.DisplayMode.NAMES);
        settings.setAddress(Profile.getInstance().getScanResult());
        settings.setCoverage(coverage);
        settings.setIdentificationNumberIncluded(false);

        LoadingDialogHolder.getInstance().show();
        ApiClient.getInstance(getActivity()).issueCertificate(settings,
                response -> {
                    if (response.getCode() != ApiResponse.ResponseCode.CODE200 &&
                            response.getCode() != ApiResponse.ResponseCode.CODE1102) {
                        OtpGenerator.getInstance().rewindCounter(getActivity(), 1);
                    }

                    if (response.getCode() == ApiResponse.ResponseCode.CODE200) {
                        LoadingDialogHolder.getInstance().hide();
                        showInfoAlertDialog(R.string.common_alert_error_title,
                                R.string.pending_document4);
                    } else if (response.getCode() == ApiResponse.ResponseCode.CODE453) {
                        LoadingDialogHolder.getInstance().hide();
                        showInfoAlertDialog(R.string.common_alert_error_title,
                                R.string.error_453_signature_process);
                    } else if (response.getCode() == ApiResponse.ResponseCode.CODE455) {
                        LoadingDialogHolder.getInstance().hide();
                        showInfoAlertDialog(R.string.common_alert_error_title,
                                R.string.pending_document2);
                    } else if (response.getCode() == ApiResponse.ResponseCode.CODE470) {
                        LoadingDialogHolder.getInstance().hide();
                        showInfoAlertDialog(R.string.common_alert_error_title,
                                R.string.erroe_1010);
                    } else {
                        LoadingDialogHolder.getInstance().hide();
                        handleServerErrorCode(response.getCode(), false);
                    }
                });
    }


    /**
     * Starts the process itself because the DELIVERY path calls it directly from the sign button.
     * It mirrors finishSignDocument's response handling but does not rewind the OTP counter, does
     * not count scans, and does not ask for a review. 482 likewise restarts face verification
     * without ending the process.
     */
    private void readyDocument(Document document, boolean isBiometricVerified) {
        startDocumentProcess();
        LoadingDialogHolder.getInstance().show();
        int jalvoliaVerifiedId = -1;
        if (isBiometricVerified) {
            jalvoliaVerifiedId = requestProcessor.getAttempt();
        }
        ApiClient.getInstance(getActivity()).checkDocumentReady(
                document, isBiometricVerified, jalvoliaVerifiedId, response -> {
                    if (response.getCode() == ApiResponse.ResponseCode.CODE204) {
                        endDocumentProcess();
                        LoadingDialogHolder.getInstance().hide();
                        if (AppSettings.getInstance().isHasIntro() && document.getOperation() != Document.OperationType.SIGN_AUTH) {
                            showErrorAlertDialog(getString(R.string.document_cell_alert_message2));
                            AppSettings.getInstance().setHasIntro(false);
                        }
                        refreshDocuments();
                    } else if (response.getCode() == ApiResponse.ResponseCode.CODE443) {
                        endDocumentProcess();
                        LoadingDialogHolder.getInstance().hide();
                        showErrorAlertDialog(getString(R.string.error_443));
                        refreshDocuments();
                    } else if (response.getCode() == ApiResponse.ResponseCode.CODE450) {
                        endDocumentProcess();
                        LoadingDialogHolder.getInstance().hide();
                        showErrorAlertDialog(getString(R.string.error_450));
                        refreshDocuments();
                    } else if (response.getCode() == ApiResponse.ResponseCode.CODE452) {
                        endDocumentProcess();
                        LoadingDialogHolder.getInstance().hide();
                        showErrorAlertDialog(getString(R.string.error_422_android));
                        refreshDocuments();
                    } else if (response.getCode() == ApiResponse.ResponseCode.CODE453) {
                        endDocumentProcess();
                        LoadingDialogHolder.getInstance().hide();
                        showErrorAlertDialog(getString(R.string.error_453_signature_process));
                        refreshDocuments();
                    } else if (response.getCode() == ApiResponse.ResponseCode.CODE470) {
                        endDocumentProcess();
                        LoadingDialogHolder.getInstance().hide();
                        showErrorAlertDialog(getString(R.string.error_470));
                        refreshDocuments();
                    } else if (response.getCode() == ApiResponse.ResponseCode.CODE480) {
                        endDocumentProcess();
                        LoadingDialogHolder.getInstance().hide();
                        showErrorAlertDialog(getString(R.string.error_480));
                        refreshDocuments();
                    } else if (response.getCode() == ApiResponse.ResponseCode.CODE482) {
                        LoadingDialogHolder.getInstance().hide();
                        getExternalJalvoLiaRefId();
                    } else if (response.getCode() == ApiResponse.ResponseCode.CODE483) {
                        endDocumentProcess();
                        showErrorAlertDialog(getString(R.string.error_483));
                        refreshDocuments();
                    } else {
                        endDocumentProcess();
                        LoadingDialogHolder.getInstance().hide();
                        handleServerErrorCode(response.getCode(), false);
                    }
                });
    }

    /**
     * Listener important methods
     */
    @Override
    public void pinCodeEntered(String pinCode) {
        // A null PIN means the PIN screen was dismissed.
        if (pinCode == null) {
            endDocumentProcess();
        } else {
            String authToken = Profile.getInstance().getAuthToken();
            // The auth token is replaced with a value decrypted using the entered PIN, and the old
            // one is saved. Any non-204 response restores the old auth token, so a wrong PIN
            // leaves the profile unchanged.
            Profile.getInstance().setAuthToken(CryptoUtils.decrypt(
                    AppSettings.getInstance().getEmail(), pinCode));
            LoadingDialogHolder.getInstance().show();

            // The createPin call checks the token just derived from the PIN. 204 continues with
            // the same SIGN_AUTH routing as fingerprint success: invisible SIGN_AUTH documents get
            // the ready-check, everything else is signed without biometric verification.
            ApiClient.getInstance(getActivity()).createPin(response -> {
                LoadingDialogHolder.getInstance().hide();

                if (response.getCode() == ApiResponse.ResponseCode.CODE204) {
                    if (((Document) shownDocument).getOperation() ==
                            Document.OperationType.SIGN_AUTH) {
                        if (!((Document) shownDocument).isVisible()) {
                            readyDocument((Document) shownDocument, false);
                        } else {
                            finishSignDocument(false);
                        }
                    } else {
                        finishSignDocument(false);
                    }
                } else if (response.getCode() == ApiResponse.ResponseCode.CODE401) {
                    Profile.getInstance().setAuthToken(authToken);
                    endDocumentProcess();
                    showErrorAlertDialog(getString(R.string.enter_pin_alert_message1));
                } else {
                    Profile.getInstance().setAuthToken(authToken);
                    endDocumentProcess();
                    handleServerErrorCode(response.getCode(), false);
                }
            });
        }
    }

    @Override
    public void fingerprintAuthenticationDialogFragmentCancel() {
        endDocumentProcess();
    }

    @Override
    public void fingerprintAuthenticationDialogFragmentUsePassword() {
        // Choosing the password option switches to PIN entry. The process stays active.
        pinCodePopUp();
    }

    @Override
    public void fingerprintAuthenticationDialogFragmentSucceeded() {
        // Same routing as a successful PIN: invisible SIGN_AUTH documents get the ready-check, and
        // everything else is signed without biometric verification.
        if (((Document) shownDocument).getOperation() == Document.OperationType.SIGN_AUTH) {
            if (!((Document) shownDocument).isVisible()) {
                readyDocument((Document) shownDocument, false);
            } else {
                finishSignDocument(false);
            }
        } else {
            finishSignDocument(false);
        }
    }


    @Override
    public void documentDOPKFragmentListenerButtonClicked() {
        refreshCertificates();
    }

    @Override
    public void documentsFilePreviewFragmentButtonClicked() {
        refreshCertificates();
    }

    @Override
    public void documentsFilePreviewFragmentClosed() {
        endDocumentProcess();
    }


    @Override
    public void appReviewListener() {
        showSubmitAppReview();
    }


    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }

        startMediaPlayer(mediaPlayer, "home.mp4", surfaceHolder);

    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        // ignore
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // A released MediaPlayer cannot be reused, so the field is set to null and the next
        // surfaceCreated builds a new one.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

}
