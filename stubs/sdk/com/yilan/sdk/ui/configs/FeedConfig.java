/*
 * Stand-in for the Yilan short-video SDK (com.yilan.sdk): the settings of its feed UI, kept for
 * the feed that shows the catalogue.
 */
package com.yilan.sdk.ui.configs;

import android.content.Context;

import com.yilan.sdk.entity.MediaInfo;
import com.yilan.sdk.player.UserCallback;

public class FeedConfig {

    private static final FeedConfig INSTANCE = new FeedConfig();
    private int playerStyle;
    private OnClickListener onItemClickListener;
    private UserCallback userCallback;

    /** A tap on a feed item; true when the app handled it, false for the SDK's own play. */
    public interface OnClickListener {
        boolean onClick(Context context, MediaInfo mediaInfo);
    }

    public static FeedConfig getInstance() {
        return INSTANCE;
    }

    public FeedConfig setPlayerStyle(int style) {
        playerStyle = style;
        return this;
    }

    public FeedConfig setOnItemClickListener(OnClickListener listener) {
        onItemClickListener = listener;
        return this;
    }

    public FeedConfig setUserCallback(UserCallback callback) {
        userCallback = callback;
        return this;
    }

    public OnClickListener getOnItemClickListener() {
        return onItemClickListener;
    }
}
