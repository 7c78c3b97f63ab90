package config;

/**
 * The SDK's settings: the channel, the debug flag and the server address.
 */
public class SdkConfig {
    private static String channel = "";
    private static boolean debug = false;
    private static String serverAddress = null;

    public static void setChannel(String channel) {
        SdkConfig.channel = channel;
    }

    public static void setDebug(boolean debug) {
        SdkConfig.debug = debug;
    }

    /**
     * Scheme, host and port ("http://127.0.0.1:8080") that take the place of those in every
     * request's URL; null sends each request to its URL as written.
     */
    public static void setServerAddress(String serverAddress) {
        SdkConfig.serverAddress = serverAddress;
    }

    public static String getServerAddress() {
        return serverAddress;
    }
}
