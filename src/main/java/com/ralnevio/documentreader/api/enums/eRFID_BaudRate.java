/*
 * Defines RFID baud rates from 106 to 6780 Kbit/s as single-bit masks, each one bit above the
 * previous. They are grouped in a flag IntDef so that one parameter can carry several rates at
 * once.
 */
package com.ralnevio.documentreader.api.enums;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Because each rate owns one bit, rates combine with bitwise OR and are tested with AND. For
 * example, rfbr_106 | rfbr_424 gives 0x0005, and 0x0005 & rfbr_212 is 0.
 */
public class eRFID_BaudRate {
    /**
     * 106 Kbits/s
     */
    public static final int rfbr_106 = 0x0001;
    /**
     * 212 Kbits/s
     */
    public static final int rfbr_212 = 0x0002;
    /**
     * 424 Kbits/s
     */
    public static final int rfbr_424 = 0x0004;
    /**
     * 848 Kbits/s
     */
    public static final int rfbr_848 = 0x0008;
    /**
     * 1695 Kbits/s
     */
    public static final int rfbr_1695 = 0x0010;
    /**
     * 3390 Kbits/s
     */
    public static final int rfbr_3390 = 0x0020;
    /**
     * 6780 Kbits/s
     */
    public static final int rfbr_6780 = 0x0040;

    /**
     * @hide
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(flag = true, value = {
            rfbr_106,
            rfbr_212,
            rfbr_424,
            rfbr_848,
            rfbr_1695,
            rfbr_3390,
            rfbr_6780
    })
    public @interface BaudRateValues {
    }
}
