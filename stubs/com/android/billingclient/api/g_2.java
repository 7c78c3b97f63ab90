// Stand-in for the store's billing library (not rebuilt): the details of one product.
package com.android.billingclient.api;

public final class g_2 {
    private final String productId;

    g_2(String productId) {
        this.productId = productId;
    }

    public String c() {
        return productId;
    }

    @Override
    public String toString() {
        return productId;
    }
}
