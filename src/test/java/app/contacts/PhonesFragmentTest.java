package app.contacts;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.jalnevel.app.R;
import com.jalnevel.app.fragments.home.home.HomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.legal.Settings;
import app.model.Agreement;
import app.model.Profile;
import app.personalinfo.PhoneVerificationFragment;

/** Coming back with several phones and none confirmed, after a real login against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PhonesFragmentTest {

    private static final String OTHER_PHONE = "+359888654321";

    private Settings user;

    @Before
    public void signIn() throws Exception {
        user = Settings.signIn();
    }

    @After
    public void stop() {
        user.stop();
    }

    /** The dialog's number field, which has no id. */
    private static EditText field(View view) {
        // Depth-first over the view tree. It returns the first EditText found, or null if there is
        // none.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // The loop condition also guards the cast: for a view that is not a ViewGroup, the loop
        // never starts.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = field(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theListOpensThePhoneChosenForItsCode() {
        user.enter(R.id.input_et, Settings.PHONE);
        user.open(R.id.add_btn, PhoneVerificationFragment.class);
        // Changes the number on the verification screen to OTHER_PHONE without confirming it,
        // which leaves the user with two unconfirmed phones.
        user.tap(R.id.edit);
        AlertDialog numberDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        field(numberDialog.getWindow().getDecorView()).setText(OTHER_PHONE);
        numberDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        user.answer(R.string.phone_changed, DialogInterface.BUTTON_NEUTRAL);

        // A new login as the same user. With no phone confirmed, it lands on the phone list
        // instead of home.
        Settings again = user.logIn();
        again.await(PhonesFragment.class);
        ListView phones = again.activity.findViewById(R.id.phones_lv);
        assertEquals(2, phones.getAdapter().getCount());
        // Row 1 is the number chosen here; position and id 1 are passed as a tap on that row would
        // pass them.
        phones.performItemClick(phones.getAdapter().getView(1, null, phones), 1, 1);
        again.await(PhoneVerificationFragment.class);
        again.enter(R.id.edtPhone, again.lastCode());
        again.open(R.id.submitBtn, HomeFragment.class);
        // The first confirmed phone is the one chosen from the list, not the number entered first.
        assertEquals(OTHER_PHONE, ((Agreement) Profile.getInstance().getCheckedPhones().get(0)).getText());
    }
}
