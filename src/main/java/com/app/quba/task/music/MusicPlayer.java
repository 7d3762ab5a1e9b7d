/*
 * Keeps a single MediaPlayer for the streamed clip and creates a separate one for each sound
 * effect, so effects never cut off the clip. play(url) releases the old player and prepares a new
 * one asynchronously. pause and resume set a flag first, so a pause that arrives during
 * preparation stops the clip from starting once it is ready. release only stops, so the singleton
 * can play again afterwards.
 */
package com.app.quba.task.music;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.app.quba.utils.Logger;

/**
 * The app's one audio player: the quiz's music clip from a url, and short raw sound effects
 * (right, error, coins) played beside it. It stays usable after release().
 */
public class MusicPlayer {
    private static MusicPlayer instance;
    private MediaPlayer player;
    /**
     * True only between onPrepared and the next stop. pause and resume touch the player only then,
     * because MediaPlayer throws IllegalStateException on pause or start in other states.
     */
    private boolean prepared;
    private boolean paused;

    public static synchronized MusicPlayer getInstance() {
        if (instance == null) {
            instance = new MusicPlayer();
        }
        return instance;
    }

    /** Plays url from its start; the clip playing before is stopped. */
    public void play(String url) {
        stop();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Cleared before the new clip, so an earlier pause does not keep it silent.
        paused = false;
        player = new MediaPlayer();
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(url);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    // A pause during preparation wins, and the clip stays at its start until
                    // resume.
                    if (!paused) {
                        mp.start();
                    }
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            Logger.error("MusicPlayer", "play " + url + " failed: " + e);
            // Whether setDataSource or prepareAsync fails, no half-built player is left behind.
            stop();
        }
    }

    /** Plays a raw sound resource once. */
    public void play(Context context, int rawResId) {
        try {
            MediaPlayer sound = MediaPlayer.create(context, rawResId);
            // create returns null when the resource cannot be prepared, and then nothing is
            // played.
            if (sound == null) {
                return;
            }
            sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Each effect frees its own player once it finishes.
                    mp.release();
                }
            });
            sound.start();
        } catch (Exception e) {
            Logger.error("MusicPlayer", "sound " + rawResId + " failed: " + e);
        }
    }

    public void pause() {
        paused = true;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void resume() {
        paused = false;
        if (player != null && prepared && !player.isPlaying()) {
            player.start();
        }
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
        // Cleared even when there is no player, so pause and resume do nothing until the next clip
        // is prepared.
        prepared = false;
    }

    public void release() {
        stop();
    }
}
