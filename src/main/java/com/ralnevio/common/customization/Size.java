package com.ralnevio.common.customization;

/**
 * Size (dp) of a view; 0 wraps its content.
 */
public class Size extends CustomizationBase {
    /**
     * A size object missing width or height leaves that side 0.
     */
    int width, height;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
