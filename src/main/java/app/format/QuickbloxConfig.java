package app.format;

/**
 * The video-call (chat) settings of the server's "env" answer, set after login or registration
 * and kept for the rest of the process.
 */
public class QuickbloxConfig {
    public static String appId;
    public static String authKey;
    public static String authSecret;
    public static String accountKey;
    public static String apiEndpoint;
    public static String chatEndpoint;
}
