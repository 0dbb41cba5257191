/*
 * Binds a list item's title, alert and story text into one row of a BaseItemAdapter-driven list.
 * createViewHolder inflates the row and the holder finds its views once, then bindItem fills them
 * for each item after the base class binds.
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

public class TitleAlertStoryAdapter extends BaseItemAdapter<TitleAlertStoryAdapter.TitleAlertStoryHolder, ListItem>  {

    public TitleAlertStoryAdapter(Context context) {
        super(context);
    }

    /**
     * A null item returns after the base bind without touching the views; otherwise the item
     * becomes the row's tag. Unlike the synopsis adapters, empty fields are cleared with null
     * rather than an empty string.
     */
    @Override
    public void bindItem(TitleAlertStoryHolder viewHolder, ListItem item, boolean isSelected) {
        super.bindItem(viewHolder, item, isSelected);
        if (item == null)
            return;
        viewHolder.itemView.setTag(item);

        viewHolder.titleText.setText(item.getTitle());
        // Empty alert or story clears the view, so no text from a previously bound item remains.
        if (!TextUtils.isEmpty(item.getAlert())) {
            viewHolder.alertText.setText(item.getAlert());
        } else {
            viewHolder.alertText.setText(null);
        }
        if (!TextUtils.isEmpty(item.getStory())) {
            viewHolder.storyText.setText(item.getStory());
        } else {
            viewHolder.storyText.setText(null);
        }
    }

    @Override
    public TitleAlertStoryHolder createViewHolder(ViewGroup parent, int viewType) {
        // Inflates a different layout id from the other three adapters, without attaching it to
        // the parent, so the list places the row itself.
        return new TitleAlertStoryHolder(inflater.inflate(2131624489, parent, false));
    }

    /**
     * The story goes into the view with id value, the same id the other adapters use for their
     * second line of text.
     */
    class TitleAlertStoryHolder extends  MovieExtraInfoHolder {
        private TextView titleText;
        private TextView alertText;
        private TextView storyText;
        private ImageView posterImage;

        public TitleAlertStoryHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title);
            alertText = itemView.findViewById(R.id.alertText);
            storyText = itemView.findViewById(R.id.value);
            posterImage = itemView.findViewById(R.id.top_image);
        }
    }
}
