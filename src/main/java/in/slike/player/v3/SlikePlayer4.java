/*
 * Exposes one shared player object that forwards every playback call to an SLPlayer handed out by
 * a bound SlikeServicePlayer service. playMedia starts and binds the service; while the binder has
 * not arrived, the request is held in four fields and replayed from onServiceConnected, then
 * cleared. Until a player is bound, most calls do nothing or return fixed defaults such as 0,
 * false, null, -10, "1.0", "AUTO" or an empty array. stop clears any held request, stops the
 * player, then unbinds and stops the service.
 */
package in.slike.player.v3;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import in.slike.player.v3.player.MainServiceBinder;
import in.slike.player.v3.player.SlikeServicePlayer;
import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.IGenericListener;
import in.slike.player.v3core.IMediaStatus;
import in.slike.player.v3core.KMMCommunication;
import in.slike.player.v3core.Status;
import in.slike.player.v3core.commoncore.ERROR;
import in.slike.player.v3core.configs.MediaConfig;
import in.slike.player.v3core.model.RecommendVidData;
import in.slike.player.v3core.ui.RenderingObjects;
import in.slike.player.v3core.utils.CoreUtilsBase;
import in.slike.player.v3core.utils.Pair;
import in.slike.player.v3core.utils.SAException;

import java.util.ArrayList;

public final class SlikePlayer4 implements SLPlayer, SLPlayerBase {
    private final String TAG = "ssp";

    /**
     * Lazily created by get(); the private constructor refuses to build a second one.
     */
    private static SlikePlayer4 inst;

    /**
     * Set only by onServiceConnected and cleared by disconnect, stopService and stop; a null value
     * is what every forwarding method checks before delegating.
     */
    private SLPlayer currentPlayer = null;
    private boolean isConnected = false;
    private MediaConfig config;
    /**
     * Together with config, renderingObjects and mediaStatus, this holds one playMedia request
     * made before the service connected.
     */
    private Pair<Integer, Long> position;
    private IMediaStatus mediaStatus;
    private RenderingObjects renderingObjects;
    /**
     * Android delivers these callbacks after bindService returns, so a playMedia call made just
     * after binding usually finds currentPlayer still null.
     */
    private final ServiceConnection mConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder service) {
            // A binder of any other type is ignored, which leaves the player unbound and any held
            // request in place.
            if (service instanceof MainServiceBinder) {
                MainServiceBinder binder = (MainServiceBinder) service;
                currentPlayer = binder.getPlayer();
                isConnected = true;
                // Because currentPlayer is already set here, the replayed playMedia goes straight
                // to the player; its startService call returns early instead of binding again.
                if (isQedData()) {
                    playMedia(config, renderingObjects, position, mediaStatus);
                    // Clearing after the replay stops a later reconnection from starting the same
                    // media a second time.
                    resetData();
                }
            }
        }

        // Android calls this when the service is lost, not on unbindService; any held request is
        // kept, so it can replay on a later connection.
        public void onServiceDisconnected(ComponentName className) {
            isConnected = false;
            currentPlayer = null;
        }
    };

    private void resetData() {
        this.config = null;
        this.renderingObjects = null;
        this.position = null;
        this.mediaStatus = null;
    }

    private void setData(MediaConfig config, RenderingObjects renderingObjects, Pair<Integer, Long> position, IMediaStatus mediaStatus){
        this.config = config;
        this.renderingObjects = renderingObjects;
        this.position = position;
        this.mediaStatus = mediaStatus;
    }

    // True when a playMedia request is queued until the service connects
    private boolean isQedData(){
        // Position and mediaStatus may be null; only a config and rendering objects mark a request
        // as held.
        return config != null && renderingObjects!=null;
    }

    /**
     * The first call creates the instance and every later call returns that same object.
     */
    public static synchronized SlikePlayer4 get() {

        if (inst == null) {
            synchronized (SlikePlayer4.class) {
                if (inst == null) {
                    inst = new SlikePlayer4();
                }
            }
        }
        return inst;
    }
    /**
     * Does nothing once a player is bound. Binding through the application context ties the
     * connection to the app rather than to this activity, and startService keeps the service alive
     * even after it is unbound.
     */
    public void startService(Activity activity) {
        if (currentPlayer != null)
            return;
        Intent intent = new Intent(activity, SlikeServicePlayer.class);
        activity.getApplicationContext().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        activity.startService(intent);
    }

    /**
     * The fields are cleared here by hand because unbindService does not trigger
     * onServiceDisconnected.
     */
    public void stopService(Activity activity) {
        if (currentPlayer == null) return;

        currentPlayer = null;
        isConnected = false;
        // Exceptions from unbinding or stopping are swallowed; unbindService, for example, throws
        // IllegalArgumentException for a connection that is not registered.
        try {
            activity.getApplicationContext().unbindService(mConnection);
            Intent streamIntent = new Intent(activity, SlikeServicePlayer.class);
            activity.stopService(streamIntent);
        } catch (Exception e) {

        }
    }

    /**
     * Reflection could reach this constructor; once inst exists, it throws instead.
     */
    private SlikePlayer4() {
        if (inst != null) {
            throw new RuntimeException("Use get() method to get the single instance of this class.");
        }
    }

    /**
     * Only the exception's code and the ERROR value are passed on to KMMCommunication.
     */
    private void onError(SAException e, ERROR error) {
        KMMCommunication.sendMediaError(e.getCode(), error);
    }

    @Override
    public long getPosition() {
        // Position, duration, buffered position and volume all read as 0 while no player is bound.
        return currentPlayer != null ? currentPlayer.getPosition() : 0;
    }

    @Override
    public long getDuration() {
        return currentPlayer != null ? currentPlayer.getDuration() : 0;
    }

    @Override
    public long getBufferedPosition() {
        return currentPlayer != null ? currentPlayer.getBufferedPosition() : 0;
    }

    @Override
    public boolean hasNext() {
        return currentPlayer != null && currentPlayer.hasNext();
    }

    @Override
    public boolean hasPrevious() {
        return currentPlayer != null && currentPlayer.hasPrevious();
    }

    @Override
    public void next() {
        if (currentPlayer != null) currentPlayer.next();
    }

    @Override
    public void previous() {
        if (currentPlayer != null) currentPlayer.previous();
    }

    @Override
    public int getVolume() {
        return currentPlayer != null ? currentPlayer.getVolume() : 0;
    }

    @Override
    public boolean isMuted() {
        if (currentPlayer != null) {
            return currentPlayer.isMuted();
        }
        // With no player bound, the mute flag stored in the shared player config is the answer;
        // mute() keeps that flag current.
        return ConfigLoader.get().getPlayerConfig().isMute;
    }

    @Override
    public void setVolume(int level) {
        if (currentPlayer != null) currentPlayer.setVolume(level);
    }

    @Override
    public void mute(boolean isMute) {
        // The flag is written even with no player, so isMuted reflects the choice before the
        // service connects.
        ConfigLoader.get().getPlayerConfig().isMute = isMute;
        if (currentPlayer != null) currentPlayer.mute(isMute);
    }

    @Override
    public void play() {
        if (currentPlayer != null) currentPlayer.play();
    }

    @Override
    public void pause() {
        if (currentPlayer != null) currentPlayer.pause();
    }

    @Override
    public void retry() {
        if (currentPlayer != null) currentPlayer.retry();
    }

    @Override
    public void restart() {
        if (currentPlayer != null) currentPlayer.restart();
    }

    @Override
    public void close() {
        if (currentPlayer != null) currentPlayer.close();
    }

    @Override
    public void seekTo(long millis) {
        if (currentPlayer != null) currentPlayer.seekTo(millis);
    }

    @Override
    public void seekToEdge() {
        if (currentPlayer != null) currentPlayer.seekToEdge();
    }

    @Override
    public Status getLastStatus() {
        return currentPlayer != null ? currentPlayer.getLastStatus() : null;
    }

    @Override
    public MediaConfig getCurrent() {
        return currentPlayer != null ? currentPlayer.getCurrent() : null;
    }

    @Override
    public Object getPlayer() {
        return currentPlayer != null ? currentPlayer : null;
    }

    @Override
    public int getPlayerType() {
        // Player type and state both return -10 when no player is bound.
        return currentPlayer != null ? currentPlayer.getPlayerType() : -10;
    }

    @Override
    public int getState() {
        return currentPlayer != null ? currentPlayer.getState() : -10;
    }

    @Override
    public void playSimulive(MediaConfig config) {
        if (currentPlayer != null)
            currentPlayer.playSimulive(config);
    }

    @Override
    public boolean setSpeed(String speed) {
        return currentPlayer != null && currentPlayer.setSpeed(speed);
    }

    @Override
    public String getSpeed() {
        // "1.0" is returned as the speed when no player is bound.
        return currentPlayer != null ? currentPlayer.getSpeed() : "1.0";
    }

    @Override
    public boolean switchToLive() {
        return currentPlayer != null && currentPlayer.switchToLive();
    }

    @Override
    public boolean switchToSecondary() {
        return currentPlayer != null && currentPlayer.switchToSecondary();
    }

    @Override
    public void fastForward() {
        if (currentPlayer != null)
            currentPlayer.fastForward();
    }

    @Override
    public void rewind() {
        if (currentPlayer != null)
            currentPlayer.rewind();
    }

    @Override
    public boolean addListener(IMediaStatus status) {
        return currentPlayer != null && currentPlayer.addListener(status);
    }

    @Override
    public void removeListener(IMediaStatus status) {
        if (currentPlayer != null)
            currentPlayer.removeListener(status);
    }

    @Override
    public void updateChapterPlayback(String time) {
        if (currentPlayer != null)
            currentPlayer.updateChapterPlayback(time);
    }

    @Override
    public String getCurrentBitrate() {
        // The player's value is upper-cased, so a reported "auto" becomes "AUTO", the same text
        // returned when no player is bound.
        return currentPlayer != null ? currentPlayer.getCurrentBitrate().toUpperCase() : "AUTO";
    }

    @Override
    public boolean setBitrate(String bitrate) {
        boolean resp = false;

        if (currentPlayer != null)
            resp = currentPlayer.setBitrate(bitrate);

        return resp;
    }

    @Override
    public String[] getAvailableBitrates() {
        return currentPlayer != null ? currentPlayer.getAvailableBitrates() : new String[0];
    }

    /**
     * This and the other overrides that call SLPlayer.super run the interface's default bodies and
     * never reach currentPlayer.
     */
    @Override
    public void setRecommendData(ArrayList list) {
        SLPlayer.super.setRecommendData(list);
    }

    @Override
    public void setRenderingObject(RenderingObjects renderingObject) {
        SLPlayer.super.setRenderingObject(renderingObject);
    }

    @Override
    public void showFullscreen() {
        if (currentPlayer != null)
            currentPlayer.showFullscreen();
    }

    @Override
    public void share() {
        if (currentPlayer != null)
            currentPlayer.share();
    }

    @Override
    public void onRecommendClick(RecommendVidData recommendVidData) {
        SLPlayer.super.onRecommendClick(recommendVidData);
    }

    @Override
    public void onMediaCompleted(IGenericListener iGenericListener) {
        SLPlayer.super.onMediaCompleted(iGenericListener);
    }

    @Override
    public void playMedia(MediaConfig[] cfg, RenderingObjects renderingObject, Pair pos, IMediaStatus ms) {
        // The array overload also uses the interface default, so it does not go through the
        // queue-and-replay path below.
        SLPlayer.super.playMedia(cfg, renderingObject, pos, ms);
    }

    /**
     * Each call first makes sure the service is bound, then plays at once or holds the request.
     */
    @Override
    public void playMedia(MediaConfig cfg, RenderingObjects renderingObject, Pair<Integer, Long> pos, IMediaStatus ms) {

        startService(CoreUtilsBase.getActivity());

        if (currentPlayer != null) {
            currentPlayer.playMedia(cfg, renderingObject, pos, ms);
        } else {
            setData(cfg, renderingObject, pos, ms);
        }
    }

    @Override
    public void stop() {
        Activity activity = CoreUtilsBase.getActivity();
        // Clearing the held request first means a connection that arrives after stop will not
        // start playback.
        resetData();
            if (currentPlayer != null) {
                currentPlayer.stop();
            }

        // The service is unbound and stopped only when CoreUtilsBase can supply an activity; the
        // player reference is dropped in either case.
        if (activity != null) stopService(activity);
        currentPlayer = null;
    }
}
