package feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import app.start.BackendRunner;
import app.start.HostApplication;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.feature.videoview.VideoDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * A clip replayed while the video page's up-next counts (a class of its own: the Slike player is
 * one per process, see VideoDetailTest).
 */
@RunWith(BackendRunner.class)
@Config(application = HostApplication.class, qualifiers = "w400dp-h1200dp")
@LooperMode(LooperMode.Mode.PAUSED)
public class UpNextReplayTest extends VideoScreensBase {

    @Test
    public void aClipReplayedWhileUpNextCountsEndsAgainWithUpNextShownOnce() {
        VideoDetailActivity page = openVideo();

        // the player's events: the clip ends, is replayed (starts) and ends again within the countdown
        page.handleEvent(12, null);
        page.handleEvent(11, null);
        page.handleEvent(12, null);
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.overlay_box)).getChildCount());
    }
}
