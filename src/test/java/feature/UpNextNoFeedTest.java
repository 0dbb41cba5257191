package feature;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import app.start.BackendRunner;
import app.start.HostApplication;

import com.ixvevel.etimes.feature.videoview.VideoDetailActivity;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * The video page's up-next run out onto a clip whose feed is missing (a class of its own: the
 * Slike player is one per process, see VideoDetailTest).
 */
@RunWith(BackendRunner.class)
@Config(application = HostApplication.class, qualifiers = "w400dp-h1200dp")
@LooperMode(LooperMode.Mode.PAUSED)
public class UpNextNoFeedTest extends VideoScreensBase {

    @Test
    public void upNextRunOutOntoAClipWithoutAFeedShowsItsErrorAndRetryPlaysItOnceServed() throws IOException {
        VideoDetailActivity page = openVideo();
        page.handleEvent(12, null);
        assertTrue(Screens.waitFor(() -> playing("1xvd7002ab"), 30000));

        // 7002's end: up-next offers 7003, which has no feed, and runs out onto it
        page.handleEvent(12, null);
        TextView retry = loadError(page);

        File feed = serveVideoFeed("7001", "7003");
        try {
            Screens.tap(page, retry);
            assertTrue(Screens.waitFor(() -> playing("1xvd7001ab"), 30000));
        } finally {
            feed.delete();
        }
        assertFalse(text(page).contains("Unable to fetch this content"));
    }
}
