/*
 * Builds the base configuration from license bytes, with the database given as a path, as raw
 * bytes, or not at all.
 */
package com.ralnevio.documentreader.api.params;

import androidx.annotation.NonNull;

/**
 * Specifies parameters for initializing document recognition service
 */
public class DocReaderConfig extends BaseDocReaderConfig {

    public DocReaderConfig(@NonNull byte[] license, @NonNull String customDbPath) {
        super(license, customDbPath);
    }

    public DocReaderConfig(@NonNull byte[] license, @NonNull byte[] customDb) {
        super(license, customDb);
    }

    public DocReaderConfig(@NonNull byte[] license) {
        // The String cast picks the path overload, and with null both database fields stay null.
        super(license, (String) null);
    }
}
