/*
 * Drives an in-app purchase from start to finish, and init must succeed first. init needs the core
 * SDK initialized and a logged-in user; it re-verifies locally saved orders through
 * OrderServerClient and then sets initialized from the BillingManager result. requestOrder asks
 * the server for an order id and hands it to handlePurchase for the BillingManager payment. After
 * payment the purchase is saved locally and verified with the server; on success the order is
 * consumed server-side and the local copy is deleted. The initialized flag, the last price and the
 * purchase listener are instance state shared across these calls.
 */
package app.purchase;

import android.app.Activity;

import app.gamecore.GameCoreManager;

import billing.BillingManager;

import model.PurchaseResult;

import com.android.billingclient.api.Purchase;

import callback.IapInitCallback;
import callback.PayCallback;
import callback.ProductQueryCallback;
import callback.PurchaseCallback;
import callback.PurchaseInitCallback;
import callback.SupplementOrdersCallback;
import callback.VerifyCallback;

import java.util.List;

import util.Logger;

import login.LoginManager;

public class GooglePurchaseManager {
    /**
     * Lazily created singleton; volatile plus the double null check in getInstance keeps another
     * thread from seeing a partly built instance.
     */
    private static volatile GooglePurchaseManager instance;
    private Activity activity;
    /**
     * Set only by the BillingManager init result; requestOrder, queryProducts, queryOrders and
     * consumeOrder all check it first.
     */
    private boolean initialized = false;
    private PurchaseInitCallback purchaseListener;

    /**
     * Amount of the most recent requestOrder, read later by handlePurchase when it calls pay; a
     * second request before the first reaches pay overwrites it.
     */
    private double price = 0;
    private String purchaseToken = "";
    private String developerPayload = "";

    public static GooglePurchaseManager getInstance() {
        if (instance == null) {
            synchronized (GooglePurchaseManager.class) {
                if (instance == null) {
                    instance = new GooglePurchaseManager();
                }
            }
        }
        return instance;
    }

    public void init(Activity activity, IapInitCallback callback) {
        // These two early returns never invoke the callback, so a caller waiting on it gets no
        // answer when the SDK or the login is not ready.
        if (!GameCoreManager.getInstance().isInitialized()) {
            Logger.error("sdk not initialized");
            return;
        }
        if (!LoginManager.getInstance().isLogin()) {
            Logger.error("user not login");
            return;
        }
        this.activity = activity;
        // Local orders are re-verified before billing setup starts, whether or not that setup then
        // succeeds.
        OrderServerClient.getInstance().checkLocalOrders();
        BillingManager.getInstance().init(activity, new IapInitCallback() {
            @Override
            public void onSuccess() {
                initialized = true;
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(String message) {
                initialized = false;
                if (callback != null) {
                    callback.onFailure(message);
                }
            }
        });
    }

    public void requestOrder(String productId, double amount, PurchaseCallback callback) {
        if (!initialized) {
            Logger.error("google sdk not initialized");
            if (callback != null) {
                callback.onFailure("google sdk not initialized");
            }
            return;
        }
        price = amount;

        // The server order id comes first; payment starts only from its success callback, and the
        // optional purchase listener hears the id before payment begins.
        OrderServerClient.getInstance().createOrder(productId, amount, new PurchaseInitCallback() {
            @Override
            public void onSuccess(String orderId) {
                if (purchaseListener != null) {
                    purchaseListener.onSuccess(orderId);
                }
                handlePurchase(productId, orderId, callback);
            }

            @Override
            public void onFailure(String message) {
                if (callback != null) {
                    callback.onFailure(message);
                }
            }
        });
    }

    private void handlePurchase(String productId, String orderId, PurchaseCallback callback) {
        BillingManager.getInstance().pay(productId, price, LoginManager.getInstance().getUserId(), orderId,
                new PayCallback() {
                    @Override
                    public void onSuccess(Purchase purchase) {
                        String _productId = purchase.d().get(0);
                        String _orderId = purchase.a().a();
                        Logger.debug("handlePurchase _productId: " + _productId + " ,_orderId: " + _orderId);
                        String originalJson = purchase.c();
                        purchaseToken = originalJson;
                        String signature = purchase.h();
                        developerPayload = signature;

                        // Kept locally until the server has verified the purchase
                        OrderServerClient.getInstance().saveLocalOrder(_productId, _orderId, originalJson,
                                signature);
                        // The verify callback's orderId is the one returned by the server and
                        // shadows the outer orderId; the success path consumes and deletes with
                        // that id, while onVerifyFailed reports with the id from createOrder.
                        OrderServerClient.getInstance().verifyOrder(_productId, _orderId, originalJson,
                                signature, new VerifyCallback() {
                                    @Override
                                    public void onVerifySuccess(String productId, String orderId, double payAmount,
                                            boolean isTest) {
                                        // This consumeOrder calls the server consume request
                                        // through OrderServerClient, not the billing library, and
                                        // does nothing if initialized has since become false.
                                        consumeOrder(orderId);
                                        OrderServerClient.getInstance().deleteLocalOrder(productId, orderId,
                                                originalJson, signature);
                                        if (callback != null) {
                                            PurchaseResult result = new PurchaseResult(productId, orderId, payAmount,
                                                    isTest);
                                            callback.onSuccess(result);
                                        }
                                    }

                                    @Override
                                    public void onVerifyFailed(String message) {
                                        if (callback != null) {
                                            callback.onFailure(message);
                                        }
                                        // Each failure path sends its own status code: 4 when pay
                                        // fails, 5 on user cancel, 7 when server verification
                                        // fails; the callback is told before the report is sent.
                                        OrderServerClient.getInstance().reportFailedOrder("7", orderId, message);
                                    }
                                });
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        if (callback != null) {
                            callback.onFailure(message);
                        }
                        OrderServerClient.getInstance().reportFailedOrder("4", orderId, message);
                    }

                    @Override
                    public void onCancel() {
                        if (callback != null) {
                            callback.onCancel();
                        }
                        OrderServerClient.getInstance().reportFailedOrder("5", orderId, "user cacel pay!");
                    }
                });
    }

    public void queryProducts(List<String> productIds, ProductQueryCallback callback) {
        if (!initialized) {
            Logger.error("google sdk not initialized");
            if (callback != null) {
                callback.onFailure("google sdk not initialized");
            }
            return;
        }
        BillingManager.getInstance().queryProductDetails(productIds, callback);
    }

    public void queryOrders(SupplementOrdersCallback callback) {
        if (!initialized) {
            Logger.error("google sdk not initialized");
            // Unlike queryProducts, this guard never calls the callback, and
            // OrderServerClient.queryOrders itself answers only on a non-empty result.
            return;
        }
        OrderServerClient.getInstance().queryOrders(callback);
    }

    public void consumeOrder(String orderId) {
        if (!initialized) {
            Logger.error("google sdk not initialized");
            return;
        }
        OrderServerClient.getInstance().consumeOrder(orderId);
    }

    /**
     * The stored listener is told each new server order id in requestOrder; passing null turns
     * that off.
     */
    public void setPurchaseListener(PurchaseInitCallback listener) {
        this.purchaseListener = listener;
    }
}
