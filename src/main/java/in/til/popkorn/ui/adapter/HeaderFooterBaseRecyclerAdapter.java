/*
 * Lays a RecyclerView out in three parts, in order: headers, content and footers, each sized and
 * rendered by a subclass. Each adapter position is mapped to a part and an index inside it by
 * comparing it with the header count and with the header plus content count. View types are kept
 * apart by adding a fixed offset per part (0, 1000 or 2000) to a subclass type that must lie in
 * 0..999. onCreateViewHolder strips the offset again to pick the right factory. The notify methods
 * shift part positions by the counts of earlier parts, so those counts must be current when they
 * are called.
 */
package in.til.popkorn.ui.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter whose positions run: header items, then content items, then footer
 * items. Subclasses give each part's count, view holders and binding; the notify methods take
 * positions within a part and move them to adapter positions.
 */
public abstract class HeaderFooterBaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each part may use up to 1000 subclass view types; the offsets 0, 1000 and 2000 give the
     * parts disjoint ranges.
     */
    private static final int VIEW_TYPE_MAX_COUNT = 1000;
    private static final int HEADER_VIEW_TYPE_OFFSET = 0;
    private static final int CONTENT_VIEW_TYPE_OFFSET = HEADER_VIEW_TYPE_OFFSET + VIEW_TYPE_MAX_COUNT;
    private static final int FOOTER_VIEW_TYPE_OFFSET = CONTENT_VIEW_TYPE_OFFSET + VIEW_TYPE_MAX_COUNT;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types are tested from the highest offset down. For example, 2005 is footer type 5, 1003
        // is content type 3, and anything below 1000 is a header type.
        if (viewType >= FOOTER_VIEW_TYPE_OFFSET) {
            return onCreateFooterItemViewHolder(parent, viewType - FOOTER_VIEW_TYPE_OFFSET);
        } else if (viewType >= CONTENT_VIEW_TYPE_OFFSET) {
            return onCreateContentItemViewHolder(parent, viewType - CONTENT_VIEW_TYPE_OFFSET);
        }
        return onCreateHeaderItemViewHolder(parent, viewType - HEADER_VIEW_TYPE_OFFSET);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Example: with 2 headers and 5 content items, position 1 is header 1, position 4 is
        // content 2 and position 8 is footer 1.
        int headerCount = getHeaderItemCount();
        int contentCount = getContentItemCount();
        if (position < headerCount) {
            onBindHeaderItemViewHolder(viewHolder, position);
        } else if (position < headerCount + contentCount) {
            onBindContentItemViewHolder(viewHolder, position - headerCount);
        } else {
            onBindFooterItemViewHolder(viewHolder, position - headerCount - contentCount);
        }
    }

    @Override
    public int getItemCount() {
        return getHeaderItemCount() + getContentItemCount() + getFooterItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headerCount = getHeaderItemCount();
        int contentCount = getContentItemCount();
        if (position < headerCount) {
            // checkViewType throws for a subclass type outside 0..999. Such a type would spill
            // into the next part's range and be routed to the wrong factory: content type 1000
            // would become 2000 and read as a footer.
            return checkViewType(getHeaderItemViewType(position)) + HEADER_VIEW_TYPE_OFFSET;
        } else if (position < headerCount + contentCount) {
            return checkViewType(getContentItemViewType(position - headerCount)) + CONTENT_VIEW_TYPE_OFFSET;
        }
        return checkViewType(getFooterItemViewType(position - headerCount - contentCount)) + FOOTER_VIEW_TYPE_OFFSET;
    }

    private int checkViewType(int viewType) {
        if (viewType < 0 || viewType >= VIEW_TYPE_MAX_COUNT) {
            throw new IllegalStateException("viewType must be between 0 and " + VIEW_TYPE_MAX_COUNT);
        }
        return viewType;
    }

    /**
     * Header positions are already adapter positions, since headers come first.
     */
    public void notifyHeaderItemInserted(int position) {
        notifyItemInserted(position);
    }

    public void notifyHeaderItemChanged(int position) {
        notifyItemChanged(position);
    }

    public void notifyHeaderItemRemoved(int position) {
        notifyItemRemoved(position);
    }

    /**
     * Example: with 2 headers, content item 3 is adapter position 5.
     */
    public void notifyContentItemInserted(int position) {
        notifyItemInserted(getHeaderItemCount() + position);
    }

    public void notifyContentItemRangeInserted(int positionStart, int itemCount) {
        notifyItemRangeInserted(getHeaderItemCount() + positionStart, itemCount);
    }

    public void notifyContentItemChanged(int position) {
        notifyItemChanged(getHeaderItemCount() + position);
    }

    public void notifyContentItemRemoved(int position) {
        notifyItemRemoved(getHeaderItemCount() + position);
    }

    public void notifyContentItemRangeRemoved(int positionStart, int itemCount) {
        notifyItemRangeRemoved(getHeaderItemCount() + positionStart, itemCount);
    }

    /**
     * Example: with 2 headers and 5 content items, footer item 0 is adapter position 7.
     */
    public void notifyFooterItemInserted(int position) {
        notifyItemInserted(getHeaderItemCount() + getContentItemCount() + position);
    }

    public void notifyFooterItemChanged(int position) {
        notifyItemChanged(getHeaderItemCount() + getContentItemCount() + position);
    }

    public void notifyFooterItemRemoved(int position) {
        notifyItemRemoved(getHeaderItemCount() + getContentItemCount() + position);
    }

    protected abstract int getHeaderItemCount();

    protected abstract int getFooterItemCount();

    public abstract int getContentItemCount();

    /**
     * Each part defaults to a single view type, 0, so a subclass overrides these only when a part
     * mixes layouts.
     */
    protected int getHeaderItemViewType(int position) {
        return 0;
    }

    protected int getContentItemViewType(int position) {
        return 0;
    }

    protected int getFooterItemViewType(int position) {
        return 0;
    }

    protected abstract RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int headerViewType);

    protected abstract RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int contentViewType);

    protected abstract RecyclerView.ViewHolder onCreateFooterItemViewHolder(ViewGroup parent, int footerViewType);

    protected abstract void onBindHeaderItemViewHolder(RecyclerView.ViewHolder headerViewHolder, int position);

    protected abstract void onBindContentItemViewHolder(RecyclerView.ViewHolder contentViewHolder, int position);

    protected abstract void onBindFooterItemViewHolder(RecyclerView.ViewHolder footerViewHolder, int position);
}
