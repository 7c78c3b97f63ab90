/*
 * Reads two strings through an Activity: the app package's version name and the system WebView's
 * default user-agent.
 */
package util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.webkit.WebSettings;

public class DeviceInfo {

    /**
     * The app's version name, or "" when the package can't be read.
     */
    public static String getVersion(Activity activity) {
        try {
            // Flags 0 asks for the basic package info, which is enough for versionName.
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("getVersion: " + e.getMessage());
            return "";
        }
    }

    public static String getUserAgent(Activity activity) {
        return WebSettings.getDefaultUserAgent(activity);
    }
}
