/*
 * Hosts the Rumble player page in a WebView and connects it to the Slike player's events. A
 * JavaScript bridge is added before the first page load, whichever load overload is used, and the
 * page can call it when the video ends; that call exits fullscreen through the stored chrome
 * client. The same chrome client is stored when it is set and also answers fullscreen queries.
 * sendEvents fills one map, kept across calls, with player state, config and measurements and
 * hands it to EventManager; the keys for ad info are cleared after each dispatch.
 */
package in.slike.player.slikeplayer.rumble;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import in.slike.player.core.enums.SlikeAnalyticsType;
import in.slike.player.core.enums.SlikeEventType;
import in.slike.player.core.enums.SlikePlayerState;
import in.slike.player.core.enums.SlikePlayerType;
import in.slike.player.core.enums.VideoSourceStreamType;
import in.slike.player.core.enums.VideoSourceType;
import in.slike.player.core.eventmanager.EventManager;
import in.slike.player.core.interfaces.ISlikePlayer;
import in.slike.player.core.playermdo.AdStatusInfo;
import in.slike.player.core.playermdo.SlikeConfig;
import in.slike.player.core.playermdo.StatusInfo;
import in.slike.player.core.utils.SlikeGlobalDataCache;
import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.utils.CoreUtilsBase;

import java.util.HashMap;
import java.util.Map;

public class SlikeRumbleWebView extends WebView {

    /**
     * Kept across sendEvents calls, so keys stay from one dispatch to the next unless overwritten;
     * only the ad-related keys are removed after each dispatch.
     */
    private HashMap<String, Object> _hm = new HashMap<>();
    /**
     * One instance is reused and refilled for every AD event instead of building a new one each
     * time.
     */
    private AdStatusInfo adStatusInfo = new AdStatusInfo();
    /**
     * Set the first time any load method runs, so the bridge object is added only once per view.
     */
    private boolean addedJavascriptInterface = false;

    // Registers the video-end bridge once, before the first load.
    private void addJavascriptInterface() {
        if (!addedJavascriptInterface) {
            addJavascriptInterface(new JavascriptInterface(), "_VideoEnabledWebView");
            addedJavascriptInterface = true;
        }
    }

    @android.webkit.JavascriptInterface
    public void addEmbeddedJSInterface(RumbleListener listener) {
        // Wraps the listener in a SlikeRumbleJsHandler exposed to page script as "JsHandler";
        // WebView makes injected objects visible only after the next page load, so call this
        // before loading.
        addJavascriptInterface(new SlikeRumbleJsHandler(listener), "JsHandler");
    }

    /**
     * Implemented by the caller; SlikeRumbleJsHandler forwards page events to it as a name plus a
     * payload.
     */
    public interface RumbleListener {
        void playerEvent(String event, Object data);
    }

    /**
     * Exposed to page script as "_VideoEnabledWebView" by addJavascriptInterface().
     */
    public class JavascriptInterface {
        @android.webkit.JavascriptInterface
        public void notifyVideoEnd() {
            if (ConfigLoader.showLogs) Log.d("___", "GOT IT");
            // WebView runs bridge methods on a background thread, so hiding the custom view is
            // posted to the main looper, where view changes must happen.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Does nothing if no SlikeRumbleChromeClient was ever given to
                    // setWebChromeClient.
                    if (slikeWebChromeClient != null)
                        slikeWebChromeClient.onHideCustomView();
                }
            });
        }
    }

    /**
     * Set only when setWebChromeClient receives a SlikeRumbleChromeClient; a later call with
     * another client type or null leaves the previous one in place.
     */
    private SlikeRumbleChromeClient slikeWebChromeClient;

    public SlikeRumbleWebView(Context context) {
        super(context);
    }

    public SlikeRumbleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlikeRumbleWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isVideoFullscreen() {
        // Returns false whenever no Rumble chrome client has been set.
        return slikeWebChromeClient != null && slikeWebChromeClient.isVideoFullscreen();
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        // Each load overload adds the bridge first so the page being loaded can see it.
        addJavascriptInterface();
        super.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        addJavascriptInterface();
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void loadUrl(String url) {
        addJavascriptInterface();
        super.loadUrl(url);
    }

    public void putHashMap(String key, Object value) {
        if (_hm == null)
            _hm = new HashMap<String, Object>();
        _hm.put(key, value);
    }

    /**
     * Returns early on a null config; slikePlayer is read without a check and must not be null.
     * Nothing is dispatched when the global context is null, though the config's streaming info
     * has already been tagged as Rumble by then.
     */
    public void sendEvents(SlikeEventType slikeEventType, SlikePlayerState slikePlayerState, Exception exception, ISlikePlayer slikePlayer, SlikeAnalyticsType slikeAnalyticsType, boolean isUserInitiatedEvent, SlikeConfig config) {
        if (config == null) return;
        config.streamingInfo.setStreamSourceType(VideoSourceType.VIDEO_SOURCE_RUMBLE);
        config.streamingInfo.playerType = SlikePlayerType.VIDEO_PLAYER_TYPE_RUMBLE;
        config.streamingInfo.src = VideoSourceStreamType.VIDEO_SOURCE_SLIKE;
        StatusInfo statusInfo = new StatusInfo();
        statusInfo.isUserInitiatedEvent = isUserInitiatedEvent;
        // The "ha" value is the reverse of isSkipAds as text: with isSkipAds true it is "false",
        // otherwise "true".
        String pa = config.isSkipAds ? "false" : "true";
        statusInfo.volume = slikePlayer.getVolume();

        // Ad data does not travel inside statusInfo; for AD events it goes into the map under
        // "adstatusinfo".
        statusInfo.adStatusInfo = null;
        Context context = SlikeGlobalDataCache.getInstance().getContext();
        if (context != null) {
            // The pixel area of the view is passed in, e.g. 1080 × 608 gives 656640.
            String previewArea = CoreUtilsBase.getViewAbleArea(context, this.getHeight() * this.getWidth());

            // Only AD events refill and attach the shared adStatusInfo; every field is set to a
            // fixed value except the player state passed to fillData.
            if (slikeEventType.equals(SlikeEventType.AD)) {
                adStatusInfo.fillData("", slikePlayer.getPosition(), "", 0L, 0L, 0, 0, slikePlayerState);
                adStatusInfo.isPrefetch = false;
                adStatusInfo.lLoadTime = 0l;
                adStatusInfo.lStartupTime = 0l;
                adStatusInfo.position = 0l;
                adStatusInfo.duration = 0l;
                adStatusInfo.adTy = "1";
                adStatusInfo.adPostionAt = 0;
                adStatusInfo.isFallback = false;
                adStatusInfo.adErrCode = "100";
                putHashMap("adstatusinfo", adStatusInfo);

            }
            putHashMap("config", config);
            putHashMap("evt", slikePlayerState);
            putHashMap("player", slikePlayer);
            putHashMap("playererror", exception != null ? exception.getMessage() : null);
            putHashMap("ps", statusInfo);
            putHashMap("satype", slikeAnalyticsType);
            putHashMap("ha", pa);
            putHashMap("pa", previewArea);
            putHashMap("total_duration", slikePlayer.getDuration());
            putHashMap("current_pos", slikePlayer.getPosition());
            putHashMap("buffered_pos", slikePlayer.getBufferedPosition());
            putHashMap("currentbitrate", CoreUtilsBase.getCurrentBitrate());

            // The key removals must come after the dispatch: they stop ad info from one AD event
            // being sent again with later non-AD events.
            EventManager.dispatchEvent(slikeEventType, slikePlayerState, _hm, "");
            _hm.remove("forSlikeAnalytics");
            _hm.remove("adstatusinfo");
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // JavaScript is turned on whenever any chrome client is set, including null.
        getSettings().setJavaScriptEnabled(true);
        if (client instanceof SlikeRumbleChromeClient) {
            slikeWebChromeClient = (SlikeRumbleChromeClient) client;
        }
        super.setWebChromeClient(client);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        // Same bridge setup as the other load overloads, for loads that send extra HTTP headers.
        addJavascriptInterface();
        super.loadUrl(url, additionalHttpHeaders);
    }
}
