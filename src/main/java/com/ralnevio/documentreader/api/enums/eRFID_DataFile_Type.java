/*
 * Defines integer codes for the data files a document chip can hold, grouped into numeric blocks
 * by family. Passport groups DGn take the value n, ID card groups take 100 + n, and driving
 * licence groups take 150 + n. The DataFileTypeValues annotation lets lint limit annotated int
 * parameters to the listed codes. getTranslation turns one code into display text. It looks up the
 * optional localization callback from the DocumentReader singleton, passes it with each resource
 * id to getRegString, and falls back to literal text or an empty string where no resource is
 * mapped.
 */
package com.ralnevio.documentreader.api.enums;

import android.content.Context;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.ralnevio.common.LocalizationCallbacks;
import com.ralnevio.documentreader.api.DocumentReader;
import com.ralnevio.documentreader.api.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.Reference;

/**
 * This class represents available data file types.
 */
public class eRFID_DataFile_Type {

    /** Unspecified. */
    public static final int DFT_UNSPECIFIED = 0x0000;

    /** DG1 file of the electronic passport. */
    public static final int DFT_PASSPORT_DG1 = 0x0001;

    /** DG2 file of the electronic passport. */
    public static final int DFT_PASSPORT_DG2 = 0x0002;

    /** DG3 file of the electronic passport. */
    public static final int DFT_PASSPORT_DG3 = 0x0003;

    /** DG4 file of the electronic passport. */
    public static final int DFT_PASSPORT_DG4 = 0x0004;

    /** DG5 file of the electronic passport. */
    public static final int DFT_PASSPORT_DG5 = 0x0005;

    /** DG6 file of the electronic passport. */
    public static final int DFT_PASSPORT_DG6 = 0x0006;

    /** DG7 file of the electronic passport. */
    public static final int DFT_PASSPORT_DG7 = 0x0007;

    /** DG8 file of the electronic passport. */
    public static final int DFT_PASSPORT_DG8 = 0x0008;

    /** DG9 file of the electronic passport. */
    public static final int DFT_PASSPORT_DG9 = 0x0009;

    /** DG10 file of the electronic passport. */
    public static final int DFT_PASSPORT_DG10 = 0x000A;

    /** DG11 file of the electronic passport. */
    public static final int DFT_PASSPORT_DG11 = 0x000B;

    /** DG12 file of the electronic passport. */
    public static final int DFT_PASSPORT_DG12 = 0x000C;

    /** DG13 file of the electronic passport. */
    public static final int DFT_PASSPORT_DG13 = 0x000D;

    /** DG14 file of the electronic passport. */
    public static final int DFT_PASSPORT_DG14 = 0x000E;

    /** DG15 file of the electronic passport. */
    public static final int DFT_PASSPORT_DG15 = 0x000F;

    /** DG16 file of the electronic passport. */
    public static final int DFT_PASSPORT_DG16 = 0x0010;

    /** DG17 file of the electronic passport. */
    public static final int DFT_PASSPORT_DG17 = 0x0011;

    /** DG18 file of the electronic passport. */
    public static final int DFT_PASSPORT_DG18 = 0x0012;

    /** DG19 file of the electronic passport. */
    public static final int DFT_PASSPORT_DG19 = 0x0013;

    /** DG20 file of the electronic passport. */
    public static final int DFT_PASSPORT_DG20 = 0x0014;

    /** SOD file of the electronic passport. */
    public static final int DFT_PASSPORT_SOD = 0x0015;

    /** CVCA file of the electronic passport. */
    public static final int DFT_PASSPORT_CVCA = 0x0016;

    /** COM file of the electronic passport. */
    public static final int DFT_PASSPORT_COM = 0x0017;


    /**
     * Each DTC code equals 40 plus its group number, so DG17 is 0x0039 = 57 and DG24 is 0x0040 =
     * 64. No constant in this class takes 0x003B to 0x003D, the values DG19 to DG21 would occupy
     * under that rule.
     */
    public static final int DFT_DTC_DG17 = 0x0039;
    public static final int DFT_DTC_DG18 = 0x003A;
    public static final int DFT_DTC_DG22 = 0x003E;
    public static final int DFT_DTC_DG23 = 0x003F;
    public static final int DFT_DTC_DG24 = 0x0040;


    /** DG1 file of the electronic id card. */
    public static final int DFT_ID_DG1 = 0x0065;

    /** DG2 file of the electronic id card. */
    public static final int DFT_ID_DG2 = 0x0066;

    /** DG3 file of the electronic id card. */
    public static final int DFT_ID_DG3 = 0x0067;

    /** DG4 file of the electronic id card. */
    public static final int DFT_ID_DG4 = 0x0068;

    /** DG5 file of the electronic id card. */
    public static final int DFT_ID_DG5 = 0x0069;

    /** DG6 file of the electronic id card. */
    public static final int DFT_ID_DG6 = 0x006A;

    /** DG7 file of the electronic id card. */
    public static final int DFT_ID_DG7 = 0x006B;

    /** DG8 file of the electronic id card. */
    public static final int DFT_ID_DG8 = 0x006C;

    /** DG9 file of the electronic id card. */
    public static final int DFT_ID_DG9 = 0x006D;

    /** DG10 file of the electronic id card. */
    public static final int DFT_ID_DG10 = 0x006E;

    /** DG11 file of the electronic id card. */
    public static final int DFT_ID_DG11 = 0x006F;

    /** DG12 file of the electronic id card. */
    public static final int DFT_ID_DG12 = 0x0070;

    /** DG13 file of the electronic id card. */
    public static final int DFT_ID_DG13 = 0x0071;

    /** DG14 file of the electronic id card. */
    public static final int DFT_ID_DG14 = 0x0072;

    /** DG15 file of the electronic id card. */
    public static final int DFT_ID_DG15 = 0x0073;

    /** DG16 file of the electronic id card. */
    public static final int DFT_ID_DG16 = 0x0074;

    /** DG17 file of the electronic id card. */
    public static final int DFT_ID_DG17 = 0x0075;

    /** DG18 file of the electronic id card. */
    public static final int DFT_ID_DG18 = 0x0076;

    /** DG19 file of the electronic id card. */
    public static final int DFT_ID_DG19 = 0x0077;

    /** DG20 file of the electronic id card. */
    public static final int DFT_ID_DG20 = 0x0078;

    /** DG21 file of the electronic id card. */
    public static final int DFT_ID_DG21 = 0x0079;


    /** Electronic driving license files. */
    public static final int DFT_DL_COM = 0x0096;
    /**
     * The doc comment above covers only DFT_DL_COM. The rest of this block follows it, with DGn
     * equal to 0x0096 + n; for example, DG10 is 150 + 10 = 160 = 0x00A0.
     */
    public static final int DFT_DL_DG1 = 0x0097;
    public static final int DFT_DL_DG2 = 0x0098;
    public static final int DFT_DL_DG3 = 0x0099;
    public static final int DFT_DL_DG4 = 0x009A;
    public static final int DFT_DL_DG5 = 0x009B;
    public static final int DFT_DL_DG6 = 0x009C;
    public static final int DFT_DL_DG7 = 0x009D;
    public static final int DFT_DL_DG8 = 0x009E;
    public static final int DFT_DL_DG9 = 0x009F;
    public static final int DFT_DL_DG10 = 0x00A0;
    public static final int DFT_DL_DG11 = 0x00A1;
    public static final int DFT_DL_DG12 = 0x00A2;
    public static final int DFT_DL_DG13 = 0x00A3;
    public static final int DFT_DL_DG14 = 0x00A4;
    /**
     * SOD, CE and CVCA continue straight after DG14 (164), taking 165, 166 and 167.
     */
    public static final int DFT_DL_SOD = 0x00A5;
    public static final int DFT_DL_CE = 0x00A6;
    public static final int DFT_DL_CVCA = 0x00A7;


    /** PACE files. */
    public static final int DFT_PACE_CARDACCESS = 0x00C8;
    /**
     * The PACE block starts at 0x00C8 = 200, so CARDSECURITY is 201 and CHIPSECURITY is 202.
     */
    public static final int DFT_PACE_CARDSECURITY = 0x00C9;
    public static final int DFT_PACE_CHIPSECURITY = 0x00CA;


    /** ATR and Mifare files. */
    public static final int DFT_ATR = 0x0190;
    /**
     * The Mifare block starts at 0x012C = 300, below DFT_ATR's 0x0190 = 400, so declaration order
     * does not follow numeric order. Neither the switch nor the IntDef depends on that order.
     */
    public static final int DFT_MIFARE_DATA = 0x012C;
    public static final int DFT_MIFARE_VALIDITY = 0x012D;
    /**
     * Shares the Mifare block as 302, but getTranslation has no case for it, so it ends at the
     * default branch and yields an empty string.
     */
    public static final int DFT_AUTHENTICITYV2 = 0x012E;


    /** E-signature files. */
    public static final int DFT_ESIGN_PK = 0x01F4;
    /**
     * Follows DFT_ESIGN_PK (0x01F4 = 500) as 501.
     */
    public static final int DFT_ESIGN_SIGNEDDATA = 0x01F5;


    /** Document Verification Catalog files. */
    public static final int DFT_CERTIFICATE = 0x0258;
    /**
     * The catalog block runs from 0x0258 = 600 for DFT_CERTIFICATE through 603 for
     * DFT_DEVIATIONLIST.
     */
    public static final int DFT_MASTERLIST = 0x0259;
    public static final int DFT_DEFECTLIST = 0x025A;
    public static final int DFT_DEVIATIONLIST = 0x025B;


    /** Additional files. */
    public static final int DFT_APP_DIRECTORY = 0x02BC;
    /**
     * The additional block runs from 0x02BC = 700 for DFT_APP_DIRECTORY through 703 for
     * DFT_CHIP_PROPERTIES.
     */
    public static final int DFT_SESSION = 0x02BD;
    public static final int DFT_LOGDATA = 0x02BE;
    public static final int DFT_CHIP_PROPERTIES = 0x02BF;


    /** VDS files. */
    public static final int DFT_VDS = 0x0384;
    /**
     * DFT_VDSNC is 0x0385 = 901, one above DFT_VDS. Neither VDS code has a case in getTranslation,
     * so both translate to an empty string.
     */
    public static final int DFT_VDSNC = 0x0385;


    /**
     * DFT_SAM_DATA is 0x0320 = 800 and DFT_SAM_DATA_MAX is 0x0340 = 832, 32 apart. The IntDef
     * lists both as separate codes, and neither has a translation case.
     */
    public static final int DFT_SAM_DATA = 0x0320;
    public static final int DFT_SAM_DATA_MAX = 0x0340;

    /** Define Your Data File Type. */
    public static final int DFT_USERDEFINED = 0x03E8;

    /**
     * SOURCE retention drops the annotation after compilation, so the check is lint-only. At
     * runtime any int can still reach getTranslation, and the default branch absorbs it. Because
     * IntDef's flag option is left unset, OR-combining two codes in an annotated argument is
     * flagged.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({DFT_UNSPECIFIED, DFT_PASSPORT_DG1, DFT_PASSPORT_DG2, DFT_PASSPORT_DG3, DFT_PASSPORT_DG4, DFT_PASSPORT_DG5, DFT_PASSPORT_DG6,
            DFT_PASSPORT_DG7, DFT_PASSPORT_DG8, DFT_PASSPORT_DG9, DFT_PASSPORT_DG10, DFT_PASSPORT_DG11, DFT_PASSPORT_DG12,
            DFT_PASSPORT_DG13, DFT_PASSPORT_DG14, DFT_PASSPORT_DG15, DFT_PASSPORT_DG16, DFT_PASSPORT_DG17, DFT_PASSPORT_DG18,
            DFT_PASSPORT_DG19, DFT_PASSPORT_DG20, DFT_PASSPORT_SOD, DFT_PASSPORT_CVCA, DFT_PASSPORT_COM, DFT_ID_DG1, DFT_ID_DG2, DFT_ID_DG3,
            DFT_ID_DG4, DFT_ID_DG5, DFT_ID_DG6, DFT_ID_DG7, DFT_ID_DG8, DFT_ID_DG9, DFT_ID_DG10, DFT_ID_DG11,
            DFT_ID_DG12, DFT_ID_DG13, DFT_ID_DG14, DFT_ID_DG15, DFT_ID_DG16, DFT_ID_DG17, DFT_ID_DG18, DFT_ID_DG19,
            DFT_ID_DG20, DFT_ID_DG21, DFT_DL_COM, DFT_DL_DG1, DFT_DL_DG2, DFT_DL_DG3, DFT_DL_DG4, DFT_DL_DG5,
            DFT_DL_DG6, DFT_DL_DG7, DFT_DL_DG8, DFT_DL_DG9, DFT_DL_DG10, DFT_DL_DG11, DFT_DL_DG12, DFT_DL_DG13, DFT_DL_DG14, DFT_DL_SOD, DFT_DL_CE,
            DFT_DL_CVCA, DFT_PACE_CARDACCESS, DFT_PACE_CARDSECURITY, DFT_PACE_CHIPSECURITY, DFT_ATR, DFT_MIFARE_DATA,
            DFT_MIFARE_VALIDITY, DFT_AUTHENTICITYV2, DFT_ESIGN_PK, DFT_ESIGN_SIGNEDDATA, DFT_DTC_DG17, DFT_DTC_DG18, DFT_DTC_DG22, DFT_DTC_DG23,
            DFT_DTC_DG24, DFT_CERTIFICATE, DFT_MASTERLIST, DFT_DEFECTLIST, DFT_DEVIATIONLIST,
            DFT_APP_DIRECTORY, DFT_SESSION, DFT_LOGDATA, DFT_CHIP_PROPERTIES, DFT_VDS, DFT_VDSNC,
            DFT_SAM_DATA,  DFT_SAM_DATA_MAX, DFT_USERDEFINED})
    public @interface DataFileTypeValues {
    }

    /**
     * Maps one data file code to a label. It returns a resource string from getRegString, a
     * resource string plus a fixed group suffix, the constant's own name as a literal, or an empty
     * string. Callers use only the returned text; nothing in the class is modified.
     */
    @NonNull
    @SuppressWarnings("WeakerAccess")
    public static String getTranslation(Context context, @DataFileTypeValues int idx) {
        // A null context returns early, before the DocumentReader singleton or any resource lookup
        // is touched.
        if (context == null) {
            return "";
        }

        // lCallback stays null when no callback is registered or when the Reference's referent is
        // gone. It is passed unchanged to every getRegString call below.
        LocalizationCallbacks lCallback = null;
        Reference<LocalizationCallbacks> localizationCallback = DocumentReader.Instance().getLocalizationCallback();
        if (localizationCallback != null) {
            // Calling get() on the Reference may return null if the referent has been cleared, so
            // the result is not checked and is simply forwarded.
            lCallback = localizationCallback.get();
        }

        // A switch on int constants matches exact values only. A code combined with any other bits
        // falls to the default branch.
        switch (idx) {
            // Returns the constant's name as fixed text, so it is the same in every locale.
            case DFT_UNSPECIFIED: return "DFT_UNSPECIFIED";
            // Passport DG1 to DG20 map one-to-one onto the strDG1 to strDG20 resources, with no
            // suffix added.
            case DFT_PASSPORT_DG1: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strDG1);
            case DFT_PASSPORT_DG2: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strDG2);
            case DFT_PASSPORT_DG3: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strDG3);
            case DFT_PASSPORT_DG4: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strDG4);
            case DFT_PASSPORT_DG5: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strDG5);
            case DFT_PASSPORT_DG6: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strDG6);
            case DFT_PASSPORT_DG7: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strDG7);
            case DFT_PASSPORT_DG8: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strDG8);
            case DFT_PASSPORT_DG9: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strDG9);
            case DFT_PASSPORT_DG10: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strDG10);
            case DFT_PASSPORT_DG11: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strDG11);
            case DFT_PASSPORT_DG12: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strDG12);
            case DFT_PASSPORT_DG13: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strDG13);
            case DFT_PASSPORT_DG14: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strDG14);
            case DFT_PASSPORT_DG15: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strDG15);
            case DFT_PASSPORT_DG16: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strDG16);
            case DFT_PASSPORT_DG17: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strDG17);
            case DFT_PASSPORT_DG18: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strDG18);
            case DFT_PASSPORT_DG19: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strDG19);
            case DFT_PASSPORT_DG20: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strDG20);
            // SOD, CVCA and COM use the EF-named resources. DFT_DL_SOD and DFT_DL_COM reuse two of
            // these below, so passport and licence files of those kinds show identical text.
            case DFT_PASSPORT_SOD: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strEFSOD);
            case DFT_PASSPORT_CVCA: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strEFCVCA);
            case DFT_PASSPORT_COM: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strEFCOM);

            // DTC groups each have their own resource, so they need no suffix to stay distinct
            // from passport groups of the same number.
            case DFT_DTC_DG17: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strDtcDg17);
            case DFT_DTC_DG18: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strDtcDg18);
            case DFT_DTC_DG22: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strDtcDg22);
            case DFT_DTC_DG23: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strDtcDg23);
            case DFT_DTC_DG24: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strDtcDg24);


            // ID card labels describe the group's content and append a fixed " (DGn)" suffix
            // outside the resource. For example, DFT_ID_DG3 (0x0067 = 103) gives the
            // strDateofExpiry text followed by " (DG3)". The suffix is what tells apart groups
            // that share a label.
            case DFT_ID_DG1: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strRecognizedDocumentType) + " (DG1)";
            case DFT_ID_DG2: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strIssuingStateName) + " (DG2)";
            case DFT_ID_DG3: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strDateofExpiry) + " (DG3)";
            case DFT_ID_DG4: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strGivenNames) + " (DG4)";
            case DFT_ID_DG5: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strFamilyName) + " (DG5)";
            case DFT_ID_DG6: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strArtisticName) + " (DG6)";
            case DFT_ID_DG7: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strAcademicTitle) + " (DG7)";
            case DFT_ID_DG8: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strDateofBirth) + " (DG8)";
            case DFT_ID_DG9: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strPlaceofBirth) + " (DG9)";
            case DFT_ID_DG10: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strNationality) + " (DG10)";
            case DFT_ID_DG11: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strSex) + " (DG11)";
            case DFT_ID_DG12: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strOptionalDetails) + " (DG12)";
            // DG13 to DG16 all use strNotDefined, so only their suffixes differ.
            case DFT_ID_DG13: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strNotDefined) + " (DG13)";
            case DFT_ID_DG14: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strNotDefined) + " (DG14)";
            case DFT_ID_DG15: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strNotDefined) + " (DG15)";
            case DFT_ID_DG16: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strNotDefined) + " (DG16)";
            // DG17 and DG18 both use strPlaceofRegistration and differ only by suffix.
            case DFT_ID_DG17: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strPlaceofRegistration) + " (DG17)";
            case DFT_ID_DG18: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strPlaceofRegistration) + " (DG18)";
            case DFT_ID_DG19: return DocumentReader.Instance().getRegString(context, lCallback, R.string.streIDResidencePermit1) + " (DG19)";
            case DFT_ID_DG20: return DocumentReader.Instance().getRegString(context, lCallback, R.string.streIDResidencePermit2) + " (DG20)";
            // DG21 reuses DG12's strOptionalDetails resource. The suffix " (DG21)" separates the
            // two.
            case DFT_ID_DG21: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strOptionalDetails) + " (DG21)";

            // Reuses the passport COM resource. The same text therefore comes back for DFT_DL_COM
            // (150) and DFT_PASSPORT_COM (23), and the code cannot be recovered from the text.
            case DFT_DL_COM: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strEFCOM);
            // Licence DG1 to DG14 map one-to-one onto strEDLDG1 to strEDLDG14.
            case DFT_DL_DG1: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strEDLDG1);
            case DFT_DL_DG2: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strEDLDG2);
            case DFT_DL_DG3: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strEDLDG3);
            case DFT_DL_DG4: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strEDLDG4);
            case DFT_DL_DG5: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strEDLDG5);
            case DFT_DL_DG6: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strEDLDG6);
            case DFT_DL_DG7: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strEDLDG7);
            case DFT_DL_DG8: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strEDLDG8);
            case DFT_DL_DG9: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strEDLDG9);
            case DFT_DL_DG10: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strEDLDG10);
            case DFT_DL_DG11: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strEDLDG11);
            case DFT_DL_DG12: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strEDLDG12);
            case DFT_DL_DG13: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strEDLDG13);
            case DFT_DL_DG14: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strEDLDG14);
            // Reuses the passport strEFSOD resource, matching DFT_PASSPORT_SOD's text.
            case DFT_DL_SOD: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strEFSOD);
            // CE and CVCA have no resource mapping and return their constant names, which stay the
            // same in every locale.
            case DFT_DL_CE: return "DFT_DL_CE";
            case DFT_DL_CVCA: return "DFT_DL_CVCA";

            // The three PACE files each map to their own EF resource.
            case DFT_PACE_CARDACCESS: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strEFCardAccess);
            case DFT_PACE_CARDSECURITY: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strEFCardSecurity);
            case DFT_PACE_CHIPSECURITY: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strEFChipSecurity);


            // ATR returns its constant name as literal text.
            case DFT_ATR: return "DFT_ATR";
            // Only the two Mifare codes are localized; DFT_AUTHENTICITYV2 from the same block has
            // no case.
            case DFT_MIFARE_DATA: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strMifareData);
            case DFT_MIFARE_VALIDITY: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strMifareValidity);


            // Both e-signature codes return their constant names as literals.
            case DFT_ESIGN_PK: return "DFT_ESIGN_PK";
            case DFT_ESIGN_SIGNEDDATA: return "DFT_ESIGN_SIGNEDDATA";


            // Only DFT_CERTIFICATE is localized in the catalog block; the list codes return their
            // names.
            case DFT_CERTIFICATE: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strDFTCertificate);
            case DFT_MASTERLIST: return "DFT_MASTERLIST";
            case DFT_DEFECTLIST: return "DFT_DEFECTLIST";
            case DFT_DEVIATIONLIST: return "DFT_DEVIATIONLIST";

            // Only DFT_APP_DIRECTORY is localized in this block; session, log and chip properties
            // return their names.
            case DFT_APP_DIRECTORY: return DocumentReader.Instance().getRegString(context, lCallback, R.string.strDFTAppDirectory);
            case DFT_SESSION: return "DFT_SESSION";
            case DFT_LOGDATA: return "DFT_LOGDATA";
            case DFT_CHIP_PROPERTIES: return "DFT_CHIP_PROPERTIES";

            // DFT_USERDEFINED (1000) returns its name as a literal.
            case DFT_USERDEFINED: return "DFT_USERDEFINED";
            // Reached by any int without a case: values outside the list, combined bits, and
            // listed codes such as DFT_VDS (900), DFT_SAM_DATA (800) or DFT_AUTHENTICITYV2 (302).
            // Each of these yields an empty string, the same result as a null context.
            default:
                return "";
        }
    }
}
