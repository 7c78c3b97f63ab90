// Stand-in for the store's billing library (not rebuilt): the purchase token to consume.
package purchase;

public final class ConsumeRequest {
    public final String token;

    private ConsumeRequest(String token) {
        this.token = token;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String token;

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public ConsumeRequest build() {
            return new ConsumeRequest(token);
        }
    }
}
