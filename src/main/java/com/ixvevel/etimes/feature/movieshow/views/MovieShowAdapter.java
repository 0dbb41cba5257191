/*
 * A list adapter that binds each movie item's title and synopsis into the item_movie_show layout
 * and tags the row with its item.
 */
package com.ixvevel.etimes.feature.movieshow.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.article.MovieExtraInfoHolder;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.views.BaseItemAdapter;

public class MovieShowAdapter extends BaseItemAdapter<MovieShowAdapter.ItemViewHolder, ListItem> {
    public MovieShowAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(ItemViewHolder holder, ListItem item, boolean setAnimation) {
        super.bindItem(holder, item, setAnimation);
        // With a null item, nothing is bound or tagged.
        if(item != null) {
            holder.itemView.setTag(item);

            holder.titleView.setText(item.getTitle());
            // An empty synopsis is set to an empty string, so a reused holder doesn't keep the
            // previous row's text.
            if(!TextUtils.isEmpty(item.getSyn())) {
                holder.synView.setText(item.getSyn());
            } else {
                holder.synView.setText("");
            }
        }
    }

    @Override
    public ItemViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_movie_show, parent, false);
        return new MovieShowAdapter.ItemViewHolder(view);
    }

    class ItemViewHolder extends MovieExtraInfoHolder {
        private TextView titleView;
        private TextView synView;
        private ImageView posterView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            synView = itemView.findViewById(R.id.syn);
            posterView = itemView.findViewById(R.id.poster_image);
        }
    }
}
