package com.jalnevel.app.fragments.home.userprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnevel.app.AppOnBackend;
import com.jalnevel.app.R;
import com.jalnevel.app.activities.FirstActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.contacts.EditProfileFragment;
import app.contacts.EditProfileIdScannerFragment;
import app.legal.Settings;
import app.locale.ApiClient;
import app.locale.AppSettings;
import app.model.ApiResponse;
import app.model.Profile;
import app.personalinfo.PhotoFragment;

/** The personal data screen, from settings after a real login, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    private Settings user;

    @Before
    public void signIn() throws Exception {
        user = Settings.profile();
    }

    @After
    public void stop() {
        user.stop();
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheIdentityDataAndTheConfirmedPhone() {
        View screen = user.screen().getView();
        assertEquals("PETROV IVAN", text(screen, R.id.names_latin_text_view));
        assertEquals("7501010010", text(screen, R.id.pid_text_view));
        assertEquals(user.activity.getString(R.string.user_identified), text(screen, R.id.user_identified_text_view));
        ListView phones = screen.findViewById(R.id.phones_list_view);
        View phone = phones.getAdapter().getView(0, null, phones);
        assertEquals(Settings.PHONE, text(phone, R.id.list_item_text));
        assertEquals(user.activity.getString(R.string.accepted), text(phone, R.id.date_text));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.email_info_text_view).getVisibility());
    }

    @Test
    public void deactivatingTheAccountTakesTwoConfirmationsThenWipesIt() {
        user.tap(R.id.deactivate_user_button);
        user.answer(R.string.deactivate_user_message_1, DialogInterface.BUTTON_POSITIVE);
        user.answer(R.string.deactivate_user_message_2, DialogInterface.BUTTON_POSITIVE);
        AppOnBackend.await(user.activity::isFinishing);
        // the loading dialog goes with the server's answer
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(dialog ->
                dialog.getClass().getSimpleName().equals("LoadingDialog") && dialog.isShowing()));
        assertEquals(FirstActivity.class.getName(),
                shadowOf(user.activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", AppSettings.getInstance().getEmail());
        assertTrue(user.call(ApiClient::getUser).getCode() != ApiResponse.ResponseCode.CODE200);
    }

    @Test
    public void scanningTheDocumentAgainEndsInTheReadersErrorWithoutItsCore() {
        // the account's document photo, as a scan at registration leaves it
        Profile.getInstance().setFrontImage(new byte[] {1, 2});
        assertEquals(ApiResponse.ResponseCode.CODE200, user.call((client, callback) ->
                client.updateUser(Profile.getInstance(), null, null, null, false, callback)).getCode());
        user.activity.onBackPressed();
        user.open(R.id.go_to_personal_button, ProfileFragment.class);
        // the screen reloads the profile, with the photo's id, as it opens
        AppOnBackend.await(() -> Profile.getInstance().getFrontImageId() != 0);

        user.tap(R.id.edit_id_photo_button);
        user.answer(R.string.edit_id_photo_message, DialogInterface.BUTTON_POSITIVE);
        user.await(EditProfileFragment.class);
        user.open(R.id.edit_iv, PhotoFragment.class);
        user.open(R.id.continue_button, EditProfileIdScannerFragment.class);
        user.answer(R.string.edit_profile_id_processing_error_retry_question, DialogInterface.BUTTON_NEGATIVE);
        user.await(EditProfileFragment.class);
    }
}
