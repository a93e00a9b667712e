package app.personalinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnevel.app.R;

import app.screens.BaseFragment;

/**
 * First screen of a new user's registration: what it takes, the countries whose documents are
 * served, and on to the terms.
 */
public class NewUserFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setCurrentScreenCode("2_RegNew");
        super.onCreate(savedInstanceState);
        // Set together with the onBackPressed override below, which finishes the activity.
        backPressedOverridden = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_user, container, false);
        setActionBarTitle(getString(R.string.registration_title));
        // The countries list is only a side step; the continue button alone moves the registration
        // on to the terms.
        view.findViewById(R.id.supported_countries_button).setOnClickListener(v -> addFragment(new SupportedCountriesFragment(), true));
        view.findViewById(R.id.continue_button).setOnClickListener(v -> addFragment(new TermsFragment(), true));
        return view;
    }

    /**
     * Back leaves the registration.
     */
    @Override
    public void onBackPressed() {
        // This is the first registration screen, so there is no earlier registration step to
        // return to.
        getActivity().finish();
    }
}
