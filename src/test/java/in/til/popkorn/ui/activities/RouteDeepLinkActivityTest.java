/*
 * Sends VIEW intents to RouteDeepLinkActivity and checks which activity it starts for each kind of
 * link. The activity is built only as far as create(), and it has already finished by then, so it
 * decides during creation. A link that none of the screens accepts must start nothing.
 */
package in.til.popkorn.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import in.til.app.BBApplication;
import in.til.popkorn.PopkornTestApplication;

/** Links are routed by what they name: news, a YouTube video, a movie, a movie's reviews. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PopkornTestApplication.class)
public class RouteDeepLinkActivityTest {

    /**
     * Checks that the router finishes in onCreate and forwards the link unchanged as the started
     * intent's data, then returns that intent so the caller can check the target activity.
     */
    private Intent route(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        RouteDeepLinkActivity activity = Robolectric.buildActivity(RouteDeepLinkActivity.class, view).create().get();
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(link, next.getDataString());
        return next;
    }

    @Test
    public void routesEachKindOfLink() {
        assertEquals(NewsLinkDetailActivity.class.getName(),
                route("http://www.moviesite.example/news/bollywood/12345").getComponent().getClassName());

        // A path carrying a video marker goes to the video page, which is also told by an extra
        // that it came from a link.
        Intent video = route("http://www.moviesite.example/movies/trailer-YouTube-abc");
        assertEquals(FVDetailActivity.class.getName(), video.getComponent().getClassName());
        assertTrue(video.getBooleanExtra("from_deep_link", false));

        // For a movie, the flag that marks a link launch is read from BBApplication's stored
        // values, not from an intent extra.
        assertEquals(MovieDetailActivity.class.getName(),
                route("http://www.moviesite.example/mumbai/movie/some-movie-77/showtimes").getComponent().getClassName());
        assertTrue(BBApplication.getBooleanValue("from_deep_link"));

        // The same movie path ending in reviews instead of showtimes goes to the review screen, so
        // the last path segment decides between the two.
        assertEquals(MovieReviewActivity.class.getName(),
                route("http://www.moviesite.example/mumbai/movie/some-movie-77/reviews").getComponent().getClassName());
    }

    /** A link none of the screens takes closes the invisible router rather than leaving it blank. */
    @Test
    public void aLinkNoScreenTakesClosesTheRouter() {
        // Both the host and the path are ones the router does not handle.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.filmsite.example/celebs/star-reviews-12"));
        RouteDeepLinkActivity activity = Robolectric.buildActivity(RouteDeepLinkActivity.class, view).create().get();
        assertTrue(activity.isFinishing());
        // A null intent here means the router started nothing before it finished.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
