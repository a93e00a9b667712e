package com.ralnevio.documentreader.api.nfc;

public interface IUniversalNfcTag {
    void connect();

    int getTransceiveTimeout();

    void setTransceiveTimeout(int timeout);

    /**
     * Sends one APDU command to the tag and returns the reply bytes.
     */
    byte[] sendApduCommand(byte[] apdu);
}
