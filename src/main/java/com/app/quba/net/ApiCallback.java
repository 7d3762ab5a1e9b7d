/*
 * Base of every request callback. ApiCall calls only the package-private fail, which by default
 * calls onFailure, so a subclass can reroute failures.
 */
package com.app.quba.net;

/**
 * Answer of one request, always called on the main thread: onSuccess with the body of an HTTP 2xx
 * answer (the caller reads its "code"), onFailure with the HTTP status (or -1 when the server
 * could not be reached) and a message.
 */
public abstract class ApiCallback {

    public abstract void onSuccess(String response);

    public void onFailure(int code, String msg) {
    }

    void fail(int code, String msg) {
        onFailure(code, msg);
    }
}
