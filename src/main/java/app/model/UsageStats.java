/*
 * Exposes a label, a count and used and limit byte totals through getters only; nothing in the
 * class changes them from their defaults.
 */
package app.model;

public class UsageStats {
    private String label = "";
    private int count = 0;
    private long usedBytes = 0L;
    private long limitBytes = 0L;

    public long getUsedBytes() { return usedBytes; }

    public int getCount() { return count; }

    public long getLimitBytes() { return limitBytes; }

    public String getLabel() { return label; }
}
