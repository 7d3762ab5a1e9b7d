/*
 * Stand-in for the Yilan short-video SDK (com.yilan.sdk), which no registry serves: its feed
 * requests, answered on the main thread from the catalogue, the data file yilan-media.json beside
 * the SDK's sources (the system property yilan.data may name another file).
 */
package com.yilan.sdk.net.request;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.yilan.sdk.entity.Channel;
import com.yilan.sdk.entity.MediaInfo;
import com.yilan.sdk.entity.MediaList;
import com.yilan.sdk.net.NSubscriber;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

public class YLFeedRequest {

    private static final YLFeedRequest INSTANCE = new YLFeedRequest();
    private Catalogue catalogue;
    private int ugcServed;
    private int requests;

    private static class Catalogue {
        List<ChannelEntry> channels;
        List<MediaInfo> media;
    }

    private static class ChannelEntry {
        String id;
        String name;
        List<String> videos;
    }

    public static YLFeedRequest instance() {
        return INSTANCE;
    }

    /**
     * The recommended stream: page 0 starts it again from the top, any other page goes on after
     * what the stream served last; size videos at most, an empty page at its end.
     */
    public void ugcList(final int page, final int size, final NSubscriber subscriber) {
        answer(subscriber, new Answer() {
            @Override
            public Object get() throws Exception {
                List<MediaInfo> all = catalogue().media;
                int from = page == 0 ? 0 : Math.min(ugcServed, all.size());
                int to = Math.min(from + size, all.size());
                ugcServed = to;
                return new MediaList(all.subList(from, to), "ugc-" + ++requests, "ugc");
            }
        });
    }

    /** Page page (from 0) of size videos of a channel. */
    public void feedList(final String channelId, final int page, final int size, final NSubscriber subscriber) {
        answer(subscriber, new Answer() {
            @Override
            public Object get() throws Exception {
                List<MediaInfo> videos = new ArrayList<>();
                for (String id : channel(channelId).videos) {
                    for (MediaInfo media : catalogue().media) {
                        if (media.getVideo_id().equals(id)) {
                            videos.add(media);
                        }
                    }
                }
                int from = Math.min(page * size, videos.size());
                return new MediaList(videos.subList(from, Math.min(from + size, videos.size())),
                        "feed-" + ++requests, channelId);
            }
        });
    }

    /** The catalogue's channels, a List of Channel. */
    public void channels(final NSubscriber subscriber) {
        answer(subscriber, new Answer() {
            @Override
            public Object get() throws Exception {
                List<Channel> channels = new ArrayList<>();
                Gson gson = new Gson();
                for (ChannelEntry entry : catalogue().channels) {
                    channels.add(gson.fromJson(gson.toJson(entry), Channel.class));
                }
                return channels;
            }
        });
    }

    private interface Answer {
        Object get() throws Exception;
    }

    @SuppressWarnings("unchecked")
    private void answer(final NSubscriber subscriber, final Answer answer) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Object result;
                try {
                    result = answer.get();
                } catch (Exception e) {
                    subscriber.onError(e);
                    return;
                }
                subscriber.onNext(result);
            }
        });
    }

    private ChannelEntry channel(String id) throws Exception {
        for (ChannelEntry entry : catalogue().channels) {
            if (entry.id.equals(id)) {
                return entry;
            }
        }
        throw new NoSuchElementException("no channel " + id);
    }

    private synchronized Catalogue catalogue() throws Exception {
        if (catalogue == null) {
            String path = System.getProperty("yilan.data", "stubs/sdk/com/yilan/sdk/yilan-media.json");
            try (Reader in = new InputStreamReader(new FileInputStream(path), "UTF-8")) {
                catalogue = new Gson().fromJson(in, Catalogue.class);
            }
        }
        return catalogue;
    }
}
