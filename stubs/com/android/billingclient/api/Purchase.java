// Stand-in for the store's billing library (not rebuilt): a purchase.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class Purchase {
    private final String productId;
    private final String accountId;
    /**
     * A random UUID for each purchase, unlike the store, which issues each purchase's token
     * itself.
     */
    private final String token = UUID.randomUUID().toString();

    Purchase(String productId, String accountId) {
        this.productId = productId;
        this.accountId = accountId;
    }

    /** The account identifiers given to the billing flow. */
    public static final class AccountIdentifiers {
        private final String accountId;

        AccountIdentifiers(String accountId) {
            this.accountId = accountId;
        }

        public String a() {
            return accountId;
        }
    }

    public AccountIdentifiers a() {
        return new AccountIdentifiers(accountId);
    }

    /** The purchase as JSON; purchaseType 0 marks a test purchase. */
    public String c() {
        try {
            return new JSONObject().put("productId", productId).put("obfuscatedAccountId", accountId)
                    .put("purchaseToken", token).put("purchaseState", 0).put("purchaseType", 0).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public List<String> d() {
        return Collections.singletonList(productId);
    }

    /** Purchased. */
    public int e() {
        return 1;
    }

    public String f() {
        return token;
    }

    public String h() {
        return "signature-" + token;
    }

    public boolean i() {
        return false;
    }
}
