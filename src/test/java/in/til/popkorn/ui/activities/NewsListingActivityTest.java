/*
 * Checks that the news screens show their feeds' stories. NewsListingActivity is opened with no
 * extras, as from the home's news row, and NEListingActivity is checked under its first tab.
 * Further tests cover the language row, a photo story opened from the list, and
 * PhotoStoriesAdapter's change notifications. Most checks read drawn text through ListRows. The
 * industry listing instead creates and binds every row with rowTexts, polling until its first tab
 * has data. The first test also checks the backend's request log for the hindi bollywood list
 * request.
 */
package in.til.popkorn.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import in.til.app.BBApplication;
import in.til.popkorn.PopkornBackend;
import in.til.popkorn.PopkornTestApplication;
import in.til.popkorn.R;
import in.til.popkorn.model.newdetail.PhotoStoriesItem;
import in.til.popkorn.model.newslisting.NewsItem;
import in.til.popkorn.ui.adapter.PhotoStoriesAdapter;
import in.til.popkorn.ui.fragments.NewsListingFragment;

/**
 * The news screens list the news their feeds return: the news listing (as the home's news row
 * opens it) under the first category of the news menu, and the industry-tabbed listing under its
 * first tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PopkornTestApplication.class)
public class NewsListingActivityTest {

    @Before
    public void setUp() {
        PopkornBackend.ensureStarted();
        BBApplication.setCurrentCity("2", "Mumbai", "19.07", "72.87");
    }

    /** The titles the list's rows show under one id, as the list binds them. */
    @SuppressWarnings("unchecked")
    private static String rowTexts(RecyclerView list, int textId) {
        // Measures and lays out the list at a fixed 1080 by 5000 pixels, so rows created against
        // it have a sized parent.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        // The unchecked cast lets the holders the adapter creates be passed back to its own
        // onBindViewHolder.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        StringBuilder texts = new StringBuilder();
        for (int position = 0; adapter != null && position < adapter.getItemCount(); position++) {
            // Creates and binds a fresh holder for every position outside the list's own layout,
            // so items off screen are read too.
            RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
            adapter.onBindViewHolder(row, position);
            // Reads both the given id and tv_top_news_item, appending each found text with a '|'.
            // A row titled "X" without a top-news view adds "X|", and a row with neither view adds
            // nothing.
            for (int id : new int[]{textId, R.id.tv_top_news_item}) {
                TextView text = row.itemView.findViewById(id);
                if (text != null) texts.append(text.getText()).append('|');
            }
        }
        return texts.toString();
    }

    @Test
    public void newsListingShowsTheFirstCategorysNews() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsListingActivity.class);
        NewsListingActivity activity = Robolectric.buildActivity(NewsListingActivity.class, intent).setup().get();
        View screen = activity.getWindow().getDecorView();
        // The stories are drawn on the screen, not only held by the list.
        assertTrue(ListRows.drawnTexts(screen).toString(), ListRows.drawn(screen, "Film A opens big"));
        RecyclerView stories = activity.findViewById(R.id.rv_news_listing);
        // The second story is checked after scrolling, since it may lie past the first screen of
        // rows.
        assertTrue(ListRows.drawnTexts(screen).toString(), ListRows.drawnAfterScrolling(stories, "Film B starts shooting"));
        // Requires a call to the news list path whose query carries both type and subtype; the
        // message prints every request made.
        assertTrue(PopkornBackend.backend().requests().toString(), PopkornBackend.backend().requests().stream()
                .anyMatch(r -> r.path.equals("/v2/news/list") && r.query != null && r.query.contains("type=bollywood&subtype=hindi")));
    }

    @Test
    public void newsLanguagesAreDrawnSideBySideWithTheChosenOneApart() {
        NewsListingActivity activity = Robolectric.buildActivity(NewsListingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsListingActivity.class)).setup().get();
        View languages = activity.findViewById(R.id.rv_news_language);
        assertTrue(ListRows.drawnTexts(languages).toString(), ListRows.drawn(languages, "Hindi")
                && ListRows.drawnTexts(languages).containsAll(List.of("Tamil", "Marathi")));
        // the first language is the chosen one
        int chosen = ListRows.textUnderToolbar(activity, "Hindi").getCurrentTextColor();
        // The chosen language's text color must differ from that of an unchosen one.
        assertNotEquals(chosen, ListRows.textUnderToolbar(activity, "Tamil").getCurrentTextColor());
    }

    @Test
    public void industryListingShowsTheFirstTabsNews() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NEListingActivity.class);
        NEListingActivity activity = Robolectric.buildActivity(NEListingActivity.class, intent).setup().get();
        String rows = "";
        // Polls up to 200 rounds, about ten seconds, and rebuilds the row texts each time. It
        // stops once "Film B" appears.
        for (int i = 0; i < 200 && !rows.contains("Film B"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Key 0 is the first tab. Its fragment may be missing at first, which gives empty rows
            // for that round.
            NewsListingFragment firstTab = activity.getNewsListingFragmentHashMap().get(0);
            rows = firstTab == null ? "" : rowTexts(firstTab.getmRecyclerView(), R.id.tv_title);
        }
        assertTrue(rows, rows.contains("Film A opens big") && rows.contains("Film B starts shooting"));
    }

    @Test
    public void aPhotoStoryOpensInTheNewsPager() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsListingActivity.class);
        NewsListingActivity activity = Robolectric.buildActivity(NewsListingActivity.class, intent).setup().get();
        RecyclerView stories = activity.findViewById(R.id.rv_news_listing);
        assertTrue(ListRows.drawnAfterScrolling(stories, "Film A in pictures"));
        ListRows.touch(activity, "Film A in pictures");
        // The story opens in the pager, its photos drawn with their titles.
        assertTrue(ListRows.drawnTexts(activity.getWindow().getDecorView()).toString(),
                ListRows.drawnUnderToolbar(activity, "The first day on set"));
    }

    @Test
    public void aPhotoStoryLoadedAgainAnnouncesItsHeaderAndFootersOnlyOnce() {
        PhotoStoriesAdapter adapter = new PhotoStoriesAdapter(RuntimeEnvironment.getApplication(), null, 360);
        // A one-element array lets the anonymous observer change the tally.
        int[] announced = {0};
        // Only ranged insert and remove notifications move the tally, so it matches getItemCount
        // only when every row added or dropped was announced exactly once.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onItemRangeInserted(int positionStart, int itemCount) { announced[0] += itemCount; }
            @Override public void onItemRangeRemoved(int positionStart, int itemCount) { announced[0] -= itemCount; }
        });
        ArrayList<PhotoStoriesItem> photos = new ArrayList<>(List.of(new PhotoStoriesItem(), new PhotoStoriesItem()));
        adapter.setHeaderValue("Film A in pictures", "");
        adapter.addAll(photos, new NewsItem[0], false, true);
        assertEquals(adapter.getItemCount(), announced[0]);
        // the story comes in a second time, now without its next-story row
        adapter.setHeaderValue("Film A in pictures", "");
        // The same photos are added again with the last flag now false. Any row the adapter drops
        // must be announced as removed, or the tally would exceed the count.
        adapter.addAll(photos, new NewsItem[0], false, false);
        assertEquals(adapter.getItemCount(), announced[0]);
    }
}
