/*
 * Wraps one SDK MediaInfo with its position in the page and the times it was exposed and started,
 * which the player and list write into.
 */
package com.app.quba.mainhome.smallvideo.entity;

import com.yilan.sdk.entity.MediaInfo;

/**
 * 小视频流里的一条视频及其曝光、播放的时间点。
 */
public class VideoAdEntity {
    public MediaInfo mediaInfo;
    /** 在它那一页里的序号（从 0 起）。 */
    public int position;
    public long explosureTime;
    /** 播放器开始播它的时间，未播为 0。 */
    public long startPlayTime;
    public String taskId;

    public VideoAdEntity(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }
}
