package com.ralnevio.documentreader.api.completions.rfid.certificates;

import com.ralnevio.documentreader.api.completions.rfid.IRfidPKDCertificateCompletion;

/**
 * Asked for TA certificates by keyCAR; answers through the completion.
 */
public interface IRfidTACertificates {
    void onRequestTACertificates(String keyCAR, IRfidPKDCertificateCompletion completion);
}
