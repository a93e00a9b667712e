package com.ralnevio.documentreader.api.completions.rfid.certificates;

import com.ralnevio.documentreader.api.completions.rfid.IRfidPKDCertificateCompletion;
import com.ralnevio.documentreader.api.params.rfid.authorization.PAResourcesIssuer;

/**
 * Asked for PA certificates by serial number and issuer; answers through the completion.
 */
public interface IRfidPACertificates {
    void onRequestPACertificates(byte[] serialNumber, PAResourcesIssuer issuer, IRfidPKDCertificateCompletion completion);
}
