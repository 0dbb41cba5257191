/*
 * RecyclerView decoration that spaces grid cells. getItemOffsets looks up each item's span size,
 * span index and row (span group) from the GridLayoutManager and stores the size and row in
 * fields. computeOffsets then splits the horizontal spacing by column so neighbouring cells share
 * gaps evenly. With includeEdge every cell gets top spacing and the outer edges get padding;
 * without it, the first row gets no top offset and the outer edges get none. computeOffsets reads
 * those fields, so it depends on getItemOffsets having just run for the same item.
 */
package app.grid;

import app.ids.ResourceIdTriad;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private boolean enabled=true;
    private int topSpacing;
    private int spanCount;
    private int spacing;
    private boolean includeEdge;
    private int itemSpanSize = 1;
    private int itemSpanGroupIndex;

    public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.topSpacing = spacing;
        this.includeEdge = includeEdge;
    }

    /**
     * Hook for subclasses; by default it only delegates to computeOffsets.
     */
    protected void applyOffsets(Rect outRect, int itemPosition, int column) {
        computeOffsets(outRect, itemPosition, column);
    }

    protected void computeOffsets(Rect outRect, int itemPosition, int column) {
        if (includeEdge) {
            // With spanCount 3, spacing 30 and span size 1: column 0 gets left 30 and right 10,
            // column 1 gets 20 and 20, column 2 gets 10 and 30. Without the edge, the same columns
            // get 0/20, 10/10 and 20/0.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + itemSpanSize) * spacing / spanCount;
            outRect.top = topSpacing;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + itemSpanSize) * spacing / spanCount;
            // Only the first row skips the top offset. The row is taken from the item's span
            // group.
            if (itemSpanGroupIndex > 0) {
                outRect.top = topSpacing; // item top
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        String stringdata = (String) view.getTag(ResourceIdTriad.secondId);
        if (!(enabled))
            return;
        int position = parent.getChildAdapterPosition(view); // item position
        // The layout manager must be a GridLayoutManager; any other kind throws ClassCastException
        // here.
        GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
        int spanSize = gridLayoutManager.getSpanSizeLookup().getSpanSize(position);
        // This local shadows the field; the lookups use the layout manager's count, while
        // computeOffsets divides by the constructor's spanCount.
        int spanCount = gridLayoutManager.getSpanCount();
        int column = gridLayoutManager.getSpanSizeLookup().getSpanIndex(position, spanCount);
        // Column divided by the item's span size gives the item's slot index; the span index
        // itself is passed on as the column.
        int groupIndex = column / spanSize;
        if (spanSize == spanCount) {
            // Full-span items get no offsets.
            TextUtils.isEmpty(stringdata);
        } else {
            itemSpanSize = spanSize;
            itemSpanGroupIndex = gridLayoutManager.getSpanSizeLookup().getSpanGroupIndex(position, spanCount);
            applyOffsets(outRect, position, column);
        }
    }

    /**
     * Lets the vertical spacing differ from the horizontal spacing.
     */
    public GridSpacingDecoration(int spanCount, int spacing, int topSpacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.topSpacing = topSpacing;
        this.includeEdge = includeEdge;
    }
}
