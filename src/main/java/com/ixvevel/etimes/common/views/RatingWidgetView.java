/*
 * Renders a list item's child entries as rating rows. Each bind clears the holder's container and
 * inflates one row per child, showing the child's name, its value on the rating bar, and the same
 * value as text over five. The holder caches only the container LinearLayout. A value that fails
 * to parse leaves that row's bar at its layout default, while the text still shows the raw value.
 */
package com.ixvevel.etimes.common.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.model.ListItem;

import java.util.ArrayList;

import viewholder.BaseViewHolder;

public class RatingWidgetView  extends BaseItemAdapter<RatingWidgetView.RatingViewHolder,ListItem> {
    public RatingWidgetView(Context context) {
        super(context);
    }

    /**
     * Float.valueOf throws on a null or non-numeric string; the catch prints the trace and leaves
     * the bar untouched, so one bad value never aborts the bind loop.
     */
    private void setRatingFromString(final RatingBar ratingBar, final String value) {
        try {
            ratingBar.setRating(Float.valueOf(value));
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindItem(RatingViewHolder holder, ListItem item, boolean selected) {
        super.bindItem(holder, item, selected);
        // Holders are recycled, so old rows must be removed first or rows from a previously bound
        // item would stack above the new ones.
        holder.getContainer(holder).removeAllViews();
        for (ListItem ratingModel : (ArrayList<ListItem>) item.getArrListItems()) {
            View view = inflater.inflate(R.layout.rating_item_layout, null, false);
            TextView title = view.findViewById(R.id.hl);
            TextView ratingValue = view.findViewById(R.id.ratingValue);
            RatingBar ratingBar = view.findViewById(R.id.ratingBar);
            title.setText(ratingModel.getName());
            setRatingFromString(ratingBar, ratingModel.getValue());
            ratingValue.setText(ratingModel.getValue() + "/5");
            ratingBar.setTag(false);
            holder.getContainer(holder).addView(view);
        }
    }

    @Override
    public RatingWidgetView.RatingViewHolder createViewHolder(ViewGroup parent, int itemType) {
        return new RatingViewHolder(inflater.inflate(R.layout.item_rating_layout, parent, false));
    }

    class RatingViewHolder extends BaseViewHolder{
        private LinearLayout container;

        public RatingViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.container_layout);
        }

        public LinearLayout getContainer(RatingViewHolder holder) {
            return holder.container;
        }
    }

}
