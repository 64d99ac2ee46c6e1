package org.xutils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for xUtils' HTTP manager, a small working replacement: post() sends the request with
 * HttpURLConnection on a background thread, then calls onSuccess or onError, and always
 * onFinished, on the main thread. Only String results are supported.
 */
public class HttpManager {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns nothing here, while xUtils' post returns a Cancelable handle; onCancelled is never
     * called.
     */
    @SuppressWarnings("unchecked")
    public <T> void post(RequestParams params, Callback.CommonCallback<T> callback) {
        new Thread(() -> {
            String result = null;
            IOException failure = null;
            try {
                result = send(params);
            } catch (IOException e) {
                failure = e;
            }
            if (x.Ext.debug) {
                Log.d("xUtils", "POST " + params.getUri() + " -> " + (failure == null ? result : failure));
            }
            final String body = result;
            final IOException error = failure;
            mainHandler.post(() -> {
                try {
                    if (error != null) {
                        callback.onError(error, false);
                    } else {
                        try {
                            callback.onSuccess((T) body);
                        } catch (Throwable t) {
                            callback.onError(t, true);
                        }
                    }
                } finally {
                    callback.onFinished();
                }
            });
        }).start();
    }

    private static String send(RequestParams params) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(params.getUri()).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", params.isAsJsonContent()
                ? "application/json;charset=UTF-8" : "application/x-www-form-urlencoded;charset=UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(params.getBodyContent().getBytes(StandardCharsets.UTF_8));
        }
        int code = connection.getResponseCode();
        // A status of 300 or more becomes a plain IOException here; xUtils reports an
        // HttpException carrying the code.
        if (code >= 300) {
            throw new IOException("HTTP " + code + " from " + params.getUri());
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
