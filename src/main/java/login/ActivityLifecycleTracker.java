/*
 * Implements every Application.ActivityLifecycleCallbacks method by writing one debug line that
 * names the lifecycle step and the activity's local class name. It keeps no state and changes
 * nothing, and it takes effect only once it is registered with an Application.
 */
package login;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import util.Logger;

/**
 * Logs each step of every activity's lifecycle at debug.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // getLocalClassName gives the class name relative to the app's package, so an activity in
        // a subpackage is logged with that subpackage in front of its class name.
        Logger.debug("onActivityCreated " + activity.getLocalClassName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.debug("onActivityStarted " + activity.getLocalClassName());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.debug("onActivityResumed " + activity.getLocalClassName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.debug("onActivityPaused " + activity.getLocalClassName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.debug("onActivityStopped " + activity.getLocalClassName());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Logger.debug("onActivitySaveInstanceState " + activity.getLocalClassName());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.debug("onActivityDestroyed " + activity.getLocalClassName());
    }
}
