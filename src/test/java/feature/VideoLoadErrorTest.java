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
 * The video page of a row whose feed is missing (a class of its own: the Slike player is one per
 * process, see VideoDetailTest).
 */
@RunWith(BackendRunner.class)
@Config(application = HostApplication.class, qualifiers = "w400dp-h1200dp")
@LooperMode(LooperMode.Mode.PAUSED)
public class VideoLoadErrorTest extends VideoScreensBase {

    @Test
    public void aVideoRowWhoseFeedIsMissingShowsItsErrorAndRetryLoadsItOnceServed() throws IOException {
        // video 7009 has no feed on the backend
        VideoDetailActivity page = openRow("7009", "video");
        TextView retry = loadError(page);

        File feed = serveVideoFeed("7002", "7009");
        try {
            Screens.tap(page, retry);
            assertTrue(text(page).toString(), Screens.waitFor(() -> text(page).contains("How the rain song was shot in one night."), 30000));
        } finally {
            feed.delete();
        }
        assertFalse(text(page).contains("Unable to fetch this content"));
    }

    @Test
    public void aVideoWhoseFeedNamesNoClipShowsItsError() {
        // video 7010's feed has no Slike id and an empty list of clip addresses
        loadError(openRow("7010", "video"));
    }
}
