/*
 * Turns the raw answer into a typed one. Successes and failures both end in onResponse, which
 * parses the body with Gson against typeToken and branches on its code field. fail stores the HTTP
 * code and message before calling onResponse(null), so a failed request reaches onFailure with
 * those values. Without setTypeToken, getType throws inside the try, so every body ends in
 * onFailure.
 */
package com.app.quba.net;

import com.app.quba.utils.JsonUtils;
import com.google.gson.reflect.TypeToken;

/**
 * Reads the body as {"code":..,"message":..,"data":..} with the token set by setTypeToken: code 1
 * hands data to onSuccess(T), any other code or a failed request goes to onFailure, whose default
 * calls onError. onResponse runs for every answer, failures included (with a null body).
 */
public abstract class ResponseCallback<T> extends ApiCallback {

    private TypeToken<?> typeToken;
    /**
     * Stays -1 unless fail set it, so a body that fails to parse reports -1 together with the
     * parser's message.
     */
    private int failCode = -1;
    private String failMsg;

    public void setTypeToken(TypeToken<?> typeToken) {
        this.typeToken = typeToken;
    }

    public abstract void onSuccess(T obj);

    public void onError(int errorCode, String errorMsg) {
    }

    @Override
    public void onFailure(int code, String msg) {
        onError(code, msg);
    }

    @Override
    public void onSuccess(String response) {
        onResponse(response);
    }

    @Override
    void fail(int code, String msg) {
        failCode = code;
        failMsg = msg;
        onResponse(null);
    }

    @SuppressWarnings("unchecked")
    public void onResponse(String response) {
        ResponseWrapper<T> wrapper = null;
        try {
            // Gson returns null for an empty body, which takes the same onFailure path as a parse
            // error.
            wrapper = response == null ? null : (ResponseWrapper<T>) JsonUtils.getGson().fromJson(response, typeToken.getType());
        } catch (RuntimeException e) {
            failMsg = e.getMessage();
        }
        if (wrapper == null) {
            // For example, HTTP 500 through fail gives onFailure(500, reason), and an unparsable
            // 200 body gives onFailure(-1, parser message).
            onFailure(failCode, failMsg);
        } else if (wrapper.code == 1) {
            onSuccess(wrapper.data);
        } else {
            onFailure(wrapper.code, wrapper.message);
        }
    }

    public static class ResponseWrapper<T> {
        public int code;
        public String message;
        public T data;
    }
}
