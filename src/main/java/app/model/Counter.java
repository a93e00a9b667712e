package app.model;

/**
 * Write-only holder: it has setters but no getters.
 */
public class Counter {
    private int count = 0;
    private String label = "";

    public void setCount(int count) { this.count = count; }

    public void setLabel(String label) { this.label = label; }
}
