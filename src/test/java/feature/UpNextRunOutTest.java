package feature;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.start.BackendRunner;
import app.start.HostApplication;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.feature.videoview.VideoDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * The video page's up-next left to count down to its end (a class of its own: the Slike player is
 * one per process, see VideoDetailTest).
 */
@RunWith(BackendRunner.class)
@Config(application = HostApplication.class, qualifiers = "w400dp-h1200dp")
@LooperMode(LooperMode.Mode.PAUSED)
public class UpNextRunOutTest extends VideoScreensBase {

    @Test
    public void upNextLeftToRunOutPlaysTheNextClip() {
        VideoDetailActivity page = openVideo();

        // the clip ends and up-next counts down over the player; untouched, its end plays the next clip
        page.handleEvent(12, null);
        assertTrue(page.findViewById(R.id.waiting_overlay).isShown());
        assertTrue(Screens.waitFor(() -> playing("1xvd7002ab"), 30000));
        assertNull(page.findViewById(R.id.waiting_overlay));
    }
}
