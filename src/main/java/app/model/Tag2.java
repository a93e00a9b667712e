/*
 * Small value holder of a sequence, label, limit and description, each starting at 0 or an empty
 * string. clone gives a field-by-field copy; because the fields are ints and immutable Strings,
 * the copy shares nothing changeable.
 */
package app.model;

import app.format.ErrorLogger;

public class Tag2 implements Cloneable {

    private int sequence = 0;
    private String label = "";
    private int limit = 0;
    private String description = "";

    @Override
    public Tag2 clone() {
        Tag2 clone = null;
        try {
            clone = (Tag2) super.clone();
        } catch (CloneNotSupportedException e) {
            ErrorLogger.logException(e);
            clone = new Tag2();
        }
        return clone;
    }

    public String getDescription() {
        return description;
    }

    public int getLimit() {
        return limit;
    }

    public int getSequence() {
        return sequence;
    }

    public String getLabel() {
        return label;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setLabel(String label) {
        this.label = label;
    }

}
