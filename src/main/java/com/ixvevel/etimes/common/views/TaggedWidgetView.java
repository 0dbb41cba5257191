/*
 * Reuses the PhotoItemView binding with the tag_widget_item layout and also stores the bound item
 * in the holder's itemView tag, where later code can read it back from the row.
 */
package com.ixvevel.etimes.common.views;

import android.content.Context;
import android.view.ViewGroup;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.model.ListItem;

public class TaggedWidgetView extends PhotoItemView {

    public TaggedWidgetView(Context context) {
        super(context);
    }

    @Override
    public void bindItem(PhotoItemViewHolder holder, ListItem item, boolean selected) {
        super.bindItem(holder, item, selected);
        holder.itemView.setTag(item);
    }

    @Override
    public PhotoItemViewHolder createViewHolder(ViewGroup parent, int itemType) {
        return new PhotoItemViewHolder(inflater.inflate(R.layout.tag_widget_item, parent, false));
    }
}
