/*
 * Presents an editable form of a user's identity-document data, fills it from a Profile handed in
 * through setFormUser, and uploads the edited result through ApiClient.updateUser. onCreateView
 * binds the views, builds the spinner adapters in setInput, marks required hints, copies the
 * Profile into the fields and adjusts visibility; fields whose source is SourceDataFromREG,
 * SourceDataFromNFC or SourceDataFromRA are locked. addFormDataToUser is the path from the widgets
 * back into the Profile: it first sets SourceDataFromSDU on the sources of changed fields and then
 * copies every value, and it runs on pause and before each save. Validation depends on the scanned
 * country, with a separate, stricter rule set for BGR, and a successful response copies the
 * server's profile into the shared Profile.getInstance().
 */
package com.jalnevel.app.fragments.home.userprofile;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.jalnevel.app.R;
import com.jalnevel.app.activities.HomeActivity;
import com.jalnevel.app.fragments.registration.newuser.NewUserIdentificationMenuFragment;
import com.google.android.material.textfield.TextInputLayout;

import app.contacts.EditProfileFragment;
import app.format.DateFormats;
import app.format.InputValidator;
import app.locale.ApiClient;
import app.locale.AppSettings;
import app.locale.LoadingDialogHolder;
import app.model.ApiResponse;
import app.model.CountryState;
import app.model.Profile;
import app.screens.BaseFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Requires setFormUser to be called before the view is created, because onCreateView and the
 * methods it calls dereference formUser and its scan result without null checks. The form writes
 * into that same Profile object. Profile.getInstance() is read for scan-result flags and the
 * country in a few checks, for the verification test in onPause, and is written in the save
 * callback.
 */
public class EditProfileFormFragment extends BaseFragment {

    //View
    private EditText lastNameLatinEditText;
    private EditText middleNameLatinEditText;
    private EditText firstNameLatinEditText;
    private EditText lastNameEditText;
    private EditText middleNameEditText;
    private EditText firstNameEditText;
    private EditText nationalityEditText;
    /**
     * The sex choice is a Spinner without a TextInputLayout, so for BGR
     * formatStringsForRequiredTextViews writes its required marker into this separate title view.
     */
    private TextView sexTitleTextView;
    private Spinner sexSpinner;
    private EditText identificationNumberEditText;
    private EditText placeOfBirthEditText;
    private EditText dateOfBirthEditText;
    private Spinner documentTypeSpinner;
    private EditText documentIssueDateEditText;
    private ImageButton clearDocumentIssueDateButton;
    private EditText documentNumberEditText;
    private EditText documentExpirationDateEditText;
    private ImageButton clearDocumentExpirationDateButton;
    private EditText addressEditText;
    private RelativeLayout addressRelativeLayout;
    private EditText addressDistrictEditText;
    private EditText addressMunicipalityEditText;
    private EditText addressSettlementEditText;
    private EditText addressLocationEditText;
    private EditText addressBuildingNumberEditText;
    private EditText addressEntranceEditText;
    private EditText addressFloorEditText;
    private EditText addressApartmentEditText;
    private EditText issuingAuthorityEditText;
    /**
     * Each layout wraps one of the fields above. Its hint gets a trailing asterisk when the field
     * is required, and its background turns gray when fillInForm locks the field. setLayoutParams
     * reveals the middle-name layouts only for BGR.
     */
    private TextInputLayout lastNameLatinTextInputLayout;
    private TextInputLayout middleNameLatinTextInputLayout;
    private TextInputLayout firstNameLatinTextInputLayout;
    private TextInputLayout lastNameTextInputLayout;
    private TextInputLayout middleNameTextInputLayout;
    private TextInputLayout firstNameTextInputLayout;
    private TextInputLayout nationalityTextInputLayout;
    private TextInputLayout identificationNumberTextInputLayout;
    private TextInputLayout placeOfBirthTextInputLayout;
    private TextInputLayout dateOfBirthTextInputLayout;
    private TextInputLayout documentIssueDateTextInputLayout;
    private TextInputLayout documentNumberTextInputLayout;
    private TextInputLayout documentExpirationDateTextInputLayout;
    private TextInputLayout addressTextInputLayout;
    private TextInputLayout addressDistrictTextInputLayout;
    private TextInputLayout addressMunicipalityTextInputLayout;
    private TextInputLayout addressSettlementTextInputLayout;
    private TextInputLayout addressLocationTextInputLayout;
    private TextInputLayout addressBuildingNumberTextInputLayout;
    private TextInputLayout issuingAuthorityTextInputLayout;

    //Data
    private Profile formUser;

    /**
     * Holds the date-of-birth and expiration pickers so that onPause can cancel one that is
     * showing. The issue-date picker lives in a local variable and is never stored here.
     */
    private DatePickerDialog datePickerDialog;

    /**
     * Raw image and video bytes are set from outside before the form is shown. They are passed
     * untouched to ApiClient.updateUser on save and stay null if their setters are never called.
     */
    private byte[] userIDFrontUncroppedImageData;
    private byte[] userIDBackUncroppedImageData;
    private byte[] firstChecksumDocumentVideoBytes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The screen code is set before super.onCreate runs, so the value is already in place
        // during the base class's own creation step.
        setCurrentScreenCode("PIIScreenForeigners");
        super.onCreate(savedInstanceState);
        backPressedOverridden = true;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.edit_profile_form_fragment, container, false);

        setActionBarTitle(getResources().getString(R.string.edit_profile_user_title));

        ImageButton infoButton = view.findViewById(R.id.info_image_button);
        infoButton.setOnClickListener(infoButtonClickedListener -> infoButtonClicked());

        // Every field is looked up once here. The helper methods called further down rely on these
        // references, so none of them may run before this point.
        lastNameLatinEditText = view.findViewById(R.id.lastNameLatinEditText);
        middleNameLatinEditText = view.findViewById(R.id.middleNameLatinEditText);
        firstNameLatinEditText = view.findViewById(R.id.firstNameLatinEditText);
        lastNameEditText = view.findViewById(R.id.lastNameEditText);
        middleNameEditText = view.findViewById(R.id.middleNameEditText);
        firstNameEditText = view.findViewById(R.id.firstNameEditText);
        nationalityEditText = view.findViewById(R.id.nationalityEditText);
        sexTitleTextView = view.findViewById(R.id.sexTitleTextView);
        sexSpinner = view.findViewById(R.id.sexSpinner);
        identificationNumberEditText = view.findViewById(R.id.identificationNumberEditText);
        placeOfBirthEditText = view.findViewById(R.id.placeOfBirthEditText);
        dateOfBirthEditText = view.findViewById(R.id.dateOfBirthEditText);
        documentTypeSpinner = view.findViewById(R.id.documentTypeSpinner);
        documentIssueDateEditText = view.findViewById(R.id.documentIssueDateEditText);
        clearDocumentIssueDateButton = view.findViewById(R.id.clearDocumentIssueDateButton);
        documentNumberEditText = view.findViewById(R.id.documentNumberEditText);
        documentExpirationDateEditText = view.findViewById(R.id.documentExpirationDateEditText);
        clearDocumentExpirationDateButton = view.findViewById(R.id.clearDocumentExpirationDateButton);
        addressEditText = view.findViewById(R.id.addressEditText);
        addressRelativeLayout = view.findViewById(R.id.addressRelativeLayout);
        addressDistrictEditText = view.findViewById(R.id.addressDistrictEditText);
        addressMunicipalityEditText = view.findViewById(R.id.addressMunicipalityEditText);
        addressSettlementEditText = view.findViewById(R.id.addressSettlementEditText);
        addressLocationEditText = view.findViewById(R.id.addressLocationEditText);
        addressBuildingNumberEditText = view.findViewById(R.id.addressBuildingNumberEditText);
        addressEntranceEditText = view.findViewById(R.id.addressEntranceEditText);
        addressFloorEditText = view.findViewById(R.id.addressFloorEditText);
        addressApartmentEditText = view.findViewById(R.id.addressApartmentEditText);
        issuingAuthorityEditText = view.findViewById(R.id.issuingAuthorityEditText);

        lastNameLatinTextInputLayout = view.findViewById(R.id.lastNameLatinTextInputLayout);
        middleNameLatinTextInputLayout = view.findViewById(R.id.middleNameLatinTextInputLayout);
        firstNameLatinTextInputLayout = view.findViewById(R.id.firstNameLatinTextInputLayout);
        lastNameTextInputLayout = view.findViewById(R.id.lastNameTextInputLayout);
        middleNameTextInputLayout = view.findViewById(R.id.middleNameTextInputLayout);
        firstNameTextInputLayout = view.findViewById(R.id.firstNameTextInputLayout);
        nationalityTextInputLayout = view.findViewById(R.id.nationalityTextInputLayout);
        identificationNumberTextInputLayout = view.findViewById(R.id.identificationNumberTextInputLayout);
        placeOfBirthTextInputLayout = view.findViewById(R.id.placeOfBirthTextInputLayout);
        dateOfBirthTextInputLayout = view.findViewById(R.id.dateOfBirthTextInputLayout);
        documentIssueDateTextInputLayout = view.findViewById(R.id.documentIssueDateTextInputLayout);
        documentNumberTextInputLayout = view.findViewById(R.id.documentNumberTextInputLayout);
        documentExpirationDateTextInputLayout = view.findViewById(R.id.documentExpirationDateTextInputLayout);
        addressTextInputLayout = view.findViewById(R.id.addressTextInputLayout);
        addressDistrictTextInputLayout = view.findViewById(R.id.addressDistrictTextInputLayout);
        addressMunicipalityTextInputLayout = view.findViewById(R.id.addressMunicipalityTextInputLayout);
        addressSettlementTextInputLayout = view.findViewById(R.id.addressSettlementTextInputLayout);
        addressLocationTextInputLayout = view.findViewById(R.id.addressLocationTextInputLayout);
        addressBuildingNumberTextInputLayout = view.findViewById(R.id.addressBuildingNumberTextInputLayout);
        issuingAuthorityTextInputLayout = view.findViewById(R.id.issuingAuthorityTextInputLayout);

        // Each text field gets its own listener instance from the base class's onFocusChange();
        // the sex and document-type spinners get none.
        lastNameLatinEditText.setOnFocusChangeListener(onFocusChange());
        middleNameLatinEditText.setOnFocusChangeListener(onFocusChange());
        firstNameLatinEditText.setOnFocusChangeListener(onFocusChange());
        lastNameEditText.setOnFocusChangeListener(onFocusChange());
        middleNameEditText.setOnFocusChangeListener(onFocusChange());
        firstNameEditText.setOnFocusChangeListener(onFocusChange());
        nationalityEditText.setOnFocusChangeListener(onFocusChange());
        identificationNumberEditText.setOnFocusChangeListener(onFocusChange());
        placeOfBirthEditText.setOnFocusChangeListener(onFocusChange());
        dateOfBirthEditText.setOnFocusChangeListener(onFocusChange());
        documentIssueDateEditText.setOnFocusChangeListener(onFocusChange());
        documentNumberEditText.setOnFocusChangeListener(onFocusChange());
        documentExpirationDateEditText.setOnFocusChangeListener(onFocusChange());
        addressEditText.setOnFocusChangeListener(onFocusChange());
        addressDistrictEditText.setOnFocusChangeListener(onFocusChange());
        addressMunicipalityEditText.setOnFocusChangeListener(onFocusChange());
        addressSettlementEditText.setOnFocusChangeListener(onFocusChange());
        addressLocationEditText.setOnFocusChangeListener(onFocusChange());
        addressBuildingNumberEditText.setOnFocusChangeListener(onFocusChange());
        addressEntranceEditText.setOnFocusChangeListener(onFocusChange());
        addressFloorEditText.setOnFocusChangeListener(onFocusChange());
        addressApartmentEditText.setOnFocusChangeListener(onFocusChange());
        issuingAuthorityEditText.setOnFocusChangeListener(onFocusChange());
        // Clicking a date field opens a DatePickerDialog, and each clear button empties its date
        // field; the emptied text is what addFormDataToUser reads later.
        dateOfBirthEditText.setOnClickListener(dateBirthClickListener -> dateOfBirthEditTextClicked());
        documentIssueDateEditText.setOnClickListener(issueDateClickListener -> documentIssueDateEditTextClicked());
        clearDocumentIssueDateButton.setOnClickListener(clearDocumentIssueDateButtonClickedListener -> clearDocumentIssueDateButtonClicked());
        documentExpirationDateEditText.setOnClickListener(expirationDateClickListener -> documentExpirationEditTextClicked());
        clearDocumentExpirationDateButton.setOnClickListener(clearDocumentExpirationDateButtonClickedListener -> clearDocumentExpirationDateButtonClicked());

        // setInput installs the spinner adapters. It must run before the document-type adapter
        // count is read in the next condition and before fillInForm selects spinner positions.
        setInput();

        // The listener is installed only for KEN, and only when the document-type spinner has more
        // than one entry, meaning setInput added both the ID and PASSPORT options. With a single
        // entry there is nothing to switch, so the expiration hint stays as
        // formatStringsForRequiredTextViews left it.
        if (documentTypeSpinner.getAdapter().getCount() > 1 && formUser.getScanResult().getCountry().getAlpha3()
                .equals(CountryState.CountryCode.KEN.getAlpha3())) {
            documentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent,
                                View view, int position, long id) {
                    // Position 0 is the ID entry, because setInput adds ID first. For an ID the
                    // expiration date may be cleared and its hint shows no asterisk, which matches
                    // validateForm letting a KEN ID go without an expiration date.
                    if (position == 0) {
                        clearDocumentExpirationDateButton.setVisibility(View.VISIBLE);
                        documentExpirationDateTextInputLayout.setHint(getResources().
                                getString(R.string.date_picker_title_expiration));
                    } else {
                        // Any other position is PASSPORT. The clear button is hidden and the hint
                        // gains an asterisk, because validateForm rejects a KEN passport that has
                        // no expiration date.
                        clearDocumentExpirationDateButton.setVisibility(View.GONE);
                        documentExpirationDateTextInputLayout.setHint(String.format("%s%s", getResources().
                                        getString(R.string.date_picker_title_expiration), "*"));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        Button saveButton = view.findViewById(R.id.save_button);
        saveButton.setOnClickListener(saveButtonClickedListener -> saveButtonClicked());

        // The order matters. Hints are set first, fillInForm then fills and locks fields, and
        // setLayoutParams reads documentIssueDateEditText.isEnabled(), which reflects the lock
        // only after fillInForm has run.
        formatStringsForRequiredTextViews();
        fillInForm();
        setLayoutParams();

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Copies whatever is on screen into formUser each time the fragment pauses, so edits
        // survive leaving the screen. This call also sets SourceDataFromSDU on any field whose
        // text differs from formUser at that moment.
        addFormDataToUser(formUser);
        if (datePickerDialog != null) {
            // A showing picker is cancelled and the reference dropped only when the shared profile
            // is verified and the last security option is not TURN_OFF's code. In every other case
            // the reference is kept and the dialog is left untouched.
            if (datePickerDialog.isShowing() && Profile.getInstance().isVerified()
                    && AppSettings.getInstance().getSecurityOptionLast() != Profile.AuthMethod.TURN_OFF.getCode()) {
                datePickerDialog.cancel();
                datePickerDialog = null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Pops every back-stack entry above the one named after EditProfileFragment, including
        // this form. Flag 0 keeps that named entry itself, so the user lands on it.
        getActivity().getSupportFragmentManager().popBackStack(EditProfileFragment.class.getSimpleName(), 0);
    }

    /**
     * Works in two passes over the same widgets. First it compares each on-screen value with the
     * value still held in formUser and, where they differ, sets one source to SourceDataFromSDU.
     * Then it copies every value in. The comparisons must come before the copies, because
     * afterwards every value would match and nothing would be flagged. A second call with
     * unchanged widgets flags nothing new, but this method never resets flags set earlier. Any
     * string getter used with equals that returned null would make the call throw.
     */
    private void addFormDataToUser(Profile formUser) {
        // Each widget has a fixed getter, setter and source setter. For example,
        // lastNameLatinEditText goes with getLatinFirstName, setLatinFirstName and
        // setLastNameSource, and the rest follow the same pattern. fillInForm reads and locks
        // fields through the same pairings, so a change to one pairing must be made in both
        // methods, or the edited values and the locks stop matching.
        if (!formUser.getLatinFirstName().equals(lastNameLatinEditText.getText().toString())) {
            formUser.setLastNameSource(Profile.DataSource.SourceDataFromSDU);
        }

        if (!formUser.getLatinLastName().equals(firstNameLatinEditText.getText().toString())) {
            formUser.setFirstNameSource(Profile.DataSource.SourceDataFromSDU);
        }

        if (!formUser.getLastName().equals(lastNameEditText.getText().toString())) {
            formUser.setCitizenshipSource(Profile.DataSource.SourceDataFromSDU);
        }

        if (!formUser.getFirstName().equals(firstNameEditText.getText().toString())) {
            formUser.setSexSource(Profile.DataSource.SourceDataFromSDU);
        }

        // Middle names are compared and copied only for BGR, the one country that shows those
        // fields. For other countries formUser keeps whatever middle names it already holds.
        if (formUser.getScanResult().getCountry() == CountryState.CountryCode.BGR) {
            if (!formUser.getLatinMiddleName().equals(middleNameLatinEditText.getText().toString())) {
                formUser.setMiddleNameSource(Profile.DataSource.SourceDataFromSDU);
            }
            if (!formUser.getMiddleName().equals(middleNameEditText.getText().toString())) {
                formUser.setNationalitySource(Profile.DataSource.SourceDataFromSDU);
            }
        }
        if (!formUser.getNationality().equals(nationalityEditText.getText().toString())) {
            formUser.setBirthPlaceSource(Profile.DataSource.SourceDataFromSDU);
        }
        // The spinner position is passed as a code to Profile.Sex.fromCode, mirroring fillInForm's
        // setSelection(getSex().getCode()). The order of entries built in setInput (blank, male,
        // female) is what links positions to codes.
        if (formUser.getSex() != Profile.Sex.fromCode(sexSpinner.getSelectedItemPosition())) {
            formUser.setDocumentNumberSource(Profile.DataSource.SourceDataFromSDU);
        }
        if (!formUser.getCitizenship().equals(identificationNumberEditText.getText().toString())) {
            formUser.setBirthDateSource(Profile.DataSource.SourceDataFromSDU);
        }
        if (!formUser.getAlias().equals(placeOfBirthEditText.getText().toString())) {
            formUser.setPersonalNumberSource(Profile.DataSource.SourceDataFromSDU);
        }
        // Dates are compared as text in the same format fillInForm wrote them: formatDate for this
        // field, and formatDateUtc with true for the two document dates. An untouched date field
        // therefore compares equal and is not flagged.
        if (!DateFormats.formatDate(formUser.getIssueDate()).equals(dateOfBirthEditText.getText().toString())) {
            formUser.setIssueDateSource(Profile.DataSource.SourceDataFromSDU);
        }
        // Position 0 is checked against ID and any other position against PASSPORT. This is the
        // same reading fillInForm uses when it selects 0 for ID and 1 otherwise.
        if (documentTypeSpinner.getSelectedItemPosition() == 0) {
            if (formUser.getDocumentType() != Profile.DocumentType.ID) {
                formUser.setIssuerSource(Profile.DataSource.SourceDataFromSDU);
            }
        } else {
            if (formUser.getDocumentType() != Profile.DocumentType.PASSPORT) {
                formUser.setIssuerSource(Profile.DataSource.SourceDataFromSDU);
            }
        }
        if (!DateFormats.formatDateUtc(formUser.getExpiryDate(), true).
                equals(documentIssueDateEditText.getText().toString())) {
            // An emptied issue-date field sets the photo source to SourceDataUnknown instead of
            // SourceDataFromSDU. A changed, non-empty date counts as user input.
            if (documentIssueDateEditText.getText().toString().isEmpty()) {
                formUser.setPhotoSource(Profile.DataSource.SourceDataUnknown);
            } else {
                formUser.setPhotoSource(Profile.DataSource.SourceDataFromSDU);
            }
        }
        if (!formUser.getIssuedBy().equals(documentNumberEditText.getText().toString())) {
            formUser.setValidUntilSource(Profile.DataSource.SourceDataFromSDU);
        }
        if (!DateFormats.formatDateUtc(formUser.getBirthDate(), true).
                equals(documentExpirationDateEditText.getText().toString())) {
            // Clearing the expiration date gives SourceDataUnknown only for a KEN ID, the one case
            // where the date is optional. The document type tested here is still the value held
            // before this call, because setDocumentType runs further down.
            if (documentExpirationDateEditText.getText().toString().isEmpty()
                    && formUser.getScanResult().getCountry().getAlpha3().equals(CountryState.CountryCode.KEN.getAlpha3())
                    && formUser.getDocumentType() == Profile.DocumentType.ID) {
                formUser.setSignatureSource(Profile.DataSource.SourceDataUnknown);
            } else {
                formUser.setSignatureSource(Profile.DataSource.SourceDataFromSDU);
            }
        }
        // For BGR the address source is always set, because the split address fields are never
        // compared. For other countries only a change to the single address field sets it. This
        // check reads the field this.formUser, while the others use the parameter; both callers
        // pass the field itself, so they are the same object.
        if (this.formUser.getScanResult().getCountry() == CountryState.CountryCode.BGR) {
            formUser.setAddressSource(Profile.DataSource.SourceDataFromSDU);
        } else {
            if (!formUser.getBirthCountry().equals(addressEditText.getText().toString())) {
                formUser.setAddressSource(Profile.DataSource.SourceDataFromSDU);
            }
        }
        if (!formUser.getExtra().equals(issuingAuthorityEditText.getText().toString())) {
            formUser.setFaceSource(Profile.DataSource.SourceDataFromSDU);
        }

        // Second pass: values are copied unconditionally, even from fields fillInForm locked, so a
        // locked field simply writes back the text it was filled with.
        formUser.setLatinFirstName(lastNameLatinEditText.getText().toString());
        formUser.setLatinLastName(firstNameLatinEditText.getText().toString());
        formUser.setLastName(lastNameEditText.getText().toString());
        formUser.setFirstName(firstNameEditText.getText().toString());
        if (formUser.getScanResult().getCountry() == CountryState.CountryCode.BGR) {
            formUser.setLatinMiddleName(middleNameLatinEditText.getText().toString());
            formUser.setMiddleName(middleNameEditText.getText().toString());
        }
        formUser.setNationality(nationalityEditText.getText().toString());
        formUser.setSex(Profile.Sex.fromCode(sexSpinner.getSelectedItemPosition()));
        formUser.setCitizenship(identificationNumberEditText.getText().toString());
        formUser.setAlias(placeOfBirthEditText.getText().toString());
        formUser.setIssueDate(DateFormats.parseDate(dateOfBirthEditText.getText().toString()));
        // The document type comes from the spinner position and the shared profile's pinned flag.
        // With both options listed, position 0 gives ID. With only ID listed (pinned true),
        // position 0 also gives ID. With only PASSPORT listed (pinned false), position 0 gives
        // PASSPORT. Any other position gives PASSPORT.
        if (documentTypeSpinner.getSelectedItemPosition() == 0
                && Profile.getInstance().getScanResult().getPinned()) {
            formUser.setDocumentType(Profile.DocumentType.ID);
        } else {
            formUser.setDocumentType(Profile.DocumentType.PASSPORT);
        }
        formUser.setExpiryDate(DateFormats.parseDate(documentIssueDateEditText.getText().toString()));
        formUser.setIssuedBy(documentNumberEditText.getText().toString());
        formUser.setBirthDate(DateFormats.parseDate(documentExpirationDateEditText.getText().toString()));
        // For BGR the eight split address fields are stored in these Profile properties, matching
        // one to one the getters fillInForm reads. Other countries keep the whole address in the
        // single field through setBirthCountry.
        if (formUser.getScanResult().getCountry() == CountryState.CountryCode.BGR) {
            formUser.setNativeCountry(addressDistrictEditText.getText().toString());
            formUser.setAddress(addressMunicipalityEditText.getText().toString());
            formUser.setPhone(addressSettlementEditText.getText().toString());
            formUser.setExpiryDateText(addressLocationEditText.getText().toString());
            formUser.setCity(addressBuildingNumberEditText.getText().toString());
            formUser.setStreet(addressEntranceEditText.getText().toString());
            formUser.setRegion(addressFloorEditText.getText().toString());
            formUser.setZipCode(addressApartmentEditText.getText().toString());
        } else {
            formUser.setBirthCountry(addressEditText.getText().toString());
        }
        formUser.setExtra(issuingAuthorityEditText.getText().toString());
    }

    /**
     * Returns true for the three sources treated as fixed: SourceDataFromREG, SourceDataFromNFC
     * and SourceDataFromRA. Any other value, including SourceDataFromSDU, SourceDataFromOCR,
     * SourceDataFromMRZ and null, returns false and leaves the field editable.
     */
    private boolean checkSourceUserData(Profile.DataSource sourceType) {
        return sourceType == Profile.DataSource.SourceDataFromREG || sourceType == Profile.DataSource.SourceDataFromNFC
                || sourceType == Profile.DataSource.SourceDataFromRA;
    }

    /**
     * Copies formUser into the widgets and locks each field whose source passes
     * checkSourceUserData. A locked text field is disabled, cannot take touch focus, and its
     * layout gets the gray shadow background. A locked spinner gets the
     * rounded_corners_rw_app_primary drawable instead. Nothing here re-enables a field, so the
     * method assumes freshly inflated views.
     */
    private void fillInForm() {
        lastNameLatinEditText.setText(formUser.getLatinFirstName());
        if (checkSourceUserData(formUser.getLastNameSource())) {
            lastNameLatinEditText.setEnabled(false);
            lastNameLatinEditText.setFocusableInTouchMode(false);
            lastNameLatinTextInputLayout.setBackgroundColor(getResources().getColor(R.color.rw_app_gray_shadow));
        }
        firstNameLatinEditText.setText(formUser.getLatinLastName());
        if (checkSourceUserData(formUser.getFirstNameSource())) {
            firstNameLatinEditText.setEnabled(false);
            firstNameLatinEditText.setFocusableInTouchMode(false);
            firstNameLatinTextInputLayout.setBackgroundColor(getResources().getColor(R.color.rw_app_gray_shadow));
        }
        lastNameEditText.setText(formUser.getLastName());
        if (checkSourceUserData(formUser.getCitizenshipSource())) {
            lastNameEditText.setEnabled(false);
            lastNameEditText.setFocusableInTouchMode(false);
            lastNameTextInputLayout.setBackgroundColor(getResources().getColor(R.color.rw_app_gray_shadow));
        }
        firstNameEditText.setText(formUser.getFirstName());
        if (checkSourceUserData(formUser.getSexSource())) {
            firstNameEditText.setEnabled(false);
            firstNameEditText.setFocusableInTouchMode(false);
            firstNameTextInputLayout.setBackgroundColor(getResources().getColor(R.color.rw_app_gray_shadow));
        }
        // The BGR middle names and split address fields are filled but never locked, whatever
        // their sources. For BGR the single address field stays empty, and setLayoutParams hides
        // it later.
        if (formUser.getScanResult().getCountry() == CountryState.CountryCode.BGR) {
            middleNameLatinEditText.setText(formUser.getLatinMiddleName());
            middleNameEditText.setText(formUser.getMiddleName());

            addressDistrictEditText.setText(formUser.getNativeCountry());
            addressMunicipalityEditText.setText(formUser.getAddress());
            addressSettlementEditText.setText(formUser.getPhone());
            addressLocationEditText.setText(formUser.getExpiryDateText());
            addressBuildingNumberEditText.setText(formUser.getCity());
            addressEntranceEditText.setText(formUser.getStreet());
            addressFloorEditText.setText(formUser.getRegion());
            addressApartmentEditText.setText(formUser.getZipCode());
        }
        nationalityEditText.setText(formUser.getNationality());
        if (checkSourceUserData(formUser.getBirthPlaceSource())) {
            nationalityEditText.setEnabled(false);
            nationalityEditText.setFocusableInTouchMode(false);
            nationalityTextInputLayout.setBackgroundColor(getResources().getColor(R.color.rw_app_gray_shadow));
        }
        // getSex() must not be null here. Its code becomes the spinner position, so a code of 2
        // selects the third entry built in setInput.
        sexSpinner.setSelection(formUser.getSex().getCode());
        if (checkSourceUserData(formUser.getDocumentNumberSource())) {
            sexSpinner.setEnabled(false);
            sexSpinner.setFocusableInTouchMode(false);
            sexSpinner.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.rounded_corners_rw_app_primary, null));
        }
        // The identification number is filled in after a short delay
        new Handler().postDelayed(() -> {
            // The runnable is queued on the creating thread's looper and reads formUser when it
            // runs, 200 ms later. If the scan result is not enabled, the field is emptied and
            // locked whatever its source. addFormDataToUser then stores an empty citizenship, and
            // validateForm skips the personal-id check in that case.
            if (!formUser.getScanResult().getEnabled()) {
                identificationNumberEditText.getText().clear();
                identificationNumberEditText.setEnabled(false);
                identificationNumberEditText.setFocusableInTouchMode(false);
                identificationNumberTextInputLayout.setBackgroundColor(getResources().getColor(R.color.rw_app_gray_shadow));
            } else {
                identificationNumberEditText.setText(formUser.getCitizenship());
                if (checkSourceUserData(formUser.getBirthDateSource())) {
                    identificationNumberEditText.setEnabled(false);
                    identificationNumberEditText.setFocusableInTouchMode(false);
                    identificationNumberTextInputLayout.setBackgroundColor(getResources().getColor(R.color.rw_app_gray_shadow));
                }
            }
        }, 200);
        placeOfBirthEditText.setText(formUser.getAlias());
        if (checkSourceUserData(formUser.getPersonalNumberSource())) {
            placeOfBirthEditText.setEnabled(false);
            placeOfBirthEditText.setFocusableInTouchMode(false);
            placeOfBirthTextInputLayout.setBackgroundColor(getResources().getColor(R.color.rw_app_gray_shadow));
        }

        // A null date leaves the field empty and editable even if its source would lock it. The
        // same rule holds for the two document dates further down.
        if (formUser.getIssueDate() != null) {
            dateOfBirthEditText.setText(DateFormats.formatDate(formUser.getIssueDate()));
            if (checkSourceUserData(formUser.getIssueDateSource())) {
                dateOfBirthEditText.setEnabled(false);
                dateOfBirthEditText.setFocusableInTouchMode(false);
                dateOfBirthTextInputLayout.setBackgroundColor(getResources().getColor(R.color.rw_app_gray_shadow));
            }
        }

        // Skipped when the adapter holds exactly one entry, since that entry is already selected.
        // Otherwise ID maps to position 0 and any other type to position 1.
        if (documentTypeSpinner.getAdapter().getCount() != 1) {
            if (formUser.getDocumentType() == Profile.DocumentType.ID) {
                documentTypeSpinner.setSelection(0);
            } else {
                documentTypeSpinner.setSelection(1);
            }
            if (checkSourceUserData(formUser.getIssuerSource())) {
                documentTypeSpinner.setEnabled(false);
                documentTypeSpinner.setFocusableInTouchMode(false);
                documentTypeSpinner.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.rounded_corners_rw_app_primary, null));
            }
        }

        // Locking the issue date also hides its clear button. For countries other than ROU,
        // setLayoutParams shows the button only while the field is still enabled, so a locked date
        // keeps it hidden.
        if (formUser.getExpiryDate() != null) {
            documentIssueDateEditText.setText(DateFormats.formatDateUtc(formUser.getExpiryDate(), true));
            if (checkSourceUserData(formUser.getPhotoSource())) {
                documentIssueDateEditText.setEnabled(false);
                documentIssueDateEditText.setFocusableInTouchMode(false);
                documentIssueDateTextInputLayout.setBackgroundColor(getResources().getColor(R.color.rw_app_gray_shadow));
                clearDocumentIssueDateButton.setVisibility(View.GONE);
            }
        }

        documentNumberEditText.setText(formUser.getIssuedBy());

        if (checkSourceUserData(formUser.getValidUntilSource())) {
            documentNumberEditText.setEnabled(false);
            documentNumberEditText.setFocusableInTouchMode(false);
            documentNumberTextInputLayout.setBackgroundColor(getResources().getColor(R.color.rw_app_gray_shadow));
        }

        // Locking the expiration date also hides its clear button, so a date fixed by its source
        // cannot be emptied from the form.
        if (formUser.getBirthDate() != null) {
            documentExpirationDateEditText.setText(DateFormats.formatDateUtc(formUser.getBirthDate(), true));
            if (checkSourceUserData(formUser.getSignatureSource())) {
                documentExpirationDateEditText.setEnabled(false);
                documentExpirationDateEditText.setFocusableInTouchMode(false);
                documentExpirationDateTextInputLayout.setBackgroundColor(getResources().getColor(R.color.rw_app_gray_shadow));
                clearDocumentExpirationDateButton.setVisibility(View.GONE);
            }
        }
        if (formUser.getScanResult().getCountry() != CountryState.CountryCode.BGR) {
            addressEditText.setText(formUser.getBirthCountry());

            if (checkSourceUserData(formUser.getAddressSource())) {
                addressEditText.setEnabled(false);
                addressEditText.setFocusableInTouchMode(false);
                addressTextInputLayout.setBackgroundColor(getResources().getColor(R.color.rw_app_gray_shadow));
            }
        }

        issuingAuthorityEditText.setText(formUser.getExtra());

        // The issuing authority is locked for ALB whatever its source, and validateForm
        // accordingly skips its length check for ALB.
        if (checkSourceUserData(formUser.getFaceSource()) || formUser.getScanResult().getCountry() == CountryState.CountryCode.ALB) {
            issuingAuthorityEditText.setEnabled(false);
            issuingAuthorityEditText.setFocusableInTouchMode(false);
            issuingAuthorityTextInputLayout.setBackgroundColor(getResources().getColor(R.color.rw_app_gray_shadow));
        }
    }

    /**
     * Add an asterisk to all required fields.
     */
    private void formatStringsForRequiredTextViews() {
        // Each required hint is the resource string followed by an asterisk, so a label "Name"
        // becomes "Name*". The Latin last and first names, the date of birth and the document
        // number are marked for every country. The other fields depend on the scanned country and
        // the scan-result flags.
        lastNameLatinTextInputLayout.setHint(String.format("%s*", getResources().
                getString(R.string.identification_screen_last_name_latin)));

        // BGR marks its names, nationality, sex, place of birth, issue date and the five leading
        // address parts, matching the fields validateFormForBulgarianCitizens requires. Entrance,
        // floor and apartment stay unmarked, because that validator checks them only when filled
        // in.
        if (formUser.getScanResult().getCountry() == CountryState.CountryCode.BGR) {
            firstNameTextInputLayout.setHint(String.format("%s*", getResources().
                    getString(R.string.bulgarian_identification_screen_first_name)));
            lastNameTextInputLayout.setHint(String.format("%s*", getResources().
                    getString(R.string.bulgarian_identification_screen_last_name)));
            nationalityTextInputLayout.setHint(String.format("%s*", getResources().
                    getString(R.string.bulgarian_identification_screen_nationality)));
            sexTitleTextView.setText(String.format("%s*", getResources().
                    getString(R.string.bulgarian_identification_screen_sex)));
            placeOfBirthTextInputLayout.setHint(String.format("%s*", getResources().
                    getString(R.string.bulgarian_identification_screen_place_of_birth)));
            documentIssueDateTextInputLayout.setHint(String.format("%s*", getResources().
                    getString(R.string.bulgarian_identification_screen_expiration_date)));
            addressDistrictTextInputLayout.setHint(String.format("%s*", getResources().
                    getString(R.string.bulgarian_identification_screen_address_district)));
            addressMunicipalityTextInputLayout.setHint(String.format("%s*", getResources().
                    getString(R.string.bulgarian_identification_screen_address_municipality)));
            addressSettlementTextInputLayout.setHint(String.format("%s*", getResources().
                    getString(R.string.bulgarian_identification_screen_address_settlement)));
            addressLocationTextInputLayout.setHint(String.format("%s*", getResources().
                    getString(R.string.bulgarian_identification_screen_address_location)));
            addressBuildingNumberTextInputLayout.setHint(String.format("%s*", getResources().
                    getString(R.string.bulgarian_identification_screen_address_building)));
        }

        // ALB requires a place of birth, matching validateForm, which checks it for ALB even when
        // the field is empty.
        if (formUser.getScanResult().getCountry() == CountryState.CountryCode.ALB) {
            placeOfBirthTextInputLayout.setHint(String.format("%s*", getResources().
                    getString(R.string.bulgarian_identification_screen_place_of_birth)));
        }

        // ROU requires the issue date, and validateForm rejects a ROU form whose getExpiryDate()
        // is null.
        if (formUser.getScanResult().getCountry() == CountryState.CountryCode.ROU) {
            documentIssueDateTextInputLayout.setHint(String.format("%s*", getResources()
                    .getString(R.string.date_picker_title_issue)));
        }

        firstNameLatinTextInputLayout.setHint(String.format("%s*", getResources().
                getString(R.string.identification_screen_first_name_latin)));
        // The identification number is marked only when the scan result is enabled. When it is
        // not, fillInForm empties and locks the field.
        if (formUser.getScanResult().getEnabled()) {
            identificationNumberTextInputLayout.setHint(String.format("%s*", getResources().
                    getString(R.string.identification_screen_identification_number_hint)));
        }
        dateOfBirthTextInputLayout.setHint(String.format("%s*", getResources().
                getString(R.string.identification_screen_date_of_birth)));
        documentNumberTextInputLayout.setHint(String.format("%s*", getResources().
                getString(R.string.identification_screen_document_number_hint)));
        // A KEN ID gets the plain hint, and every other case gets the asterisk. For KEN with both
        // document types listed, the spinner listener in onCreateView replaces this hint when the
        // selection changes.
        if (formUser.getScanResult().getCountry().getAlpha3().equals(CountryState.CountryCode.KEN.getAlpha3()) &&
                formUser.getDocumentType() == Profile.DocumentType.ID) {
            documentExpirationDateTextInputLayout.setHint(getResources()
                    .getString(R.string.identification_screen_expiration_date_optional_hint));
        } else {
            documentExpirationDateTextInputLayout.setHint(String.format("%s*", getResources()
                    .getString(R.string.identification_screen_expiration_date_optional_hint)));
        }

        // MKD and ROU require the address. validateForm always checks its length for MKD and
        // rejects an empty one for ROU.
        if (formUser.getScanResult().getCountry() == CountryState.CountryCode.MKD ||
                formUser.getScanResult().getCountry() == CountryState.CountryCode.ROU) {
            addressTextInputLayout.setHint(String.format("%s*", getResources()
                    .getString(R.string.identification_screen_place_of_residence)));
        }

        // ALB, BGR and ROU mark the issuing authority as required. For ALB, fillInForm locks the
        // field and validateForm does not check it.
        if (formUser.getScanResult().getCountry() == CountryState.CountryCode.ALB ||
                formUser.getScanResult().getCountry() == CountryState.CountryCode.BGR ||
                formUser.getScanResult().getCountry() == CountryState.CountryCode.ROU) {
            issuingAuthorityTextInputLayout.setHint(String.format("%s*", getResources()
                    .getString(R.string.identification_screen_issuing_authority_hint)));
        }
    }

    private void infoButtonClicked() {
        hideSoftKeyboard();
        showInfoAlertDialog(R.string.nav_bar_help_title, R.string.help_update_data);
    }

    /**
     * Saving first copies the widgets into formUser, so both validators work on Profile values.
     * They read widget text only to see whether an optional field is empty. BGR forms use the
     * stricter validator. Each validator shows its own error and returns false at the first
     * failure, and in that case nothing is sent.
     */
    private void saveButtonClicked() {
        hideSoftKeyboard(true);
        addFormDataToUser(formUser);
        if (formUser.getScanResult().getCountry() == CountryState.CountryCode.BGR) {
            if (validateFormForBulgarianCitizens()) {
                saveUser();
            }
        } else if (validateForm()) {
            saveUser();
        }
    }

    /**
     * The loading dialog is shown before the request and hidden first thing in the callback,
     * whatever the response code.
     */
    private void saveUser() {
        LoadingDialogHolder.getInstance().show();
        // formUser is sent with the source flags set by addFormDataToUser, together with the three
        // byte arrays and true, all passed as they are.
        ApiClient.getInstance(getActivity()).
                updateUser(formUser, userIDFrontUncroppedImageData, userIDBackUncroppedImageData, firstChecksumDocumentVideoBytes, true, callback -> {
                    LoadingDialogHolder.getInstance().hide();
                    // On success, the server's copy of the user, stored under the "user" key,
                    // replaces the fields of the shared profile one by one. formUser itself is not
                    // updated here.
                    if (callback.getCode() == ApiResponse.ResponseCode.CODE200) {
                        Profile user = (Profile) callback.getData().get("user");
                        // photoTaken is read before setPhotoTaken overwrites it further down, so
                        // the navigation at the end follows the value held before the save, not
                        // the server's value.
                        boolean photoTaken = Profile.getInstance().isPhotoTaken();
                        Profile.getInstance().setFirstName(user.getFirstName());
                        Profile.getInstance().setMiddleName(user.getMiddleName());
                        Profile.getInstance().setLastName(user.getLastName());
                        Profile.getInstance().setLatinLastName(user.getLatinLastName());
                        Profile.getInstance().setLatinMiddleName(user.getLatinMiddleName());
                        Profile.getInstance().setLatinFirstName(user.getLatinFirstName());
                        Profile.getInstance().setCitizenship(user.getCitizenship());
                        Profile.getInstance().setNationality(user.getNationality());
                        Profile.getInstance().setBirthCountry(user.getBirthCountry());
                        Profile.getInstance().setNativeCountry(user.getNativeCountry());
                        Profile.getInstance().setAddress(user.getAddress());
                        Profile.getInstance().setPhone(user.getPhone());
                        Profile.getInstance().setExpiryDateText(user.getExpiryDateText());
                        Profile.getInstance().setCity(user.getCity());
                        Profile.getInstance().setStreet(user.getStreet());
                        Profile.getInstance().setRegion(user.getRegion());
                        Profile.getInstance().setZipCode(user.getZipCode());
                        Profile.getInstance().setSex(user.getSex());
                        Profile.getInstance().setAlias(user.getAlias());
                        Profile.getInstance().setIssueDate(user.getIssueDate());
                        Profile.getInstance().setDocumentType(user.getDocumentType());
                        Profile.getInstance().setIssuedBy(user.getIssuedBy());
                        // When the server returns no expiry date, the shared value is set to null
                        // instead of keeping the old one.
                        if (user.getExpiryDate() != null) {
                            Profile.getInstance().setExpiryDate(user.getExpiryDate());
                        } else {
                            Profile.getInstance().setExpiryDate(null);
                        }
                        Profile.getInstance().setBirthDate(user.getBirthDate());
                        Profile.getInstance().setExtra(user.getExtra());
                        Profile.getInstance().setPictureSource(user.getPictureSource());
                        Profile.getInstance().setPhones(user.getPhones());
                        Profile.getInstance().setEmails(user.getEmails());
                        Profile.getInstance().setPhotoTaken(user.isPhotoTaken());
                        Profile.getInstance().setHasBackSide(user.hasBackSide());
                        Profile.getInstance().setHasProfile(user.isProfileShown());
                        Profile.getInstance().setHasSecondSide(user.hasSecondSide());
                        // Each image id is compared with the server's. When it has changed, the
                        // new id is stored and the cached image is set to null; an unchanged id
                        // keeps its cached image.
                        if (Profile.getInstance().getProfileImageId() != user.getProfileImageId()) {
                            Profile.getInstance().setProfileImageId(user.getProfileImageId());
                            Profile.getInstance().setPortraitImage(null);
                        }
                        if (Profile.getInstance().getFrontImageId() != user.getFrontImageId()) {
                            Profile.getInstance().setFrontImageId(user.getFrontImageId());
                            Profile.getInstance().setFrontImage(null);
                        }
                        if (Profile.getInstance().getBackImageId() != user.getBackImageId()) {
                            Profile.getInstance().setBackImageId(user.getBackImageId());
                            Profile.getInstance().setBackImage(null);
                        }
                        ((HomeActivity) getActivity()).updateUserName();

                        // A profile that already had a photo taken goes on to the identification
                        // menu. Otherwise the back stack is popped to the ProfileFragment entry,
                        // which stays on top.
                        if (photoTaken) {
                            openIdentificationMenu();
                        } else {
                            getActivity().getSupportFragmentManager().popBackStack(ProfileFragment.class.getSimpleName(), 0);
                        }
                    } else if (callback.getCode() == ApiResponse.ResponseCode.CODE433) {
                        // Codes 433 and 449 each show their own error message, and the dialog
                        // button pops back to the EditProfileFragment entry; null is passed as the
                        // third argument.
                        showErrorAlertDialog(getResources().getString(R.string.human_object_cant_save_selfie),
                                (dialog, which) -> getActivity().getSupportFragmentManager().
                                        popBackStack(EditProfileFragment.class.getSimpleName(), 0), null);
                    } else if (callback.getCode() == ApiResponse.ResponseCode.CODE449) {
                        showErrorAlertDialog(getResources().getString(R.string.attach_documents_duplicate_scan_message),
                                (dialog, which) -> getActivity().getSupportFragmentManager().
                                        popBackStack(EditProfileFragment.class.getSimpleName(), 0), null);
                    } else {
                        // Any other code goes to the base class's handleServerErrorCode with false
                        // as its second argument.
                        handleServerErrorCode(callback.getCode(), false);
                    }
                });
    }

    /**
     * Pushes a new NewUserIdentificationMenuFragment through addFragment with true as its second
     * argument.
     */
    private void openIdentificationMenu() {
        NewUserIdentificationMenuFragment fragment = new NewUserIdentificationMenuFragment();
        addFragment(fragment, true);
    }

    private void setInput() {
        // The blank first entry takes position 0, so positions 1 and 2 hold male and female. These
        // positions are the codes addFormDataToUser passes to Profile.Sex.fromCode.
        ArrayList<String> sex = new ArrayList<>();
        sex.add(" ");
        sex.add(getResources().getString(Profile.Sex.SexTypeMale.getResourceId()));
        sex.add(getResources().getString(Profile.Sex.SexTypeFemale.getResourceId()));

        // The closed spinner and its dropdown use different layouts. R.id.selectItemTV is the
        // TextView inside spinner_rest2 that shows each string.
        ArrayAdapter<String> adapterSex = new ArrayAdapter<>(getActivity(), R.layout.spinner_rest2,
                R.id.selectItemTV, sex);
        adapterSex.setDropDownViewResource(R.layout.spinner_item_layouts);
        sexSpinner.setAdapter(adapterSex);

        // The document-type list depends on the shared profile's scan-result flags: pinned adds ID
        // first, and visible adds PASSPORT after it. The list can therefore hold zero, one or two
        // entries, and position 0 is ID whenever pinned is true.
        ArrayList<String> documentType = new ArrayList<>();
        if (Profile.getInstance().getScanResult().getPinned()) {
            documentType.add(getResources().getString(Profile.DocumentType.ID.getResourceId()));
        }
        if (Profile.getInstance().getScanResult().getVisible()) {
            documentType.add(getResources().getString(Profile.DocumentType.PASSPORT.getResourceId()));
        }
        ArrayAdapter<String> adapterDocumentType = new ArrayAdapter<>(
                getContext(), R.layout.spinner_rest2, R.id.selectItemTV, documentType);
        adapterDocumentType.setDropDownViewResource(R.layout.spinner_item_layouts);
        documentTypeSpinner.setAdapter(adapterDocumentType);

        // For a KEN ID the expiration date is optional, so its clear button is visible from the
        // start.
        if (formUser.getScanResult().getCountry().getAlpha3().equals(CountryState.CountryCode.KEN.getAlpha3()) &&
                formUser.getDocumentType() == Profile.DocumentType.ID) {
            clearDocumentExpirationDateButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs after fillInForm. For BGR it swaps the single address field for the split address block
     * and reveals both middle-name layouts.
     */
    private void setLayoutParams() {
        if (formUser.getScanResult().getCountry() == CountryState.CountryCode.BGR) {
            middleNameLatinTextInputLayout.setVisibility(View.VISIBLE);
            middleNameTextInputLayout.setVisibility(View.VISIBLE);

            addressTextInputLayout.setVisibility(View.GONE);
            addressRelativeLayout.setVisibility(View.VISIBLE);
        }
        // ROU always hides the issue-date clear button. Other countries show it only when the
        // field was not locked; for example, a non-null issue date with source SourceDataFromNFC
        // stays disabled, and its button stays hidden.
        if (formUser.getScanResult().getCountry() == CountryState.CountryCode.ROU) {
            clearDocumentIssueDateButton.setVisibility(View.GONE);
        } else if (documentIssueDateEditText.isEnabled()) {
            clearDocumentIssueDateButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Validates a non-BGR form against formUser after addFormDataToUser. It checks forbidden
     * characters in every free-text value first, then per-field format and length rules, then
     * country rules for dates, address and issuing authority. The first failing check shows its
     * message and returns false, so the user sees one error at a time and no later check runs.
     */
    private boolean validateForm() {
        if (InputValidator.hasForbiddenChars(formUser.getLatinFirstName())) {
            showErrorAlertDialog(getString(R.string.validation_error_last_name_latin));
            return false;
        }
        if (InputValidator.hasForbiddenChars(formUser.getLatinLastName())) {
            showErrorAlertDialog(getString(R.string.validation_error_first_name_latin));
            return false;
        }
        if (InputValidator.hasForbiddenChars(formUser.getLastName())) {
            showErrorAlertDialog(getString(R.string.validation_error_last_name));
            return false;
        }
        if (InputValidator.hasForbiddenChars(formUser.getFirstName())) {
            showErrorAlertDialog(getString(R.string.validation_error_first_name));
            return false;
        }
        if (InputValidator.hasForbiddenChars(formUser.getNationality())) {
            showErrorAlertDialog(getString(R.string.validation_error_nationality));
            return false;
        }
        if (InputValidator.hasForbiddenChars(formUser.getCitizenship())) {
            showErrorAlertDialog(getString(R.string.validation_error_identification_number));
            return false;
        }
        if (InputValidator.hasForbiddenChars(formUser.getAlias())) {
            showErrorAlertDialog(getString(R.string.validation_error_place_of_birth));
            return false;
        }
        if (InputValidator.hasForbiddenChars(formUser.getIssuedBy())) {
            showErrorAlertDialog(getString(R.string.validation_error_document_number));
            return false;
        }
        if (InputValidator.hasForbiddenChars(formUser.getBirthCountry())) {
            showErrorAlertDialog(getString(R.string.validation_error_address));
            return false;
        }
        if (InputValidator.hasForbiddenChars(formUser.getExtra())) {
            showErrorAlertDialog(getString(R.string.validation_error_issuing_authority));
            return false;
        }
        // The Latin name bound to lastNameLatinEditText uses the strict Latin check, and the one
        // bound to firstNameLatinEditText uses the plain check. Both run even when the field is
        // empty.
        if (!InputValidator.isValidLatinNameStrict(formUser.getLatinFirstName())) {
            showErrorAlertDialog(getString(R.string.validation_error_last_name_latin));
            return false;
        }
        if (!InputValidator.isValidLatinName(formUser.getLatinLastName())) {
            showErrorAlertDialog(getString(R.string.validation_error_first_name_latin));
            return false;
        }
        // The non-Latin names and the nationality are optional here: their length checks run only
        // when the widget text is non-empty.
        if (!lastNameEditText.getText().toString().isEmpty() && !InputValidator.isTextLengthChecked(formUser.getLastName())) {
            showErrorAlertDialog(getString(R.string.validation_error_last_name));
            return false;
        }
        if (!firstNameEditText.getText().toString().isEmpty() && !InputValidator.isTextLength2To100(formUser.getFirstName())) {
            showErrorAlertDialog(getString(R.string.validation_error_first_name));
            return false;
        }
        if (!nationalityEditText.getText().toString().isEmpty() && !InputValidator.isTextLengthStrict(formUser.getNationality())) {
            showErrorAlertDialog(getString(R.string.validation_error_nationality));
            return false;
        }
        // The personal id is checked only when the shared scan result is enabled, matching
        // fillInForm, which empties and locks the field otherwise. The shared profile's country is
        // passed along with the value.
        if (Profile.getInstance().getScanResult().getEnabled() && !InputValidator.isValidPersonalId(Profile.getInstance().getScanResult().getCountry(), formUser.getCitizenship())) {
            showErrorAlertDialog(getString(R.string.validation_error_identification_number));
            return false;
        }
        // ALB requires a valid place of birth even when the field is empty. Other countries check
        // it only when something was entered.
        if (formUser.getScanResult().getCountry() == CountryState.CountryCode.ALB) {
            if (!InputValidator.isTextLengthOk(formUser.getAlias())) {
                showErrorAlertDialog(getString(R.string.validation_error_place_of_birth));
                return false;
            }
        } else if (!placeOfBirthEditText.getText().toString().isEmpty() && !InputValidator.isTextLengthOk(formUser.getAlias())) {
            showErrorAlertDialog(getString(R.string.validation_error_place_of_birth));
            return false;
        }
        // ROU requires the value from documentIssueDateEditText, which addFormDataToUser stores as
        // the expiry date.
        if (formUser.getScanResult().getCountry() == CountryState.CountryCode.ROU
                && formUser.getExpiryDate() == null) {
            showErrorAlertDialog(getString(R.string.enter_date_alert_message));
            return false;
        }
        // The date-of-birth field's value, stored as the issue date, must pass isAdult. There is
        // no emptiness guard, so an empty field also reaches this check.
        if (!InputValidator.isAdult(formUser.getIssueDate())) {
            showErrorAlertDialog(getString(R.string.validation_error_date_of_birth));
            return false;
        }
        // The document number is always checked, using the country from the shared profile rather
        // than from formUser.
        if (!InputValidator.isValidDocumentNumber(Profile.getInstance().getScanResult().getCountry(), formUser.getIssuedBy())) {
            showErrorAlertDialog(getString(R.string.validation_error_document_number));
            return false;
        }

        // The expiration date is optional only for a Kenyan ID
        if (formUser.getBirthDate() == null && (!formUser.getScanResult().getCountry().
                getAlpha3().equals(CountryState.CountryCode.KEN.getAlpha3()) || (formUser.getScanResult().getCountry().
                getAlpha3().equals(CountryState.CountryCode.KEN.getAlpha3()) && formUser.getDocumentType() == Profile.DocumentType.PASSPORT))) {
            // Trace of the condition when the expiration date is null: for ALB it is true and the
            // form fails; for KEN with PASSPORT it is true and fails; for KEN with ID it is false
            // and passes. The document type tested is the one addFormDataToUser has just derived
            // from the spinner.
            showErrorAlertDialog(getString(R.string.validation_error_document_expiration_date));
            return false;
        }

        // Addresses whose source is SourceDataFromSDU, SourceDataFromOCR or SourceDataFromMRZ get
        // the HTML tag check. Because addFormDataToUser sets SourceDataFromSDU on any edit, a
        // typed address is checked too.
        boolean addressEnteredFromScanning = formUser.getAddressSource() == Profile.DataSource.SourceDataFromSDU
                || formUser.getAddressSource() == Profile.DataSource.SourceDataFromOCR
                || formUser.getAddressSource() == Profile.DataSource.SourceDataFromMRZ;

        // MKD always checks the address length, so an empty address can fail, and then applies the
        // tag check.
        if (formUser.getScanResult().getCountry() == CountryState.CountryCode.MKD) {
            if (!InputValidator.isTextLengthRanged(formUser.getBirthCountry())) {
                showErrorAlertDialog(getString(R.string.validation_error_address));
                return false;
            }
            if (addressEnteredFromScanning && InputValidator.hasHtmlTags(addressEditText.getText().toString())) {
                showErrorAlertDialog(getString(R.string.validation_error_address_characters));
                return false;
            }
        } else if (formUser.getScanResult().getCountry() == CountryState.CountryCode.ROU
                && addressEditText.getText().toString().isEmpty()) {
            // ROU rejects an empty address outright. A non-empty ROU address falls through to the
            // two general checks that follow.
            showErrorAlertDialog(getString(R.string.validation_error_address));
            return false;
        } else if (!addressEditText.getText().toString().isEmpty() && !InputValidator.isTextLengthRanged(formUser.getBirthCountry())) {
            // For other countries an empty address passes this check, and a non-empty one must
            // pass isTextLengthRanged.
            showErrorAlertDialog(getString(R.string.validation_error_address));
            return false;
        } else if (addressEnteredFromScanning && InputValidator.hasHtmlTags(addressEditText.getText().toString())) {
            showErrorAlertDialog(getString(R.string.validation_error_address_characters));
            return false;
        }

        // ALB skips the issuing authority entirely, ROU requires it, and other countries check it
        // only when something was entered.
        if (formUser.getScanResult().getCountry() != CountryState.CountryCode.ALB) {
            if (formUser.getScanResult().getCountry() == CountryState.CountryCode.ROU) {
                if (!InputValidator.isTextLengthBounded(formUser.getExtra())) {
                    showErrorAlertDialog(getString(R.string.validation_error_issuing_authority));
                    return false;
                }
            } else if (!issuingAuthorityEditText.getText().toString().isEmpty() && !InputValidator.isTextLengthBounded(formUser.getExtra())) {
                showErrorAlertDialog(getString(R.string.validation_error_issuing_authority));
                return false;
            }
        }
        return true;
    }

    /**
     * Stricter rule set for BGR forms. Forbidden characters are checked in every value, including
     * the eight split address parts. Then names, nationality, sex, personal id, place of birth,
     * both document dates, document number and the leading address parts are all required; the
     * middle names and the entrance, floor and apartment are checked only when filled in. As in
     * validateForm, the first failure shows its message and returns false.
     */
    private boolean validateFormForBulgarianCitizens() {
        if (InputValidator.hasForbiddenChars(formUser.getLatinFirstName())) {
            showErrorAlertDialog(getString(R.string.validation_error_last_name_latin));
            return false;
        }
        if (InputValidator.hasForbiddenChars(formUser.getLatinMiddleName())) {
            showErrorAlertDialog(getString(R.string.validation_error_middle_name_latin));
            return false;
        }
        if (InputValidator.hasForbiddenChars(formUser.getLatinLastName())) {
            showErrorAlertDialog(getString(R.string.validation_error_first_name_latin));
            return false;
        }
        if (InputValidator.hasForbiddenChars(formUser.getLastName())) {
            showErrorAlertDialog(getString(R.string.validation_error_last_name));
            return false;
        }
        if (InputValidator.hasForbiddenChars(formUser.getMiddleName())) {
            showErrorAlertDialog(getString(R.string.validation_error_middle_name));
            return false;
        }
        if (InputValidator.hasForbiddenChars(formUser.getFirstName())) {
            showErrorAlertDialog(getString(R.string.validation_error_first_name));
            return false;
        }
        if (InputValidator.hasForbiddenChars(formUser.getNationality())) {
            showErrorAlertDialog(getString(R.string.validation_error_nationality));
            return false;
        }
        if (InputValidator.hasForbiddenChars(formUser.getCitizenship())) {
            showErrorAlertDialog(getString(R.string.validation_error_identification_number));
            return false;
        }
        if (InputValidator.hasForbiddenChars(formUser.getAlias())) {
            showErrorAlertDialog(getString(R.string.validation_error_place_of_birth));
            return false;
        }
        if (InputValidator.hasForbiddenChars(formUser.getIssuedBy())) {
            showErrorAlertDialog(getString(R.string.validation_error_document_number));
            return false;
        }
        if (InputValidator.hasForbiddenChars(formUser.getNativeCountry())) {
            showErrorAlertDialog(getString(R.string.validation_error_district));
            return false;
        }
        if (InputValidator.hasForbiddenChars(formUser.getAddress())) {
            showErrorAlertDialog(getString(R.string.validation_error_municipality));
            return false;
        }
        if (InputValidator.hasForbiddenChars(formUser.getPhone())) {
            showErrorAlertDialog(getString(R.string.validation_error_settlement));
            return false;
        }
        if (InputValidator.hasForbiddenChars(formUser.getExpiryDateText())) {
            showErrorAlertDialog(getString(R.string.validation_error_location));
            return false;
        }
        if (InputValidator.hasForbiddenChars(formUser.getCity())) {
            showErrorAlertDialog(getString(R.string.validation_error_building));
            return false;
        }
        if (InputValidator.hasForbiddenChars(formUser.getStreet())) {
            showErrorAlertDialog(getString(R.string.validation_error_entrance));
            return false;
        }
        if (InputValidator.hasForbiddenChars(formUser.getRegion())) {
            showErrorAlertDialog(getString(R.string.validation_error_floor));
            return false;
        }
        if (InputValidator.hasForbiddenChars(formUser.getZipCode())) {
            showErrorAlertDialog(getString(R.string.validation_error_apartment));
            return false;
        }
        if (InputValidator.hasForbiddenChars(formUser.getExtra())) {
            showErrorAlertDialog(getString(R.string.validation_error_issuing_authority));
            return false;
        }
        if (!InputValidator.isValidLatinNameStrict(formUser.getLatinFirstName())) {
            showErrorAlertDialog(getString(R.string.validation_error_last_name_latin));
            return false;
        }
        // Middle names are optional. The Latin one is format-checked only when non-empty, and the
        // same holds for the value from middleNameEditText checked further down.
        if (!formUser.getLatinMiddleName().isEmpty() && !InputValidator.isValidLatinNameLoose(formUser.getLatinMiddleName())) {
            showErrorAlertDialog(getString(R.string.validation_error_middle_name_latin));
            return false;
        }
        if (!InputValidator.isValidLatinName(formUser.getLatinLastName())) {
            showErrorAlertDialog(getString(R.string.validation_error_first_name_latin));
            return false;
        }
        if (!InputValidator.isValidCyrillicNameNoDot(formUser.getLastName())) {
            showErrorAlertDialog(getString(R.string.validation_error_last_name));
            return false;
        }
        if (!formUser.getMiddleName().isEmpty() && !InputValidator.isValidCyrillicNameNoDot(formUser.getMiddleName())) {
            showErrorAlertDialog(getString(R.string.validation_error_middle_name));
            return false;
        }
        if (!InputValidator.isValidCyrillicNameNoDot(formUser.getFirstName())) {
            showErrorAlertDialog(getString(R.string.validation_error_first_name));
            return false;
        }
        // && binds tighter than ||, so this is true exactly when one middle name is empty and the
        // other is not. A Latin middle name with an empty middleNameEditText fails, while both
        // empty or both filled pass.
        if (formUser.getLatinMiddleName().isEmpty() && !formUser.getMiddleName().isEmpty() || !formUser.getLatinMiddleName().isEmpty()
                && formUser.getMiddleName().isEmpty()) {
            showErrorAlertDialog(getString(R.string.middle_name_latin_cyrillic_matching_error_text));
            return false;
        }
        if (!InputValidator.isTextLengthStrict(formUser.getNationality())) {
            showErrorAlertDialog(getString(R.string.validation_error_nationality));
            return false;
        }
        // A null sex or SexTypeUnknown is rejected, so a BGR form must have a sex chosen.
        if (formUser.getSex() == null || formUser.getSex().equals(Profile.Sex.SexTypeUnknown)) {
            showErrorAlertDialog(getString(R.string.validation_error_sex));
            return false;
        }
        // Unlike validateForm, this always checks the personal id, whatever the scan result's
        // enabled flag.
        if (!InputValidator.isValidPersonalId(Profile.getInstance().getScanResult().getCountry(), formUser.getCitizenship())) {
            showErrorAlertDialog(getString(R.string.validation_error_identification_number));
            return false;
        }
        if (!InputValidator.isTextLengthOk(formUser.getAlias())) {
            showErrorAlertDialog(getString(R.string.validation_error_place_of_birth));
            return false;
        }
        if (!InputValidator.isAdult(formUser.getIssueDate())) {
            showErrorAlertDialog(getString(R.string.validation_error_date_of_birth));
            return false;
        }
        // Both document dates are required for BGR: the issue-date field, stored as the expiry
        // date, and further down the expiration-date field, stored as the birth date.
        if (formUser.getExpiryDate() == null) {
            showErrorAlertDialog(getString(R.string.validation_error_document_issue_date));
            return false;
        }
        if (!InputValidator.isValidDocumentNumber(Profile.getInstance().getScanResult().getCountry(), formUser.getIssuedBy())) {
            showErrorAlertDialog(getString(R.string.validation_error_document_number));
            return false;
        }
        if (formUser.getBirthDate() == null) {
            showErrorAlertDialog(getString(R.string.validation_error_document_expiration_date));
            return false;
        }
        // Each address part has its own validator. District, municipality, settlement, location
        // and building number are always checked, while entrance, floor and apartment are checked
        // only when their widget text is non-empty.
        if (!InputValidator.isValidCyrillicName(formUser.getNativeCountry())) {
            showErrorAlertDialog(getString(R.string.validation_error_district));
            return false;
        }
        if (!InputValidator.isValidCyrillicNameLoose(formUser.getAddress())) {
            showErrorAlertDialog(getString(R.string.validation_error_municipality));
            return false;
        }
        if (!InputValidator.isValidCyrillicNameStrict(formUser.getPhone())) {
            showErrorAlertDialog(getString(R.string.validation_error_settlement));
            return false;
        }
        if (!InputValidator.isValidCyrillicNameExtended(formUser.getExpiryDateText())) {
            showErrorAlertDialog(getString(R.string.validation_error_location));
            return false;
        }
        // The building number, stored through setCity, must pass isNumeric.
        if (!InputValidator.isNumeric(formUser.getCity())) {
            showErrorAlertDialog(getString(R.string.validation_error_building));
            return false;
        }
        if (!addressEntranceEditText.getText().toString().isEmpty() && !InputValidator.isNonBlankMedium(formUser.getStreet())) {
            showErrorAlertDialog(getString(R.string.validation_error_entrance));
            return false;
        }
        if (!addressFloorEditText.getText().toString().isEmpty() && !InputValidator.isNonBlankLong(formUser.getRegion())) {
            showErrorAlertDialog(getString(R.string.validation_error_floor));
            return false;
        }
        if (!addressApartmentEditText.getText().toString().isEmpty() && !InputValidator.isNonBlankShort(formUser.getZipCode())) {
            showErrorAlertDialog(getString(R.string.validation_error_apartment));
            return false;
        }
        // The issuing authority is always checked for BGR, so an empty value reaches
        // isTextLengthBounded.
        if (!InputValidator.isTextLengthBounded(formUser.getExtra())) {
            showErrorAlertDialog(getString(R.string.validation_error_issuing_authority));
            return false;
        }
        return true;
    }

    /**
     * All three date pickers share one shape. A UTC Calendar starts at today or at the date parsed
     * from the field, the listener writes the chosen day back into that same Calendar, and the
     * field shows the result in the format fillInForm uses. This picker uses formatDate and allows
     * no date after now. The dialog is kept in datePickerDialog so onPause can cancel it.
     */
    private void dateOfBirthEditTextClicked() {
        hideSoftKeyboard();
        int year;
        int month;
        int day;

        // The Calendar keeps the time of day from now or from the parsed date; picking a date
        // replaces only the year, month and day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        // DatePicker months are zero-based like Calendar.MONTH, so they pass straight through:
        // picking day 5 of the third month gives m = 2, which Calendar reads as that same third
        // month.
        DatePickerDialog.OnDateSetListener listener = (view, y,
                                                       m, d) -> {
            calendar.set(Calendar.YEAR, y);
            calendar.set(Calendar.MONTH, m);
            calendar.set(Calendar.DATE, d);
            Date date = calendar.getTime();
            dateOfBirthEditText.setText(DateFormats.formatDate(date));
        };

        // An empty field opens the picker at today's UTC date. Otherwise the field text is parsed,
        // and the picker opens on that date.
        if (dateOfBirthEditText.getText().toString().isEmpty()) {
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            datePickerDialog = new DatePickerDialog(this.getActivity(), listener, year, month, day);
        } else {
            calendar.setTime(DateFormats.parseDate(dateOfBirthEditText.getText().toString()));
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            datePickerDialog = new DatePickerDialog(this.getActivity(), listener, year, month, day);
        }

        datePickerDialog.setMessage(getString(R.string.date_picker_title_birth));
        // Not cancelable, so the back key and touches outside the dialog do not dismiss it.
        datePickerDialog.setCancelable(false);
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * Same shape as the date-of-birth picker, but the text is written with formatDateUtc(...,
     * true) to match fillInForm, and no date before now can be picked.
     */
    private void documentExpirationEditTextClicked() {
        hideSoftKeyboard();
        int year;
        int month;
        int day;

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        DatePickerDialog.OnDateSetListener listener = (view, y,
                                                       m, d) -> {
            calendar.set(Calendar.YEAR, y);
            calendar.set(Calendar.MONTH, m);
            calendar.set(Calendar.DATE, d);
            Date date = calendar.getTime();
            documentExpirationDateEditText.setText(DateFormats.formatDateUtc(date, true));
        };

        if (documentExpirationDateEditText.getText().toString().isEmpty()) {
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            datePickerDialog = new DatePickerDialog(this.getActivity(), listener, year, month, day);
        } else {
            calendar.setTime(DateFormats.parseDate(documentExpirationDateEditText.getText().toString()));
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            datePickerDialog = new DatePickerDialog(this.getActivity(), listener, year, month, day);
        }

        datePickerDialog.setMessage(getString(R.string.date_picker_title_expiration));
        datePickerDialog.setCancelable(false);
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * Same shape again, but this dialog lives only in a local variable, so onPause never cancels
     * it. The allowed range runs from 50 years before now up to now.
     */
    private void documentIssueDateEditTextClicked() {
        hideSoftKeyboard();
        int year;
        int month;
        int day;

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        DatePickerDialog.OnDateSetListener listener = (view, y,
                                                       m, d) -> {
            calendar.set(Calendar.YEAR, y);
            calendar.set(Calendar.MONTH, m);
            calendar.set(Calendar.DATE, d);
            Date date = calendar.getTime();
            documentIssueDateEditText.setText(DateFormats.formatDateUtc(date, true));
        };

        DatePickerDialog dialog;
        if (documentIssueDateEditText.getText().toString().isEmpty()) {
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            dialog = new DatePickerDialog(this.getActivity(), listener, year, month, day);
        } else {
            calendar.setTime(DateFormats.parseDate(documentIssueDateEditText.getText().toString()));
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            dialog = new DatePickerDialog(this.getActivity(), listener, year, month, day);
        }

        // The lower bound uses the device's default time zone, not UTC. In year Y it is the same
        // day and time in year Y - 50.
        Calendar minDateCalendar = Calendar.getInstance();
        minDateCalendar.add(Calendar.YEAR, -50);

        dialog.setMessage(getString(R.string.date_picker_title_issue));
        dialog.setCancelable(false);
        dialog.getDatePicker().setMinDate(minDateCalendar.getTime().getTime());
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    /**
     * Emptying the field lets addFormDataToUser see an empty expiration date, which for a KEN ID
     * sets the signature source to SourceDataUnknown.
     */
    private void clearDocumentExpirationDateButtonClicked() {
        hideSoftKeyboard();
        documentExpirationDateEditText.setText("");
    }

    /**
     * Emptying the field makes addFormDataToUser set the photo source to SourceDataUnknown
     * whenever a date had been stored before.
     */
    private void clearDocumentIssueDateButtonClicked() {
        hideSoftKeyboard();
        documentIssueDateEditText.setText("");
    }

    /**
     * Stores the reference itself. The form reads from and writes back into this same Profile, so
     * the caller sees the edits even when validation or saving fails. Must be called before the
     * view is created.
     */
    public void setFormUser(Profile formUser) {
        this.formUser = formUser;
    }

    /**
     * The array is kept as given and passed to ApiClient.updateUser on save; the two setters that
     * follow work the same way.
     */
    public void setUserIDFrontUncroppedImageData(byte[] userIDFrontUncroppedImageData) {
        this.userIDFrontUncroppedImageData = userIDFrontUncroppedImageData;
    }

    public void setUserIDBackUncroppedImageData(byte[] userIDBackUncroppedImageData) {
        this.userIDBackUncroppedImageData = userIDBackUncroppedImageData;
    }

    public void setFirstChecksumDocumentVideoBytes(byte[] firstChecksumDocumentVideoBytes) {
        this.firstChecksumDocumentVideoBytes = firstChecksumDocumentVideoBytes;
    }
}
