package com.ralnevio.documentreader.api.internal.helpers;

import com.ralnevio.documentreader.api.enums.eGraphicFieldType;
import com.ralnevio.documentreader.api.results.DocumentReaderGraphicField;
import com.ralnevio.documentreader.api.results.DocumentReaderResults;

import java.util.ArrayList;
import java.util.List;

public final class DocumentReaderHelper {
    private DocumentReaderHelper() {
    }

    /**
     * The format of the identified document (0 ID-1 card, 1 ID-2, 2 ID-3 passport...), -1 while
     * none is identified.
     */
    public static int getDocumentType(DocumentReaderResults results) {
        // Only the first identified document type counts.
        if (results == null || results.documentType.isEmpty())
            return -1;
        return results.documentType.get(0).dFormat;
    }

    /**
     * The document page images of the results, base64.
     */
    public static List<String> getDocumentImagesBase64(DocumentReaderResults results) {
        // Never null: empty when there are no results or no graphics.
        List<String> images = new ArrayList<>();
        if (results == null || results.graphicResult == null)
            return images;
        // Only document images are taken; fields with no base64 are skipped, never added as null.
        for (DocumentReaderGraphicField field : results.graphicResult.fields) {
            String image = field.fieldType == eGraphicFieldType.GF_DOCUMENT_IMAGE ? field.imageBase64() : null;
            if (image != null)
                images.add(image);
        }
        return images;
    }
}
