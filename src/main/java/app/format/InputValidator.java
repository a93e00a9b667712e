/*
 * Checks personal-data form input: age limits from a birth date, per-country document and personal
 * ID formats, name character sets, length bounds and a few content screens. A CountryState country
 * code picks the rule. The Bulgarian and Macedonian ID checks first parse the birth date held in
 * the number through parseBirthDateYyMmDd or parseMacedonianBirthDate, then run a weighted mod-11
 * checksum. Null handling differs by method: some return false on null, while those that call
 * String methods directly throw NullPointerException.
 */
package app.format;

import app.model.CountryState;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public abstract class InputValidator {

    /**
     * Age is whole years, lowered by one when today's day of year comes before the birth date's;
     * for a birth on day 120 of 1975 checked on day 100 of 2024, 49 becomes 48 and the result is
     * true. A future date returns false at once.
     */
    public static boolean isAgeUnder50(Date date) {
        Date now = new Date();
        if (date.after(now)) return false;
        Calendar calendarNow = Calendar.getInstance();
        int currentYear = calendarNow.get(Calendar.YEAR);
        int currentMonth = calendarNow.get(Calendar.DAY_OF_YEAR);
        Calendar calendarProvided = Calendar.getInstance();
        calendarProvided.setTime(date);
        int year = calendarProvided.get(Calendar.YEAR);
        int month = calendarProvided.get(Calendar.DAY_OF_YEAR);
        int age = currentYear - year;
        if (currentMonth < month) age--;
        return age < 50;
    }

    public static boolean isValidDocumentNumber(CountryState.CountryCode countryCode, String documentNumber) {
        // Bulgarian numbers allow 1 to 20 letters or digits and Albanian ones 1 to 9; other
        // countries also allow spaces and hyphens.
        if (countryCode == CountryState.CountryCode.BGR) return documentNumber.matches("[a-zA-Z0-9]{1,20}");
        else if (countryCode == CountryState.CountryCode.ALB)
            return documentNumber.matches("[a-zA-Z0-9]{1,9}");
        else return documentNumber.matches("[a-zA-Z0-9 -]{1,20}");
    }

    public static boolean isValidEmail(String email) {
        String regex = "[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?";
        return email.toLowerCase().matches(regex);
    }

    public static boolean isValidLatinName(String name) {
        return name != null && name.matches("[A-Za-z' -]{2,100}");
    }

    public static boolean isTextLength2To100(String name) {
        return name != null && name.length() >= 2 && name.length() <= 100;
    }

    /**
     * Uses the same age arithmetic as isAgeUnder50 but has no future-date check; a future date
     * gives a negative age and so false, and exactly 18 passes.
     */
    public static boolean isAdult(Date date) {
        Calendar calendarNow = Calendar.getInstance();
        int currentYear = calendarNow.get(Calendar.YEAR);
        int currentMonth = calendarNow.get(Calendar.DAY_OF_YEAR);
        Calendar calendarProvided = Calendar.getInstance();
        calendarProvided.setTime(date);
        int year = calendarProvided.get(Calendar.YEAR);
        int month = calendarProvided.get(Calendar.DAY_OF_YEAR);
        int age = currentYear - year;
        if (currentMonth < month) age--;
        return age >= 18;
    }

    public static boolean isValidPersonalId(CountryState.CountryCode countryCode, String personalId) {
        // Albania needs a letter, eight digits and a letter, as in "A12345678B"; countries without
        // their own rule accept 1 to 20 letters, digits or hyphens.
        if (countryCode == CountryState.CountryCode.BGR) return isValidBulgarianEgn(personalId);
        else if (countryCode == CountryState.CountryCode.ALB)
            return personalId.matches("[a-zA-Z][0-9]{8}[a-zA-Z]");
        else if (countryCode == CountryState.CountryCode.MKD) return isValidMacedonianEmbg(personalId);
        else return personalId.matches("[a-zA-Z0-9-]{1,20}");
    }

    private static boolean isValidBulgarianEgn(String egn) {
        // Rejects anything but ten digits, and the all-ones value, before any parsing, so the
        // later parseInt calls never meet non-digits.
        if (egn == null || egn.length() != 10 || egn.equals("1111111111") || !egn.matches("[0-9]+"))
            return false;
        int[] weights = {2, 4, 8, 5, 10, 9, 7, 3, 6};
        Date date = parseBirthDateYyMmDd(egn.substring(0, 6));
        if (date == null) return false;
        int controlDigit = Integer.parseInt(egn.substring(9, 10));
        int sum = 0;
        for (int i = 0; i < 9; i++) {
            sum += Integer.parseInt(egn.substring(i, i + 1)) * weights[i];
        }
        // The first nine digits are weighted and summed: for 750101000 that is 14+20+5+9 = 48, and
        // 48 % 11 = 4, so the tenth digit must be 4; a remainder of 10 requires 0.
        int remainder = sum % 11;
        return controlDigit == (remainder == 10 ? 0 : remainder);
    }

    private static boolean isValidMacedonianEmbg(String embg) {
        if (embg == null || !embg.matches("[0-9]{13}")) return false;
        // The first seven digits hold day, month, a century digit and a two-digit year.
        Date date = parseMacedonianBirthDate(embg.substring(0, 7));
        if (date == null) return false;

        int[] weights = {7, 6, 5, 4, 3, 2, 7, 6, 5, 4, 3, 2};
        int controlDigit = Integer.parseInt(embg.substring(12, 13));

        int sum = 0;
        for (int i = 0; i < 12; i++) {
            sum += Integer.parseInt(embg.substring(i, i + 1)) * weights[i];
        }
        // With weights 7 down to 2 applied twice over the first twelve digits, a sum of 50 gives
        // remainder 6 and check digit 11 - 6 = 5.
        int remainder = sum % 11;
        // 11 - remainder gives 11 or 10 for remainders 0 and 1; both are written as check digit 0
        if (remainder == 0 || remainder == 1) remainder = 0;
        else remainder = 11 - remainder;
        return remainder == controlDigit;
    }

    public static boolean isTextLengthBounded(String text) {
        return text != null && text.length() >= 2 && text.length() <= 100;
    }

    public static boolean isValidLatinNameStrict(String text) {
        return text != null && text.matches("[A-Za-z' -]{2,100}");
    }

    public static boolean isTextLengthChecked(String text) {
        return text != null && text.length() >= 2 && text.length() <= 100;
    }

    public static boolean isValidLatinNameLoose(String text) {
        return text != null && text.matches("[A-Za-z' -]{2,100}");
    }

    public static boolean isTextLengthStrict(String text) {
        return text != null && text.length() >= 2 && text.length() <= 100;
    }

    public static boolean isValidNumberNoLeadingZero(String text) {
        // "0" and "012" are rejected; the regex then allows only 1 to 20 digits.
        if (text.startsWith("0")) return false;
        return text.matches("[0-9]{1,20}");
    }

    public static boolean isTextLengthOk(String text) {
        return text != null && text.length() >= 2 && text.length() <= 100;
    }

    public static boolean hasForbiddenChars(String text) {
        // matches tests the whole string, so the leading and trailing .* let a single <, > or ^
        // anywhere return true.
        return text.matches(".*[<>^].*");
    }

    public static Date parseBirthDateYyMmDd(String yymmdd) {
        if (yymmdd != null && yymmdd.length() == 6) {
            // Non-digit input throws NumberFormatException here, outside the try; only date parse
            // errors are caught, logged and turned into null.
            int year = Integer.parseInt(yymmdd.substring(0, 2));
            int month = Integer.parseInt(yymmdd.substring(2, 4));
            int day = Integer.parseInt(yymmdd.substring(4, 6));

            String formattedDate;
            // The month field carries the century: above 40 means the 2000s with 40 taken off,
            // above 20 the 1800s with 20 taken off, otherwise the 1900s, so "055210" becomes
            // 20051210.
            if (month > 40) formattedDate = String.format("%04d%02d%02d", year + 2000, month - 40, day);
            else if (month > 20) formattedDate = String.format("%04d%02d%02d", year + 1800, month - 20, day);
            else formattedDate = String.format("%04d%02d%02d", year + 1900, month, day);

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            Date date = null;
            try {
                date = dateFormat.parse(formattedDate);
            } catch (Exception exc) {
                ErrorLogger.logException(exc);
            }
            return date;
        }
        return null;
    }

    public static Date parseMacedonianBirthDate(String input) {
        if (input != null && input.length() == 7) {
            // Reads DDMMxYY: a fifth digit of 0 puts the year in the 2000s and any other digit in
            // the 1900s, so "0105985" becomes 19850501.
            int millennialDigit = Integer.parseInt(input.substring(4, 5));
            int year = Integer.parseInt(input.substring(5, 7));
            int month = Integer.parseInt(input.substring(2, 4));
            int day = Integer.parseInt(input.substring(0, 2));
            String formattedDate;
            if (millennialDigit == 0) formattedDate = String.format("%04d%02d%02d", year + 2000, month, day);
            else formattedDate = String.format("%04d%02d%02d", year + 1900, month, day);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            Date date = null;
            try {
                date = dateFormat.parse(formattedDate);
            } catch (Exception exc) {
                ErrorLogger.logException(exc);
            }
            return date;
        }
        return null;
    }

    public static boolean isSequentialOrRepeatedDigits(String input) {
        // Only an exact match against these 20 six-character strings counts, so "1234567" or
        // "12345" returns false; the list is rebuilt on each call.
        ArrayList<String> invalidPatterns = new ArrayList<>(Arrays.asList("111111", "222222", "333333", "444444", "555555",
                "666666", "777777", "888888", "999999", "000000", "123456", "654321",
                "456789", "987654", "123123", "321321", "456456", "654654", "789789", "987987"));

        return invalidPatterns.contains(input);
    }

    public static boolean isTextLengthRanged(String text) {
        return text != null && text.length() >= 2 && text.length() <= 100;
    }

    public static boolean hasHtmlTags(String text) {
        // Any single < or > counts, paired or not.
        return text.contains("<") || text.contains(">");
    }

    public static boolean isNonBlankShort(String text) {
        // Checks length only, so a single space passes.
        return text != null && text.length() >= 1 && text.length() <= 100;
    }

    public static boolean isNumeric(String text) {
        // Allows 1 to 100 digits; the empty string fails.
        return text != null && text.matches("[0-9]{1,100}");
    }

    public static boolean isValidCyrillicName(String text) {
        // The letter ranges cover U+0410 to U+044F only, so letters outside them such as ё or ј
        // are rejected; straight and typographic quotes, periods, spaces and hyphens are also
        // allowed.
        return text != null && text.matches("[а-яА-Я'’‘ .\"„“”-]{2,100}");
    }

    public static boolean isNonBlankMedium(String text) {
        return text != null && text.length() >= 1 && text.length() <= 100;
    }

    public static boolean isNonBlankLong(String text) {
        return text != null && text.length() >= 1 && text.length() <= 100;
    }

    public static boolean isValidCyrillicNameExtended(String cyrillic) {
        return cyrillic != null && cyrillic.matches("[а-яА-Я'’‘ .\"„“”-]{2,100}");
    }

    public static boolean isValidCyrillicNameLoose(String text) {
        return text != null && text.matches("[а-яА-Я'’‘ .\"„“”-]{2,100}");
    }

    public static boolean isValidCyrillicNameStrict(String text) {
        return text != null && text.matches("[а-яА-Я'’‘ .\"„“”-]{2,100}");
    }

    public static boolean isValidCyrillicNameNoDot(String text) {
        // Drops the period and the double-quote marks from the allowed set; apostrophes, spaces
        // and hyphens remain.
        return text != null && text.matches("[а-яА-Я'’‘ -]{2,100}");
    }

    public static boolean isSixDigits(String otp) {
        // Exactly six ASCII digits; null throws.
        return otp.matches("[0-9]{6}");
    }

    public static boolean isLength3To100First(String name) {
        // A length above 2 means at least 3 characters; null throws.
        return name.length() > 2 && name.length() <= 100;
    }

    public static boolean isLength3To100Second(String name) {
        return name.length() > 2 && name.length() <= 100;
    }

    public static boolean isValidAlphanumericName(String name) {
        // Allows letters, digits and apostrophes only, 2 to 20 long, so spaces and hyphens fail.
        return name.matches("[A-Za-z0-9']{2,20}");
    }

    public static boolean isLength3To100Third(String reason) {
        return reason.length() > 2 && reason.length() <= 100;
    }

    public static boolean isLength3To256(String reason) {
        return reason.length() > 2 && reason.length() <= 256;
    }

    public static boolean isLength3To100Fourth(String text) {
        return text.length() > 2 && text.length() <= 100;
    }

    public static boolean isLength3To100Fifth(String reason) {
        return reason.length() > 2 && reason.length() <= 100;
    }

    public static boolean isLength3To100Sixth(String reason) {
        return reason.length() > 2 && reason.length() <= 100;
    }

    public static boolean isLength3To25(String reason) {
        return reason.length() > 2 && reason.length() <= 25;
    }

    public static boolean isLength3To100Seventh(String reason) {
        return reason.length() > 2 && reason.length() <= 100;
    }
}
