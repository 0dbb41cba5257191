/*
 * Binds a story's headline and last-updated text into the item_headline row, hiding each text view
 * when its value is empty. The headline is rendered as HTML, and the bound item is stored as the
 * row's tag. Clicking any row flips one expanded flag kept on the adapter, so every row shares
 * that flag.
 */
package com.ixvevel.etimes.feature.showpage.article.model;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.views.BaseItemAdapter;
import com.ixvevel.etimes.common.views.FontableTextView;

public class HeadlineAdapter extends BaseItemAdapter<HeadlineAdapter.HeadlineViewHolder, ListItem> {

    /**
     * Starts true; it lives on the adapter, so a click on any row flips the same value.
     */
    private boolean expanded = true;

    public HeadlineAdapter(Context context) {
        super(context);
    }

    /**
     * Each field is hidden when null or empty, which avoids blank space. A non-empty date is shown
     * after the prefix "Last updated on - ".
     */
    void bindItem(HeadlineViewHolder holder, ListItem item) {
        if (TextUtils.isEmpty(item.getHeadline())) {
            holder.headline.setVisibility(View.GONE);
        } else {
            holder.headline.setVisibility(View.VISIBLE);
            holder.headline.setText(Html.fromHtml(item.getHeadline()));
        }
        if (TextUtils.isEmpty(item.getLastUpdatedDate())) {
            holder.lastUpdated.setVisibility(View.GONE);
        } else {
            holder.lastUpdated.setVisibility(View.VISIBLE);
            holder.lastUpdated.setText("Last updated on - "+item.getLastUpdatedDate());
        }
        holder.itemView.setTag(item);
    }

    /**
     * Ignores isSelectedFromException and always binds the same way.
     */
    @Override
    public void bindItem(HeadlineViewHolder holder, ListItem item, boolean isSelectedFromException) {
        bindItem(holder, item);
    }

    @Override
    public HeadlineViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_headline, parent, false);
        return new HeadlineViewHolder(view);
    }

    /**
     * Looks up both text views once when the holder is created, and registers the click toggle at
     * the same time.
     */
    class HeadlineViewHolder extends RecyclerView.ViewHolder {

        FontableTextView headline;
        TextView lastUpdated;

        public HeadlineViewHolder(View itemView) {
            super(itemView);
            headline = (FontableTextView) itemView.findViewById(R.id.tv_headline);
            lastUpdated = (TextView) itemView.findViewById(R.id.last_updated);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    expanded = !expanded;
                }
            });
        }
    }


}
