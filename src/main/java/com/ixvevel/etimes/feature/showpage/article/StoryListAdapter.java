/*
 * Inflates the item_story layout into a holder that keeps no child view references. It adds only
 * view creation to BaseItemAdapter and uses that base class's inflater field.
 */
package com.ixvevel.etimes.feature.showpage.article;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.views.BaseItemAdapter;

public class StoryListAdapter extends BaseItemAdapter<StoryListAdapter.ItemViewHolder, ListItem> {


    public StoryListAdapter(Context context) {
        super(context);
    }

    @Override
    public ItemViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_story, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Holds only the row root, so any binding has to work on itemView directly.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }


}
