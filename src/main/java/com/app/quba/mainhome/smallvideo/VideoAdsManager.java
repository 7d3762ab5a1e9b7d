/*
 * Resolves video ids to play URIs and shares them through a static cache keyed by id, so several
 * callers waiting on the same video cause one request. getPlayUrl answers from the cache, or
 * queues the caller's UrlCallback in pendingCallbacks and calls fetchPlayUrl when no entry exists.
 * fetchPlayUrl writes a "loading" marker and requests the URL with a timestamp and a token from
 * FFCheck.ss. On success it stores the first bitrate's URI and answers the queued callbacks; on
 * failure it clears the entry and fails them. preloadVideo fills the same cache and asks
 * LittleVideoController to preload the proxied address.
 */
package com.app.quba.mainhome.smallvideo;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.app.quba.ad.model.AdBean;
import com.app.quba.base.QubaApplication;
import com.app.quba.mainhome.littlevideo.LittleVideoController;
import com.app.quba.utils.Logger;
import com.yilan.sdk.common.util.FFCheck;
import com.yilan.sdk.entity.Play;
import com.yilan.sdk.entity.PlayUrlList;
import com.yilan.sdk.net.NSubscriber;
import com.yilan.sdk.net.request.PlayerRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoAdsManager {

    /**
     * Held weakly so a bound activity can still be garbage-collected; it is set by bindActivity.
     */
    private static WeakReference<Activity> activityRef;
    /**
     * Maps a video id to its play URI, or to the "loading" marker while fetchPlayUrl's request
     * runs; a missing or empty entry means no URI is known yet.
     */
    private static Map<String, String> urlCache = new HashMap<>();
    /**
     * Callbacks waiting on a video id, kept in arrival order; the whole list is answered and
     * removed when that id's fetch succeeds or fails.
     */
    private static Map<String, List<UrlCallback>> pendingCallbacks = new HashMap<>();
    public static int count;

    public static void bindActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }



    public static List<AdBean> videoAds= new ArrayList<>();
    public static List<AdBean> cachedAds = new ArrayList<>();


    /**
     * Fetches the play URL without writing the "loading" marker or touching pendingCallbacks.
     * Empty or null ids return at once, and a failed request leaves the cache unchanged.
     */
    public synchronized static void preloadVideo(final String videoId) {
        if(TextUtils.isEmpty(videoId)) return;
        long tm = System.currentTimeMillis();
        // The token is derived from the same timestamp that is sent with it, so both must come
        // from this one call.
        String tk = FFCheck.ss(tm);

        PlayerRequest.instance().getPlayUrl(tm, tk, videoId, new NSubscriber() {
            @Override
            public void onError(Throwable e) {

            }
            @Override
            public void onNext(Object o) {
                // The subscriber's result is untyped and is cast to PlayUrlList before use.
                onPlayUrlReceived((PlayUrlList) o);
            }

            public void onPlayUrlReceived(PlayUrlList playUrlList) {
                super.onNext(playUrlList);
                if(playUrlList.getBitrates()!= null && playUrlList.getBitrates().size()>0){
                    // Only the first entry of the bitrate list is used; the other bitrates are
                    // ignored.
                    String uri = ((Play) playUrlList.getBitrates().get(0)).getUri();
                    if(urlCache != null)
                        urlCache.put(videoId, uri);
                    // The preloader gets the proxied address, while the cache keeps the raw URI
                    // that getPlayUrl hands to callers.
                    String newUrl = QubaApplication.getInstance().getProxyUrl(uri);
                    LittleVideoController.getInstance().preload(newUrl);
                }

            }
        });
    }


    /**
     * Which branch runs depends on the cached entry for videoId. Example: getPlayUrl("a", cb1)
     * with nothing cached queues cb1 and calls here, which stores "loading" and sends the request.
     * A second getPlayUrl("a", cb2) only queues cb2. On success, cb1 and then cb2 get the URI.
     */
    public synchronized static void fetchPlayUrl(final String videoId) {
        new Handler();
        if(TextUtils.isEmpty(videoId)) return;
        String cachedUri = urlCache.get(videoId);
        Logger.debug("getUrl uri", cachedUri);
        // Only an empty entry triggers a request. Otherwise any waiting callbacks are flushed with
        // the cached uri; while it is "loading" they stay queued for the running fetch.
        if (TextUtils.isEmpty(cachedUri)) {
            long tm = System.currentTimeMillis();
            String tk = FFCheck.ss(tm);
            // The "loading" marker tells getPlayUrl a request is in flight, so it queues
            // callbacks instead of fetching again.
            urlCache.put(videoId, "loading");
            Logger.debug("getUrl onStart",tm +";"+ tk + ";"+ videoId);
            PlayerRequest.instance().getPlayUrl(tm, tk,videoId, new NSubscriber() {
                @Override
                public void onNext(Object o) {
                    onPlayUrlReceived((PlayUrlList) o);
                }

                public void onPlayUrlReceived(PlayUrlList playUrlList) {
                    super.onNext(playUrlList);


                    Logger.debug("getUrl onNext",playUrlList.getMsg() + ";" + (playUrlList.getBitrates() == null ? 0 : playUrlList.getBitrates().size()));
                    if(playUrlList.getBitrates()!= null && playUrlList.getBitrates().size()>0){
                        String uri = ((Play) playUrlList.getBitrates().get(0)).getUri();
                        // The cache is filled before the callbacks run, so a callback that calls
                        // getPlayUrl is answered at once.
                        urlCache.put(videoId, uri);

                        if (pendingCallbacks.containsKey(videoId)) {
                            List<UrlCallback> list = pendingCallbacks.get(videoId);
                            if(list != null) {
                                for (UrlCallback item : list) {
                                    // Each callback is guarded on its own, so one that throws is
                                    // printed and the rest still run.
                                    try{
                                        item.onUrlReady(uri);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                }
                            }
                            // The list is dropped only after every callback in it has run.
                            pendingCallbacks.remove(videoId);
                        }

                    } else {
                        // No stream to play: handled as a failed fetch, so the marker goes.
                        onError(new IllegalStateException("no bitrates for " + videoId));
                    }

                }

                @Override
                public void onError(Throwable e) {
                    // Removing the marker lets the next getPlayUrl start a new request instead of
                    // waiting on a fetch that has ended.
                    urlCache.remove(videoId);
                    if(pendingCallbacks.containsKey(videoId)) {
                        // Taken off first, so a callback that asks again queues on a new list.
                        List<UrlCallback> list = pendingCallbacks.remove(videoId);
                        if (list != null) {
                            for (UrlCallback item : list) {
                                try {
                                    item.onUrlError(e);
                                } catch (Exception ee) {
                                    Logger.logError("getUrl list error");
                                    ee.printStackTrace();
                                }

                            }
                        }
                    }
                }

            });
        } else if (!"loading".equals(cachedUri) && pendingCallbacks.containsKey(videoId)) {
            // A real URI is cached and callbacks are still queued, so they are answered here with
            // the cached value.
            List<UrlCallback> list = pendingCallbacks.get(videoId);
            if (list != null) {
                for (UrlCallback item : list) {
                    try {
                        item.onUrlReady(cachedUri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            pendingCallbacks.remove(videoId);
        }
    }







    /**
     * Calls back synchronously when a real URI is cached. Otherwise it appends the callback to the
     * video's queue, and the answer comes later from the request's onNext or onError. With no URI
     * and a null callback, the call only logs.
     */
    public synchronized static void getPlayUrl(final String videoId, final UrlCallback callback) {
        String uri = urlCache.get(videoId);
        Logger.debug("PreLoadVideo", "uri="+ uri);
        if(TextUtils.isEmpty(uri) || "loading".equals(uri)) {
            if (callback != null) {
                List<UrlCallback> list = pendingCallbacks.get(videoId);
                if (list == null) {
                    list = new ArrayList<>();
                    list.add(callback);
                    pendingCallbacks.put(videoId, list);
                }else{
                    list.add(callback);
                }
                // A "loading" entry means a request is already under way, so the callback waits on
                // that request instead of starting another.
                if(TextUtils.isEmpty(uri)) {
                    fetchPlayUrl(videoId);
                }
            }
        }else{
            callback.onUrlReady(uri);
        }

    }

    /**
     * A queued callback is answered through one of these methods: the URI when the fetch yields a
     * bitrate, or the error when the request fails or returns none.
     */
    public interface UrlCallback {
        void onUrlReady(String uri);
        void onUrlError(Throwable e);
    }
}
