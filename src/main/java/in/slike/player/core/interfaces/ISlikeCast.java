/*
 * Contract for a cast session: connect with an activity and app id, hand a SlikeCastVideoParams to
 * playVideo, then drive playback with play, pause, seek, stop and replay. Events come back through
 * the ICastEvent given to onCastEvent. The host forwards its own resume and pause through
 * handleOnResume and handleOnPause.
 */
package in.slike.player.core.interfaces;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import in.slike.player.core.playermdo.SlikeConfig;

public interface ISlikeCast {
    boolean isConnected();

    void connect(Activity activity, String appId);

    void updateCastStatus(SlikeConfig slikeConfig);

    void setLiveStreaming(boolean isLiveStreaming);

    String getCastMediaId();

    View getMiniControllerView();

    void disconnect();

    void updateCastUI(ViewGroup parent, boolean isMobile);

    void playVideo(SlikeCastVideoParams slikeCastVideoParams);

    void play();

    void pause();

    double volume();

    boolean isPlaying();

    void onCastEvent(ICastEvent castEvent);

    void handleOnResume();

    void handleOnPause();

    void seek(int progress);

    boolean isLiveStreaming();

    View addMediaButtonView();

    void stop();

    boolean isReplayPresent();

    void replay();
}
