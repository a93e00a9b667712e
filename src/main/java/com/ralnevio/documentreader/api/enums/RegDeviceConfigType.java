package com.ralnevio.documentreader.api.enums;

/**
 * Only one device config type is defined.
 */
public enum RegDeviceConfigType {
    DEVICE_7310
}
