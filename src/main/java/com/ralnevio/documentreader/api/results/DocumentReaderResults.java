package com.ralnevio.documentreader.api.results;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnevio.documentreader.api.results.authenticity.DocumentReaderAuthenticityResult;
import com.ralnevio.documentreader.api.results.rfid.RFIDSessionData;

import java.util.ArrayList;
import java.util.List;

/**
 * Everything the core returned for a processing: filled by DocReaderResultsJsonParser, with the
 * core's reply kept in rawResult.
 */
public class DocumentReaderResults {
    public int chipPage;
    public int morePagesAvailable;
    public int rfidResult;
    public int processingFinishedStatus;
    public int hologramTiltType;
    public int elapsedTime;
    public int elapsedTimeRFID;
    public int irElapsedTime;
    public int animationImage;
    public int[] multipageAnimationImage;
    public int ppmIn;
    public boolean highResolution;
    public String rawResult;
    public String dtcData;
    public String videoCaptureSessionId;

    @NonNull
    public TransactionInfo transactionInfo = new TransactionInfo();
    public DocumentReaderResultsStatus status;
    public DocumentReaderTextResult textResult;
    public DocumentReaderBarcodeResult barcodeResult;
    public DocumentReaderGraphicResult graphicResult;
    public DocumentReaderAuthenticityResult authenticityResult;
    public RFIDSessionData rfidSessionData;
    public VDSNCData vdsncData;

    @NonNull
    public List<DocLivenessRect> docLivenessRects = new ArrayList<>();
    @NonNull
    public List<DocumentReaderDocumentType> documentType = new ArrayList<>();
    @NonNull
    public List<ImageQualityGroup> imageQuality = new ArrayList<>();
    @NonNull
    public List<ElementPosition> documentPosition = new ArrayList<>();
    @NonNull
    public List<ElementPosition> barcodePosition = new ArrayList<>();
    @NonNull
    public List<ElementPosition> mrzPosition = new ArrayList<>();

    /**
     * The first value read for the text field of this type (eVisualFieldType), or null.
     */
    @Nullable
    public String getTextFieldValueByType(int fieldType) {
        if (textResult == null)
            return null;
        for (DocumentReaderTextField field : textResult.fields) {
            // Fields with no values are skipped, so a later field of the same type can still
            // answer.
            if (field.fieldType == fieldType && !field.values.isEmpty())
                return field.values.get(0).value;
        }
        return null;
    }

    /**
     * The image of this type (eGraphicFieldType) from this source, page and light, or null.
     */
    @Nullable
    public DocumentReaderGraphicField getGraphicFieldByType(int fieldType, int sourceType, int pageIndex, int light) {
        if (graphicResult == null)
            return null;
        for (DocumentReaderGraphicField field : graphicResult.fields) {
            // All four must match, and the first such field in list order is returned.
            if (field.fieldType == fieldType && field.sourceType == sourceType
                    && field.pageIndex == pageIndex && field.light == light)
                return field;
        }
        return null;
    }

    /**
     * The result (0 failed, 1 passed, 2 not done) of the image quality check of this type on this
     * page; a featureType of -1 matches any feature.
     */
    public int getQualityResult(int checkType, int featureType, int pageIndex) {
        // An empty imageQuality, or no group for this page, falls through to 2.
        for (ImageQualityGroup group : imageQuality) {
            if (group.pageIndex != pageIndex)
                continue;
            for (ImageQualityGroup.ImageQuality quality : group.imageQualityList) {
                // The first match in group order wins. With -1 that is whichever feature of this
                // check comes first.
                if (quality.type == checkType && (featureType == -1 || quality.featureType == featureType))
                    return quality.result;
            }
        }
        return 2;
    }

    /**
     * Drops what the results hold (images and text above all), so a replaced results object keeps
     * nothing alive.
     */
    public void clear() {
        status = null;
        textResult = null;
        barcodeResult = null;
        graphicResult = null;
        authenticityResult = null;
        rfidSessionData = null;
        vdsncData = null;
        rawResult = null;
        dtcData = null;
        // The lists are emptied in place, not replaced. They stay non-null, and a caller holding
        // one sees it empty.
        docLivenessRects.clear();
        documentType.clear();
        imageQuality.clear();
        documentPosition.clear();
        barcodePosition.clear();
        mrzPosition.clear();
    }
}
