package com.ralnevio.core;

import androidx.annotation.Keep;

/**
 * The core's copy of a certificate, filled field by field from the API's PKDCertificate and read
 * by the native library.
 */
@Keep
public class PKDCertificate {
    public byte[] binaryData;
    public byte[] privateKey;
}
