package app.provider;

import android.content.Context;

/**
 * The order store of one session.
 */
public final class OrderStore {
    private final Context context;
    private final Session session;

    public OrderStore(Context context, Session session) {
        this.context = context;
        this.session = session;
    }
}
