/*
 * Runs a device camera through the Camera2 API inside a fragment. It opens the camera on a
 * background thread once the texture view has a surface, then builds one preview session whose
 * request targets both the on-screen surface and a YUV ImageReader; each reader frame is converted
 * to NV21 and handed to listeners on the main thread. Focus, exposure, ISO, zoom and torch
 * controls all change one shared preview request builder and resubmit it as the repeating request,
 * while one-shot autofocus triggers go out as single captures. A capture callback reads every
 * result to track exposure stability, record sensor values and finish tap-to-focus. A still
 * picture is a separate capture into the same reader, and the frame whose timestamp matches it
 * becomes a bitmap for onPictureTaken.
 */
package com.ralnevio.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.Range;
import android.util.Size;
import android.util.SizeF;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.ralnevio.common.enums.RegCameraType;
import com.ralnevio.common.utils.Camera2Image;
import com.ralnevio.common.utils.CameraUtil;
import com.ralnevio.common.utils.RegCommonLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class Camera2Fragment extends RegCameraFragment {
  /**
   * Frames arrive as YUV_420_888 from the ImageReader and are converted to NV21 before delivery,
   * which is why getFrameFormat reports NV21 rather than this format.
   */
  private static final int mPreviewFormat = ImageFormat.YUV_420_888;
  /**
   * Shared between the reader's background thread, the frame thread and the main thread; false
   * while a frame is in flight so newer preview frames are dropped instead of queued.
   */
  private boolean isReadyToNextFrame = true;
  private TextureView mTextureView;
  
  private CaptureRequest.Builder mPreviewRequestBuilder;
  private CameraCaptureSession mCameraCaptureSession;
  private CameraDevice mCameraDevice;
  private ImageReader mImageReader;
  /**
   * Output sizes kept from openCamera so updateFrameResolutionSize can pick a new reader size
   * without reading the characteristics again.
   */
  private Size[] mOutputSizes;

  /**
   * Camera device, session, capture and ImageReader callbacks all run on this handler's thread, so
   * the still timestamp and the image listener see each other's writes in order.
   */
  private Handler mBackgroundHandler;
  /**
   * Second thread for the slower NV21 conversion and bitmap decoding, so the camera thread is not
   * held up by frame processing.
   */
  private Handler mFrameBackgroundHandler;
  private HandlerThread mBackgroundThread;
  private HandlerThread mFrameBackgroundThread;
  
  private CameraCharacteristics mCharacteristics;
  private CameraManager mCameraManager;
  private Size mPreviewSize;
  
  /**
   * Measured size of the texture view before any layout change; setupPreviewLayoutParams scales
   * the preview parent from these values once the camera is open.
   */
  private int originalTextureViewHeight;
  private int originalTextureViewWidth;

  private Surface previewSurface;
  
  /**
   * Last metering regions and crop region, kept so they can be applied again to the preview
   * builder.
   */
  private final CameraSettings mCameraSettings = new CameraSettings();

  /**
   * Locks are written into the shared builder and only take effect once the repeating request is
   * resubmitted.
   */
  @Override
  public void cameraConfigLocker(boolean isAwbLocked, boolean isAeLocked) {
    if(mPreviewRequestBuilder == null) return;

    mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AWB_LOCK, isAwbLocked);
    mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_LOCK, isAeLocked);
    setRepeatingRequest();
  }
  
  /**
   * Sends CANCEL in one single capture, then puts IDLE back into the builder before the repeating
   * request is resubmitted, so repeated frames do not cancel focus again and again.
   */
  @Override
  public void cancelAutoFocus() {
    if(mPreviewRequestBuilder == null) return;
    
    super.cancelAutoFocus();
    
    mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);
    buildCaptureSession();

    mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
    mCurrentState = STATE_PREVIEW;
    setRepeatingRequest();
    
    setupFocusFlags(true);
  }

  /**
   * Switches to manual focus and maps percent linearly from the hyperfocal distance (0) to the
   * minimum focus distance (100), both in diopters; for example hyperfocal 0.5, minimum 10 and
   * percent 50 gives 0.5 + 9.5 * 0.5 = 5.25. Returns 0 when the lens reports neither distance, as
   * on fixed-focus cameras, or when the characteristics cannot be read.
   */
  @Override
  public float changeFocus(int percent) {
    if(mPreviewRequestBuilder == null) return 0;
    try {
      cancelAutoFocus();
      mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
      CameraCharacteristics c = mCameraManager.getCameraCharacteristics(String.valueOf(getCamId()));

      Float minimum_focus_distance = c.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
      Float hyperfocal_distance = c.get(CameraCharacteristics.LENS_INFO_HYPERFOCAL_DISTANCE);
      if (minimum_focus_distance == null || hyperfocal_distance == null) return 0f;

      float value = hyperfocal_distance + (minimum_focus_distance - hyperfocal_distance) * (percent / 100f);
      mPreviewRequestBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, value);
      // Reads the value back from the builder so the caller gets the distance that was actually
      // stored.
      value = mPreviewRequestBuilder.get(CaptureRequest.LENS_FOCUS_DISTANCE);
      setRepeatingRequest();

      return value;
    } catch(CameraAccessException e) {
      RegCommonLog.E(e);
    }
    return 0f;
  }
  
  /**
   * After the base class closes the camera, the mask view is shown again to cover the texture
   * view; openCamera hides it.
   */
  @Override
  public void closeCamera() {
    super.closeCamera();
    View v = getView();
    if (v != null) {
      View backgroundMask = v.findViewById(R.id.backgroundMaskView);
      if(backgroundMask != null) {
        backgroundMask.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Cancels any pending trigger first, so continuous-picture mode starts from an idle AF state.
   */
  @Override
  public void continuousFocusReset() {
    if(mPreviewRequestBuilder == null) return;
    cancelAutoFocus();

    mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
    setRepeatingRequest();
  }

  @Override
  public void flashLight(boolean mode) {
    // The torch is only applied once a session exists and the preview is marked ready, since the
    // mode is carried by the repeating request.
    if(!checkIfTorchAvailable() || !isPreviewReady || mPreviewRequestBuilder == null || mCameraCaptureSession == null) return;
    
    mPreviewRequestBuilder.set(CaptureRequest.FLASH_MODE, mode ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF);
    setRepeatingRequest();
  }

  @Override
  public Float getAperture() {
    return mAperture;
  }

  /**
   * Falls back to the system CameraManager when onCreate has not yet set mCameraManager, so this
   * can be called before the fragment is created.
   */
  @Override
  public RegCameraType getCameraType(Context context, int id) {
    CameraManager manager = mCameraManager;
    if (manager == null && context != null) {
      manager = (CameraManager) context.getApplicationContext().getSystemService(Context.CAMERA_SERVICE);
    }
    return CameraUtil.getCamera2Type(manager, id);
  }

  @Override
  public int getCurrentExposure() {
    if (mPreviewRequestBuilder == null) return 0;

    Integer num = mPreviewRequestBuilder.get(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION);
    return num == null ? 0 : num;
  }

  @Override
  public Integer getExposureCompensation() {
    return mExCompensation;
  }

  /**
   * Frames delivered to listeners are already NV21, converted in the image listener.
   */
  @Override
  public int getFrameFormat() {
    return ImageFormat.NV21;
  }

  /**
   * Prefers the reader size because updateFrameResolutionSize can replace the reader without
   * changing mPreviewSize; the preview size is used only before a reader exists.
   */
  @Override
  public int getFrameHeight() {
    return mImageReader != null ? mImageReader.getHeight() : mPreviewSize.getHeight();
  }

  @Override
  public int getFrameWidth() {
    return mImageReader != null ? mImageReader.getWidth() : mPreviewSize.getWidth();
  }

  /**
   * Returns 0 when the camera service refuses access instead of passing the exception on.
   */
  @Override
  public int getNumberOfCameras(Context context) {
    CameraManager manager = (CameraManager) context.getApplicationContext().getSystemService(Context.CAMERA_SERVICE);
    try {
      return manager.getCameraIdList().length;
    } catch (CameraAccessException e) {
      return 0;
    }
  }

  @Override
  public int getPictureHeight() {
    return getFrameHeight();
  }

  @Override
  public int getPictureWidth() {
    return getFrameWidth();
  }

  @Override
  public Float getSensorExposureTime() {
    return mExposureTime;
  }

  @Override
  public Float getSensorFrameDuration() {
    return mFrameDuration;
  }

  @Override
  public Integer getSensorSensitivity() {
    return mSensorSensitivity;
  }

  @Override
  public int getViewResourceId() {
    return R.layout.reg_fragment_camera2;
  }

  /**
   * Runs on the camera thread from the capture callback: the listener is posted to the main
   * thread, while the state goes back to preview at once so the next results do not report
   * completion a second time.
   */
  protected void internalAutoFocusCompleted(final boolean success) {
    HANDLER.post(new Runnable() {
      @Override
      public void run() {
        autoFocusCompleted(success);
      }
    });
    mCurrentState = STATE_PREVIEW;
  }

  @Override
  public boolean isFlashLightOn() {
    if(mPreviewRequestBuilder == null) return false;
    Integer num = mPreviewRequestBuilder.get(CaptureRequest.FLASH_MODE);
    return num != null && num.equals(CaptureRequest.FLASH_MODE_TORCH);
  }

  /**
   * AF_MODE_AUTO stays in the builder because cancelAutoFocus only sends a CANCEL trigger and does
   * not change the mode, so the lens is no longer driven by continuous focus.
   */
  @Override
  public void lockFocus() {
    RegCommonLog.D("lockFocus");
    if(mPreviewRequestBuilder == null || mCameraCaptureSession == null) return;
    
    // This is how to tell the camera to lock focus.
    mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
    
    cancelAutoFocus();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mCameraManager = (CameraManager) getContext().getApplicationContext().getSystemService(Context.CAMERA_SERVICE);
  }
  
  /**
   * The measurement is posted so it runs after the view has been laid out; before layout the
   * measured sizes would be zero.
   */
  @Override
  public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    
    mTextureView = view.findViewById(R.id.texture);
    previewParent = view.findViewById(R.id.previewParent);

    mTextureView.post(new Runnable() {
      @Override
      public void run() {
        originalTextureViewHeight = mTextureView.getMeasuredHeight();
        originalTextureViewWidth = mTextureView.getMeasuredWidth();
      }
    });
  }

  /**
   * The shutter callback is posted to the main thread and the capture is started right away,
   * without waiting for that callback to run.
   */
  @Override
  protected void makePhoto(final ShutterCallback shutterCallback) {
    if (shutterCallback != null) {
      HANDLER.post(new Runnable() {
        @Override
        public void run() {
          shutterCallback.onShutter();
        }
      });
    }
    captureStillPicture();
  }

  /**
   * Both handler threads must exist before the camera opens, because the reader listener and the
   * device callbacks are bound to them; if the surface is not ready yet, opening waits for the
   * texture listener.
   */
  @Override
  protected void openCameraAndPreview() {
    openBackgroundThread();
    
    if (mTextureView.isAvailable()) {
      openCamera(mTextureView.getWidth(), mTextureView.getHeight());
    } else {
      mTextureView.setSurfaceTextureListener(mSurfaceTextureListener);
    }
  }

  /**
   * Tears down in dependency order: repeating requests stop before the session closes, builder
   * targets are removed, then device and reader close, and the threads quit last so already queued
   * callbacks can still run. Frame flags are reset so the next open starts with the texture hidden
   * and the frame gate open.
   */
  @Override
  protected void releaseCamera() {
    if(mCameraCaptureSession != null){
      try{
        mCameraCaptureSession.stopRepeating();
      } catch (Exception e) {
        RegCommonLog.E(e);
      }
      mCameraCaptureSession.close();
      mCameraCaptureSession = null;
    }
    
    if(mPreviewRequestBuilder != null) {
      mPreviewRequestBuilder.removeTarget(previewSurface);
      if(mImageReader != null) {
        mPreviewRequestBuilder.removeTarget(mImageReader.getSurface());
      }
      
      mPreviewRequestBuilder = null;
      previewSurface = null;
    }
    
    mCharacteristics = null;

    if (mCameraDevice != null) {
      mCameraDevice.close();
      mCameraDevice = null;
    }
    if (mImageReader != null) {
      mImageReader.close();
      mImageReader = null;
    }
    
    // Drops any focus reset queued by the base class so it cannot run against a closed camera.
    removePendingContinuousFocusReset();
    
    mTextureView.setVisibility(View.INVISIBLE);
    isCameraOpened = false;
    takingPicture = false;
    hasReceivedFrame = false;
    isReadyToNextFrame = true;

    mOutputSizes = null;
    
    closeBackgroundThread();
    
    // Resets the ISO stability tracking so a reopened camera has to stabilise again.
    exposureCounter = 0;
    prevExposure = 0;
  }

  @Override
  public void setAutoMode() {
    RegCommonLog.D("set AE mode ON");
    if(mPreviewRequestBuilder == null) return;

    mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
    setRepeatingRequest();
  }

  /**
   * Clamps into the device compensation range read in initCameraFeatures; for example a range of
   * -12..12 and a request of 20 stores 12.
   */
  @Override
  public void setExposureCompensation(int compensation) {
    if(mPreviewRequestBuilder == null) return;
    
    int value = compensation;

    if(value < mMinExposure) {
      value = mMinExposure;
    } else if(value > mMaxExposure) {
      value = mMaxExposure;
    }

    mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, value);
    setRepeatingRequest();
  }
  
  /**
   * Manual sensor values only take effect with auto exposure off, so each manual setter turns AE
   * off first; the time is in nanoseconds.
   */
  @Override
  public void setExposureTime(long val) {
    if(mPreviewRequestBuilder == null) return;
    mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_OFF);
    mPreviewRequestBuilder.set(CaptureRequest.SENSOR_EXPOSURE_TIME, val);
    setRepeatingRequest();
  }

  @Override
  public void setIso(int val) {
    if(mPreviewRequestBuilder == null) return;
    mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_OFF);
    mPreviewRequestBuilder.set(CaptureRequest.SENSOR_SENSITIVITY, val);
    setRepeatingRequest();
  }

  /**
   * The crop region is written into the builder by isZoomSet; the request is resubmitted only when
   * that succeeded.
   */
  @Override
  public void setZoom(int value) {
    if (isZoomSet(value)) {
      setRepeatingRequest();
    }
  }
  
  /**
   * Each touch area is mapped into the current viewable rectangle, so regions stay correct while
   * zoomed; devices that report no AE regions clear the stored regions and send nothing.
   */
  @Override
  protected void tryAutoExposure(List<Area> areas) {
    if(mPreviewRequestBuilder == null || mCameraCaptureSession == null || mCharacteristics == null || !isAutoExposureAvailable || areas == null || areas.isEmpty()) return;

    Rect viewableRect = getViewableRect();
    
    Integer maxRegionsAE;

    maxRegionsAE = mCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
    if (maxRegionsAE != null && maxRegionsAE > 0) {
      mCameraSettings.aeRegions = new MeteringRectangle[areas.size()];

      int index = 0;
      for (Area rectangle : areas) {
        mCameraSettings.aeRegions[index] = CameraUtil.convertAreaToMeteringRectangle(viewableRect, rectangle);
        index++;
      }
      
      mCameraSettings.setAERegions(mPreviewRequestBuilder);
      setRepeatingRequest();
    } else {
      mCameraSettings.aeRegions = null;
    }
  }

  @Override
  protected void tryAutoFocus(List<Area> areas) {
    // Enters STATE_AUTO_FOCUS before any request goes out, so the capture callback starts watching
    // AF states for completion.
    if(mPreviewRequestBuilder == null || mCameraCaptureSession == null || mCharacteristics == null || !isAutoFocusAvailable || areas == null || areas.size() == 0) return;
    mCurrentState = STATE_AUTO_FOCUS;
    setupFocusFlags(false);


    Rect viewableRect = getViewableRect();
    Integer maxRegionsAF;
    Integer maxRegionsAE;
    boolean isMeteringSet = false;

    maxRegionsAF = mCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
    if (maxRegionsAF != null && maxRegionsAF > 0) {
      mCameraSettings.afRegions = new MeteringRectangle[areas.size()];
      isMeteringSet = true;

      int index = 0;
      for (Area rectangle : areas) {
        mCameraSettings.afRegions[index] = CameraUtil.convertAreaToMeteringRectangle(viewableRect, rectangle);
        index++;
      }

      mCameraSettings.setAFRegions(mPreviewRequestBuilder);
    } else {
      mCameraSettings.afRegions = null;
    }

    maxRegionsAE = mCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
    if (maxRegionsAE != null && maxRegionsAE > 0) {
      mCameraSettings.aeRegions = new MeteringRectangle[areas.size()];
      isMeteringSet = true;
      
      int index = 0;
      for (Area rectangle : areas) {
        mCameraSettings.aeRegions[index] = CameraUtil.convertAreaToMeteringRectangle(viewableRect, rectangle);
        index++;
      }

      mCameraSettings.setAERegions(mPreviewRequestBuilder);
    } else {
      mCameraSettings.aeRegions = null;
    }

    // Regions go out first in a repeating request, so the following trigger is judged against the
    // new areas.
    if (isMeteringSet) {
      setRepeatingRequest();
    }

    mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
    
    mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
    
    // The repeating request is resubmitted with AUTO mode and an IDLE trigger before START is set,
    // so repeated frames carry IDLE and only the single capture below starts a scan.
    setRepeatingRequest();
    
    mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);
    
    buildCaptureSession();

    // Put back to IDLE so later repeating submissions from other setters do not start a new scan.
    mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
  }

  @Override
  public void unlockFocus() {
    RegCommonLog.D("unlockFocus");
    if (mPreviewRequestBuilder == null || mCameraCaptureSession == null) return;
    continuousFocusReset();
  }

  /**
   * Rebuilds only when the requested size differs from isMaxPreviewSize(); a new reader is made
   * with the chosen size and a new session is built around it. The old reader's listener is
   * detached first and its close is posted to the camera thread, so it runs after any image
   * callback already queued there.
   */
  @Override
  public void updateFrameResolutionSize(final boolean isMaxSize) {
    if (isMaxSize != isMaxPreviewSize()) {
      Size size = chooseOutputSize(mOutputSizes, isMaxSize);
      ImageReader previousReader = mImageReader;

      mImageReader = ImageReader.newInstance(size.getWidth(), size.getHeight(), mPreviewFormat, 3);
      mImageReader.setOnImageAvailableListener(mOnImageAvailableListener, mBackgroundHandler);
      
      createPreviewSession();
      if (previousReader != null) {
        previousReader.setOnImageAvailableListener(null, null);
        mBackgroundHandler.post(previousReader::close);
      }
    }
  }

  @Override
  public boolean isMaxPreviewSize() {
    return false;
  }

  @Override
  public boolean isUpdateResolutionCompleted() {
    return true;
  }

  @Override
  public boolean isUpdateSettingsCompleted() {
    return true;
  }

  /**
   * AF/capture states held in mCurrentState: PREVIEW records sensor values, AUTO_FOCUS watches for
   * AF completion, PICTURE_TAKEN is set once the still capture completes.
   */
  private static final int STATE_PREVIEW = 0;
  private static final int STATE_WAITING_LOCK = 1;
  private static final int STATE_AUTO_FOCUS = 2;
  private static final int STATE_PICTURE_TAKEN = 3;
  
  private long lastFrameTime;
  /**
   * Sensor timestamp of the last still capture, written in onCaptureStarted; -1 means no preview
   * image can match before the first picture.
   */
  private long mStillImageTimestamp = -1;
  private int mCurrentState;
  /**
   * Sends the current builder once as a single capture, used for one-shot AF triggers; its results
   * still go through mCaptureCallback.
   */
  private void buildCaptureSession() {
    if(mPreviewRequestBuilder == null || mCameraCaptureSession == null) return;
    
    try {
      mCameraCaptureSession.capture(mPreviewRequestBuilder.build(), mCaptureCallback, mBackgroundHandler);
    } catch (CameraAccessException e) {
      RegCommonLog.E(e);
    }
  }

  /**
   * The session is copied to a local so the callbacks keep using it even if releaseCamera clears
   * the field. Repeating stops first so the still request is not queued behind preview frames; it
   * targets only the reader surface, and the preview repeat is restarted right after it is
   * submitted.
   */
  private void captureStillPicture() {
    final CameraCaptureSession localCameraCaptureSession = mCameraCaptureSession;
    if(mCameraDevice == null || localCameraCaptureSession == null || mImageReader == null) return;

    try {
      localCameraCaptureSession.stopRepeating();

      CaptureRequest.Builder captureBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
      captureBuilder.addTarget(mImageReader.getSurface());

      // Orientation
      captureBuilder.set(CaptureRequest.JPEG_ORIENTATION, getCameraOrientation());
      
      CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {
        @Override
        public void onCaptureStarted(@NonNull CameraCaptureSession session,
                                     @NonNull CaptureRequest request,
                                     long timestamp, long frameNumber) {
          // The image listener compares each frame's timestamp with this value to tell the still
          // frame apart from preview frames.
          mStillImageTimestamp = timestamp;
        }

        @Override
        public void onCaptureCompleted(@NonNull CameraCaptureSession session,
                                       @NonNull CaptureRequest request,
                                       @NonNull TotalCaptureResult result) {
          try {
            mCurrentState = STATE_PICTURE_TAKEN;
            // After the still frame completes, the state becomes STATE_PICTURE_TAKEN and repeating
            // stops; the image whose timestamp matches the still capture is handled as the picture.
            localCameraCaptureSession.stopRepeating();
          } catch (CameraAccessException e) {
            RegCommonLog.E(e);
          }
        }
      };

      localCameraCaptureSession.capture(captureBuilder.build(), captureCallback, mBackgroundHandler);
      setRepeatingRequest();
    } catch (CameraAccessException e) {
      RegCommonLog.E(e);
    }
  }

  /**
   * Checks each handler, not the thread, since both are set together in openBackgroundThread;
   * quitSafely lets messages already due run before the looper stops.
   */
  private void closeBackgroundThread() {
    if (mBackgroundHandler != null) {
      mBackgroundThread.quitSafely();
      mBackgroundThread = null;
      mBackgroundHandler = null;
    }

    if (mFrameBackgroundHandler != null) {
      mFrameBackgroundThread.quitSafely();
      mFrameBackgroundThread = null;
      mFrameBackgroundHandler = null;
    }
  }

  /**
   * Needs the device and a reader; the texture buffer is sized to mPreviewSize so the on-screen
   * stream matches the chosen output size.
   */
  private void createPreviewSession() {
    if(mCameraDevice == null || mImageReader == null) return;
    
    try {
      final SurfaceTexture texture = mTextureView.getSurfaceTexture();
      texture.setDefaultBufferSize(mPreviewSize.getWidth(), mPreviewSize.getHeight());

      previewSurface = new Surface(texture);
      mPreviewRequestBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
      mPreviewRequestBuilder.addTarget(previewSurface);
      mPreviewRequestBuilder.addTarget(mImageReader.getSurface());

      // Continuous-picture AF is used for every camera except id 2 when CameraUtil.isWP7Device()
      // is true; that camera instead gets fixed manual ISO and exposure once the session is
      // configured.
      if (mCameraId != 2 || !CameraUtil.isWP7Device()) {
        // Auto focus should be continuous for camera preview.
        mPreviewRequestBuilder.set(
            CaptureRequest.CONTROL_AF_MODE,
            CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
        mPreviewRequestBuilder.set(
            CaptureRequest.CONTROL_AF_TRIGGER,
            CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
      }
      
      mCameraDevice.createCaptureSession(
          Arrays.asList(previewSurface,mImageReader.getSurface()),
          new CameraCaptureSession.StateCallback() {

            @Override
            public void onConfigured(@NonNull CameraCaptureSession cameraCaptureSession) {
              // The device may have been closed or lost while the session was being configured;
              // the new session is then left unused.
              if (mCameraDevice == null) {
                return;
              }

              // The default zoom is written into the builder before the first repeating request,
              // so the first frames already use the crop region.
              isZoomSet(getDefaultZoom());
              
              mCameraCaptureSession = cameraCaptureSession;
              setRepeatingRequest();

              if(mCameraId == 2 && CameraUtil.isWP7Device()){
                setIso(120);
                // 10,000,000 ns is a 10 ms exposure; both setters turn AE off, so this camera runs
                // with fixed exposure.
                setExposureTime(10000000L);
              }
              
              mCurrentState = STATE_PREVIEW;

              // Set last, so flashLight only acts once a repeating request is running.
              isPreviewReady = true;
            }

            @Override
            public void onConfigureFailed(@NonNull CameraCaptureSession cameraCaptureSession) {
              isPreviewReady = false;
            }
          }, mBackgroundHandler
      );

    } catch(Exception e) {
      RegCommonLog.E(e);
    }
  }

  /**
   * Returns the rectangle metering areas are mapped into: the crop region from the builder when
   * zoom has set one, otherwise the active array moved to the origin, the same frame isZoomSet
   * uses. For example an active array of (8, 8, 4008, 3008) becomes (0, 0, 4000, 3000).
   */
  private Rect getViewableRect() {
    Rect viewableRect;
    if (mPreviewRequestBuilder != null
        // get Crop Region from camera or
        && (viewableRect = mPreviewRequestBuilder.get(CaptureRequest.SCALER_CROP_REGION)) != null) {
    } else{
      // Get Active Array size rect and emulate CropRegion
      viewableRect = mCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
      viewableRect.right -= viewableRect.left;
      viewableRect.left = 0;
      viewableRect.bottom -= viewableRect.top;
      viewableRect.top = 0;
    }
    return viewableRect;
  }

  /**
   * Device callbacks arrive on the camera thread; layout and the opened callback are posted to the
   * main thread because they touch views.
   */
  private CameraDevice.StateCallback mStateCallback = new CameraDevice.StateCallback() {

    @Override
    public void onOpened(@NonNull CameraDevice currentCameraDevice) {
      mCameraDevice = currentCameraDevice;
      createPreviewSession();

      RegCommonLog.D("Camera opened successfully");
      isCameraOpened = true;
      HANDLER.post(() -> {
        setupPreviewLayoutParams(
                previewParent,
                originalTextureViewWidth,
                originalTextureViewHeight,
                mPreviewSize.getWidth(),
                mPreviewSize.getHeight());

        if (mCallbacks != null) {
          mCallbacks.onCameraOpened(true);
        }
      });
    }

    // On disconnect or error the device is closed and the flags cleared; session and reader are
    // left for releaseCamera, and mCameraDevice is null so a later openCamera may open again.
    @Override
    public void onDisconnected(@NonNull CameraDevice currentCameraDevice) {
      RegCommonLog.D("Camera disconnected");

      currentCameraDevice.close();
      isPreviewReady = false;
      isCameraOpened = false;
      mCameraDevice = null;
    }

    @Override
    public void onError(@NonNull CameraDevice currentCameraDevice, int error) {
      RegCommonLog.D("Camera error: " + error);

      currentCameraDevice.close();
      isPreviewReady = false;
      isCameraOpened = false;
      mCameraDevice = null;
    }
  };
  
  private Float mExposureTime;
  private Float mAperture;
  private Integer mSensorSensitivity;
  private Float mFrameDuration;
  private Integer mExCompensation;
  /**
   * Drops preview frames while one is still being processed: isReadyToNextFrame goes false here and
   * returns to true on every exit path, ending on the main thread after the frame has been
   * delivered.
   */
  private final ImageReader.OnImageAvailableListener mOnImageAvailableListener = new ImageReader.OnImageAvailableListener() {
    @Override
    public void onImageAvailable(ImageReader reader) {
      RegCommonLog.D("Received new image");
      long timeStart = System.currentTimeMillis();
      RegCommonLog.D("Performance: onImageAvailable duration between frame = " + (timeStart - lastFrameTime));
      lastFrameTime = System.currentTimeMillis();
      
      // acquireNextImage returns null when no new image is queued; returning here leaves the gate
      // as it was.
      final Image image = reader.acquireNextImage();
      if(image == null) {
        RegCommonLog.D("Image object is null");
        return;
      }
      final boolean isStillImage = image.getTimestamp() == mStillImageTimestamp;
      // Still frames pass even while a preview frame is busy, so a picture is never dropped by the
      // frame gate.
      if(!isReadyToNextFrame && !isStillImage){
        RegCommonLog.D("onImageAvailable is busy, skip Image frame");
        image.close();
        return;
      }

      // The texture view is shown only once the first frame has arrived, so no empty surface
      // appears while the camera starts.
      if (!hasReceivedFrame) {
        hasReceivedFrame = true;
        HANDLER.post(() -> {
          if (mTextureView.getVisibility() == View.INVISIBLE) {
            mTextureView.setVisibility(View.VISIBLE);
          }
        });
      }

      isReadyToNextFrame = false;
      
      Camera2Image frameYV;
      try {
        frameYV = Camera2Image.createFrameYV(image);
      } catch(IllegalStateException e) {
        RegCommonLog.E(e);
        frameYV = null;
      }
      // The image is closed as soon as the Camera2Image is built, freeing one of the reader's
      // three image slots before the slower conversion starts.
      image.close();

      if (frameYV == null) {
        isReadyToNextFrame = true;
        return;
      }

      RegCommonLog.D(String.format("Performance: Getting camera frame to Camera2Image object: %1$d ms", (System.currentTimeMillis() - timeStart)));

      // The state is fixed when the frame arrives: only the image whose timestamp matches the
      // still capture is delivered as the picture.
      final int currentState = isStillImage ? STATE_PICTURE_TAKEN : STATE_PREVIEW;
      // The handler is read once into a local because closeBackgroundThread can clear the field at
      // any time; without a frame thread the gate is reopened and the frame is dropped.
      final Handler frameHandler = mFrameBackgroundHandler;
      if(frameHandler == null) {
        isReadyToNextFrame = true;
        return;
      }

      final Camera2Image frameYVFin = frameYV;
      frameHandler.post(() -> {

        long frameConversionStart = System.currentTimeMillis();

        final byte[] frame = CameraUtil.convertFromCamera2(frameYVFin);
        RegCommonLog.D(String.format("Performance: Convert Image frame to NV21: %1$d ms",
            System.currentTimeMillis() - frameConversionStart));

        Bitmap bitmap = null;

        // Only the still frame is decoded to a bitmap on the frame thread; preview frames stay
        // NV21 bytes. A failed decode reopens the gate and drops the picture.
        if (currentState == STATE_PICTURE_TAKEN) {
          try {
            bitmap = CameraUtil.nv21toBitmap(frame, getFrameWidth(), getFrameHeight());
          } catch(Exception e) {
            RegCommonLog.E(e);
          }
          if (bitmap == null) {
            isReadyToNextFrame = true;
            return;
          }
        }

        final Bitmap bitmapFin = bitmap;
        // Delivery happens on the main thread, and the gate reopens only after delivery, so the
        // next preview frame is not taken while listeners still handle this one.
        HANDLER.post(() -> {
          if (currentState == STATE_PICTURE_TAKEN) {
            onPictureTaken(bitmapFin);
          } else {
            long timeNotifyStart = System.currentTimeMillis();
            notifyWithFrame(frame);
            RegCommonLog.D(String.format(
                "Performance: Notify callback with frame: %1$d ms",
                System.currentTimeMillis() - timeNotifyStart
            ));
          }

          RegCommonLog.D(String.format("Performance: Full processing of one frame: %1$d ms", System.currentTimeMillis() - timeStart));
          isReadyToNextFrame = true;
        });
      });
    }
  };
  /**
   * Count of consecutive results with the same ISO; more than EXPOSURE_ATTEMPTS_CONST of them
   * marks exposure as stable.
   */
  private int exposureCounter = 0;
  private final int EXPOSURE_ATTEMPTS_CONST = 3;
  private boolean hasReceivedFrame = false;
  /**
   * Opens the camera when the texture surface appears and redoes the preview transform when its
   * size changes.
   */
  private final TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
      // Covers the case where the surface is ready before the size posted in onViewCreated has
      // been measured.
      if (originalTextureViewHeight == 0 || originalTextureViewWidth == 0) {
        originalTextureViewHeight = mTextureView.getMeasuredHeight();
        originalTextureViewWidth = mTextureView.getMeasuredWidth();
      }

      openCamera(width, height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
      transformImage(width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surfaceTexture) {
      // Returning false leaves releasing the SurfaceTexture to the app instead of the view.
      return false;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surfaceTexture) {}
  };
  private int prevExposure;
  /**
   * Handles results of both repeating and single preview requests on the camera thread;
   * lastAfState is per callback instance and stores the AF state of the previous result.
   */
  private final CameraCaptureSession.CaptureCallback mCaptureCallback = new CameraCaptureSession.CaptureCallback() {
    private int lastAfState = -1;

    @Override
    public void onCaptureCompleted(@NonNull CameraCaptureSession session,
                                   @NonNull CaptureRequest request,
                                   @NonNull TotalCaptureResult result) {
      super.onCaptureCompleted(session, request, result);

      Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
      Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);

      Integer sensorSensitivity = result.get(CaptureResult.SENSOR_SENSITIVITY);
      Integer aeCompensation = result.get(CaptureResult.CONTROL_AE_EXPOSURE_COMPENSATION);
      Long exosureTime = result.get(CaptureResult.SENSOR_EXPOSURE_TIME);
      Long frameDuration = result.get(CaptureResult.SENSOR_FRAME_DURATION);
      Float aperture = result.get(CaptureResult.LENS_APERTURE);


      StringBuilder b = new StringBuilder();

      if (sensorSensitivity != null) {
        b.append("iso: ").append(sensorSensitivity);
      }
      if (exosureTime != null) {
        b.append(" | exposure time: ").append(CameraUtil.getExposureTimeString(exosureTime));
      }
      if (afState != null) {
        b.append(" | af: ").append(afState);
      }
      if (aperture != null) {
        b.append(" | aperture: ").append(aperture);
      }
      RegCommonLog.D(b.toString());

      // Stability needs the same ISO over a run of results: the first result only stores it, then
      // each matching one increments the counter, so with ISO 100 every frame the fifth result in
      // a row pushes the counter to 4 and sets isExposureStable. A different or missing ISO resets
      // the counter.
      if(sensorSensitivity != null && sensorSensitivity.intValue() == prevExposure) {
        if (++exposureCounter > EXPOSURE_ATTEMPTS_CONST) {
          isExposureStable = true;
          RegCommonLog.D("exposure completed");
        }
        prevExposure = sensorSensitivity;
      } else {
        prevExposure = sensorSensitivity != null ? sensorSensitivity : 0;
        exposureCounter = 0;
        isExposureStable = false;
      }

      if (mCurrentState != STATE_AUTO_FOCUS) {
        isFocusMoving = aeState != null && aeState == CaptureResult.CONTROL_AE_STATE_SEARCHING;
        if (isFocusMoving) {
          RegCommonLog.D("Camera is focusing");
        }
      }

      // PREVIEW stores the latest sensor values read by the getters; times come from nanoseconds,
      // so 10,000,000 ns is stored as 0.01 seconds.
      switch (mCurrentState) {
        case STATE_PREVIEW: {
          if (exosureTime != null) {
            mExposureTime = exosureTime / 1_000_000_000f;
          }
          if (aperture != null) {
            mAperture = aperture;
          }
          if (sensorSensitivity != null) {
            mSensorSensitivity = sensorSensitivity;
          }
          if (frameDuration != null) {
            mFrameDuration = frameDuration / 1_000_000_000f;
            RegCommonLog.D("mFrameDuration: " + mFrameDuration);
          }
          if (aeCompensation != null) {
            mExCompensation = aeCompensation;
          }

          // We have nothing to do when the camera preview is running normally.
          break;
        }
        case STATE_WAITING_LOCK: {
          if(afState != null && CaptureRequest.CONTROL_AF_STATE_FOCUSED_LOCKED == afState) {

          } else{
            if(afState != null ){

            }
          }
          break;
        }
        // A passive scan is not a result of the tap trigger and is ignored; a missing AF state
        // counts as success; the same state as last time is skipped so completion is reported once
        // per change.
        case STATE_AUTO_FOCUS: {
          if (afState != null && afState == CaptureRequest.CONTROL_AF_STATE_PASSIVE_SCAN) {
            break;
          }

          if (afState == null) {
            internalAutoFocusCompleted(true);
            break;
          }

          if (afState == lastAfState) break;

          if (afState == CaptureRequest.CONTROL_AF_STATE_FOCUSED_LOCKED
              || afState == CaptureRequest.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED
              || afState == CaptureRequest.CONTROL_AF_STATE_PASSIVE_FOCUSED) { // focusing is completed
            // NOT_FOCUSED_LOCKED also ends the scan but is reported as a failure.
            boolean isFocused = (afState == CaptureRequest.CONTROL_AF_STATE_FOCUSED_LOCKED
                    || afState == CaptureRequest.CONTROL_AF_STATE_PASSIVE_FOCUSED);

            internalAutoFocusCompleted(isFocused);
          }
          break;
        }
      }

      // Updated after the switch so the AUTO_FOCUS case compares with the previous result, not the
      // current one.
      if (afState != null) {
        if (afState != lastAfState) {
          lastAfState = afState;
        }
      }
    }
  };

  /**
   * Reads what the device supports: torch, AF and AE regions, zoom steps, the exposure
   * compensation range and step, and field of view from the first focal length and the physical
   * sensor size.
   */
  private void initCameraFeatures(CameraCharacteristics characteristics) {
    Boolean available = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
    isTorchAvailable = available == null ? false : available;
    Integer maxRegionsAF = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
    isAutoFocusAvailable = maxRegionsAF != null && maxRegionsAF >= 1;
    Integer maxRegionsAE = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
    isAutoExposureAvailable = maxRegionsAE != null && maxRegionsAE >= 1;

    float maxZoom = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
    isZoomSupported = (maxZoom > 0);
    if (isZoomSupported) {
      // About 20 zoom steps per doubling: maxZoom 4 gives nSteps 40 and a factor of 4^(1/40),
      // about 1.035, so the list holds 100, 39 values in between and 400, 41 entries with mMaxZoom
      // 40. For maxZoom 1 the small added term keeps the log above zero, nSteps is 0, the loop
      // does not run and the list is just 100, 100.
      int nSteps = (int) (20 * Math.log(maxZoom + 0.00000000001) / Math.log(2));
      double scaleFactor = Math.pow(maxZoom, 1d / nSteps);

      RegCommonLog.D("n_steps: " + nSteps);
      RegCommonLog.D("scale_factor: " + scaleFactor);

      mZoomRatios = new ArrayList<>();
      mZoomRatios.add(100);

      double value = 1d;

      for (int i = 0; i < nSteps - 1; i++) {
        value *= scaleFactor;
        mZoomRatios.add((int) (100 * value));
      }

      mZoomRatios.add((int) (100 * maxZoom));
      mMaxZoom = mZoomRatios.size() - 1;
    }

    Range<Integer> range = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
    mMinExposure = range.getLower();
    mMaxExposure = range.getUpper();
    mExposureStep = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP).floatValue();

    float[] focalLengths = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
    if (focalLengths != null && focalLengths.length > 0) {
      SizeF sensorSize = characteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
      if (sensorSize != null) {
        float width = sensorSize.getWidth();
        float height = sensorSize.getHeight();

        // Field of view is 2 * atan(sensor side / (2 * focal length)), using the first listed
        // focal length in millimetres for both axes.
        float horizontalAngle = (float) (2 * Math.atan(width / (focalLengths[0] * 2)));
        float verticalAngle = (float) (2 * Math.atan(height / (focalLengths[0] * 2)));

        mHorizontalViewAngle = (float) Math.toDegrees(horizontalAngle);
        mVerticalViewAngle = (float) Math.toDegrees(verticalAngle);
      }

      mFocalLength = focalLengths[0];
    }
  }

  /**
   * Turns a zoom index into a centred crop rectangle in active-array coordinates and writes it
   * into the builder without sending it; for a 4000x3000 array at zoom 2.0, hwidth is 1000 and
   * hheight 750, giving (1000, 750, 3000, 2250). An index past the end of the list, an empty list,
   * a missing builder or unreadable characteristics leave the crop as it was and return false.
   */
  private boolean isZoomSet(int value) {
    if(mZoomRatios.size() == 0) {
      RegCommonLog.D("Zoom not supported");
      return false;
    }
    
    if(mPreviewRequestBuilder == null) return false;

    if(value >= mZoomRatios.size()) {
      RegCommonLog.E("invalid zoom value" + value);
      return false;
    }

    try {
      // Characteristics are read again here, which also sets mCharacteristics before the first
      // repeating request, since createPreviewSession calls this from onConfigured.
      mCharacteristics = mCameraManager.getCameraCharacteristics(String.valueOf(mCameraId));
    }
    catch (CameraAccessException ex) {
      RegCommonLog.E("Could not get camera characteristics: " + ex.getMessage());
      return false;
    }

    float zoom = (float) mZoomRatios.get(value) / 100f;


    Rect sensor_rect = mCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
    if (sensor_rect == null) return false;

    int hwidth = (int) (sensor_rect.width() / (2.0 * zoom));
    int hheight = (int) (sensor_rect.height() / (2.0 * zoom));
    int left = sensor_rect.width() / 2 - hwidth;
    int right = sensor_rect.width() / 2 + hwidth;
    int top = sensor_rect.height() / 2 - hheight;
    int bottom = sensor_rect.height() / 2 + hheight;

    RegCommonLog.D("Zoom: " + zoom + " hwidth: " + hwidth + " hheight: " + hheight
        + " sensor_rect left: " + sensor_rect.left + " sensor_rect top: " + sensor_rect.top
        + " sensor_rect right: " + sensor_rect.right + " sensor_rect bottom: " + sensor_rect.bottom
        + " left: " + left + " top: " + top + " right: " + right + " bottom: " + bottom);

    mCameraSettings.scalarCropRegion = new Rect(left, top, right, bottom);
    mCameraSettings.setCropRegion(mPreviewRequestBuilder);
    
    mCurrentZoomValue = value;

    return true;
  }

  /**
   * Must run before openCamera, because the reader listener and the device callbacks are bound to
   * these handlers.
   */
  private void openBackgroundThread() {
    mBackgroundThread = new HandlerThread("camera_background_thread", Process.THREAD_PRIORITY_BACKGROUND);
    mBackgroundThread.start();
    mBackgroundHandler = new Handler(mBackgroundThread.getLooper());

    mFrameBackgroundThread = new HandlerThread("frame_background_thread", Process.THREAD_PRIORITY_BACKGROUND);
    mFrameBackgroundThread.start();
    mFrameBackgroundHandler = new Handler(mFrameBackgroundThread.getLooper());
  }

  /**
   * Opens only when no device is open and the camera permission is granted. With mCameraId -1 the
   * first back-facing camera is chosen; ids are parsed as integers, and any exception, such as a
   * non-numeric id, is logged and the camera stays closed. The reader is created at the preview
   * size with up to three images, features are read, the transform is applied, and the device
   * opens asynchronously into mStateCallback.
   */
  @SuppressLint("MissingPermission")
  private void openCamera(int width, int height) {
    if (mCameraDevice == null &&
            getContext() != null &&
            ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
      try {
        CameraCharacteristics characteristics;
        if (mCameraId == -1) {
          String[] idList = mCameraManager.getCameraIdList();
          characteristics = null;
          for (String id : idList) {
            characteristics = mCameraManager.getCameraCharacteristics(id);
            Integer integer = characteristics.get(CameraCharacteristics.LENS_FACING);
            if (integer != null && integer == CameraCharacteristics.LENS_FACING_BACK) {
              mCameraId = Integer.parseInt(id);
              break;
            }
          }
        } else {
          characteristics = mCameraManager.getCameraCharacteristics(String.valueOf(mCameraId));
        }
        cameraOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);

        int hardwareLevel = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        RegCommonLog.D("Hardware level (full == 1, legacy == 2, limited == 0): " + hardwareLevel);

        StreamConfigurationMap streamConfigurationMap =
            characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

        mOutputSizes = streamConfigurationMap.getOutputSizes(SurfaceTexture.class);
        mPreviewSize = chooseOutputSize(mOutputSizes);

        RegCommonLog.D("Chosen size: " + mPreviewSize.getWidth() + "*" + mPreviewSize.getHeight());

        mImageReader = ImageReader.newInstance(mPreviewSize.getWidth(), mPreviewSize.getHeight(), mPreviewFormat, 3);
        mImageReader.setOnImageAvailableListener(mOnImageAvailableListener, mBackgroundHandler);
        
        initCameraFeatures(characteristics);

        RegCommonLog.D("Chosen size: " + mTextureView.getWidth() + "*" + mTextureView.getHeight());
        
        transformImage(width, height);
        
        mCameraManager.openCamera(String.valueOf(mCameraId), mStateCallback, mBackgroundHandler);

        View v = getView();
        if (v != null) {
          View backgroundMask = v.findViewById(R.id.backgroundMaskView);
          if(backgroundMask != null) {
            backgroundMask.setVisibility(View.INVISIBLE);
          }
        }
      } catch(Exception e) {
        RegCommonLog.E(e);
      }
    }
  }
  
  /**
   * Each control setter ends here; without a session or builder changes stay in the builder until
   * the next submission.
   */
  private void setRepeatingRequest() {
    if(mCameraCaptureSession == null || mPreviewRequestBuilder == null) return;
    
    try {
      mCameraCaptureSession.setRepeatingRequest(mPreviewRequestBuilder.build(), mCaptureCallback, mBackgroundHandler);
    } catch (CameraAccessException e) {
      RegCommonLog.E(e);
    }
  }

  /**
   * The buffer rectangle swaps width and height because the preview buffer is landscape. At 90 or
   * 270 degrees the view is mapped onto the buffer, scaled to fill, then rotated by 90 * (rotation
   * - 2): -90 degrees for ROTATION_90 and 90 for ROTATION_270. ROTATION_180 only rotates by 180
   * and ROTATION_0 keeps the identity matrix.
   */
  private void transformImage(int viewWidth, int viewHeight) {
    Activity activity = getActivity();
    if (mTextureView == null || mPreviewSize == null || activity == null) return;
    RegCommonLog.D("transformImage mTextureView W*H: " + mTextureView.getWidth() + "*" + mTextureView.getHeight());
    RegCommonLog.D("transformImage mPreviewSize W*H: " + mPreviewSize.getWidth() + "*" + mPreviewSize.getHeight());

    int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
    Matrix matrix = new Matrix();
    RectF viewRect = new RectF(0, 0, viewWidth, viewHeight);
    RectF bufferRect = new RectF(0, 0, mPreviewSize.getHeight(), mPreviewSize.getWidth());
    float centerX = viewRect.centerX();
    float centerY = viewRect.centerY();

    if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
      bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
      matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
      float scale = Math.max(
          (float) viewHeight / mPreviewSize.getHeight(),
          (float) viewWidth / mPreviewSize.getWidth());
      matrix.postScale(scale, scale, centerX, centerY);
      matrix.postRotate(90 * (rotation - 2), centerX, centerY);
    } else if(rotation == Surface.ROTATION_180) {
      matrix.postRotate(180, centerX, centerY);
    }
    mTextureView.setTransform(matrix);
  }


  /**
   * Compares two {@code Size}s based on their areas.
   */
  private static class CompareSizesByArea implements Comparator<Size> {
    /**
     * Areas are computed in long so large sizes cannot overflow int, and signum keeps the result
     * at -1, 0 or 1; a positive result means the first size has the larger area.
     */
    @Override
    public int compare(Size larger, Size smaller) {
      return Long.signum(((long) larger.getWidth() * (long) larger.getHeight()) - ((long) smaller.getWidth() * (long) smaller.getHeight()));
    }
  }

  /**
   * An inner class, so it reads the outer mCharacteristics and only writes regions the device
   * supports; each setter returns without effect while its stored value is null.
   */
  private class CameraSettings {
    private MeteringRectangle[] afRegions;
    private MeteringRectangle[] aeRegions;
    private Rect scalarCropRegion;

    private void setAERegions(CaptureRequest.Builder request) {
      if(aeRegions == null || request == null || mCharacteristics == null) {
        return;
      }

      Integer maxRegionsAE = mCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);

      if (maxRegionsAE != null && maxRegionsAE > 0) {
        request.set(CaptureRequest.CONTROL_AE_REGIONS, aeRegions);
      }
    }

    private void setAFRegions(CaptureRequest.Builder request) {
      if (afRegions == null || request == null || mCharacteristics == null) {
        return;
      }

      Integer maxRegionsAF = mCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);

      if (maxRegionsAF != null && maxRegionsAF > 0) {
        request.set(CaptureRequest.CONTROL_AF_REGIONS, afRegions);
      }
    }

    /***
     * Set camera crop region
     * @param request builder request the crop region is set on
     */
    private void setCropRegion(CaptureRequest.Builder request) {
      if ( scalarCropRegion == null || request == null ) return;

      request.set(CaptureRequest.SCALER_CROP_REGION, scalarCropRegion);
    }
  }

}
