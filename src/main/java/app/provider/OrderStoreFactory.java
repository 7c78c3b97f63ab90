/*
 * Builds OrderStore objects for injection. get pulls a Context and a Session from the two
 * providers on every call and passes them to newInstance, so each call yields a new OrderStore.
 */
package app.provider;

import android.content.Context;

import inject.InjectProvider;

import javax.inject.Provider;

public final class OrderStoreFactory implements InjectProvider<OrderStore> {
    private final Provider<Context> contextProvider;
    private final Provider<Session> sessionProvider;

    public OrderStoreFactory(Provider<Context> contextProvider, Provider<Session> sessionProvider) {
        this.contextProvider = contextProvider;
        this.sessionProvider = sessionProvider;
    }

    public static OrderStoreFactory create(Provider<Context> contextProvider, Provider<Session> sessionProvider) {
        return new OrderStoreFactory(contextProvider, sessionProvider);
    }

    /**
     * The session arrives as Object and is cast to Session, so an argument of any other type fails
     * here with ClassCastException.
     */
    public static OrderStore newInstance(Context context, Object session) {
        return new OrderStore(context, (Session) session);
    }

    @Override
    public OrderStore get() {
        return newInstance(contextProvider.get(), sessionProvider.get());
    }
}
