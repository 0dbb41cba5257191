/*
 * Plays a Dailymotion video in an iframe on a page built in memory and talks to the embed player
 * through window messages. command posts a call to the page's cmd function on the main thread. The
 * page turns each incoming player message into an object and calls the Bridge. The Bridge copies
 * the fields into a map, updates the cached duration and position, and passes the event on. load
 * must run before any command, and release ends the view for good.
 */
package in.slike.player.v3.tp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A WebView that plays a Dailymotion video with Dailymotion's embed player, drives it through
 * its JavaScript API and reports each player event (name and its fields) to an EventListener.
 */
public class SlikeDMWebView extends WebView {
    private static final String EMBED_URL = "https://www.dailymotion.com/embed/video/";
    /**
     * Main-thread handler: JavaScript-interface calls arrive on a WebView background thread, and
     * both script calls and listener callbacks are run from here.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private EventListener eventListener;
    private boolean muted;
    /**
     * Seconds, from the last durationchange event; it is 0 until such an event arrives or when its
     * value cannot be parsed.
     */
    private double duration;
    private long position;

    public SlikeDMWebView(Context context) {
        super(context);
    }

    public SlikeDMWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    /** Loads the video with the player params (autoplay, mute...) and extra HTTP headers. */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void load(String videoId, Map<String, ?> params, Map<String, String> headers) {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setMediaPlaybackRequiresUserGesture(false);
        // The name SlikeDM must match the one the page script calls below.
        addJavascriptInterface(new Bridge(), "SlikeDM");
        // api=postMessage makes the embed accept commands and send events as window messages,
        // which the page script depends on.
        Uri.Builder embed = Uri.parse(EMBED_URL + videoId).buildUpon().appendQueryParameter("api", "postMessage");
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // Each param is turned into text with String.valueOf, so a Boolean true is sent as
                // true and a null value as null.
                embed.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // The message handler accepts events as objects or as URL-encoded strings;
        // event=timeupdate&time=12.5 becomes {event: timeupdate, time: 12.5}, and only messages
        // with an event field reach the bridge.
        String html = "<html><body style=\"margin:0;background:#000\">"
                + "<iframe id=\"player\" style=\"border:0;width:100%;height:100%\" allow=\"autoplay\" src=\"" + embed.build() + "\"></iframe>"
                + "<script>var f=document.getElementById('player');"
                + "function cmd(c,p){f.contentWindow.postMessage(JSON.stringify({command:c,parameters:p||[]}),'*');}"
                + "window.addEventListener('message',function(e){var d=e.data;"
                + "if(typeof d==='string'){var o={};d.split('&').forEach(function(kv){var i=kv.indexOf('=');"
                + "if(i>0)o[decodeURIComponent(kv.substring(0,i))]=decodeURIComponent(kv.substring(i+1));});d=o;}"
                + "if(d&&d.event)SlikeDM.onEvent(d.event,JSON.stringify(d));});</script></body></html>";
        loadDataWithBaseURL("https://www.dailymotion.com", html, "text/html", "utf-8", null);
    }

    public void play() {
        command("play");
    }

    public void pause() {
        command("pause");
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        command(playWhenReady ? "play" : "pause");
    }

    public void mute() {
        muted = true;
        command("muted", "true");
    }

    public void unmute() {
        muted = false;
        command("muted", "false");
    }

    public boolean isMuted() {
        return muted;
    }

    /** Seeks to the position in milliseconds. */
    public void seek(long positionMs) {
        // The embed takes seconds, so 90500 ms is sent as 90.5.
        command("seek", String.valueOf(positionMs / 1000.0));
    }

    /** Volume from 0 to 1. */
    public void setVolume(float volume) {
        command("volume", String.valueOf(volume));
    }

    public void setFullscreenButton(boolean fullscreen) {
        command("fullscreen", String.valueOf(fullscreen));
    }

    /** Seconds. */
    public double getDuration() {
        return duration;
    }

    /** Milliseconds. */
    public long getPosition() {
        return position;
    }

    public void release() {
        eventListener = null;
        handler.removeCallbacksAndMessages(null);
        loadUrl("about:blank");
        destroy();
    }

    private void command(String command, String... params) {
        StringBuilder args = new StringBuilder("[");
        // Parameters are joined raw into a JavaScript array literal, so the strings true and 90.5
        // become a boolean and a number; no parameters yields [].
        for (int i = 0; i < params.length; i++) args.append(i == 0 ? "" : ",").append(params[i]);
        args.append("]");
        // Posted rather than run directly, because evaluateJavascript must be called on the main
        // thread.
        handler.post(() -> evaluateJavascript("cmd('" + command + "'," + args + ")", null));
    }

    private class Bridge {
        @JavascriptInterface
        public void onEvent(String name, String json) {
            HashMap<String, String> fields = new HashMap<>();
            try {
                // If parsing fails, the event still goes out with whatever fields were read before
                // the failure, possibly none.
                JSONObject object = new JSONObject(json);
                for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                    String key = it.next();
                    fields.put(key, object.optString(key));
                }
            } catch (Exception ignored) {
            }
            handler.post(() -> {
                if ("durationchange".equals(name)) duration = parse(fields.get("duration"));
                // Seconds to milliseconds: a time of 12.5 becomes 12500; a missing or non-numeric
                // time sets the position to 0.
                if ("timeupdate".equals(name)) position = (long) (parse(fields.get("time")) * 1000);
                if (eventListener != null) eventListener.onEvent(name, fields);
            });
        }
    }

    private static double parse(String value) {
        try {
            return value == null ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public interface EventListener {
        void onEvent(String eventName, HashMap<String, String> fields);
    }
}
