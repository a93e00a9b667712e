/*
 * Shows one certificate and lets the user change two server-side settings on it, public-register
 * visibility and server signing with an expiry time, and also export it as a file and revoke or
 * block it. Edits are made on pendingCertificate, a clone of the saved certificate. A 204 from the
 * server copies the changed fields back into certificate, while a cancel or failure replaces
 * pendingCertificate with a fresh clone and flips the switch back silently. Turning signing on
 * runs switch, date picker, time picker, PIN screen and then the request, with the auth token
 * swapped for the request and restored on failure. Each request shows the shared loading dialog,
 * which its result handler hides first.
 */
package app.issue.ui;

import app.screens.BaseFragment;
import app.screens.PinEntryFragment;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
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
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.core.content.PermissionChecker;
import androidx.core.content.ContextCompat;

import androidx.activity.result.contract.ActivityResultContracts;

import app.format.CryptoUtils;
import app.format.DateFormats;
import app.format.ErrorLogger;
import app.format.QuantityFormatter;
import app.format.StatusStyles;

import app.listeners.AuthStatusListener;
import app.listeners.PinCodeListener;

import app.locale.ApiClient;
import app.locale.AppSettings;
import app.locale.LoadingDialogHolder;
import app.locale.OtpGenerator;

import app.model.ApiResponse;
import app.model.Notice;
import app.model.Profile;
import app.model.Settings2;

import com.jalnevel.app.R;
import com.jalnevel.app.layouts.SwitchWithListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CertificateFragment extends BaseFragment implements AuthStatusListener, PinCodeListener {

    /**
     * The result is handled 100 ms later on a Handler. It returns early while the app is locked,
     * so the export never runs in that state.
     */
    private final ActivityResultLauncher<String[]> permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> new Handler().postDelayed(() -> {
        if (Profile.getInstance().isLocked()) {
            return;
        }

        boolean writePermissionGranted = result.get(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean readPermissionGranted = result.get(Manifest.permission.READ_EXTERNAL_STORAGE);

        // If both of them are granted, we can export the certificate
        if (writePermissionGranted && readPermissionGranted) {
            exportCertificate();
        } else if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                   !shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // Reached only when a permission was denied and neither permission would show a
            // rationale; a denial that still allows a rationale ends with no message.
            showErrorAlertDialog(getString(R.string.undefined_error));
        }
    }, 100));

    /**
     * The state last confirmed by the server, set through setCertificate before onCreate clones
     * it; refreshViews also reads coverage and the status badge from it, and the status result
     * handlers change it in place.
     */
    private Settings2 certificate;
    /**
     * Holds unsaved edits; each cancel and failure path replaces it with a fresh clone of
     * certificate, and the success branches copy fields from it into certificate.
     */
    private Settings2 pendingCertificate;

    /**
     * Both pickers are kept so onPause can cancel whichever one is showing.
     */
    private DatePickerDialog datePickerDialog;
    private TimePickerDialog timePickerDialog;

    private ImageView certificateImage;
    private TextView typeLabel;
    private TextView descriptionLabel;
    private TextView statusLabel;
    private TextView ownerLabel;
    private TextView serialLabel;
    private TextView issuerLabel;
    private TextView idLabel;
    private TextView extraLabel;
    private TextView validFromLabel;
    private TextView validUntilLabel;
    private TextView coverageLabel;
    private SwitchWithListener activeSwitch;
    private SwitchWithListener signingSwitch;
    private TextView statusBadge;
    private Button activateButton;
    private Button revokeButton;
    private RelativeLayout warningLayout;

    /**
     * Auth token that was in effect before pinCodeEntered swapped it; the failure branches of
     * onCertificateUpdateResult put it back.
     */
    private String savedToken;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setCurrentScreenCode("CertificateScreen");

        super.onCreate(savedInstanceState);

        // setCertificate must have run before this; the clone is the edit copy that refreshViews
        // and setLayoutParams read.
        pendingCertificate = certificate.clone();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The item gets id Menu.NONE (0), which is the id onOptionsItemSelected checks to start
        // the export.
        MenuItem menuItem = menu.add(Menu.NONE, Menu.NONE, Menu.NONE, R.string.export_to);
        menuItem.setIcon(android.R.drawable.ic_menu_share);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_certificate, container, false);

        setActionBarTitle(getResources().getString(R.string.screen_certificate_edit_title));
        setHasOptionsMenu(true);

        certificateImage = view.findViewById(R.id.certificate_image);
        typeLabel = view.findViewById(R.id.certificate_type_title);
        descriptionLabel = view.findViewById(R.id.certificate_type_desc);
        statusLabel = view.findViewById(R.id.certificate_status);
        ownerLabel = view.findViewById(R.id.certificate_owner);
        serialLabel = view.findViewById(R.id.certificate_serial);
        issuerLabel = view.findViewById(R.id.certificate_issuer);
        idLabel = view.findViewById(R.id.certificate_id);
        extraLabel = view.findViewById(R.id.cert_rejected_reason);
        validFromLabel = view.findViewById(R.id.certificate_valid_from);
        validUntilLabel = view.findViewById(R.id.certificate_valid_until);
        coverageLabel = view.findViewById(R.id.certificate_coverage);
        activeSwitch = view.findViewById(R.id.active_switch_widget);
        signingSwitch = view.findViewById(R.id.signing_switch_widget);
        statusBadge = view.findViewById(R.id.certificate_state);
        activateButton = view.findViewById(R.id.cert_activate_button);
        revokeButton = view.findViewById(R.id.cert_revoke_button);
        warningLayout = view.findViewById(R.id.cert_warning_layout);

        // The active switch asks for confirmation before anything is sent, while the signing
        // switch starts the date, time and PIN flow straight away.
        activeSwitch.setOnCheckedChangeListener((compoundButton, value) -> showAutoSignDialog(value));
        signingSwitch.setOnCheckedChangeListener((compoundButton, value) -> onAutoSignChanged(value));
        activateButton.setOnClickListener(view1 -> onActivateClicked());
        revokeButton.setOnClickListener(view1 -> openRevokeScreen());

        // refreshViews and setLayoutParams need every view looked up above and the
        // pendingCertificate cloned in onCreate.
        refreshViews();

        setLayoutParams();

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item with id 0, the export item included, starts the permission check; returning
        // false leaves the event unconsumed.
        if (item.getItemId() == Menu.NONE) {
            askForPermissions();
            return false;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Close active date picker
        if (datePickerDialog != null && datePickerDialog.isShowing() && Profile.getInstance().isVerified()) {
            // Pickers are cancelled only for a verified profile whose last security option is not
            // TURN_OFF; cancel() runs the picker's cancel listener, which drops the pending
            // signing change and turns the switch off.
            if (AppSettings.getInstance().getSecurityOptionLast() != Profile.AuthMethod.TURN_OFF.getCode()) {
                datePickerDialog.cancel();
            }
        }

        // Close active time picker
        if (timePickerDialog != null && timePickerDialog.isShowing() && Profile.getInstance().isVerified()) {
            // Same rule for the time picker, whose cancel listener resets the same state.
            if (AppSettings.getInstance().getSecurityOptionLast() != Profile.AuthMethod.TURN_OFF.getCode()) {
                timePickerDialog.cancel();
            }
        }
    }

    @Override
    public void pinCodeEntered(String pin) {
        // A null pin means the PIN screen returned without a code, so the pending change is
        // discarded and no request is sent.
        if (pin == null) {
            pendingCertificate = certificate.clone();

            return;
        }

        // The current auth token is kept so every failure branch of onCertificateUpdateResult can
        // restore it after the temporary one is sent.
        savedToken = Profile.getInstance().getAuthToken();

        // The token becomes CryptoUtils.decrypt of the stored email with the pin, and
        // sendPinUpdate sends the request under it; on a 204 this token stays set.
        Profile.getInstance().setAuthToken(CryptoUtils.decrypt(AppSettings.getInstance().getEmail(), pin));

        sendPinUpdate();
    }

    /**
     * Must be called before onCreate; the reference is stored, not copied, so the result handlers
     * change the caller's object in place.
     */
    public void setCertificate(Settings2 certificate) {
        this.certificate = certificate;
    }

    private void askForPermissions() {
        // From API 33 (TIRAMISU) the export runs with no storage permission request; below it both
        // read and write must be granted, or both are requested through permissionLauncher.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // Check the storage permissions
            int writePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);

            if ((writePermission != PermissionChecker.PERMISSION_GRANTED) || (readPermission != PermissionChecker.PERMISSION_GRANTED)) {
                // Ask for the missing permissions
                permissionLauncher.launch(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
            } else {
                exportCertificate();
            }
        } else {
            exportCertificate();
        }
    }

    private void exportCertificate() {
        // Create a temporary file
        File tempFile = new File(getActivity().getExternalFilesDir(null), "certificate.cer");

        // If couldn't find it, create it
        if (!tempFile.exists()) {
            try {
                tempFile.createNewFile();
            } catch (IOException e) {
                ErrorLogger.logException(e);

                return;
            }
        }

        // The temporary file will be deleted on exit of the app
        tempFile.deleteOnExit();

        byte[] bytes;

        try {
            // The certificate text is written as UTF-8 bytes; each failure below is logged and the
            // share sheet is not opened.
            bytes = certificate.getCertificate().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            ErrorLogger.logException(e);

            return;
        }

        try (FileOutputStream outputStream = new FileOutputStream(tempFile)) {
            outputStream.write(bytes);
        } catch (IOException e) {
            ErrorLogger.logException(e);

            return;
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);

        // The authority is the fixed package string with ".provider" appended; FileProvider
        // resolves it against a provider declared for the app, and the file must lie in a path
        // that provider shares.
        Uri uri = FileProvider.getUriForFile(getActivity(), String.format("%s.provider", "com.jalnevel.app"), tempFile);

        // The file goes out as text/plain under EXTRA_STREAM, and the chooser lets the user pick
        // the target app.
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_STREAM, uri);

        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }

    /**
     * Fills the views from pendingCertificate, except coverage and the status badge, which come
     * from certificate so they show only saved values; empty strings, a zero resource id and zero
     * timestamps all display as "-".
     */
    private void refreshViews() {
        certificateImage.setImageResource(pendingCertificate.getKeyType().getIconRes());
        typeLabel.setText(pendingCertificate.getKeyType().getTitleRes());
        descriptionLabel.setText(pendingCertificate.getKeyType().getDescRes());
        statusLabel.setText(StatusStyles.labelForActivity(pendingCertificate, getActivity()));

        // mutate() gives this view its own drawable, so recolouring it does not change other views
        // that share the same background.
        GradientDrawable statusBackground = (GradientDrawable) statusLabel.getBackground().mutate();
        statusBackground.setColor(StatusStyles.colorForActivity(pendingCertificate, getContext()));

        ownerLabel.setText(pendingCertificate.getDetails().getName());

        if (pendingCertificate.getSerialNumberHex().length() > 0) {
            serialLabel.setText(pendingCertificate.getSerialNumberHex());
        } else {
            serialLabel.setText("-");
        }

        if (pendingCertificate.getAddress().getCountry().getNameResId() > 0) {
            issuerLabel.setText(pendingCertificate.getAddress().getCountry().getNameResId());
        } else {
            issuerLabel.setText("-");
        }

        idLabel.setText(pendingCertificate.getCommonName());

        if (pendingCertificate.getSerialNumber().length() > 0) {
            extraLabel.setText(pendingCertificate.getSerialNumber());
        } else {
            extraLabel.setText("-");
        }

        if (pendingCertificate.getValidFrom() != 0) {
            validFromLabel.setText(DateFormats.formatDateTime(new Date(pendingCertificate.getValidFrom())));
        } else {
            validFromLabel.setText("-");
        }

        if (pendingCertificate.getValidUntil() != 0) {
            validUntilLabel.setText(DateFormats.formatDateTime(new Date(pendingCertificate.getValidUntil())));
        } else {
            validUntilLabel.setText("-");
        }

        // Unlimited coverage shows the string with its first letter upper-cased, e.g. "abc"
        // becomes "Abc"; any other coverage passes its code and the plural string to
        // QuantityFormatter.
        if (certificate.getCoverage() == Settings2.Coverage.COVERAGE_UNLIMITED) {
            String coverageLabelText = getString(R.string.cert_unlimited);
            coverageLabel.setText(String.format("%s%s", coverageLabelText.substring(0, 1).toUpperCase(), coverageLabelText.substring(1)));
        } else {
            coverageLabel.setText(QuantityFormatter.formatCount(certificate.getCoverage().getCode(), getString(R.string.plural_most)));
        }

        // The switch is the inverse of the hiddenFromPublicRegister flag. Silent setting keeps the
        // change listeners from firing while views are refreshed.
        activeSwitch.setCheckedSilent(!pendingCertificate.isHiddenFromPublicRegister());
        signingSwitch.setCheckedSilent(pendingCertificate.isServerSignOn());

        // While a signing change is processing, the signing switch is disabled, so a second
        // request can't be started from it.
        signingSwitch.setEnabled(!pendingCertificate.isServerSignProcessing());

        GradientDrawable stateBackground = (GradientDrawable) statusBadge.getBackground().mutate();
        stateBackground.setColor(StatusStyles.colorForState(certificate, getContext()));

        // Badge text order: processing shows the locked text, then an active signing shows "active
        // until" with serverSignDateExpire, and otherwise the unlock prompt.
        if (certificate.isServerSignProcessing()) {
            statusBadge.setText(getResources().getString(R.string.cert_locked));
        } else if (certificate.isServerSignOn()) {
            String dateString = DateFormats.formatDateTime(new Date(certificate.getServerSignDateExpire()));

            statusBadge.setText(String.format("%s %s", getContext().getString(R.string.active_until), dateString));
        } else {
            statusBadge.setText(getResources().getString(R.string.cert_confirm_unlock));
        }
    }

    /**
     * Opens PinEntryFragment on the back stack with this fragment as its callback; the entered
     * pin, or null, arrives in pinCodeEntered.
     */
    private void showCertificateChooser() {
        PinEntryFragment fragment = new PinEntryFragment();
        fragment.setPinCallback(this);

        addFragment(fragment, true);
    }

    /**
     * Second step of the signing flow: the chosen date is passed on to the time picker, with the
     * month zero-based as the picker gives it.
     */
    private void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        showTimePicker(year, month, dayOfMonth);
    }

    /**
     * Cancel and the negative button both discard the pending change and turn the signing switch
     * off silently, so onAutoSignChanged does not run again.
     */
    private void onDateDialogCancelled(DialogInterface dialogInterface) {
        pendingCertificate = certificate.clone();
        signingSwitch.setCheckedSilent(false);
    }

    private void onDateDialogNegative(DialogInterface dialogInterface, int ignored) {
        pendingCertificate = certificate.clone();
        signingSwitch.setCheckedSilent(false);
    }

    private void onDateTimeSelected(int year, int month, int dayOfMonth, TimePicker timePicker, int hourOfDay, int minute) {
        // GregorianCalendar takes the zero-based month as DatePicker supplies it and uses the
        // default time zone; seconds are zero.
        Calendar calendar = new GregorianCalendar(year, month, dayOfMonth, hourOfDay, minute);

        // The end must be more than one hour (60 * 60 * 1000 = 3,600,000 ms) ahead: at 14:00:20,
        // picking 14:30 is rejected and so is 15:00, because the chosen time has zero seconds,
        // while 15:05 passes.
        if (calendar.getTimeInMillis() < System.currentTimeMillis() + 60 * 60 * 1000) {
            pendingCertificate = certificate.clone();
            signingSwitch.setCheckedSilent(false);

            showErrorAlertDialog(getString(R.string.cert_error_date));

            return;
        }

        // The chosen timestamp is kept in serverSignDateExpire. refreshViews shows it as "active
        // until" once it is saved.
        pendingCertificate.setServerSignDateExpire(calendar.getTimeInMillis());

        // The expiry is sent only after the PIN step, when pinCodeEntered calls sendPinUpdate.
        showCertificateChooser();
    }

    /**
     * Same reset as for the date dialog, applied to the time step.
     */
    private void onTimePickerCancelled(DialogInterface dialogInterface) {
        pendingCertificate = certificate.clone();
        signingSwitch.setCheckedSilent(false);
    }

    private void onTimePickerNegative(DialogInterface dialogInterface, int ignored) {
        pendingCertificate = certificate.clone();
        signingSwitch.setCheckedSilent(false);
    }

    /**
     * Result of sendPinUpdate: any code other than 204 and 1102 rewinds the OTP counter by one;
     * 401, 453, 468 and all other failures restore the clone, flip the signing switch back and
     * restore savedToken before the error is shown.
     */
    private void onCertificateUpdateResult(ApiResponse response) {
        LoadingDialogHolder.getInstance().hide();

        if (response.getCode() != ApiResponse.ResponseCode.CODE204 &&
            response.getCode() != ApiResponse.ResponseCode.CODE1102) {
            OtpGenerator.getInstance().rewindCounter(getActivity(), 1);
        }

        if (response.getCode() == ApiResponse.ResponseCode.CODE204) {
            // Marking pendingCertificate as processing too makes refreshViews disable the signing
            // switch and show the locked badge.
            pendingCertificate.setServerSignProcessing(true);

            certificate.setServerSignProcessing(true);
            certificate.setServerSignOn(pendingCertificate.isServerSignOn());
            certificate.setServerSignDateExpire(pendingCertificate.getServerSignDateExpire());

            refreshViews();
        } else if (response.getCode() == ApiResponse.ResponseCode.CODE401) {
            pendingCertificate = certificate.clone();
            // The switch is flipped from what it shows now, not set from certificate.
            signingSwitch.setCheckedSilent(!signingSwitch.isChecked());

            Profile.getInstance().setAuthToken(savedToken);

            showErrorAlertDialog(getString(R.string.error_access_denied));
        } else if (response.getCode() == ApiResponse.ResponseCode.CODE453) {
            pendingCertificate = certificate.clone();
            signingSwitch.setCheckedSilent(!signingSwitch.isChecked());

            Profile.getInstance().setAuthToken(savedToken);

            showErrorAlertDialog(getString(R.string.error_cert_no_login_453));
        } else if (response.getCode() == ApiResponse.ResponseCode.CODE468) {
            pendingCertificate = certificate.clone();
            signingSwitch.setCheckedSilent(!signingSwitch.isChecked());

            Profile.getInstance().setAuthToken(savedToken);

            showErrorAlertDialog(getString(R.string.error_verified));
        } else {
            pendingCertificate = certificate.clone();
            signingSwitch.setCheckedSilent(!signingSwitch.isChecked());

            Profile.getInstance().setAuthToken(savedToken);

            handleServerErrorCode(response.getCode(), false);
        }
    }

    /**
     * Result of sendSwitchUpdate; unlike the signing result, it neither rewinds the OTP counter
     * nor touches the auth token, and failures restore the clone and flip the active switch back.
     */
    private void onSwitchUpdateResult(ApiResponse response) {
        LoadingDialogHolder.getInstance().hide();

        if (response.getCode() == ApiResponse.ResponseCode.CODE204) {
            // On 204 only the hiddenFromPublicRegister flag is copied into certificate.
            // pendingCertificate already holds it.
            certificate.setHiddenFromPublicRegister(pendingCertificate.isHiddenFromPublicRegister());
        } else if (response.getCode() == ApiResponse.ResponseCode.CODE453) {
            pendingCertificate = certificate.clone();
            activeSwitch.setCheckedSilent(!activeSwitch.isChecked());

            showErrorAlertDialog(getString(R.string.error_cert_no_login_453));
        } else if (response.getCode() == ApiResponse.ResponseCode.CODE468) {
            pendingCertificate = certificate.clone();
            activeSwitch.setCheckedSilent(!activeSwitch.isChecked());

            showErrorAlertDialog(getString(R.string.error_verified));
        } else {
            pendingCertificate = certificate.clone();
            activeSwitch.setCheckedSilent(!activeSwitch.isChecked());

            handleServerErrorCode(response.getCode(), false);
        }
    }

    /**
     * Result of the activate request: on 204, certificate is marked processing and ACTIVE and
     * setLayoutParams re-runs the button visibility; 453 and 468 get their own messages.
     */
    private void onActivateResponse(ApiResponse response) {
        LoadingDialogHolder.getInstance().hide();

        if (response.getCode() == ApiResponse.ResponseCode.CODE204) {
            certificate.setProcessing(true);
            certificate.setStatus(Settings2.Status2.ACTIVE);
            showErrorAlertDialog(getResources().getString(R.string.certificate_activated));
            setLayoutParams();
        } else if (response.getCode() == ApiResponse.ResponseCode.CODE453) {
            showErrorAlertDialog(getString(R.string.error_cert_no_login_453));
        } else if (response.getCode() == ApiResponse.ResponseCode.CODE468) {
            showErrorAlertDialog(getString(R.string.error_verified));
        } else {
            handleServerErrorCode(response.getCode(), false);
        }
    }

    /**
     * Same handling as activation, for the block request, with BLOCKED as the new status.
     */
    private void onBlockResponse(ApiResponse response) {
        LoadingDialogHolder.getInstance().hide();

        if (response.getCode() == ApiResponse.ResponseCode.CODE204) {
            certificate.setProcessing(true);
            certificate.setStatus(Settings2.Status2.BLOCKED);
            showErrorAlertDialog(getResources().getString(R.string.profile_block_cert));
            setLayoutParams();
        } else if (response.getCode() == ApiResponse.ResponseCode.CODE453) {
            showErrorAlertDialog(getString(R.string.error_cert_no_login_453));
        } else if (response.getCode() == ApiResponse.ResponseCode.CODE468) {
            showErrorAlertDialog(getString(R.string.error_verified));
        } else {
            handleServerErrorCode(response.getCode(), false);
        }
    }

    /**
     * Result of the revoke request, with the same OTP rewind rule as onCertificateUpdateResult; a
     * 204 updates both copies, so setLayoutParams sees processing and hides both buttons.
     */
    private void onRevokeResponse(ApiResponse response) {
        LoadingDialogHolder.getInstance().hide();

        if (response.getCode() != ApiResponse.ResponseCode.CODE204 &&
            response.getCode() != ApiResponse.ResponseCode.CODE1102) {
            OtpGenerator.getInstance().rewindCounter(getActivity(), 1);
        }

        if (response.getCode() == ApiResponse.ResponseCode.CODE204) {
            certificate.setProcessing(true);
            certificate.setStatus(Settings2.Status2.REVOKED);
            pendingCertificate.setProcessing(true);
            pendingCertificate.setStatus(Settings2.Status2.REVOKED);

            refreshViews();
            setLayoutParams();
            showErrorAlertDialog(getResources().getString(R.string.server_reject_code_1091));
        }  else if (response.getCode() == ApiResponse.ResponseCode.CODE453) {
            showErrorAlertDialog(getString(R.string.error_cert_no_login_453));
        } else if (response.getCode() == ApiResponse.ResponseCode.CODE468) {
            showErrorAlertDialog(getString(R.string.error_verified));
        } else {
            handleServerErrorCode(response.getCode(), false);
        }
    }

    private void showDatePicker() {
        DatePickerDialog.OnDateSetListener dateSetListener = this::onDateSet;

        Calendar calendar = Calendar.getInstance();

        datePickerDialog = new DatePickerDialog(getActivity(), dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        datePickerDialog.setMessage(getResources().getString(R.string.choose_validity));
        // Not cancelable, so back and outside taps leave it open; it closes on a date choice, the
        // negative button, or the cancel() call in onPause.
        datePickerDialog.setCancelable(false);
        // The selectable range runs from now up to the certificate's validUntil value.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
        datePickerDialog.getDatePicker().setMaxDate(certificate.getValidUntil());

        datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.cancel), this::onDateDialogNegative);

        // This listener also runs when onPause calls cancel().
        datePickerDialog.setOnCancelListener(this::onDateDialogCancelled);

        datePickerDialog.show();
    }

    private void showTimePicker(int year, int month, int dayOfMonth) {
        // The lambda captures the chosen date so onDateTimeSelected receives the full date and
        // time.
        TimePickerDialog.OnTimeSetListener timeSetListener = (timePicker, hourOfDay, minute) ->
                onDateTimeSelected(year, month, dayOfMonth, timePicker, hourOfDay, minute);

        // Start the time picker at the current time
        Calendar calendar = Calendar.getInstance();

        // The last argument selects 24-hour mode.
        timePickerDialog = new TimePickerDialog(getActivity(), timeSetListener, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        timePickerDialog.setCancelable(false);
        timePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.cancel), this::onTimePickerNegative);
        timePickerDialog.setOnCancelListener(this::onTimePickerCancelled);

        timePickerDialog.show();
    }

    /**
     * The positive answer sends the hiddenFromPublicRegister flag that showAutoSignDialog already
     * put on pendingCertificate.
     */
    private void onAutoDialogConfirmed(DialogInterface dialogInterface, int ignored) {
        sendSwitchUpdate();
    }

    /**
     * Sends the id, signing flag and expiry from pendingCertificate under the token set in
     * pinCodeEntered; onCertificateUpdateResult hides the loading dialog.
     */
    private void sendPinUpdate() {
        LoadingDialogHolder.getInstance().show();

        ApiClient.getInstance(getActivity()).updateCertificateServer(pendingCertificate.getId(), pendingCertificate.isServerSignOn(), pendingCertificate.getServerSignDateExpire(), o -> onCertificateUpdateResult(o));
    }

    private void sendSwitchUpdate() {
        LoadingDialogHolder.getInstance().show();

        ApiClient.getInstance(getActivity()).setCertificateHidden(pendingCertificate.getId(), pendingCertificate.isHiddenFromPublicRegister(), this::onSwitchUpdateResult);
    }

    /**
     * value is the state the user moved the switch to, so !value puts it back, and re-cloning
     * drops the pending flag change.
     */
    private void onAutoDialogCancelled(boolean value, DialogInterface dialogInterface, int ignored) {
        pendingCertificate = certificate.clone();
        activeSwitch.setCheckedSilent(!value);
    }

    private void onAutoDialogDismissed(boolean value, DialogInterface dialogInterface) {
        pendingCertificate = certificate.clone();
        activeSwitch.setCheckedSilent(!value);
    }

    private void showAutoSignDialog(boolean value) {
        // The active switch shows the inverse of hiddenFromPublicRegister, so the flag is set to
        // !value before the dialog asks for confirmation.
        pendingCertificate.setHiddenFromPublicRegister(!value);

        int messageId = value ? R.string.active_cert_switch_auto_description_on : R.string.active_cert_switch_auto_description_off;

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.title_auto_certificate_options);
        builder.setMessage(messageId);
        builder.setCancelable(false);

        builder.setPositiveButton(R.string.yes, this::onAutoDialogConfirmed);
        builder.setNegativeButton(R.string.cancel, (dialogInterface, i) -> onAutoDialogCancelled(value, dialogInterface, i));
        builder.setOnCancelListener(dialogInterface -> onAutoDialogDismissed(value, dialogInterface));

        lastShownAlertDialog = builder.create();
        lastShownAlertDialog.show();
    }

    /**
     * Listener of the signing switch: turning it on needs an expiry, so the date picker opens;
     * turning it off goes straight to the PIN step with the expiry cloned from certificate.
     */
    private void onAutoSignChanged(boolean autoSign) {
        pendingCertificate.setServerSignOn(autoSign);

        if (autoSign) {
            showDatePicker();
        } else {
            showCertificateChooser();
        }
    }

    /**
     * Opens ReasonPickerFragment with the three revoke reasons and this fragment as listener;
     * onAuthStatusChanged then sends the matching request.
     */
    private void openRevokeScreen() {
        ReasonPickerFragment fragment = new ReasonPickerFragment();
        fragment.setReason(Settings2.Status2.REVOKED);
        fragment.setReasons(buildActions(Settings2.Status2.REVOKED));
        fragment.setListener(this);

        addFragment(fragment, true);
    }

    private void revokeCertificate(Notice notice) {
        LoadingDialogHolder.getInstance().show();

        // The reason sent is the chosen Notice's message text, and the request uses certificate's
        // id.
        ApiClient.getInstance(getActivity()).updateCertificateStatus(certificate.getId(), Settings2.Status2.REVOKED, notice.getMessage(), o -> onRevokeResponse(o));
    }

    private void onActivateClicked() {
        // A BLOCKED certificate opens the block-reason picker; any other status sends an
        // activation with no reason.
        if (certificate.getStatus() == Settings2.Status2.BLOCKED) {
            showBlockedScreen();
        } else {
            activateCertificate();
        }
    }

    private void activateCertificate() {
        LoadingDialogHolder.getInstance().show();

        ApiClient.getInstance(getActivity()).updateCertificateStatus(certificate.getId(), Settings2.Status2.ACTIVE, null, o -> onActivateResponse(o));
    }

    private void showBlockedScreen() {
        ReasonPickerFragment fragment = new ReasonPickerFragment();
        fragment.setReason(Settings2.Status2.BLOCKED);
        fragment.setReasons(buildActions(Settings2.Status2.BLOCKED));
        fragment.setListener(this);

        addFragment(fragment, true);
    }

    private void blockCertificate(Notice notice) {
        LoadingDialogHolder.getInstance().show();

        ApiClient.getInstance(getActivity()).updateCertificateStatus(certificate.getId(), Settings2.Status2.BLOCKED, notice.getMessage(), o -> onBlockResponse(o));
    }

    /**
     * Builds the reason list for the picker: BLOCKED gives two notices with severities 1 and 2,
     * REVOKED gives three with 3, 4 and 5, and any other status gives an empty list.
     */
    private ArrayList buildActions(Settings2.Status2 code) {
        ArrayList<Notice> notices = new ArrayList<>();

        if (code == Settings2.Status2.BLOCKED) {
            Notice blockUnknown = new Notice();
            blockUnknown.setSeverity(1);
            blockUnknown.setMessage(getString(R.string.reason_block_unknown));
            notices.add(blockUnknown);

            Notice blockSuspicious = new Notice();
            blockSuspicious.setSeverity(2);
            blockSuspicious.setMessage(getString(R.string.reason_block_suspicious));
            notices.add(blockSuspicious);
        } else if (code == Settings2.Status2.REVOKED) {
            Notice revokeUnknown = new Notice();
            revokeUnknown.setSeverity(3);
            revokeUnknown.setMessage(getString(R.string.reason_revoke_unknown));
            notices.add(revokeUnknown);

            Notice revokeSuspicious = new Notice();
            revokeSuspicious.setSeverity(4);
            revokeSuspicious.setMessage(getString(R.string.reason_revoke_suspicious));
            notices.add(revokeSuspicious);

            Notice occluded = new Notice();
            occluded.setSeverity(5);
            occluded.setMessage(getString(R.string.occluded_info));
            notices.add(occluded);
        }

        return notices;
    }

    /**
     * The activate button is always hidden by the last line, whatever the checks above decide. The
     * revoke button is shown only when the certificate is not processing and not revoked or
     * expired.
     */
    private void setLayoutParams() {
        if (pendingCertificate.isProcessing() ||
            pendingCertificate.getStatus() == Settings2.Status2.REVOKED || pendingCertificate
                .getStatus() == Settings2.Status2.EXPIRED) {
            activateButton.setVisibility(View.GONE);
            revokeButton.setVisibility(View.GONE);
        } else {
            activateButton.setVisibility(View.VISIBLE);
            revokeButton.setVisibility(View.VISIBLE);
        }

        // The warning row is shown only while isServerSignEnabled is true on pendingCertificate.
        if (!pendingCertificate.isServerSignEnabled()) {
            warningLayout.setVisibility(View.GONE);
        } else {
            warningLayout.setVisibility(View.VISIBLE);
        }

        activateButton.setVisibility(View.GONE);
    }

    @Override
    public void onAuthStatusChanged(Notice notice, Settings2.Status2 status) {
        switch (status) {
            case BLOCKED:
                blockCertificate(notice);
                break;
            case REVOKED:
                revokeCertificate(notice);
                break;
            default:
                break;
        }
    }

}
