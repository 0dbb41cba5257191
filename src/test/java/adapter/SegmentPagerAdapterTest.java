/*
 * A Robolectric test that puts two recorded cards through ItemListController and ItemSource into
 * SegmentPagerAdapter, under a host lifecycle that the test itself drives. It creates and binds a
 * holder for each page by hand. It then checks the lifecycle callbacks each card receives, both
 * while the host is resumed and after the host falls back to CREATED.
 */
package adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.viewpager2.widget.ViewPager2;

import app.list.controller.ItemListController;
import app.list.controller.ItemSource;
import app.segment.controllerstate.ListItem2;
import com.sybezo.segment.controller.Storable;
import com.sybezo.segment.manager.SegmentViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import segment.SegmentLifecycleViewHolder;

/** A brief section pages through its cards: one page per card, the selected card resumed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SegmentPagerAdapterTest {

    /**
     * Keeps the name of each lifecycle callback it receives, in call order, so the assertions can
     * compare whole sequences.
     */
    static final class Card implements ListItem2 {
        final long id;
        final int type;
        final List<String> calls = new ArrayList<>();
        Card(long id, int type) { this.id = id; this.type = type; }
        @Override public long getId() { return id; }
        @Override public int getType() { return type; }
        @Override public void restoreState(Storable state) { }
        @Override public void onCreate() { calls.add("create"); }
        @Override public void onStart() { calls.add("start"); }
        @Override public void onResume() { calls.add("resume"); }
        @Override public void onPause() { calls.add("pause"); }
        @Override public void onStop() { calls.add("stop"); }
        @Override public void onDestroy() { calls.add("destroy"); }
    }

    /**
     * createView returns a bare FrameLayout, so no layout resource is needed. viewType is stored
     * but nothing here reads it.
     */
    static final class CardHolder extends SegmentViewHolder {
        final int viewType;
        CardHolder(Context context, ViewGroup parent, int viewType) {
            super(context, LayoutInflater.from(context), parent);
            this.viewType = viewType;
        }
        @Override protected View createView(LayoutInflater inflater, ViewGroup parentView) {
            return new FrameLayout(inflater.getContext());
        }
        @Override protected void onControllerReady() { }
        @Override protected void onDestroyed() { }
    }

    /**
     * Its LifecycleRegistry is moved by hand, which lets the test reach RESUMED and CREATED
     * without an activity.
     */
    static final class Host implements LifecycleOwner {
        final LifecycleRegistry registry = new LifecycleRegistry(this);
        @Override public Lifecycle getLifecycle() { return registry; }
    }

    @Test
    public void cardsBecomePagesAndOnlyTheSelectedPageIsResumed() {
        Context context = RuntimeEnvironment.getApplication();
        // The ids 1 and 2 and the types 3 and 7 are all distinct, so getItemViewType(1) returning
        // 7 shows that the type comes from the card at that position.
        Card first = new Card(1, 3);
        Card second = new Card(2, 7);
        ItemListController<Card> cards = new ItemListController<>();
        cards.setItems(Arrays.asList(first, second));
        ItemSource source = new ItemSource();
        source.setListController(cards);
        Host host = new Host();
        // The host is already resumed before the adapter is built, so a bound page can go as far
        // as resume straight away.
        host.registry.setCurrentState(Lifecycle.State.RESUMED);
        ViewPager2 pager = new ViewPager2(context);

        SegmentPagerAdapter adapter = new SegmentPagerAdapter(
                (parent, viewType) -> new CardHolder(context, parent, viewType), source, host);
        // Attached at position 0, the page the assertions below expect to be resumed.
        adapter.attach(pager, 0);

        assertEquals(2, adapter.getItemCount());
        assertEquals(7, adapter.getItemViewType(1));
        // Holders are created and bound directly rather than by a pager layout pass, so the order
        // of binding is fixed by the test.
        SegmentLifecycleViewHolder page0 = adapter.onCreateViewHolder(pager, adapter.getItemViewType(0));
        SegmentLifecycleViewHolder page1 = adapter.onCreateViewHolder(pager, adapter.getItemViewType(1));
        adapter.onBindViewHolder(page0, 0);
        adapter.onBindViewHolder(page1, 1);

        // The card at the attached position goes all the way to resume, while the other card stops
        // after start.
        assertEquals(Arrays.asList("create", "start", "resume"), first.calls);
        assertEquals(Arrays.asList("create", "start"), second.calls);

        // Moving the host down to CREATED must pause and then stop the resumed card, with no
        // destroy call.
        host.registry.setCurrentState(Lifecycle.State.CREATED);
        assertEquals(Arrays.asList("create", "start", "resume", "pause", "stop"), first.calls);
    }
}
