/*
 * Binds a movie list in which each row has a poster, a title and an optional star rating, and
 * decides which divider is drawn under each row's header. A divider gets the gradient drawable
 * where the grouping changes: after the last row, after the last now-showing movie, or between
 * upcoming movies with different release dates. Otherwise it keeps a solid color. Poster taps
 * travel from the ViewHolder through the package's OnClickListener to this adapter, which asks the
 * HomePageActivity context to open the movie's details.
 */
package in.til.popkorn.ui.adapter.carousel_adapters;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import in.til.popkorn.R;
import in.til.popkorn.model.movie.Images;
import in.til.popkorn.model.movie.MoviesData;
import in.til.popkorn.ui.activities.HomePageActivity;
import in.til.popkorn.util.utils.Utils;

import java.util.ArrayList;

public class MOAdapter extends RecyclerView.Adapter<MOAdapter.ViewHolder> implements OnClickListener {

    private final Context mContext;
    /**
     * Shared by reference with the caller and exposed by getmMoviesDataArrayList, so edits on
     * either side change what is bound.
     */
    private ArrayList<MoviesData> mMoviesDataArrayList = new ArrayList<>();

    public MOAdapter(Context context, ArrayList<MoviesData> mMoviesDataArrayList) {
        mContext = context;
        this.mMoviesDataArrayList = mMoviesDataArrayList;
        // The stable ids come from getItemId, which uses each MoviesData's hashCode.
        setHasStableIds(true);
    }

    public ArrayList<MoviesData> getmMoviesDataArrayList() {
        return mMoviesDataArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_mo, parent, false);
        return new ViewHolder(v, MOAdapter.this);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        MoviesData moviesData = mMoviesDataArrayList.get(position);
        viewHolder.tvHeader.setText(moviesData.getMovie_name());
        // Only a positive star rating is shown; a rating of zero or below hides the whole rating
        // block.
        if (moviesData.getStar_rating() > 0) {
            viewHolder.rlRating.setVisibility(View.VISIBLE);
            viewHolder.tvMovieRating.setText(String.valueOf(moviesData.getStar_rating()));
        } else {
            viewHolder.rlRating.setVisibility(View.GONE);
        }

        // If the movie has no first portrait image or the load throws, the exception is dropped
        // and no new poster is requested for this row.
        try {
            Images images = moviesData.getMedia().getPortraits().get(0);
            Glide.with(mContext).load(images.getUrl()).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop().into(viewHolder.ivMoviesBg);
        } catch (Exception e) {
        }

        // Reset first because holders are recycled; only the last row, when it is an upcoming
        // movie, turns the tile back on below.
        viewHolder.rlSeeAll.setVisibility(View.GONE);
        // The last row always gets the gradient; when it is an upcoming movie it also becomes the
        // see-all tile and its header text is cleared.
        if (position == mMoviesDataArrayList.size() - 1) {
            viewHolder.vierHeaderDivider
                    .setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.gradient_header_divider));
            if (!moviesData.isNowShowing()) {
                viewHolder.rlSeeAll.setVisibility(View.VISIBLE);
                viewHolder.tvHeader.setText("");
                viewHolder.rlSeeAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.openMOListing(mContext, 1);
                    }
                });
            }
        } else {
            // Rows other than the last start with the solid divider; position + 1 below is always
            // in range here because the last row took the branch above.
            viewHolder.vierHeaderDivider.setBackgroundColor(mContext.getResources().getColor(R.color.header_divider_bg));
            if (moviesData.isNowShowing()) {
                viewHolder.vierHeaderDivider.setBackgroundColor(mContext.getResources().getColor(R.color.header_divider_bg));
                // A now-showing movie followed by an upcoming one marks the end of the now-showing
                // group.
                if (!mMoviesDataArrayList.get(position + 1).isNowShowing()) {
                    viewHolder.vierHeaderDivider
                            .setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.gradient_header_divider));
                }
            } else {
                viewHolder.vierHeaderDivider.setBackgroundColor(mContext.getResources().getColor(R.color.header_divider_bg));
                // Both dates must be non-null before comparing them; with dates A, A, B, only the
                // second row gets the gradient, where A changes to B.
                if (moviesData.getRelease_date() != null && mMoviesDataArrayList.get(position + 1).getRelease_date() != null) {
                    if (!moviesData.getRelease_date().equals(mMoviesDataArrayList.get(position + 1).getRelease_date())) {
                        viewHolder.vierHeaderDivider
                                .setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.gradient_header_divider));
                    }
                }
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return mMoviesDataArrayList.get(position).hashCode();
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return (mMoviesDataArrayList == null) ? 0 : mMoviesDataArrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvHeader;
        TextView tvMovieRating;
        ImageView ivMoviesBg;
        RelativeLayout rlRating;
        View vierHeaderDivider;
        RelativeLayout rlSeeAll;

        /**
         * Set to the owning adapter, so taps reach MOAdapter.onClick(int).
         */
        private OnClickListener onClickListener;

        public ViewHolder(View itemView, MOAdapter scrollingMovieAdapter) {
            super(itemView);
            tvHeader = (TextView) itemView.findViewById(R.id.tv_header);
            tvMovieRating = (TextView) itemView.findViewById(R.id.tv_movie_rating);
            ivMoviesBg = (ImageView) itemView.findViewById(R.id.iv_movie_bg);
            rlRating = (RelativeLayout) itemView.findViewById(R.id.rl_rating);
            vierHeaderDivider = itemView.findViewById(R.id.header_divider);
            rlSeeAll = (RelativeLayout) itemView.findViewById(R.id.rl_see_all);
            onClickListener = scrollingMovieAdapter;
            // Only the poster image is clickable, not the whole row.
            ivMoviesBg.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getPosition gives the holder's current position at tap time, not the position it was
            // first bound at.
            onClickListener.onClick(getPosition());
        }
    }

    @Override
    public void onClick(int position) {
        ((HomePageActivity) mContext).sendMovieDetailIntent(mMoviesDataArrayList.get(position));
    }

}
