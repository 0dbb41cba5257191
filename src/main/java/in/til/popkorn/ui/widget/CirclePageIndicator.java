/*
 * Registers itself as a page-change listener on the pager, records the selected page, and passes
 * every event on to an optional listener. The dot count is read from the pager's adapter on each
 * draw, so adding pages only needs a redraw. The dots are centred horizontally, three radii apart,
 * and the dot for the selected page uses the fill paint.
 */
package in.til.popkorn.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots under a ViewPager, one per page, the current one filled. Page changes of the
 * pager are passed on to the listener set here.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The radius is in pixels; it defaults to 3dp, so a density of 2 gives 6px.
     */
    private float radius;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * This is set from the pager when it is attached and updated on each page selection; the
     * scroll offset is not used to draw.
     */
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 3 * getResources().getDisplayMetrics().density;
        pagePaint.setStyle(Paint.Style.FILL);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    public void setViewPager(ViewPager pager) {
        // The old pager is unhooked so it no longer redraws this view; passing null throws at
        // addOnPageChangeListener.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        viewPager.addOnPageChangeListener(this);
        currentPage = pager.getCurrentItem();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setPageColor(int color) {
        pagePaint.setColor(color);
        invalidate();
    }

    public void setStrokeWidth(float width) {
        strokePaint.setStrokeWidth(width);
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        // requestLayout is needed because the measured height depends on the radius.
        requestLayout();
        invalidate();
    }

    private int pageCount() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        // With no pager or no adapter, the count is 0 and nothing is drawn.
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is one diameter plus vertical padding plus one pixel; for example, radius 6
        // with no padding gives 13px. resolveSize then applies the parent's limit.
        int height = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        if (count == 0) {
            return;
        }
        float spacing = 3 * radius;
        // start is the centre of the first dot. For example, width 200, 5 pages and radius 6 give
        // spacing 18, a span of 72, and centres at 64, 82, 100, 118 and 136.
        float start = (getWidth() - spacing * (count - 1)) / 2f;
        float cy = getPaddingTop() + radius;
        for (int i = 0; i < count; i++) {
            float cx = start + i * spacing;
            canvas.drawCircle(cx, cy, radius, i == currentPage ? fillPaint : pagePaint);
            // Paint's stroke width starts at 0, so the outline is drawn only after setStrokeWidth
            // sets a positive width.
            if (strokePaint.getStrokeWidth() > 0) {
                canvas.drawCircle(cx, cy, radius, strokePaint);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
