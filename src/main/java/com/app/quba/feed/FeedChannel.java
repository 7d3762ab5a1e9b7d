/*
 * Channel data parsed from the server answer; only the name can be read.
 */
package com.app.quba.feed;

/** 资讯频道，名称即频道标签。 */
public class FeedChannel {
    private String name;

    public String getName() {
        return name;
    }
}
