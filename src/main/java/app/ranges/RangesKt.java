/*
 * Clamps ints and longs to a single bound and builds descending int progressions.
 */
package app.ranges;

import kotlin.ranges.IntProgression;

abstract class RangesKt {
    public static int coerceAtLeast(int value, int minimumValue) {
        // For example, coerceAtLeast(-3, 0) gives 0 and coerceAtLeast(4, 0) gives 4.
        return value < minimumValue ? minimumValue : value;
    }

    public static int coerceAtMost(int value, int maximumValue) {
        return value > maximumValue ? maximumValue : value;
    }

    public static long coerceAtMost(long value, long maximumValue) {
        return value > maximumValue ? maximumValue : value;
    }

    /**
     * Steps by -1 and includes both ends: downTo(5, 2) gives 5, 4, 3, 2, and the result is empty
     * when from is below to.
     */
    public static IntProgression downTo(int from, int to) {
        return IntProgression.Companion.fromClosedRange(from, to, -1);
    }
}
