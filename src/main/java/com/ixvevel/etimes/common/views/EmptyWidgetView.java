/*
 * Supplies an item adapter whose holders only inflate the items_layout_mrec layout; no bind
 * override is given here, so binding is left to BaseItemAdapter and the holder keeps no view
 * references.
 */
package com.ixvevel.etimes.common.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.model.ListItem;

import viewholder.BaseViewHolder;

public class EmptyWidgetView extends BaseItemAdapter<EmptyWidgetView.EmptyViewHolder,ListItem> {
    public EmptyWidgetView(Context context) {
        super(context);
    }

    @Override
    public EmptyViewHolder createViewHolder(ViewGroup parent, int itemType) {
        return new EmptyViewHolder(inflater.inflate(R.layout.items_layout_mrec, parent, false));
    }

    class EmptyViewHolder extends BaseViewHolder{

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
