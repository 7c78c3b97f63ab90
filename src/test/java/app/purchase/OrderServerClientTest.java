/*
 * Tests OrderServerClient's create, verify, query, consume and local-order recovery calls against
 * a local OrderServer, plus its refusals when the SDK is not ready. Every callback writes a string
 * into one list, and awaitResult takes the oldest. drain sends a verify for an order that does not
 * exist and waits for its refusal, so all earlier replies have landed. setUp starts the core SDK
 * and the server and points SdkConfig at it; tearDown clears the address and stops the server.
 */
package app.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.gamecore.GameCoreManager;

import callback.PurchaseInitCallback;
import callback.VerifyCallback;

import config.SdkConfig;

import java.util.ArrayList;
import java.util.List;

import login.LoginManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import orderserver.OrderServer;

import testsupport.TestApp;

import util.LocalStore;

@RunWith(RobolectricTestRunner.class)
public class OrderServerClientTest {
    /**
     * The client is a singleton and is not reset between tests.
     */
    private final OrderServerClient client = OrderServerClient.getInstance();
    private final List<String> results = new ArrayList<>();
    private OrderServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = TestApp.startCore();
        server = OrderServer.start();
        SdkConfig.setServerAddress(server.getAddress());
    }

    @After
    public void tearDown() {
        SdkConfig.setServerAddress(null);
        server.stop();
    }

    private final PurchaseInitCallback created = new PurchaseInitCallback() {
        @Override
        public void onSuccess(String orderId) {
            results.add("created " + orderId);
        }

        @Override
        public void onFailure(String message) {
            results.add("create failed " + message);
        }
    };

    private final VerifyCallback verified = new VerifyCallback() {
        @Override
        public void onVerifySuccess(String productId, String orderId, double payAmount, boolean isTest) {
            results.add("verified " + productId + " " + orderId + " " + payAmount + " " + isTest);
        }

        @Override
        public void onVerifyFailed(String message) {
            results.add("verify failed " + message);
        }
    };

    private String awaitResult() throws InterruptedException {
        TestApp.idleUntil(() -> !results.isEmpty());
        return results.remove(0);
    }

    /** Replies come back in request order, so once this one is answered all earlier ones are too. */
    private void drain() throws InterruptedException {
        // The server has no order named never-made, so this verify fails with a known message.
        client.verifyOrder("gem", "never-made", "{}", "sig", verified);
        TestApp.idleUntil(() -> results.contains("verify failed order check sign fail"));
        // Only the marker is removed, so any other results stay for the caller to check.
        results.remove("verify failed order check sign fail");
    }

    private String createOrder() throws InterruptedException {
        client.createOrder("gem", 199, created);
        // Strips the created prefix, leaving the server's order id.
        return awaitResult().substring("created ".length());
    }

    @Test
    public void orderIsCreatedVerifiedQueriedAndConsumed() throws Exception {
        String orderId = createOrder();
        assertEquals(199, server.getOrder(orderId).amount, 0);
        // The server order carries the signed-in user's id.
        assertEquals(LoginManager.getInstance().getUserId(), server.getOrder(orderId).userId);

        client.verifyOrder("gem", orderId, "{\"purchaseType\":0}", "sig", verified);
        assertEquals("verified gem " + orderId + " 199.0 true", awaitResult());
        // Drained so any remaining reply to the verify is in before the query result is awaited.
        drain();

        client.queryOrders(json -> results.add(json));
        JSONArray data = new JSONObject(awaitResult()).getJSONArray("data");
        // The single order made in this test is the one listed.
        assertEquals(1, data.length());
        assertEquals(orderId, data.getJSONObject(0).getString("order_id"));
        assertEquals("gem", data.getJSONObject(0).getString("product_id"));

        client.consumeOrder(orderId);
        TestApp.idleUntil(() -> server.getOrder(orderId).consumed);
        client.queryOrders(json -> results.add(json));
        drain();
        // The second query added nothing before the drain's reply, so a query with no unconsumed
        // orders does not call back.
        assertTrue(results.isEmpty());
    }

    @Test
    public void checkLocalOrdersRemovesVerifiedOnly() throws Exception {
        String orderId = createOrder();
        client.saveLocalOrder("gem", orderId, "{}", "sig");
        // lost-order was never created on the server, so its verify fails.
        client.saveLocalOrder("gem", "lost-order", "{}", "sig");

        client.checkLocalOrders();
        // Waits until the verified order has been removed from the stored list.
        TestApp.idleUntil(() -> !LocalStore.getString(activity, "leyo_and_local_orders").contains(orderId));
        // The drain lets the lost-order reply land before the list is read.
        drain();
        JSONArray left = new JSONArray(LocalStore.getString(activity, "leyo_and_local_orders"));
        assertEquals(1, left.length());
        // A local order that fails verification stays stored.
        assertEquals("lost-order", left.getJSONObject(0).getString("order_id"));
    }

    @Test
    public void failuresReachTheCallbacks() throws Exception {
        // Points the client at an address where the test expects no server to answer, so the
        // create fails.
        SdkConfig.setServerAddress("http://127.0.0.1:1");
        client.createOrder("gem", 199, created);
        assertTrue(awaitResult().startsWith("create failed"));

        TestApp.reset(LoginManager.class);
        client.createOrder("gem", 199, created);
        client.verifyOrder("gem", "order", "{}", "sig", verified);
        // With the user signed out, both calls fail at once, with no idling.
        assertEquals(List.of("create failed user not login", "verify failed user not login"), results);

        results.clear();
        TestApp.reset(GameCoreManager.class);
        assertFalse(GameCoreManager.getInstance().isInitialized());
        client.createOrder("gem", 199, created);
        client.verifyOrder("gem", "order", "{}", "sig", verified);
        // With both singletons reset the message is sdk not initialized, so the init check comes
        // before the login check.
        assertEquals(List.of("create failed sdk not initialized", "verify failed sdk not initialized"), results);
        assertNull(server.getOrder("order"));
    }
}
