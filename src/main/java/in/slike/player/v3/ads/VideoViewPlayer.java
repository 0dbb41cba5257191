/*
 * Plays ad media in a VideoView and reports its lifecycle through the VideoPlayer callbacks. init
 * wires the view's completion and error listeners to the callback list. play, pause and resume run
 * the VideoView action and then notify every callback registered at that moment.
 */
package in.slike.player.v3.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * The VideoView that plays IMA's ad media, reporting play, pause, resume, completion and errors
 * to its callbacks.
 */
public class VideoViewPlayer extends VideoView implements VideoPlayer {
    /**
     * Callbacks are notified in the order they were registered; adding the same callback twice
     * notifies it twice.
     */
    private final List<PlayerCallback> callbacks = new ArrayList<>(1);

    public VideoViewPlayer(Context context) {
        super(context);
        init();
    }

    public VideoViewPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Going through super binds the view's own listener slots; calling setOnCompletionListener
        // or setOnErrorListener later replaces these and the callbacks stop.
        super.setOnCompletionListener(mp -> {
            // Resetting the finished MediaPlayer and re-attaching the view's surface leaves the
            // view ready to play the next ad.
            mp.reset();
            mp.setDisplay(getHolder());
            for (PlayerCallback callback : callbacks) callback.onComplete();
        });
        super.setOnErrorListener((mp, what, extra) -> {
            for (PlayerCallback callback : callbacks) callback.onError();
            // Returning true marks the error as handled, so VideoView shows no error dialog and
            // does not also report completion.
            return true;
        });
    }

    @Override
    public void play() {
        // play and resume both just start the VideoView; only the callback they fire differs.
        start();
        for (PlayerCallback callback : callbacks) callback.onPlay();
    }

    @Override
    public void pause() {
        super.pause();
        for (PlayerCallback callback : callbacks) callback.onPause();
    }

    @Override
    public void resume() {
        start();
        for (PlayerCallback callback : callbacks) callback.onResume();
    }

    @Override
    public void addPlayerCallback(PlayerCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void removePlayerCallback(PlayerCallback callback) {
        callbacks.remove(callback);
    }
}
