/*
 * Forwards each playerEvent call that page script makes through the WebView's JavaScript interface
 * straight to the listener given at construction, logging it first when logging is on.
 */
package in.slike.player.slikeplayer.rumble;

import android.util.Log;
import android.webkit.JavascriptInterface;

import in.slike.player.v3core.ConfigLoader;

public class SlikeRumbleJsHandler {
    private SlikeRumbleWebView.RumbleListener embeddedListener;
    public SlikeRumbleJsHandler(SlikeRumbleWebView.RumbleListener embeddedListener){
        this.embeddedListener = embeddedListener;
    }

    @JavascriptInterface
    public void playerEvent(String event, Object msg) {
        if(ConfigLoader.showLogs) Log.d("slike-player", "playerEvent");

        embeddedListener.playerEvent(event, msg);
    }
}
