package app.locale;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OtpGeneratorTest {

    /** RFC 4226's test secret "12345678901234567890", as the hex string the app keeps. */
    private static final String SECRET = "3132333435363738393031323334353637383930";

    @Test
    public void codesFollowTheCounterWhichIsSavedAndRewound() {
        Context context = RuntimeEnvironment.getApplication();
        OtpGenerator otp = OtpGenerator.getInstance();
        otp.setCredentials(SECRET, 0);

        // Each call uses the saved counter and moves it on by one: counters 0 and 1 give these two
        // codes, and 2 is saved.
        assertEquals("84755224", otp.nextOtp(context));
        assertEquals("94287082", otp.nextOtp(context));
        assertEquals(2L, context.getSharedPreferences("jalnevel", 0).getLong("counterOTP", -1));

        otp.rewindCounter(context, 2);
        // A negative rewind from 0 leaves the counter at 0 and does not move it forward, so the
        // first code comes again.
        otp.rewindCounter(context, -1);
        assertEquals(0L, context.getSharedPreferences("jalnevel", 0).getLong("counterOTP", -1));
        assertEquals("84755224", otp.nextOtp(context));
    }
}
