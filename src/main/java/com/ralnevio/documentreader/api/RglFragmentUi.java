/*
 * Runs the camera-capture overlay of a document reader as an Android fragment: status texts, a
 * toolbar of image buttons, a sized camera frame with a preview mask cut out around it, an
 * autofocus marker, and flip, assist, blink and hologram animations. The host activity is cast to
 * UICallbacks in onAttach and receives button ids, touch events, readiness and animation start and
 * end through it. Configuration setters only store values in fields, and drawFrame and
 * onViewCreated read them later, so those setters should run first. Most view-touching methods
 * return early until onViewCreated has run and the fragment is added.
 */
package com.ralnevio.documentreader.api;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.shapes.Shape;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;

import com.ralnevio.common.customization.CustomUiUtil;
import com.ralnevio.common.enums.LayoutOrientation;
import com.ralnevio.documentreader.api.internal.helpers.AnimationHelper;
import com.ralnevio.documentreader.api.internal.helpers.CameraFrameHelper;
import com.ralnevio.documentreader.api.internal.helpers.StatusTextViewHelper;
import com.ralnevio.documentreader.api.internal.utils.DrawRectangleView;
import com.ralnevio.documentreader.api.internal.utils.HologramRectView;
import com.ralnevio.documentreader.api.internal.utils.LayoutUtil;
import com.ralnevio.documentreader.api.internal.utils.PreviewMaskView;
import com.ralnevio.documentreader.api.results.DocLivenessRect;
import com.ralnevio.documentreader.api.results.DocumentReaderScenario;

import java.util.List;

import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */

public class RglFragmentUi extends Fragment {

    /**
     * Static lock shared by every instance of this fragment; showFlipAnimation and its end
     * listener hold it while writing mPageTurning.
     */
    private static final Object mutex = new Object();
    /**
     * Value handed to the focus view's setFadeAfter each time drawAutoFocusRect draws a marker.
     */
    private static final int SCREEN_CLEAR_DELAY = 1000;
    private ProgressBar mProgressBar;
    private TextView mMainStatusTv;
    private TextView mMessageStatusTv;
    private TextView mCustomStatusTv;
    private TextView mMetaDataTv;
    /**
     * All six buttons share UiButtonClickListener, so the host tells them apart only by view id.
     */
    private ImageButton mLightBtn, mCloseBtn, mCaptureBtn, mSkipPageBtn, mChangeFrameBtn, mCameraSwapBtn;
    private ImageView mBackgroundIv,
            mFlipOutAnimationIv,
            mFlipInAnimationIv,
            mSlideInAnimationIv,
            mHoloAnimationIv,
            bleStateIv;
    /**
     * Made visible by updateOverlayFrameView when the initialization response asks for the logo;
     * nothing here hides it again.
     */
    private View mPoweredBy;
    private Drawable customDrawable;
    private ConstraintLayout mPassportPageForScreeningLayout;
    private DrawRectangleView mOverlayFocusView;
    /**
     * View that is resized to the computed camera frame; its bounds also become the hole in
     * mPreviewMaskView.
     */
    private ConstraintLayout mOverlayFrameView;
    /**
     * Cached size of the overlay frame view from the first frame update that found it laid out.
     * Later updates reuse it because updateOverlayFrameView shrinks that same view to the frame
     * size, so re-reading getWidth would start from the previous frame instead of the available
     * area.
     */
    private int mOverlayFrameViewWidth;
    private int mOverlayFrameViewHeight;
    private ConstraintLayout mPreviewLayout;
    private PreviewMaskView mPreviewMaskView;
    private Guideline guideLine;

    /**
     * Last touch position on the focus view; drawAutoFocusRect draws there, and both stay 0 until
     * the first touch.
     */
    private int autoFocusX, autoFocusY;
    private UICallbacks mCallbacks;
    /**
     * True while the two-sided flip in showFlipAnimation runs; showAssistAnimation refuses to
     * start while it is set.
     */
    private boolean mPageTurning;
    private DocumentReaderScenario mSelectedScenario;
    /**
     * Set in onViewCreated; together with isAdded it gates the guarded setters through
     * isFragmentAttached.
     */
    private boolean isViewCreated;
    private int mCameraFrameOffsetWidth;
    /**
     * Shape type handed to CameraFrameHelper.getCameraFrameShape; 1 until setCameraFrameShapeType
     * changes it.
     */
    private int cameraFrameShapeType = 1;
    private int cameraFrameLineLength;
    private Paint.Cap cameraFrameLineCap;
    /**
     * Radius used for all four frame corners and for the preview mask cut-out.
     */
    private float mCornerRadius = 10.0f;
    private int mCameraFrameBorderWidth;
    private int multipageButtonBackgroundColor;
    /**
     * Read in pixels from a dimension resource in onAttach and passed to
     * CameraFrameHelper.getFrameSize.
     */
    private float reg_frame_spacing;
    /**
     * frameWidth and frameHeight hold the camera preview size after setCameraPreviewSize's swap;
     * the two calculated values hold the frame size from the last updateOverlayFrameView and stay
     * 0 until a frame has been drawn, yet getScaleFactor and showFlipAnimation size their images
     * from them.
     */
    private int frameWidth, frameHeight, mCalculatedFrameWidth, mCalculatedFrameHeight;
    private boolean mIsDoublePageSpread;
    private boolean isFullScreenPreview;
    /**
     * Turned into the frame's vertical bias as multiplier × 0.5, so 1.0 centres the frame, 0 pins
     * it to the top and 2 to the bottom.
     */
    private double mCameraFrameVerticalPositionMultiplier;
    /**
     * Orientation and root bounds come from the arguments bundle in onCreate; orientation 0
     * selects the portrait layout, 1 the left landscape layout and 2 the right one.
     */
    private int orientation, rootWidth, rootHeight, rootBottom, rootLeft, rootRight, rootTop;
    /**
     * The three multipliers position the status texts in onViewCreated's posted task; a main value
     * of -1 also makes drawFrame align the guideline to the main status text.
     */
    private double statusPositionMultiplier;
    private double resultStatusPositionMultiplier;
    private double customStatusPositionMultiplier;

    /**
     * Non-null only between showHologramAnimation and stopHologramAnimation.
     */
    private AnimationHelper.Hologram mHoloAnimationHelper;
    private HologramRectView overlayHologram;
    /**
     * Layer flashed by showBlinkAnimation.
     */
    private ConstraintLayout uiAnimationView;

    /**
     * Front and back containers filled by setUiCustomizationLayer; both are cleared on every call.
     */
    private ConstraintLayout uiCustomLayout;
    private ConstraintLayout uiCustomBackLayout;

    /**
     * Public no-argument constructor, which Fragment needs so the framework can recreate it;
     * settings arrive through the arguments bundle read in onCreate.
     */
    public RglFragmentUi() {

    }

    /**
     * Forwards the tapped button's id to the host; taps while detached (mCallbacks null) are
     * dropped.
     */
    private final View.OnClickListener UiButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCallbacks != null) {
                mCallbacks.onButtonClicked(v.getId());
            }
        }
    };

    /**
     * Picks the smaller of the frame-to-image ratios for width and height, raises it to at least
     * 1, then takes 80%. Example: frame 800×500 and image 400×400 give ratios 2 and 1.25, so 1.25
     * × 0.8 = 1.0; a 1000×1000 image gives 0.8 and 0.5, clamped to 1, so 0.8. The result is never
     * below 0.8. It reads measured sizes, so the view must already be laid out.
     */
    private float getScaleFactor(ImageView iv) {
        float scaleFactor = 1.0f;

        int imageAnimationWidth = iv.getMeasuredWidth();
        int imageAnimationHeight = iv.getMeasuredHeight();

        float scaleWidth = mCalculatedFrameWidth / (float) imageAnimationWidth;
        float scaleHeight = mCalculatedFrameHeight / (float) imageAnimationHeight;

        scaleFactor = scaleWidth < scaleHeight ? scaleWidth : scaleHeight;
        scaleFactor = Math.max(scaleFactor, 1.0f);

        return scaleFactor * 0.8f;
    }

    /**
     * Looks up every view of the inflated layout and wires the buttons and the focus view's touch
     * handling.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews(View view) {
        uiAnimationView = view.findViewById(R.id.uiAnimationView);

        uiCustomLayout = view.findViewById(R.id.uiCustomLayout);
        uiCustomBackLayout = view.findViewById(R.id.uiCustomBackLayout);

        mProgressBar = view.findViewById(R.id.loadingPb);
        mMainStatusTv = view.findViewById(R.id.mainStatusTv);
        mMessageStatusTv = view.findViewById(R.id.currentStatusTv);
        mCustomStatusTv = view.findViewById(R.id.customStatusTv);

        mFlipOutAnimationIv = view.findViewById(R.id.flipOutAnimation);
        mFlipInAnimationIv = view.findViewById(R.id.flipInAnimation);
        mSlideInAnimationIv = view.findViewById(R.id.assistAnimationIv);

        mBackgroundIv = view.findViewById(R.id.customFrameDrawable);
        mHoloAnimationIv = view.findViewById(R.id.hologramAnimationIv);
        overlayHologram = view.findViewById(R.id.overlayHologram);

        mLightBtn = view.findViewById(R.id.lightBtn);
        mCloseBtn = view.findViewById(R.id.exitBtn);
        mCaptureBtn = view.findViewById(R.id.captureBtn);
        mChangeFrameBtn = view.findViewById(R.id.changeFrameBtn);
        mCameraSwapBtn = view.findViewById(R.id.swapCameraBtn);
        mSkipPageBtn = view.findViewById(R.id.skipPageBtn);

        mPassportPageForScreeningLayout = view.findViewById(R.id.backgroundLayout);

        mOverlayFocusView = view.findViewById(R.id.overlayFocusView);
        mOverlayFrameView = view.findViewById(R.id.overlayFrameView);
        mPreviewLayout = view.findViewById(R.id.previewLayout);
        mPreviewMaskView = view.findViewById(R.id.previewMaskView);
        bleStateIv = view.findViewById(R.id.bleStateIv);
        mPoweredBy = view.findViewById(R.id.regulaLogoLayout);
        mMetaDataTv = view.findViewById(R.id.metaDataLabel);
        guideLine = view.findViewById(R.id.uiGuideLine);

        mSkipPageBtn.setOnClickListener(UiButtonClickListener);
        mLightBtn.setOnClickListener(UiButtonClickListener);
        mCloseBtn.setOnClickListener(UiButtonClickListener);
        mCaptureBtn.setOnClickListener(UiButtonClickListener);
        mChangeFrameBtn.setOnClickListener(UiButtonClickListener);
        mCameraSwapBtn.setOnClickListener(UiButtonClickListener);

        // Transparent until drawAutoFocusRect sets a real colour, so nothing shows before the
        // first focus marker.
        this.mOverlayFocusView.setDrawingColor(Color.TRANSPARENT);
        this.mOverlayFocusView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touch coordinates are kept before the host is told, so a drawAutoFocusRect
                // called from onFragmentTouchEvent already draws at this point.
                autoFocusX = (int) event.getX();
                autoFocusY = (int) event.getY();
                if (mCallbacks != null)
                    mCallbacks.onFragmentTouchEvent(event);
                // Returning true consumes every touch, so views beneath the focus layer never
                // receive it.
                return true;
            }
        });
    }

    /**
     * Guarded setters need both: isViewCreated means the view fields are bound, isAdded means the
     * fragment is still in an activity.
     */
    private boolean isFragmentAttached() {
        return isViewCreated && isAdded();
    }

    /**
     * Posted to the frame view so it runs after layout. It takes the cached available area, asks
     * CameraFrameHelper for a frame size from the mode, orientation, camera preview size and
     * aspect ratios, resizes the view, builds the border drawable, and hooks a one-shot listener
     * that moves the mask hole once the new size is laid out.
     */
    private void updateOverlayFrameView(String mode, int color) {
        mOverlayFrameView.post(() -> {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mOverlayFrameView.getLayoutParams();
            int mOverlayFrameViewWidth;
            int mOverlayFrameViewHeight;

            // The cache fills on the first call that runs after layout; a zero in either side
            // forces a re-read.
            if (this.mOverlayFrameViewWidth == 0 || this.mOverlayFrameViewHeight == 0) {
                this.mOverlayFrameViewWidth = mOverlayFrameView.getWidth();
                this.mOverlayFrameViewHeight = mOverlayFrameView.getHeight();
            }
            mOverlayFrameViewWidth = this.mOverlayFrameViewWidth;
            mOverlayFrameViewHeight = this.mOverlayFrameViewHeight;

            // Aspect ratios depend on mode, double-page spread and scenario, so those setters must
            // run before drawFrame.
            double portraitAspectRatio = ProxyParamsCustomization.getCameraFramePortraitAspectRatio(mode, mIsDoublePageSpread, mSelectedScenario);
            double landscapeAspectRatio = ProxyParamsCustomization.getCameraFrameLandscapeAspectRatio(mode, mIsDoublePageSpread, mSelectedScenario);
            CameraFrameHelper.FrameSize size =
                    CameraFrameHelper.getFrameSize(mode, orientation, mOverlayFrameViewWidth, mOverlayFrameViewHeight, frameWidth, frameHeight,
                            portraitAspectRatio, landscapeAspectRatio, reg_frame_spacing, mCameraFrameOffsetWidth);

            // The chained assignment also stores the size for getScaleFactor and
            // showFlipAnimation.
            layoutParams.width = mCalculatedFrameWidth = size.getWidth();
            layoutParams.height = mCalculatedFrameHeight = size.getHeight();

            // Only the portrait layout outside "max" mode honours the position multiplier; e.g.
            // multiplier 0.6 gives bias 0.3, moving the frame above centre. Every other case
            // centres it.
            if (orientation == 0 && !mode.equals("max")) {
                layoutParams.verticalBias = (float) ((mCameraFrameVerticalPositionMultiplier * 50) / 100);
            } else {
                layoutParams.verticalBias = 0.5f;
            }

            mOverlayFrameView.setLayoutParams(layoutParams);

            if (DocumentReader.Instance().initializationResponse.isShowLogo()) {
                mPoweredBy.setVisibility(View.VISIBLE);
            }

            float rightTopRadius = mCornerRadius, rightBottomRadius = mCornerRadius, leftTopRadius = mCornerRadius,
                    leftBottomRadius = mCornerRadius;

            // Eight values, an x and y radius per corner, all equal to mCornerRadius, in the
            // layout the mask view's setRadius takes.
            float[] outerR = new float[]{rightTopRadius, rightTopRadius,
                    rightBottomRadius, rightBottomRadius,
                    leftBottomRadius, leftBottomRadius,
                    leftTopRadius, leftTopRadius
            };

            Shape shape = CameraFrameHelper.getCameraFrameShape(cameraFrameShapeType, mCornerRadius, cameraFrameLineLength, size.getWidth(), size.getHeight());

            Drawable backgroundDrawable;
            // In "none" mode the frame keeps its computed size and still defines the mask hole,
            // but has no visible border.
            if(mode.equals("none")) {
                backgroundDrawable = null;
            } else {
                backgroundDrawable = CameraFrameHelper.getLayerDrawable(shape, cameraFrameLineCap, mCameraFrameBorderWidth, color);
            }

            mOverlayFrameView.setBackground(backgroundDrawable);

            mPreviewMaskView.setRadius(outerR);

            // Registered on each update; the listener removes itself after one layout change, so
            // the mask follows only the layout that this update caused.
            mOverlayFrameView.addOnLayoutChangeListener(mOverlayFrameViewListener);
        });
    }

    /**
     * Copies the frame's new bounds into the preview mask and redraws it, then unregisters so
     * later layouts don't move the hole.
     */
    private final View.OnLayoutChangeListener mOverlayFrameViewListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            mPreviewMaskView.setRect(getClippedFrameRect());
            mPreviewMaskView.invalidate();
            mOverlayFrameView.removeOnLayoutChangeListener(mOverlayFrameViewListener);
        }
    };

    public ImageView getBleDeviceImageView() {
        return bleStateIv;
    }

    /**
     * Returns the frame's bounds in the preview layout's coordinates, or null before the view
     * exists or after detach. offsetDescendantRectToMyCoords needs the frame view to sit inside
     * mPreviewLayout.
     */
    public Rect getClippedFrameRect() {
        if (!isFragmentAttached() || mOverlayFrameView == null || mPreviewLayout == null)
            return null;
        Rect rect = new Rect();
        mOverlayFrameView.getDrawingRect(rect);
        mPreviewLayout.offsetDescendantRectToMyCoords(mOverlayFrameView, rect);
        return rect;
    }

    /**
     * Goes through the real click path, so the host gets onButtonClicked with the light button's
     * id.
     */
    public void lightButtonCallOnClick() {
        if (!isFragmentAttached()) return;
        mLightBtn.callOnClick();
    }

    /**
     * The activity must implement UICallbacks or this cast throws ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mCallbacks = (UICallbacks) getActivity();
        reg_frame_spacing = getResources().getDimension(com.ralnevio.common.R.dimen.reg_frame_spacing);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, orientation and root bounds stay 0, which means the portrait layout
        // with no resizing.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            orientation = bundle.getInt("Orientation", 0);
            rootWidth = bundle.getInt("Width", 0);
            rootHeight = bundle.getInt("Height", 0);
            rootBottom = bundle.getInt("Bottom", 0);
            rootLeft = bundle.getInt("Left", 0);
            rootRight = bundle.getInt("Right", 0);
            rootTop = bundle.getInt("Top", 0);

        }
    }

    /**
     * Inflates the layout for the orientation and rotates the whole view by the negative of
     * LayoutOrientation's degree value for it.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        int layoutId = R.layout.ui_layout;
        if (orientation == 2) {
            layoutId = R.layout.ui_layout_land_right;
        } else if (orientation == 1) {
            layoutId = R.layout.ui_layout_land_left;
        }
        View view = inflater.inflate(layoutId, container, false);
        view.setRotation(-LayoutOrientation.getDegreeValue(orientation));
        // For the landscape layouts the view is given swapped root sizes (height as width) and is
        // centred, because it is drawn rotated; the top and bottom bounds are used as its left and
        // right margins.
        if (orientation != 0) {
            RelativeLayout.LayoutParams relativeParam = new RelativeLayout.LayoutParams(rootHeight, rootWidth);
            int diff = Math.abs(rootHeight - rootWidth);

            relativeParam.setMargins(rootTop, 0, rootBottom, 0);
            relativeParam.addRule(RelativeLayout.CENTER_IN_PARENT);
            view.setLayoutParams(relativeParam);
        }
        initViews(view);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Every callback call checks mCallbacks for null, so events after detach are dropped.
        mCallbacks = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the hologram animation so it does not keep running while the fragment is paused.
        stopHologramAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the focus layer, e.g. to show or clear a marker after returning from pause.
        mOverlayFocusView.invalidate();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Positioning is posted so the status views have their sizes; it uses the multipliers, so
        // the three setters must run before the view is created.
        view.post(() -> {
            StatusTextViewHelper.MainStatusTextView.updateViewPosition(mMainStatusTv, statusPositionMultiplier, orientation);
            StatusTextViewHelper.MessageStatusTextView.updateViewPosition(mMessageStatusTv,
                    statusPositionMultiplier, resultStatusPositionMultiplier,
                    orientation, mMainStatusTv.getId());
            StatusTextViewHelper.CustomStatusTextView.updateViewPosition(mCustomStatusTv, customStatusPositionMultiplier);
        });
        // Set before onUiReady so the host can call guarded setters from inside that callback
        // without them being dropped.
        isViewCreated = true;
        getScreensForStore();
        if (mCallbacks != null)
            mCallbacks.onUiReady();
    }

    public void setBackgroundMaskAlpha(float alpha) {
        if (!isFragmentAttached()) return;
        mPreviewMaskView.setBackgroundMaskAlpha(alpha);
    }

    /**
     * Checks only isViewCreated, unlike most setters, so it also works after the fragment has been
     * removed.
     */
    public void setBackgroundMaskColor(int color) {
        if (!isViewCreated) return;
        mPreviewMaskView.setBackgroundMaskColor(color);
    }

    /**
     * Connecting also shows the icon; disconnecting only swaps the image and leaves visibility
     * unchanged.
     */
    public void setBleUiConnected(boolean isConnected) {
        if (!isFragmentAttached()) return;
        if (isConnected) setBleUiVisible(true);
        bleStateIv.setImageResource(isConnected ? R.drawable.reg_1110 : R.drawable.reg_1110_disconnect);
    }

    public void setBleUiVisible(boolean isVisible) {
        if (!isFragmentAttached()) return;
        bleStateIv.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Not guarded by isFragmentAttached; any exception, such as one from a call before the views
     * are bound, is logged instead of thrown. A null scale type keeps the current one; MATRIX with
     * a null matrix falls through and sets MATRIX without an image matrix.
     */
    public void setBorderBackgroundImage(Drawable customDrawable, ImageView.ScaleType scaleType, Matrix matrix) {
        try {
            this.customDrawable = customDrawable;
            mBackgroundIv.setImageDrawable(customDrawable);
            if (scaleType != null) {
                if (scaleType == ImageView.ScaleType.MATRIX && matrix != null) {
                    mBackgroundIv.setScaleType(ImageView.ScaleType.MATRIX);
                    mBackgroundIv.setImageMatrix(matrix);
                } else {
                    mBackgroundIv.setScaleType(scaleType);
                }
            }
        } catch (Exception e) {
            DocumentReader.Instance().LOG.e(e);
        }
    }

    /**
     * Only stores the drawable; no view is updated.
     */
    public void setBorderBackgroundImage1(Drawable customDrawable) {
        this.customDrawable = customDrawable;
    }

    public void setCameraFrameBorderWidth(int width) {
        this.mCameraFrameBorderWidth = width;
    }

    public void setCameraFrameCornerRadius(float radius) {
        this.mCornerRadius = radius;
    }

    public void setCameraFrameLineCap(Paint.Cap cameraFrameLineCap) {
        this.cameraFrameLineCap = cameraFrameLineCap;
    }

    public void setCameraFrameLineLength(int cameraFrameLineLength) {
        this.cameraFrameLineLength = cameraFrameLineLength;
    }

    public void setCameraFrameOffsetWidth(int cameraFrameOffsetWidth) {
        this.mCameraFrameOffsetWidth = cameraFrameOffsetWidth;
    }

    public void setCameraFrameShapeType(int type) {
        this.cameraFrameShapeType = type;
    }

    public void setCameraFrameVerticalPositionMultiplier(double multiplier) {
        this.mCameraFrameVerticalPositionMultiplier = multiplier;
    }

    /**
     * When the given orientation differs from LayoutOrientation's degree value for 0, width and
     * height are swapped; e.g. 1920×1080 becomes frameWidth 1080, frameHeight 1920.
     */
    public void setCameraPreviewSize(int orientation, int width, int height) {
        if (orientation != LayoutOrientation.getDegreeValue(0)) {
            this.frameWidth = height;
            this.frameHeight = width;
        } else {
            this.frameWidth = width;
            this.frameHeight = height;
        }
    }

    public void setCameraSwapBtnImageDrawable(Drawable drawable) {
        if (!isFragmentAttached()) return;
        mCameraSwapBtn.setImageDrawable(drawable);
    }

    public void setCameraSwapBtnVisible(boolean isVisible) {
        if (!isFragmentAttached()) return;
        mCameraSwapBtn.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * A disabled button is drawn with image alpha 180 of 255 so it looks dimmed; enabling restores
     * full opacity.
     */
    public void setCaptureBtnEnable(boolean isEnabled) {
        if (!isFragmentAttached()) return;
        mCaptureBtn.setEnabled(isEnabled);
        mCaptureBtn.setImageAlpha(isEnabled ? 255 : 180);
    }

    public void setCaptureBtnImageDrawable(Drawable drawable) {
        if (!isFragmentAttached()) return;
        mCaptureBtn.setImageDrawable(drawable);
    }

    public void setCaptureBtnVisible(boolean isVisible) {
        if (!isFragmentAttached()) return;
        mCaptureBtn.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setChangeFrameBtnImageDrawable(Drawable drawable) {
        if (!isFragmentAttached()) return;
        mChangeFrameBtn.setImageDrawable(drawable);
    }

    public void setChangeFrameBtnVisible(boolean isVisible) {
        if (!isFragmentAttached()) return;
        mChangeFrameBtn.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setCloseBtnImageDrawable(Drawable drawable) {
        if (!isFragmentAttached()) return;
        mCloseBtn.setImageDrawable(drawable);
    }

    public void setCloseBtnVisible(boolean isVisible) {
        if (!isFragmentAttached()) return;
        mCloseBtn.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setCloseButtonEnable(boolean isEnabled) {
        if (!isFragmentAttached()) return;
        mCloseBtn.setEnabled(isEnabled);
        mCloseBtn.setImageAlpha(isEnabled ? 255 : 180);
    }

    public void setCustomStatusPositionMultiplier(double customStatusPositionMultiplier) {
        this.customStatusPositionMultiplier = customStatusPositionMultiplier;
    }

    /**
     * A null message hides the text but keeps its old contents; a non-null one replaces the text
     * and shows it.
     */
    public void setCustomStatusText(SpannableString message) {
        if (!isFragmentAttached()) return;
        if (message != null) {
            mCustomStatusTv.setText(message);
            mCustomStatusTv.setVisibility(View.VISIBLE);
        } else {
            mCustomStatusTv.setVisibility(View.INVISIBLE);
        }
    }

    public void setDoublePageSpread(Boolean mIsDoublePageSpread) {
        // A null Boolean counts as false.
        this.mIsDoublePageSpread = mIsDoublePageSpread != null && mIsDoublePageSpread;
    }

    /**
     * clearAnimation cancels view Animations only; animators started by the flip and assist
     * methods keep running.
     */
    public void setFlipAnimationVisible(boolean isVisible) {
        if (!isFragmentAttached()) return;
        mFlipOutAnimationIv.clearAnimation();
        mFlipInAnimationIv.clearAnimation();
        mSlideInAnimationIv.clearAnimation();
        mFlipOutAnimationIv.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        mFlipInAnimationIv.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        mSlideInAnimationIv.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setHologramImageDrawable(Drawable drawable, ImageView.ScaleType scaleType, Matrix matrix) {
        if (!isFragmentAttached()) return;
        mHoloAnimationIv.setImageDrawable(drawable);

        if (scaleType != null) {
            if (scaleType == ImageView.ScaleType.MATRIX && matrix != null) {
                mHoloAnimationIv.setScaleType(ImageView.ScaleType.MATRIX);
                mHoloAnimationIv.setImageMatrix(matrix);
            } else {
                mHoloAnimationIv.setScaleType(scaleType);
            }
        }
    }

    public void setIsFullScreenPreview(boolean fullScreen) {
        this.isFullScreenPreview = fullScreen;
    }

    public void setLightBtnImageDrawable(Drawable drawable) {
        if (!isFragmentAttached()) return;
        mLightBtn.setImageDrawable(drawable);
    }

    public void setLightBtnVisible(boolean isVisible) {
        if (!isFragmentAttached()) return;
        mLightBtn.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setLightButtonEnable(boolean isEnabled) {
        if (!isFragmentAttached()) return;
        mLightBtn.setEnabled(isEnabled);
        mLightBtn.setImageAlpha(isEnabled ? 255 : 180);
    }

    /**
     * Mode SRC replaces the background's colours with the given colour.
     */
    public void setMessageBackColor(boolean isMain, int color) {
        if (!isFragmentAttached()) return;
        if (isMain)
            mMainStatusTv.getBackground().setColorFilter(color, PorterDuff.Mode.SRC);
        else
            mMessageStatusTv.getBackground().setColorFilter(color, PorterDuff.Mode.SRC);
    }

    public void setMessageColor(boolean isMain, int color) {
        if (!isFragmentAttached()) return;
        if (isMain) mMainStatusTv.setTextColor(color);
        else mMessageStatusTv.setTextColor(color);
    }

    /**
     * Size is read as scaled pixels (sp).
     */
    public void setMessageSize(boolean isMain, int size) {
        if (!isFragmentAttached()) return;
        if (isMain) mMainStatusTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        else mMessageStatusTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setMessageTypeface(boolean isMain, Typeface typeface) {
        if (!isFragmentAttached()) return;
        if (isMain) mMainStatusTv.setTypeface(typeface);
        else mMessageStatusTv.setTypeface(typeface);
    }

    /**
     * isVisible takes a View visibility constant. The secondary text refuses to become visible
     * while it is empty and then keeps its current visibility.
     */
    public void setMessageVisibility(boolean isMain, int isVisible) {
        if (!isFragmentAttached()) return;
        if (isMain) {
            mMainStatusTv.setVisibility(isVisible);
        } else {
            if (isVisible == View.VISIBLE && mMessageStatusTv.getText().toString().isEmpty())
                return;
            mMessageStatusTv.setVisibility(isVisible);
        }
    }

    /**
     * Setting text also makes the label visible.
     */
    public void setMetaDataText(String text) {
        if (!isFragmentAttached()) return;
        mMetaDataTv.setText(text);
        setMetaDataVisibility(true);
    }

    public void setMetaDataVisibility(boolean isVisible) {
        if (!isFragmentAttached()) return;
        mMetaDataTv.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setMultipageButtonBackgroundColor(int multipageButtonBackgroundColor) {
        this.multipageButtonBackgroundColor = multipageButtonBackgroundColor;
    }

    public void setProgressBarColor(int color) {
        if (!isFragmentAttached()) return;
        ProgressBar progressBar = mProgressBar;
        // SRC_ATOP tints the spinner's indeterminate drawable while keeping its shape.
        progressBar.getIndeterminateDrawable().setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Size is in pixels and applied to both sides; zero or negative leaves the bar unchanged.
     */
    public void setProgressBarSize(int size) {
        if (!isFragmentAttached()) return;
        if (size > 0) {
            ConstraintLayout.LayoutParams progressBarParams = (ConstraintLayout.LayoutParams) mProgressBar.getLayoutParams();
            progressBarParams.width = size;
            progressBarParams.height = size;
            mProgressBar.setLayoutParams(progressBarParams);
        }
    }

    public void setResultStatusPositionMultiplier(double resultStatusPositionMultiplier) {
        this.resultStatusPositionMultiplier = resultStatusPositionMultiplier;
    }

    public void setResultStatusText(String text) {
        if (!isFragmentAttached()) return;
        mMessageStatusTv.setText(text);
    }

    public void setSelectedScenario(DocumentReaderScenario mSelectedScenario) {
        this.mSelectedScenario = mSelectedScenario;
    }

    public void setSkipPageVisible(boolean isVisible) {
        if (!isFragmentAttached()) return;
        mSkipPageBtn.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setStatusPositionMultiplier(double statusPositionMultiplier) {
        this.statusPositionMultiplier = statusPositionMultiplier;
    }

    public void setStatusText(String text) {
        if (!isFragmentAttached()) return;
        mMainStatusTv.setText(text);
    }

    public void setSwapButtonEnable(boolean isEnabled) {
        if (!isFragmentAttached()) return;
        mCameraSwapBtn.setEnabled(isEnabled);
        mCameraSwapBtn.setImageAlpha(isEnabled ? 255 : 180);
    }

    /**
     * Makes five buttons square at the given size; the skip-page button is not resized. The params
     * are changed in place with no setLayoutParams, so the new size shows on the next layout pass.
     */
    public void setToolbarHeight(int height) {
        if (!isFragmentAttached()) return;
        mCaptureBtn.getLayoutParams().width = height;
        mCaptureBtn.getLayoutParams().height = height;
        mLightBtn.getLayoutParams().width = height;
        mLightBtn.getLayoutParams().height = height;
        mCameraSwapBtn.getLayoutParams().width = height;
        mCameraSwapBtn.getLayoutParams().height = height;
        mCloseBtn.getLayoutParams().width = height;
        mCloseBtn.getLayoutParams().height = height;
        mChangeFrameBtn.getLayoutParams().width = height;
        mChangeFrameBtn.getLayoutParams().height = height;
    }

    /**
     * Each call removes all custom views from both layers, so null clears the customization;
     * otherwise CustomUiUtil builds the views and wires them to onClickListenerCustomization.
     * Nothing happens before the views are bound.
     */
    public void setUiCustomizationLayer(JSONObject data) {
        if (uiCustomLayout != null && uiCustomBackLayout != null) {
            uiCustomLayout.removeAllViews();
            uiCustomBackLayout.removeAllViews();

            if (data != null)
                CustomUiUtil.addViewObjects(uiCustomLayout, uiCustomBackLayout, data, onClickListenerCustomization);

            uiCustomLayout.requestLayout();
            uiCustomBackLayout.requestLayout();
        }
    }

    /**
     * Every custom view click first goes to DocumentReader's global listener if set, then may
     * trigger a built-in button.
     */
    private final View.OnClickListener onClickListenerCustomization = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (DocumentReader.Instance().onClickListener != null)
                DocumentReader.Instance().onClickListener.onClick(v);

            // custom views forward clicks to the built-in buttons by tag
            if (v.getTag() instanceof Integer) {
                // Tag 1001 clicks close, 1002 light, 1003 capture, 1004 change frame, 1005 skip
                // page and 1006 camera swap; through callOnClick the host then gets
                // onButtonClicked with that button's id. Other integers and non-integer tags do
                // nothing more.
                switch ((int) v.getTag()) {
                    case 1002:
                        mLightBtn.callOnClick();
                        break;
                    case 1001:
                        mCloseBtn.callOnClick();
                        break;
                    case 1004:
                        mChangeFrameBtn.callOnClick();
                        break;
                    case 1003:
                        mCaptureBtn.callOnClick();
                        break;
                    case 1006:
                        mCameraSwapBtn.callOnClick();
                        break;
                    case 1005:
                        mSkipPageBtn.callOnClick();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Returns false when not attached or while a page flip runs; otherwise reports the animation
     * as showing and returns true right away, with the animation set up after layout and started
     * half a reg_scale_anim_time later.
     */
    public boolean showAssistAnimation(Drawable drawable, ImageView.ScaleType scaleType, Matrix matrix) {
        if (!isFragmentAttached()) return false;
        if (mPageTurning) {
            return false;
        }
        if (mCallbacks != null) mCallbacks.onAnimationShowing(true);

        mSlideInAnimationIv.setImageDrawable(drawable);

        if (scaleType != null) {
            if (scaleType == ImageView.ScaleType.MATRIX && matrix != null) {
                mSlideInAnimationIv.setScaleType(ImageView.ScaleType.MATRIX);
                mSlideInAnimationIv.setImageMatrix(matrix);
            } else {
                mSlideInAnimationIv.setScaleType(scaleType);
            }
        }
        mSlideInAnimationIv.post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout because getScaleFactor and the slide distance use measured
                // sizes.
                mSlideInAnimationIv.clearAnimation();
                LayoutUtil.centerInParent(mSlideInAnimationIv);
                float scaleFactor = getScaleFactor(mSlideInAnimationIv);
                // The image starts at 60% of its target scale; e.g. a target of 1.0 grows from
                // 0.6.
                float startScaleFactor = scaleFactor * 0.60f;

                mSlideInAnimationIv.setScaleX(startScaleFactor);
                mSlideInAnimationIv.setScaleY(startScaleFactor);

                PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, startScaleFactor, scaleFactor);
                PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, startScaleFactor, scaleFactor);

                final ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(mSlideInAnimationIv,
                        pvhScaleX, pvhScaleY);

                final ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(mSlideInAnimationIv, View.ALPHA, 0f);
                // Slides in from one and a half widths left of its place; a 300 px wide image
                // starts at -450 px.
                final ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(mSlideInAnimationIv, View.TRANSLATION_X,
                        (mSlideInAnimationIv.getWidth() * (1.5f)) * -1f, 0f);

                translateAnimator.setDuration(getResources().getInteger(R.integer.reg_scale_anim_time));
                scaleAnimator.setDuration(getResources().getInteger(R.integer.reg_scale_anim_time));
                // The fade waits 200 after the scale ends, then takes the same duration; only its
                // end reports false and hides the image.
                fadeOutAnimator.setStartDelay(200);
                fadeOutAnimator.setDuration(getResources().getInteger(R.integer.reg_scale_anim_time));
                fadeOutAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (mCallbacks != null) mCallbacks.onAnimationShowing(false);
                        mSlideInAnimationIv.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                final AnimatorSet objAnimatorSet = new AnimatorSet();
                // Slide, grow, then fade, one after another.
                objAnimatorSet.playSequentially(translateAnimator, scaleAnimator, fadeOutAnimator);

                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Alpha is reset because the previous run ended fully faded out.
                        mSlideInAnimationIv.setAlpha(1f);
                        mSlideInAnimationIv.setVisibility(View.VISIBLE);
                        objAnimatorSet.start();
                    }
                }, getResources().getInteger(R.integer.reg_scale_anim_time) / 2);

            }
        });
        return true;
    }


    /**
     * Flash effect: the layer turns fully opaque and fades to 0 over 250 ms; it stays VISIBLE at
     * alpha 0 afterwards. Not guarded, so it needs the views bound.
     */
    public void showBlinkAnimation() {
        uiAnimationView.setAlpha(1);
        uiAnimationView.setVisibility(View.VISIBLE);
        uiAnimationView.animate().alpha(0f).setDuration(250).start();
    }

    /**
     * With exactly one entry in photoPosition a single image slides down through the frame;
     * otherwise the out image turns over into the in image. Both report the animation through
     * onAnimationShowing.
     */
    public void showFlipAnimation(Drawable outDrawable, ImageView.ScaleType outScaleType, Matrix outMatrix,
                                  Drawable inDrawable, ImageView.ScaleType inScaleType, Matrix inMatrix,
                                  int[] photoPosition) {
        if (!isFragmentAttached()) return;
        if (mCallbacks != null) mCallbacks.onAnimationShowing(true);

        long animTranslationStartDelay = ProxyParamsCustomization.getNextPageAnimationStartDelay();
        long animTranslationFinishDelay = ProxyParamsCustomization.getNextPageAnimationEndDelay();

        if (photoPosition != null && photoPosition.length == 1) {
            int imageWidth;
            // Sizes the image from the frame. Landscape frame 1000×600: height 480, view height
            // 960, width 480 / 0.71 ≈ 676. Portrait frame 600×1000: width 480, height 480 × 1.42 ≈
            // 681.
            if (mCalculatedFrameHeight < mCalculatedFrameWidth) {
                int imageHeight = (int) (mCalculatedFrameHeight * 0.80f);
                mFlipOutAnimationIv.getLayoutParams().height = imageHeight * 2;
                imageWidth = (int) (imageHeight / 0.71f);
                mFlipOutAnimationIv.getLayoutParams().width = imageWidth;
            } else {
                imageWidth = (int) (mCalculatedFrameWidth * 0.80f);
                mFlipOutAnimationIv.getLayoutParams().width = imageWidth;
                mFlipOutAnimationIv.getLayoutParams().height = (int) (imageWidth * 1.42f);
            }
            mFlipOutAnimationIv.setRotationY(0);
            mFlipOutAnimationIv.setImageDrawable(outDrawable);
            // Starts above centre by imageWidth / 2.8 and moves to the same distance below over
            // 1200 ms; for width 480 that is ±171 px.
            mFlipOutAnimationIv.setTranslationY(-imageWidth / 2.8f);

            AnimatorSet hideAnimator = new AnimatorSet();

            int mediumAnimTime = getResources().getInteger(R.integer.reg_card_flip_time_half);

            ObjectAnimator showFlipAnimation = ObjectAnimator.ofFloat(mFlipOutAnimationIv, View.ALPHA,
                    0f, 1f).setDuration(mediumAnimTime);

            ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(mFlipOutAnimationIv, View.TRANSLATION_Y,
                    -imageWidth / 2.8f, imageWidth / 2.8f);
            translateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            translateAnimator.setDuration(1200);
            translateAnimator.setStartDelay(animTranslationStartDelay);

            ObjectAnimator hideAnimation = ObjectAnimator.ofFloat(mFlipOutAnimationIv, View.ALPHA,
                    0f).setDuration(mediumAnimTime);
            hideAnimation.setStartDelay(animTranslationFinishDelay);

            // Reports the end to the host; this path never sets mPageTurning, so
            // showAssistAnimation is not blocked here.
            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (mCallbacks != null) mCallbacks.onAnimationShowing(false);
                }
            });

            hideAnimator.playSequentially(showFlipAnimation, translateAnimator, hideAnimation);
            mFlipOutAnimationIv.setVisibility(View.VISIBLE);
            hideAnimator.start();
        } else {
            // The flip path uses the in-image's measured size for both images, so both turn at the
            // same scale.
            float scaleFactor = getScaleFactor(mFlipInAnimationIv);
            mFlipInAnimationIv.setScaleX(scaleFactor);
            mFlipInAnimationIv.setScaleY(scaleFactor);

            mFlipOutAnimationIv.setScaleX(scaleFactor);
            mFlipOutAnimationIv.setScaleY(scaleFactor);

            mSlideInAnimationIv.clearAnimation();
            // Fades out an assist image that may still be on screen before the flip starts.
            mSlideInAnimationIv.animate().alpha(0f).setDuration(300);

            mFlipOutAnimationIv.setImageDrawable(outDrawable);
            mFlipInAnimationIv.setImageDrawable(inDrawable);

            mFlipOutAnimationIv.setRotationY(0f);
            mFlipInAnimationIv.setRotationY(0f);

            if (outScaleType != null) {
                if (outScaleType == ImageView.ScaleType.MATRIX && outMatrix != null) {
                    mFlipOutAnimationIv.setScaleType(ImageView.ScaleType.MATRIX);
                    mFlipOutAnimationIv.setImageMatrix(outMatrix);
                } else {
                    mFlipOutAnimationIv.setScaleType(outScaleType);
                }
            }

            if (inScaleType != null) {
                if (inScaleType == ImageView.ScaleType.MATRIX && inMatrix != null) {
                    mFlipInAnimationIv.setScaleType(ImageView.ScaleType.MATRIX);
                    mFlipInAnimationIv.setImageMatrix(inMatrix);
                } else {
                    mFlipInAnimationIv.setScaleType(inScaleType);
                }
            }

            // mPageTurning is set here and read by showAssistAnimation to block it; it is set
            // back to false when the flip animation ends.
            synchronized (mutex) {
                mPageTurning = true;
            }

            // initialize animation durations
            int mediumAnimTime = getResources().getInteger(R.integer.reg_card_flip_time_half);
            int longAnimTime = getResources().getInteger(R.integer.reg_card_flip_time_full);

            ObjectAnimator showFlipAnimation = ObjectAnimator.ofFloat(mFlipOutAnimationIv, View.ALPHA,
                    0f, 1f).setDuration(mediumAnimTime);

            ObjectAnimator flipOutOne = ObjectAnimator.ofFloat(mFlipOutAnimationIv, View.ROTATION_Y, 0, -180f)
                    .setDuration(longAnimTime);

            // flipOutTwo and flipInTwo have zero duration and fire after mediumAnimTime, swapping
            // which image is visible partway through the two rotations.
            ObjectAnimator flipOutTwo = ObjectAnimator.ofFloat(mFlipOutAnimationIv, View.ALPHA,
                    0f).setDuration(0);
            flipOutTwo.setStartDelay(mediumAnimTime);

            ObjectAnimator flipInTwo = ObjectAnimator.ofFloat(mFlipInAnimationIv, View.ALPHA,
                    1f).setDuration(0);
            flipInTwo.setStartDelay(mediumAnimTime);

            ObjectAnimator flipInOne = ObjectAnimator.ofFloat(mFlipInAnimationIv, View.ROTATION_Y, 180, 0)
                    .setDuration(longAnimTime);
            flipInOne.setRepeatMode(Animation.REVERSE);

            AnimatorSet flipAnimation = new AnimatorSet();
            // The whole flip waits the next-page start delay after the fade-in, and the in-image
            // fades out after the end delay.
            flipAnimation.setStartDelay(animTranslationStartDelay);
            flipAnimation.playTogether(flipOutOne, flipOutTwo, flipInTwo, flipInOne);

            ObjectAnimator hideAnimation = ObjectAnimator.ofFloat(mFlipInAnimationIv, View.ALPHA,
                    1f, 0f).setDuration(mediumAnimTime);
            hideAnimation.setStartDelay(animTranslationFinishDelay);

            AnimatorSet showFlipAnimator = new AnimatorSet();
            showFlipAnimator.playSequentially(showFlipAnimation, flipAnimation, hideAnimation);

            // set camera distance for flip animation
            float scale = getResources().getDisplayMetrics().density * getResources().getInteger(R.integer.reg_camera_distance);
            // A larger camera distance keeps the Y-rotation from being distorted or clipped as the
            // image turns.
            mFlipOutAnimationIv.setCameraDistance(scale);
            mFlipInAnimationIv.setCameraDistance(scale);

            mFlipOutAnimationIv.setVisibility(View.VISIBLE);

            showFlipAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(@NonNull Animator animation) {
                }

                @Override
                public void onAnimationEnd(@NonNull Animator animation) {
                    synchronized (mutex) {
                        mPageTurning = false;
                    }
                    if (mCallbacks != null) mCallbacks.onAnimationShowing(false);
                }

                @Override
                public void onAnimationCancel(@NonNull Animator animation) {
                }

                @Override
                public void onAnimationRepeat(@NonNull Animator animation) {
                }
            });
            showFlipAnimator.start();
        }
    }

    /**
     * Not guarded, so views must be bound; it uses the in-place measured size of the hologram view
     * for scaling. A multiplier of 1.0 leaves the layout's bias alone; any other value sets
     * vertical bias to multiplier × 0.5, e.g. 0.4 gives 0.2.
     */
    public void showHologramAnimation(int repeatsCount, Drawable drawable, double multiplier, ImageView.ScaleType scaleType, Matrix matrix) {
        mHoloAnimationHelper = new AnimationHelper.Hologram(mHoloAnimationIv, overlayHologram);
        setHologramImageDrawable(drawable, scaleType, matrix);

        float scaleFactor = getScaleFactor(mHoloAnimationIv);

        mHoloAnimationIv.setScaleX(scaleFactor);
        mHoloAnimationIv.setScaleY(scaleFactor);

        float distance = getResources().getDisplayMetrics().density * 3000;
        mHoloAnimationIv.setCameraDistance(distance);

        if (multiplier != 1.0) {
            ConstraintLayout.LayoutParams animationViewParams = (ConstraintLayout.LayoutParams) mHoloAnimationIv.getLayoutParams();
            animationViewParams.verticalBias = (float) ((multiplier * 50) / 100);
            mHoloAnimationIv.setLayoutParams(animationViewParams);
        }
        mHoloAnimationHelper.playAnimation(repeatsCount);
    }

    /**
     * A non-empty list shows the overlay with those rects; null or empty hides it and stops it.
     */
    public void showHologramRect(List<DocLivenessRect> rectList) {
        if (overlayHologram == null) return;
        if (rectList != null && rectList.size() > 0) {
            overlayHologram.setVisibility(View.VISIBLE);
            overlayHologram.setDocLivenessRects(rectList);
        } else {
            overlayHologram.setVisibility(View.INVISIBLE);
            overlayHologram.stop();
        }
    }

    /**
     * Tints the button background with the stored multipage colour using mode SRC before showing
     * it, so setMultipageButtonBackgroundColor should come first.
     */
    public void showSkipPageBtn() {
        if (!isFragmentAttached()) return;
        Drawable drawable = mSkipPageBtn.getBackground();
        drawable.setColorFilter(multipageButtonBackgroundColor, PorterDuff.Mode.SRC);
        mSkipPageBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Drops the helper after stopping it, so a repeated call does nothing.
     */
    public void stopHologramAnimation() {
        if (mHoloAnimationHelper == null) return;
        mHoloAnimationHelper.stopAnimation();
        mHoloAnimationHelper = null;
    }

    public void toggleLoadingInd(boolean isVisible) {
        if (!isFragmentAttached()) return;
        // Hidden with GONE rather than INVISIBLE, so the bar frees its layout space.
        if (isVisible) mProgressBar.setVisibility(View.VISIBLE);
        else mProgressBar.setVisibility(View.GONE);
    }

    private void getScreensForStore() {

    }

    /**
     * Draws a square of side length at the last touch point with a 4-unit stroke; before any touch
     * it is drawn at 0,0.
     */
    public void drawAutoFocusRect(int color, int length, boolean flash) {
        if (mOverlayFocusView == null) return;
        this.mOverlayFocusView.setFadeAfter(SCREEN_CLEAR_DELAY);
        this.mOverlayFocusView.setStrokeWidth(4);
        this.mOverlayFocusView.setDrawingColor(color);
        this.mOverlayFocusView.drawRect(autoFocusX, autoFocusY, length, length, flash);
    }

    /**
     * With full-screen preview the guideline is moved first: in portrait only when the main status
     * multiplier is -1, to the bottom of the main status text; with orientation 2 to the start;
     * otherwise to the end. The frame update is posted after that change so it sizes against the
     * new guideline.
     */
    public void drawFrame(String mode, int color) {
        if (!isFragmentAttached()) return;
        if (isFullScreenPreview && guideLine != null) {
            if (orientation == 0) {
                if (statusPositionMultiplier == -1)
                    mMainStatusTv.post(() -> guideLine.setGuidelineBegin(mMainStatusTv.getBottom()));
            } else if (orientation == 2) {
                guideLine.setGuidelineBegin(0);
            } else {
                guideLine.setGuidelineEnd(0);
            }
            guideLine.post(() -> updateOverlayFrameView(mode, color));
        } else {
            updateOverlayFrameView(mode, color);
        }
    }

    /**
     * Implemented by the host activity; onAttach casts the activity to it.
     */
    public interface UICallbacks {
        /**
         * Gets the built-in button's view id, also when the click comes from a custom view tag or
         * lightButtonCallOnClick.
         */
        void onButtonClicked(int btnId);

        /**
         * Called once the view is created and guarded setters accept calls.
         */
        void onUiReady();

        /**
         * True when a flip or assist animation starts, false when it ends; blink and hologram
         * animations do not report.
         */
        void onAnimationShowing(boolean isShowing);

        /**
         * Called for every touch on the focus layer after the touch point has been stored.
         */
        void onFragmentTouchEvent(MotionEvent event);
    }

}
