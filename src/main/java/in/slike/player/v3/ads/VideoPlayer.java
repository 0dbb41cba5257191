package in.slike.player.v3.ads;

/**
 * A player of ad media files, telling its callbacks when it plays, pauses, resumes, completes or
 * fails.
 */
public interface VideoPlayer {
    void play();

    void pause();

    void resume();

    void stopPlayback();

    void addPlayerCallback(PlayerCallback callback);

    void removePlayerCallback(PlayerCallback callback);

    interface PlayerCallback {
        void onPlay();

        void onPause();

        void onResume();

        void onComplete();

        void onError();
    }
}
