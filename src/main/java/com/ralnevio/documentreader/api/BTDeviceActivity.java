package com.ralnevio.documentreader.api;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.ralnevio.common.CommonBaseActivity;
import com.ralnevio.common.RegCameraFragment;
import com.ralnevio.common.ble.BLEWrapper;
import com.ralnevio.common.ble.callback.BleManagerCallback;
import com.ralnevio.common.enums.RegCameraType;
import com.ralnevio.common.http.RequestResponseData;
import com.ralnevio.common.video.VideoEncoder;

/**
 * Base of the scanner and chip-reading screens: the start check, the external BLE device (the
 * screens set bleManager when they use one) and the recording of the processing video.
 */
public abstract class BTDeviceActivity extends CommonBaseActivity {
    /**
     * Shared by every screen; runnables posted here outlive the activity unless they are removed.
     */
    protected static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final String BT_DEVICE_HELP_TAG = "btDeviceHelp";

    protected BLEWrapper bleManager;
    protected DialogFragment btDeviceHelpFragment;
    protected RegCameraFragment cameraFragment;
    protected VideoEncoder videoEncoder;
    protected boolean isStartRecording;
    /**
     * -1 until set; -1 is neither 1 nor 2, so setupVideoEncoderSettings treats it as portrait.
     */
    protected int startVideoOrientation = -1;
    protected int videoStatus;
    /**
     * finish() does not stop onCreate; subclasses should check this after super.onCreate and build
     * nothing.
     */
    protected boolean isFinishCreationActivity;
    protected boolean isBatteryValuesRequested;
    private long lastFrameTime;

    protected abstract boolean shouldUseBleDevice();

    protected abstract BleManagerCallback getBleManagerCallbacks();

    public abstract void performCustomization();

    public abstract void performRequestFromCore(RequestResponseData requestResponseData, boolean withResponse, String url);

    /**
     * A screen that may not start reports why to the client itself; it is finished before it
     * builds anything.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isAllowToStartActivity()) {
            isFinishCreationActivity = true;
            finish();
        }
    }

    /**
     * The reader must be ready (or processing online) for its screens to start.
     */
    protected boolean isAllowToStartActivity() {
        return DocumentReader.Instance().isReady() || ProxyFunctionality.isOnlineProcessing();
    }

    /**
     * The BLE device is there: its events come to the screen from now on.
     */
    protected void onBleServiceConnected() {
        // completeUsingBleDevice removes getBleManagerCallbacks() again, so that method must
        // return the same instance each time, or the removal misses.
        if (bleManager != null)
            bleManager.addCallback(getBleManagerCallbacks());
    }

    protected void completeUsingBleDevice() {
        if (bleManager != null)
            bleManager.removeCallback(getBleManagerCallbacks());
    }

    protected boolean isSearchBTDevice() {
        return btDeviceHelpFragment != null && btDeviceHelpFragment.isVisible();
    }

    protected boolean isBluetoothReadyForUse() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The default adapter is null on a device without Bluetooth.
        return bleManager != null && adapter != null && adapter.isEnabled();
    }

    /**
     * Asks the user to switch the BLE device on and bring it near, until it connects.
     */
    protected void showBTDeviceHelpDialog() {
        // No second dialog while one is visible, and none once the screen is finishing.
        if (isFinishing() || isSearchBTDevice())
            return;
        btDeviceHelpFragment = new BTDeviceHelpFragment();
        btDeviceHelpFragment.show(getSupportFragmentManager(), BT_DEVICE_HELP_TAG);
    }

    /**
     * Shows the BLE device's battery level (percent) on its icon's level.
     */
    protected void updateBatteryLevel(int level, ImageView view) {
        // Negative levels are ignored, as isBleDeviceWithBattery treats them as no battery
        // reading.
        if (view != null && level >= 0)
            view.setImageLevel(level);
    }

    /**
     * Sizes the video to the camera's frames; the screen creates the encoder first.
     */
    protected void setupVideoEncoderSettings() {
        if (videoEncoder == null || cameraFragment == null)
            return;
        videoEncoder.setOutputSize(cameraFragment.getFrameWidth(), cameraFragment.getFrameHeight());
        // Orientations 1 and 2 are the landscape ones.
        videoEncoder.setPhoneHorizontal(startVideoOrientation == 1 || startVideoOrientation == 2);
        // Reset so the first frame of a new recording gets 0, not the gap since the last
        // recording.
        lastFrameTime = 0;
    }

    /**
     * Records a camera frame, with the time (ms) since the frame before it.
     */
    protected void addFrameToEncoder(byte[] frame) {
        if (videoEncoder == null || !isStartRecording || cameraFragment == null)
            return;
        long now = SystemClock.elapsedRealtime();
        // elapsedRealtime is monotonic, so durations are never negative. Example: frames at 1000
        // and 1033 ms give 33.
        long duration = lastFrameTime == 0 ? 0 : now - lastFrameTime;
        lastFrameTime = now;
        videoEncoder.addFrame(frame, duration, startVideoOrientation, cameraFragment.getCameraType() == RegCameraType.FRONT);
    }

    /**
     * Ends the recording with the video status (0 normal, 1 aborted, 2 timeout); the encoder
     * then reports the video.
     */
    protected void completeVideoEncoder() {
        if (videoEncoder != null)
            videoEncoder.finishEncode(videoStatus);
        // Cleared even without an encoder, so addFrameToEncoder stops adding frames.
        isStartRecording = false;
    }

    /**
     * Static and built with no arguments, so the framework can recreate it after a configuration
     * change.
     */
    public static class BTDeviceHelpFragment extends DialogFragment {
        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(requireContext())
                    .setMessage(DocumentReader.Instance().getRegString(requireContext(), null, R.string.strEstablishingConnection))
                    .setPositiveButton(R.string.strOK, null)
                    .create();
        }
    }
}
