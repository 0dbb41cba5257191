/*
 * Robolectric tests for the pager widgets: CustomViewPager built from listeners,
 * IndicatingViewPager with its bullets, SectionWidgetCustomViewPager sizing itself to its page,
 * CustomVerticalViewPager with its list adapter, and the swipe directions of
 * ShowcaseCustomViewPager. Each test sets its view as the activity's content and drives measure
 * and layout by hand through layOut. A ViewPager adds its pages while it measures, so a layOut
 * pass follows each change of item or count before the asserts look at pages.
 */
package com.library.controls.custompager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.library.controls.custompager.ShowcaseCustomViewPager.Direction;
import com.library.controls.custompager.vertical.CustomVerticalViewPager;
import com.library.controls.custompager.vertical.CustomVerticalViewPagerAdapter;
import com.library.controls.custompager.vertical.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CustomPagerTest {

    /**
     * Forces an exact size and a layout at the origin; calling it again after a change makes the
     * pager add or place pages for the new state.
     */
    private static void layOut(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /** The pager builds its pages from the listener; the indicator shows one bullet per page. */
    @Test
    public void indicatingPagerShowsPagesBuiltByTheListenerWithOneBulletEach() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Records every position the pager asked the listener to build.
        final List<Integer> built = new ArrayList<>();
        CustomViewPager pager = new CustomViewPager(activity);
        pager.setAdapterParams(3, new CustomViewPager.OnGetViewCalledListner() {
            @Override
            public View onGetViewCalled(int position, ViewGroup container) {
                built.add(position);
                TextView page = new TextView(container.getContext());
                page.setText("page " + position);
                // The tag lets findViewWithTag find the built page by its position.
                page.setTag(position);
                return page;
            }
        });
        IndicatingViewPager indicating = new IndicatingViewPager(activity);
        indicating.setViewPager(pager);
        activity.setContentView(indicating);
        layOut(indicating, 480, 320);

        // The indicator puts the pager at child 0 and the bullet row at child 1.
        assertSame(pager, indicating.getChildAt(0));
        LinearLayout bullets = (LinearLayout) indicating.getChildAt(1);
        // Three bullets for the count of 3 passed to setAdapterParams.
        assertEquals(3, bullets.getChildCount());
        assertTrue(built.contains(0));
        assertEquals("page 0", ((TextView) pager.findViewWithTag(0)).getText().toString());

        // Without smooth scrolling the move is immediate; the layOut after it makes page 2 get
        // built.
        pager.setCurrentItem(2, false);
        layOut(indicating, 480, 320);
        assertEquals(2, indicating.getCurrentPagerPosition());
        assertTrue(built.contains(2));

        // Only the current page's bullet is the highlighted kind.
        indicating.onIndicatorPageChangeListener(2);
        Class<?> highlighted = ((ViewGroup) bullets.getChildAt(2)).getChildAt(0).getClass();
        // Highlighted and plain bullets are told apart by the class of each bullet's first child.
        assertFalse(highlighted == ((ViewGroup) bullets.getChildAt(0)).getChildAt(0).getClass());
    }

    /** A changed count reaches the pager; pages the position listener drops are destroyed. */
    @Test
    public void adapterCountAndPositionListenerRebuildThePages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> destroyed = new ArrayList<>();
        CustomViewPager pager = new CustomViewPager(activity);
        pager.setOnViewDestroyedListener(new CustomViewPager.OnViewDestroyedListener() {
            @Override
            public void onViewDestroyed(ViewGroup container, int position, Object object) {
                destroyed.add(position);
            }
        });
        // POSITION_NONE for every page tells the PagerAdapter that no existing page keeps its
        // place, so a data change destroys them all.
        pager.setOnGetViewPositionListener(new CustomViewPager.OnGetViewPositionListener() {
            @Override
            public int onGetViewPosition(Object object) {
                return PagerAdapter.POSITION_NONE;
            }
        });
        pager.setAdapterParams(1, new CustomViewPager.OnGetViewCalledListner() {
            @Override
            public View onGetViewCalled(int position, ViewGroup container) {
                return new View(container.getContext());
            }
        });
        FrameLayout root = new FrameLayout(activity);
        root.addView(pager);
        activity.setContentView(root);
        layOut(root, 480, 320);
        assertEquals(1, pager.getAdapter().getCount());

        // Raising the count to 4 makes the pager drop its existing pages through the position
        // listener, so page 0 must be among the destroyed ones.
        pager.setAdapterCount(4);
        layOut(root, 480, 320);
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(destroyed.contains(0));
    }

    /** The section widget pager is as tall as its page's text wrapped at the pager's width. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sectionWidgetPagerFitsItsPageWrappedAtItsWidth() {
        // Native graphics gives real text measurement, so the headline truly wraps at 200 px.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String headline = "A headline long enough to wrap over several lines in a narrow pager";
        SectionWidgetCustomViewPager pager = new SectionWidgetCustomViewPager(activity);
        // Cleared here and again at the end, so that no saved height shapes this measure or the
        // ones after it.
        pager.resetSavedHeight();
        pager.setAdapterParams(1, new CustomViewPager.OnGetViewCalledListner() {
            @Override
            public View onGetViewCalled(int position, ViewGroup container) {
                TextView page = new TextView(container.getContext());
                page.setText(headline);
                return page;
            }
        });
        FrameLayout root = new FrameLayout(activity);
        // 200 px wide with a wrapped height, so the pager's height has to come from its page.
        root.addView(pager, new FrameLayout.LayoutParams(200, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        // The first pass adds the page, the second measures the pager to it.
        layOut(root, 480, 2000);
        pager.requestLayout();
        layOut(root, 480, 2000);

        TextView wrapped = new TextView(activity);
        wrapped.setText(headline);
        // The reference view is measured at exactly 200 px and an unbounded height, which gives
        // its natural wrapped height.
        wrapped.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Requiring more than one line keeps the comparison from passing with a single-line
        // height.
        assertTrue(wrapped.getLineCount() > 1);
        assertEquals(wrapped.getMeasuredHeight(), pager.getMeasuredHeight());
        pager.resetSavedHeight();
    }

    /** The pager of the detail screen pages downwards and hears when a later page is reached. */
    @Test
    public void verticalPagerStacksPagesAndReportsTheNextItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<View> views = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            views.add(new View(activity));
        }
        CustomVerticalViewPager pager = new CustomVerticalViewPager(activity);
        pager.setAdapter(new CustomVerticalViewPagerAdapter(3, views));
        // A one-element array lets the anonymous listener change the count, since a captured local
        // must stay final.
        final int[] nextLoads = {0};
        pager.setOnNextItemLoaded(new VerticalViewPager.OnNextItemLoaded() {
            @Override
            public void onNextItemLoad() {
                nextLoads[0]++;
            }
        });
        activity.setContentView(pager);
        layOut(pager, 400, 600);

        pager.setCurrentItem(1, false);
        layOut(pager, 400, 600);
        // Moving from page 0 to page 1 fires the next-item callback once.
        assertEquals(1, nextLoads[0]);
        // A drag that does not move lets the pager place the pages it has just added.
        pager.beginFakeDrag();
        pager.fakeDragBy(0f);
        pager.endFakeDrag();
        // The next page sits below the current one, not beside it.
        View next = views.get(2);
        // The positions compare left and top plus translation, since the pager may place pages by
        // translating them; within 0.5 px both pages share one x.
        assertEquals(next.getLeft() + next.getTranslationX(), views.get(1).getLeft() + views.get(1).getTranslationX(), 0.5f);
        // Page 2 sits exactly one pager height, the 600 given to layOut, below page 1.
        assertEquals(600f, next.getTop() + next.getTranslationY() - (views.get(1).getTop() + views.get(1).getTranslationY()), 0.5f);

        pager.setCurrentItem(0, false);
        // Going back to page 0 does not fire the callback again.
        assertEquals(1, nextLoads[0]);
    }

    /** Views added to the vertical pager's adapter become pages once the new count is set. */
    @Test
    public void verticalPagerAdapterCountShowsAddedViews() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<View> views = new ArrayList<>();
        views.add(new View(activity));
        CustomVerticalViewPager pager = new CustomVerticalViewPager(activity);
        CustomVerticalViewPagerAdapter adapter = new CustomVerticalViewPagerAdapter(1, views);
        pager.setAdapter(adapter);
        activity.setContentView(pager);
        layOut(pager, 400, 600);

        // The view is added to the adapter's list first; the new count on the next line is what
        // makes the pager use it.
        adapter.addView(new View(activity));
        pager.setAdapterCount(2);
        // ViewPager clamps the item to the adapter's count minus one, so item 1 can be selected
        // only after the count is 2.
        pager.setCurrentItem(1, false);
        layOut(pager, 400, 600);
        assertSame(adapter, pager.getPagerAdapter());
        assertEquals(1, pager.getCurrentItem());
    }

    /** Swipe-out directions: narrow bands for up and down, the rest left or right. */
    @Test
    public void showcaseSwipeDirectionsFollowTheAngleBands() {
        ShowcaseCustomViewPager pager = new ShowcaseCustomViewPager(
                Robolectric.buildActivity(Activity.class).setup().get());
        // The four calls read as a start point then an end point in screen coordinates. Going from
        // x 10 to 0 is left. Going from y 0 to 10 is down, since y grows downwards.
        assertEquals(Direction.left, pager.getDirection(10, 0, 0, 0));
        assertEquals(Direction.right, pager.getDirection(0, 0, 10, 0));
        assertEquals(Direction.down, pager.getDirection(0, 0, 0, 10));
        assertEquals(Direction.up, pager.getDirection(0, 10, 0, 0));
        // Just outside the 20-degree band of "up" a steep drag counts as sideways.
        assertEquals(Direction.left, Direction.get(100.5));
        assertEquals(Direction.left, Direction.get(360));
    }
}
