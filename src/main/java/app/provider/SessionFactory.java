/*
 * Builds Session objects for injection from a Context and two ServiceProvider sources. get reads
 * all three providers on each call and hands them to newInstance, which creates a new Session
 * every time.
 */
package app.provider;

import android.content.Context;

import inject.InjectProvider;

import javax.inject.Provider;

import service.ServiceProvider;

public final class SessionFactory implements InjectProvider<Session> {
    private final Provider<Context> contextProvider;

    /**
     * Both service providers share one type, so only argument position keeps billing and config
     * apart; swapping them in a constructor or create call still compiles.
     */
    private final Provider<ServiceProvider> billingProvider;

    private final Provider<ServiceProvider> configProvider;

    public SessionFactory(
            Provider<Context> contextProvider,
            Provider<ServiceProvider> billingProvider,
            Provider<ServiceProvider> configProvider) {
        this.contextProvider = contextProvider;
        this.billingProvider = billingProvider;
        this.configProvider = configProvider;
    }

    public static SessionFactory create(
            Provider<Context> contextProvider,
            Provider<ServiceProvider> billingProvider,
            Provider<ServiceProvider> configProvider) {
        return new SessionFactory(contextProvider, billingProvider, configProvider);
    }

    public static Session newInstance(Context context, ServiceProvider billing, ServiceProvider config) {
        return new Session(context, billing, config);
    }

    @Override
    public Session get() {
        return newInstance(
                contextProvider.get(), billingProvider.get(), configProvider.get());
    }
}
