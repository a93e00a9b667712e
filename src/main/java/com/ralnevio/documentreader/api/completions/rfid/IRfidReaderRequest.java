package com.ralnevio.documentreader.api.completions.rfid;

import com.ralnevio.documentreader.api.completions.rfid.certificates.IRfidPACertificates;
import com.ralnevio.documentreader.api.completions.rfid.certificates.IRfidTACertificates;
import com.ralnevio.documentreader.api.completions.rfid.certificates.IRfidTASignature;

/**
 * Supplies the handlers for the chip's TA signature, PA certificate and TA certificate requests.
 */
public interface IRfidReaderRequest {
    IRfidTASignature getTASignature();

    IRfidPACertificates getPACertificates();

    IRfidTACertificates getTACertificates();
}
