package feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import app.home.section.ListNavigator;
import app.start.BackendRunner;
import app.start.HostApplication;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.feature.videoview.VideoDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * The video page as a list opens it: a video row (ListNavigator) opens VideoDetailActivity, which
 * loads the video's feed (src/test/feeds/feeds/video), hands its Slike id to the player (the
 * Slike config and media feeds come from the stand-in backend too) and lists the related videos.
 * The article's video tags are ArticleVideosTest (the Slike player is one per process, so each
 * class has its own sandbox).
 */
@RunWith(BackendRunner.class)
@Config(application = HostApplication.class, qualifiers = "w400dp-h1200dp")
@LooperMode(LooperMode.Mode.PAUSED)
public class VideoDetailTest extends VideoScreensBase {

    @Test
    public void videoRowPlaysItsClipWithRelatedVideosAndATappedOneComesNext() {
        VideoDetailActivity page = openRow("7001", "video");

        assertTrue(text(page).toString(), Screens.waitFor(() -> text(page).contains("Trailer: The Long Monsoon"), 30000));
        assertTrue(text(page).contains("Behind the scenes of the rain song"));
        assertTrue(text(page).contains("The cast on the long shoot"));
        assertTrue(Screens.waitFor(() -> playing("1xvd7001ab"), 30000));
        assertTrue(BackendRunner.backend().requests().toString(), BackendRunner.backend().requests().stream()
                .anyMatch(r -> r.path.endsWith("/1xvd7001ab.json")));

        // a related video replaces the one playing
        View related = Screens.tagged(page.getWindow().getDecorView(),
                tag -> tag instanceof ListItem && "7002".equals(((ListItem) tag).getId()));
        assertNotNull(related);
        // (the list's adapter prints, and swallows, what its row binders throw)
        java.io.PrintStream err = System.err;
        java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
        System.setErr(new java.io.PrintStream(printed, true));
        try {
            related.performClick();
            assertTrue(Screens.waitFor(() -> playing("1xvd7002ab"), 30000));
            assertTrue(Screens.waitFor(() -> text(page).contains("How the rain song was shot in one night."), 30000));
        } finally {
            System.setErr(err);
        }
        assertFalse(printed.toString(), printed.toString().contains("MultiItemRecycleAdapter"));
        assertFalse(text(page).contains("The cast on the long shoot"));

        // the clip ends (the player's completion event): "up next" offers the next related video,
        // and its play button plays it
        page.handleEvent(12, null);
        assertEquals("Trailer: The Long Monsoon",
                ((TextView) page.findViewById(R.id.waiting_overlay).findViewById(R.id.waiting_headline_text)).getText().toString());
        page.findViewById(R.id.video_play_button).performClick();
        assertTrue(Screens.waitFor(() -> playing("1xvd7001ab"), 30000));
    }
}
