/*
 * Supplies sticky section headers for the movie list, grouping rows into one "Now Showing" section
 * and one section per upcoming release date. getHeaderId picks the section and onBindViewHolder
 * writes its label. Binding an upcoming header also records that row's position in the
 * HomePageActivity once, so the context must be that activity.
 */
package in.til.popkorn.ui.adapter.carousel_adapters;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eowise.recyclerview.stickyheaders.StickyHeadersAdapter;

import in.til.popkorn.R;
import in.til.popkorn.model.movie.MoviesData;
import in.til.popkorn.ui.activities.HomePageActivity;
import in.til.popkorn.util.utils.DateUtils;
import in.til.popkorn.util.utils.Utils;

import java.util.ArrayList;

public class ScrollingMovieStickyHeaderAdapter implements StickyHeadersAdapter<ScrollingMovieStickyHeaderAdapter.ViewHolder> {

    private final Context mContext;
    private ArrayList<MoviesData> mMoviesDataArrayList = new ArrayList<>();
    /**
     * Color int painted behind every header label.
     */
    private int layoutBackgroundColor;

    public ScrollingMovieStickyHeaderAdapter(Context context, ArrayList<MoviesData> mMoviesDataArrayList, int layoutBackgroundColor) {
        mContext = context;
        this.mMoviesDataArrayList = mMoviesDataArrayList;
        this.layoutBackgroundColor = layoutBackgroundColor;
    }

    @Override
    public ScrollingMovieStickyHeaderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_scrolling_sticky_header, parent, false);
        return new ScrollingMovieStickyHeaderAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.tvStickyHeader.setVisibility(View.VISIBLE);
        viewHolder.tvStickyHeader.setBackgroundColor(layoutBackgroundColor);
        if (mMoviesDataArrayList.get(position).isNowShowing()) {
            viewHolder.tvStickyHeader.setText("Now Showing");
        } else {
            // An upcoming movie with an empty or null date gets a blank label instead of a parsed
            // date.
            if (!TextUtils.isEmpty(mMoviesDataArrayList.get(position).getRelease_date())) {
                viewHolder.tvStickyHeader.setText(DateUtils.getMovieCarouselDate(mMoviesDataArrayList.get(position).getRelease_date()));
            } else {
                viewHolder.tvStickyHeader.setText("");
            }
            // -1 means no upcoming position has been recorded yet; the first upcoming header bound
            // sets it, and later ones leave it alone.
            if (((HomePageActivity) mContext).getFirstUpcomingListPosition() == -1) {
                ((HomePageActivity) mContext).setFirstUpcomingListPosition(position);
            }
        }
    }

    @Override
    public long getHeaderId(int position) {
        // Now-showing rows all return 1, so they share one header; upcoming rows return what
        // Utils.getDateLong gives for their release date, so rows with the same date share a
        // header.
        return mMoviesDataArrayList.get(position).isNowShowing() ?
                1 : Utils.getDateLong(mMoviesDataArrayList.get(position).getRelease_date());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvStickyHeader;

        public ViewHolder(View itemView) {
            super(itemView);
            tvStickyHeader = (TextView) itemView.findViewById(R.id.tv_sticky_header);
        }
    }
}
