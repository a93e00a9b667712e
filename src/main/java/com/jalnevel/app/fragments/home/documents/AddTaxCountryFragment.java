/*
 * Lets the user add or edit one tax residence made of a country, an optional country identifier,
 * an ID type and a tax ID. All edits go into editedCountry, which is either a new Tag2 or a clone
 * of originalCountry, and readFormInto copies the spinner positions and texts into it on pause and
 * before saving. Spinner selections and touches enable, clear or un-highlight the dependent
 * fields, and validateForm checks the stored positions against the countries and types option
 * lists. On success a new tag is passed to the listener's onTagSelected, or an existing tag is
 * overwritten and onCancel is called, and then the screen is popped. isNew and originalCountry are
 * read in onCreate and withTypes in onCreateView, so the setters need to run before the fragment
 * is created.
 */
package com.jalnevel.app.fragments.home.documents;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;

import com.jalnevel.app.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.format.InputValidator;
import app.listeners.CertificateRequestListener;
import app.locale.CountryCatalog;
import app.model.CountryState;
import app.model.Profile;
import app.model.Tag2;
import app.screens.BaseFragment;

public class AddTaxCountryFragment extends BaseFragment {
    /**
     * Country options from CountryCatalog, each a HashMap holding either a "text" label or a
     * "country" CountryState, plus a "type" requirement; a list index is the same as the country
     * spinner position.
     */
    private ArrayList countries;
    /**
     * ID type options, each a HashMap with a "type" requirement. When types are shown, the order
     * is placeholder, ID number, tax ID, so spinner positions index straight into this list.
     */
    private ArrayList types;
    /**
     * When true, the ID type row is shown and the tax ID starts disabled; when false, the type row
     * is hidden and the tax ID stays enabled.
     */
    private boolean withTypes;
    private CertificateRequestListener listener;
    private boolean isNew;

    /**
     * normalTint is the default underline tint of the text fields; errorTint marks a field that
     * failed validation.
     */
    private ColorStateList normalTint, errorTint;

    private Spinner countrySpinner;
    private Spinner typeSpinner;

    private EditText identifierInput;
    private EditText taxIdInput;

    private View countryLayout;
    private View typeLayout;


    /**
     * The caller's tag. On add it is replaced by the edited copy; on save of an existing entry the
     * form is written into it in place.
     */
    private Tag2 originalCountry;
    /**
     * Working copy that holds the form values between readFormInto and validateForm, and across
     * view re-creation.
     */
    private Tag2 editedCountry;

    public void setWithTypes(boolean withTypes) {
        this.withTypes = withTypes;
    }

    public void setListener(CertificateRequestListener listener) {
        this.listener = listener;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public void setOriginalCountry(Tag2 bank) {
        this.originalCountry = bank;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setCurrentScreenCode("DocumentDOPKAddTaxCountryScreen");

        super.onCreate(savedInstanceState);

        // Clone country
        if (isNew) {
            editedCountry = new Tag2();
        } else {
            // Editing a clone leaves originalCountry untouched until a save that has real changes;
            // originalCountry must be non-null whenever isNew is false.
            editedCountry = originalCountry.clone();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_tax_country, container, false);
        setActionBarTitle(getResources().getString(R.string.caption_add_tax_residence));

        // The first matching state wins. An unfocused or a disabled field gets gray, so only a
        // field that is both focused and enabled gets the primary color.
        normalTint = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_focused},
                        new int[]{-android.R.attr.state_enabled},
                        new int[]{}
                },
                new int[] {
                        ContextCompat.getColor(getContext(), R.color.appColorGray),
                        ContextCompat.getColor(getContext(), R.color.appColorGray),
                        ContextCompat.getColor(getContext(), R.color.appColorPrimary)}
        );
        // Red for any enabled field whatever its focus, and gray when disabled, so an error stays
        // visible until a touch resets the tint.
        errorTint = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_enabled},
                        new int[]{}
                },
                new int[] {
                        ContextCompat.getColor(getContext(), R.color.appColorGray),
                        ContextCompat.getColor(getContext(), R.color.appColorRed)}
        );

        // Info button
        ImageButton infoButton = view.findViewById(R.id.fragment_add_card_info_button);
        infoButton.setOnClickListener(v -> showInfoDialog());

        // Country
        countryLayout = view.findViewById(R.id.fragment_add_tax_country_id_layout);
        countrySpinner = (Spinner) view.findViewById(R.id.fragment_add_tax_country_id_spinner);
        // The touch handlers only reset an error highlight and return false, so the spinner or
        // field still handles the touch normally.
        countrySpinner.setOnTouchListener((v, event) -> onCountryTouch(v, event));
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Also runs after the selections that fillInForm makes from code, so the
                // identifier field follows the chosen country.
                updateCountryFieldState(i);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });

        // Identifier
        identifierInput = view.findViewById(R.id.fragment_add_tax_country_id_edit_text);
        identifierInput.setOnFocusChangeListener(onFocusChange());
        identifierInput.setOnTouchListener((v, event) -> onIdentifierTouch(v, event));

        // ID Type
        typeLayout = view.findViewById(R.id.fragment_add_tax_fill_type_layout);
        typeSpinner = (Spinner) view.findViewById(R.id.fragment_add_tax_fill_type_spinner);
        typeSpinner.setOnTouchListener((v, event) -> onTypeTouch(v, event));
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Type position 2 enables the tax ID, while positions 0 and 1 disable and clear
                // it.
                updateTypeFieldState(i);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });

        // ID
        taxIdInput = view.findViewById(R.id.fragment_add_tax_id_edit_text);
        taxIdInput.setOnFocusChangeListener(onFocusChange());
        taxIdInput.setOnTouchListener((v, event) -> onTaxIdTouch(v, event));

        // Button
        Button button = view.findViewById(R.id.fragment_add_tax_button);
        if (isNew) {
            button.setText(R.string.button_add_tax_residence);
        } else {
            button.setText(R.string.button_save);
        }
        button.setOnClickListener(v -> addButtonClicked());

        // setInput must come first, because fillInForm selects spinner positions and walks the
        // countries list, and both need the adapters and lists that setInput builds.
        setInput();
        setLayoutParams();
        fillInForm();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Keeps what was typed so that fillInForm's restore branch can show it again when the view
        // is rebuilt.
        readFormInto(editedCountry);
    }

    private void addButtonClicked()
    {
        hideSoftKeyboard(true);

        // The form is read first because validateForm checks editedCountry, not the widgets.
        readFormInto(editedCountry);

        if (validateForm()) {
            applyChanges();
        }
    }

    private void applyChanges()
    {
        if (isNew) {
            // The edited copy itself becomes the result handed to the listener.
            originalCountry = editedCountry;
            listener.onTagSelected(originalCountry);
        } else if (!hasNoChanges()) {
            readFormInto(originalCountry);
            listener.onCancel();
        }

        // Leaves the screen in every branch, including an edit with no changes.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    private boolean hasNoChanges()
    {
        // Compares the four values that readFormInto writes; sequence and limit are spinner
        // positions, while label and description are texts.
        if (originalCountry.getSequence() != editedCountry.getSequence()) return false;
        if (!originalCountry.getLabel().equals(editedCountry.getLabel())) return false;
        if (originalCountry.getLimit() != editedCountry.getLimit()) return false;
        if (!originalCountry.getDescription().equals(editedCountry.getDescription())) return false;

        return true;
    }

    private void readFormInto(Tag2 tag)
    {
        // Tag2 fields carry the form: sequence holds the country position, label the identifier,
        // limit the type position and description the tax ID.
        tag.setSequence(countrySpinner.getSelectedItemPosition());
        tag.setLabel(identifierInput.getText().toString());
        tag.setLimit(typeSpinner.getSelectedItemPosition());
        tag.setDescription(taxIdInput.getText().toString());
    }

    private void setInput()
    {
        // Countries
        countries = CountryCatalog.buildCountryOptions(true, getActivity());
        ArrayList countryLabels = new ArrayList<>();
        for (Object obj : countries) {
            HashMap item = (HashMap) obj;
            // Entries with a "text" key show that text as is; the others show the country name
            // resolved from its string resource.
            if (item.containsKey("text")) {
                countryLabels.add((String) item.get("text"));
            } else {
                String label = getString(((CountryState) item.get("country")).getCountry().getNameResId());
                countryLabels.add(label);
            }
        }
        // Labels are added in list order, so spinner position i shows countries[i].
        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(getActivity(), R.layout.spinner_header_layout,
                R.id.spinner_selected_item, countryLabels);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
        countrySpinner.setAdapter(spinnerArrayAdapter);

        // Types
        if (withTypes) {
            HashMap<String, Object> placeholderItem = new HashMap<String, Object>();
            placeholderItem.put("text", getString(R.string.hint_please_select));
            placeholderItem.put("type", DocumentDopkFragment.FieldRequirement.PLEASE_SELECT);

            HashMap<String, Object> fillNotRequiredItem = new HashMap<String, Object>();
            fillNotRequiredItem.put("text", getString(R.string.id_number));
            fillNotRequiredItem.put("type", DocumentDopkFragment.FieldRequirement.FILL_NOT_REQUIRED);

            HashMap<String, Object> fillRequiredItem = new HashMap<String, Object>();
            fillRequiredItem.put("text", getString(R.string.tax_id));
            fillRequiredItem.put("type", DocumentDopkFragment.FieldRequirement.FILL_REQUIRED);

            types = new ArrayList();
            types.add(placeholderItem);
            types.add(fillNotRequiredItem);
            types.add(fillRequiredItem);

            ArrayList labels = new ArrayList<>();
            for (Object obj : types) {
                HashMap item = (HashMap) obj;
                labels.add((String) item.get("text"));
            }
            ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.spinner_header_layout,
                    R.id.spinner_selected_item, labels);
            adapter.setDropDownViewResource(R.layout.spinner_dropdown);
            typeSpinner.setAdapter(adapter);
        } else {
            // Without types, the single entry has no text and no adapter is set, so the type
            // spinner stays empty and hidden.
            types = new ArrayList();

            HashMap<String, Object> fillRequiredItem = new HashMap<String, Object>();
            fillRequiredItem.put("type", DocumentDopkFragment.FieldRequirement.FILL_REQUIRED);
            types.add(fillRequiredItem);
        }
    }

    private boolean onCountryTouch(View view, MotionEvent event)
    {
        // Clears a red error background that validateForm may have set on the country row.
        countryLayout.setBackgroundColor(getResources().getColor(R.color.appColorPrimary));

        return false;
    }

    private boolean onIdentifierTouch(View view, MotionEvent event)
    {
        identifierInput.setBackgroundTintList(normalTint);

        return false;
    }

    private boolean onTaxIdTouch(View view, MotionEvent event)
    {
        taxIdInput.setBackgroundTintList(normalTint);

        return false;
    }

    private boolean onTypeTouch(View view, MotionEvent event)
    {
        typeLayout.setBackgroundColor(getResources().getColor(R.color.appColorPrimary));

        return false;
    }

    private void setLayoutParams()
    {
        if (withTypes) {
            typeSpinner.setVisibility(View.VISIBLE);
            typeLayout.setVisibility(View.VISIBLE);

            // The tax ID stays disabled until a type that requires it is chosen.
            setFieldEnabled(false, taxIdInput);
        } else {
            typeSpinner.setVisibility(View.GONE);
            typeLayout.setVisibility(View.GONE);

            setFieldEnabled(true, taxIdInput);
        }
    }

    private void fillInForm()
    {
        // A new entry with types starts on Bulgaria with the ID number type; every other case
        // restores the values in editedCountry.
        if (withTypes && isNew) {
            // Set bulgarian country
            int i = 0;
            for (Object object : countries) {
                HashMap item = (HashMap) object;

                if (item.containsKey("country")) {
                    CountryState currentCountry = (CountryState) item.get("country");
                    if (currentCountry.getCountry() == CountryState.CountryCode.BGR) {
                        countrySpinner.setSelection(i);

                        // For an expanded country, the identifier is enabled and filled in with
                        // the profile's citizenship value.
                        if (currentCountry.getExpanded()) {
                            setFieldEnabled(true, identifierInput);
                            identifierInput.setText(Profile.getInstance().getCitizenship());
                        } else {
                            setFieldEnabled(false, identifierInput);
                        }

                        break;
                    }
                }
                // i counts every entry, including those without a "country" key, so it stays equal
                // to the spinner position.
                i++;
            }

            // Set ID number as default
            typeSpinner.setSelection(1);
            // Index 1 is the ID number entry, which does not require a tax ID, so the field is
            // disabled and cleared.
            setFieldEnabled(false, taxIdInput);
        } else {
            // Positions and texts are restored exactly as readFormInto stored them.
            countrySpinner.setSelection(editedCountry.getSequence());
            identifierInput.setText(editedCountry.getLabel());
            typeSpinner.setSelection(editedCountry.getLimit());
            taxIdInput.setText(editedCountry.getDescription());
        }
    }

    private void setFieldEnabled(boolean isEnabled, EditText inputField)
    {
        if (isEnabled) {
            inputField.setEnabled(true);
            inputField.setFocusableInTouchMode(true);
        } else {
            inputField.setEnabled(false);
            inputField.setFocusableInTouchMode(false);
            // A disabled field is emptied and its error tint is reset, so readFormInto then stores
            // an empty text for it.
            inputField.setText("");
            inputField.setBackgroundTintList(normalTint);
        }
    }

    private void updateCountryFieldState(int index)
    {
        // The identifier is enabled only for a FILL_NOT_REQUIRED country whose CountryState is
        // expanded; any other entry disables and clears it.
        HashMap item = (HashMap) countries.get(index);

        // The requirement values are compared by reference.
        if (item.get("type") == DocumentDopkFragment.FieldRequirement.FILL_NOT_REQUIRED) {
            CountryState country = (CountryState) item.get("country");
            if (country.getExpanded()) {
                setFieldEnabled(true, identifierInput);
            } else {
                setFieldEnabled(false, identifierInput);
            }
        } else {
            setFieldEnabled(false, identifierInput);
        }
    }

    private void updateTypeFieldState(int index)
    {
        HashMap item = (HashMap) types.get(index);

        if (item.get("type") == DocumentDopkFragment.FieldRequirement.FILL_REQUIRED) {
            setFieldEnabled(true, taxIdInput);
        } else {
            setFieldEnabled(false, taxIdInput);
        }
    }

    /**
     * Show dialog for instruction
     */
    private void showInfoDialog()
    {
        showInfoAlertDialog(R.string.title_information, R.string.description_tax);
    }

    private boolean validateForm()
    {
        // Country
        HashMap item = (HashMap) countries.get(editedCountry.getSequence());
        if (item.get("type") == DocumentDopkFragment.FieldRequirement.PLEASE_SELECT) {
            countryLayout.setBackgroundColor(getResources().getColor(R.color.appColorRed));
            showInfoAlertDialog(R.string.title_information, R.string.description_select_country);
            return false;
        }

        // Country identifier
        if (item.get("type") == DocumentDopkFragment.FieldRequirement.FILL_NOT_REQUIRED) {
            CountryState country = (CountryState) item.get("country");
            if (country.getExpanded() && !InputValidator.isValidAlphanumericName(editedCountry.getLabel())) {
                identifierInput.setBackgroundTintList(errorTint);
                showInfoAlertDialog(R.string.title_information, R.string.description_invalid_country_identifier);
                return false;
            }
        }

        // Type
        item = (HashMap) types.get(editedCountry.getLimit());
        if (item.get("type") == DocumentDopkFragment.FieldRequirement.PLEASE_SELECT) {
            typeLayout.setBackgroundColor(getResources().getColor(R.color.appColorRed));
            showInfoAlertDialog(R.string.title_information, R.string.description_please_select_id_type);
            return false;
        }

        // Only the tax ID type requires a valid alphanumeric tax ID; the ID number type skips this
        // check.
        if (item.get("type") == DocumentDopkFragment.FieldRequirement.FILL_REQUIRED) {
            if (!InputValidator.isValidAlphanumericName(editedCountry.getDescription())) {
                taxIdInput.setBackgroundTintList(errorTint);
                showInfoAlertDialog(R.string.title_information, R.string.description_invalid_tax);
                return false;
            }
        }


        return true;
    }
}
