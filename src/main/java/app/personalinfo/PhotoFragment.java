package app.personalinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnevel.app.R;

import java.util.HashMap;

import app.screens.BaseFragment;
import app.contacts.EditProfileIdScannerFragment;

/**
 * Tells the user how to photograph the identity document, then opens the document scanner: in
 * registration the new user's scan, which registers with the PIN's hashes (AG, AH, PH) and keeps
 * the identifiers encrypted with the PIN; from the profile the scan that replaces the document.
 */
public class PhotoFragment extends BaseFragment {

    /**
     * False unless set, which opens the profile's document scanner.
     */
    private boolean fromRegistration;
    private String pin;
    private HashMap requestParams;

    public void setFromRegistration(boolean fromRegistration) {
        this.fromRegistration = fromRegistration;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setRequestParams(HashMap requestParams) {
        this.requestParams = requestParams;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setCurrentScreenCode("6_RegPhoto");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo, container, false);
        setActionBarTitle(getString(R.string.scan_page_title));
        view.findViewById(R.id.continue_button).setOnClickListener(v -> openScanner());
        return view;
    }

    /**
     * Reads the fields when the button is pressed, so the setters only need to run before the user
     * continues.
     */
    private void openScanner() {
        if (fromRegistration) {
            DocumentScanFragment fragment = new DocumentScanFragment();
            // Passed as set; it stays null if setRequestParams was never called.
            fragment.setFormData(requestParams);
            // The PIN is handed over through setLocale.
            fragment.setLocale(pin);
            addFragment(fragment, true);
        } else {
            addFragment(new EditProfileIdScannerFragment(), true);
        }
    }
}
