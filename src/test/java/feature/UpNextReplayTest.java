package feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import app.start.BackendRunner;
import app.start.HostApplication;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.feature.videoview.VideoDetailActivity;

import videodetail.WaitingOverlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * A clip replayed, or up-next shown in another box, while the video page's up-next counts (a class
 * of its own: the Slike player is one per process, see VideoDetailTest).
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

    @Test
    public void upNextShownInAnotherBoxWhileItCountsMovesThereAndLeavesTheFirst() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RelativeLayout first = new RelativeLayout(activity);
        RelativeLayout second = new RelativeLayout(activity);
        WaitingOverlay upNext = new WaitingOverlay(activity, first, null);
        ListItem item = new ListItem();
        item.setId("7002");
        item.setHeadline("Behind the scenes of the rain song");

        upNext.show(first, item);
        upNext.show(second, item);
        assertEquals(0, first.getChildCount());
        assertEquals(1, second.getChildCount());
    }
}
