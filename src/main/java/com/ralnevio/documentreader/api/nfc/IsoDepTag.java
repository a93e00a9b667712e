/*
 * Wraps an Android IsoDep so the reader can connect, exchange APDUs and manage the transceive
 * timeout through IUniversalNfcTag. IOException and SecurityException are caught and logged:
 * connect then stops, sendApduCommand returns null and getTransceiveTimeout returns 0. A positive
 * timeout given to the constructor is fixed for the tag's lifetime, and later setTransceiveTimeout
 * calls are skipped.
 */
package com.ralnevio.documentreader.api.nfc;

import android.annotation.SuppressLint;
import android.nfc.tech.IsoDep;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.ralnevio.documentreader.api.DocumentReader;
import com.ralnevio.documentreader.api.internal.utils.ByteUtil;

import java.io.IOException;

@SuppressLint("MissingPermission")
@Keep
public class IsoDepTag implements IUniversalNfcTag {
    private final IsoDep tag;
    /**
     * True only when the constructor set a timeout; it turns setTransceiveTimeout into a no-op.
     */
    private final boolean isTimeoutSetUp;

    public IsoDepTag(IsoDep tag) {
        this.tag = tag;
        isTimeoutSetUp = false;
    }

    public IsoDepTag(IsoDep tag, float timeout) {
        this.tag = tag;
        if (timeout > 0) {
            DocumentReader.Instance().LOG.d("Set up default timeout to: " + timeout);
            // Converts seconds to milliseconds with truncation: 2.5 gives 2500 and 1.0009 gives
            // 1000.
            tag.setTimeout((int) (timeout * 1000));
            isTimeoutSetUp = true;
        } else {
            isTimeoutSetUp = false;
        }
    }

    @Override
    public void connect() {
        DocumentReader.Instance().LOG.d("Connect to IsoDep");
        try {
            // Returning early when already connected lets connect be called repeatedly; a
            // SecurityException here also skips the connect attempt.
            if (tag.isConnected()) {
                return;
            }
        } catch (SecurityException e) {
            DocumentReader.Instance().LOG.e(e);
            return;
        }
        DocumentReader.Instance().LOG.d("Try to connect to IsoDep");
        try {
            tag.connect();
        } catch (IOException | SecurityException e) {
            DocumentReader.Instance().LOG.e(e);
        }
    }

    @Override
    public int getTransceiveTimeout() {
        DocumentReader.Instance().LOG.d("get transceive timeout");
        try {
            return tag.getTimeout();
        } catch (SecurityException e) {
            DocumentReader.Instance().LOG.e(e);
            return 0;
        }
    }

    @Override
    public byte[] sendApduCommand(@NonNull byte[] command) {
        DocumentReader.Instance().LOG.d("APDU to TAG: " + ByteUtil.bytesToHex(command));

        long startTime = System.currentTimeMillis();
        byte[] result = null;
        try {
            // Stays null on a failed exchange, and the caller receives that null as the result.
            result = tag.transceive(command);
        } catch (IOException | SecurityException e) {
            DocumentReader.Instance().LOG.e(e);
        }
        long finishTime = System.currentTimeMillis();
        DocumentReader.Instance().LOG.d("APDU to CORE (" + (finishTime - startTime) + " ms): " + ByteUtil.bytesToHex(result));
        return result;
    }

    @Override
    public void setTransceiveTimeout(int transceiveTimeoutInMilliseconds) {
        DocumentReader.Instance().LOG.d("Set timeout of transceive: " + transceiveTimeoutInMilliseconds);
        // A timeout fixed by the constructor takes priority over the value requested here.
        if (isTimeoutSetUp) {
            DocumentReader.Instance().LOG.d("Timeout already set");
            return;
        }

        try {
            tag.setTimeout(transceiveTimeoutInMilliseconds);
        } catch (SecurityException e) {
            DocumentReader.Instance().LOG.e(e);
        }
    }
}
