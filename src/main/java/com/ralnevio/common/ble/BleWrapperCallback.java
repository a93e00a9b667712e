package com.ralnevio.common.ble;

import android.bluetooth.BluetoothDevice;

import com.ralnevio.common.ble.callback.BleManagerCallback;

/**
 * A BleManagerCallback that ignores every event; subclasses override the ones they need.
 */
public class BleWrapperCallback implements BleManagerCallback {
    /**
     * This class is not abstract, so any method added to BleManagerCallback needs an empty body
     * here too, or this class and every listener built on it stop compiling.
     */
    @Override
    public void onDeviceConnecting(BluetoothDevice device) {
    }

    @Override
    public void onDeviceConnected(BluetoothDevice device) {
    }

    @Override
    public void onDeviceDisconnected(BluetoothDevice device) {
    }

    @Override
    public void onLinkLossOccurred(BluetoothDevice device) {
    }

    @Override
    public void onDeviceReady() {
    }

    @Override
    public void onError(BluetoothDevice device, String message, int errorCode) {
    }

    @Override
    public void onBatteryValueReceived(int batteryLevel) {
    }

    @Override
    public void onStartFlashing() {
    }

    @Override
    public void onStartFlashingWithDelay() {
    }

    @Override
    public void onStopFlashingWithDelay() {
    }

    @Override
    public void onStopBeforeFinishFlashing() {
    }

    @Override
    public void onDeviceSearching() {
    }

    @Override
    public void onDeviceStopSearching() {
    }

    @Override
    public void onReceivedATRResponse(byte[] atr) {
    }

    @Override
    public void onCardStatusChanged(byte[] cardStatus, boolean isCardPresent) {
    }

    @Override
    public void onParametersResponse(byte[] params) {
    }

    @Override
    public void onMtuChanged(int mtu) {
    }

    /**
     * The licence result is dropped unless a subclass overrides this, as is every other event
     * here.
     */
    @Override
    public void onGotLicense(boolean success, String error, byte[] value) {
    }
}
