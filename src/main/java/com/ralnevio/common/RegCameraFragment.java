/*
 * Abstract camera-preview fragment that holds the state and flow shared by subclasses for a
 * concrete camera API. Subclasses open and release the camera, focus, meter exposure, zoom, drive
 * the torch and capture photos. onResume opens the camera and onPause releases it, and
 * switchCamera does both around a change of mCameraId. Frames reach the host activity through
 * notifyWithFrame only while the preview is ready and no picture is in progress. autoFocus arms a
 * two-second timeout that completes focus as failed, and every completion schedules a
 * continuous-focus reset two seconds later. chooseOutputSize picks a frame size with the requested
 * aspect ratio, following the rule set by previewSizeType.
 */
package com.ralnevio.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.ralnevio.common.enums.RegCameraType;
import com.ralnevio.common.utils.CameraUtil;
import com.ralnevio.common.utils.CameraZoomUtil;
import com.ralnevio.common.utils.RegCommonLog;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RegCameraFragment extends Fragment {

    /**
     * Runs the continuous-focus reset on the main thread; removePendingContinuousFocusReset
     * cancels it.
     */
    protected final Handler mResetContinuousFocusHandler = new Handler(Looper.getMainLooper());
    /**
     * Carries the autofocus timeout posted by autoFocus. It is cleared when focus completes, is
     * cancelled or the camera is released, so a late timeout cannot report a second result.
     */
    protected final Handler mResetTryFocus = new Handler(Looper.getMainLooper());
    protected Runnable mResetContinuousFocusRunnable;
    protected Runnable mResetAutoFocusRunnable;
    /**
     * Requested frame size, 1920x1080 by default. chooseOutputSize uses the ratio of these two
     * fields to filter sizes.
     */
    protected int previewWidth = 1920;
    protected int previewHeight = 1080;
    protected AutoFocusCallback mAutoFocusCallback;
    /**
     * Index into mZoomRatios, not a factor; getZoomRatio turns it into a factor.
     */
    protected int mCurrentZoomValue = 0;
    protected int mMaxZoom = 0;
    protected float mVerticalViewAngle;
    protected float mHorizontalViewAngle;
    /**
     * Requested zoom factor, kept in the range 1 to 10 by setZoomRation and mapped to an index by
     * getDefaultZoom.
     */
    protected float mCurrentZoomFactor = 1f;
    /**
     * Zoom ratios in hundredths, so 150 means 1.5x, because getZoomRatio divides an entry by 100.
     */
    protected List<Integer> mZoomRatios = new ArrayList<>();
    protected boolean isZoomSupported;
    /**
     * Guards the assignment of mCallbacks in onAttach.
     */
    protected final Object lock = new Object();
    protected CameraCallbacks mCallbacks;
    /**
     * releaseCameraAndPreview drops every message pending on this handler.
     */
    protected Handler HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Stays -1 until onCreate reads the "cameraID" argument or switchCamera sets it.
     * isFacingCamera treats id 1 as the facing camera.
     */
    protected int mCameraId = -1;
    /**
     * Counts failed autofocus attempts during a takePicture call; onPictureTaken resets it to 0.
     */
    protected int autoFocusCounter = 0;
    protected int mMinExposure;
    protected int mMaxExposure;
    protected float mExposureStep;
    protected float mFocalLength;
    /**
     * Set by makeTorchAvailableManually, so checkIfTorchAvailable can report a torch even when
     * isTorchAvailable is false.
     */
    private boolean isTorchManuallyEnabled;

    protected boolean isAutoExposureAvailable;
    /**
     * Device orientation in degrees
     */
    protected int deviceOrientation;
    protected int cameraOrientation;
    /**
     * Rule 1 to 4 for chooseOutputSize. Any other value returns the widest size with the requested
     * ratio.
     */
    protected int previewSizeType = 1;
    /**
     * True from takePicture until onPictureTaken. While it is true, frames are not delivered and
     * new capture requests are ignored.
     */
    protected boolean takingPicture;
    protected boolean isAutoFocusReady = true;
    protected boolean isAutoFocusAvailable;
    protected boolean isCameraOpened;
    protected boolean isFocusMoving;
    protected boolean isExposureStable;
    protected boolean isFullScreenPreview;
    /**
     * Frames are delivered to the callbacks only while true
     */
    protected boolean isPreviewReady;
    protected boolean isTorchAvailable;
    protected View previewParent;
    /**
     * These sizes are written by setupPreviewLayoutParams. The getters return 0 while the
     * previewParent field is null.
     */
    protected int previewParentHeight;
    protected int previewParentWidth;
    protected boolean mFixedFps;
    /**
     * Held until onPictureTaken delivers it once and then clears it.
     */
    private PictureCallback mPictureCallback;

    public abstract int getFrameWidth();

    public abstract int getFrameHeight();

    public abstract int getFrameFormat();

    public abstract int getPictureWidth();

    public abstract int getPictureHeight();

    public final boolean isFullScreenPreview() {
        return isFullScreenPreview;
    }

    public final int getCamId() {
        return mCameraId;
    }

    public final RegCameraType getCameraType() {
        // Passes a null Context to the abstract overload, so implementations must work without
        // one.
        return getCameraType(null, mCameraId);
    }

    public abstract RegCameraType getCameraType(Context context, int camId);


    /**
     * Relies on the declaration order of RegCameraType constants.
     */
    public final int getCameraFacing() {
        return getCameraType().ordinal();
    }

    public final int getCameraOrientation() {
        return cameraOrientation;
    }

    /**
     * The callback fires at most once. Clearing the counter and the flag afterwards lets the next
     * takePicture start.
     */
    protected void onPictureTaken(Bitmap bitmap) {
        if (mPictureCallback != null) {
            mPictureCallback.onPictureTaken(bitmap);
        }
        mPictureCallback = null;
        autoFocusCounter = 0;
        takingPicture = false;
    }

    /**
     * With ratios [100, 150, 200] and zoom index 1, this returns 1.5. The current index must lie
     * within the list.
     */
    public final float getZoomRatio() {
        if (getZoomRatios() == null || getZoomRatios().isEmpty()) {
            return 1f;
        }
        int zoom = getZoom();
        return getZoomRatios().get(zoom) / 100f;
    }

    protected ByteBuffer getFrameBuffer(int frameWidth, int frameHeight) {
        // Size is width × height × bits per pixel / 8, computed in int; 1920x1080 in a 12-bit
        // format gives 3,110,400 bytes.
        return ByteBuffer.wrap(new byte[frameWidth * frameHeight * ImageFormat.getBitsPerPixel(getFrameFormat()) / 8]);
    }

    public final ByteBuffer getByteBuffer(byte[] bytes) {
        return ByteBuffer.wrap(bytes);
    }

    public abstract void lockFocus();

    public abstract void unlockFocus();

    public abstract void cameraConfigLocker(boolean lockCamSettings, boolean enableLock);

    protected abstract void tryAutoFocus(final List<Area> areas);

    protected abstract void tryAutoExposure(List<Area> areas);

    public abstract boolean isFlashLightOn();

    public abstract Integer getExposureCompensation();

    public abstract void setExposureCompensation(int level);

    protected abstract void makePhoto(ShutterCallback shutterCallback);

    protected void notifyWithFrame(byte[] bytes) {
        if (mCallbacks != null && isPreviewReady && !takingPicture) {
            mCallbacks.onFrame(bytes);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout comes from the subclass. attachToRoot is false because the fragment framework
        // adds the view itself.
        return inflater.inflate(getViewResourceId(), container, false);
    }

    public abstract int getViewResourceId();

    /**
     * Maps Surface rotation constants to degrees, and returns 0 when the fragment has no activity.
     */
    private int getDeviceOrientation() {
        Activity activity = getActivity();
        if (activity == null) {
            return 0;
        }
        int deviceOrientation = activity.getWindowManager()
                .getDefaultDisplay()
                .getRotation();

        switch (deviceOrientation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every pause releases the camera, and onResume opens it again.
        releaseCameraAndPreview();
    }

    @Override
    public void onResume() {
        super.onResume();
        openCameraAndPreview();
    }

    protected abstract void openCameraAndPreview();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        synchronized (lock) {
            // The host activity must implement CameraCallbacks; otherwise the cast throws here.
            mCallbacks = (CameraCallbacks) getActivity();
            takingPicture = false;
        }
    }

    /**
     * Closes camera and it's utils elements
     */
    public void closeCamera() {
        releaseCameraAndPreview();
    }

    /**
     * Used to close camera and remove pending resetTryFocus gate tasks in cases onPause etc.
     */
    protected void releaseCameraAndPreview() {
        // Frames stop first, the torch goes off before releaseCamera, and pending focus timers are
        // dropped last, so none of them fire once the camera is gone.
        HANDLER.removeCallbacksAndMessages(null);
        isPreviewReady = false;
        flashLight(false);
        releaseCamera();
        removePendingContinuousFocusReset();
    }

    /**
     * Turns on/off device torch light if it's has
     */
    public abstract void flashLight(boolean on);

    public final boolean checkIfTorchAvailable() {
        // True if the device reports a torch or the manual override is on.
        return isTorchAvailable || isTorchManuallyEnabled;
    }

    /**
     * Auto focus feature is available
     */
    public final boolean checkIsAutoFocusAvailable() {
        return isAutoFocusAvailable;
    }

    protected abstract void releaseCamera();

    /**
     * @return count of device camera including Front or Back
     */
    public abstract int getNumberOfCameras(Context context);

    public final int getMaxZoom() {
        return mMaxZoom;
    }

    public abstract void setZoom(int zoomValue);

    public abstract int getCurrentExposure();

    public final int getZoom() {
        return mCurrentZoomValue;
    }

    protected void setupFocusFlags(boolean ready) {
        // "Focus moving" is always the inverse of "ready".
        isFocusMoving = !ready;
        isAutoFocusReady = ready;
    }

    public abstract boolean isMaxPreviewSize();

    public final int getPreviewHeight() {
        if (previewParent == null) {
            return 0;
        }
        return previewParentHeight;
    }

    public final int getPreviewWidth() {
        if (previewParent == null) {
            return 0;
        }
        return previewParentWidth;
    }

    public void setFixedFps(boolean fixedFps) {
        mFixedFps = fixedFps;
    }

    public final void setPreviewSize(int previewWidth, int previewHeight) {
        // Values of zero or below leave the earlier size unchanged.
        if (previewWidth > 0) {
            this.previewWidth = previewWidth;
        }
        if (previewHeight > 0) {
            this.previewHeight = previewHeight;
        }
    }

    public interface AutoFocusCallback {
        void onAutoFocus(boolean success);

    }

    public interface PictureCallback {
        void onPictureTaken(Bitmap bmp);

    }

    public abstract void continuousFocusReset();

    protected void removePendingContinuousFocusReset() {
        // Cancels both the autofocus timeout and any scheduled continuous-focus reset.
        mResetTryFocus.removeCallbacksAndMessages(null);
        if (mResetContinuousFocusRunnable != null) {
            mResetContinuousFocusHandler.removeCallbacks(mResetContinuousFocusRunnable);
            mResetContinuousFocusRunnable = null;
        }
    }

    /**
     * Focus or metering rectangle with a weight, as built by CameraUtil.getFocusAreas for
     * tryAutoFocus and tryAutoExposure.
     */
    public static class Area {

        public final Rect rect;

        public final int weight;

        public Area(Rect rect, int weight) {
            this.rect = rect;
            this.weight = weight;
        }
    }

    public abstract float changeFocus(int focusDistance);

    public abstract void setIso(int iso);

    public abstract Float getAperture();

    public abstract void setExposureTime(long l);

    public abstract Float getSensorExposureTime();

    public abstract Integer getSensorSensitivity();

    public abstract Float getSensorFrameDuration();

    public float getVerticalViewAngle() {
        return mVerticalViewAngle;
    }

    public float getHorizontalViewAngle() {
        return mHorizontalViewAngle;
    }

    public float getExposureStep() {
        return mExposureStep;
    }

    public int getMinExposure() {
        return mMinExposure;
    }

    public int getMaxExposure() {
        return mMaxExposure;
    }

    protected List<Area> getFocusAreas(Point touchRawPoint) {
        // Height is passed before width, together with the facing flag, a flag for whether this is
        // a Camera2Fragment, and both orientations, so the helper can map the touch point into
        // camera coordinates.
        return CameraUtil.getFocusAreas(touchRawPoint.x, touchRawPoint.y
                , getPreviewHeight(), getPreviewWidth()
                , isFacingCamera()
                , this instanceof Camera2Fragment
                , deviceOrientation, cameraOrientation);
    }

    protected void autoFocusCompleted(boolean success) {
        // Marks focus ready, removes the timeout so it cannot fire again, and notifies the caller
        // once. It then schedules continuousFocusReset for 2000 ms later.
        setupFocusFlags(true);
        mResetTryFocus.removeCallbacksAndMessages(null);
        notifyAutoFocusCallback(success);
        mResetContinuousFocusRunnable = new Runnable() {
            public void run() {
                RegCommonLog.D("Reset continuous focus");
                mResetContinuousFocusRunnable = null;
                continuousFocusReset();
            }
        };
        mResetContinuousFocusHandler.postDelayed(mResetContinuousFocusRunnable, 2000L);
    }

    protected void notifyAutoFocusCallback(boolean success) {
        if (mAutoFocusCallback != null) {
            mAutoFocusCallback.onAutoFocus(success);
        }
        // Cleared after the call, so each autoFocus request is answered at most once.
        mAutoFocusCallback = null;
    }

    public abstract boolean isUpdateSettingsCompleted();

    public abstract boolean isUpdateResolutionCompleted();

    public abstract void updateFrameResolutionSize(boolean isMax);

    Size chooseOutputSize(Size[] choices) {
        return chooseOutputSize(choices, false);
    }

    Size chooseOutputSize(Size[] choices, boolean foundMaxSize) {
        RegCommonLog.D("Getting best suitable size for video frames");
        RegCommonLog.D("Looking for: " + previewWidth + "x" + previewHeight + " previewSizeType=" + previewSizeType + " isMax=" + foundMaxSize);
        // Exact float equality on width/height keeps only sizes with the same ratio; 1920x1080 and
        // 1280x720 both give 16/9.
        float ratio = ((float) previewWidth / previewHeight);
        List<Size> availableSizes = new ArrayList<>();
        RegCommonLog.D("List of available sizes: ");
        for (Size option : choices) {
            RegCommonLog.D(option.getWidth() + "*" + option.getHeight());
            if (ratio == ((float) option.getWidth() / option.getHeight())) {
                availableSizes.add(option);
                // if best size detected, return it to avoid forEach cycle
                if (!foundMaxSize) {
                    if (option.getWidth() == previewWidth && option.getHeight() == previewHeight) {
                        return option;
                    }
                }
            }
        }

        // Sorts the matching sizes by width, widest first; the loop below depends on this order.
        Collections.sort(availableSizes, (o1, o2) -> Integer.compare(o2.getWidth(), o1.getWidth()));

        Size bestSize = null;
        for (Size option : availableSizes) {
            // The widest match is the starting candidate for every rule.
            if (bestSize == null) {
                bestSize = option;
            }

            switch (previewSizeType) {
                // Rule 1 keeps the largest matching size.
                case 1:
                    if (option.getHeight() < bestSize.getHeight() || option.getWidth() < bestSize.getWidth()) {
                        continue;
                    }
                    break;
                // Rule 2 walks down to the smallest matching size.
                case 2:
                    if (option.getHeight() > bestSize.getHeight() || option.getWidth() > bestSize.getWidth()) {
                        continue;
                    }
                    break;
                // Rule 3 returns the smallest size that is still at least the requested size. For
                // 1920x1080 with [3840x2160, 1920x1080, 1280x720], it stops at 1280x720 and
                // returns 1920x1080. If even the widest is smaller, the widest is returned.
                case 3:
                    if (option.getWidth() < previewWidth || option.getHeight() < previewHeight) {
                        return bestSize;
                    }
                    break;
                // Rule 4 returns the widest size that fits within the requested size. If none
                // fits, the loop ends on the smallest.
                case 4:
                    if (option.getWidth() <= previewWidth && option.getHeight() <= previewHeight) {
                        return option;
                    }
                    break;
                default:
                    continue;
            }
            bestSize = option;
        }

        // With no ratio match, the first offered size is used, so choices must not be empty.
        return bestSize == null ? choices[0] : bestSize;
    }

    protected int getDefaultZoom() {
        // A factor of 1 or below means no zoom, index 0.
        if (mCurrentZoomFactor <= 1f) {
            return 0;
        }
        int zoomFactor = CameraZoomUtil.getZoomFactor(this, mCurrentZoomFactor);
        // The index from CameraZoomUtil is capped at getMaxZoom. An index of 1 or below, or a
        // missing ratio list, gives 0.
        if (zoomFactor > 1 && mZoomRatios != null && !mZoomRatios.isEmpty()) {
            return Math.min(zoomFactor, getMaxZoom());
        }
        return 0;
    }

    public boolean isFacingCamera() {
        return getCamId() == 1;
    }

    public boolean isExposureStable() {
        return isExposureStable;
    }

    protected void takePicture(final ShutterCallback shutterCallback) {
        // A capture in progress makes any new request a no-op.
        if (takingPicture) {
            return;
        }
        takingPicture = true;

        if (isAutoFocusAvailable) {
            // Focuses at the preview centre, with height first to match getFocusAreas.
            autoFocus(new Point(getPreviewHeight() / 2, getPreviewWidth() / 2), new AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success) {
                    // retry focusing up to two times before taking the photo anyway
                    if (!success && ++autoFocusCounter <= 2) {
                        // Posting lets this callback return before the retry. The flag is cleared
                        // first so the guard in takePicture lets the retry through.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                takingPicture = false;
                                takePicture(shutterCallback);
                            }
                        });
                        return;
                    }
                    makePhoto(shutterCallback);
                }
            });
        } else {
            makePhoto(shutterCallback);
        }
    }

    public final void takePicture(ShutterCallback shutterCallback, PictureCallback pictureCallback) {
        // A request made during a capture is dropped, and the first request's callback is kept.
        if (takingPicture) {
            return;
        }

        mPictureCallback = pictureCallback;
        takePicture(shutterCallback);
    }

    protected void setupPreviewLayoutParams(View previewParent, int parentWidth, int parentHeight, int previewWidth, int previewHeight) {
        Context context = getContext();
        if (context == null) return;

        // Stores the display rotation for later focus-area mapping.
        deviceOrientation = getDeviceOrientation();

        boolean portraitMode = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // Ratios are taken along the long axis. Portrait 1080x2400 gives 2400/1080 ≈ 2.22 for the
        // parent, against 1920/1080 ≈ 1.78 for the preview.
        double previewRatio = (double) previewWidth / (double) previewHeight;

        double parentRatio = portraitMode
                ? (double) parentHeight / (double) parentWidth : (double) parentWidth / (double) parentHeight;
        int newHeight = portraitMode ? parentHeight : parentWidth;
        int newWidth = portraitMode ? parentWidth : parentHeight;

        if (portraitMode) {
            // In that example the gap of 0.44 exceeds 0.1. Because 2400 is not below 1080 × 1.78,
            // the height shrinks to about 1920 and the width stays 1080.
            if (Math.abs(previewRatio - parentRatio) > 0.1) {
                if (newHeight < (parentWidth * previewRatio)) {
                    newWidth = (int) (parentHeight / previewRatio);
                } else {
                    newHeight = (int) (parentWidth * previewRatio);
                }
            } else {
                // Ratios within 0.1 keep the full parent size. This flag is only ever set to true,
                // never reset.
                isFullScreenPreview = true;
            }
        } else {
            // In landscape, newHeight holds the width and newWidth holds the height, and the same
            // fitting is applied.
            if (Math.abs(previewRatio - parentRatio) > 0.1) {
                if (newHeight < (parentHeight * previewRatio)) {
                    newWidth = (int) (parentWidth / previewRatio);
                } else {
                    newHeight = (int) (parentHeight * previewRatio);
                }
            } else {
                isFullScreenPreview = true;
            }
        }

        ViewGroup.LayoutParams layoutParams = previewParent.getLayoutParams();
        // Swaps the axes back for landscape and records the result for getPreviewWidth and
        // getPreviewHeight.
        layoutParams.width = previewParentWidth = portraitMode ? newWidth : newHeight;
        layoutParams.height = previewParentHeight = portraitMode ? newHeight : newWidth;

        try {
            RegCommonLog.D(new JSONObject()
                    .put("setupPreviewLayoutParams", new JSONObject()
                            .put("cameraViewWidth", parentWidth)
                            .put("cameraViewHeight", parentHeight)
                            .put("previewWidth", previewWidth)
                            .put("previewHeight", previewHeight)
                            .put("calculatedWidth", newWidth)
                            .put("calculatedHeight", newHeight)
                            .put("previewParentWidth", previewParentWidth)
                            .put("previewParentHeight", previewParentHeight)
                    ).toString()
            );
        } catch (JSONException e) {
            RegCommonLog.E(e);
        }

        previewParent.setLayoutParams(layoutParams);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the fragment instance across configuration changes, so its fields survive
        // rotation.
        setRetainInstance(true);

        RegCommonLog.D("Common version: 7.7.2330");

        if (getArguments() != null) {
            // A bundle without "cameraID" yields 0 from getInt.
            mCameraId = getArguments().getInt("cameraID");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCallbacks = null;
    }

    public final void switchCamera(int camId) {
        // Releases the old camera before changing the id and opening the new one, then clears
        // focus and exposure state for the new camera.
        releaseCameraAndPreview();
        mCameraId = camId;
        openCameraAndPreview();
        isExposureStable = false;
        isFocusMoving = false;
        isAutoFocusReady = true;
    }

    public final void autoFocus(Point touchRawPoint, final AutoFocusCallback callback) {
        // Drops any earlier request's callback and timers without notifying that caller.
        cancelAutoFocus();

        mAutoFocusCallback = callback;
        // If the subclass never reports a result, the timeout completes focus as failed after 2000
        // ms.
        mResetAutoFocusRunnable = new Runnable() {
            public void run() {
                RegCommonLog.D("Reset auto focus");

                mResetAutoFocusRunnable = null;
                autoFocusCompleted(false);
            }
        };
        int AUTO_FOCUS_TIMEOUT = 2000;
        mResetTryFocus.removeCallbacksAndMessages(null);
        // Arms the timeout before starting focus, so a fast result can still cancel it.
        mResetTryFocus.postDelayed(mResetAutoFocusRunnable, AUTO_FOCUS_TIMEOUT);
        tryAutoFocus(getFocusAreas(touchRawPoint));
    }

    public final void autoExposure(Point touchRawPoint) {
        List<Area> focusAreas = getFocusAreas(touchRawPoint);
        tryAutoExposure(focusAreas);
    }

    public void setPreviewSizeType(int previewSizeType) {
        this.previewSizeType = previewSizeType;
    }

    public void setZoomRation(float ratio) {
        if (ratio >= 1) {
            // Clamps the factor, for example 0.5 to 1 and 12 to 10. The new value is applied at
            // once only when the camera is open; otherwise it is only stored.
            mCurrentZoomFactor = Math.min(ratio, 10f);
        } else {
            mCurrentZoomFactor = 1;
        }
        if (isCameraOpened) {
            setZoom(getDefaultZoom());
        }
    }

    public abstract void setAutoMode();

    /**
     * Cancels current autofocus action
     * Used to cancel method calling {@code autoFocus()} for cases if user wants to interrupt autofocus action
     */
    public void cancelAutoFocus() {
        // Does not call the dropped callback, and also cancels any scheduled continuous-focus
        // reset.
        removePendingContinuousFocusReset();
        mAutoFocusCallback = null;
        isAutoFocusReady = true;
    }

    public void makeTorchAvailableManually(boolean isTorchAvailableOnDevice) {
        this.isTorchManuallyEnabled = isTorchAvailableOnDevice;
    }

    public boolean isFocusMoving() {
        return isFocusMoving;
    }

    public final List<Integer> getZoomRatios() {
        // Returns the field itself, so changes to the list are seen here.
        return mZoomRatios;
    }

    public final boolean isZoomSupported() {
        return isZoomSupported;
    }

    public float getFocalLength() {
        return mFocalLength;
    }

    public interface ShutterCallback {
        void onShutter();
    }
}
