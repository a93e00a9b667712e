package app.contacts;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.jalnevel.app.AppOnBackend;
import com.jalnevel.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import app.legal.Settings;
import app.locale.ApiClient;
import app.locale.PriceFormatter;
import app.model.Profile;

/** The plans screen after a real login: the store's billing service can't be reached here. */
@RunWith(RobolectricTestRunner.class)
public class PlanPickerFragmentTest {

    private Settings user;

    @Before
    public void signIn() throws Exception {
        user = Settings.home();
    }

    @After
    public void stop() {
        user.stop();
    }

    @Test
    public void withoutTheStoresBillingServiceTheScreenSaysSoAndClosesAndThePlanStaysFree() {
        // opened as the settings' plan panel opens it once the store has listed the plans (here the
        // store lists none: see SettingsFragmentTest)
        PriceFormatter.getInstance().setSkuDetails(new ArrayList<>());
        // Shown directly with the plan list already set empty, not opened from the settings
        // screen.
        user.show(new PlanPickerFragment());
        // the screen closes at once, which also closes its alert
        AppOnBackend.await(() -> !(user.screen() instanceof PlanPickerFragment));
        // The latest dialog is read after the screen closed. Its message view still holds the
        // warning text.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(user.activity.getString(R.string.WARNING_NO_SERVICE), message.getText().toString());

        // Read from the backend, so the expected count is the one the server holds after the
        // screen closed.
        Profile plan = (Profile) user.call(ApiClient::getUserPlan).getData().get("user");
        assertEquals(1, plan.getRetryCount());
    }
}
