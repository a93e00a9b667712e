package app.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnevel.app.R;
import com.jalnevel.app.fragments.home.userprofile.ProfileFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.legal.Settings;
import app.locale.ApiClient;
import app.model.Profile;

/** The profile's phones and e-mails after a real login: adding one and confirming it with its code. */
@RunWith(RobolectricTestRunner.class)
public class ContactSettingsFragmentTest {

    private static final String EMAIL = "ivan@mail.test";

    private Settings user;

    @Before
    public void signIn() throws Exception {
        user = Settings.profile();
    }

    @After
    public void stop() {
        user.stop();
    }

    /**
     * Opens the list for this kind (phones or e-mails), then its add screen, and submits the
     * contact. Any validation dialog is left to the caller.
     */
    private void add(int kindButton, String contact) {
        user.open(kindButton, ContactSettingsFragment.class);
        user.open(R.id.add_contact_button, AddContactFragment.class);
        user.enter(R.id.input_et, contact);
        user.tap(R.id.add_btn);
    }

    /** On the confirmation screen, with this code or else the one sent. */
    private void confirm(String code) {
        user.await(ContactConfirmFragment.class);
        user.enter(R.id.code, code == null ? user.lastCode() : code);
        user.tap(R.id.done);
    }

    @Test
    public void anEmailIsAddedAndConfirmedWithTheCodeSentToIt() {
        // A contact that is refused as invalid sends no code. The same field then takes the valid
        // address.
        add(R.id.emails_button, "ivan@mail");
        user.answer(R.string.invalid_email, DialogInterface.BUTTON_NEUTRAL);
        user.enter(R.id.input_et, EMAIL);
        user.tap(R.id.add_btn);
        confirm(null);
        user.await(ProfileFragment.class);

        ListView emails = user.activity.findViewById(R.id.emails_list_view);
        // The adapter builds row 0 directly, so the check does not depend on the list having been
        // laid out.
        View row = emails.getAdapter().getView(0, null, emails);
        assertEquals(EMAIL, ((TextView) row.findViewById(R.id.consentTitle)).getText().toString());
        assertEquals(user.activity.getString(R.string.itemCell_status_on),
                ((TextView) row.findViewById(R.id.itemStatus)).getText().toString());
        // The user is read back from the backend, so acceptance is checked on the server as well
        // as in the local list.
        Profile onServer = (Profile) user.call(ApiClient::getUser).getData().get("user");
        assertTrue(onServer.getEmails().get(0).isAccepted());
    }

    @Test
    public void aPhoneWhoseCodeIsMistypedThreeTimesIsDropped() {
        // Three wrong codes in a row: the first two give the wrong-code message, the third a
        // different message, and the phone is dropped.
        add(R.id.phones_button, "+359888654321");
        confirm("000000");
        user.answer(R.string.msgWrongVerificationCode, DialogInterface.BUTTON_NEUTRAL);
        confirm("000000");
        user.answer(R.string.msgWrongVerificationCode, DialogInterface.BUTTON_NEUTRAL);
        confirm("000000");
        user.answer(R.string.msgEmailIsNotVerified, DialogInterface.BUTTON_NEUTRAL);
        user.await(ProfileFragment.class);

        // The count stays at 1 both locally and on the server, so the mistyped phone was not kept.
        assertEquals(1, Profile.getInstance().getPhones().size());
        Profile onServer = (Profile) user.call(ApiClient::getUser).getData().get("user");
        assertEquals(1, onServer.getPhones().size());
    }
}
