/*
 * Counts increment calls from zero and reports once the count reaches or passes the limit given at
 * construction.
 */
package app.format;

public class Counter {

    private final int limit;
    private int count;

    public Counter(int limit) {
        this.limit = limit;
    }

    public int getCount() {
        return count;
    }

    public void increment() {
        count++;
    }

    public boolean isLimitReached() {
        return getCount() >= limit;
    }
}
