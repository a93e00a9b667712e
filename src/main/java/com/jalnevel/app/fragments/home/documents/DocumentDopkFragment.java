/*
 * Drives a long questionnaire screen. The answers are gathered into a SigningRequest, checked,
 * attached to a Document and sent through ApiClient to generate a file, which is then shown for
 * signing. onCreateView wires every input, builds the option lists and adapters in setInput, shows
 * or hides the spinner-driven fields in setLayoutParams, and restores earlier answers in
 * fillInForm. onPause and submitForm write the views back into the same SigningRequest through
 * collectFormData. Most spinners pair with an option list of maps whose "type" entry is a
 * FieldRequirement, and their selection listeners enable, clear or expand the dependent inputs.
 * validateForm walks the stored values in a fixed order and stops at the first failure.
 */
package com.jalnevel.app.fragments.home.documents;

import android.app.DatePickerDialog;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.jalnevel.app.R;

import app.format.DateFormats;
import app.format.InputValidator;
import app.listeners.DocumentDopkListener;
import app.listeners.DocumentsFilePreviewListener;
import app.locale.ApiClient;
import app.locale.CountryCatalog;
import app.locale.LoadingDialogHolder;
import app.model.ApiResponse;
import app.model.Tag2;
import app.model.CountryState;
import app.model.Document;
import app.model.SigningRequest;
import app.model.Profile;
import app.screens.BaseFragment;
import app.sharing.RecipientListFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * Fragment that keeps one SigningRequest across view recreations and acts as the preview listener
 * for the DocumentViewFragment it opens after a successful generate call; editable, fileListener
 * and documentRequest are expected to be set by the caller before the view is created or the form
 * is submitted.
 */
public class DocumentDopkFragment extends BaseFragment implements DocumentsFilePreviewListener {

    /**
     * Tag stored under the "type" key of the option rows built in setInput: PLEASE_SELECT marks
     * the placeholder row at index 0 that validateForm rejects, FILL_NOT_REQUIRED accepts the
     * choice without extra input, and FILL_REQUIRED is the value the update methods test before
     * enabling the input, spinner or checkbox section tied to a spinner. Rows are compared with
     * ==, which works because enum constants are singletons.
     */
    public enum FieldRequirement {PLEASE_SELECT, FILL_NOT_REQUIRED, FILL_REQUIRED}

    // color states for text fields
    private ColorStateList focusTintStateList;
    /**
     * Red underline for an enabled field that failed validation, grey when the field is disabled;
     * validateForm applies it, and a later touch or setFieldEnabled(false) replaces it with
     * focusTintStateList.
     */
    private ColorStateList errorTintStateList;
    /**
     * Checkbox tint in which the first matching state wins: checked gives light blue, then
     * disabled gives dark gray, else grey, so a box that is both checked and disabled still shows
     * light blue.
     */
    private ColorStateList checkedTintStateList;
    /**
     * Checkbox tint used after a failed group check: checked boxes stay light blue and every other
     * box turns red; any later change in the group puts checkedTintStateList back.
     */
    private ColorStateList errorCheckedTintStateList;

    // document object
    private Document documentRequest;
    /**
     * The form's answers, created once in onCreate. collectFormData writes into it, fillInForm and
     * validateForm read from it, sendDocumentRequest attaches it to documentRequest, and
     * openRecipientFragment hands it to the recipient list.
     */
    private SigningRequest documentData;
    /**
     * Called from documentsFilePreviewFragmentButtonClicked without any other guard, so it has to
     * be set before the preview's button can be pressed.
     */
    private DocumentDopkListener fileListener;

    // views
    private EditText identifierInput;
    /**
     * Holds text produced by DateFormats.formatDateUtc; collectFormData and the date picker parse
     * it back with DateFormats.parseDate, so the text has to stay in that format.
     */
    private EditText birthDateInput;
    private EditText emailInput;
    /**
     * Is focusable in touch mode only between a touch and the next loss of focus, as set up by its
     * listeners in onCreateView.
     */
    private EditText personalNumberInput;
    private EditText expirationDateInput;
    /**
     * A leading "+" is added by collectFormData when the typed text has none, and validateForm
     * strips every "+" before checking the number.
     */
    private EditText countryCodeInput;
    private EditText phoneCodeInput;
    private EditText addressInput;
    private EditText cityInput;
    private EditText postCodeInput;
    private EditText residenceCountryInput;
    private EditText occupationInput;
    private EditText occupationDetailsInput;
    private EditText fundsDescriptionInput;
    private EditText purposeDetailsInput;
    private EditText otherDetailsInput;

    /**
     * documentTypeSpinner, personTypeSpinner, identifierTypeSpinner, genderSpinner,
     * maritalStatusSpinner, educationSpinner and occupationSpinner are shown and given adapters
     * only when editable is true; every other spinner is always given an adapter in setInput.
     */
    private Spinner documentTypeSpinner;
    private Spinner personTypeSpinner;
    private Spinner identifierTypeSpinner;
    private Spinner genderSpinner;
    private Spinner countrySpinner;
    private Spinner maritalStatusSpinner;
    private Spinner educationSpinner;
    private Spinner occupationSpinner;
    private Spinner residenceTypeSpinner;
    /**
     * Starts disabled in setInput and is enabled only while the residence type row is
     * FILL_REQUIRED; disabling it also resets its selection to row 0.
     */
    private Spinner residenceSpinner;
    private Spinner birthPlaceSpinner;
    private Spinner citizenshipSpinner;
    private Spinner employmentSpinner;
    private Spinner incomeSpinner;
    private Spinner sourceSpinner;
    private Spinner purposeSpinner;
    private Spinner agreementSpinner;

    /**
     * Shows the country name of each attachment in documentData, one per line, and is hidden when
     * the attachment list is empty.
     */
    private TextView countryListText;

    /**
     * Arrow toggles for the four collapsible sections; their background switches between
     * ic_expand_more and ic_expand_less to match the visibility of the matching container.
     */
    private TextView expandPersonalText;
    private TextView expandIncomeText;
    private TextView expandSourceText;
    private TextView expandPurposeText;

    /**
     * Containers holding checkbox groups 2 to 5 in that order; a selection listener, a toggle
     * click or a failed group check can open them.
     */
    private RelativeLayout personalContainer;
    private RelativeLayout incomeContainer;
    private RelativeLayout sourceContainer;
    private RelativeLayout purposeContainer;

    /**
     * Opens the recipient list rather than submitting; validateForm turns its text red when
     * documentData has no attachments, and openRecipientFragment turns it back to light blue.
     */
    private Button submitButton;

    // section dividers
    private View sectionDivider1;
    /**
     * Underlines for the spinners, numbered in layout order: touching a spinner paints its divider
     * light blue, and a failed check on that spinner's stored row paints it red.
     */
    private View sectionDivider2;
    private View sectionDivider3;
    private View sectionDivider4;
    private View sectionDivider5;
    private View sectionDivider6;
    private View sectionDivider7;
    private View sectionDivider8;
    private View sectionDivider9;
    private View sectionDivider10;
    private View sectionDivider11;
    private View sectionDivider12;
    private View sectionDivider13;
    private View sectionDivider14;
    private View sectionDivider15;
    private View sectionDivider16;
    private View sectionDivider17;

    // data sources
    private ArrayList documentTypeOptions;
    /**
     * Option lists hold maps with "text" and "type" entries, some also with "country" or "agree".
     * Spinner positions match list indexes because each adapter is built from its list in order.
     * Several list names differ from the spinner they feed; this one backs personTypeSpinner.
     */
    private ArrayList residenceOptions;
    /**
     * Rows for identifierTypeSpinner; the FILL_REQUIRED row enables emailInput.
     */
    private ArrayList birthPlaceOptions;
    /**
     * Rows for countrySpinner, built by CountryCatalog.buildCountryOptions with true; validateForm
     * rejects a PLEASE_SELECT row.
     */
    private ArrayList citizenshipOptions;
    /**
     * Rows for genderSpinner; the FILL_REQUIRED row enables and requires cityInput.
     */
    private ArrayList employmentOptions;
    /**
     * Rows for residenceSpinner, built by CountryCatalog.buildCountryOptions with false; rows
     * without "text" carry a CountryState under "country" that supplies the label and the selected
     * flag.
     */
    private ArrayList countryOptions;
    /**
     * Rows for maritalStatusSpinner; the FILL_REQUIRED row enables and requires postCodeInput.
     */
    private ArrayList incomeOptions;
    /**
     * Rows for educationSpinner; when not editable it is a single FILL_REQUIRED row with no text.
     */
    private ArrayList sourceOptions;
    /**
     * Rows for occupationSpinner; when not editable it is a single FILL_REQUIRED row with no text.
     */
    private ArrayList purposeOptions;
    /**
     * Rows for birthPlaceSpinner; the FILL_REQUIRED row enables and requires
     * occupationDetailsInput.
     */
    private ArrayList birthPlaceListOptions;
    /**
     * Rows for citizenshipSpinner: a placeholder followed by four FILL_REQUIRED rows, so only row
     * 0 fails validation.
     */
    private ArrayList citizenshipListOptions;
    /**
     * Rows for employmentSpinner; the FILL_REQUIRED row opens the personal section and requires a
     * checked box in group 2.
     */
    private ArrayList employmentListOptions;
    /**
     * Rows for incomeSpinner; the FILL_REQUIRED row opens the income section and requires a
     * checked box in group 3.
     */
    private ArrayList incomeListOptions;
    /**
     * Rows for sourceSpinner; the FILL_REQUIRED row opens the source section and requires a
     * checked box in group 4.
     */
    private ArrayList sourceListOptions;
    /**
     * Rows for purposeSpinner; the FILL_REQUIRED row opens the purpose section and requires a
     * checked box in group 5.
     */
    private ArrayList identifierOptions;
    /**
     * Rows for agreementSpinner; each row also carries an "agree" Boolean that collectFormData
     * copies into the enabled flag.
     */
    private ArrayList agreementListOptions;
    /**
     * Rows for residenceTypeSpinner; the FILL_REQUIRED row enables residenceSpinner and lights
     * divider 10.
     */
    private ArrayList agreementOptions;

    // checkbox groups
    private ArrayList checkBoxGroup1;
    /**
     * Checkbox groups keep layout order, and a box's list index plus one is the number stored in
     * documentData; groups 2 to 5 hold no null slot, so their loops do not test for null.
     */
    private ArrayList checkBoxGroup2;
    private ArrayList checkBoxGroup3;
    private ArrayList checkBoxGroup4;
    private ArrayList checkBoxGroup5;

    /**
     * Has to be set before onCreateView: true shows the seven optional spinners and reads their
     * positions, false hides them and makes collectFormData store fixed positions.
     */
    private boolean editable;

    /**
     * Sets whether the form shows the selection spinners.
     *
     * @param editable
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Sets the listener notified when the preview button is clicked.
     *
     * @param fileListener
     */
    public void setFileListener(DocumentDopkListener fileListener) {
        this.fileListener = fileListener;
    }

    /**
     * Sets the document that the form data is attached to.
     *
     * @param documentRequest
     */
    public void setDocumentRequest(Document documentRequest) {
        // Receives documentData as its details in sendDocumentRequest and is marked previewed
        // after a successful response, so it has to be set before the form is submitted.
        this.documentRequest = documentRequest;
    }

    /**
     * Called when the fragment is created.
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // set the current screen code
        setCurrentScreenCode("DocumentDOPKScreen");

        super.onCreate(savedInstanceState);

        // One SigningRequest per fragment instance; later view recreations refill the form from
        // it, because onPause stores the answers in it before the view goes away.
        this.documentData = new SigningRequest();
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     *
     * @return the fragment view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflate the view
        final View view = inflater.inflate(R.layout.document_dopk_screen, container, false);

        setActionBarTitle(getResources().getString(R.string.document_dopk_fragment_title));

        // init the highlighted color states of text input fields
        focusTintStateList = new ColorStateList(
                new int[][] {
                        new int[]{-android.R.attr.state_focused},
                        new int[]{-android.R.attr.state_enabled},
                        new int[]{}
                },
                new int[] {
                        ContextCompat.getColor(getContext(), R.color.grey),
                        ContextCompat.getColor(getContext(), R.color.grey),
                        ContextCompat.getColor(getContext(), R.color.light_blue)
                }
        );
        // The color state lists are built here rather than as field initializers because
        // ContextCompat.getColor needs the fragment's context, which is only available once the
        // fragment is attached.
        checkedTintStateList = new ColorStateList(
                new int[][] {
                        new int[]{android.R.attr.state_checked},
                        new int[]{-android.R.attr.state_enabled},
                        new int[]{}
                },
                new int[] {
                        ContextCompat.getColor(getContext(), R.color.light_blue),
                        ContextCompat.getColor(getContext(), R.color.dark_gray),
                        ContextCompat.getColor(getContext(), R.color.grey)
                }
        );
        errorTintStateList = new ColorStateList(
                new int[][] {
                        new int[]{-android.R.attr.state_enabled},
                        new int[]{}
                },
                new int[] {
                        ContextCompat.getColor(getContext(), R.color.grey),
                        ContextCompat.getColor(getContext(), R.color.red)
                }
        );
        errorCheckedTintStateList = new ColorStateList(
                new int[][] {
                        new int[]{android.R.attr.state_checked},
                        new int[]{}
                },
                new int[] {
                        ContextCompat.getColor(getContext(), R.color.light_blue),
                        ContextCompat.getColor(getContext(), R.color.red)
                }
        );

        // identifier input
        this.identifierInput = (EditText) view.findViewById(R.id.document_dopk_identifier_input);
        // The touch listener below returns false, so the EditText still receives the touch and can
        // take focus after its tint is reset.
        this.identifierInput.setOnFocusChangeListener(onFocusChange());
        // A touch swaps any red error tint back to the focus tint, so the field stops looking
        // invalid as soon as the user edits it again.
        this.identifierInput.setOnTouchListener((View v, MotionEvent event) -> {
            identifierInput.setBackgroundTintList(focusTintStateList);
            return false;
        });

        // divider 1
        this.sectionDivider1 = view.findViewById(R.id.document_dopk_section_divider_1);

        // document type spinner
        this.documentTypeSpinner = (Spinner) view.findViewById(R.id.document_dopk_type_spinner);
        // Touching the spinner lights its divider and hides the keyboard before the dropdown
        // opens; returning false keeps the spinner's own touch handling.
        this.documentTypeSpinner.setOnTouchListener((View v, MotionEvent event) -> {
            sectionDivider1.setBackgroundColor(getResources().getColor(R.color.light_blue));
            hideSoftKeyboard(true);
            return false;
        });
        // A document type row of FILL_REQUIRED enables identifierInput; any other row disables it,
        // which also clears its text.
        this.documentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateIdentifierFieldState(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // birth date input
        this.birthDateInput = (EditText) view.findViewById(R.id.document_dopk_birth_date_input);
        this.birthDateInput.setOnFocusChangeListener(onFocusChange());
        // A click opens showExpirationDatePicker, which writes the chosen day into birthDateInput
        // through onBirthDateSet.
        this.birthDateInput.setOnClickListener((View v) -> {
            showExpirationDatePicker();
        });
        // The touch resets the tint and requests focus for the field; returning false lets the
        // click listener above still run.
        this.birthDateInput.setOnTouchListener((View v, MotionEvent event) -> {
            birthDateInput.setBackgroundTintList(focusTintStateList);
            birthDateInput.requestFocus();
            return false;
        });

        // divider 2
        this.sectionDivider2 = view.findViewById(R.id.document_dopk_section_divider_2);

        // person type spinner
        this.personTypeSpinner = (Spinner) view.findViewById(R.id.document_dopk_person_type_spinner);
        this.personTypeSpinner.setOnTouchListener((View v, MotionEvent event) -> {
            sectionDivider2.setBackgroundColor(getResources().getColor(R.color.light_blue));
            hideSoftKeyboard(true);
            return false;
        });
        // Person type drives the birth date field: only the FILL_REQUIRED row enables it, any
        // other row disables and clears it.
        this.personTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateBirthDateFieldState(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // clear birth date button
        ((ImageButton) view.findViewById(R.id.document_dopk_clear_birth_date_button)).setOnClickListener((View v) -> {
            resetBirthDate();
        });

        // email input
        this.emailInput = (EditText) view.findViewById(R.id.document_dopk_email_input);
        this.emailInput.setOnFocusChangeListener(onFocusChange());
        this.emailInput.setOnTouchListener((View v, MotionEvent event) -> {
            emailInput.setBackgroundTintList(focusTintStateList);
            return false;
        });

        // divider 3
        this.sectionDivider3 = view.findViewById(R.id.document_dopk_section_divider_3);

        // identifier type spinner
        this.identifierTypeSpinner = (Spinner) view.findViewById(R.id.document_dopk_identifier_type_spinner);
        this.identifierTypeSpinner.setOnTouchListener((View v, MotionEvent event) -> {
            sectionDivider3.setBackgroundColor(getResources().getColor(R.color.light_blue));
            hideSoftKeyboard(true);
            return false;
        });
        // Identifier type drives emailInput: only the FILL_REQUIRED row enables it.
        this.identifierTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
               updateEmailFieldState(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // personal number input
        this.personalNumberInput = (EditText) view.findViewById(R.id.document_dopk_personal_number_input);
        // Touching turns on focusable-in-touch-mode so the field can take focus from this touch,
        // and resets the error tint.
        this.personalNumberInput.setOnTouchListener((View v, MotionEvent event) -> {
            personalNumberInput.setFocusableInTouchMode(true);
            personalNumberInput.setBackgroundTintList(focusTintStateList);
            return false;
        });
        // Focusable-in-touch-mode is switched off again when focus leaves, so only a new touch
        // makes the field focusable in touch mode.
        this.personalNumberInput.setOnFocusChangeListener((View view12, boolean focused) -> {
            if (!focused) {
                personalNumberInput.setFocusableInTouchMode(false);
            }
        });

        // expiration date input
        this.expirationDateInput = (EditText) view.findViewById(R.id.document_dopk_expiration_date_input);
        this.expirationDateInput.setOnFocusChangeListener(onFocusChange());
        // A click opens the expiry date picker, which writes into expirationDateInput.
        this.expirationDateInput.setOnClickListener((View v) -> {
            onExpiryDateClicked(v);
        });
        this.expirationDateInput.setOnTouchListener((View v, MotionEvent event) -> {
            expirationDateInput.setBackgroundTintList(focusTintStateList);
            return false;
        });

        // clear expiration date button
        ((ImageButton) view.findViewById(R.id.document_dopk_clear_date_button)).setOnClickListener((View v) -> {
            onClearExpiryDateClicked(v);
        });

        // address input
        this.addressInput = (EditText) view.findViewById(R.id.document_dopk_address_input);
        this.addressInput.setOnFocusChangeListener(onFocusChange());
        this.addressInput.setOnTouchListener((View v, MotionEvent event) -> {
            addressInput.setBackgroundTintList(focusTintStateList);
            return false;
        });

        // divider 4
        this.sectionDivider4 = view.findViewById(R.id.document_dopk_section_divider_4);

        // country spinner
        this.countrySpinner = (Spinner) view.findViewById(R.id.document_dopk_country_spinner);
        // The country spinner has no selection listener; its position is read by collectFormData
        // in both modes and checked by validateForm.
        this.countrySpinner.setOnTouchListener((View v, MotionEvent event) -> {
            sectionDivider4.setBackgroundColor(getResources().getColor(R.color.light_blue));
            hideSoftKeyboard(true);
            return false;
        });

        // city input
        this.cityInput = (EditText) view.findViewById(R.id.document_dopk_city_input);
        this.cityInput.setOnFocusChangeListener(onFocusChange());
        this.cityInput.setOnTouchListener((View v, MotionEvent event) -> {
            cityInput.setBackgroundTintList(focusTintStateList);
            return false;
        });

        // divider 5
        this.sectionDivider5 = view.findViewById(R.id.document_dopk_section_divider_5);

        // gender spinner
        this.genderSpinner = (Spinner) view.findViewById(R.id.document_dopk_gender_spinner);
        this.genderSpinner.setOnTouchListener((View v, MotionEvent event) -> {
            sectionDivider5.setBackgroundColor(getResources().getColor(R.color.light_blue));
            hideSoftKeyboard(true);
            return false;
        });
        // Gender drives cityInput: only the FILL_REQUIRED row enables it.
        this.genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateCityFieldState(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // post code input
        this.postCodeInput = (EditText) view.findViewById(R.id.document_dopk_post_code_input);
        this.postCodeInput.setOnFocusChangeListener(onFocusChange());
        this.postCodeInput.setOnTouchListener((View v, MotionEvent event) -> {
            postCodeInput.setBackgroundTintList(focusTintStateList);
            return false;
        });

        // divider 6
        this.sectionDivider6 = view.findViewById(R.id.document_dopk_section_divider_6);

        // marital status spinner
        this.maritalStatusSpinner = (Spinner) view.findViewById(R.id.document_dopk_marital_status_spinner);
        this.maritalStatusSpinner.setOnTouchListener((View v, MotionEvent event) -> {
            sectionDivider6.setBackgroundColor(getResources().getColor(R.color.light_blue));
            hideSoftKeyboard(true);
            return false;
        });
        // Marital status drives postCodeInput: only the FILL_REQUIRED row enables it.
        this.maritalStatusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updatePostCodeFieldState(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // country code input
        this.countryCodeInput = (EditText) view.findViewById(R.id.document_dopk_country_code_input);
        this.countryCodeInput.setOnFocusChangeListener(onFocusChange());
        this.countryCodeInput.setOnTouchListener((View v, MotionEvent event) -> {
            countryCodeInput.setBackgroundTintList(focusTintStateList);
            return false;
        });

        // divider 7
        this.sectionDivider7 = view.findViewById(R.id.document_dopk_section_divider_7);

        // education spinner
        this.educationSpinner = (Spinner) view.findViewById(R.id.document_dopk_education_spinner);
        this.educationSpinner.setOnTouchListener((View v, MotionEvent event) -> {
            sectionDivider7.setBackgroundColor(getResources().getColor(R.color.light_blue));
            hideSoftKeyboard(true);
            return false;
        });
        // Education drives countryCodeInput: only the FILL_REQUIRED row enables it.
        this.educationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateCountryCodeFieldState(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // phone code input
        this.phoneCodeInput = (EditText) view.findViewById(R.id.document_dopk_phone_code_input);
        this.phoneCodeInput.setOnFocusChangeListener(onFocusChange());
        this.phoneCodeInput.setOnTouchListener((View v, MotionEvent event) -> {
            phoneCodeInput.setBackgroundTintList(focusTintStateList);
            return false;
        });

        // divider 8
        this.sectionDivider8 = view.findViewById(R.id.document_dopk_section_divider_8);

        // occupation spinner
        this.occupationSpinner = (Spinner) view.findViewById(R.id.document_dopk_occupation_spinner);
        this.occupationSpinner.setOnTouchListener((View v, MotionEvent event) -> {
            sectionDivider8.setBackgroundColor(getResources().getColor(R.color.light_blue));
            hideSoftKeyboard(true);
            return false;
        });
        // Occupation drives phoneCodeInput: only the FILL_REQUIRED row enables it.
        this.occupationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updatePhoneCodeFieldState(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // divider 9
        this.sectionDivider9 = view.findViewById(R.id.document_dopk_section_divider_9);

        // residence type spinner
        this.residenceTypeSpinner = (Spinner) view.findViewById(R.id.document_dopk_residence_type_spinner);
        this.residenceTypeSpinner.setOnTouchListener((View v, MotionEvent event) -> {
            sectionDivider9.setBackgroundColor(getResources().getColor(R.color.light_blue));
            hideSoftKeyboard(true);
            return false;
        });
        // Residence type first enables or resets residenceSpinner, then colors divider 10 so it
        // matches whether that spinner is active.
        this.residenceTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateResidenceFieldState(position);

                // agreementOptions backs residenceTypeSpinner, so position indexes it directly.
                HashMap<String, Object> selectedResidenceType = (HashMap<String, Object>) agreementOptions.get(position);
                if (selectedResidenceType.get("type") == FieldRequirement.FILL_REQUIRED) {
                    // sectionDivider10 is only assigned further down, so this listener relies on
                    // selection callbacks arriving after onCreateView has assigned it.
                    sectionDivider10.setBackgroundColor(getResources().getColor(R.color.light_blue));
                } else {
                    sectionDivider10.setBackgroundColor(getResources().getColor(R.color.grey));
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // divider 10
        this.sectionDivider10= view.findViewById(R.id.document_dopk_section_divider_10);

        // residence spinner
        this.residenceSpinner = (Spinner) view.findViewById(R.id.document_dopk_residence_spinner);
        this.residenceSpinner.setOnTouchListener((View v, MotionEvent event) -> {
            sectionDivider10.setBackgroundColor(getResources().getColor(R.color.light_blue));
            hideSoftKeyboard(true);
            return false;
        });
        // Residence row decides whether residenceCountryInput is usable; see updateCountryFields.
        this.residenceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateCountryFields(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // residence country input
        this.residenceCountryInput = (EditText) view.findViewById(R.id.document_dopk_residence_country_input);
        this.residenceCountryInput.setOnFocusChangeListener(onFocusChange());
        this.residenceCountryInput.setOnTouchListener((View v, MotionEvent event) -> {
            residenceCountryInput.setBackgroundTintList(focusTintStateList);
            return false;
        });

        // info button
        ((ImageButton) view.findViewById(R.id.document_dopk_info_button)).setOnClickListener((View v) -> {
            onInfoClicked(v);
        });

        // countries list
        this.countryListText = (TextView) view.findViewById(R.id.document_dopk_countries_list);

        // recipients button
        this.submitButton = (Button) view.findViewById(R.id.document_dopk_recipients_button);
        // Opens the recipient list, which is given documentData.
        this.submitButton.setOnClickListener((View v) -> {
            onRecipientsClicked(v);
        });

        // occupation input
        this.occupationInput = (EditText) view.findViewById(R.id.document_dopk_occupation_input);
        this.occupationInput.setOnFocusChangeListener(onFocusChange());
        this.occupationInput.setOnTouchListener((View v, MotionEvent event) -> {
            occupationInput.setBackgroundTintList(focusTintStateList);
            return false;
        });

        // occupation details input
        this.occupationDetailsInput = (EditText) view.findViewById(R.id.document_dopk_occupation_details_input);
        this.occupationDetailsInput.setOnFocusChangeListener(onFocusChange());
        this.occupationDetailsInput.setOnTouchListener((View v, MotionEvent event) -> {
            occupationDetailsInput.setBackgroundTintList(focusTintStateList);
            return false;
        });

        // divider 11
        this.sectionDivider11= view.findViewById(R.id.document_dopk_section_divider_11);

        // birth place spinner
        this.birthPlaceSpinner = (Spinner) view.findViewById(R.id.document_dopk_birth_place_spinner);
        this.birthPlaceSpinner.setOnTouchListener((View v, MotionEvent event) -> {
            sectionDivider11.setBackgroundColor(getResources().getColor(R.color.light_blue));
            hideSoftKeyboard(true);
            return false;
        });
        // Birth place drives occupationDetailsInput: only the FILL_REQUIRED row enables it.
        this.birthPlaceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateOccupationDetailsFieldState(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // checkbox group 1, the slot at index 5 has no checkbox
        this.checkBoxGroup1 = new ArrayList<>();
        this.checkBoxGroup1.add(0, view.findViewById(R.id.document_dopk_check_110));
        this.checkBoxGroup1.add(1, view.findViewById(R.id.document_dopk_check_200));
        this.checkBoxGroup1.add(2, view.findViewById(R.id.document_dopk_check_400));
        this.checkBoxGroup1.add(3, view.findViewById(R.id.document_dopk_check_120));
        this.checkBoxGroup1.add(4, view.findViewById(R.id.document_dopk_check_100));
        // The null keeps later boxes at indexes 6 to 10, so collectCheckedIndexes numbers them 7
        // to 11 and a stored 6 never comes from this group.
        this.checkBoxGroup1.add(5, null);
        this.checkBoxGroup1.add(6, view.findViewById(R.id.document_dopk_check_110_other));
        this.checkBoxGroup1.add(7, view.findViewById(R.id.document_dopk_check_110_savings));
        this.checkBoxGroup1.add(8, view.findViewById(R.id.document_dopk_check_110_sale));
        this.checkBoxGroup1.add(9, view.findViewById(R.id.document_dopk_check_110_inheritance));
        this.checkBoxGroup1.add(10, view.findViewById(R.id.document_dopk_check_110_income));

        // init the checkboxes
        for (CheckBox checkBox : (ArrayList<CheckBox>) checkBoxGroup1) {
            // The null slot has to be skipped here and in every other loop over this group.
            if (checkBox != null) {
                checkBox.setButtonTintList(checkedTintStateList);
                checkBox.setOnCheckedChangeListener((CompoundButton compoundButton, boolean checked) -> {
                    onCheckBoxGroup1Changed(compoundButton, checked);
                });
            }
        }

        // funds description input
        this.fundsDescriptionInput = (EditText) view.findViewById(R.id.document_dopk_funds_description_input);
        this.fundsDescriptionInput.setOnFocusChangeListener(onFocusChange());
        // Typing a funds description also satisfies the sources check in validateForm, so touching
        // this field clears the red tint that check puts on group 1.
        this.fundsDescriptionInput.setOnTouchListener((View v, MotionEvent event) -> {
            fundsDescriptionInput.setBackgroundTintList(focusTintStateList);

            for (CheckBox checkBox : (ArrayList<CheckBox>) checkBoxGroup1) {
                // After the setup loop above, every non-null box has a tint list, so this resets
                // the tint of each real box.
                Boolean green1 = checkBox != null && checkBox.getButtonTintList() != null;
                if (green1) {
                    checkBox.setButtonTintList(checkedTintStateList);
                }
            }
            return false;
        });

        // divider 12
        this.sectionDivider12= view.findViewById(R.id.document_dopk_section_divider_12);

        // citizenship spinner
        this.citizenshipSpinner = (Spinner) view.findViewById(R.id.document_dopk_citizenship_spinner);
        // The citizenship spinner has no selection listener; validateForm only rejects its
        // placeholder row.
        this.citizenshipSpinner.setOnTouchListener((View v, MotionEvent event) -> {
            sectionDivider12.setBackgroundColor(getResources().getColor(R.color.light_blue));
            hideSoftKeyboard(true);
            return false;
        });

        // purpose details input
        this.purposeDetailsInput = (EditText) view.findViewById(R.id.document_dopk_purpose_details_input);
        this.purposeDetailsInput.setOnFocusChangeListener(onFocusChange());
        this.purposeDetailsInput.setOnTouchListener((View v, MotionEvent event) -> {
            purposeDetailsInput.setBackgroundTintList(focusTintStateList);
            return false;
        });

        // personal container
        this.personalContainer = (RelativeLayout) view.findViewById(R.id.document_dopk_personal_container);

        // divider 13
        this.sectionDivider13 = view.findViewById(R.id.document_dopk_section_divider_13);

        // employment spinner
        this.employmentSpinner = (Spinner) view.findViewById(R.id.document_dopk_employment_spinner);
        this.employmentSpinner.setOnTouchListener((View v, MotionEvent event) -> {
            sectionDivider13.setBackgroundColor(getResources().getColor(R.color.light_blue));
            hideSoftKeyboard(true);
            return false;
        });
        // Employment drives the personal section: FILL_REQUIRED enables and opens group 2, any
        // other row unchecks, disables and collapses it.
        this.employmentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updatePersonalContainer(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // set on click listener
        this.expandPersonalText = (TextView) view.findViewById(R.id.document_dopk_expand_personal_text);
        this.expandPersonalText.setOnFocusChangeListener(onFocusChange());
        // Toggling only changes visibility; it does not enable boxes that the employment row has
        // disabled.
        this.expandPersonalText.setOnClickListener((View v) -> {
            onExpandPersonalClicked(v);
        });

        // checkbox group 2
        this.checkBoxGroup2 = new ArrayList<>();
        // Group 2 has eleven boxes and no null slot, so stored numbers 1 to 11 map to indexes 0 to
        // 10.
        this.checkBoxGroup2.add(view.findViewById(R.id.document_dopk_check_130));
        this.checkBoxGroup2.add(view.findViewById(R.id.document_dopk_check_140));
        this.checkBoxGroup2.add(view.findViewById(R.id.document_dopk_check_150));
        this.checkBoxGroup2.add(view.findViewById(R.id.document_dopk_check_160));
        this.checkBoxGroup2.add(view.findViewById(R.id.document_dopk_check_170));
        this.checkBoxGroup2.add(view.findViewById(R.id.document_dopk_check_180));
        this.checkBoxGroup2.add(view.findViewById(R.id.document_dopk_check_190));
        this.checkBoxGroup2.add(view.findViewById(R.id.document_dopk_check_200_identicity));
        this.checkBoxGroup2.add(view.findViewById(R.id.document_dopk_check_200_documents));
        this.checkBoxGroup2.add(view.findViewById(R.id.document_dopk_check_130_other));
        this.checkBoxGroup2.add(view.findViewById(R.id.document_dopk_check_130_data));

        // init the checkboxes
        for (CheckBox checkBox : (ArrayList<CheckBox>) checkBoxGroup2) {
            checkBox.setButtonTintList(checkedTintStateList);
            checkBox.setOnCheckedChangeListener((CompoundButton compoundButton, boolean checked) -> {
                onCheckBoxGroup2Changed(compoundButton, checked);
            });
        }

        // income container
        this.incomeContainer = (RelativeLayout) view.findViewById(R.id.document_dopk_income_container);

        // divider 14
        this.sectionDivider14 = view.findViewById(R.id.document_dopk_section_divider_14);

        // income spinner
        this.incomeSpinner = (Spinner) view.findViewById(R.id.document_dopk_income_spinner);
        this.incomeSpinner.setOnTouchListener((View v, MotionEvent event) -> {
            sectionDivider14.setBackgroundColor(getResources().getColor(R.color.light_blue));
            hideSoftKeyboard(true);
            return false;
        });
        // Income drives group 3 the same way employment drives group 2.
        this.incomeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateIncomeContainer(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // set on click listener
        this.expandIncomeText = (TextView) view.findViewById(R.id.document_dopk_expand_income_text);
        this.expandIncomeText.setOnFocusChangeListener(onFocusChange());
        this.expandIncomeText.setOnClickListener((View v) -> {
            onExpandIncomeClicked(v);
        });

        // checkbox group 3
        this.checkBoxGroup3 = new ArrayList<>();
        // Group 3 has eleven boxes and no null slot.
        this.checkBoxGroup3.add(view.findViewById(R.id.document_dopk_check_310));
        this.checkBoxGroup3.add(view.findViewById(R.id.document_dopk_check_320));
        this.checkBoxGroup3.add(view.findViewById(R.id.document_dopk_check_330));
        this.checkBoxGroup3.add(view.findViewById(R.id.document_dopk_check_340));
        this.checkBoxGroup3.add(view.findViewById(R.id.document_dopk_check_350));
        this.checkBoxGroup3.add(view.findViewById(R.id.document_dopk_check_360));
        this.checkBoxGroup3.add(view.findViewById(R.id.document_dopk_check_370));
        this.checkBoxGroup3.add(view.findViewById(R.id.document_dopk_check_380));
        this.checkBoxGroup3.add(view.findViewById(R.id.document_dopk_check_390));
        this.checkBoxGroup3.add(view.findViewById(R.id.document_dopk_check_310_other));
        this.checkBoxGroup3.add(view.findViewById(R.id.document_dopk_check_320_other));

        // init the checkboxes
        for (CheckBox checkBox : (ArrayList<CheckBox>) checkBoxGroup3) {
            checkBox.setButtonTintList(checkedTintStateList);
            checkBox.setOnCheckedChangeListener((CompoundButton compoundButton, boolean checked) -> {
                onCheckBoxGroup3Changed(compoundButton, checked);
            });
        }

        // source container
        this.sourceContainer = (RelativeLayout) view.findViewById(R.id.document_dopk_source_container);

        // divider 15
        this.sectionDivider15 = view.findViewById(R.id.document_dopk_section_divider_15);

        // source spinner
        this.sourceSpinner = (Spinner) view.findViewById(R.id.document_dopk_source_spinner);
        this.sourceSpinner.setOnTouchListener((View v, MotionEvent event) -> {
            sectionDivider15.setBackgroundColor(getResources().getColor(R.color.light_blue));
            hideSoftKeyboard(true);
            return false;
        });
        // Source drives group 4 the same way employment drives group 2.
        this.sourceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateSourceContainer(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // set on click listener
        this.expandSourceText = (TextView) view.findViewById(R.id.document_dopk_expand_source_text);
        this.expandSourceText.setOnFocusChangeListener(onFocusChange());
        this.expandSourceText.setOnClickListener((View v) -> {
            onExpandSourceClicked(v);
        });

        // checkbox group 4
        this.checkBoxGroup4 = new ArrayList<>();
        // Group 4 has six boxes, stored as numbers 1 to 6.
        this.checkBoxGroup4.add(view.findViewById(R.id.document_dopk_check_410));
        this.checkBoxGroup4.add(view.findViewById(R.id.document_dopk_check_420));
        this.checkBoxGroup4.add(view.findViewById(R.id.document_dopk_check_430));
        this.checkBoxGroup4.add(view.findViewById(R.id.document_dopk_check_440));
        this.checkBoxGroup4.add(view.findViewById(R.id.document_dopk_check_450));
        this.checkBoxGroup4.add(view.findViewById(R.id.document_dopk_check_460));

        // init the checkboxes
        for (CheckBox checkBox : (ArrayList<CheckBox>) checkBoxGroup4) {
            checkBox.setButtonTintList(checkedTintStateList);
            checkBox.setOnCheckedChangeListener((CompoundButton compoundButton, boolean checked) -> {
                onCheckBoxGroup4Changed(compoundButton, checked);
            });
        }

        // purpose container
        this.purposeContainer = (RelativeLayout) view.findViewById(R.id.document_dopk_purpose_container);

        // divider 16
        this.sectionDivider16 = view.findViewById(R.id.document_dopk_section_divider_16);

        // purpose spinner
        this.purposeSpinner = (Spinner) view.findViewById(R.id.document_dopk_purpose_spinner);
        this.purposeSpinner.setOnTouchListener((View v, MotionEvent event) -> {
            sectionDivider16.setBackgroundColor(getResources().getColor(R.color.light_blue));
            hideSoftKeyboard(true);
            return false;
        });
        // Purpose drives group 5 the same way employment drives group 2.
        this.purposeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updatePurposeContainer(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // set on click listener
        this.expandPurposeText = (TextView) view.findViewById(R.id.document_dopk_expand_purpose_text);
        this.expandPurposeText.setOnFocusChangeListener(onFocusChange());
        this.expandPurposeText.setOnClickListener((View v) -> {
            onExpandPurposeClicked(v);
        });

        // checkbox group 5
        this.checkBoxGroup5 = new ArrayList<>();
        // Group 5 has six boxes, stored as numbers 1 to 6.
        this.checkBoxGroup5.add(view.findViewById(R.id.document_dopk_check_510));
        this.checkBoxGroup5.add(view.findViewById(R.id.document_dopk_check_520));
        this.checkBoxGroup5.add(view.findViewById(R.id.document_dopk_check_530));
        this.checkBoxGroup5.add(view.findViewById(R.id.document_dopk_check_540));
        this.checkBoxGroup5.add(view.findViewById(R.id.document_dopk_check_550));
        this.checkBoxGroup5.add(view.findViewById(R.id.document_dopk_check_560));

        // init the checkboxes
        for (CheckBox checkBox : (ArrayList<CheckBox>) checkBoxGroup5) {
            checkBox.setButtonTintList(checkedTintStateList);
            checkBox.setOnCheckedChangeListener((CompoundButton compoundButton, boolean checked) -> {
                onCheckBoxGroup5Changed(compoundButton, checked);
            });
        }

        // other details input
        this.otherDetailsInput = (EditText) view.findViewById(R.id.document_dopk_other_details_input);
        this.otherDetailsInput.setOnFocusChangeListener(onFocusChange());
        this.otherDetailsInput.setOnTouchListener((View v, MotionEvent event) -> {
            otherDetailsInput.setBackgroundTintList(focusTintStateList);
            return false;
        });

        // divider 17
        this.sectionDivider17 = view.findViewById(R.id.document_dopk_section_divider_17);

        // agreement spinner
        this.agreementSpinner = (Spinner) view.findViewById(R.id.document_dopk_agreement_spinner);
        // The agreement spinner has no selection listener; collectFormData turns its row into the
        // enabled flag.
        this.agreementSpinner.setOnTouchListener((View v, MotionEvent event) -> {
            sectionDivider17.setBackgroundColor(getResources().getColor(R.color.light_blue));
            hideSoftKeyboard(true);
            return false;
        });

        // submit button
        ((Button) view.findViewById(R.id.document_dopk_button)).setOnClickListener((View v) -> {
            // Collects, validates and, when valid, sends the request.
            onSubmitClicked(v);
        });

        // set the input
        setInput();

        // set the input parameters
        setLayoutParams();

        // set the form fields
        fillInForm();

        // By this point setInput, setLayoutParams and fillInForm have run in that order: adapters
        // have to exist before fillInForm selects rows, and setLayoutParams clears the disabled
        // fields before fillInForm writes saved text into them.
        return view;
    }

    /**
     * Called when the fragment is paused; stores the entered form data.
     */
    @Override
    public void onPause() {
        super.onPause();

        // Storing the answers on pause keeps them in documentData while a child fragment such as
        // the recipient list or the preview covers this one, so fillInForm can restore them when
        // the view is rebuilt.
        hideSoftKeyboard(true);

        // collect the data from the input fields
        collectFormData();
    }

    /**
     * Callback for the DocumentViewFragment
     */
    @Override
    public void documentsFilePreviewFragmentClosed() {
    }

    /**
     * Method that is called when the preview button is pressed.
     */
    @Override
    public void documentsFilePreviewFragmentButtonClicked() {
        // Pops the top back-stack entry before fileListener is told that the preview button was
        // pressed.
        getActivity().getSupportFragmentManager().popBackStack();
        fileListener.documentDOPKFragmentListenerButtonClicked();
    }

    /**
     * Method that collects the 1-based indexes of the checked checkboxes.
     *
     * @param checkBoxGroup
     *
     * @return the list of checked indexes
     */
    private ArrayList collectCheckedIndexes(ArrayList checkBoxGroup) {
        // create the list of integers
        ArrayList<Integer> intList = new ArrayList();

        // build the list of integers
        for (int i = 0; i < checkBoxGroup.size(); i++) {
            // Null slots, such as index 5 of group 1, are skipped, so their numbers never appear
            // in the result.
            CheckBox checkBox = (CheckBox) checkBoxGroup.get(i);
            if (checkBox != null) {
                if (checkBox.isChecked()) {
                    // Numbers are one-based: boxes at indexes 0 and 6 checked give [1, 7]; a group
                    // with nothing checked gives an empty list.
                    intList.add(i + 1);
                }
            }
        }
        return intList;
    }

    /**
     * Method that collects the form data into the signing request.
     */
    private void collectFormData() {
        // The first three blocks each pair a spinner with a text input. In editable mode the
        // spinner position is stored and its row type sets the flag and text. Otherwise those
        // spinners have no adapter, so row 2, the FILL_REQUIRED row, is stored and the text alone
        // decides.
        if (editable) {
            this.documentData.setTypeId(this.documentTypeSpinner.getSelectedItemPosition());
            HashMap<String, Object> docTypeMap = (HashMap<String, Object>)documentTypeOptions.get(this.documentTypeSpinner.getSelectedItemPosition());

            // FILL_REQUIRED with text sets the flag and keeps the text; FILL_NOT_REQUIRED sets the
            // flag with empty text; a placeholder row or a blank FILL_REQUIRED field clears both.
            if (docTypeMap.get("type") == FieldRequirement.FILL_REQUIRED) {
                if (!this.identifierInput.getText().toString().isEmpty()) {
                    this.documentData.setSigned(true);
                    this.documentData.setTitle(this.identifierInput.getText().toString());
                } else {
                    this.documentData.setSigned(false);
                    this.documentData.setTitle("");
                }
            } else if (docTypeMap.get("type") == FieldRequirement.FILL_NOT_REQUIRED) {
                this.documentData.setSigned(true);
                this.documentData.setTitle("");
            } else {
                this.documentData.setSigned(false);
                this.documentData.setTitle("");
            }
        } else {
            // Row 2 of documentTypeOptions is FILL_REQUIRED, so validateForm later applies the
            // identifier check in this mode too.
            this.documentData.setTypeId(2);
            if (!this.identifierInput.getText().toString().isEmpty()) {
                this.documentData.setSigned(true);
                this.documentData.setTitle(this.identifierInput.getText().toString());
            } else {
                this.documentData.setSigned(false);
                this.documentData.setTitle("");
            }
        }

        if (editable) {
            this.documentData.setPageCount(this.personTypeSpinner.getSelectedItemPosition());

            // residenceOptions backs personTypeSpinner; the birth date text is parsed only when
            // present, otherwise the created date is null.
            HashMap<String, Object> userIdTypeMap = (HashMap<String, Object>)residenceOptions.get(this.personTypeSpinner.getSelectedItemPosition());
            if (userIdTypeMap.get("type") == FieldRequirement.FILL_REQUIRED) {
                if (!this.birthDateInput.getText().toString().isEmpty()) {
                    this.documentData.setExpired(true);
                    // validateForm treats a non-empty birth date that parsed to null as invalid.
                    this.documentData.setCreatedDate(DateFormats.parseDate(this.birthDateInput.getText().toString()));
                } else {
                    this.documentData.setExpired(false);
                    this.documentData.setCreatedDate(null);
                }
            } else if (userIdTypeMap.get("type") == FieldRequirement.FILL_NOT_REQUIRED) {
                this.documentData.setExpired(true);
                this.documentData.setCreatedDate(null);
            } else {
                this.documentData.setExpired(false);
                this.documentData.setCreatedDate(null);
            }
        } else {
            // Row 2 of residenceOptions is FILL_REQUIRED, so the birth date check also applies in
            // this mode.
            this.documentData.setPageCount(2);
            if (!this.birthDateInput.getText().toString().isEmpty()) {
                this.documentData.setExpired(true);
                this.documentData.setCreatedDate(DateFormats.parseDate(this.birthDateInput.getText().toString()));
            } else {
                this.documentData.setExpired(false);
                this.documentData.setCreatedDate(null);
            }
        }

        if (editable) {
            this.documentData.setStatus(this.identifierTypeSpinner.getSelectedItemPosition());

            // birthPlaceOptions backs identifierTypeSpinner; its row decides whether the email
            // text is kept.
            HashMap<String, Object> recipientMap = (HashMap<String, Object>)birthPlaceOptions.get(this.identifierTypeSpinner.getSelectedItemPosition());

            if (recipientMap.get("type") == FieldRequirement.FILL_REQUIRED) {
                if (!this.emailInput.getText().toString().isEmpty()) {
                    this.documentData.setReady(true);
                    this.documentData.setDocumentId(this.emailInput.getText().toString());
                } else {
                    this.documentData.setReady(false);
                    this.documentData.setDocumentId("");
                }
            } else if (recipientMap.get("type") == FieldRequirement.FILL_NOT_REQUIRED) {
                this.documentData.setReady(true);
                this.documentData.setDocumentId("");
            } else {
                this.documentData.setReady(false);
                this.documentData.setDocumentId("");
            }
        } else {
            // Row 2 of birthPlaceOptions is FILL_REQUIRED, so the email check also applies in this
            // mode.
            this.documentData.setStatus(2);
            if (!this.emailInput.getText().toString().isEmpty()) {
                this.documentData.setReady(true);
                this.documentData.setDocumentId(this.emailInput.getText().toString());
            } else {
                this.documentData.setReady(false);
                this.documentData.setDocumentId("");
            }
        }

        // countrySpinner always has an adapter, so its position is read the same way in both
        // modes.
        this.documentData.setLimit(this.countrySpinner.getSelectedItemPosition());

        if (editable) {
            this.documentData.setCount(this.genderSpinner.getSelectedItemPosition());
        } else {
            // Row 2 of employmentOptions is FILL_REQUIRED, so in this mode validateForm always
            // requires valid city text.
            this.documentData.setCount(2);
        }

        if (editable) {
            this.documentData.setPage(this.maritalStatusSpinner.getSelectedItemPosition());
        } else {
            // Row 2 of incomeOptions is FILL_REQUIRED, so in this mode validateForm always
            // requires a valid post code.
            this.documentData.setPage(2);
        }

        if (editable) {
            this.documentData.setTtl(this.educationSpinner.getSelectedItemPosition());
        } else {
            // 0 is the only row of the one-entry sourceOptions built when not editable, and it is
            // FILL_REQUIRED, so the country code is always validated.
            this.documentData.setTtl(0);
        }

        if (editable) {
            this.documentData.setTotal(this.occupationSpinner.getSelectedItemPosition());
        } else {
            // 0 is the only row of the one-entry purposeOptions built when not editable, and it is
            // FILL_REQUIRED, so the phone code text is always validated.
            this.documentData.setTotal(0);
        }

        // fillInForm reads each value back through the getter that matches the setter used here,
        // for example signerName for personalNumberInput, so changing one side means changing the
        // other.
        this.documentData.setSignerName(this.personalNumberInput.getText().toString());

        // The text is parsed even when empty; validateForm only checks the deadline when the text
        // is non-empty.
        this.documentData.setDeadline(DateFormats.parseDate(this.expirationDateInput.getText().toString()));

        this.documentData.setEmail(this.addressInput.getText().toString());

        this.documentData.setFileName(this.cityInput.getText().toString());

        this.documentData.setPhone(this.postCodeInput.getText().toString());

        // prefix the country code with "+" when missing
        String phoneCode = "";
        if (!this.countryCodeInput.getText().toString().isEmpty()) {
            // Example: "40" becomes "+40", "+40" stays as typed, and an empty field stays empty; a
            // "+" anywhere in the text keeps the text unchanged.
            if (this.countryCodeInput.getText().toString().contains("+")) {
                phoneCode = this.countryCodeInput.getText().toString();
            } else {
                phoneCode = String.format("+%s", this.countryCodeInput.getText().toString());
            }
        }
        this.documentData.setUrl(phoneCode);

        this.documentData.setToken(this.phoneCodeInput.getText().toString());

        // The residenceSpinner position is read even while that spinner is disabled;
        // updateResidenceFieldState resets it to 0 whenever it disables it.
        this.documentData.setVersion(this.residenceTypeSpinner.getSelectedItemPosition());

        this.documentData.setAttempts(this.residenceSpinner.getSelectedItemPosition());

        this.documentData.setName(this.residenceCountryInput.getText().toString());

        this.documentData.setCode(this.occupationInput.getText().toString());

        this.documentData.setPriority(this.birthPlaceSpinner.getSelectedItemPosition());

        this.documentData.setDescription(this.occupationDetailsInput.getText().toString());

        // Checkbox groups are stored as lists of one-based positions from collectCheckedIndexes,
        // which fillInForm turns back into checked boxes.
        this.documentData.setSigners(this.collectCheckedIndexes(this.checkBoxGroup1));

        this.documentData.setReference(this.fundsDescriptionInput.getText().toString());

        this.documentData.setSequence(this.citizenshipSpinner.getSelectedItemPosition());

        this.documentData.setLabel(this.purposeDetailsInput.getText().toString());

        this.documentData.setFlags(this.employmentSpinner.getSelectedItemPosition());

        this.documentData.setPages(this.collectCheckedIndexes(this.checkBoxGroup2));

        this.documentData.setSizeBytes(this.incomeSpinner.getSelectedItemPosition());

        this.documentData.setFiles(this.collectCheckedIndexes(this.checkBoxGroup3));

        this.documentData.setRetries(this.sourceSpinner.getSelectedItemPosition());

        this.documentData.setHistory(this.collectCheckedIndexes(this.checkBoxGroup4));

        this.documentData.setTimeout(this.purposeSpinner.getSelectedItemPosition());

        this.documentData.setErrors(this.collectCheckedIndexes(this.checkBoxGroup5));

        this.documentData.setNote(this.otherDetailsInput.getText().toString());

        // The agreement row is stored first and then used to look up its "agree" value: row 1
        // gives true, rows 0 and 2 give false.
        this.documentData.setMode(this.agreementSpinner.getSelectedItemPosition());

        HashMap<String, Object> selectedAgreement = (HashMap<String, Object>)agreementListOptions.get(this.documentData.getMode());
        this.documentData.setEnabled((Boolean)selectedAgreement.get("agree"));
    }

    /**
     * Method that set the form values to the input fields.
     */
    private void fillInForm() {
        // Only editable mode selects the seven optional spinners; in the other mode they have no
        // adapter and collectFormData stores fixed values for them.
        if (editable) {
            // Selecting rows runs the selection listeners, which enable the linked inputs or
            // disable them and clear their text.
            this.documentTypeSpinner.setSelection(this.documentData.getTypeId());
            this.personTypeSpinner.setSelection(this.documentData.getPageCount());
            this.identifierTypeSpinner.setSelection(this.documentData.getStatus());
            this.genderSpinner.setSelection(this.documentData.getCount());
            this.maritalStatusSpinner.setSelection(this.documentData.getPage());
            this.educationSpinner.setSelection(this.documentData.getTtl());
            this.occupationSpinner.setSelection(this.documentData.getTotal());
        }

        this.identifierInput.setText(this.documentData.getTitle());

        // A null date leaves the field as setLayoutParams left it.
        if (documentData.getCreatedDate() != null) {
            this.birthDateInput.setText(DateFormats.formatDateUtc(this.documentData.getCreatedDate(), true));
        }

        this.emailInput.setText(this.documentData.getDocumentId());

        this.personalNumberInput.setText( this.documentData.getSignerName());

        if (this.documentData.getDeadline() != null) {
            this.expirationDateInput.setText(DateFormats.formatDateUtc(this.documentData.getDeadline(), true));
        }

        this.addressInput.setText(this.documentData.getEmail());

        this.countrySpinner.setSelection(this.documentData.getLimit());

        this.cityInput.setText(this.documentData.getFileName());

        this.postCodeInput.setText(this.documentData.getPhone());

        this.countryCodeInput.setText(this.documentData.getUrl());

        this.phoneCodeInput.setText(this.documentData.getToken());

        this.residenceTypeSpinner.setSelection(this.documentData.getVersion());

        // The saved residence row is selected even when residenceSpinner is disabled.
        this.residenceSpinner.setSelection(this.documentData.getAttempts());

        this.residenceCountryInput.setText(this.documentData.getName());

        // list of the selected countries
        if (this.documentData.getAttachments().isEmpty()) {
            this.countryListText.setVisibility(View.GONE);
            this.countryListText.setText("");
        } else {
            this.countryListText.setVisibility(View.VISIBLE);

            StringBuilder countryListBuilder = new StringBuilder();
            for (Tag2 country : (ArrayList<Tag2>) this.documentData.getAttachments()) {
                // Each attachment's sequence is looked up in CountryCatalog to get a country name,
                // followed by a newline.
                countryListBuilder.append(String.format(
                        "%s\n",
                        CountryCatalog.getInstance().getCountryNameAt(country.getSequence(), true, this.getActivity())
                ));
            }
            // Trimming removes the newline after the last name, so two attachments show as two
            // lines with nothing after them.
            this.countryListText.setText(countryListBuilder.toString().trim());
        }

        this.occupationInput.setText(this.documentData.getCode());

        this.birthPlaceSpinner.setSelection(this.documentData.getPriority());

        this.occupationDetailsInput.setText(this.documentData.getDescription());

        // Each stored value is a 1-based position, so k - 1 is the list index. A stored 6 is
        // skipped. The list entry at index 5 is the null placeholder, which a stored 6 would
        // reach.
        for (Integer k : (ArrayList<Integer>) this.documentData.getSigners()) {
            if (k != 6) {
                ((CheckBox)this.checkBoxGroup1.get(k - 1)).setChecked(true);
            }
        }

        this.fundsDescriptionInput.setText( this.documentData.getReference());

        this.purposeDetailsInput.setText( this.documentData.getLabel());

        this.employmentSpinner.setSelection(this.documentData.getFlags());

        // Groups 2 to 5 have no placeholder slot, so k - 1 maps straight to the box; checking a
        // box also runs its group's change listener, which resets the tints and hides the
        // keyboard.
        for (Integer k : (ArrayList<Integer>) this.documentData.getPages()) {
            ((CheckBox)this.checkBoxGroup2.get(k - 1)).setChecked(true);
        }

        this.incomeSpinner.setSelection(this.documentData.getSizeBytes());

        for (Integer k : (ArrayList<Integer>) this.documentData.getFiles()) {
            ((CheckBox)this.checkBoxGroup3.get(k - 1)).setChecked(true);
        }

        this.sourceSpinner.setSelection(this.documentData.getRetries());

        for (Integer k : (ArrayList<Integer>) this.documentData.getHistory()) {
            ((CheckBox)this.checkBoxGroup4.get(k - 1)).setChecked(true);
        }

        this.purposeSpinner.setSelection(this.documentData.getTimeout());

        for (Integer k : (ArrayList<Integer>) this.documentData.getErrors()) {
            ((CheckBox)this.checkBoxGroup5.get(k - 1)).setChecked(true);
        }

        this.otherDetailsInput.setText(this.documentData.getNote());

        // The saved agreement row is selected again; its "agree" flag is recomputed by the next
        // collectFormData.
        this.agreementSpinner.setSelection(this.documentData.getMode());
    }

    /**
     * Method that validates the input fields inside the form.
     *
     * @return true when the form is valid
     */
    private boolean validateForm() {
        // Reads only documentData, so collectFormData has to run first. Each check looks up a
        // stored spinner position in its option list, and the first failure marks one field or
        // divider red, shows one dialog and returns false.
        HashMap<String, Object> docTypeMap = (HashMap<String, Object>)documentTypeOptions.get(this.documentData.getTypeId());
        if (docTypeMap.get("type") == FieldRequirement.FILL_REQUIRED) {
            // The identifier stays optional even for a FILL_REQUIRED row: only non-empty text is
            // checked with isValidAlphanumericName.
            if (!this.documentData.getTitle().isEmpty() && !InputValidator.isValidAlphanumericName(this.documentData.getTitle())) {
                this.identifierInput.setBackgroundTintList(this.errorTintStateList);

                showInfoAlertDialog(R.string.document_dopk_form_error_title, R.string.document_dopk_identifier_message);

                return false;
            }
        }

        HashMap<String, Object> userIdTypeMap = (HashMap<String, Object>)residenceOptions.get(this.documentData.getPageCount());
        // A non-empty birth date fails when its parsed value is null or earlier than the current
        // time; an empty field or a non-FILL_REQUIRED row skips the check.
        if (userIdTypeMap.get("type") == FieldRequirement.FILL_REQUIRED &&
                !this.birthDateInput.getText().toString().isEmpty() &&
                (this.documentData.getCreatedDate() == null || this.documentData.getCreatedDate().before(new Date()))) {
            this.birthDateInput.setBackgroundTintList(this.errorTintStateList);

            showInfoAlertDialog(R.string.document_dopk_form_error_title, R.string.document_dopk_birth_date_message);

            return false;
        }

        HashMap<String, Object> recipientMap = (HashMap<String, Object>)birthPlaceOptions.get(this.documentData.getStatus());
        // A non-empty email under a FILL_REQUIRED identifier type row has to pass
        // isLength3To100Second.
        if (recipientMap.get("type") == FieldRequirement.FILL_REQUIRED && !this.documentData.getDocumentId().isEmpty() &&
                !InputValidator.isLength3To100Second(this.documentData.getDocumentId())) {
            this.emailInput.setBackgroundTintList(this.errorTintStateList);

            showInfoAlertDialog(R.string.document_dopk_form_error_title, R.string.document_dopk_email_message);

            return false;
        }

        // The personal number is checked in both modes, but only when it is non-empty.
        if (!this.documentData.getSignerName().isEmpty() && !InputValidator.isValidAlphanumericName(this.documentData.getSignerName())) {
            this.personalNumberInput.setBackgroundTintList(this.errorTintStateList);
            showInfoAlertDialog(R.string.document_dopk_form_error_title, R.string.document_dopk_cnp_message);

            return false;
        }

        // Same rule as the birth date: non-empty text that parsed to null or to a time before now
        // fails.
        if (!this.expirationDateInput.getText().toString().isEmpty() &&
                (this.documentData.getDeadline() == null || this.documentData.getDeadline().before(new Date()))) {
            this.expirationDateInput.setBackgroundTintList(this.errorTintStateList);

            showInfoAlertDialog(R.string.document_dopk_form_error_title, R.string.document_dopk_expiration_date_message);

            return false;
        }

        // The address field is stored through setEmail and is checked only when non-empty.
        if (!this.documentData.getEmail().isEmpty() && !InputValidator.isLength3To100Second(this.documentData.getEmail())) {
            this.addressInput.setBackgroundTintList(this.errorTintStateList);

            showInfoAlertDialog(R.string.document_dopk_form_error_title, R.string.document_dopk_address_message);

            return false;
        }

        // citizenshipOptions backs countrySpinner; its placeholder row fails, shown by painting
        // divider 4 red.
        HashMap<String, Object> countryMap = (HashMap<String, Object>)this.citizenshipOptions.get(this.documentData.getLimit());
        if (countryMap.get("type") == FieldRequirement.PLEASE_SELECT) {
            this.sectionDivider4.setBackgroundColor(getResources().getColor(R.color.red));

            showInfoAlertDialog(R.string.document_dopk_form_error_title, R.string.document_dopk_country_message);

            return false;
        }

        HashMap<String, Object> genderMap = (HashMap<String, Object>)employmentOptions.get(this.documentData.getCount());
        // Gender row 0 fails outright; the FILL_REQUIRED row needs city text passing
        // isLength3To100Third, checked even when the text is empty.
        if (genderMap.get("type") == FieldRequirement.PLEASE_SELECT) {
            this.sectionDivider5.setBackgroundColor(getResources().getColor(R.color.red));

            showInfoAlertDialog(R.string.document_dopk_form_error_title, R.string.document_dopk_gender_message);

            return false;
        } else if (genderMap.get("type") == FieldRequirement.FILL_REQUIRED &&
                !InputValidator.isLength3To100Third(this.documentData.getFileName())) {
            this.cityInput.setBackgroundTintList(this.errorTintStateList);

            showInfoAlertDialog(R.string.document_dopk_form_error_title, R.string.document_dopk_city_message);

            return false;
        }

        HashMap<String, Object> maritalStatusMap = (HashMap<String, Object>)incomeOptions.get(this.documentData.getPage());
        // Marital status row 0 fails; the FILL_REQUIRED row needs a post code passing
        // isLength3To100Sixth.
        if (maritalStatusMap.get("type") == FieldRequirement.PLEASE_SELECT) {
            this.sectionDivider6.setBackgroundColor(getResources().getColor(R.color.red));

            showInfoAlertDialog(R.string.document_dopk_form_error_title, R.string.document_dopk_marital_status_message);

            return false;
        } else if (maritalStatusMap.get("type") == FieldRequirement.FILL_REQUIRED &&
                !InputValidator.isLength3To100Sixth(this.documentData.getPhone())) {
            this.postCodeInput.setBackgroundTintList(this.errorTintStateList);

            showInfoAlertDialog(R.string.document_dopk_form_error_title, R.string.document_dopk_post_code_message);

            return false;
        }

        HashMap<String, Object> educationMap = (HashMap<String, Object>)sourceOptions.get(this.documentData.getTtl());
        // Education row 0 fails; the FILL_REQUIRED row needs a country code that passes
        // isValidNumberNoLeadingZero once every "+" is removed, so "+40" is tested as "40".
        if (educationMap.get("type") == FieldRequirement.PLEASE_SELECT) {
            this.sectionDivider7.setBackgroundColor(getResources().getColor(R.color.red));

            showInfoAlertDialog(R.string.document_dopk_form_error_title, R.string.document_dopk_education_message);

            return false;
        } else if (educationMap.get("type") == FieldRequirement.FILL_REQUIRED &&
                !InputValidator.isValidNumberNoLeadingZero(this.documentData.getUrl().replace("+", ""))) {
            this.countryCodeInput.setBackgroundTintList(this.errorTintStateList);

            showInfoAlertDialog(R.string.document_dopk_form_error_title, R.string.document_dopk_country_code_message);

            return false;
        }

        HashMap<String, Object> occupationMap = (HashMap<String, Object>)purposeOptions.get(this.documentData.getTotal());
        // Occupation row 0 fails; the FILL_REQUIRED row needs phone code text passing
        // InputValidator.isValidEmail.
        if (occupationMap.get("type") == FieldRequirement.PLEASE_SELECT) {
            this.sectionDivider8.setBackgroundColor(getResources().getColor(R.color.red));

            showInfoAlertDialog(R.string.document_dopk_form_error_title, R.string.document_dopk_occupation_message);

            return false;
        } else if (occupationMap.get("type") == FieldRequirement.FILL_REQUIRED &&
                !InputValidator.isValidEmail(this.documentData.getToken())) {
            this.phoneCodeInput.setBackgroundTintList(this.errorTintStateList);

            showInfoAlertDialog(R.string.document_dopk_form_error_title, R.string.document_dopk_phone_code_message);

            return false;
        }

        HashMap<String, Object> residenceTypeMap = (HashMap<String, Object>)agreementOptions.get(this.documentData.getVersion());
        // Residence type row 0 fails; FILL_NOT_REQUIRED skips the nested residence checks.
        if (residenceTypeMap.get("type") == FieldRequirement.PLEASE_SELECT) {
            this.sectionDivider9.setBackgroundColor(getResources().getColor(R.color.red));

            showInfoAlertDialog(R.string.document_dopk_form_error_title, R.string.document_dopk_residence_type_message);

            return false;
        } else if (residenceTypeMap.get("type") == FieldRequirement.FILL_REQUIRED) {

            // For a FILL_REQUIRED residence type, the residence row has to be past its
            // placeholder, and a FILL_NOT_REQUIRED residence row whose CountryState is selected
            // also needs residence country text passing isLength3To25.
            HashMap<String, Object> residenceMap = (HashMap<String, Object>) this.countryOptions.get(this.documentData.getAttempts());
            if (residenceMap.get("type") == FieldRequirement.PLEASE_SELECT) {
                this.sectionDivider10.setBackgroundColor(getResources().getColor(R.color.red));

                showInfoAlertDialog(R.string.document_dopk_form_error_title, R.string.document_dopk_residence_message);

                return false;
            } else if (residenceMap.get("type") == FieldRequirement.FILL_NOT_REQUIRED &&
                    ((CountryState) residenceMap.get("country")).getSelected() &&
                    !InputValidator.isLength3To25(this.documentData.getName())) {
                this.residenceCountryInput.setBackgroundTintList(this.errorTintStateList);

                showInfoAlertDialog(R.string.document_dopk_form_error_title, R.string.document_dopk_residence_country_message);

                return false;
            }
        }

        // At least one attachment is required; the failure is shown on the recipients button,
        // since that is where attachments are chosen.
        if (this.documentData.getAttachments().isEmpty()) {
            this.submitButton.setTextColor(getResources().getColor(R.color.red));

            showInfoAlertDialog(R.string.document_dopk_form_error_title, R.string.document_dopk_citizenship_message);

            return false;
        }

        // Occupation text is always required here, with no row deciding it.
        if (!InputValidator.isLength3To100Fifth(this.documentData.getCode())) {
            this.occupationInput.setBackgroundTintList(this.errorTintStateList);

            showInfoAlertDialog(R.string.document_dopk_form_error_title, R.string.document_dopk_occupation_details_message);

            return false;
        }

        HashMap<String, Object> birthPlaceMap = (HashMap<String, Object>)birthPlaceListOptions.get(this.documentData.getPriority());
        // Birth place row 0 fails; the FILL_REQUIRED row needs occupation details passing
        // isLength3To100Fourth.
        if (birthPlaceMap.get("type") == FieldRequirement.PLEASE_SELECT) {
            this.sectionDivider11.setBackgroundColor(getResources().getColor(R.color.red));

            showInfoAlertDialog(R.string.document_dopk_form_error_title, R.string.document_dopk_birth_place_message);

            return false;
        } else if (birthPlaceMap.get("type") == FieldRequirement.FILL_REQUIRED &&
                !InputValidator.isLength3To100Fourth(this.documentData.getDescription())) {
            this.occupationDetailsInput.setBackgroundTintList(this.errorTintStateList);

            showInfoAlertDialog(R.string.document_dopk_form_error_title, R.string.document_dopk_birth_place_details_message);

            return false;
        }

        // Sources need a checked group-1 box or a description; with neither, every real group-1
        // box turns red, and a description on its own has to pass isLength3To100First.
        if (this.documentData.getSigners().isEmpty() && this.documentData.getReference().isEmpty()) {
            for (CheckBox checkBox : (ArrayList<CheckBox>) checkBoxGroup1) {
                if (checkBox != null) {
                    checkBox.setButtonTintList(errorCheckedTintStateList);
                }
            }

            showInfoAlertDialog(R.string.document_dopk_form_error_title, R.string.document_dopk_sources_message);

            return false;
        } else if (!this.documentData.getReference().isEmpty() && !InputValidator.isLength3To100First(this.documentData.getReference())) {
            this.fundsDescriptionInput.setBackgroundTintList(this.errorTintStateList);

            showInfoAlertDialog(R.string.document_dopk_form_error_title, R.string.document_dopk_sources_details_message);

            return false;
        }

        HashMap<String, Object> citizenshipMap = (HashMap<String, Object>)citizenshipListOptions.get(this.documentData.getSequence());
        // Only the citizenship placeholder row fails; every other row is FILL_REQUIRED but has no
        // linked input.
        if (citizenshipMap.get("type") == FieldRequirement.PLEASE_SELECT) {
            this.sectionDivider12.setBackgroundColor(getResources().getColor(R.color.red));

            showInfoAlertDialog(R.string.document_dopk_form_error_title, R.string.document_dopk_citizenship_title_message);

            return false;
        }

        // Purpose details are always required, checked with isLength3To100Seventh.
        if (!InputValidator.isLength3To100Seventh(this.documentData.getLabel())) {
            this.purposeDetailsInput.setBackgroundTintList(this.errorTintStateList);

            showInfoAlertDialog(R.string.document_dopk_form_error_title, R.string.document_dopk_purpose_details_message);

            return false;
        }

        HashMap<String, Object> employmentMap = (HashMap<String, Object>)employmentListOptions.get(this.documentData.getFlags());
        // Employment row 0 fails; the FILL_REQUIRED row with no group-2 box checked turns the
        // group red and opens its section so the boxes can be seen.
        if (employmentMap.get("type") == FieldRequirement.PLEASE_SELECT) {
            this.sectionDivider13.setBackgroundColor(getResources().getColor(R.color.red));

            showInfoAlertDialog(R.string.document_dopk_form_error_title, R.string.document_dopk_employment_message);

            return false;
        } else if (employmentMap.get("type") == FieldRequirement.FILL_REQUIRED &&
                this.documentData.getPages().isEmpty()) {
            for (CheckBox checkBox : (ArrayList<CheckBox>) this.checkBoxGroup2) {
                checkBox.setButtonTintList(this.errorCheckedTintStateList);
            }

            // open the section
            if (this.personalContainer.getVisibility() != View.VISIBLE) {
                this.personalContainer.setVisibility(View.VISIBLE);
                this.expandPersonalText.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_expand_less, null));
            }

            showInfoAlertDialog(R.string.document_dopk_form_error_title, R.string.document_dopk_employment_message);

            return false;
        }

        HashMap<String, Object> incomeMap = (HashMap<String, Object>)incomeListOptions.get(this.documentData.getSizeBytes());
        // Same rule for income and group 3.
        if (incomeMap.get("type") == FieldRequirement.PLEASE_SELECT) {
            this.sectionDivider14.setBackgroundColor(getResources().getColor(R.color.red));

            showInfoAlertDialog(R.string.document_dopk_form_error_title, R.string.document_dopk_income_message);

            return false;
        } else if (incomeMap.get("type") == FieldRequirement.FILL_REQUIRED &&
                this.documentData.getFiles().isEmpty()) {
            for (CheckBox checkBox : (ArrayList<CheckBox>) this.checkBoxGroup3) {
                checkBox.setButtonTintList(this.errorCheckedTintStateList);
            }

            // open the section
            if (this.incomeContainer.getVisibility() != View.VISIBLE) {
                this.incomeContainer.setVisibility(View.VISIBLE);
                this.expandIncomeText.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_expand_less, null));
            }

            showInfoAlertDialog(R.string.document_dopk_form_error_title, R.string.document_dopk_income_message);

            return false;
        }

        HashMap<String, Object> sourceMap = (HashMap<String, Object>)sourceListOptions.get(this.documentData.getRetries());
        // Same rule for source and group 4.
        if (sourceMap.get("type") == FieldRequirement.PLEASE_SELECT) {
            this.sectionDivider15.setBackgroundColor(getResources().getColor(R.color.red));

            showInfoAlertDialog(R.string.document_dopk_form_error_title, R.string.document_dopk_source_message);

            return false;
        } else if (sourceMap.get("type") == FieldRequirement.FILL_REQUIRED &&
                this.documentData.getHistory().isEmpty()) {
            for (CheckBox checkBox : (ArrayList<CheckBox>) this.checkBoxGroup4) {
                checkBox.setButtonTintList(this.errorCheckedTintStateList);
            }

            // open the section
            if (this.sourceContainer.getVisibility() != View.VISIBLE) {
                this.sourceContainer.setVisibility(View.VISIBLE);
                this.expandSourceText.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_expand_less, null));
            }

            showInfoAlertDialog(R.string.document_dopk_form_error_title, R.string.document_dopk_source_message);

            return false;
        }

        HashMap<String, Object> purposeMap = (HashMap<String, Object>)identifierOptions.get(this.documentData.getTimeout());
        // Same rule for purpose and group 5; identifierOptions backs purposeSpinner.
        if (purposeMap.get("type") == FieldRequirement.PLEASE_SELECT) {
            this.sectionDivider16.setBackgroundColor(getResources().getColor(R.color.red));

            showInfoAlertDialog(R.string.document_dopk_form_error_title, R.string.document_dopk_purpose_message);

            return false;
        } else if (purposeMap.get("type") == FieldRequirement.FILL_REQUIRED &&
                this.documentData.getErrors().isEmpty()) {
            for (CheckBox checkBox : (ArrayList<CheckBox>) this.checkBoxGroup5) {
                checkBox.setButtonTintList(this.errorCheckedTintStateList);
            }

            // open the section
            if (this.purposeContainer.getVisibility() != View.VISIBLE) {
                this.purposeContainer.setVisibility(View.VISIBLE);
                this.expandPurposeText.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_expand_less, null));
            }

            showInfoAlertDialog(R.string.document_dopk_form_error_title, R.string.document_dopk_purpose_message);

            return false;
        }

        // Other details are optional but, when present, have to pass isLength3To256.
        if (!this.documentData.getNote().isEmpty() && !InputValidator.isLength3To256(this.documentData.getNote())) {
            this.otherDetailsInput.setBackgroundTintList(this.errorTintStateList);

            showInfoAlertDialog(R.string.document_dopk_form_error_title, R.string.document_dopk_other_details_message);

            return false;
        }

        HashMap<String, Object> agreementMap = (HashMap<String, Object>)agreementListOptions.get(this.documentData.getMode());
        // Agreement row 0 fails; both answer rows pass, including the one whose "agree" value is
        // false.
        if (agreementMap.get("type") == FieldRequirement.PLEASE_SELECT) {
            this.sectionDivider17.setBackgroundColor(getResources().getColor(R.color.red));

            showInfoAlertDialog(R.string.document_dopk_form_error_title, R.string.document_dopk_other_agreement_message);

            return false;
        }

        // Every check passed; submitForm goes on to send the request.
        return true;
    }

    /**
     * Method that renders the form based on whether the document is editable or not.
     */
    private void setLayoutParams() {
        // Editable mode shows each optional spinner with its divider and disables its linked
        // input, which also clears it, until a FILL_REQUIRED row is chosen. The other mode hides
        // the spinners and enables the inputs directly. Divider 4 and the country spinner are not
        // touched here.
        if (this.editable) {
            this.documentTypeSpinner.setVisibility(View.VISIBLE);
            this.sectionDivider1.setVisibility(View.VISIBLE);
            setFieldEnabled(false, this.identifierInput);

            this.personTypeSpinner.setVisibility(View.VISIBLE);
            this.sectionDivider2.setVisibility(View.VISIBLE);
            setFieldEnabled(false, this.birthDateInput);

            this.identifierTypeSpinner.setVisibility(View.VISIBLE);
            this.sectionDivider3.setVisibility(View.VISIBLE);
            setFieldEnabled(false, this.emailInput);

            this.genderSpinner.setVisibility(View.VISIBLE);
            this.sectionDivider5.setVisibility(View.VISIBLE);
            setFieldEnabled(false, this.cityInput);

            this.maritalStatusSpinner.setVisibility(View.VISIBLE);
            this.sectionDivider6.setVisibility(View.VISIBLE);
            setFieldEnabled(false, this.postCodeInput);

            this.educationSpinner.setVisibility(View.VISIBLE);
            this.sectionDivider7.setVisibility(View.VISIBLE);
            setFieldEnabled(false, this.countryCodeInput);

            this.occupationSpinner.setVisibility(View.VISIBLE);
            this.sectionDivider8.setVisibility(View.VISIBLE);
            setFieldEnabled(false, this.phoneCodeInput);
        } else {
            // These spinners have no adapter in this mode, so they are hidden with their dividers
            // and the inputs are enabled.
            this.documentTypeSpinner.setVisibility(View.GONE);
            this.sectionDivider1.setVisibility(View.GONE);
            setFieldEnabled(true, this.identifierInput);

            this.personTypeSpinner.setVisibility(View.GONE);
            this.sectionDivider2.setVisibility(View.GONE);
            setFieldEnabled(true, this.birthDateInput);

            this.identifierTypeSpinner.setVisibility(View.GONE);
            this.sectionDivider3.setVisibility(View.GONE);
            setFieldEnabled(true, this.emailInput);

            this.genderSpinner.setVisibility(View.GONE);
            this.sectionDivider5.setVisibility(View.GONE);
            setFieldEnabled(true, this.cityInput);

            this.maritalStatusSpinner.setVisibility(View.GONE);
            this.sectionDivider6.setVisibility(View.GONE);
            setFieldEnabled(true, this.postCodeInput);

            this.educationSpinner.setVisibility(View.GONE);
            this.sectionDivider7.setVisibility(View.GONE);
            setFieldEnabled(true, this.countryCodeInput);

            this.occupationSpinner.setVisibility(View.GONE);
            this.sectionDivider8.setVisibility(View.GONE);
            setFieldEnabled(true, this.phoneCodeInput);
        }
    }

    /**
     * Method that is called just once and sets the form input data.
     */
    private void setInput() {
        // document type options
        HashMap<String, Object> docTypeZero = new HashMap();
        // Each three-row list follows one pattern: row 0 uses the shared placeholder text with
        // PLEASE_SELECT, row 1 FILL_NOT_REQUIRED, row 2 FILL_REQUIRED. The adapter is built from
        // the "text" values in the same order, so spinner position equals list index.
        docTypeZero.put("text", getString(R.string.document_dopk_type_first_row));
        docTypeZero.put("type", FieldRequirement.PLEASE_SELECT);
        HashMap<String, Object> docTypeFirst = new HashMap();
        docTypeFirst.put("text", getString(R.string.document_dopk_document_type_second_row));
        docTypeFirst.put("type", FieldRequirement.FILL_NOT_REQUIRED);
        HashMap<String, Object> docTypeSecond = new HashMap();
        docTypeSecond.put("text", getString(R.string.document_dopk_document_type_third_row));
        docTypeSecond.put("type", FieldRequirement.FILL_REQUIRED);

        this.documentTypeOptions = new ArrayList();
        this.documentTypeOptions.add(docTypeZero);
        this.documentTypeOptions.add(docTypeFirst);
        this.documentTypeOptions.add(docTypeSecond);

        // The list exists in both modes so that validateForm can look up fixed row 2, but the
        // spinner only gets an adapter when editable.
        if (editable) {
            ArrayList<String> adapterOptions = new ArrayList<>();
            for (HashMap<String, Object> opt : (ArrayList<HashMap<String, Object>>) this.documentTypeOptions) {
                adapterOptions.add((String) opt.get("text"));
            }
            // spinner_item_layout renders the closed spinner through its spinner_item_text view,
            // and spinner_simple_item_layout renders the dropdown rows.
            ArrayAdapter<String> documentTypeAdapter = new ArrayAdapter<>(this.getActivity(), R.layout.spinner_item_layout, R.id.spinner_item_text, adapterOptions);
            documentTypeAdapter.setDropDownViewResource(R.layout.spinner_simple_item_layout);
            this.documentTypeSpinner.setAdapter(documentTypeAdapter);
        }

        // person type options
        HashMap<String, Object> residenceZero = new HashMap();
        residenceZero.put("text", getString(R.string.document_dopk_type_first_row));
        residenceZero.put("type", FieldRequirement.PLEASE_SELECT);
        HashMap<String, Object> residenceFirst = new HashMap();
        residenceFirst.put("text", getString(R.string.document_dopk_residence_second_row));
        residenceFirst.put("type", FieldRequirement.FILL_NOT_REQUIRED);
        HashMap<String, Object> residenceSecond = new HashMap();
        residenceSecond.put("text", getString(R.string.document_dopk_residence_third_row));
        residenceSecond.put("type", FieldRequirement.FILL_REQUIRED);

        this.residenceOptions = new ArrayList();
        this.residenceOptions.add(residenceZero);
        this.residenceOptions.add(residenceFirst);
        this.residenceOptions.add(residenceSecond);

        if (editable) {
            ArrayList<String> residenceAdapterOptions = new ArrayList<>();
            for (HashMap<String, Object> opt : (ArrayList<HashMap<String, Object>>) this.residenceOptions) {
                residenceAdapterOptions.add((String) opt.get("text"));
            }
            ArrayAdapter<String> residenceAdapter = new ArrayAdapter<>(this.getActivity(), R.layout.spinner_item_layout, R.id.spinner_item_text, residenceAdapterOptions);
            residenceAdapter.setDropDownViewResource(R.layout.spinner_simple_item_layout);
            this.personTypeSpinner.setAdapter(residenceAdapter);
        }

        // identifier type options
        HashMap<String, Object> emailZero = new HashMap();
        emailZero.put("text", getString(R.string.document_dopk_type_first_row));
        emailZero.put("type", FieldRequirement.PLEASE_SELECT);
        HashMap<String, Object> emailFirst = new HashMap();
        emailFirst.put("text", getString(R.string.document_dopk_email_second_row));
        emailFirst.put("type", FieldRequirement.FILL_NOT_REQUIRED);
        HashMap<String, Object> emailSecond = new HashMap();
        emailSecond.put("text", getString(R.string.document_dopk_email_third_row));
        emailSecond.put("type", FieldRequirement.FILL_REQUIRED);

        this.birthPlaceOptions = new ArrayList();
        this.birthPlaceOptions.add(emailZero);
        this.birthPlaceOptions.add(emailFirst);
        this.birthPlaceOptions.add(emailSecond);

        if (editable) {
            ArrayList<String> emailAdapterOptions = new ArrayList<>();
            for (HashMap<String, Object> opt : (ArrayList<HashMap<String, Object>>) this.birthPlaceOptions) {
                emailAdapterOptions.add((String) opt.get("text"));
            }
            ArrayAdapter<String> emailAdapter = new ArrayAdapter<>(this.getActivity(), R.layout.spinner_item_layout, R.id.spinner_item_text, emailAdapterOptions);
            emailAdapter.setDropDownViewResource(R.layout.spinner_simple_item_layout);
            this.identifierTypeSpinner.setAdapter(emailAdapter);
        }

        // gender options
        HashMap<String, Object> cityZero = new HashMap();
        cityZero.put("text", getString(R.string.document_dopk_type_first_row));
        cityZero.put("type", FieldRequirement.PLEASE_SELECT);
        HashMap<String, Object> cityFirst = new HashMap();
        cityFirst.put("text", getString(R.string.document_dopk_gender_second_row));
        cityFirst.put("type", FieldRequirement.FILL_NOT_REQUIRED);
        HashMap<String, Object> citySecond = new HashMap();
        citySecond.put("text", getString(R.string.document_dopk_gender_third_row));
        citySecond.put("type", FieldRequirement.FILL_REQUIRED);

        // country options
        this.citizenshipOptions = CountryCatalog.buildCountryOptions(true, this.getActivity());
        ArrayList<String> occupationAdapterOptions = new ArrayList<>();
        // Rows without a "text" entry take their label from the string resource of the
        // CountryState's country.
        for (HashMap<String, Object> opt : (ArrayList<HashMap<String, Object>>) this.citizenshipOptions) {
            if (opt.containsKey("text")) {
                occupationAdapterOptions.add((String) opt.get("text"));
            } else {
                occupationAdapterOptions.add(this.getString(((CountryState) opt.get("country")).getCountry().getNameResId()));
            }
        }
        ArrayAdapter<String> occupationAdapter = new ArrayAdapter<>(this.getActivity(), R.layout.spinner_item_layout, R.id.spinner_item_text, occupationAdapterOptions);
        occupationAdapter.setDropDownViewResource(R.layout.spinner_simple_item_layout);
        this.countrySpinner.setAdapter(occupationAdapter);

        // The gender rows built above are only added here, after the country adapter; the order of
        // these two steps does not matter.
        this.employmentOptions = new ArrayList();
        this.employmentOptions.add(cityZero);
        this.employmentOptions.add(cityFirst);
        this.employmentOptions.add(citySecond);

        if (editable) {
            ArrayList<String> cityAdapterOptions = new ArrayList<>();
            for (HashMap<String, Object> opt : (ArrayList<HashMap<String, Object>>) this.employmentOptions) {
                cityAdapterOptions.add((String) opt.get("text"));
            }
            ArrayAdapter<String> cityAdapter = new ArrayAdapter<>(this.getActivity(), R.layout.spinner_item_layout, R.id.spinner_item_text, cityAdapterOptions);
            cityAdapter.setDropDownViewResource(R.layout.spinner_simple_item_layout);
            this.genderSpinner.setAdapter(cityAdapter);
        }

        // marital status options
        HashMap<String, Object> postCodeZero = new HashMap();
        postCodeZero.put("text", getString(R.string.document_dopk_type_first_row));
        postCodeZero.put("type", FieldRequirement.PLEASE_SELECT);
        HashMap<String, Object> postCodeFirst = new HashMap();
        postCodeFirst.put("text", getString(R.string.document_dopk_post_code_second_row));
        postCodeFirst.put("type", FieldRequirement.FILL_NOT_REQUIRED);
        HashMap<String, Object> postCodeSecond = new HashMap();
        postCodeSecond.put("text", getString(R.string.document_dopk_post_code_third_row));
        postCodeSecond.put("type", FieldRequirement.FILL_REQUIRED);

        this.incomeOptions = new ArrayList();
        this.incomeOptions.add(postCodeZero);
        this.incomeOptions.add(postCodeFirst);
        this.incomeOptions.add(postCodeSecond);

        if (editable) {
            ArrayList<String> postCodeAdapterOptions = new ArrayList<>();
            for (HashMap<String, Object> opt : (ArrayList<HashMap<String, Object>>) this.incomeOptions) {
                postCodeAdapterOptions.add((String) opt.get("text"));
            }
            ArrayAdapter<String> postCodeAdapter = new ArrayAdapter<>(this.getActivity(), R.layout.spinner_item_layout, R.id.spinner_item_text, postCodeAdapterOptions);
            postCodeAdapter.setDropDownViewResource(R.layout.spinner_simple_item_layout);
            this.maritalStatusSpinner.setAdapter(postCodeAdapter);
        }

        // education options, a single required entry when not editable
        if (!editable) {
            // The single row has no "text", which is acceptable because no adapter is built from
            // it; collectFormData stores position 0 to reach it.
            this.sourceOptions = new ArrayList();

            HashMap<String, Object> defaultEducation = new HashMap();
            defaultEducation.put("type", FieldRequirement.FILL_REQUIRED);
            this.sourceOptions.add(defaultEducation);
        } else {
            // Rows come from Profile.contactOptions; the adapter loop expects each to hold a
            // String under "text", and the update and validate methods read "type".
            this.sourceOptions = Profile.contactOptions(this.getActivity());

            ArrayList<String> educationAdapterOptions = new ArrayList<>();
            for (HashMap<String, Object> opt : (ArrayList<HashMap<String, Object>>) this.sourceOptions) {
                educationAdapterOptions.add((String) opt.get("text"));
            }
            ArrayAdapter<String> educationAdapter = new ArrayAdapter<>(this.getActivity(), R.layout.spinner_item_layout, R.id.spinner_item_text, educationAdapterOptions);
            educationAdapter.setDropDownViewResource(R.layout.spinner_simple_item_layout);
            this.educationSpinner.setAdapter(educationAdapter);
        }

        // occupation options, a single required entry when not editable
        if (!editable) {
            this.purposeOptions = new ArrayList();

            HashMap<String, Object> defaultOccupation = new HashMap();
            defaultOccupation.put("type", FieldRequirement.FILL_REQUIRED);
            this.purposeOptions.add(defaultOccupation);
        } else {
            // Rows come from Profile.documentOptions, used the same way as the education rows.
            this.purposeOptions = Profile.documentOptions(this.getActivity());

            ArrayList<String> occupationSpinnerAdapterOptions = new ArrayList<>();
            for (HashMap<String, Object> opt : (ArrayList<HashMap<String, Object>>) this.purposeOptions) {
                occupationSpinnerAdapterOptions.add((String) opt.get("text"));
            }
            ArrayAdapter<String> occupationSpinnerAdapter = new ArrayAdapter<>(this.getActivity(), R.layout.spinner_item_layout, R.id.spinner_item_text, occupationSpinnerAdapterOptions);
            occupationSpinnerAdapter.setDropDownViewResource(R.layout.spinner_simple_item_layout);
            this.occupationSpinner.setAdapter(occupationSpinnerAdapter);
        }

        // residence type options
        HashMap<String, Object> residentTypeZero = new HashMap();
        residentTypeZero.put("text", getString(R.string.document_dopk_type_first_row));
        residentTypeZero.put("type", FieldRequirement.PLEASE_SELECT);
        HashMap<String, Object> residentTypeFirst = new HashMap();
        residentTypeFirst.put("text", getString(R.string.document_dopk_face_second_row));
        residentTypeFirst.put("type", FieldRequirement.FILL_NOT_REQUIRED);
        HashMap<String, Object> residentTypeSecond = new HashMap();
        residentTypeSecond.put("text", getString(R.string.document_dopk_face_third_row));
        residentTypeSecond.put("type", FieldRequirement.FILL_REQUIRED);

        // These residence type rows are stored in agreementOptions, which residenceTypeSpinner and
        // updateResidenceFieldState index.
        this.agreementOptions = new ArrayList();
        this.agreementOptions.add(residentTypeZero);
        this.agreementOptions.add(residentTypeFirst);
        this.agreementOptions.add(residentTypeSecond);

        ArrayList<String> residentTypeAdapterOptions = new ArrayList<>();
        for (HashMap<String, Object> opt : (ArrayList<HashMap<String, Object>>) this.agreementOptions) {
            residentTypeAdapterOptions.add((String) opt.get("text"));
        }
        ArrayAdapter<String> residentTypeAdapter = new ArrayAdapter<>(this.getActivity(), R.layout.spinner_item_layout, R.id.spinner_item_text, residentTypeAdapterOptions);
        residentTypeAdapter.setDropDownViewResource(R.layout.spinner_simple_item_layout);
        this.residenceTypeSpinner.setAdapter(residentTypeAdapter);

        // residence country options
        this.countryOptions = CountryCatalog.buildCountryOptions(false, this.getActivity());

        ArrayList<String> countryAdapterOptions = new ArrayList<>();
        for (HashMap<String, Object> opt : (ArrayList<HashMap<String, Object>>) this.countryOptions) {
            if (opt.containsKey("text")) {
                countryAdapterOptions.add((String) opt.get("text"));
            } else {
                countryAdapterOptions.add(this.getString(((CountryState) opt.get("country")).getCountry().getNameResId()));
            }
        }
        ArrayAdapter<String> countryAdapter = new ArrayAdapter<>(this.getActivity(), R.layout.spinner_item_layout, R.id.spinner_item_text, countryAdapterOptions);
        countryAdapter.setDropDownViewResource(R.layout.spinner_simple_item_layout);
        this.residenceSpinner.setAdapter(countryAdapter);
        // residenceSpinner stays disabled until a FILL_REQUIRED residence type row enables it.
        this.residenceSpinner.setEnabled(false);

        // birth place options
        HashMap<String, Object> birthPlaceZero = new HashMap();
        birthPlaceZero.put("text", getString(R.string.document_dopk_type_first_row));
        birthPlaceZero.put("type", FieldRequirement.PLEASE_SELECT);
        HashMap<String, Object> birthPlaceFirst = new HashMap();
        birthPlaceFirst.put("text", getString(R.string.document_dopk_birth_place_second_row));
        birthPlaceFirst.put("type", FieldRequirement.FILL_NOT_REQUIRED);
        HashMap<String, Object> birthPlaceSecond = new HashMap();
        birthPlaceSecond.put("text", getString(R.string.document_dopk_birth_place_third_row));
        birthPlaceSecond.put("type", FieldRequirement.FILL_REQUIRED);

        this.birthPlaceListOptions = new ArrayList();
        this.birthPlaceListOptions.add(birthPlaceZero);
        this.birthPlaceListOptions.add(birthPlaceFirst);
        this.birthPlaceListOptions.add(birthPlaceSecond);

        ArrayList<String> birthPlaceAdapterOptions = new ArrayList<>();
        for (HashMap<String, Object> opt : (ArrayList<HashMap<String, Object>>) this.birthPlaceListOptions) {
            birthPlaceAdapterOptions.add((String) opt.get("text"));
        }
        ArrayAdapter<String> birthPlaceAdapter = new ArrayAdapter<>(this.getActivity(), R.layout.spinner_item_layout, R.id.spinner_item_text, birthPlaceAdapterOptions);
        birthPlaceAdapter.setDropDownViewResource(R.layout.spinner_simple_item_layout);
        this.birthPlaceSpinner.setAdapter(birthPlaceAdapter);

        // citizenship options
        HashMap<String, Object> citizenshipZero= new HashMap();
        citizenshipZero.put("text", getString(R.string.document_dopk_type_first_row));
        citizenshipZero.put("type", FieldRequirement.PLEASE_SELECT);
        HashMap<String, Object> citizenshipFirst = new HashMap();
        citizenshipFirst.put("text", getString(R.string.document_dopk_citizenship_second_row));
        // Four answer rows, all FILL_REQUIRED; validateForm only rejects row 0 for this list.
        citizenshipFirst.put("type", FieldRequirement.FILL_REQUIRED);
        HashMap<String, Object> citizenshipSecond = new HashMap();
        citizenshipSecond.put("text", getString(R.string.document_dopk_citizenship_third_row));
        citizenshipSecond.put("type", FieldRequirement.FILL_REQUIRED);
        HashMap<String, Object> citizenshipThird = new HashMap();
        citizenshipThird.put("text", getString(R.string.document_dopk_citizenship_fourth_row));
        citizenshipThird.put("type", FieldRequirement.FILL_REQUIRED);
        HashMap<String, Object> citizenshipFourth = new HashMap();
        citizenshipFourth.put("text", getString(R.string.document_dopk_citizenship_fifth_row));
        citizenshipFourth.put("type", FieldRequirement.FILL_REQUIRED);

        this.citizenshipListOptions = new ArrayList();
        this.citizenshipListOptions.add(citizenshipZero);
        this.citizenshipListOptions.add(citizenshipFirst);
        this.citizenshipListOptions.add(citizenshipSecond);
        this.citizenshipListOptions.add(citizenshipThird);
        this.citizenshipListOptions.add(citizenshipFourth);

        ArrayList<String> citizenshipAdapterOptions = new ArrayList<>();
        for (HashMap<String, Object> opt : (ArrayList<HashMap<String, Object>>) this.citizenshipListOptions) {
            citizenshipAdapterOptions.add((String) opt.get("text"));
        }
        ArrayAdapter<String> citizenshipAdapter = new ArrayAdapter<>(this.getActivity(), R.layout.spinner_item_layout, R.id.spinner_item_text, citizenshipAdapterOptions);
        citizenshipAdapter.setDropDownViewResource(R.layout.spinner_simple_item_layout);
        this.citizenshipSpinner.setAdapter(citizenshipAdapter);

        // employment options
        HashMap<String, Object> employmentZero = new HashMap();
        employmentZero.put("text", getString(R.string.document_dopk_type_first_row));
        employmentZero.put("type", FieldRequirement.PLEASE_SELECT);
        HashMap<String, Object> employmentFirst = new HashMap();
        employmentFirst.put("text", getString(R.string.document_dopk_employment_second_row));
        employmentFirst.put("type", FieldRequirement.FILL_NOT_REQUIRED);
        HashMap<String, Object> employmentSecond = new HashMap();
        employmentSecond.put("text", getString(R.string.document_dopk_employment_third_row));
        employmentSecond.put("type", FieldRequirement.FILL_REQUIRED);

        this.employmentListOptions = new ArrayList();
        this.employmentListOptions.add(employmentZero);
        this.employmentListOptions.add(employmentFirst);
        this.employmentListOptions.add(employmentSecond);

        ArrayList<String> employmentAdapterOptions = new ArrayList<>();
        for (HashMap<String, Object> opt : (ArrayList<HashMap<String, Object>>) this.employmentListOptions) {
            employmentAdapterOptions.add((String) opt.get("text"));
        }
        ArrayAdapter<String> employmentAdapter = new ArrayAdapter<>(this.getActivity(), R.layout.spinner_item_layout, R.id.spinner_item_text, employmentAdapterOptions);
        employmentAdapter.setDropDownViewResource(R.layout.spinner_simple_item_layout);
        this.employmentSpinner.setAdapter(employmentAdapter);

        // income options
        HashMap<String, Object> incomeListZero = new HashMap();
        incomeListZero.put("text", getString(R.string.document_dopk_type_first_row));
        incomeListZero.put("type", FieldRequirement.PLEASE_SELECT);
        HashMap<String, Object> incomeListFirst = new HashMap();
        incomeListFirst.put("text", getString(R.string.document_dopk_income_list_second_row));
        incomeListFirst.put("type", FieldRequirement.FILL_NOT_REQUIRED);
        HashMap<String, Object> incomeListSecond = new HashMap();
        incomeListSecond.put("text", getString(R.string.document_dopk_income_list_third_row));
        incomeListSecond.put("type", FieldRequirement.FILL_REQUIRED);

        this.incomeListOptions = new ArrayList();
        this.incomeListOptions.add(incomeListZero);
        this.incomeListOptions.add(incomeListFirst);
        this.incomeListOptions.add(incomeListSecond);

        ArrayList<String> incomeListAdapterOptions = new ArrayList<>();
        for (HashMap<String, Object> opt : (ArrayList<HashMap<String, Object>>) this.incomeListOptions) {
            incomeListAdapterOptions.add((String) opt.get("text"));
        }
        ArrayAdapter<String> incomeListAdapter = new ArrayAdapter<>(this.getActivity(), R.layout.spinner_item_layout, R.id.spinner_item_text, incomeListAdapterOptions);
        incomeListAdapter.setDropDownViewResource(R.layout.spinner_simple_item_layout);
        this.incomeSpinner.setAdapter(incomeListAdapter);

        // source options
        HashMap<String, Object> sourceListZero = new HashMap();
        sourceListZero.put("text", getString(R.string.document_dopk_type_first_row));
        sourceListZero.put("type", FieldRequirement.PLEASE_SELECT);
        HashMap<String, Object> sourceListFirst = new HashMap();
        sourceListFirst.put("text", getString(R.string.document_dopk_source_List_second_row));
        sourceListFirst.put("type", FieldRequirement.FILL_NOT_REQUIRED);
        HashMap<String, Object> sourceListSecond = new HashMap();
        sourceListSecond.put("text", getString(R.string.document_dopk_source_list_third_row));
        sourceListSecond.put("type", FieldRequirement.FILL_REQUIRED);

        this.sourceListOptions = new ArrayList();
        this.sourceListOptions.add(sourceListZero);
        this.sourceListOptions.add(sourceListFirst);
        this.sourceListOptions.add(sourceListSecond);

        ArrayList<String> sourceListAdapterOptions = new ArrayList<>();
        for (HashMap<String, Object> opt : (ArrayList<HashMap<String, Object>>) this.sourceListOptions) {
            sourceListAdapterOptions.add((String) opt.get("text"));
        }
        ArrayAdapter<String> sourceListAdapter = new ArrayAdapter<>(this.getActivity(), R.layout.spinner_item_layout, R.id.spinner_item_text, sourceListAdapterOptions);
        sourceListAdapter.setDropDownViewResource(R.layout.spinner_simple_item_layout);
        this.sourceSpinner.setAdapter(sourceListAdapter);

        // purpose options
        HashMap<String, Object> purposeZero = new HashMap();
        purposeZero.put("text", getString(R.string.document_dopk_type_first_row));
        purposeZero.put("type", FieldRequirement.PLEASE_SELECT);
        HashMap<String, Object> purposeFirst = new HashMap();
        purposeFirst.put("text", getString(R.string.document_dopk_purpose_second_row));
        purposeFirst.put("type", FieldRequirement.FILL_NOT_REQUIRED);
        HashMap<String, Object> purposeSecond = new HashMap();
        purposeSecond.put("text", getString(R.string.document_dopk_purpose_third_row));
        purposeSecond.put("type", FieldRequirement.FILL_REQUIRED);

        this.identifierOptions = new ArrayList();
        this.identifierOptions.add(purposeZero);
        this.identifierOptions.add(purposeFirst);
        this.identifierOptions.add(purposeSecond);

        ArrayList<String> purposeAdapterOptions = new ArrayList<>();
        for (HashMap<String, Object> opt : (ArrayList<HashMap<String, Object>>) this.identifierOptions) {
            purposeAdapterOptions.add((String) opt.get("text"));
        }
        ArrayAdapter<String> purposeAdapter = new ArrayAdapter<>(this.getActivity(), R.layout.spinner_item_layout, R.id.spinner_item_text, purposeAdapterOptions);
        purposeAdapter.setDropDownViewResource(R.layout.spinner_simple_item_layout);
        this.purposeSpinner.setAdapter(purposeAdapter);

        // agreement options
        HashMap<String, Object> agreementListZero = new HashMap();
        agreementListZero.put("text", getString(R.string.document_dopk_type_first_row));
        agreementListZero.put("type", FieldRequirement.PLEASE_SELECT);
        // Only the agree row carries true; both answer rows are FILL_NOT_REQUIRED, so either
        // passes validation and only the enabled flag differs.
        agreementListZero.put("agree", false);
        HashMap<String, Object> agreementListFirst = new HashMap();
        agreementListFirst.put("text", getString(R.string.document_dopk_agree));
        agreementListFirst.put("type", FieldRequirement.FILL_NOT_REQUIRED);
        agreementListFirst.put("agree", true);
        HashMap<String, Object> agreementListSecond = new HashMap();
        agreementListSecond.put("text", getString(R.string.document_dopk_disagree));
        agreementListSecond.put("type", FieldRequirement.FILL_NOT_REQUIRED);
        agreementListSecond.put("agree", false);

        this.agreementListOptions = new ArrayList();
        this.agreementListOptions.add(agreementListZero);
        this.agreementListOptions.add(agreementListFirst);
        this.agreementListOptions.add(agreementListSecond);

        ArrayList<String> agreementAdapterOptions = new ArrayList<>();
        for (HashMap<String, Object> opt : (ArrayList<HashMap<String, Object>>) this.agreementListOptions) {
            agreementAdapterOptions.add((String) opt.get("text"));
        }
        ArrayAdapter<String> agreementAdapter = new ArrayAdapter<>(this.getActivity(), R.layout.spinner_item_layout, R.id.spinner_item_text, agreementAdapterOptions);
        agreementAdapter.setDropDownViewResource(R.layout.spinner_simple_item_layout);
        this.agreementSpinner.setAdapter(agreementAdapter);
    }

    /**
     * Method that enables or disables the residence country input based on the user choice.
     *
     * @param position
     */
    private void updateCountryFields(int position) {
        // residenceCountryInput is enabled only for a FILL_NOT_REQUIRED row whose CountryState is
        // selected; every other row, including the placeholder, disables and clears it.
        HashMap<String, Object> currentMap = (HashMap<String, Object>)this.countryOptions.get(position);
        if (currentMap.get("type") == FieldRequirement.FILL_NOT_REQUIRED) {
            if (((CountryState) currentMap.get("country")).getSelected()) {
                setFieldEnabled(true, this.residenceCountryInput);
            } else {
                setFieldEnabled(false, this.residenceCountryInput);
            }
        } else {
            setFieldEnabled(false, this.residenceCountryInput);
        }
    }

    /**
     * Method that enables or disables the residence spinner based on the user choice.
     *
     * @param position
     */
    private void updateResidenceFieldState(int position) {
        // A FILL_REQUIRED row enables residenceSpinner; any other row resets it to row 0, stores 0
        // in attempts and disables the residence country input.
        HashMap<String, Object> currentMap = (HashMap<String, Object>)this.agreementOptions.get(position);
        if (currentMap.get("type") == FieldRequirement.FILL_REQUIRED) {
            setSpinnerEnabled(true, this.residenceSpinner);
        } else {
            setSpinnerEnabled(false, this.residenceSpinner);
            // Storing 0 keeps documentData in step with the reset spinner before the next
            // collectFormData reads it.
            this.documentData.setAttempts(0);
            setFieldEnabled(false, this.residenceCountryInput);
        }
    }

    /**
     * Method that enables or disables the occupationDetails input based on the user choice.
     *
     * @param position
     */
    private void updateOccupationDetailsFieldState(int position) {
        // Only the FILL_REQUIRED birth place row enables occupationDetailsInput; other rows
        // disable and clear it.
        HashMap<String, Object> currentMap = (HashMap<String, Object>)this.birthPlaceListOptions.get(position);
        if (currentMap.get("type") == FieldRequirement.FILL_REQUIRED) {
            setFieldEnabled(true, this.occupationDetailsInput);
        } else {
            setFieldEnabled(false, this.occupationDetailsInput);
        }
    }

    /**
     * Method that enables or disables the identifier input based on the user choice.
     *
     * @param position
     */
    private void updateIdentifierFieldState(int position) {
        // Only the FILL_REQUIRED document type row enables identifierInput.
        HashMap<String, Object> currentMap = (HashMap<String, Object>)this.documentTypeOptions.get(position);
        if (currentMap.get("type") == FieldRequirement.FILL_REQUIRED) {
            setFieldEnabled(true, this.identifierInput);
        } else {
            setFieldEnabled(false, this.identifierInput);
        }
    }

    /**
     * Method that enables or disables the birthdate input based on the user choice.
     *
     * @param position
     */
    private void updateBirthDateFieldState(int position) {
        // Only the FILL_REQUIRED person type row enables birthDateInput.
        HashMap<String, Object> currentMap = (HashMap<String, Object>)this.residenceOptions.get(position);
        if (currentMap.get("type") == FieldRequirement.FILL_REQUIRED) {
            setFieldEnabled(true, this.birthDateInput);
        } else {
            setFieldEnabled(false, this.birthDateInput);
        }
    }

    /**
     * Method that enables or disables the email input based on the user choice.
     *
     * @param position
     */
    private void updateEmailFieldState(int position) {
        // Only the FILL_REQUIRED identifier type row enables emailInput.
        HashMap<String, Object> currentMap = (HashMap<String, Object>)this.birthPlaceOptions.get(position);
        if (currentMap.get("type") == FieldRequirement.FILL_REQUIRED) {
            setFieldEnabled(true, this.emailInput);
        } else {
            setFieldEnabled(false, this.emailInput);
        }
    }

    /**
     * Method that enables or disables the city input based on the user choice.
     *
     * @param position
     */
    private void updateCityFieldState(int position) {
        // Only the FILL_REQUIRED gender row enables cityInput.
        HashMap<String, Object> currentMap = (HashMap<String, Object>)this.employmentOptions.get(position);
        if (currentMap.get("type") == FieldRequirement.FILL_REQUIRED) {
            setFieldEnabled(true, this.cityInput);
        } else {
            setFieldEnabled(false, this.cityInput);
        }
    }

    /**
     * Method that enables or disables the postCode input based on the user choice.
     *
     * @param position
     */
    private void updatePostCodeFieldState(int position) {
        // Only the FILL_REQUIRED marital status row enables postCodeInput.
        HashMap<String, Object> currentMap = (HashMap<String, Object>)this.incomeOptions.get(position);
        if (currentMap.get("type") == FieldRequirement.FILL_REQUIRED) {
            setFieldEnabled(true, this.postCodeInput);
        } else {
            setFieldEnabled(false, this.postCodeInput);
        }
    }

    /**
     * Method that enables or disables the countryCode input based on the user choice.
     *
     * @param position
     */
    private void updateCountryCodeFieldState(int position) {
        // Only a FILL_REQUIRED education row enables countryCodeInput.
        HashMap<String, Object> currentMap = (HashMap<String, Object>)this.sourceOptions.get(position);
        if (currentMap.get("type") == FieldRequirement.FILL_REQUIRED) {
            setFieldEnabled(true, this.countryCodeInput);
        } else {
            setFieldEnabled(false, this.countryCodeInput);
        }
    }

    /**
     * Method that enables or disables the phoneCode input based on the user choice.
     *
     * @param position
     */
    private void updatePhoneCodeFieldState(int position) {
        // Only a FILL_REQUIRED occupation row enables phoneCodeInput.
        HashMap<String, Object> currentMap = (HashMap<String, Object>)this.purposeOptions.get(position);
        if (currentMap.get("type") == FieldRequirement.FILL_REQUIRED) {
            setFieldEnabled(true, this.phoneCodeInput);
        } else {
            setFieldEnabled(false, this.phoneCodeInput);
        }
    }

    /**
     * Method that opens or closes the personal container based on the user choice.
     *
     * @param position
     */
    private void updatePersonalContainer(int position) {
        // FILL_REQUIRED enables the group-2 boxes and opens the section; any other row disables,
        // unchecks and re-tints every box and collapses it, so collectFormData then stores an
        // empty list.
        HashMap<String, Object> currentMap = (HashMap<String, Object>)this.employmentListOptions.get(position);
        if (currentMap.get("type") == FieldRequirement.FILL_REQUIRED) {
            for (CheckBox checkBox : (ArrayList<CheckBox>) this.checkBoxGroup2) {
                checkBox.setEnabled(true);
            }
            this.personalContainer.setVisibility(View.VISIBLE);
            this.expandPersonalText.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_expand_less, null));
        } else {
            for (CheckBox checkBox : (ArrayList<CheckBox>) this.checkBoxGroup2) {
                checkBox.setEnabled(false);
                // Unchecking a box that was checked runs onCheckBoxGroup2Changed for it.
                checkBox.setChecked(false);
                checkBox.setButtonTintList(this.checkedTintStateList);
            }
            this.personalContainer.setVisibility(View.GONE);
            this.expandPersonalText.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_expand_more, null));
        }
    }

    /**
     * Method that opens or closes the income container based on the user choice.
     *
     * @param position
     */
    private void updateIncomeContainer(int position) {
        // Same rule for the income row and group 3.
        HashMap<String, Object> currentMap = (HashMap<String, Object>)this.incomeListOptions.get(position);
        if (currentMap.get("type") == FieldRequirement.FILL_REQUIRED) {
            for (CheckBox checkBox : (ArrayList<CheckBox>) this.checkBoxGroup3) {
                checkBox.setEnabled(true);
            }
            this.incomeContainer.setVisibility(View.VISIBLE);
            this.expandIncomeText.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_expand_less, null));
        } else {
            for (CheckBox checkBox : (ArrayList<CheckBox>) this.checkBoxGroup3) {
                checkBox.setEnabled(false);
                checkBox.setChecked(false);
                checkBox.setButtonTintList(this.checkedTintStateList);
            }
            this.incomeContainer.setVisibility(View.GONE);
            this.expandIncomeText.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_expand_more, null));
        }
    }

    /**
     * Method that opens or closes the source container based on the user choice.
     *
     * @param position
     */
    private void updateSourceContainer(int position) {
        // Same rule for the source row and group 4.
        HashMap<String, Object> currentMap = (HashMap<String, Object>)this.sourceListOptions.get(position);
        if (currentMap.get("type") == FieldRequirement.FILL_REQUIRED) {
            for (CheckBox checkBox : (ArrayList<CheckBox>) this.checkBoxGroup4) {
                checkBox.setEnabled(true);
            }
            this.sourceContainer.setVisibility(View.VISIBLE);
            this.expandSourceText.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_expand_less, null));
        } else {
            for (CheckBox checkBox : (ArrayList<CheckBox>) this.checkBoxGroup4) {
                checkBox.setEnabled(false);
                checkBox.setChecked(false);
                checkBox.setButtonTintList(this.checkedTintStateList);
            }
            this.sourceContainer.setVisibility(View.GONE);
            this.expandSourceText.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_expand_more, null));
        }
    }

    /**
     * Method that opens or closes the purpose container based on the user choice.
     *
     * @param position
     */
    private void updatePurposeContainer(int position) {
        // Same rule for the purpose row and group 5.
        HashMap<String, Object> currentMap = (HashMap<String, Object>)this.identifierOptions.get(position);
        if (currentMap.get("type") == FieldRequirement.FILL_REQUIRED) {
            for (CheckBox checkBox : (ArrayList<CheckBox>) this.checkBoxGroup5) {
                checkBox.setEnabled(true);
            }
            this.purposeContainer.setVisibility(View.VISIBLE);
            this.expandPurposeText.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_expand_less, null));
        } else {
            for (CheckBox checkBox : (ArrayList<CheckBox>) this.checkBoxGroup5) {
                checkBox.setEnabled(false);
                checkBox.setChecked(false);
                checkBox.setButtonTintList(this.checkedTintStateList);
            }
            this.purposeContainer.setVisibility(View.GONE);
            this.expandPurposeText.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_expand_more, null));
        }
    }

    /**
     * Method that enables or disables the input field based on the user choice.
     *
     * @param enabled
     * @param editText
     */
    private void setFieldEnabled(boolean enabled, EditText editText) {
        // Disabling clears the text and restores the focus tint, so a disabled field holds no
        // leftover input or red mark; enabling leaves any existing text as it is.
        if (enabled) {
            editText.setEnabled(true);
            editText.setFocusableInTouchMode(true);
        } else {
            editText.setEnabled(false);
            editText.setFocusableInTouchMode(false);
            editText.setText("");
            editText.setBackgroundTintList(this.focusTintStateList);
        }
    }

    /**
     * Method that enables or disables the spinner; a disabled spinner is reset to the first row.
     *
     * @param enabled
     * @param spinner
     */
    private void setSpinnerEnabled(boolean enabled, Spinner spinner) {
        // Disabling also moves the spinner to row 0, which for the residence list is its
        // placeholder.
        if (enabled) {
            spinner.setEnabled(true);
        } else {
            spinner.setEnabled(false);
            spinner.setSelection(0);
        }
    }

    /**
     * Method that toggles the personal container upon click.
     *
     * @param view
     */
    private void onExpandPersonalClicked(View view) {
        // Only the visibility changes; the boxes stay enabled or disabled as
        // updatePersonalContainer left them.
        toggleSection(this.personalContainer, this.expandPersonalText);
    }

    /**
     * Method that toggles the income container upon click.
     *
     * @param view
     */
    private void onExpandIncomeClicked(View view) {
        toggleSection(this.incomeContainer, this.expandIncomeText);
    }

    /**
     * Method that toggles the source container upon click.
     *
     * @param view
     */
    private void onExpandSourceClicked(View view) {
        toggleSection(this.sourceContainer, this.expandSourceText);
    }

    /**
     * Method that toggles the purpose container upon click.
     *
     * @param view
     */
    private void onExpandPurposeClicked(View view) {
        toggleSection(this.purposeContainer, this.expandPurposeText);
    }

    /**
     * Method that opens the view wherein the recipients are added.
     *
     * @param view
     */
    private void onRecipientsClicked(View view) {
        // The recipient list is where attachments are chosen; validateForm needs at least one.
        this.openRecipientFragment();
    }

    /**
     * Method that submits the form.
     *
     * @param view
     */
    private void onSubmitClicked(View view) {
        // Collects, validates and, only when valid, sends.
        submitForm();
    }

    /**
     * Method that shows the expiry date picker.
     *
     * @param view
     */
    private void onExpiryDateClicked(View view) {
        // The picker writes into expirationDateInput through onExpiryDateSet.
        showExpiryDatePickerDialog();
    }

    /**
     * Method that clears the expiration date.
     *
     * @param view
     */
    private void onClearExpiryDateClicked(View view) {
        // Only the text is cleared; documentData changes with the next collectFormData.
        clearExpiryDate();
    }

    /**
     * Method that shows the info dialog.
     *
     * @param view
     */
    private void onInfoClicked(View view) {
        // Hides the keyboard before showing the info alert.
        this.showInfoDialog();
    }

    /**
     * Method called whenever a checkbox of the first group changes.
     *
     * @param compoundButton
     * @param checked
     */
    private void onCheckBoxGroup1Changed(CompoundButton compoundButton, boolean checked) {
        // Any change clears the red error tint from every real box in group 1, including boxes
        // that were not touched; the null slot is skipped.
        for (CheckBox checkBox : (ArrayList<CheckBox>) checkBoxGroup1) {
            Boolean green1 = checkBox != null;
            if (green1) {
                checkBox.setButtonTintList(checkedTintStateList);
            }
        }

        hideSoftKeyboard(true);
    }

    /**
     * @param compoundButton
     * @param checked
     */
    private void onCheckBoxGroup2Changed(CompoundButton compoundButton, boolean checked) {
        // Any change clears the red error tint from every group-2 box.
        for (CheckBox checkBox : (ArrayList<CheckBox>) this.checkBoxGroup2) {
            checkBox.setButtonTintList(this.checkedTintStateList);
        }
        hideSoftKeyboard(true);
    }

    /**
     * @param compoundButton
     * @param checked
     */
    private void onCheckBoxGroup3Changed(CompoundButton compoundButton, boolean checked) {
        // Any change clears the red error tint from every group-3 box.
        for (CheckBox checkBox : (ArrayList<CheckBox>) this.checkBoxGroup3) {
            checkBox.setButtonTintList(this.checkedTintStateList);
        }
        hideSoftKeyboard(true);
    }

    /**
     * @param compoundButton
     * @param checked
     */
    private void onCheckBoxGroup4Changed(CompoundButton compoundButton, boolean checked) {
        // Any change clears the red error tint from every group-4 box.
        for (CheckBox checkBox : (ArrayList<CheckBox>) this.checkBoxGroup4) {
            checkBox.setButtonTintList(this.checkedTintStateList);
        }
        hideSoftKeyboard(true);
    }

    /**
     * @param compoundButton
     * @param checked
     */
    private void onCheckBoxGroup5Changed(CompoundButton compoundButton, boolean checked) {
        // Any change clears the red error tint from every group-5 box.
        for (CheckBox checkBox : (ArrayList<CheckBox>) this.checkBoxGroup5) {
            checkBox.setButtonTintList(this.checkedTintStateList);
        }
        hideSoftKeyboard(true);
    }

    /**
     * Method that shows the select day dialog for the birth date.
     */
    private void showExpirationDatePicker() {
        // Opens at today, or at the day already in birthDateInput; the calendar uses UTC so its
        // fields line up with the UTC formatting used when the chosen day is written back.
        this.hideSoftKeyboard();

        final Calendar myCalendar = Calendar.getInstance();
        myCalendar.setTimeZone(TimeZone.getTimeZone("UTC"));

        // show the date picker dialog
        final DatePickerDialog.OnDateSetListener mDateSetListener = (DatePicker view, int year, int monthOfYear, int dayOfMonth) -> {
            onBirthDateSet(myCalendar, view, year, monthOfYear, dayOfMonth);
        };

        DatePickerDialog datePickerDialog;
        if (this.birthDateInput.getText().toString().isEmpty()) {
            datePickerDialog = new DatePickerDialog(this.getActivity(), mDateSetListener, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
        } else {
            // The existing text is parsed with the same DateFormats used to write it, so the
            // picker reopens on the saved day.
            myCalendar.setTime(DateFormats.parseDate(this.birthDateInput.getText().toString()));
            datePickerDialog = new DatePickerDialog(this.getActivity(), mDateSetListener, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
        }

        datePickerDialog.setMessage(getString(R.string.document_dopk_birth_date_input_placeholder));
        // Not cancelable, so back and outside touches do not dismiss it; only its own buttons
        // close it.
        datePickerDialog.setCancelable(false);
        // Days before the current moment cannot be picked.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * Method called when a birth date was selected.
     *
     * @param myCalendar
     * @param view
     * @param year
     * @param monthOfYear
     * @param dayOfMonth
     */
    private void onBirthDateSet(Calendar myCalendar, DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // set the dates
        myCalendar.set(Calendar.YEAR, year);
        // monthOfYear from DatePicker is zero-based, the same as Calendar.MONTH, so it is stored
        // unchanged; the time of day stays whatever the calendar held when it was created.
        myCalendar.set(Calendar.MONTH, monthOfYear);
        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        // set the value of the birth date
        Date birthDate = myCalendar.getTime();
        // The text is formatted in UTC; collectFormData parses it back into the created date.
        this.birthDateInput.setText(DateFormats.formatDateUtc(birthDate, true));
    }

    /**
     * Method that permits the user to select an expiration date.
     */
    private void showExpiryDatePickerDialog() {
        // Same flow as the birth date picker, but it reads and writes expirationDateInput.
        this.hideSoftKeyboard();

        final Calendar myCalendar = Calendar.getInstance();
        myCalendar.setTimeZone(TimeZone.getTimeZone("UTC"));

        // show the date picker dialog
        final DatePickerDialog.OnDateSetListener mDateSetListener = (DatePicker view, int year, int monthOfYear, int dayOfMonth) -> {
            onExpiryDateSet(myCalendar, view, year, monthOfYear, dayOfMonth);
        };

        DatePickerDialog datePickerDialog;
        if (this.expirationDateInput.getText().toString().isEmpty()) {
            datePickerDialog = new DatePickerDialog(this.getActivity(), mDateSetListener, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
        } else {
            myCalendar.setTime(DateFormats.parseDate(this.expirationDateInput.getText().toString()));
            datePickerDialog = new DatePickerDialog(this.getActivity(), mDateSetListener, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
        }

        datePickerDialog.setMessage(getString(R.string.document_dopk_expiration_date_title));
        datePickerDialog.setCancelable(false);
        // Days before the current moment cannot be picked, which matches validateForm rejecting a
        // deadline earlier than now.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * Method called when an expiry date was selected.
     *
     * @param myCalendar
     * @param view
     * @param year
     * @param monthOfYear
     * @param dayOfMonth
     */
    private void onExpiryDateSet(Calendar myCalendar, DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // set the dates
        myCalendar.set(Calendar.YEAR, year);
        myCalendar.set(Calendar.MONTH, monthOfYear);
        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        // set the values of the expiration date
        Date expiryDate = myCalendar.getTime();
        // The text is formatted in UTC; collectFormData parses it back into the deadline.
        this.expirationDateInput.setText(DateFormats.formatDateUtc(expiryDate, true));
    }

    /**
     * Method that clears the expiration date.
     */
    private void clearExpiryDate() {
        // Hides the keyboard, then empties the field, which validateForm treats as no expiration
        // date.
        this.hideSoftKeyboard();

        this.expirationDateInput.setText("");
    }

    /**
     * Method that resets the birthdate.
     */
    private void resetBirthDate() {
        // Hides the keyboard, then empties the field, which validateForm treats as no birth date.
        this.hideSoftKeyboard();

        this.birthDateInput.setText("");
    }

    /**
     * Method that shows the AlertDialog with an info message.
     */
    private void showInfoDialog() {
        // The info text reuses the form error title in the shared alert dialog.
        this.hideSoftKeyboard(true);

        showInfoAlertDialog(R.string.document_dopk_form_error_title, R.string.document_dopk_info_message);
    }

    /**
     * Method that gathers the form data and if valid send the document request.
     */
    private void submitForm() {
        // collectFormData has to run before validateForm because validation reads documentData,
        // not the views; a failed check returns without sending anything.
        this.hideSoftKeyboard(true);

        // gather the form data
        this.collectFormData();

        // validate the form
        if (this.validateForm()) {
            this.sendDocumentRequest();
        }
    }

    /**
     * Method that opens the recipient list fragment.
     */
    private void openRecipientFragment() {
        // Clears the red mark that validateForm puts on this button when there is no attachment.
        this.submitButton.setTextColor(getResources().getColor(R.color.light_blue));
        this.hideSoftKeyboard(true);

        RecipientListFragment fragment = new RecipientListFragment();
        // The recipient list works on documentData; when this view is rebuilt, fillInForm redraws
        // the country list from its attachments.
        fragment.setDataSource(this.documentData);
        fragment.setReadOnly(editable);
        this.addFragment(fragment, true);
    }

    /**
     * Method that sends the document generation request.
     */
    private void sendDocumentRequest() {
        // Attaches the answers from the last collectFormData, which submitForm has just run, to
        // the document being sent.
        this.documentRequest.setDetails(documentData);

        // show the loader
        LoadingDialogHolder.getInstance().show();

        // generate the document
        ApiClient.getInstance(this.getActivity()).generateDocument(this.documentRequest, (ApiResponse response) -> {
            // onDocumentGenerated hides the loader shown above for every response code.
            onDocumentGenerated(response);
        });
    }

    /**
     * Method called when the document was generated.
     *
     * @param response
     */
    private void onDocumentGenerated(ApiResponse response) {
        // hide the loader
        LoadingDialogHolder.getInstance().hide();

        // Any code other than 200 is handed to the shared error handler, and nothing else happens.
        // The document is not marked as previewed and no preview is opened.
        if (response.getCode() != ApiResponse.ResponseCode.CODE200) {
            handleServerErrorCode(response.getCode(), false);
            return;
        }

        // The document is marked as previewed only after a successful response, before the file is
        // shown.
        this.documentRequest.setFilePreviewed(true);

        // retrieve the data mimeType
        byte[] fileData = (byte[])response.getData().get("file");
        // The response data map has to hold the file bytes under "file" and their type under
        // "mimeType"; both go to the viewer unchanged.
        String mimeType = (String)response.getData().get("mimeType");

        // open the file
        DocumentViewFragment fragment = new DocumentViewFragment();
        fragment.setFileData(fileData);
        fragment.setMimeType(mimeType);
        // With SIGN_FILE and this fragment as listener, the viewer's button leads back to
        // documentsFilePreviewFragmentButtonClicked, which pops it and notifies fileListener.
        fragment.setAction(DocumentViewFragment.FileAction.SIGN_FILE);
        fragment.setDocument(this.documentRequest);
        fragment.setListener(this);
        this.addFragment(fragment, true);
    }

    /**
     * Method that expands or collapses the given section.
     *
     * @param container
     * @param textView
     */
    private void toggleSection(RelativeLayout container, TextView textView) {
        // Flips the container between shown and hidden and sets the matching arrow; the keyboard
        // is hidden first.
        this.hideSoftKeyboard(true);

        if (container.getVisibility() == View.VISIBLE) {
            container.setVisibility(View.GONE);
            textView.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_expand_more, null));
        } else {
            container.setVisibility(View.VISIBLE);
            textView.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_expand_less, null));
        }
    }

}
