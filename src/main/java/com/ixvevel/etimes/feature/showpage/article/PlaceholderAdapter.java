/*
 * Binds ListItem rows to a placeholder layout holding a single label. Binding only makes the label
 * visible and stores the item as the row's tag; the label keeps the text of the inflated layout.
 */
package com.ixvevel.etimes.feature.showpage.article;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.views.BaseItemAdapter;
import com.ixvevel.etimes.common.views.FontableTextView;

public class PlaceholderAdapter extends BaseItemAdapter<PlaceholderAdapter.PlaceholderViewHolder, ListItem> {
    public PlaceholderAdapter(Context context) {
        super(context);
    }

    private void showItem(PlaceholderViewHolder holder, ListItem item) {
        // Set on every bind, since a recycled holder keeps whatever visibility it last had.
        holder.label.setVisibility(View.VISIBLE);
        // Lets the ListItem be read back from the row view.
        holder.itemView.setTag(item);
    }

    @Override
    public void bindItem(PlaceholderViewHolder holder, ListItem item, boolean hasSamePrefix) {
        showItem(holder, item);
    }

    @Override
    public PlaceholderViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_newsdetail_placeholder, parent, false);
        return new PlaceholderViewHolder(view);
    }

    class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        FontableTextView label;

        public PlaceholderViewHolder(View itemView) {
            super(itemView);
            label = (FontableTextView) itemView.findViewById(R.id.textView1);
        }
    }

}
