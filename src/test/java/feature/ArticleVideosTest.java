package feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import app.start.BackendRunner;
import app.start.HostApplication;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.feature.showpage.core.ShowPageActivity;
import com.ixvevel.etimes.feature.showpage.core.parser.NewsDetailBaseTagItem;
import com.ixvevel.etimes.feature.videoview.VideoDetailActivity;
import com.ixvevel.etimes.feature.videoview.VideoPlayActivity;
import com.ixvevel.etimes.feature.videoview.YouTubePlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * The video tags of an article (src/test/feeds/feeds/article/1002.json) as its page shows them:
 * a YouTube tag opens YouTubePlayerActivity, which hands the YouTube id to the player; a stream
 * tag without an id opens VideoPlayActivity, which plays the stream's address; a tag with an id opens
 * the video page.
 */
@RunWith(BackendRunner.class)
@Config(application = HostApplication.class, qualifiers = "w400dp-h1200dp")
@LooperMode(LooperMode.Mode.PAUSED)
public class ArticleVideosTest extends VideoScreensBase {

    @Test
    public void articleVideosOpenTheYouTubeAndTheStreamPlayers() {
        ShowPageActivity article = openRow("1002", "news");
        assertTrue(Screens.waitFor(() -> text(article).contains("Then the red carpet."), 30000));

        Screens.tagged(article.getWindow().getDecorView(), tag -> tag instanceof NewsDetailBaseTagItem
                && "youtube".equals(((NewsDetailBaseTagItem) tag).getType())).performClick();
        YouTubePlayerActivity youTube = Screens.open(article);
        assertTrue(Screens.waitFor(() -> played() != null && "yt7001ab".equals(played().getTPID()), 30000));
        assertFalse(youTube.isFinishing());

        Screens.tagged(article.getWindow().getDecorView(), tag -> tag instanceof NewsDetailBaseTagItem
                && "slike".equals(((NewsDetailBaseTagItem) tag).getType())).performClick();
        Intent stream = shadowOf(article).peekNextStartedActivity();
        assertEquals(BackendRunner.backend().baseUrl() + "media/carpet.mp4", stream.getStringExtra("video_url"));
        VideoPlayActivity player = Screens.open(article);
        assertFalse(player.isFinishing());
        // it plays the stream: the player asks the backend for the clip and shows in video_container
        assertTrue(Screens.waitFor(() -> BackendRunner.backend().requests().stream()
                .anyMatch(r -> r.path.equals("/media/carpet.mp4")), 30000));
        ViewGroup container = player.findViewById(R.id.video_container);
        assertTrue(Screens.waitFor(() -> container.getChildCount() > 0 && container.getChildAt(0).isShown()
                && container.getChildAt(0).getHeight() > 0, 30000));

        Screens.tagged(article.getWindow().getDecorView(), tag -> tag instanceof NewsDetailBaseTagItem
                && "7001".equals(((NewsDetailBaseTagItem) tag).getId())).performClick();
        assertEquals(VideoDetailActivity.class.getName(), shadowOf(article).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aVideoTagWithoutAThumbnailShowsItsRowAndATouchOpensItsPlayer() {
        ShowPageActivity article = openRow("1002", "news");
        assertTrue(Screens.waitFor(() -> text(article).contains("Then the red carpet."), 30000));

        // the tag of the video page (7001) names no picture
        Screens.tap(article, Screens.tagged(article.getWindow().getDecorView(), tag -> tag instanceof NewsDetailBaseTagItem
                && "7001".equals(((NewsDetailBaseTagItem) tag).getId())));
        assertEquals(VideoDetailActivity.class.getName(), shadowOf(article).getNextStartedActivity().getComponent().getClassName());
    }
}
