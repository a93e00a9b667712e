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
 * This class represents available illumination types.
 */
public class eRPRM_Lights {


    /**
     * No lights.
     */
    public static final int NONE = 0;


    /**
     * Lights for infrared text invisibility.
     */
    public static final int RPRM_Light_IR_Full = 0x00000018;

    /**
     * White full lights
     */
    public static final int RPRM_LIGHT_WHITE_FULL = 0x00000006;

    /**
     * White full lights with OVD. Use this light sources value to shot colored holograms.
     */
    public static final int RPRM_LIGHT_WHITE_FULL_OVD = 0x04000006;

    /**
     * Lights for  IR photo scanning
     */
    public static final int RPRM_LIGHT_IR = 0x01000000;

    /**
     * UV illumination.
     */
    public static final int RPRM_LIGHT_UV = 0x00000080;

    /**
     * Overdocument type of lightening, uses in conjunction with other light sources.
     * Lights are only activated while certain tabs are active (holograms, individualization).
     */
    public static final int RPRM_LIGHT_OVD = 0x04000000;

    /**
     * Lights for IR photo from the top
     */
    public static final int RPRM_Light_IR_TOP = 0x00000008;

    /**
     * Lights for IR photo from the side
     */
    public static final int RPRM_Light_IR_SIDE = 0x00000010;

    /**
     * Maps a light value to a localized name. Only three values have names; any other value,
     * including combined masks, is returned as its decimal number.
     */
    @NonNull
    @SuppressWarnings("WeakerAccess")
    public static String getTranslation(Context context, @LightValues int flag) {
        // A null context returns "" before any resource or singleton access.
        if (context == null) {
            return "";
        }

        // The callback reference may be absent or cleared. In both cases null is passed on to
        // getRegString.
        LocalizationCallbacks lCallback = null;
        Reference<LocalizationCallbacks> localizationCallback = DocumentReader.Instance().getLocalizationCallback();
        if (localizationCallback != null) {
            lCallback = localizationCallback.get();
        }

        switch (flag) {
            // RPRM_Light_IR_Full equals RPRM_Light_IR_TOP | RPRM_Light_IR_SIDE (0x08 | 0x10 =
            // 0x18), so only the full mask gets this name and either part alone does not.
            case RPRM_Light_IR_Full:
                return DocumentReader.Instance().getRegString(context, lCallback, R.string.strInfrared);
            case RPRM_LIGHT_WHITE_FULL:
                return DocumentReader.Instance().getRegString(context, lCallback, R.string.strVisibleLight);
            case RPRM_LIGHT_UV:
                return DocumentReader.Instance().getRegString(context, lCallback, R.string.strUV);
            default:
                // Decimal, not hex. For example, RPRM_LIGHT_WHITE_FULL_OVD (OVD 0x04000000 | white
                // 0x06) becomes "67108870".
                return String.valueOf(flag);
        }
    }

    /**
     * NONE is not listed, so passing 0 fails the check. Without flag = true, OR-ed light masks are
     * not accepted either.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({RPRM_Light_IR_SIDE, RPRM_Light_IR_Full, RPRM_LIGHT_UV, RPRM_LIGHT_WHITE_FULL, RPRM_LIGHT_WHITE_FULL_OVD, RPRM_Light_IR_TOP, RPRM_LIGHT_IR, RPRM_LIGHT_OVD})
    public @interface LightValues {
    }
}
