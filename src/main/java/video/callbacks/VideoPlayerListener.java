package video.callbacks;

/**
 * The video screen as the player and its overlays see it: playback start, the player's events,
 * ads starting and finishing, and the "up next" overlay's wait, play and action.
 */
public interface VideoPlayerListener {
    void onPlay();

    void handleEvent(int eventId, Object data);

    void onAdStarted();

    void onAdFinished();

    default void onWaitingStart() {
    }

    default void onWaitingEnd() {
    }

    default void onActionClick() {
    }
}
