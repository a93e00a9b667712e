package app.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.locale.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class CryptoUtilsTest {

    @Test
    public void pinHashesMixPinAndSaltInTheirTwoOrders() {
        // SHA-256 of "1234salt12341234" and of "12341234salt1234"
        assertEquals("717817b59d88618c29beaf9ea48db3001e342f95a253795a0912766841be43f5",
                CryptoUtils.hashFormatted("1234", "salt"));
        assertEquals("50caf18a3e54835433a5196207596da61f71022e8f74a3063c8a9a8db81f139c",
                CryptoUtils.hashFormattedAlt("1234", "salt"));
    }

    @Test
    public void tokenStoredUnderThePinComesBackOnlyWithThatPin() {
        AppSettings settings = AppSettings.getInstance();
        settings.init(RuntimeEnvironment.getApplication());
        // The settings get an IV and an account with the salt "salt" before any encrypt call in
        // this test.
        settings.setIv(CryptoUtils.randomHexKey());
        settings.saveAccount(1, "Ivan Petrov", "salt", "", "");
        String token = CryptoUtils.generateSessionId();

        String stored = CryptoUtils.encryptAesCtrHex(token, "1234");

        // The stored form must differ from the plain token.
        assertNotEquals(token, stored);
        assertEquals(token, CryptoUtils.decrypt(stored, "1234"));
        // A wrong PIN gives back a different string rather than an exception, so a mismatch shows
        // only when the result is compared.
        assertNotEquals(token, CryptoUtils.decrypt(stored, "4321"));
    }
}
