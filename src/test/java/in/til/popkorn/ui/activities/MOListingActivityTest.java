package in.til.popkorn.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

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
import in.til.popkorn.ui.fragments.MovieListingFragment;
import in.til.popkorn.ui.fragments.TheatreLandingFragment;
import in.til.popkorn.ui.fragments.UpcomingFragment;

/** The movie listing opens with now showing, upcoming and theatres tabs and asks the listing API for the city's movies. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PopkornTestApplication.class)
public class MOListingActivityTest {

    @Before
    public void setUp() {
        PopkornBackend.ensureStarted();
        BBApplication.setCurrentCity("2", "Mumbai", "19.07", "72.87");
    }

    @Test
    public void opensWithThreeTabsAndAsksForTheCitysMovies() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MOListingActivity.class);
        intent.putExtra("tab_selected_position", MOListingActivity.KEY_NOW_SHOWING_TAB_POSITION);
        MOListingActivity activity = Robolectric.buildActivity(MOListingActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Now Showing", pager.getAdapter().getPageTitle(0));
        assertEquals("Upcoming", pager.getAdapter().getPageTitle(1));
        assertEquals("Theatres", pager.getAdapter().getPageTitle(2));

        // The now-showing and upcoming tabs ask the listing API for their movies.
        boolean asked = false;
        for (int i = 0; i < 100 && !asked; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (StandInBackend.Request request : PopkornBackend.backend().requests()) {
                asked |= request.path.equals("/v2/movielanding") && request.query.contains("city_id=2");
            }
        }
        assertTrue(PopkornBackend.backend().requests().toString(), asked);
    }

    /** The texts of a list's rows under one id, as the list binds them (rows without it give ""). */
    @SuppressWarnings("unchecked")
    private static String rowTexts(RecyclerView list, int textId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        StringBuilder texts = new StringBuilder();
        for (int position = 0; adapter != null && position < adapter.getItemCount(); position++) {
            RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
            adapter.onBindViewHolder(row, position);
            TextView text = row.itemView.findViewById(textId);
            texts.append(text == null ? "" : text.getText());
        }
        return texts.toString();
    }

    /** Waits until the tab's fragment of the given class lists something under the text id. */
    private static String tabRows(MOListingActivity activity, Class<? extends Fragment> tab, int textId) throws InterruptedException {
        String rows = "";
        for (int i = 0; i < 200 && rows.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment.getClass() == tab && fragment.getView() != null) {
                    rows = rowTexts(fragment.getView().findViewById(R.id.recyclerView), textId);
                }
            }
        }
        return rows;
    }

    @Test
    public void eachTabListsWhatItsApiReturns() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MOListingActivity.class);
        intent.putExtra("tab_selected_position", MOListingActivity.KEY_NOW_SHOWING_TAB_POSITION);
        MOListingActivity activity = Robolectric.buildActivity(MOListingActivity.class, intent).setup().get();

        // Now showing: the listing is stored and the list reads it back once the result is posted.
        assertEquals("Film A", tabRows(activity, MovieListingFragment.class, R.id.tv_tittle));
        assertEquals("Film A", tabRows(activity, UpcomingFragment.class, R.id.tv_tittle));

        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
        assertEquals("Regal Cinema", tabRows(activity, TheatreLandingFragment.class, R.id.tv_theaterName));
        assertTrue(PopkornBackend.backend().requests().toString(),
                PopkornBackend.backend().requests().stream().anyMatch(r -> r.path.equals("/v2/theatres/list")));
    }
}
