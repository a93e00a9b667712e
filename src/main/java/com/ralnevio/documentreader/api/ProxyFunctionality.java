package com.ralnevio.documentreader.api;

import android.content.Context;
import android.os.Build;

import com.ralnevio.common.RegCameraFragment;
import com.ralnevio.common.ble.BLEWrapper;
import com.ralnevio.common.utils.CameraUtil;
import com.ralnevio.documentreader.api.params.Functionality;
import com.ralnevio.documentreader.api.params.OnlineProcessingConfig;
import com.ralnevio.documentreader.api.results.DocumentReaderScenario;

/**
 * The functionality settings as the scanner screens apply them to the current scenario, camera
 * and online processing.
 */
class ProxyFunctionality {
    private static final int DEFAULT_PREVIEW_WIDTH = 1920;
    private static final int DEFAULT_PREVIEW_HEIGHT = 1080;
    /**
     * Static, so the setting is process-wide. Null means no online processing; a non-null config
     * also lets screens start before the reader is ready.
     */
    private static OnlineProcessingConfig onlineProcessingConfiguration;

    private static Functionality functionality() {
        return DocumentReader.Instance().functionality();
    }

    static OnlineProcessingConfig getOnlineProcessingConfiguration() {
        return onlineProcessingConfiguration;
    }

    static void setOnlineProcessingConfiguration(OnlineProcessingConfig config) {
        onlineProcessingConfiguration = config;
    }

    /**
     * True whenever a config is set, whatever its mode.
     */
    static boolean isOnlineProcessing() {
        return onlineProcessingConfiguration != null;
    }

    /**
     * 0 online (the server processes), 1 the server gets the results too; -1 without online
     * processing.
     */
    static int getOnlineProcessingMode() {
        return onlineProcessingConfiguration != null ? onlineProcessingConfiguration.getMode() : -1;
    }

    static boolean doRecordProcessingVideo() {
        return functionality().doRecordProcessingVideo();
    }

    static int getOrientation() {
        return functionality().getOrientation();
    }

    static boolean isShowCloseButton() {
        return functionality().isShowCloseButton();
    }

    static boolean isShowTorchButton() {
        return functionality().isShowTorchButton();
    }

    static boolean isShowChangeFrameButton() {
        return functionality().isShowChangeFrameButton();
    }

    static boolean isShowSkipNextPageButton() {
        return functionality().isShowSkipNextPageButton();
    }

    static boolean isUseAuthenticator() {
        return functionality().isUseAuthenticator();
    }

    static boolean isBTDeviceApiPresent() {
        return functionality().isBTDeviceApiPresent();
    }

    static boolean isUseAuthenticatorForReadRfid() {
        // RFID goes through the authenticator only when the BT device API is present too.
        return isUseAuthenticator() && isBTDeviceApiPresent();
    }

    static boolean isBleDeviceWithRfid(BLEWrapper bleWrapper) {
        return bleWrapper != null && bleWrapper.isConnected() && isUseAuthenticatorForReadRfid();
    }

    static boolean isBleDeviceWithBattery(BLEWrapper bleWrapper) {
        // A negative battery value counts as no battery, even while connected.
        return bleWrapper != null && bleWrapper.isConnected() && bleWrapper.getBatteryValue() >= 0;
    }

    static int getPreviewWidth(DocumentReaderScenario scenario) {
        Integer width = functionality().getCameraWidth();
        // Width and height fall back separately. With only width 1280 set the preview is
        // 1280x1080; with neither set it is 1920x1080.
        return width != null ? width : DEFAULT_PREVIEW_WIDTH;
    }

    static int getPreviewHeight(DocumentReaderScenario scenario) {
        Integer height = functionality().getCameraHeight();
        return height != null ? height : DEFAULT_PREVIEW_HEIGHT;
    }

    /**
     * 2 (Camera2) when asked for and the device has it, and the preview fits it; else 1 (Camera).
     */
    static int getCameraMode(int previewWidth, int previewHeight) {
        // Build.MODEL must match an excluded entry exactly. Any mode but 2 gives 1.
        boolean camera2 = functionality().getCameraMode() == 2 && CameraUtil.isDeviceSupportCamera2()
                && !functionality().getExcludedCamera2Models().contains(Build.MODEL);
        // A preview size of zero or less forces 1.
        return camera2 && previewWidth > 0 && previewHeight > 0 ? 2 : 1;
    }

    static int getCaptureMode(DocumentReaderScenario scenario) {
        return functionality().getCaptureMode();
    }

    /**
     * -1: the camera fragment takes the first back camera.
     */
    static int getDefaultCamId(Context context, DocumentReaderScenario scenario) {
        return -1;
    }

    /**
     * -1: no infrared camera is known on this device.
     */
    static int getInfraredCameraId() {
        return -1;
    }

    static boolean isInfraredCamera(int camId, int infraredCameraId) {
        // -1 never matches, and getInfraredCameraId always returns -1, so no camera counts as
        // infrared.
        return infraredCameraId != -1 && camId == infraredCameraId;
    }

    static int getNextCameraId(Context context, DocumentReaderScenario scenario, int camCount, RegCameraFragment cameraFragment) {
        // Cycles through ids: 3 cameras with current id 2 give 0. No cameras gives -1; with
        // cameras, cameraFragment must not be null.
        return camCount > 0 ? (cameraFragment.getCamId() + 1) % camCount : -1;
    }

    static boolean isShowCameraSwitchButton(Context context, DocumentReaderScenario scenario, int camCount, RegCameraFragment cameraFragment) {
        // Needs at least two cameras as well as the setting.
        return functionality().isShowCameraSwitchButton() && camCount > 1;
    }

    /**
     * "max" (the whole preview) on the infrared camera; else the functionality's frame, or the
     * scenario's default.
     */
    static String getCameraFrame(DocumentReaderScenario scenario, boolean manualCrop, int camId, int infraredCameraId) {
        if (isInfraredCamera(camId, infraredCameraId))
            return "max";
        String frame = functionality().getCameraFrame();
        return frame != null ? frame : getDefaultCameraFrame(scenario, manualCrop);
    }

    /**
     * "max" when the document is cropped by hand afterwards, else "document" (a frame of the
     * document's proportions).
     */
    static String getDefaultCameraFrame(DocumentReaderScenario scenario, boolean manualCrop) {
        return manualCrop ? "max" : "document";
    }

    static int getZoomFactor() {
        // Rounds half up: 1.5 gives 2, and 2.4 gives 2.
        return Math.round(functionality().getZoomFactor());
    }

    static int getZoomFactor(int camId) {
        // The infrared camera always gets 1, which means no zoom.
        return isInfraredCamera(camId, getInfraredCameraId()) ? 1 : getZoomFactor();
    }

    static boolean isZoomEnabled(boolean zoomSupported) {
        return zoomSupported && functionality().isZoomEnabled();
    }

    static int getForcePagesCount() {
        Integer count = functionality().getForcePagesCount();
        // Unset gives 0.
        return count != null ? count : 0;
    }

    static boolean isSkipFocusingFrames() {
        return functionality().isSkipFocusingFrames();
    }

    static boolean isPictureOnBoundsReady() {
        return functionality().isPictureOnBoundsReady();
    }

    /**
     * Capture mode 2 takes frames only from the capture button, so the document is fitted into
     * the frame by hand.
     */
    static boolean isFitDocumentIntoFrame(int captureMode) {
        return captureMode == 2;
    }

    static boolean isVideoCaptureMotionControl() {
        return functionality().isVideoCaptureMotionControl();
    }

    static boolean isDisplayMetaData() {
        return functionality().isDisplayMetaData();
    }

    static boolean getTurnOnTorchOnScenarioStart() {
        return functionality().isTorchTurnedOn();
    }

    /**
     * A scenario in series process mode keeps processing frame after frame, with no capture.
     */
    static boolean isShowCaptureButton(boolean seriesProcessMode) {
        return functionality().isShowCaptureButton() && !seriesProcessMode;
    }

    static long getShowCaptureButtonDelayFromDetect(boolean seriesProcessMode) {
        return functionality().getShowCaptureButtonDelayFromDetect();
    }

    static long getShowCaptureButtonDelayFromStart(boolean seriesProcessMode) {
        return functionality().getShowCaptureButtonDelayFromStart();
    }
}
