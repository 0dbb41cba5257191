/*
 * Core player contract that ISlikePlayer builds on. A host attaches a parent view and forwards
 * Android lifecycle, configuration, permission and key events. It starts playback with one
 * SlikeConfig or a list, and the playlist getters and setters work by index into that list.
 * Playback is then driven by play, pause, seek, replay, next and previous, each flagged with
 * whether the user asked for it. Getters expose position, duration, state and volume, and
 * fullscreen and internal lifecycle listeners are registered through the two add callbacks.
 */
package in.slike.player.core.interfaces;

import android.content.Context;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import in.slike.player.core.enums.SlikePlayerType;
import in.slike.player.core.playermdo.SlikeConfig;

import java.util.ArrayList;

public interface ISlikePlayerBase {
    /**
     * Playback state codes, numbered from 1 upward so that no state equals 0.
     */
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;
    int STATE_COMPLETED = 5;
    int STATE_PLAY_AD = 6;

    void addFullscreenCallback(IPlayerFullscreenEvent iPlayerFullcreenListener);

    void addInternalCallback(IPlayerEventInternal iPlayerEventInternal);

    boolean isFullScreen();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void handleOnCreate(Context activity);

    int getPlaybackState();

    void handleOnDestroy(boolean isCalledByUserBackButton);

    void showFullscreen(boolean toShow, boolean fromUser);

    void showHideControls();

    void handleOnResume(Context activity);

    void showMediaControl(boolean fullscreenToolbar);

    void updateCustomBitrate(int customBitrate);

    void setResizeMode(int resizeMode);

    void showCaptionChooser();

    void setParent(ViewGroup parent);

    boolean isProgressShowing();

    void playVideo(ArrayList<SlikeConfig> slikeConfig);

    void playVideo(SlikeConfig slikeConfig);

    /**
     * Positions and durations in this contract are long values, while ISlikeCast.seek takes an
     * int.
     */
    void seekTo(long position, boolean userInitiated);

    void onConfigurationChanged(Configuration newConfig);

    void play(boolean userInitiated);

    void pause(boolean userInitiated);

    void replay(boolean userInitiated);

    void next(boolean userInitiated);

    void previous(boolean userInitiated);

    SlikePlayerType getPlayerType();

    boolean hasParent();

    void reloadPlayer();

    void setPlaybackSpeed(float playbackSpeed);

    float getPlaybackSpeed();

    boolean getPlayWhenReady();

    int getCurrentPlaylistPosition();

    void setCurrentPlaylistPosition(int currentPlaylistPosition);

    SlikeConfig getCurrentPlaylistData(int currentPlaylistPosition);

    long getDuration();

    long getPosition();

    long getBufferedPosition();

    boolean isLive();

    boolean isPlaying();

    boolean isAdInProgress();

    boolean hasCaptionsAvailable();

    boolean hasBitratesAvailable();

    void showBitrateChooser(boolean toSwitch);

    void switchBitrate(int type);

    boolean handleKeyboard(KeyEvent event, double virtualElo);

    /**
     * Player volume and device volume are read and set separately, both as floats.
     */
    float getVolume();

    void setVolume(float volume);

    float getDeviceVolume();

    void setDeviceVolume(float volume);

    void setMiniControllerContainer(ViewGroup miniControllerContainer, FrameLayout mediaRouteButtonContainer);

    void enterPIP(boolean chrome);
}
