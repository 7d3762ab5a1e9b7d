/*
 * Tracks at most one playing video per source and forwards every change to a single listener. play
 * stores a fresh state and announces a start; progress, pause and resume act only on a source that
 * has a state; complete and release remove it and announce the end once. A source's calls do
 * nothing until play has run for it.
 */
package com.app.quba.mainhome.smallvideo.player;

import java.util.EnumMap;
import java.util.Map;

/**
 * The one hub of the app's video players: the small-video page (VIEDO), the feed (FEED) and the
 * channel screen (VODEO_CHANNEL). A source's player reports what it plays here; screens pause,
 * resume and release a source; the screen in front listens (its float window follows playback).
 */
public class VideoPlayerManager {

    public enum PlaySource {
        /**
         * The names are sent to listeners as the from string, so renaming a constant changes what
         * listeners receive.
         */
        VIEDO, FEED, VODEO_CHANNEL
    }

    /** What one source plays: the video, its place in the list it plays from and how far it is. */
    public static class PlayState {
        public final PlaySource source;
        public final String title;
        public final int position;
        public final int pageSize;
        public float progress;
        public boolean paused;

        PlayState(PlaySource source, String title, int position, int pageSize) {
            this.source = source;
            this.title = title;
            this.position = position;
            this.pageSize = pageSize;
        }
    }

    /**
     * Playback as the screen in front sees it. startFlag is 1 when a new video starts and 0 when
     * the same one pauses, resumes or goes on; onPlayEvent gets the source's name and
     * "start", "pause", "resume", "end" or "release".
     */
    public abstract static class PlayerListener {
        public void onPlayStart(int startFlag, int pageSize, String title, int playPosition, boolean isPlaying) {
        }

        public void onPlayProgress(float progress, int startFlag, int pageSize, PlayState state) {
        }

        public void onPlayEvent(String from, String type) {
        }

        public void onPlayEnd() {
        }

        public void onPlayUrlChanged(String url) {
        }
    }

    private static final VideoPlayerManager INSTANCE = new VideoPlayerManager();
    /**
     * Keyed by source, so a second play on the same source replaces the first state.
     */
    private final Map<PlaySource, PlayState> states = new EnumMap<>(PlaySource.class);
    /**
     * Starts as a do-nothing listener so calls never need a null check.
     */
    private PlayerListener listener = new PlayerListener() {
    };

    public static VideoPlayerManager getInstance() {
        return INSTANCE;
    }

    /** The screen in front hands in its listener on every resume; it replaces the one before. */
    public void addPlayerListener(PlayerListener playerListener) {
        // Only one listener at a time: a new one replaces the old, and null installs a do-nothing
        // listener again.
        listener = playerListener != null ? playerListener : new PlayerListener() {
        };
    }

    /** A source's player starts a video: the url it plays, its title and place in the list. */
    public void play(PlaySource source, String url, String title, int position, int pageSize) {
        // A new state each time, so progress and paused start over at 0 and false.
        PlayState state = new PlayState(source, title, position, pageSize);
        states.put(source, state);
        listener.onPlayUrlChanged(url);
        // startFlag 1 marks a new video; isPlaying is always true here.
        listener.onPlayStart(1, pageSize, title, position, true);
        listener.onPlayEvent(source.name(), "start");
    }

    /** Progress (0..1) of the source's video; a paused or released source is not reported. */
    public void progress(PlaySource source, float progress) {
        PlayState state = states.get(source);
        // E.g. after pause(FEED), progress(FEED, 0.5f) is ignored until resume(FEED).
        if (state != null && !state.paused) {
            state.progress = progress;
            listener.onPlayProgress(progress, 0, state.pageSize, state);
        }
    }

    /** The source's video played to its end. */
    public void complete(PlaySource source) {
        // remove returns null when the source has no state, so a second complete, or a complete
        // after release, tells the listener nothing.
        if (states.remove(source) != null) {
            listener.onPlayEvent(source.name(), "end");
            listener.onPlayEnd();
        }
    }

    public void pause(PlaySource source) {
        setPaused(source, true);
    }

    public void resume(PlaySource source) {
        setPaused(source, false);
    }

    /**
     * Also false for a source with no state, not only for one that is playing.
     */
    public boolean isPaused(PlaySource source) {
        PlayState state = states.get(source);
        return state != null && state.paused;
    }

    /** The source's screen goes away: its video is forgotten and the listener told once. */
    public void release(PlaySource source) {
        // The same once-only rule as complete; only the event name differs.
        if (states.remove(source) != null) {
            listener.onPlayEvent(source.name(), "release");
            listener.onPlayEnd();
        }
    }

    private void setPaused(PlaySource source, boolean paused) {
        PlayState state = states.get(source);
        // Only a real change notifies: pausing a paused source or resuming a playing one does
        // nothing.
        if (state != null && state.paused != paused) {
            state.paused = paused;
            // startFlag 0 marks the same video, and isPlaying is the opposite of paused.
            listener.onPlayStart(0, state.pageSize, state.title, state.position, !paused);
            listener.onPlayEvent(source.name(), paused ? "pause" : "resume");
        }
    }
}
