package com.ralnevio.common.ble;

import com.ralnevio.common.ble.callback.BleManagerCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The link to the external BLE device (torch with IR/UV LEDs, chip reader, licence holder). Its
 * driver is the optional BT device module (com.ralnevio.btdevice, see
 * Functionality.isBTDeviceApiPresent), which this build does not include: without it the wrapper
 * stays disconnected (state 0), knows no battery level, hardware id or licence, and sends no
 * command.
 */
public class BLEWrapper {
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTED = 2;

    /**
     * Copy-on-write, so callers can add and remove callbacks without locking.
     */
    private final List<BleManagerCallback> callbacks = new CopyOnWriteArrayList<>();

    public interface ApduListener {
        void onApduReceived(byte[] apdu);
    }

    public void addCallback(BleManagerCallback callback) {
        // Nulls and duplicates are ignored, so each callback is held at most once.
        if (callback != null && !callbacks.contains(callback))
            callbacks.add(callback);
    }

    public void removeCallback(BleManagerCallback callback) {
        // Removing a callback that isn't held does nothing.
        callbacks.remove(callback);
    }

    public boolean isConnected() {
        // Always false here, because the state is always STATE_DISCONNECTED.
        return getConnectionState() == STATE_CONNECTED;
    }

    public int getConnectionState() {
        return STATE_DISCONNECTED;
    }

    public int getBatteryValue() {
        // -1 means the battery level is unknown.
        return -1;
    }

    public byte[] getHardwareId() {
        // Null here, so Adb.toTorchId also gives null.
        return null;
    }

    public boolean isMtuValueMax() {
        return false;
    }

    public boolean isFlashing() {
        return false;
    }

    public boolean isCommandWriting() {
        return false;
    }

    // Device commands: with no driver there is no device to send them to.
    public void transmitApdu(byte[] apdu, ApduListener listener) {
    }

    public void removeApduListener() {
    }

    public void readLicense() {
    }

    public void readBatteryLevel() {
    }

    public void requestMaxMtu() {
    }

    public void powerOn() {
    }

    public void powerOff() {
    }

    public void startPolling() {
    }

    public void stopPolling() {
    }

    public void requestTurnOffAll() {
    }

    public void requestFlashing() {
    }

    public void requestFlashingFullIR() {
    }

    public void requestFlashingLeftIR() {
    }

    public void requestFlashingRightIR() {
    }
}
