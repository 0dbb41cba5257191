/*
 * Named player and ad lifecycle states, from setup through playback, full-screen and ad events to
 * stop, error and replay.
 */
package com.ixvevel.etimes.common.model.slikePlayer

enum class SlikePlayerMediaState {
    IDLE,
    MEDIA_PLAYER_DECIDED,
    MEDIA_REQUESTED,
    START,
    PLAYING,
    PAUSE,
    PROGRESS,
    BUFFERING,
    SHARE,
    FULL_SCREEN,
    FULL_SCREEN_EXIT,
    AD_STATUS,
    UNINITIALISED,
    PLAYER_EXIT,
    STOP,
    ERROR,
    AD_REQUESTED,
    AD_SKIPPED,
    AD_LOADED,
    AD_START,
    AD_COMPLETED,
    AD_ERROR,
    REPLAY
}
