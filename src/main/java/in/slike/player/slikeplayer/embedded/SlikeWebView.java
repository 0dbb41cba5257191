/*
 * Wraps a WebView for embedded video pages: setting a chrome client turns on JavaScript and keeps
 * any SlikeWebChromeClient for fullscreen queries and for closing the custom view. Every load
 * method first registers the _VideoEnabledWebView bridge, whose notifyVideoEnd passes the close
 * back to that client on the main thread. Page callbacks can be routed to an EmbeddedListener
 * through a second bridge, and sendEvents builds a status map from a player and config and hands
 * it to EventManager.
 */
package in.slike.player.slikeplayer.embedded;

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
import in.slike.player.core.playermdo.SlikeConfig;
import in.slike.player.core.playermdo.StatusInfo;
import in.slike.player.core.utils.SlikeGlobalDataCache;
import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.utils.CoreUtilsBase;

import java.util.HashMap;
import java.util.Map;

public class SlikeWebView extends WebView {

    /**
     * Set only by setWebChromeClient when the client is a SlikeWebChromeClient; while null,
     * isVideoFullscreen returns false and notifyVideoEnd does nothing.
     */
    private SlikeWebChromeClient slikeWebChromeClient;
    /**
     * Reused across sendEvents calls, so keys from one dispatch stay in the map until overwritten.
     */
    private HashMap<String, Object> hashMap = new HashMap<>();
    private boolean addedJavascriptInterface = false;

    public SlikeWebView(Context context) {
        super(context);
    }

    public SlikeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlikeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void setWebChromeClient(WebChromeClient client) {
        // JavaScript is switched on for any client passed here; a client of another type leaves a
        // previously stored SlikeWebChromeClient in place.
        getSettings().setJavaScriptEnabled(true);

        if(client instanceof SlikeWebChromeClient){
            slikeWebChromeClient = (SlikeWebChromeClient) client;
        }

        super.setWebChromeClient(client);
    }

    private void addJavascriptInterface() {
        // Registered only once, before the first page load
        if (!addedJavascriptInterface) {
            addJavascriptInterface(new JavascriptInterface(), "_VideoEnabledWebView");
            addedJavascriptInterface = true;
        }

    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        // Each load override registers the bridge before handing off to WebView so the page being
        // loaded can reach it; later loads skip registration through the flag.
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

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        addJavascriptInterface();
        super.loadUrl(url, additionalHttpHeaders);
    }


    public boolean isVideoFullscreen() {
        SlikeWebChromeClient client = slikeWebChromeClient;
        return client != null && client.isVideoFullscreen();
    }


    /**
     * Callbacks for video progress and iframe lifecycle, given to the SlikeJsHandler registered by
     * addEmbeddedJSInterface.
     */
    public interface EmbeddedListener {

        //video events

        /**
         * Called when the video has ended.
         *
         * @param state player state reported by the embedded code
         */
        void videoEndedFn(String state);

        void videoStartFn(); // video has started

        void videoFirstQuartileFn(); // video completed 25%

        void videoMidQuartileFn(); // video completed 50%

        void videoThirdQuartileFn(); // video completed 75%

        //iframe events

        /**
         * Called when the embedded code is ready.
         */
        void pageready();

        /**
         * Called when the page has finished loading.
         */
        void pageload();

        /**
         * Called when the iframe has loaded.
         */
        void iframeload();

        /**
         * Called when the iframe has an error.
         */
        void iframeerror();
    }

    @android.webkit.JavascriptInterface
    public void addEmbeddedJSInterface(EmbeddedListener listener) {
        // Adds a new SlikeJsHandler under the name JsHandler on each call.
        addJavascriptInterface(new SlikeJsHandler(listener), "JsHandler");
    }

    public void putHashMap(String key, Object value) {
        if (hashMap == null) {
            hashMap = new HashMap<>();
        }
        hashMap.put(key, value);

    }

    public void sendEvents(SlikeEventType type, SlikePlayerState evt, Exception e, ISlikePlayer player, SlikeAnalyticsType slikeAnalyticsType, boolean isInitiatedByUser, SlikeConfig config){
        // The three streaming fields are written before the context check, so they stay changed
        // even when no event is sent. player must be non-null because its volume, duration and
        // positions are read.
        if (config == null) return;
        config.streamingInfo.setStreamSourceType(VideoSourceType.VIDEO_SOURCE_VEBLER);
        config.streamingInfo.playerType = SlikePlayerType.VIDEO_PLAYER_TYPE_VEBLR;
        config.streamingInfo.src = VideoSourceStreamType.VIDEO_SOURCE_SLIKE;
        StatusInfo statusInfo = new StatusInfo();
        statusInfo.isUserInitiatedEvent = isInitiatedByUser;
        String viewability = !config.isSkipAds?"true":"false";
        statusInfo.volume = player.getVolume();

        statusInfo.adStatusInfo = null;
        Context context = SlikeGlobalDataCache.getInstance().getContext();
        if(context == null) return;
        // The viewable area is computed from the view's pixel area, e.g. 300 high by 400 wide
        // passes 120000.
        String areaAble = CoreUtilsBase.getViewAbleArea(context, this.getHeight()*this.getWidth());
        putHashMap("config", config);
        putHashMap("evt", evt);
        putHashMap("player", player);
        putHashMap("playererror", e != null ? e.getMessage(): null);
        putHashMap("ps", statusInfo);
        putHashMap("satype", slikeAnalyticsType);
        putHashMap("ha", viewability);
        putHashMap("pa", areaAble);
        putHashMap("total_duration", player.getDuration());
        putHashMap("current_pos", player.getPosition());
        putHashMap("buffered_pos", player.getBufferedPosition());
        putHashMap("currentbitrate", CoreUtilsBase.getCurrentBitrate());
        // dispatch_to_Parent is true only while EventManager handles this map, then reset to
        // false; forSlikeAnalytics is removed afterwards so it does not carry into the next
        // dispatch.
        putHashMap("dispatch_to_Parent", Boolean.TRUE);
        EventManager.dispatchEvent(type, evt, hashMap, "");
        putHashMap("dispatch_to_Parent", Boolean.FALSE);
        hashMap.remove("forSlikeAnalytics");
    }

    public class JavascriptInterface {
        @android.webkit.JavascriptInterface
        public void notifyVideoEnd()
        {
            if (ConfigLoader.showLogs) Log.d("___", "GOT IT");
            // WebView calls bridge methods off the UI thread, so the hide is posted to the main
            // looper before touching the chrome client.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (slikeWebChromeClient != null) slikeWebChromeClient.onHideCustomView();
                }
            });
        }
    }
}
