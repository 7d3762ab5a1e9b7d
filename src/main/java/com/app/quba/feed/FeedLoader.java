/*
 * Starts a channel request on every call and returns at once whatever the last successful answer
 * stored, so the first call returns null. When an answer arrives, it replaces the static cache and
 * is handed to the callback, if one was given. A failed request stores nothing and calls nothing
 * here.
 */
package com.app.quba.feed;

import com.app.quba.net.ApiClient;
import com.app.quba.net.ResponseCallback;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** 资讯频道：返回已有的频道（首次为 null），并向服务端请求最新频道，到达后回调。 */
public class FeedLoader {

    public interface FeedLoaderCallback {
        void onChannelsLoaded(List<FeedChannel> channels);
    }

    private static List<FeedChannel> channels;

    public static List<FeedChannel> loadChannels(final FeedLoaderCallback callback) {
        ResponseCallback<List<FeedChannel>> response = new ResponseCallback<List<FeedChannel>>() {
            @Override
            public void onSuccess(List<FeedChannel> list) {
                channels = list;
                if (callback != null) {
                    callback.onChannelsLoaded(list);
                }
            }
        };
        response.setTypeToken(new TypeToken<ResponseCallback.ResponseWrapper<List<FeedChannel>>>() {
        });
        ApiClient.getInstance().getService().getFeedChannels().enqueue(response);
        return channels;
    }
}
