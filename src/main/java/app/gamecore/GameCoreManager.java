/*
 * Sets up the game SDK as a lazily created singleton. init checks its arguments, stores the
 * activity, app id and callback, reads the device id and version, registers a lifecycle tracker
 * and posts message 1 to a main-thread handler. That message reads the user agent and starts
 * login. The login callback then posts message 0 with a Boolean, which the handler stores as the
 * initialized flag and reports to the callback. The getters return their defaults until these
 * steps have run.
 */
package app.gamecore;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import callback.LoginCallback;

import config.SdkConfig;

import listener.SdkInitCallback;

import login.ActivityLifecycleTracker;
import login.LoginManager;

import result.ActivityResultDispatcher;
import result.ActivityResultHandler;

import util.DeviceIdUtil;
import util.DeviceInfo;
import util.Logger;

/**
 * GameCore核心
 */
public class GameCoreManager {
    /**
     * volatile so that a thread passing the unsynchronized check in getInstance sees a fully built
     * instance.
     */
    private static volatile GameCoreManager instance;
    private Activity activity;
    //应用Id
    private String appId = "";
    private String sdkVersion = "1.0.0";
    private String userAgent = "null";
    private String token = "";
    private String deviceId = "";
    private boolean initialized = false;
    private SdkInitCallback callback;
    private ActivityLifecycleTracker lifecycleCallbacks;

    public static GameCoreManager getInstance() {
        if (instance == null) {
            synchronized (GameCoreManager.class) {
                if (instance == null) {
                    instance = new GameCoreManager();
                }
            }
        }
        return instance;
    }

    /**
     * 在主线程处理初始化流程
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 comes from init and message 0 from the login callback, so both steps run
            // on the main thread, in that order.
            switch (msg.what) {
                case 0: //完成处理
                    if (callback != null) {
                        // msg.obj is the Boolean set in initLogin; it is stored only when a
                        // callback exists, so without one initialized keeps its previous value.
                        initialized = (boolean) msg.obj;
                        callback.onResult(initialized);
                    }
                    break;
                case 1: {
                    userAgent = DeviceInfo.getUserAgent(activity);
                    Logger.debug("LeyoGameCore userAgent\n" + userAgent);
                    initLogin();
                    break;
                }
            }

        }
    };

    private void initLogin() {
        LoginManager.getInstance().login(activity, new LoginCallback() {
            @Override
            public void onFailure(String error) {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = false;
                handler.sendMessage(msg);

            }

            @Override
            public void onSuccess(String token, String extra) {
                // Stored before the message is posted, so getToken already returns the token when
                // the callback runs.
                GameCoreManager.this.token = token;
                Message msg = new Message();
                msg.what = 0;
                msg.obj = true;
                handler.sendMessage(msg);

            }
        });
    }

    public Activity getActivity() {
        return activity;
    }

    public void onResume() {

    }


    public void onPause() {

    }

    public void onDestroy() {


    }

    /**
     * Forwards every result to both handlers, the dispatcher first.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityResultDispatcher.getInstance().onActivityResult(requestCode, resultCode, data);
        ActivityResultHandler.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void registerLifecycle(Activity activity) {
        // The lifecycleCallbacks null check stops repeated calls from registering a second tracker
        // once the first has been created on the UI thread.
        if (activity != null && lifecycleCallbacks == null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    lifecycleCallbacks = new ActivityLifecycleTracker();
                    activity.getApplication()
                            .registerActivityLifecycleCallbacks(lifecycleCallbacks);
                }
            });
        }
    }

    /**
     * A null activity, an empty appid or an empty channel each report false at once and store
     * nothing; only the channel case logs no error.
     */
    public void init(Activity activity, String appid, String channel, SdkInitCallback callback) {
        if (activity == null) {
            Logger.error("activity is null");
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        if (TextUtils.isEmpty(appid)) {
            Logger.error("appid is null");
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }

        if (TextUtils.isEmpty(channel)) {
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        SdkConfig.setChannel(channel);
        this.activity = activity;
        this.appId = appid;
        this.callback = callback;
        deviceId = DeviceIdUtil.getDeviceId(activity);
        this.sdkVersion = DeviceInfo.getVersion(this.activity);
        registerLifecycle(this.activity);
        // Starts the asynchronous part; the outcome reaches the callback through the handler, not
        // as a return value.
        handler.sendEmptyMessage(1);
    }

    public void setDebug(boolean open) {
        Logger.setDebug(open);
        SdkConfig.setDebug(open);
    }

    public String getAppId() {
        return appId;
    }

    public String getToken() {
        return token;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }


    public boolean isInitialized() {
        return initialized;
    }




}
