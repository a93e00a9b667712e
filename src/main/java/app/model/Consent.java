/*
 * Holds consent text plus accepted and primary flags, all empty or false by default; clone copies
 * each field, and none of them is mutable.
 */
package app.model;

public class Consent implements Cloneable {
    private String text = "";
    private boolean accepted = false;
    private boolean primary = false;

    @Override
    public Consent clone() {
        try {
            return (Consent) super.clone();
        } catch (CloneNotSupportedException e) {
            // The fallback returns a default Consent with both flags false and logs nothing.
            return new Consent();
        }
    }

    public String getText() { return text; }

    public boolean isAccepted() { return accepted; }

    public boolean isPrimary() { return primary; }

    public void setText(String text) { this.text = text; }

    public void setAccepted(boolean accepted) { this.accepted = accepted; }

    public void setPrimary(boolean primary) { this.primary = primary; }
}
