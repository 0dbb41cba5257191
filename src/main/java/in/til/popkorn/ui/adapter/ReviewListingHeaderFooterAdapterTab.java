/*
 * Base adapter for a review listing whose header rows come in five kinds, identified by integers 0
 * to 4. The kinds are critic header, your rating, average rating, logged-in user and write review.
 * Subclasses supply the type of each header position through getHeaderTypeList, plus one create
 * method and one bind method per kind. The same lookup decides both the view type and which binder
 * runs, so creation and binding always agree for a position. Creating and binding headers are
 * final here, so a subclass changes behavior only through the abstract methods.
 */
package in.til.popkorn.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.ViewGroup;

import in.til.popkorn.util.utils.Reviews;

import java.util.ArrayList;

public abstract class ReviewListingHeaderFooterAdapterTab
    extends HeaderFooterBaseRecyclerAdapter
    implements Reviews {

    @Override
    protected final RecyclerView.ViewHolder onCreateHeaderItemViewHolder(
            ViewGroup parent, int headerViewType) {
        // The view type received here is the value getHeaderItemViewType got from
        // getHeaderTypeList. Any value outside 0 to 4 returns null.
        switch (headerViewType) {
            case 0:
                return onCreateCriticHeaderViewHolder(parent, headerViewType);
            case 1:
                return onCreateYourRatingViewHolder(parent, headerViewType);
            case 2:
                return onCreateAverageRatingViewHolder(parent, headerViewType);
            case 3:
                return onCreateLoggedInUserViewHolder(parent, headerViewType);
            case 4:
                return onCreateWriteReviewViewHolder(parent, headerViewType);
            default:
                return null;
        }

    }

    @Override
    protected final void onBindHeaderItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Looks up the type again instead of reading the holder, so the type list must not change
        // between creating and binding a row. The switch unboxes this Integer.
        Integer integer = getHeaderTypeList(position);
        // Any type outside 0 to 4 binds nothing and leaves the holder as it was created.
        switch (integer) {
            case 0:
                onBindCriticHeaderViewHolder(viewHolder, position);
                break;
            case 1:
                onBindYourRatingViewHolder(viewHolder, position);
                break;
            case 2:
                onBindAverageRatingViewHolder(viewHolder, position);
                break;
            case 3:
                onBindLoggedInUserViewHolder(viewHolder, position);
                break;
            case 4:
                onBindWriteReviewViewHolder(viewHolder, position);
                break;
        }
        return;

    }

    @Override
    protected int getHeaderItemViewType(int position) {
        Log.i("vipin", "getHeaderItemViewType" + position);
        // Each header position's view type is the subclass's stored integer, so RecyclerView
        // recycles holders only between headers of the same kind.
        return getHeaderTypeList(position);
    }

    /**
     * Subclasses keep this list, and getHeaderTypeList reads from it by header position.
     */
    public abstract void setHeaderTypeList(ArrayList<Integer> headerType);

    public abstract Integer getHeaderTypeList(int position);

    public abstract RecyclerView.ViewHolder onCreateCriticHeaderViewHolder(ViewGroup parent,
                                                                           int headerViewType);

    public abstract RecyclerView.ViewHolder onCreateYourRatingViewHolder(ViewGroup parent,
                                                                         int headerViewType);

    public abstract RecyclerView.ViewHolder onCreateAverageRatingViewHolder(ViewGroup parent,
                                                                            int headerViewType);

    public abstract RecyclerView.ViewHolder onCreateLoggedInUserViewHolder(ViewGroup parent,
                                                                           int headerViewType);

    public abstract RecyclerView.ViewHolder onCreateWriteReviewViewHolder(ViewGroup parent,
                                                                          int headerViewType);

    public abstract void onBindCriticHeaderViewHolder(RecyclerView.ViewHolder headerViewHolder,
                                                      final int position);

    public abstract void onBindYourRatingViewHolder(RecyclerView.ViewHolder headerViewHolder,
                                                    final int position);

    public abstract void onBindAverageRatingViewHolder(RecyclerView.ViewHolder headerViewHolder,
                                                       final int position);

    public abstract void onBindLoggedInUserViewHolder(RecyclerView.ViewHolder headerViewHolder,
                                                      final int position);

    public abstract void onBindWriteReviewViewHolder(RecyclerView.ViewHolder headerViewHolder,
                                                     final int position);

}
