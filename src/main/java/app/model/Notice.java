/*
 * Holds a message with a getter and setter, and a severity that can only be set.
 */
package app.model;

public class Notice {
    private int severity = 0;
    private String message = "";

    public String getMessage() { return message; }

    public void setMessage(String message) { this.message = message; }

    public void setSeverity(int severity) { this.severity = severity; }
}
