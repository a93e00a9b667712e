package app.model;

/**
 * Connection target. Strings start as "" rather than null. token and fallbackUrl have no accessors
 * here, so they keep their defaults.
 */
public class Endpoint {

    private String serverUrl = "";
    private String token = "";
    private String path = "";
    private String fallbackUrl = "";

    public String getServerUrl() {
        return serverUrl;
    }

    public String getPath() {
        return path;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
