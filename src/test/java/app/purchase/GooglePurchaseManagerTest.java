/*
 * Runs GooglePurchaseManager end to end against a local OrderServer. c_2.setCompletePurchases
 * decides whether store purchases go through. setUp starts the core SDK, points SdkConfig at a
 * fresh server and clears the purchase and billing singletons. tearDown undoes the switch and the
 * address. startStore initializes the store and queries gem, which purchases need first. Callback
 * results arrive as strings in one list, read oldest first by awaitResult.
 */
package app.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import billing.BillingManager;

import callback.IapInitCallback;
import callback.PayCallback;
import callback.PurchaseCallback;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.e_2;
import com.android.billingclient.api.h_2;

import config.SdkConfig;

import java.util.ArrayList;
import java.util.List;

import model.PurchaseResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import orderserver.OrderServer;

import testsupport.TestApp;

import util.LocalStore;

@RunWith(RobolectricTestRunner.class)
public class GooglePurchaseManagerTest {
    private final List<String> results = new ArrayList<>();
    private OrderServer server;
    private Activity activity;
    private GooglePurchaseManager purchases;

    private final PurchaseCallback purchaseCallback = new PurchaseCallback() {
        @Override
        public void onSuccess(PurchaseResult result) {
            results.add("success " + result.getProductId() + " " + result.getOrderId() + " "
                    + result.getPayAmount() + " " + result.isTest());
        }

        @Override
        public void onFailure(String message) {
            results.add("failure " + message);
        }

        @Override
        public void onCancel() {
            results.add("cancel");
        }
    };

    @Before
    public void setUp() throws Exception {
        // startCore gives an activity with the core SDK initialized and signed in, which order
        // requests require.
        activity = TestApp.startCore();
        server = OrderServer.start();
        SdkConfig.setServerAddress(server.getAddress());
        TestApp.reset(GooglePurchaseManager.class, BillingManager.class);
        purchases = GooglePurchaseManager.getInstance();
    }

    @After
    public void tearDown() {
        // The switch is static, so leaving it on would make later tests' purchases complete.
        c_2.setCompletePurchases(false);
        SdkConfig.setServerAddress(null);
        server.stop();
    }

    private void startStore() throws InterruptedException {
        purchases.init(activity, new IapInitCallback() {
            @Override
            public void onSuccess() {
                results.add("init");
            }

            @Override
            public void onFailure(String message) {
                results.add("init failed " + message);
            }
        });
        // Products must be queried before paying; paying for an unqueried one fails, as
        // refusesBeforeInitAndUnknownProducts shows.
        purchases.queryProducts(List.of("gem"), null);
        // init must already have answered here, without any idling.
        assertEquals(List.of("init"), results);
        results.clear();
    }

    /**
     * Idles until a callback has written something, then removes and returns the oldest entry.
     */
    private String awaitResult() throws InterruptedException {
        TestApp.idleUntil(() -> !results.isEmpty());
        return results.remove(0);
    }

    @Test
    public void unpaidStoreCancelsAndServerHearsStatus5() throws Exception {
        List<String> orderIds = new ArrayList<>();
        purchases.setPurchaseListener(new callback.PurchaseInitCallback() {
            @Override
            public void onSuccess(String orderId) {
                orderIds.add(orderId);
            }

            @Override
            public void onFailure(String message) {
            }
        });
        startStore();
        // With completion off, the store purchase does not go through, so the callback reports
        // cancel.
        purchases.requestOrder("gem", 199, purchaseCallback);
        assertEquals("cancel", awaitResult());
        // The failure status reaches the server after the cancel callback, so the test waits for
        // it before checking that it is 5.
        TestApp.idleUntil(() -> server.getOrder(orderIds.get(0)).failStatus != null);
        assertEquals("5", server.getOrder(orderIds.get(0)).failStatus);
    }

    @Test
    public void completedPurchaseIsVerifiedAndConsumed() throws Exception {
        c_2.setCompletePurchases(true);
        startStore();
        purchases.requestOrder("gem", 199, purchaseCallback);
        // The success string splits into success, product, order id, amount and test flag, so
        // index 2 is the server order id.
        String[] result = awaitResult().split(" ");
        assertEquals("success gem", result[0] + " " + result[1]);
        // The amount 199 prints as 199.0 because it is carried as a double.
        assertEquals("199.0 true", result[3] + " " + result[4]);
        OrderServer.Order order = server.getOrder(result[2]);
        // Consumption finishes after the success callback, so the test waits for it.
        TestApp.idleUntil(() -> order.consumed);
        assertTrue(order.paid);
        // An empty JSON array under the local orders key means no order is left pending on the
        // device.
        assertEquals("[]", LocalStore.getString(activity, "leyo_and_local_orders"));
    }

    @Test
    public void refusesBeforeInitAndUnknownProducts() throws Exception {
        purchases.requestOrder("gem", 199, purchaseCallback);
        // Before init the refusal arrives synchronously, with no idling.
        assertEquals(List.of("failure google sdk not initialized"), results);
        results.clear();

        startStore();
        BillingManager.getInstance().pay("never-queried", 99, "user", "order", new PayCallback() {
            @Override
            public void onSuccess(Purchase purchase) {
            }

            @Override
            public void onFailure(int code, String message) {
                results.add("code " + code);
            }

            @Override
            public void onCancel() {
            }
        });
        // An unqueried product is refused synchronously with code -102.
        assertEquals(List.of("code -102"), results);
    }

    @Test
    public void unconsumedPurchaseIsRestoredWhenStoreConnects() throws Exception {
        // Creates the server order directly, without the purchase manager, so no app callback is
        // waiting on the purchase.
        OrderServerClient.getInstance().createOrder("gem", 199, new callback.PurchaseInitCallback() {
            @Override
            public void onSuccess(String orderId) {
                results.add(orderId);
            }

            @Override
            public void onFailure(String message) {
            }
        });
        // Taking the id also empties results, which startStore requires before it checks for init.
        String orderId = awaitResult();
        // Bought at the store while the app was not listening.
        c_2.setCompletePurchases(true);
        c_2 store = c_2.c(activity).c((result, list) -> { }).b().a();
        store.d(h_2.a().b(List.of(h_2.b_2.a().b("gem").c("inapp").a())).a(), (result, products) ->
                store.b(activity, e_2.a().b(orderId).c("user").d(List.of(e_2.b_2.a().b(products.get(0)).a())).a()));

        // Connecting the store should find the earlier purchase, verify it with the server and
        // clear the local order list. Both happen later, so the wait checks both.
        startStore();
        TestApp.idleUntil(() -> server.getOrder(orderId).paid
                && "[]".equals(LocalStore.getString(activity, "leyo_and_local_orders")));
        store.e(null, (result, bought) -> results.add("bought " + bought.size()));
        // The list handed to this callback must be empty once the restore has finished.
        assertEquals(List.of("bought 0"), results);
    }
}
