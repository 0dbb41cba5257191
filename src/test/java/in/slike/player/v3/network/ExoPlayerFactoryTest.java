/*
 * Tests ExoPlayerFactory.buildMediaSource and one EncryptedDataSource behaviour. It checks which
 * MediaSource type is built for each stream type asked for, and that a file source built after an
 * HLS source still reads local bytes. It also checks that closing an encrypted source closes its
 * upstream exactly once. The main helper unwraps the MergingMediaSource that buildMediaSource
 * returns, so each assertion inspects the first inner source.
 */
package in.slike.player.v3.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import in.slike.player.v3.crypto.EncryptedDataSource;
import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.Stream;
import in.slike.player.v3core.configs.MediaConfig;
import in.slike.player.v3core.utils.Pair;
import in.slike.player.v3core.utils.SAException;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExoPlayerFactoryTest {

    /**
     * Asserts the pair carries no error, then reads MergingMediaSource's private mediaSources
     * array by reflection and returns element 0. If the first value is not a MergingMediaSource,
     * the field read fails. This depends on the private field name in the ExoPlayer version in
     * use.
     */
    private static MediaSource main(Pair<MediaSource, SAException> built) throws Exception {
        assertNull(built.second);
        Field sources = MergingMediaSource.class.getDeclaredField("mediaSources");
        sources.setAccessible(true);
        return ((MediaSource[]) sources.get(built.first))[0];
    }

    @Test
    public void buildsTheSourceOfTheStreamTypeAskedFor() throws Exception {
        // One stream with three flavors, each with its own URL: hls, mp4 with a 360p flavor and
        // bitrate, and dash.
        JSONObject json = new JSONObject("{\"_id\":\"2xefgh7k1m\",\"name\":\"Clip\",\"flavors\":["
                + "{\"type\":\"hls\",\"flavor\":\"auto\",\"url\":\"http://127.0.0.1:9/v/master.m3u8\"},"
                + "{\"type\":\"mp4\",\"flavor\":\"360p\",\"bitrate\":\"800\",\"url\":\"http://127.0.0.1:9/v/clip.mp4\"},"
                + "{\"type\":\"dash\",\"flavor\":\"auto\",\"url\":\"http://127.0.0.1:9/v/manifest.mpd\"}]}");
        Stream stream = Stream.parseStream(null, null, json, System.currentTimeMillis(), null);
        // The parsed stream is cached in ConfigLoader. The test relies on buildMediaSource finding
        // it there by its id.
        ConfigLoader.get().cacheStream(stream);

        // The second MediaConfig argument picks the stream type. Worked from these three lines: 2
        // gives HlsMediaSource, 3 gives ProgressiveMediaSource for the mp4 flavor, and 1 gives
        // DashMediaSource.
        assertTrue(main(ExoPlayerFactory.buildMediaSource(RuntimeEnvironment.getApplication(), new MediaConfig("2xefgh7k1m", 2))) instanceof HlsMediaSource);
        assertTrue(main(ExoPlayerFactory.buildMediaSource(RuntimeEnvironment.getApplication(), new MediaConfig("2xefgh7k1m", 3))) instanceof ProgressiveMediaSource);
        assertTrue(main(ExoPlayerFactory.buildMediaSource(RuntimeEnvironment.getApplication(), new MediaConfig("2xefgh7k1m", 1))) instanceof DashMediaSource);
    }

    @Test
    public void aLocalFileStillOpensAfterAnHlsStreamWasBuilt() throws Exception {
        File clip = File.createTempFile("clip", ".mp4");
        // Writes the ten UTF-8 bytes of "local clip" to a temporary file so a read can be compared
        // byte for byte.
        Files.write(clip.toPath(), "local clip".getBytes(StandardCharsets.UTF_8));
        // setURL uses the same type numbers as above: 2 for the HLS playlist and 3 for the file
        // URI read progressively.
        MediaConfig hls = new MediaConfig("4xhlsab7c2").setURL("http://127.0.0.1:9/live/master.m3u8", 2);
        MediaConfig local = new MediaConfig("4xfileb8d3").setURL(Uri.fromFile(clip).toString(), 3);

        // The HLS source is built first on purpose. The next build must still give a factory that
        // can open a file URI.
        assertTrue(main(ExoPlayerFactory.buildMediaSource(RuntimeEnvironment.getApplication(), hls)) instanceof HlsMediaSource);
        MediaSource source = main(ExoPlayerFactory.buildMediaSource(RuntimeEnvironment.getApplication(), local));
        // ProgressiveMediaSource keeps its factory in a private field. Reading it by reflection
        // gets the exact data source the player would use.
        Field factory = ProgressiveMediaSource.class.getDeclaredField("dataSourceFactory");
        factory.setAccessible(true);
        DataSource file = ((DataSource.Factory) factory.get(source)).createDataSource();
        file.open(new DataSpec(Uri.fromFile(clip)));
        byte[] read = new byte[10];

        // "local clip" is 10 bytes in UTF-8, so a single 10-byte read must fill the buffer
        // completely.
        assertEquals(10, file.read(read, 0, 10));
        assertEquals("local clip", new String(read, StandardCharsets.UTF_8));
        file.close();
    }

    @Test
    public void closingAnEncryptedSourceAfterAPlaylistClosesItsUpstreamConnection() throws Exception {
        // A one-element array lets the anonymous DataSource bump a counter from inside, since
        // captured locals must be effectively final.
        int[] closed = new int[1];
        DataSource upstream = new DataSource() {
            @Override
            public void addTransferListener(TransferListener transferListener) {
            }

            @Override
            public long open(DataSpec dataSpec) {
                // open reports a length of 0 and read returns end of input at once, so the
                // upstream never yields data.
                return 0;
            }

            @Override
            public int read(byte[] buffer, int offset, int length) {
                return C.RESULT_END_OF_INPUT;
            }

            @Override
            public Uri getUri() {
                return null;
            }

            @Override
            public void close() {
                closed[0]++;
            }
        };
        EncryptedDataSource source = new EncryptedDataSource(upstream, "0123456789abcdef", "fedcba9876543210", null, "2xefgh7k1m");

        // Opening with a playlist URL comes before close, matching the case named by the test.
        source.open(new DataSpec(Uri.parse("http://127.0.0.1:9/v/master.m3u8")));
        source.close();

        // Exactly one close means the upstream is released once, neither skipped nor closed twice.
        assertEquals(1, closed[0]);
    }
}
