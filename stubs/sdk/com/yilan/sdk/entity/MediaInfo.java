/*
 * Stand-in for the Yilan short-video SDK (com.yilan.sdk): one video of its catalogue, as its feed
 * hands it to the app (the catalogue is the data file yilan-media.json).
 */
package com.yilan.sdk.entity;

public class MediaInfo {
    private String video_id;
    private String title;

    @Override
    public String toString() {
        return video_id + " " + title;
    }
}
