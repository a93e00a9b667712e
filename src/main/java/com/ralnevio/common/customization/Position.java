package com.ralnevio.common.customization;

/**
 * Horizontal and vertical position multipliers (1.0 centres); an absent axis is null.
 */
public class Position extends CustomizationBase {
    /**
     * Double, so an absent axis stays null; a present non-numeric value arrives as NaN.
     */
    Double h, v;

    public Double getH() {
        return h;
    }

    public Double getV() {
        return v;
    }
}
