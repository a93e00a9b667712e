package app.personalinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnevel.app.R;

import app.screens.BaseFragment;

/**
 * Shown after the registration form when the device lacks the free space that identifying the
 * person takes: the identification is left for later (from the profile), and the registration goes
 * on to the phone.
 */
public class FallbackFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The screen code is set before the base class's onCreate runs, not after it.
        setCurrentScreenCode("NewUserFallbackScreen");
        super.onCreate(savedInstanceState);
        // The user is registered by now, so back can't undo it.
        backPressedOverridden = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fallback, container, false);
        setActionBarTitle(getString(R.string.payment_read_instructions));
        // Identification is skipped here; continuing goes straight on to phone entry, the
        // remaining registration step.
        view.findViewById(R.id.continue_button).setOnClickListener(v -> addFragment(new PhoneEntryFragment(), true));
        return view;
    }

    @Override
    public void onBackPressed() {
        // Back closes the whole activity instead of returning to the registration form, which has
        // already been submitted.
        getActivity().finish();
    }
}
