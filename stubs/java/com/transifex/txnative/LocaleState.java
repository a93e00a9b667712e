/*
 * Stand-in for Transifex Native's LocaleState (com.transifex.txnative), which no registry serves.
 * Setting the current locale applies it to the application's resources, so strings read afterwards
 * follow it.
 */
package com.transifex.txnative;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LocaleState {

    private final Context context;

    /** The source locale and the app's locales are for the translation service (see TxNative); a
     * null current locale keeps the system's. */
    public LocaleState(Context context, String sourceLocale, String[] appLocales, Locale currentLocale) {
        this.context = context.getApplicationContext();
        if (currentLocale != null) {
            setLocale(currentLocale);
        }
    }

    /** Makes locale the current one of the application's resources. */
    public void setLocale(Locale locale) {
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
