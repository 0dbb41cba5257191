/*
 * Opens the search results screen with a "Search" extra, as the search box does, then checks the
 * rows in the pager's tabs and where a touch leads. The backend's request log is then checked to
 * confirm that the search and the filter reached it with the expected path and query. setUp starts
 * the backend and sets a current city before any screen is built.
 */
package in.til.popkorn.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import in.til.app.BBApplication;
import in.til.popkorn.PopkornBackend;
import in.til.popkorn.PopkornTestApplication;
import in.til.popkorn.R;

/** A search (as the search box opens it) lists the matching movies and theatres in their tabs, drawn under the toolbar. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PopkornTestApplication.class)
public class SearchResultActivityTest {

    @Before
    public void setUp() {
        PopkornBackend.ensureStarted();
        // Sets the current city first, because the screen is built after this and would read no
        // city otherwise.
        BBApplication.setCurrentCity("2", "Mumbai", "19.07", "72.87");
    }

    @Test
    public void searchListsTheMatchingMoviesAndTheatres() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class);
        // The "Search" extra is the query the screen searches for.
        intent.putExtra("Search", "regal");
        SearchResultActivity activity = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();

        // Each tab's rows are drawn under the toolbar; a touch on a movie opens it.
        assertTrue(ListRows.drawnUnderToolbar(activity, "Film A"));
        ListRows.touch(activity, "Film A");
        assertEquals(MovieDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ((ViewPager) activity.findViewById(R.id.vp_search_result)).setCurrentItem(1, false);
        assertTrue(ListRows.drawnUnderToolbar(activity, "Regal Cinema"));
        // The failure message prints every recorded request. The check shows the query reached the
        // unified search as typed, in searchname=regal.
        assertTrue(PopkornBackend.backend().requests().toString(), PopkornBackend.backend().requests().stream()
                .anyMatch(r -> r.path.equals("/v2/search/unified") && r.query.contains("searchname=regal")));
    }

    @Test
    public void theFilterListsShowAndApplyToTheMovies() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class);
        intent.putExtra("Search", "film");
        SearchResultActivity activity = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        // Waits until the first result is drawn, so the filter menu opens over a loaded list.
        assertTrue(ListRows.drawnUnderToolbar(activity, "Film A"));

        // Filters, then Language: the languages are listed; one is chosen, kept and applied.
        ListRows.applyFilter(activity, "Filters", "Language", "Hindi");
        // Choosing Hindi must send a new movie search with bylanguage=Hindi in its query.
        assertTrue(PopkornBackend.backend().requests().toString(), PopkornBackend.backend().requests().stream()
                .anyMatch(r -> r.path.equals("/v2/search/movies") && r.query.contains("bylanguage=Hindi")));
    }
}
