package com.ralnevio.common.customization;

/**
 * Each string is null when the JSON omits it or sets it to null.
 */
public class Image extends ViewItem {
    String contentMode, data, name;

    public String getContentMode() {
        return contentMode;
    }

    public String getData() {
        return data;
    }

    public String getName() {
        return name;
    }
}
