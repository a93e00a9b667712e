/*
 * Holds the outcome of one security-feature check as three integers, converts it to and from JSON,
 * and turns it into display text. fromJson(String) parses text into a JSONObject and hands it to
 * fromJson(JSONObject), which reads the keys ElementResult, ElementType and ElementDiagnose.
 * toJson writes the same three keys, so a serialised element parses back to the same field values.
 * The two name methods turn elementDiagnose and elementType into localized strings from the
 * resources of the passed Context, and fall back to the raw number when no Context is given. Parse
 * and serialise failures are passed to the DocumentReader singleton's LOG and reported as null.
 */
package com.ralnevio.documentreader.api.results.authenticity;

import android.annotation.SuppressLint;
import android.content.Context;

import com.ralnevio.documentreader.api.DocumentReader;
import com.ralnevio.documentreader.api.R;

import org.json.JSONObject;

/**
 * A plain mutable holder: callers read and write the public fields directly, and the name methods
 * read those fields at call time, so changing a field changes the text they return.
 */
public class DocumentReaderAuthenticityElement {

    /**
     *   Result of analysis of the particular feature
     */
    public int status = 2;
    /**
     *
     *   Analyzed security feature
     */
    public int elementType;

    /**
     *
     *   Detailed security feature check diagnosis
     */
    public int elementDiagnose;
    

    /**
     * Returns null for a null or empty string, and also when the text is not a JSON object;
     * otherwise it returns whatever fromJson(JSONObject) builds.
     */
    public static DocumentReaderAuthenticityElement fromJson(String json) {
        // The emptiness check comes first because new JSONObject("") would throw, and this way the
        // empty case returns null without logging.
        if(json != null && !json.isEmpty()) {
            try {
                // Text that is valid JSON but not an object, such as "[1]", makes the JSONObject
                // constructor throw, which the catch below handles.
                return DocumentReaderAuthenticityElement.fromJson(new JSONObject(json));
            } catch (Exception e) {
                // The exception is handed to LOG and swallowed, so a caller can detect the failure
                // only through the null return.
                DocumentReader.Instance().LOG.d(e);
            }
        }
        return null;
    }

    /**
     * Silences Android lint's demand that a switch over an annotated int constant set names every
     * constant; here only some codes are listed and the rest go to default.
     */
    @SuppressLint("SwitchIntDef")
    public String getElementDiagnoseName (final Context context) {
        // Without a Context no string resources can be read, so the code is returned as decimal
        // text; elementDiagnose 12 gives "12".
        if (context == null)
            return String.valueOf(elementDiagnose);

        // Each case returns at once, so the order of the labels has no effect: 8 is listed before
        // 7, and codes 40 to 96 come after 250, yet lookup is by value alone. Any code without a
        // label, such as 6, 9, 16 or 32, falls to default.
        switch (elementDiagnose) {
            // Each label picks one chd_ string resource, and the visible text comes from the app's
            // resources, so it follows the device locale.
            case 0:
                return context.getString(R.string.chd_Unknown);
            case 1:
                return context.getString(R.string.chd_Pass);
            case 2:
                return context.getString(R.string.chd_InvalidInputData);
            case 3:
                return context.getString(R.string.chd_InternalError);
            case 4:
                return context.getString(R.string.chd_ExceptionInModule);
            case 5:
                return context.getString(R.string.chd_UncertainVerification);
            case 8:
                return context.getString(R.string.chd_PhotoSidesNotFound);
            case 7:
                return context.getString(R.string.chd_NecessaryImageNotFound);
            case 10:
                return context.getString(R.string.chd_InvalidChecksum);
            case 11:
                return context.getString(R.string.chd_SyntaxError);
            case 12:
                return context.getString(R.string.chd_LogicError);
            case 13:
                return context.getString(R.string.chd_SourcesComparisonError);
            case 14:
                return context.getString(R.string.chd_FieldsComparisonLogicError);
            case 15:
                return context.getString(R.string.chd_InvalidFieldFormat);
            case 20:
                return context.getString(R.string.chd_TrueLuminiscenceError);
            case 21:
                return context.getString(R.string.chd_FalseLuminiscenceError);
            case 22:
                return context.getString(R.string.chd_FixedPatternError);
            case 23:
                return context.getString(R.string.chd_LowContrastInIRLight);
            case 24:
                return context.getString(R.string.chd_IncorrectBackgroundLight);
            case 25:
                return context.getString(R.string.chd_BackgroundComparisonError);
            case 26:
                return context.getString(R.string.chd_IncorrectTextColor);
            case 27:
                return context.getString(R.string.chd_PhotoFalseLuminiscence);
            case 28:
                return context.getString(R.string.chd_TooMuchShift);
            case 29:
                return context.getString(R.string.chd_ContactChipTypeMismatch);
            case 30:
                return context.getString(R.string.chd_FibersNotFound);
            case 31:
                return context.getString(R.string.chd_TooManyObjects);
            // Between 34 and 100 the labelled codes are 40 to 44, 50 to 55, 60, 65 to 67, 80 to 86
            // and 90 to 96, all placed near the end of the switch.
            case 33:
                return context.getString(R.string.chd_SpecksInUV);
            case 34:
                return context.getString(R.string.chd_TooLowResolution);
            case 60:
                return context.getString(R.string.chd_BadAreaInAxial);
            // Codes 100 to 104 select the chd_Hologram resources, and 105 to 109 have no label.
            case 100:
                return context.getString(R.string.chd_HologramElementAbsent);
            case 101:
                return context.getString(R.string.chd_Hologram_Side_Top_Images_Absent);
            case 102:
                return context.getString(R.string.chd_HologramElementPresent);
            case 103:
                return context.getString(R.string.chd_HologramFramesIsAbsent);
            case 104:
                return context.getString(R.string.chd_HologramHoloFieldIsAbsent);
            // Codes 110 to 122 form an unbroken run of chd_Photo resources.
            case 110:
                return context.getString(R.string.chd_PhotoPattern_Interrupted);
            case 111:
                return context.getString(R.string.chd_PhotoPattern_Shifted);
            case 112:
                return context.getString(R.string.chd_PhotoPattern_DifferentColors);
            case 113:
                return context.getString(R.string.chd_PhotoPattern_IR_Visible);
            case 114:
                return context.getString(R.string.chd_PhotoPattern_Not_Intersect);
            case 115:
                return context.getString(R.string.chd_PhotoSize_Is_Wrong);
            case 116:
                return context.getString(R.string.chd_PhotoPattern_InvalidColor);
            case 117:
                return context.getString(R.string.chd_PhotoPattern_Shifted_Vert);
            case 118:
                return context.getString(R.string.chd_PhotoPattern_PatternNotFound);
            case 119:
                return context.getString(R.string.chd_PhotoPattern_DifferentLinesThickness);
            case 120:
                return context.getString(R.string.chd_Photo_IsNot_Rectangle);
            case 121:
                return context.getString(R.string.chd_Photo_Corners_Is_Wrong);
            case 122:
                return context.getString(R.string.chd_DocumentIsCancelling);
            // Codes 130 to 133 select text-colour resources. Codes 134 to 139 have no label and so
            // produce the default "element plus number" text.
            case 130:
                return context.getString(R.string.chd_TextColorShouldBeBlue);
            case 131:
                return context.getString(R.string.chd_TextColorShouldBeGreen);
            case 132:
                return context.getString(R.string.chd_TextColorShouldBeRed);
            case 133:
                return context.getString(R.string.chd_TextShouldBeBlack);
            // Codes 140 to 145 select the barcode and certificate resources.
            case 140:
                return context.getString(R.string.chd_BarcodeReadedWithErrors);
            case 141:
                return context.getString(R.string.chd_BarcodeDataFormatError);
            case 142:
                return context.getString(R.string.chd_BarcodeSizeParamsError);
            case 143:
                return context.getString(R.string.chd_NotAllBarcodesRead);
            case 144:
                return context.getString(R.string.chd_GlaresInBarcodeArea);
            case 145:
                return context.getString(R.string.chd_NoCertificateForDigitalSignatureCheck);
            // Codes 150 to 156 select chd_PortraitComparison_ resources, and 157 to 159 go to
            // default.
            case 150:
                return context.getString(R.string.chd_PortraitComparison_PortraitsDiffer);
            case 151:
                return context.getString(R.string.chd_PortraitComparison_NoServiceReply);
            case 152:
                return context.getString(R.string.chd_PortraitComparison_ServiceError);
            case 153:
                return context.getString(R.string.chd_PortraitComparison_NotEnoughImages);
            case 154:
                return context.getString(R.string.chd_PortraitComparison_NoLivePhoto);
            case 155:
                return context.getString(R.string.chd_PortraitComparison_NoServiceLicense);
            case 156:
                return context.getString(R.string.chd_PortraitComparison_NoPortraitDetected);
            case 160:
                return context.getString(R.string.chd_MobileImages_LowLightConditions);
            case 161:
                return context.getString(R.string.chd_MobileImages_WhileUVNoDifference);
            case 170:
                return context.getString(R.string.chd_FingerprintsComparisonMismatch);
            case 180:
                return context.getString(R.string.chd_HoloPhotoFaceNotDetected);
            case 181:
                return context.getString(R.string.chd_HoloPhotoFaceComparisonFailed);
            case 182:
                return context.getString(R.string.chd_HoloPhotoFaceGlareInCenterAbsent);
            case 183:
                return context.getString(R.string.chd_HoloElementShapeError);
            case 184:
                return context.getString(R.string.chd_AlgorithmStepsError);
            case 185:
                return context.getString(R.string.chd_HoloAreasNotLoaded);
            case 186:
                return context.getString(R.string.chd_FinishedByTimeout);
            case 187:
                return context.getString(R.string.chd_HoloPhoto_DocumentOutsideFrame);
            // Code 190 is the only labelled value between 188 and 199.
            case 190:
                return context.getString(R.string.chd_Liveness_DepthCheckFailed);
            // Codes 200 to 205 select chd_MrzQuality_ resources, and 206 to 219 have no label.
            case 200:
                return context.getString(R.string.chd_MrzQuality_WrongSymbolPosition);
            case 201:
                return context.getString(R.string.chd_MrzQuality_WrongBackground);
            case 202:
                return context.getString(R.string.chd_MrzQuality_WrongMrzWidth);
            case 203:
                return context.getString(R.string.chd_MrzQuality_WrongMrzHeight);
            case 204:
                return context.getString(R.string.chd_MrzQuality_WrongLinePosition);
            case 205:
                return context.getString(R.string.chd_MrzQuality_WrongFontType);
            // Codes 220 to 222 select chd_OCRQuality_ resources, and 223 to 229 have no label.
            case 220:
                return context.getString(R.string.chd_OCRQuality_TextPosition);
            case 221:
                return context.getString(R.string.chd_OCRQuality_InvalidFont);
            case 222:
                return context.getString(R.string.chd_OCRQuality_InvalidBackground);
            case 230:
                return context.getString(R.string.chd_LasInk_InvalidLinesFrequency);
            // After 230 the labelled codes are 238 to 241, 243 to 248 and 250, so 242 and 249
            // reach default.
            case 238:
                return context.getString(R.string.chd_DocLiveness_DocumentNotLive);
            case 239:
                return context.getString(R.string.chd_DocLiveness_BlackAndWhiteCopyDetected);
            case 240:
                return context.getString(R.string.chd_DocLiveness_ElectronicDeviceDetected);
            case 241:
                return context.getString(R.string.chd_DocLiveness_InvalidBarcodeBackground);
            case 243:
                return context.getString(R.string.chd_ICAO_IDB_Base32Error);
            case 244:
                return context.getString(R.string.chd_ICAO_IDB_ZippedError);
            case 245:
                return context.getString(R.string.chd_ICAO_IDB_MessageZoneEmpty);
            case 246:
                return context.getString(R.string.chd_ICAO_IDB_SignatureMustBePresent);
            case 247:
                return context.getString(R.string.chd_ICAO_IDB_SignatureMustNotBePresent);
            case 248:
                return context.getString(R.string.chd_ICAO_IDB_CertificateMustNotBePresent);
            // 250 is the highest labelled code, and every larger value takes the default branch.
            case 250:
                return context.getString(R.string.chd_IncorrectObjectColor);
            // These lower codes sit after 250 only by placement; a value like 41 still matches
            // here, because a switch compares values, not positions.
            case 40:
                return context.getString(R.string.chd_InvisibleElementPresent);
            case 41:
                return context.getString(R.string.chd_VisibleElementAbsent);
            case 42:
                return context.getString(R.string.chd_ElementShouldBeColored);
            case 43:
                return context.getString(R.string.chd_ElementShouldBeGrayscale);
            case 44:
                return context.getString(R.string.chd_PhotoWhiteIRDontMatch);
            case 50:
                return context.getString(R.string.chd_UVDullPaper_MRZ);
            case 51:
                return context.getString(R.string.chd_FalseLuminiscenceInMRZ);
            case 52:
                return context.getString(R.string.chd_UVDullPaper_Photo);
            case 53:
                return context.getString(R.string.chd_UVDullPaper_Blank);
            case 54:
                return context.getString(R.string.chd_UVDullPaperError);
            case 55:
                return context.getString(R.string.chd_FalseLuminiscenceInBlank);
            case 65:
                return context.getString(R.string.chd_FalseIPIParameters);
            case 66:
                return context.getString(R.string.chd_EncryptedIPI_NotFound);
            case 67:
                return context.getString(R.string.chd_EncryptedIPI_DataDontMatch);
            case 80:
                return context.getString(R.string.chd_FieldPosCorrector_Highlight_IR);
            case 81:
                return context.getString(R.string.chd_FieldPosCorrector_Glares_In_Photo_Area);
            case 82:
                return context.getString(R.string.chd_FieldPosCorrector_PhotoReplaced);
            case 83:
                return context.getString(R.string.chd_FieldPosCorrector_LandmarksCheckError);
            case 84:
                return context.getString(R.string.chd_FieldPosCorrector_FacePresenceCheckError);
            case 85:
                return context.getString(R.string.chd_FieldPosCorrector_FaceAbsenceCheckError);
            case 86:
                return context.getString(R.string.chd_FieldPosCorrector_IncorrectHeadPosition);
            case 90:
                return context.getString(R.string.chd_OVI_IR_Invisible);
            case 91:
                return context.getString(R.string.chd_OVI_InsufficientArea);
            case 92:
                return context.getString(R.string.chd_OVI_ColorInvariable);
            case 93:
                return context.getString(R.string.chd_OVI_BadColor_Front);
            case 94:
                return context.getString(R.string.chd_OVI_BadColor_Side);
            case 95:
                return context.getString(R.string.chd_OVI_Wide_Color_Spread);
            case 96:
                return context.getString(R.string.chd_OVI_BadColor_Percent);
            // Unlisted codes give the strElement text, a space and the number, so code 999 yields
            // the strElement text followed by " 999". A missing label therefore never throws; it
            // just shows this generic form.
            default:
                return String.format("%s %d", context.getString(R.string.strElement), elementDiagnose);
        }
    }

    /**
     * Works like getElementDiagnoseName but reads elementType. A null Context gives the number as
     * text, a listed code gives its resource string, and any other code gives strElement followed
     * by the number.
     */
    public String getElementTypeName(final Context context) {
        // With no Context, an element parsed without ElementType yields "-1".
        if (context == null)
            return String.valueOf(elementType);

        // As in the diagnose switch, each case returns at once, and values with no label, such as
        // 16, 24 and 37, take the default path.
        switch (elementType) {
            // -1 is the value fromJson assigns when ElementType is missing, so such an element
            // reads as strNone. A freshly constructed element has the implicit 0 instead and reads
            // as strBlankElement.
            case -1:
                return context.getString(R.string.strNone);
            case 0:
                return context.getString(R.string.strBlankElement);
            case 1:
                return context.getString(R.string.strFillElement);
            case 2:
                return context.getString(R.string.strPhotoElement);
            case 3:
                return context.getString(R.string.strMRZ);
            case 4:
                return context.getString(R.string.strFalseLuminescence);
            case 5:
                return context.getString(R.string.strHoloSimple);
            case 6:
                return context.getString(R.string.strHoloVerifyStatic);
            case 7:
                return context.getString(R.string.strHoloVerifyMultiStatic);
            case 8:
                return context.getString(R.string.strHoloVerifyDinamic);
            case 9:
                return context.getString(R.string.strPatternNotInterrupted);
            case 10:
                return context.getString(R.string.strPatternNotShifted);
            case 11:
                return context.getString(R.string.strPatternSameColors);
            case 12:
                return context.getString(R.string.strPatternIRInvisible);
            case 13:
                return context.getString(R.string.strPhotoSizeCheck);
            case 14:
                return context.getString(R.string.strPortraitVSGhost);
            case 15:
                return context.getString(R.string.strPortraitVSRFID);
            case 17:
                return context.getString(R.string.strBarcode);
            case 18:
                return context.getString(R.string.strPatternDifferentLinesThickness);
            case 19:
                return context.getString(R.string.strPortraitVSCamera);
            case 20:
                return context.getString(R.string.strRFIDVSCamera);
            // Codes 21 and 22 both return strGhostPortrait, so the two types cannot be told apart
            // from the returned text alone.
            case 21:
                return context.getString(R.string.strGhostPortrait);
            case 22:
                return context.getString(R.string.strGhostPortrait);
            // Code 23 returns the bare strElement text, while default adds the number, so 23 and
            // an unlisted code such as 24 give different strings.
            case 23:
                return context.getString(R.string.strElement);
            case 25:
                return context.getString(R.string.strPhotoColor);
            case 26:
                return context.getString(R.string.strPhotoShape);
            case 27:
                return context.getString(R.string.strPhotoCorners);
            case 28:
                return context.getString(R.string.strOCRText);
            case 29:
                return context.getString(R.string.strPortraitExtVSVisual);
            case 30:
                return context.getString(R.string.strPortraitExtVSRFID);
            case 31:
                return context.getString(R.string.strPortraitExtVSLive);
            case 32:
                return context.getString(R.string.strPortraitDepth);
            case 33:
                return context.getString(R.string.strMicroText);
            case 34:
                return context.getString(R.string.strFluorescentObject);
            case 35:
                return context.getString(R.string.strLandmarks);
            case 36:
                return context.getString(R.string.strFacePresence);
            case 38:
                return context.getString(R.string.strFaceAbsence);
            case 39:
                return context.getString(R.string.strLivenessScreenCapture);
            case 40:
                return context.getString(R.string.strElectronicDevice);
            case 41:
                return context.getString(R.string.strOVI);
            case 42:
                return context.getString(R.string.strBarcodeSizeCheck);
            case 43:
                return context.getString(R.string.strLasInk);
            case 44:
                return context.getString(R.string.strMLI);
            case 45:
                return context.getString(R.string.strBarcodeBackground);
            // From 46 on, resource names use the SecurityFeatureType_ prefix instead of str; the
            // lookup works the same way.
            case 46:
                return context.getString(R.string.SecurityFeatureType_Portrait_Comparison_vsBarcode);
            case 47:
                return context.getString(R.string.SecurityFeatureType_Portrait_Comparison_RFIDvsBarcode);
            case 48:
                return context.getString(R.string.SecurityFeatureType_Portrait_Comparison_ExtvsBarcode);
            case 49:
                return context.getString(R.string.SecurityFeatureType_Portrait_Comparison_BarcodevsCamera);
            case 50:
                return context.getString(R.string.SecurityFeatureType_CheckDigitalSignature);
            case 51:
                return context.getString(R.string.SecurityFeatureType_ContactChipClassification);
            case 52:
                return context.getString(R.string.SecurityFeatureType_HeadPositionCheck);
            case 53:
                return context.getString(R.string.SecurityFeatureType_Liveness_BlackAndWhiteCopyCheck);

            // Any value above 53, or below -1, lands here; elementType 54 returns the strElement
            // text followed by " 54".
            default:
                return String.format("%s %d", context.getString(R.string.strElement), elementType);
        }
    }
    



    /**
     * Writes the three fields under the keys fromJson reads, so fromJson(toJson()) restores
     * status, elementType and elementDiagnose unchanged. The catch turns any exception into a
     * logged null result.
     */
    public String toJson() {
        try {
            JSONObject json = new JSONObject();
            // The JSON keys differ from the field names: status is stored as ElementResult.
            // Renaming a key on one side only would make toJson output and fromJson input
            // disagree.
            json.put("ElementResult", this.status);
            json.put("ElementType", this.elementType);
            json.put("ElementDiagnose", this.elementDiagnose);
            return json.toString();
        } catch (Exception e) {
            DocumentReader.Instance().LOG.d(e);
        }
        return null;
    }

    
    /**
     * Returns null for a null object. Otherwise it fills a new element with optInt, so a missing
     * key, or one whose value cannot be read as a number, takes its fallback instead of throwing.
     */
    public static DocumentReaderAuthenticityElement fromJson(JSONObject json) {
        if(json != null) {
            DocumentReaderAuthenticityElement res = new DocumentReaderAuthenticityElement();
            // A missing ElementResult gives 2, the same value the status field starts with in a
            // new instance.
            res.status = json.optInt("ElementResult", 2);
            // A missing ElementType gives -1, which getElementTypeName shows as strNone, unlike
            // the 0 a new instance holds before parsing.
            res.elementType = json.optInt("ElementType", -1);
            // No fallback is passed here, so a missing ElementDiagnose becomes 0, which
            // getElementDiagnoseName maps to chd_Unknown.
            res.elementDiagnose = json.optInt("ElementDiagnose");
            return res;
        }
        return null;
    }

}
