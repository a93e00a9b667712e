package com.ralnevio.documentreader.api.results;

/**
 * A chip-reading notification from the core: code says what happened, value carries its number
 * (the data file type when a data group starts, the percent done for a progress notification).
 */
public class DocumentReaderNotification {
    public int code;
    public int value;

    public int getNotificationCode() {
        return code;
    }

    /**
     * This and getProgress return the same value; code tells which meaning applies.
     */
    public int getDataFileType() {
        return value;
    }

    public int getProgress() {
        return value;
    }
}
