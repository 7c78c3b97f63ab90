// Stand-in for the store's billing library (not rebuilt): the parameters of a product query.
package com.android.billingclient.api;

import java.util.List;

public final class h_2 {
    final List<b_2> products;

    private h_2(List<b_2> products) {
        this.products = products;
    }

    public static Builder a() {
        return new Builder();
    }

    public static final class Builder {
        private List<b_2> products;

        public Builder b(List<b_2> products) {
            this.products = products;
            return this;
        }

        public h_2 a() {
            return new h_2(products);
        }
    }

    /** One product to describe: its id and type. */
    public static final class b_2 {
        final String productId;

        private b_2(String productId) {
            this.productId = productId;
        }

        public static Builder a() {
            return new Builder();
        }

        public static final class Builder {
            private String productId;

            public Builder b(String productId) {
                this.productId = productId;
                return this;
            }

            /**
             * The type is ignored here, while the store's library needs each product's type set
             * before it builds the product.
             */
            public Builder c(String type) {
                return this;
            }

            public b_2 a() {
                return new b_2(productId);
            }
        }
    }
}
