/*
 * Points a TOIVideoPlayerView at an MP4 file address in the cache directory, for a file that was
 * never created. It then checks that the failure reaches the ControlAction as exactly one event:
 * EVENT_ERROR, carrying a PlaybackException whose error code is file-not-found. Each event is kept
 * as an id and data pair.
 */
package com.video.controls.video.videoad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.google.android.exoplayer2.PlaybackException;
import com.video.controls.video.VideoPlayer;
import com.video.controls.video.player.ControlAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TOIVideoPlayerViewTest {

    @Test
    public void reportsAStreamThatCannotBeReadAsAnErrorToTheScreen() throws Exception {
        List<Object[]> events = new ArrayList<>();
        TOIVideoPlayerView view = new TOIVideoPlayerView(RuntimeEnvironment.getApplication());
        view.setControlAction(new ControlAction() {
            @Override
            public void onPlayerEvent(int eventId, Object data) {
                events.add(new Object[]{eventId, data});
            }
        });
        File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.mp4");

        view.play(new VideoPlayerController.Builder(RuntimeEnvironment.getApplication(),
                missing.toURI().toString(), VideoPlayer.VIDEO_TYPE.MP4));
        // The error arrives asynchronously, so each round sleeps 20 ms of real time and advances
        // the main looper's clock by 20 ms. There are at most 200 rounds, which is 4 seconds of
        // each, and the loop stops at the first event.
        for (int i = 0; i < 200 && events.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }

        assertEquals(1, events.size());
        assertEquals(TOIVideoPlayerView.EVENT_ERROR, events.get(0)[0]);
        assertTrue(events.get(0)[1] instanceof PlaybackException);
        assertEquals(PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND, ((PlaybackException) events.get(0)[1]).errorCode);
    }
}
