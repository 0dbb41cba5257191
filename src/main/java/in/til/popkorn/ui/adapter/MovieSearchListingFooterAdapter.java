/*
 * Backs a paged movie search list with a header section, the movie cards and a loading footer,
 * built on HeaderFooterBaseRecyclerAdapter, which asks each section for its count and holders.
 * Results arrive through addAll, which appends them and drops the footer, while updateFooter shows
 * a single progress footer as the next page loads. Each card shows a poster, title, language,
 * guidance, genre, cast, rating, running status and release date, and hides a part when its data
 * is missing. Card clicks report the item's index in the data list to the listener set by
 * setOnRecycleViewItemListener.
 */
package in.til.popkorn.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.til.app.BBApplication;
import in.til.popkorn.R;
import in.til.popkorn.model.movie.Genres;
import in.til.popkorn.model.movie.Images;
import in.til.popkorn.model.movie.MoviesData;
import in.til.popkorn.ui.enuminterface.OnRecycleViewItemListener;
import in.til.popkorn.ui.fragments.MovieSearchFragment;
import in.til.popkorn.ui.widget.dialogs.GlideImageView;
import in.til.popkorn.util.utils.DateUtils;
import in.til.popkorn.util.utils.Utils;

import java.util.List;

public class MovieSearchListingFooterAdapter extends HeaderFooterBaseRecyclerAdapter {

    OnRecycleViewItemListener onRecycleViewItemListener;
    /**
     * Either 0 or 1: updateFooter sets it to 1 to show the progress footer, and addAll sets it
     * back to 0.
     */
    int footerCount = 0;
    /**
     * Nothing here changes this, so the header section stays empty and content positions equal
     * data indexes.
     */
    int defaultFakeHeader = 0;
    List<MoviesData> mData;
    /**
     * Screen width and height in pixels, read once in the constructor from the default display.
     */
    protected int width, height, size;
    MovieSearchFragment.SpeedAndPaginationListener onScrollListener;
    List<String> favMovieIds;
    private Context mContext;

    public MovieSearchListingFooterAdapter(Context context, List<MoviesData> pData, List<String> favMovieIds, MovieSearchFragment.SpeedAndPaginationListener onScrollListener) {
        mContext = context;
        this.mData = pData;
        // The window service comes from the application context, so the stored size does not
        // depend on the context passed in.
        WindowManager windowManager = (WindowManager) BBApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
        width = windowManager.getDefaultDisplay().getWidth();
        height = windowManager.getDefaultDisplay().getHeight();
        this.onScrollListener = onScrollListener;
        this.favMovieIds = favMovieIds;
    }

    public void setOnRecycleViewItemListener(OnRecycleViewItemListener onRecycleViewItemListener) {
        this.onRecycleViewItemListener = onRecycleViewItemListener;
    }


    @Override
    protected int getHeaderItemCount() {
        return defaultFakeHeader;
    }

    @Override
    protected int getFooterItemCount() {
        return footerCount;
    }

    @Override
    public int getContentItemCount() {
        // mData is read without a null check, so the list given to the constructor must not be
        // null.
        return mData.size();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateFooterItemViewHolder(ViewGroup viewGroup, int footerViewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pagination_progress, viewGroup, false);
        return new FooterViewHolder(v);
    }

    @Override
    protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder footerViewHolder, int position) {
        FooterViewHolder viewHolder = (FooterViewHolder) footerViewHolder;
        // The footer holds only the spinner, which is made visible on every bind.
        viewHolder.getProgressBar().setVisibility(View.VISIBLE);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup viewGroup, int contentViewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_card_showing_potrait, viewGroup, false);
        return new ContentViewHolder(v);
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder contentViewHolder, int position) {
        ContentViewHolder viewHolder = (ContentViewHolder) contentViewHolder;
        MoviesData mMoviesData = mData.get(position);
        boolean isLanguageAvailable = false;
        boolean isGenreAvailable = false;
        boolean isParentalGuidanceAvailable = false;
        // A null entry skips all of the binding below.
        if (mMoviesData != null) {
            // When media is null, the error icon is shown, so a recycled holder does not keep its
            // old poster.
            if (mMoviesData.getMedia() != null) {
                if (mMoviesData.getMedia().getPortraits() != null && mMoviesData.getMedia().getPortraits().size() != 0) {
                    // Only the first portrait is used; its URL, the screen density and 103dp
                    // converted to pixels go to Utils.getUrlPortrait, which builds the URL that is
                    // loaded.
                    String url = Utils.getUrlPortrait(mContext.getResources().getDisplayMetrics().density,
                            mMoviesData.getMedia().getPortraits().get(0).getUrl(),
                            Utils.dpToPx(103, mContext));
                    viewHolder.getNetworkImageView().loadUrl(url);
                } else {
                    viewHolder.getNetworkImageView().setImageResource(R.drawable.ic_error_icon);
                }
            } else {
                viewHolder.getNetworkImageView().setImageResource(R.drawable.ic_error_icon);
            }
            viewHolder.getTitleTextView().setText(mMoviesData.getMovie_name());

            // An is_microsite value of 1 shows the contest badge; any other value hides it.
            if (mMoviesData.getIs_microsite() == 1) {
                viewHolder.getContestImageView().setVisibility(View.VISIBLE);
            } else {
                viewHolder.getContestImageView().setVisibility(View.GONE);
            }

            // Each optional field sets its view to visible or gone either way, because holders are
            // recycled and would otherwise keep an earlier movie's state; the flags record which
            // fields showed, for the divider rules below.
            if (mMoviesData.getOriginal_language() != null) {
                viewHolder.getLanguageTextView().setText(mMoviesData.getOriginal_language().getLanguage_name());
                viewHolder.getLanguageTextView().setVisibility(View.VISIBLE);
                isLanguageAvailable=true;
            } else {
                viewHolder.getLanguageTextView().setVisibility(View.GONE);
            }

            // matches("") is true only for the empty string, so empty guidance is hidden just like
            // null; a value of U/A is shown as (U/A).
            if (mMoviesData.getParental_guidance() != null && !mMoviesData.getParental_guidance().matches("")) {
                viewHolder.getTheaterTypeTextView().setText("(" + mMoviesData.getParental_guidance() + ")");
                viewHolder.getTheaterTypeTextView().setVisibility(View.VISIBLE);
                isParentalGuidanceAvailable=true;
            } else {
                viewHolder.getTheaterTypeTextView().setVisibility(View.GONE);
            }

            if (mMoviesData.getGenres() != null && mMoviesData.getGenres().size() > 0) {
                // Only the first genre is shown, even when the movie has several.
                viewHolder.getGenreTextView().setText(mMoviesData.getGenres().get(0).getGenre_name());
                viewHolder.getGenreTextView().setVisibility(View.VISIBLE);
                isGenreAvailable=true;
            } else {
                viewHolder.getGenreTextView().setVisibility(View.GONE);
            }

            if (mMoviesData.getCast() != null && mMoviesData.getCast().size() != 0) {
                // The cast list decides visibility, but the text comes from getMovieCast.
                viewHolder.getStartCastTextView().setText(mMoviesData.getMovieCast());
                viewHolder.getStartCastTextView().setVisibility(View.VISIBLE);
            } else {
                viewHolder.getStartCastTextView().setVisibility(View.GONE);
            }

            // A star rating of 0 counts as no rating and hides the whole rating block.
            if(mMoviesData.getStar_rating() != 0){
                viewHolder.getTvMovieRating().setText(String.valueOf(mMoviesData.getStar_rating()));
                viewHolder.getMovieRatingLayout().setVisibility(View.VISIBLE);
            }else {
                viewHolder.getMovieRatingLayout().setVisibility(View.GONE);
            }

            // A divider shows only between two shown neighbours: language with genre, and genre
            // with guidance. With language and genre but no guidance, only the language divider
            // shows.
            if(isLanguageAvailable && isGenreAvailable){
                viewHolder.getLanguageDividerView().setVisibility(View.VISIBLE);
            }else {
                viewHolder.getLanguageDividerView().setVisibility(View.GONE);
            }

            if(isGenreAvailable && isParentalGuidanceAvailable){
                viewHolder.getGenreDividerView().setVisibility(View.VISIBLE);
            }else {
                viewHolder.getGenreDividerView().setVisibility(View.GONE);
            }


            // getIs_running holds a number as a string: 1 maps to now showing, 2 to upcoming and
            // any other number to out of theatres; a non-numeric value makes parseInt throw
            // NumberFormatException.
            if (Integer.parseInt(mMoviesData.getIs_running()) == 1) {
                viewHolder.getRunningStatusTextView().setText(mContext.getString(R.string.now_showing));
            } else if (Integer.parseInt(mMoviesData.getIs_running()) == 2) {
                viewHolder.getRunningStatusTextView().setText(mContext.getString(R.string.upcoming));
            } else {
                viewHolder.getRunningStatusTextView().setText(mContext.getString(R.string.out_of_theatres));
            }
            // The badge background is set again on every bind, along with the text.
            viewHolder.getRunningStatusTextView().setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rounded_rectangle_search));
            viewHolder.getRunningStatusTextView().setVisibility(View.VISIBLE);

            // A null or empty release date shows the fixed Coming soon text instead of a converted
            // date.
            if (mMoviesData.getRelease_date() != null && !mMoviesData.getRelease_date().matches("")) {
                viewHolder.getReleaseDateTextView().setText(DateUtils.convertDate(mMoviesData.getRelease_date()));
                viewHolder.getReleaseDateTextView().setVisibility(View.VISIBLE);
            } else {
                viewHolder.getReleaseDateTextView().setText("Coming soon");
            }
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup viewGroup, int headerViewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fakeheader_trailer, viewGroup, false);
        return new HeaderViewHolder(v);
    }

    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder headerViewHolder, int position) {
        HeaderViewHolder fakeViewHolder = (HeaderViewHolder) headerViewHolder;
        // The header is a transparent spacer; nothing else is bound to it.
        fakeViewHolder.getFakeHeader().setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * position is an index into mData, not an adapter position; ContentViewHolder.onClick
     * subtracts the header count before reporting an index.
     */
    public MoviesData getMovie(int position) {
        return mData.get(position);
    }

    public void addAll(List<MoviesData> pMoviesDataList) {
        // The count is cleared before the removal is announced, so the base adapter already counts
        // no footer when it handles the notification.
        footerCount = 0;
        final int size = mData.size();
        mData.addAll(pMoviesDataList);
        // With 10 movies loaded and the footer showing, adding 10 more removes footer 0 and
        // announces 10 insertions starting at content index 10; when the list was empty, a full
        // refresh is used instead.
        if (size > 0)
            {
                notifyFooterItemRemoved(0);
                notifyContentItemRangeInserted(size, pMoviesDataList.size());
            }
        else
            {
                notifyDataSetChanged();
            }
    }

    public void updateFooter() {
        // Shows the spinner footer while the next page loads; addAll removes it when the results
        // arrive.
        footerCount = 1;
        notifyFooterItemInserted(0);
    }

    /**
     * The whole inflated header layout is itself the spacer view.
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
     * Looks up every view of a movie card once, when the holder is created, so binding does no
     * lookups.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final GlideImageView networkImageView;
        private final TextView titleTextView;
        private final TextView theaterTypeTextView;
        private final TextView releaseDateTextView;
        private final TextView genreTextView;
        private final TextView startCastTextView;
        private final TextView languageTextView;
        private final TextView runningStatusTextView;
        private final TextView tvMovieRating;
        private final View view;
        private final View languageDividerView;
        private final View genreDividerView;
        private ImageView contestImageView;
        private RelativeLayout movieRatingLayout;
        public View getGenreDividerView() {
            return genreDividerView;
        }

        public View getLanguageDividerView() {
            return languageDividerView;
        }

        public TextView getLanguageTextView() {
            return languageTextView;
        }

        public TextView getStartCastTextView() {
            return startCastTextView;
        }

        public TextView getRunningStatusTextView() {
            return runningStatusTextView;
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
            runningStatusTextView = (TextView) view.findViewById(R.id.tv_running_status);
            // The rating text is found inside the rating layout, so that layout must exist in the
            // card layout.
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
            if (onRecycleViewItemListener != null) {
                // Subtracting the header count turns the layout position into an index into mData,
                // matching getMovie; with a header count of 0 the two are equal. Clicks made
                // before a listener is set are ignored.
                onRecycleViewItemListener.onItemClick(v, getLayoutPosition() - getHeaderItemCount());
            }
        }
    }
}
