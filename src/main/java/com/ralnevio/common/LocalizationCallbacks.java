package com.ralnevio.common;

import androidx.annotation.NonNull;

/**
 * An interface for overriding string resources variables
 */
public interface LocalizationCallbacks {
    /**
     *
     * @param stringName - static variable name from R.string class
     * @return new String value or null if don't need change it
     */
    String onLocalize(@NonNull String stringName);
}
