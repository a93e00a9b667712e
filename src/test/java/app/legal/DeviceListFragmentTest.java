package app.legal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.jalnevel.app.AppOnBackend;
import com.jalnevel.app.R;
import com.jalnevel.app.activities.FirstActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.locale.ApiClient;
import app.locale.AppSettings;
import app.model.ApiResponse;

/** The devices of the account after a real login, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListFragmentTest {

    private Settings user;

    @Before
    public void signIn() throws Exception {
        user = Settings.home();
    }

    @After
    public void stop() {
        user.stop();
    }

    private ApiResponse devices() {
        return user.call(ApiClient::getDevices);
    }

    @Test
    public void removingThisDeviceRevokesItAndWipesTheAccountFromIt() {
        user.openSettings();
        user.open(R.id.fragment_settings_devices_button, DeviceListFragment.class);
        ListView list = user.activity.findViewById(R.id.list_view);
        // After login only this device is registered.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.date_text).getVisibility());

        row.findViewById(R.id.remove_button).performClick();
        user.answer(R.string.remove_device_dialog, DialogInterface.BUTTON_POSITIVE);
        // Wiping the account finishes home and starts FirstActivity.
        AppOnBackend.await(user.activity::isFinishing);
        assertEquals(FirstActivity.class.getName(),
                shadowOf(user.activity).getNextStartedActivity().getComponent().getClassName());
        // The stored e-mail is emptied.
        assertEquals("", AppSettings.getInstance().getEmail());
        // The revoked device can no longer list devices. Any code but 200 passes.
        assertTrue(devices().getCode() != ApiResponse.ResponseCode.CODE200);
    }
}
