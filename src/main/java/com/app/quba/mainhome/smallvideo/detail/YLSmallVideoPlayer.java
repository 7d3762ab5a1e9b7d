/*
 * Plays one video of the small-video feed full screen. bindVideo resets the player for a new
 * entity and asks VideoAdsManager for the play url; play either starts at once or, while the url
 * is still on its way, sets startPending so the url callback starts it. Every start and every
 * completion is reported to VideoPlayerManager under VIEDO, and a finished video starts over and
 * counts one more pass.
 */
package com.app.quba.mainhome.smallvideo.detail;

import android.content.Context;
import android.util.AttributeSet;

import com.app.quba.mainhome.smallvideo.VideoAdsManager;
import com.app.quba.mainhome.smallvideo.entity.VideoAdEntity;
import com.app.quba.mainhome.smallvideo.player.VideoPlayerManager;

import cn.jzvd.JZVideoPlayerStandard;

/**
 * 小视频流的整屏播放器：播放地址由 VideoAdsManager 向一览取，开播、播完报给 VideoPlayerManager（VIEDO），
 * 播完从头循环并记下播完的遍数。
 */
public class YLSmallVideoPlayer extends JZVideoPlayerStandard {

    /** 小视频页对用户可见时才开播。 */
    public static boolean isUserVisible = true;
    /** 已播完的遍数。 */
    public int playCount;
    private VideoAdEntity entity;
    private int position;
    private int pageSize;
    private String url;
    /**
     * Set when play is asked for before the url arrives; the url callback reads it and starts
     * playback then.
     */
    private boolean startPending;

    public YLSmallVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 换成列表里第 position 条视频（共 pageSize 条）并去取它的播放地址。 */
    public void bindVideo(final VideoAdEntity entity, int position, int pageSize) {
        this.entity = entity;
        this.position = position;
        this.pageSize = pageSize;
        // Cleared with the other per-video state so a recycled player neither plays nor reports
        // the previous video.
        url = null;
        startPending = false;
        playCount = 0;
        VideoAdsManager.getPlayUrl(entity.mediaInfo.getVideo_id(), new VideoAdsManager.UrlCallback() {
            @Override
            public void onUrlReady(String uri) {
                // The player may have been bound to another video before this answer came, so a
                // stale url is dropped.
                if (YLSmallVideoPlayer.this.entity != entity) {
                    return;
                }
                url = uri;
                setUp(uri, SCREEN_WINDOW_LIST, entity.mediaInfo.getTitle());
                if (startPending) {
                    // Calls play rather than startVideo so the visibility check is made at the
                    // moment the url arrives.
                    play();
                }
            }

            @Override
            public void onUrlError(Throwable e) {
            }
        });
    }

    /** 开播；地址还没到时，到了再播。 */
    public void play() {
        // When the page is hidden or nothing is bound, nothing starts and no pending start is
        // recorded.
        if (!isUserVisible || entity == null) {
            return;
        }
        // E.g. with url still null, startPending becomes true and the callback plays later; with
        // url set, it is false and playback starts now.
        startPending = url == null;
        if (!startPending) {
            startVideo();
        }
    }

    /** 移动网络下的流量提示。 */
    public void showWifiTip() {
        showWifiDialog();
    }

    @Override
    public void startVideo() {
        super.startVideo();
        entity.startPlayTime = System.currentTimeMillis();
        // Reports position and pageSize so listeners know where in the list this video sits.
        VideoPlayerManager.getInstance().play(VideoPlayerManager.PlaySource.VIEDO, url,
                entity.mediaInfo.getTitle(), position, pageSize);
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        playCount++;
        VideoPlayerManager.getInstance().complete(VideoPlayerManager.PlaySource.VIEDO);
        // Restarts the same video, so the manager sees an end and then a new start on every loop.
        startVideo();
    }
}
