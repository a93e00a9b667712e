package com.ralnevio.documentreader.api.enums;

/**
 * Error level and grid size of a PDF417 barcode.
 */
public class PDF417Info {
    public int errorLevel;
    public int columns;
    public int rows;
}
