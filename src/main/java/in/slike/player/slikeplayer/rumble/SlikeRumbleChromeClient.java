package in.slike.player.slikeplayer.rumble;

import android.media.MediaPlayer;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * Moves the WebView's fullscreen custom view into activityVideoView and hides activityNonVideoView
 * while it is shown. When the custom view's focused child is a VideoView, this class also listens
 * to its MediaPlayer events.
 */
public class SlikeRumbleChromeClient extends WebChromeClient implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private ToggledFullscreenCallback toggledFullscreenCallback;
    private View activityNonVideoView;
    private ViewGroup activityVideoView;
    private View loadingView;
    private SlikeRumbleWebView webView;

    private boolean isVideoFullscreen;
    private FrameLayout videoViewContainer;
    private CustomViewCallback videoViewCallback;

    /**
     * Stays -1 unless the six-argument constructor sets it. Only that constructor sets parent and
     * webView as well.
     */
    private int nVideoHeight = -1;
    private View parent;

    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }

    public SlikeRumbleChromeClient() {
    }

    public SlikeRumbleChromeClient(View activityNonVideoView, ViewGroup activityVideoView) {
        this.activityNonVideoView = activityNonVideoView;
        this.activityVideoView = activityVideoView;
        this.loadingView = null;
        this.webView = null;
        this.isVideoFullscreen = false;
    }

    /**
     * @param activityNonVideoView A View in the activity's layout that contains every other view
     *                             that should be hidden when the video goes fullscreen.
     * @param activityVideoView A ViewGroup in the activity's layout that will display the video.
     *                          Typically you would like this to fill the whole layout.
     * @param loadingView          A View to be shown while the video is loading.
     */
    public SlikeRumbleChromeClient(View activityNonVideoView, ViewGroup activityVideoView,
                                      View loadingView) {
        this.activityNonVideoView = activityNonVideoView;
        this.activityVideoView = activityVideoView;
        this.loadingView = loadingView;
        this.webView = null;
        this.isVideoFullscreen = false;
    }

    /**
     * Builds a video enabled WebChromeClient.
     * @param parent The container that is resized to fill the screen while the video is fullscreen.
     * @param activityNonVideoView A View in the activity's layout that contains every other view
     *                             that should be hidden when the video goes fullscreen.
     * @param activityVideoView A ViewGroup in the activity's layout that will display the video.
     *                          Typically you would like this to fill the whole layout.
     * @param loadingView A View to be shown while the video is loading.
     * @param webView          The owner WebView, used to run the video end detection script.
     * @param nVideoHeight The height restored on the parent when leaving fullscreen.
     */
    public SlikeRumbleChromeClient(View parent, View activityNonVideoView, ViewGroup activityVideoView,
                                      View loadingView, SlikeRumbleWebView webView, int nVideoHeight) {
        this.activityNonVideoView = activityNonVideoView;
        this.activityVideoView = activityVideoView;
        this.parent = parent;
        this.loadingView = loadingView;
        this.webView = webView;
        this.isVideoFullscreen = false;
        this.nVideoHeight = nVideoHeight;
    }

    @Override
    public View getVideoLoadingProgressView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            return loadingView;
        } else {
            return super.getVideoLoadingProgressView();
        }
    }

    public boolean isVideoFullscreen() {
        return isVideoFullscreen;
    }



    /**
     * Notifies the class that the back key has been pressed by the user.
     * If it returns false, the caller should handle the event itself.
     *
     * @return Returns true if the event was handled, and false if was not (video view is not visible)
     */
    public boolean onBackPressed() {
        if (isVideoFullscreen) {
            onHideCustomView();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        onHideCustomView();
    }

    /**
     * Notifies the class that the WebView wants to leave fullscreen mode.
     */
    @Override
    public void onHideCustomView() {
        // The guard turns repeat calls (back press, completion, WebView request) into no-ops after
        // the first call.
        if (isVideoFullscreen) {
            activityVideoView.setVisibility(View.INVISIBLE);
            activityVideoView.removeView(videoViewContainer);

            activityNonVideoView.setVisibility(View.VISIBLE);
            // Restores the parent's height to the value captured at construction. The width keeps
            // filling the parent.
            if (parent != null) {
                setHeightWidth((FrameLayout) parent, ViewGroup.LayoutParams.FILL_PARENT, nVideoHeight);
            }

            // The callback is skipped when its class name contains ".chromium.". Only other
            // implementations are told that the view was hidden.
            if (videoViewCallback != null && !videoViewCallback.getClass().getName().contains(".chromium.")) {
                videoViewCallback.onCustomViewHidden();
            }

            // State is cleared only after the container has been removed and the views restored,
            // so the next show starts from a clean state.
            isVideoFullscreen = false;
            videoViewContainer = null;
            videoViewCallback = null;
            if(toggledFullscreenCallback != null) {
                toggledFullscreenCallback.toggledFullscreen(false);
            }
        }
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        onShowCustomView(view, callback);
    }


    @Override
    public void onPrepared(MediaPlayer mp) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Notifies the class that the WebView wishes to enter fullscreen mode.
     *
     * @param view     The View that should be displayed in fullscreen mode.
     * @param callback The callback to be fired if the fullscreen view should close.
     */
    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {

        // Only FrameLayout custom views are handled. Any other view is ignored: fullscreen is not
        // entered and the callback is not kept.
        if (view instanceof FrameLayout) {
            FrameLayout frameLayout = (FrameLayout) view;
            View focusedChild = frameLayout.getFocusedChild();

            // Save video related variables
            this.isVideoFullscreen = true;
            this.videoViewContainer = frameLayout;
            this.videoViewCallback = callback;

            activityNonVideoView.setVisibility(View.INVISIBLE);

            // expand the parent to fill the screen before showing the video
            if (this.parent != null) {
                setHeightWidth((FrameLayout) this.parent, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            }

            activityVideoView.addView(videoViewContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            activityVideoView.setVisibility(View.VISIBLE);


            // The focused child decides how video end is detected. A VideoView gets listeners
            // directly. A SurfaceView gets a JavaScript 'ended' listener, but only when JavaScript
            // is enabled. With neither, fullscreen ends only by back press or by a WebView
            // request.
            if (focusedChild instanceof VideoView) {
                // android.widget.VideoView
                VideoView videoView = (VideoView) focusedChild;

                // Handle all the required events
                videoView.setOnPreparedListener(this);
                videoView.setOnCompletionListener(this);
                videoView.setOnErrorListener(this);
            } else if (this.webView != null && this.webView.getSettings().getJavaScriptEnabled()
                    && focusedChild instanceof SurfaceView) {
                // The video surface can't be accessed here, so send the event through the WebView

                // Run javascript code that detects the video end and notifies the Javascript interface
                String js = "javascript:";
                // Redeclaring a var without an initializer keeps its earlier page-global value, so
                // the check below attaches the listener only once per video element.
                js += "var _ytrp_html5_video_last;";
                // Only the first video element on the page is watched.
                js += "var _ytrp_html5_video = document.getElementsByTagName('video')[0];";
                js += "if (_ytrp_html5_video != undefined && _ytrp_html5_video != _ytrp_html5_video_last) {";
                {
                    js += "_ytrp_html5_video_last = _ytrp_html5_video;";
                    js += "function _ytrp_html5_video_ended() {";
                    {
                        // This relies on a JavaScript interface registered under the name
                        // _VideoEnabledWebView.
                        js += "_VideoEnabledWebView.notifyVideoEnd();";
                    }
                    js += "}";
                    js += "_ytrp_html5_video.addEventListener('ended', _ytrp_html5_video_ended);";
                }
                js += "}";

                webView.loadUrl(js);
            }

            if (toggledFullscreenCallback != null) {
                toggledFullscreenCallback.toggledFullscreen(true);
            }
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false makes MediaPlayer call onCompletion afterwards, so an error also leaves
        // fullscreen.
        return false;
    }

    //adjusting layout of the given view if view is made visible
    void setHeightWidth(FrameLayout view, int width, int height) {

        // The view must already have layout params. The same params object is modified and then
        // reapplied.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        params.width = width;
        view.setLayoutParams(params);

        view.invalidate();
        view.requestLayout();
    }

    /**
     * Optional. When this is null, toggles go unreported.
     */
    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        this.toggledFullscreenCallback = callback;
    }
}
