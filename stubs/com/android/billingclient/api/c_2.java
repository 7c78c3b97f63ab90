// Stand-in for the store's billing library (not rebuilt): the billing client. It connects at
// once, describes any product, and answers every billing flow unpaid ("user cancelled") unless a
// test has called setCompletePurchases(true).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import purchase.BillingSetupListener;
import purchase.ConsumeRequest;
import purchase.ConsumeResultListener;
import purchase.ProductQueryListener;
import purchase.PurchaseQuery;
import purchase.PurchaseQueryListener;
import purchase.PurchaseUpdateListener;

public final class c_2 {
    private static final f_2 OK = new f_2(0, "");
    /** The store account's purchases that are bought and not yet consumed. */
    private static final List<Purchase> BOUGHT = new ArrayList<>();
    private static boolean completePurchases = false;

    private final PurchaseUpdateListener listener;

    private c_2(PurchaseUpdateListener listener) {
        this.listener = listener;
    }

    /** For tests only: billing flows complete their purchases instead of being cancelled. */
    public static void setCompletePurchases(boolean complete) {
        completePurchases = complete;
    }

    public static Builder c(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchaseUpdateListener listener;

        public Builder c(PurchaseUpdateListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder b() {
            return this;
        }

        public c_2 a() {
            return new c_2(listener);
        }
    }

    public void f(BillingSetupListener setupListener) {
        setupListener.onSetupFinished(OK);
    }

    public void d(h_2 params, ProductQueryListener queryListener) {
        List<g_2> details = new ArrayList<>();
        for (h_2.b_2 product : params.products) {
            details.add(new g_2(product.productId));
        }
        queryListener.onProductDetails(OK, details);
    }

    public f_2 b(Activity activity, e_2 params) {
        // The listener hears the result before this returns, and no purchase screen is shown. The
        // store's billing flow instead opens its screen and reports later.
        if (!completePurchases) {
            listener.onPurchasesUpdated(new f_2(1, "user cancelled"), null);
            return OK;
        }
        Purchase purchase = new Purchase(params.products.get(0).product.c(), params.accountId);
        synchronized (BOUGHT) {
            BOUGHT.add(purchase);
        }
        List<Purchase> purchases = new ArrayList<>();
        purchases.add(purchase);
        listener.onPurchasesUpdated(OK, purchases);
        return OK;
    }

    public void e(PurchaseQuery query, PurchaseQueryListener queryListener) {
        List<Purchase> purchases;
        synchronized (BOUGHT) {
            purchases = new ArrayList<>(BOUGHT);
        }
        queryListener.onPurchasesResult(OK, purchases);
    }

    public void a(ConsumeRequest request, ConsumeResultListener consumeListener) {
        boolean consumed;
        synchronized (BOUGHT) {
            consumed = BOUGHT.removeIf(purchase -> purchase.f().equals(request.token));
        }
        consumeListener.onConsumed(consumed ? OK : new f_2(8, "item not owned"), request.token);
    }
}
