/*
 * Binds a list item's headline and synopsis into one row of a BaseItemAdapter-driven list.
 * createViewHolder inflates the row and the holder looks up its views once, then bindItem fills
 * the text views for each item after the base class has done its own binding.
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

public class HeadlineSynopsisAdapter extends BaseItemAdapter<HeadlineSynopsisAdapter.HeadlineSynopsisHolder, ListItem>  {

    public HeadlineSynopsisAdapter(Context context) {
        super(context);
    }

    /**
     * A null item returns right after the base bind and leaves the views as they were. Otherwise
     * the item is stored as the row's tag, so code that holds only the view can get it back.
     */
    @Override
    public void bindItem(HeadlineSynopsisHolder viewHolder, ListItem item, boolean isSelected) {
        super.bindItem(viewHolder, item, isSelected);
        if (item == null)
            return;
        viewHolder.itemView.setTag(item);

        viewHolder.headlineText.setText(item.getHeadline());
        // An empty synopsis clears any text left from a previously bound item.
        if (!TextUtils.isEmpty(item.getSyn())) {
            viewHolder.synopsisText.setText(item.getSyn());
        } else {
            viewHolder.synopsisText.setText("");
        }
    }

    @Override
    public HeadlineSynopsisHolder createViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent but not attached, so the list decides where it
        // goes. The title-synopsis and title-value adapters inflate the same layout id.
        return new HeadlineSynopsisHolder(inflater.inflate(2131624490, parent, false));
    }

    /**
     * Caches the views that bindItem writes to, found by id once when the row is created.
     */
    class HeadlineSynopsisHolder extends MovieExtraInfoHolder {
        private TextView headlineText;
        private TextView synopsisText;
        private ImageView posterImage;

        public HeadlineSynopsisHolder(View itemView) {
            super(itemView);
            headlineText = itemView.findViewById(R.id.title);
            synopsisText = itemView.findViewById(R.id.value);
            posterImage = itemView.findViewById(R.id.top_image);
        }
    }
}
