// Stand-in for eowise recyclerview-stickyheaders, which no registry serves: a small working
// replacement that draws, over the list, the header of the first visible item's group pinned at the
// start edge, pushed out by the next group's first item.
package com.eowise.recyclerview.stickyheaders;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class StickyHeadersItemDecoration extends RecyclerView.ItemDecoration {
    private final StickyHeadersAdapter<RecyclerView.ViewHolder> headersAdapter;
    private final boolean horizontal;
    private RecyclerView.ViewHolder header;

    @SuppressWarnings("unchecked")
    StickyHeadersItemDecoration(StickyHeadersAdapter<?> headersAdapter, boolean horizontal) {
        this.headersAdapter = (StickyHeadersAdapter<RecyclerView.ViewHolder>) headersAdapter;
        this.horizontal = horizontal;
    }

    /**
     * Only one header is drawn, for the first visible item's group, and no item offsets are added,
     * so it always covers the items below. The library instead draws a header for each visible
     * group and, unless overlay was asked for, leaves room for it.
     */
    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (header == null) {
            header = headersAdapter.onCreateViewHolder(parent);
        }
        headersAdapter.onBindViewHolder(header, position);
        View view = header.itemView;
        measure(view, parent);

        long headerId = headersAdapter.getHeaderId(position);
        int offset = 0;
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int childPosition = parent.getChildAdapterPosition(child);
            if (childPosition != RecyclerView.NO_POSITION && headersAdapter.getHeaderId(childPosition) != headerId) {
                int start = horizontal ? child.getLeft() : child.getTop();
                int size = horizontal ? view.getWidth() : view.getHeight();
                if (start < size) {
                    offset = start - size;
                }
                break;
            }
        }
        canvas.save();
        if (horizontal) {
            canvas.translate(offset, 0);
        } else {
            canvas.translate(0, offset);
        }
        view.draw(canvas);
        canvas.restore();
    }

    private void measure(View view, RecyclerView parent) {
        int widthSpec = horizontal
                ? View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                : View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = horizontal
                ? View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && !horizontal && lp.height > 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY);
        }
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }
}
