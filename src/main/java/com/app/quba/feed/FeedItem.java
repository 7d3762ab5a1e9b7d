/*
 * Fields have no setters: they are filled when the server answer is parsed and are only read after
 * that.
 */
package com.app.quba.feed;

/** 资讯流中的一条新闻。 */
public class FeedItem {
    private String id;
    private String title;
    private String source;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }
}
