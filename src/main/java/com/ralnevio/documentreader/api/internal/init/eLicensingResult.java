package com.ralnevio.documentreader.api.internal.init;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * {@code eLicensingResult} class provides the listing the names and values of the eLicensingResult type.
 * @hide
 */
public class eLicensingResult {
    // current license state OK
    public static final int lic_OK = 0;

    // license none valid
    public static final int lic_LicenseAbsentOrCorrupted = 1;

    // license date is invalid
    public static final int lic_InvalidDate = 2;

    // library version does not fit the license
    public static final int lic_InvalidVersion = 3;

    // deviceID of the license does not fit application deviceID
    public static final int lic_InvalidDeviceID = 4;

    // system id or application id does not fit
    public static final int lic_InvalidSystemOrAppID = 5;

    // no capabilities in license
    public static final int lic_NoCapabilities = 6;

    // no authenticity license lib
    public static final int lic_NoAuthenticity = 7;

    // no database value
    public static final int lic_NoDatabase = 10;

    //  database does not match application
    public static final int lic_DatabaseIncorrect = 11;

    // current license state is undefined
    public static final int lic_undefined=-1;

    /**
     * With SOURCE retention, the annotation only supports lint checks of int values and is absent
     * at runtime. Values 8 and 9 are not listed, so a lint check flags them.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({lic_OK, lic_LicenseAbsentOrCorrupted, lic_InvalidDate, lic_InvalidVersion, lic_InvalidDeviceID,
            lic_InvalidSystemOrAppID, lic_NoCapabilities, lic_NoAuthenticity, lic_NoDatabase, lic_DatabaseIncorrect, lic_undefined })
    public @interface LicensingResponseCodes {}

}
