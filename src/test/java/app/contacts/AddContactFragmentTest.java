package app.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.TextView;

import com.jalnevel.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.legal.Settings;
import app.model.Agreement;
import app.model.Profile;

/** A new user's first phone, which home asks for after a real login, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AddContactFragmentTest {

    private Settings user;

    @Before
    public void signIn() throws Exception {
        user = Settings.signIn();
    }

    @After
    public void stop() {
        user.stop();
    }

    @Test
    public void theFirstPhoneIsConfirmedWithTheCodeSentToItAndHomeOpens() {
        // The phone field opens holding the dialling code, so "0888" is typed after it and refused
        // as an invalid phone before the full number is added.
        assertEquals("359", ((TextView) user.activity.findViewById(R.id.input_et)).getText().toString());
        user.enter(R.id.input_et, "0888");
        user.tap(R.id.add_btn);
        user.answer(R.string.invalid_phone, DialogInterface.BUTTON_NEUTRAL);

        // the trunk zero after the dialling code is dropped
        user.addFirstPhone("+3590888123456");

        // The first phone in the local profile must equal Settings.PHONE and be accepted, so
        // confirming it changed the profile and not only the server.
        Agreement phone = Profile.getInstance().getPhones().get(0);
        assertEquals(Settings.PHONE, phone.getText());
        assertTrue(phone.isAccepted());
    }
}
