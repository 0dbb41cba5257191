/*
 * Opens an article as a news row does, taps its YouTube tag and checks that YouTubePlayerActivity
 * puts its player and replay thumbnail fully inside the window, then that its close button
 * finishes it. It shares VideoScreensBase's setup, so the Slike feeds are served before the test
 * and dropped after it.
 */
package feature;

import static org.junit.Assert.assertTrue;

import android.view.View;

import app.start.BackendRunner;
import app.start.HostApplication;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.feature.showpage.core.ShowPageActivity;
import com.ixvevel.etimes.feature.showpage.core.parser.NewsDetailBaseTagItem;
import com.ixvevel.etimes.feature.videoview.YouTubePlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * Where the YouTube screen, opened from an article's YouTube tag, lays out its player, replay
 * thumbnail and close button (a class of its own: the Slike player is one per process, see
 * ArticleVideosTest).
 */
@RunWith(BackendRunner.class)
@Config(application = HostApplication.class, qualifiers = "w400dp-h1200dp")
@LooperMode(LooperMode.Mode.PAUSED)
public class YouTubeScreenTest extends VideoScreensBase {

    @Test
    public void theYouTubeScreenShowsItsPlayerAndReplayInTheWindowAndItsCloseButtonCloses() {
        ShowPageActivity article = openRow("1002", "news");
        assertTrue(Screens.waitFor(() -> text(article).contains("Then the red carpet."), 30000));
        // The tag is matched by its type, so the view clicked is the first one tagged with a
        // youtube NewsDetailBaseTagItem.
        Screens.tagged(article.getWindow().getDecorView(), tag -> tag instanceof NewsDetailBaseTagItem
                && "youtube".equals(((NewsDetailBaseTagItem) tag).getType())).performClick();
        YouTubePlayerActivity youTube = Screens.open(article);

        int window = youTube.getWindow().getDecorView().getHeight();
        // Each part must be shown, have height, and end no lower than the decor view's bottom: top
        // 300 with height 400 passes in a 1200-pixel window, while top 900 would not.
        for (int id : new int[] {R.id.video, R.id.thumb_image}) {
            View part = youTube.findViewById(id);
            assertTrue(part + " at " + top(part) + " in " + window, part.isShown() && part.getHeight() > 0 && top(part) + part.getHeight() <= window);
        }
        Screens.tap(youTube, youTube.findViewById(R.id.closeYoutubePlayer));
        assertTrue(youTube.isFinishing());
    }
}
