package com.ralnevio.documentreader.api.results;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DocumentReaderTextResult {
    @NonNull
    public List<DocumentReaderTextField> fields = new ArrayList<>();

    /**
     * Sorts in place. The sort is stable, so fields of equal type keep their order in both
     * directions.
     */
    public void sortByFieldType(boolean descending) {
        Comparator<DocumentReaderTextField> byType = (a, b) -> Integer.compare(a.fieldType, b.fieldType);
        Collections.sort(fields, descending ? Collections.reverseOrder(byType) : byType);
    }
}
