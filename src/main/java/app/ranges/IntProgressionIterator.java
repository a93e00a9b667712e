/*
 * Yields the ints from first to last by step, ending after it returns the value equal to last. It
 * starts with no elements when the step points away from last.
 */
package app.ranges;

import kotlin.collections.IntIterator;

import java.util.NoSuchElementException;

public final class IntProgressionIterator extends IntIterator {
    private final int step;

    private boolean hasNext;
    private int next;
    private final int last;

    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.last = last;
        boolean notEmpty = true;
        // A step of zero or less counts down, so first 1, last 5, step -1 is empty; with a
        // positive step, first above last is empty.
        if (step <= 0 ? first < last : first > last) {
            notEmpty = false;
        }
        this.hasNext = notEmpty;
        this.next = !notEmpty ? last : first;
    }

    @Override
    public int nextInt() {
        int value = this.next;
        // Only an exact match with last ends iteration, so last must be reachable from first in
        // whole steps; for example, 1 to 7 by 3 yields 1, 4, 7.
        if (value == this.last) {
            if (!this.hasNext) {
                throw new NoSuchElementException();
            }
            this.hasNext = false;
        } else {
            this.next += this.step;
        }
        return value;
    }

    @Override
    public boolean hasNext() {
        return this.hasNext;
    }
}
