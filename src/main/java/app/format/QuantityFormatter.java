/*
 * Formats a count with the grouping separator of the current language's locale and appends the
 * unit, so 12345 and "items" give "12,345 items" under "en".
 */
package app.format;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import app.locale.LanguageManager;

public abstract class QuantityFormatter {

    public static String formatCount(int count, String unit) {
        DecimalFormat decimalFormat = new DecimalFormat("#,##0", new DecimalFormatSymbols(new Locale(LanguageManager.getInstance().getLanguageCode())));
        return String.format("%s %s", decimalFormat.format(count), unit);
    }
}
