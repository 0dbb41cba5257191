/*
 * Embeds a FacebookPlayer web view in an inflated layout and exposes it through ISlikePlayer; most
 * playback controls do nothing or return fixed values. initUI must run before playVideo and the
 * other callbacks, because it finds mWebView and customViewContainer and stores the progress bar,
 * activity, parent and height that later methods dereference without checks. playVideo picks a
 * media id, or builds a video URL from the config, and passes it to the web view with this view as
 * its FacebookListener; those listener callbacks then show or hide the progress bar. On fullscreen
 * the chrome client swaps the web view for a custom view container, forces landscape and enlarges
 * parent, and reverses all of it on hide, tracking state in mCustomView and isFullscreen.
 */
package in.slike.player.slikeplayer.embedded;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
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
import in.slike.player.core.utils.SlikeGlobalDataCache;
import in.slike.player.slikeplayer.R;
import in.slike.player.slikeplayer.exoplayer.listeners.ISlikePlayerInternal;
import in.slike.player.v3core.utils.CoreUtilsBase;

import java.util.ArrayList;

public class SlikeFBView extends FrameLayout implements ISlikePlayer, FacebookPlayer.FacebookListener {

    private final String TAG_DEBUG_EMBEDDED = "slike-fb";

    /**
     * View whose layout params are resized on fullscreen enter and exit; set only by initUI.
     */
    private View parent;
    /**
     * Height restored to parent when leaving fullscreen and passed to setAutoPlayerHeight in
     * playVideo.
     */
    private int nVideoHeight;

    private FacebookPlayer mWebView;
    private ProgressBar progressBar;
    private myWebViewClient mWebViewClient;
    private myWebChromeClient mWebChromeClient;

    /**
     * Non-null exactly while a fullscreen custom view is in customViewContainer; it guards both
     * show and hide against repeats.
     */
    private View mCustomView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    private FrameLayout customViewContainer;

    private boolean isPageLoded = false;

    private Activity activity = null;
    /**
     * Reported by isFullScreen; set on custom view show, cleared on hide and on back navigation in
     * handleKeyboard.
     */
    private boolean isFullscreen = false;
    private boolean isFistLaunch = true;

    /**
     * Last config accepted by playVideo, attached to every event sent; null until then.
     */
    private SlikeConfig slikeConfig = null;


    /**
     * Handles the WebView's fullscreen video requests by moving the supplied view into
     * customViewContainer and back.
     */
    class myWebChromeClient extends WebChromeClient {

        @Override
        @SuppressLint("SourceLockedOrientationActivity")
        public void onShowCustomView(final View view, final CustomViewCallback callback) {

            super.onShowCustomView(view, callback);
            // A second show while one is active is refused by reporting it hidden at once, so the
            // container never holds two custom views.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            mCustomView = view;
            isFullscreen = true;
            // Hiding the web view and showing the container makes the fullscreen view replace the
            // inline player in place.
            mWebView.setVisibility(View.GONE);
            customViewContainer.setVisibility(View.VISIBLE);
            customViewContainer.addView(view);
            customViewCallback = callback;

            // Landscape plus a MATCH_PARENT by MATCH_PARENT parent lets the custom view fill the
            // screen.
            activity.setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            parent.setLayoutParams(
                    CoreUtilsBase.getLayoutParamsBasedOnParent(parent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mWebView.sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_FSENTER, null, SlikeFBView.this, SlikeAnalyticsType.S_A_T_MEDIA_EMBEDED,true, slikeConfig);
        }

        @Override
        public void onShowCustomView(View view, int requestedOrientation, final CustomViewCallback callback) {

            // The requested orientation is ignored; this delegates to the two-argument form, which
            // always forces sensor landscape.
            onShowCustomView(view, callback);
        }

        @Override
        @SuppressLint("SourceLockedOrientationActivity")
        public void onHideCustomView() {
            super.onHideCustomView();

            // A hide with no view shown, including a repeated hide, does nothing.
            if (mCustomView == null)
                return;

            mWebView.setVisibility(View.VISIBLE);
            customViewContainer.setVisibility(View.GONE);
            // Hide the custom view.
            mCustomView.setVisibility(View.GONE);
            // Remove the custom view from its container.
            customViewContainer.removeView(mCustomView);
            // The WebView is told the view is gone only after it has been removed from the
            // container.
            customViewCallback.onCustomViewHidden();
            // Show the content view.
            activity.setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            // Restores the inline size, e.g. with nHeight 250 from initUI the parent becomes
            // MATCH_PARENT wide and 250 high.
            parent.setLayoutParams(
                    CoreUtilsBase.getLayoutParamsBasedOnParent(parent, ViewGroup.LayoutParams.MATCH_PARENT, nVideoHeight));
            mWebView.sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_FSEXIT, null, SlikeFBView.this, SlikeAnalyticsType.S_A_T_MEDIA_EMBEDED,true, slikeConfig);
            // State is cleared last, so a new show is accepted only after the teardown above has
            // finished.
            isFullscreen = false;
            mCustomView = null;
        }

        @Override
        public View getVideoLoadingProgressView() {

            // Reuses the host's progress bar, the same one the FacebookListener callbacks show and
            // hide.
            return progressBar;
        }
    }

    class myWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);

            // Page completion ends the loading indicator and reports SL_LOADED with the embedded
            // analytics type.
            progressBar.setVisibility(View.GONE);
            mWebView.sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_LOADED, null, SlikeFBView.this, SlikeAnalyticsType.S_A_T_MEDIA_EMBEDED, true, slikeConfig);
        }


    }

    private void reloadFacebookPage() {
        // The bar shown here is hidden again by onPageFinished once the reloaded page completes.
        progressBar.setVisibility(VISIBLE);
        mWebView.reload();
    }

    private void initWebView() {

        // Autoplay, captions and text are turned off before the clients are attached.
        mWebView.setAutoPlay(false);
        mWebView.setShowCaptions(false);
        mWebView.setShowText(false);
        mWebViewClient = new myWebViewClient();
        mWebView.setWebViewClient(mWebViewClient);

        mWebChromeClient = new myWebChromeClient();
        mWebView.setWebChromeClient(mWebChromeClient);

    }

    /**
     * When the web view has history it navigates back, clears the fullscreen flag and returns
     * false; otherwise it returns true. mCustomView and the orientation are left as they are.
     */
    @Override
    public boolean handleKeyboard(KeyEvent event, double timeMillis) {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            isFullscreen = false;
            return false;
        }
        return true;
    }

    public SlikeFBView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Child views are inflated here but looked up only in initUI.
        LayoutInflater.from(context).inflate(R.layout.slike_fb_view, this);

    }

    public SlikeFBView(Context context) {
        this(context, null);
    }
    public SlikeFBView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean hasParent() {
        return false;
    }

    @Override
    public void setParent(ViewGroup parent) {

    }

    @Override
    public void setSlikeCastListener(ISlikeCast slikeCast, String appName) {

    }



    @Override
    public void updateCustomBitrate(int handling) {
    }

    @Override
    public void switchBitrate(int bitrateIndex) {
    }

    @Override
    public void handleOnCreate(Context context) {

    }

    @Override
    public void handleOnDestroy(boolean isFinishing) {
        // Reports SL_ENDED with the media analytics type, then navigates back; mWebView is used
        // unchecked, so initUI must have run.
        mWebView.sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_ENDED, null, SlikeFBView.this, SlikeAnalyticsType.S_A_T_MEDIA, true, slikeConfig);
        mWebView.goBack();

    }

    @Override
    public void handleOnPause() {
        // The null check lets pause run before initUI.
        if (mWebView != null) {
            mWebView.onPause();
            mWebView.pause();
        }
    }


    @Override
    public void handleOnResume(Context context) {
        // The application context is cached globally before playback resumes.
        SlikeGlobalDataCache.getInstance().setContext(context.getApplicationContext());
        if (mWebView != null) {
            mWebView.onResume();
            mWebView.play();
        }
    }

    @Override
    public void showBitrateChooser(boolean refresh) {

    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public void playVideo(SlikeConfig mediaData) {

        // Returns silently before initUI or with a null config; slikeConfig then keeps its
        // previous value.
        if (mWebView == null || mediaData == null)
            return;

        slikeConfig = mediaData;
        String fbAppId;
        // A config without fbAppId falls back to the fixed string below.
        if (!TextUtils.isEmpty(mediaData.fbAppId)) {
            fbAppId = mediaData.fbAppId;
        } else {
            fbAppId = "YOUR_FACEBOOK_APP_ID";
        }


        // A non-empty mediaId takes priority, and the streaming info is not read at all.
        if (!TextUtils.isEmpty(mediaData.mediaId)) {
            mWebView.initialize(fbAppId, mediaData.mediaId, this);

        } else {
            try {
                String facebookURL = mediaData.streamingInfo.getStreamsURL(VideoSourceType.VIDEO_SOURCE_FB).strURL;
                if (!TextUtils.isEmpty(facebookURL) && !facebookURL.startsWith("http")) {
                    facebookURL = "https://www.facebook.com/facebook/videos/" + facebookURL;
                }

                if (!TextUtils.isEmpty(facebookURL)) {

                    mWebView.initialize(fbAppId, facebookURL, this);

                } else {
                    mWebView.sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_ERROR, new Exception("Media not found"), SlikeFBView.this, SlikeAnalyticsType.S_A_T_MEDIA, true, mediaData);

                }
            } catch (Exception e) {
                mWebView.sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_ERROR, new Exception("Media not found"), SlikeFBView.this, SlikeAnalyticsType.S_A_T_MEDIA, true, mediaData);
            }
        }

        // Runs on every path through this method, including the error paths.
        mWebView.setAutoPlayerHeight(activity, nVideoHeight);

    }

    @Override
    public void playVideo(ArrayList<SlikeConfig> mediaDataList) {

    }

    @Override
    public void reloadPlayer() {
        // Posting to the main looper lets callers on any thread trigger a reload, since WebView
        // and view calls belong on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            reloadFacebookPage();
        });
    }

    @Override
    public boolean isLive() {
        return false;
    }

    /**
     * Must be called once before playVideo and the other callbacks; slikePlayerInternal is not
     * stored.
     */
    public void initUI(android.app.Activity activity, ProgressBar progressBar, View parent, ISlikePlayerInternal slikePlayerInternal, int nHeight) {
        mWebView = findViewById(R.id.fbVideoPlayer);
        customViewContainer = findViewById(R.id.customViewContainer);

        this.progressBar = progressBar;

        this.parent = parent;
        this.activity = activity;
        this.nVideoHeight = nHeight;

        initWebView();
    }

    @Override
    public void showFullscreen(boolean isFullscreen, boolean forceChange) {
    }


    @Override
    public long getPosition() {
        return 0;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public float getVolume() {
        return 0;
    }

    @Override
    public void setVolume(float volume) {

    }


    @Override
    public float getPlaybackSpeed() {
        return 0;
    }

    @Override
    public void setPlaybackSpeed(float playbackSpeed) {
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
    public void setResizeMode(int i) {

    }

    @Override
    public void addInternalCallback(IPlayerEventInternal iPlayerEvent) {

    }

    @Override
    public void addFullscreenCallback(IPlayerFullscreenEvent iPlayerEvent) {

    }


    @Override
    public long getBufferedPosition() {
        return 0;
    }

    @Override
    public void seekTo(long timeMillis, boolean forward) {

    }


    @Override
    public void onStartBuffer() {

        // Buffering start is the only FacebookListener callback that shows the progress bar;
        // finish, pause and error hide it.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinishBuffering() {

        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onFinishPlaying() {

        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPaused() {

        progressBar.setVisibility(View.GONE);
        // A pause reported by the player also pauses the web view, besides hiding the bar.
        mWebView.pause();
    }

    @Override
    public void onStartPlaying() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onError() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void setMiniControllerContainer(ViewGroup viewGroup, FrameLayout miniPlayerView) {

    }

    @Override
    public float getDeviceVolume() {
        return 0;
    }

    @Override
    public void setDeviceVolume(float deviceVolume) {

    }

    @Override
    public void setCurrentPlaylistPosition(int currentPlaylistPosition) {

    }

    @Override
    public int getCurrentPlaylistPosition() {
        return 0;
    }

    @Override
    public void next(boolean isUserCall) {

    }

    @Override
    public void previous(boolean isUserCall) {

    }

    @Override
    public void play(boolean isUserCall) {

    }

    @Override
    public void pause(boolean isUserCall) {

    }

    @Override
    public void replay(boolean isUserCall) {

    }

    @Override
    public void setControl(ISlikePlayerControl slikePlayerControl) {

    }

    @Override
    public ISlikePlayerControl getControl() {
        return null;
    }

    @Override
    public void showMediaControl(boolean isShow) {

    }

    @Override
    public void showHideControls() {

    }

    @Override
    public boolean hasBitratesAvailable() {
        return false;
    }

    @Override
    public boolean isProgressShowing() {
        return false;
    }

    @Override
    public boolean isFullScreen() {
        // Reflects the custom view state kept by myWebChromeClient and handleKeyboard.
        return isFullscreen;
    }

    @Override
    public boolean isAdInProgress() {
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
    public SlikePlayerType getPlayerType() {
        return null;
    }

    @Override
    public void enterPIP(boolean isPipEnabled) {

    }

    @Override
    public SlikeConfig getCurrentPlaylistData(int relativePos) {
        return null;
    }

}
