/*
 * Plays a Facebook video from a page that loads Facebook's JavaScript SDK and an fb-video element
 * for the URL. When the SDK reports the player ready, the page stores it as window.player,
 * subscribes to its events and calls the Bridge. The Bridge reposts each call to the listener on
 * the main thread, and a one-second timer also reports position and duration. The autoplay,
 * captions and text flags are read only when initialize writes the page, so they must be set
 * before that call.
 */
package in.slike.player.v3.tp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * A WebView that plays a Facebook-hosted video with Facebook's embedded video player (its
 * JavaScript SDK), drives it by script and reports its events to a FacebookListener.
 */
public class SlikeFBWebView extends WebView {
    private static final String SDK_URL = "https://connect.facebook.net/en_US/sdk.js";
    /**
     * Main-thread handler for script calls and listener callbacks, since bridge calls arrive off
     * the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FacebookListener listener;
    /**
     * Defaults to false; it is written into the fb-video element's data attribute as the text true
     * or false.
     */
    private boolean autoPlay;
    private boolean showCaptions;
    private boolean showText;
    /**
     * Follows only the mute and unmute calls made here; mute changes made inside the player are
     * not subscribed to.
     */
    private boolean muted;

    public SlikeFBWebView(Context context) {
        super(context);
    }

    public SlikeFBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setShowCaptions(boolean showCaptions) {
        this.showCaptions = showCaptions;
    }

    public void setShowText(boolean showText) {
        this.showText = showText;
    }

    /** Loads the player page for the video's URL; events go to the listener. */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void initialize(String videoUrl, FacebookListener listener) {
        // Stored before the page loads, so the Bridge has a listener from the first event onwards.
        this.listener = listener;
        getSettings().setJavaScriptEnabled(true);
        getSettings().setMediaPlaybackRequiresUserGesture(false);
        addJavascriptInterface(new Bridge(), "SlikeFB");
        // fbAsyncInit is defined before the async SDK script, so the SDK finds it when it starts;
        // the timer multiplies the player's seconds by 1000, reporting 7.5 s as 7500 ms.
        String html = "<html><body style=\"margin:0;background:#000\">"
                + "<div id=\"fb-root\"></div>"
                + "<script>window.fbAsyncInit=function(){FB.init({xfbml:true,version:'v3.2'});"
                + "FB.Event.subscribe('xfbml.ready',function(m){if(m.type==='video'){window.player=m.instance;"
                + "var p=window.player;"
                + "p.subscribe('startedPlaying',function(){SlikeFB.onStartPlaying();});"
                + "p.subscribe('paused',function(){SlikeFB.onPaused();});"
                + "p.subscribe('finishedPlaying',function(){SlikeFB.onFinishPlaying();});"
                + "p.subscribe('startedBuffering',function(){SlikeFB.onStartBuffer();});"
                + "p.subscribe('finishedBuffering',function(){SlikeFB.onFinishBuffering();});"
                + "p.subscribe('error',function(e){SlikeFB.onError(''+e);});"
                + "setInterval(function(){SlikeFB.onPosition(p.getCurrentPosition()*1000);"
                + "SlikeFB.onDuration(p.getDuration()*1000);},1000);"
                + "SlikeFB.onLoaded();}});};</script>"
                + "<script async src=\"" + SDK_URL + "\"></script>"
                + "<div class=\"fb-video\" data-href=\"" + videoUrl + "\" data-autoplay=\"" + autoPlay
                + "\" data-show-captions=\"" + showCaptions + "\" data-show-text=\"" + showText
                + "\" data-allowfullscreen=\"true\"></div></body></html>";
        loadDataWithBaseURL("https://www.facebook.com", html, "text/html", "utf-8", null);
    }

    /** Fits the player to the view's current size. */
    public void setSize() {
        // Only the width attribute is written, from getWidth in pixels, which is 0 before the view
        // has been laid out.
        script("var v=document.querySelector('.fb-video');if(v){v.setAttribute('data-width','" + getWidth() + "');}");
    }

    public void play() {
        script("player.play()");
    }

    public void pause() {
        script("player.pause()");
    }

    public void mute() {
        muted = true;
        script("player.mute()");
        // The listener is told at once, before the posted script has run in the page.
        if (listener != null) listener.onMuted(true);
    }

    public void unmute() {
        muted = false;
        script("player.unmute()");
        if (listener != null) listener.onMuted(false);
    }

    public boolean isMuted() {
        return muted;
    }

    /** Seeks to the position in milliseconds. */
    public void seek(long positionMs) {
        // The player takes seconds, so 90500 ms becomes 90.5.
        script("player.seek(" + (positionMs / 1000.0) + ")");
    }

    /** Volume from 0 to 100. */
    public void setVolume(int percentage) {
        // Scaled to the player's 0 to 1 range, so 40 becomes 0.4, while the listener receives the
        // original 40.
        script("player.setVolume(" + (percentage / 100.0) + ")");
        if (listener != null) listener.onVolume(percentage);
    }

    private void script(String js) {
        // The guard turns each command into a no-op until the SDK has set window.player, so calls
        // made during loading are dropped, not queued.
        handler.post(() -> evaluateJavascript("if(window.player){" + js + ";}", null));
    }

    /** The page's calls, handed to the listener on the main thread. */
    private class Bridge {
        @JavascriptInterface
        public void onLoaded() {
            // The listener is checked when the task runs on the main thread, not when the call
            // arrives.
            handler.post(() -> { if (listener != null) listener.onLoaded(); });
        }

        @JavascriptInterface
        public void onStartPlaying() {
            handler.post(() -> { if (listener != null) listener.onStartPlaying(); });
        }

        @JavascriptInterface
        public void onPaused() {
            handler.post(() -> { if (listener != null) listener.onPaused(); });
        }

        @JavascriptInterface
        public void onFinishPlaying() {
            handler.post(() -> { if (listener != null) listener.onFinishPlaying(); });
        }

        @JavascriptInterface
        public void onStartBuffer() {
            handler.post(() -> { if (listener != null) listener.onStartBuffer(); });
        }

        @JavascriptInterface
        public void onFinishBuffering() {
            handler.post(() -> { if (listener != null) listener.onFinishBuffering(); });
        }

        @JavascriptInterface
        public void onError(String error) {
            // The page converts the error to text, so it reaches the listener only as the message
            // of a plain Exception.
            handler.post(() -> { if (listener != null) listener.onError(new Exception(error)); });
        }

        @JavascriptInterface
        public void onPosition(double positionMs) {
            // Fractional milliseconds are cut off, so 7500.9 becomes 7500.
            handler.post(() -> { if (listener != null) listener.onPosition((long) positionMs); });
        }

        @JavascriptInterface
        public void onDuration(double durationMs) {
            handler.post(() -> { if (listener != null) listener.onDuration((long) durationMs); });
        }
    }

    public interface FacebookListener {
        void onLoaded();

        void onStartPlaying();

        void onPaused();

        void onFinishPlaying();

        void onStartBuffer();

        void onFinishBuffering();

        void onError(Exception e);

        void onPosition(long position);

        void onDuration(long duration);

        void onMuted(boolean status);

        void onVolume(int percentage);
    }
}
