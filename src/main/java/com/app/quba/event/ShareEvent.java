/*
 * Carries a single int field, which the sender sets and listeners read.
 */
package com.app.quba.event;

/**
 * 分享结束后经 EventBus 发出，code 为分享结果。
 */
public class ShareEvent {
    public int code;
}
