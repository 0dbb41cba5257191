/*
 * Declares the base player contract that SLPlayer extends: playback of an array of media configs,
 * adding and removing IMediaStatus listeners, bitrate and speed chosen by string, queue
 * navigation, and UI actions. onMediaCompleted is the only default method, and it hands this
 * player and the listener to PlayerBaseHelper.
 */
package in.slike.player.v3;

import in.slike.player.v3core.IGenericListener;
import in.slike.player.v3core.IMediaStatus;
import in.slike.player.v3core.configs.MediaConfig;
import in.slike.player.v3core.ui.RenderingObjects;
import in.slike.player.v3core.utils.Pair;

public interface SLPlayerBase {
    void playMedia(MediaConfig[] media, RenderingObjects renders, Pair<Integer, Long> playConfig, IMediaStatus iMediaStatus);
    boolean addListener(IMediaStatus iMediaStatus);
    boolean setBitrate(String bitrate);
    boolean setSpeed(String speed);
    String[] getAvailableBitrates();
    String getCurrentBitrate();
    String getSpeed();
    Object getPlayer();
    boolean hasNext();
    boolean hasPrevious();
    void playNext();
    void playPrevious();
    void close();
    void removeListener(IMediaStatus iMediaStatus);
    default void onMediaCompleted(IGenericListener listener) {
        PlayerBaseHelper.notifyBaseLoaded(this, listener);
    }
    void showFullscreen();
    void share();
    void rewind();
    void fastForward();
    void next();
    void previous();
}
