/*
 * Adapter that lets an app ad player be handed to IMA's display container as a VideoAdPlayer.
 * Every method forwards its call and arguments unchanged to the wrapped player and returns that
 * player's result, including callbacks, load, play, pause, stop, release, progress and volume.
 */
package in.slike.player.v3.ads;

import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

/**
 * The VideoAdPlayer handed to IMA's display container: it passes each call on to the app's ad
 * player.
 */
public class VideoAdPlayerImp implements VideoAdPlayer {
    /**
     * Called directly by every method, so it must not be null. Callbacks registered through this
     * wrapper live on the wrapped player.
     */
    private final VideoAdPlayer player;

    public VideoAdPlayerImp(VideoAdPlayer player) {
        this.player = player;
    }

    @Override
    public void addCallback(VideoAdPlayerCallback callback) {
        player.addCallback(callback);
    }

    @Override
    public void removeCallback(VideoAdPlayerCallback callback) {
        player.removeCallback(callback);
    }

    @Override
    public void loadAd(AdMediaInfo info, AdPodInfo podInfo) {
        player.loadAd(info, podInfo);
    }

    @Override
    public void playAd(AdMediaInfo info) {
        player.playAd(info);
    }

    @Override
    public void pauseAd(AdMediaInfo info) {
        player.pauseAd(info);
    }

    @Override
    public void stopAd(AdMediaInfo info) {
        player.stopAd(info);
    }

    @Override
    public void release() {
        player.release();
    }

    @Override
    public VideoProgressUpdate getAdProgress() {
        return player.getAdProgress();
    }

    @Override
    public int getVolume() {
        return player.getVolume();
    }
}
