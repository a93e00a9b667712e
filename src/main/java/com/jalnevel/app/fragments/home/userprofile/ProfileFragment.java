/*
 * Shows the signed-in user's profile screen, backed entirely by the shared Profile singleton.
 * onCreateView binds the views and wires the buttons, then reloadData, setUserImages and
 * setIdentifiedControls paint from whatever the singleton already holds. Each time the screen
 * resumes for a verified profile, getUser fetches the server copy, copies it field by field into
 * the singleton, drops cached image bytes whose ids changed, repaints, and starts downloads for
 * missing portrait and ID front images, which repaint again when they arrive. Editing the ID
 * document runs a front-then-back download chain under one loading dialog before opening the
 * editor, and deactivation needs two confirmations before it wipes local state.
 */
package com.jalnevel.app.fragments.home.userprofile;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.jalnevel.app.R;
import com.jalnevel.app.activities.FirstActivity;
import com.jalnevel.app.fragments.registration.newuser.NewUserIdentificationMenuFragment;

import app.adapters.ItemListAdapter;
import app.adapters.RemovableItemAdapter;
import app.contacts.ContactSettingsFragment;
import app.contacts.EditProfileFragment;
import app.format.DateFormats;
import app.locale.ApiClient;
import app.locale.AppSettings;
import app.locale.LoadingDialogHolder;
import app.locale.OtpGenerator;
import app.model.ApiResponse;
import app.model.Profile;
import app.screens.BaseFragment;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * The view fields below are assigned only in onCreateView; reloadData, setUserImages and
 * setIdentifiedControls dereference them without checks, so they rely on onCreateView having run
 * first.
 */
public class ProfileFragment extends BaseFragment {

    // Identified
    private Button personalInfoButton;
    private ImageView identifiedImageView;
    private TextView identifiedTextView;

    // User profile image
    private ImageView profilePictureImageView;
    private TextView noProfilePictureTextView;

    // User ID document
    private ImageView userIDDocumentImageView;
    private ImageView userIDDocumentIdentifiedImageView;
    private TextView userIDDocumentTextView;

    // Parameters
    private TextView countryTextView;
    private TextView pid;
    private TextView namesLatin;
    private TextView names;
    private TextView nationality;
    private TextView address;
    private TextView sex;
    private TextView placeOfBirth;
    private TextView dateOfBirth;
    private TextView documentType;
    private TextView documentNumber;
    private TextView documentIssueDate;
    private TextView documentExpirationDate;
    private TextView documentIssuingAuthority;

    // Phones
    private Button phonesButton;
    private ListView phonesListView;
    private TextView phonesInfoTextView;

    // Emails
    private Button emailsButton;
    private ListView emailsListView;
    private TextView emailsInfoTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setCurrentScreenCode("66_SettProf");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        setActionBarTitle(getResources().getString(R.string.profile_title));

        // The adapters below take the singleton's lists now, and reloadData hands them the current
        // lists again through setItems after every refresh.
        Profile profile = Profile.getInstance();

        // User profile image
        profilePictureImageView = (ImageView)view.findViewById(R.id.profile_foto_image_view);
        noProfilePictureTextView = (TextView)view.findViewById(R.id.not_profile_picture_text_view);

        // User ID document
        userIDDocumentImageView = (ImageView)view.findViewById(R.id.photo_id_card_image_view);

        // Identified
        personalInfoButton = (Button)view.findViewById(R.id.identity_info_button);
        identifiedImageView = (ImageView)view.findViewById(R.id.user_identified_id_image_view);
        identifiedTextView = (TextView)view.findViewById(R.id.user_identified_text_view);
        // Only this button gets the identification click handler; personalInfoButton is only
        // restyled, in setIdentifiedControls.
        Button identifyUserButton = (Button)view.findViewById(R.id.identification_button);
        identifyUserButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                identityInfoButtonClicked();
            }
        });
        userIDDocumentIdentifiedImageView = (ImageView)view.findViewById(R.id.user_photo_id_identified_image_view);
        userIDDocumentTextView = (TextView)view.findViewById(R.id.user_photo_id_identified_text_view);
        Button editUserIDDocumentButton = (Button)view.findViewById(R.id.edit_id_photo_button);
        editUserIDDocumentButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                editUserIDDocumentButtonClicked();
            }
        });

        // Parameters
        countryTextView = (TextView)view.findViewById(R.id.country_text_view);
        pid = (TextView)view.findViewById(R.id.pid_text_view);
        namesLatin = (TextView)view.findViewById(R.id.names_latin_text_view);
        names = (TextView)view.findViewById(R.id.names_text_view);
        nationality = (TextView)view.findViewById(R.id.nationality_text_view);
        address = (TextView)view.findViewById(R.id.address_text_view);
        sex = (TextView)view.findViewById(R.id.sex_text_view);
        placeOfBirth = (TextView)view.findViewById(R.id.place_of_birth_text_view);
        dateOfBirth = (TextView)view.findViewById(R.id.date_of_birth_text_view);
        documentType = (TextView)view.findViewById(R.id.document_type_text_view);
        documentNumber = (TextView)view.findViewById(R.id.document_number_text_view);
        documentIssueDate = (TextView)view.findViewById(R.id.document_issue_date_text_view);
        documentExpirationDate = (TextView)view.findViewById(R.id.document_expiration_date_text_view);
        documentIssuingAuthority = (TextView)view.findViewById(R.id.document_issuing_authority_text_view);

        // Phones
        phonesButton = (Button)view.findViewById(R.id.phones_button);
        phonesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                phonesButtonClicked();
            }
        });
        // Tapping any row opens the phone settings, the same as the button, whatever the position.
        RemovableItemAdapter contactListAdapter = new RemovableItemAdapter(getActivity(), profile.getPhones(), true, null);
        phonesListView = (ListView)view.findViewById(R.id.phones_list_view);
        phonesListView.setAdapter(contactListAdapter);
        phonesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                phonesButtonClicked();
            }
        });
        phonesInfoTextView = (TextView)view.findViewById(R.id.phone_info_text_view);

        // Emails
        emailsButton = (Button)view.findViewById(R.id.emails_button);
        emailsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                emailsButtonClicked();
            }
        });
        // reloadData casts getAdapter() back to ItemListAdapter here and to RemovableItemAdapter
        // for phones, so changing either adapter type means changing those casts too.
        ItemListAdapter optionListAdapter = new ItemListAdapter(getActivity(), profile.getEmails(), true, null);
        emailsListView = (ListView)view.findViewById(R.id.emails_list_view);
        emailsListView.setAdapter(optionListAdapter);
        emailsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                emailsButtonClicked();
            }
        });
        emailsInfoTextView = (TextView)view.findViewById(R.id.email_info_text_view);

        // Deactivate user button
        Button deactivateUserButton = (Button)view.findViewById(R.id.deactivate_user_button);
        deactivateUserButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                deactivationButtonClicked();
            }
        });

        // reloadData must come after both setAdapter calls because it casts and uses the adapters;
        // all three calls paint from cached data and start no network requests.
        reloadData();
        setUserImages();
        setIdentifiedControls();

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Unverified profiles only ever show cached data; for verified ones every resume issues a
        // fresh getUser request.
        if (Profile.getInstance().isVerified()) {
            getUser();
        }
    }

    // Actions
    private void deactivateUserAlert1() {
        // First of two confirmations; setCancelable(false) stops back presses and outside touches
        // from dismissing it, so only Continue or Cancel closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(Profile.getInstance().getLatinFullName());
        builder.setMessage(R.string.deactivate_user_message_1);
        builder.setCancelable(false);

        builder.setPositiveButton(R.string.txt_continue, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                deactivateUserAlert2();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        // Kept in the inherited lastShownAlertDialog field, replacing the reference to any dialog
        // shown earlier.
        lastShownAlertDialog = builder.create();
        lastShownAlertDialog.show();
    }

    private void deactivateUserAlert2() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(Profile.getInstance().getLatinFullName());
        builder.setMessage(R.string.deactivate_user_message_2);
        builder.setCancelable(false);

        builder.setPositiveButton(R.string.deactivate, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The loading dialog stays up for the whole request and is hidden first thing in
                // the callback, whatever the response code.
                LoadingDialogHolder.getInstance().show();

                ApiClient.getInstance(getActivity()).deactivateUser(response -> {
                    LoadingDialogHolder.getInstance().hide();

                    // The OTP counter is rewound by one for every response code other than 204 and
                    // 1102; those two leave it as it is.
                    if ((response.getCode() == ApiResponse.ResponseCode.CODE204) ||
                            (response.getCode() == ApiResponse.ResponseCode.CODE1102)) {
                    }
                    else {
                        OtpGenerator.getInstance().rewindCounter(getActivity(), 1);
                    }

                    // On 204 all local state is cleared: profile defaults, app settings and the
                    // launcher badge count. FirstActivity is then started and this activity
                    // finished, so Back cannot return to the deleted account's screens.
                    if (response.getCode() == ApiResponse.ResponseCode.CODE204) {
                        Profile.getInstance().initDefaults();
                        AppSettings.getInstance().reset();

                        ShortcutBadger.removeCount(getActivity());

                        Intent intent = new Intent(getActivity(), FirstActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                    else {
                        handleServerErrorCode(response.getCode(), false);
                    }
                });
            }
        });
        // A null listener means Cancel simply dismisses the dialog.
        builder.setNegativeButton(R.string.cancel, null);

        lastShownAlertDialog = builder.create();
        lastShownAlertDialog.show();
    }

    private void deactivationButtonClicked() {
        this.deactivateUserAlert1();
    }

    /**
     * Second step of the edit chain, entered with the loading dialog still showing from
     * downloadIDFrontForEdit; every path hides it before opening the editor or reporting an error.
     * A back image id of 0 opens the editor at once, and cached back bytes skip the network.
     */
    private void downloadIDBackForEdit() {
        if (Profile.getInstance().getBackImageId() != 0) {
            if (Profile.getInstance().getBackImage() != null) {
                LoadingDialogHolder.getInstance().hide();

                goToEditProfile();
            }
            else {
                ApiClient.getInstance(getActivity()).downloadFile(Profile.getInstance().getBackImageId(), response -> {
                    LoadingDialogHolder.getInstance().hide();

                    if (response.getCode() == ApiResponse.ResponseCode.CODE200) {
                        Profile.getInstance().setBackImage((byte[]) response.getData().get("image"));

                        goToEditProfile();
                    }
                    else {
                        handleServerErrorCode(response.getCode(), false);
                    }
                });
            }
        }
        else {
            LoadingDialogHolder.getInstance().hide();

            goToEditProfile();
        }
    }

    /**
     * First step of the edit chain. With a front id of 0 it only shows an info alert and returns
     * before any loading dialog appears. Otherwise the dialog shown here stays up until the back
     * step or an error hides it. Example: front bytes cached and back id 5 with no bytes gives
     * exactly one download, for the back image, then the editor.
     */
    private void downloadIDFrontForEdit() {
        if (Profile.getInstance().getFrontImageId() == 0) {
            showInfoAlertDialog(R.string.info_dialog_title, R.string.edit_id_photo_no_image);
            return;
        }

        LoadingDialogHolder.getInstance().show();

        if (Profile.getInstance().getFrontImage() != null) {
            downloadIDBackForEdit();
        }
        else {
            // The dialog is hidden only on failure here, because on success downloadIDBackForEdit
            // takes over and hides it itself.
            ApiClient.getInstance(getActivity()).downloadFile(Profile.getInstance().getFrontImageId(), response -> {
                if (response.getCode() == ApiResponse.ResponseCode.CODE200) {
                    Profile.getInstance().setFrontImage((byte[]) response.getData().get("image"));

                    downloadIDBackForEdit();
                }
                else {
                    LoadingDialogHolder.getInstance().hide();

                    handleServerErrorCode(response.getCode(), false);
                }
            });
        }
    }

    /**
     * Fetches the front image of the ID document only when the user has one (id not 0) and no
     * bytes are cached for it, then redraws the images.
     */
    private void downloadUserIDFrontImage() {
        if (Profile.getInstance().getFrontImage() == null && Profile.getInstance().getFrontImageId() != 0) {
            ApiClient.getInstance(getActivity()).downloadFile(Profile.getInstance().getFrontImageId(), response -> {
                // getActivity() returns null once the fragment is detached; the callback then
                // returns early, so the downloaded bytes are neither stored nor drawn.
                if (getActivity() == null) {
                    return;
                }

                if (response.getCode() == ApiResponse.ResponseCode.CODE200) {
                    Profile.getInstance().setFrontImage((byte[])response.getData().get("image"));

                    setUserImages();
                }
                else {
                    // Background refreshes (this method, the portrait download and getUser) pass
                    // true to handleServerErrorCode, while the flows the user starts pass false.
                    handleServerErrorCode(response.getCode(), true);
                }
            });
        }
    }

    /**
     * Checks only for cached portrait bytes, not for a non-zero id, so callers decide whether a
     * fetch is worthwhile. With downloadFrontImage true, the front ID image is fetched only after
     * the portrait succeeds and only if it is still missing; a failed portrait download therefore
     * also skips the front image.
     */
    private void downloadUserProfileImage(final boolean downloadFrontImage) {
        if (Profile.getInstance().getPortraitImage() == null) {
            ApiClient.getInstance(getActivity()).downloadFile(Profile.getInstance().getProfileImageId(), response -> {
                if (getActivity() == null) {
                    return;
                }

                if (response.getCode() == ApiResponse.ResponseCode.CODE200) {
                    Profile.getInstance().setPortraitImage((byte[])response.getData().get("image"));

                    // Both repaints are needed: setUserImages draws the new bitmap, and
                    // setIdentifiedControls makes the identified icon visible now that portrait
                    // bytes exist.
                    setUserImages();
                    setIdentifiedControls();

                    if (downloadFrontImage) {
                        if (Profile.getInstance().getFrontImage() == null) {
                            downloadUserIDFrontImage();
                        }
                    }
                }
                else {
                    handleServerErrorCode(response.getCode(), true);
                }
            });
        }
    }

    /**
     * Users who already have a photo taken must confirm before the download chain starts; everyone
     * else goes straight into it.
     */
    private void editUserIDDocumentButtonClicked() {
        if (Profile.getInstance().isPhotoTaken()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.info_dialog_title);
                builder.setMessage(R.string.edit_id_photo_message);
                builder.setNegativeButton(R.string.cancel, null);
                builder.setPositiveButton(R.string.txt_continue, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        downloadIDFrontForEdit();
                    }
                });

                lastShownAlertDialog = builder.create();
                lastShownAlertDialog.show();
        }
        else {
            downloadIDFrontForEdit();
        }
    }

    private void emailsButtonClicked() {
        // Phones and emails share one settings fragment type; setShowPhones(false) picks the email
        // view.
        ContactSettingsFragment contactsSettings = new ContactSettingsFragment();
        contactsSettings.setShowPhones(false);

        addFragment(contactsSettings, true);
    }

    private void getUser() {
        ApiClient.getInstance(getActivity()).getUser(response -> {
            if (getActivity() == null) {
                return;
            }

            if (response.getCode() == ApiResponse.ResponseCode.CODE200) {
                // Fields are copied one at a time into the existing singleton instead of replacing
                // it, so other code holding the instance sees the updates and cached image bytes
                // are kept unless their ids change below.
                Profile profile = (Profile) response.getData().get("user");

                Profile.getInstance().setRegion(profile.getRegion());
                Profile.getInstance().setLatinMiddleName(profile.getLatinMiddleName());
                Profile.getInstance().setLatinFirstName(profile.getLatinFirstName());
                Profile.getInstance().setLatinLastName(profile.getLatinLastName());
                Profile.getInstance().setMiddleName(profile.getMiddleName());
                Profile.getInstance().setLastName(profile.getLastName());
                Profile.getInstance().setCitizenship(profile.getCitizenship());
                Profile.getInstance().setNationality(profile.getNationality());
                Profile.getInstance().setAddress(profile.getAddress());
                Profile.getInstance().setBirthCountry(profile.getBirthCountry());
                Profile.getInstance().setPhone(profile.getPhone());
                Profile.getInstance().setNativeCountry(profile.getNativeCountry());
                Profile.getInstance().setExpiryDateText(profile.getExpiryDateText());
                Profile.getInstance().setCity(profile.getCity());
                Profile.getInstance().setFirstName(profile.getFirstName());
                Profile.getInstance().setStreet(profile.getStreet());
                Profile.getInstance().setZipCode(profile.getZipCode());
                Profile.getInstance().setSex(profile.getSex());
                Profile.getInstance().setAlias(profile.getAlias());
                Profile.getInstance().setIssueDate(profile.getIssueDate());
                Profile.getInstance().setDocumentType(profile.getDocumentType());
                Profile.getInstance().setIssuedBy(profile.getIssuedBy());

                if (profile.getExpiryDate() != null) {
                    Profile.getInstance().setExpiryDate(profile.getExpiryDate());
                }
                else {
                    Profile.getInstance().setExpiryDate(null);
                }

                Profile.getInstance().setBirthDate(profile.getBirthDate());
                Profile.getInstance().setExtra(profile.getExtra());
                Profile.getInstance().setPictureSource(profile.getPictureSource());

                Profile.getInstance().setPhones(profile.getPhones());
                Profile.getInstance().setEmails(profile.getEmails());

                Profile.getInstance().setPhotoTaken(profile.isPhotoTaken());
                Profile.getInstance().setHasBackSide(profile.hasBackSide());
                Profile.getInstance().setHasProfile(profile.isProfileShown());
                Profile.getInstance().setHasSecondSide(profile.hasSecondSide());

                // An id change invalidates the cached bytes. Example: cached portrait id 7 and
                // server id 9 store id 9, clear the bytes and start a new download.
                if (Profile.getInstance().getProfileImageId() != profile.getProfileImageId()) {
                    Profile.getInstance().setProfileImageId(profile.getProfileImageId());
                    Profile.getInstance().setPortraitImage(null);
                    downloadUserProfileImage(false);
                }
                if (Profile.getInstance().getFrontImageId() != profile.getFrontImageId()) {
                    Profile.getInstance().setFrontImageId(profile.getFrontImageId());
                    Profile.getInstance().setFrontImage(null);
                    downloadUserIDFrontImage();
                }
                // Back image bytes are only cleared here; they are downloaded on demand when the
                // user edits the ID document.
                if (Profile.getInstance().getBackImageId() != profile.getBackImageId()) {
                    Profile.getInstance().setBackImageId(profile.getBackImageId());
                    Profile.getInstance().setBackImage(null);
                }

                // Repaints before any download finishes, so placeholders appear wherever bytes are
                // still null and are replaced when each download's callback repaints.
                setUserImages();
                setIdentifiedControls();
                reloadData();

                // Catches up images that are missing even though their ids did not change. A
                // missing portrait with a non-zero id also chains the front image download;
                // otherwise the front image is requested directly, and downloadUserIDFrontImage
                // itself does nothing when the front id is 0.
                if (Profile.getInstance().getPortraitImage() == null && Profile.getInstance().getProfileImageId() != 0) {
                    downloadUserProfileImage(true);
                }
                else if (Profile.getInstance().getFrontImage() == null) {
                    downloadUserIDFrontImage();
                }
            }
            else {
                handleServerErrorCode(response.getCode(), true);
            }
        });
    }

    private void goToEditProfile() {
        EditProfileFragment editProfileFragment = new EditProfileFragment();
        addFragment(editProfileFragment, true);
    }

    /**
     * The identification menu opens only for users without a taken photo; for the others the click
     * does nothing.
     */
    private void identityInfoButtonClicked() {
        if (Profile.getInstance().isPhotoTaken()) {

        }
        else {
            NewUserIdentificationMenuFragment newUserIdentificationMenuFragment = new NewUserIdentificationMenuFragment();
            addFragment(newUserIdentificationMenuFragment, true);
        }
    }

    private void phonesButtonClicked() {
        ContactSettingsFragment contactsSettings = new ContactSettingsFragment();
        contactsSettings.setShowPhones(true);

        addFragment(contactsSettings, true);
    }

    /**
     * Any empty string, unknown sex or null date is shown as "-". The isEmpty and equals calls
     * assume the singleton returns non-null strings and a non-null sex for these fields. The
     * country comes from the scan result's country resource id.
     */
    private void reloadData() {
        Profile profile = Profile.getInstance();

        countryTextView.setText(getString(profile.getScanResult().getCountry().getNameResId()));
        pid.setText(profile.getCitizenship());
        namesLatin.setText(profile.getLatinFullName());
        if (!profile.getFullName().isEmpty()) {
            names.setText(profile.getFullName());
        }
        else {
            names.setText("-");
        }
        if (!profile.getNationality().isEmpty()) {
            nationality.setText(profile.getNationality());
        }
        else {
            nationality.setText("-");
        }
        if (!profile.getAddress().isEmpty()) {
            address.setText(profile.getAddress());
        }
        else {
            address.setText("-");
        }
        if (!profile.getSex().equals(Profile.Sex.SexTypeUnknown)) {
            sex.setText(profile.getSex().getResourceId());
        }
        else {
            sex.setText("-");
        }
        if (!profile.getAlias().isEmpty()) {
            placeOfBirth.setText(profile.getAlias());
        }
        else {
            placeOfBirth.setText("-");
        }
        dateOfBirth.setText(DateFormats.formatDate(profile.getIssueDate()));
        documentType.setText(profile.getDocumentType().getResourceId());
        documentNumber.setText(profile.getIssuedBy());
        // Both dates use the UTC formatter with its flag set to true, and a null date shows "-".
        if (profile.getExpiryDate() != null) {
            documentIssueDate.setText(DateFormats.formatDateUtc(profile.getExpiryDate(), true));
        }
        else {
            documentIssueDate.setText("-");
        }
        if (profile.getBirthDate() != null) {
            documentExpirationDate.setText(DateFormats.formatDateUtc(profile.getBirthDate(), true));
        }
        else {
            documentExpirationDate.setText("-");
        }
        if (!profile.getExtra().isEmpty()) {
            documentIssuingAuthority.setText(profile.getExtra());
        }
        else {
            documentIssuingAuthority.setText("-");
        }
        ((RemovableItemAdapter)phonesListView.getAdapter()).setItems(Profile.getInstance().getPhones());
        ((ItemListAdapter)emailsListView.getAdapter()).setItems(Profile.getInstance().getEmails());
        // Heights are recomputed after setItems so they are measured from the new rows.
        justifyListViewHeightBasedOnChildren(phonesListView);
        justifyListViewHeightBasedOnChildren(emailsListView);
        // An empty list is hidden (GONE, so it takes no space) and its info text is shown instead;
        // a non-empty list reverses this.
        if (Profile.getInstance().getPhones().size() == 0) {
            phonesListView.setVisibility(View.GONE);
            phonesInfoTextView.setVisibility(View.VISIBLE);
        }
        else {
            phonesListView.setVisibility(View.VISIBLE);
            phonesInfoTextView.setVisibility(View.GONE);
        }
        if (Profile.getInstance().getEmails().size() == 0) {
            emailsListView.setVisibility(View.GONE);
            emailsInfoTextView.setVisibility(View.VISIBLE);
        }
        else {
            emailsListView.setVisibility(View.VISIBLE);
            emailsInfoTextView.setVisibility(View.GONE);
        }
    }

    /**
     * isPhotoTaken switches the texts and icons between the identified and not-identified forms,
     * and the not-identified form adds an info drawable on the left of personalInfoButton.
     * identifiedImageView is made INVISIBLE, which keeps its layout space, until portrait bytes
     * are cached.
     */
    private void setIdentifiedControls() {
        if (Profile.getInstance().isPhotoTaken()) {
            personalInfoButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            identifiedTextView.setText(R.string.user_identified);
            userIDDocumentTextView.setText(R.string.id_document_identified);
            identifiedImageView.setImageResource(R.mipmap.icon_identified);
            userIDDocumentIdentifiedImageView.setImageResource(R.mipmap.icon_identified);
        }
        else {
            personalInfoButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_secondary_info, 0, 0, 0);
            identifiedTextView.setText(R.string.user_not_identified);
            userIDDocumentTextView.setText(R.string.id_document_not_identified);
            identifiedImageView.setImageResource(R.mipmap.icon_not_identified);
            userIDDocumentIdentifiedImageView.setImageResource(R.mipmap.icon_not_identified);
        }

        if (Profile.getInstance().getPortraitImage() == null) {
            identifiedImageView.setVisibility(View.INVISIBLE);
        }
        else {
            identifiedImageView.setVisibility(View.VISIBLE);
        }

        // The phone and email buttons always keep the chevron on the right, and add the info
        // drawable on the left only while there are no checked entries.
        if (Profile.getInstance().getCheckedPhones().size() > 0) {
            phonesButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_chevron_right, 0);
        }
        else {
            phonesButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_secondary_info, 0, R.mipmap.icon_chevron_right, 0);
        }

        if (Profile.getInstance().getCheckedEmails().size() > 0) {
            emailsButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_chevron_right, 0);
        }
        else {
            emailsButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_secondary_info, 0, R.mipmap.icon_chevron_right, 0);
        }
    }

    /**
     * An id above 0 means an image exists on the server. The placeholder is drawn until its bytes
     * are cached, and the bytes are decoded again on every call. The no-picture text appears only
     * when the profile image id is 0 or negative. The ID front follows the same id-then-bytes rule
     * but has no text of its own.
     */
    private void setUserImages() {
        if (Profile.getInstance().getProfileImageId() > 0) {
            this.noProfilePictureTextView.setVisibility(View.INVISIBLE);
            if (Profile.getInstance().getPortraitImage() != null) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(Profile.getInstance().getPortraitImage(), 0, Profile.getInstance().getPortraitImage().length);
                this.profilePictureImageView.setImageBitmap(bitmap);
            }
            else {
                this.profilePictureImageView.setImageResource(R.mipmap.photo_placeholder);
            }
        }
        else {
            this.noProfilePictureTextView.setVisibility(View.VISIBLE);
            this.profilePictureImageView.setImageResource(R.mipmap.photo_placeholder);
        }

        if (Profile.getInstance().getFrontImageId() > 0) {
            if (Profile.getInstance().getFrontImage() != null) {
                Bitmap bitmap2 = BitmapFactory.decodeByteArray(Profile.getInstance().getFrontImage(), 0, Profile.getInstance().getFrontImage().length);
                this.userIDDocumentImageView.setImageBitmap(bitmap2);
            }
            else {
                this.userIDDocumentImageView.setImageResource(R.mipmap.photo_placeholder);
            }
        }
        else {
            this.userIDDocumentImageView.setImageResource(R.mipmap.photo_placeholder);
        }
    }

    // Helpers
    public void justifyListViewHeightBasedOnChildren(ListView listView) {
        Adapter adapter = listView.getAdapter();

        if (adapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing a null convertView makes the adapter build a new row view for each position
            // just for measuring.
            View listItem = adapter.getView(i, null, listView);
            // measure(0, 0) passes MeasureSpec.UNSPECIFIED for both sides, so each row reports its
            // natural size without being limited to the list's width.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, so count - 1 of them are added. Example: three 48px rows
        // with 2px dividers give 144 + 2 * 2 = 148px.
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }
}
