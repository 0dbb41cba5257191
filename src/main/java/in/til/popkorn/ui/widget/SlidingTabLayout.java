/*
 * setViewPager builds one tab per adapter page inside a LinearLayout strip and listens to the
 * pager. Scroll events move the underline smoothly between tabs, and a page selection centres its
 * tab in view. Tapping a tab sets the pager's current item. The strip draws the underline itself,
 * blending between the selected tab and the next one by the scroll offset.
 */
package in.til.popkorn.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A scrolling row of tabs, one per page of a ViewPager, titled from the adapter's page titles.
 * Tapping a tab shows its page; the selected tab is underlined and kept in view.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * The strip is the scroll view's only child and holds one tab view per page.
     */
    private final TabStrip tabStrip;
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private ViewPager viewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the strip to at least the view's width when the tabs are narrower
        // than the view.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * This must be called before setViewPager, because the tabs are built there; a layout id of 0
     * means plain TextViews are used.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    public void setSelectedIndicatorColors(int... colors) {
        // Only the first colour is used, so at least one colour must be passed.
        tabStrip.indicatorPaint.setColor(colors[0]);
        tabStrip.invalidate();
    }

    public void setStripColor(int color) {
        tabStrip.setBackgroundColor(color);
    }

    public void setViewPager(ViewPager pager) {
        // Old tabs are cleared first, so calling this again rebuilds the tabs for the new pager.
        tabStrip.removeAllViews();
        viewPager = pager;
        if (pager == null) {
            return;
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                tabStrip.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                tabStrip.onPageScrolled(position, 0f);
                View tab = tabStrip.getChildAt(position);
                if (tab != null) {
                    // This centres the tab: with a 400px view and a tab at left 500 that is 100px
                    // wide, it scrolls to 350, and HorizontalScrollView clamps the value to its
                    // range.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            }
        });
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TextView title;
            View tab;
            if (tabViewLayoutId != 0) {
                tab = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
                // The custom layout must contain the given text view id, or setText fails.
                title = (TextView) tab.findViewById(tabViewTextViewId);
            } else {
                title = new TextView(getContext());
                tab = title;
            }
            // This gives 16dp of padding at the sides and 8dp at the top and bottom, applied to
            // custom tabs too.
            int padding = (int) (16 * getResources().getDisplayMetrics().density);
            tab.setPadding(padding, padding / 2, padding, padding / 2);
            title.setText(adapter.getPageTitle(i));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tab);
        }
        // This places the underline under the pager's current page before any scroll happens.
        tabStrip.onPageScrolled(pager.getCurrentItem(), 0f);
    }

    private static class TabStrip extends LinearLayout {
        final Paint indicatorPaint = new Paint();
        private int selectedPosition;
        private float selectionOffset;

        TabStrip(Context context) {
            super(context);
            // A LinearLayout skips onDraw by default, so the underline would never be drawn
            // without this call.
            setWillNotDraw(false);
            indicatorPaint.setColor(0xFFFFFFFF);
        }

        void onPageScrolled(int position, float offset) {
            selectedPosition = position;
            selectionOffset = offset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View selected = getChildAt(selectedPosition);
            if (selected == null) {
                return;
            }
            float left = selected.getLeft();
            float right = selected.getRight();
            View next = getChildAt(selectedPosition + 1);
            // For example, tabs at 0-100 and 100-250 with offset 0.5 give an underline from 50 to
            // 175.
            if (next != null && selectionOffset > 0f) {
                left += selectionOffset * (next.getLeft() - left);
                right += selectionOffset * (next.getRight() - right);
            }
            // The underline is 3dp thick and sits along the bottom edge of the strip.
            float thickness = 3 * getResources().getDisplayMetrics().density;
            canvas.drawRect(left, getHeight() - thickness, right, getHeight(), indicatorPaint);
        }
    }
}
