package app.sections;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import viewholder.BaseViewHolder;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A {@link PagerAdapter} that recycles {@link BaseViewHolder}s.
 */
public abstract class RecyclingPagerAdapter<VH extends BaseViewHolder> extends PagerAdapter {

    /**
     * Detached holders wait here for reuse in FIFO order; the queue has no size limit.
     */
    protected Queue<VH> recycleBin;

    public RecyclingPagerAdapter() {
        recycleBin = new LinkedList<>();
    }

    /**
     * Create a new {@link BaseViewHolder}.
     */
    public abstract VH createViewHolder(ViewGroup container);

    /**
     * Bind a view holder to its associated data. This method is called by
     * {@link #instantiateItem(ViewGroup, int)} both for re-used view holders and for ones
     * newly made by {@link #createViewHolder(ViewGroup)}.
     */
    public abstract void bindViewHolder(VH holder, int position);

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // instantiateItem returns the holder itself, so this cast holds. The view is detached
        // before pooling so it can be added to a container again.
        VH holder = (VH) object;
        container.removeView(holder.itemView);
        recycleBin.add(holder);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // The oldest pooled holder is reused when one exists; either way the view is attached
        // before binding.
        VH holder = recycleBin.poll();
        if (holder != null) {
            container.addView(holder.itemView);
            bindViewHolder(holder, position);
            return holder;
        }

        holder = createViewHolder(container);
        container.addView(holder.itemView);
        bindViewHolder(holder, position);
        return holder;
    }

    @Override
    public final boolean isViewFromObject(View view, Object o) {
        VH holder = (VH) o;
        // A page matches its view only by reference to the holder's root view.
        return holder.itemView == view;
    }
}
