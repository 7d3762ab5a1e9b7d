/*
 * Stand-in for the Yilan short-video SDK (com.yilan.sdk): the app's hook into its player's events.
 */
package com.yilan.sdk.player;

import com.yilan.sdk.player.entity.PlayData;

public interface UserCallback {
    /** True when the app handled the event. */
    boolean event(int type, PlayData data, int extra);
}
