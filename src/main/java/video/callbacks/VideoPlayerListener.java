package video.callbacks;

/**
 * Told by the up-next overlay of the video screen: its countdown started, its countdown ran out
 * (the next video is due), the user tapped play (play the next video now), or the user tapped
 * the action button (stay on the current video).
 */
public interface VideoPlayerListener {

    void onWaitingStart();

    void onWaitingEnd();

    void onPlay();

    void onActionClick();
}
