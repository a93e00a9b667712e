/*
 * Defines integer codes 1 to 8 for RFID chip application types and turns a code into a localized
 * label. The ApplicationTypeValues IntDef lists all eight codes for lint checks. getTranslation,
 * however, resolves only four of them through the DocumentReader singleton and its current
 * localization callback. The other four come back as their decimal code.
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
 * eRFID_Application_Type
 * RFID chip type
 */

public class eRFID_Application_Type {

    /**
     * ePassport
     */
    public static final int ePASSPORT = 1;
    /**
     * eId
     */
    public static final int eID = 2;
    /**
     * eSign
     */
    public static final int eSIGN = 3;
    /**
     * eDL
     */
    public static final int eDL = 4;
    /**
     * TRAVEL RECORDS
     */
    public static final int LDS2_TRAVEL_RECORDS = 5;
    /**
     * VISA RECORDS
     */
    public static final int LDS2_VISA_RECORDS = 6;
    /**
     * ADD BIOMETRICS
     */
    public static final int LDS2_ADD_BIOMETRICS = 7;
    /**
     * eDTC PC
     */
    public static final int eDTC_PC = 8;

    /**
     * @hide
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(flag = true, value = {
            ePASSPORT,
            eID,
            eDL,
            eSIGN,
            LDS2_TRAVEL_RECORDS,
            LDS2_VISA_RECORDS,
            LDS2_ADD_BIOMETRICS,
            eDTC_PC
    })
    public @interface ApplicationTypeValues {
    }

    /**
     * @hide
     */
    public static String getTranslation(@NonNull Context context, @ApplicationTypeValues int applicationType) {
        // A null context skips the singleton entirely and returns the code as text; for example,
        // eDL gives "4".
        if (context == null) return String.valueOf(applicationType);
        Reference<LocalizationCallbacks> localizationCallbackRef = DocumentReader.Instance().getLocalizationCallback();
        // A missing or cleared callback reference is passed to getRegString as null.
        LocalizationCallbacks localizationCallback = localizationCallbackRef != null ? localizationCallbackRef.get() : null;
        switch (applicationType) {
            case eRFID_Application_Type.ePASSPORT:
                return DocumentReader.Instance().getRegString(context, localizationCallback, R.string.strEpassport);
            case eRFID_Application_Type.eID:
                return DocumentReader.Instance().getRegString(context, localizationCallback, R.string.strEid);
            case eRFID_Application_Type.eDL:
                return DocumentReader.Instance().getRegString(context, localizationCallback, R.string.strEdl);
            case eRFID_Application_Type.eDTC_PC:
                return DocumentReader.Instance().getRegString(context, localizationCallback, R.string.strDTC);
            // eSIGN and the three LDS2 codes have no label case, so they land here. For example,
            // LDS2_VISA_RECORDS returns "6", the same form an unknown code gets.
            default:
                return String.valueOf(applicationType);
        }
    }

}
