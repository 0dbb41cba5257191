/*
 * Header row for the suggestion list, with a fixed title and a view type separate from the other
 * rows.
 */
package in.til.popkorn.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import in.til.popkorn.R;
import in.til.popkorn.ui.enuminterface.RowViewType;

/**
 * The "Recent searches" header row above the recent searches; tapping it does nothing.
 */
public class SuggestionHeaderView implements ItemViewType<String> {

    private static final String TITLE = "Recent searches";

    @Override
    public int getViewType() {
        // Using the enum ordinal keeps the value below the adapter's getViewTypeCount, which is
        // the enum's size.
        return RowViewType.HEADER_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        View view = convertView;
        if (view == null) {
            // A header view is inflated only when the adapter has none to recycle; ListView only
            // passes back views of this same view type.
            view = inflater.inflate(R.layout.item_suggestion_header, null);
        }
        TextView title = (TextView) view.findViewById(R.id.tv_suggestion_header);
        if (title != null) {
            title.setText(TITLE);
        }
        return view;
    }

    @Override
    public String getItem() {
        return TITLE;
    }

    @Override
    public String toString() {
        return "";
    }
}
