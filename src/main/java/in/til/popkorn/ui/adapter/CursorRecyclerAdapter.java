/*
 * Adapts a database Cursor to a RecyclerView. Each cursor row is one item, bound by moving the
 * cursor to that row and handing it to the subclass's onBindViewHolderCursor. The _id column index
 * is cached on construction and on every swap, and getItemId reads it so item ids follow row ids.
 * The Filter runs the FilterQueryProvider's query and installs the result through changeCursor,
 * which closes the cursor it replaces.
 */
package in.til.popkorn.ui.adapter;

import android.database.Cursor;
import android.widget.Filter;
import android.widget.FilterQueryProvider;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter over a Cursor: one item per row, the row's _id as the item id. Filtering
 * runs the FilterQueryProvider's query and shows the cursor it returns.
 */
public abstract class CursorRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements Filterable {

    private Cursor mCursor;
    /**
     * Index of the _id column in mCursor, or -1 when there is no cursor or no such column;
     * getItemId then falls back to the position.
     */
    private int mRowIdColumn;
    private FilterQueryProvider mFilterQueryProvider;

    public CursorRecyclerAdapter(Cursor cursor) {
        mCursor = cursor;
        mRowIdColumn = cursor != null ? cursor.getColumnIndex("_id") : -1;
    }

    public Cursor getCursor() {
        return mCursor;
    }

    public abstract void onBindViewHolderCursor(VH holder, Cursor cursor);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Assumes a non-null cursor. getItemCount returns 0 without one, so no binding is
        // requested then.
        if (!mCursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }
        onBindViewHolderCursor(holder, mCursor);
    }

    @Override
    public int getItemCount() {
        return mCursor != null ? mCursor.getCount() : 0;
    }

    @Override
    public long getItemId(int position) {
        if (mCursor != null && mRowIdColumn >= 0 && mCursor.moveToPosition(position)) {
            return mCursor.getLong(mRowIdColumn);
        }
        return position;
    }

    /** Shows the new cursor and closes the old one. */
    public void changeCursor(Cursor cursor) {
        Cursor old = swapCursor(cursor);
        // Nothing is closed when the swap was a no-op: swapCursor returns null for the same
        // cursor, and the identity check guards that case too.
        if (old != null && old != cursor) {
            old.close();
        }
    }

    /** Shows the new cursor and returns the old one, still open. */
    public Cursor swapCursor(Cursor newCursor) {
        // Passing the current cursor returns null and skips the redraw, so changeCursor with the
        // same cursor never closes what is on screen.
        if (newCursor == mCursor) {
            return null;
        }
        Cursor old = mCursor;
        mCursor = newCursor;
        mRowIdColumn = newCursor != null ? newCursor.getColumnIndex("_id") : -1;
        notifyDataSetChanged();
        return old;
    }

    public void setFilterQueryProvider(FilterQueryProvider filterQueryProvider) {
        mFilterQueryProvider = filterQueryProvider;
    }

    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        // Without a provider the filter yields the current cursor, which publishResults ignores,
        // so the list does not change.
        return mFilterQueryProvider != null ? mFilterQueryProvider.runQuery(constraint) : mCursor;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // performFiltering runs on the Filter's worker thread, so the query stays off the
                // main thread; publishResults runs back on the main thread.
                Cursor cursor = runQueryOnBackgroundThread(constraint);
                FilterResults results = new FilterResults();
                results.count = cursor != null ? cursor.getCount() : 0;
                results.values = cursor;
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                Cursor cursor = (Cursor) results.values;
                // A null result leaves the list as it is; a different cursor replaces the current
                // one, which is then closed.
                if (cursor != null && cursor != mCursor) {
                    changeCursor(cursor);
                }
            }
        };
    }
}
