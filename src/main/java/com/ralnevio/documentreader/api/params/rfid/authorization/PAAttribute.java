package com.ralnevio.documentreader.api.params.rfid.authorization;

/**
 * One attribute (type and value) of a certificate issuer's name.
 */
public class PAAttribute {
    public String type;
    public String value;

    /**
     * Both values are stored as given, with no check; either may be null.
     */
    public PAAttribute(String type, String value) {
        this.type = type;
        this.value = value;
    }
}
