/*
 * Binds a list item's title and synopsis into one row of a BaseItemAdapter-driven list.
 * createViewHolder inflates the row, the holder finds its views once, and bindItem fills them for
 * each item after the base class binds.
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

public class TitleSynopsisAdapter extends BaseItemAdapter<TitleSynopsisAdapter.TitleSynopsisHolder, ListItem>  {

    public TitleSynopsisAdapter(Context context) {
        super(context);
    }

    /**
     * A null item returns after the base bind and leaves the views unchanged. Otherwise the item
     * is set as the row's tag so the view can lead back to it.
     */
    @Override
    public void bindItem(TitleSynopsisHolder viewHolder, ListItem item, boolean isSelected) {
        super.bindItem(viewHolder, item, isSelected);
        if (item == null)
            return;
        viewHolder.itemView.setTag(item);

        viewHolder.titleText.setText(item.getTitle());
        // An empty synopsis clears the view so it does not keep its previous text.
        if (!TextUtils.isEmpty(item.getSyn())) {
            viewHolder.synopsisText.setText(item.getSyn());
        } else {
            viewHolder.synopsisText.setText("");
        }
    }

    @Override
    public TitleSynopsisHolder createViewHolder(ViewGroup parent, int viewType) {
        // Uses the same layout id as the headline-synopsis adapter, inflated without attaching it
        // to the parent.
        return new TitleSynopsisHolder(inflater.inflate(2131624490, parent, false));
    }

    /**
     * Caches the title and value views that bindItem fills.
     */
    class TitleSynopsisHolder extends MovieExtraInfoHolder {
        private TextView titleText;
        private TextView synopsisText;
        private ImageView posterImage;

        public TitleSynopsisHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title);
            synopsisText = itemView.findViewById(R.id.value);
            posterImage = itemView.findViewById(R.id.top_image);
        }
    }
}
