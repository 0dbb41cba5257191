/*
 * Shows a movie cursor in a RecyclerView after mHeaderItemCount header rows. Positions below that
 * count are headers, bound with their adapter position. A position p at or above the count is
 * cursor row p minus the count, and the cursor is moved there before the subclass binds it.
 * Changing the header count or the cursor redraws the whole list. Unlike CursorRecyclerAdapter,
 * this adapter never closes a cursor, so that stays with the caller.
 */
package in.til.popkorn.ui.adapter;

import android.database.Cursor;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import in.til.popkorn.model.movie.MoviesData;

/**
 * A movie list over a Cursor of the movie table, after an optional number of header rows (the
 * filter bar's place). Positions given to the cursor binding are cursor rows.
 */
public abstract class MovieCursorRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CONTENT = 1;

    private Cursor mCursor;
    /**
     * Starts at 0, so until setHeaderItemCount is called every position is a cursor row.
     */
    private int mHeaderItemCount;

    public MovieCursorRecyclerAdapter(Cursor cursor) {
        mCursor = cursor;
    }

    public Cursor getCursor() {
        return mCursor;
    }

    /** Shows another cursor; the old one stays open for its owner. */
    public void setmCursor(Cursor cursor) {
        // Replaces the cursor without closing or comparing, so passing the same cursor still
        // redraws everything.
        mCursor = cursor;
        notifyDataSetChanged();
    }

    public int getHeaderItemCount() {
        return mHeaderItemCount;
    }

    public void setHeaderItemCount(int headerItemCount) {
        mHeaderItemCount = headerItemCount;
        notifyDataSetChanged();
    }

    /** The movie at a cursor row. */
    public MoviesData getMovie(int position) {
        // Takes a cursor row, not an adapter position: with one header, adapter position 3 is
        // getMovie(2). Returns null when there is no cursor or the row is out of range.
        if (mCursor != null && mCursor.moveToPosition(position)) {
            return MoviesData.fromCursor(mCursor);
        }
        return null;
    }

    public abstract void onBindViewHolderCursor(VH holder, Cursor cursor);

    public abstract VH onCreateViewHolderCursor(ViewGroup parent, int viewType);

    protected abstract RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int headerViewType);

    protected abstract void onBindHeaderItemViewHolder(RecyclerView.ViewHolder headerViewHolder, int position);

    @Override
    public int getItemViewType(int position) {
        // Only two types exist, and onCreateViewHolder passes TYPE_HEADER or TYPE_CONTENT on as
        // the viewType.
        return position < mHeaderItemCount ? TYPE_HEADER : TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_HEADER ? onCreateHeaderItemViewHolder(parent, viewType) : onCreateViewHolderCursor(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < mHeaderItemCount) {
            onBindHeaderItemViewHolder(holder, position);
            return;
        }
        // Example: with 1 header, position 4 binds cursor row 3. The cast to VH holds because
        // content positions get their holders from onCreateViewHolderCursor.
        if (!mCursor.moveToPosition(position - mHeaderItemCount)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }
        onBindViewHolderCursor((VH) holder, mCursor);
    }

    @Override
    public int getItemCount() {
        return mHeaderItemCount + (mCursor != null ? mCursor.getCount() : 0);
    }

    @Override
    public long getItemId(int position) {
        if (position < mHeaderItemCount) {
            // Header ids are negative (-1 for header 0, -2 for header 1), so they cannot equal any
            // non-negative _id value.
            return -1 - position;
        }
        // The _id column is looked up on every call rather than cached; without that column, the
        // adapter position serves as the id.
        int idColumn = mCursor != null ? mCursor.getColumnIndex("_id") : -1;
        if (idColumn >= 0 && mCursor.moveToPosition(position - mHeaderItemCount)) {
            return mCursor.getLong(idColumn);
        }
        return position;
    }
}
