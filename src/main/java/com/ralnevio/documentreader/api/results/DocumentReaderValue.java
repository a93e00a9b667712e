package com.ralnevio.documentreader.api.results;

/**
 * One reading of a text field, from one source (MRZ, visual zone, barcode, chip...).
 */
public class DocumentReaderValue {
    /**
     * A field can hold one value per source, and this says which source it is.
     */
    public int sourceType;
    public String value;
}
