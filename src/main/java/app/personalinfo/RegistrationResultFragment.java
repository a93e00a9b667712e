package app.personalinfo;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnevel.app.R;
import com.jalnevel.app.layouts.StepsLayout;

import app.model.Profile;
import app.screens.BaseFragment;

/**
 * Shows whom the scan registered, with the photo the server holds for the person; in a new
 * registration it goes on to the phone.
 */
public class RegistrationResultFragment extends BaseFragment {

    private boolean newRegistration;

    public void setNewRegistration(boolean newRegistration) {
        this.newRegistration = newRegistration;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setCurrentScreenCode("8_RegResult");
        super.onCreate(savedInstanceState);
        // The user is registered by now, so back can't undo it.
        backPressedOverridden = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registration_result, container, false);
        setActionBarTitle(getString(R.string.payment_read_instructions));
        StepsLayout stepsLayout = view.findViewById(R.id.steps);
        if (newRegistration) {
            // Only a new registration shows the steps bar.
            stepsLayout.setStepsNumber(3);
        } else {
            // Otherwise the bar is hidden.
            stepsLayout.setVisibility(View.GONE);
        }
        Profile profile = Profile.getInstance();
        ((TextView) view.findViewById(R.id.nameTextView)).setText(String.format("%s %s", profile.getLatinFirstName(), profile.getLatinLastName()));
        byte[] photo = profile.getPortraitImage();
        // With no portrait the image view keeps its layout's default. Bytes that don't decode give
        // a null bitmap, which leaves the view empty.
        if (photo != null) {
            ((ImageView) view.findViewById(R.id.photo_image_view)).setImageBitmap(BitmapFactory.decodeByteArray(photo, 0, photo.length));
        }
        // Continue always goes on to the phone entry, whether or not this is a new registration.
        view.findViewById(R.id.continue_button).setOnClickListener(v -> addFragment(new PhoneEntryFragment(), true));
        return view;
    }

    /**
     * Back closes the whole activity instead of returning to registration screens that are already
     * done.
     */
    @Override
    public void onBackPressed() {
        getActivity().finish();
    }
}
