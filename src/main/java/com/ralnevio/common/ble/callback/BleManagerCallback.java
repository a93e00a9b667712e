package com.ralnevio.common.ble.callback;

import android.bluetooth.BluetoothDevice;

/**
 * Events of the external BLE device (torch/LEDs, chip reader, licence holder).
 */
public interface BleManagerCallback {
    /**
     * A listener that needs only some events can extend BleWrapperCallback; a direct
     * implementation must supply every method, including the ones it ignores.
     */
    void onDeviceConnecting(BluetoothDevice device);

    void onDeviceConnected(BluetoothDevice device);

    void onDeviceDisconnected(BluetoothDevice device);

    void onLinkLossOccurred(BluetoothDevice device);

    void onDeviceReady();

    void onError(BluetoothDevice device, String message, int errorCode);

    void onBatteryValueReceived(int batteryLevel);

    void onStartFlashing();

    void onStartFlashingWithDelay();

    void onStopFlashingWithDelay();

    void onStopBeforeFinishFlashing();

    void onDeviceSearching();

    void onDeviceStopSearching();

    void onReceivedATRResponse(byte[] atr);

    void onCardStatusChanged(byte[] cardStatus, boolean isCardPresent);

    void onParametersResponse(byte[] params);

    void onMtuChanged(int mtu);

    void onGotLicense(boolean success, String error, byte[] value);
}
