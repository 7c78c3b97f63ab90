/*
 * Sends HTTP POST requests one at a time on a single daemon worker thread and delivers each
 * outcome on the main thread through ResponseCallback. post queues the work, target builds the
 * final URL from SdkConfig's server address and the params, and answer hands the result back to
 * the main looper. Callbacks therefore never run on the worker, and they arrive in the order the
 * requests were posted.
 */
package net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import config.SdkConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts off the main thread and answers on it.
 */
public class HttpClient {
    private static volatile HttpClient instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The daemon flag lets the process exit without waiting on this thread. Because there is only
     * one thread, a slow request delays every later one.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "HttpClient");
        thread.setDaemon(true);
        return thread;
    });

    public interface ResponseCallback {
        void onSuccess(Object response);

        void onFailure(String message);
    }

    /**
     * One client for the app; the context is not kept.
     */
    public static HttpClient getInstance(Context context) {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    /**
     * The params go in the query string and the body as given; a 2xx reply answers onSuccess with
     * its body, any other status or an I/O error answers onFailure.
     */
    public void post(String url, String body, Map<String, String> params, ResponseCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(target(url, params)).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                    int status = connection.getResponseCode();
                    // Integer division keeps only the hundreds digit, so 200 and 204 count as
                    // success while 301, 404 and 500 do not.
                    boolean ok = status / 100 == 2;
                    InputStream in = ok ? connection.getInputStream() : connection.getErrorStream();
                    // getErrorStream can return null when the server sent no error body, and in
                    // that case the reply becomes an empty string.
                    String reply = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    connection.disconnect();
                    // A failure carries the status and the body, so a 500 with the body oops
                    // produces the text HTTP 500 oops.
                    answer(callback, ok, ok ? reply : "HTTP " + status + " " + reply);
                } catch (IOException e) {
                    // Connection, write and read errors, and a malformed URL or server address,
                    // all end up here as the exception's toString.
                    answer(callback, false, e.toString());
                }
            }
        });
    }

    private void answer(ResponseCallback callback, boolean ok, String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.onSuccess(text);
                } else {
                    callback.onFailure(text);
                }
            }
        });
    }

    /**
     * The URL with the configured server address in place of its scheme, host and port, and the
     * params appended to its query.
     */
    private static String target(String url, Map<String, String> params) throws IOException {
        String address = SdkConfig.getServerAddress();
        // TextUtils.isEmpty treats null and the empty string alike, so either one sends the
        // request to url unchanged. Otherwise getFile keeps the URL's path and query and appends
        // them to the configured address.
        StringBuilder target = new StringBuilder(TextUtils.isEmpty(address) ? url : address + new URL(url).getFile());
        // Params join with & when the URL already has a query and with ? otherwise; for example,
        // /order?v=1 with action pay becomes /order?v=1&action=pay, and URLEncoder turns a space
        // into +.
        char separator = target.indexOf("?") < 0 ? '?' : '&';
        for (Map.Entry<String, String> param : params.entrySet()) {
            target.append(separator).append(URLEncoder.encode(param.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
            separator = '&';
        }
        return target.toString();
    }
}
