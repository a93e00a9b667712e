package com.ralnevio.documentreader.api.completions.rfid;

/**
 * Returns the signature made for a TA challenge (IRfidTASignature).
 */
public interface IRfidTASignatureCompletion {
    void onSignatureReceived(byte[] signature);
}
