package feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.start.BackendRunner;
import app.start.HostApplication;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.feature.videoview.VideoDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Where the video page lays out its player, related list and up-next on the window (a class of its
 * own: the Slike player is one per process, see VideoDetailTest).
 */
@RunWith(BackendRunner.class)
@Config(application = HostApplication.class, qualifiers = "w400dp-h1200dp")
@LooperMode(LooperMode.Mode.PAUSED)
public class VideoPageLayoutTest extends VideoScreensBase {

    @Test
    public void thePlayerIsAtTheTopWithTheListBelowAndUpNextOverThePlayer() {
        // frames run at the looper's clock, so up-next's countdown does not end within one step
        ShadowChoreographer.setPaused(true);
        VideoDetailActivity page = openVideo();
        View player = page.findViewById(R.id.slike_player_view);
        View related = Screens.tagged(page.getWindow().getDecorView(),
                tag -> tag instanceof ListItem && "7002".equals(((ListItem) tag).getId()));
        assertEquals(0, top(player));
        assertTrue(player.getHeight() > 0);
        assertTrue(top(related) >= player.getHeight());

        // the clip ends: up-next lies over the player, and a touch on its play button plays the next clip
        page.handleEvent(12, null);
        View upNext = page.findViewById(R.id.waiting_overlay);
        assertTrue(Screens.waitFor(() -> !upNext.isLayoutRequested(), 5000));
        assertEquals(0, top(upNext));
        assertEquals(player.getHeight(), upNext.getHeight());
        Screens.tap(page, upNext.findViewById(R.id.video_play_button));
        assertTrue(Screens.waitFor(() -> playing("1xvd7002ab"), 30000));
    }
}
