/*
 * Adapter that inflates the page_loader layout for every view holder. When it is built with a
 * color, it paints each bound row's background with that color.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.views.BaseItemAdapter;

public class HighlightAdapter extends BaseItemAdapter{

    /**
     * -1 means no highlight; the one-argument constructor leaves this default.
     */
    private int highlightColor = -1;

    public HighlightAdapter(Context ctx, int highlightColor) {
        super(ctx);
        this.highlightColor = highlightColor;
    }

    public HighlightAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, Object item, boolean inSelectionMode) {
        super.bindItem(holder, item, inSelectionMode);
        // With the default, the background is left as the layout or an earlier binding set it.
        if(highlightColor!=-1){
            holder.itemView.setBackgroundColor(highlightColor);
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every holder uses page_loader.
        return new HighlightViewHolder(LayoutInflater.from(context).inflate(R.layout.page_loader,parent,false));
    }

    public class HighlightViewHolder extends RecyclerView.ViewHolder{

        HighlightViewHolder(View itemView) {
            super(itemView);
        }
    }
}
