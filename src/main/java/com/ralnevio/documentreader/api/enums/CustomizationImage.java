package com.ralnevio.documentreader.api.enums;

/**
 * Only the RFID processing screen's failure image can be customized.
 */
public enum CustomizationImage {
    RFID_PROCESSING_SCREEN_FAILURE_IMAGE
}
