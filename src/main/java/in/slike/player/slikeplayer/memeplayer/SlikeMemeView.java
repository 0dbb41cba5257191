/*
 * Shows a meme image, loaded through Volley's ImageLoader from the config's MEME stream URL, and
 * acts as an ISlikePlayer whose only timed behavior is a countdown. initUI must run first to hand
 * over the progress bar, the host container and the listener; playVideo then stores the config and
 * requests the image. Once a bitmap arrives and the timeout is at least 1000 ms, a one-second
 * CountDownTimer sends countdown events, then a timer-ended event and a state change. Pause and
 * resume restart the timer from the remaining time, and all events go through EventManager with
 * one shared HashMap.
 */
package in.slike.player.slikeplayer.memeplayer;

import android.content.Context;
import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import in.slike.player.core.enums.SlikeAnalyticsType;
import in.slike.player.core.enums.SlikeEventType;
import in.slike.player.core.enums.SlikePlayerState;
import in.slike.player.core.enums.SlikePlayerType;
import in.slike.player.core.enums.VideoSourceStreamType;
import in.slike.player.core.enums.VideoSourceType;
import in.slike.player.core.eventmanager.EventManager;
import in.slike.player.core.interfaces.IPlayerEventInternal;
import in.slike.player.core.interfaces.IPlayerFullscreenEvent;
import in.slike.player.core.interfaces.ISlikeCast;
import in.slike.player.core.interfaces.ISlikePlayer;
import in.slike.player.core.interfaces.ISlikePlayerControl;
import in.slike.player.core.playermdo.SlikeConfig;
import in.slike.player.core.playermdo.StatusInfo;
import in.slike.player.core.utils.SlikeGlobalDataCache;
import in.slike.player.slikeplayer.exoplayer.listeners.ISlikePlayerInternal;
import in.slike.player.v3core.utils.CoreUtilsBase;
import in.slike.player.v3core.utils.Volley;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class will be using for load meme.
 */
public class SlikeMemeView extends NetworkImageView implements ISlikePlayer {
    /**
     * Set by playVideo. sendEvents and the timer's tick read it, so both need playVideo to have
     * run first.
     */
    private SlikeConfig slikeConfig;
    private ProgressBar progressBar;
    private FrameLayout memeContainer;
    private ISlikePlayerInternal iSlikePlayerInternal;
    /**
     * True after pause or handleOnPause until play or handleOnResume. While it is set, a newly
     * loaded image does not start the timer.
     */
    private boolean paused;
    /**
     * Remaining countdown in ms. playVideo copies it from the config, each tick lowers it, and
     * onFinish sets it to 0, which keeps play and resume from restarting the timer.
     */
    private long playerTimeOut = 0;
    private CountDownTimer countDownTimer;
    /**
     * Last second number sent by timeoutCallbackToParent, kept so that the same second is not sent
     * twice.
     */
    private int timerCounter = 0;
    /**
     * One map reused for every event, so keys put for one event remain in it for the next.
     */
    private HashMap<String, Object> hashMap = new HashMap<>();

    public SlikeMemeView(Context context) {
        super(context);
    }

    /**
     * Clears the field even if cancel throws, so startTimer begins with a fresh timer.
     */
    private void cancelTimer() {
        try {
            if (countDownTimer != null)
                countDownTimer.cancel();
            countDownTimer = null;
        } catch (Exception e) {
            countDownTimer = null;

        }
    }

    private void putHashMap(String key, Object value) {
        if (hashMap == null)
            hashMap = new HashMap<>();

        hashMap.put(key, value);
    }

    /**
     * Reports the end of the countdown; playListStatus goes into a new StatusInfo under
     * status_info.
     */
    private void sendEventToParent(int playListStatus) {
        StatusInfo statusInfo = new StatusInfo();
        statusInfo.playlistStatus = playListStatus;
        putHashMap("status_info", statusInfo);
        triggerMediaEvent(SlikeEventType.MEDIA, SlikePlayerState.SL_MEME_TIMER_ENDED, hashMap, "", true);
    }

    private void setArtwork(String url, final NetworkImageView icon) {
        if (icon != null) {
            ImageLoader imageLoader = Volley.get(icon.getContext()).getImageLoader();

            imageLoader.get(url, new ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Both callbacks touch progressBar, so initUI must have supplied it before
                    // playVideo runs.
                    progressBar.setVisibility(GONE);
                    sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_ERROR, new Exception(volleyError.getMessage()), SlikeMemeView.this, SlikeAnalyticsType.S_A_T_MEDIA_GIF, true);

                }

                @Override
                public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                    progressBar.setVisibility(GONE);
                    // Volley's ImageLoader can call onResponse first with no bitmap while the
                    // request is still in flight. Only a call that carries a bitmap sets the
                    // image, may start the timer and reports SL_LOADED.
                    if (imageContainer.getBitmap() != null) {
                        icon.setImageBitmap(imageContainer.getBitmap());
                        // A timeout under 1000 ms, including 0, shows the image with no countdown.
                        if (playerTimeOut != 0 && playerTimeOut >= 1000 && !paused)
                            startTimer();
                        // SL_LOADED is sent whether or not a timer started.
                        sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_LOADED, null, SlikeMemeView.this, SlikeAnalyticsType.S_A_T_MEDIA_GIF, true);
                    }
                }
            });

            icon.setImageUrl(url, imageLoader);
        }
    }

    /**
     * This API will calls to start timer for meme player.
     */
    private void startTimer() {
        // Any running timer is dropped first, so at most one countdown runs.
        cancelTimer();

        // Counts from the remaining time, not the configured one, so a resumed countdown continues
        // where it stopped.
        countDownTimer = new CountDownTimer(playerTimeOut, 1000) {
            @Override
            public void onTick(long l) {
                // Storing the remaining time on each tick is what pause and resume build on. It
                // only changes once per second, so a resume can begin up to a second earlier than
                // where the pause happened.
                playerTimeOut = l;
                // Seconds elapsed since the configured start, counted from 1. With a 5000 ms
                // config, a tick at 5000 left gives 0/1000+1 = 1, and a tick at 3000 left gives
                // 2000/1000+1 = 3.
                int tmptimerCounter = (int) ((slikeConfig.playerTimeOut - l) / 1000) + 1;
                // A repeated second is skipped. With a 5000 ms config paused at 2500 left, the
                // timer restarts from the stored 3000, and its first tick again gives 3, so that
                // second is not sent twice.
                if (timerCounter == tmptimerCounter)
                    return;
                timerCounter = tmptimerCounter;
                timeoutCallbackToParent(timerCounter);
            }

            @Override
            public void onFinish() {
                // Sends playlist status 1 in the ended event, then state 5 to the listener with
                // the position from getPosition, which is 0.
                sendEventToParent(1);
                if (iSlikePlayerInternal != null) {
                    iSlikePlayerInternal.onPlayerStateChanged(5, false, false, getPosition());
                }
                cancelTimer();
                // Resetting both fields lets a later playVideo start a fresh countdown from second
                // 1.
                timerCounter = 0;
                playerTimeOut = 0;
            }
        }.start();
    }

    /**
     * This method will call to dispatch triggerMediaEvent
     */
    private void timeoutCallbackToParent(int timeCounter) {
        StatusInfo callhelper = new StatusInfo();
        callhelper.timeoutProgress = timeCounter;
        putHashMap("status_info", callhelper);
        triggerMediaEvent(SlikeEventType.MEDIA, SlikePlayerState.SL_PLAYER_COUNTDOWN, hashMap, "", true);
    }

    /**
     * This API will dispatch a media event
     *
     * @param type
     * @param event
     * @param map
     * @param pluginName
     * @param dispatchToParentUI
     */
    private void triggerMediaEvent(SlikeEventType type, SlikePlayerState event, HashMap<String, Object> map, String pluginName, boolean dispatchToParentUI) {
        // dispatch_to_Parent holds the passed flag only while EventManager dispatches. Afterwards
        // it is set back to false and stays in the shared map as false for later events.
        putHashMap("dispatch_to_Parent", dispatchToParentUI);
        // Each caller passes the shared hashMap itself, so the flag and status_info put just
        // before are in the dispatched map.
        EventManager.dispatchEvent(type, event, map, pluginName);
        putHashMap("dispatch_to_Parent", false);

    }

    @Override
    public SlikePlayerType getPlayerType() {
        // Fixed player type for every instance.
        return SlikePlayerType.VIDEO_PLAYER_TYPE_MEME;
    }

    @Override
    public void setControl(ISlikePlayerControl controller) {

    }

    @Override
    public void handleOnPause() {
        // Stops the countdown while keeping playerTimeOut, so resume can continue from it.
        paused = true;
        cancelTimer();
    }

    @Override
    public void handleOnResume(Context mContext) {
        SlikeGlobalDataCache.getInstance().setContext(mContext);
        // Only a paused view restarts. playerTimeOut > 0 is tested first, so when no config is
        // loaded, or the timer has finished, slikeConfig is never read.
        if (paused) {
            if (playerTimeOut > 0 && slikeConfig.playerTimeOut >= 1000)
                startTimer();
            paused = false;
        }
    }

    @Override
    public void setParent(ViewGroup parent) {

    }

    @Override
    public boolean hasParent() {
        return false;
    }

    @Override
    public void showFullscreen(boolean shouldBeFullscreen, boolean cancelled) {

    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    public SlikeMemeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlikeMemeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public ISlikePlayerControl getControl() {
        return null;
    }

    /**
     * @param fullscreenListener
     */
    @Override
    public void addFullscreenCallback(IPlayerFullscreenEvent fullscreenListener) {

    }

    /**
     * @param palyerNotification
     */
    @Override
    public void addInternalCallback(IPlayerEventInternal palyerNotification) {

    }

    @Override
    public void setResizeMode(int mode) {

    }

    @Override
    public void enterPIP(boolean pip) {

    }

    @Override
    public void showHideControls() {


    }

    @Override
    public boolean isLive() {
        return false;
    }

    @Override
    public boolean hasBitratesAvailable() {
        return false;
    }

    @Override
    public boolean hasCaptionsAvailable() {
        return false;
    }

    @Override
    public void showCaptionChooser() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void updateCustomBitrate(int bitrate) {

    }

    @Override
    public void showBitrateChooser(boolean autoShowAll) {

    }

    @Override
    public void switchBitrate(int pos) {

    }

    @Override
    public void replay(boolean userInitiated) {

    }

    @Override
    public void next(boolean userInitiated) {

    }

    @Override
    public void previous(boolean userInitiated) {

    }

    /**
     * This API will start playing Meme.
     *
     * @param slikeConfig
     */
    @Override
    public void playVideo(SlikeConfig slikeConfig) {
        if (slikeConfig == null)
            return;
        this.slikeConfig = slikeConfig;
        this.playerTimeOut = slikeConfig.playerTimeOut;
        // Unlike a null config, a missing streamingInfo, stream map or MEME entry throws to the
        // caller, since nothing here catches it.
        setArtwork(slikeConfig.streamingInfo.streamsHashMap.get(VideoSourceType.VIDEO_SOURCE_MEME).strURL, SlikeMemeView.this);

    }

    @Override
    public void playVideo(ArrayList<SlikeConfig> list) {

    }

    @Override
    public void pause(boolean userInitiated) {
        // Same effect as handleOnPause; userInitiated is not used.
        paused = true;
        cancelTimer();
    }

    @Override
    public void play(boolean userInitiated) {
        if (paused) {
            // Same rule as handleOnResume: the timer restarts from the stored remaining time,
            // which is the value from the last tick.
            if (playerTimeOut > 0 && slikeConfig.playerTimeOut >= 1000)
                startTimer();
            paused = false;
        }
    }

    @Override
    public void setPlaybackSpeed(float speed) {

    }

    @Override
    public float getPlaybackSpeed() {
        return 0;
    }

    @Override
    public void seekTo(long milliSeconds, boolean userInitiated) {

    }

    @Override
    public long getPosition() {
        return 0;
    }

    @Override
    public long getBufferedPosition() {
        return 0;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public int getPlaybackState() {
        return 0;
    }

    @Override
    public boolean getPlayWhenReady() {
        return false;
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public void setVolume(float volume) {

    }

    @Override
    public float getVolume() {
        return 0;
    }

    @Override
    public void reloadPlayer() {
        // Replays the stored config: playerTimeOut is reset from it and the image is requested
        // again. With no stored config, playVideo returns at once.
        playVideo(slikeConfig);
    }

    @Override
    public void showMediaControl(boolean shouldShow) {

    }

    @Override
    public int getCurrentPlaylistPosition() {
        return 0;
    }

    @Override
    public SlikeConfig getCurrentPlaylistData(int pos) {
        return null;
    }

    @Override
    public void setCurrentPlaylistPosition(int pos) {

    }

    @Override
    public void setSlikeCastListener(ISlikeCast castView, String listType) {

    }

    @Override
    public void setMiniControllerContainer(ViewGroup parentContainer, FrameLayout miniControlContainer) {

    }

    @Override
    public void setDeviceVolume(float volume) {

    }

    @Override
    public float getDeviceVolume() {
        return 0;
    }

    @Override
    public boolean isProgressShowing() {
        // True only when initUI has supplied a progress bar and that bar is currently VISIBLE.
        if (progressBar != null && progressBar.getVisibility() == VISIBLE)
            return true;
        else
            return false;
    }

    @Override
    public boolean isAdInProgress() {
        return false;
    }

    @Override
    public boolean handleKeyboard(KeyEvent event, double volumeMul) {
        // Returns true for every key event and does nothing with it.
        return true;
    }

    /**
     * This activity will calls from container activity.
     */
    @Override
    public void handleOnCreate(Context mContext) {
        // Stores the given context in the shared SlikeGlobalDataCache instance, where sendEvents
        // later reads it.
        SlikeGlobalDataCache.getInstance().setContext(mContext);
    }

    @Override
    public void handleOnDestroy(boolean shouldStopVideo) {
        // SL_EXIT is sent as not user-initiated, then the timer stops. sendEvents reads
        // slikeConfig, so playVideo must have run before this.
        sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_EXIT, null, SlikeMemeView.this, SlikeAnalyticsType.S_A_T_MEDIA_GIF, false);
        cancelTimer();
    }

    /**
     * This API will call to initUI of the plugin.
     *
     * @param progressBar
     * @param memeContainer
     * @param iSlikePlayerInternal
     */
    public void initUI(ProgressBar progressBar, FrameLayout memeContainer, ISlikePlayerInternal iSlikePlayerInternal) {
        this.memeContainer = memeContainer;
        try {
            // Clears whatever the container held, so this view becomes its only child.
            memeContainer.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.iSlikePlayerInternal = iSlikePlayerInternal;
        this.progressBar = progressBar;
        memeContainer.setVisibility(VISIBLE);
        // Throws IllegalStateException if this view still has another parent, for example after an
        // earlier initUI with a different container.
        memeContainer.addView(SlikeMemeView.this);
    }

    /**
     * This API will send meme events to Event dispatcher
     *
     * @param type
     * @param event
     * @param obj
     * @param player
     */
    public void sendEvents(SlikeEventType type, SlikePlayerState event, Exception obj, ISlikePlayer player, SlikeAnalyticsType saType, boolean userInitiatedEvent) {
        // Marks the config's streamingInfo as a Slike meme source before each event. These writes
        // happen even when no event is sent.
        slikeConfig.streamingInfo.setStreamSourceType(VideoSourceType.VIDEO_SOURCE_MEME);
        slikeConfig.streamingInfo.playerType = SlikePlayerType.VIDEO_PLAYER_TYPE_MEME;
        slikeConfig.streamingInfo.src = VideoSourceStreamType.VIDEO_SOURCE_SLIKE;
        StatusInfo playInfo = new StatusInfo();
        playInfo.isUserInitiatedEvent = userInitiatedEvent;
        // Sent as a string: "false" when the config skips ads, otherwise "true".
        String isHitVideoAnalytics = (slikeConfig.isSkipAds) ? "false" : "true";
        // Volume, position, duration and buffered position come from this class's getters, each of
        // which returns 0.
        playInfo.volume = getVolume();
        playInfo.adStatusInfo = null;
        Context mContext = SlikeGlobalDataCache.getInstance().getContext();
        // With no context in SlikeGlobalDataCache, the event is dropped without any report.
        if (mContext != null) {
            // The viewable-area value is derived from the view's pixel area, height times width.
            String paviewable = CoreUtilsBase.getViewAbleArea(mContext, this.getHeight() * this.getWidth());
            putHashMap("config", slikeConfig);
            putHashMap("evt", event);
            putHashMap("player", player);
            putHashMap("playererror", (obj != null) ? obj.getMessage() : null);
            putHashMap("ps", playInfo);
            putHashMap("satype", saType);
            putHashMap("ha", isHitVideoAnalytics);
            putHashMap("pa", paviewable);
            putHashMap("total_duration", this.getDuration());
            putHashMap("current_pos", getPosition());
            putHashMap("buffered_pos", this.getBufferedPosition());
            putHashMap("currentbitrate", CoreUtilsBase.getCurrentBitrate());
            EventManager.dispatchEvent(type, event, hashMap, "");
            hashMap.remove("forSlikeAnalytics");
        }

    }

}
