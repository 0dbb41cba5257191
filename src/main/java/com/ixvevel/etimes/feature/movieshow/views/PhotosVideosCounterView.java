package com.ixvevel.etimes.feature.movieshow.views;

import android.content.Context;

import com.ixvevel.etimes.R;

import home.ItemRowView;

/**
 * The row that counts a movie's photos and videos.
 */
public class PhotosVideosCounterView extends ItemRowView {

    public PhotosVideosCounterView(Context context) {
        super(context, R.layout.row_item_headline, 0, 0);
    }
}
