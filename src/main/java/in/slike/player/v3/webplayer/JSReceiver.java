/*
 * Bridges calls from a WebView page's script into the player. Each method marked with
 * JavascriptInterface forwards its argument, if any, unchanged to the JSInterface given at
 * construction, so the page's events reach the same callbacks a native player would fire. WebView
 * makes these calls on its own bridge thread rather than the main thread, so the JSInterface must
 * post any view work itself.
 */
package in.slike.player.v3.webplayer;

import android.webkit.JavascriptInterface;

/**
 * The JavaScript bridge of the web player's page (window.JSReceiver): each call from the page is
 * handed to the player.
 */
public class JSReceiver {
    /**
     * Target of every forwarded call; it is final, so one receiver always serves the player it was
     * built with.
     */
    private final JSInterface player;

    public JSReceiver(JSInterface player) {
        this.player = player;
    }

    /**
     * Only methods with this annotation can be reached from the page's script; without it the call
     * is not exposed and that event never arrives.
     */
    @JavascriptInterface
    public void getVideoState(String state) {
        player.getVideoState(state);
    }

    @JavascriptInterface
    public void videoPaused() {
        player.videoPaused();
    }

    @JavascriptInterface
    public void videoResumed() {
        player.videoResumed();
    }

    @JavascriptInterface
    public void videoEnded() {
        player.videoEnded();
    }

    @JavascriptInterface
    public void videoSeeking() {
        player.videoSeeking();
    }

    @JavascriptInterface
    public void videoSeeked() {
        player.videoSeeked();
    }

    @JavascriptInterface
    public void videoError(String params) {
        player.videoError(params);
    }

    @JavascriptInterface
    public void videoFullScreen() {
        player.videoFullScreen();
    }

    @JavascriptInterface
    public void videoComplete() {
        player.videoComplete();
    }

    @JavascriptInterface
    public void videoProgress(String params) {
        player.videoProgress(params);
    }

    @JavascriptInterface
    public void videoNext() {
        player.videoNext();
    }

    @JavascriptInterface
    public void videoMuted() {
        player.videoMuted();
    }

    @JavascriptInterface
    public void videoWaiting() {
        player.videoWaiting();
    }

    @JavascriptInterface
    public void videoStarted() {
        player.videoStarted();
    }

    @JavascriptInterface
    public void videoStalled() {
        player.videoStalled();
    }

    @JavascriptInterface
    public void videoPrev() {
        player.videoPrev();
    }
}
