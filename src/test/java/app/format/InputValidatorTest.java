package app.format;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.model.CountryState.CountryCode;

public class InputValidatorTest {

    @Test
    public void bulgarianPersonalNumberNeedsItsCheckDigitAndADate() {
        assertTrue(InputValidator.isValidPersonalId(CountryCode.BGR, "7501010010"));
        assertTrue(InputValidator.isValidPersonalId(CountryCode.BGR, "0542151235"));
        // Only the last digit differs from the valid number above, so the check digit alone makes
        // this one invalid.
        assertFalse(InputValidator.isValidPersonalId(CountryCode.BGR, "7501010011"));
        assertFalse(InputValidator.isValidPersonalId(CountryCode.BGR, "1111111111"));
        // Nine digits are refused.
        assertFalse(InputValidator.isValidPersonalId(CountryCode.BGR, "750101001"));
    }

    @Test
    public void macedonianPersonalNumberNeedsItsCheckDigit() {
        assertTrue(InputValidator.isValidPersonalId(CountryCode.MKD, "0101990450006"));
        // Only the check digit differs from the valid number above.
        assertFalse(InputValidator.isValidPersonalId(CountryCode.MKD, "0101990450007"));
        // The weighted sum leaves 1: 11 - 1 is written as check digit 0.
        assertTrue(InputValidator.isValidPersonalId(CountryCode.MKD, "0101990450090"));
        assertTrue(InputValidator.isValidPersonalId(CountryCode.ALB, "A12345678B"));
        // A digit in place of the leading letter is refused.
        assertFalse(InputValidator.isValidPersonalId(CountryCode.ALB, "123456789B"));
    }

    @Test
    public void bulgarianBirthDateEncodesTheCenturyInTheMonth() {
        assertTrue(InputValidator.isAdult(InputValidator.parseBirthDateYyMmDd("750101")));
        // Month 41 places "204101" in the 2000s, so that person is not of age. "750101", with
        // month 01, is read in the 1900s.
        assertFalse(InputValidator.isAdult(InputValidator.parseBirthDateYyMmDd("204101")));
    }
}
