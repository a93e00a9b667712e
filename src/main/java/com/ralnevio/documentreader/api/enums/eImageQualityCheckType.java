/*
 * Names eleven image quality checks with contiguous integer codes 0 to 10 and converts them three
 * ways: from a key string to a code, from a code back to its key, and from a code to a localized
 * label. fromValue and valueOf are exact inverses over the eleven key strings, so a key read in
 * and written out comes back unchanged. The label lookup goes through the DocumentReader singleton
 * and its current localization callback. When there is no context or no matching case, it falls
 * back to the decimal code.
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

public class eImageQualityCheckType {

    /**
     * Source retention only, so the annotation is a lint aid and is absent at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(flag = true, value = {
            IQC_IMAGE_GLARES,
            IQC_IMAGE_FOCUS,
            IQC_IMAGE_RESOLUTION,
            IQC_IMAGE_COLORNESS,
            IQC_PERSPECTIVE,
            IQC_BOUNDS,
            IQC_SCREEN_CAPTURE,
            IQC_PORTRAIT,
            IQC_HANDWRITTEN,
            IQC_BRIGHTNESS,
            IQC_OCCLUSION
    })

    /**
     * @hide
     */
    public @interface ImageQualityCheckType {
    }

    /**
     * The codes are contiguous from 0, so any value outside 0–10 is unknown to all three
     * conversions.
     */
    public static final int IQC_IMAGE_GLARES = 0;
    public static final int IQC_IMAGE_FOCUS = 1;
    public static final int IQC_IMAGE_RESOLUTION = 2;
    public static final int IQC_IMAGE_COLORNESS = 3;

    public static final int IQC_PERSPECTIVE = 4;
    public static final int IQC_BOUNDS = 5;
    public static final int IQC_SCREEN_CAPTURE = 6;
    public static final int IQC_PORTRAIT = 7;
    public static final int IQC_HANDWRITTEN = 8;
    public static final int IQC_BRIGHTNESS = 9;
    public static final int IQC_OCCLUSION = 10;

    /**
     * @hide
     */
    public static Integer fromValue(String value) {
        // Switching on a String calls value.hashCode() first, so a null key throws
        // NullPointerException instead of returning null. Matching is exact and case-sensitive:
        // "FocusCheck" returns null.
        switch (value) {
            case "glaresCheck":
                return IQC_IMAGE_GLARES;
            case "focusCheck":
                return IQC_IMAGE_FOCUS;
            case "dpiThreshold":
                return IQC_IMAGE_RESOLUTION;
            case "colornessCheck":
                return IQC_IMAGE_COLORNESS;
            case "IQC_Perspective":
                return IQC_PERSPECTIVE;
            case "documentPosition":
                return IQC_BOUNDS;
            case "moireCheck":
                return IQC_SCREEN_CAPTURE;
            case "IQC_Portrait":
                return IQC_PORTRAIT;
            case "IQC_Handwritten":
                return IQC_HANDWRITTEN;
            case "brightnessCheck":
                return IQC_BRIGHTNESS;
            case "occlusionCheck":
                return IQC_OCCLUSION;
            // Unknown keys return null, which is why the result is a boxed Integer. Unboxing that
            // result into an int without checking it throws NullPointerException.
            default:
                return null;
        }
    }

    /**
     * @hide
     */
    public static String valueOf(@ImageQualityCheckType int value) {
        // Mirror of fromValue: each code maps to the key fromValue accepts. For example, 6 gives
        // "moireCheck", and fromValue("moireCheck") gives 6.
        switch (value) {
            case IQC_IMAGE_GLARES:
                return "glaresCheck";
            case IQC_IMAGE_FOCUS:
                return "focusCheck";
            case IQC_IMAGE_RESOLUTION:
                return "dpiThreshold";
            case IQC_IMAGE_COLORNESS:
                return "colornessCheck";
            case IQC_PERSPECTIVE:
                return "IQC_Perspective";
            case IQC_BOUNDS:
                return "documentPosition";
            case IQC_SCREEN_CAPTURE:
                return "moireCheck";
            case IQC_PORTRAIT:
                return "IQC_Portrait";
            case IQC_HANDWRITTEN:
                return "IQC_Handwritten";
            case IQC_BRIGHTNESS:
                return "brightnessCheck";
            case IQC_OCCLUSION:
                return "occlusionCheck";
            // Codes outside 0–10 return null, not an empty string.
            default:
                return null;
        }
    }

    /**
     * @hide
     */
    public static String getTranslation(@NonNull Context context, @ImageQualityCheckType int imageQualityCheckType) {
        // Despite the @NonNull parameter, a null context is tolerated and yields the code as text;
        // for example, IQC_BRIGHTNESS becomes "9".
        if (context == null) return String.valueOf(imageQualityCheckType);
        Reference<LocalizationCallbacks> localizationCallbackRef = DocumentReader.Instance().getLocalizationCallback();
        // A missing or cleared callback reference becomes null and is passed straight to
        // getRegString.
        LocalizationCallbacks localizationCallback = localizationCallbackRef != null ? localizationCallbackRef.get() : null;
        switch (imageQualityCheckType) {
            case eImageQualityCheckType.IQC_IMAGE_GLARES:
                return DocumentReader.Instance().getRegString(context, localizationCallback, R.string.strIqGlares);
            case eImageQualityCheckType.IQC_IMAGE_FOCUS:
                return DocumentReader.Instance().getRegString(context, localizationCallback, R.string.strIqFocus);
            case eImageQualityCheckType.IQC_IMAGE_RESOLUTION:
                return DocumentReader.Instance().getRegString(context, localizationCallback, R.string.strResolution);
            case eImageQualityCheckType.IQC_IMAGE_COLORNESS:
                return DocumentReader.Instance().getRegString(context, localizationCallback, R.string.strIqColorness);
            case eImageQualityCheckType.IQC_PERSPECTIVE:
                return DocumentReader.Instance().getRegString(context, localizationCallback, R.string.strPerspectiveAngle);
            case eImageQualityCheckType.IQC_BOUNDS:
                return DocumentReader.Instance().getRegString(context, localizationCallback, R.string.strIqBounds);
            case eImageQualityCheckType.IQC_SCREEN_CAPTURE:
                return DocumentReader.Instance().getRegString(context, localizationCallback, R.string.ch_4556);
            case eImageQualityCheckType.IQC_PORTRAIT:
                // Requests the same strPortrait resource as the GF_PORTRAIT label in
                // eGraphicFieldType.
                return DocumentReader.Instance().getRegString(context, localizationCallback, R.string.strPortrait);
            case eImageQualityCheckType.IQC_HANDWRITTEN:
                return DocumentReader.Instance().getRegString(context, localizationCallback, R.string.ch_4079);
            case eImageQualityCheckType.IQC_BRIGHTNESS:
                return DocumentReader.Instance().getRegString(context, localizationCallback, R.string.strIqBrightness);
            case eImageQualityCheckType.IQC_OCCLUSION:
                return DocumentReader.Instance().getRegString(context, localizationCallback, R.string.strOcclusion);
            // Out-of-range codes get the same decimal-string fallback as a null context; for
            // example, 11 returns "11".
            default:
                return String.valueOf(imageQualityCheckType);
        }
    }
}
