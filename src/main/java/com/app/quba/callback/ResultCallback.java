/*
 * A single-method callback that passes one untyped result back to its caller.
 */
package com.app.quba.callback;

/** Hands back the result of an asynchronous step (a raw server answer, a reward...). */
public interface ResultCallback {
    void onResult(Object o);
}
