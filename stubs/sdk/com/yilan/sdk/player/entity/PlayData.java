/*
 * Stand-in for the Yilan short-video SDK (com.yilan.sdk): what its player plays, handed to the
 * app's UserCallback.
 */
package com.yilan.sdk.player.entity;

public class PlayData {
}
