/*
 * Stand-in for the Yilan short-video SDK (com.yilan.sdk): a channel (category) of its catalogue.
 */
package com.yilan.sdk.entity;

public class Channel {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }
}
