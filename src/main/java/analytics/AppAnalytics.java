/*
 * Exposes a measurement and analytics API by wrapping a single y2_2 instance that is set once in
 * the constructor. Every public method forwards its arguments straight to one method on that
 * instance and returns whatever it returns, adding no checks, caching or state of its own. The
 * static create method builds the wrapper by passing all of its arguments to y2_2.u and returning
 * the result of r() on that value. Callers therefore get all behaviour, threading and validation
 * from the wrapped instance.
 */
package analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;
import androidx.annotation.Size;
import androidx.annotation.WorkerThread;

import measurement.MeasurementListener;

import com.google.android.gms.internal.measurement.y2_2;

import java.util.List;
import java.util.Map;

public class AppAnalytics {

    /**
     * Adds nothing to MeasurementListener; it exists so that setEventListener can take a listener
     * typed by this class.
     */
    public interface EventListener extends MeasurementListener {}

    /**
     * Held for the lifetime of the wrapper; all calls go through it, so behaviour depends on the
     * instance given to the constructor.
     */
    private final y2_2 measurement;

    @NonNull
    @RequiresPermission
    public static AppAnalytics create(
        @NonNull Context context,
        @NonNull String appId,
        @NonNull String firebaseInstanceId,
        @Nullable String appInstanceId,
        @NonNull Bundle analyticsData) {
        // No argument checks happen here; the values are handed on unchanged.
        return y2_2.u(context, appId, firebaseInstanceId, appInstanceId, analyticsData).r();
    }

    public AppAnalytics(y2_2 measurement) {
        this.measurement = measurement;
    }

    @Nullable
    public String getAppId() {
        return measurement.w();
    }

    /**
     * Declared final, so subclasses cannot intercept this toggle.
     */
    public final void setMeasurementEnabled(final boolean enabled) {
        measurement.f(enabled);
    }

    public void deleteConditionalUserProperty(@NonNull @Size String eventName) {
        measurement.I(eventName);
    }

    public long getTimestamp() {
        return measurement.p();
    }

    public void setCurrentScreen(
        @NonNull Activity activity,
        @Nullable @Size String screenName,
        @Nullable @Size String screenClass) {
        measurement.e(activity, screenName, screenClass);
    }

    @Nullable
    public String getAppInstanceId() {
        return measurement.x();
    }

    @NonNull
    @WorkerThread
    public List<Bundle> getUserProperties(
        @Nullable String origin, @Nullable @Size String propertyName) {
        return measurement.B(origin, propertyName);
    }

    @Nullable
    public String getCurrentScreenName() {
        return measurement.y();
    }

    @Nullable
    public String getCurrentScreenClass() {
        return measurement.z();
    }

    @Nullable
    public String getGmpAppId() {
        return measurement.A();
    }

    public void logEvent(
        @NonNull @Size String eventName,
        @Nullable String eventOrigin,
        @Nullable Bundle params) {
        measurement.H(eventName, eventOrigin, params);
    }

    public void removeUserProperty(@NonNull @Size String propertyName) {
        measurement.G(propertyName);
    }

    public void setConditionalUserProperty(
        @NonNull String propertyName, @NonNull String propertyValue, @Nullable Bundle params) {
        measurement.J(propertyName, propertyValue, params);
    }

    public void setConditionalUserPropertyParams(@NonNull Bundle conditionalUserPropertyBundle) {
        measurement.d(conditionalUserPropertyBundle);
    }

    public void setConsent(@NonNull Bundle consentSettings) {
        measurement.c(consentSettings);
    }

    @Nullable
    public void setDefaultEventParameters(@NonNull Bundle defaultParameters) {
        // Shares the q method with getConditionalUserProperties; the only difference is the false
        // flag passed here, and any return value of q is dropped.
        measurement.q(defaultParameters, false);
    }

    public void setEventListener(@NonNull EventListener eventListener) {
        measurement.b(eventListener);
    }

    /**
     * The WorkerThread annotation marks this, like the other annotated getters, as a call to make
     * off the main thread.
     */
    @WorkerThread
    public int getMaxUserProperties(@NonNull @Size String origin) {
        return measurement.o(origin);
    }

    @Nullable
    public Bundle getConditionalUserProperties(@NonNull Bundle params) {
        // Same q call as setDefaultEventParameters, but with true, and the Bundle it returns is
        // handed back to the caller.
        return measurement.q(params, true);
    }

    @NonNull
    @WorkerThread
    public Map<String, Object> getUserPropertyValues(
        @Nullable String origin, @Nullable @Size String propertyNamePrefix, boolean includeInternalProperties) {
        return measurement.C(origin, propertyNamePrefix, includeInternalProperties);
    }

    public void setUserProperty(
        @NonNull String origin, @NonNull String propertyName, @NonNull Object propertyValue) {
        // The fourth argument is always true from this entry point.
        measurement.g(origin, propertyName, propertyValue, true);
    }
}
