package feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.home.section.ListNavigator;
import app.start.StartProgram;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.utils.PreferenceUtil;
import com.ixvevel.etimes.feature.videoview.VideoDetailActivity;

import in.slike.player.v3.SlikePlayer2;
import in.slike.player.v3core.configs.MediaConfig;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * What the video test classes share: the master feed, the article coach mark seen, the Slike
 * player's feeds on the stand-in backend, and a list to open rows from. The Slike player is one
 * per process, so each video test class keeps its own sandbox.
 */
abstract class VideoScreensBase {

    private Activity list;
    private String slikeBaseUrl;

    @Before
    public void setUp() {
        Screens.loadMasterFeed();
        PreferenceUtil.putInt(RuntimeEnvironment.getApplication(), "key_articleshow_coach_mark_count", 1);
        slikeBaseUrl = Screens.useSlikeFeeds();
        list = Screens.host();
    }

    @After
    public void tearDown() {
        Screens.dropSlikeFeeds(slikeBaseUrl);
    }

    /** Opens an item as a list row does (ListNavigator, by its template) and returns the screen it starts. */
    <T extends Activity> T openRow(String id, String template) {
        ListItem item = new ListItem();
        item.setId(id);
        item.setTemplateName(template);
        ListNavigator.openByTemplate(list, new ArrayList<>(List.of(item)), item, false);
        return Screens.open(list);
    }

    static List<String> text(Activity activity) {
        return StartProgram.visibleText(activity);
    }

    static MediaConfig played() {
        return SlikePlayer2.get().getMediaConfig();
    }

    /** Whether the Slike player has this clip. */
    static boolean playing(String slikeId) {
        return played() != null && slikeId.equals(played().getSlikeID());
    }

    /** Opens video 7001 as a list row does, once the Slike player plays its clip. */
    VideoDetailActivity openVideo() {
        VideoDetailActivity page = openRow("7001", "video");
        assertTrue(Screens.waitFor(() -> playing("1xvd7001ab"), 30000));
        return page;
    }

    /**
     * Serves a copy of one video's feed as another's (the stand-in backend reads its folder at each
     * request); returns the copy, for the test to delete.
     */
    static File serveVideoFeed(String id, String asId) throws IOException {
        File folder = new File(System.getProperty("start.feeds", "src/test/feeds"), "feeds/video");
        File copy = new File(folder, asId + ".json");
        Files.copy(new File(folder, id + ".json").toPath(), copy.toPath());
        copy.deleteOnExit();
        return copy;
    }

    /** Waits for the page's load error, its title drawn; returns its Retry. */
    static TextView loadError(VideoDetailActivity page) {
        assertTrue(text(page).toString(), Screens.waitFor(() -> text(page).contains("Unable to fetch this content"), 30000));
        assertTrue(page.findViewById(R.id.textView_error_title).getHeight() > 0);
        TextView retry = page.findViewById(R.id.textView_error_subTitle);
        assertEquals("Retry", retry.getText().toString());
        return retry;
    }

    /** Where a view is drawn in the window, its top edge. */
    static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }
}
