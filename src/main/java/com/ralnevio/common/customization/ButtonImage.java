package com.ralnevio.common.customization;

/**
 * The icon of a button: base64 data or a drawable name, placed beside the title.
 */
public class ButtonImage extends CustomizationBase {
    /**
     * padding is 0 when absent; the strings are null when absent or set to JSON null.
     */
    int padding;
    String data, name, placement;

    public int getPadding() {
        return padding;
    }

    public String getData() {
        return data;
    }

    public String getName() {
        return name;
    }

    public String getPlacement() {
        return placement;
    }
}
