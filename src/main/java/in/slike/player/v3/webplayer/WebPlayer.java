/*
 * Hosts a web page player inside a fragment and drives it through the SLPlayer interface.
 * playMedia stores the media config and its stream, onCreateView inflates the WebView, and
 * onViewCreated creates the event manager, configures the WebView and loads the embed page built
 * from the API key, stream id and skip-ad flag. Playback commands go to the page as javascript:
 * URLs calling play, pause, seek, setVolume, restore or destroy. As a JSInterface, getVideoState
 * and videoProgress replace playerData with the JSON they receive, and that snapshot backs
 * position, duration and relative seeks. Most other SLPlayer methods pass this player to
 * PlayerBaseHelper or PlayerActionHelper.
 */
package in.slike.player.v3.webplayer;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import in.slike.player.v3.ResourceIds;
import in.slike.player.v3.SLPlayer;
import in.slike.player.v3.analytics.EventManager;
import in.slike.player.v3.analytics.TrackingAttributes;
import in.slike.player.v3.PlayerActionHelper;
import in.slike.player.v3.PlayerBaseHelper;
import in.slike.player.v3.tracksetting.AudioTrackSelectionAdapter;
import in.slike.player.v3.tracksetting.PlaybackQualityAdapter;
import in.slike.player.v3.tracksetting.PlaybackSpeedAdapter;
import in.slike.player.v3.tracksetting.TextTrackSelectionAdapter;
import in.slike.player.v3.tracksetting.UpdateSettingsListener;
import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.IGenericListener;
import in.slike.player.v3core.IMediaStatus;
import in.slike.player.v3core.Status;
import in.slike.player.v3core.Stream;
import in.slike.player.v3core.configs.ConfigResolver;
import in.slike.player.v3core.configs.MediaConfig;
import in.slike.player.v3core.model.RecommendVidData;
import in.slike.player.v3core.ui.RenderingObjects;
import in.slike.player.v3core.utils.Pair;
import in.slike.player.v3core.utils.SAException;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Playback state lives in the page; the Java side keeps only the last JSON snapshot, the
 * fullscreen toggle and the config handed to playMedia.
 */
public class WebPlayer extends Fragment implements SLPlayer, JSInterface {
    /**
     * Null until onCreateView inflates the layout; the command methods check it before calling
     * into it, while onViewCreated relies on it already being set.
     */
    private WebView slWebPlayer;
    /**
     * Created once in onViewCreated with its timer off; before that, listener, status and event
     * calls fall back to false, null or nothing.
     */
    private EventManager eventManager = null;
    private MediaConfig config;
    private ConfigResolver resolver;
    /**
     * Set by playMedia from the config id; onViewCreated reads its id to build the page URL, so
     * playMedia has to run before the view is created.
     */
    private Stream stream;
    /**
     * Starts false and is flipped on each showFullscreen call.
     */
    private boolean isFullscreen = false;

    private static final String TAG = "WebPlayer";
    // The three %s are filled with the API key, the stream id and the skip-ad flag, in that order.
    private static final String WEBURL = "https://player.example/sdk/stg/embed/embed.html?apikey=%s&videoid=%s&env=stg&nobeacon=true&v=2.9.7&debug=true&skipad=%s";
    /**
     * Null until the first snapshot parses; each getVideoState or videoProgress call replaces it
     * whole, and a malformed string leaves the previous snapshot in place.
     */
    private JSONObject playerData;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework adds it to
        // the container.
        View view = inflater.inflate(ResourceIds.layout.slike_web_view, container, false);
        slWebPlayer = view.findViewById(ResourceIds.id.slWebPlayer);
        return view;
    }

    /**
     * Each override only defers to the WebViewClient defaults.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    };

    // Configures the web view settings, clients and the JavaScript bridge.
    private void enableHTML5AppCache(Context context) {

        // Returns early when called before the layout is inflated.
        if (slWebPlayer == null) return;

        slWebPlayer.getSettings().setDomStorageEnabled(true);
        slWebPlayer.getSettings().setAllowFileAccess(true);
        slWebPlayer.setWebViewClient(webViewClient);

        slWebPlayer.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        slWebPlayer.setWebChromeClient(new WebChromeClient());
        slWebPlayer.getSettings().setJavaScriptEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK serves cached resources even when expired and goes to the
        // network only on a miss.
        slWebPlayer.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // Page script reaches this bridge as the global JSReceiver, which wraps this fragment as
        // the JSInterface.
        slWebPlayer.addJavascriptInterface(new JSReceiver(this), "JSReceiver");
        slWebPlayer.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        slWebPlayer.setLongClickable(false);
        WebView.setWebContentsDebuggingEnabled(false);

    }

    private void invokeErrorFromOutside(SAException error) {
        if (eventManager == null) return;
        eventManager.invokeErrorFromOutside(config, error);
    }

    private void invokeEventFromOutside(int event) {
        if (eventManager == null) return;
        eventManager.invokeEventFromOutside(event);
    }

    /**
     * Posting runs loadUrl on the UI thread from the view's message queue; with no view the URL is
     * dropped, and load failures are only printed.
     */
    private void loadWebURL(final String url) {
        if (slWebPlayer != null)
            slWebPlayer.post(() -> {
                try {
                    slWebPlayer.loadUrl(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
    }

    @Override
    public void onViewCreated(@NotNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The null check keeps the existing manager when the view is created again instead of
        // replacing it.
        if (eventManager == null) {
            eventManager = new EventManager(this);
            eventManager.enableTimer(false);
        }
        resolver = ConfigResolver.get();
        slWebPlayer.setWebViewClient(webViewClient);
        enableHTML5AppCache(slWebPlayer.getContext());
        // For stream id 42 and skip-ad false the URL ends in videoid=42&...&skipad=false; stream
        // must already be set by playMedia or this line throws.
        loadWebURL(String.format(WEBURL, ConfigLoader.get().getConfig().getApikey(), stream.getId(), ConfigLoader.get().getPlayerConfig().isSkipAd()));
    }

    @Override
    public void fastForward() {
        // The forward setting is in milliseconds and becomes whole seconds: 10000 gives 10, so
        // with currentTime 42 the page gets seek(52). Values under 1000 give 0 and nothing
        // happens; a snapshot without currentTime throws JSONException, which is printed and
        // skipped.
        int fwd = ConfigLoader.get().getPlayerConfig().getForward() / 1000;
        if (slWebPlayer != null && fwd > 0 && playerData != null) {
            try {
                slWebPlayer.loadUrl("javascript:seek(" + (playerData.getLong("currentTime") + fwd) + ")");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public AudioTrackSelectionAdapter getAudioTrackSelectionAdapter(UpdateSettingsListener updateSettingsListener) {
        return PlayerActionHelper.createAudioTrackAdapter(this, updateSettingsListener);
    }

    @Override
    public String[] getAvailableBitrates() {
        return PlayerBaseHelper.getAvailableOptions(this);
    }

    @Override
    public long getBufferedPosition() {
        // Constant 0 whatever the page reports.
        return 0;
    }

    @Override
    public MediaConfig getCurrent() {
        return config;
    }

    @Override
    public String getCurrentBitrate() {

        return PlayerBaseHelper.getDefaultQuality(this);
    }

    @Override
    public long getDuration() {
        // Reads duration from the last snapshot unchanged; 0 when there is no snapshot or the key
        // is absent.
        try {
            if (playerData != null)
                return playerData.getLong("duration");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public Status getLastStatus() {
        if (eventManager == null) return null;
        return eventManager.getLastStatus();
    }

    @Override
    public PlaybackQualityAdapter getPlaybackQualityAdapter(UpdateSettingsListener updateSettingsListener) {
        return PlayerActionHelper.createPlaybackQualityAdapter(this, updateSettingsListener);
    }

    @Override
    public PlaybackSpeedAdapter getPlaybackSpeedAdapter(UpdateSettingsListener updateSettingsListener) {
        return PlayerActionHelper.createPlaybackSpeedAdapter(this, updateSettingsListener);
    }

    @Override
    public Object getPlayer() {
        // The WebView itself, or null before onCreateView.
        return slWebPlayer;
    }

    @Override
    public int getPlayerType() {
        return 12;
    }

    @Override
    public long getPosition() {
        // Returns currentTime as the page sent it, the same value fastForward and rewind add
        // seconds to; 0 with no snapshot or no key.
        try {
            if (playerData != null) {
                return playerData.getLong("currentTime");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public String getSpeed() {
        return PlayerBaseHelper.getDefaultSpeed(this);
    }

    @Override
    public int getState() {
        return -10;
    }

    @Override
    public TextTrackSelectionAdapter getTextTrackAdapter(UpdateSettingsListener updateSettingsListener) {
        return PlayerActionHelper.createTextTrackAdapter(this, updateSettingsListener);
    }

    @Override
    public void getVideoState(String state) {

        try {
            playerData = new JSONObject(state);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getVolume() {
        // Without an attached activity there is no AudioManager to ask, so 0 is returned; any
        // exception also yields 0.
        if (getActivity() == null) return 0;
        try {
            AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                int vol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // Scales the music stream level to a percentage and truncates: level 7 of 15 gives
                // 46.66, returned as 46.
                double sc = vol * 100.0 / (float) max;
                return (int) sc;
            } else return 0;
        } catch (Exception ignored) {
        }
        return 0;
    }

    /**
     * This and many methods below hold no logic of their own; the result comes from
     * PlayerBaseHelper or PlayerActionHelper given this player.
     */
    @Override
    public boolean hasNext() {
        return PlayerBaseHelper.isBaseReady(this);
    }

    @Override
    public boolean hasPrevious() {
        return PlayerBaseHelper.isBaseActive(this);
    }

    @Override
    public boolean isMuted() {
        return PlayerActionHelper.isPlayerReady(this);
    }

    @Override
    public void mute(boolean mute) {
        PlayerActionHelper.setPlayerFlag(this, mute);
    }

    @Override
    public void next() {
        PlayerBaseHelper.resetBase(this);
    }

    @Override
    public void onMediaCompleted(IGenericListener iGenericListener) {
        PlayerBaseHelper.notifyBaseLoaded(this, iGenericListener);
    }

    @Override
    public void onRecommendClick(RecommendVidData recommendVidData) {
        PlayerActionHelper.applyRecommendedVideo(this, recommendVidData);

    }

    @Override
    public void pause() {
        // Unlike loadWebURL this calls loadUrl directly, so it must be invoked on the thread that
        // owns the WebView, as must the other direct javascript: calls.
        if (slWebPlayer != null) slWebPlayer.loadUrl("javascript:pause()");

    }

    @Override
    public void play() {
        if (slWebPlayer != null) slWebPlayer.loadUrl("javascript:play()");

    }

    @Override
    public void playMedia(MediaConfig mediaConfig, RenderingObjects renderingObject, Pair<Integer, Long> skipTracking, TrackingAttributes trackingAtts, IMediaStatus media) {
        // Only records the config and looks up its stream; nothing loads here, since the page URL
        // is built later in onViewCreated.
        this.config = mediaConfig;
        this.stream = ConfigLoader.get().getStream(this.config.getId());
    }

    @Override
    public void playMedia(MediaConfig[] mediaConfigs, RenderingObjects renderingObject, Pair skipTracking, IMediaStatus media) {
        PlayerBaseHelper.loadBaseMedia(this, mediaConfigs, renderingObject, skipTracking, media);
    }

    @Override
    public void playNext() {
        PlayerBaseHelper.startBase(this);
    }

    @Override
    public void playPreview(MediaConfig baseTrayData, RenderingObjects renderingObject, Long startPosition, Long endPosition, Pair skipInWatchList, IMediaStatus media) {
        PlayerActionHelper.startPlayback(this, baseTrayData, renderingObject, startPosition, endPosition, skipInWatchList, media);
    }

    @Override
    public void playPrevious() {
        PlayerBaseHelper.pauseBase(this);
    }

    @Override
    public void playSimulive(MediaConfig slikeMediaObj) {
        PlayerActionHelper.prepareMedia(this, slikeMediaObj);
    }

    @Override
    public void previous() {
        PlayerBaseHelper.releaseBase(this);
    }

    @Override
    public void removeFromQueueByID(String id) {
        PlayerActionHelper.selectSource(this, id);
    }

    @Override
    public boolean addListener(IMediaStatus mediaStatus) {
        if (eventManager != null) return eventManager.addListener(mediaStatus, "");
        return false;
    }

    @Override
    public void removeListener(IMediaStatus mediaStatus) {
        if (eventManager != null) eventManager.removeListener(mediaStatus);
    }

    @Override
    public void restart() {
        // Seeking to second 0 restarts inside the current page instead of reloading it.
        if (slWebPlayer != null) slWebPlayer.loadUrl("javascript:seek(0)");

    }

    @Override
    public void retry() {
        // Calls the page's restore function; the page itself is not reloaded.
        if (slWebPlayer != null) slWebPlayer.loadUrl("javascript:restore()");

    }

    @Override
    public void rewind() {
        // Same conversion as fastForward: a rewind of 5000 gives 5, so currentTime 42 becomes
        // seek(37).
        int rwd = ConfigLoader.get().getPlayerConfig().getRewind() / 1000;
        if (slWebPlayer != null && rwd > 0 && playerData != null) {
            try {
                slWebPlayer.loadUrl("javascript:seek(" + (playerData.getLong("currentTime") - rwd) + ")");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Integer division truncates: 90500 ms becomes seek(90), and anything under 1000 seeks to 0.
     */
    @Override
    public void seekTo(long timeInMilis) {
        // The value is converted to seconds before it is inserted into the script call.
        if (slWebPlayer != null) slWebPlayer.loadUrl("javascript:seek(" + (timeInMilis / 1000) + ")");
    }

    @Override
    public void seekToEdge() {
        PlayerActionHelper.stopPlayer(this);
    }

    @Override
    public void setRecommendData(ArrayList arrayList) {
        PlayerActionHelper.updatePlaylist(this, arrayList);
    }

    @Override
    public void setRenderingObject(RenderingObjects view) {
        PlayerActionHelper.bindRenderingObjects(this, view);

    }

    @Override
    public boolean setBitrate(String language) {
        return PlayerBaseHelper.isBaseSourceSupported(this, language);
    }

    @Override
    public boolean setSpeed(String playbackSpeed) {
        return PlayerBaseHelper.isBaseSourceValid(this, playbackSpeed);
    }

    @Override
    public void setVolume(int vol) {
        // vol goes to the page unchanged; getVolume reads the device music stream, not this value.
        if (slWebPlayer != null) slWebPlayer.loadUrl("javascript:setVolume(" + vol + ")");

    }

    @Override
    public void showFullscreen() {
        // Each call flips the flag and reports the new side: the first call sends 18, the second
        // 19, the third 18 again.
        isFullscreen = !isFullscreen;
        if (isFullscreen) {
            invokeEventFromOutside(18);
        } else {
            invokeEventFromOutside(19);
        }
    }

    @Override
    public void share() {
    }

    /**
     * Only the page's destroy function is called; the WebView stays attached.
     */
    @Override
    public void stop() {
        if (slWebPlayer != null) slWebPlayer.loadUrl("javascript:destroy()");

    }

    @Override
    public boolean switchToLive() {
        return PlayerActionHelper.isPlayerPaused(this);
    }

    @Override
    public boolean switchToSecondary() {
        return PlayerActionHelper.isPlayerBuffering(this);
    }

    @Override
    public void updateChapterPlayback(String startPosition) {
        PlayerActionHelper.setPlayerTitle(this, startPosition);
    }

    @Override
    public void addToQueue(MediaConfig slikeMediaObj) {
        PlayerActionHelper.loadPlayerConfig(this, slikeMediaObj);
    }

    @Override
    public void addToQueue(int position, MediaConfig slikeMediaObj) {
        PlayerActionHelper.applyPlayerConfig(this, position, slikeMediaObj);
    }

    @Override
    public void close() {

    }

    /**
     * This and the other empty page callbacks take no action, so those page events reach neither
     * playerData nor eventManager.
     */
    @Override
    public void videoPaused() {
    }

    @Override
    public void videoResumed() {
    }

    @Override
    public void videoEnded() {
    }

    @Override
    public void videoSeeking() {
    }

    @Override
    public void videoSeeked() {
    }

    @Override
    public void videoError(String params) {
    }

    @Override
    public void videoFullScreen() {
    }

    @Override
    public void videoComplete() {
    }

    @Override
    public void videoProgress(String params) {

        try {
            playerData = new JSONObject(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void videoNext() {
    }

    @Override
    public void videoMuted() {
    }

    @Override
    public void videoWaiting() {
    }

    @Override
    public void videoStarted() {
    }

    @Override
    public void videoStalled() {
    }

    /**
     * Ignored like the other navigation callbacks.
     */
    @Override
    public void videoPrev() {
    }
}
