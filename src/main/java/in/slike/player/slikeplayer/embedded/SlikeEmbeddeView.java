/*
 * Embeds a web-based video player in a FrameLayout. initUI wires a WebView, its chrome client and
 * a JavaScript listener, and playVideo loads a player page whose query carries the encoded stream
 * and thumbnail URLs. Callbacks from that page become media events, which are sent through the
 * WebView together with the stored config. initUI must run before playVideo, handleKeyboard or
 * reloadPlayer, because webView, progressBar and webChromeClient stay null until then. Many of the
 * ISlikePlayer playback and control methods do nothing and return zero, false or null.
 */
package in.slike.player.slikeplayer.embedded;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class SlikeEmbeddeView extends FrameLayout implements ISlikePlayer {
    private final String TAG_DEBUG_EMBEDDED = "slike-embedded";
    /**
     * Set by initUI. Its layout height is copied into nVideoHeight, and both are handed to the
     * chrome client.
     */
    private View parent = null;
    private SlikeWebView webView;
    /**
     * This and nonVideoLayout are looked up from the inflated layout in initUI and passed straight
     * to the chrome client.
     */
    ViewGroup videoLayout;
    View nonVideoLayout;
    private ProgressBar progressBar;
    private SlikeWebChromeClient webChromeClient;
    /**
     * Stays -1 until initUI copies the parent's layout-params height.
     */
    private int nVideoHeight = -1;
    /**
     * Load timestamps are kept as strings for getStatusInfo. The start time is set in initUI and
     * the end time on the first chrome progress callback; resetStatsInfo sets both to "0".
     */
    private String nPlayerStartLoadTime ="";
    private String nPlayerEndLoadTime ="";
    /**
     * Assigned only in playVideo after both URL encodings succeed. Events sent before that carry
     * null or the previous config.
     */
    private SlikeConfig slikeConfig = null;


    /**
     * Makes SL_LOADED fire once. resetStatsInfo does not clear it, so a replay reload does not
     * send SL_LOADED again or refresh the end time.
     */
    private boolean isPageLoded = false;

    private StatusInfo statusInfo = null;

    public SlikeEmbeddeView(Context context) {
        this(context, null);
    }

    public SlikeEmbeddeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private ISlikePlayerInternal iSlikePlayerInternal = null;

    /**
     * The layout is inflated into this view here, but its children are not looked up until initUI.
     */
    public SlikeEmbeddeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.slike_embedded_view, this);
    }

    /**
     * The spinner is made visible before the reload and is hidden again by onProgressChanged once
     * progress reaches 100.
     */
    private void showProgressAndReload(){
        progressBar.setVisibility(View.VISIBLE);
        webView.reload();
    }

    /**
     * Builds the chrome client, registers the JavaScript listener and then installs both clients.
     * It reads webView, progressBar and the layouts, so it runs only from initUI after those are
     * assigned.
     */
    private void initwebChromeClient() {

        (webChromeClient = new SlikeWebChromeClient(parent, nonVideoLayout, videoLayout, progressBar, webView, nVideoHeight) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Reads the WebView's own progress rather than newProgress to decide when the
                // spinner goes away.
                if (webView.getProgress() == 100) {
                    progressBar.setVisibility(GONE);
                }

                // Fires on the first progress callback of any value, not at 100. For example, a
                // first callback at 10% records the end time at that moment and sends SL_LOADED.
                if(!isPageLoded){
                    nPlayerEndLoadTime = CoreUtilsBase.getSystemTimeStamp()+"";
                    isPageLoded = true;
                    webView.sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_LOADED, null,
                            SlikeEmbeddeView.this,SlikeAnalyticsType.S_A_T_MEDIA_EMBEDED,true,slikeConfig);

                }
            }
        }).setOnToggledFullscreen(new SlikeWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                // Fullscreen changes are only logged; no event or state change follows.
                if (ConfigLoader.showLogs) Log.d(TAG_DEBUG_EMBEDDED, "toggledFullscreen :: " + fullscreen);


            }
        });

        // Methods of this listener are invoked from the loaded page. The ones that touch views
        // (iframeload, videoStartFn, replay) post their work to the main thread first.
        webView.addEmbeddedJSInterface(new SlikeWebView.EmbeddedListener() {
            private void showPosterView() {
                if(iSlikePlayerInternal != null)
                    iSlikePlayerInternal.showPoster(View.GONE);
            }

            @Override
            public void iframeerror() {
                if (ConfigLoader.showLogs) Log.d(TAG_DEBUG_EMBEDDED, "iframeerror :: ");
            }

            @Override
            public void iframeload() {
                // Posted to the main looper because the poster is a view change requested from a
                // page callback.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> {
                    showPosterView();
                });
            }

            @Override
            public void videoStartFn() {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        // Stores the timing query, e.g. "&urts=1000&uopts=2500", under "msg"
                        // before SL_START is sent, so the start event can carry it.
                        webView.putHashMap("msg",getStatusInfo());

                        webView.sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_START, null,
                                SlikeEmbeddeView.this,SlikeAnalyticsType.S_A_T_MEDIA_EMBEDED,true,slikeConfig);
                    }
                });
            }

            @Override
            public void videoEndedFn(String endType) {


                // "end" sends SL_ENDED and then SL_ALLCOMPLETED. "replay" reloads the page, and
                // any other value is ignored. A null endType throws here.
                if (endType.equals("end")) {
                    webView.sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_ENDED, null,
                            SlikeEmbeddeView.this,SlikeAnalyticsType.S_A_T_MEDIA_EMBEDED,true,slikeConfig);
                    webView.sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_ALLCOMPLETED, null,
                            SlikeEmbeddeView.this,SlikeAnalyticsType.S_A_T_MEDIA_EMBEDED,true,slikeConfig);
                } else  if (endType.equals("replay")) {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.VISIBLE);
                            webView.reload();
                            // Timestamps are reset after the reload is issued, so later status
                            // strings read "&urts=0&uopts=0".
                            resetStatsInfo();
                            webView.sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_REPLAY, null,
                                    SlikeEmbeddeView.this,SlikeAnalyticsType.S_A_T_MEDIA_EMBEDED,true,slikeConfig);
                        }
                    });
                }
            }

            @Override
            public void videoFirstQuartileFn() {
                // The quartile events use the internal analytics type, whereas load, start, end
                // and exit use the embedded-media type.
                webView.sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_Q1, null,
                        SlikeEmbeddeView.this,SlikeAnalyticsType.S_A_T_INTERNAL,true,slikeConfig);

            }

            @Override
            public void videoMidQuartileFn() {
                webView.sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_Q2, null,
                        SlikeEmbeddeView.this,SlikeAnalyticsType.S_A_T_INTERNAL,true,slikeConfig);
            }

            @Override
            public void videoThirdQuartileFn() {
                webView.sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_Q3, null,
                        SlikeEmbeddeView.this,SlikeAnalyticsType.S_A_T_INTERNAL,true,slikeConfig);
            }

            @Override
            public void pageload() {

            }

            @Override
            public void pageready() {

            }
        });



        // Installed last, after the listener is attached, so the clients see a fully wired
        // WebView.
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(new InsideWebViewClient());
    }



    public String getStatusInfo() {

        // Concatenates both timestamps as query parameters. For start 1000 and no page load yet,
        // this yields "&urts=1000&uopts=".
        String out = "&urts="+nPlayerStartLoadTime+"&uopts="+nPlayerEndLoadTime;

        return out;
    }

    @Override
    public boolean handleKeyboard(KeyEvent event, double mKeyMapValue) {
        // Back is first offered to the chrome client. If it declines and the page has history, the
        // WebView goes back, SL_EXIT is sent and false is returned; otherwise the method returns
        // true.
        if (!webChromeClient.onBackPressed() && webView.canGoBack()) {
            webView.goBack();
            webView.sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_EXIT, null,
                    SlikeEmbeddeView.this,SlikeAnalyticsType.S_A_T_MEDIA_EMBEDED,true,slikeConfig);

            return false;
        }

        return true;
    }

    @Override
    public void handleOnCreate(Context context) {
        // Records the context in the global cache; handleOnResume does the same on each resume.
        SlikeGlobalDataCache.getInstance().setContext(context);
    }

    @Override
    public void handleOnPause() {
        if(webView != null){
            webView.onPause();
        }
    }

    @Override
    public void handleOnResume(Context context) {
        SlikeGlobalDataCache.getInstance().setContext(context);
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void handleOnDestroy(boolean isScreenRotation) {
        // Stops any load before destroying the WebView. The field is left set, so the null checks
        // in pause and resume still pass afterwards.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
    }

    @Override
    public ISlikePlayerControl getControl() {
        return null;
    }

    @Override
    public void setControl(ISlikePlayerControl slikePlayerControl) {

    }

    @Override
    public void setSlikeCastListener(ISlikeCast slikeCastListener, String slikeCastAppID) {

    }

    @Override
    public void setPlaybackSpeed(float speed) {

    }

    @Override
    public float getPlaybackSpeed() {
        return 0;
    }

    @Override
    public void switchBitrate(int newBitrate) {

    }

    @Override
    public void addFullscreenCallback(IPlayerFullscreenEvent fullscreenCallback) {

    }

    @Override
    public void addInternalCallback(IPlayerEventInternal iPlayerEventInternal) {

    }

    /**
     * Loads the player page for one config; nothing happens when the model or its streamingInfo is
     * null.
     */
    @Override
    public void playVideo(SlikeConfig model) {
        String url = "";
        if (model != null && model.streamingInfo != null) {
            try {
                // SL_VIDEOREQUEST is sent with the incoming model, since slikeConfig is not yet
                // updated at this point.
                webView.sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_VIDEOREQUEST, null,
                        SlikeEmbeddeView.this,SlikeAnalyticsType.S_A_T_MEDIA_EMBEDED,true,model);

                String strURL = model.streamingInfo.getStreamsURL(VideoSourceType.VIDEO_SOURCE_EMBEDDED).strURL;
                // the raw stream URL is used if encoding fails
                url = strURL;
                String strThumb = null;

                // A missing 160px thumbnail becomes an empty string, giving "&imgurl=" in the page
                // URL.
                if (model.streamingInfo.strThumb_160 != null)
                    strThumb = model.streamingInfo.strThumb_160;
                else
                    strThumb = "";

                strURL = URLEncoder.encode(strURL + "&enablejsapi=1", "UTF-8");
                strThumb = URLEncoder.encode(strThumb, "UTF-8");
                url = strURL + "&imgurl=" + strThumb;
                slikeConfig = model;

            } catch (UnsupportedEncodingException e) {
                if (ConfigLoader.showLogs) e.printStackTrace();
            } catch (Exception e) {
                // Any other failure, such as a null stream entry, leaves url as "" or the raw
                // stream URL and skips saving the config.
                if (ConfigLoader.showLogs) e.printStackTrace();
            }
            // Runs even after a caught exception, so the page is loaded with whatever url holds at
            // that point.
            webView.loadUrl("https://videoplayer.example/v2/veblr.html?url=" + url);
        }
    }

    @Override
    public void playVideo(ArrayList<SlikeConfig> playlist) {

    }


    @Override
    public void setParent(ViewGroup parent) {

    }

    @Override
    public void seekTo(long nPosition, boolean shouldShowAdOnseek) {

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
    public void pause(boolean shouldShowAdOnVisibility) {

    }

    @Override
    public void play(boolean shouldShowAdOnVisibility) {

    }

    @Override
    public void replay(boolean shouldShowAdOnVisibility) {

    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public boolean isLive() {
        return false;
    }

    @Override
    public boolean isAdInProgress() {
        return false;
    }

    @Override
    public void next(boolean shouldShowAd) {

    }

    @Override
    public void previous(boolean shouldShowAd) {

    }

    @Override
    public void showFullscreen(boolean shouldEnterFullScreen, boolean isOrientationAutomatic) {

    }

    @Override
    public boolean isFullScreen() {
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
    public void setDeviceVolume(float level) {

    }

    @Override
    public float getDeviceVolume() {
        return 0;
    }

    @Override
    public void showMediaControl(boolean show) {

    }

    @Override
    public void showHideControls() {

    }

    @Override
    public int getPlaybackState() {
        return 0;
    }

    @Override
    public void setMiniControllerContainer(ViewGroup parent, FrameLayout videoLayout) {

    }

    @Override
    public void setResizeMode(int resizeMode) {

    }

    @Override
    public void showCaptionChooser() {

    }

    @Override
    public boolean hasCaptionsAvailable() {
        return false;
    }

    @Override
    public boolean hasBitratesAvailable() {
        return false;
    }

    @Override
    public void updateCustomBitrate(int bitRate) {

    }

    @Override
    public boolean hasParent() {
        return false;
    }

    @Override
    public void showBitrateChooser(boolean show) {

    }

    @Override
    public int getCurrentPlaylistPosition() {
        return 0;
    }

    @Override
    public void setCurrentPlaylistPosition(int currentPlaylistItemPosition) {

    }

    @Override
    public SlikeConfig getCurrentPlaylistData(int index) {
        return null;
    }

    @Override
    public boolean getPlayWhenReady() {
        return false;
    }

    /**
     * Posted to the main looper so the spinner and reload run on the UI thread whatever thread
     * calls this.
     */
    @Override
    public void reloadPlayer() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            showProgressAndReload();
        });
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void enterPIP(boolean isPIP) {

    }

    @Override
    public SlikePlayerType getPlayerType() {
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Order matters here: the start time is taken first, the references are stored, the child
     * views are found, and only then are the clients wired up, which needs all of them.
     */
    public void initUI(ProgressBar progressBar,View parent,ISlikePlayerInternal iSlikePlayerInternal) {

        nPlayerStartLoadTime = ""+  CoreUtilsBase.getSystemTimeStamp();
        this.progressBar = progressBar;
        this.parent = parent;
        this.iSlikePlayerInternal = iSlikePlayerInternal;

        // parent must already have layout params, or this line throws.
        nVideoHeight = parent.getLayoutParams().height;
        webView = (SlikeWebView) findViewById(R.id.webView);
        nonVideoLayout = findViewById(R.id.nonVideoLayout);
        videoLayout = (ViewGroup) findViewById(R.id.videoLayout);

        initwebChromeClient();
    }


    /**
     * Uses "0" rather than the initial "", so getStatusInfo distinguishes a reset from a first
     * load.
     */
    public void resetStatsInfo(){
        nPlayerStartLoadTime = "0";
        nPlayerEndLoadTime = "0";
        statusInfo = null;
    }


    /**
     * Passes page lifecycle calls to the base client and only adds logging of load errors.
     */
    private class InsideWebViewClient extends WebViewClient {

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
            if (ConfigLoader.showLogs) Log.d(TAG_DEBUG_EMBEDDED, "onReceivedError :: " + error.toString());
        }

        /**
         * Loads every requested URL inside this same WebView and returns true, so navigation never
         * leaves to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }








}
