/*
 * Shows an article's headline and last-updated line in a single row. bindItem first sets the date
 * view's padding from the item's template and then calls bindHeadline to fill or hide each text
 * view. HeadlineHolder looks up both views once per inflated row and attaches a tap listener that
 * flips the adapter-wide expanded flag.
 */
package com.ixvevel.etimes.feature.showpage.article;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.utils.CommonUtils;
import com.ixvevel.etimes.common.views.BaseItemAdapter;
import com.ixvevel.etimes.common.views.FontableTextView;

public class HeadlineAdapter extends BaseItemAdapter<HeadlineAdapter.HeadlineHolder, ListItem> {


    /**
     * Shared by every row and flipped on each tap; it starts as true.
     */
    private boolean expanded = true;

    public HeadlineAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(HeadlineHolder headlineHolder, ListItem listItem, boolean darkModeEnabled) {
        // Photostory items get no bottom padding under the date, while all other templates get
        // 8dp. Both cases get 2dp on top.
        if(!"photostory".equalsIgnoreCase(listItem.getTemplateName())) {
            headlineHolder.dateView.setPadding(0, CommonUtils.dpToPx(2, context), 0, CommonUtils.dpToPx(8, context));
        }else{
            headlineHolder.dateView.setPadding(0, CommonUtils.dpToPx(2, context), 0, 0);
        }
        bindHeadline(headlineHolder, listItem);
    }

    @Override
    public HeadlineHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.newsdetail_headline_layout, parent, false);
        return new HeadlineHolder(view);
    }

    void bindHeadline(HeadlineHolder viewHolder, ListItem data) {
        // The headline is parsed as HTML, so markup in the feed is rendered. A null or empty
        // headline hides the view instead of leaving a blank line.
        if (!TextUtils.isEmpty(data.getHeadline())) {
            viewHolder.headlineView.setVisibility(View.VISIBLE);
            viewHolder.headlineView.setText(Html.fromHtml(data.getHeadline()));
        } else {
            viewHolder.headlineView.setVisibility(View.GONE);
        }
        // The date is shown with a fixed prefix, for example "Last updated on - 12 Jan". A missing
        // date hides the view.
        if (!TextUtils.isEmpty(data.getLastUpdatedDate())) {
            viewHolder.dateView.setVisibility(View.VISIBLE);
            viewHolder.dateView.setText("Last updated on - " + data.getLastUpdatedDate());
        } else {
            viewHolder.dateView.setVisibility(View.GONE);
        }
        // The tag keeps the bound item on the row view, so code holding the view can get its data
        // back.
        viewHolder.itemView.setTag(data);

    }

    class HeadlineHolder extends RecyclerView.ViewHolder {
        FontableTextView headlineView;
        TextView dateView;

        /**
         * Views are looked up once per holder and reused on each rebind. The click listener
         * changes only the expanded flag.
         */
        public HeadlineHolder(View itemView) {
            super(itemView);
            headlineView = (FontableTextView) itemView.findViewById(R.id.headline);
            dateView = (TextView) itemView.findViewById(R.id.date);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    expanded = !expanded;
                }
            });
        }
    }
}
