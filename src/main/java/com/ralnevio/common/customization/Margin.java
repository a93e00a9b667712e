package com.ralnevio.common.customization;

/**
 * Distances (dp) from the layout's edges; an absent side is null.
 */
public class Margin extends CustomizationBase {
    /**
     * Integer, not int, so an absent side stays null instead of reading as 0.
     */
    Integer top, bottom, start, end;

    public Integer getTop() {
        return top;
    }

    public Integer getBottom() {
        return bottom;
    }

    public Integer getStart() {
        return start;
    }

    public Integer getEnd() {
        return end;
    }
}
