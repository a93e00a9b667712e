/*
 * Shows the document images stored in the Profile singleton and offers two actions: an info dialog
 * with only a close option, and an edit button that opens PhotoFragment to change the main
 * document. The front image is always decoded from its bytes; when the back image is missing, a
 * placeholder is shown together with a visible notice.
 */
package app.contacts;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnevel.app.R;

import app.model.Profile;
import app.personalinfo.PhotoFragment;
import app.screens.BaseFragment;

public class EditProfileFragment extends BaseFragment {
    private void openPhotoScreen() {
        addFragment(new PhotoFragment(), true);
    }

    private void infoButtonClicked() {
        //display dialog with just close option
        showInfoAlertDialog(R.string.incorrect_user_header, R.string.incorrect_user_msg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The screen code is set before super.onCreate, so the base class already has it when its
        // onCreate runs.
        setCurrentScreenCode("EditProfileScreen");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_edit_profile, container, false);

        setActionBarTitle(getResources().getString(R.string.edit_profile));

        ImageButton infoBtn = (ImageButton) view.findViewById(R.id.info_btn);
        infoBtn.setOnClickListener(clicked -> infoButtonClicked());

        //show document pictures
        ImageView frontImage = (ImageView) view.findViewById(R.id.front_image_iv);
        ImageView backImage = (ImageView) view.findViewById(R.id.back_image_iv);
        TextView noDocumentTv = (TextView) view.findViewById(R.id.no_document_tv);

        // Decodes the whole front byte array; getFrontImage must not be null here, since its
        // length is read.
        frontImage.setImageBitmap(BitmapFactory.decodeByteArray(Profile.getInstance().getFrontImage(), 0, Profile.getInstance().getFrontImage().length));

        if (Profile.getInstance().getBackImage() != null) {
            backImage.setImageBitmap(BitmapFactory.decodeByteArray(Profile.getInstance().getBackImage(), 0, Profile.getInstance().getBackImage().length));
            // INVISIBLE rather than GONE hides the notice but keeps its space in the layout.
            noDocumentTv.setVisibility(View.INVISIBLE);
        } else {
            backImage.setImageResource(R.drawable.rounded_image_rect);
            noDocumentTv.setVisibility(View.VISIBLE);
        }

        //continue to changing main document
        ImageButton retakeBtn = (ImageButton) view.findViewById(R.id.edit_iv);
        retakeBtn.setOnClickListener(clicked -> openPhotoScreen());

        return view;
    }
}
