package com.ixvevel.etimes.common.views;

import android.content.Context;

import com.ixvevel.etimes.R;

import home.ItemRowView;

/**
 * A section link of a bubble-sections row.
 */
public class BubbleSectionsView extends ItemRowView {

    public BubbleSectionsView(Context context) {
        super(context, R.layout.row_item_headline, 0, 0);
    }
}
