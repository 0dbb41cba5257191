package in.slike.player.v3.webplayer;

/**
 * What the web player's page reports: its state and each playback event (some with JSON
 * params).
 */
public interface JSInterface {
    void getVideoState(String state);

    void videoPaused();

    void videoResumed();

    void videoEnded();

    void videoSeeking();

    void videoSeeked();

    void videoError(String params);

    void videoFullScreen();

    void videoComplete();

    void videoProgress(String params);

    void videoNext();

    void videoMuted();

    void videoWaiting();

    void videoStarted();

    void videoStalled();

    void videoPrev();
}
