/*
 * Stand-in for the Yilan short-video SDK (com.yilan.sdk), which no registry serves: its play-url
 * request, answered from the stand-in's catalogue, the data file yilan-media.json beside the SDK's
 * sources (the system property yilan.data may name another file).
 */
package com.yilan.sdk.net.request;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.yilan.sdk.common.util.FFCheck;
import com.yilan.sdk.entity.Play;
import com.yilan.sdk.entity.PlayUrlList;
import com.yilan.sdk.net.NSubscriber;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;
import java.util.NoSuchElementException;

public class PlayerRequest {

    private static final PlayerRequest INSTANCE = new PlayerRequest();
    private List<Video> catalogue;

    private static class Catalogue {
        List<Video> media;
    }

    private static class Video {
        String video_id;
        List<Play> bitrates;
    }

    public static PlayerRequest instance() {
        return INSTANCE;
    }

    /** Answers the video's streams on the main thread; a wrong token or an unknown id is an error. */
    @SuppressWarnings("unchecked")
    public void getPlayUrl(final long tm, final String tk, final String videoId, final NSubscriber subscriber) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!FFCheck.ss(tm).equals(tk)) {
                        throw new SecurityException("bad token for " + tm);
                    }
                    for (Video media : catalogue()) {
                        if (media.video_id.equals(videoId)) {
                            subscriber.onNext(new PlayUrlList(media.bitrates, "ok"));
                            return;
                        }
                    }
                    throw new NoSuchElementException("no video " + videoId);
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    private synchronized List<Video> catalogue() throws Exception {
        if (catalogue == null) {
            String path = System.getProperty("yilan.data", "stubs/sdk/com/yilan/sdk/yilan-media.json");
            try (Reader in = new InputStreamReader(new FileInputStream(path), "UTF-8")) {
                catalogue = new Gson().fromJson(in, Catalogue.class).media;
            }
        }
        return catalogue;
    }
}
