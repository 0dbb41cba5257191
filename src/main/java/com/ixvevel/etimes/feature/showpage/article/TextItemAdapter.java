/*
 * Binds a text item into a title row with an action icon, putting the item's text in the title and
 * storing the item as the row's tag.
 */
package com.ixvevel.etimes.feature.showpage.article;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.views.BaseItemAdapter;
import com.ixvevel.etimes.common.views.FontableTextView;
import com.ixvevel.etimes.feature.showpage.core.parser.NewsDetailBaseTagItem;

public class TextItemAdapter extends BaseItemAdapter<TextItemAdapter.TextViewHolder, NewsDetailBaseTagItem> {
    Context context5;

    public TextItemAdapter(Context context) {
        super(context);
        context5 = context;
    }

    @Override
    public void bindItem(TextViewHolder holder, NewsDetailBaseTagItem item, boolean hasSamePrefix) {
        super.bindItem(holder, item, hasSamePrefix);


        // A new listener is set on every bind, replacing the one a recycled holder's icon carried.
        holder.actionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        holder.title.setText(item.getText());
        // Lets the bound item be read back from the row view.
        holder.itemView.setTag(item);
    }

    @Override
    public TextViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_network_title, parent, false);
        return new TextViewHolder(view);
    }

    class TextViewHolder extends RecyclerView.ViewHolder {
        FontableTextView title;
        ImageView actionIcon;

        public TextViewHolder(View itemView) {
            super(itemView);
            // Both views are looked up once per holder, and every bind reuses them.
            title = (FontableTextView) itemView.findViewById(R.id.item_main_text);
            actionIcon = (ImageView) itemView.findViewById(R.id.item_main_action_icon);
        }
    }
}
