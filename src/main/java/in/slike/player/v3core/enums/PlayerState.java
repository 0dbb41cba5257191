/*
 * Events a player reports: metadata caching, media request and load, playback, pause, buffering,
 * seeking, end, replay, completion, exits and fullscreen changes. It also covers ad request, load,
 * progress, AD_Q0 to AD_Q3, click, skip, pause, resume and error events.
 */
package in.slike.player.v3core.enums;

public enum PlayerState {

    METADATA_CACHE,
    MEDIAREQUEST,
    MEDIA_LOADED,
    MEDIA_START,
    MEDIA_PROGRESS,
    MEDIA_PLAY,
    MEDIA_PAUSE,
    MEDIA_BUFFERING,
    MEDIA_ERROR,
    MEDIA_SEEKING,
    MEDIA_SEEKED,
    MEDIA_ENDED,
    MEDIA_REPLAY,
    MEDIA_COMPLETED,
    MEDIA_ALLCOMPLETED,
    MEDIA_USER_EXIT,
    MEDIA_PLAYER_EXIT,
    MEDIA_FSENTER,
    MEDIA_FSEXIT,
    AD_REQUESTED,
    AD_LOADED,
    AD_COMPLETED,
    AD_ALL_COMPLETED,
    AD_CLICKED,
    AD_SKIPPED,
    AD_PROGRESS,
    AD_Q0,
    AD_Q1,
    AD_Q2,
    AD_Q3,
    AD_START,
    AD_PAUSED,
    AD_RESUMED,
    AD_BUFFERING,
    AD_ERROR

}
