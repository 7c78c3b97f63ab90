// Stand-in for the measurement service behind AppAnalytics (it runs in the device's Google Play
// services, not in a library): keeps what it is given in memory and hands logged events to the registered listeners.
package com.google.android.gms.internal.measurement;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import analytics.AppAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import measurement.MeasurementListener;

public class y2_2 {
    private final String appId;
    private final String gmpAppId;
    private final String appInstanceId;
    private final List<MeasurementListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, Bundle> userProperties = new HashMap<>();
    private final Bundle conditionalUserProperties = new Bundle();
    private final Bundle consent = new Bundle();
    private final Bundle defaultEventParameters = new Bundle();
    private volatile boolean enabled = true;
    private String screenName;
    private String screenClass;

    private y2_2(String appId, String gmpAppId, String appInstanceId) {
        this.appId = appId;
        this.gmpAppId = gmpAppId;
        this.appInstanceId = appInstanceId;
    }

    public static y2_2 u(Context context, String appId, String firebaseInstanceId, String appInstanceId,
            Bundle analyticsData) {
        return new y2_2(appId, firebaseInstanceId, appInstanceId);
    }

    public AppAnalytics r() {
        return new AppAnalytics(this);
    }

    public String w() {
        return appId;
    }

    public String x() {
        return appInstanceId;
    }

    public String A() {
        return gmpAppId;
    }

    public void f(boolean enabled) {
        this.enabled = enabled;
    }

    public long p() {
        return System.currentTimeMillis();
    }

    public synchronized void e(Activity activity, String screenName, String screenClass) {
        this.screenName = screenName;
        this.screenClass = screenClass;
    }

    public synchronized String y() {
        return screenName;
    }

    public synchronized String z() {
        return screenClass;
    }

    public void b(MeasurementListener listener) {
        listeners.add(listener);
    }

    /** Logs an event: the default event parameters first, the event's own on top. */
    public void H(String name, String origin, Bundle params) {
        if (!enabled) {
            return;
        }
        Bundle event;
        synchronized (this) {
            event = new Bundle(defaultEventParameters);
        }
        if (params != null) {
            event.putAll(params);
        }
        long timestamp = p();
        for (MeasurementListener listener : listeners) {
            listener.onEvent(origin, name, event, timestamp);
        }
    }

    public synchronized void g(String origin, String name, Object value, boolean fromApp) {
        Bundle property = new Bundle();
        property.putString("origin", origin);
        property.putString("name", name);
        property.putString("value", String.valueOf(value));
        userProperties.put(name, property);
    }

    public synchronized void G(String name) {
        userProperties.remove(name);
    }

    public synchronized List<Bundle> B(String origin, String name) {
        List<Bundle> found = new ArrayList<>();
        for (Bundle property : userProperties.values()) {
            if ((origin == null || origin.equals(property.getString("origin")))
                    && (name == null || name.equals(property.getString("name")))) {
                found.add(new Bundle(property));
            }
        }
        return found;
    }

    public synchronized Map<String, Object> C(String origin, String prefix, boolean includeInternal) {
        Map<String, Object> values = new HashMap<>();
        for (Bundle property : B(origin, null)) {
            String name = property.getString("name");
            if ((prefix == null || name.startsWith(prefix)) && (includeInternal || !name.startsWith("_"))) {
                values.put(name, property.getString("value"));
            }
        }
        return values;
    }

    public int o(String origin) {
        return 25;
    }

    public synchronized void J(String name, String value, Bundle params) {
        Bundle property = params == null ? new Bundle() : new Bundle(params);
        property.putString("name", name);
        property.putString("value", value);
        conditionalUserProperties.putBundle(name, property);
    }

    public synchronized void d(Bundle property) {
        conditionalUserProperties.putBundle(property.getString("name"), new Bundle(property));
    }

    public synchronized void I(String name) {
        conditionalUserProperties.remove(name);
    }

    public synchronized void c(Bundle consentSettings) {
        consent.putAll(consentSettings);
    }

    /** Reads the conditional user properties, or with read false sets the default event parameters. */
    public synchronized Bundle q(Bundle bundle, boolean read) {
        if (read) {
            return new Bundle(conditionalUserProperties);
        }
        defaultEventParameters.putAll(bundle);
        return null;
    }
}
