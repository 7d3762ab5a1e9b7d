/*
 * Stand-in for the Yilan short-video SDK (com.yilan.sdk): the callback of its requests, answered
 * on the main thread.
 */
package com.yilan.sdk.net;

public class NSubscriber<T> {

    public void onNext(T t) {
    }

    public void onError(Throwable e) {
    }
}
