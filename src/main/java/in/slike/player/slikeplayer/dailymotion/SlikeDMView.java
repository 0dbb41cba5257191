/*
 * Hosts an embedded web video player inside a FrameLayout, loads media into it, and turns the
 * player's string events into Slike player states sent through EventManager. The constructor
 * inflates the layout, registers the view as an EventManager observer and finds the web view and
 * progress bar. The host then calls initDM, and setSlikeConfig or playVideo, before events can be
 * sent, because sendEvents reads slikeConfig and parent. sendEvents fills the shared hashMap field
 * with config, state and position data, dispatches it, and then removes the per-event keys, so the
 * other keys carry over from call to call. update receives events from EventManager and reacts to
 * ad progress and to content resuming after an ad, while most ISlikePlayer methods are empty or
 * return fixed values.
 */
package in.slike.player.slikeplayer.dailymotion;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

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
import in.slike.player.core.playermdo.AdStatusInfo;
import in.slike.player.core.playermdo.EventMDO;
import in.slike.player.core.playermdo.SlikeConfig;
import in.slike.player.core.playermdo.StatusInfo;
import in.slike.player.core.playermdo.StreamingInfo;
import in.slike.player.core.utils.SlikeGlobalDataCache;
import in.slike.player.slikeplayer.R;
import in.slike.player.slikeplayer.exoplayer.listeners.ISlikePlayerInternal;
import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.utils.CoreUtilsBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

/**
 * As an Observer, the view gets EventManager events through update from the moment the constructor
 * registers it until handleOnDestroy unregisters it.
 */
public class SlikeDMView extends FrameLayout implements ISlikePlayer, Observer {
    /**
     * Callback into the hosting player, set by initDM and null before that; used to hide the
     * loading indicator and the poster and to report the end of playback.
     */
    private ISlikePlayerInternal iSlikePlayerInternal = null;
    /**
     * Used only to change the requested screen orientation when fullscreen is toggled.
     */
    private Activity activity = null;
    /**
     * The hosting player, cast to a View in initDM; its width times height is the viewable area
     * sent with each event, and its layout params are resized on fullscreen toggles.
     */
    private View parent;
    // DM properties
    private SlikeDMWebView mVideoView;
    private ProgressBar progress;
    /**
     * Flipped by onFullScreenToggleRequested and mirrored on the web player's fullscreen button;
     * isFullScreen does not read it.
     */
    private boolean mFullscreen = false;
    /**
     * One payload map reused for every dispatch; keys such as config, current_state and player
     * stay between events, while evt and adstatusinfo are removed after each dispatch.
     */
    private HashMap<String, Object> hashMap = new HashMap<>();

    private SlikeConfig slikeConfig = null;

    /**
     * Inline height from initDM, restored on the parent when fullscreen is left.
     */
    private int height;

    /**
     * Ad container from initDM, emptied when content resumes after an ad.
     */
    private FrameLayout adsContainer;
    /**
     * A single reused instance that is overwritten with fixed values on every AD event.
     */
    private AdStatusInfo adStatusInfo = new AdStatusInfo();


    public SlikeDMView(Context context) {
        this(context, null);
    }

    public SlikeDMView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation must come before initUI because findViewById there only finds the inflated
     * children; registering here makes update live for the whole life of the view.
     */
    public SlikeDMView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.slike_dm_view, this);

        EventManager.registerEvent(this);

        initUI();
    }


    /**
     * Recreates the map if it has become null, so callers can put keys without checking.
     */
    private void putHashMap(String key, Object value) {
        if(hashMap == null){
            hashMap = new HashMap<>();
        }

        hashMap.put(key,value);
    }

    /**
     * Builds the shared payload and dispatches it only when the global context is set; with no
     * context nothing is sent, although AD events have already stored their ad info. Call
     * handleOnCreate or handleOnResume first so the context exists.
     */
    private void sendEvents(SlikeEventType type, SlikePlayerState summaryState, Exception error, ISlikePlayer player, SlikeAnalyticsType analyticsType, boolean isUserInitiatedEvent) {
        StatusInfo playerStatus = new StatusInfo();
        playerStatus.isUserInitiatedEvent = isUserInitiatedEvent;

        // For AD events the player's position is read here, so a non-null player is required;
        // every other field of the ad info is reset to fixed values.
        if(type.equals(SlikeEventType.AD)){
            adStatusInfo.fillData("",player.getPosition(),"",0L,0L,0,0,summaryState);
            adStatusInfo.isPrefetch = false;
            adStatusInfo.lLoadTime = 0L;
            adStatusInfo.lStartupTime = 0L;
            adStatusInfo.position = 0L;
            adStatusInfo.duration = 0L;
            adStatusInfo.adTy = "1";
            adStatusInfo.adPostionAt = 0;
            adStatusInfo.isFallback = false;
            adStatusInfo.adErrCode = "100";
            putHashMap("adstatusinfo",adStatusInfo);
        }

        Context context = SlikeGlobalDataCache.getInstance().getContext();
        if(context!=null) {

            // Stays 0 until initDM gives a parent; for a 1080 by 608 parent the area passed on is
            // 656640.
            int viewAbleArea = 0;

            if (parent != null) {
                viewAbleArea = parent.getHeight() * parent.getWidth();
            }

            String pa = CoreUtilsBase.getViewAbleArea(context, viewAbleArea);

            // Changes the shared config on every dispatch, forcing its source and player type to
            // the embedded player values, so slikeConfig must be set before any event is sent.
            StreamingInfo streaminginfo = slikeConfig.streamingInfo;

            streaminginfo.setStreamSourceType(VideoSourceType.VIDEO_SOURCE_DM);
            slikeConfig.streamingInfo.playerType = SlikePlayerType.VIDEO_PLAYER_TYPE_DM;
            slikeConfig.streamingInfo.src = VideoSourceStreamType.VIDEO_SOURCE_SLIKE;
            putHashMap("config", slikeConfig);

            putHashMap("evt", summaryState);
            putHashMap("player", player);
            putHashMap("playererror", (error != null) ? error.getMessage() : null);
            putHashMap("ps", playerStatus);
            putHashMap("satype", analyticsType);

            putHashMap("pa", pa);
            // The web view's duration is multiplied by 1000 and truncated, so 12.5 becomes 12500,
            // while the buffered time is only truncated.
            putHashMap("total_duration", Double.valueOf(mVideoView.getDuration()*1000.0).longValue());
            putHashMap("current_pos", mVideoView.getPosition());
            putHashMap("buffered_pos", Double.valueOf(mVideoView.getBufferedTime()).longValue());
            putHashMap("currentbitrate", CoreUtilsBase.getCurrentBitrate());
            putHashMap("currentbitrate", CoreUtilsBase.getCurrentBitrate());
            // The flag is true only during the dispatch call; it is reset right after, so anything
            // reading the kept map later sees false.
            putHashMap("dispatch_to_Parent", true);

            EventManager.dispatchEvent(type, summaryState, hashMap, "");
            putHashMap("dispatch_to_Parent", false);

            // Removing evt and adstatusinfo keeps a later non-AD event from carrying a stale state
            // or ad info; current_state and config stay in the map.
            hashMap.remove("forSlikeAnalytics");
            hashMap.remove("evt");
            hashMap.remove("adstatusinfo");

            playerStatus.timeToLoad = 0;
        }

    }

    /**
     * Keeps the stored flag and the web player's fullscreen button in step.
     */
    private void setFullScreenInternal(boolean fullscreenRequest) {
        mFullscreen = fullscreenRequest;
        mVideoView.setFullscreenButton(mFullscreen);
    }

    @Override
    public void addFullscreenCallback(IPlayerFullscreenEvent iPlayerFullscreenEvent) {

    }

    @Override
    public void addInternalCallback (IPlayerEventInternal iPlayerEventInternal) {

    }

    @Override
    public long getBufferedPosition() {
        return 0;
    }

    @Override
    public ISlikePlayerControl getControl() {
        return null;
    }

    @Override
    public SlikeConfig getCurrentPlaylistData(int i) {
        return null;
    }

    @Override
    public int getCurrentPlaylistPosition() {
        return 0;
    }

    @Override
    public float getDeviceVolume() {
        return 0;
    }

    @Override
    public long getDuration() {

        // Truncates the web view's duration toward zero without scaling it.
        return (long) mVideoView.getDuration();
    }

    @Override
    public long getPosition() {
        return mVideoView.getPosition();
    }

    @Override
    public boolean getPlayWhenReady() {
        return false;
    }

    @Override
    public float getPlaybackSpeed() {
        return 0;
    }

    @Override
    public int getPlaybackState() {
        return 0;
    }

    @Override
    public SlikePlayerType getPlayerType() {
        return null;
    }

    @Override
    public float getVolume() {
        return 0;
    }

    @Override
    public boolean handleKeyboard(KeyEvent keyEvent, double v) {
        // Reports every key event as handled without acting on it.
        return true;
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
    public boolean hasParent() {
        return false;
    }

    @Override
    public void handleOnCreate(Context context) {
        // Stores the context that sendEvents needs before it will dispatch anything.
        SlikeGlobalDataCache.getInstance().setContext(context);
    }

    @Override
    public void handleOnDestroy(boolean b) {
        // A null player is passed here; only AD events read the player, so this ACTIVITY event
        // does not call into it.
        sendEvents(SlikeEventType.ACTIVITY, SlikePlayerState.SL_ONDESTROY,null,null,SlikeAnalyticsType.S_A_T_INTERNAL,false);
        // The registration made in the constructor ends here, so a destroyed view no longer
        // reacts to later ad events.
        EventManager.unregisterEvent(this);
    }

    @Override
    public void handleOnPause() {
        // On pause the web view is paused before the event is sent; on resume the order is
        // reversed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mVideoView.onPause();
            sendEvents(SlikeEventType.ACTIVITY,SlikePlayerState.SL_ONPAUSE,null,null,SlikeAnalyticsType.S_A_T_INTERNAL,false);
        }
    }

    @Override
    public void handleOnResume(Context context) {
        // The context is refreshed before sendEvents so the resume event is not dropped for lack
        // of a context.
        SlikeGlobalDataCache.getInstance().setContext(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            sendEvents(SlikeEventType.ACTIVITY,SlikePlayerState.SL_ONRESUME,null,null,SlikeAnalyticsType.S_A_T_INTERNAL,false);
            mVideoView.onResume();
        }
    }

    @Override
    public boolean isAdInProgress() {
        return false;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public boolean isLive() {
        return false;
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public boolean isProgressShowing() {
        return false;
    }

    @Override
    public void next(boolean b) {

    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strings, int[] ints) {

    }

    @Override
    public void pause(boolean b) {

    }

    @Override
    public void play(boolean b) {

    }

    @Override
    public void playVideo(ArrayList<SlikeConfig> list) {

    }

    @Override
    public void previous(boolean b) {

    }

    @Override
    public void reloadPlayer() {

    }

    @Override
    public void replay(boolean b) {

    }

    /**
     * Must run before a fullscreen toggle and before the viewable area can be measured; the parent
     * argument must be a View, or the cast throws ClassCastException.
     */
    public void initDM(Activity act, ISlikePlayer parent, ISlikePlayerInternal iSlikePlayerInternal, FrameLayout adsContainer, int height) {
        this.height = height;
        this.iSlikePlayerInternal = iSlikePlayerInternal;
        this.activity = act;
        this.parent = (View) parent;
        this.adsContainer = adsContainer;
    }

    /**
     * The progress bar stays visible until the web player reports "start".
     */
    public void initUI() {
        mVideoView = (SlikeDMWebView) findViewById(R.id.dm_player_web_view);
        progress = (ProgressBar) findViewById(R.id.progress);
        progress.setVisibility(VISIBLE);
    }

    @Override
    public void seekTo(long l, boolean b) {

    }

    @Override
    public void setControl(ISlikePlayerControl iSlikePlayerControl) {

    }

    @Override
    public void setCurrentPlaylistPosition(int i) {

    }

    @Override
    public void setDeviceVolume(float v) {

    }

    @Override
    public void setMiniControllerContainer(ViewGroup viewGroup, FrameLayout frameLayout) {
        //nothing to do here
    }

    /**
     * Sends SL_EXIT when the view leaves the window; any exception while building the event is
     * caught and printed only when logs are on, so detaching does not throw.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_EXIT, null, this, SlikeAnalyticsType.S_A_T_MEDIA, false);
        } catch(Exception e) {
            if (ConfigLoader.showLogs) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setParent(ViewGroup viewGroup) {

    }

    @Override
    public void setPlaybackSpeed(float v) {

    }

    @Override
    public void setResizeMode(int i) {

    }

    @Override
    public void setSlikeCastListener(ISlikeCast iSlikeCast, String s) {

    }

    @Override
    public void setVolume(float v) {

    }

    /**
     * Stores the config that sendEvents reads and that update replays when content resumes.
     */
    public void setSlikeConfig (SlikeConfig slikeConfig) {
        this.slikeConfig = slikeConfig;
    }

    @Override
    public void showBitrateChooser(boolean b) {

    }

    @Override
    public void showCaptionChooser() {

    }

    @Override
    public void showFullscreen(boolean b, boolean b1) {

    }

    /**
     * Flips the flag first, then sets landscape and a full-size parent on entry, or portrait with
     * the stored height on exit, and sends a user-initiated event. If activity or parent is null
     * an exception is caught and logged, while the flag and button stay flipped.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    public void onFullScreenToggleRequested () {
        setFullScreenInternal(!mFullscreen);
        try {
            if(mFullscreen){
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                parent.setLayoutParams(CoreUtilsBase.getLayoutParamsBasedOnParent(parent,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
                this.sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_FSENTER, null, this, SlikeAnalyticsType.S_A_T_MEDIA, true);
            }else{
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                parent.setLayoutParams(CoreUtilsBase.getLayoutParamsBasedOnParent(parent,ViewGroup.LayoutParams.MATCH_PARENT,height));
                this.sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_FSEXIT, null, this, SlikeAnalyticsType.S_A_T_MEDIA, true);
            }
        } catch (Exception e){
            if (ConfigLoader.showLogs) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void showHideControls() {

    }

    /**
     * A non-empty mediaId is loaded directly; otherwise the stream URL for this source type is
     * used. An empty URL or a failed lookup sends SL_ERROR with "Media not found" and loads
     * nothing.
     */
    @Override
    public void playVideo(SlikeConfig config) {
        this.slikeConfig = config;

        // No embed parameters are passed, so the web player uses its defaults.
        HashMap<String, Object> embedParams = new HashMap<>();

        if (!TextUtils.isEmpty(config.mediaId)) {
            mVideoView.load(config.mediaId, embedParams);
        } else {
            try {
                String url = slikeConfig.streamingInfo.getStreamsURL(VideoSourceType.VIDEO_SOURCE_DM).strURL;
                if (!TextUtils.isEmpty(url)) {
                    mVideoView.load(url, embedParams);
                }else{
                    sendEvents(SlikeEventType.MEDIA,SlikePlayerState.SL_ERROR,new Exception("Media not found"),this,SlikeAnalyticsType.S_A_T_MEDIA,true);
                }
            }catch(Exception e){
                sendEvents(SlikeEventType.MEDIA,SlikePlayerState.SL_ERROR,new Exception("Media not found"),this,SlikeAnalyticsType.S_A_T_MEDIA,true);
            }
        }


        // Installed after the load call on each playVideo, replacing any earlier listener, so it
        // must not depend on state from an earlier load.
        mVideoView.setEventListener(new SlikeDMWebView.EventListener() {
            @Override
            public void onEvent(String eventType, HashMap<String, String> param) {

                // Maps web player event names to Slike states; names with no case here, and the
                // cases that only log, send nothing.
                switch (eventType) {

                    // The first "start" hides both the host's loading indicator and this view's
                    // progress bar and records SL_LOADED as current_state.
                    case "start":
                        iSlikePlayerInternal.showHideLoading(GONE);
                        putHashMap("current_state",SlikePlayerState.SL_LOADED);
                        sendEvents(SlikeEventType.MEDIA,SlikePlayerState.SL_LOADED,null,SlikeDMView.this,SlikeAnalyticsType.S_A_T_MEDIA,false);
                        progress.setVisibility(GONE);
                        if(ConfigLoader.showLogs) {
                            Log.d("slike-player", "start");
                        }
                        break;

                    // Ad pause, timeupdate, seeking, video_start, playing, durationchange,
                    // volumechange and end only log.
                    case "ad_pause":
                        if(ConfigLoader.showLogs) {
                            Log.d("slike-player", eventType + " (VIDEO ended: " + mVideoView.isEnded() + ")");
                        }
                        break;

                    // "ad_play" is reported as an ad request, and "ad_start" below as the ad
                    // actually starting.
                    case "ad_play":
                        sendEvents(SlikeEventType.AD,SlikePlayerState.SL_ADREQUESTED,null,SlikeDMView.this,SlikeAnalyticsType.S_A_T_AD,false);
                        if(ConfigLoader.showLogs) {
                            Log.d("slike-player", eventType + "  (ad_play: ");
                        }
                        break;


                    case "ad_start":
                        sendEvents(SlikeEventType.AD,SlikePlayerState.SL_ADSTART,null,SlikeDMView.this,SlikeAnalyticsType.S_A_T_AD,false);
                        if(ConfigLoader.showLogs) {
                            Log.d("slike-player", eventType + " (ad_start: ");
                        }
                        break;

                    case "ad_timeupdate":
                        if(ConfigLoader.showLogs) {
                            Log.d("slike-player", eventType + "  (AD timeupdate:: ");
                        }
                        break;


                    // The player API being ready is reported as SL_VIDEOREQUEST and recorded as
                    // current_state.
                    case "apiready":
                        if(ConfigLoader.showLogs) {
                            Log.d("slike-player", "apiready");
                        }
                        putHashMap("current_state",SlikePlayerState.SL_VIDEOREQUEST);
                        sendEvents(SlikeEventType.MEDIA,SlikePlayerState.SL_VIDEOREQUEST,null,SlikeDMView.this,SlikeAnalyticsType.S_A_T_MEDIA,false);

                        break;
                    // Records SL_ENDED, reports state code 4 to the host when it is set, then
                    // sends SL_ENDED followed by SL_ALLCOMPLETED, in that order.
                    case "video_end":
                        putHashMap("current_state",SlikePlayerState.SL_ENDED);
                        if(iSlikePlayerInternal!=null)
                        iSlikePlayerInternal.onPlayerStateChanged(4,false,false,getPosition());
                        sendEvents(SlikeEventType.MEDIA,SlikePlayerState.SL_ENDED,null,SlikeDMView.this,SlikeAnalyticsType.S_A_T_MEDIA,false);
                        if(ConfigLoader.showLogs) {
                            Log.d("slike-player", eventType + " (VIDEO ended: " + mVideoView.isEnded() + ")");
                        }
                        sendEvents(SlikeEventType.MEDIA,SlikePlayerState.SL_ALLCOMPLETED,null,SlikeDMView.this,SlikeAnalyticsType.S_A_T_MEDIA,false);

                        break;


                    case "video_start":
                        if(ConfigLoader.showLogs) {
                            Log.d("slike-player", eventType + " (video_start: ");
                        }
                        break;

                    case "playing":
                        if(ConfigLoader.showLogs) {
                            Log.d("slike-player", eventType + " (playing: ");
                        }
                        break;


                    // Each progress event sends an SL_PLAYING event, so analytics sees it as often
                    // as the web player sends progress.
                    case "progress":
                        sendEvents(SlikeEventType.MEDIA,SlikePlayerState.SL_PLAYING,null,SlikeDMView.this,SlikeAnalyticsType.S_A_T_MEDIA,false);
                        if(ConfigLoader.showLogs) {
                            Log.d("slike-player", eventType + " (progress bufferedTime: " + mVideoView.getBufferedTime() + ")");
                        }
                        break;

                    case "pause":
                        sendEvents(SlikeEventType.MEDIA,SlikePlayerState.SL_PAUSE,null,SlikeDMView.this,SlikeAnalyticsType.S_A_T_MEDIA,false);
                        if(ConfigLoader.showLogs) {
                            Log.d("slike-player", eventType + " (VIDEO pause: " + mVideoView.getVideoPaused() + ")");
                        }
                        break;


                    case "seeking":
                        if(ConfigLoader.showLogs) {
                            Log.d("slike-player", eventType + "  (seeking: ");
                        }
                        break;

                    // Only the finished seek sends SL_SEEKING; "seeking" itself only logs.
                    case "seeked":

                        sendEvents(SlikeEventType.MEDIA,SlikePlayerState.SL_SEEKING,null,SlikeDMView.this,SlikeAnalyticsType.S_A_T_MEDIA,false);
                        if(ConfigLoader.showLogs) {
                            Log.d("slike-player", eventType + "  (seeked: ");
                        }
                        break;

                    case "timeupdate":
                        if(ConfigLoader.showLogs) {
                            Log.d("slike-player", eventType + "  (VIDEO timeupdate: ");
                        }
                        break;

                    // Metadata being loaded is what records and sends SL_START.
                    case "loadedmetadata":
                        if(ConfigLoader.showLogs) {
                            Log.d("slike-player", "loadedmetadata");
                        }
                        putHashMap("current_state",SlikePlayerState.SL_START);
                        sendEvents(SlikeEventType.MEDIA,SlikePlayerState.SL_START,null,SlikeDMView.this,SlikeAnalyticsType.S_A_T_MEDIA,false);
                        break;

                    case "durationchange":
                        if(ConfigLoader.showLogs) {
                            Log.d("slike-player", eventType + " (duration: " + mVideoView.getDuration() + ")");
                        }
                        break;

                    // Toggles fullscreen from the web player's own button, which in turn sends
                    // SL_FSENTER or SL_FSEXIT.
                    case "fullscreen_toggle_requested":
                        onFullScreenToggleRequested();
                        if(ConfigLoader.showLogs) {
                            Log.d("slike-player", eventType + " (VIDEO EVENT_FULLSCREEN_TOGGLE_REQUESTED: " + mVideoView.getVolume() + ")");
                        }
                        break;

                    case "volumechange":
                        if(ConfigLoader.showLogs) {
                            Log.d("slike-player", eventType + " (VIDEO volume: " + mVideoView.getVolume() + ")");
                        }
                        break;

                    // The end of an ad is sent as an AD event with SL_COMPLETED.
                    case "ad_end":

                        sendEvents(SlikeEventType.AD,SlikePlayerState.SL_COMPLETED,null,SlikeDMView.this,SlikeAnalyticsType.S_A_T_AD,false);
                        if(ConfigLoader.showLogs) {
                            Log.d("slike-player", eventType + " (AD ended: ");
                        }
                        break;

                    case "end":
                        if(ConfigLoader.showLogs) {
                            Log.d("slike-player", eventType + " (Media ended: " + mVideoView.isEnded() + ")");
                        }
                        break;

                    case "play":
                        sendEvents(SlikeEventType.MEDIA,SlikePlayerState.SL_PLAY,null,SlikeDMView.this,SlikeAnalyticsType.S_A_T_MEDIA,false);
                        if(ConfigLoader.showLogs) {
                            Log.d("slike-player", eventType + " (VIDEO PLAY: " + mVideoView.isEnded() + ")");
                        }
                        break;

                    // Logs the new quality and stores it as the current bitrate, which later
                    // events report as currentbitrate.
                    case "qualitychange":
                        if(ConfigLoader.showLogs) {
                            Log.d("slike-player", eventType + " (VIDEO quality: " + mVideoView.getQuality() + ")");
                        }
                        // A quality that is not a plain integer string, such as the automatic
                        // setting, leaves the last bitrate in place.
                        try {
                            CoreUtilsBase.setCurrentBitrate(Integer.parseInt(mVideoView.getQuality()));
                        } catch (NumberFormatException e) {
                            if (ConfigLoader.showLogs) {
                                e.printStackTrace();
                            }
                        }
                        break;

                }
            }
        });

    }

    @Override
    public void showMediaControl(boolean control) {

    }

    @Override
    public void switchBitrate(int i) {

    }

    @Override
    public void updateCustomBitrate (int bitrate) {

    }

    /**
     * The cast requires EventManager to pass an EventMDO; a null event or a null payload is
     * ignored.
     */
    @Override
    public void update(Observable o, Object arg) {
        EventMDO eventMDO = (EventMDO) arg;
        if(eventMDO==null)
            return;
        // This local map hides the shared field, so the checks below read the incoming event's
        // payload, not this view's state.
        HashMap<String, Object> hashMap = eventMDO.getHashMap();
        if(hashMap==null)
            return;

        // During ad progress the loading indicator is hidden once current_pos exceeds 0; the value
        // must be an Integer for the int cast to succeed.
        if(eventMDO.getType()==SlikeEventType.AD && eventMDO.getState()==SlikePlayerState.SL_ADPROGRESS && eventMDO.getHashMap()!=null && eventMDO.getHashMap().containsKey("current_pos") && iSlikePlayerInternal!=null){
            int progress=(int)eventMDO.getHashMap().get("current_pos");
            if(progress>0){
                iSlikePlayerInternal.showHideLoading(GONE);
            }
        }else if(eventMDO.getType()==SlikeEventType.AD && eventMDO.getState() == SlikePlayerState.SL_CONTENT_RESUME){
            sendEvents(SlikeEventType.MEDIA,SlikePlayerState.SL_CONTENT_RESUME_PARENT,null,SlikeDMView.this,SlikeAnalyticsType.S_A_T_INTERNAL,false);

            if(adsContainer!=null) {
                adsContainer.removeAllViews();
            }
            if(slikeConfig!=null && !mVideoView.isEnded()) {
            // playVideo reloads the same config and installs a new listener, and the poster is
            // then hidden.
            playVideo(slikeConfig);
                iSlikePlayerInternal.showPoster(GONE);
            }
            // If the incoming event reports SL_ENDED as its current_state, playback is also marked
            // as fully completed.
            if(hashMap!=null && SlikePlayerState.SL_ENDED.equals(hashMap.get("current_state")) && iSlikePlayerInternal!=null){
                sendEvents(SlikeEventType.MEDIA,SlikePlayerState.SL_ALLCOMPLETED,null,SlikeDMView.this
                        ,SlikeAnalyticsType.S_A_T_MEDIA,false);
            }
        }

    }

}
