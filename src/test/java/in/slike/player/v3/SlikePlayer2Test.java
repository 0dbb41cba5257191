/*
 * Drives the Slike player SDK on Robolectric against a StandInBackend that serves a player config,
 * media info files and an auth page from a temporary folder. setUp starts that backend once for
 * the class and points the SDK at it. playClip and containerAfterConfig load the config and give
 * an activity container, and each test then plays through SlikePlayer2.get() into it. The tests
 * assert on the player class picked, the backend's recorded requests or the status callbacks, and
 * most call stop on the player once done. waitFor advances the main looper while a test waits for
 * the SDK.
 */
package in.slike.player.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.common.collect.ImmutableList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.StandInBackend;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import in.slike.player.v3.network.ExoPlayerFactory;
import in.slike.player.v3.player.DaiPlayerFragment;
import in.slike.player.v3.player.ExoPlayerView;
import in.slike.player.v3.tp.GifyPlayerFragment;
import in.slike.player.v3.tp.MemePlayerFragment;
import in.slike.player.v3.tp.SlikeDMView;
import in.slike.player.v3.tp.SlikeFBView;
import in.slike.player.v3.tp.YTPlayerView;
import in.slike.player.v3.tracksetting.SubSettingViewHolder;
import in.slike.player.v3.tracksetting.TextTrackSelectionAdapter;
import in.slike.player.v3.tracksetting.TracksInfoProvider;
import in.slike.player.v3.webplayer.WebPlayer;
import in.slike.player.v3core.PlayerConstants;
import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.DeviceDetails;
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
    /**
     * Static, so one backend serves every test in the class. It is created on the first setUp, and
     * since it records requests across tests, counts are compared against a value taken before the
     * action.
     */
    private static StandInBackend backend;

    /**
     * Writes UTF-8 text at a path under root, creating the parent folders first so nested paths
     * like api/mediainfo/ab/cd/... can be written.
     */
    private static void write(File root, String path, String text) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Polls up to 500 times, sleeping 20 ms and advancing the main looper 20 ms each round, so it
     * lasts at most about 10 seconds of both clocks. It returns quietly when the condition never
     * holds, so each caller asserts afterwards.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** One backend for the class: the SDK keeps its config and streams (with their URLs) between tests. */
    @Before
    public void setUp() throws Exception {
        if (backend == null) {
            File root = Files.createTempDirectory("slike").toFile();
            // Config for the key testkey, which playClip and containerAfterConfig pass to
            // ConfigLoader.init.
            write(root, "feed/playerconfig/beta/r001/testkey.json", "{\"settings\":{\"packageName\":\"test\"}}");
            // Media info paths nest the id's third and fourth characters, then its fifth and
            // sixth: 1xabcd9q0z sits under ab/cd. The flavor URLs use ${BASE_URL}, and the tests
            // look for their /media/ paths among the backend's requests.
            write(root, "api/mediainfo/ab/cd/1xabcd9q0z/1xabcd9q0z.json", "{\"_id\":\"1xabcd9q0z\",\"name\":\"Clip\","
                    + "\"flavors\":[{\"type\":\"mp4\",\"flavor\":\"360p\",\"bitrate\":\"800\",\"url\":\"${BASE_URL}media/clip.mp4\"}]}");
            write(root, "api/mediainfo/da/im/1xdaim7k2p/1xdaim7k2p.json", "{\"_id\":\"1xdaim7k2p\",\"name\":\"Live\",\"daid\":\"dai-live-1\","
                    + "\"flavors\":[{\"type\":\"hls\",\"flavor\":\"auto\",\"url\":\"${BASE_URL}media/live.m3u8\"}]}");
            // Three more live ids, each with its own daid and m3u8. substring(4, 6) gives the
            // second folder, e.g. "in" for 1xdain8m3q, under da.
            for (String id : new String[]{"1xdain8m3q", "1xdaio9n4r", "1xdaip0p5s"}) {
                write(root, "api/mediainfo/da/" + id.substring(4, 6) + "/" + id + "/" + id + ".json", "{\"_id\":\"" + id + "\",\"name\":\"Live\","
                        + "\"daid\":\"dai-" + id + "\",\"flavors\":[{\"type\":\"hls\",\"flavor\":\"auto\",\"url\":\"${BASE_URL}media/" + id + ".m3u8\"}]}");
            }
            // The auth reply is HTML rather than JSON; anAuthReplyThatIsNotJsonEndsInAnError calls
            // authUser against event/.
            write(root, "event/auth", "<html>Service unavailable</html>");
            backend = new StandInBackend(root).start(0);
        }
        // Set before every test, not only when the backend is created.
        CoreUtilsBase.setAppBaseURL(backend.baseUrl());
    }

    /** Loads the config, plays the served clip in a container and waits until the clip is asked for and fails. */
    private FrameLayout playClip(List<Integer> states, List<SAException> errors) throws Exception {
        // Counting clip requests first keeps requests left by earlier tests on the shared backend
        // from ending the wait below.
        long before = clipRequests();
        List<Boolean> configLoaded = new ArrayList<>();
        ConfigLoader.get().init("testkey", false, false, BuildConfig.VERSION_NAME, (config, error) -> configLoaded.add(error == null));
        waitFor(() -> !configLoaded.isEmpty());
        // Exactly one callback, with a null error, must have come.
        assertEquals(List.of(true), configLoaded);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // The container gets an id of its own, which is handed to RenderingObjects together with
        // the container.
        container.setId(android.R.id.content + 1);
        activity.setContentView(container);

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
        // Nothing is written under media/, so the clip request gets a 404 and onError fires; the
        // wait ends once both the new request and an error are seen.
        waitFor(() -> clipRequests() > before && !errors.isEmpty());
        return container;
    }

    /** Loads the config and gives an activity's empty content container. */
    private FrameLayout containerAfterConfig() throws Exception {
        // Unlike playClip, this neither asserts that the config loaded nor gives the container an
        // id; callers pass 1 as the id to RenderingObjects.
        List<Boolean> configLoaded = new ArrayList<>();
        ConfigLoader.get().init("testkey", false, false, BuildConfig.VERSION_NAME, (config, error) -> configLoaded.add(error == null));
        waitFor(() -> !configLoaded.isEmpty());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        return container;
    }

    /**
     * Counts every recorded request for /media/clip.mp4 across all tests so far.
     */
    private long clipRequests() {
        return backend.requests().stream().filter(r -> r.path.equals("/media/clip.mp4")).count();
    }

    @Test
    public void playMediaLoadsTheStreamAndPlaysItInTheContainerReportingToTheHost() throws Exception {
        List<Integer> states = new ArrayList<>();
        List<SAException> errors = new ArrayList<>();
        FrameLayout container = playClip(states, errors);

        assertTrue(backend.requests().stream().anyMatch(r -> r.path.equals("/api/mediainfo/ab/cd/1xabcd9q0z/1xabcd9q0z.json")));
        assertTrue(clipRequests() > 0);
        assertTrue(SlikePlayer2.get().getPlayer() instanceof ExoPlayerView);
        assertTrue(container.getChildCount() > 0);
        assertTrue(states.toString(), !states.isEmpty());
        // The first error's code is the backend's 404 for the missing clip file.
        assertTrue(errors.toString(), !errors.isEmpty() && errors.get(0).getCode() == 404);
        SlikePlayer2.get().stop();
    }

    @Test
    public void muteSeekSpeedAndRetryActOnThePlayer() throws Exception {
        playClip(new ArrayList<>(), new ArrayList<>());
        long asked = clipRequests();

        SlikePlayer2.get().mute(true);
        SlikePlayer2.get().seekTo(1500);
        // The wait gives the seek time until the position reads 1500; the assert below repeats the
        // check so that a timeout fails.
        waitFor(() -> SlikePlayer2.get().getPosition() == 1500);
        assertTrue(SlikePlayer2.get().isMuted());
        assertEquals(1500, SlikePlayer2.get().getPosition());
        assertTrue(SlikePlayer2.get().setSpeed("1.5"));
        assertEquals("1.5", SlikePlayer2.get().getSpeed());

        // retry must fetch the clip again: asked holds the count after playClip, so one more
        // request ends the wait.
        SlikePlayer2.get().retry();
        waitFor(() -> clipRequests() > asked);
        assertTrue(backend.requests().toString(), clipRequests() > asked);
        SlikePlayer2.get().stop();
    }

    @Test
    public void aPreviewAskedForBeforeThePlayerIsReadyPlaysOnlyItsPart() throws Exception {
        FrameLayout container = containerAfterConfig();

        // The preview spans 0 to 3000 ms of the clip and is asked for with no earlier playMedia on
        // this container; the player must then report a 3000 ms duration.
        SlikePlayer2.get().playPreview(new MediaConfig("1xabcd9q0z"), new RenderingObjects(1, container), 0L, 3000L,
                new Pair<>(0, 0L), new IMediaStatus() {
                });
        waitFor(() -> SlikePlayer2.get().getDuration() == 3000);

        assertTrue(SlikePlayer2.get().getPlayer() instanceof ExoPlayerView);
        assertEquals(3000, SlikePlayer2.get().getDuration());
        SlikePlayer2.get().stop();
    }

    @Test
    public void aDaiStreamPlaysItsFallbackUrlOnceThePlayerIsBuilt() throws Exception {
        FrameLayout container = containerAfterConfig();

        // The 17 passed with the id must make the SDK pick DaiPlayerFragment, as asserted below;
        // this info file's hls flavor is live.m3u8, whose request ends the wait.
        SlikePlayer2.get().playMedia(new MediaConfig("1xdaim7k2p", 17), new RenderingObjects(1, container), new Pair<>(0, 0L), null,
                new IMediaStatus() {
                });
        waitFor(() -> backend.requests().stream().anyMatch(r -> r.path.equals("/media/live.m3u8")));

        assertTrue(SlikePlayer2.get().getPlayer() instanceof DaiPlayerFragment);
        assertTrue(backend.requests().toString(), backend.requests().stream().anyMatch(r -> r.path.equals("/media/live.m3u8")));
        SlikePlayer2.get().stop();
    }

    @Test
    public void eachDaiStreamPlayedInTurnPlaysItsOwnFallbackUrl() throws Exception {
        FrameLayout container = containerAfterConfig();

        // Each id is played in turn into the same container, and each must make its own m3u8
        // request, e.g. /media/1xdaio9n4r.m3u8 for the second.
        for (String id : new String[]{"1xdain8m3q", "1xdaio9n4r", "1xdaip0p5s"}) {
            SlikePlayer2.get().playMedia(new MediaConfig(id, 17), new RenderingObjects(1, container), new Pair<>(0, 0L), null,
                    new IMediaStatus() {
                    });
            waitFor(() -> backend.requests().stream().anyMatch(r -> r.path.equals("/media/" + id + ".m3u8")));

            assertTrue(id + " " + backend.requests(), backend.requests().stream().anyMatch(r -> r.path.equals("/media/" + id + ".m3u8")));
        }
        SlikePlayer2.get().stop();
    }

    @Test
    public void aYouTubeIdOpensTheYouTubePlayerInTheContainer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // The YouTube case plays from the id alone; one idle of the main looper must be enough for
        // YTPlayerView and its ytview child to be in the container.
        MediaConfig youTube = new MediaConfig().setTPID("dQw4w9WgXcQ", PlayerConstants.PLAYER_YT_DIRECT);

        SlikePlayer2.get().playMedia(youTube, new RenderingObjects(1, container), new Pair<>(0, 0L), null, new IMediaStatus() {
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(SlikePlayer2.get().getPlayer() instanceof YTPlayerView);
        assertTrue(container.findViewById(R.id.ytview) instanceof YouTubePlayerView);
        SlikePlayer2.get().stop();
    }

    @Test
    public void aYouTubeClipPastItsEndSeeksBackToItsStartAndTheNextStopStillRuns() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        SlikePlayer2.get().playMedia(new MediaConfig().setTPID("dQw4w9WgXcQ", PlayerConstants.PLAYER_YT_DIRECT), new RenderingObjects(1, container),
                new Pair<>(0, 0L), null, new IMediaStatus() {
                });
        shadowOf(Looper.getMainLooper()).idle();
        // The YouTube page reports ready and its position as the library's player would.
        List<String> calls = new ArrayList<>();
        // The proxy implements YouTubePlayer by recording each call as its name plus its argument
        // list, e.g. seekTo[0.0]; for every call it returns the boolean from calls.add.
        YouTubePlayer youTube = (YouTubePlayer) Proxy.newProxyInstance(YouTubePlayer.class.getClassLoader(), new Class<?>[]{YouTubePlayer.class},
                (proxy, method, args) -> calls.add(method.getName() + (args == null ? "" : List.of(args))));
        YTPlayerView player = (YTPlayerView) SlikePlayer2.get().getPlayer();
        // Worked case: with clipend 30, a reported second of 31 lies past the end, and within one
        // second of looper time the view must call seekTo with 0.
        ConfigLoader.get().getPlayerConfig().setClipend(30);
        player.onReady(youTube);
        player.onCurrentSecond(youTube, 31f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(calls.toString(), calls.contains("seekTo[0.0]"));
        // The next video's start stops the player again.
        SlikePlayer2.get().stop();
    }

    @Test
    public void eachThirdPartyStreamTypeOpensItsOwnPlayer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // The GIF and meme players start Android's MediaPlayer at once when autoplay is on, which
        // Robolectric's MediaPlayer cannot do before it has a data source.
        ConfigLoader.get().getPlayerConfig().setAutoPlay(false);
        // types and players pair by index: type 18 must give GifyPlayerFragment, 14
        // MemePlayerFragment, 6 SlikeDMView and 10 SlikeFBView, all played into the same
        // container.
        int[] types = {18, 14, 6, 10};
        Class<?>[] players = {GifyPlayerFragment.class, MemePlayerFragment.class, SlikeDMView.class, SlikeFBView.class};
        for (int i = 0; i < types.length; i++) {
            SlikePlayer2.get().playMedia(new MediaConfig().setTPID("x" + types[i], types[i]), new RenderingObjects(1, container),
                    new Pair<>(0, 0L), null, new IMediaStatus() {
                    });
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(players[i], SlikePlayer2.get().getPlayer().getClass());
        }
        SlikePlayer2.get().stop();
        // Autoplay is turned back on because ConfigLoader.get() hands the same player config to
        // the later tests.
        ConfigLoader.get().getPlayerConfig().setAutoPlay(true);
    }

    @Test
    public void retryLoadsTheGifAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        ConfigLoader.get().getPlayerConfig().setAutoPlay(false);
        List<SAException> errors = new ArrayList<>();
        String url = "http://127.0.0.1:9/gif/clip.mp4";
        // Registers a 6000 ms media entry with no preparation delay for the URL, so Robolectric's
        // MediaPlayer accepts it as a data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(6000, 0));

        // setURL gives the GIF player this URL with the same type 18 as the TPID.
        SlikePlayer2.get().playMedia(new MediaConfig().setTPID("gif", 18).setURL(url, 18), new RenderingObjects(1, container),
                new Pair<>(0, 0L), null, new IMediaStatus() {
                    @Override
                    public void onError(SAException exception) {
                        errors.add(exception);
                    }
                });
        // The GIF player ignores a load that comes within 500 ms of the last one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The fragment's underlying MediaPlayer, taken after the first load has settled.
        MediaPlayer player = (MediaPlayer) ((GifyPlayerFragment) SlikePlayer2.get().getPlayer()).getPlayer();
        // As on a device, a call the player's state does not allow throws.
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        SlikePlayer2.get().retry();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Passing means retry reloaded the GIF with no call the player's state forbids: no error
        // reached onError, and the player ends PREPARED.
        assertEquals(errors.toString(), 0, errors.size());
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(player).getState());
        SlikePlayer2.get().stop();
        ConfigLoader.get().getPlayerConfig().setAutoPlay(true);
    }

    @Test
    public void theWebPlayerOpensThePageOfTheStreamAskedFor() throws Exception {
        playClip(new ArrayList<>(), new ArrayList<>());
        SlikePlayer2.get().stop();
        // playClip runs first so that the config for testkey is loaded; the web player is then
        // given only the MediaConfig, with null for its other arguments.
        WebPlayer player = ExoPlayerFactory.newWebInstance();
        player.playMedia(new MediaConfig("1xabcd9q0z"), null, null, null, null);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, and the looper idle after it lets the WebView
        // load its page.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, player).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        String url = shadowOf((WebView) player.getPlayer()).getLastLoadedUrl();
        // The page URL must carry the key and the id as consecutive query parameters.
        assertTrue(url, url.contains("apikey=testkey&videoid=1xabcd9q0z&"));
    }

    @Test
    public void theStreamRequestCarriesTheApiKeyAndTheAnalyticsTheAppVersion() throws Exception {
        playClip(new ArrayList<>(), new ArrayList<>());
        SlikePlayer2.get().stop();

        // Some media info request's query must hold apikey=testkey between other parameters, hence
        // the & on each side.
        assertTrue(backend.requests().toString(), backend.requests().stream().anyMatch(r -> r.path.startsWith("/api/mediainfo/")
                && r.query.contains("&apikey=testkey&")));
        String deviceString = DeviceDetails.getFixedOSString();
        // The fixed OS string must carry v= with the app version in its padded form, bounded by &
        // on each side.
        assertTrue(deviceString, deviceString.contains("&v=" + DeviceDetails.getPaddedString(CoreUtilsBase.getAppVersion()) + "&"));
    }

    @Test
    public void anAuthReplyThatIsNotJsonEndsInAnError() throws Exception {
        List<SAException> errors = new ArrayList<>();
        // The auth base is the backend URL plus event/, under which only event/auth is served,
        // with an HTML body; exactly one callback must follow, with a 404 error.
        ConfigLoader.get().authUser(backend.baseUrl() + "event/", "1xabcd9q0z", "1234", (token, error) -> errors.add(error));
        waitFor(() -> !errors.isEmpty());

        assertEquals(1, errors.size());
        assertEquals(404, errors.get(0).getCode());
    }

    @Test
    public void tappingTheFirstSubtitleTrackSelectsListIndexZero() {
        // The ExoPlayer proxy answers getTrackSelectionParameters with the library's default
        // parameters and returns null for every other call.
        ExoPlayer player = (ExoPlayer) Proxy.newProxyInstance(ExoPlayer.class.getClassLoader(), new Class<?>[]{ExoPlayer.class},
                (proxy, method, args) -> method.getName().equals("getTrackSelectionParameters")
                        ? TrackSelectionParameters.DEFAULT_WITHOUT_CONTEXT : null);
        Format english = new Format.Builder().setSampleMimeType("text/vtt").setLanguage("en").build();
        Format hindi = new Format.Builder().setSampleMimeType("text/vtt").setLanguage("hi").build();
        // One text group holds both formats, each handled and neither selected; the two
        // TrackInformation entries point at group 0, tracks 0 and 1.
        Tracks tracks = new Tracks(ImmutableList.of(new Tracks.Group(new TrackGroup(english, hindi), false,
                new int[]{C.FORMAT_HANDLED, C.FORMAT_HANDLED}, new boolean[]{false, false})));
        TextTrackSelectionAdapter adapter = new TextTrackSelectionAdapter();
        adapter.init(player, List.of(new TracksInfoProvider.TrackInformation(tracks, 0, 0, "English"),
                new TracksInfoProvider.TrackInformation(tracks, 0, 1, "Hindi")), null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SubSettingViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), 0);

        // Binding adapter position 1 and clicking it must select English, list index 0, so
        // position 1 maps to the list's first entry.
        adapter.onBindViewHolder(row, 1);
        row.itemView.performClick();

        assertEquals("English", adapter.getSelectedTrackName());
        assertEquals(0, adapter.getTrackSelectedIndex());
    }
}
