/*
 * Shows an authority's guide text behind an agreement switch and then either opens
 * CertificateDetailsFragment or, for the UEP type with authority id 1, sends an issue request
 * straight from here. The three setters supply the state and must all be called before
 * onCreateView, which reads the type, the authority and the text. The direct path builds its own
 * Settings2 request, handles the reply with the same code table as CertificateDetailsFragment,
 * reloads the certificate list on success and may then pop back one screen.
 */
package app.issue.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jalnevel.app.R;

import java.util.ArrayList;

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
import app.model.Settings2.Phase;
import app.model.Profile;
import app.screens.BaseFragment;

public class UserGuideFragment extends BaseFragment {

    private Address rauth;

    private KeyType certificateType;

    private String guideText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setCurrentScreenCode("UserGuideScreen");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_issue, container, false);
        setActionBarTitle(getResources().getString(R.string.tagCertificateEmitter));

        TextView guideTextView = (TextView) v.findViewById(R.id.issueUserGuideTV);
        Switch agreeSwitch = (Switch) v.findViewById(R.id.agreeSwitch);
        Button continueButton = (Button) v.findViewById(R.id.continueButton);
        guideTextView.setText(guideText);
        // The continue button follows the agreement switch: it is enabled exactly while the switch
        // is on.
        agreeSwitch.setOnCheckedChangeListener((buttonView, checked) -> {
            updateButtonEnabled(continueButton, agreeSwitch, buttonView, checked);
        });

        // The UEP type with authority id 1 issues directly from this screen, so the button text
        // changes to match; the same test is repeated in the click listener and the two must stay
        // in step.
        if (certificateType.getCode() == KeyType.UEP.getCode() && rauth.getId() == 1) {
            continueButton.setText(getResources().getString(R.string.buttonIssueAdes));
        } else {
            continueButton.setText(getResources().getString(R.string.keysButtonContinue));
        }

        // Stays disabled until the switch listener sees the switch turned on.
        continueButton.setEnabled(false);
        continueButton.setOnClickListener(view -> {
            // Otherwise the user goes on to the details screen with the same authority and type,
            // where the request is built and the identification number can be changed.
            if (certificateType.getCode() == KeyType.UEP.getCode() && rauth.getId() == 1) {
                requestCertificateIssue();
            } else {
                CertificateDetailsFragment fragment = new CertificateDetailsFragment();
                fragment.setRauth(rauth);
                fragment.setCertificateType(certificateType);

                addFragment(fragment, true);
            }
        });

        return v;
    }

    private static void updateButtonEnabled(Button continueButton, Switch agreeSwitch,
            CompoundButton buttonView, boolean checked) {
        // Reads the switch itself; the checked argument carries the same value and the other
        // parameters are not used.
        continueButton.setEnabled(agreeSwitch.isChecked());
    }

    @SuppressWarnings("unused")
    private void requestCertificateIssue() {
        // Built here instead of in CertificateDetailsFragment: no identification number, 500
        // coverage and phase FZ are fixed, because this path has no details screen to change them.
        Settings2 requestObject = new Settings2();

        // Unlike the details screen, this request sets phase FZ and sets no tax type.
        requestObject.setPhase(Phase.FZ);
        requestObject.setKeyType(certificateType);
        requestObject.setDetails(rauth);
        requestObject.setDisplayMode(DisplayMode.NAMES);
        requestObject.setIdentificationNumberIncluded(false);
        requestObject.setAddress(Profile.getInstance().getScanResult());
        requestObject.setCoverage(Coverage.COVERAGE_500);

        // Stays up until onIssueResponse or, after a 200 reply, onCertificatesLoaded hides it.
        LoadingDialogHolder.getInstance().show();

        ApiClient.getInstance(getActivity()).issueCertificate(requestObject,
                response -> onIssueResponse(response));
    }

    @SuppressWarnings("unused")
    private void onIssueResponse(ApiResponse response) {
        // Any code but 200 and 1102 moves the OTP counter back by one, as in
        // CertificateDetailsFragment.
        if (response.getCode() != ResponseCode.CODE200 &&
                response.getCode() != ResponseCode.CODE1102) {
            OtpGenerator.getInstance().rewindCounter(getActivity(), 1);
        }

        // Only the 200 branch keeps the loading dialog up, for the certificate reload that
        // follows.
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

    private void loadCertificates() {
        ApiClient.getInstance(getActivity())
                .getCertificates(this::onCertificatesLoaded);
    }

    private void onCertificatesLoaded(ApiResponse response) {
        // Hidden first, whatever the result of the reload.
        LoadingDialogHolder.getInstance().hide();

        if (response.getCode() == ResponseCode.CODE200) {
            Profile.getInstance().setCertificates(
                    (ArrayList<Settings2>) response.getData().get("certificates"));

            for (Settings2 certObj :
                    Profile.getInstance().getCertificates()) {
                // Each certificate's address is swapped for the catalog's result on its current
                // country value.
                certObj.setAddress(CountryCatalog.getInstance().findCountryByCode(
                        certObj.getAddress().getCountry()));
            }
        } else {
            handleServerErrorCode(response.getCode(), true);
        }

        // Runs after either branch; unlike CertificateDetailsFragment, the alert here pops back a
        // single screen rather than down to the certificates list.
        if (shouldIgnoreAutoRequestCode(response.getCode())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.tagInfo);
            builder.setMessage(R.string.tagLastPendingRequestAlert);
            builder.setNeutralButton(R.string.bottomBarCertificates, (dialog, which) -> onAlertPositive(dialog, which));
            builder.setOnCancelListener(dialog -> onAlertDismissed(dialog));
            // Not cancelable, so the neutral button is the normal way out.
            builder.setCancelable(false);

            lastShownAlertDialog = builder.create();

            lastShownAlertDialog.show();
        }
    }

    /**
     * Both the button and the alert's cancelling (on pause) pop back one screen.
     */
    private void onAlertPositive(DialogInterface dialogInterface, int i) {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    private void onAlertDismissed(DialogInterface dialog) {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * Must be set before onCreateView, which calls getCode on it and throws on null.
     */
    public void setCertificateType(KeyType certificateType) {
        this.certificateType = certificateType;
    }

    /**
     * Needed by onCreateView for the id 1 test and passed on to the details screen or into the
     * direct request.
     */
    public void setRauth(Address rauth) {
        this.rauth = rauth;
    }

    /**
     * Shown as is in the guide view; callers take it from the contract response's text field.
     */
    public void setGuideText(String guideText) {
        this.guideText = guideText;
    }
}
