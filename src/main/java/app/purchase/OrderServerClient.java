/*
 * Talks to the payment server to create, verify and consume orders, report failed ones and query a
 * user's orders, and keeps a locally stored JSON array of purchases still awaiting verification.
 * Every network method first checks core SDK initialization and login, then builds a JSON body. It
 * derives a per-request sign key from a random 16-character nonce, a seconds timestamp and
 * CryptoUtil's key, encrypts the body and posts it with action-specific params. Replies to
 * createOrder, verifyOrder and queryOrders are checked for status 200, their signature verified
 * with the same secret, then decrypted and parsed. Pending purchases are saved by saveLocalOrder,
 * retried by checkLocalOrders and removed by deleteLocalOrder once verifyOrder succeeds.
 */
package app.purchase;

import android.app.Activity;
import android.text.TextUtils;

import app.gamecore.GameCoreManager;

import callback.PurchaseInitCallback;
import callback.SupplementOrdersCallback;
import callback.VerifyCallback;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import net.CryptoUtil;
import net.HttpClient;

import util.LocalStore;
import util.Logger;

import login.LoginManager;

public class OrderServerClient {
    /**
     * Lazy singleton with volatile and a double null check; the class has no other fields, so all
     * state lives in local storage and in each request's captured variables.
     */
    private static volatile OrderServerClient instance;

    public static OrderServerClient getInstance() {
        if (instance == null) {
            synchronized (OrderServerClient.class) {
                if (instance == null) {
                    instance = new OrderServerClient();
                }
            }
        }
        return instance;
    }

    /**
     * Null-safe helper that routes a failure message to the callback; a null callback just drops
     * the message.
     */
    private void notifyFailure(String message, PurchaseInitCallback callback) {
        if (callback != null) {
            callback.onFailure(message);
        }
    }

    private void notifyVerifyFailure(String message, VerifyCallback callback) {
        if (callback != null) {
            callback.onVerifyFailed(message);
        }
    }

    /**
     * Failures from the readiness checks, the network, a non-200 status, a bad signature or an
     * unparsable reply all reach onFailure. An exception while building or posting the request is
     * only printed, and the callback hears nothing.
     */
    public void createOrder(String productId, double amount, PurchaseInitCallback callback) {
        if (!GameCoreManager.getInstance().isInitialized()) {
            Logger.error("sdk not initialized");
            notifyFailure("sdk not initialized", callback);
            return;
        }
        // Both guards notify the callback, unlike those in reportFailedOrder, queryOrders and
        // consumeOrder, which only log and return.
        if (!LoginManager.getInstance().isLogin()) {
            Logger.error("user not login");
            notifyFailure("user not login", callback);
            return;
        }
        try {
            // The activity supplies both the package name in the body and the HttpClient instance.
            Activity activity = GameCoreManager.getInstance().getActivity();
            JSONObject obj = new JSONObject();
            // Every request body carries both the device id as uid and the logged-in user id as
            // user_id.
            obj.put("uid", GameCoreManager.getInstance().getDeviceId());
            obj.put("user_id", LoginManager.getInstance().getUserId());
            // amount is the caller's double and is always tagged with the fixed currency code,
            // whatever the product.
            obj.put("amount", amount);
            obj.put("amount_code", "USD");
            obj.put("product_id", productId);
            obj.put("pay_type", 3);
            obj.put("package", activity.getPackageName());

            String nonce = CryptoUtil.randomString(16);
            // The timestamp is in whole seconds: 12345678 ms divides to 12345, and long division
            // drops the remainder.
            long timestamp = System.currentTimeMillis() / 1000;
            String secret = CryptoUtil.getKey();
            // signKey depends on the secret, nonce and timestamp, so it differs per request; the
            // reply handler captures the same secret and signKey to verify and decrypt the answer.
            String signKey = CryptoUtil.sign(secret, nonce, timestamp);

            // The first argument names the server action; it differs for each of the five request
            // types.
            HashMap params = CryptoUtil.buildParams("createOrder", signKey, secret, nonce,
                    timestamp);

            // The whole JSON body is encrypted with the per-request key pair before posting, and
            // params travel alongside it.
            String message = CryptoUtil.encrypt(obj.toString(), signKey, secret);
            HttpClient.getInstance(activity)
                    .post("https://data.studio.example/api/v2.payment/createOrder", message, params,
                            new HttpClient.ResponseCallback() {
                                @Override
                                public void onSuccess(Object response) {
                                    // The response is cast to String; a non-String response would
                                    // throw ClassCastException here, outside handleResponse's try.
                                    handleResponse((String) response);
                                }

                                public void handleResponse(String body) {
                                    try {

                                        JSONObject resp = new JSONObject(body);
                                        int status = resp.getInt("status");
                                        // Only status 200 is treated as success; any other status
                                        // passes the server's message field to onFailure, and a
                                        // missing message throws into the catch below.
                                        if (status == 200) {
                                            // The signature is checked before decrypting, so a
                                            // reply that fails the check is never decrypted or
                                            // parsed.
                                            boolean checkSign = CryptoUtil.verifySign(resp, secret);
                                            if (checkSign) {
                                                String respDataStr = CryptoUtil.decrypt(resp, signKey, secret);
                                                Logger.debug("StudioServerPurchase createOrder decrypt\n"
                                                        + respDataStr);

                                                JSONObject respData = new JSONObject(respDataStr);
                                                String orderId = respData.getString("order_id");
                                                if (callback != null) {
                                                    callback.onSuccess(orderId);
                                                }
                                            } else {
                                                notifyFailure("check sign fail", callback);
                                            }
                                        } else {
                                            String message = resp.getString("message");
                                            notifyFailure(message, callback);
                                        }
                                    } catch (Exception e) {
                                        // Parse or decrypt errors, such as a missing order_id,
                                        // fail the order through the callback.
                                        e.printStackTrace();
                                        notifyFailure(e.getMessage(), callback);
                                    }
                                }

                                @Override
                                public void onFailure(String message) {
                                    Logger.error("StudioServerPurchase createOrder\n" + message);
                                    notifyFailure(message, callback);
                                }
                            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a failed purchase without returning anything: the reply body or the error is only
     * logged. It returns after logging when the SDK is not initialized or no user is logged in.
     */
    public void reportFailedOrder(String status, String orderId, String failMsg) {
        if (!GameCoreManager.getInstance().isInitialized()) {
            Logger.error("sdk not initialized");
            return;
        }
        if (!LoginManager.getInstance().isLogin()) {
            Logger.error("user not login");
            return;
        }
        try {
            JSONObject obj = new JSONObject();
            // status carries the caller's code string unchanged; GooglePurchaseManager sends 4, 5
            // or 7.
            obj.put("status", status);
            obj.put("order_id", orderId);
            obj.put("fail_msg", failMsg);
            obj.put("uid", GameCoreManager.getInstance().getDeviceId());
            obj.put("user_id", LoginManager.getInstance().getUserId());
            obj.put("order_id", orderId);

            String nonce = CryptoUtil.randomString(16);
            long timestamp = System.currentTimeMillis() / 1000;
            String secret = CryptoUtil.getKey();
            String signKey = CryptoUtil.sign(secret, nonce, timestamp);

            HashMap params = CryptoUtil.buildParams("failOrderEvent", signKey, secret, nonce,
                    timestamp);

            String message = CryptoUtil.encrypt(obj.toString(), signKey, secret);
            HttpClient.getInstance(GameCoreManager.getInstance().getActivity())
                    .post("https://data.studio.example/api/v2.payment/failOrder", message, params,
                            new HttpClient.ResponseCallback() {
                                @Override
                                public void onSuccess(Object response) {
                                    handleResponse((String) response);
                                }

                                // The reply is logged as received, without status, signature or
                                // decryption checks.
                                public void handleResponse(String body) {
                                    Logger.debug("StudioServerPurchase failOrderEvent\n" + body);
                                }

                                @Override
                                public void onFailure(String message) {
                                    Logger.error("StudioServerPurchase failOrderEvent\n" + message);
                                }
                            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Re-verifies purchases that were saved locally but not yet confirmed by the server
    public void checkLocalOrders() {
        // Each stored entry gets its own verifyOrder request, fired in turn without waiting; a
        // success deletes that entry, and a failure only logs and leaves it for the next call.
        try {
            String local_orders_json = LocalStore.getString(GameCoreManager.getInstance().getActivity(),
                    "leyo_and_local_orders");
            // An empty or absent stored string skips parsing. Text that is not a JSON array, or an
            // entry missing any of the four keys, throws JSONException, which stops the loop and
            // leaves later entries unchecked until the next call.
            if (!TextUtils.isEmpty(local_orders_json)) {
                JSONArray localOrders = new JSONArray(local_orders_json);
                if (localOrders.length() > 0) {
                    for (int i = 0; i < localOrders.length(); i++) {
                        JSONObject localOrder = localOrders.getJSONObject(i);
                        String productId = localOrder.getString("product_id");
                        String orderId = localOrder.getString("order_id");
                        String originalJson = localOrder.getString("original_json");
                        String signature = localOrder.getString("signature");
                        // Each callback captures that entry's originalJson and signature, so the
                        // delete matches the saved entry only if the server replies with the saved
                        // order_id.
                        OrderServerClient.getInstance().verifyOrder(productId, orderId, originalJson, signature,
                                new VerifyCallback() {
                                    @Override
                                    public void onVerifySuccess(String productId, String orderId, double payAmount,
                                            boolean isTest) {
                                        Logger.debug("checkLocalOrders onVerifySuccess");
                                        OrderServerClient.this.deleteLocalOrder(productId, orderId,
                                                originalJson, signature);
                                    }

                                    @Override
                                    public void onVerifyFailed(String message) {
                                        // The entry stays in local storage and is retried at the
                                        // next checkLocalOrders call, which
                                        // GooglePurchaseManager.init makes.
                                        Logger.error("checkLocalOrders onVerifyFailed: " + message);

                                    }
                                });
                    }
                } else {
                    Logger.info("checkLocalOrders: no local orders");
                }
            } else {
                Logger.info("checkLocalOrders: no local orders");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error("checkLocalOrders Exception:" + e.getMessage());
        }
    }

    /**
     * Removes every stored entry equal to the given four values; entries are compared by
     * serialized JSON text, so a match needs the same values serialized the same way as when
     * saveLocalOrder built them.
     */
    public void deleteLocalOrder(String productId, String orderId, String originalJson, String signature) {
        try {
            String local_orders_json = LocalStore.getString(GameCoreManager.getInstance().getActivity(),
                    "leyo_and_local_orders");
            Logger.debug("deleteLocalOrders: local orders before: " + local_orders_json);
            // Unlike saveLocalOrder, this does not check for an empty string first; text that is
            // not a JSON array throws JSONException, which the catch below logs.
            JSONArray localOrders = new JSONArray(local_orders_json);
            if (localOrders.length() > 0) {
                // The probe object is built once, with keys added in the same order that
                // saveLocalOrder uses.
                JSONObject localOrder = new JSONObject();
                localOrder.put("product_id", productId);
                localOrder.put("order_id", orderId);
                localOrder.put("original_json", originalJson);
                localOrder.put("signature", signature);
                for (int i = 0; i < localOrders.length(); i++) {
                    // After a removal, i-- makes the loop recheck the index the next entry slid
                    // into. With [A, B, A] and A deleted: i=0 removes A giving [B, A], i returns
                    // to 0, B stays, then i=1 removes A giving [B].
                    if (localOrders.getJSONObject(i).toString().equals(localOrder.toString())) {
                        localOrders.remove(i);
                        i--;
                        // The store is rewritten after each removal rather than once at the end,
                        // so two matches mean two writes.
                        LocalStore.putString(GameCoreManager.getInstance().getActivity(),
                                "leyo_and_local_orders", localOrders.toString());
                        Logger.debug("deleteLocalOrders: local orders delete after: " +
                                LocalStore.getString(GameCoreManager.getInstance().getActivity(),
                                        "leyo_and_local_orders"));
                    }
                }
            } else {
                // An empty stored array only logs, and nothing is written.
                Logger.info("deleteLocalOrders: no local orders");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error("deleteLocalOrders Exception:" + e.getMessage());
        }
    }

    /**
     * Appends the entry without checking for duplicates, so saving the same purchase twice stores
     * two equal entries; one deleteLocalOrder call later removes both.
     */
    public void saveLocalOrder(String productId, String orderId, String originalJson, String signature) {
        try {
            JSONObject localOrder = new JSONObject();
            localOrder.put("product_id", productId);
            localOrder.put("order_id", orderId);
            localOrder.put("original_json", originalJson);
            localOrder.put("signature", signature);

            JSONArray localOrders;
            String local_orders_json = LocalStore.getString(GameCoreManager.getInstance().getActivity(),
                    "leyo_and_local_orders");
            // A missing or empty stored string starts a new array; unparsable stored text throws,
            // and the new order is not saved.
            if (!TextUtils.isEmpty(local_orders_json)) {
                localOrders = new JSONArray(local_orders_json);
            } else {
                localOrders = new JSONArray();
            }
            localOrders.put(localOrder);
            // The whole array is written back as one string under the same key that
            // checkLocalOrders and deleteLocalOrder read.
            LocalStore.putString(GameCoreManager.getInstance().getActivity(), "leyo_and_local_orders",
                    localOrders.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error("saveLocalOrders Exception:" + e.getMessage());
        }
    }

    /**
     * Sends the purchase data and signature for server verification. onVerifySuccess receives the
     * productId passed in here, not one from the reply, plus the server's order_id, pay_amount and
     * is_test flag.
     */
    public void verifyOrder(String productId, String orderId, String dataJson, String signature,
            VerifyCallback callback) {
        // Guard failures reach onVerifyFailed, so checkLocalOrders entries also fail when no user
        // is logged in and stay stored.
        if (!GameCoreManager.getInstance().isInitialized()) {
            Logger.error("sdk not initialized");
            notifyVerifyFailure("sdk not initialized", callback);
            return;
        }
        if (!LoginManager.getInstance().isLogin()) {
            Logger.error("user not login");
            notifyVerifyFailure("user not login", callback);
            return;
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put("uid", GameCoreManager.getInstance().getDeviceId());
            obj.put("user_id", LoginManager.getInstance().getUserId());
            obj.put("data_json", dataJson);
            obj.put("order_id", orderId);
            obj.put("sign", signature);

            String nonce = CryptoUtil.randomString(16);
            long timestamp = System.currentTimeMillis() / 1000;
            String secret = CryptoUtil.getKey();
            String signKey = CryptoUtil.sign(secret, nonce, timestamp);

            HashMap params = CryptoUtil.buildParams("verifyOrder", signKey, secret, nonce,
                    timestamp);

            String message = CryptoUtil.encrypt(obj.toString(), signKey, secret);
            HttpClient.getInstance(GameCoreManager.getInstance().getActivity())
                    .post("https://data.studio.example/api/v2.payment/verifyOrder", message, params,
                            new HttpClient.ResponseCallback() {
                                @Override
                                public void onSuccess(Object response) {
                                    handleResponse((String) response);
                                }

                                public void handleResponse(String body) {
                                    try {
                                        JSONObject resp = new JSONObject(body);
                                        int status = resp.getInt("status");
                                        // message is read before the status check, so a reply
                                        // lacking it fails verification through the catch even
                                        // when status is 200.
                                        String message = resp.getString("message");
                                        if (status == 200) {
                                            boolean checkSign = CryptoUtil.verifySign(resp, secret);
                                            if (checkSign) {
                                                String respDataStr = CryptoUtil.decrypt(resp, signKey, secret);
                                                Logger.debug("StudioServerPurchase verifyOrder decrypt\n"
                                                        + respDataStr);

                                                JSONObject respData = new JSONObject(respDataStr);
                                                int state = respData.getInt("state");
                                                // Only state 1 counts as verified; any other state
                                                // after a valid signature is reported as a failed
                                                // check.
                                                if (state == 1) {
                                                    String orderId = respData.getString("order_id");
                                                    // pay_amount comes from the server reply, not from
                                                    // the amount the order was created with.
                                                    double pay_amount = respData.getDouble("pay_amount");
                                                    // is_test is an int, and only the value 1 maps to
                                                    // true; 0, 2 or any other number gives false.
                                                    int is_test = respData.getInt("is_test");
                                                    if (callback != null) {
                                                        callback.onVerifySuccess(productId, orderId, pay_amount,
                                                                is_test == 1);
                                                    }
                                                } else {
                                                    notifyVerifyFailure("order check sign fail", callback);
                                                }
                                            } else {
                                                notifyVerifyFailure("check sign fail", callback);
                                            }
                                        } else {
                                            notifyVerifyFailure(message, callback);
                                        }
                                    } catch (Exception e) {
                                        // As in createOrder, reply errors reach the callback, so
                                        // once the request is posted the caller always gets an
                                        // answer.
                                        e.printStackTrace();
                                        Logger.error("StudioServerPurchase verifyOrder\n" + e.getMessage());
                                        notifyVerifyFailure(e.getMessage(), callback);
                                    }
                                }

                                @Override
                                public void onFailure(String message) {
                                    Logger.error("StudioServerPurchase verifyOrder\n" + message);
                                    notifyVerifyFailure(message, callback);
                                }
                            });
        } catch (Exception e) {
            // Errors while building or posting are only printed, and the callback then receives
            // nothing.
            e.printStackTrace();
        }
    }

    /**
     * Fetches the user's orders from the server. The callback is called only when the reply has
     * status 200, a valid signature and a non-empty decrypted array; otherwise it is never called,
     * and errors are only logged.
     */
    public void queryOrders(SupplementOrdersCallback callback) {
        if (!GameCoreManager.getInstance().isInitialized()) {
            Logger.error("sdk not initialized");
            return;
        }
        if (!LoginManager.getInstance().isLogin()) {
            Logger.error("user not login");
            return;
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put("uid", GameCoreManager.getInstance().getDeviceId());
            // The query is scoped only by device id and user id; no order id is sent.
            obj.put("user_id", LoginManager.getInstance().getUserId());

            String nonce = CryptoUtil.randomString(16);
            long timestamp = System.currentTimeMillis() / 1000;
            String secret = CryptoUtil.getKey();
            String signKey = CryptoUtil.sign(secret, nonce, timestamp);

            HashMap params = CryptoUtil.buildParams("queryOrder", signKey, secret, nonce,
                    timestamp);

            String message = CryptoUtil.encrypt(obj.toString(), signKey, secret);
            HttpClient.getInstance(GameCoreManager.getInstance().getActivity())
                    .post("https://data.studio.example/api/v2.payment/queryOrder", message, params,
                            new HttpClient.ResponseCallback() {
                                @Override
                                public void onSuccess(Object response) {
                                    handleResponse((String) response);
                                }

                                public void handleResponse(String body) {
                                    Logger.debug("StudioServerPurchase queryOrder\n" + body);
                                    try {
                                        JSONObject resp = new JSONObject(body);
                                        int status = resp.getInt("status");
                                        if (status == 200) {
                                            boolean checkSign = CryptoUtil.verifySign(resp, secret);
                                            if (checkSign) {
                                                String decryptStr = CryptoUtil.decrypt(resp, signKey, secret);
                                                Logger.debug("StudioServerPurchase queryOrder decrypt\n"
                                                        + decryptStr);
                                                // The decrypted text must be a JSON array; a single
                                                // object throws JSONException into the catch.
                                                JSONArray dataArray = new JSONArray(decryptStr);

                                                if (dataArray.length() > 0) {
                                                    // The array is wrapped in an object under a data key
                                                    // and handed over as a string, so three orders
                                                    // arrive as a data array of length three.
                                                    JSONObject result = new JSONObject();
                                                    result.put("data", dataArray);
                                                    if (callback != null) {
                                                        callback.onSuccess(result.toString());
                                                    }
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Logger.error("StudioServerPurchase queryOrder\n" + e.getMessage());
                                    }
                                }

                                @Override
                                public void onFailure(String message) {
                                    Logger.error("StudioServerPurchase queryOrder\n" + message);
                                }
                            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the server that the given order id is consumed; the reply is only logged and there is
     * no callback, so callers cannot tell whether it worked.
     */
    public void consumeOrder(String orderId) {
        if (!GameCoreManager.getInstance().isInitialized()) {
            Logger.error("sdk not initialized");
            return;
        }
        if (!LoginManager.getInstance().isLogin()) {
            Logger.error("user not login");
            return;
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put("uid", GameCoreManager.getInstance().getDeviceId());
            obj.put("user_id", LoginManager.getInstance().getUserId());
            // Consumption is keyed by order id; GooglePurchaseManager passes the id returned by
            // verification.
            obj.put("order_id", orderId);

            String nonce = CryptoUtil.randomString(16);
            long timestamp = System.currentTimeMillis() / 1000;
            String secret = CryptoUtil.getKey();
            String signKey = CryptoUtil.sign(secret, nonce, timestamp);

            HashMap params = CryptoUtil.buildParams("consume", signKey, secret, nonce,
                    timestamp);

            String message = CryptoUtil.encrypt(obj.toString(), signKey, secret);
            HttpClient.getInstance(GameCoreManager.getInstance().getActivity())
                    .post("https://data.studio.example/api/v2.payment/cost", message, params,
                            new HttpClient.ResponseCallback() {
                                @Override
                                public void onSuccess(Object response) {
                                    handleResponse((String) response);
                                }

                                // The reply body is logged without status, signature or decryption
                                // checks.
                                public void handleResponse(String body) {
                                    Logger.debug("StudioServerPurchase consume\n" + body);
                                }

                                @Override
                                public void onFailure(String message) {
                                    Logger.error("StudioServerPurchase consume\n" + message);
                                }
                            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
