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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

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

    private static String tabRows(SearchResultActivity activity, Class<? extends Fragment> tab, int textId) throws InterruptedException {
        String rows = "";
        for (int i = 0; i < 200 && rows.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment.getClass() == tab && fragment.getView() != null) {
                    rows = rowTexts(fragment.getView().findViewById(R.id.scroll), textId);
                }
            }
        }
        return rows;
    }

    @Test
    public void searchListsTheMatchingMoviesAndTheatres() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class);
        intent.putExtra("Search", "regal");
        SearchResultActivity activity = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();

        assertEquals("Film A", tabRows(activity, MovieSearchFragment.class, R.id.tv_tittle));
        assertEquals("Regal Cinema", tabRows(activity, TheatreSearchFragment.class, R.id.tv_theaterName));
        assertTrue(PopkornBackend.backend().requests().toString(), PopkornBackend.backend().requests().stream()
                .anyMatch(r -> r.path.equals("/v2/search/unified") && r.query.contains("searchname=regal")));
    }
}
