/*
 * Stand-in for Transifex Native's TxNative (com.transifex.txnative), which no registry serves.
 * Transifex's translation service can't be reached from here, so nothing is fetched: the app shows
 * its own string resources, in the locale that LocaleState sets.
 */
package com.transifex.txnative;

import android.content.Context;

import java.util.Set;

public class TxNative {

    /** The token, the service's host, the cache and the missing-string policy are the translation
     * service's; the stand-in has no service to set up. */
    public static void init(Context context, LocaleState localeState, String token, String cdsHost,
            Object cache, Object missingPolicy) {
    }

    /** Would fetch the translations of one locale (of all when null) from the service. */
    public static void fetchTranslations(String localeCode, Set<String> tags) {
    }
}
