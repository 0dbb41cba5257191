/*
 * Binds list items to single-text headline rows. createViewHolder inflates the row layout and
 * keeps its headline TextView in a HeadlineViewHolder. bindItem runs the base adapter's own
 * binding first, then tags the row with its item and writes the item's headline into that view.
 */
package com.ixvevel.etimes.feature.movieshow.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.views.BaseItemAdapter;

import viewholder.BaseViewHolder;

public class HeadlineListAdapter extends BaseItemAdapter<HeadlineListAdapter.HeadlineViewHolder, ListItem> {
    public HeadlineListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void bindItem(HeadlineViewHolder holder, ListItem item, boolean selected) {
        super.bindItem(holder, item, selected);
        if (item != null) {
            // A null item gets neither a tag nor new text, so a reused row keeps what it last
            // showed. The tag lets code that holds only the row view get its item back.
            holder.itemView.setTag(item);
            HeadlineViewHolder.getHeadlineView(holder).setText(item.getHeadline());
        }
    }

    @Override
    public HeadlineViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new HeadlineViewHolder(inflater.inflate(R.layout.row_home_headlines, parent, false));
    }

    protected class HeadlineViewHolder extends BaseViewHolder {
        private TextView headlineView;

        public HeadlineViewHolder(View itemView) {
            super(itemView);
            headlineView = itemView.findViewById(R.id.headline);
        }

        static TextView getHeadlineView(HeadlineViewHolder holder) {
            return holder.headlineView;
        }
    }
}
