/*
 * Stand-in for the Yilan short-video SDK (com.yilan.sdk): the answer of a play-url request, the
 * video's streams from best to plainest and a message.
 */
package com.yilan.sdk.entity;

import java.util.List;

public class PlayUrlList {
    private final List<Play> bitrates;
    private final String msg;

    public PlayUrlList(List<Play> bitrates, String msg) {
        this.bitrates = bitrates;
        this.msg = msg;
    }

    public List<Play> getBitrates() {
        return bitrates;
    }

    public String getMsg() {
        return msg;
    }
}
