/*
 * Holds a private copy of the drop-down rows and lets each row build its own view with one shared
 * LayoutInflater. Each row reports its RowViewType ordinal as its view type, so ListView only
 * offers a row a recycled view made for a row of the same kind. setData is the only way the rows
 * change. The Filter hands back the current list untouched and only triggers a redraw, or an
 * invalidation when the list is empty.
 */
package in.til.popkorn.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;

import in.til.popkorn.ui.enuminterface.RowViewType;

/**
 * The search drop-down: recent searches under their header, or the API's suggestions. The rows
 * are set by setData; typing does not narrow them, since the suggestions already match the query.
 */
public class SuggestionAdapter extends BaseAdapter implements Filterable {

    private final LayoutInflater mInflater;
    private List<ItemViewType> items = new ArrayList<>();

    public SuggestionAdapter(Context context, List<ItemViewType> items) {
        mInflater = LayoutInflater.from(context);
        setData(items);
    }

    public void setData(List<ItemViewType> items) {
        // The list is copied, so later changes to the caller's list do not reach the drop-down
        // until setData is called again; a null list throws here.
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ItemViewType getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // This must cover every value getItemViewType can return, so it is the size of the enum
        // whose ordinals the rows use.
        return RowViewType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row reports itself enabled, the header included, so the header row can still be
        // tapped.
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return items.get(position).getView(mInflater, convertView);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // performFiltering runs on a worker thread and returns the same list reference
                // with its size, whatever the constraint.
                results.values = items;
                results.count = items.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // An empty list signals invalidation instead of a change, for example when setData
                // was given no rows.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }
}
