/*
 * Tests how EventManager relays player events to an IMediaStatus listener. The first test checks
 * that ExoPlayer error codes become SDK error codes. The second checks the status sequence once
 * playback starts and the first frame renders. The third checks that GAManager still forwards
 * events after being started with an empty tracking id. Each EventManager is built with a null
 * argument, and its callbacks are collected into lists that are asserted afterwards.
 */
package in.slike.player.v3.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.gms.analytics.Tracker;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import in.slike.player.v3core.IMediaStatus;
import in.slike.player.v3core.PlayerConstants;
import in.slike.player.v3core.Status;
import in.slike.player.v3core.configs.MediaConfig;
import in.slike.player.v3core.utils.SAException;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EventManagerTest {

    @Test
    public void reportsPlayerErrorsToTheHostWithTheSdkCodes() {
        List<Integer> codes = new ArrayList<>();
        List<Integer> states = new ArrayList<>();
        EventManager eventManager = new EventManager(null);
        // Only onError and onStatus are overridden, so this anonymous class compiles only if
        // IMediaStatus gives its other methods default bodies.
        eventManager.addListener(new IMediaStatus() {
            @Override
            public void onError(SAException exception) {
                codes.add(exception.getCode());
            }

            @Override
            public void onStatus(int statusCode, Status status) {
                states.add(statusCode);
            }
        });
        MediaConfig media = new MediaConfig("1xabcd9q0z");
        // Four ExoPlayer error codes, each sent once, in this order, with the same media and URL.
        int[] exoCodes = {PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED, PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS,
                PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED, PlaybackException.ERROR_CODE_DECODING_FAILED};

        for (int exoCode : exoCodes) {
            eventManager.sendNonHandledError(media, new PlaybackException("failed", null, exoCode), "http://127.0.0.1:9/v/1.ts");
        }

        // Worked mapping in send order: connection failed gives 409, bad HTTP status gives 404,
        // malformed manifest gives 405, decoding failed gives 500.
        assertEquals(List.of(409, 404, 405, 500), codes);
        // Each error also produces exactly one MEDIA_ERROR status, so four errors yield four
        // statuses.
        assertEquals(List.of(PlayerConstants.MEDIA_ERROR, PlayerConstants.MEDIA_ERROR, PlayerConstants.MEDIA_ERROR, PlayerConstants.MEDIA_ERROR), states);
        assertEquals(PlayerConstants.MEDIA_ERROR, eventManager.getLastStatus().currentState);
    }

    @Test
    public void progressGoesOnAfterTheFirstFrameIsRendered() {
        List<Integer> states = new ArrayList<>();
        EventManager eventManager = new EventManager(null);
        eventManager.addListener(new IMediaStatus() {
            @Override
            public void onStatus(int statusCode, Status status) {
                states.add(statusCode);
            }
        });
        List<Player.Listener> exoListeners = new ArrayList<>();
        // A dynamic proxy implements ExoPlayer without a real player. It records every listener
        // passed to addListener and returns null from every call. A call to a method with a
        // primitive return type would therefore throw a NullPointerException.
        ExoPlayer exoPlayer = (ExoPlayer) Proxy.newProxyInstance(ExoPlayer.class.getClassLoader(), new Class<?>[]{ExoPlayer.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("addListener")) exoListeners.add((Player.Listener) args[0]);
                    return null;
                });
        // Passing true registers listeners. get(0) below assumes at least one addListener call
        // happened here.
        eventManager.addRemoveListeners(exoPlayer, true);

        // The playing change is sent before the first frame, and the test expects MEDIA_PLAY as
        // the first status.
        exoListeners.get(0).onIsPlayingChanged(true);
        exoListeners.get(0).onRenderedFirstFrame();
        // Advancing the looper by 2.5 s gives progress updates posted after the first frame time
        // to fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));

        assertEquals(PlayerConstants.MEDIA_PLAY, (int) states.get(0));
        // The list is passed as the failure message so a miss shows the whole status sequence.
        assertTrue(states.toString(), states.contains(PlayerConstants.MEDIA_PROGRESS));
    }

    @Test
    public void gaEventsStillReachTheTrackerAfterAStartWithoutATrackingId() {
        // Starts GA with an empty tracking id and adds one only afterwards. The tracker fetched
        // next must still receive events.
        GAManager.get().initGA(RuntimeEnvironment.getApplication(), "");
        GAManager.get().addGAAnalytics("UA-12345-1");
        Tracker tracker = GAManager.get().getDefaultTracker();

        GAManager.get().sendEvent("VIDEOSTART", "Clip/Acme/VOD/01:05", "ANDROID/b/s/p//autoplay", 0);

        // The "&ec" key holds the event category in a Measurement Protocol hit, so this checks
        // that the category reached the tracker.
        assertEquals("VIDEOSTART", tracker.lastHit().get("&ec"));
    }
}
