package app.model;

import app.format.ErrorLogger;

/**
 * Fields are a primitive and Strings, so the shallow clone is fully independent.
 */
public class Address implements Cloneable {
    private int index = 0;
    private String street = "";
    private String city = "";
    private String country = "";

    @Override
    public Address clone() {
        try {
            return (Address) super.clone();
        } catch (CloneNotSupportedException e) {
            ErrorLogger.logException(e);
            return new Address();
        }
    }

    public String getCountry() { return country; }

    public String getCity() { return city; }

    public String getStreet() { return street; }

    public int getIndex() { return index; }

    public void setCountry(String country) { this.country = country; }

    public void setCity(String city) { this.city = city; }

    public void setStreet(String street) { this.street = street; }

    public void setIndex(int index) { this.index = index; }
}
