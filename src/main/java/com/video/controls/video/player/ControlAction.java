package com.video.controls.video.player;

/**
 * The screen behind a video player view: told the player's events (3 message, 4 share, 11
 * start, 12 stop, 13 fullscreen, 14 error) and asked when playback gets locked.
 */
public interface ControlAction {
    default void onPlayerEvent(int eventId, Object data) {
    }

    default void onPlaybackLocked() {
    }
}
