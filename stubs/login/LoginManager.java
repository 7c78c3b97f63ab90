// Stand-in for the sign-in service (not rebuilt): signs the device in as a guest.
package login;

import android.app.Activity;

import callback.LoginCallback;

import java.util.UUID;

import util.DeviceIdUtil;

public class LoginManager {
    private static LoginManager instance;
    private String userId;

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                instance = new LoginManager();
            }
        }
        return instance;
    }

    /** Signs in as a guest: the device's id is the user id, and each sign-in gets a fresh token. */
    public void login(Activity activity, LoginCallback callback) {
        userId = DeviceIdUtil.getDeviceId(activity);
        callback.onSuccess(UUID.randomUUID().toString(), userId);
    }

    public boolean isLogin() {
        return userId != null;
    }

    public String getUserId() {
        return userId;
    }
}
