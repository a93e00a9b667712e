package app.format;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import app.locale.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class DateFormatsTest {

    @Test
    public void aGermanDateParsesBackToTheSameDay() {
        AppSettings.getInstance().init(RuntimeEnvironment.getApplication());
        // The language is restored in finally, so a failed assertion does not leave "de" in the
        // shared AppSettings instance.
        String language = AppSettings.getInstance().getLanguage();
        AppSettings.getInstance().setLanguage("de");
        try {
            Date day = new Date(1709596800000L); // 5 March 2024, UTC
            // Midnight UTC, round-tripped through the German format, must parse back to the same
            // instant.
            assertEquals(day, DateFormats.parseDate(DateFormats.formatDate(day)));
        } finally {
            AppSettings.getInstance().setLanguage(language);
        }
    }
}
