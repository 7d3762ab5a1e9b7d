/*
 * Stand-in for the Yilan short-video SDK (com.yilan.sdk): one playable stream (a bitrate) of a video.
 */
package com.yilan.sdk.entity;

public class Play {
    private String uri;

    public String getUri() {
        return uri;
    }
}
