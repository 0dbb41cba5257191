/*
 * Exercises SearchActivity against the BackendRunner backend, which records every request so that
 * tests can count suggestion and search calls by path and query. Each test loads the master feed,
 * builds the activity, then drives its EditText with setText and IME_ACTION_SEARCH and waits on
 * the paused main looper for the adapters to fill. Lists are read as visible text through
 * Screens.texts. That needs a measure and layout pass first, because the RecyclerView has no child
 * views before one. The last test fails the network with the Offline shadow, then restores it and
 * taps Retry.
 */
package screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.start.BackendRunner;
import app.start.Offline;
import app.start.StartProgram;
import com.google.android.material.tabs.TabLayout;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.feature.search.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The search screen: typed text brings suggestions from the suggestion feed, a search brings tabbed results. */
@RunWith(BackendRunner.class)
@Config(application = app.start.HostApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SearchScreenTest {

    @Test
    public void typingSuggestsAndSearchingShowsTabbedResults() {
        Application app = RuntimeEnvironment.getApplication();
        feature.Screens.loadMasterFeed();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent(app, SearchActivity.class)).setup().get();
        EditText input = activity.findViewById(R.id.editText);
        RecyclerView list = activity.findViewById(R.id.list);

        input.setText("festival");
        // Suggestions arrive asynchronously, so the wait needs both an adapter and at least one
        // item.
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // one header per group, then its rows
        assertEquals(5, list.getAdapter().getItemCount());
        // measure(0, 0) passes UNSPECIFIED specs. The 1080x1920 layout then makes the list bind
        // and attach its rows, and without it texts() finds no children.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        String shown = Screens.texts(list);
        assertTrue(shown, shown.contains("Movies") && shown.contains("Festival Nights") && shown.contains("News"));

        // This fires the same action as the keyboard's search key, which starts a search for the
        // current text.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ViewPager pager = activity.findViewById(R.id.mainViewPager);
        Screens.waitFor(() -> pager.getAdapter() != null);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        // The tabs come in the order the next lines fix: "All" first, then "Movies" and "News".
        assertEquals(3, tabs.getTabCount());
        assertEquals("All", tabs.getTabAt(0).getText().toString());
        assertEquals("Movies", tabs.getTabAt(1).getText().toString());
        assertEquals("News", tabs.getTabAt(2).getText().toString());
    }

    @Test
    public void shortAndStaleQueriesSuggestNothingAndHistoryPutsTheLatestFirst() {
        Application app = RuntimeEnvironment.getApplication();
        feature.Screens.loadMasterFeed();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent(app, SearchActivity.class)).setup().get();
        EditText input = activity.findViewById(R.id.editText);
        RecyclerView list = activity.findViewById(R.id.list);
        // The list is laid out once up front so that later text reads see its rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        // A two-letter query sends no suggestion request even after 500 ms: suggestCalls("fe")
        // counts requests whose query is exactly "query=fe", and it must be 0.
        input.setText("fe");
        Screens.idle(500);
        assertEquals(0, suggestCalls("fe"));
        // the feed answers for "festival": an answer for another query is dropped
        input.setText("fest");
        // The count must be exactly one. Because suggestCalls compares the whole query, a request
        // for "query=festival" does not count here.
        Screens.waitFor(() -> suggestCalls("fest") == 1);
        Screens.idle(300);
        // The list must not show "Festival Nights", the row from the answer for a different query.
        assertTrue(Screens.texts(list), !Screens.texts(list).contains("Festival Nights"));

        // Three searches with "news" twice. The expected history below lists "news" once and ahead
        // of "festival", so repeats collapse and the latest comes first.
        for (String query : new String[] {"festival", "news", "news"}) {
            input.setText(query);
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            Screens.idle(300);
        }
        // An empty field makes the list show the search history. It is laid out again because its
        // rows changed.
        input.setText("");
        Screens.idle(100);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // texts() ends every line with '\n', so the whole list must be exactly these two entries.
        assertEquals("news\nfestival\n", Screens.texts(list));
    }

    /**
     * The Offline shadow, with Robolectric instrumenting okhttp3, lets the test cut the network
     * for OkHttp calls.
     */
    @Test
    @Config(shadows = Offline.class, instrumentedPackages = "okhttp3")
    public void aSearchRetriedAfterFailingSearchesTheSameWords() {
        Application app = RuntimeEnvironment.getApplication();
        feature.Screens.loadMasterFeed();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent(app, SearchActivity.class)).setup().get();
        EditText input = activity.findViewById(R.id.editText);

        Offline.offline(true);
        input.setText("paper boats");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        String offline = "No internet connection. Please check your network and try again.";
        Screens.waitFor(() -> StartProgram.findText(activity, offline) != null);
        // The network comes back before Retry is tapped, so that the retried request reaches the
        // backend.
        Offline.offline(false);
        feature.Screens.tap(activity, StartProgram.findText(activity, "Retry"));

        // the retry asks for the words typed, encoded once
        Screens.waitFor(() -> searchFor("paper") != null);
        // "paper boats" encoded once gives "paper+boats". Encoding it twice would give
        // "paper%2Bboats", which searchFor("paper") still finds but this equality rejects.
        assertEquals("query=paper+boats", searchFor("paper"));
    }

    /** The query of the first search request whose query holds the text, or null. */
    private static String searchFor(String text) {
        // Scans the recorded requests in order and returns null until a matching search arrives,
        // which is what the waitFor above polls for.
        return app.start.BackendRunner.backend().requests().stream()
                .filter(r -> r.path.endsWith("/search.json") && r.query.contains(text))
                .map(r -> r.query).findFirst().orElse(null);
    }

    private static long suggestCalls(String query) {
        // Counts exact matches only: for query "fest" the request query must equal "query=fest".
        return app.start.BackendRunner.backend().requests().stream()
                .filter(r -> r.path.endsWith("/suggest.json") && ("query=" + query).equals(r.query)).count();
    }
}
