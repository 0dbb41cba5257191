/*
 * Displays a user's favourite movies as poster cards in a RecyclerView, with one transparent
 * header row before the cards and an optional progress row after them for pagination. The base
 * adapter combines header, content and footer counts and passes content-relative positions to the
 * bind methods. Paging follows a fixed order: updateFooter shows the spinner while the next page
 * loads, then addAll appends that page and removes the spinner. removeItem and clearData change
 * the same list instance the caller supplied, and card clicks are reported as indexes into that
 * list.
 */
package in.til.popkorn.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.til.app.BBApplication;
import in.til.popkorn.R;
import in.til.popkorn.model.favourite.FavouriteMovieData;
import in.til.popkorn.model.movie.Genres;
import in.til.popkorn.model.movie.Images;
import in.til.popkorn.model.movie.MoviesData;
import in.til.popkorn.ui.enuminterface.OnRecycleViewItemListener;
import in.til.popkorn.ui.fragments.MovieFavouriteFragment;
import in.til.popkorn.ui.widget.dialogs.GlideImageView;
import in.til.popkorn.util.utils.DateUtils;
import in.til.popkorn.util.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import volley.extra.VolleySingleton;
import com.android.volley.toolbox.ImageLoader;

public class MovieFavouriteListingFooterAdapter extends HeaderFooterBaseRecyclerAdapter {
    /**
     * Either 0 or 1. updateFooter sets it to 1 and addAll resets it to 0, each time before
     * notifying the base class.
     */
    int footerCount = 0;
    /**
     * Exactly one header row sits at adapter position 0, which is why click positions are shifted
     * down by one.
     */
    int defaultFakeHeader = 1;
    OnRecycleViewItemListener onRecycleViewItemListener;
    /**
     * The list passed to the constructor, not a copy, so changes made here are visible to the
     * caller.
     */
    ArrayList<FavouriteMovieData> mData;
    protected long animDuration;
    MovieFavouriteFragment.SpeedAndPaginationListener onScrollListener;
    protected double speed;
    protected int previousPostition;
    protected int size;
    private Interpolator interpolator;
    private Context mContext;
    protected int width;
    protected int height;
    protected static final long ANIM_DEFAULT_SPEED = 800L;
    private ImageLoader mImageLoader;


    public MovieFavouriteListingFooterAdapter(Context context, ArrayList<FavouriteMovieData> pData, MovieFavouriteFragment.SpeedAndPaginationListener onScrollListener) {
        mImageLoader = VolleySingleton.getImageLoader();
        this.mData = pData;
        this.interpolator = new DecelerateInterpolator();
        mContext = context;
        // Screen width and height in pixels are read once, through the application context, when
        // the adapter is created.
        WindowManager windowManager = (WindowManager) BBApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
        width = windowManager.getDefaultDisplay().getWidth();
        height = windowManager.getDefaultDisplay().getHeight();
        this.onScrollListener = onScrollListener;
    }


    public void setOnRecycleViewItemListener(OnRecycleViewItemListener onRecycleViewItemListener){
        this.onRecycleViewItemListener = onRecycleViewItemListener;
    }

    @Override protected int getHeaderItemCount() {
        return defaultFakeHeader;
    }

    @Override protected int getFooterItemCount() {
        return footerCount;
    }

    @Override public int getContentItemCount() {
        return mData.size();
    }

    @Override protected RecyclerView.ViewHolder onCreateFooterItemViewHolder(ViewGroup viewGroup, int footerViewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.pagination_progress, viewGroup, false);
        return new FooterViewHolder(v);
    }

    @Override protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder footerViewHolder, int position) {
        FooterViewHolder viewHolder = (FooterViewHolder) footerViewHolder;
        viewHolder.getProgressBar().setVisibility(View.VISIBLE);
    }

    @Override protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup viewGroup, int contentViewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_card_showing_potrait, viewGroup, false);
        return new ContentViewHolder(v);
    }

    @Override protected void onBindContentItemViewHolder(RecyclerView.ViewHolder contentViewHolder, int position) {
        ContentViewHolder viewHolder = (ContentViewHolder) contentViewHolder;
        // position is used directly as an index into mData, so it counts only content rows.
        // getMovies() is dereferenced right away, so each favourite must carry movie data.
        FavouriteMovieData mFavouriteMoviesData =  mData.get(position);
        MoviesData mMoviesData = mFavouriteMoviesData.getMovies();
        boolean isLanguageAvailable = false,isGenreAvailable=false,isParentalGuidanceAvailable=false;

        // With no media object, the poster view shows the error icon.
        if (mMoviesData.getMedia() != null) {
            if (mMoviesData.getMedia().getPortraits() != null && mMoviesData.getMedia().getPortraits().size() != 0) {
                // The URL comes from the first portrait, the screen density and a 103 dp target
                // width converted to pixels.
                String url = Utils.getUrlPortrait(mContext.getResources().getDisplayMetrics().density, mMoviesData.getMedia().getPortraits().get(0).getUrl(), Utils.dpToPx(103, mContext));
                Log.i("url",url);
                viewHolder.getNetworkImageView().loadUrl(url);
            } else {
                viewHolder.getNetworkImageView().setImageResource(R.drawable.ic_error_icon);
            }
        } else {
            viewHolder.getNetworkImageView().setImageResource(R.drawable.ic_error_icon);
        }

        // Rows are recycled, so each field below sets its visibility in both branches to avoid
        // showing another movie's values.
        viewHolder.getTitleTextView().setText(mMoviesData.getMovie_name());
        if (mMoviesData != null) {
            if(mMoviesData.getIs_microsite()==1) {
                viewHolder.getContestImageView().setVisibility(View.VISIBLE);
            }else{
                viewHolder.getContestImageView().setVisibility(View.GONE);
            }
            if (mMoviesData.getOriginal_language() != null) {

                viewHolder.getLanguageTextView().setText(mMoviesData.getOriginal_language().getLanguage_name());
                viewHolder.getLanguageTextView().setVisibility(View.VISIBLE);
                isLanguageAvailable = true;
            } else {
                viewHolder.getLanguageTextView().setVisibility(View.GONE);
            }
            // matches("") is true only for an empty string, so blank guidance hides the field.
            if (mMoviesData.getParental_guidance() != null && !mMoviesData.getParental_guidance().matches("")) {
                viewHolder.getTheaterTypeTextView().setText("(" + mMoviesData.getParental_guidance() + ")");
                viewHolder.getTheaterTypeTextView().setVisibility(View.VISIBLE);
                isParentalGuidanceAvailable = true;
            } else {
                viewHolder.getTheaterTypeTextView().setVisibility(View.GONE);
            }
            if (mMoviesData.getRelease_date() != null && !mMoviesData.getRelease_date().matches("")) {
                viewHolder.getReleaseDateTextView().setText(DateUtils.convertDate(mMoviesData.getRelease_date()));
                viewHolder.getReleaseDateTextView().setVisibility(View.VISIBLE);
            } else {
                // A missing or empty release date shows the fallback text instead of a formatted
                // date.
                viewHolder.getReleaseDateTextView().setText("Coming soon");
            }
            // Only the first genre is shown.
            if(mMoviesData.getGenres()!=null && mMoviesData.getGenres().size()>0){
                viewHolder.getGenreTextView().setText(mMoviesData.getGenres().get(0).getGenre_name());
                viewHolder.getGenreTextView().setVisibility(View.VISIBLE);
                isGenreAvailable = true;
            }else{
                viewHolder.getGenreTextView().setVisibility(View.GONE);
            }

            if (mMoviesData.getCast() != null && mMoviesData.getCast().size() != 0) {
                viewHolder.getStartCastTextView().setText(mMoviesData.getMovieCast());
                viewHolder.getStartCastTextView().setVisibility(View.VISIBLE);
            } else {
                viewHolder.getStartCastTextView().setVisibility(View.GONE);
            }

            // A rating of 0 counts as no rating and hides the whole rating block.
            if (mMoviesData.getStar_rating() != 0) {
                viewHolder.getTvMovieRating().setText(String.valueOf(mMoviesData.getStar_rating()));

                viewHolder.getMovieRatingLayout().setVisibility(View.VISIBLE);
            } else {
                viewHolder.getMovieRatingLayout().setVisibility(View.GONE);
            }

            // Each divider appears only when the fields on both sides are shown. For example, with
            // language and guidance present but no genre, both dividers are hidden.
            if(isLanguageAvailable && isGenreAvailable){
                viewHolder.getLanguageDividerView().setVisibility(View.VISIBLE);
            }else{
                viewHolder.getLanguageDividerView().setVisibility(View.GONE);
            }

            if(isGenreAvailable && isParentalGuidanceAvailable){
                viewHolder.getGenreDividerView().setVisibility(View.VISIBLE);
            }else{
                viewHolder.getGenreDividerView().setVisibility(View.GONE);
            }
        }

    }

    /**
     * Inflates the single spacer row that occupies adapter position 0.
     */
    @Override protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup viewGroup, int headerViewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.fakeheader_trailer, viewGroup, false);
        return new HeaderViewHolder(v);
    }

    @Override protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder headerViewHolder, int position) {
        HeaderViewHolder fakeViewHolder = (HeaderViewHolder) headerViewHolder;
        // The header background is reset to transparent on every bind.
        fakeViewHolder.getFakeHeader().setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * position is an mData index. Adapter positions must first have the header row subtracted, as
     * onClick does.
     */
    public FavouriteMovieData getMovie(int position) {
        return mData.get(position);
    }


    /**
     * Not static, so onClick can reach the adapter's click listener.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final GlideImageView networkImageView;
        private final TextView titleTextView;
        private final TextView theaterTypeTextView;
        private final TextView releaseDateTextView;
        private final TextView genreTextView;
        private ImageView contestImageView;
        private RelativeLayout movieRatingLayout;
        private final TextView startCastTextView;
        private final TextView languageTextView;
        private final View view;
        private final View languageDividerView;
        private final View genreDividerView;
        private final TextView tvMovieRating;

        public TextView getLanguageTextView() {
            return languageTextView;
        }

        public TextView getStartCastTextView() {
            return startCastTextView;
        }

        public View getGenreDividerView() {
            return genreDividerView;
        }

        public View getLanguageDividerView() {
            return languageDividerView;
        }

        public ContentViewHolder(View view) {
            super(view);
            networkImageView = (GlideImageView) view.findViewById(R.id.im_poster);
            titleTextView = (TextView) view.findViewById(R.id.tv_tittle);
            theaterTypeTextView = (TextView) view.findViewById(R.id.tv_theatre_type);
            releaseDateTextView = (TextView) view.findViewById(R.id.tv_date);
            genreTextView = (TextView) view.findViewById(R.id.tv_genre);
            startCastTextView = (TextView) view.findViewById(R.id.tv_starcast);
            contestImageView = (ImageView) view.findViewById(R.id.contest_image_view);
            movieRatingLayout = (RelativeLayout) view.findViewById(R.id.rl_movie_rating);
            languageTextView = (TextView) view.findViewById(R.id.tv_language);
            languageDividerView = view.findViewById(R.id.view_language_divider);
            genreDividerView = view.findViewById(R.id.view_genre_divider);
            // The rating text is looked up inside the rating layout rather than the whole card.
            tvMovieRating = (TextView) movieRatingLayout.findViewById(R.id.tv_movie_rating);
            view.setOnClickListener(this);
            this.view = view;
        }

        public View getView() {
            return view;
        }

        public GlideImageView getNetworkImageView() {
            return networkImageView;
        }

        public TextView getTitleTextView() {
            return titleTextView;
        }

        public TextView getTheaterTypeTextView() {
            return theaterTypeTextView;
        }

        public TextView getReleaseDateTextView() {
            return releaseDateTextView;
        }

        public TextView getGenreTextView() {
            return genreTextView;
        }

        public ImageView getContestImageView() {
            return contestImageView;
        }

        public TextView getTvMovieRating() {
            return tvMovieRating;
        }

        public RelativeLayout getMovieRatingLayout() {
            return movieRatingLayout;
        }

        @Override
        public void onClick(View v) {
            if(onRecycleViewItemListener != null){
                // Subtracting the header turns a layout position into an mData index. The first
                // card, at layout position 1, reports index 0.
                onRecycleViewItemListener.onItemClick(v, getLayoutPosition()-1);
            }
        }
    }
    /**
     * Holds the pagination spinner shown while the next page loads.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        private final ProgressBar progressBar;

        public FooterViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        }

        public ProgressBar getProgressBar() {
            return progressBar;
        }
    }
    /**
     * The whole inflated view serves as the header, with no child views.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final View fakeHeader;

        public HeaderViewHolder(View view) {
            super(view);
            fakeHeader = view;
        }

        public View getFakeHeader() {
            return fakeHeader;
        }
    }
    /**
     * Appends a page and drops the loading footer. footerCount goes to 0 before any notification,
     * so the base class already counts no footer. For example, with 20 cards showing and a page of
     * 10 arriving, the footer removal is reported and then cards are inserted at content positions
     * 20 to 29. An empty list gets a full refresh instead.
     */
    public void addAll(List<FavouriteMovieData> pMoviesDataList) {
        int size = footerCount = 0;
        size = mData.size();
        mData.addAll(pMoviesDataList);
        if (size > 0) {
            // The removal notice pairs with the footer inserted by an earlier updateFooter call.
            notifyFooterItemRemoved(0);
            notifyContentItemRangeInserted(size, pMoviesDataList.size());
        } else {
            notifyDataSetChanged();
        }
    }
    /**
     * Scans linearly and removes only the first favourite whose movie id equals the given id. If
     * none matches, nothing changes. Each stored movie id must be non-null for equals to run.
     */
    public void removeItem(String movieId){
        int position = -1;
        for(int i = 0; i < mData.size(); i++){
            if(mData.get(i).getMovies().getMovie_id().equals(movieId)){
                position = i;
                break;
            }
        }
        if(position != -1){
            mData.remove(position);
            notifyContentItemRemoved(position);
        }
    }
    /**
     * Empties the shared list and redraws everything. footerCount is left unchanged.
     */
    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }
    /**
     * Call when the next page request starts. The count is set first so the base class sees the
     * footer when the insertion is reported.
     */
    public void updateFooter() {
        footerCount = 1;
        notifyFooterItemInserted(0);
    }
}
