/*
 * Adapter whose rows are the page_placeholder layout with no data bound to them.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.views.BaseItemAdapter;

public class PlainAdapter extends BaseItemAdapter{

    public PlainAdapter(Context ctx) {
        super(ctx);
    }

    /**
     * Does not call super, so the base class binding is skipped as well.
     */
    @Override
    public void bindItem(RecyclerView.ViewHolder holder, Object item, boolean inSelectionMode) {
       //Do nothing here
    }

    @Override
    public PlainViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; uses the inflater provided by the base adapter.
        return new PlainViewHolder(inflater.inflate(R.layout.page_placeholder, parent, false));
    }

    class PlainViewHolder extends RecyclerView.ViewHolder{
        PlainViewHolder(View itemView) {
            super(itemView);
        }

    }
}
