package feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.start.BackendRunner;
import app.start.HostApplication;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.feature.videoview.VideoDetailActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The video page's up-next as a user reads and cancels it (a class of its own: the Slike player is
 * one per process, see VideoDetailTest).
 */
@RunWith(BackendRunner.class)
@Config(application = HostApplication.class, qualifiers = "w400dp-h1200dp")
@LooperMode(LooperMode.Mode.PAUSED)
public class UpNextCancelTest extends VideoScreensBase {

    @Test
    public void upNextShowsItsHeadlineAndCancelOverThePlayerAndCancelStopsIt() {
        // frames run at the looper's clock, so up-next's countdown does not end within one step
        ShadowChoreographer.setPaused(true);
        VideoDetailActivity page = openVideo();

        page.handleEvent(12, null);
        View upNext = page.findViewById(R.id.waiting_overlay);
        assertTrue(Screens.waitFor(() -> !upNext.isLayoutRequested(), 5000));
        TextView headline = upNext.findViewById(R.id.waiting_headline_text);
        View cancel = upNext.findViewById(R.id.video_action_button);
        assertEquals("Behind the scenes of the rain song", headline.getText().toString());
        for (View part : new View[] {headline, cancel}) {
            assertTrue(part.getHeight() > 0 && top(part) >= top(upNext)
                    && top(part) + part.getHeight() <= top(upNext) + upNext.getHeight());
        }

        // Cancel takes up-next down, and nothing plays when its countdown would have run out
        Screens.tap(page, cancel);
        assertTrue(Screens.waitFor(() -> !upNext.isShown(), 5000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("1xvd7001ab", played().getSlikeID());
    }
}
