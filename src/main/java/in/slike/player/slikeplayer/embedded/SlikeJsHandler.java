/*
 * Bridges JavaScript calls from an embedded page to a SlikeWebView.EmbeddedListener. Each
 * @JavascriptInterface method forwards to the listener method of the same name and drops its
 * String argument, except videoEndedFn, which passes it on. Android calls these methods on a
 * WebView background thread, not the UI thread.
 */
package in.slike.player.slikeplayer.embedded;

import android.webkit.JavascriptInterface;

public class SlikeJsHandler {
    /**
     * Must be non-null; every bridge method calls it without a check.
     */
    private SlikeWebView.EmbeddedListener embeddedListener;

    public SlikeJsHandler(SlikeWebView.EmbeddedListener embeddedListener) {
        this.embeddedListener = embeddedListener;
    }

    @JavascriptInterface
    public void iframeerror(String opration) {
        embeddedListener.iframeerror();

    }

    @JavascriptInterface
    public void iframeload(String opration) {
        embeddedListener.iframeload();
    }

    @JavascriptInterface
    public void pageload(String opration) {
        embeddedListener.pageload();
    }

    @JavascriptInterface
    public void pageready(String opration) {
        embeddedListener.pageready();
    }

    @JavascriptInterface
    public void videoEndedFn(String opration) {
        embeddedListener.videoEndedFn(opration);
    }

    @JavascriptInterface
    public void videoFirstQuartileFn(String opration) {
        embeddedListener.videoFirstQuartileFn();
    }

    @JavascriptInterface
    public void videoMidQuartileFn(String opration) {
        embeddedListener.videoMidQuartileFn();
    }

    @JavascriptInterface
    public void videoStartFn(String opration) {
        embeddedListener.videoStartFn();
    }

    @JavascriptInterface
    public void videoThirdQuartileFn(String opration) {
        embeddedListener.videoThirdQuartileFn();
    }
}
