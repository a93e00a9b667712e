package com.ralnevio.documentreader.api;

/**
 * The folder of the current session's core log, as the core reported it.
 */
public class SharedOpenObject {
    /**
     * Null until assigned; public and static, so readable outside this package.
     */
    public static String sessionLogFolder;
}
