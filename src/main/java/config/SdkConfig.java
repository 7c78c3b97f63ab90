package config;

/**
 * The SDK's settings: the channel and the debug flag.
 */
public class SdkConfig {
    private static String channel = "";
    private static boolean debug = false;

    public static void setChannel(String channel) {
        SdkConfig.channel = channel;
    }

    public static String getChannel() {
        return channel;
    }

    public static void setDebug(boolean debug) {
        SdkConfig.debug = debug;
    }

    public static boolean isDebug() {
        return debug;
    }
}
