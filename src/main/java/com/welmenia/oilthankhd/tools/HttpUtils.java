/*
 * Sends GET requests through one shared OkHttp client with 15-second connect and read timeouts.
 * Every outcome reaches the callback through a Handler on the main looper: a bad URL, a network
 * error, a non-2xx status or a body. Callers can therefore update views from the callback, and it
 * never runs inside get itself.
 */
package com.welmenia.oilthankhd.tools;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Plain HTTP GET of a text reply, run in the background; the result is handed back on the main thread.
 */
public class HttpUtils {

    /** Receives the reply body, or the error (network failure or a non-2xx status). */
    public interface ResponseCallback<T> {
        void onSuccess(T result);

        void onFailure2(Exception e);
    }

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void get(String url, final ResponseCallback<String> callback) {
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for a malformed URL. It is
            // reported through the callback like a network failure.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            deliverFailure(callback, e);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        deliverFailure(callback, new IOException("HTTP " + response.code()));
                        return;
                    }
                    // The body is read fully on OkHttp's background thread before posting, because
                    // the finally block closes the response.
                    final String body = response.body().string();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(body);
                        }
                    });
                } catch (IOException e) {
                    deliverFailure(callback, e);
                } finally {
                    // Closing in finally releases the response on every path, including the early
                    // return for a non-2xx status.
                    response.close();
                }
            }
        });
    }

    private static void deliverFailure(final ResponseCallback<String> callback, final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure2(e);
            }
        });
    }
}
