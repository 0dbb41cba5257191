/*
 * Binds a list item's title and the value of its first child item into one row of a
 * BaseItemAdapter-driven list. createViewHolder inflates the row and the holder looks up its views
 * once, then bindItem fills them for each item after the base class binds.
 */
package com.ixvevel.etimes.feature.movieshow.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.views.BaseItemAdapter;

import app.ui.article.MovieExtraInfoHolder;

public class TitleValueAdapter extends BaseItemAdapter<TitleValueAdapter.TitleValueHolder, ListItem>  {

    public TitleValueAdapter(Context context) {
        super(context);
    }

    /**
     * A null item returns after the base bind without changing the views. Otherwise the item
     * becomes the row's tag.
     */
    @Override
    public void bindItem(TitleValueHolder viewHolder, ListItem item, boolean isSelected) {
        super.bindItem(viewHolder, item, isSelected);
        if (item == null)
            return;
        viewHolder.itemView.setTag(item);

        viewHolder.titleText.setText(item.getTitle());
        // Only the first child is read. A null or empty child list, or an empty value, leaves the
        // value view empty.
        viewHolder.valueText.setText(null);
        if (item.getArrListItems() != null && item.getArrListItems().size() > 0) {
            // The child is cast to ListItem, so a child of any other type throws here.
            ListItem valListItem = (ListItem) item.getArrListItems().get(0);
            if (!TextUtils.isEmpty(valListItem.getVal())) {
                viewHolder.valueText.setText(valListItem.getVal());
            }
        }
    }

    @Override
    public TitleValueHolder createViewHolder(ViewGroup parent, int viewType) {
        // Inflates the same layout id as the two synopsis adapters, without attaching it to the
        // parent.
        return new TitleValueHolder(inflater.inflate(2131624490, parent, false));
    }

    /**
     * The value view has the id value, so the child's value takes the place the synopsis adapters
     * use for their synopsis.
     */
    class TitleValueHolder extends MovieExtraInfoHolder {
        private TextView titleText;
        private TextView valueText;
        private ImageView posterImage;

        public TitleValueHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title);
            valueText = itemView.findViewById(R.id.value);
            posterImage = itemView.findViewById(R.id.top_image);
        }
    }
}
