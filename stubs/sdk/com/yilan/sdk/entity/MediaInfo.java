/*
 * Stand-in for the Yilan short-video SDK (com.yilan.sdk): one video of its catalogue, as its feed
 * hands it to the app (the catalogue is the data file yilan-media.json).
 */
package com.yilan.sdk.entity;

public class MediaInfo {
    private String video_id;
    private String title;
    private int duration;
    private int video_w;
    private int video_h;
    private String log_id;
    private String referpage;

    public String getVideo_id() {
        return video_id;
    }

    public String getTitle() {
        return title;
    }

    /** Length in seconds. */
    public int getDuration() {
        return duration;
    }

    public int getVideo_w() {
        return video_w;
    }

    public int getVideo_h() {
        return video_h;
    }

    /** The request that served this copy. */
    public String getLog_id() {
        return log_id;
    }

    /** The list it was served to ("ugc" or a channel's feed). */
    public String getReferpage() {
        return referpage;
    }

    MediaInfo servedBy(String logId, String page) {
        MediaInfo copy = new MediaInfo();
        copy.video_id = video_id;
        copy.title = title;
        copy.duration = duration;
        copy.video_w = video_w;
        copy.video_h = video_h;
        copy.log_id = logId;
        copy.referpage = page;
        return copy;
    }

    @Override
    public String toString() {
        return video_id + " " + title;
    }
}
