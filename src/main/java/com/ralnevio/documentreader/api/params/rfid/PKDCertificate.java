package com.ralnevio.documentreader.api.params.rfid;

/**
 * A certificate (and its private key, for terminal authentication) handed to the core; the core
 * copy (com.ralnevio.core.PKDCertificate) takes these public fields by name.
 */
public class PKDCertificate {
    /**
     * Renaming either field breaks the core copy, which reads these fields by name.
     */
    public byte[] binaryData;
    public byte[] privateKey;
}
