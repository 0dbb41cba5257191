package app.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import ads.AdsTests;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.FeedPageRequest;
import app.list.adapters.StarRatingListAdapter;
import app.recycler.MultiItemRecycleAdapter;
import app.recycler.RecycleAdapterParams;
import app.start.BackendRunner;
import app.ui.state.StateViewController;

import backend.StandInBackend;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.model.CommonListData;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.feature.showpage.core.ShowPageActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static org.robolectric.Shadows.shadowOf;

@RunWith(BackendRunner.class)
@Config(application = app.start.HostApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PagedListTest {

    @After
    public void forgetAds() {
        // The app's start builds the ads component once per process; let the next app build its own.
        AdsTests.INSTANCE.resetAdsSdk();
    }

    private FrameLayout container;

    /** A list built as the sections build theirs (ListBuilder: ListPresenter over ui.pages.ListPageView). */
    private void open(String path) throws InterruptedException {
        Activity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        container = new FrameLayout(screen);
        screen.setContentView(container);
        ListPresenter list = new ListBuilder(screen, container).build();
        list.reload(new FeedPageRequest.Builder<>(BackendRunner.backend().baseUrl() + path, CommonListData.class)
                .setLoadType(3).build());
        settle();
    }

    /**
     * Lets the feed requests (on their own threads) answer and the list take each page. An answer
     * is handed to the list before the clock moves on to the next frame: MultiItemRecycleAdapter
     * swaps in its new rows at once and tells the RecyclerView in a posted task, and a layout
     * between the two finds the rows inconsistent.
     */
    private static void settle() throws InterruptedException {
        // At least 30 rounds, then on until a second and a half passes with no feed asked of the
        // backend and nothing to run (20 s at most: a loaded machine answers late).
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 20000;
        long served = app.start.StartProgram.feedsAsked();
        for (int i = 0; i < 30 || System.currentTimeMillis() - quietSince < 1500 && System.currentTimeMillis() < end; i++) {
            Thread.sleep(50);
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (busy || served != app.start.StartProgram.feedsAsked()) {
                served = app.start.StartProgram.feedsAsked();
                quietSince = System.currentTimeMillis();
            }
        }
    }

    private static int requestsFor(String path) {
        int n = 0;
        for (StandInBackend.Request request : BackendRunner.backend().requests()) {
            if (request.path.equals("/" + path)) n++;
        }
        return n;
    }

    private void tap(String label) throws InterruptedException {
        List<View> all = new ArrayList<>();
        views(container, all);
        for (View v : all) {
            if (v instanceof TextView && v.isShown() && label.contentEquals(((TextView) v).getText())) {
                for (View target = v; target != null;
                        target = target.getParent() instanceof View ? (View) target.getParent() : null) {
                    if (target.hasOnClickListeners()) {
                        target.performClick();
                        settle();
                        return;
                    }
                }
            }
        }
        throw new AssertionError("nothing labelled " + label + " in " + texts(container));
    }

    @Test
    public void theNextPageIsLoadedAtTheEndOfTheList() throws Exception {
        int before = requestsFor("feeds/list/page2.json");
        open("feeds/list/page1.json");
        assertEquals(Arrays.asList("First page story one", "First page story two", "First page story three",
                "Second page story one", "Second page story two"), texts(container));
        assertEquals(before + 1, requestsFor("feeds/list/page2.json"));
    }

    @Test
    public void failedLoadsOfferARetry() throws Exception {
        // A later page that fails leaves the loaded items and ends the list with a retry row.
        open("feeds/list/dead-end.json");
        assertEquals(Arrays.asList("Only page story one", "Only page story two", "Couldn't load more. Tap to retry"),
                texts(container));
        int tries = requestsFor("feeds/list/gone.json");
        tap("Couldn't load more. Tap to retry");
        assertEquals(tries + 1, requestsFor("feeds/list/gone.json"));

        // A first page that fails shows the error view, whose tap loads it again.
        open("feeds/list/none.json");
        assertEquals(Arrays.asList("Something went wrong. Tap to retry"), texts(container));
        tries = requestsFor("feeds/list/none.json");
        tap("Something went wrong. Tap to retry");
        assertEquals(tries + 1, requestsFor("feeds/list/none.json"));
    }

    @Test
    public void aTappedStarRatingTileOpensItsPage() throws Exception {
        // a tile row built as the detail pages build their rows (an item binder in MultiItemRecycleAdapter)
        Activity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        container = new FrameLayout(screen);
        screen.setContentView(container);
        RecyclerView tiles = new RecyclerView(screen);
        tiles.setLayoutManager(new LinearLayoutManager(screen));
        container.addView(tiles);
        ListItem movie = new ListItem();
        movie.setId("3001");
        movie.setTemplateName("movie review");
        movie.setHeadline("The Long Monsoon");
        MultiItemRecycleAdapter rows = new MultiItemRecycleAdapter();
        rows.setItems(new ArrayList<>(Arrays.asList(new RecycleAdapterParams<>(movie, new StarRatingListAdapter(screen)))));
        tiles.setAdapter(rows);
        settle();
        tap("The Long Monsoon");
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertNotNull("the tap opens a page", opened);
        assertEquals(ShowPageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("3001", ((ListItem) opened.getParcelableExtra("NewsItem")).getId());
    }

    static List<String> texts(View root) {
        List<View> all = new ArrayList<>();
        views(root, all);
        List<String> out = new ArrayList<>();
        for (View v : all) {
            if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
                out.add(((TextView) v).getText().toString());
            }
        }
        return out;
    }

    private static <T> T find(View v, Class<T> type) {
        List<View> all = new ArrayList<>();
        views(v, all);
        for (View x : all) {
            if (type.isInstance(x)) return type.cast(x);
        }
        return null;
    }

    private static void views(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                views(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void theEmptyListMessageShownFirstKeepsItsOwnTextAndNotAMessageSetBefore() throws Exception {
        Activity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        container = new FrameLayout(screen);
        screen.setContentView(container);
        StateViewController states = new StateViewController(screen, container) {
            {
                message = "Feed could not be read";
            }
        };
        states.setContentView(new View(screen));
        states.setState(7);
        assertEquals(Arrays.asList(screen.getString(R.string.state_empty_text)), texts(container));
    }
}
