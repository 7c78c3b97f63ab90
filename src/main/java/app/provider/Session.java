package app.provider;

import android.content.Context;

import service.ServiceProvider;

/**
 * The services one session runs with: the context, the billing and the config provider.
 */
public final class Session {
    private final Context context;
    private final ServiceProvider billing;
    private final ServiceProvider config;

    public Session(Context context, ServiceProvider billing, ServiceProvider config) {
        this.context = context;
        this.billing = billing;
        this.config = config;
    }
}
