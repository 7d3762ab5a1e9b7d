/*
 * Stand-in for the Yilan short-video SDK (com.yilan.sdk): one page of videos as a feed request
 * answers it, each stamped with the request and the list it was served to.
 */
package com.yilan.sdk.entity;

import java.util.ArrayList;
import java.util.List;

public class MediaList {
    private final List<MediaInfo> data = new ArrayList<>();

    public MediaList(List<MediaInfo> page, String logId, String referpage) {
        for (MediaInfo media : page) {
            data.add(media.servedBy(logId, referpage));
        }
    }

    public List<MediaInfo> getData() {
        return data;
    }
}
