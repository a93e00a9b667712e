/*
 * Defines integer codes for kinds of graphic field (portraits, fingerprints, signatures, document
 * page images and others) and turns a code into a localized display label. The constants make up
 * the GraphicFields IntDef, so lint checks annotated parameters against this set. getTranslation
 * maps each constant to one string resource. Each lookup goes through the DocumentReader singleton
 * and passes along whatever localization callback it holds at that moment, so labels depend on
 * that shared state at call time.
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
 * Type of graphic field image
 */
public class eGraphicFieldType {
    /**
     * Codes 201 to 213 cover the general field kinds, but 208 is not assigned.
     * getTranslation(context, 208) therefore falls through to the empty string.
     */
    public static final int GF_PORTRAIT = 201;  // Portrait
    public static final int GF_FINGERPR = 202;  // Fingerprint
    public static final int GF_EYE = 203;  // Eye
    public static final int GF_SIGNATURE = 204;  // Signature
    public static final int GF_BAR_CODE = 205;  // Barcode
    public static final int GF_PROOF_OF_CITIZENSHIP = 206;  // ProofOfCitizenship
    public static final int GF_DOCUMENT_IMAGE = 207;  // Image of the document page
    public static final int GF_COLOR_DYNAMIC = 209;  // Dynamic image of the document page
    public static final int GF_GHOST_PORTRAIT = 210;  // Ghost portrait
    public static final int GF_STAMP = 211;  // Stamp
    public static final int GF_PORTRAIT_OF_CHILD = 212;  // Portrait of child
    public static final int GF_CONTACT_CHIP = 213;  // Contact chip
    /**
     * GF_OTHER stands alone at 250, outside both the 201–213 run and the per-finger block.
     */
    public static final int GF_OTHER = 250;  // Other
    /**
     * Per-finger codes run from 300 to 309: the left hand first, from thumb to little finger, then
     * the right hand in the same order. A finger's right-hand code is its left-hand code plus 5;
     * for example, left index 301 becomes right index 306.
     */
    public static final int GF_FINGER_LEFT_THUMB = 300; // Left thumb fingerprint
    public static final int GF_FINGER_LEFT_INDEX = 301; // Left index fingerprint
    public static final int GF_FINGER_LEFT_MIDDLE = 302; // Left middle fingerprint
    public static final int GF_FINGER_LEFT_RING = 303; // Left ring fingerprint
    public static final int GF_FINGER_LEFT_LITTLE = 304; // Left little fingerprint
    public static final int GF_FINGER_RIGHT_THUMB = 305; // Right thumb fingerprint
    public static final int GF_FINGER_RIGHT_INDEX = 306; // Right index fingerprint
    public static final int GF_FINGER_RIGHT_MIDDLE = 307; // Right middle fingerprint
    public static final int GF_FINGER_RIGHT_RING = 308; // Right ring fingerprint
    public static final int GF_FINGER_RIGHT_LITTLE = 309; // Right little fingerprint

    /**
     * Source retention only: the annotation guides lint and the IDE but is gone at runtime, so it
     * cannot reject an unlisted int passed by a caller.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(flag = true, value = {
            GF_PORTRAIT,
            GF_FINGERPR,
            GF_EYE,
            GF_SIGNATURE,
            GF_BAR_CODE,
            GF_PROOF_OF_CITIZENSHIP,
            GF_DOCUMENT_IMAGE,
            GF_COLOR_DYNAMIC,
            GF_GHOST_PORTRAIT,
            GF_STAMP,
            GF_PORTRAIT_OF_CHILD,
            GF_CONTACT_CHIP,
            GF_OTHER,
            GF_FINGER_LEFT_THUMB,
            GF_FINGER_LEFT_INDEX,
            GF_FINGER_LEFT_MIDDLE,
            GF_FINGER_LEFT_RING,
            GF_FINGER_LEFT_LITTLE,
            GF_FINGER_RIGHT_THUMB,
            GF_FINGER_RIGHT_INDEX,
            GF_FINGER_RIGHT_MIDDLE,
            GF_FINGER_RIGHT_RING,
            GF_FINGER_RIGHT_LITTLE
    })

    /**
     * @hide
     */
    public @interface GraphicFields {
    }

    /**
     * Returns the display label for a field code. A null context or a code without a case yields
     * the empty string rather than null.
     */
    public static @NonNull
    String getTranslation(Context context, @GraphicFields int type) {
        // This check runs before any singleton access, so a null context returns "" without
        // touching DocumentReader.
        if (context == null) return "";
        // The callback is held through a java.lang.ref.Reference, so the reference itself may be
        // null or its referent may already be cleared.
        Reference<LocalizationCallbacks> localizationCallbackRef = DocumentReader.Instance().getLocalizationCallback();
        // Either missing case leaves localizationCallback null, and that null is passed to
        // getRegString. Every branch below makes the same three-argument call and differs only in
        // the resource id.
        LocalizationCallbacks localizationCallback = localizationCallbackRef != null ? localizationCallbackRef.get() : null;
        switch (type) {
            case GF_PORTRAIT:
                return DocumentReader.Instance().getRegString(context, localizationCallback, R.string.strPortrait);
            case GF_FINGERPR:
                return DocumentReader.Instance().getRegString(context, localizationCallback, R.string.strFingerprint);
            case GF_EYE:
                return DocumentReader.Instance().getRegString(context, localizationCallback, R.string.strEye);
            case GF_SIGNATURE:
                return DocumentReader.Instance().getRegString(context, localizationCallback, R.string.strSignature);
            case GF_BAR_CODE:
                return DocumentReader.Instance().getRegString(context, localizationCallback, R.string.strBarcode);
            case GF_PROOF_OF_CITIZENSHIP:
                return DocumentReader.Instance().getRegString(context, localizationCallback, R.string.strProofOfCitizenship);
            case GF_DOCUMENT_IMAGE:
                return DocumentReader.Instance().getRegString(context, localizationCallback, R.string.strFieldTypeDocumentImage);
            case GF_COLOR_DYNAMIC:
                return DocumentReader.Instance().getRegString(context, localizationCallback, R.string.strColorDynamic);
            case GF_GHOST_PORTRAIT:
                return DocumentReader.Instance().getRegString(context, localizationCallback, R.string.strGhostPortrait);
            case GF_STAMP:
                return DocumentReader.Instance().getRegString(context, localizationCallback, R.string.strStamp);
            case GF_PORTRAIT_OF_CHILD:
                return DocumentReader.Instance().getRegString(context, localizationCallback, R.string.strPortraitOfChild);
            case GF_CONTACT_CHIP:
                return DocumentReader.Instance().getRegString(context, localizationCallback, R.string.gf_ContactChip);
            case GF_OTHER:
                return DocumentReader.Instance().getRegString(context, localizationCallback, R.string.strOther);
            case GF_FINGER_LEFT_THUMB:
                return DocumentReader.Instance().getRegString(context, localizationCallback, R.string.strfppLeftThumb);
            case GF_FINGER_LEFT_INDEX:
                return DocumentReader.Instance().getRegString(context, localizationCallback, R.string.strfppLeftIndexFinger);
            case GF_FINGER_LEFT_MIDDLE:
                return DocumentReader.Instance().getRegString(context, localizationCallback, R.string.strfppLeftMiddleFinger);
            case GF_FINGER_LEFT_RING:
                return DocumentReader.Instance().getRegString(context, localizationCallback, R.string.strfppLeftRingFinger);
            case GF_FINGER_LEFT_LITTLE:
                return DocumentReader.Instance().getRegString(context, localizationCallback, R.string.strfppLeftLittleFinger);
            case GF_FINGER_RIGHT_THUMB:
                return DocumentReader.Instance().getRegString(context, localizationCallback, R.string.strfppRightThumb);
            case GF_FINGER_RIGHT_INDEX:
                return DocumentReader.Instance().getRegString(context, localizationCallback, R.string.strfppRightIndexFinger);
            case GF_FINGER_RIGHT_MIDDLE:
                return DocumentReader.Instance().getRegString(context, localizationCallback, R.string.strfppRightMiddleFinger);
            case GF_FINGER_RIGHT_RING:
                return DocumentReader.Instance().getRegString(context, localizationCallback, R.string.strfppRightRingFinger);
            case GF_FINGER_RIGHT_LITTLE:
                return DocumentReader.Instance().getRegString(context, localizationCallback, R.string.strfppRightLittleFinger);
        }

        // Reached for any code not in the switch, such as 208 or 251. Callers then get "", the
        // same result as a null context, so the two cases cannot be told apart from the return
        // value.
        return "";
    }

}
