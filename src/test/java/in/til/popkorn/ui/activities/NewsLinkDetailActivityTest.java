/*
 * Opens NewsLinkDetailActivity for a story id and checks two outcomes. With id 501 the headline is
 * fetched and drawn under the toolbar. With id 599, which has no feed, both a plain story and a
 * photo story end on the no-internet view with the progress bar hidden. Both paths poll up to 100
 * rounds, each a 50 ms sleep on the test thread plus 50 ms of main-looper time.
 */
package in.til.popkorn.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import in.til.popkorn.PopkornBackend;
import in.til.popkorn.PopkornTestApplication;
import in.til.popkorn.R;

/** A news story opened from a list shows its headline, fetched by its id, under the toolbar. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PopkornTestApplication.class)
public class NewsLinkDetailActivityTest {

    @Before
    public void setUp() {
        PopkornBackend.ensureStarted();
    }

    @Test
    public void storyIsFetchedAndShown() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsLinkDetailActivity.class);
        // The extras describe a plain story opened from a list rather than from a deep link.
        intent.putExtra("news_id", "501");
        intent.putExtra("is_photostory", false);
        intent.putExtra("from_deep_link", false);
        NewsLinkDetailActivity activity = Robolectric.buildActivity(NewsLinkDetailActivity.class, intent).setup().get();
        TextView title = null;
        // The title view is looked up again each round because it may not be present until the
        // story arrives. The loop stops once it shows text. If it is never found, title stays null
        // and the assertion below throws.
        for (int i = 0; i < 100 && (title == null || title.getText().length() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            title = activity.findViewById(R.id.tv_tittle);
        }
        assertEquals("Film A opens big", title.getText().toString());
        assertTrue(ListRows.drawnUnderToolbar(activity, "Film A opens big"));
    }

    /** The story's page, once its request has failed or after five seconds. */
    private static View pageAfterFailedLoad(boolean isPhotoStory) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsLinkDetailActivity.class);
        // no feed is served for this id, so the request fails
        intent.putExtra("news_id", "599");
        intent.putExtra("is_photostory", isPhotoStory);
        intent.putExtra("from_deep_link", false);
        NewsLinkDetailActivity activity = Robolectric.buildActivity(NewsLinkDetailActivity.class, intent).setup().get();
        // The page is taken once from the fragment in main_container, so that fragment must have
        // its view as soon as setup() returns.
        View page = activity.getSupportFragmentManager().findFragmentById(R.id.main_container).getView();
        // Stops once the retry view is visible or after about five seconds. The callers then check
        // both the retry view and the spinner.
        for (int i = 0; i < 100 && page.findViewById(R.id.no_internet).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return page;
    }

    @Test
    public void aStoryThatFailsToLoadOffersARetryInsteadOfSpinning() throws InterruptedException {
        View page = pageAfterFailedLoad(false);
        assertEquals(View.VISIBLE, page.findViewById(R.id.no_internet).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void aPhotoStoryThatFailsToLoadOffersARetryInsteadOfSpinning() throws InterruptedException {
        View page = pageAfterFailedLoad(true);
        assertEquals(View.VISIBLE, page.findViewById(R.id.no_internet).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.progressBar).getVisibility());
    }
}
