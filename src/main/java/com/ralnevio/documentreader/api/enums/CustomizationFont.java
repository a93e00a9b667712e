package com.ralnevio.documentreader.api.enums;

/**
 * Fonts of the RFID processing screen's hint, progress and result labels.
 */
public enum CustomizationFont {
    RFID_PROCESSING_SCREEN_HINT_LABEL,
    RFID_PROCESSING_SCREEN_PROGRESS_LABEL,
    RFID_PROCESSING_SCREEN_RESULT_LABEL
}
