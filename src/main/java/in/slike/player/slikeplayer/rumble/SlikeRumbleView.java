/*
 * Hosts a web page player inside a FrameLayout and exposes it through the ISlikePlayer contract.
 * initUI must run before playVideo or reloadPlayer: it finds the WebView and both layouts, then
 * builds the chrome client and registers the page event listener. playVideo turns the embedded
 * stream URL into a query on BASE_URL and loads it. Play, pause, end and load events from the page
 * are forwarded as SlikeEventType.MEDIA events through webView.sendEvents. Many ISlikePlayer
 * members are empty or return fixed defaults.
 */
package in.slike.player.slikeplayer.rumble;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import in.slike.player.core.enums.SlikeAnalyticsType;
import in.slike.player.core.enums.SlikeEventType;
import in.slike.player.core.enums.SlikePlayerState;
import in.slike.player.core.enums.SlikePlayerType;
import in.slike.player.core.enums.VideoSourceType;
import in.slike.player.core.interfaces.IPlayerEventInternal;
import in.slike.player.core.interfaces.IPlayerFullscreenEvent;
import in.slike.player.core.interfaces.ISlikeCast;
import in.slike.player.core.interfaces.ISlikePlayer;
import in.slike.player.core.interfaces.ISlikePlayerControl;
import in.slike.player.core.playermdo.SlikeConfig;
import in.slike.player.core.playermdo.StatusInfo;
import in.slike.player.core.utils.SlikeGlobalDataCache;
import in.slike.player.slikeplayer.R;
import in.slike.player.slikeplayer.exoplayer.listeners.ISlikePlayerInternal;
import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.utils.CoreUtilsBase;

import java.util.ArrayList;

public class SlikeRumbleView extends FrameLayout implements ISlikePlayer {

    private final String TAG_DEBUG_EMBEDDED = "slike-embedded";

    /**
     * Both are set in initUI; nVideoHeight holds the parent's layout height from that moment, so
     * the chrome client can put it back after fullscreen.
     */
    private View parent = null;
    private int nVideoHeight = -1;

    private SlikeRumbleWebView webView;
    private SlikeRumbleChromeClient webChromeClient;
    private ProgressBar progressBar;

    /**
     * Looked up from the inflated layout in initUI; the chrome client hides nonVideoLayout and
     * shows the fullscreen video inside videoLayout.
     */
    View nonVideoLayout;
    ViewGroup videoLayout;


    /**
     * Timestamps kept as strings: the start is set in initUI, the end on the first progress
     * callback, and both are reported by getStatusInfo.
     */
    private String nPlayerStartLoadTime = "";
    private String nPlayerEndLoadTime = "";
    private SlikeConfig slikeConfig = null;

    /**
     * Guards SL_LOADED so it is sent once; nothing in this class clears it, so a reload does not
     * send it again.
     */
    private boolean isPageLoded = false;

    private StatusInfo statusInfo = null;

    private ISlikePlayerInternal iSlikePlayerInternal = null;

    /**
     * Only a prefix; playVideo appends the apikey and videoid parameters.
     */
    private String BASE_URL = "https://videoplayer.example/v2/rumble.html?";

    public SlikeRumbleView(Context context) {
        this(context, null);
    }

    public SlikeRumbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlikeRumbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Only inflates the layout; webView and the layouts stay null until initUI looks them up.
        LayoutInflater.from(context).inflate(R.layout.slike_rumble_view, this);
    }

    /**
     * The bar shown here is hidden again by onProgressChanged once the WebView reports 100.
     */
    private void reloadWebView() {
        progressBar.setVisibility(ProgressBar.VISIBLE);
        webView.reload();
    }

    private void initwebChromeClient() {
        // The anonymous subclass reads webView.getProgress() rather than the progress argument;
        // the constructor captures parent, layouts, progressBar, webView and nVideoHeight as they
        // are now.
        webChromeClient = new SlikeRumbleChromeClient(this.parent, nonVideoLayout, videoLayout, progressBar, webView, nVideoHeight) {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (webView.getProgress() == 100) {
                    progressBar.setVisibility(ProgressBar.GONE);
                }

                // Runs on the first progress callback of any value, so the end time marks the
                // first progress report rather than a full load.
                if (!isPageLoded) {
                    nPlayerEndLoadTime = "" + CoreUtilsBase.getSystemTimeStamp();
                    isPageLoded = true;
                    webView.sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_LOADED, null, SlikeRumbleView.this, SlikeAnalyticsType.S_A_T_MEDIA, true, slikeConfig);
                }
            }
        };

        webChromeClient.setOnToggledFullscreen(new SlikeRumbleChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                if (ConfigLoader.showLogs) {
                    Log.d(TAG_DEBUG_EMBEDDED, "toggledFullscreen :: " + fullscreen);
                }
            }
        });



        // Event names match case-insensitively; loadVideo and fullscreen are accepted but do
        // nothing, and unknown names are dropped.
        webView.addEmbeddedJSInterface(new SlikeRumbleWebView.RumbleListener() {
            @Override
            public void playerEvent(String event, Object message) {
                if(ConfigLoader.showLogs) Log.d("slike-player", "Rumble playerEvent : "+event + " : "+message);

                if(event.equalsIgnoreCase("loadVideo")) {

                }else if(event.equalsIgnoreCase("play")) {
                    webView.sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_PLAY, null, SlikeRumbleView.this, SlikeAnalyticsType.S_A_T_MEDIA, true, slikeConfig);
                }else if(event.equalsIgnoreCase("pause")) {
                    webView.sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_PAUSE, null, SlikeRumbleView.this, SlikeAnalyticsType.S_A_T_MEDIA, true, slikeConfig);
                }else if(event.equalsIgnoreCase("fullscreen")) {

                }else if(event.equalsIgnoreCase("videoEnd")) {
                    webView.sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_ALLCOMPLETED, null, SlikeRumbleView.this, SlikeAnalyticsType.S_A_T_MEDIA, true, slikeConfig);
                }
            }
        });

        // Set last, after the listener is added; any client set earlier on this WebView is
        // replaced.
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(new InsideWebViewClient());
    }

    /**
     * Sets both times to "0"; statusInfo is cleared but nothing else in this class reads it.
     */
    public void resetStatsInfo() {
        this.nPlayerStartLoadTime = "0";
        this.nPlayerEndLoadTime = "0";
        this.statusInfo = null;
    }

    /**
     * For example, start 1000 and end 1500 give "&urts=1000&uopts=1500"; before initUI both are
     * empty, giving "&urts=&uopts=".
     */
    public String getStatusInfo() {
        return "&urts=" + nPlayerStartLoadTime + "&uopts=" + nPlayerEndLoadTime;
    }

    @Override
    public boolean handleKeyboard(KeyEvent event, double keyEv) {
        // Returns true when fullscreen was closed or the WebView has no history, and false after
        // stepping back one page.
        if (!webChromeClient.onBackPressed()) {
            if (webView.canGoBack()) {
                webView.goBack();
                return false;
            } else {
                // Standard back button implementation (for example this could close the app)
                return true;
            }
        }
        return true;
    }

    @Override
    public void handleOnCreate(Context context) {
        // Stores the application context, not the passed one, in the shared cache.
        SlikeGlobalDataCache.getInstance().setContext(context.getApplicationContext());
    }


    @Override
    public void handleOnPause() {
        if (webView != null)
            webView.onPause();
    }

    @Override
    public void handleOnResume(Context context) {
        SlikeGlobalDataCache.getInstance().setContext(context.getApplicationContext());

        if (webView != null) {
            webView.onResume();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void handleOnDestroy(boolean isFinished) {
        // The null check covers calls before initUI; stopLoading comes first so no load is running
        // when the WebView is destroyed.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void initUI(ProgressBar progressBar, View parent,
                       ISlikePlayerInternal iSlikePlayerInternal) {
        // The start time is taken here, before the page starts loading.
        nPlayerStartLoadTime = "" + CoreUtilsBase.getSystemTimeStamp();
        this.progressBar = progressBar;
        this.parent = parent;
        this.iSlikePlayerInternal = iSlikePlayerInternal;

        // parent must already have layout params; its height is read before any fullscreen change
        // so it can be restored on exit.
        nVideoHeight = parent.getLayoutParams().height;
        this.webView = findViewById(R.id.webView);
        nonVideoLayout = findViewById(R.id.nonVideoLayout);
        videoLayout = findViewById(R.id.videoLayout);
        // Must come after every field above is set, since the chrome client copies them when it is
        // built.
        initwebChromeClient();
    }

    @Override
    public void playVideo(SlikeConfig slikeConfig) {
        if (slikeConfig != null) {
            if (slikeConfig.streamingInfo != null) {

                String url = "";

                try {
                    this.slikeConfig = slikeConfig;
                    // An embedded URL of the form "key.id" becomes BASE_URL +
                    // "apikey=key&videoid=id"; with more dots, such as "a.b.c", only the first two
                    // parts are used.
                    url = slikeConfig.streamingInfo.getStreamsURL(VideoSourceType.VIDEO_SOURCE_EMBEDDED).strURL;

                    if (!TextUtils.isEmpty(url)) {
                        if (url.contains(".")) {

                            String[] strArr = url.split("\\.");

                            // If the split gives fewer than two parts, the exception is thrown
                            // before this assignment, so url keeps its raw value.
                            url = BASE_URL + "apikey=" + strArr[0] + "&videoid=" + strArr[1];
                        }
                    }

                } catch (Exception ex) {
                    if (ConfigLoader.showLogs) {
                        ex.printStackTrace();
                    }
                }

                // Runs outside the try, so after a failure it loads whatever url holds: the raw
                // value or "".
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public void playVideo(ArrayList<SlikeConfig> lstVideos) {

    }

    @Override
    public void pause(boolean fromApp) {

    }

    @Override
    public void play(boolean fromApp) {

    }

    @Override
    public void reloadPlayer() {
        // The reload is posted to the main looper because WebView and ProgressBar calls must run
        // on the UI thread, whatever thread calls this.
        Handler mainHandler = new Handler(Looper.getMainLooper());

        Runnable myRunnable = () -> {
            reloadWebView();
        };

        mainHandler.post(myRunnable);
    }

    @Override
    public void showBitrateChooser(boolean forAudio) {

    }

    @Override
    public void showCaptionChooser() {

    }

    @Override
    public void setControl(ISlikePlayerControl iSlikePlayerControl) {

    }

    @Override
    public ISlikePlayerControl getControl() {
        return null;
    }

    @Override
    public void setParent(ViewGroup parent) {

    }

    @Override
    public void addInternalCallback(IPlayerEventInternal internal) {

    }

    @Override
    public void addFullscreenCallback(IPlayerFullscreenEvent fullscreenEvent) {

    }

    @Override
    public void setResizeMode(int i) {

    }

    @Override
    public boolean isProgressShowing() {
        return false;
    }

    @Override
    public void showFullscreen(boolean useFullscreen, boolean useAnimation) {

    }

    @Override
    public void setSlikeCastListener(ISlikeCast iSlikeCast, String s) {

    }

    @Override
    public void seekTo(long position, boolean fromApp) {

    }

    @Override
    public void setPlaybackSpeed(float speed) {

    }

    @Override
    public void enterPIP(boolean state) {

    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public void replay(boolean fromApp) {

    }

    @Override
    public void previous(boolean fromApp) {

    }

    @Override
    public boolean hasBitratesAvailable() {
        return false;
    }

    @Override
    public void switchBitrate(int bitrateIndex) {

    }

    @Override
    public void updateCustomBitrate(int bitrate) {

    }

    @Override
    public boolean isLive() {
        return false;
    }

    @Override
    public boolean hasCaptionsAvailable() {
        return false;
    }

    @Override
    public void next(boolean fromApp) {

    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void setDeviceVolume(float i) {

    }

    @Override
    public float getDeviceVolume() {
        return 0;
    }

    @Override
    public float getVolume() {
        return 0;
    }

    @Override
    public void setVolume(float vol) {

    }

    @Override
    public void showMediaControl(boolean isVisible) {

    }

    @Override
    public void showHideControls() {

    }

    @Override
    public void setMiniControllerContainer(ViewGroup miniControllerView, FrameLayout adOverlayView) {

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
    public boolean hasParent() {
        return false;
    }

    @Override
    public void setCurrentPlaylistPosition(int position) {

    }

    @Override
    public SlikeConfig getCurrentPlaylistData(int playlistPosition) {
        return null;
    }

    @Override
    public float getPlaybackSpeed() {
        return 0;
    }

    @Override
    public int getCurrentPlaylistPosition() {
        return 0;
    }

    @Override
    public boolean getPlayWhenReady() {
        return false;
    }

    @Override
    public int getPlaybackState() {
        return 0;
    }

    @Override
    public boolean isAdInProgress() {
        return false;
    }

    @Override
    public SlikePlayerType getPlayerType() {
        return null;
    }

    /**
     * Keeps every navigation inside this WebView and logs load errors; the remaining overrides
     * only defer to the base class.
     */
    private class InsideWebViewClient extends WebViewClient {

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Reloading the URL here and returning true keeps navigation in this WebView instead
            // of passing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Errors are only logged; no player event is sent for them.
            if (ConfigLoader.showLogs) {
                Log.d(TAG_DEBUG_EMBEDDED, "onReceivedError :: " + error.toString());
            }
        }
    }
}
