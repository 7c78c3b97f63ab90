/*
 * Checks DoubleCheck's caching. Wrapping a factory yields one shared OrderStore, and wrapping a
 * DoubleCheck again returns it unchanged. resolve accepts a repeated instance but throws on a
 * different one. SessionFactory, left unwrapped, builds a new session on every get.
 */
package app.provider;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import inject.DoubleCheck;

import javax.inject.Provider;

import org.junit.Test;

import service.ServiceProvider;

public class ProvidersTest {
    /**
     * A null Context is enough here, since the tests only compare instance identity.
     */
    private final Provider<Context> context = () -> null;
    private final Provider<ServiceProvider> service = () -> new ServiceProvider() {};
    private final SessionFactory sessions = SessionFactory.create(context, service, service);

    @Test
    public void doubleCheckKeepsOneOrderStoreWhileSessionsAreNew() {
        Provider<OrderStore> stores = DoubleCheck.of(OrderStoreFactory.create(context, sessions));
        assertSame(stores.get(), stores.get());
        assertSame(stores, DoubleCheck.of(stores));
        assertNotSame(sessions.get(), sessions.get());
    }

    @Test
    public void resolveRefusesSecondDifferentInstance() {
        Object first = new Object();
        assertSame(first, DoubleCheck.resolve(first, first));
        assertThrows(IllegalStateException.class, () -> DoubleCheck.resolve(first, new Object()));
    }
}
