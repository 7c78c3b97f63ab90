/*
 * Connects the game to Google Play billing through GooglePurchaseManager. init sets billing up
 * and, on success, queries the catalog in PRODUCTS and fetches pending orders. launchPurchase
 * starts one order at the catalog price. Both paths end in SDKTool.BIPurchaseEvent: once for each
 * pending order before that order is consumed, and once for each verified purchase.
 */
package org.cocos2dx.javascript.SDK;

import android.util.Log;

import app.purchase.GooglePurchaseManager;

import callback.IapInitCallback;
import callback.ProductQueryCallback;
import callback.PurchaseCallback;
import callback.SupplementOrdersCallback;

import com.android.billingclient.api.g_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import model.PurchaseResult;

import org.cocos2dx.javascript.SDKTool;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The game's purchases: its products, their purchase, and the delivery of paid orders.
 */
public class LeyoPurchaseMgr {
    private static final String TAG = "LeyoPurchaseMgr";
    /** The game's products and their prices in cents. */
    private static final Map<String, Integer> PRODUCTS = new LinkedHashMap<String, Integer>() {
        {
            // LinkedHashMap keeps insertion order, so the product query lists gem_100, gem_600 and
            // gem_1300 in that order.
            put("gem_100", 99);
            put("gem_600", 499);
            put("gem_1300", 999);
        }
    };

    public static void init() {
        GooglePurchaseManager.getInstance().init(SDKTool.activity, new IapInitCallback() {
            @Override
            public void onSuccess() {
                GooglePurchaseManager.getInstance().queryProducts(new ArrayList<>(PRODUCTS.keySet()),
                        new ProductQueryCallback() {
                            @Override
                            public void onSuccess(List<g_2> products) {
                                Log.d(TAG, "queryProducts onSuccess: " + products);
                            }

                            @Override
                            public void onFailure(String message) {
                                Log.e(TAG, "queryProducts onFailure: " + message);
                            }
                        });
                GooglePurchaseManager.getInstance().queryOrders(new SupplementOrdersCallback() {
                    @Override
                    public void onSuccess(String json) {
                        deliverOrders(json);
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                Log.e(TAG, "init onFailure: " + message);
            }
        });
    }

    /**
     * Each paid order not yet delivered goes to the game and is then consumed.
     */
    private static void deliverOrders(String json) {
        try {
            // Expects an object whose data array holds orders with order_id and product_id, for
            // example one order with order_id A1 and product_id gem_100.
            JSONArray orders = new JSONObject(json).getJSONArray("data");
            for (int i = 0; i < orders.length(); i++) {
                JSONObject order = orders.getJSONObject(i);
                String orderId = order.getString("order_id");
                SDKTool.BIPurchaseEvent(orderId, order.getString("product_id"), SDKTool.jsonToMap(order.toString()));
                // Consuming after the event means each order is reported before it is cleared. A
                // JSON error on a later order stops the loop, but the orders before it stay
                // reported and consumed.
                GooglePurchaseManager.getInstance().consumeOrder(orderId);
            }
        } catch (Exception e) {
            Log.e(TAG, "queryOrders: " + e.getMessage());
        }
    }

    public static void launchPurchase(String id) {
        Integer price = PRODUCTS.get(id);
        // An id outside PRODUCTS is logged and dropped, with no purchase started and no callback
        // called.
        if (price == null) {
            Log.e(TAG, "launchPurchase: unknown product " + id);
            return;
        }
        GooglePurchaseManager.getInstance().requestOrder(id, price, new PurchaseCallback() {
            @Override
            public void onSuccess(PurchaseResult result) {
                Map<String, Object> extra = new HashMap<>();
                extra.put("pay_amount", result.getPayAmount());
                extra.put("is_test", result.isTest());
                // A direct purchase reports only pay_amount and is_test as extras, while a pending
                // order reports all of its JSON fields.
                SDKTool.BIPurchaseEvent(result.getOrderId(), result.getProductId(), extra);
            }

            @Override
            public void onFailure(String message) {
                // Failure and cancellation are only logged, and nothing is sent to the game's
                // script from here.
                Log.e(TAG, "launchPurchase " + id + " onFailure: " + message);
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "launchPurchase " + id + " onCancel");
            }
        });
    }
}
