/*
 * Runs the brief's inline player view inside a bare Robolectric activity. The first test writes
 * Slike feeds and a WAV clip to a temporary directory and serves them with StandInBackend. It
 * points the Slike base URL and api key at that server, then waits in real time until the view's
 * media state stream reports PLAYING. The other two tests change shared SDK state, the autoplay
 * flag and the offline switch, and check the play icon and the clip window in the shared player
 * config. Global settings are put back in finally blocks, because ConfigLoader and CoreUtilsBase
 * hold them beyond a single test.
 */
package com.ixvevel.etimes.common.views.slikeplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.model.slikePlayer.SlikePlayerMediaState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.start.BackendRunner;
import app.start.HostApplication;
import app.start.Offline;
import backend.StandInBackend;
import in.slike.player.v3.SlikePlayer2;
import in.slike.player.v3.player.ExoPlayerView;
import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.utils.CoreUtilsBase;
import slike.session.SlikeSession;
import video.player.VideoPlayItem;

/**
 * The brief's inline player: a Slike video item plays through the app's controller
 * (VideoPlayerController2, which starts the SDK) and SlikePlayer2 into the view's own container.
 * The Slike feeds and a one-second WAV clip are served from 127.0.0.1.
 */
@RunWith(BackendRunner.class)
@Config(application = HostApplication.class)
public class BriefInlineVideoPlayerViewTest {

    /**
     * Creates any missing parent directories, so the nested feed paths can be written.
     */
    private static void write(File root, String path, byte[] bytes) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
    }

    /** One second of 8 kHz 16-bit mono silence. */
    private static byte[] wav() {
        // The header follows the standard 44-byte PCM WAV layout. It holds a RIFF size of 36 plus
        // the data size and a 16-byte fmt chunk with format 1 and 1 channel. Then come 8000
        // samples per second, 16000 bytes per second (8000 × 2), 2-byte blocks and 16 bits per
        // sample. With 8000 samples the data is 16000 zero bytes and the file is 16044 bytes.
        int samples = 8000;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header.array(), 0, 44);
        out.write(new byte[samples * 2], 0, samples * 2);
        return out.toByteArray();
    }

    /**
     * Polls up to 1500 times. Each round sleeps 20 ms of real time for work on other threads and
     * advances the main looper by 20 ms, so the wait gives up after about 30 seconds. It returns
     * quietly on timeout and leaves the failure to the assertions that follow.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void aSlikeItemPlaysThroughTheControllerIntoTheViewsContainer() throws Exception {
        File root = Files.createTempDirectory("slike-feeds").toFile();
        // The config path carries the same key, brieftest, that is set as slike.api.key below.
        write(root, "feed/playerconfig/beta/r001/brieftest.json", "{\"settings\":{\"packageName\":\"test\"}}".getBytes(StandardCharsets.UTF_8));
        // The media info lists one flavor whose url starts with ${BASE_URL}; the request check
        // further down shows it ends up at this server's /media/clip.wav.
        write(root, "api/mediainfo/br/fe/1xbrfe7q0z/1xbrfe7q0z.json", ("{\"_id\":\"1xbrfe7q0z\",\"name\":\"Clip\","
                + "\"flavors\":[{\"type\":\"mp4\",\"flavor\":\"360p\",\"bitrate\":\"800\",\"url\":\"${BASE_URL}media/clip.wav\"}]}")
                .getBytes(StandardCharsets.UTF_8));
        write(root, "media/clip.wav", wav());
        StandInBackend slike = new StandInBackend(root).start(0);
        // Keeps the base URL in use, so the finally block can restore it after the test points it
        // at the local server.
        String baseUrl = CoreUtilsBase.getAppBaseURL();
        System.setProperty("slike.api.key", "brieftest");
        CoreUtilsBase.setAppBaseURL(slike.baseUrl());
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            BriefInlineVideoPlayerView view = (BriefInlineVideoPlayerView) activity.getLayoutInflater().inflate(R.layout.brief_video_player, null);
            activity.setContentView(view);
            // A copy-on-write list, so the test can read it in waitFor and the assertions while
            // emissions keep arriving.
            List<SlikePlayerMediaState> states = new CopyOnWriteArrayList<>();
            view.getMediaStateObservable().subscribe(states::add);

            view.loadVideoItem(new VideoPlayItem("1xbrfe7q0z", VideoType.SLIKE, null, 0, 0));
            // Loading alone shows the inline play icon; playback has not started yet.
            assertEquals(View.VISIBLE, view.findViewById(R.id.inline_play).getVisibility());
            view.startPlayback(0);
            // The assertions below hold only once PLAYING has arrived; if the wait runs out, they
            // report the states seen.
            waitFor(() -> states.contains(SlikePlayerMediaState.PLAYING));

            assertTrue(states.toString(), states.contains(SlikePlayerMediaState.START));
            assertTrue(states.toString(), states.contains(SlikePlayerMediaState.PLAYING));
            assertTrue(slike.requests().toString(), slike.requests().stream().anyMatch(r -> r.path.equals("/media/clip.wav")));
            FrameLayout container = view.findViewById(R.id.slike_container);
            assertTrue(container.getChildCount() > 0);
            // SlikePlayer2 keeps the active player globally, and here it must be the
            // ExoPlayer-backed view.
            assertTrue(SlikePlayer2.get().getPlayer() instanceof ExoPlayerView);
            assertEquals(View.GONE, view.findViewById(R.id.slike_thumbnail).getVisibility());
            assertEquals(View.GONE, view.findViewById(R.id.inline_play).getVisibility());
            // Releases the player while the local server is still running; the finally block stops
            // the server afterwards.
            view.releasePlayer(true);
        } finally {
            // Removes the api key and restores the base URL even when an assertion fails, and only
            // then stops the server.
            System.clearProperty("slike.api.key");
            CoreUtilsBase.setAppBaseURL(baseUrl);
            slike.stop();
        }
    }

    @Test
    public void theControlsPlayIconTappedBeforeAnyVideoIsBoundLeavesTheBriefUp() {
        // Turns autoplay off on the shared player config, so the big play icon is shown. The
        // finally block turns it back on for the other tests.
        ConfigLoader.get().getPlayerConfig().setAutoPlay(false);
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            BriefInlineVideoPlayerView view = (BriefInlineVideoPlayerView) activity.getLayoutInflater().inflate(R.layout.brief_video_player, null);
            activity.setContentView(view);
            // The icon id comes from the Slike UI library's resources and is looked up inside the
            // view's controls layout.
            View bigPlay = view.findViewById(R.id.slike_controls).findViewById(in.slike.player.ui.R.id.bigPlayICon);
            assertEquals(View.VISIBLE, bigPlay.getVisibility());

            // No video item has been loaded, so this click runs with nothing bound. The test
            // passes if the click returns and the icon hides.
            bigPlay.performClick();

            assertEquals(View.GONE, bigPlay.getVisibility());
        } finally {
            ConfigLoader.get().getPlayerConfig().setAutoPlay(true);
        }
    }

    /**
     * instrumentedPackages makes Robolectric instrument the okhttp3 classes, so shadows can be
     * applied to them.
     */
    @Test
    @Config(shadows = Offline.class, instrumentedPackages = "okhttp3")
    public void aSlikeItemPlayedAfterAClippedYouTubeItemThatFailedOfflineIsNotClipped() {
        // Marks the Slike session as initialized before any item is loaded.
        SlikeSession.setInitialized(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BriefInlineVideoPlayerView view = (BriefInlineVideoPlayerView) activity.getLayoutInflater().inflate(R.layout.brief_video_player, null);
        activity.setContentView(view);

        // The YouTube item, which carries 10 and 30, is started while offline. The network is back
        // before the Slike item, which carries -1 and -1, is started.
        Offline.offline(true);
        view.loadVideoItem(new VideoPlayItem("dQw4w9WgXcQ", VideoType.YOUTUBE, null, 10, 30));
        view.startPlayback(0);
        Offline.offline(false);
        view.loadVideoItem(new VideoPlayItem("1xbrfe7q0z", VideoType.SLIKE, null, -1, -1));
        view.startPlayback(0);

        // Afterwards the shared config must hold 0 for both ends, so neither the earlier 10 and 30
        // nor the Slike item's -1 values remain there.
        assertEquals(0, ConfigLoader.get().getPlayerConfig().getClipstart());
        assertEquals(0, ConfigLoader.get().getPlayerConfig().getClipend());
        view.releasePlayer(true);
    }
}
