package com.ixvevel.etimes.feature.movieshow.views;

import android.content.Context;

import com.ixvevel.etimes.R;

import home.ItemRowView;

/**
 * The month heading over a list of showtimes.
 */
public class ShowtimeMonthHeaderView extends ItemRowView {

    public ShowtimeMonthHeaderView(Context context) {
        super(context, R.layout.row_item_headline, 0, 0);
    }
}
