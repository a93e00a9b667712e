/*
 * Holds an id, name, image and description with getters, setters and a clone whose copy can be
 * edited apart from the source.
 */
package app.model;

import app.format.ErrorLogger;

public class Address implements Cloneable {
    private int id = 0;
    private String name = "";
    private String image = "";
    private String description = "";

    @Override
    public Address clone() {
        try {
            // All fields are ints or immutable Strings, so this shallow copy shares nothing
            // mutable with the source.
            return (Address) super.clone();
        } catch (CloneNotSupportedException e) {
            // If reached, the failure is logged and a default Address is returned instead of a
            // copy.
            ErrorLogger.logException(e);
            return new Address();
        }
    }

    public String getDescription() { return description; }

    public String getImage() { return image; }

    public String getName() { return name; }

    public int getId() { return id; }

    public void setDescription(String description) { this.description = description; }

    public void setImage(String image) { this.image = image; }

    public void setName(String name) { this.name = name; }

    public void setId(int id) { this.id = id; }
}
