package in.slike.player.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.StandInBackend;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import in.slike.player.v3.player.ExoPlayerView;
import in.slike.player.v3.tp.YTPlayerView;
import in.slike.player.v3core.PlayerConstants;
import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.IMediaStatus;
import in.slike.player.v3core.Status;
import in.slike.player.v3core.configs.MediaConfig;
import in.slike.player.v3core.ui.RenderingObjects;
import in.slike.player.v3core.utils.CoreUtilsBase;
import in.slike.player.v3core.utils.Pair;
import in.slike.player.v3core.utils.SAException;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SlikePlayer2Test {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StandInBackend backend;

    private static void write(File root, String path, String text) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Before
    public void setUp() throws Exception {
        File root = folder.getRoot();
        write(root, "feed/playerconfig/beta/r001/testkey.json", "{\"settings\":{\"packageName\":\"test\"}}");
        write(root, "api/mediainfo/ab/cd/1xabcd9q0z/1xabcd9q0z.json", "{\"_id\":\"1xabcd9q0z\",\"name\":\"Clip\","
                + "\"flavors\":[{\"type\":\"mp4\",\"flavor\":\"360p\",\"bitrate\":\"800\",\"url\":\"${BASE_URL}media/clip.mp4\"}]}");
        backend = new StandInBackend(root).start(0);
        CoreUtilsBase.setAppBaseURL(backend.baseUrl());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void playMediaLoadsTheStreamAndPlaysItInTheContainerReportingToTheHost() throws Exception {
        List<Boolean> configLoaded = new ArrayList<>();
        ConfigLoader.get().init("testkey", false, false, BuildConfig.VERSION_NAME, (config, error) -> configLoaded.add(error == null));
        waitFor(() -> !configLoaded.isEmpty());
        assertEquals(List.of(true), configLoaded);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(android.R.id.content + 1);
        activity.setContentView(container);
        List<Integer> states = new ArrayList<>();
        List<SAException> errors = new ArrayList<>();

        SlikePlayer2.get().playMedia(new MediaConfig("1xabcd9q0z"), new RenderingObjects(container.getId(), container),
                new Pair<>(0, 0L), null, new IMediaStatus() {
                    @Override
                    public void onStatus(int statusCode, Status status) {
                        states.add(statusCode);
                    }

                    @Override
                    public void onError(SAException exception) {
                        errors.add(exception);
                    }
                });
        waitFor(() -> backend.requests().stream().anyMatch(r -> r.path.equals("/media/clip.mp4")) && !errors.isEmpty());

        assertTrue(backend.requests().stream().anyMatch(r -> r.path.equals("/api/mediainfo/ab/cd/1xabcd9q0z/1xabcd9q0z.json")));
        assertTrue(backend.requests().stream().anyMatch(r -> r.path.equals("/media/clip.mp4")));
        assertTrue(SlikePlayer2.get().getPlayer() instanceof ExoPlayerView);
        assertTrue(container.getChildCount() > 0);
        assertTrue(states.toString(), !states.isEmpty());
        assertTrue(errors.toString(), !errors.isEmpty() && errors.get(0).getCode() == 404);
        SlikePlayer2.get().stop();
    }

    @Test
    public void aYouTubeIdOpensTheYouTubePlayerInTheContainer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        MediaConfig youTube = new MediaConfig().setTPID("dQw4w9WgXcQ", PlayerConstants.PLAYER_YT_DIRECT);

        SlikePlayer2.get().playMedia(youTube, new RenderingObjects(1, container), new Pair<>(0, 0L), null, new IMediaStatus() {
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(SlikePlayer2.get().getPlayer() instanceof YTPlayerView);
        assertTrue(container.findViewById(R.id.ytview) instanceof YouTubePlayerView);
        SlikePlayer2.get().stop();
    }
}
