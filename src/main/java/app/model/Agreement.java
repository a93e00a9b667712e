/*
 * Holds agreement text and an accepted flag; clone's shallow copy shares nothing mutable, since
 * the fields are a String and a boolean.
 */
package app.model;

public class Agreement implements Cloneable {
    private String text = "";
    private boolean accepted = false;

    @Override
    public Agreement clone() {
        try {
            return (Agreement) super.clone();
        } catch (CloneNotSupportedException e) {
            // Falls back to a default, not-accepted Agreement without logging the failure.
            return new Agreement();
        }
    }

    public String getText() { return text; }

    public boolean isAccepted() { return accepted; }

    public void setAccepted(boolean accepted) { this.accepted = accepted; }

    public void setText(String text) { this.text = text; }
}
