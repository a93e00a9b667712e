/*
 * Converts between Date values and localized date strings, choosing a SimpleDateFormat pattern
 * from the language code that LanguageManager reports at each call. The public methods pass that
 * code with fixed flags to formatDateInternal or parseDateForLocale, which hold the pattern
 * tables: month-first MM/dd/yyyy for en, de, hu, ro, it, fr and mk, and day-first dotted patterns
 * for the rest, with bg adding a trailing "г.". Parsing uses UTC; formatting uses UTC only for
 * date-only output with the utc flag set.
 */
package app.format;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.locale.LanguageManager;

public abstract class DateFormats {

    /**
     * Passes utc=true, withTime=false and forceFormat=true, so the result is a date only in UTC,
     * and a zero or null date is not mapped to "".
     */
    public static String formatDate(Date date) {
        String language = LanguageManager.getInstance().getLanguageCode();
        return formatDateInternal(date, language, true, false, true);
    }

    /**
     * Parses value with the same date-only pattern that formatDateInternal prints for the
     * language, so date-only output reads back; under "en" a value starting "03/15/" is the 15th
     * of March. A language not listed here returns null without logging, unlike
     * formatDateInternal, which falls back to a dotted pattern.
     */
    private static Date parseDateForLocale(String value, String language) {
        DateFormat formatter = null;
        // A new formatter is built on each call, so no SimpleDateFormat, which keeps mutable
        // state, is shared between calls or threads.
        if (language.equals("bg")) {
            formatter = new SimpleDateFormat("dd.MM.yyyy г.", new Locale(language));
        } else if (language.equals("en")) {
            formatter = new SimpleDateFormat("MM/dd/yyyy", new Locale(language));
        } else if (language.equals("de")) {
            formatter = new SimpleDateFormat("MM/dd/yyyy", new Locale(language));
        } else if (language.equals("hu")) {
            formatter = new SimpleDateFormat("MM/dd/yyyy", new Locale(language));
        } else if (language.equals("sq")) {
            formatter = new SimpleDateFormat("dd.MM.yyyy", new Locale(language));
        } else if (language.equals("ro")) {
            formatter = new SimpleDateFormat("MM/dd/yyyy", new Locale(language));
        } else if (language.equals("it")) {
            formatter = new SimpleDateFormat("MM/dd/yyyy", new Locale(language));
        } else if (language.equals("fr")) {
            formatter = new SimpleDateFormat("MM/dd/yyyy", new Locale(language));
        } else if (language.equals("mk")) {
            formatter = new SimpleDateFormat("MM/dd/yyyy", new Locale(language));
        } else if (language.equals("el")) {
            formatter = new SimpleDateFormat("dd.MM.yyyy", new Locale(language));
        } else if (language.equals("cs")) {
            formatter = new SimpleDateFormat("dd.MM.yyyy", new Locale(language));
        } else if (language.equals("pl")) {
            formatter = new SimpleDateFormat("dd.MM.yyyy", new Locale(language));
        } else if (language.equals("es")) {
            formatter = new SimpleDateFormat("dd.MM.yyyy", new Locale(language));
        } else if (language.equals("da")) {
            formatter = new SimpleDateFormat("dd.MM.yyyy", new Locale(language));
        } else if (language.equals("nl")) {
            formatter = new SimpleDateFormat("dd.MM.yyyy", new Locale(language));
        } else if (language.equals("sv")) {
            formatter = new SimpleDateFormat("dd.MM.yyyy", new Locale(language));
        } else
            return null;

        // UTC makes the result midnight UTC of the parsed day, which formatDate prints back as the
        // same day; in a zone ahead of UTC, local midnight would fall on the previous UTC day.
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date div = null;
        // The formatter stays lenient, so a month of 13 rolls into the next year, and parse reads
        // from the start and ignores trailing text. Text that does not match, such as "15.03."
        // under "en", throws ParseException, which is logged and leaves null.
        try {
            div = formatter.parse(value);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return div;
    }

    /**
     * Null or empty input returns null before the language is read; otherwise the result of
     * parseDateForLocale is returned, and that result may be null.
     */
    public static Date parseDate(String value) {
        if (value == null || value.isEmpty())
            return null;

        String language = LanguageManager.getInstance().getLanguageCode();
        Date date = parseDateForLocale(value, language);


        return date;
    }

    /**
     * Formats the date without the time, in UTC when utc is true and in the default zone when it
     * is false.
     */
    public static String formatDateUtc(Date date, boolean utc) {

        String language = LanguageManager.getInstance().getLanguageCode();
        // With forceFormat false, a null or epoch-zero date gives "". An instant at 23:30 UTC
        // prints its own day when utc is true, but the next day when utc is false and the default
        // zone is UTC+2.
        return formatDateInternal(date, language, utc, false, false);
    }

    /**
     * withTime selects the date-and-time table and otherwise the date-only table; utc only affects
     * the date-only branch. A language outside both tables gets a day-first dotted pattern built
     * with that language's Locale.
     */
    private static String formatDateInternal(Date date, String language, boolean utc, boolean withTime, boolean forceFormat) {
        // Unless forceFormat is set, null and a Date at the epoch (getTime() == 0) both return ""
        // instead of being formatted.
        if (!forceFormat)
            if (date == null || date.getTime() == 0)
                return "";
        DateFormat formatter = null;
        // These patterns keep the default zone and end in Z, its numeric offset such as +0200;
        // hh:mm a is a 12-hour clock with the locale's AM/PM marker, so 14:30 prints as 02:30 with
        // that marker.
        if (withTime) {
            if (language.equals("en")) {
                formatter = new SimpleDateFormat("MM/dd/yyyy, hh:mm a Z", new Locale(language));
            } else if (language.equals("bg")) {
                formatter = new SimpleDateFormat("dd.MM.yyyy г., HH:mm Z", new Locale(language));
            } else if (language.equals("de")) {
                formatter = new SimpleDateFormat("MM/dd/yyyy, hh:mm a Z", new Locale(language));
            } else if (language.equals("hu")) {
                formatter = new SimpleDateFormat("MM/dd/yyyy, hh:mm a Z", new Locale(language));
            } else if (language.equals("sq")) {
                formatter = new SimpleDateFormat("dd.MM.yyyy, hh:mm a Z", new Locale(language));
            } else if (language.equals("ro")) {
                formatter = new SimpleDateFormat("MM/dd/yyyy, hh:mm a Z", new Locale(language));
            } else if (language.equals("it")) {
                formatter = new SimpleDateFormat("MM/dd/yyyy, hh:mm a Z", new Locale(language));
            } else if (language.equals("fr")) {
                formatter = new SimpleDateFormat("MM/dd/yyyy, hh:mm a Z", new Locale(language));
            } else if (language.equals("mk")) {
                formatter = new SimpleDateFormat("MM/dd/yyyy, hh:mm a Z", new Locale(language));
            } else if (language.equals("el")) {
                // These languages use the 24-hour clock, so 14:30 prints as "14:30".
                formatter = new SimpleDateFormat("dd.MM.yyyy, HH:mm Z", new Locale(language));
            } else if (language.equals("cs")) {
                formatter = new SimpleDateFormat("dd.MM.yyyy, HH:mm Z", new Locale(language));
            } else if (language.equals("pl")) {
                formatter = new SimpleDateFormat("dd.MM.yyyy, HH:mm Z", new Locale(language));
            } else if (language.equals("es")) {
                formatter = new SimpleDateFormat("dd.MM.yyyy, HH:mm Z", new Locale(language));
            } else if (language.equals("da")) {
                formatter = new SimpleDateFormat("dd.MM.yyyy, HH:mm Z", new Locale(language));
            } else if (language.equals("nl")) {
                formatter = new SimpleDateFormat("dd.MM.yyyy, HH:mm Z", new Locale(language));
            } else if (language.equals("sv")) {
                formatter = new SimpleDateFormat("dd.MM.yyyy, HH:mm Z", new Locale(language));
            } else
                formatter = new SimpleDateFormat("dd.MM.yyyy, HH:mm Z", new Locale(language));
        } else {

            if (language.equals("en")) {
                formatter = new SimpleDateFormat("MM/dd/yyyy", new Locale(language));
            } else if (language.equals("bg")) {
                formatter = new SimpleDateFormat("dd.MM.yyyy г.", new Locale(language));
            } else if (language.equals("de")) {
                formatter = new SimpleDateFormat("MM/dd/yyyy", new Locale(language));
            } else if (language.equals("hu")) {
                formatter = new SimpleDateFormat("MM/dd/yyyy", new Locale(language));
            } else if (language.equals("sq")) {
                formatter = new SimpleDateFormat("dd.MM.yyyy", new Locale(language));
            } else if (language.equals("ro")) {
                formatter = new SimpleDateFormat("MM/dd/yyyy", new Locale(language));
            } else if (language.equals("it")) {
                formatter = new SimpleDateFormat("MM/dd/yyyy", new Locale(language));
            } else if (language.equals("fr")) {
                formatter = new SimpleDateFormat("MM/dd/yyyy", new Locale(language));
            } else if (language.equals("mk")) {
                formatter = new SimpleDateFormat("MM/dd/yyyy", new Locale(language));
            } else if (language.equals("el")) {
                formatter = new SimpleDateFormat("dd.MM.yyyy", new Locale(language));
            } else if (language.equals("cs")) {
                formatter = new SimpleDateFormat("dd.MM.yyyy", new Locale(language));
            } else if (language.equals("pl")) {
                formatter = new SimpleDateFormat("dd.MM.yyyy", new Locale(language));
            } else if (language.equals("es")) {
                formatter = new SimpleDateFormat("dd.MM.yyyy", new Locale(language));
            } else if (language.equals("da")) {
                formatter = new SimpleDateFormat("dd.MM.yyyy", new Locale(language));
            } else if (language.equals("nl")) {
                formatter = new SimpleDateFormat("dd.MM.yyyy", new Locale(language));
            } else if (language.equals("sv")) {
                formatter = new SimpleDateFormat("dd.MM.yyyy", new Locale(language));
            } else
                formatter = new SimpleDateFormat("dd.MM.yyyy", new Locale(language));

            // Only date-only output is switched to UTC, and only when utc is true; otherwise the
            // default zone may shift the day.
            if (utc)
                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        return formatter.format(date);
    }

    /**
     * Prints date and time in the default zone with its offset; because forceFormat is false, null
     * or epoch-zero dates become "".
     */
    public static String formatDateTime(Date date) {
        String language = LanguageManager.getInstance().getLanguageCode();
        return formatDateInternal(date, language, false, true, false);
    }
}
