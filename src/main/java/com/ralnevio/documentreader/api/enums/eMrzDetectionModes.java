package com.ralnevio.documentreader.api.enums;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * MRZ detection modes, one value chosen at a time; 0 is the default mode.
 */
public class eMrzDetectionModes {

    /**
     * The values 0, 1 and 2 are choices rather than bits, so combining them with OR does not
     * select two modes at once.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(flag = true, value = {
            DEFAULT,
            RESIZE_BINARIZE_WINDOW,
            BLUR_BEFORE_BINARIZATION
    })

    /**
     * @hide
     */
    public @interface MrzDetectionModes {
    }

    /**
     * MRZ detection uses the default algorithm
     */
    public static final int DEFAULT = 0;

    /**
     * MRZ detection uses the algorithm with a resized binarization window
     */
    public static final int RESIZE_BINARIZE_WINDOW = 1;

    /**
     * MRZ detection uses the algorithm with blur applied before binarization
     */
    public static final int BLUR_BEFORE_BINARIZATION = 2;
}
