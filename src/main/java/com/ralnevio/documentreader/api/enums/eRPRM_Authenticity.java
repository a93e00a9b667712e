package com.ralnevio.documentreader.api.enums;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * This class represents available authenticity checks.
 */
public class eRPRM_Authenticity {


    /**
     * No Validation.
     */
    public static final int NONE = 0;

    /**
         * Status only.
         * For example to check passport page/document status (available/unavailable/crop error and so on)
     */
    public static final int STATUS_ONLY = 0x80000000;

    /**
     * UV luminescence.
     */
    public static final int UV_LUMINESCENCE = 0x00000001;

    /**
     * B900 IR Check.
     */
    public static final int IR_B900 = 0x00000002;

    /**
     * Image Pattern.
     */
    public static final int IMAGE_PATTERN = 0x00000004;

    /**
     * Metallized Fibers or UV Fibers in the UV light.
     */
    public static final int UV_FIBERS = 0x00000010;

    /**
     * OCR Security Text verification.
     */
    public static final int OCR_SECURITY_TEXT = 0x00000040;

    /**
     * Antiragging.
     */
    public static final int AXIAL_PROTECTION = 0x00000008;

    /**
     * for infrared text invisibility.
     */
    public static final int IR_VISIBILITY = 0x00000020;

    /**
     * Display IPI textfields.
     */
    public static final int IPI = 0x00000080;

    /**
     * OVI Color.
     */
    public static final int OVI = 0x00000400;

    /**
     * Specifies what region's photo need to be compared and covered with protection validations.
     * Portrait comparison, Rfid Data group comparison, Security marks analysis, Full page photo
     */
    public static final int PHOTO_EMBED_TYPE = 0x00000200;

    /**
     * Holograms/DOVID verification by scanning document.
     */
    public static final int HOLOGRAMS = 0x00001000;

    /**
     * Face to Card picture.
     */
    public static final int PORTRAIT_COMPARISON = 0x00008000;

    /**
     * Special photo area verification.
     */
    public static final int PHOTO_AREA = 0x00002000;

    /**
     * Barcode Format Check.
     */
    public static final int BARCODE_FORMAT_CHECK = 0x00010000;

    /**
     * Zero reference to detect kinegram.
     */
    public static final int KINEGRAM = 0x00020000;

    /**
     * Holograms detection.
     */
    public static final int HOLOGRAMS_DETECTION = 0x00080000;

    /**
     * Liveness.
     */
    public static final int LIVENESS = 0x00200000;

    /**
     * MRZ field consistency detection.
     */
    public static final int MRZ = 0x00800000;

    /**
     * 2D Barcode OCR.
     */
    public static final int OCR = 0x00400000;

    /**
     * 2D Barcode Encrypted IPI
     */
    public static final int ENCRYPTED_IPI = 0x01000000;

    /**
     * Values are single bits, except NONE (0) and STATUS_ONLY (0x80000000), which is the sign bit
     * and therefore negative as a Java int. The annotation does not set flag = true, so only the
     * listed single values pass the check. An OR-ed combination such as UV_LUMINESCENCE | IR_B900
     * = 0x3 is not accepted.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({NONE, STATUS_ONLY, UV_LUMINESCENCE, IR_B900, IMAGE_PATTERN, UV_FIBERS, OCR_SECURITY_TEXT, AXIAL_PROTECTION, IR_VISIBILITY,
            IPI, OVI, PHOTO_EMBED_TYPE, HOLOGRAMS, PORTRAIT_COMPARISON, PHOTO_AREA, BARCODE_FORMAT_CHECK, KINEGRAM, HOLOGRAMS_DETECTION, LIVENESS,
            MRZ, OCR, ENCRYPTED_IPI})
    public @interface Authenticity {
    }
}
