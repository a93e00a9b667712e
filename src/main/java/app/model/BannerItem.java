package app.model;

import app.format.ErrorLogger;

/**
 * A vendor (partner) as the server sends it: in the "vendors" list and as the sender of a
 * Document or Envelope. All fields are a primitive or a String, so the shallow clone is a full
 * copy.
 */
public class BannerItem implements Cloneable {
    /**
     * Every String starts as "", so the getters return null only when a setter was given null.
     */
    private int vendorId = 0;
    private int type = 0;
    private String name = "";
    private String address = "";
    private String image = "";
    private String phone = "";
    private String email = "";
    private String webSite = "";
    private String description = "";

    @Override
    public BannerItem clone() {
        try {
            return (BannerItem) super.clone();
        } catch (CloneNotSupportedException e) {
            ErrorLogger.logException(e);
            return new BannerItem();
        }
    }

    public String getName() { return name; }

    public String getAddress() { return address; }

    /**
     * The image path relative to the portal, as the server sent it.
     */
    public String getImageUrl() { return image; }

    public String getPhone() { return phone; }

    public String getEmail() { return email; }

    public String getWebsite() { return webSite; }

    public String getDescription() { return description; }

    public void setVendorId(int vendorId) { this.vendorId = vendorId; }

    public void setType(int type) { this.type = type; }

    public void setName(String name) { this.name = name; }

    public void setAddress(String address) { this.address = address; }

    public void setImage(String image) { this.image = image; }

    public void setPhone(String phone) { this.phone = phone; }

    public void setEmail(String email) { this.email = email; }

    public void setWebSite(String webSite) { this.webSite = webSite; }

    public void setDescription(String description) { this.description = description; }
}
