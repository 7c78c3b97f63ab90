// Stand-in for the studio's order server (can't be had here): serves the order paths on a loopback
// port with the request scheme of net.CryptoUtil, and keeps its orders in memory.
package orderserver;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import net.CryptoUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderServer {
    public static final String TAG = "OrderServer";

    public static class Order {
        public final String orderId;
        public final String userId;
        public final String productId;
        public final double amount;
        public volatile boolean paid;
        public volatile boolean consumed;
        public volatile boolean test;
        public volatile String failStatus;
        public volatile String failMessage;

        Order(String orderId, String userId, String productId, double amount) {
            this.orderId = orderId;
            this.userId = userId;
            this.productId = productId;
            this.amount = amount;
        }
    }

    private final HttpServer server;
    private final Map<String, Order> orders = new ConcurrentHashMap<>();
    private final AtomicInteger nextOrder = new AtomicInteger(1000);

    private OrderServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/v2.payment/", this::handle);
        server.start();
    }

    /** Starts a server on a free loopback port. */
    public static OrderServer start() throws IOException {
        return new OrderServer();
    }

    /** The address for config.SdkConfig.setServerAddress. */
    public String getAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public Order getOrder(String orderId) {
        return orders.get(orderId);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = new HashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : (query == null ? "" : query).split("&")) {
                String[] parts = pair.split("=", 2);
                if (parts.length == 2) {
                    params.put(URLDecoder.decode(parts[0], "UTF-8"), URLDecoder.decode(parts[1], "UTF-8"));
                }
            }
            String secret = CryptoUtil.getKey();
            String nonce = params.getOrDefault("nonce", "");
            long timestamp = Long.parseLong(params.getOrDefault("timestamp", "0"));
            String signKey = CryptoUtil.sign(secret, nonce, timestamp);
            if (!CryptoUtil.buildParams(params.get("action"), signKey, secret, nonce, timestamp).equals(params)) {
                reply(exchange, 401, "bad sign");
                return;
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject request = new JSONObject(CryptoUtil.decrypt(new JSONObject().put("data", body), signKey, secret));
            String path = exchange.getRequestURI().getPath();
            String data = answer(path.substring(path.lastIndexOf('/') + 1), request);
            Log.i(TAG, path.substring(path.lastIndexOf('/') + 1) + " " + request + " -> " + data);
            if (data == null) {
                reply(exchange, 404, "unknown path " + path);
                return;
            }
            String encrypted = CryptoUtil.encrypt(data, signKey, secret);
            JSONObject response = new JSONObject().put("status", 200).put("message", "ok")
                    .put("data", encrypted).put("sign", CryptoUtil.digest(encrypted + secret));
            reply(exchange, 200, response.toString());
        } catch (Exception e) {
            reply(exchange, 400, "bad request: " + e);
        }
    }

    private String answer(String path, JSONObject request) throws Exception {
        Order order = orders.get(request.optString("order_id"));
        switch (path) {
            case "createOrder": {
                String orderId = "order-" + nextOrder.incrementAndGet();
                orders.put(orderId, new Order(orderId, request.getString("user_id"),
                        request.getString("product_id"), request.getDouble("amount")));
                return new JSONObject().put("order_id", orderId).toString();
            }
            case "verifyOrder": {
                if (order == null) {
                    return new JSONObject().put("state", 2).toString();
                }
                order.paid = true;
                // Store test purchases carry purchaseType 0.
                order.test = new JSONObject(request.getString("data_json")).optInt("purchaseType", -1) == 0;
                return describe(order).put("state", 1).toString();
            }
            case "queryOrder": {
                JSONArray unconsumed = new JSONArray();
                for (Order each : orders.values()) {
                    if (each.paid && !each.consumed && each.userId.equals(request.getString("user_id"))) {
                        unconsumed.put(describe(each));
                    }
                }
                return unconsumed.toString();
            }
            case "cost":
                if (order != null) {
                    order.consumed = true;
                }
                return "{}";
            case "failOrder":
                if (order != null) {
                    order.failStatus = request.getString("status");
                    order.failMessage = request.getString("fail_msg");
                }
                return "{}";
            default:
                return null;
        }
    }

    private static JSONObject describe(Order order) throws Exception {
        return new JSONObject().put("order_id", order.orderId).put("product_id", order.productId)
                .put("pay_amount", order.amount).put("is_test", order.test ? 1 : 0);
    }

    private static void reply(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
