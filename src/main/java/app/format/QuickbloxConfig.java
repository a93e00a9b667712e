package app.format;

import com.ralnevio.documentreader.api.config.ScannerConfig;

/**
 * The video-call (chat) settings of the server's "env" answer, set after login or registration
 * and kept for the rest of the process; and what the document scanner runs: the reader's
 * authenticity scenario, as the scan screens set its authenticity and liveness checks.
 */
public class QuickbloxConfig {
    /**
     * Null until set; nothing in this class sets or clears them.
     */
    public static String appId;
    public static String authKey;
    public static String authSecret;
    public static String accountKey;
    public static String apiEndpoint;
    public static String chatEndpoint;
    /**
     * One static reader configuration, so a change made by one scan screen holds for every later
     * scan.
     */
    public static ScannerConfig scanConfig = new ScannerConfig("FullAuth");
}
