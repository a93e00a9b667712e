/*
 * Shows the identity data held in a Profile as an editable registration form and locks each field
 * whose recorded source is REG, NFC or RA. When an edit changes a value, the form writes it back
 * to the Profile and sets a per-field source flag. Callers inject the Profile, request parameters,
 * image and video bytes, language and OTP counter through setters before the view is built.
 * onCreateView binds the views, sets the required-field hints, fills the form and applies the
 * country layout; onPause and submitForm copy the form back through addFormDataToUser. submitForm
 * validates with either the Bulgarian or the generic rule set and then calls registerUser.
 * onRegisterCheckResponse stores the returned account in the Profile singleton and AppSettings,
 * reports a scan result, and then either moves on or shows a dialog that closes the activity.
 */
package app.personalinfo;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.jalnevel.app.R;
import com.jalnevel.app.fragments.registration.newuser.NewUserIdentificationMenuFragment;
import com.jalnevel.app.layouts.StepsLayout;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import app.screens.BaseFragment;

import app.model.ApiResponse;
import app.model.CountryState;
import app.model.Profile;

import app.locale.ApiClient;
import app.locale.AppSettings;
import app.locale.CountryCatalog;
import app.locale.LoadingDialogHolder;
import app.locale.OtpGenerator;

import app.format.CryptoUtils;
import app.format.DateFormats;
import app.format.InputValidator;
import app.format.QuickbloxConfig;

import static app.model.Profile.DataSource.SourceDataFromMRZ;
import static app.model.Profile.DataSource.SourceDataFromNFC;
import static app.model.Profile.DataSource.SourceDataFromOCR;
import static app.model.Profile.DataSource.SourceDataFromRA;
import static app.model.Profile.DataSource.SourceDataFromREG;
import static app.model.Profile.DataSource.SourceDataFromSDU;
import static app.model.Profile.DataSource.SourceDataUnknown;

/**
 * Holds the views and injected inputs for one registration attempt. The injected Profile is edited
 * in place, so any other holder of the same instance sees every change that addFormDataToUser
 * makes.
 */
public class PersonalInfoFormFragment extends BaseFragment {

    /**
     * Input views are bound once in onCreateView. formatStringsForRequiredTextViews sets the
     * TextInputLayout hints, and fillInForm sets a disabled-look background on the layouts.
     */
    private EditText firstNameInput;
    private EditText cyrillicFirstNameInput;
    private EditText lastNameInput;
    private EditText middleNameInput;
    private EditText cyrillicLastNameInput;
    private EditText fatherNameInput;
    private EditText secondNameInput;
    private TextView requiredFieldsLabel;
    private Spinner sexSpinner;
    private EditText personalIdInput;
    private EditText secondaryIdInput;
    private EditText dateOfBirthInput;
    private ImageButton clearDocumentIssueDateButton;
    private EditText documentIssueDateInput;
    private EditText birthPlaceInput;
    private EditText documentExpirationDateInput;
    private ImageButton clearDocumentExpirationDateButton;
    private EditText issuingAuthorityInput;
    private EditText phoneInput;
    private TextInputLayout firstNameLayout;
    private TextInputLayout cyrillicFirstNameLayout;
    private TextInputLayout lastNameLayout;
    private TextInputLayout cyrillicLastNameLayout;
    private TextInputLayout fatherNameLayout;
    private TextInputLayout secondNameLayout;
    private TextInputLayout middleNameLayout;
    private TextInputLayout personalIdLayout;
    private TextInputLayout secondaryIdLayout;
    private TextInputLayout dateOfBirthLayout;
    private TextInputLayout documentIssueDateLayout;
    private TextInputLayout birthPlaceLayout;
    private TextInputLayout documentExpirationDateLayout;
    private TextInputLayout issuingAuthorityLayout;
    private TextInputLayout phoneLayout;
    /**
     * Container shown only for BGR by setLayoutParams. The permanent-address and secondary inputs
     * inside it are read into the Profile only on the BGR path of addFormDataToUser.
     */
    private RelativeLayout bulgarianDetailsLayout;
    private EditText permanentAddressInput;
    private TextInputLayout permanentAddressLayout;
    private EditText permanentCityInput;
    private TextInputLayout permanentCityLayout;
    private EditText permanentRegionInput;
    private TextInputLayout permanentRegionLayout;
    private EditText permanentPostalCodeInput;
    private TextInputLayout permanentPostalCodeLayout;
    private EditText permanentMunicipalityInput;
    private TextInputLayout permanentMunicipalityLayout;
    /**
     * These three inputs have no TextInputLayout and no required marker.
     * validateFormForBulgarianCitizens checks each one only when it has text.
     */
    private EditText secondaryDocumentNumberInput;
    private EditText secondaryIssuerInput;
    private EditText secondaryPlaceInput;
    /**
     * The Profile this form edits. onCreateView already reads its scan result's country, so
     * setFormUser must run before the view is created. That country decides the layout, the hints
     * and which validator runs.
     */
    private Profile user;
    /**
     * Raw map passed unchanged to registerUser. After a successful registration its "AH", "PH" and
     * "AG" entries are cast to String and stored, so those entries must hold Strings; an absent
     * key yields null.
     */
    private HashMap requestParams;
    /**
     * Uncropped front and back document images. They are passed, along with checksumVideoBytes,
     * straight to registerUser in startRegistration.
     */
    private byte[] frontUncroppedImage;
    private byte[] backUncroppedImage;
    private byte[] checksumVideoBytes;
    private String userLanguage;
    /**
     * Sent with every scan-result report in submitDocumentScanResult. startRegistration resets the
     * OTP generator and the "counterOTP" preference but leaves this field as injected.
     */
    private long otpCounter;
    /**
     * Set just before each report in onRegisterCheckResponse and reset to null by
     * onScanResultResponse once that report's response arrives, so each report carries the outcome
     * chosen for it.
     */
    private Profile.DocumentScanResult documentScanResult;
    private Profile.RegisterCheckResult registerCheckResult;


    /**
     * The setters below only store the reference they receive and copy nothing, so later changes
     * the caller makes to an array or map show through here.
     */
    public void setOtpCounter(long otpCounter) {
        this.otpCounter = otpCounter;
    }

    public void setRequestParams(HashMap requestParams) {
        this.requestParams = requestParams;
    }

    public void setUserLanguage(String userLanguage) {
        this.userLanguage = userLanguage;
    }


    public void setFirstChecksumDocumentVideoBytes(byte[] checksumDocumentVideoBytes) {
        this.checksumVideoBytes = checksumDocumentVideoBytes;
    }


    /**
     * Must be called before onCreateView, which dereferences the Profile's scan result right away
     * when it sets the hints.
     */
    public void setFormUser(Profile formUser) {
        this.user = formUser;
    }


    public void setUserIDBackUncroppedImageData(byte[] userIDBackUncroppedImageData) {
        this.backUncroppedImage = userIDBackUncroppedImageData;
    }


    public void setUserIDFrontUncroppedImageData(byte[] userIDFrontUncroppedImageData) {
        this.frontUncroppedImage = userIDFrontUncroppedImageData;
    }

    /**
     * Back closes the hosting activity instead of popping back to an earlier screen. onPause still
     * runs on the way out, so the form is copied into the Profile first.
     */
    @Override
    public void onBackPressed() {
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The screen code is set before super.onCreate, so it is already in place while the base
        // class's creation steps run.
        setCurrentScreenCode("NewUserPersonalInfoFormScreen");
        super.onCreate(savedInstanceState);
        backPressedOverridden = true;
    }

    /**
     * Binds every view, then runs four setup steps whose order matters. Hints come first. setInput
     * then installs the sex adapter that fillInForm's setSelection relies on. fillInForm may
     * disable fields. setLayoutParams runs last because it reads
     * documentIssueDateInput.isEnabled() to decide whether to show the clear button.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_user_personal_info_form, container, false);

        setActionBarTitle(getResources().getString(R.string.NEW_USER_FORM_CONTROL_NAME));

        StepsLayout stepsLayout = view.findViewById(R.id.steps_layout);
        stepsLayout.setStepsNumber(2);

        ImageButton infoButton = view.findViewById(R.id.info_button);
        infoButton.setOnClickListener(v -> infoButtonClicked());

        firstNameInput = view.findViewById(R.id.first_name_edit_text);
        cyrillicFirstNameInput = view.findViewById(R.id.cyrillic_first_name_edit_text);
        lastNameInput = view.findViewById(R.id.last_name_edit_text);
        middleNameInput = view.findViewById(R.id.middle_name_edit_text);
        cyrillicLastNameInput = view.findViewById(R.id.cyrillic_last_name_edit_text);
        fatherNameInput = view.findViewById(R.id.father_name_edit_text);
        secondNameInput = view.findViewById(R.id.second_name_edit_text);
        requiredFieldsLabel = view.findViewById(R.id.required_fields_label_text_view);
        sexSpinner = view.findViewById(R.id.sex_spinner);
        personalIdInput = view.findViewById(R.id.personal_id_edit_text);
        secondaryIdInput = view.findViewById(R.id.secondary_id_edit_text);
        dateOfBirthInput = view.findViewById(R.id.date_of_birth_edit_text);
        documentIssueDateInput = view.findViewById(R.id.document_issue_date_edit_text);
        clearDocumentIssueDateButton = view.findViewById(R.id.clear_document_issue_date_button);
        birthPlaceInput = view.findViewById(R.id.birth_place_edit_text);
        documentExpirationDateInput = view.findViewById(R.id.document_expiration_date_edit_text);
        clearDocumentExpirationDateButton = view.findViewById(R.id.clear_document_expiration_date_button);
        issuingAuthorityInput = view.findViewById(R.id.issuing_authority_edit_text);
        bulgarianDetailsLayout = view.findViewById(R.id.layout_bg_id);
        permanentAddressInput = view.findViewById(R.id.permanent_address_edit_text);
        permanentCityInput = view.findViewById(R.id.permanent_city_edit_text);
        permanentRegionInput = view.findViewById(R.id.permanent_region_edit_text);
        permanentPostalCodeInput = view.findViewById(R.id.permanent_postal_code_edit_text);
        permanentMunicipalityInput = view.findViewById(R.id.permanent_municipality_edit_text);
        secondaryDocumentNumberInput = view.findViewById(R.id.secondary_document_number_edit_text);
        secondaryIssuerInput = view.findViewById(R.id.secondary_issuer_edit_text);
        secondaryPlaceInput = view.findViewById(R.id.secondary_place_edit_text);
        phoneInput = view.findViewById(R.id.phone_edit_text);
        firstNameLayout = view.findViewById(R.id.first_name_layout);
        cyrillicFirstNameLayout = view.findViewById(R.id.cyrillic_first_name_layout);
        lastNameLayout = view.findViewById(R.id.last_name_layout);
        cyrillicLastNameLayout = view.findViewById(R.id.cyrillic_last_name_layout);
        fatherNameLayout = view.findViewById(R.id.father_name_layout);
        secondNameLayout = view.findViewById(R.id.second_name_layout);
        middleNameLayout = view.findViewById(R.id.middle_name_layout);
        personalIdLayout = view.findViewById(R.id.personal_id_layout);
        secondaryIdLayout = view.findViewById(R.id.secondary_id_layout);
        dateOfBirthLayout = view.findViewById(R.id.date_of_birth_layout);
        documentIssueDateLayout = view.findViewById(R.id.document_issue_date_layout);
        birthPlaceLayout = view.findViewById(R.id.birth_place_layout);
        documentExpirationDateLayout = view.findViewById(R.id.document_expiration_date_layout);
        issuingAuthorityLayout = view.findViewById(R.id.issuing_authority_layout);
        permanentAddressLayout = view.findViewById(R.id.permanent_address_layout);
        permanentCityLayout = view.findViewById(R.id.permanent_city_layout);
        permanentRegionLayout = view.findViewById(R.id.permanent_region_layout);
        permanentPostalCodeLayout = view.findViewById(R.id.permanent_postal_code_layout);
        permanentMunicipalityLayout = view.findViewById(R.id.permanent_municipality_layout);
        phoneLayout = view.findViewById(R.id.phone_layout);

        firstNameInput.setOnFocusChangeListener(onFocusChange());
        cyrillicFirstNameInput.setOnFocusChangeListener(onFocusChange());
        lastNameInput.setOnFocusChangeListener(onFocusChange());
        middleNameInput.setOnFocusChangeListener(onFocusChange());
        cyrillicLastNameInput.setOnFocusChangeListener(onFocusChange());
        fatherNameInput.setOnFocusChangeListener(onFocusChange());
        secondNameInput.setOnFocusChangeListener(onFocusChange());
        personalIdInput.setOnFocusChangeListener(onFocusChange());
        secondaryIdInput.setOnFocusChangeListener(onFocusChange());
        dateOfBirthInput.setOnFocusChangeListener(onFocusChange());
        documentIssueDateInput.setOnFocusChangeListener(onFocusChange());
        birthPlaceInput.setOnFocusChangeListener(onFocusChange());
        documentExpirationDateInput.setOnFocusChangeListener(onFocusChange());
        issuingAuthorityInput.setOnFocusChangeListener(onFocusChange());
        permanentAddressInput.setOnFocusChangeListener(onFocusChange());
        permanentCityInput.setOnFocusChangeListener(onFocusChange());
        permanentRegionInput.setOnFocusChangeListener(onFocusChange());
        permanentPostalCodeInput.setOnFocusChangeListener(onFocusChange());
        permanentMunicipalityInput.setOnFocusChangeListener(onFocusChange());
        secondaryDocumentNumberInput.setOnFocusChangeListener(onFocusChange());
        secondaryIssuerInput.setOnFocusChangeListener(onFocusChange());
        secondaryPlaceInput.setOnFocusChangeListener(onFocusChange());
        phoneInput.setOnFocusChangeListener(onFocusChange());

        // Tapping a date field opens a picker that writes formatted text into it. The two clear
        // buttons empty the issue-date or expiration field, which addFormDataToUser can then
        // record as SourceDataUnknown.
        dateOfBirthInput.setOnClickListener(v -> dateOfBirthEditTextClicked());
        documentIssueDateInput.setOnClickListener(v -> documentIssueDateEditTextClicked());
        clearDocumentIssueDateButton.setOnClickListener(v -> clearDocumentIssueDateButtonClicked());
        documentExpirationDateInput.setOnClickListener(v -> documentExpirationEditTextClicked());
        clearDocumentExpirationDateButton.setOnClickListener(v -> clearDocumentExpirationDateButtonClicked());

        // Continue starts submitForm. Registration itself is asynchronous and continues in
        // onRegisterCheckResponse once registerUser calls back.
        Button continueButton = view.findViewById(R.id.continue_button);
        continueButton.setOnClickListener(v -> submitForm());

        formatStringsForRequiredTextViews();

        setInput();

        fillInForm();

        setLayoutParams();

        return view;
    }

    /**
     * Keeps the shared Profile in step with the screen on every pause, even if the user never
     * submits. Each call compares against the values the previous call wrote, so edits made
     * earlier are not flagged a second time.
     */
    @Override
    public void onPause() {
        super.onPause();
        addFormDataToUser(this.user);
    }

    /**
     * Works in two passes. First, each input's text is compared with the Profile value it was
     * filled from, and on a difference the source paired with that input becomes
     * SourceDataFromSDU. Then every value is overwritten from the inputs. The comparisons must
     * come first, because the second pass makes them equal. The pairing of inputs to source
     * setters is the same one fillInForm uses to lock fields, so a change must be made in both
     * places. equals is called on the Profile's string getters, so those must not return null.
     */
    private void addFormDataToUser(Profile user) {
        if (!user.getLatinFirstName().equals(firstNameInput.getText().toString())) {
            user.setLastNameSource(SourceDataFromSDU);
        }

        if (!user.getLatinLastName().equals(lastNameInput.getText().toString())) {
            user.setFirstNameSource(SourceDataFromSDU);
        }

        if (!user.getLastName().equals(middleNameInput.getText().toString())) {
            user.setCitizenshipSource(SourceDataFromSDU);
        }

        if (!user.getFirstName().equals(fatherNameInput.getText().toString())) {
            user.setSexSource(SourceDataFromSDU);
        }


        // The two Cyrillic name inputs are compared only for BGR, the one country for which
        // setLayoutParams shows them.
        if (user.getScanResult().getCountry() == CountryState.CountryCode.BGR) {
            if (!user.getLatinMiddleName().equals(cyrillicFirstNameInput.getText().toString())) {
                user.setMiddleNameSource(SourceDataFromSDU);
            }

            if (!user.getMiddleName().equals(cyrillicLastNameInput.getText().toString())) {
                user.setNationalitySource(SourceDataFromSDU);
            }
        }

        if (!user.getNationality().equals(secondNameInput.getText().toString())) {
            user.setBirthPlaceSource(SourceDataFromSDU);
        }

        // The spinner position doubles as the Sex code: fillInForm selects getSex().getCode() and
        // this line reads it back through Sex.fromCode. The test is an identity comparison with
        // !=.
        if (user.getSex() != Profile.Sex.fromCode(sexSpinner.getSelectedItemPosition())) {
            user.setDocumentNumberSource(SourceDataFromSDU);
        }

        if (!user.getCitizenship().equals(personalIdInput.getText().toString())) {
            user.setBirthDateSource(SourceDataFromSDU);
        }

        if (!user.getAlias().equals(secondaryIdInput.getText().toString())) {
            user.setPersonalNumberSource(SourceDataFromSDU);
        }

        // The stored date is formatted with the same formatter that filled this field, so an
        // untouched field compares equal and leaves the flag alone. Each date field pairs a
        // formatter the same way here and in fillInForm: formatDate for birth, formatDateUtc(...,
        // true) for the other two.
        if (!DateFormats.formatDate(user.getIssueDate()).equals(dateOfBirthInput.getText().toString())) {
            user.setIssueDateSource(SourceDataFromSDU);
        }

        // Emptying the issue-date field records SourceDataUnknown rather than SDU, which keeps a
        // cleared value apart from an edited one.
        if (!DateFormats.formatDateUtc(user.getExpiryDate(), true).equals(documentIssueDateInput.getText().toString())) {
            if (documentIssueDateInput.getText().toString().isEmpty()) {
                user.setPhotoSource(SourceDataUnknown);
            } else {
                user.setPhotoSource(SourceDataFromSDU);
            }
        }

        if (!user.getIssuedBy().equals(birthPlaceInput.getText().toString())) {
            user.setValidUntilSource(SourceDataFromSDU);
        }

        if (!DateFormats.formatDateUtc(user.getBirthDate(), true).equals(documentExpirationDateInput.getText().toString())) {
            // For a Kenyan ID the expiration is optional: its hint has no asterisk, setInput shows
            // its clear button and validateForm accepts a null date. An empty field is therefore
            // recorded as SourceDataUnknown, and every other difference as SDU.
            if (documentExpirationDateInput.getText().toString().isEmpty() && user.getScanResult().getCountry().getAlpha3().equals(CountryState.CountryCode.KEN.getAlpha3()) && user.getDocumentType() == Profile.DocumentType.ID) {
                user.setSignatureSource(SourceDataUnknown);
            } else {
                user.setSignatureSource(SourceDataFromSDU);
            }

        }

        // For BGR the address source is set to SDU with no comparison. The issuing-authority input
        // is hidden there, and the permanent-address inputs are written below without any check.
        if (this.user.getScanResult().getCountry() == CountryState.CountryCode.BGR) {
            user.setAddressSource(SourceDataFromSDU);
        } else {
            if (!user.getBirthCountry().equals(issuingAuthorityInput.getText().toString())) {
                user.setAddressSource(SourceDataFromSDU);
            }
        }

        if (!user.getExtra().equals(phoneInput.getText().toString())) {
            user.setFaceSource(SourceDataFromSDU);
        }

        // Second pass: every value now comes from the inputs. For BGR the Cyrillic names and the
        // permanent and secondary inputs are written and birthCountry is left as it was; other
        // countries write only birthCountry, from the issuing-authority input.
        user.setLatinFirstName(firstNameInput.getText().toString());
        user.setLatinLastName(lastNameInput.getText().toString());
        user.setLastName(middleNameInput.getText().toString());
        user.setFirstName(fatherNameInput.getText().toString());
        if (user.getScanResult().getCountry() == CountryState.CountryCode.BGR) {
            user.setLatinMiddleName(cyrillicFirstNameInput.getText().toString());
            user.setMiddleName(cyrillicLastNameInput.getText().toString());
            user.setNativeCountry(permanentAddressInput.getText().toString());

            user.setAddress(permanentCityInput.getText().toString());
            user.setPhone(permanentRegionInput.getText().toString());
            user.setExpiryDateText(permanentPostalCodeInput.getText().toString());
            user.setCity(permanentMunicipalityInput.getText().toString());
            user.setStreet(secondaryDocumentNumberInput.getText().toString());
            user.setRegion(secondaryIssuerInput.getText().toString());
            user.setZipCode(secondaryPlaceInput.getText().toString());
        } else {
            user.setBirthCountry(issuingAuthorityInput.getText().toString());
        }

        user.setNationality(secondNameInput.getText().toString());
        user.setSex(Profile.Sex.fromCode(sexSpinner.getSelectedItemPosition()));
        user.setCitizenship(personalIdInput.getText().toString());
        user.setAlias(secondaryIdInput.getText().toString());
        // All three date inputs are parsed back with DateFormats.parseDate, whichever formatter
        // filled them. The validators then treat a null date here as a missing value.
        user.setIssueDate(DateFormats.parseDate(dateOfBirthInput.getText().toString()));
        user.setExpiryDate(DateFormats.parseDate(documentIssueDateInput.getText().toString()));
        user.setIssuedBy(birthPlaceInput.getText().toString());
        user.setBirthDate(DateFormats.parseDate(documentExpirationDateInput.getText().toString()));
        user.setExtra(phoneInput.getText().toString());
    }

    /**
     * True only for REG, NFC and RA. fillInForm makes a field with one of these sources read-only,
     * and any other source, such as SDU, OCR, MRZ or Unknown, leaves the field editable.
     */
    private boolean checkSourceUserData(Profile.DataSource source) {
        return source == SourceDataFromREG || source == SourceDataFromNFC || source == SourceDataFromRA;
    }

    /**
     * Empties the expiration field. For a Kenyan ID this is how the optional date is left unset,
     * and addFormDataToUser records that as SourceDataUnknown.
     */
    private void clearDocumentExpirationDateButtonClicked() {
        hideSoftKeyboard();
        documentExpirationDateInput.setText("");
    }

    /**
     * Empties the issue date. The button is hidden for ROU, which requires that date, and when
     * fillInForm has locked the field.
     */
    private void clearDocumentIssueDateButtonClicked() {
        hideSoftKeyboard();
        documentIssueDateInput.setText("");
    }

    /**
     * Opens a picker preset to the current instant, or to the date parsed from the field when it
     * has text. The listener writes the year, month and day into that same UTC calendar, so the
     * time of day from the preset is kept. The result is formatted with formatDate, the formatter
     * fillInForm and addFormDataToUser use for this field.
     */
    private void dateOfBirthEditTextClicked() {
        hideSoftKeyboard();

        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));

        DatePickerDialog.OnDateSetListener dateSetListener = (view, year, monthOfYear, dayOfMonth) -> {
            // The picker reports a zero-based month, the same convention as Calendar.MONTH, so the
            // value passes straight through.
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            Date birthDate = calendar.getTime();
            dateOfBirthInput.setText(DateFormats.formatDate(birthDate));
        };
        DatePickerDialog dialog;
        if (dateOfBirthInput.getText().toString().isEmpty()) {
            dialog = new DatePickerDialog(getActivity(), dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        } else {
            // setTime replaces the calendar's instant, and because the calendar is in UTC, the
            // picker shows that instant's UTC year, month and day.
            calendar.setTime(DateFormats.parseDate(dateOfBirthInput.getText().toString()));
            dialog = new DatePickerDialog(getActivity(), dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
        dialog.setMessage(getString(R.string.DATE_OF_BIRTH));
        // setCancelable(false) only blocks Back and taps outside the dialog. The dialog's own
        // cancel button still closes it without calling the listener.
        dialog.setCancelable(false);
        // Blocks any birth date after the moment the picker opened; validateForm later adds the
        // isAdult check.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    /**
     * Follows the same flow as the birth-date picker, but writes the text with formatDateUtc(...,
     * true) to match fillInForm, and sets the current instant as the minimum, so only now or later
     * can be picked.
     */
    private void documentExpirationEditTextClicked() {
        hideSoftKeyboard();

        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));

        DatePickerDialog.OnDateSetListener dateSetListener = (view, year, monthOfYear, dayOfMonth) -> {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            Date birthDate = calendar.getTime();
            documentExpirationDateInput.setText(DateFormats.formatDateUtc(birthDate, true));
        };
        DatePickerDialog dialog;
        if (documentExpirationDateInput.getText().toString().isEmpty()) {
            dialog = new DatePickerDialog(getActivity(), dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        } else {
            calendar.setTime(DateFormats.parseDate(documentExpirationDateInput.getText().toString()));
            dialog = new DatePickerDialog(getActivity(), dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
        dialog.setMessage(getString(R.string.DOCUMENT_EXPIRATION));
        dialog.setCancelable(false);
        dialog.getDatePicker().setMinDate(System.currentTimeMillis());
        dialog.show();
    }

    /**
     * Follows the same flow as the expiration picker but limits the choice to a window, and writes
     * with formatDateUtc(..., true) to match fillInForm and addFormDataToUser.
     */
    private void documentIssueDateEditTextClicked() {
        hideSoftKeyboard();

        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));

        DatePickerDialog.OnDateSetListener dateSetListener = (view, year, monthOfYear, dayOfMonth) -> {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            Date birthDate = calendar.getTime();
            documentIssueDateInput.setText(DateFormats.formatDateUtc(birthDate, true));
        };
        DatePickerDialog dialog;
        if (documentIssueDateInput.getText().toString().isEmpty()) {
            dialog = new DatePickerDialog(getActivity(), dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        } else {
            calendar.setTime(DateFormats.parseDate(documentIssueDateInput.getText().toString()));
            dialog = new DatePickerDialog(getActivity(), dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
        // issuedOn is the current time in the device's default zone minus 50 years. A picker
        // opened in year Y therefore allows the same calendar day in year Y-50 up to now.
        Calendar issuedOn = Calendar.getInstance();
        issuedOn.add(Calendar.YEAR, -50);
        dialog.setMessage(getString(R.string.DOCUMENT_ISSUE_DATE));
        dialog.setCancelable(false);
        dialog.getDatePicker().setMinDate(issuedOn.getTime().getTime());
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    /**
     * Navigation after a successful registration: when checkAvailableDiscSpace returns true the
     * identification menu is added; otherwise FallbackFragment is shown.
     */
    private void proceedToNextStep() {
        boolean discSpaceAvailable = checkAvailableDiscSpace();

        if (discSpaceAvailable) {
            openIdentificationMenu();
        } else {
            openFallbackFragment();
        }
    }

    /**
     * Each block writes a Profile value into its input. When checkSourceUserData accepts the
     * source paired with that input, the block disables the input and tints a layout background.
     * Both setEnabled(false) and setFocusableInTouchMode(false) are applied, so the field neither
     * edits nor takes focus on touch. The pairing matches addFormDataToUser.
     */
    private void fillInForm() {
        firstNameInput.setText(user.getLatinFirstName());
        if (checkSourceUserData(this.user.getLastNameSource())) {
            firstNameInput.setEnabled(false);
            firstNameInput.setFocusableInTouchMode(false);
            firstNameLayout.setBackgroundColor(getResources().getColor(R.color.colorDisabledInputBackgroundLight));
        }

        lastNameInput.setText(user.getLatinLastName());
        if (checkSourceUserData(this.user.getFirstNameSource())) {
            lastNameInput.setEnabled(false);
            lastNameInput.setFocusableInTouchMode(false);
            lastNameLayout.setBackgroundColor(getResources().getColor(R.color.colorDisabledInputBackgroundLight));
        }

        middleNameInput.setText(user.getLastName());
        if (checkSourceUserData(this.user.getCitizenshipSource())) {
            middleNameInput.setEnabled(false);
            middleNameInput.setFocusableInTouchMode(false);
            fatherNameLayout.setBackgroundColor(getResources().getColor(R.color.colorDisabledInputBackgroundLight));
        }

        fatherNameInput.setText(user.getFirstName());
        if (checkSourceUserData(this.user.getSexSource())) {
            fatherNameInput.setEnabled(false);
            fatherNameInput.setFocusableInTouchMode(false);
            secondNameLayout.setBackgroundColor(getResources().getColor(R.color.colorDisabledInputBackgroundLight));
        }

        secondNameInput.setText(user.getNationality());
        if (checkSourceUserData(this.user.getBirthPlaceSource())) {
            secondNameInput.setEnabled(false);
            secondNameInput.setFocusableInTouchMode(false);
            middleNameLayout.setBackgroundColor(getResources().getColor(R.color.colorDisabledInputBackgroundLight));
        }

        // Positions in setInput's adapter are 0 for the blank entry, 1 for male and 2 for female,
        // so each Sex code must line up with that order.
        sexSpinner.setSelection(user.getSex().getCode());
        if (checkSourceUserData(this.user.getDocumentNumberSource())) {
            sexSpinner.setEnabled(false);
            sexSpinner.setFocusableInTouchMode(false);
            sexSpinner.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.spinner_background_disabled, null));
        }

        // The personal ID field is filled in with a short delay
        new Handler().postDelayed(() -> {
            // Runs about 200 ms after fillInForm returns, on the thread that created the Handler;
            // by then setLayoutParams has already run. When the scan result is not enabled, the
            // field is cleared and locked whatever its source; the hint then gets no asterisk and
            // validateForm skips the check, though the Bulgarian validator still checks it.
            if (!user.getScanResult().getEnabled()) {
                personalIdInput.getText().clear();
                personalIdInput.setEnabled(false);
                personalIdInput.setFocusableInTouchMode(false);
                personalIdLayout.setBackgroundColor(getResources().getColor(R.color.colorDisabledInputBackgroundLight));
            } else {
                personalIdInput.setText(user.getCitizenship());
                if (checkSourceUserData(user.getBirthDateSource())) {
                    personalIdInput.setEnabled(false);
                    personalIdInput.setFocusableInTouchMode(false);
                    personalIdLayout.setBackgroundColor(getResources().getColor(R.color.colorDisabledInputBackgroundLight));
                }
            }
        }, 200);

        secondaryIdInput.setText(user.getAlias());
        if (checkSourceUserData(this.user.getPersonalNumberSource())) {
            secondaryIdInput.setEnabled(false);
            secondaryIdInput.setFocusableInTouchMode(false);
            secondaryIdLayout.setBackgroundColor(getResources().getColor(R.color.colorDisabledInputBackgroundLight));
        }

        // A date field is filled only when its date is set. A null date leaves the field empty and
        // editable whatever its source flag says.
        if (user.getIssueDate() != null) {
            dateOfBirthInput.setText(DateFormats.formatDate(user.getIssueDate()));
            if (checkSourceUserData(this.user.getIssueDateSource())) {
                dateOfBirthInput.setEnabled(false);
                dateOfBirthInput.setFocusableInTouchMode(false);
                dateOfBirthLayout.setBackgroundColor(getResources().getColor(R.color.colorDisabledInputBackgroundLight));
            }

        }

        // The Profile's expiry date fills the issue-date input. Locking that input also hides its
        // clear button, so a read-only date cannot be emptied.
        if (user.getExpiryDate() != null) {
            documentIssueDateInput.setText(DateFormats.formatDateUtc(user.getExpiryDate(), true));
            if (checkSourceUserData(this.user.getPhotoSource())) {
                documentIssueDateInput.setEnabled(false);
                documentIssueDateInput.setFocusableInTouchMode(false);
                documentIssueDateLayout.setBackgroundColor(getResources().getColor(R.color.colorDisabledInputBackgroundLight));
                clearDocumentIssueDateButton.setVisibility(View.GONE);
            }
        }

        birthPlaceInput.setText(user.getIssuedBy());
        if (checkSourceUserData(this.user.getValidUntilSource())) {
            birthPlaceInput.setEnabled(false);
            birthPlaceInput.setFocusableInTouchMode(false);
            birthPlaceLayout.setBackgroundColor(getResources().getColor(R.color.colorDisabledInputBackgroundLight));
        }

        if (user.getBirthDate() != null) {
            documentExpirationDateInput.setText(DateFormats.formatDateUtc(user.getBirthDate(), true));
            if (checkSourceUserData(this.user.getSignatureSource())) {
                documentExpirationDateInput.setEnabled(false);
                documentExpirationDateInput.setFocusableInTouchMode(false);
                documentExpirationDateLayout.setBackgroundColor(getResources().getColor(R.color.colorDisabledInputBackgroundLight));
                clearDocumentExpirationDateButton.setVisibility(View.GONE);
            }
        }

        // Skipped for BGR, whose layout hides this input; addFormDataToUser never writes
        // birthCountry for BGR either.
        if (user.getScanResult().getCountry() != CountryState.CountryCode.BGR) {
            issuingAuthorityInput.setText(user.getBirthCountry());
            if (checkSourceUserData(this.user.getAddressSource())) {
                issuingAuthorityInput.setEnabled(false);
                issuingAuthorityInput.setFocusableInTouchMode(false);
                issuingAuthorityLayout.setBackgroundColor(getResources().getColor(R.color.colorDisabledInputBackgroundLight));
            }
        }

        phoneInput.setText(user.getExtra());
        // The phone input is also locked for every ALB profile, whatever its source, and
        // validateForm skips the extra-field check for ALB.
        if (checkSourceUserData(this.user.getFaceSource()) || this.user.getScanResult().getCountry() == CountryState.CountryCode.ALB) {
            phoneInput.setEnabled(false);
            phoneInput.setFocusableInTouchMode(false);
            phoneLayout.setBackgroundColor(getResources().getColor(R.color.colorDisabledInputBackgroundLight));
        }
    }

    /**
     * Appends an asterisk to the hints of fields required for the profile's country; for example,
     * a FIRST_NAME string "Name" becomes "Name*". Hints only mark fields, and the rules themselves
     * live in the two validators. Layouts not touched here keep the hints defined in the layout
     * resource.
     */
    private void formatStringsForRequiredTextViews() {
        firstNameLayout.setHint(String.format("%s*", getResources().getString(R.string.FIRST_NAME)));
        // BGR marks the most fields, including the permanent-address inputs and the
        // all-fields-required label. The three secondary inputs in bulgarianDetailsLayout get no
        // marker and are checked only when filled.
        if (user.getScanResult().getCountry() == CountryState.CountryCode.BGR) {
            secondNameLayout.setHint(String.format("%s*", getResources().getString(R.string.NATIONALITY)));
            fatherNameLayout.setHint(String.format("%s*", getResources().getString(R.string.FATHER_NAME)));
            middleNameLayout.setHint(String.format("%s*", getResources().getString(R.string.FAMILY_NAME)));
            requiredFieldsLabel.setText(String.format("%s*", getResources().getString(R.string.ALL_FIELDS_REQUIRED)));
            secondaryIdLayout.setHint(String.format("%s*", getResources().getString(R.string.PERSONAL_NUMBER)));
            documentIssueDateLayout.setHint(String.format("%s*", getResources().getString(R.string.DOCUMENT_ISSUE_DATE)));
            permanentAddressLayout.setHint(String.format("%s*", getResources().getString(R.string.PERMANENT_ADDRESS)));
            permanentCityLayout.setHint(String.format("%s*", getResources().getString(R.string.COUNTRY)));
            permanentRegionLayout.setHint(String.format("%s*", getResources().getString(R.string.PHONE)));
            permanentPostalCodeLayout.setHint(String.format("%s*", getResources().getString(R.string.DOCUMENT_EXPIRATION_DATE)));
            permanentMunicipalityLayout.setHint(String.format("%s*", getResources().getString(R.string.ADDRESS)));
        }

        if (user.getScanResult().getCountry() == CountryState.CountryCode.ALB) {
            secondaryIdLayout.setHint(String.format("%s*", getResources().getString(R.string.ALIAS)));
        }

        if (user.getScanResult().getCountry() == CountryState.CountryCode.ROU) {
            documentIssueDateLayout.setHint(String.format("%s*", getResources().getString(R.string.DOCUMENT_ISSUE_DATE)));
        }

        lastNameLayout.setHint(String.format("%s*", getResources().getString(R.string.MIDDLE_NAME)));

        // The personal ID is marked only when the scan result is enabled, the same condition under
        // which fillInForm leaves it editable and validateForm checks it.
        if (user.getScanResult().getEnabled()) {
            personalIdLayout.setHint(String.format("%s*", getResources().getString(R.string.PERSONAL_ID)));
        }

        dateOfBirthLayout.setHint(String.format("%s*", getResources().getString(R.string.DATE_OF_BIRTH)));
        birthPlaceLayout.setHint(String.format("%s*", getResources().getString(R.string.DOCUMENT_NUMBER)));
        // A Kenyan ID gets an expiration hint without the asterisk; every other case gets one. The
        // country is compared by alpha-3 string here, as it also is in setInput and validateForm.
        if (user.getScanResult().getCountry().getAlpha3().equals(CountryState.CountryCode.KEN.getAlpha3()) && user.getDocumentType() == Profile.DocumentType.ID) {
            documentExpirationDateLayout.setHint(getResources().getString(R.string.DOCUMENT_EXPIRATION));
        } else {
            documentExpirationDateLayout.setHint(String.format("%s*", getResources().getString(R.string.DOCUMENT_EXPIRATION)));
        }
        // MKD and ROU mark the issuing-authority input, which holds birthCountry; validateForm
        // checks it for MKD always and for ROU rejects it when empty.
        if (user.getScanResult().getCountry() == CountryState.CountryCode.MKD || user.getScanResult().getCountry() == CountryState.CountryCode.ROU) {
            issuingAuthorityLayout.setHint(String.format("%s*", getResources().getString(R.string.BIRTH_COUNTRY)));
        }
        if (user.getScanResult().getCountry() == CountryState.CountryCode.ALB || user.getScanResult().getCountry() == CountryState.CountryCode.BGR || user.getScanResult().getCountry() == CountryState.CountryCode.ROU) {
            phoneLayout.setHint(String.format("%s*", getResources().getString(R.string.ID_EXTRA)));
        }
    }

    /**
     * Marks the menu as launched from this form and then adds it through addFragment.
     */
    private void openIdentificationMenu() {
        NewUserIdentificationMenuFragment fragment = new NewUserIdentificationMenuFragment();
        fragment.setLaunchedFromForm(true);
        addFragment(fragment, true);
    }

    private void openFallbackFragment() {
        FallbackFragment fallbackFragment = new FallbackFragment();
        addFragment(fallbackFragment, true);
    }

    /**
     * All three error-dialog handlers end the activity, so a profile-exists, missing-picture or
     * unsupported-age answer closes the whole flow instead of returning to the form.
     */
    private void onProfileExistsDismissed(DialogInterface dialog, int which) {
        getActivity().finish();
    }

    private void infoButtonClicked() {
        hideSoftKeyboard();
        showInfoAlertDialog(R.string.NEW_USER_FORM_INFO_TITLE, R.string.NEW_USER_FORM_INFO_MESSAGE);
    }

    private void onMissingPictureDismissed(DialogInterface dialog, int which) {
        getActivity().finish();
    }

    private void onNotSupportedAgeDismissed(DialogInterface dialog, int which) {
        getActivity().finish();
    }

    /**
     * Handles the registerUser callback. The loading dialog from startRegistration is hidden first
     * on every path. registerCheckResult gets a country-based default because every branch then
     * reports it through submitDocumentScanResult. The response code picks the branch: success
     * stores the account and moves on; three known codes show a dialog that finishes the activity;
     * any other code goes to handleServerErrorCode.
     */
    private void onRegisterCheckResponse(String personalNumber, ApiResponse response) {
        LoadingDialogHolder.getInstance().hide();
        if (!user.getScanResult().getCountry().equals(CountryState.CountryCode.BGR)) {
            registerCheckResult = Profile.RegisterCheckResult.REGISTER_CHECK_RESULT_NOT_AVAILABLE;
        } else {
            registerCheckResult = Profile.RegisterCheckResult.REGISTER_CHECK_RESULT_NOT_SUCCESSFUL;
        }
        // If the response is 200
        if (response.getCode() == ApiResponse.ResponseCode.CODE200) {
            // This local user shadows the field: it is the server's Profile, while this.user, used
            // a few lines below, is the form's.
            Profile user = (Profile) response.getData().get("user");
            // Copy the data in singleton Profile instance
            Profile.getInstance().copyFrom(user);
            // Set the id and auth token of this user
            Profile.getInstance().setUserId(user.getUserId());
            Profile.getInstance().setAuthToken(user.getAuthToken());
            Profile.getInstance().setPersonalNumber(personalNumber);
            // Save user request parameters
            Profile.getInstance().setAuthHash((String) requestParams.get("AH"));
            Profile.getInstance().setPinHash((String) requestParams.get("PH"));
            Profile.getInstance().setScanResult(this.user.getScanResult());
            Profile.getInstance().setIssuedBy(this.user.getIssuedBy());
            Profile.getInstance().setCitizenship(this.user.getCitizenship());

            // Decode the image received for this user
            byte[] signatureBytes = ((String) response.getData().get("photo")).getBytes();
            Profile.getInstance().setPortraitImage(Base64.decode(signatureBytes, Base64.DEFAULT));

            // The user is already verified.
            Profile.getInstance().setVerified(true);

            // Set initially an unlocked app.
            Profile.getInstance().setLocked(false);

            // Replaces the scan result set above with the CountryState that CountryCatalog finds
            // for the form's country, so the singleton ends up holding the catalog entry.
            CountryState country = CountryCatalog.getInstance().findCountryByCode(this.user.getScanResult().getCountry());
            Profile.getInstance().setScanResult(country);

            // Generate an IV
            AppSettings.getInstance().setIv(CryptoUtils.randomHexKey());

            // The display name is the Latin last name, a space, then the Latin first name; last
            // "B" and first "A" give "B A".
            String name = String.format("%s %s", Profile.getInstance().getLatinLastName(), Profile.getInstance().getLatinFirstName());
            int userId = Profile.getInstance().getUserId();
            String accountKey = (String) requestParams.get("AG");
            // The auth token and personal number are stored only in the output of
            // encryptAesCtrHex, with userLanguage passed as the second argument. Changing that
            // argument changes the stored values, so they must stay readable wherever they are
            // later decrypted.
            String encryptedAuthToken = CryptoUtils.encryptAesCtrHex(Profile.getInstance().getAuthToken(), userLanguage);
            String encryptedPersonalNumber = CryptoUtils.encryptAesCtrHex(Profile.getInstance().getPersonalNumber(), userLanguage);

            // saveAccount receives only the encrypted token and personal number; the plain values
            // stay in the Profile singleton.
            AppSettings.getInstance().saveAccount(userId, name, accountKey, encryptedAuthToken, encryptedPersonalNumber);
            // Reset the scan count
            AppSettings.getInstance().setDocumentScanCount(0);

            // The "env" entry is cast to HashMap and read directly. Each absent key leaves the
            // matching QuickbloxConfig field null, and these static fields are shared by all code
            // in the process.
            HashMap evnData = (HashMap) response.getData().get("env");
            QuickbloxConfig.appId = (String) evnData.get("qbAppId");
            QuickbloxConfig.authKey = (String) evnData.get("qbAuthKey");
            QuickbloxConfig.authSecret = (String) evnData.get("qbAuthSecret");
            QuickbloxConfig.accountKey = (String) evnData.get("qbAccountKey");
            QuickbloxConfig.apiEndpoint = (String) evnData.get("qbApiEndpoint");
            QuickbloxConfig.chatEndpoint = (String) evnData.get("qbChatEndpoint");

            // The success report is sent before navigation; its callback later clears both result
            // fields.
            documentScanResult = Profile.DocumentScanResult.DOCUMENT_SCAN_RESULT_SUCCESSFUL;
            submitDocumentScanResult();

            proceedToNextStep();

        } else if (response.getCode() == ApiResponse.ResponseCode.CODE433) {
            // A profile for this user already exists
            documentScanResult = Profile.DocumentScanResult.DOCUMENT_SCAN_RESULT_PROFILE_EXISTS;
            submitDocumentScanResult();
            showErrorAlertDialog(getResources().getString(R.string.NEW_USER_FORM_PROFILE_EXISTS), (dialog, which) -> onProfileExistsDismissed(dialog, which), null);
        } else if (response.getCode() == ApiResponse.ResponseCode.CODE456) {
            // The profile picture is missing
            documentScanResult = Profile.DocumentScanResult.DOCUMENT_SCAN_RESULT_MISSING_PROFILE_PICTURE;
            submitDocumentScanResult();
            showErrorAlertDialog(getResources().getString(R.string.NEW_USER_FORM_MISSING_PICTURE), (dialog, which) -> onMissingPictureDismissed(dialog, which), null);
        } else if (response.getCode() == ApiResponse.ResponseCode.CODE479) {
            // Follows the same pattern as the two codes above: a report, then a dialog whose
            // dismissal finishes the activity.
            documentScanResult = Profile.DocumentScanResult.DOCUMENT_SCAN_RESULT_NOT_SUPPORTED_AGE;
            submitDocumentScanResult();
            showErrorAlertDialog(getResources().getString(R.string.NEW_USER_FORM_NOT_SUPPORTED_AGE), (dialog, which) -> onNotSupportedAgeDismissed(dialog, which), null);
        } else {
            // All other codes
            documentScanResult = Profile.DocumentScanResult.DOCUMENT_SCAN_RESULT_SCAN_ERROR;
            submitDocumentScanResult();
            // Unlisted codes are reported as a scan error. This branch itself does not close the
            // activity, so the form stays open for another submit.
            handleServerErrorCode(response.getCode(), false);
        }
    }

    /**
     * Ignores the response content and resets both fields to null. A later report must set
     * documentScanResult again before calling submitDocumentScanResult, as onRegisterCheckResponse
     * does.
     */
    private void onScanResultResponse(ApiResponse response) {
        // Clear the submitted results
        documentScanResult = null;
        registerCheckResult = null;
    }

    /**
     * Copies the inputs into the Profile first, because both validators read most values from the
     * Profile rather than from the views. The country then picks the validator, and registration
     * starts only if it returns true. A failed check shows one dialog and leaves the form
     * unchanged.
     */
    private void submitForm() {
        hideSoftKeyboard(true);
        addFormDataToUser(this.user);
        if (user.getScanResult().getCountry() == CountryState.CountryCode.BGR) {
            if (validateFormForBulgarianCitizens()) {
                startRegistration();
            }
        } else {
            if (validateForm()) {
                startRegistration();
            }
        }
    }

    /**
     * Each attempt creates a fresh personal number with generateSessionId. It becomes the OTP
     * credential with counter 0, is passed to registerUser, and is captured by the callback, which
     * stores it in the Profile singleton on success, so the OTP credential and the stored number
     * match.
     */
    private void startRegistration() {
        // For ALB the personal ID is uppercased after validation, so validateForm checked the text
        // as typed. The input view keeps its text, and a later addFormDataToUser copies that text
        // back.
        if (user.getScanResult().getCountry() == CountryState.CountryCode.ALB) {
            user.setCitizenship(user.getCitizenship().toUpperCase());
        }
        String personalNumber = CryptoUtils.generateSessionId();
        // Set the credentials to generate the OTP
        OtpGenerator.getInstance().setCredentials(personalNumber, 0);

        // Reset the counter in the preferences
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("jalnevel", Context.MODE_PRIVATE);
        // commit writes the app's private preferences synchronously, so the counter is already 0
        // on disk before the request is sent.
        sharedPreferences.edit().putLong("counterOTP", 0).commit();

        // Hidden again as the first step of onRegisterCheckResponse, whatever the response code.
        LoadingDialogHolder.getInstance().show();

        ApiClient.getInstance(getActivity()).registerUser(
                user,
                this.frontUncroppedImage,
                this.backUncroppedImage,
                checksumVideoBytes,
                personalNumber,
                requestParams,
                true,
                response -> onRegisterCheckResponse(personalNumber, response)
        );
    }

    /**
     * Reports the current documentScanResult and registerCheckResult for this.user, together with
     * otpCounter. Both fields must be set before the call, and onScanResultResponse clears them
     * when the response arrives. The empty string and false are passed as fixed values.
     */
    private void submitDocumentScanResult() {
        ApiClient.getInstance(getActivity()).saveScanDocument(
                this.user,
                documentScanResult,
                registerCheckResult,
                "",
                otpCounter,
                false,
                response -> onScanResultResponse(response)
        );
    }

    /**
     * Fills the sex spinner with a blank entry at position 0 followed by male and female;
     * fillInForm and addFormDataToUser treat the position as the Sex code. For a Kenyan ID the
     * expiration clear button is made visible, which lets that optional date be emptied.
     */
    private void setInput() {
        List<String> spinnerStrings = new ArrayList<>();
        spinnerStrings.add(" ");
        spinnerStrings.add(getResources().getString(Profile.Sex.SexTypeMale.getResourceId()));
        spinnerStrings.add(getResources().getString(Profile.Sex.SexTypeFemale.getResourceId()));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_main_view, R.id.spinner_single_text_view, spinnerStrings);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_view);
        sexSpinner.setAdapter(adapter);
        if (user.getScanResult().getCountry().getAlpha3().equals(CountryState.CountryCode.KEN.getAlpha3()) && user.getDocumentType() == Profile.DocumentType.ID) {
            clearDocumentExpirationDateButton.setVisibility(View.VISIBLE);
        }
    }

    private void setLayoutParams() {
        // For BGR the two Cyrillic name fields and the details container appear and the
        // issuing-authority field is hidden, matching the BGR branches of fillInForm and
        // addFormDataToUser.
        if (user.getScanResult().getCountry() == CountryState.CountryCode.BGR) {
            cyrillicFirstNameLayout.setVisibility(View.VISIBLE);
            cyrillicLastNameLayout.setVisibility(View.VISIBLE);
            issuingAuthorityLayout.setVisibility(View.GONE);
            bulgarianDetailsLayout.setVisibility(View.VISIBLE);
        }
        // ROU always requires an issue date, so the issue-date clear button is hidden there and
        // shown for every other country unless fillInForm locked the issue date.
        if (user.getScanResult().getCountry() == CountryState.CountryCode.ROU) {
            clearDocumentIssueDateButton.setVisibility(View.GONE);
        } else if (documentIssueDateInput.isEnabled()) {
            clearDocumentIssueDateButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks the Profile values for non-BGR countries in a fixed order and stops at the first
     * failure, showing only that message. Forbidden characters are checked on every text field
     * before any format rule, so a value with both problems reports the character error. Optional
     * fields are checked only when their input has text, and country rules make some of them
     * required.
     */
    private boolean validateForm() {
        if (InputValidator.hasForbiddenChars(user.getLatinFirstName())) {
            showErrorAlertDialog(getString(R.string.USER_PROFILE_INVALID_CHARACTERS_LATIN_FIRST_NAME));
            return false;
        }
        if (InputValidator.hasForbiddenChars(user.getLatinLastName())) {
            showErrorAlertDialog(getString(R.string.USER_PROFILE_INVALID_CHARACTERS_LATIN_LAST_NAME));
            return false;
        }
        if (InputValidator.hasForbiddenChars(user.getLastName())) {
            showErrorAlertDialog(getString(R.string.USER_PROFILE_INVALID_CHARACTERS_LAST_NAME));
            return false;
        }
        if (InputValidator.hasForbiddenChars(user.getFirstName())) {
            showErrorAlertDialog(getString(R.string.USER_PROFILE_INVALID_CHARACTERS_FIRST_NAME));
            return false;
        }
        if (InputValidator.hasForbiddenChars(user.getNationality())) {
            showErrorAlertDialog(getString(R.string.USER_PROFILE_INVALID_CHARACTERS_NATIONALITY));
            return false;
        }
        if (InputValidator.hasForbiddenChars(user.getCitizenship())) {
            showErrorAlertDialog(getString(R.string.USER_PROFILE_INVALID_CHARACTERS_ALIAS));
            return false;
        }
        if (InputValidator.hasForbiddenChars(user.getAlias())) {
            showErrorAlertDialog(getString(R.string.USER_PROFILE_INVALID_CHARACTERS_DOC_NUMBER));
            return false;
        }
        if (InputValidator.hasForbiddenChars(user.getIssuedBy())) {
            showErrorAlertDialog(getString(R.string.USER_PROFILE_INVALID_CHARACTERS_PERSONAL_INFO));
            return false;
        }
        if (InputValidator.hasForbiddenChars(user.getBirthCountry())) {
            showErrorAlertDialog(getString(R.string.USER_PROFILE_INVALID_CHARACTERS_ADDRESS));
            return false;
        }
        if (InputValidator.hasForbiddenChars(user.getExtra())) {
            showErrorAlertDialog(getString(R.string.USER_PROFILE_INVALID_CHARACTERS_PHONE));
            return false;
        }
        // The Latin first name goes through the strict rule and the Latin last name through the
        // plain one; both are always required.
        if (!InputValidator.isValidLatinNameStrict(user.getLatinFirstName())) {
            showErrorAlertDialog(getString(R.string.USER_PROFILE_INCORRECT_FIRST_NAME));
            return false;
        }
        if (!InputValidator.isValidLatinName(user.getLatinLastName())) {
            showErrorAlertDialog(getString(R.string.USER_PROFILE_INCORRECT_LAST_NAME));
            return false;
        }
        // Optional name fields: a non-empty input must pass its length rule, while an empty one is
        // accepted without a check.
        if (!middleNameInput.getText().toString().isEmpty()) {
            if (!InputValidator.isTextLengthChecked(user.getLastName())) {
                showErrorAlertDialog(getString(R.string.USER_PROFILE_INCORRECT_MIDDLE_NAME));
                return false;
            }
        }
        if (!fatherNameInput.getText().toString().isEmpty()) {
            if (!InputValidator.isTextLength2To100(user.getFirstName())) {
                showErrorAlertDialog(getString(R.string.USER_PROFILE_INCORRECT_FATHER_NAME));
                return false;
            }
        }
        if (!secondNameInput.getText().toString().isEmpty()) {
            if (!InputValidator.isTextLengthStrict(user.getNationality())) {
                showErrorAlertDialog(getString(R.string.USER_PROFILE_INVALID_NATIONALITY));
                return false;
            }
        }
        // The personal ID is validated only when the scan result is enabled; otherwise fillInForm
        // has already cleared and locked it.
        if (user.getScanResult().getEnabled()) {
            if (!InputValidator.isValidPersonalId(user.getScanResult().getCountry(), user.getCitizenship())) {
                showErrorAlertDialog(getString(R.string.USER_PROFILE_INVALID_PERSONAL_ID));
                return false;
            }
        }
        // ALB requires the secondary ID; other countries check it only when it has text.
        if (user.getScanResult().getCountry() == CountryState.CountryCode.ALB) {
            if (!InputValidator.isTextLengthOk(user.getAlias())) {
                showErrorAlertDialog(getString(R.string.USER_PROFILE_INVALID_CHARACTERS_DOC_NUMBER));
                return false;
            }
        } else {
            if (!secondaryIdInput.getText().toString().isEmpty()) {
                if (!InputValidator.isTextLengthOk(user.getAlias())) {
                    showErrorAlertDialog(getString(R.string.USER_PROFILE_INVALID_CHARACTERS_DOC_NUMBER));
                    return false;
                }
            }
        }

        // ROU requires the issue-date input, which fills the Profile's expiry date; no other
        // country in this validator requires it.
        if (user.getScanResult().getCountry() == CountryState.CountryCode.ROU) {
            if (user.getExpiryDate() == null) {
                showErrorAlertDialog(getString(R.string.USER_PROFILE_INVALID_DOCUMENT_ISSUE_DATE));
                return false;
            }
        }

        // The birth-date input fills getIssueDate, which must be set and must pass isAdult.
        if (user.getIssueDate() == null) {
            showErrorAlertDialog(getString(R.string.USER_PROFILE_INVALID_DATE_OF_BIRTH));
            return false;
        }
        if (!InputValidator.isAdult(user.getIssueDate())) {
            showErrorAlertDialog(getString(R.string.USER_PROFILE_USER_IS_NOT_ADULT));
            return false;
        }
        if (!InputValidator.isValidDocumentNumber(user.getScanResult().getCountry(), user.getIssuedBy())) {
            showErrorAlertDialog(getString(R.string.USER_PROFILE_INVALID_DOCUMENT_NUMBER));
            return false;
        }
        // Expiration may be missing only for KEN with a document type other than PASSPORT. For
        // example, KEN with ID passes, while KEN with PASSPORT and any non-KEN country fail.
        if (user.getBirthDate() == null) {
            if (!user.getScanResult().getCountry().getAlpha3().equals(CountryState.CountryCode.KEN.getAlpha3()) || (user.getScanResult().getCountry().getAlpha3().equals(CountryState.CountryCode.KEN.getAlpha3()) && user.getDocumentType() == Profile.DocumentType.PASSPORT)) {
                showErrorAlertDialog(getString(R.string.USER_PROFILE_INVALID_DOCUMENT_EXPIRATION));
                return false;
            }
        }
        // enabled is true only when the address source is SDU, OCR or MRZ, and only then is the
        // issuing-authority text checked for HTML tags; any other source skips that check.
        boolean enabled = false;

        if (user.getAddressSource() == SourceDataFromSDU || user.getAddressSource() == SourceDataFromOCR || user.getAddressSource() == SourceDataFromMRZ) {
            enabled = true;
        }

        // MKD always applies the length rule, even to an empty value. ROU rejects an empty input
        // outright, and other countries apply the rule only when the input has text.
        if (user.getScanResult().getCountry() == CountryState.CountryCode.MKD) {
            if (!InputValidator.isTextLengthRanged(user.getBirthCountry())) {
                showErrorAlertDialog(getString(R.string.USER_PROFILE_INVALID_BIRTH_COUNTRY));
                return false;
            }
            if (enabled && InputValidator.hasHtmlTags(issuingAuthorityInput.getText().toString())) {
                showErrorAlertDialog(getString(R.string.USER_PROFILE_DANGEROUS_ADDRESS));
                return false;
            }
        } else {
            if (user.getScanResult().getCountry() == CountryState.CountryCode.ROU && issuingAuthorityInput.getText().toString().isEmpty()) {
                showErrorAlertDialog(getString(R.string.USER_PROFILE_INVALID_BIRTH_COUNTRY));
                return false;
            }
            if (!issuingAuthorityInput.getText().toString().isEmpty()) {
                if (!InputValidator.isTextLengthRanged(user.getBirthCountry())) {
                    showErrorAlertDialog(getString(R.string.USER_PROFILE_INVALID_BIRTH_COUNTRY));
                    return false;
                }
            }
            if (enabled && InputValidator.hasHtmlTags(issuingAuthorityInput.getText().toString())) {
                showErrorAlertDialog(getString(R.string.USER_PROFILE_DANGEROUS_ADDRESS));
                return false;
            }
        }
        // Extra-field rule: skipped for ALB, whose input fillInForm locks, always applied for ROU,
        // and applied elsewhere only when the input has text.
        if (user.getScanResult().getCountry() != CountryState.CountryCode.ALB) {
            if (user.getScanResult().getCountry() == CountryState.CountryCode.ROU) {
                if (!InputValidator.isTextLengthBounded(user.getExtra())) {
                    showErrorAlertDialog(getString(R.string.USER_PROFILE_INCORRECT_ID_EXTRA));
                    return false;
                }
            } else {
                if (!phoneInput.getText().toString().isEmpty()) {
                    if (!InputValidator.isTextLengthBounded(user.getExtra())) {
                        showErrorAlertDialog(getString(R.string.USER_PROFILE_INCORRECT_ID_EXTRA));
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Uses the same first-failure scheme as validateForm but with the BGR field set. The Cyrillic
     * names and permanent-address values are checked too, and most fields are required. The
     * personal ID is validated whether or not the scan result is enabled.
     */
    private boolean validateFormForBulgarianCitizens() {
        if (InputValidator.hasForbiddenChars(user.getLatinFirstName())) {
            showErrorAlertDialog(getString(R.string.USER_PROFILE_INVALID_CHARACTERS_LATIN_FIRST_NAME));
            return false;
        }
        if (InputValidator.hasForbiddenChars(user.getLatinMiddleName())) {
            showErrorAlertDialog(getString(R.string.USER_PROFILE_INVALID_CHARACTERS_LATIN_MIDDLE_NAME));
            return false;
        }
        if (InputValidator.hasForbiddenChars(user.getLatinLastName())) {
            showErrorAlertDialog(getString(R.string.USER_PROFILE_INVALID_CHARACTERS_LATIN_LAST_NAME));
            return false;
        }
        if (InputValidator.hasForbiddenChars(user.getLastName())) {
            showErrorAlertDialog(getString(R.string.USER_PROFILE_INVALID_CHARACTERS_LAST_NAME));
            return false;
        }
        if (InputValidator.hasForbiddenChars(user.getMiddleName())) {
            showErrorAlertDialog(getString(R.string.USER_PROFILE_INVALID_CHARACTERS_MIDDLE_NAME));
            return false;
        }
        if (InputValidator.hasForbiddenChars(user.getFirstName())) {
            showErrorAlertDialog(getString(R.string.USER_PROFILE_INVALID_CHARACTERS_FIRST_NAME));
            return false;
        }
        if (InputValidator.hasForbiddenChars(user.getNationality())) {
            showErrorAlertDialog(getString(R.string.USER_PROFILE_INVALID_CHARACTERS_NATIONALITY));
            return false;
        }
        if (InputValidator.hasForbiddenChars(user.getCitizenship())) {
            showErrorAlertDialog(getString(R.string.USER_PROFILE_INVALID_CHARACTERS_ALIAS));
            return false;
        }
        if (InputValidator.hasForbiddenChars(user.getAlias())) {
            showErrorAlertDialog(getString(R.string.USER_PROFILE_INVALID_CHARACTERS_DOC_NUMBER));
            return false;
        }
        if (InputValidator.hasForbiddenChars(user.getIssuedBy())) {
            showErrorAlertDialog(getString(R.string.USER_PROFILE_INVALID_CHARACTERS_PERSONAL_INFO));
            return false;
        }
        if (InputValidator.hasForbiddenChars(user.getNativeCountry())) {
            showErrorAlertDialog(getString(R.string.USER_PROFILE_INVALID_CHARACTERS_NATIVE_COUNTRY));
            return false;
        }
        if (InputValidator.hasForbiddenChars(user.getAddress())) {
            showErrorAlertDialog(getString(R.string.USER_PROFILE_INVALID_CHARACTERS_CYRILLIC_ADDRESS));
            return false;
        }
        if (InputValidator.hasForbiddenChars(user.getPhone())) {
            showErrorAlertDialog(getString(R.string.USER_PROFILE_INVALID_CHARACTERS_CYRILLIC_PHONE));
            return false;
        }
        if (InputValidator.hasForbiddenChars(user.getExpiryDateText())) {
            showErrorAlertDialog(getString(R.string.USER_PROFILE_INVALID_CHARACTERS_DOCUMENT_EXPIRATION));
            return false;
        }
        if (InputValidator.hasForbiddenChars(user.getCity())) {
            showErrorAlertDialog(getString(R.string.USER_PROFILE_INVALID_CHARACTERS_CITY));
            return false;
        }
        if (InputValidator.hasForbiddenChars(user.getStreet())) {
            showErrorAlertDialog(getString(R.string.USER_PROFILE_INVALID_CHARACTERS_STREET));
            return false;
        }
        if (InputValidator.hasForbiddenChars(user.getRegion())) {
            showErrorAlertDialog(getString(R.string.USER_PROFILE_INVALID_CHARACTERS_REGION));
            return false;
        }
        if (InputValidator.hasForbiddenChars(user.getZipCode())) {
            showErrorAlertDialog(getString(R.string.USER_PROFILE_INVALID_CHARACTERS_ZIP_CODE));
            return false;
        }
        if (InputValidator.hasForbiddenChars(user.getExtra())) {
            showErrorAlertDialog(getString(R.string.USER_PROFILE_INVALID_CHARACTERS_PHONE));
            return false;
        }
        if (!InputValidator.isValidLatinNameStrict(user.getLatinFirstName())) {
            showErrorAlertDialog(getString(R.string.USER_PROFILE_INCORRECT_FIRST_NAME));
            return false;
        }
        // The Latin middle name is optional, but when present it must pass the loose Latin rule;
        // the pairing check below ties it to its Cyrillic counterpart.
        if (!user.getLatinMiddleName().isEmpty()) {
            if (!InputValidator.isValidLatinNameLoose(user.getLatinMiddleName())) {
                showErrorAlertDialog(getString(R.string.USER_PROFILE_INCORRECT_LATIN_MIDDLE_NAME));
                return false;
            }
        }
        if (!InputValidator.isValidLatinName(user.getLatinLastName())) {
            showErrorAlertDialog(getString(R.string.USER_PROFILE_INCORRECT_LAST_NAME));
            return false;
        }
        // The Cyrillic family and father-name values are required and use the no-dot rule; the
        // Cyrillic value read by getMiddleName is checked only when it is non-empty.
        if (!InputValidator.isValidCyrillicNameNoDot(user.getLastName())) {
            showErrorAlertDialog(getString(R.string.USER_PROFILE_INCORRECT_MIDDLE_NAME));
            return false;
        }
        if (!user.getMiddleName().isEmpty()) {
            if (!InputValidator.isValidCyrillicNameNoDot(user.getMiddleName())) {
                showErrorAlertDialog(getString(R.string.USER_PROFILE_INCORRECT_CYRILLIC_LAST_NAME));
                return false;
            }
        }
        if (!InputValidator.isValidCyrillicNameNoDot(user.getFirstName())) {
            showErrorAlertDialog(getString(R.string.USER_PROFILE_INCORRECT_FATHER_NAME));
            return false;
        }
        // The Latin and Cyrillic middle names must be both filled or both empty. For example,
        // Latin "A" with an empty Cyrillic value is rejected, as is the reverse, and two empty
        // values pass.
        if ((user.getLatinMiddleName().isEmpty() && !user.getMiddleName().isEmpty()) || (!user.getLatinMiddleName().isEmpty() && user.getMiddleName().isEmpty())) {
            showErrorAlertDialog(getString(R.string.USER_PROFILE_INCORRECT_PERSONAL_ID_NUMBER));
            return false;
        }
        if (!InputValidator.isTextLengthStrict(user.getNationality())) {
            showErrorAlertDialog(getString(R.string.USER_PROFILE_INVALID_NATIONALITY));
            return false;
        }

        // Only this validator requires a sex; validateForm never reads it.
        if (user.getSex() == null || user.getSex().equals(Profile.Sex.SexTypeUnknown)) {
            showErrorAlertDialog(getString(R.string.USER_PROFILE_SPECIFY_GENDER));
            return false;
        }

        // Runs unconditionally here, unlike validateForm, which skips the personal ID when the
        // scan result is disabled.
        if (!InputValidator.isValidPersonalId(user.getScanResult().getCountry(), user.getCitizenship())) {
            showErrorAlertDialog(getString(R.string.USER_PROFILE_INVALID_PERSONAL_ID));
            return false;
        }

        if (!InputValidator.isTextLengthOk(user.getAlias())) {
            showErrorAlertDialog(getString(R.string.USER_PROFILE_INVALID_NEW_USER_ALIAS));
            return false;
        }

        if (user.getIssueDate() == null) {
            showErrorAlertDialog(getString(R.string.USER_PROFILE_INVALID_DATE_OF_BIRTH));
            return false;
        }
        if (!InputValidator.isAdult(user.getIssueDate())) {
            showErrorAlertDialog(getString(R.string.USER_PROFILE_USER_IS_NOT_ADULT));
            return false;
        }

        // The issue date is always required here, whereas validateForm requires it only for ROU.
        if (user.getExpiryDate() == null) {
            showErrorAlertDialog(getString(R.string.USER_PROFILE_INVALID_DOCUMENT_ISSUE_DATE));
            return false;
        }

        if (!InputValidator.isValidDocumentNumber(user.getScanResult().getCountry(), user.getIssuedBy())) {
            showErrorAlertDialog(getString(R.string.USER_PROFILE_INVALID_DOCUMENT_NUMBER));
            return false;
        }

        // Expiration is required for every BGR document; the Kenyan exception in validateForm has
        // no counterpart here.
        if (user.getBirthDate() == null) {
            showErrorAlertDialog(getString(R.string.USER_PROFILE_INVALID_DOCUMENT_EXPIRATION));
            return false;
        }
        // All permanent-address values are required, and each has its own format rule; the
        // municipality input fills getCity and must be numeric.
        if (!InputValidator.isValidCyrillicName(user.getNativeCountry())) {
            showErrorAlertDialog(getString(R.string.USER_PROFILE_INVALID_BIRTH_COUNTRY_BG));
            return false;
        }
        if (!InputValidator.isValidCyrillicNameLoose(user.getAddress())) {
            showErrorAlertDialog(getString(R.string.USER_PROFILE_INCORRECT_CYRILLIC_ADDRESS));
            return false;
        }
        if (!InputValidator.isValidCyrillicNameStrict(user.getPhone())) {
            showErrorAlertDialog(getString(R.string.USER_PROFILE_INCORRECT_CYRILLIC_PHONE));
            return false;
        }
        if (!InputValidator.isValidCyrillicNameExtended(user.getExpiryDateText())) {
            showErrorAlertDialog(getString(R.string.USER_PROFILE_INCORRECT_CYRILLIC_POSTAL_CODE));
            return false;
        }
        if (!InputValidator.isNumeric(user.getCity())) {
            showErrorAlertDialog(getString(R.string.USER_PROFILE_INVALID_MUNICIPALITY));
            return false;
        }
        // The three secondary inputs are optional, and each is checked only when its input has
        // text.
        if (!secondaryDocumentNumberInput.getText().toString().isEmpty()) {
            if (!InputValidator.isNonBlankMedium(user.getStreet())) {
                showErrorAlertDialog(getString(R.string.USER_PROFILE_BLANK_ADDRESS_KEY));
                return false;
            }
        }
        if (!secondaryIssuerInput.getText().toString().isEmpty()) {
            if (!InputValidator.isNonBlankLong(user.getRegion())) {
                showErrorAlertDialog(getString(R.string.USER_PROFILE_BLANK_ADDRESS_VALUE));
                return false;
            }
        }
        if (!secondaryPlaceInput.getText().toString().isEmpty()) {
            if (!InputValidator.isNonBlankShort(user.getZipCode())) {
                showErrorAlertDialog(getString(R.string.USER_PROFILE_BLANK_ADDRESS_EXTRA));
                return false;
            }
        }

        // The extra field is always required for BGR, matching its asterisk in
        // formatStringsForRequiredTextViews.
        if (!InputValidator.isTextLengthBounded(user.getExtra())) {
            showErrorAlertDialog(getString(R.string.USER_PROFILE_INCORRECT_ID_EXTRA));
            return false;
        }
        return true;
    }
}
