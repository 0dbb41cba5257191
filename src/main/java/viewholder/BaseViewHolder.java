package viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Common base of the app's list and pager view holders. The root view stays reachable as
 * {@link #itemView}, which the recycling pager adapters attach and detach.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Holders that register themselves as their views' click listener override this and call it
     * first; the base does nothing with the click.
     */
    @Override
    public void onClick(View view) {
    }
}
