// Stand-in for the store's billing library (not rebuilt): the parameters of a billing flow.
package com.android.billingclient.api;

import java.util.List;

public final class e_2 {
    final String accountId;
    final List<b_2> products;

    private e_2(String accountId, List<b_2> products) {
        this.accountId = accountId;
        this.products = products;
    }

    public static Builder a() {
        return new Builder();
    }

    public static final class Builder {
        private String accountId;
        private List<b_2> products;

        /** The obfuscated account id that the purchase gives back. */
        public Builder b(String accountId) {
            this.accountId = accountId;
            return this;
        }

        /** The obfuscated profile id. */
        public Builder c(String profileId) {
            return this;
        }

        public Builder d(List<b_2> products) {
            this.products = products;
            return this;
        }

        public e_2 a() {
            return new e_2(accountId, products);
        }
    }

    /** One product of the flow. */
    public static final class b_2 {
        final g_2 product;

        private b_2(g_2 product) {
            this.product = product;
        }

        public static Builder a() {
            return new Builder();
        }

        public static final class Builder {
            private g_2 product;

            public Builder b(g_2 product) {
                this.product = product;
                return this;
            }

            public b_2 a() {
                return new b_2(product);
            }
        }
    }
}
