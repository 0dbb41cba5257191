package viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIdTriple;
import listeners.ItemClickListener;

/**
 * Common base of the app's list and pager view holders. The root view stays reachable as
 * {@link #itemView}, which the recycling pager adapters attach and detach.
 * <p>
 * Holders set themselves as their views' click listener and call {@code super.onClick} first:
 * that picks up the intercepting item click listener which MultiItemRecycleAdapter tags onto the
 * item view (under ResourceIdTriple.secondId) when the row sits in a BaseRecyclerView.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    protected ItemClickListener itemClickListener;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onClick(View v) {
        Object listener = itemView.getTag(ResourceIdTriple.secondId);
        itemClickListener = listener instanceof ItemClickListener ? (ItemClickListener) listener : null;
    }
}
