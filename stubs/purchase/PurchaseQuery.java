// Stand-in for the store's billing library (not rebuilt): a query of the bought purchases of one type.
package purchase;

public final class PurchaseQuery {

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {

        public Builder setType(String type) {
            return this;
        }

        public PurchaseQuery build() {
            return new PurchaseQuery();
        }
    }
}
