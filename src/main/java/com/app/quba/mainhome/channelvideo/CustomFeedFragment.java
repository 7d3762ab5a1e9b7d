/*
 * Shows one channel's video feed through the SDK's FeedFragment, which reads the channel id from
 * its arguments; canExit lets the host screen ask whether the back key may leave.
 */
package com.app.quba.mainhome.channelvideo;

import android.os.Bundle;

import com.yilan.sdk.entity.Channel;
import com.yilan.sdk.ui.feed.FeedFragment;

import cn.jzvd.JZVideoPlayer;

/**
 * 一个频道的视频流（一览的 feed 列表）。
 */
public class CustomFeedFragment extends FeedFragment {

    public static CustomFeedFragment newInstance(Channel channel) {
        CustomFeedFragment fragment = new CustomFeedFragment();
        Bundle args = new Bundle();
        // Only the channel id goes into the arguments, under KEY_CHANNEL_ID.
        args.putString(KEY_CHANNEL_ID, channel.getId());
        fragment.setArguments(args);
        return fragment;
    }

    /** 全屏播放时返回键先退出全屏，页面留下。 */
    public boolean canExit() {
        return !JZVideoPlayer.backPress();
    }
}
