/*
 * Drives a legacy android.hardware.Camera device for the base camera fragment: it opens a camera,
 * picks preview and still sizes, and streams NV21 preview frames through a small pool of reused
 * callback buffers. openCameraAndPreview opens the device, records its capabilities and registers
 * for surface events. surfaceChanged then applies the parameters, orientation and buffers, starts
 * the preview and reports through mCallbacks.onCameraOpened. Frames arrive in onPreviewFrame, and
 * in max-resolution mode still captures replace them. Each setting change reads a fresh Parameters
 * snapshot, edits it and applies it, while flags let callers poll for completion; releaseCamera
 * resets all state, with shared fields guarded by lock.
 */
package com.ralnevio.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.annotation.NonNull;

import com.ralnevio.common.enums.RegCameraType;
import com.ralnevio.common.utils.CameraUtil;
import com.ralnevio.common.utils.RegCommonLog;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CameraFragment extends RegCameraFragment implements SurfaceHolder.Callback, Camera.PreviewCallback, Camera.AutoFocusMoveCallback {

    /**
     * The open device. It is null before openCameraAndPreview succeeds and after releaseCamera, so
     * most methods check it before touching it.
     */
    private Camera mCamera;

    /**
     * mPreviewSize is chosen from the supported preview sizes in openCameraAndPreview;
     * mPictureSize is chosen by getPictureSize and keeps the preview's aspect ratio.
     */
    private Camera.Size mPreviewSize, mPictureSize;
    /**
     * safeToTakePicture is cleared while a takePicture call is in flight and set again in its
     * callback, so only one capture runs at a time. The two completion flags are read through
     * isUpdateResolutionCompleted and isUpdateSettingsCompleted.
     */
    private boolean safeToTakePicture = false, isMaxFrameResolution = false,
            isUpdateResolutionCompleted = false, isUpdateSettingsCompleted = false;

    /**
     * Maps each preview array handed to the camera back to the ByteBuffer that owns it. Arrays
     * hash by identity, so onPreviewFrame can find the exact buffer to requeue; releaseCamera
     * clears the map.
     */
    private final Map<byte[], ByteBuffer> mBytesToByteBuffer = new HashMap();
    /**
     * Monitor for state read from other threads: camera id, sensor orientation, preview-ready and
     * capability flags, and the release sequence.
     */
    protected final Object lock = new Object();

    /**
     * Allocates one frame buffer for the preview dimensions through getFrameBuffer and registers
     * it in the map. surfaceChanged calls this four times to build the pool.
     */
    private byte[] createPreviewBuffer(Camera.Size previewSize) {
        Camera.Size size = previewSize;
        ByteBuffer buffer = getFrameBuffer(size.width, size.height);
        byte[] byteArray = buffer.array();
        // Only a heap buffer whose array() returns the same array every time can be matched back
        // from the frame bytes, so anything else is rejected.
        if (!buffer.hasArray() || buffer.array() != byteArray) {
            throw new IllegalStateException("Failed to create valid buffer for camera source.");
        } else {
            this.mBytesToByteBuffer.put(byteArray, buffer);
            return byteArray;
        }
    }

    /**
     * Opens the camera with the given id. An id at or above the camera count becomes -1, which
     * starts a search. For example, with two cameras and id 5, indexes 0 and 1 are scanned and the
     * scan stops at the first back-facing one. The found id is stored in mCameraId. Returns null
     * when Camera.open throws.
     */
    private Camera getCameraInstance(int cameraId) {
        Camera camera;
        int cameraNumber = Camera.getNumberOfCameras();
        if (cameraId >= cameraNumber) cameraId = -1;
        if (cameraId == -1) {
            RegCommonLog.D("Number of cameras found:" + cameraNumber);
            int cameraIdx = 0;
            while (true) {
                if (cameraIdx < cameraNumber) {
                    try {
                        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                        Camera.getCameraInfo(cameraIdx, cameraInfo);
                        // The index is recorded before the facing test, so if no camera faces
                        // back, the last index whose info could be read stays selected.
                        cameraId = cameraIdx;
                        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
                            break;
                    } catch (Exception e) {
                        RegCommonLog.E(e);
                    }
                    cameraIdx++;
                } else break;
            }
            // On the call from openCameraAndPreview a valid id is already mCameraId, so only a
            // searched id needs storing.
            synchronized (lock) {
                mCameraId = cameraId;
            }
        }
        try {
            // Camera.open throws when the device is busy or the id is invalid. The failure is
            // logged and turned into null, which openCameraAndPreview maps to isCameraOpened
            // false.
            camera = Camera.open(cameraId);
        } catch (Exception e) {
            RegCommonLog.E(e);
            camera = null;
        }
        return camera;
    }

    /**
     * Returns a fresh Parameters snapshot; edits to it take effect only through
     * setCameraParameters. It returns null when the camera is closed or the query throws, and
     * every caller stops on null.
     */
    private Camera.Parameters getCameraParameters() {
        Camera.Parameters cameraParams;
        try {
            cameraParams = mCamera != null ? mCamera.getParameters() : null;
        } catch (Exception e) {
            RegCommonLog.E(e);
            cameraParams = null;
        }
        return cameraParams;
    }

    /**
     * Chooses the still size. Sizes with exactly the preview's aspect ratio are collected. Outside
     * max mode, the exact preview size is returned as soon as it is reached. Otherwise 1920x1080
     * is taken if it matches, then the first matching size, and last the first size in the list.
     * For preview 1280x720 and the list [4000x3000, 1920x1080, 1280x720], normal mode returns
     * 1280x720 and max mode returns 1920x1080.
     */
    private Camera.Size getPictureSize(List<Camera.Size> pictureSizeList, Camera.Size previewSize, boolean isMaxFrameResolution) {
        RegCommonLog.D("Getting best suitable size for image capturing");
        // Records the mode in the field, so isMaxPreviewSize reflects it even before
        // updateFrameResolutionSize assigns it.
        this.isMaxFrameResolution = isMaxFrameResolution;
        float previewRatio = (float) previewSize.width/(float) previewSize.height;
        List<Camera.Size> sizesWithPreviewRatio = new ArrayList<>();
        RegCommonLog.D("List of available picture sizes: ");
        for (Camera.Size size : pictureSizeList) {
            RegCommonLog.D(size.width + " * " + size.height);
            float ratio = (float) size.width/(float) size.height;
            // Float ratios must be identical. 1280/720 and 1920/1080 both give 1.7777778f, but a
            // size one pixel off is excluded.
            if (previewRatio == ratio) {
                if (!isMaxFrameResolution && size.width == previewSize.width && size.height == previewSize.height) {
                    return size;
                } else {
                    sizesWithPreviewRatio.add(size);
                }
            }
        }

        for (Camera.Size size : sizesWithPreviewRatio){
            if (size.width == 1920 && size.height == 1080) {
                return size;
            }
        }

        // return first size if any
        if (!sizesWithPreviewRatio.isEmpty()) {
            return sizesWithPreviewRatio.get(0);
        }

        // With no size of matching ratio, the first listed size is used whatever its shape.
        return pictureSizeList.get(0);
    }

    /**
     * Detaches this fragment from the surface holder so later surface events are ignored, hides
     * the view and marks the preview not ready. It does nothing before onViewCreated has set
     * previewParent.
     */
    private void releasePreview() {
        if (previewParent == null)
            return;

        ((SurfaceView)previewParent).getHolder().removeCallback(this);

        if (Build.VERSION.SDK_INT < 28) {
            previewParent.destroyDrawingCache();
        }

        previewParent.setVisibility(View.INVISIBLE);
        isPreviewReady = false;
    }

    /**
     * Selects the first supported range lying entirely inside the requested bounds, scaled by 1000
     * because Camera ranges are frames per second times 1000. With bounds 30 and 30 only {30000,
     * 30000} qualifies; {15000, 30000} is rejected because its minimum is below 30000. It writes
     * only when the range differs from the current one, and does nothing for a null or empty list
     * or when nothing fits. Only the Parameters object changes; the caller must apply it.
     */
    public static void setBestPreviewFPS(Camera.Parameters parameters, int minimumFps, int maximumFps) {
        List<int[]> supportedPreviewFpsRanges = parameters.getSupportedPreviewFpsRange();
        RegCommonLog.D("Supported FPS ranges: " + toString(supportedPreviewFpsRanges));
        int[] suitableFPSRange = null;
        if (supportedPreviewFpsRanges != null && !supportedPreviewFpsRanges.isEmpty()) {
            for (int[] range : supportedPreviewFpsRanges) {
                int thisMin = range[0];
                int thisMax = range[1];
                if (thisMin >= minimumFps * 1000 && thisMax <= maximumFps * 1000) {
                    suitableFPSRange = range;
                    break;
                }
            }
            if (suitableFPSRange == null) {
                RegCommonLog.D("No suitable FPS range?");
            } else {
                int[] currentFpsRange = new int[2];
                parameters.getPreviewFpsRange(currentFpsRange);
                if (Arrays.equals(currentFpsRange, suitableFPSRange)) {
                    RegCommonLog.D("FPS range already set to " + Arrays.toString(suitableFPSRange));
                } else {
                    RegCommonLog.D("Setting FPS range to " + Arrays.toString(suitableFPSRange));
                    parameters.setPreviewFpsRange(suitableFPSRange[0], suitableFPSRange[1]);
                }
            }
        }
    }

    /**
     * Formats the ranges for logging, e.g. "[[15000, 30000], [30000, 30000]]"; null or empty gives
     * "[]".
     */
    private static String toString(Collection<int[]> arrays) {
        if (arrays != null && !arrays.isEmpty()) {
            StringBuilder buffer = new StringBuilder();
            buffer.append('[');
            Iterator<int[]> it = arrays.iterator();
            while (it.hasNext()) {
                buffer.append(Arrays.toString(it.next()));
                if (it.hasNext()) {
                    buffer.append(", ");
                }
            }
            buffer.append(']');
            return buffer.toString();
        } else {
            return "[]";
        }
    }

    /**
     * Applies the parameters. A rejection is logged and swallowed, so callers cannot tell whether
     * the values took effect.
     */
    private void setCameraParameters(Camera.Parameters cameraParameters) {
        try {
            mCamera.setParameters(cameraParameters);
        } catch (Exception e) {
            RegCommonLog.E("Camera.setParameters Exception = " + e);
        }
    }

    /**
     * Prefers continuous-picture focus, then continuous-video; if neither is supported the mode is
     * left unchanged. Only the object is edited.
     */
    private void setDefaultFocusMode(Camera.Parameters cameraParameters) {
        if (cameraParameters.getSupportedFocusModes() != null) {
            if (cameraParameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (cameraParameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
        }
    }

    /**
     * Sets the auto-exposure and auto-white-balance locks. isUpdateSettingsCompleted is false
     * while the change is applied and is set true afterwards, also after an exception, so a poller
     * is released.
     */
    @Override
    public void cameraConfigLocker(boolean isWhiteBalanceLocked, boolean isExposureLocked) {
        try {
            if (mCamera == null) return;

            isUpdateSettingsCompleted = false;

            Camera.Parameters cameraParams = getCameraParameters();
            if (cameraParams == null) return;

            cameraParams.setAutoExposureLock(isExposureLocked);
            cameraParams.setAutoWhiteBalanceLock(isWhiteBalanceLocked);

            setCameraParameters(cameraParams);

            isUpdateSettingsCompleted = true;
        } catch (Exception ex) {
            RegCommonLog.E(ex);
            isUpdateSettingsCompleted = true;
        }
    }

    /**
     * Cancels in the base class first, then on the device, but only when FOCUS_MODE_AUTO was
     * reported as supported.
     */
    @Override
    public void cancelAutoFocus() {
        super.cancelAutoFocus();
        if (mCamera != null && isAutoFocusAvailable) {
            try {
                mCamera.cancelAutoFocus();
            } catch (Exception ex) {
                RegCommonLog.E(ex);
            }
        }
    }

    /**
     * Puts the focus mode back to the continuous default chosen by setDefaultFocusMode.
     */
    @Override
    public void continuousFocusReset() {
        if (mCamera == null) return;

        Camera.Parameters cameraParams = getCameraParameters();
        if (cameraParams == null) return;

        setDefaultFocusMode(cameraParams);
        setCameraParameters(cameraParams);
    }

    /**
     * Switches the torch only when the base class reports it available and the preview is running.
     * Both completion flags are set inside the lock together with the change.
     */
    @Override
    public void flashLight(boolean lightOn) {
        if (!checkIfTorchAvailable()) return;

        if (mCamera != null && isPreviewReady) {
            try {
                Camera.Parameters cameraParams = getCameraParameters();
                if (cameraParams == null) return;
                if (lightOn) {
                    cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                } else {
                    cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                }
                synchronized (lock) {
                    setCameraParameters(cameraParams);
                    isUpdateResolutionCompleted = true;
                    isUpdateSettingsCompleted = true;
                }
            } catch (Exception ex) {
                RegCommonLog.E(ex);
            }
        }
    }

    @Override
    public RegCameraType getCameraType(Context context, int cameraId) {
        return CameraUtil.getCameraType(cameraId);
    }

    /**
     * Computes the value for setDisplayOrientation from the sensor mounting angle and the display
     * rotation, using 0 when the window manager is unavailable. Back camera: (orientation -
     * degrees + 360) % 360, so sensor 90 with display 90 gives 0. Front camera: (270 + 0) % 360 =
     * 270, then mirrored to (360 - 270) % 360 = 90. It also stores the sensor angle in
     * cameraOrientation.
     */
    int getCorrectCameraOrientation(Camera.CameraInfo info) {
        WindowManager windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager != null ? windowManager.getDefaultDisplay().getRotation() : 0;
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0: degrees = 0; break;
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
        }
        synchronized (lock) {
            cameraOrientation = info.orientation;
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {  // back-facing
            result = (info.orientation - degrees + 360) % 360;
        }
        return result;
    }

    /**
     * Preview dimensions, reported as 0 until a preview size has been chosen.
     */
    @Override
    public int getFrameHeight() {
        return mPreviewSize == null ? 0 : mPreviewSize.height;
    }

    @Override
    public int getFrameWidth() {
        return mPreviewSize == null ? 0 : mPreviewSize.width;
    }

    @Override
    public int getNumberOfCameras(Context context) {
        return Camera.getNumberOfCameras();
    }

    /**
     * Reads the still size chosen by openCameraAndPreview or updateFrameResolutionSize.
     */
    @Override
    public int getPictureHeight() {
        return mPictureSize.height;
    }

    @Override
    public int getPictureWidth() {
        return mPictureSize.width;
    }

    /**
     * The layout must contain the cameraSurfaceView that onViewCreated looks up.
     */
    @Override
    public int getViewResourceId() {
        return R.layout.reg_fragment_camera;
    }

    /**
     * True only when the current flash mode is torch; false when the camera is closed or the query
     * throws.
     */
    @Override
    public boolean isFlashLightOn() {
        Camera.Parameters cameraParams = getCameraParameters();
        if (cameraParams == null) return false;
        try {
            Camera.Parameters cameraParameters = mCamera.getParameters();
            String flashMode = cameraParameters.getFlashMode();
            return flashMode != null && flashMode.equals(Camera.Parameters.FLASH_MODE_TORCH);
        } catch (Exception ex) {
            RegCommonLog.E(ex);
            return false;
        }
    }

    @Override
    public boolean isMaxPreviewSize() {
        return isMaxFrameResolution;
    }

    @Override
    public boolean isUpdateResolutionCompleted() {
        return isUpdateResolutionCompleted;
    }

    @Override
    public boolean isUpdateSettingsCompleted() {
        return isUpdateSettingsCompleted;
    }

    /**
     * Switches to one-shot AUTO focus, so the lens moves only on an autoFocus call until
     * unlockFocus restores continuous focus; isFocusMoving is cleared to match.
     */
    @Override
    public void lockFocus() {
        RegCommonLog.D("lockFocus");
        Camera.Parameters cameraParams = getCameraParameters();
        if (cameraParams == null) return;
        cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);

        setCameraParameters(cameraParams);
        isFocusMoving = false;
    }


    /**
     * Takes a still. The shutter event is forwarded, the raw callback is null, and the JPEG
     * callback decodes a bitmap sampled to the picture size and passes it to onPictureTaken.
     */
    @Override
    protected void makePhoto(ShutterCallback shutterCallback) {
        if (safeToTakePicture && mCamera != null) {
            mCamera.takePicture(new Camera.ShutterCallback() {
                @Override
                public void onShutter() {
                    if (shutterCallback != null) {
                        shutterCallback.onShutter();
                    }
                }
            }, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    Bitmap bitmap = CameraUtil.decodeSampledBitmapFromByteArray(data, getPictureWidth(), getPictureHeight());
                    CameraFragment.this.onPictureTaken(bitmap);
                    safeToTakePicture = true;
                    // takePicture stops the preview, so it must be restarted before further frames
                    // or captures arrive.
                    camera.startPreview();
                }
            });
            // Cleared right after the call so a second request cannot start a capture before the
            // first one's callback sets it again.
            safeToTakePicture = false;
        } else if (mCamera != null && isMaxFrameResolution) {
            // A still capture of the max-resolution mode is running: try again once it has ended.
            HANDLER.postDelayed(() -> makePhoto(shutterCallback), 100);
        }
    }

    /**
     * Receives focus movement from continuous modes once surfaceChanged has registered this
     * fragment with setAutoFocusMoveCallback.
     */
    @Override
    public void onAutoFocusMoving(boolean start, Camera camera) {
        isFocusMoving = start;
    }

    /**
     * Runs for each filled buffer. In normal mode the NV21 preview bytes go to notifyWithFrame. In
     * max-resolution mode the preview content is ignored; a still capture starts whenever none is
     * in flight, and its JPEG bytes, not NV21, go to mCallbacks.onFrame.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!isMaxFrameResolution) {
            notifyWithFrame(data);
        } else if (safeToTakePicture && !takingPicture) {
            mCamera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    RegCommonLog.D("onPictureTaken");
                    mCamera.startPreview();
                    safeToTakePicture = true;
                    if (mCallbacks != null) {
                        mCallbacks.onFrame(data);
                    }
                }
            });
            safeToTakePicture = false;
        }
        // With setPreviewCallbackWithBuffer, frames are dropped while no buffer is queued, so each
        // array is requeued here. It is looked up by identity to get its owning buffer, and an
        // unknown array is requeued as it is.
        ByteBuffer bytebuffer = mBytesToByteBuffer.get(data);
        if (bytebuffer != null) {
            camera.addCallbackBuffer(bytebuffer.array());
        } else {
            camera.addCallbackBuffer(data);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // openCameraAndPreview and releasePreview cast this view to SurfaceView, so the layout
        // must provide one under this id.
        previewParent = view.findViewById(R.id.cameraSurfaceView);
    }

    /**
     * Opens the camera at most once until releaseCamera, and does nothing without callbacks. It
     * picks the preview size through chooseOutputSize and then the picture size. It records
     * capability flags, zoom and optics values for the base class and registers for surface
     * events. The preview itself starts in surfaceChanged.
     */
    @Override
    protected void openCameraAndPreview() {
        if (mCallbacks == null || isCameraOpened) return;
        mCamera = getCameraInstance(mCameraId);
        isCameraOpened = mCamera != null;
        if (isCameraOpened) {
            Camera.Parameters cameraParameters = getCameraParameters();
            if (cameraParameters == null) return;
            RegCommonLog.D("Horizontal angle: " + cameraParameters.getHorizontalViewAngle());
            RegCommonLog.D("Vertical angle: " + cameraParameters.getVerticalViewAngle());
            RegCommonLog.D("Focal length: " + cameraParameters.getFocalLength());
            List<String> supportedFocusModes = cameraParameters.getSupportedFocusModes();
            List<String> supportedFlashModes = cameraParameters.getSupportedFlashModes();

            List<Camera.Size> supportedSizes = cameraParameters.getSupportedPreviewSizes();
            if (supportedSizes != null) {
                List<Size> regSize = new ArrayList<>();
                for (Camera.Size size : supportedSizes) {
                    regSize.add(new Size(size.width, size.height));
                }

                // chooseOutputSize takes android.util.Size values, so its answer is matched back
                // to a Camera.Size by width and height; without a match mPreviewSize keeps its
                // previous value.
                Size output = chooseOutputSize(regSize.toArray(new Size[0]));
                for (Camera.Size size : supportedSizes) {
                    if (size.width == output.getWidth()
                            && size.height == output.getHeight()) {
                        mPreviewSize = size;
                        break;
                    }
                }

                RegCommonLog.D("Current preview size: " + mPreviewSize.width + "*" + mPreviewSize.height);
            }

            List<Camera.Size> pictureSizes = cameraParameters.getSupportedPictureSizes();
            if (pictureSizes != null) {
                // The picture size depends on mPreviewSize being chosen first, because it matches
                // the preview's aspect ratio.
                mPictureSize = getPictureSize(pictureSizes, mPreviewSize, false);
                RegCommonLog.D("Current picture size: " + mPictureSize.width + "*" + mPictureSize.height);
            }

            synchronized (lock) {
                // Auto focus counts as available only when FOCUS_MODE_AUTO is listed; the torch
                // needs both the torch flash mode and the device's flash feature.
                isAutoFocusAvailable = supportedFocusModes != null && supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO);
                isTorchAvailable = supportedFlashModes != null &&
                        supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_TORCH) &&
                        this.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
            }

            mMaxZoom = cameraParameters.getMaxZoom();
            mCurrentZoomValue = cameraParameters.getZoom();
            mZoomRatios = cameraParameters.getZoomRatios();
            isZoomSupported = cameraParameters.isZoomSupported();
            mHorizontalViewAngle = cameraParameters.getHorizontalViewAngle();
            mVerticalViewAngle = cameraParameters.getVerticalViewAngle();
            mFocalLength = cameraParameters.getFocalLength();

            SurfaceHolder holder = ((SurfaceView)previewParent).getHolder();
            holder.addCallback(this);
            holder.setKeepScreenOn(true);
            // releasePreview leaves the view INVISIBLE; making it VISIBLE lets the SurfaceView
            // create its surface, which drives surfaceCreated and surfaceChanged.
            previewParent.setVisibility(View.INVISIBLE);
            previewParent.setVisibility(View.VISIBLE);

            Animation aa = new AlphaAnimation(1.0f, 0.0f);
            aa.setDuration(1000);
            aa.setStartOffset(100);
            aa.setFillAfter(true);

            safeToTakePicture = true;
        }
    }

    /**
     * Under the lock it clears the preview callback, stops and releases the device, drops the
     * buffer map and resets every state flag. It then hides the preview outside the lock.
     */
    @Override
    protected void releaseCamera() {
        synchronized (lock) {
            if (mCamera != null) {
                // The frame callback is removed before stopPreview and release so onPreviewFrame
                // does not run against a released camera.
                mCamera.setPreviewCallbackWithBuffer(null);
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            }

            isCameraOpened = false;
            mBytesToByteBuffer.clear();
            isFocusMoving = takingPicture = safeToTakePicture = isMaxFrameResolution = false;
            isUpdateResolutionCompleted = isUpdateSettingsCompleted = false;
        }
        releasePreview();
    }

    /**
     * Applies a zoom index between 0 and the maximum zoom; ignored when zoom is unsupported or the
     * camera is closed.
     */
    @Override
    public void setZoom(int zoom) {
        if (!isZoomSupported) return;

        Camera.Parameters cameraParams = getCameraParameters();
        if (cameraParams == null) return;

        setZoom(cameraParams, zoom);

        setCameraParameters(cameraParams);
    }

    /**
     * Configures and starts the preview once per surface. It applies continuous focus, NV21
     * format, the default zoom, an optional fixed 30 fps, the sizes, the view layout and the
     * display orientation. It then queues four buffers, starts the preview and reports to the
     * callbacks. On an exception it logs and marks the settings as completed.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        RegCommonLog.D("surfaceChanged");
        if (holder.getSurface() == null) return;

        // Later size changes leave a running preview alone; surfaceDestroyed and releasePreview
        // clear the flag so the next surface is configured again.
        if (isPreviewReady) return;

        try {
            Camera.Parameters cameraParams = getCameraParameters();
            if (cameraParams == null) return;

            setDefaultFocusMode(cameraParams);
            // Matches the format reported by getFrameFormat and consumed in onPreviewFrame.
            cameraParams.setPreviewFormat(ImageFormat.NV21);
            setZoom(cameraParams, getDefaultZoom());
            // Reads the value back, so the field equals what Parameters holds; it is unchanged
            // when zoom is unsupported, because setZoom returns early then.
            mCurrentZoomValue = cameraParams.getZoom();
            if (mFixedFps) {
                CameraFragment.setBestPreviewFPS(cameraParams, 30, 30);
            }

            // Rotation stays 0 and the sizes stay unset when no preview size was chosen.
            int rotation = 0;
            if (mPreviewSize != null) {
                cameraParams.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
                cameraParams.setPictureSize(mPictureSize.width, mPictureSize.height);

                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(mCameraId, info);
                View root = previewParent.getRootView();

                int rootWidth = root.getWidth(), rootHeight = root.getHeight();
                setupPreviewLayoutParams(previewParent, rootWidth, rootHeight, mPreviewSize.width, mPreviewSize.height);

                rotation = getCorrectCameraOrientation(info);
            }
            // The preview is stopped before the parameters are applied, because the Camera API
            // does not allow the preview size to change while it is running.
            mCamera.stopPreview();
            setCameraParameters(cameraParams);

            isUpdateResolutionCompleted = true;
            isUpdateSettingsCompleted = true;

            mCamera.setDisplayOrientation(rotation);
            mCamera.setPreviewDisplay(holder);
            mCamera.setAutoFocusMoveCallback(this);
            mCamera.setPreviewCallbackWithBuffer(this);
            // Four buffers let the camera fill one while earlier frames are still being processed;
            // each one is registered in the map for requeueing.
            mCamera.addCallbackBuffer(createPreviewBuffer(mPreviewSize));
            mCamera.addCallbackBuffer(createPreviewBuffer(mPreviewSize));
            mCamera.addCallbackBuffer(createPreviewBuffer(mPreviewSize));
            mCamera.addCallbackBuffer(createPreviewBuffer(mPreviewSize));
            mCamera.enableShutterSound(true);

            // Set under the lock because flashLight and releasePreview read this flag.
            synchronized (lock) {
                isPreviewReady = true;
            }

            mCamera.startPreview();

            mCallbacks.onCameraOpened(isCameraOpened);
        } catch (Exception ex) {
            RegCommonLog.E(ex);
            isUpdateSettingsCompleted = true;
        }
    }

    /**
     * Attaches the display as soon as the surface exists and lets the view draw; full
     * configuration waits for surfaceChanged.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        RegCommonLog.D("surfaceCreated");
        if (holder == null || holder.getSurface() == null) return;
        previewParent.setWillNotDraw(false);
        try {
            mCamera.setPreviewDisplay(holder);
        } catch (IOException e) {
            RegCommonLog.E(e);
        }
    }

    /**
     * Only the flag is cleared; the camera stays open, and the next surfaceChanged reconfigures
     * it.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        RegCommonLog.D("surfaceDestroyed");
        synchronized (lock) {
            isPreviewReady = false;
        }
    }

    /**
     * Converts the areas to Camera.Area, whose rects must already lie in the camera's -1000..1000
     * space. It sets focus areas when the device accepts them and the current mode allows them,
     * and metering areas when supported. It then switches to AUTO and runs autoFocus, whose result
     * goes to autoFocusCompleted. Without auto focus it reports failure through
     * notifyAutoFocusCallback(false).
     */
    @Override
    protected void tryAutoFocus(List<Area> areas) {
        if (isAutoFocusAvailable && mCamera != null) {
            isFocusMoving = true;
            Camera.Parameters cameraParams = getCameraParameters();
            if (cameraParams == null) return;
            List<Camera.Area> cameraAreas = new ArrayList<>();

            for (Area area : areas) {
                cameraAreas.add(new Camera.Area(area.rect, area.weight));
            }
            try {
                String currentFocusMode = cameraParams.getFocusMode();
                // The mode is checked before the switch to AUTO below, so the focus mode in use
                // decides whether focus areas are applied.
                if (cameraParams.getMaxNumFocusAreas() != 0 &&
                        (currentFocusMode != null
                                && (currentFocusMode.equals(Camera.Parameters.FOCUS_MODE_AUTO)
                                || currentFocusMode.equals(Camera.Parameters.FOCUS_MODE_MACRO)
                                || currentFocusMode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)
                                || currentFocusMode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)))) {
                    cameraParams.setFocusAreas(cameraAreas);
                    if (cameraParams.getMaxNumMeteringAreas() != 0) {
                        cameraParams.setMeteringAreas(cameraAreas);
                    }
                } else if (cameraParams.getMaxNumMeteringAreas() != 0) {
                    cameraParams.setMeteringAreas(cameraAreas);
                }
                // AUTO is set even when no areas were applied, because autoFocus runs a one-shot
                // focus in that mode.
                cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            } catch (RuntimeException ex) {
                RegCommonLog.E(ex);
            }
            try {
                setCameraParameters(cameraParams);
                isAutoFocusReady = false;
                mCamera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        autoFocusCompleted(success);
                    }
                });
            } catch (Exception ex) {
                RegCommonLog.D("AutoFocus exception");
                isFocusMoving = false;
                RegCommonLog.E(ex);
            }
        } else {
            notifyAutoFocusCallback(false);
        }
    }

    /**
     * Intentionally empty: metering areas are applied together with focus areas in tryAutoFocus.
     */
    @Override
    protected void tryAutoExposure(List<Area> areas) {
    }

    /**
     * Restores continuous focus after lockFocus.
     */
    @Override
    public void unlockFocus() {
        RegCommonLog.D("unlockFocus");
        Camera.Parameters cameraParams = getCameraParameters();
        if (cameraParams == null) return;

        setDefaultFocusMode(cameraParams);
        setCameraParameters(cameraParams);
    }

    /**
     * Switches the still size between the preview-sized choice and a larger one of the same ratio.
     * It does nothing when the mode is unchanged or the camera is closed.
     * isUpdateResolutionCompleted is false while the change is applied. The new mode also makes
     * onPreviewFrame deliver stills instead of preview frames.
     */
    @Override
    public void updateFrameResolutionSize(boolean isMaxFrameResolution) {
        if (isMaxFrameResolution == isMaxPreviewSize()) return;

        if (mCamera == null) return;

        isUpdateResolutionCompleted = false;

        Camera.Parameters cameraParams = getCameraParameters();
        if (cameraParams == null) return;
        List<Camera.Size> pictureSizes = cameraParams.getSupportedPictureSizes();
        if (pictureSizes != null) {
            mPictureSize = getPictureSize(pictureSizes, mPreviewSize, isMaxFrameResolution);
            RegCommonLog.D("Current picture size: " + mPictureSize.width + "*" + mPictureSize.height);
            cameraParams.setPictureSize(mPictureSize.width, mPictureSize.height);
        }

        setCameraParameters(cameraParams);

        this.isMaxFrameResolution = isMaxFrameResolution;
        isUpdateResolutionCompleted = true;
    }

    /**
     * Exposure compensation, exposure time and ISO are not applied on this camera path; these
     * setters do nothing.
     */
    @Override
    public void setExposureCompensation(int ec) {}

    @Override
    public void setExposureTime(long val) {}

    @Override
    public void setIso(int val) {}

    /**
     * Records the new zoom index and writes it into Parameters; the caller must still apply it
     * with setCameraParameters.
     */
    private void setZoom(Camera.Parameters cameraParams, int val) {
        if (!isZoomSupported) return;
        RegCommonLog.D("zoom was: " + mCurrentZoomValue);
        mCurrentZoomValue = val;
        cameraParams.setZoom(mCurrentZoomValue);
    }

    @Override
    public void setAutoMode() { }

    /**
     * Matches the preview format set in surfaceChanged.
     */
    @Override
    public int getFrameFormat() { return ImageFormat.NV21; }

    /**
     * Manual focus steps and exposure are not supported here, so fixed zeros are returned.
     */
    @Override
    public float changeFocus(int direction) { return 0; }

    @Override
    public int getCurrentExposure() { return 0; }

    /**
     * Sensor values are not read on this camera path, so each getter returns null for unknown.
     */
    @Override
    public Integer getSensorSensitivity() { return null; }

    @Override
    public Float getSensorFrameDuration() { return null; }

    @Override
    public Float getSensorExposureTime() { return null; }

    @Override
    public Float getAperture() { return null; }

    @Override
    public Integer getExposureCompensation() { return null; }
}
