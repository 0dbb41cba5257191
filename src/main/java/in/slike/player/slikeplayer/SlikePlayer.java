/*
 * Hosts video playback as a FrameLayout. It inflates its layout, finds the child containers, and
 * on playVideo asks SlikePlayerDecision to build a concrete ISlikePlayer; most control and query
 * calls are then forwarded to that player, with fixed defaults while none exists. A config without
 * stream info first loads the setting config and then the stream data through SlikeDataProvider
 * callbacks, and only then builds a player. A geo check can skip playlist entries in the direction
 * of the last position change. Player state callbacks drive the spinner, poster, error view, ad
 * checks and playlist advance, and every failure goes through onError, whose codes pick the text
 * and the retry path. The static init methods store the context and API key and start the
 * setting-config fetch; handleOnResume and handleOnPause register and remove the network
 * receivers, so they must alternate.
 */
package in.slike.player.slikeplayer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.ImageLoader;

import in.slike.player.ads.admanager.SlikeAdsManager;
import in.slike.player.comscore.SlikeComscoreManager;
import in.slike.player.core.analytics.SlikeAnalytics;
import in.slike.player.core.enums.SlikeAnalyticsType;
import in.slike.player.core.enums.SlikeEventType;
import in.slike.player.core.enums.SlikePlayerState;
import in.slike.player.core.enums.SlikePlayerType;
import in.slike.player.core.enums.VideoSourceType;
import in.slike.player.core.eventmanager.EventManager;
import in.slike.player.core.interfaces.IPlayerEventInternal;
import in.slike.player.core.interfaces.IPlayerFullscreenEvent;
import in.slike.player.core.interfaces.ISlikeCast;
import in.slike.player.core.interfaces.ISlikePlayer;
import in.slike.player.core.interfaces.ISlikePlayerBase;
import in.slike.player.core.interfaces.ISlikePlayerControl;
import in.slike.player.core.playermdo.SlikeConfig;
import in.slike.player.core.playermdo.StatusInfo;
import in.slike.player.core.playermdo.StreamingInfo;
import in.slike.player.core.playermdo.Streams;
import in.slike.player.core.utils.CoreUtils;
import in.slike.player.core.utils.SlikeGlobalDataCache;
import in.slike.player.core.utils.SlikeNetworkChangeReceiver;
import in.slike.player.ga.SlikeGAManager;
import in.slike.player.slikeplayer.error.SlikeErrorActivity;
import in.slike.player.slikeplayer.error.SlikeErrorView;
import in.slike.player.slikeplayer.exoplayer.listeners.ISlikePlayerInternal;
import in.slike.player.slikeplayer.exoplayer.player.AspectRatioFrameLayout;
import in.slike.player.slikeplayer.exoplayer.player.SlikeExoPlayer;
import in.slike.player.slikeplayer.parser.SlikeDataProvider;
import in.slike.player.slikeplayer.playerdecision.SlikePlayerDecision;
import in.slike.player.slikeplayer.utils.SlikeLanguageStrings;
import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.utils.CoreUtilsBase;
import in.slike.player.v3core.utils.Volley;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import static in.slike.player.core.enums.VideoSourceType.*;

public class SlikePlayer extends FrameLayout implements ISlikePlayer, ISlikePlayerInternal{

    /**
     * Drawable id used instead of bg_image_default when nonzero. Being static, it is shared by
     * every instance and set through setDefaultPoster.
     */
    private static int defaultPoster;
    /**
     * Shared by all instances and created lazily by getSlikeStrings when null, so it always has a
     * value once read through that getter.
     */
    private static SlikeLanguageStrings languageStrings;
    private SurfaceView surfaceView = null;
    private FrameLayout controlContainer = null;
    private FrameLayout adsContainer = null;
    private NetworkImageView imgVideoPoster;
    private FrameLayout errorViewContainer = null;
    private FrameLayout bitrateBucketContainer = null;
	private View gestureViewLayout;
	private View layoutCountDown;
    private FrameLayout videoContainer;
    private FrameLayout imgHowToUseGesture;
    private FrameLayout containerPlayBtnInitial = null;

    /**
     * Concrete player built by SlikePlayerDecision. It stays null until playVideo or
     * handleStreamDataReady succeeds, which is why each forwarding method checks it and falls back
     * to 0, false, null or a stored request.
     */
    private ISlikePlayer iSlikePlayer = null;
    private ISlikePlayerControl iSlikePlayerControl = null;
    /**
     * Built lazily by populateLiveMediaID. It maps media id aliases to replacement ids that
     * playVideo substitutes before playing.
     */
    private HashMap<String,String> liveMap;
    private AspectRatioFrameLayout aspectRatioFrameLayout;
    private ProgressBar progressBar;
    private SlikeErrorView slikeErrorView = null;
    /**
     * Receives system connectivity broadcasts. It is registered in initNetworkMonitor and
     * unregistered in removeNetworkMonitor.
     */
    private SlikeNetworkChangeReceiver slikeNetworkChangeReceiver = new SlikeNetworkChangeReceiver();
    /**
     * One payload map reused for events through putHashMap. Entries are never removed, so keys
     * written for one event, such as loader_visibility or status_info, still travel with later
     * dispatches.
     */
    private HashMap<String, Object> hashMap = new HashMap<>();
    /**
     * Height from the layout params, taken by setNextPrevValue while no player exists yet. It is
     * passed to every decidePlayer call and stays -1 if it was never read.
     */
    private int nVideoHeight = -1;
    /**
     * Playlist set only by playVideo(ArrayList). It holds the caller's own list object, so entries
     * replaced in playVideoFinally and handleStreamDataLoaded change the caller's list too.
     */
    private ArrayList<SlikeConfig> slikeConfigList = null;
    private int configPos = 0;
    /**
     * Direction of the last setCurrentPlaylistPosition call: 1 when the index grew, otherwise -1,
     * including a set to the same index. It is 0 only before the first call. Geo skipping moves by
     * this value, or by 1 while it is 0.
     */
    private int isPosIntcremented = 0;
    /**
     * Last state reported to onPlayerStateChanged. checkBufferingStall reads it 200 ms later to
     * see whether the player is still buffering (2).
     */
    private int iSlikeState = 1;
    private ImageView imgPlayBtnInitial;
    private boolean pipState = false;
    /**
     * Fullscreen flag of the player torn down in setNextPrevValue. decidePlayer receives it so the
     * next item can start in the same mode.
     */
    private boolean isNextPrevInFS;
    /**
     * How far startup got, read by retryData: -1 before any playVideo, 0 once playVideo starts, 1
     * once the setting config has loaded. Values 2 to 4 arrive through updatePlayerStatusInit and
     * make a retry reload the existing player.
     */
    private int STATUS_PLAYER_INIT = -1;
    /**
     * Time of the last accepted click on the initial play button, used for a one-second debounce.
     */
    private long lLastTouch = 0;
    private SlikeConfig currentSlikeConfig;
    /**
     * Seek requested while no player existed. handleStreamDataReady applies it and resets it to
     * -1.
     */
    private long seekToMillis = -1;
    /**
     * Volume requested while no player existed; -1 means none. The next player built gets it, and
     * it is then reset to -1.
     */
    private float fVol = -1;
    /**
     * Last known network state from the local broadcast. It lets the receiver ignore repeats of
     * the same value.
     */
    private boolean isInternetAvailable = true;
    private boolean isResumeCalled;
    private View view;
    /**
     * Listens for the in-app broadcast that initNetworkMonitor registers and mirrors the
     * isNetworkAvailable extra into SlikeGlobalDataCache. A missing extra counts as offline.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isNetworkAvailable = intent.getBooleanExtra("isNetworkAvailable", false);
            if (isNetworkAvailable == isInternetAvailable){
                return;
            }
            isInternetAvailable = isNetworkAvailable;
            SlikeGlobalDataCache.getInstance().setIsNetworkAvailable(isInternetAvailable);
        }
    };

    @Override
    public void addInternalCallback(IPlayerEventInternal iPlayerEventInternal) {
        // With no player yet the callback is dropped; it is not kept for the player built later.
        if (iSlikePlayer != null)
            iSlikePlayer.addInternalCallback(iPlayerEventInternal);
    }

    @Override
    public void addFullscreenCallback(IPlayerFullscreenEvent iPlayerFullscreenEvent) {
        if (iSlikePlayer != null)
            iSlikePlayer.addFullscreenCallback(iPlayerFullscreenEvent);
    }

    @Override
    public void enterPIP(boolean enable) {
        if (ConfigLoader.showLogs)
            Log.d("slike-player", "enterPIP :: " + enable);

        // The flag is stored even while no player exists, but it is only forwarded to a player
        // that already exists.
        pipState = enable;
        if (iSlikePlayer != null)
            iSlikePlayer.enterPIP(enable);
    }

    @Override
    public long getBufferedPosition() {
        if (iSlikePlayer != null)
            return iSlikePlayer.getBufferedPosition();
        return 0;
    }

    @Override
    public ISlikePlayerControl getControl() {
        return iSlikePlayerControl;
    }

    @Override
    public SlikeConfig getCurrentPlaylistData(int curPosition) {
        // Clamps the index into the list: with 3 entries, -1 becomes 0 and 5 becomes 2. The list
        // must be set and non-empty.
        if (curPosition < 0) {
            curPosition = 0;
        } else if (curPosition >= slikeConfigList.size()) {
            curPosition = slikeConfigList.size() - 1;
        }
        return slikeConfigList.get(curPosition);
    }

    @Override
    public int getCurrentPlaylistPosition() {
        return configPos;
    }

    @Override
    public long getDuration() {
        if (iSlikePlayer != null)
            return iSlikePlayer.getDuration();
        return 0;
    }

    @Override
    public void getNextVideoData() {
        // Acts only when a following entry exists. With 4 entries and position 3, nothing happens.
        if (slikeConfigList != null && getCurrentPlaylistPosition() >= 0 && getCurrentPlaylistPosition() < slikeConfigList.size() - 1) {

            int pos = getCurrentPlaylistPosition() + 1;
            SlikeConfig slikeConfig = slikeConfigList.get(pos);
            // If the next entry already has stream info, it is geo-checked. When blocked, the
            // entry after it is dispatched without its own geo or stream-info check.
            if (slikeConfig.streamingInfo != null) {
	            StreamingInfo sInfo = slikeConfig.streamingInfo;
	            if(isGeoAllowed(sInfo.gca, sInfo.gcb)) {
		            dispatchNextVideoData(slikeConfig);
	            } else if (pos + 1 < slikeConfigList.size()) {
		            dispatchNextVideoData(slikeConfigList.get(pos+1));
	            }
            } else {
                // Otherwise stream data is fetched with the cached setting config.
                // handleStreamDataLoaded receives the result together with the target index.
                String settingConfig = SlikeGlobalDataCache.getInstance().getSettingConfigResponse();
                new SlikeDataProvider().loadStreamData(SlikeGlobalDataCache.getInstance().getContext(), settingConfig, slikeConfig, (success, slikeConfig1, result) ->
                        handleStreamDataLoaded(pos, success, slikeConfig1, result));
            }
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return iSlikePlayer != null && iSlikePlayer.getPlayWhenReady();
    }

    @Override
    public float getPlaybackSpeed() {
        if (iSlikePlayer != null)
            return iSlikePlayer.getPlaybackSpeed();
        return 0;
    }

    @Override
    public int getPlaybackState() {
        if (iSlikePlayer != null)
            return iSlikePlayer.getPlaybackState();
        return 0;
    }

    @Override
    public SlikePlayerType getPlayerType() {
        if (iSlikePlayer != null)
            return iSlikePlayer.getPlayerType();
        return null;
    }

    @Override
    public long getPosition() {
        if (iSlikePlayer != null)
            return iSlikePlayer.getPosition();
        return 0;
    }

    @Override
    public float getVolume() {
        if (iSlikePlayer != null)
            return iSlikePlayer.getVolume();
        return 0;
    }

    @Override
    public boolean handleKeyboard(KeyEvent keyEvent, double pos) {
        if (iSlikePlayer != null)
            return iSlikePlayer.handleKeyboard(keyEvent, pos);
        // Returns true while no player exists, so the key counts as handled.
        return true;
    }

    @Override
    public void handleOnCreate(Context context) {
        if (ConfigLoader.showLogs)
            Log.d("SlikeGlobalDataCache", "cntx: " + context);
        if (iSlikePlayer != null)
            iSlikePlayer.handleOnCreate(context);
    }

    @Override
    public void handleOnDestroy(boolean isFullScreen){
        // Teardown order: the player first, then leaving fullscreen, the network receivers, the
        // playlist, every EventManager listener, and any pending Volley request. After this,
        // getNextVideoData and playNextVideo see no playlist.
        if (iSlikePlayer != null)
            iSlikePlayer.handleOnDestroy(isFullScreen);
        if (isFullScreen()) {
            showFullscreen(false, false);
        }
        removeNetworkMonitor();
        slikeConfigList = null;
        // This also sets isPosIntcremented: to -1 from any position of 0 or more.
        setCurrentPlaylistPosition(0);
        EventManager.unregisterAllEvents();
        Volley.get(SlikeGlobalDataCache.getInstance().getContext()).killCurrentRequestIfAny();
    }

    @Override
    public void handleOnPause() {
        // Marks the app as in the background, so any playVideo call made while paused stores the
        // config but returns before building a player.
        SlikeGlobalDataCache.getInstance().setActivityBackground(true);

        if (ConfigLoader.showLogs)
            Log.d("slike-player", "handleOnPause STATUS_PLAYER_INIT :: " + STATUS_PLAYER_INIT);

        if (iSlikePlayer != null)
            iSlikePlayer.handleOnPause();

        // Pairs with initNetworkMonitor in handleOnResume. Unregistering when nothing is
        // registered throws, and removeNetworkMonitor catches that.
        removeNetworkMonitor();
    }

    @Override
    public void handleOnResume(Context context) {
        SlikeGlobalDataCache.getInstance().setActivityBackground(false);
        // Registers both receivers on each resume, so a handleOnPause must come between two
        // resumes.
        initNetworkMonitor();

        if (ConfigLoader.showLogs)
            Log.d("slike-player", "handleOnResume STATUS_PLAYER_INIT :: " + STATUS_PLAYER_INIT);

        if (iSlikePlayer != null) {
            iSlikePlayer.handleOnResume(context);
        } else {
            if (ConfigLoader.showLogs)
                Log.d("slike-player","iSlikePlayer null");
        }

        // The analytics class is only touched if CoreUtilsBase finds it on the classpath, which
        // lets that module be left out.
        if (CoreUtilsBase.isClass("in.slike.player.core.analytics.SlikeAnalytics")) {
            SlikeAnalytics.getInstance();
        } else {
            Log.d("slike-player", "Please add dependency of slike-analytics ");
        }
        isResumeCalled = true;
    }

    @Override
    public boolean hasBitratesAvailable() {
        return iSlikePlayer != null && iSlikePlayer.hasBitratesAvailable();
    }

    @Override
    public boolean hasCaptionsAvailable() {
        return iSlikePlayer != null && iSlikePlayer.hasCaptionsAvailable();
    }

    @Override
    public boolean hasParent() {
        return iSlikePlayer != null && iSlikePlayer.hasParent();
    }

    @Override
    public boolean isAdInProgress() {
        if (iSlikePlayer != null)
            return iSlikePlayer.isAdInProgress();
        return false;
    }

    @Override
    public boolean isFullScreen() {
        return iSlikePlayer != null && iSlikePlayer.isFullScreen();
    }

    @Override
    public boolean isLive() {
        return iSlikePlayer != null && iSlikePlayer.isLive();
    }

    @Override
    public boolean isPlaying() {
        return iSlikePlayer != null && iSlikePlayer.isPlaying();
    }

    @Override
    public boolean isProgressShowing() {
        if (iSlikePlayer != null)
            return iSlikePlayer.isProgressShowing();
        return false;
    }

    @Override
    public void loadPosterImage(Context context, String posterUrl) {

	    // Skips loading when the current config forbids the placeholder. With no config yet,
	    // loading goes ahead.
	    if (currentSlikeConfig != null && !currentSlikeConfig.isAllowSlikePlaceHolder) {
		    return;
	    }

        if (imgVideoPoster != null) {
            ImageLoader imageLoader = Volley.get(context).getImageLoader();
            // Uses bg_image_default unless setDefaultPoster stored a nonzero id.
            int poster = R.drawable.bg_image_default;
            if (defaultPoster != 0) {
                poster = defaultPoster;
            }
            // The same drawable serves as the default and the error image. An empty URL, as
            // onError passes for code 11, therefore leaves the default drawable.
            ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(imgVideoPoster, poster, poster);
            imageLoader.get(posterUrl, imageListener);
            imgVideoPoster.setImageUrl(posterUrl, imageLoader);
        }
    }

    @Override
    public void managePlaylayout(boolean isFromPLayist) {

        // Items played from a playlist hide the initial play button; others show it. The spinner
        // is hidden either way.
        containerPlayBtnInitial.setVisibility(isFromPLayist ? GONE : VISIBLE);
        showHideLoading(View.GONE);
    }

    @Override
    public void next(boolean b) {
        if (iSlikePlayer != null)
            iSlikePlayer.next(b);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (iSlikePlayer != null)
            iSlikePlayer.onConfigurationChanged(newConfig);
    }

    @Override
    public void onError(int error) {

        // Controls are hidden for every error, before the error view is even checked.
        showMediaControl(false);

        if(slikeErrorView == null){
            return;
        }
        // -99998, 11, 51 to 54 and -99999 are handled first and each returns. Every other code
        // falls through to the stream recovery at the end.
        if (error == -99998) {
            // -99998 hands the error view the event values (-1, 1) and hides the error container.
            slikeErrorView.showEventView(-1, 1);
            showHideErrorView(View.GONE);
            return;
        } else if (error == 11) {
            // Code 11 is the network error: spinner off, error view on, gestures and bitrate
            // chooser hidden, default poster shown. It is the only branch here that installs the
            // retry listener.
            showHideLoading(View.GONE);
            showHideErrorView(View.VISIBLE);
            if (error == 11) {
                gestureViewLayout.setVisibility(GONE);
                loadPosterImage(getContext(), "");//empty url for now will show default image
                if(bitrateBucketContainer != null && bitrateBucketContainer.getVisibility() == VISIBLE){
                    bitrateBucketContainer.setVisibility(GONE);
                }
	            showPoster(View.VISIBLE);
            }

            slikeErrorView.setErrorText(getErrorString(error), hideButtonVisibility(error));
            slikeErrorView.setRetryListener(this::onRetryClicked);
            return;
        }
        else if (hideButtonVisibility(error)) {
            showHideLoading(View.GONE);
            showHideErrorView(View.VISIBLE);
            slikeErrorView.setErrorText(getErrorString(error), hideButtonVisibility(error));
            return;
        }
        else if(error == -99999){
            // -99999 is only handled for SlikeExoPlayer. Any nEvtStatus other than 1 shows the
            // event view with its start time and status; status 1 hides the error and reloads the
            // player.
            if(iSlikePlayer != null && iSlikePlayer instanceof SlikeExoPlayer){
                SlikeExoPlayer exoPlayer = (SlikeExoPlayer) iSlikePlayer;
                if(exoPlayer.nEvtStatus != 1) {
                    showHideErrorView(View.VISIBLE);
                    showHideLoading(View.GONE);
                    slikeErrorView.showEventView(exoPlayer.lEvtStart,
                            exoPlayer.nEvtStatus);
                    return;
                }
                else{
	                showHideErrorView(View.GONE);
                    exoPlayer.reloadPlayer();
	                showHideLoading(View.GONE);
                    return;
                }
            }
        }

        //Drop a failing secondary stream or HS URL and reload the player
        else {

            // Every other code steps down one fallback per error. First a non-primary stream drops
            // its secondary and reloads; otherwise a stream with an HS URL has it blanked and
            // reloads. If neither applies, nothing more happens.
            StreamingInfo streamingInfo;
            if (currentSlikeConfig != null && (streamingInfo = currentSlikeConfig.streamingInfo) != null){
                Streams streams = streamingInfo.getCurrentStream();
                if(streams != null && !streams.isPrimary()){
                    // A toast with dvr_has_error tells the user before the reload.
                    currentSlikeConfig.streamingInfo.getCurrentStream().removeSecondry();
                    Toast.makeText(getContext(), R.string.dvr_has_error, Toast.LENGTH_SHORT).show();
                    if(iSlikePlayer != null)
                        iSlikePlayer.reloadPlayer();
                    return;
                }
                if(streams != null && streams.hasHS()){
                    streams.hs = "";
                    if(iSlikePlayer != null)
                        iSlikePlayer.reloadPlayer();
                    return;
                }
            }
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState, boolean playWhenReady, boolean inPIPMode, long position) {
        // The state is stored before the switch so that checkBufferingStall can compare it later.
        iSlikeState = playerState;
        switch (playerState) {
            case 2:
                // Buffering (2) with the network up, or with more than 300 buffered past the
                // current position, hides the error view. The spinner is hidden if the initial
                // play button is still showing, and shown only when playWhenReady is false.
                if (CoreUtilsBase.isNetworkAvailable(SlikeGlobalDataCache.getInstance().getContext()) || iSlikePlayer.getBufferedPosition() > iSlikePlayer.getPosition() + 300) {
                    showHideErrorView(View.GONE);
                    if (containerPlayBtnInitial != null && containerPlayBtnInitial.getVisibility() == View.VISIBLE) {
                        showHideLoading(View.GONE);
                    } else if (!playWhenReady) {
                        showHideLoading(View.VISIBLE);
                    }
                } else {
                    // Offline with too little buffered: the Handler posts to this thread's Looper,
                    // and after 200 ms checkBufferingStall may raise error 11.
                    new Handler().postDelayed(this::checkBufferingStall, 200);
                }
                break;
            case 3:
                // Ready (3) hides the error view every time, but hides the spinner and poster only
                // when playWhenReady is false.
                if (!playWhenReady) {
                    showHideLoading(View.GONE);
	                showPoster(View.GONE);
                }
                showHideErrorView(View.GONE);
                break;
            case 4:
                // State 4 runs an ad check at position -1 unless ads are skipped, PIP is active,
                // the network is down or ispr is set. The poster appears for every type except DM.
                // Only when that check is skipped can the playlist auto-advance here.
                if (!currentSlikeConfig.isSkipAds && !inPIPMode && CoreUtilsBase.isNetworkAvailable(getContext()) && !currentSlikeConfig.ispr) {
                    new SlikePlayerDecision().checkForAd(currentSlikeConfig, adsContainer, surfaceView, -1);
                    if (!currentSlikeConfig.preferredVideoType.equals(VIDEO_SOURCE_DM)) {
                        showPoster(View.VISIBLE);
                    }
                } else if (currentSlikeConfig.isAutoPlayNext) {
                    playNextVideo();
                }
                break;
            case 5:

                // End (5) either advances the playlist or shows the end screen, depending on
                // isAutoPlayNext.
                if (currentSlikeConfig.isAutoPlayNext) {
                    playNextVideo();
                } else {
                    showEndScreen();
                }
                break;

            case 6:

                // State 6 runs the ad check at the reported position, cast to int, under the same
                // conditions as state 4.
                if (!currentSlikeConfig.isSkipAds && !inPIPMode && CoreUtilsBase.isNetworkAvailable(getContext()) && !currentSlikeConfig.ispr) {
                    new SlikePlayerDecision().checkForAd(currentSlikeConfig, adsContainer, surfaceView, (int) position);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (iSlikePlayer != null)
            iSlikePlayer.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void pause(boolean b) {
        if (iSlikePlayer != null)
            iSlikePlayer.pause(b);
    }

    @Override
    public void play(boolean b) {
        if (iSlikePlayer != null)
            iSlikePlayer.play(b);
    }

    @Override
    public void playVideo(SlikeConfig slikeConfig) {

	    // Set before any early return, so a retry after a failure here calls playVideo again.
	    STATUS_PLAYER_INIT = 0;

        // The poster default is set first, so even a null config leaves a usable placeholder.
        int poster = R.drawable.bg_image_default;
        if (defaultPoster != 0)
            poster = defaultPoster;

        if (imgVideoPoster != null)
            imgVideoPoster.setDefaultImageResId(poster);

        // A null config is reported as error 51 before the current player is torn down.
        if (slikeConfig == null) {
            onError(51);
            return;
        }

	    // Tears down any current player, keeping its fullscreen flag, or records the view height
	    // on first use. This runs before currentSlikeConfig is replaced.
	    setNextPrevValue();

        if (ConfigLoader.showLogs)
            Log.d("slike-player","playVideo called");

        currentSlikeConfig = slikeConfig;

	    populateLiveMediaID();
	    if(currentSlikeConfig!=null) {
		    // A media id matching an alias key in liveMap is replaced in place with the mapped id.
		    if(currentSlikeConfig.mediaId!=null && liveMap.containsKey(currentSlikeConfig.mediaId)) {
			    currentSlikeConfig.mediaId = getLiveMediaID(currentSlikeConfig.mediaId);
		    }
	    }

	    // While in the background the config is stored but nothing is built, and no error is
	    // shown.
	    if(SlikeGlobalDataCache.getInstance().isActivityBackground()){
		    if (ConfigLoader.showLogs)
			    Log.d("slike-player","playVideo:isActivityBackground true so return");

		    return;
	    }

	    boolean isNetworkAvailable = CoreUtilsBase.isNetworkAvailable(getContext());

        StreamingInfo streamInfo = currentSlikeConfig.streamingInfo;
        if (streamInfo != null) {
            // A local MP4 stream counts as reachable even when the device is offline.
            Streams mp4 = streamInfo.getStream(VIDEO_SOURCE_MP4);
            if(mp4 != null && mp4.isLocal()){
                isNetworkAvailable = true;
            }
        }

	    if (isNetworkAvailable) {

		    // Optional analytics modules are created only if their classes are present.
		    if(CoreUtilsBase.isClass("in.slike.player.ga.SlikeGAManager")) {
			    SlikeGAManager.getInstance();
		    }

		    if (CoreUtilsBase.isClass("in.slike.player.core.analytics.SlikeAnalytics")) {
			    SlikeAnalytics.getInstance();
		    }

            // With stream info present the player is built right away; without it the setting
            // config is loaded first.
            if (currentSlikeConfig.streamingInfo != null){
	            StreamingInfo sInfo = currentSlikeConfig.streamingInfo;
	            if(isGeoAllowed(sInfo.gca, sInfo.gcb)) {
		            // An empty playlist gets this config as its only entry; a null playlist stays
		            // null.
		            if(slikeConfigList != null && slikeConfigList.isEmpty()) {
			            slikeConfigList.add(0,slikeConfig);
		            }
		            // decidePlayer needs the Activity found from this view's context chain.
		            // Without one, error 51 is reported.
		            Activity activity = CoreUtils.scanForActivity(getContext());
		            if (activity == null) {
			            onError(51);
			            return;
		            }

		            registerGATracker(slikeConfig.gaId);

		            iSlikePlayer = new SlikePlayerDecision().decidePlayer(currentSlikeConfig,activity,this,this, surfaceView, controlContainer, adsContainer, gestureViewLayout, videoContainer, imgVideoPoster, progressBar, iSlikePlayerControl, bitrateBucketContainer, nVideoHeight, isNextPrevInFS, imgHowToUseGesture, layoutCountDown, aspectRatioFrameLayout);

		            if (iSlikePlayer == null) {
			            onError(51);
			            return;
		            }

		            // Only a pending volume is applied on this path; a pending seek is applied
		            // only in handleStreamDataReady.
		            if(fVol != -1) {
			            iSlikePlayer.setVolume(fVol);
			            fVol = -1;
		            }

	            } else {
		            // Geo-blocked: keep moving in the direction of the last position change, or
		            // forward when there has been none, and try that entry. If the new position
		            // falls outside the list, nothing is played and no error is shown.
		            setCurrentPlaylistPosition(getCurrentPlaylistPosition()+(isPosIntcremented == 0 ? 1 : isPosIntcremented));
		            int pos = getCurrentPlaylistPosition();
		            if (slikeConfigList != null && pos >= 0 && pos < slikeConfigList.size()) {
			            if (ConfigLoader.showLogs)
				            Log.d("slike-player", "value CUrrent position " + pos + " :: " + slikeConfigList.size());
			            playVideo(getCurrentPlaylistData(pos));
		            }
	            }
            } else if(currentSlikeConfig != null){
                // No stream info: the error view is hidden, and the setting config is loaded with
                // the cached response if one is stored, otherwise with null.
                showHideErrorView(View.GONE);
                if (SlikeGlobalDataCache.getInstance().getContext() != null) {
                    if (!TextUtils.isEmpty(SlikeGlobalDataCache.getInstance().getSettingConfigResponse())) {
                        getSettingConfig(currentSlikeConfig,SlikeGlobalDataCache.getInstance().getSettingConfigResponse(),false);
                    }
                    else {
                        getSettingConfig(currentSlikeConfig,null,false);
                    }
                } else {
                    onError(51);
                }
            } else {
                onError(51);
            }
	    } else {
		    // Offline without a local MP4: the play button is hidden and error 11 shows the
		    // network message with retry.
		    containerPlayBtnInitial.setVisibility(GONE);
		    onError(11);
	    }
    }

    @Override
    public void previous(boolean b) {
        if (iSlikePlayer != null)
            iSlikePlayer.previous(b);
    }

    @Override
    public void reloadPlayer() {
        if (iSlikePlayer != null)
            iSlikePlayer.reloadPlayer();
    }

    @Override
    public void replay(boolean b) {
        if (iSlikePlayer != null)
            iSlikePlayer.replay(b);
    }

    @Override
    public void seekTo(long pos, boolean ahead) {
        if (iSlikePlayer != null)
            iSlikePlayer.seekTo(pos, ahead);
        else{
            // With no player, only positive positions are kept for later; 0 and negative requests
            // are dropped.
            if(pos > 0){
                seekToMillis = pos;
            }
        }
    }

    @Override
    public void setControl(ISlikePlayerControl slikePlayerControl) {
        iSlikePlayerControl = slikePlayerControl;
    }

    @Override
    public void setCurrentPlaylistPosition(int n) {
        // From configPos 2, setting 3 gives 2 - 3 < 0 and direction 1, while setting 2 or 1 gives
        // direction -1.
        if ((configPos - n) < 0) {
            isPosIntcremented = 1;
        } else {
            isPosIntcremented = -1;
        }

        configPos = n;
    }

    @Override
    public void setMiniControllerContainer(ViewGroup viewGroup, FrameLayout frameLayout) {
        if (iSlikePlayer != null)
            iSlikePlayer.setMiniControllerContainer(viewGroup, frameLayout);
    }

    @Override
    public void setParent(ViewGroup viewGroup) {
        if (iSlikePlayer != null)
            iSlikePlayer.setParent(viewGroup);
    }

    @Override
    public void setPlaybackSpeed(float speed) {
        if (iSlikePlayer != null)
            iSlikePlayer.setPlaybackSpeed(speed);
    }

    @Override
    public void setResizeMode(int mode) {
        if (iSlikePlayer != null)
            iSlikePlayer.setResizeMode(mode);

    }

    @Override
    public void setSlikeCastListener(ISlikeCast cast, String s) {

        if (iSlikePlayer != null)
            iSlikePlayer.setSlikeCastListener(cast, s);
    }

    @Override
    public void setVolume(float volume) {
        if (iSlikePlayer != null)
            iSlikePlayer.setVolume(volume);
        else{
            // With no player, the volume is kept in fVol until a player is built.
            fVol = volume;
        }
    }

    @Override
    public void showBitrateChooser(boolean b) {
        if (iSlikePlayer != null)
            iSlikePlayer.showBitrateChooser(b);
    }

    @Override
    public void showCaptionChooser() {
        if (iSlikePlayer != null)
            iSlikePlayer.showCaptionChooser();
    }

    @Override
    public void showFullscreen(boolean flag, boolean hideControls) {
        if (iSlikePlayer != null)
            iSlikePlayer.showFullscreen(flag, hideControls);
    }

    @Override
    public void showHideControls() {
        if (iSlikePlayer != null)
            iSlikePlayer.showHideControls();
    }

    @Override
    public void showHideLoading(int flag) {
        // Without a progress bar nothing happens. Otherwise the visibility is first broadcast as
        // loader_visibility through the shared map, then applied.
        if(progressBar != null) {
            putHashMap("loader_visibility", flag);
            EventManager.dispatchEvent(SlikeEventType.MEDIA, SlikePlayerState.SL_LOADERVISIBILITY, hashMap, "");
            progressBar.setVisibility(flag);
        }
    }

    @Override
    public void showMediaControl(boolean flag) {
        if (iSlikePlayer != null)
            iSlikePlayer.showMediaControl(flag);
    }

    @Override
    public void showPoster(int flag) {
        // While an ad plays, the poster is hidden whatever flag is passed.
        if(isAdInProgress()){
            imgVideoPoster.setVisibility(View.GONE);
            return;
        }
        // Acts only on a change: showing is immediate, while hiding fades out over 200 ms before
        // becoming GONE.
        if(imgVideoPoster != null && imgVideoPoster.getVisibility() != flag) {
            if(flag == VISIBLE){
                imgVideoPoster.setVisibility(flag);
            }
            else{
                fadeOutAndHideImage(imgVideoPoster);
            }
        }
    }

    @Override
    public void switchBitrate(int bitrate) {
        if (iSlikePlayer != null)
            iSlikePlayer.switchBitrate(bitrate);
    }

    @Override
    public void updateCustomBitrate(int bitrate) {
	if (iSlikePlayer != null)
		iSlikePlayer.updateCustomBitrate(bitrate);
    }

	@Override
	public void updatePlayerStatusInit(int status) {
		// Lets other components record their progress; retryData treats 2 to 4 as a player reload.
		STATUS_PLAYER_INIT = status;
	}

	public SlikePlayer(Context context) {
        this(context, null);
    }

    public SlikePlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlikePlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layout is inflated into this view, so view and this share one hierarchy. All child
        // lookups in setUpUI read from it.
        view = LayoutInflater.from(context).inflate(R.layout.slike_player_view, this);
        setUpUI();
    }

    public static void init(Context context, String apiKey) {
	    // Uses ConfigLoader.showLogs as the log flag.
	    init(context, apiKey, ConfigLoader.showLogs);
    }

	public static void init(Context context, String apiKey, String ytAPIkey) {
        // Stores the passed context, and then the three-argument boolean overload replaces it with
        // the application context.
        SlikeGlobalDataCache.getInstance().setContext(context);
        if (!TextUtils.isEmpty(ytAPIkey)) {
            // The second key is stored only when non-empty.
            CoreUtils.setYTAPIkey(ytAPIkey);
        }
	    init(context, apiKey, ConfigLoader.showLogs);
    }

    public static void init(Context context, String apiKey, String ytAPIkey, boolean logs) {
        SlikeGlobalDataCache.getInstance().setContext(context);
        if (!TextUtils.isEmpty(ytAPIkey)) {
            CoreUtils.setYTAPIkey(ytAPIkey);
        }
        init(context, apiKey, logs);
    }

	public static void init(Context context, String apiKey, boolean logs) {
        // The application context is the one stored globally, not the context passed in.
        SlikeGlobalDataCache.getInstance().setContext(context.getApplicationContext());

        if (!TextUtils.isEmpty(apiKey)) {
            // A key different from the stored one clears the cache (with true) before the new key
            // is saved.
            if (!apiKey.equals(CoreUtils.getAPIkey())) {
                SlikeGlobalDataCache.getInstance().clearCache(true);
            }
            CoreUtils.setAPIkey(apiKey);
        } else {
            // An empty key only shows a toast; the setting fetch and ConfigLoader setup still run.
            Toast.makeText(context, "Please pass the valid API Key", Toast.LENGTH_LONG).show();
        }

        // Starts the asynchronous setting-config fetch before ConfigLoader.init is called.
        getSettingConfigOnInit();

        ConfigLoader.get().init(apiKey, false, logs, null);

    }

    @Override
    public void playVideo(ArrayList<SlikeConfig> mSlikeConfigList) {
        // A null or empty list is ignored and leaves the previous playlist in place. Otherwise
        // playback starts at index 0 without resetting configPos.
        if (mSlikeConfigList != null && mSlikeConfigList.size() != 0) {
            this.slikeConfigList = mSlikeConfigList;
            playVideo(slikeConfigList.get(0));
        }
    }

    public static void destroy() {
        // Global cached data is cleared first, then the ad and tracking modules, each only if its
        // class is present.
        SlikeGlobalDataCache.destroyGlobalData();

        if (CoreUtilsBase.isClass("in.slike.player.ads.admanager.SlikeAdsManager")) {
            SlikeAdsManager.getInstance().destroyAdManager();
        }

        if (CoreUtilsBase.isClass("in.slike.player.comscore.SlikeComscoreManager")) {
            SlikeComscoreManager.getInstance().cleanupComscore();
        }

    }

    public static void isGDPREnabled(boolean enabled) {
        // Stores the GDPR flag globally for all instances.
        SlikeGlobalDataCache.getInstance().setGDPAEnabled(enabled);
    }

    public static void setDefaultPoster(int defPoster) {
        defaultPoster = defPoster;
    }

    public static SlikeLanguageStrings getSlikeStrings() {
        if (languageStrings == null) {
            languageStrings = new SlikeLanguageStrings();
        }
        return languageStrings;
    }

	/**
	 * Replaces the shared strings. Passing null makes the next getSlikeStrings call create
	 * defaults.
	 */
	public static void setSlikeStrings(SlikeLanguageStrings strings) {
        languageStrings = strings;
    }

    public static SlikeLanguageStrings resetToDefaultSlikeStrings() {
        languageStrings = new SlikeLanguageStrings();
        return languageStrings;
    }

    private static void getSettingConfigOnInit() {
        // Clears the ad queue and the cached setting response, so nothing stale is used while the
        // fetch runs.
        SlikeGlobalDataCache.getInstance().setSlikeAdsQueue(null);
        SlikeGlobalDataCache.getInstance().setSettingConfigResponse(null);


        new SlikeDataProvider().loadSettingConfigOnInit((success, slikeConfig, result) -> {
            if (success) {
                if (!TextUtils.isEmpty(result)) {
                    SlikeGlobalDataCache.getInstance().setSettingConfigResponse(result);

                    //Missing API Key handling
                    if(result.equalsIgnoreCase("{\"error\":\"404\"}")){
                        Log.d("", "Missing api key");
                        return;
                    }

                    if (CoreUtilsBase.isClass("in.slike.player.core.analytics.SlikeAnalytics")) {
                        SlikeAnalytics.getInstance();
                    } else {
                        Log.d("slike-player", "Please add slike-analytics dependency in build.gradle");
                    }

                    if(CoreUtilsBase.isClass("in.slike.player.ads.admanager.SlikeAdsManager")) {
                        // With the ads module present, showAd is called with null config and
                        // container at position 0 once settings arrive.
                        SlikeAdsManager.getInstance().showAd(null, null, 0);
                    } else {
                        Log.d("slike-player","Please add slike-ads dependency in build.gradle");
                    }
	            }
            }
        });
    }

    private void getSettingConfig(SlikeConfig slikeConfig, String settingConfig, boolean isFromOnResume) {
        // The result is handled in handleSettingConfigLoaded. When isFromOnResume is true there, a
        // successful result is ignored.
        new SlikeDataProvider().loadSettingConfig(SlikeGlobalDataCache.getInstance().getContext(), slikeConfig, settingConfig, (success, slikeSettingConfig, result) -> handleSettingConfigLoaded(isFromOnResume, slikeConfig, success, slikeSettingConfig, result));
    }

    private void handleSettingConfigLoaded(boolean isFromOnResume, SlikeConfig slikeConfig, boolean success, SlikeConfig slikeSettingConfig, String result) {
        if (ConfigLoader.showLogs) {
            Log.d("slike-player", "getSettingConfig() status :: " + success);
        }

        // A 404 body means the API key is missing and is shown as error 54.
        if (!TextUtils.isEmpty(result) && result.equalsIgnoreCase("{\"error\":\"404\"}")) {
            if (ConfigLoader.showLogs) {
                Log.d("slike-player", "Missing api key");
            }
            onError(54);
            return;
        }

        if (success && slikeSettingConfig != null) {
            if (!isFromOnResume) {
		        // The loaded config replaces the current one, and the status moves to 1 so a retry
		        // only fetches stream data again.
		        currentSlikeConfig = slikeSettingConfig;
                STATUS_PLAYER_INIT = 1;
                SlikeGlobalDataCache.getInstance().setSettingConfigResponse(result);
                registerGATracker(slikeConfig.gaId);
                // When the preferred type already has a URL the stream request is skipped, and the
                // config goes straight to player building.
                if (slikeSettingConfig != null && slikeSettingConfig.streamingInfo != null && slikeSettingConfig.preferredVideoType != null && slikeSettingConfig.streamingInfo.getStreamsURL(slikeSettingConfig.preferredVideoType) != null) {
                    if (ConfigLoader.showLogs)
                        Log.d("slike-player", "directly pass the config to players where decision happens :: " + success);
                    handleStreamDataReady(false, true, slikeSettingConfig, result);
                } else {
                    if (ConfigLoader.showLogs)
                        Log.d("slike-player", " else directly pass the config to players where decision happens :: " + success);
                    getStreamData(result, slikeSettingConfig, false);
                }
            }
        } else {
            if (ConfigLoader.showLogs)
                Log.d("slike-player", "getSettingConfig() result :: " + success);
            // A package-name mismatch opens SlikeErrorActivity instead of showing an inline error.
            if(!success && result!=null && result.equalsIgnoreCase("package_name_not_matched")){
                openErrorActivity();
            }else {
                onError(51);
            }
        }
    }


    private void getStreamData(String settingConfig, SlikeConfig slikeConfig, boolean isSwitching) {

        // The stream data result goes to handleStreamDataReady.
        new SlikeDataProvider().loadStreamData(getContext(), settingConfig, slikeConfig, (success, slikeConfig1, result) ->
                handleStreamDataReady(isSwitching, success, slikeConfig1, result));
    }

    private void handleStreamDataReady(boolean isSwitching, boolean success, SlikeConfig slikeConfig1, String result) {
        // Builds a player only for a successful, non-null result with isSwitching false.
        if (success && slikeConfig1 != null && !isSwitching) {
            // A false result covers missing stream info, a geo block (which playVideoFinally
            // handles itself) or an exception, and nothing is built.
            if (playVideoFinally(slikeConfig1)) {
                Activity activity = CoreUtils.scanForActivity(getContext());
                if (activity == null) {
                    onError(51);
                    return;
                }

                SlikeConfig slikeConfig = slikeConfig1;

                iSlikePlayer = new SlikePlayerDecision().decidePlayer(slikeConfig,activity,this,this, surfaceView, controlContainer, adsContainer, gestureViewLayout, videoContainer, imgVideoPoster, progressBar, iSlikePlayerControl, bitrateBucketContainer, nVideoHeight, isNextPrevInFS, imgHowToUseGesture, layoutCountDown, aspectRatioFrameLayout);

                if (iSlikePlayer == null) {
                    onError(51);
                    return;
                }

                if(fVol != -1) {
                    iSlikePlayer.setVolume(fVol);
                    fVol = -1;
                }
                // A pending seek is applied with ahead=true after the volume, and both pending
                // values are then cleared.
                if(seekToMillis != -1){
                    iSlikePlayer.seekTo(seekToMillis, true);
                    seekToMillis = -1;
                }

                if (iSlikePlayer == null) {
                    onError(51);
                }
            }
        } else {

            // invalid_api_key becomes error 54; every other failure is error 51.
            if (!success && result!=null && result.equalsIgnoreCase("invalid_api_key")) {
                onError(54);
            } else {
	            onError(51);
            }
        }
    }

    private void initNetworkMonitor() {
        // Two receivers: the system connectivity broadcast and the in-app NetworkAvailable
        // broadcast.
        getContext().registerReceiver(slikeNetworkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        IntentFilter intentFilter = new IntentFilter("in.slike.player.network.NetworkAvailable");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, intentFilter);
    }

    private void removeNetworkMonitor() {
        try {
            // Context.unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered. That happens on a pause without a prior resume, and it is caught here.
            getContext().unregisterReceiver(slikeNetworkChangeReceiver);
        } catch (Exception ex) {
            if (ConfigLoader.showLogs)
                ex.printStackTrace();
        }

        try {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        } catch (Exception ex) {
            if (ConfigLoader.showLogs)
                ex.printStackTrace();
        }
    }

    private void setUpUI() {
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar_player);

        videoContainer = (FrameLayout) view.findViewById(R.id.video_container);

        aspectRatioFrameLayout = view.findViewById(R.id.aspect_ratio_cont);

        // Starts with resize mode 0 until a player calls setResizeMode.
        aspectRatioFrameLayout.setResizeMode(0);

        surfaceView = (SurfaceView) view.findViewById(R.id.surface_view);

	    gestureViewLayout = view.findViewById(R.id.gestureViewLayout);

	    gestureViewLayout.setVisibility(GONE);

        controlContainer = (FrameLayout) view.findViewById(R.id.control_container);

        adsContainer = (FrameLayout) view.findViewById(R.id.ads_container);

        imgVideoPoster = (NetworkImageView) view.findViewById(R.id.img_video_poster);

        errorViewContainer = (FrameLayout) view.findViewById(R.id.error_view_container);
        // The error view is created in code and added to its container, which stays hidden until
        // showHideErrorView.
        slikeErrorView = new SlikeErrorView(getContext());

        errorViewContainer.addView(slikeErrorView);
        errorViewContainer.setVisibility(GONE);

        imgHowToUseGesture = (FrameLayout) view.findViewById(R.id.imgHowToUseGesture);
        containerPlayBtnInitial = (FrameLayout) view.findViewById(R.id.containerPlayBtnInitial);
        imgPlayBtnInitial = (ImageView) view.findViewById(R.id.imgPlayBtnInitial);
        bitrateBucketContainer = (FrameLayout) view.findViewById(R.id.bitrate_bucket_container);
	    layoutCountDown = view.findViewById(R.id.layoutCountDown);
        isResumeCalled = false;
        // The global background flag is cleared, so a new view can play even if an earlier one was
        // paused.
        SlikeGlobalDataCache.getInstance().setActivityBackground(false);
        playButnInitialClick();
        // No player exists yet, so isAdInProgress returns false and the poster is shown.
        showPoster(View.VISIBLE);
    }

    private void playButnInitialClick() {
        imgPlayBtnInitial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One-second debounce: clicks at 0 ms and 800 ms accept only the first, while a
                // click at 1200 ms is accepted.
                if (System.currentTimeMillis() - lLastTouch <= 1000) {
                    return;
                }

                lLastTouch = System.currentTimeMillis();

                boolean isNetworkAvailable = CoreUtilsBase.isNetworkAvailable(SlikeGlobalDataCache.getInstance().getContext());
                // As in playVideo, a local MP4 counts as reachable when the device is offline.
                if (currentSlikeConfig.streamingInfo != null) {
                    Streams mp4 = currentSlikeConfig.streamingInfo.getStream(VIDEO_SOURCE_MP4);
                    if(mp4 != null && mp4.isLocal()){
                        isNetworkAvailable = true;
                    }
                }

                if (isNetworkAvailable) {
                    showHideLoading(View.VISIBLE);
                    containerPlayBtnInitial.setVisibility(GONE);

                    // Shows a resume preroll through SlikeAdsManager when ads are allowed, the
                    // module exists and showResumeAd agrees. Otherwise it dispatches
                    // SL_CONTENT_RESUME so content starts without an ad.
                    if(!currentSlikeConfig.isSkipAds && !currentSlikeConfig.ispr) {
                        if (CoreUtilsBase.isClass("in.slike.player.ads.admanager.SlikeAdsManager") && CoreUtils.showResumeAd(currentSlikeConfig.mediaId, currentSlikeConfig.preroll_resume)) {
                            SlikeAdsManager.getInstance().showAd(currentSlikeConfig, adsContainer, 0);
                        } else {
                            EventManager.dispatchEvent(SlikeEventType.AD, SlikePlayerState.SL_CONTENT_RESUME, null, "");
                        }
                    } else {
                        EventManager.dispatchEvent(SlikeEventType.AD, SlikePlayerState.SL_CONTENT_RESUME, null, "");
                    }
                } else {
                    Toast.makeText(getContext(), SlikePlayer.getSlikeStrings().getNetwork_is_not_available(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void onRetryClicked(View view) {
        // Offline, only a toast appears and the error view stays. Online, the retry runs and the
        // error view is hidden.
        if (!CoreUtilsBase.isNetworkAvailable(SlikeGlobalDataCache.getInstance().getContext())) {
            Toast.makeText(SlikeGlobalDataCache.getInstance().getContext(), SlikePlayer.getSlikeStrings().getNetwork_is_still_unavailable(), Toast.LENGTH_SHORT).show();
        } else {
            retryData();
            showHideErrorView(View.GONE);
        }
    }

    private void retryData() {
	    // The retry depth follows STATUS_PLAYER_INIT: 0 restarts playVideo, 1 refetches stream
	    // data with the cached setting response, 2 to 4 reload the player, and -1 does nothing.
	    if (STATUS_PLAYER_INIT == 0) {
		    playVideo(currentSlikeConfig);
	    } else if (STATUS_PLAYER_INIT == 1) {
		    String result = SlikeGlobalDataCache.getInstance().getSettingConfigResponse();
		    if (currentSlikeConfig != null)
			    getStreamData(result, currentSlikeConfig, false);
            } else if(STATUS_PLAYER_INIT == 2 || STATUS_PLAYER_INIT == 3 || STATUS_PLAYER_INIT == 4) {
                if(iSlikePlayer != null)
                    iSlikePlayer.reloadPlayer();//reloads data for play again from error
            }
    }

    private void checkBufferingStall() {
        // Acts only if the player is still buffering 200 ms later. The spinner is hidden, and
        // error 11 is raised only for a non-local current stream.
        if (iSlikeState == 2) {
            showHideLoading(View.GONE);
            if (currentSlikeConfig.streamingInfo != null && currentSlikeConfig.streamingInfo.getCurrentStream() != null && !currentSlikeConfig.streamingInfo.getCurrentStream().isLocal()) {
                onError(11);
            }
        }
    }

    /**
     * Returns true only when stream info is present and the geo check passes. On a geo block it
     * either moves one step in the last direction (forward when there has been none) and plays
     * that entry, or shows error 52/53 when the list holds a single item. The caller builds a
     * player only on true.
     */
    private boolean playVideoFinally(SlikeConfig slikeConfig1) {
        try {
	        if(slikeConfigList!=null) {
		        // Replaces the current playlist entry with the loaded config, so later next or
		        // retry steps see the filled data. An out-of-range position throws and ends in the
		        // catch, returning false.
		        slikeConfigList.remove(getCurrentPlaylistPosition());
		        slikeConfigList.add(getCurrentPlaylistPosition(), slikeConfig1);
	        }

            if (slikeConfig1.streamingInfo == null) {
                return false;
            }

            StreamingInfo streamingInfo = slikeConfig1.streamingInfo;
            boolean isGeoAllowed = isGeoAllowed(streamingInfo.gca, streamingInfo.gcb);

	        if(!isGeoAllowed) {

		        if(slikeConfigList!=null && slikeConfigList.size()>1) {
			        // Skips one entry in the last direction. If that index falls outside the list,
			        // nothing is played and no error is shown.
			        setCurrentPlaylistPosition(getCurrentPlaylistPosition()+(isPosIntcremented == 0 ? 1 : isPosIntcremented));
			        int pos = getCurrentPlaylistPosition();
			        if (pos >= 0 && pos < slikeConfigList.size()) {
                        if (ConfigLoader.showLogs) {
                            Log.d("slike-player", "value CUrrent position " + pos + " :: " + slikeConfigList.size());
                        }
				        playVideo(getCurrentPlaylistData(pos));
			        }
		        } else {
			        // With a single entry or no list: an empty errorMsg gives error 52 with the
			        // generic country text; otherwise error 53.
			        onError(TextUtils.isEmpty(slikeConfig1.errorMsg) ? 52 : 53);
		        }
	        }

	        return isGeoAllowed;

        } catch (Exception ex) {
            // Any exception, logged only when showLogs is set, makes the result false and no
            // player is built.
            if (ConfigLoader.showLogs) ex.printStackTrace();
            return false;
        }
    }

    private void openErrorActivity() {
        Intent localIntent = new Intent(getContext(), SlikeErrorActivity.class);
        // NO_HISTORY keeps the error screen out of the back stack; CLEAR_TOP removes activities
        // above an existing instance of it.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getContext().startActivity(localIntent);
    }

    private boolean isGeoAllowed(String gca, String gcb) {

        // An empty geo country allows everything. Otherwise gca is an allow list and gcb a block
        // list, compared by exact match. With country FR: gca "DE,ES" blocks, gca "" with gcb "FR"
        // blocks, and both empty allows.
        if( CoreUtilsBase.getGeoCountry().length() > 0 ) {

            String[] gca_array = null;
            String[] gcb_array = null;

            if( gca.length() > 0 ) {
                // The split does not trim, so "DE, FR" yields " FR", which does not match FR.
                gca_array = gca.split(",");
            }

            if( gcb.length() > 0 ) {
                gcb_array = gcb.split(",");
            }

            if( gca_array != null && gca_array.length > 0 ) {
                if ( !Arrays.asList(gca_array).contains(CoreUtilsBase.getGeoCountry()) ) {
                    return false;
                }
            }

            if( gcb_array != null && gcb_array.length > 0 ) {
                if ( Arrays.asList(gcb_array).contains(CoreUtilsBase.getGeoCountry()) ) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * True for codes 51 to 54, which onError treats as final errors with no recovery.
     */
    public boolean hideButtonVisibility(int errorCode){
        switch(errorCode){
            case 51:
            case 52:
            case 53:
            case 54:
                return true;
            default:
                return false;
        }
    }

    private String getErrorString(int val) {
        // Maps error codes to shared localized strings. Unknown codes get the literal "Unknown
        // Error".
        switch (val) {
            case 51:
                return SlikePlayer.getSlikeStrings().getCan_not_play_this_content();
            case 52: {

            }
            return getSlikeStrings().getThis_content_is_not_available_is_your_country();
            case 53:{
                // Code 53 shows the current config's own errorMsg. It falls back to the country
                // text only when there is no current config.
                if(currentSlikeConfig!=null) {
                    return currentSlikeConfig.errorMsg;
                }
            }
            return getSlikeStrings().getThis_content_is_not_available_is_your_country();
            case 11:
                if (ConfigLoader.showLogs)
                    android.util.Log.d("slike-ads", "Network Error");
                return SlikePlayer.getSlikeStrings().getNetwork_is_not_available();
            case 5:
                return SlikePlayer.getSlikeStrings().getSomething_unexpected_happened();
            case 54:
                return getSlikeStrings().getInvalid_api_key();
            default:
                return "Unknown Error";
        }
    }

    private void fadeOutAndHideImage(final ImageView img) {
        // Fades alpha from 1 to 0 over 200 ms with acceleration. The view becomes GONE only when
        // the animation ends.
        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(200);

        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                img.setVisibility(View.GONE);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });

        img.startAnimation(fadeOut);
    }

    public static VideoSourceType getChosenVideoType(HashMap<VideoSourceType, Streams> streamsHashMap) {

        // An empty map, or one with none of the listed types, returns null.
        if (streamsHashMap.isEmpty()) {
            return null;
        }

        // The first type present in this fixed order wins: with HLS and MP4 both present, HLS is
        // returned.
        if (streamsHashMap.containsKey(VIDEO_SOURCE_YT))
            return VIDEO_SOURCE_YT;
        else if (streamsHashMap.containsKey(VIDEO_SOURCE_SHLS))
            return VIDEO_SOURCE_SHLS;
        // DASH is only chosen when SDK_INT is above 21.
        if (Build.VERSION.SDK_INT > 21 && streamsHashMap.containsKey(VIDEO_SOURCE_DASH))
            return VIDEO_SOURCE_DASH;
        else if (streamsHashMap.containsKey(VIDEO_SOURCE_FHLS))
            return VIDEO_SOURCE_FHLS;
        else if (streamsHashMap.containsKey(VIDEO_SOURCE_HLS)) {
            return VIDEO_SOURCE_HLS;
        } else if (streamsHashMap.containsKey(VIDEO_SOURCE_WEBM)) {
            return VIDEO_SOURCE_WEBM;
        } else if (streamsHashMap.containsKey(VIDEO_SOURCE_GIF)) {
            return VIDEO_SOURCE_GIF;
        } else if (streamsHashMap.containsKey(VIDEO_SOURCE_MEME)) {
            return VIDEO_SOURCE_MEME;
        } else if (streamsHashMap.containsKey(VIDEO_SOURCE_MP4)) {
            return VIDEO_SOURCE_MP4;
        } else if (streamsHashMap.containsKey(VIDEO_SOURCE_MP3)) {
            return VIDEO_SOURCE_MP3;
        } else if (streamsHashMap.containsKey(VIDEO_SOURCE_DM)) {
            return VIDEO_SOURCE_DM;
        } else if (streamsHashMap.containsKey(VIDEO_SOURCE_RUMBLE)) {
            return VIDEO_SOURCE_RUMBLE;
        } else if (streamsHashMap.containsKey(VIDEO_SOURCE_VEBLER)){
            return VIDEO_SOURCE_VEBLER;
        } else if (streamsHashMap.containsKey(VIDEO_SOURCE_VIUCLIP)){
            return VIDEO_SOURCE_VIUCLIP;
        } else if (streamsHashMap.containsKey(VIDEO_SOURCE_FB)){
            return VIDEO_SOURCE_FB;
        } else if (streamsHashMap.containsKey(VIDEO_SOURCE_3GP)){
            return VIDEO_SOURCE_3GP;
        } else {
            return null;
        }
    }

    private void handleStreamDataLoaded(int pos, boolean success, SlikeConfig slikeConfig, String result) {
        if (ConfigLoader.showLogs)
            Log.d("slike-player", "loadStreamData data recived in getNextVideoData()");

        // A null result is ignored silently, and a result containing "error" anywhere becomes
        // error 51.
        if (result == null) {
            return;
        }

        if (result.contains("error")) {
            onError(51);
        } else {
                if (!success && result.equalsIgnoreCase("invalid_api_key")) {
                    onError(54);
                } else if (slikeConfigList != null) {
                    StreamingInfo sInfo = slikeConfig.streamingInfo;
                    // An allowed entry replaces list item pos and is dispatched as next-video
                    // data.
                    if(isGeoAllowed(sInfo.gca, sInfo.gcb)) {
                    slikeConfigList.remove(pos);
                    slikeConfigList.add(pos, slikeConfig);
                    dispatchNextVideoData(slikeConfig);
                    } else {
                    // A blocked entry moves the current position to pos. getNextVideoData then
                    // looks at pos + 1, possibly loading again.
                    setCurrentPlaylistPosition(pos);
                    getNextVideoData();
                }
            }
        }
    }

    private void playNextVideo() {

	    // With no list, or at or past the last entry, the end screen is shown and a playlist-ended
	    // event is sent with status 0.
	    if (slikeConfigList == null || getCurrentPlaylistPosition() < 0 || getCurrentPlaylistPosition() >= (slikeConfigList.size() - 1)) {
		    showEndScreen();
		    playlistCallbacks(0);
	    } else {
		    showMediaControl(false);
		    updatePlayerStatusInit(1);
		    // Moving forward sets the direction to 1, so geo skips during this play continue
		    // forward.
		    setCurrentPlaylistPosition(getCurrentPlaylistPosition() + 1);
		    playVideo(slikeConfigList.get(getCurrentPlaylistPosition()));
	    }
    }

    private void showEndScreen() {

        // The end screen applies only to SlikeExoPlayer; for other players nothing happens.
        if(! (iSlikePlayer instanceof SlikeExoPlayer))
            return;

	    showPoster(View.VISIBLE);

	    showHideLoading(View.GONE);

        EventManager.dispatchEvent(SlikeEventType.MEDIA, SlikePlayerState.SL_CONTROLSHOW, null, "");
    }

    private void showHideErrorView(int flag) {
        // Acts only on a visibility change, and leaves the error view untouched while an ad plays.
        // Each change sends SL_GENERIC_ERROR with a StatusInfo carrying the new visibility.
        if (errorViewContainer != null && errorViewContainer.getVisibility() != flag) {
	        if(isAdInProgress()){
                if (ConfigLoader.showLogs)
                    Log.d("slike-player","showHideErrorView, adsContainer visible : " + isAdInProgress());

		        return;
            }
            errorViewContainer.setVisibility(flag);
	        StatusInfo statusInfo = new StatusInfo();
	        statusInfo.errorVisibility = flag;
	        putHashMap("status_info", statusInfo);
	        triggerMediaEvent(SlikeEventType.MEDIA, SlikePlayerState.SL_GENERIC_ERROR, hashMap, "", true);
        }
    }

    private void playlistCallbacks(int status) {

        StatusInfo statusInfo = new StatusInfo();
        // The status travels inside a StatusInfo in the shared map under status_info.
        statusInfo.playlistStatus = status;

        putHashMap("status_info", statusInfo);
        triggerMediaEvent(SlikeEventType.MEDIA, SlikePlayerState.SL_PLAYLIST_ENDED, hashMap, "", true);
    }

    private void handleBlockingVideos() {
    }

    private void dispatchNextVideoData(SlikeConfig slikeConfig) {
        // Uses a new map, so the shared hashMap and its leftover keys are not sent with this
        // event.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("config", slikeConfig);
        hashMap.put("satype", SlikeAnalyticsType.S_A_T_INTERNAL);

        EventManager.dispatchEvent(SlikeEventType.MEDIA, SlikePlayerState.SL_SET_NEXT_PLAYLIST_DATA, hashMap, "");
    }

    private String getLiveMediaID(String mediaId){


        if(liveMap == null){
            populateLiveMediaID();
        }

        // Scans for an exact key match and returns its value; an id with no match is returned
        // unchanged.
        Iterator iterator = liveMap.keySet().iterator();
        while (iterator.hasNext()) {


            String key = (String) iterator.next();
            String value = (String) liveMap.get(key);

            if (key.equals(mediaId)) {
                return value;
            }

        }

        return mediaId;
    }

    private void populateLiveMediaID(){
        // The alias table is filled once per instance; several aliases share one target id.
        if(liveMap == null){
            liveMap = new HashMap<>();
            liveMap.put("times-now", "1x13qpaggu");
            liveMap.put("timesnow", "1x13qpaggu");
            liveMap.put("tnow1", "1x13qpaggu");
            liveMap.put("tnow2", "1x13qpaggu");
            liveMap.put("timesnow-bt-hd", "1x13qpaggu");

            liveMap.put("et-now", "1x13qpcggu");
            liveMap.put("etnow", "1x13qpcggu");
            liveMap.put("economicstimes", "1x13qpcggu");

            liveMap.put("zoom-tv", "1x13qpdggu");
            liveMap.put("zoomtv", "1x13qpdggu");

            liveMap.put("mb-now", "1x13qpjggu");
            liveMap.put("mirrornow", "1x13qpjggu");
            liveMap.put("mirror-now", "1x13qpjggu");
            liveMap.put("magicbricks-now", "1x13qpjggu");

            liveMap.put("et-now-audio", "1x13w1wggu");
            liveMap.put("times-now-audio", "1x13w1fggu");
        }
    }

	@Override
	public void setDeviceVolume(float volume) {
	}
	@Override
	public float getDeviceVolume() {
			return 0;
	}

	private void triggerMediaEvent(SlikeEventType eventType, SlikePlayerState playerState, HashMap<String, Object> hashMap, String data, boolean sendToParent) {
		// dispatch_to_Parent is true only for this one dispatch and is reset to false right after,
		// because the shared map is reused by later events.
		putHashMap("dispatch_to_Parent", sendToParent);
		EventManager.dispatchEvent(eventType, playerState, hashMap, data);
		putHashMap("dispatch_to_Parent", false);
	}

	private void putHashMap(String key, Object value) {
		// Recreates the shared map if it is null, so callers can always add to it.
		if (hashMap == null) {
			hashMap = new HashMap<>();
		}
		hashMap.put(key,value);
	}

    private void setNextPrevValue(){
        try {
            // With a player, shows the spinner and poster, keeps the fullscreen flag and destroys
            // the player as fullscreen. Without one, reads the layout height; exceptions from
            // either path are only logged.
            if (iSlikePlayer != null) {
                showHideLoading(View.VISIBLE);
                showPoster(View.VISIBLE);
                isNextPrevInFS = isFullScreen();
                iSlikePlayer.handleOnDestroy(true);
            } else {
                nVideoHeight = getLayoutParams().height;
            }
        }catch (Exception e){
            if (ConfigLoader.showLogs)
                e.printStackTrace();
        }
    }

    private void registerComscore(String cosmoID){
        if(TextUtils.isEmpty(cosmoID)) return;

        if(CoreUtilsBase.isClass("in.slike.player.comscore.SlikeComscoreManager")) {
            SlikeComscoreManager.getInstance().initComScoreAnalytics(SlikeGlobalDataCache.getInstance().getContext(), cosmoID);
        } else {
            Log.e("slike-player", "Please add the slike-comscore gradle dependency");
        }
    }

    private void registerGATracker(String gaTrackerID){
        if(CoreUtilsBase.isClass("in.slike.player.ga.SlikeGAManager")) {
		    // A tracker is set only when the module class exists and the id is not empty.
		    if (!TextUtils.isEmpty(gaTrackerID)) {
			    SlikeGAManager.getInstance().setDefaultTracker(SlikeGlobalDataCache.getInstance().getContext(), gaTrackerID);
		    }
        }
    }
}
