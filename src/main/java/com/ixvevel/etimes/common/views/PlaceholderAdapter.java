/*
 * An adapter whose holder inflates the deal-cover layout and hides it at once with INVISIBLE, so
 * the row keeps its space in the layout but shows nothing. Binding falls through to the base
 * class, which only records the item.
 */
package com.ixvevel.etimes.common.views;

import viewholder.BaseViewHolder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevel.etimes.R;

public class PlaceholderAdapter extends BaseItemAdapter {

    public PlaceholderAdapter(Context context) {
        super(context);
    }

    private class PlaceholderViewHolder extends BaseViewHolder{
        public PlaceholderViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public PlaceholderViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_deal_cover, parent, false);
        view.setVisibility(View.INVISIBLE);
        return new PlaceholderViewHolder(view);
    }
}
