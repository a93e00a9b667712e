/*
 * Adapts a BLE wrapper to IUniversalNfcTag by turning its asynchronous APDU callback into a
 * blocking call. sendApduCommand transmits, waits up to 15 seconds on a per-command latch and
 * returns the reply. cardAbsent releases that wait and makes replies null until connect clears the
 * flag.
 */
package com.ralnevio.documentreader.api.nfc;

import com.ralnevio.common.ble.BLEWrapper;
import com.ralnevio.documentreader.api.DocumentReader;
import com.ralnevio.documentreader.api.internal.utils.ByteUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class BleNfcTag implements IUniversalNfcTag {

    private boolean cardAbsent = false;
    private final BLEWrapper bleManager;
    private CountDownLatch latch = new CountDownLatch(1);

    public BleNfcTag(BLEWrapper manager) {
        bleManager = manager;
    }

    public void cardAbsent() {
        cardAbsent = true;
        latch.countDown();
    }

    @Override
    public void connect() {
        cardAbsent = false;
    }

    public BLEWrapper getBleManager() {
        return bleManager;
    }

    @Override
    public byte[] sendApduCommand(byte[] command) {
        DocumentReader.Instance().LOG.d("Command to BLE: " + ByteUtil.bytesToHex(command));
        if (cardAbsent) {
            return null;
        }
        // Single-slot holder the callback writes into. If there is no manager, or no reply arrives
        // before the wait ends, the initial one-byte array is returned.
        final byte[][] responseApdu = new byte[1][1];
        long startTime = System.currentTimeMillis();
        if (bleManager == null) {
            return responseApdu[0];
        }
        final CountDownLatch commandLatch = new CountDownLatch(1);
        // Published before transmitting so the callback and cardAbsent act on this command's
        // latch.
        latch = commandLatch;
        bleManager.transmitApdu(command, apdu -> {
            // A late answer to a command that timed out leaves the next command's listener alone.
            if (latch != commandLatch) return;
            DocumentReader.Instance().LOG.d("Response from BLE: " + ByteUtil.bytesToHex(apdu));
            responseApdu[0] = apdu;
            bleManager.removeApduListener();
            commandLatch.countDown();
        });

        try {
            // The await result is ignored, so a timeout falls through with whatever reply is held.
            commandLatch.await(15, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            DocumentReader.Instance().LOG.d(e);
        }
        long finishTime = System.currentTimeMillis();
        DocumentReader.Instance().LOG.d("APDU to CORE (" + (finishTime - startTime) + " ms): " + ByteUtil.bytesToHex(responseApdu[0]));
        // Checked again because the card may be reported absent during the wait.
        return (!cardAbsent ? responseApdu[0] : null);
    }

    @Override
    public int getTransceiveTimeout() {
        return 0;
    }

    @Override
    public void setTransceiveTimeout(int timeout) {
        // ignore
    }
}
