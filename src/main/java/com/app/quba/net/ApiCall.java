/*
 * Wraps an OkHttp call so its result always reaches the callback on the main thread. OkHttp's
 * background callback reads all it needs from the response, then posts one task to a main-looper
 * Handler. A transport failure reports code -1 with the exception message, and a non-2xx answer
 * reports its status and reason.
 */
package com.app.quba.net;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** One request of ApiService; enqueue sends it and answers the callback on the main thread. */
public class ApiCall {

    private final Call call;

    ApiCall(Call call) {
        this.call = call;
    }

    public void enqueue(final ApiCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, final IOException e) {
                main.post(() -> callback.fail(-1, e.getMessage()));
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                final int status = response.code();
                final String message = response.message();
                final boolean ok = response.isSuccessful();
                // Read on the background thread because string() does network I/O and consumes the
                // body; only the finished string crosses to the main thread.
                final String body = response.body().string();
                main.post(() -> {
                    if (ok) {
                        callback.onSuccess(body);
                    } else {
                        callback.fail(status, message);
                    }
                });
            }
        });
    }
}
