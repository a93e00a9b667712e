package com.ralnevio.documentreader.api.results;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * A text field (see eVisualFieldType) with the values read for it from each source.
 */
public class DocumentReaderTextField {
    public int fieldType;

    /**
     * Never null, but it may be empty; getTextFieldValueByType skips such fields.
     */
    @NonNull
    public List<DocumentReaderValue> values = new ArrayList<>();
}
