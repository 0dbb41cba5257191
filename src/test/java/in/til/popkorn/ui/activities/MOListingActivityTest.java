/*
 * Opens MOListingActivity on its now-showing tab with Mumbai (city id 2) current, and checks its
 * three tabs, what each tab lists, and the theatres filter. API checks read the requests that
 * PopkornBackend.backend() records, matching the path and a query part such as city_id=2 or
 * bylocation=Colaba. ListRows counts only texts drawn with a visible rectangle, so each tab is
 * brought on screen before its rows are looked for.
 */
package in.til.popkorn.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import backend.StandInBackend;
import in.til.app.BBApplication;
import in.til.popkorn.PopkornBackend;
import in.til.popkorn.PopkornTestApplication;
import in.til.popkorn.R;
import in.til.popkorn.ui.fragments.TheatreLandingFragment;

/** The movie listing opens with now showing, upcoming and theatres tabs and asks the listing API for the city's movies. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PopkornTestApplication.class)
public class MOListingActivityTest {

    @Before
    public void setUp() {
        PopkornBackend.ensureStarted();
        // The listing requests must carry city_id=2, taken from this current city.
        BBApplication.setCurrentCity("2", "Mumbai", "19.07", "72.87");
    }

    @Test
    public void opensWithThreeTabsAndAsksForTheCitysMovies() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MOListingActivity.class);
        // Every test passes the now-showing position, so the pager starts on page 0.
        intent.putExtra("tab_selected_position", MOListingActivity.KEY_NOW_SHOWING_TAB_POSITION);
        MOListingActivity activity = Robolectric.buildActivity(MOListingActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Now Showing", pager.getAdapter().getPageTitle(0));
        assertEquals("Upcoming", pager.getAdapter().getPageTitle(1));
        assertEquals("Theatres", pager.getAdapter().getPageTitle(2));

        // The now-showing and upcoming tabs ask the listing API for their movies.
        boolean asked = false;
        // Polls for about 5 s. The |= keeps asked true once any recorded request matches, and the
        // outer loop stops as soon as it is true.
        for (int i = 0; i < 100 && !asked; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (StandInBackend.Request request : PopkornBackend.backend().requests()) {
                asked |= request.path.equals("/v2/movielanding") && request.query.contains("city_id=2");
            }
        }
        assertTrue(PopkornBackend.backend().requests().toString(), asked);
    }

    @Test
    public void eachTabListsWhatItsApiReturns() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MOListingActivity.class);
        intent.putExtra("tab_selected_position", MOListingActivity.KEY_NOW_SHOWING_TAB_POSITION);
        MOListingActivity activity = Robolectric.buildActivity(MOListingActivity.class, intent).setup().get();
        View screen = activity.getWindow().getDecorView();
        ViewPager pager = activity.findViewById(R.id.viewpager);

        // Each tab's rows are drawn on the screen, the pager taking its height.
        assertTrue(ListRows.drawnTexts(screen).toString(), ListRows.drawn(screen, "Film A"));
        // Passing false skips the smooth scroll, so the next tab is current at once and its rows
        // can be drawn.
        pager.setCurrentItem(1, false);
        // The upcoming tab is expected to list Film A as well.
        assertTrue(ListRows.drawnTexts(screen).toString(), ListRows.drawn(screen, "Film A"));
        pager.setCurrentItem(2, false);
        assertTrue(ListRows.drawnTexts(screen).toString(), ListRows.drawn(screen, "Regal Cinema"));
        // No offline box over the theatres; the list's paging footer is as high as its spinner, so
        // at the list's end its theatre is still drawn.
        assertFalse(ListRows.drawnTexts(screen).toString(), ListRows.drawnTexts(screen).contains("Refresh"));
        RecyclerView theatres = null;
        // The list comes from the view of the last TheatreLandingFragment in the manager.
        for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            if (tab instanceof TheatreLandingFragment) theatres = tab.getView().findViewById(R.id.recyclerView);
        }
        // Scrolls to the last row, beside the paging footer, so the footer's height is tested
        // against the theatre still being drawn.
        theatres.scrollToPosition(theatres.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ListRows.drawnTexts(screen).toString(), ListRows.drawn(screen, "Regal Cinema"));
        assertTrue(PopkornBackend.backend().requests().toString(),
                PopkornBackend.backend().requests().stream().anyMatch(r -> r.path.equals("/v2/theatres/list")));
    }

    @Test
    public void theTheatresFilterListsTheLocalitiesAndAppliesOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MOListingActivity.class);
        intent.putExtra("tab_selected_position", MOListingActivity.KEY_NOW_SHOWING_TAB_POSITION);
        MOListingActivity activity = Robolectric.buildActivity(MOListingActivity.class, intent).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2, false);
        // The theatres must be drawn before the filter button is touched.
        assertTrue(ListRows.drawnUnderToolbar(activity, "Regal Cinema"));

        // The filter button, then Locality: the localities are listed; one is chosen, kept and applied.
        ListRows.applyFilter(activity, "Filter", "Locality", "Colaba");
        // The locality chosen in the filter must reach the theatres request as bylocation=Colaba.
        assertTrue(PopkornBackend.backend().requests().toString(), PopkornBackend.backend().requests().stream()
                .anyMatch(r -> r.path.equals("/v2/theatres/list") && r.query.contains("bylocation=Colaba")));
    }
}
