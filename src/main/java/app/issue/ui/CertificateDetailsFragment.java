/*
 * Builds one certificate request from the type and authority handed in through the setters plus
 * the profile's scan result, lets the user keep or drop the identification number, and submits it.
 * onCreate fills the request, onCreateView draws it and syncs the switch, and the switch
 * listeners, dialogs and saveSwitchState all write the same identificationNumberIncluded flag.
 * After confirmation submitSettings sends the request; a 200 reply triggers a reload of the
 * certificate list into the profile, while other codes show a message. setCertificateType and
 * setRauth have to be called before the fragment is created.
 */
package app.issue.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jalnevel.app.R;

import com.jalnevel.app.fragments.home.certificates.CertificatesFragment;

import java.util.ArrayList;

import com.nostra13.universalimageloader.core.ImageLoader;
import app.locale.ApiClient;
import app.locale.CountryCatalog;
import app.locale.LoadingDialogHolder;
import app.locale.OtpGenerator;
import app.model.Address;
import app.model.ApiResponse;
import app.model.ApiResponse.ResponseCode;
import app.model.Settings2;
import app.model.Settings2.Coverage;
import app.model.Settings2.DisplayMode;
import app.model.Settings2.KeyType;
import app.model.Settings2.TaxType;
import app.model.Profile;
import app.screens.BaseFragment;

/**
 * Review screen for a certificate request: shows the type, authority and user data, holds the
 * identification-number switch, and submits after a confirmation dialog.
 */
public class CertificateDetailsFragment extends BaseFragment {

    /**
     * Its checked state is copied into the request by saveSwitchState on pause and again before
     * submitting.
     */
    private Switch enabledSwitch;

    /**
     * Created in onCreate and sent as is by submitSettings; every handler on this screen writes
     * into this single object.
     */
    private Settings2 certificateRequest;

    private KeyType certificateType;

    private Address rauth;

    private TextView nameView;

    private TextView subtitleView;

    private TextView statusView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // certificateType is read before super.onCreate, so it must already be set; types other
        // than KEP and UEP get no screen code here.
        if (certificateType ==  KeyType.KEP) {
            setCurrentScreenCode("41_QESissue");
        } else if (certificateType == KeyType.UEP) {
            setCurrentScreenCode("46_AdESissue");
        }

        super.onCreate(savedInstanceState);

        certificateRequest = new Settings2();

        certificateRequest.setDetails(rauth);
        certificateRequest.setKeyType(certificateType);
        certificateRequest.setDisplayMode(DisplayMode.NAMES);
        // The request's address is the profile's scan result; the country name shown in
        // onCreateView comes from it.
        certificateRequest.setAddress(Profile.getInstance().getScanResult());

        // Throws if setCertificateType was never called or was given null. UEP gets 500 coverage,
        // every other type 20000.
        if ( certificateType.equals(KeyType.UEP) ) {
            certificateRequest.setCoverage(Coverage.COVERAGE_500);
        } else {
            certificateRequest.setCoverage(Coverage.COVERAGE_20000);
        }

        certificateRequest.setTaxType(TaxType.NTR);

        // identificationNumberIncluded starts true only when the scan result is enabled; otherwise
        // it keeps the default of a new Settings2 and the switch is hidden by setLayoutParams.
        if ( Profile.getInstance().getScanResult().getEnabled() ) {
            certificateRequest.setIdentificationNumberIncluded(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_details, container, false);
        setActionBarTitle(getResources().getString(R.string.tagReview));

        TextView certTypeTV = (TextView) v.findViewById(R.id.certTypeTV);
        // Title, icon and description all come from resources tied to the chosen KeyType.
        certTypeTV.setText(certificateRequest.getKeyType().getTitleRes());

        ImageView certTypeIV = (ImageView) v.findViewById(R.id.certTypeIV);
        certTypeIV.setImageResource(certificateRequest.getKeyType().getIconRes());

        TextView certTypeDescTV = (TextView) v.findViewById(R.id.certTypeDescTV);
        certTypeDescTV.setText(certificateRequest.getKeyType().getDescRes());

        TextView organizationNameTV = (TextView) v.findViewById(R.id.organizationNameTV);
        organizationNameTV.setText(certificateRequest.getDetails().getName());

        ImageView organizationLogoIV = (ImageView) v.findViewById(R.id.organizationLogoIV);
        // The authority's image path is turned into a full portal URL before the image loader puts
        // it into the view.
        ImageLoader.getInstance().displayImage(ApiClient
                .buildPortalUrl(certificateRequest.getDetails().getImage()), organizationLogoIV);

        TextView fullNameTV = (TextView) v.findViewById(R.id.fullNameTV);
        fullNameTV.setText(Profile.getInstance().getLatinFullName());

        nameView = (TextView) v.findViewById(R.id.nameTV);
        subtitleView = (TextView) v.findViewById(R.id.subtitleTV);
        subtitleView.setText(Profile.getInstance().getCitizenship());

        statusView = (TextView) v.findViewById(R.id.statusTV);
        enabledSwitch = (Switch) v.findViewById(R.id.enabledSwitch);

        TextView certDurationTV = (TextView) v.findViewById(R.id.certDurationTV);
        // Shows the scan result country's name in upper case.
        certDurationTV.setText(getString(certificateRequest.getAddress()
                .getCountry().getNameResId()).toUpperCase());

        Button continueButton = (Button) v.findViewById(R.id.continueButton);
        // The continue button only opens the confirmation; nothing is sent until that dialog's
        // Submit button is pressed.
        continueButton.setOnClickListener(view -> onLearnMoreClicked());

        // refreshSwitch runs before setLayoutParams, so even a hidden switch holds the request's
        // value, which matters because saveSwitchState reads it on pause and on submit.
        refreshSwitch();
        setLayoutParams();

        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps the request in step with the switch whenever the screen leaves the foreground.
        saveSwitchState();
    }

    @SuppressWarnings("unused")
    private void onLearnMoreClicked() {
        hideSoftKeyboard(true);
        showConfirmDialog();
    }

    private void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.preSubmitWarning));
        builder.setMessage(R.string.tagCertIssueLearnMore);
        builder.setNegativeButton(R.string.tagCancel, null);
        // Only the positive button submits; Cancel has no listener and just closes the dialog.
        builder.setPositiveButton( R.string.buttonSubmit, (dialog, id) -> onConfirmSubmit(dialog, id));

        lastShownAlertDialog = builder.create();

        lastShownAlertDialog.show();
    }

    @SuppressWarnings("unused")
    private void onConfirmSubmit(DialogInterface dialog, int which) {
        submitSettings();
    }

    private void submitSettings() {
        // The switch is read again here, so the request sent matches what the screen shows at the
        // moment of submitting.
        saveSwitchState();

        LoadingDialogHolder.getInstance().show();
        // The loading dialog stays up through this request and, on code 200, through the
        // certificate reload, until onCertificatesLoaded hides it.
        ApiClient.getInstance(getActivity()).issueCertificate(certificateRequest,
                response -> onSubmitResponse(response));
    }

    /**
     * Switching on happens right away; switching off waits for confirmation in showDisableDialog,
     * and its Cancel button or the alert's cancelling (on pause) sets the switch back on.
     */
    private void onSwitchToggled() {
        // The listener fires after the switch has already changed, so this tests the request's
        // previous value: true means the user has just turned the switch off.
        if (certificateRequest.isIdentificationNumberIncluded()) {
            showDisableDialog();
        } else {
            certificateRequest.setIdentificationNumberIncluded(true);
        }
    }

    @SuppressWarnings("unused")
    private void onSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        onSwitchToggled();
    }

    private void setSwitchChecked(boolean checked) {
        // The listener is removed while the state is set, so a change made by code does not reach
        // onSwitchToggled and reopen the dialog; it is put back afterwards.
        enabledSwitch.setOnCheckedChangeListener(null);
        enabledSwitch.setChecked(checked);
        enabledSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onSwitchChanged(buttonView, isChecked));
    }

    private void showDisableDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.tagInfo));
        builder.setMessage(R.string.tagAccessDenialWarning);
        builder.setNegativeButton(R.string.tagCancel, (dialog, id) -> onRevertSwitch(dialog, id));
        builder.setPositiveButton( R.string.buttonSubmit, (dialog, id) -> onDisableConfirmed(dialog, id) );
        builder.setOnCancelListener(dialog -> onDismissRevert(dialog));
        // Not cancelable, so the dialog normally ends through one of its two buttons; the cancel
        // listener covers any other cancelling.
        builder.setCancelable(false);

        lastShownAlertDialog = builder.create();

        lastShownAlertDialog.show();
    }

    @SuppressWarnings("unused")
    private void onRevertSwitch(DialogInterface dialogInterface, int which) {
        setSwitchChecked(true);
    }

    @SuppressWarnings("unused")
    private void onDisableConfirmed(DialogInterface dialogInterface, int which) {
        // The switch is already off from the user's tap, so only the request flag needs changing.
        certificateRequest.setIdentificationNumberIncluded(false);
    }

    @SuppressWarnings("unused")
    private void onDismissRevert(DialogInterface dialogInterface) {
        setSwitchChecked(true);
    }

    private void refreshSwitch() {
        // Makes the switch show the request's current flag without firing onSwitchToggled.
        setSwitchChecked(certificateRequest.isIdentificationNumberIncluded());
    }


    private void loadCertificates() {
        // Hands the result to onCertificatesLoaded; the loading dialog from submitSettings is
        // still showing until then.
        ApiClient.getInstance(getActivity())
                .getCertificates(this::onCertificatesLoaded);
    }

    @SuppressWarnings("unused")
    private void onSubmitResponse(ApiResponse response) {
        // For every code except 200 and 1102 the OTP generator's counter is moved back by one.
        if (response.getCode() != ResponseCode.CODE200 &&
                response.getCode() != ResponseCode.CODE1102) {
            OtpGenerator.getInstance().rewindCounter(getActivity(), 1);
        }

        // On 200 the loading dialog is left up and onCertificatesLoaded hides it after the reload;
        // 453, 455 and 470 each get their own notice, and any other code goes to
        // handleServerErrorCode.
        if (response.getCode() == ResponseCode.CODE200) {
            loadCertificates();
        } else if (response.getCode() == ResponseCode.CODE453) {
            LoadingDialogHolder.getInstance().hide();
            showInfoAlertDialog(R.string.tagInfo, R.string.tagIssuingProcessProceeded_2);
        } else if (response.getCode() == ResponseCode.CODE455) {
            LoadingDialogHolder.getInstance().hide();
            showInfoAlertDialog(R.string.tagInfo, R.string.tagOneQESPerCitizen);
        } else if (response.getCode() == ResponseCode.CODE470) {
            LoadingDialogHolder.getInstance().hide();
            showInfoAlertDialog(R.string.tagInfo, R.string.tagLatinFullNameInvalid);
        } else {
            LoadingDialogHolder.getInstance().hide();
            handleServerErrorCode(response.getCode(), false);
        }
    }

    private void onCertificatesLoaded(ApiResponse response) {
        LoadingDialogHolder.getInstance().hide();

        if (response.getCode() == ResponseCode.CODE200) {
            // The server's list replaces the certificates held in the profile.
            Profile.getInstance().setCertificates(
                    (ArrayList<Settings2>) response.getData().get("certificates"));

            for (Settings2 certObj :
                    Profile.getInstance().getCertificates()) {
                // Each certificate's address is replaced by what CountryCatalog.findCountryByCode
                // returns for its current country value.
                certObj.setAddress(CountryCatalog.getInstance().findCountryByCode(
                        certObj.getAddress().getCountry()));
            }
        } else {
            handleServerErrorCode(response.getCode(), true);
        }

        // Runs after the branch above whatever the response code was.
        if (shouldIgnoreAutoRequestCode(response.getCode())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.tagInfo);
            builder.setMessage(R.string.tagLastPendingRequestAlert);
            builder.setNeutralButton(R.string.bottomBarCertificates, (dialog, which) -> onOpenCertificatesClicked(dialog, which));
            builder.setOnCancelListener(dialog -> onDialogDismissedOpenCertificates(dialog));
            builder.setCancelable(false);

            lastShownAlertDialog = builder.create();

            lastShownAlertDialog.show();
        }
    }


    private void onDialogDismissedOpenCertificates(DialogInterface dialog) {
        // Pops back to the CertificatesFragment entry on the back stack; both the button and
        // the alert's cancelling (on pause) do this.
        getActivity().getSupportFragmentManager().popBackStack(CertificatesFragment.class.getSimpleName(), 0);
    }

    @SuppressWarnings("unused")
    private void onOpenCertificatesClicked(DialogInterface dialog, int which) {
        // Same pop as onDialogDismissedOpenCertificates; with flags 0 the named entry stays,
        // everything above it is removed, and nothing is popped if no entry has that name.
        getActivity().getSupportFragmentManager().popBackStack(CertificatesFragment.class.getSimpleName(), 0);
    }

    private void saveSwitchState() {
        // Called from onPause and before submitting; it overwrites any identificationNumberIncluded
        // value set by the dialog handlers.
        certificateRequest.setIdentificationNumberIncluded(enabledSwitch.isChecked());
    }

    private void setLayoutParams() {
        // When the scan result is not enabled the name, subtitle, status and switch are hidden,
        // and the request flag keeps the value it got in onCreate.
        if (!Profile.getInstance().getScanResult().getEnabled()) {
            nameView.setVisibility(View.GONE);
            subtitleView.setVisibility(View.GONE);
            statusView.setVisibility(View.GONE);
            enabledSwitch.setVisibility(View.GONE);
        }
    }
    
    /**
     * Must be called before the fragment is created, because onCreate reads it.
     */
    public void setCertificateType(KeyType certificateType) {
        this.certificateType = certificateType;
    }

    /**
     * Also needed before onCreate, which puts the authority into the request; onCreateView then
     * reads its name and image from there.
     */
    public void setRauth(Address rauth) {
        this.rauth = rauth;
    }
}
