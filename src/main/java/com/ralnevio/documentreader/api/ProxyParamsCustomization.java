/*
 * Resolves the look and layout settings of the document reader's camera screen. Each getter reads
 * the customization held by the shared DocumentReader.Instance() and falls back to a built-in
 * default when a setting is absent, empty, unparsable or out of range. Every method is static and
 * keeps no state of its own, so each call re-reads the singleton and a changed setting shows on
 * the next call. Colour strings go through Color.parseColor, which logs a failure and keeps the
 * default, and sizes given in dp are converted to pixels with the caller's display metrics.
 * getTintColor seeds several colours, and getDocImage supplies placeholder drawables for the help,
 * multipage and liveness animations.
 */
package com.ralnevio.documentreader.api;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.ralnevio.common.utils.CameraUtil;
import com.ralnevio.documentreader.api.enums.CustomizationColor;
import com.ralnevio.documentreader.api.enums.CustomizationFont;
import com.ralnevio.documentreader.api.enums.CustomizationImage;
import com.ralnevio.documentreader.api.results.DocumentReaderScenario;

import org.json.JSONObject;

/**
 * Package-private holder with only static members, so callers use it without creating instances.
 */
class ProxyParamsCustomization {
    /**
     * Returns the stored matrix exactly as configured and applies no default of its own.
     */
    static Matrix getHelpAnimationImageMatrix() {
        return DocumentReader.Instance().customization().getHelpAnimationImageMatrix();
    }

    static ImageView.ScaleType getHelpAnimationImageScaleType() {
        // CENTER_INSIDE applies whenever no scale type is configured; the other animation and
        // border scale-type getters follow the same rule.
        ImageView.ScaleType value = ImageView.ScaleType.CENTER_INSIDE;
        ImageView.ScaleType instanceValue = DocumentReader.Instance().customization().getHelpAnimationImageScaleType();
        if (instanceValue != null) {
            value = instanceValue;
        }
        return value;
    }

    static Drawable getHelpAnimationImage(Context context, DocumentReaderScenario scenario) {
        // A configured help image wins for every scenario, so the scenario is only consulted when
        // this is null.
        Drawable value =  DocumentReader.Instance().customization().getHelpAnimationImageDrawable();
        if (value != null) {
            return value;
        }
        // Picks a placeholder by scenario name: "Barcode" gives reg_id_back_barcode, "Mrz" gives
        // reg_passport_single, "CreditCard" gives reg_bank_card_front, and any other name, such as
        // "FullAuth", gives reg_id_front. Matching is case-sensitive, and a null name throws
        // NullPointerException because Java switches on String call hashCode.
        switch (scenario.name) {
            case  "Barcode": value =  ResourcesCompat.getDrawable(context.getResources(), R.drawable.reg_id_back_barcode, null);
                break;
            case "Mrz": value =   ResourcesCompat.getDrawable(context.getResources(), R.drawable.reg_passport_single, null);
                    break;
            case  "CreditCard" : value =   ResourcesCompat.getDrawable(context.getResources(), R.drawable.reg_bank_card_front, null);
                    break;
            default: value =  ResourcesCompat.getDrawable(context.getResources(), R.drawable.reg_id_front, null);
                    break;
        }
        return value;
    }

    static boolean isShowHelpAnimation() {
        return DocumentReader.Instance().customization().isShowHelpAnimation();
    }

    static Drawable getCaptureButtonDrawable(Context context) {
        // The bundled icon is loaded before the override is checked, so a resource lookup happens
        // even when a custom drawable replaces it. The other button-drawable getters below work
        // the same way.
        Drawable value = context.getResources().getDrawable(com.ralnevio.common.R.drawable.reg_capture_activity_camera);
        if (DocumentReader.Instance().customization().getCaptureButtonDrawable() != null) {
            value = DocumentReader.Instance().customization().getCaptureButtonDrawable();
        }
        return value;
    }

    static Drawable getCameraSwitchButtonDrawable(Context context) {
        Drawable value = context.getResources().getDrawable(com.ralnevio.common.R.drawable.reg_camera_swap);
        if (DocumentReader.Instance().customization().getCameraSwitchButtonDrawable() != null) {
            value = DocumentReader.Instance().customization().getCameraSwitchButtonDrawable();
        }
        return value;
    }

    static Drawable getTorchImageOnDrawable(Context context) {
        Drawable value = context.getResources().getDrawable(com.ralnevio.common.R.drawable.reg_flash_on);
        if (DocumentReader.Instance().customization().getTorchImageOnDrawable() != null) {
            value = DocumentReader.Instance().customization().getTorchImageOnDrawable();
        }
        return value;
    }

    static Drawable getTorchImageOffDrawable(Context context) {
        Drawable value = context.getResources().getDrawable(com.ralnevio.common.R.drawable.reg_flash_off);
        if (DocumentReader.Instance().customization().getTorchImageOffDrawable() != null) {
            value = DocumentReader.Instance().customization().getTorchImageOffDrawable();
        }
        return value;
    }

    static Drawable getChangeFrameExpandButtonDrawable(Context context) {
        Drawable value = context.getResources().getDrawable(com.ralnevio.common.R.drawable.reg_expand_frame);
        if (DocumentReader.Instance().customization().getChangeFrameExpandButtonDrawable() != null) {
            value = DocumentReader.Instance().customization().getChangeFrameExpandButtonDrawable();
        }
        return value;
    }

    static Drawable getChangeFrameCollapseButtonDrawable(Context context) {
        Drawable value = context.getResources().getDrawable(com.ralnevio.common.R.drawable.reg_collapse_frame);
        if (DocumentReader.Instance().customization().getChangeFrameCollapseButtonDrawable() != null) {
            value = DocumentReader.Instance().customization().getChangeFrameCollapseButtonDrawable();
        }
        return value;
    }

    static Drawable getCloseButtonDrawable(Context context) {
        Drawable value = context.getResources().getDrawable(com.ralnevio.common.R.drawable.reg_close);
        if (DocumentReader.Instance().customization().getCloseButtonDrawable() != null) {
            value = DocumentReader.Instance().customization().getCloseButtonDrawable();
        }
        return value;
    }

    static Drawable getImage(CustomizationImage key, Drawable defaultValue) {
        // Looks the key up in the images map. A missing key and a key mapped to null both return
        // defaultValue, which the caller may itself pass as null.
        Drawable value = DocumentReader.Instance().customization().getImages().get(key);
        if (value != null) {
            return value;
        } else {
            return defaultValue;
        }
    }

    /**
     * Lets a stored colour be either a colour resource id or a literal ARGB value. If the int-cast
     * value names a resource of type "color", the resolved colour is returned. A literal value
     * such as 0xFFFF0000 is not a resource id, so the lookup throws NotFoundException, which is
     * swallowed, and the value comes back unchanged.
     */
    private static long getColorValue(Resources resources, long value) {
        try {
            // The cast keeps only the low 32 bits of the long, which is all a resource id or an
            // ARGB colour needs.
            String name = resources.getResourceTypeName((int)value);
            if (name.equals("color")) {
                return resources.getColor((int)value);
            }
        } catch (Resources.NotFoundException e) {}
        return value;
    }

    static long getColor(CustomizationColor key, Resources resources) {
        Long value = DocumentReader.Instance().customization().getColors().get(key);
        // An unset key returns 0, which is the same number as a fully transparent colour, so
        // callers cannot tell "unset" from "transparent".
        if (value == null) {
            return 0L;
        }
        value = getColorValue(resources, value);
        return value;
    }

    static void setTextFont(CustomizationFont key, Context context, TextView textView) {
        // Does nothing when the view or context is null, leaving the view's current typeface in
        // place.
        if (textView != null && context != null) {
            // A Typeface object set directly takes priority over a font resource id stored for the
            // same key.
            Typeface value = DocumentReader.Instance().customization().getTypeFaces().get(key);
            if (value != null) {
                textView.setTypeface(value);
            } else {
                Integer fontId = DocumentReader.Instance().customization().getFonts().get(key);
                // A font id of 0 counts as unset. Any exception from loading the font is
                // swallowed, so a bad id leaves the view's typeface unchanged instead of crashing
                // the UI.
                if (fontId != null && fontId != 0) {
                    try {
                        Typeface typeFace = ResourcesCompat.getFont(context, fontId);
                        textView.setTypeface(typeFace);
                    } catch (Exception e) {}
                }
            }
        }
    }

    static void setTextFontSize(CustomizationFont key, Context context, TextView textView) {
        if (textView != null && context != null) {
            // Zero or negative sizes are ignored and the view keeps its current size.
            // setTextSize(float) interprets the number in sp units.
            Integer sizeValue = DocumentReader.Instance().customization().getFontSizes().get(key);
            if (sizeValue != null && sizeValue > 0) {
                textView.setTextSize(sizeValue);
            }
        }
    }

    static boolean isShowStatusMessages() {
        return DocumentReader.Instance().customization().isShowStatusMessages();
    }

    static int getStatusBackgroundColor(Context context) {
        getTintColor(context);
        // Unlike the result status background, an unset or unparsable value here gives 0, a fully
        // transparent colour, rather than the tint colour.
        final String backgroundColorValue = DocumentReader.Instance().customization().getStatusBackgroundColor();
        if (backgroundColorValue != null && !backgroundColorValue.isEmpty()) {

            try {
                // Color.parseColor throws IllegalArgumentException for strings it cannot read. The
                // catch logs it through LOG.d and falls through to the default, and every colour
                // getter in this class handles a bad string the same way.
                return Color.parseColor(backgroundColorValue);
            } catch (Exception e) {
                DocumentReader.Instance().LOG.d(e);
            }
        }
        return 0;
    }

    static int getStatusTextColor() {
        // White is kept when the string is null, empty or fails to parse.
        int color = Color.WHITE;
        final String textColorValue = DocumentReader.Instance().customization().getStatusTextColor();
        if (textColorValue != null && !textColorValue.isEmpty()) {

            try {
                color = Color.parseColor(textColorValue);
            } catch (Exception e) {
                DocumentReader.Instance().LOG.d(e);
            }
        }
        return color;
    }

    static int getStatusTextSize() {
        int defaultSize = 14;
        // Sizes below 8 fall back to 14. For example, a configured 6 returns 14, while 8 returns
        // 8.
        return DocumentReader.Instance().customization().getStatusTextSize() != null && DocumentReader.Instance().customization().getStatusTextSize() >= 8 ? (int) DocumentReader.Instance().customization().getStatusTextSize() : defaultSize;
    }

    static Typeface getStatusTextFont() {
        Typeface defaultFont = Typeface.DEFAULT;
        Typeface typeface = DocumentReader.Instance().customization().getStatusTextFont();
        return typeface != null ? typeface : defaultFont;
    }

    static double getStatusPositionMultiplier() {
        // -1 stands in for an unset or negative multiplier, so any result of 0 or more came from
        // the customization. The result and custom status multipliers below use the same rule.
        double defaultMultiplier = -1f;
        return DocumentReader.Instance().customization().getStatusPositionMultiplier() != null && DocumentReader.Instance().customization().getStatusPositionMultiplier() >= 0 ?
                DocumentReader.Instance().customization().getStatusPositionMultiplier() : defaultMultiplier;
    }


    static long getNextPageAnimationStartDelay() {
        long defaultValue = 0L;
        // The configured delay is in seconds and is returned in milliseconds.
        Float delay =  DocumentReader.Instance().customization().getNextPageAnimationStartDelay();
        // The cast truncates, so 1.5 becomes 1500 and 0.0004 becomes 0. A null delay also gives 0.
        return delay != null ? (long) (delay * 1000) : defaultValue;
    }

    static long getNextPageAnimationEndDelay() {
        long defaultValue = 0L;
        Float delay =  DocumentReader.Instance().customization().getNextPageAnimationEndDelay();
        return delay != null ? (long) (delay * 1000) : defaultValue;
    }

    static boolean isShowNextPageAnimation() {
        return DocumentReader.Instance().customization().isShowNextPageAnimation();
    }

    /**
     * Returns the stored back-image matrix with no default, like the other matrix getters.
     */
    static Matrix getMultipageAnimationBackImageMatrix() {
        return DocumentReader.Instance().customization().getMultipageAnimationBackImageMatrix();
    }

    static ImageView.ScaleType getMultipageAnimationBackImageScaleType() {
        ImageView.ScaleType value = ImageView.ScaleType.CENTER_INSIDE;
        ImageView.ScaleType instanceValue = DocumentReader.Instance().customization().getMultipageAnimationBackImageScaleType();
        if (instanceValue != null) {
            value = instanceValue;
        }
        return value;
    }

    static Drawable getMultipageAnimationBackImage(Context context, int[] docTypes) {

        Drawable defaultValue;
        // The back placeholder comes from the second document type. For example, {1, 6} calls
        // getDocImage(6) and gives reg_id_back_mrz. A null or one-element array falls back to
        // reg_id_back_mrz directly.
        if (docTypes != null && docTypes.length > 1) {
            defaultValue = ResourcesCompat.getDrawable(context.getResources(), getDocImage(docTypes[1]), null);
        } else {
            defaultValue =  ResourcesCompat.getDrawable(context.getResources(), R.drawable.reg_id_back_mrz, null);
        }
        // The placeholder is built before the override is checked, so it is loaded even when a
        // custom back image is returned.
        Drawable value =  DocumentReader.Instance().customization().getMultipageAnimationBackImage();
        if (value != null) {
            return value;
        } else {
            return defaultValue;
        }
    }

    static Matrix getMultipageAnimationFrontImageMatrix() {
        return DocumentReader.Instance().customization().getMultipageAnimationFrontImageMatrix();
    }

    static ImageView.ScaleType getMultipageAnimationFrontImageScaleType() {
        ImageView.ScaleType value = ImageView.ScaleType.CENTER_INSIDE;
        ImageView.ScaleType instanceValue = DocumentReader.Instance().customization().getMultipageAnimationFrontImageScaleType();
        if (instanceValue != null) {
            value = instanceValue;
        }
        return value;
    }

    static Drawable getMultipageAnimationFrontImage(Context context, int[] docTypes) {
        Drawable defaultValue;
        // The front placeholder uses the first document type. For example, {9, 10} gives
        // reg_bank_card_front, while null or an empty array gives reg_id_front.
        if (docTypes != null && docTypes.length > 0) {
            defaultValue = ResourcesCompat.getDrawable(context.getResources(), getDocImage(docTypes[0]), null);
        } else {
            defaultValue = ResourcesCompat.getDrawable(context.getResources(), R.drawable.reg_id_front, null);
        }
        Drawable value =  DocumentReader.Instance().customization().getMultipageAnimationFrontImage();
        if (value != null) {
            return value;
        } else {
            return defaultValue;
        }
    }

    static boolean isShowBackgroundMask(DocumentReaderScenario scenario, int portraitWidth, int portraitHeight) {
        // The mask is forced off only when three conditions all hold: the scenario is "Capture" or
        // "FullAuth", ProxyFunctionality.isInfraredCamera accepts the portrait size, and
        // CameraUtil.isWP7Device or CameraUtil.isChameleonDevice is true. In every other case the
        // configured flag decides.
        if ((scenario.name.equals("Capture") || scenario.name.equals("FullAuth")) && ProxyFunctionality.isInfraredCamera(portraitWidth, portraitHeight) && (CameraUtil.isWP7Device() || CameraUtil.isChameleonDevice())) {
            return false;
        }
        return DocumentReader.Instance().customization().isShowBackgroundMask();
    }

    static int getBackgroundMaskColor(boolean isShowBackgroundMask) {
        // A hidden mask gives TRANSPARENT, so callers can draw the mask unconditionally without it
        // showing.
        if (!isShowBackgroundMask) {
            return Color.TRANSPARENT;
        } else {
            // When the mask is shown, black is used unless a colour string parses.
            int defaultColor = Color.BLACK;
            final String colorValue = DocumentReader.Instance().customization().getBackgroundMaskColor();
            if (colorValue != null && !colorValue.isEmpty()) {

                try {
                    defaultColor = Color.parseColor(colorValue);
                } catch (Exception e) {
                    DocumentReader.Instance().LOG.d(e);
                }
            }
            return defaultColor;
        }
    }

    static float getBackgroundMaskAlpha() {
        float defaultValue = 0.30f;
        // Only alphas in the inclusive range 0 to 1 are accepted. For example, 0 and 1 are used as
        // given, while 1.2 or -0.1 fall back to 0.30.
        return DocumentReader.Instance().customization().getBackgroundMaskAlpha() != null && DocumentReader.Instance().customization().getBackgroundMaskAlpha() >= 0f && DocumentReader.Instance().customization().getBackgroundMaskAlpha() <= 1f ?
                DocumentReader.Instance().customization().getBackgroundMaskAlpha() : defaultValue;
    }

    static Paint.Cap getCameraFrameLineCap() {
        // ROUND is used whenever no line cap is configured.
        Paint.Cap value = Paint.Cap.ROUND;
        Paint.Cap instanceValue = DocumentReader.Instance().customization().getCameraFrameLineCap();
        if (instanceValue != null) {
            value = instanceValue;
        }
        return value;
    }

    static int getCameraFrameLineLength(Context context) {
        int defaultLineLength = 25;
        Integer lineLength = DocumentReader.Instance().customization().getCameraFrameLineLength();
        // Null, zero or negative lengths fall back to 25 dp.
        if(lineLength == null || lineLength <= 0) {
            lineLength = defaultLineLength;
        }

        // Converts dp to pixels and truncates. At a density of 2.0, a length of 25 gives 50 px,
        // and 12.7 px would become 12.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                lineLength, context.getResources().getDisplayMetrics());
    }

    static int getCameraFrameActiveColor() {
        // The active frame colour defaults to green.
        int defaultColor = Color.GREEN;
        final String colorValue = DocumentReader.Instance().customization().getCameraFrameActiveColor();
        if (colorValue != null && !colorValue.isEmpty()) {

            try {
                defaultColor = Color.parseColor(colorValue);
            } catch (Exception e) {
                DocumentReader.Instance().LOG.d(e);
            }
        }
        return defaultColor;
    }

    static int getCameraFrameDefaultColor() {
        // The idle frame colour defaults to white.
        int defaultColor = Color.WHITE;
        final String colorValue = DocumentReader.Instance().customization().getCameraFrameDefaultColor();
        if (colorValue != null && !colorValue.isEmpty()) {

            try {
                defaultColor = Color.parseColor(colorValue);
            } catch (Exception e) {
                DocumentReader.Instance().LOG.d(e);
            }
        }
        return defaultColor;
    }

    static float getCameraFrameCornerRadius() {
        float defaultValue = 10.0f;
        // 0 is accepted here and only negative or null values become 10. The value is returned as
        // stored, with no dp conversion.
        return DocumentReader.Instance().customization().getCameraFrameCornerRadius() != null && DocumentReader.Instance().customization().getCameraFrameCornerRadius() >= 0 ?
                DocumentReader.Instance().customization().getCameraFrameCornerRadius() : defaultValue;
    }

    static int getCameraFrameBorderWidth(Context context) {
        // getDimension already returns pixels, so only a configured value needs the dp conversion
        // below.
        int defaultValue = (int) context.getResources().getDimension(com.ralnevio.common.R.dimen.reg_crop_frame_thickness);
        Integer value = DocumentReader.Instance().customization().getCameraFrameBorderWidth();
        if (value != null && value > 0) {
            defaultValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    value, context.getResources().getDisplayMetrics());
        }
        return defaultValue;
    }

    static int getCameraFrameShapeType() {
        int value = 0;
        Integer shapeValue = DocumentReader.Instance().customization().getCameraFrameShapeType();
        // Only 0 and 1 pass. Any other shape value, such as 2 or -1, returns 0.
        if (shapeValue != null && shapeValue >= 0 && shapeValue <= 1) {
            return shapeValue;
        }
        return value;
    }

    static int getCameraFrameOffsetWidth() {
        int value = 0;
        Integer offsetValue = DocumentReader.Instance().customization().getCameraFrameOffsetWidth();
        // Looked up in three tiers: the user customization, then the customization of
        // currentDeviceConfig, then 0. A zero or negative value at either tier counts as unset and
        // moves on to the next.
        if (offsetValue != null && offsetValue > 0) {
            return offsetValue;
        }

        if (DocumentReader.Instance().currentDeviceConfig != null) {
            if (DocumentReader.Instance().currentDeviceConfig.customization() != null) {
                offsetValue = DocumentReader.Instance().currentDeviceConfig.customization().getCameraFrameOffsetWidth();
                if (offsetValue != null && offsetValue > 0) {
                    return offsetValue;
                }
            }
        }
        return value;
    }

    static double getCameraFrameLandscapeAspectRatio(String frameSize, boolean isDoublePageSpreadEnable, DocumentReaderScenario scenario) {
        // frameSize must be non-null because equals is called on it. "max" returns 0 before any
        // setting is consulted.
        if (frameSize.equals("max")) {
            return 0;
        }
        // A positive user ratio overrides everything except "max".
        Float frameRatio = DocumentReader.Instance().customization().getCameraFrameLandscapeAspectRatio();
        if (frameRatio != null && frameRatio > 0) {
            return frameRatio;
        }

        // When double-page spread is enabled, the scenario's spread ratio is used if it is
        // positive; otherwise the lookup continues.
        if (isDoublePageSpreadEnable) {
            if (scenario.frameKWHDoublePageSpreadLandscape > 0) {
                return scenario.frameKWHDoublePageSpreadLandscape;
            }
        }

        // "document" always gives 1.59 and ignores the scenario's own landscape ratio. Any other
        // size uses frameKWHLandscape when it is positive. For example, size "id" with no user
        // ratio, spread off and a scenario ratio of 1.42 returns 1.42.
        if (frameSize.equals("document")) {
            return 1.59;
        } else {

            if (scenario.frameKWHLandscape > 0) {
                return scenario.frameKWHLandscape;
            }
        }

        return 1.59;
    }

    static double getCameraFramePortraitAspectRatio(String frameSize, boolean isDoublePageSpreadEnable, DocumentReaderScenario scenario) {
        // Uses the same priority order as the landscape getter, with 1.42 in place of 1.59 for
        // "document" and as the final default.
        if (frameSize.equals("max")) {
            return 0;
        }
        Float frameRatio = DocumentReader.Instance().customization().getCameraFramePortraitAspectRatio();
        if (frameRatio != null && frameRatio > 0) {
            return frameRatio;
        }

        if (isDoublePageSpreadEnable) {
            if (scenario.frameKWHDoublePageSpreadPortrait > 0) {
                return scenario.frameKWHDoublePageSpreadPortrait;
            }
        }

        if (frameSize.equals("document")) {
            return 1.42;
        } else {

            if (scenario.frameKWHPortrait > 0) {
                return scenario.frameKWHPortrait;
            }
        }

        return 1.42;
    }

    static boolean isShowResultStatusMessages() {
        return DocumentReader.Instance().customization().isShowResultStatusMessages();
    }

    static int getResultStatusBackgroundColor(Context context) {
        // Unlike the live status background, the result status background starts from the tint
        // colour, so an unset or bad string gives the tint.
        int color = getTintColor(context);
        final String backgroundColorValue = DocumentReader.Instance().customization().getResultStatusBackgroundColor();
        if (backgroundColorValue != null && !backgroundColorValue.isEmpty()) {
            try {
                color = Color.parseColor(backgroundColorValue);
            } catch (Exception e) {
                DocumentReader.Instance().LOG.d(e);
            }
        }
        return color;
    }

    static int getResultStatusTextColor() {
        // White is kept when the string is null, empty or fails to parse.
        int color = Color.WHITE;
        final String textColorValue = DocumentReader.Instance().customization().getResultStatusTextColor();
        if (textColorValue != null && !textColorValue.isEmpty()) {

            try {
                color = Color.parseColor(textColorValue);
            } catch (Exception e) {
                DocumentReader.Instance().LOG.d(e);
            }
        }
        return color;
    }

    static int getResultStatusTextSize() {
        int defaultSize = 14;
        // Follows the same rule as getStatusTextSize: below 8 gives 14.
        return DocumentReader.Instance().customization().getResultStatusTextSize() != null && DocumentReader.Instance().customization().getResultStatusTextSize() >= 8 ? (int) DocumentReader.Instance().customization().getResultStatusTextSize() : defaultSize;
    }

    static Typeface getResultStatusTextFont() {
        Typeface defaultFont = Typeface.DEFAULT;
        Typeface typeface = DocumentReader.Instance().customization().getResultStatusTextFont();
        return typeface != null ? typeface : defaultFont;
    }

    static double getResultStatusPositionMultiplier() {
        double defaultMultiplier = -1f;
        return DocumentReader.Instance().customization().getResultStatusPositionMultiplier() != null && DocumentReader.Instance().customization().getResultStatusPositionMultiplier() >= 0 ?
                DocumentReader.Instance().customization().getResultStatusPositionMultiplier() : defaultMultiplier;
    }

    static SpannableString getCustomLabelStatus() {
        // Passes the configured label through without a default.
        return DocumentReader.Instance().customization().getCustomLabelStatus();
    }

    static String getResultStatus() {
        return DocumentReader.Instance().customization().getResultStatus();
    }

    static double getCustomStatusPositionMultiplier() {
        double defaultMultiplier = -1f;
        return DocumentReader.Instance().customization().getCustomStatusPositionMultiplier() != null && DocumentReader.Instance().customization().getCustomStatusPositionMultiplier() >= 0 ?
                DocumentReader.Instance().customization().getCustomStatusPositionMultiplier() : defaultMultiplier;
    }

    /**
     * 1.0 (the frame centred) unless a positive multiplier is set.
     */
    static double getCameraFrameVerticalPositionMultiplier() {
        // Zero counts as unset here, unlike the status multipliers, which accept 0.
        Float multiplier = DocumentReader.Instance().customization().getCameraFrameVerticalPositionMultiplier();
        return multiplier != null && multiplier > 0 ? multiplier : 1.0;
    }

    static String getStatus() {
        return DocumentReader.Instance().customization().getStatus();
    }

    static JSONObject getUiCustomizationLayer() {
        // Returns the stored layer object with no default or copy made here.
        return DocumentReader.Instance().customization().getUiCustomizationLayer();
    }

    static int getActivityIndicatorColor(Context context) {
        // The tint colour is the fallback for the activity indicator.
        int color = getTintColor(context);
        final String colorValue = DocumentReader.Instance().customization().getActivityIndicatorColor();
        if (colorValue != null && !colorValue.isEmpty()) {

            try {
                color = Color.parseColor(colorValue);
            } catch (Exception e) {
                DocumentReader.Instance().LOG.d(e);
            }
        }
        return color;
    }

    static int getActivityIndicatorSize(Context context) {
        int width = 0;
        Integer size = DocumentReader.Instance().customization().getActivityIndicatorSize();
        // Returns 0 when the size is unset or non-positive. Otherwise the dp size is converted and
        // truncated; for example, 40 at a density of 3.0 gives 120 px.
        if (size != null && size > 0) {
            width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    size, context.getResources().getDisplayMetrics());
        }
        return width;
    }

    static Drawable getBorderBackgroundImage(Context context) {
        // Loads the transparent colour resource as a drawable, so with no border image set the
        // caller still gets a drawable that draws nothing.
        Drawable defaultImage = ResourcesCompat.getDrawable(context.getResources(), android.R.color.transparent, null);

        if(DocumentReader.Instance().customization().getBorderBackgroundImage() != null) {
            defaultImage = DocumentReader.Instance().customization().getBorderBackgroundImage();
        }

        return  defaultImage;
    }

    static Matrix getBorderBackgroundImageMatrix() {
        return DocumentReader.Instance().customization().getBorderBackgroundImageMatrix();
    }

    static ImageView.ScaleType getBorderBackgroundImageScaleType() {
        ImageView.ScaleType value = ImageView.ScaleType.CENTER_INSIDE;
        ImageView.ScaleType instanceValue = DocumentReader.Instance().customization().getBorderBackgroundImageScaleType();
        if (instanceValue != null) {
            value = instanceValue;
        }
        return value;
    }

    static int getMultipageButtonBackgroundColor(Context context) {
        // The tint colour is the fallback for the multipage button background.
        int color = getTintColor(context);
        final String backgroundColorValue = DocumentReader.Instance().customization().getMultipageButtonBackgroundColor();
        if (backgroundColorValue != null && !backgroundColorValue.isEmpty()) {
            try {
                color = Color.parseColor(backgroundColorValue);
            } catch (Exception e) {
                DocumentReader.Instance().LOG.d(e);
            }
        }
        return color;
    }

    static double getLivenessAnimationPositionMultiplier() {
        // Defaults to 1 rather than -1 as the status multipliers do. Negative values fall back,
        // and 0 is accepted.
        double defaultMultiplier = 1f;
        return DocumentReader.Instance().customization().getLivenessAnimationPositionMultiplier() != null && DocumentReader.Instance().customization().getLivenessAnimationPositionMultiplier() >= 0 ?
                DocumentReader.Instance().customization().getLivenessAnimationPositionMultiplier() : defaultMultiplier;
    }

    static Drawable getLivenessAnimationImage(Context context, int docType) {
        Drawable image =  DocumentReader.Instance().customization().getLivenessAnimationImage();
        if (image != null) {
            return image;
        } else {
            // The document type is mapped through getDocImage only when no custom liveness image
            // is configured.
            return ResourcesCompat.getDrawable(context.getResources(), getDocImage(docType), null);
        }
    }

    static Matrix getLivenessAnimationImageMatrix() {
        return DocumentReader.Instance().customization().getLivenessAnimationImageMatrix();
    }

    static ImageView.ScaleType getLivenessAnimationImageScaleType() {
        ImageView.ScaleType value = ImageView.ScaleType.CENTER_INSIDE;
        ImageView.ScaleType instanceValue = DocumentReader.Instance().customization().getLivenessAnimationImageScaleType();
        if (instanceValue != null) {
            value = instanceValue;
        }
        return value;
    }

    static int getTintColor(Context context) {
        // The colour resource reg_purple is the base fallback that the result status, activity
        // indicator and multipage button colours inherit through this method.
        int color = context.getResources().getColor(com.ralnevio.common.R.color.reg_purple);
        final String backgroundColorValue = DocumentReader.Instance().customization().getTintColor();
        if (backgroundColorValue != null && !backgroundColorValue.isEmpty()) {
            try {
                color = Color.parseColor(backgroundColorValue);
            } catch (Exception e) {
                DocumentReader.Instance().LOG.d(e);
            }
        }
        return color;
    }

    static float getToolbarSize(Context context) {
        // The dimen resource is already in pixels, and only a positive configured size is treated
        // as dp.
        float defaultSize = context.getResources().getDimension(com.ralnevio.common.R.dimen.reg_img_button_size);
        Float size =  DocumentReader.Instance().customization().getToolbarSize();
        if(size != null && size > 0) {
            // At a density of 3.0, a toolbar size of 48 gives 144 px. The result is not truncated
            // because it stays a float.
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    size, context.getResources().getDisplayMetrics());
        } else {
         return defaultSize;
        }
    }

    static int getCameraPreviewBackgroundColor() {
        // The camera preview background defaults to black.
        int defaultColor = Color.BLACK;
        final String colorValue = DocumentReader.Instance().customization().getCameraPreviewBackgroundColor();
        if (colorValue != null && !colorValue.isEmpty()) {

            try {
                defaultColor = Color.parseColor(colorValue);
            } catch (Exception e) {
                DocumentReader.Instance().LOG.d(e);
            }
        }
        return defaultColor;
    }

    static int getDocImage(int docType) {
        // Types 1, 2 and 4 to 10 each map to their own drawable. Any other value, including 0, 3
        // and negatives, keeps reg_id_front.
        int id = R.drawable.reg_id_front;
        switch (docType) {
            case 1 :
                id = R.drawable.reg_passport_single;
                break;
            case 2:
                id = R.drawable.reg_passport_full;
                break;
            case 4:
                id = R.drawable.reg_id_front_mrz;
                break;
            case 5:
                id = R.drawable.reg_id_back;
                break;
            case 6:
                id = R.drawable.reg_id_back_mrz;
                break;
            case 7:
                id = R.drawable.reg_id_back_barcode;
                break;
            case 8:
                id = R.drawable.reg_id_back_mrz_barcode;
                break;
            case 9:
                id = R.drawable.reg_bank_card_front;
                break;
            case 10:
                id = R.drawable.reg_bank_card_back;
        }
        return id;
    }
}
