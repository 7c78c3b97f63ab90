/*
 * Drives in-app purchases through a single shared manager. init stores the activity and an init
 * callback, then builds the billing client and connects it. When setup reports code 0, the manager
 * marks itself ready, reports success, and queries existing purchases so earlier ones get handled.
 * queryProductDetails fetches and caches product details once; pay looks a product up in that
 * cache, records the amount and callback, and launches the purchase flow. Results reach
 * handlePurchase and then processPurchase, which either consumes the purchase and reports to the
 * pending PayCallback, or, with no callback, saves the order locally, verifies it with the order
 * server, and consumes and deletes it after verification. Each callback field is cleared after
 * use, so it fires at most once.
 */
package billing;

import android.app.Activity;

import app.purchase.OrderServerClient;

import callback.IapInitCallback;
import callback.PayCallback;
import callback.ProductQueryCallback;
import callback.VerifyCallback;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.f_2;
import com.android.billingclient.api.g_2;
import com.android.billingclient.api.h_2;

import java.util.ArrayList;
import java.util.List;

import purchase.BillingSetupListener;
import purchase.ConsumeRequest;
import purchase.ConsumeResultListener;
import purchase.ProductQueryListener;
import purchase.PurchaseQuery;
import purchase.PurchaseQueryListener;
import purchase.PurchaseUpdateListener;

import tracking.RevenueTracker;

import util.Logger;
import util.PriceUtils;

public class BillingManager {
    /**
     * Created lazily on the first getInstance call and shared afterwards.
     */
    private static BillingManager instance;
    private boolean initialized = true;
    /**
     * Set by the first init call and not reset anywhere here, so every later init call only logs.
     */
    private boolean initializing = false;
    private Activity activity;
    private c_2 billingClient;
    /**
     * Set true when setup reports code 0 and false on disconnect; queryProductDetails refuses to
     * query while it is false.
     */
    private boolean billingReady = false;
    private BillingSetupListener billingListener;
    /**
     * Filled by the first successful product query; once non-null, later queries are refused and
     * findProduct searches this list.
     */
    private List<g_2> productDetailsList = null;
    /**
     * Remembered from the last queryProductDetails call so that findProduct can start the query
     * again while the cache is empty.
     */
    private List<String> productIds = null;
    private ProductQueryCallback productInfoCallback = null;
    /**
     * Holds the pending pay call's callback; notifyPayFailed, notifyPayCancel and processPurchase
     * each report to it once and then clear it.
     */
    private PayCallback purchaseCallback = null;
    private IapInitCallback initCallback = null;
    /**
     * Set by pay and divided by 100 for revenue tracking when a purchase arrives with a pending
     * callback, e.g. 699 becomes 6.99.
     */
    private double payAmount = 0;
    /**
     * Set by queryPurchases before it replays stored purchases; it lets one pending-state purchase
     * be processed instead of failed.
     */
    private boolean restoring = false;

    /**
     * Does a linear search of the cache, comparing sku with each product's c() value. With an
     * empty cache but known productIds, it starts a new query with no callback and still returns
     * null, so the current pay fails with -102 and only a later pay can find the product.
     */
    private g_2 findProduct(String sku) {
        if (productDetailsList != null && productDetailsList.size() > 0) {
            for (int i = 0; i < productDetailsList.size(); ++i) {
                g_2 currentProduct = productDetailsList.get(i);

                if (sku.equals(currentProduct.c())) {
                    return currentProduct;
                }
            }
        } else if (productIds != null) {
            queryProductDetails(productIds, null);
        }

        return null;
    }

    private void setupBillingClient() {
        // Handles every purchase-flow result for the client built below.
        PurchaseUpdateListener purchasesUpdatedListener = new PurchaseUpdateListener() {
            @Override
            public void onPurchasesUpdated(f_2 billingResult, List<Purchase> list) {
                int responseCode = billingResult.b();
                String debugMessage = billingResult.a();

                Logger.debug("onPurchasesUpdated code = " + responseCode + ", msg = " + debugMessage);
                // 1. The billing result is OK. Purchase list is not null.
                if (responseCode == 0 && list != null) {
                    for (Purchase purchase : list) {
                        handlePurchase(purchase);
                    }
                }
                else if (responseCode == 7) {
                    // Code 7 re-reads existing purchases, and queryPurchases replays them with
                    // restoring set.
                    queryPurchases();
                } else if (responseCode == 1) {
                    // Code 1 is reported to the pay callback as a cancellation.
                    notifyPayCancel();
                } else {
                    notifyPayFailed(responseCode, debugMessage);

                    // If the connection is not ready, the same setup listener that is stored in
                    // billingListener is reused to connect again.
                    if (!billingReady) {
                        billingClient.f(billingListener);
                    }
                }
            }
        };

        billingClient = c_2.
            c(activity).
            c(purchasesUpdatedListener).
                b().
                a();

        // The assignment happens inside the call so that billingListener is stored before the
        // connection starts, which the reconnect path above relies on.
        billingClient.f(billingListener = new BillingSetupListener() {
            @Override
            public void onServiceDisconnected() {
                billingReady = false;
                Logger.error("connectGooglePay: onBillingServiceDisconnected");

                // After a successful setup, initCallback is already null, so a later disconnect
                // only clears billingReady.
                if (initCallback != null) {
                    initCallback.onFailure("onBillingServiceDisconnected");
                    initCallback = null;
                }
            }

            @Override
            public void onSetupFinished(f_2 billingResult) {
                int responseCode = billingResult.b();
                String debugMessage = billingResult.a();

                Logger.debug("connectGooglePay: onBillingSetupFinished responseCode: " + responseCode);

                // The BillingClient is ready.
                if (responseCode == 0) {
                    billingReady = true;

                    if (initCallback != null) {
                        initCallback.onSuccess();
                        initCallback = null;
                    }

                    // Runs after every successful setup, including reconnects, so purchases that
                    // were not consumed get handled again.
                    queryPurchases();
                } else {
                    if (initCallback != null) {
                        initCallback.onFailure("code: " + responseCode + " ,msg: " + debugMessage);
                        initCallback = null;
                    }
                }
            }
        });
    }

    /**
     * Does nothing when no pay is pending; otherwise only the first outcome reaches the caller,
     * because the field is cleared.
     */
    private void notifyPayFailed(int errcode, String errmsg) {
        if (purchaseCallback != null) {
            purchaseCallback.onFailure(errcode, errmsg);
            purchaseCallback = null;
        }
    }

    public static BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }

        return instance;
    }

    private void handlePurchase(Purchase purchase) {
        int purchaseState = purchase.e();

        Logger.debug("handlePurchase purchaseState: " + purchaseState);

        // State 1 with an unacknowledged purchase goes on to processPurchase; an acknowledged one
        // fails the pending pay with -103.
        if (purchaseState == 1) {
            boolean acknowledged = purchase.i();
            /**
             * 如果存在消耗的订单就不再重复消费
             */
            Logger.debug("handlePurchase acknowledged: " + acknowledged);
            if (!acknowledged) {
                processPurchase(purchase);
            } else {
                notifyPayFailed(-103, "已经消耗过此订单");
            }
        } else if (purchaseState == 2) {
            // restoring is cleared before processing, so within one replayed batch only the first
            // state-2 purchase is processed and any others fail the pay callback.
            if (restoring) {
                restoring = false;
                processPurchase(purchase);
            } else {
                notifyPayFailed(purchaseState, "purchaseState is PENDING");
            }
        } else {
            notifyPayFailed(purchaseState, "purchaseState is UNSPECIFIED_STATE");
        }
    }

    /**
     * 通知支付取消
     */
    private void notifyPayCancel() {
        if (purchaseCallback != null) {
            purchaseCallback.onCancel();
            purchaseCallback = null;
        }
    }

    /**
     * Consumes by the token from purchase.f(). The result is only logged and callers do not wait
     * for it, so a failed consume is not retried here.
     */
    private void consumePurchase(Purchase purchase) {
        ConsumeRequest consumeParams = ConsumeRequest.
                builder().
                setToken(purchase.f()).
                build();

        ConsumeResultListener listener = new ConsumeResultListener() {
            @Override
            public void onConsumed(f_2 billingResult, String s) {
                if (billingResult.b() == 0) {
                    Logger.debug("google consume order is success");
                } else {
                    Logger.error("google consume order is failed, detail -> code:" + billingResult.b() + ", msg:" + billingResult.a());
                }
            }
        };

        billingClient.a(consumeParams, listener);
    }

    /**
     * 处理支付结果，分为两种情况：
     * <b>1、有支付回调：</b>消耗掉订单，并回调支付成功；
     * <b>2、没有支付回调：</b>存储当前订单并提交到服务端验证，验证成功后消耗掉订单并删除本地订单
     *
     * @param purchase 支付结果
     */
    private void processPurchase(Purchase purchase) {
        if (purchaseCallback != null) {
            // Uses the amount from the current pay call, since a callback is pending only while
            // that call is in flight.
            RevenueTracker.getInstance().trackRevenue(payAmount / 100);

            // 1、消耗掉订单
            consumePurchase(purchase);

            // 2、回调支付成功
            purchaseCallback.onSuccess(purchase);
            purchaseCallback = null;
        } else {
            // Only the first entry of the purchase's list is used.
            String skus = (String) purchase.d().get(0);
            String orderId = purchase.a().a();
            // payAmount may not belong to this purchase, so the price that pay recorded for this
            // sku through PriceUtils is used instead.
            RevenueTracker.getInstance().trackRevenue(PriceUtils.getPrice(activity, skus) / 100.0);
            Logger.debug("重试验单 skus: " + skus + " ,orderId: " + orderId);
            String orderToken = purchase.c();
            String payload = purchase.h();
            // 1、存储当前订单
            OrderServerClient.getInstance().saveLocalOrder(skus, orderId, orderToken, payload);
            // 2、提交到服务端验证
            OrderServerClient.getInstance().verifyOrder(skus, orderId, orderToken, payload, new VerifyCallback() {
                @Override
                public void onVerifySuccess(String s, String oid, double amount, boolean b) {
                    // 消耗
                    consumePurchase(purchase);
                    // 删除
                    OrderServerClient.getInstance().deleteLocalOrder(s, oid, orderToken, payload);
                }

                @Override
                public void onVerifyFailed(String s) {

                }
            });
        }
    }

    /**
     * Queries in-app purchases that already exist. A non-empty code-0 result sets restoring and
     * passes each purchase to handlePurchase. Any other result fails the pending pay with -104,
     * and does nothing when no pay is pending.
     */
    private void queryPurchases() {
        Logger.debug("queryPurchases start");

        PurchaseQuery queryParams = PurchaseQuery.
                builder().
                setType("inapp").
                build();

        PurchaseQueryListener listener = new PurchaseQueryListener() {
            @Override
            public void onPurchasesResult(f_2 billingResult, List<Purchase> list) {
                if ((billingResult.b() == 0) && !list.isEmpty()) {
                    Logger.debug("queryPurchases 存在未消耗的商品");

                    restoring = true;

                    for (Purchase purchase : list) {
                        handlePurchase(purchase);
                    }
                } else {
                    Logger.debug("queryPurchases 没有未消耗的商品, code: " + billingResult.b() + " msg: " + billingResult.a());
                    notifyPayFailed(-104, "queryPurchases is error");
                }
            }
        };

        billingClient.e(queryParams, listener);
    }

    /**
     * Only the first call's activity and callback are kept; later calls log and return without
     * touching the client.
     */
    public void init(Activity activity, IapInitCallback initCallback) {
        if (initializing) {
            Logger.error("重复初始化");
        } else {
            initializing = true;
            this.activity = activity;
            this.initCallback = initCallback;
            setupBillingClient();
        }
    }

    public void queryProductDetails(List<String> skus, ProductQueryCallback productInfoCallback) {
        // Both values are stored before the checks, so findProduct can retry with these skus even
        // when this call is refused.
        this.productIds = skus;
        this.productInfoCallback = productInfoCallback;

        Logger.debug("pullProductInfoList start: " + skus);

        if (!billingReady) {
            Logger.error("客户端还未与google商店建立好连接");

            if (this.productInfoCallback != null) {
                this.productInfoCallback.onFailure("客户端还未与google商店建立好连接");
                this.productInfoCallback = null;
            }
        } else if (productDetailsList != null) {
            Logger.error("商品已经拉取过了，无需重复拉取");

            if (this.productInfoCallback != null) {
                this.productInfoCallback.onFailure("商品已经拉取过了，无需重复拉取");
                this.productInfoCallback = null;
            }
        } else {
            // One request entry per sku, each typed "inapp", in the order of the list.
            List<h_2.b_2> productList = new ArrayList<>();

            for (int i = 0; i < skus.size(); ++i) {
                productList.add(h_2.b_2.
                        a().
                        b(skus.get(i)).
                        c("inapp").
                        a());
            }

            h_2 params = h_2.
                    a().
                    b(productList).
                    a();

            ProductQueryListener listener = new ProductQueryListener() {
                @Override
                public void onProductDetails(f_2 billingResult, List<g_2> skuDetailsList) {
                    if (initialized) {
                        Logger.debug("pullProductInfoList: " + skuDetailsList);
                    }

                    if ((billingResult.b() == 0) && (skuDetailsList != null)) {
                        // Caches the list, which makes every later queryProductDetails call fail
                        // with the already-fetched message.
                        productDetailsList = skuDetailsList;

                        if (BillingManager.this.productInfoCallback != null) {
                            BillingManager.this.productInfoCallback.onSuccess(productDetailsList);
                        }
                    } else {
                        if (BillingManager.this.productInfoCallback != null) {
                            BillingManager.this.productInfoCallback.onFailure(String.valueOf(billingResult.b()));
                        }

                        Logger.error("未拉取到任何商品,code: " + billingResult.b() + " ,msg: " + billingResult.a());
                    }

                    // Cleared on success and on failure, so each query reports at most once.
                    BillingManager.this.productInfoCallback = null;
                }
            };

            billingClient.d(params, listener);
        }
    }

    /**
     * Works only after product details are cached. It stores the amount and callback, records the
     * amount under sku for the no-callback path in processPurchase, then launches the flow with
     * orderId and userId; the outcome arrives through the purchase update listener.
     */
    public void pay(
            String sku,
            double amount,
            String userId,
            String orderId,
            PayCallback purchaseCallback) {
        final g_2 product = findProduct(sku);

        if (product != null) {
            payAmount = amount;
            this.purchaseCallback = purchaseCallback;

            PriceUtils.recordPrice(activity, sku, amount);

            List<com.android.billingclient.api.e_2.b_2> p = new ArrayList();
            p.add(com.android.billingclient.api.e_2.b_2.
                    a().
                    b(product).
                    a());

            com.android.billingclient.api.e_2 params = com.android.billingclient.api.e_2.
                    a().
                    b(orderId).
                    c(userId).
                    d(p).
                    a();

            billingClient.b(activity, params).b();
        } else {
            Logger.error("不存在的商品");
            // The callback is called directly and never stored here, so it must not be null on
            // this path.
            purchaseCallback.onFailure(-102, "不存在的商品");
        }
    }
}
