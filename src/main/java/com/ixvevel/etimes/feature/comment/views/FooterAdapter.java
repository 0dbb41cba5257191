/*
 * Adapter for footer rows built from footer_list_item; each row sends its clicks, after the base
 * holder's handling, to the listener given at construction, and binding adds nothing to the base
 * behaviour.
 */
package com.ixvevel.etimes.feature.comment.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.views.BaseItemAdapter;
import viewholder.BaseViewHolder;

public class FooterAdapter extends BaseItemAdapter {
    /**
     * Called on every footer tap without a null check, so it must not be null.
     */
    private View.OnClickListener clickListener;

    public FooterAdapter(Context context, View.OnClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, Object item, boolean adapterToviewMap) {
        super.bindItem(holder, item, adapterToviewMap);

    }

    @Override
    public FooterViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new FooterViewHolder(inflater.inflate(R.layout.footer_list_item, parent, false));
    }

    class FooterViewHolder extends BaseViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Base handling runs first, then the listener gets the same view.
            super.onClick(v);
            clickListener.onClick(v);
        }
    }
}
