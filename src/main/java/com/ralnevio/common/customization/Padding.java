package com.ralnevio.common.customization;

/**
 * Inner padding (dp) of a view.
 */
public class Padding extends CustomizationBase {
    /**
     * Plain ints: an absent side reads 0, the same as an explicit 0.
     */
    int top, bottom, start, end;

    public int getTop() {
        return top;
    }

    public int getBottom() {
        return bottom;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
