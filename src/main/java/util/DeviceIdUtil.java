package util;

import android.content.Context;

import java.util.UUID;

/**
 * An id for this device, made once and kept in the app's preferences.
 */
public class DeviceIdUtil {
    private static final String KEY = "device_id";

    public static synchronized String getDeviceId(Context context) {
        String deviceId = LocalStore.getString(context, KEY);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            LocalStore.putString(context, KEY, deviceId);
        }
        return deviceId;
    }
}
