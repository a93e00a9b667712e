package app.model;

/**
 * One of the user's devices. Strings start as "" rather than null. token and fallbackUrl have no
 * accessors here, so they keep their defaults.
 */
public class Endpoint {

    private String deviceId = "";
    private String token = "";
    private String name = "";
    private String fallbackUrl = "";

    public String getDeviceId() {
        return deviceId;
    }

    public String getName() {
        return name;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
