package com.ralnevio.common.enums;

/**
 * Layout orientations: 0 portrait, 1 landscape left, 2 landscape right, 3 portrait upside down.
 */
public final class LayoutOrientation {
    private LayoutOrientation() {
    }

    /**
     * Codes are not in degree order: 2 gives 270 and 3 gives 180. Any other code, -1 included,
     * gives 0.
     */
    public static int getDegreeValue(int orientation) {
        switch (orientation) {
            case 1:
                return 90;
            case 2:
                return 270;
            case 3:
                return 180;
            default:
                return 0;
        }
    }
}
