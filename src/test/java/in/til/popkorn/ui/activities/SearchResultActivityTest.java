package in.til.popkorn.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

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
import in.til.popkorn.ui.fragments.MovieSearchFragment;
import in.til.popkorn.ui.fragments.TheatreSearchFragment;

/** A search (as the search box opens it) lists the matching movies and theatres in their tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PopkornTestApplication.class)
public class SearchResultActivityTest {

    @Before
    public void setUp() {
        PopkornBackend.ensureStarted();
        BBApplication.setCurrentCity("2", "Mumbai", "19.07", "72.87");
    }

    @Test
    public void searchListsTheMatchingMoviesAndTheatres() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class);
        intent.putExtra("Search", "regal");
        SearchResultActivity activity = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();

        assertEquals("Film A", ListRows.tabRows(activity, MovieSearchFragment.class, R.id.scroll, R.id.tv_tittle));
        assertEquals("Regal Cinema", ListRows.tabRows(activity, TheatreSearchFragment.class, R.id.scroll, R.id.tv_theaterName));
        assertTrue(PopkornBackend.backend().requests().toString(), PopkornBackend.backend().requests().stream()
                .anyMatch(r -> r.path.equals("/v2/search/unified") && r.query.contains("searchname=regal")));
    }
}
