/*
 * Keeps the appearance settings for the reader's screens: colors, fonts, images, matrices, scale
 * types, flags, sizes and position multipliers. Public getters expose them, but every setter is
 * package-private, so code outside the package changes values only through CustomizationEditor.
 * edit() snapshots the current settings into a scratch instance, the editor's chained setters
 * write to that scratch copy, and apply() copies every field back in one pass. applyImmediately()
 * does the same and then sends an app-local broadcast whose action is this class's canonical name.
 * A new instance starts with a few fixed defaults and a colors map pre-filled for the RFID
 * processing screen; fields with no default stay null until a value is applied.
 */
package com.ralnevio.documentreader.api.params;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.ralnevio.documentreader.api.R;
import com.ralnevio.documentreader.api.enums.CustomizationColor;
import com.ralnevio.documentreader.api.enums.CustomizationFont;
import com.ralnevio.documentreader.api.enums.CustomizationImage;

import java.util.HashMap;

import org.json.JSONObject;

public class ParamsCustomization {
    /**
     * The four show flags start as true. mShowHelpAnimation starts false through Java's boolean
     * default, so the help animation stays off until setShowHelpAnimation(true) is applied.
     */
    private boolean mShowStatusMessages = true;
    private boolean mShowNextPageAnimation = true;
    private boolean mShowResultStatusMessages = true;
    private boolean mShowBackgroundMask = true;
    private boolean mShowHelpAnimation;

    /**
     * The shape type starts at 0 rather than null. Its setter accepts any Integer, null included,
     * and checks no range.
     */
    private Integer mCameraFrameShapeType = 0;
    /**
     * Starts at 1 and is separate from mStatusPositionMultiplier below, which has no default and
     * stays null until set. Different getters read the two, and neither is ever derived from the
     * other.
     */
    private Float mCustomStatusPositionMultiplier = 1F;

    /**
     * Color strings are stored exactly as given. Nothing here parses or validates them, so a
     * malformed value only matters wherever a reader converts it.
     */
    private String mTintColor;
    private String mResultStatus;
    private String mStatus;
    private String mBackgroundMaskColor;
    /**
     * Matrices have no default and are held by reference. Changing a Matrix after passing it in
     * also changes what this instance returns from its getter.
     */
    private Matrix mHelpAnimationImageMatrix;
    private Matrix mMultipageAnimationFrontImageMatrix;
    private Matrix mMultipageAnimationBackImageMatrix;

    private Paint.Cap cameraFrameLineCap = Paint.Cap.ROUND;
    private Integer mCameraFrameLineLength = 25;
    /**
     * Both delays start at 0 and can only be set through methods that take a primitive float, so
     * they never hold null. copy() depends on this because it unboxes them when passing them on.
     */
    private Float mNextPageAnimationStartDelay = 0F;
    private Float mNextPageAnimationEndDelay = 0F;
    /**
     * Alpha starts at 0.3 and corner radius at 10. The setters accept any Float, including alpha
     * values outside 0..1, and no clamping happens anywhere in this class.
     */
    private Float mBackgroundMaskAlpha = 0.3F;
    private Float mCameraFrameCornerRadius = 10F;

    /**
     * Styled label text is kept as the given SpannableString and read back unchanged through
     * getCustomLabelStatus.
     */
    private SpannableString mCustomLabelValue;

    /**
     * Drawables are held by reference with no default. Both the editor's scratch copy and the live
     * instance end up pointing at the same Drawable objects after a copy.
     */
    private Drawable mLivenessAnimationImage;
    private Drawable mHelpAnimationImage;
    private Drawable mMultipageAnimationFrontImage;
    private Drawable mMultipageAnimationBackImage;

    private ImageView.ScaleType mLivenessAnimationImageScaleType;
    private ImageView.ScaleType mHelpAnimationImageScaleType;
    private ImageView.ScaleType mMultipageAnimationFrontImageScaleType;
    private ImageView.ScaleType mMultipageAnimationBackImageScaleType;
    private Matrix mLivenessAnimationImageMatrix;

    private String mCameraFrameDefaultColor;
    private String mCameraFrameActiveColor;

    private Integer mCameraFrameWidthOffset;

    private Float mCameraFramePositionMultiplier;

    /**
     * The portrait and landscape ratios are two independent Floats with no default. Nothing here
     * chooses one by orientation or checks that a ratio is positive.
     */
    private Float mCameraFramePortraitAspectRatio;
    private Float mCameraFrameLandscapeAspectRatio;

    private String mStatusTextColor;
    private String mStatusBackgroundColor;
    private String mResultStatusTextColor;
    private String mResultStatusBackgroundColor;
    private String mActivityIndicatorColor;
    private String mMultipageButtonBackgroundColor;
    private Drawable mBorderBackgroundImage;

    private String cameraPreviewBackgroundColor;
    private Matrix mBorderBackgroundImageMatrix;
    private ImageView.ScaleType mBorderBackgroundImageScaleType;
    private Float mStatusPositionMultiplier;
    private Float mResultStatusPositionMultiplier;

    /**
     * Sizes and widths are boxed Integers with no default, so each reads as null until an editor
     * applies a value.
     */
    private Integer mResultStatusTextSize;
    private Integer mCameraFrameBorderWidth;
    private Integer mStatusTextSize;
    private Integer mActivityIndicatorSize;

    private Typeface mStatusTextFont;
    private Typeface mResultStatusTextFont;

    private Drawable torchButtonOnImageDrawable;
    private Drawable torchButtonOffImageDrawable;
    private Drawable closeButtonDrawable;
    private Drawable captureButtonImageDrawable;
    private Drawable changeFrameButtonCollapseImageDrawable;
    private Drawable changeFrameButtonExpandImageDrawable;
    private Drawable cameraSwitchButtonImage;

    private Float toolbarSize;
    /**
     * Starts at 1. Both getLivenessAnimationPositionMultiplier and the deprecated hologram getter
     * return this same field.
     */
    private Float mCustomLivenessPositionMultiplier = 1F;

    /**
     * Held by reference. Neither the setter nor copy() clones the JSONObject, so edits the caller
     * makes to it later are visible through the getter.
     */
    private JSONObject mUiCustomizationLayer;
    /**
     * Keys are CustomizationColor values. Entries put by setDefaultValues are color resource
     * identifiers widened to long, while entries put by setColor hold whatever long the caller
     * passed, so a reader sees whichever kind was written last for a key.
     */
    private HashMap<CustomizationColor, Long> colors = new HashMap<>();
    /**
     * fonts holds int identifiers per element, fontSizes holds int sizes and typefaces holds
     * Typeface objects. The three maps share the CustomizationFont key type but are filled by
     * separate setters, so a key may be present in one map and absent from another.
     */
    private HashMap<CustomizationFont, Integer> fonts = new HashMap<>();
    private HashMap<CustomizationFont, Integer> fontSizes = new HashMap<>();
    private HashMap<CustomizationFont, Typeface> typefaces = new HashMap<>();
    /**
     * Starts empty; entries arrive only through setImage or setImages.
     */
    private HashMap<CustomizationImage, Drawable> images = new HashMap<>();

    /**
     * Every instance, including the editor's scratch copy, starts from these defaults. In the
     * editor, copy() then overwrites them with the source's values.
     */
    public ParamsCustomization() {
        setDefaultValues();
    }

    /**
     * Fills only the eight RFID processing-screen color keys; the other maps start empty. The
     * values are resource identifiers from R.color and android.R.color cast to long, not ARGB
     * values.
     */
    private void setDefaultValues() {
        colors.put(CustomizationColor.RFID_PROCESSING_SCREEN_BACKGROUND, (long) R.color.regRfidBackground);
        colors.put(CustomizationColor.RFID_PROCESSING_SCREEN_HINT_LABEL_BACKGROUND, (long) android.R.color.white);
        colors.put(CustomizationColor.RFID_PROCESSING_SCREEN_HINT_LABEL_TEXT, (long) android.R.color.black);
        colors.put(CustomizationColor.RFID_PROCESSING_SCREEN_PROGRESS_LABEL_TEXT, (long) R.color.blackText);
        colors.put(CustomizationColor.RFID_PROCESSING_SCREEN_PROGRESS_BAR, (long) R.color.blackText);
        colors.put(CustomizationColor.RFID_PROCESSING_SCREEN_LOADING_BAR, (long) R.color.blackText);
        colors.put(CustomizationColor.RFID_PROCESSING_SCREEN_PROGRESS_BAR_BACKGROUND, (long) android.R.color.transparent);
        colors.put(CustomizationColor.RFID_PROCESSING_SCREEN_RESULT_LABEL_TEXT, (long) R.color.regRfidText);
    }

    /**
     * Each call builds a new editor with its own snapshot. Nothing set on it reaches this instance
     * until apply() or applyImmediately() runs.
     */
    @NonNull
    public CustomizationEditor edit() {
        return new CustomizationEditor(this);
    }

    /**
     * Getters return the stored value or reference directly, with no copy and no fallback. Most of
     * them return null until a value has been applied.
     */
    public String getActivityIndicatorColor() {
        return this.mActivityIndicatorColor;
    }

    public Integer getActivityIndicatorSize() {
        return this.mActivityIndicatorSize;
    }

    @NonNull
    public Float getBackgroundMaskAlpha() {
        return mBackgroundMaskAlpha;
    }

    public String getBackgroundMaskColor() {
        return mBackgroundMaskColor;
    }

    public Drawable getBorderBackgroundImage() {
        return this.mBorderBackgroundImage;
    }

    public Matrix getBorderBackgroundImageMatrix() {
        return this.mBorderBackgroundImageMatrix;
    }

    public ImageView.ScaleType getBorderBackgroundImageScaleType() {
        return this.mBorderBackgroundImageScaleType;
    }

    public String getCameraFrameActiveColor() {
        return this.mCameraFrameActiveColor;
    }

    public Integer getCameraFrameBorderWidth() {
        return this.mCameraFrameBorderWidth;
    }

    @NonNull
    public Float getCameraFrameCornerRadius() {
        return mCameraFrameCornerRadius;
    }

    public String getCameraFrameDefaultColor() {
        return this.mCameraFrameDefaultColor;
    }

    public Float getCameraFrameLandscapeAspectRatio() {
        return this.mCameraFrameLandscapeAspectRatio;
    }

    public Paint.Cap getCameraFrameLineCap() {
        return cameraFrameLineCap;
    }

    /**
     * Starts at 25 and is returned boxed, so callers that unbox it rely on no null having been
     * applied.
     */
    @NonNull
    public Integer getCameraFrameLineLength() {
        return mCameraFrameLineLength;
    }

    /**
     * Reads mCameraFrameWidthOffset, the field written by setCameraFrameOffsetWidth. The getter
     * and setter names put the two words in the opposite order to the field name.
     */
    public Integer getCameraFrameOffsetWidth() {
        return this.mCameraFrameWidthOffset;
    }

    public Float getCameraFramePortraitAspectRatio() {
        return this.mCameraFramePortraitAspectRatio;
    }

    public Integer getCameraFrameShapeType() {
        return this.mCameraFrameShapeType;
    }

    /**
     * Returns mCameraFramePositionMultiplier, which has no default and stays null until set.
     */
    public Float getCameraFrameVerticalPositionMultiplier() {
        return this.mCameraFramePositionMultiplier;
    }

    public String getCameraPreviewBackgroundColor() {
        return this.cameraPreviewBackgroundColor;
    }

    public Drawable getCameraSwitchButtonDrawable() {
        return this.cameraSwitchButtonImage;
    }

    public Drawable getCaptureButtonDrawable() {
        return this.captureButtonImageDrawable;
    }

    public Drawable getChangeFrameCollapseButtonDrawable() {
        return this.changeFrameButtonCollapseImageDrawable;
    }

    public Drawable getChangeFrameExpandButtonDrawable() {
        return this.changeFrameButtonExpandImageDrawable;
    }

    public Drawable getCloseButtonDrawable() {
        return this.closeButtonDrawable;
    }

    /**
     * Returns the live map itself, so a caller's put() changes this instance at once without going
     * through the editor. After an apply() the field points to a new map, and a reference obtained
     * earlier no longer reflects the current colors.
     */
    @NonNull
    public HashMap<CustomizationColor, Long> getColors() {
        return this.colors;
    }

    /**
     * Returns mCustomLabelValue, the SpannableString given to setCustomLabelStatus, by reference.
     */
    public SpannableString getCustomLabelStatus() {
        return this.mCustomLabelValue;
    }

    /**
     * Backed by mCustomStatusPositionMultiplier, which starts at 1. It is unrelated to
     * getStatusPositionMultiplier, which may return null.
     */
    @NonNull
    public Float getCustomStatusPositionMultiplier() {
        return this.mCustomStatusPositionMultiplier;
    }

    @NonNull
    public HashMap<CustomizationFont, Integer> getFontSizes() {
        return fontSizes;
    }

    @NonNull
    public HashMap<CustomizationFont, Integer> getFonts() {
        return this.fonts;
    }

    public Drawable getHelpAnimationImageDrawable() {
        return mHelpAnimationImage;
    }

    public Matrix getHelpAnimationImageMatrix() {
        return mHelpAnimationImageMatrix;
    }

    public ImageView.ScaleType getHelpAnimationImageScaleType() {
        return mHelpAnimationImageScaleType;
    }

    /**
     * @deprecated use {@link  #getLivenessAnimationImage()}
     */
    @Deprecated
    public Drawable getHologramAnimationImage() {
        // Delegates to the liveness getter, so the old and new names read one and the same field.
        return getLivenessAnimationImage();
    }

    /**
     * @deprecated use {@link  #getLivenessAnimationImageMatrix()}
     */
    @Deprecated
    public Matrix getHologramAnimationImageMatrix() {
        return getLivenessAnimationImageMatrix();
    }

    /**
     * @deprecated use {@link  #getLivenessAnimationImageScaleType()}
     */
    @Deprecated
    public ImageView.ScaleType getHologramAnimationImageScaleType() {
        return getLivenessAnimationImageScaleType();
    }

    /**
     * @deprecated use {@link  #getLivenessAnimationPositionMultiplier()}
     */
    @Deprecated
    @NonNull
    public Float getHologramAnimationPositionMultiplier() {
        // Returns mCustomLivenessPositionMultiplier through the liveness getter, so the default of
        // 1 applies under both names.
        return getLivenessAnimationPositionMultiplier();
    }

    /**
     * Like getColors, returns the stored map itself rather than a copy.
     */
    @NonNull
    public HashMap<CustomizationImage, Drawable> getImages() {
        return images;
    }

    public Drawable getLivenessAnimationImage() {
        return mLivenessAnimationImage;
    }

    public Matrix getLivenessAnimationImageMatrix() {
        return mLivenessAnimationImageMatrix;
    }

    public ImageView.ScaleType getLivenessAnimationImageScaleType() {
        return mLivenessAnimationImageScaleType;
    }

    @NonNull
    public Float getLivenessAnimationPositionMultiplier() {
        return mCustomLivenessPositionMultiplier;
    }

    public Drawable getMultipageAnimationBackImage() {
        return this.mMultipageAnimationBackImage;
    }

    public Matrix getMultipageAnimationBackImageMatrix() {
        return this.mMultipageAnimationBackImageMatrix;
    }

    public ImageView.ScaleType getMultipageAnimationBackImageScaleType() {
        return this.mMultipageAnimationBackImageScaleType;
    }

    public Drawable getMultipageAnimationFrontImage() {
        return this.mMultipageAnimationFrontImage;
    }

    public Matrix getMultipageAnimationFrontImageMatrix() {
        return this.mMultipageAnimationFrontImageMatrix;
    }

    public ImageView.ScaleType getMultipageAnimationFrontImageScaleType() {
        return this.mMultipageAnimationFrontImageScaleType;
    }

    public String getMultipageButtonBackgroundColor() {
        return mMultipageButtonBackgroundColor;
    }

    /**
     * Never null, because the field starts at 0 and its only setter takes a primitive float.
     */
    public Float getNextPageAnimationEndDelay() {
        return this.mNextPageAnimationEndDelay;
    }

    public Float getNextPageAnimationStartDelay() {
        return this.mNextPageAnimationStartDelay;
    }

    public String getResultStatus() {
        return mResultStatus;
    }

    public String getResultStatusBackgroundColor() {
        return this.mResultStatusBackgroundColor;
    }

    public Float getResultStatusPositionMultiplier() {
        return this.mResultStatusPositionMultiplier;
    }

    public String getResultStatusTextColor() {
        return this.mResultStatusTextColor;
    }

    public Typeface getResultStatusTextFont() {
        return this.mResultStatusTextFont;
    }

    public Integer getResultStatusTextSize() {
        return this.mResultStatusTextSize;
    }

    public String getStatus() {
        return this.mStatus;
    }

    public String getStatusBackgroundColor() {
        return this.mStatusBackgroundColor;
    }

    public Float getStatusPositionMultiplier() {
        return this.mStatusPositionMultiplier;
    }

    public String getStatusTextColor() {
        return this.mStatusTextColor;
    }

    public Typeface getStatusTextFont() {
        return this.mStatusTextFont;
    }

    public Integer getStatusTextSize() {
        return this.mStatusTextSize;
    }

    public String getTintColor() {
        return this.mTintColor;
    }

    public Float getToolbarSize() {
        return this.toolbarSize;
    }

    public Drawable getTorchImageOffDrawable() {
        return this.torchButtonOffImageDrawable;
    }

    public Drawable getTorchImageOnDrawable() {
        return this.torchButtonOnImageDrawable;
    }

    /**
     * Returns the Typeface map filled by setTypeFace. It is distinct from getFonts, which holds
     * int font identifiers for the same keys.
     */
    @NonNull
    public HashMap<CustomizationFont, Typeface> getTypeFaces() {
        return typefaces;
    }

    public JSONObject getUiCustomizationLayer() {
        return mUiCustomizationLayer;
    }

    /**
     * The boolean getters read plain fields with the defaults set at declaration: true for all of
     * them except isShowHelpAnimation, which starts false.
     */
    public boolean isShowBackgroundMask() {
        return mShowBackgroundMask;
    }

    public boolean isShowHelpAnimation() {
        return this.mShowHelpAnimation;
    }

    public boolean isShowNextPageAnimation() {
        return this.mShowNextPageAnimation;
    }

    public boolean isShowResultStatusMessages() {
        return mShowResultStatusMessages;
    }

    public boolean isShowStatusMessages() {
        return this.mShowStatusMessages;
    }

    /*options*/
    void setActivityIndicatorColor(String value) {
        this.mActivityIndicatorColor = value;
    }

    void setActivityIndicatorSize(Integer size) {
        this.mActivityIndicatorSize = size;
    }

    /**
     * No range check here: 1.5 or -1 is stored as given.
     */
    void setBackgroundMaskAlpha(@NonNull Float alpha) {
        mBackgroundMaskAlpha = alpha;
    }

    void setBackgroundMaskColor(String color) {
        mBackgroundMaskColor = color;
    }

    void setBorderBackgroundImage(Drawable image) {
        this.mBorderBackgroundImage = image;
    }

    void setBorderBackgroundImageMatrix(Matrix matrix) {
        this.mBorderBackgroundImageMatrix = matrix;
    }

    void setBorderBackgroundImageScaleType(ImageView.ScaleType scaleType) {
        this.mBorderBackgroundImageScaleType = scaleType;
    }

    void setCameraFrameActiveColor(String color) {
        this.mCameraFrameActiveColor = color;
    }

    void setCameraFrameBorderWidth(Integer value) {
        this.mCameraFrameBorderWidth = value;
    }

    void setCameraFrameCornerRadius(@NonNull Float radius) {
        mCameraFrameCornerRadius = radius;
    }

    void setCameraFrameDefaultColor(String color) {
        this.mCameraFrameDefaultColor = color;
    }

    void setCameraFrameLandscapeAspectRatio(Float value) {
        this.mCameraFrameLandscapeAspectRatio = value;
    }

    void setCameraFrameLineCap(Paint.Cap lineCap) {
        cameraFrameLineCap = lineCap;
    }

    void setCameraFrameLineLength(@NonNull Integer length) {
        mCameraFrameLineLength = length;
    }

    void setCameraFrameOffsetWidth(Integer offset) {
        this.mCameraFrameWidthOffset = offset;
    }

    void setCameraFramePortraitAspectRatio(Float value) {
        this.mCameraFramePortraitAspectRatio = value;
    }

    /**
     * No value check; the number is stored as given for whatever reader interprets it.
     */
    void setCameraFrameShapeType(Integer type) {
        this.mCameraFrameShapeType = type;
    }

    void setCameraFrameVerticalPositionMultiplier(Float verticalPositionMultiplier) {
        this.mCameraFramePositionMultiplier = verticalPositionMultiplier;
    }

    void setCameraPreviewBackgroundColor(String color) {
        this.cameraPreviewBackgroundColor = color;
    }

    void setCameraSwitchButtonDrawable(Drawable drawable) {
        this.cameraSwitchButtonImage = drawable;
    }

    void setCaptureButtonDrawable(Drawable drawable) {
        this.captureButtonImageDrawable = drawable;
    }

    void setChangeFrameCollapseButtonDrawable(Drawable drawable) {
        this.changeFrameButtonCollapseImageDrawable = drawable;
    }

    void setChangeFrameExpandButtonDrawable(Drawable drawable) {
        this.changeFrameButtonExpandImageDrawable = drawable;
    }

    void setCloseButtonDrawable(Drawable drawable) {
        this.closeButtonDrawable = drawable;
    }

    /*customization*/
    void setColor(CustomizationColor color, long argb) {
        colors.put(color, argb);
    }

    /**
     * Copies the entries into a new HashMap, so later changes to the caller's map do not reach
     * this instance. The Long values themselves are shared, since Long is immutable.
     */
    void setColors(@NonNull HashMap<CustomizationColor, Long> colors) {
        this.colors = new HashMap<>(colors);
    }

    void setCustomLabelStatus(SpannableString value) {
        this.mCustomLabelValue = value;
    }

    /**
     * Sets mCustomStatusPositionMultiplier only; setStatusPositionMultiplier writes a different
     * field.
     */
    void setCustomStatusPositionMultiplier(@NonNull Float value) {
        this.mCustomStatusPositionMultiplier = value;
    }

    /**
     * Stores an int font identifier per element. Calling it twice for the same key keeps only the
     * last value.
     */
    void setFont(CustomizationFont element, int fontId) {
        fonts.put(element, fontId);
    }

    /**
     * Stores an int size per element in fontSizes, independent of the fonts and typefaces maps.
     */
    void setFontSize(CustomizationFont element, int fontSize) {
        fontSizes.put(element, fontSize);
    }

    /**
     * Like setColors, builds a new HashMap from the argument instead of keeping the caller's map.
     */
    void setFontSizes(@NonNull HashMap<CustomizationFont, Integer> fontSizes) {
        this.fontSizes = new HashMap<>(fontSizes);
    }

    void setFonts(@NonNull HashMap<CustomizationFont, Integer> fonts) {
        this.fonts = new HashMap<>(fonts);
    }

    void setHelpAnimationImageDrawable(Drawable drawable) {
        this.mHelpAnimationImage = drawable;
    }

    void setHelpAnimationImageMatrix(Matrix matrix) {
        this.mHelpAnimationImageMatrix = matrix;
    }

    void setHelpAnimationImageScaleType(ImageView.ScaleType scaleType) {
        this.mHelpAnimationImageScaleType = scaleType;
    }

    void setImage(CustomizationImage key, Drawable image) {
        images.put(key, image);
    }

    void setImages(HashMap<CustomizationImage, Drawable> images) {
        this.images = images;
    }

    void setLivenessAnimationImage(Drawable image) {
        this.mLivenessAnimationImage = image;
    }

    void setLivenessAnimationImageMatrix(Matrix matrix) {
        this.mLivenessAnimationImageMatrix = matrix;
    }

    void setLivenessAnimationImageScaleType(ImageView.ScaleType scaleType) {
        this.mLivenessAnimationImageScaleType = scaleType;
    }

    void setLivenessAnimationPositionMultiplier(@NonNull Float value) {
        this.mCustomLivenessPositionMultiplier = value;
    }

    void setMultipageAnimationBackImage(Drawable image) {
        this.mMultipageAnimationBackImage = image;
    }

    void setMultipageAnimationBackImageMatrix(Matrix matrix) {
        this.mMultipageAnimationBackImageMatrix = matrix;
    }

    void setMultipageAnimationBackImageScaleType(ImageView.ScaleType scaleType) {
        this.mMultipageAnimationBackImageScaleType = scaleType;
    }

    void setMultipageAnimationFrontImage(Drawable image) {
        this.mMultipageAnimationFrontImage = image;
    }

    void setMultipageAnimationFrontImageMatrix(Matrix matrix) {
        this.mMultipageAnimationFrontImageMatrix = matrix;
    }

    void setMultipageAnimationFrontImageScaleType(ImageView.ScaleType scaleType) {
        this.mMultipageAnimationFrontImageScaleType = scaleType;
    }

    void setMultipageButtonBackgroundColor(String color) {
        mMultipageButtonBackgroundColor = color;
    }

    /**
     * The primitive parameter is boxed into the Float field, which is why the delay fields can
     * never be set to null.
     */
    void setNextPageAnimationEndDelay(float delay) {
        this.mNextPageAnimationEndDelay = delay;
    }

    void setNextPageAnimationStartDelay(float delay) {
        this.mNextPageAnimationStartDelay = delay;
    }

    void setResultStatus(String value) {
        this.mResultStatus = value;
    }

    void setResultStatusBackgroundColor(String color) {
        this.mResultStatusBackgroundColor = color;
    }

    /**
     * Writes mResultStatusPositionMultiplier, which is independent of both the status multiplier
     * and the custom status multiplier.
     */
    void setResultStatusPositionMultiplier(Float verticalPositionMultiplier) {
        this.mResultStatusPositionMultiplier = verticalPositionMultiplier;
    }

    void setResultStatusTextColor(String color) {
        this.mResultStatusTextColor = color;
    }

    void setResultStatusTextFont(Typeface value) {
        this.mResultStatusTextFont = value;
    }

    void setResultStatusTextSize(Integer size) {
        this.mResultStatusTextSize = size;
    }

    /**
     * Flag setters take primitives, so these flags never become null and copy() can pass them
     * through directly.
     */
    void setShowBackgroundMask(boolean showBackgroundMask) {
        mShowBackgroundMask = showBackgroundMask;
    }

    void setShowHelpAnimation(boolean value) {
        this.mShowHelpAnimation = value;
    }

    void setShowNextPageAnimation(boolean showNextPageAnimation) {
        this.mShowNextPageAnimation = showNextPageAnimation;
    }

    void setShowResultStatusMessages(boolean showResultStatusMessages) {
        mShowResultStatusMessages = showResultStatusMessages;
    }

    void setShowStatusMessages(boolean showStatusMessages) {
        this.mShowStatusMessages = showStatusMessages;
    }

    /*texts*/
    void setStatus(String status) {
        this.mStatus = status;
    }

    void setStatusBackgroundColor(String color) {
        this.mStatusBackgroundColor = color;
    }

    void setStatusPositionMultiplier(Float verticalPositionMultiplier) {
        this.mStatusPositionMultiplier = verticalPositionMultiplier;
    }

    void setStatusTextColor(String color) {
        this.mStatusTextColor = color;
    }

    void setStatusTextFont(Typeface value) {
        this.mStatusTextFont = value;
    }

    void setStatusTextSize(Integer size) {
        this.mStatusTextSize = size;
    }

    void setTintColor(String color) {
        this.mTintColor = color;
    }

    /*buttons*/

    void setToolbarSize(Float value) {
        this.toolbarSize = value;
    }

    void setTorchImageOffDrawable(Drawable drawable) {
        this.torchButtonOffImageDrawable = drawable;
    }

    void setTorchImageOnDrawable(Drawable drawable) {
        this.torchButtonOnImageDrawable = drawable;
    }

    /**
     * Puts into typefaces, the map that CustomizationEditor.setFont(key, Typeface) writes through.
     */
    void setTypeFace(CustomizationFont key, Typeface face) {
        typefaces.put(key, face);
    }

    /**
     * Builds a new map from the argument, as setColors and setFonts do.
     */
    void setTypefaces(@NonNull HashMap<CustomizationFont, Typeface> typefaces) {
        this.typefaces = new HashMap<>(typefaces);
    }

    /**
     * Stores the JSONObject reference without parsing or copying it.
     */
    void setUiCustomizationLayer(JSONObject uiCustomizationLayer) {
        mUiCustomizationLayer = uiCustomizationLayer;
    }

    /**
     * Stages changes on a scratch ParamsCustomization; its chained setters write there, and
     * apply() moves the staged values onto the live instance.
     */
    public static class CustomizationEditor {
        /**
         * The instance that apply() writes into. The editor keeps a reference to it, not a copy.
         */
        private ParamsCustomization customizationInstance;
        /**
         * Scratch copy that receives every chained setter call. It is built once in the
         * constructor and reused across repeated apply() calls, so each apply() writes the scratch
         * state as it stands at that moment.
         */
        private ParamsCustomization tempCustomization;

        /**
         * Copies the live values into the scratch instance at construction, so the editor starts
         * from the settings current at edit() time rather than from defaults.
         */
        CustomizationEditor(ParamsCustomization customization) {
            customizationInstance = customization;
            tempCustomization = new ParamsCustomization();
            copy(tempCustomization, customizationInstance);
        }

        /**
         * Moves every field from source to destination through the package-private setters.
         * Scalars and references such as Drawable, Matrix, Typeface, SpannableString and
         * JSONObject are assigned as is, so both instances share those objects. Colors, fonts,
         * typefaces and font sizes go through setters that build new HashMaps. The same method
         * serves both directions: live to scratch in the constructor, scratch to live in apply().
         */
        private static void copy(ParamsCustomization destination, ParamsCustomization source) {
            destination.setCustomLabelStatus(source.getCustomLabelStatus());
            destination.setActivityIndicatorColor(source.getActivityIndicatorColor());
            destination.setActivityIndicatorSize(source.getActivityIndicatorSize());
            destination.setBackgroundMaskAlpha(source.getBackgroundMaskAlpha());
            destination.setBorderBackgroundImage(source.getBorderBackgroundImage());
            destination.setBorderBackgroundImageMatrix(source.getBorderBackgroundImageMatrix());
            destination.setBorderBackgroundImageScaleType(source.getBorderBackgroundImageScaleType());
            destination.setCameraFrameActiveColor(source.getCameraFrameActiveColor());
            destination.setCameraFrameBorderWidth(source.getCameraFrameBorderWidth());
            destination.setCameraFrameCornerRadius(source.getCameraFrameCornerRadius());
            destination.setCameraFrameDefaultColor(source.getCameraFrameDefaultColor());
            destination.setCameraFrameLandscapeAspectRatio(source.getCameraFrameLandscapeAspectRatio());
            destination.setCameraFrameLineCap(source.getCameraFrameLineCap());
            destination.setCameraFrameLineLength(source.getCameraFrameLineLength());
            destination.setCameraFramePortraitAspectRatio(source.getCameraFramePortraitAspectRatio());
            destination.setCameraFrameShapeType(source.getCameraFrameShapeType());
            destination.setCameraFrameVerticalPositionMultiplier(source.getCameraFrameVerticalPositionMultiplier());
            destination.setCameraFrameOffsetWidth(source.getCameraFrameOffsetWidth());
            destination.setCustomStatusPositionMultiplier(source.getCustomStatusPositionMultiplier());
            destination.setHelpAnimationImageDrawable(source.getHelpAnimationImageDrawable());
            destination.setHelpAnimationImageMatrix(source.getHelpAnimationImageMatrix());
            destination.setHelpAnimationImageScaleType(source.getHelpAnimationImageScaleType());
            destination.setMultipageAnimationBackImage(source.getMultipageAnimationBackImage());
            destination.setMultipageAnimationBackImageMatrix(source.getMultipageAnimationBackImageMatrix());
            destination.setMultipageAnimationBackImageScaleType(source.getMultipageAnimationBackImageScaleType());
            destination.setMultipageAnimationFrontImage(source.getMultipageAnimationFrontImage());
            destination.setMultipageAnimationFrontImageMatrix(source.getMultipageAnimationFrontImageMatrix());
            destination.setMultipageAnimationFrontImageScaleType(source.getMultipageAnimationFrontImageScaleType());
            destination.setMultipageButtonBackgroundColor(source.getMultipageButtonBackgroundColor());
            destination.setResultStatus(source.getResultStatus());
            destination.setResultStatusBackgroundColor(source.getResultStatusBackgroundColor());
            destination.setShowResultStatusMessages(source.isShowResultStatusMessages());
            destination.setResultStatusPositionMultiplier(source.getResultStatusPositionMultiplier());
            destination.setResultStatusTextColor(source.getResultStatusTextColor());
            destination.setResultStatusTextFont(source.getResultStatusTextFont());
            destination.setResultStatusTextSize(source.getResultStatusTextSize());
            destination.setStatus(source.getStatus());
            destination.setShowBackgroundMask(source.isShowBackgroundMask());
            destination.setShowHelpAnimation(source.isShowHelpAnimation());
            destination.setShowNextPageAnimation(source.isShowNextPageAnimation());
            // These getters return Float and the setters take float, so each value is unboxed
            // here. This works because both delays always hold a value.
            destination.setNextPageAnimationStartDelay(source.getNextPageAnimationStartDelay());
            destination.setNextPageAnimationEndDelay(source.getNextPageAnimationEndDelay());
            destination.setShowStatusMessages(source.isShowStatusMessages());
            destination.setStatusPositionMultiplier(source.getStatusPositionMultiplier());
            destination.setStatusTextColor(source.getStatusTextColor());
            destination.setStatusBackgroundColor(source.getStatusBackgroundColor());
            destination.setStatusTextFont(source.getStatusTextFont());
            destination.setStatusTextSize(source.getStatusTextSize());
            destination.setTintColor(source.getTintColor());
            destination.setLivenessAnimationImage(source.getLivenessAnimationImage());
            destination.setLivenessAnimationPositionMultiplier(source.getLivenessAnimationPositionMultiplier());
            destination.setLivenessAnimationImageScaleType(source.getLivenessAnimationImageScaleType());
            destination.setLivenessAnimationImageMatrix(source.getLivenessAnimationImageMatrix());
            destination.setTorchImageOnDrawable(source.getTorchImageOnDrawable());
            destination.setTorchImageOffDrawable(source.getTorchImageOffDrawable());
            destination.setCloseButtonDrawable(source.getCloseButtonDrawable());
            destination.setCaptureButtonDrawable(source.getCaptureButtonDrawable());
            destination.setChangeFrameCollapseButtonDrawable(source.getChangeFrameCollapseButtonDrawable());
            destination.setChangeFrameExpandButtonDrawable(source.getChangeFrameExpandButtonDrawable());
            destination.setCameraSwitchButtonDrawable(source.getCameraSwitchButtonDrawable());
            destination.setToolbarSize(source.getToolbarSize());
            destination.setUiCustomizationLayer(source.getUiCustomizationLayer());
            destination.setCameraPreviewBackgroundColor(source.getCameraPreviewBackgroundColor());
            // Replaces the destination's whole colors map, so the defaults put by the
            // destination's own constructor are discarded in favor of the source's entries.
            destination.setColors(source.getColors());
            destination.setFonts(source.getFonts());
            destination.setTypefaces(source.getTypeFaces());
            destination.setImages(source.getImages());
            destination.setFontSizes(source.getFontSizes());
            destination.setBackgroundMaskColor(source.getBackgroundMaskColor());
        }

        /**
         * Copies all fields, not just the ones changed through this editor. Suppose two editors
         * open on the same instance: A sets the tint color, B sets the status text, then A applies
         * and B applies. The result keeps B's status text, but the tint color returns to its old
         * value, because B's snapshot still held that value and overwrote A's.
         */
        public void apply() {
            copy(customizationInstance, tempCustomization);
        }

        /**
         * Applies first, so any receiver of the broadcast already sees the new values when it
         * reads this instance.
         */
        public void applyImmediately(@NonNull Context context) {
            apply();

            // The action string is this class's fully qualified canonical name, so a receiver must
            // register for exactly that action. The intent carries no extras, only the signal.
            Intent intent = new Intent(ParamsCustomization.class.getCanonicalName());
            // Restricts delivery to receivers in the calling app's own package.
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }

        /**
         * Every editor setter forwards to the scratch instance and returns this, so calls can be
         * chained before a single apply(). Nothing is validated at this level.
         */
        public CustomizationEditor setActivityIndicatorColor(String value) {
            tempCustomization.setActivityIndicatorColor(value);
            return this;
        }

        public CustomizationEditor setActivityIndicatorSize(Integer value) {
            tempCustomization.setActivityIndicatorSize(value);
            return this;
        }

        /**
         * Any Float, including values outside 0..1, reaches the scratch instance unchanged.
         */
        public CustomizationEditor setBackgroundMaskAlpha(@NonNull  Float alpha) {
            tempCustomization.setBackgroundMaskAlpha(alpha);
            return this;
        }

        public CustomizationEditor setBackgroundMaskColor(String color) {
            tempCustomization.setBackgroundMaskColor(color);
            return this;
        }

        public CustomizationEditor setBorderBackgroundImage(Drawable image) {
            tempCustomization.setBorderBackgroundImage(image);
            return this;
        }

        public CustomizationEditor setBorderBackgroundImageMatrix(Matrix matrix) {
            tempCustomization.setBorderBackgroundImageMatrix(matrix);
            return this;
        }

        public CustomizationEditor setBorderBackgroundImageScaleType(ImageView.ScaleType scaleType) {
            tempCustomization.setBorderBackgroundImageScaleType(scaleType);
            return this;
        }

        public CustomizationEditor setCameraFrameActiveColor(String value) {
            tempCustomization.setCameraFrameActiveColor(value);
            return this;
        }

        public CustomizationEditor setCameraFrameBorderWidth(Integer value) {
            tempCustomization.setCameraFrameBorderWidth(value);
            return this;
        }

        public CustomizationEditor setCameraFrameCornerRadius(@NonNull Float radius) {
            tempCustomization.setCameraFrameCornerRadius(radius);
            return this;
        }

        public CustomizationEditor setCameraFrameDefaultColor(String value) {
            tempCustomization.setCameraFrameDefaultColor(value);
            return this;
        }

        public CustomizationEditor setCameraFrameLandscapeAspectRatio(Float value) {
            tempCustomization.setCameraFrameLandscapeAspectRatio(value);
            return this;
        }

        public CustomizationEditor setCameraFrameLineCap(Paint.Cap lineCap) {
            tempCustomization.setCameraFrameLineCap(lineCap);
            return this;
        }

        public CustomizationEditor setCameraFrameLineLength(Integer length) {
            tempCustomization.setCameraFrameLineLength(length);
            return this;
        }

        public CustomizationEditor setCameraFrameOffsetWidth(Integer offset) {
            tempCustomization.setCameraFrameOffsetWidth(offset);
            return this;
        }

        public CustomizationEditor setCameraFramePortraitAspectRatio(Float value) {
            tempCustomization.setCameraFramePortraitAspectRatio(value);
            return this;
        }

        /**
         * The shape type goes through unchecked; a null here replaces the default 0 once applied.
         */
        public CustomizationEditor setCameraFrameShapeType(Integer shapeType) {
            tempCustomization.setCameraFrameShapeType(shapeType);
            return this;
        }

        public CustomizationEditor setCameraFrameVerticalPositionMultiplier(Float verticalPositionMultiplier) {
            tempCustomization.setCameraFrameVerticalPositionMultiplier(verticalPositionMultiplier);
            return this;
        }

        public CustomizationEditor setCameraPreviewBackgroundColor(String color) {
            tempCustomization.setCameraPreviewBackgroundColor(color);
            return this;
        }

        public CustomizationEditor setCameraSwitchButtonImage(Drawable drawable) {
            tempCustomization.setCameraSwitchButtonDrawable(drawable);
            return this;
        }

        public CustomizationEditor setCaptureButtonImage(Drawable image) {
            tempCustomization.setCaptureButtonDrawable(image);
            return this;
        }

        public CustomizationEditor setChangeFrameCollapseButtonImage(Drawable image) {
            tempCustomization.setChangeFrameCollapseButtonDrawable(image);
            return this;
        }

        public CustomizationEditor setChangeFrameExpandButtonImage(Drawable image) {
            tempCustomization.setChangeFrameExpandButtonDrawable(image);
            return this;
        }

        public CustomizationEditor setCloseButtonImage(Drawable image) {
            tempCustomization.setCloseButtonDrawable(image);
            return this;
        }

        /**
         * Stores the long as given under the key, replacing any default or earlier value for that
         * key once applied.
         */
        public CustomizationEditor setColor(CustomizationColor key, long color) {
            tempCustomization.setColor(key, color);
            return this;
        }

        /**
         * The int is widened to long with sign extension before being stored. An ARGB int such as
         * 0xFF00FF00 is negative in Java and is stored as -16711936, not 4278255360. Its low 32
         * bits still equal the original int, so reading the value back with an int cast recovers
         * the same color.
         */
        public CustomizationEditor setColor(CustomizationColor key, int color) {
            tempCustomization.setColor(key, color);
            return this;
        }

        public CustomizationEditor setCustomLabelStatus(SpannableString value) {
            tempCustomization.setCustomLabelStatus(value);
            return this;
        }

        /**
         * Writes the custom status multiplier, not the one set by setStatusPositionMultiplier.
         */
        public CustomizationEditor setCustomStatusPositionMultiplier(Float verticalPositionMultiplier) {
            tempCustomization.setCustomStatusPositionMultiplier(verticalPositionMultiplier);

            return this;
        }

        /**
         * This int overload fills the fonts map, while the Typeface overload further down fills
         * typefaces, so the same key can end up in both maps.
         */
        public CustomizationEditor setFont(CustomizationFont key, int font) {
            tempCustomization.setFont(key, font);
            return this;
        }

        /**
         * Writes an int size into the scratch instance's fontSizes map, replacing any earlier size
         * for that key.
         */
        public CustomizationEditor setFontSize(CustomizationFont key, int fontSize) {
            tempCustomization.setFontSize(key, fontSize);
            return this;
        }

        public CustomizationEditor setHelpAnimationImage(Drawable image) {
            tempCustomization.setHelpAnimationImageDrawable(image);
            return this;
        }

        public CustomizationEditor setHelpAnimationImageMatrix(Matrix matrix) {
            tempCustomization.setHelpAnimationImageMatrix(matrix);
            return this;
        }

        public CustomizationEditor setHelpAnimationImageScaleType(ImageView.ScaleType scaleType) {
            tempCustomization.setHelpAnimationImageScaleType(scaleType);
            return this;
        }

        /**
         * @deprecated use {@link  #setLivenessAnimationImage(Drawable)}
         */
        @Deprecated
        public CustomizationEditor setHologramAnimationImage(Drawable image) {
            // The deprecated hologram setters forward to the liveness setters, so either name
            // writes the same scratch field.
            return setLivenessAnimationImage(image);
        }

        /**
         * @deprecated use {@link #setLivenessAnimationImageMatrix(Matrix)}
         */
        @Deprecated
        public CustomizationEditor setHologramAnimationImageMatrix(Matrix matrix) {
            return setLivenessAnimationImageMatrix(matrix);
        }

        /**
         * @deprecated use {@link #setLivenessAnimationImageScaleType(ImageView.ScaleType)}
         */
        @Deprecated
        public CustomizationEditor setHologramAnimationImageScaleType(ImageView.ScaleType scaleType) {
            return setLivenessAnimationImageScaleType(scaleType);
        }

        /**
         * @deprecated use {@link  #setLivenessAnimationPositionMultiplier}
         */
        @Deprecated
        public CustomizationEditor setHologramAnimationPositionMultiplier(@NonNull Float value) {
            return setLivenessAnimationPositionMultiplier(value);
        }

        public CustomizationEditor setImage(CustomizationImage key, Drawable image) {
            tempCustomization.setImage(key, image);
            return this;
        }

        public CustomizationEditor setLivenessAnimationImage(Drawable image) {
            tempCustomization.setLivenessAnimationImage(image);
            return this;
        }

        public CustomizationEditor setLivenessAnimationImageMatrix(Matrix matrix) {
            tempCustomization.setLivenessAnimationImageMatrix(matrix);
            return this;
        }

        public CustomizationEditor setLivenessAnimationImageScaleType(ImageView.ScaleType scaleType) {
            tempCustomization.setLivenessAnimationImageScaleType(scaleType);
            return this;
        }

        public CustomizationEditor setLivenessAnimationPositionMultiplier(@NonNull Float value) {
            tempCustomization.setLivenessAnimationPositionMultiplier(value);
            return this;
        }

        public CustomizationEditor setMultipageAnimationBackImage(Drawable image) {
            tempCustomization.setMultipageAnimationBackImage(image);
            return this;
        }

        public CustomizationEditor setMultipageAnimationBackImageMatrix(Matrix matrix) {
            tempCustomization.setMultipageAnimationBackImageMatrix(matrix);
            return this;
        }

        public CustomizationEditor setMultipageAnimationBackImageScaleType(ImageView.ScaleType scaleType) {
            tempCustomization.setMultipageAnimationBackImageScaleType(scaleType);
            return this;
        }

        public CustomizationEditor setMultipageAnimationFrontImage(Drawable image) {
            tempCustomization.setMultipageAnimationFrontImage(image);
            return this;
        }

        public CustomizationEditor setMultipageAnimationFrontImageMatrix(Matrix matrix) {
            tempCustomization.setMultipageAnimationFrontImageMatrix(matrix);
            return this;
        }

        public CustomizationEditor setMultipageAnimationFrontImageScaleType(ImageView.ScaleType scaleType) {
            tempCustomization.setMultipageAnimationFrontImageScaleType(scaleType);
            return this;
        }

        public CustomizationEditor setMultipageButtonBackgroundColor(String color) {
            tempCustomization.setMultipageButtonBackgroundColor(color);
            return this;
        }

        /**
         * The delay is a primitive float, so null cannot be passed; negative or large values are
         * stored as given.
         */
        public CustomizationEditor setNextPageAnimationEndDelay(float delay) {
            tempCustomization.setNextPageAnimationEndDelay(delay);
            return this;
        }

        public CustomizationEditor setNextPageAnimationStartDelay(float delay) {
            tempCustomization.setNextPageAnimationStartDelay(delay);
            return this;
        }

        public CustomizationEditor setResultStatus(String value) {
            tempCustomization.setResultStatus(value);
            return this;
        }

        public CustomizationEditor setResultStatusBackgroundColor(String color) {
            tempCustomization.setResultStatusBackgroundColor(color);
            return this;
        }

        public CustomizationEditor setResultStatusPositionMultiplier(Float verticalPositionMultiplier) {
            tempCustomization.setResultStatusPositionMultiplier(verticalPositionMultiplier);
            return this;
        }

        public CustomizationEditor setResultStatusTextColor(String color) {
            tempCustomization.setResultStatusTextColor(color);
            return this;
        }

        public CustomizationEditor setResultStatusTextFont(Typeface value) {
            tempCustomization.setResultStatusTextFont(value);
            return this;
        }

        public CustomizationEditor setResultStatusTextSize(Integer size) {
            tempCustomization.setResultStatusTextSize(size);
            return this;
        }

        public CustomizationEditor setShowBackgroundMask(boolean showBackgroundMask) {
            tempCustomization.setShowBackgroundMask(showBackgroundMask);
            return this;
        }

        /**
         * Needed to turn the help animation on, since its flag starts false.
         */
        public CustomizationEditor setShowHelpAnimation(boolean value) {
            tempCustomization.setShowHelpAnimation(value);
            return this;
        }

        public CustomizationEditor setShowNextPageAnimation(boolean showNextPageAnimation) {
            tempCustomization.setShowNextPageAnimation(showNextPageAnimation);
            return this;
        }

        public CustomizationEditor setShowResultStatusMessages(boolean showResultStatusMessages) {
            tempCustomization.setShowResultStatusMessages(showResultStatusMessages);
            return this;
        }

        public CustomizationEditor setShowStatusMessages(boolean showStatusMessages) {
            tempCustomization.setShowStatusMessages(showStatusMessages);
            return this;
        }

        public CustomizationEditor setStatus(String value) {
            tempCustomization.setStatus(value);
            return this;
        }

        public CustomizationEditor setStatusBackgroundColor(String color) {
            tempCustomization.setStatusBackgroundColor(color);
            return this;
        }

        public CustomizationEditor setStatusPositionMultiplier(Float verticalPositionMultiplier) {
            tempCustomization.setStatusPositionMultiplier(verticalPositionMultiplier);
            return this;
        }

        public CustomizationEditor setStatusTextColor(String color) {
            tempCustomization.setStatusTextColor(color);
            return this;
        }

        public CustomizationEditor setStatusTextFont(Typeface value) {
            tempCustomization.setStatusTextFont(value);
            return this;
        }

        public CustomizationEditor setStatusTextSize(Integer size) {
            tempCustomization.setStatusTextSize(size);
            return this;
        }

        public CustomizationEditor setTintColor(String value) {
            tempCustomization.setTintColor(value);
            return this;
        }

        /**
         * Boxed Float, so null is accepted and replaces any earlier size once applied.
         */
        public CustomizationEditor setToolbarSize(Float value) {
            tempCustomization.setToolbarSize(value);
            return this;
        }

        public CustomizationEditor setTorchImageOff(Drawable image) {
            tempCustomization.setTorchImageOffDrawable(image);
            return this;
        }

        public CustomizationEditor setTorchImageOn(Drawable image) {
            tempCustomization.setTorchImageOnDrawable(image);
            return this;
        }

        /**
         * Typeface overload of setFont; it stores into the typefaces map, separate from the int
         * font identifiers set by the other overload.
         */
        public CustomizationEditor setFont(CustomizationFont key, Typeface face) {
            tempCustomization.setTypeFace(key, face);
            return this;
        }

        /**
         * Passes the JSONObject by reference. Later edits the caller makes to it show up in the
         * scratch instance and, after apply(), in the live instance.
         */
        public CustomizationEditor setUiCustomizationLayer(JSONObject uiCustomizationLayer) {
            tempCustomization.setUiCustomizationLayer(uiCustomizationLayer);
            return this;
        }
    }
}
