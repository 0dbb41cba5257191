/*
 * Turns a list of upcoming movies into portrait cards in a RecyclerView, optionally preceded by
 * one blank header row at position 0. getItemViewType and getItemCount decide whether position 0
 * is the header, and onCreateViewHolder inflates the matching layout. onBindViewHolder shifts the
 * position down by one when a header is present before reading the list. Each content card fills
 * its poster, badge, language, guidance, date, genre, cast and rating views, then shows the
 * dividers only between fields that are both visible. Taps on a card go to the registered
 * OnRecycleViewItemListener with a list index.
 */
package in.til.popkorn.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import in.til.popkorn.R;
import in.til.popkorn.model.movie.MoviesData;
import in.til.popkorn.ui.enuminterface.OnRecycleViewItemListener;
import in.til.popkorn.ui.widget.dialogs.GlideImageView;
import in.til.popkorn.util.utils.DateUtils;
import in.til.popkorn.util.utils.Utils;

import java.util.ArrayList;

/**
 * Every bound card sets each optional view to VISIBLE or GONE in both branches, because holders
 * are recycled and would otherwise keep the previous movie's state.
 */
public class UpcomingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for the header row, returned only for position 0 and only while mHeaderItemCount
     * is positive.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * Held as passed, so changes the owner makes to this list show up once the adapter is
     * notified.
     */
    ArrayList<MoviesData> mMoviesDataList;
    OnRecycleViewItemListener onRecycleViewItemListener;
    private Context mContext;
    /**
     * Starts at 0, meaning no header; when positive, position 0 becomes the header and list
     * entries start at position 1.
     */
    private int mHeaderItemCount;

    public UpcomingListAdapter(Context context, ArrayList<MoviesData> mMoviesDataList) {
        this.mMoviesDataList = mMoviesDataList;
        this.mContext = context;
    }


    /**
     * Optional: onClick checks it for null, so leaving it unset just ignores taps.
     */
    public void setOnRecycleViewItemListener(OnRecycleViewItemListener onRecycleViewItemListener) {
        this.onRecycleViewItemListener = onRecycleViewItemListener;
    }

    /**
     * Returns null for any viewType other than the two constants, which getItemViewType never
     * produces.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case TYPE_HEADER: {

                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fake_header,
                        parent, false);
                holder = new HeaderViewHolder(v);
                break;
            }
            case TYPE_ITEM: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_showing_potrait,
                        parent, false);
                holder = new ContentViewHolder(v);
                break;
            }
        }

        return holder;
    }

    /**
     * Makes no notify call, so the caller must refresh the list after changing it or counts and
     * positions disagree with what is on screen.
     */
    public void setHeaderItemCount(int headerItemCount) {
        this.mHeaderItemCount = headerItemCount;
    }

    /**
     * Only position 0 can be the header; with mHeaderItemCount of 0, every position, including 0,
     * is a movie card.
     */
    @Override
    public int getItemViewType(int position) {

        int viewtype = TYPE_ITEM;
        switch (position) {
            case 0:
                if (mHeaderItemCount > 0) viewtype = TYPE_HEADER;
                break;
            default:
                viewtype = TYPE_ITEM;
        }

        return viewtype;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Content rows are every position above 0, plus position 0 when there is no header; the
        // header row itself binds nothing.
        if (position > 0 || (position == 0 && mHeaderItemCount == 0)) {

            ContentViewHolder viewHolder = ((ContentViewHolder) holder);
            MoviesData mMoviesData;

            // Maps adapter position to list index: with a header, position 1 reads index 0 and
            // position 5 reads index 4; without one they match.
            if (mHeaderItemCount == 0) {
                mMoviesData = mMoviesDataList.get(position);
            } else {
                mMoviesData = mMoviesDataList.get(position - 1);
            }
            // These flags record which fields ended up shown, so the dividers at the end go only
            // between two visible fields.
            boolean isLanguageAvailable = false, isGenreAvailable = false, isParentalGuidanceAvailable = false;
            if (mMoviesData.getMedia() != null) {
                if (mMoviesData.getMedia().getPortraits() != null &&
                        mMoviesData.getMedia().getPortraits().size() != 0) {

                    // Requests a portrait URL sized for 103dp at the screen density, using only
                    // the first portrait in the media list.
                    String url = Utils.getUrlPortrait(mContext.getResources().getDisplayMetrics().density,
                            mMoviesData.getMedia().getPortraits().get(0).getUrl(), Utils.dpToPx(103, mContext));
                    Log.i("url", mMoviesData.getMovie_name() + url);
                    // Caches the bitmap on disk and falls back to the placeholder drawable if the
                    // load fails.
                    Glide.with(mContext).asBitmap().load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop().error(R.drawable.placeholdernew).into(viewHolder.getNetworkImageView());
                } else {
                    // Without portraits, any earlier poster is cleared and the placeholder is set
                    // as the background instead of loading anything.
                    Glide.with(mContext).clear(viewHolder.getNetworkImageView());
                    viewHolder.getNetworkImageView().setBackgroundResource(R.drawable.placeholdernew);
                }
            } else {
                // Same reset as the no-portrait branch, for movies with no media at all.
                Glide.with(mContext).clear(viewHolder.getNetworkImageView());
                viewHolder.getNetworkImageView().setBackgroundResource(R.drawable.placeholdernew);
            }
            viewHolder.getTitleTextView().setText(mMoviesData.getMovie_name());

            if (mMoviesData != null) {

                // The contest badge appears only when the microsite flag equals exactly 1; any
                // other value hides it.
                if (mMoviesData.getIs_microsite() == 1) {
                    viewHolder.getContestImageView().setVisibility(View.VISIBLE);
                } else

                {
                    viewHolder.getContestImageView().setVisibility(View.GONE);
                }


                // Language needs both a non-empty languages list and an original language, and
                // only the original language's name is displayed.
                if (mMoviesData.getLanguages() != null && mMoviesData.getLanguages().size() > 0
                        && mMoviesData.getOriginal_language() != null) {
                    viewHolder.getLanguageTextView().setText(mMoviesData.getOriginal_language().getLanguage_name());
                    viewHolder.getLanguageTextView().setVisibility(View.VISIBLE);
                    isLanguageAvailable = true;
                } else {
                    viewHolder.getLanguageTextView().setVisibility(View.GONE);
                }

                // Empty guidance strings count as missing; a value X is shown wrapped as "(X)".
                if (mMoviesData.getParental_guidance() != null && !mMoviesData.getParental_guidance().matches("")) {
                    viewHolder.getTheaterTypeTextView().setText("(" + mMoviesData.getParental_guidance() + ")");
                    viewHolder.getTheaterTypeTextView().setVisibility(View.VISIBLE);
                    isParentalGuidanceAvailable = true;
                } else {
                    viewHolder.getTheaterTypeTextView().setVisibility(View.GONE);
                }

                // DateUtils.convertDate reformats the raw date string for display.
                if (mMoviesData.getRelease_date() != null && !mMoviesData.getRelease_date().matches("")) {
                    viewHolder.getReleaseDateTextView().setText(DateUtils.convertDate(mMoviesData.getRelease_date()));
                    viewHolder.getReleaseDateTextView().setVisibility(View.VISIBLE);
                } else {
                    viewHolder.getReleaseDateTextView().setText("Coming soon");
                }

                // Only the first genre in the list is shown, even when several are present.
                if (mMoviesData.getGenres() != null && mMoviesData.getGenres().size() > 0) {
                    viewHolder.getGenreTextView().setText(mMoviesData.getGenres().get(0).getGenre_name());
                    viewHolder.getGenreTextView().setVisibility(View.VISIBLE);
                    isGenreAvailable = true;
                } else {
                    viewHolder.getGenreTextView().setVisibility(View.GONE);
                }


                if (mMoviesData.getCast() != null && mMoviesData.getCast().size() != 0) {
                    viewHolder.getStartCastTextView().setText(mMoviesData.getMovieCast());
                    viewHolder.getStartCastTextView().setVisibility(View.VISIBLE);
                } else {
                    viewHolder.getStartCastTextView().setVisibility(View.GONE);
                }


                // A rating of exactly 0.0 counts as unrated and hides the whole rating block; a
                // rating of 3.5 shows as "3.5".
                if (mMoviesData.getStar_rating() != 0.0f) {
                    viewHolder.getTvMovieRating().setText(String.valueOf(mMoviesData.getStar_rating()));
                    viewHolder.getMovieRatingLayout().setVisibility(View.VISIBLE);
                } else {
                    viewHolder.getMovieRatingLayout().setVisibility(View.GONE);
                }

                // The language divider sits between language and genre, so it needs both to be
                // visible.
                if (isLanguageAvailable && isGenreAvailable) {
                    viewHolder.getLanguageDividerView().setVisibility(View.VISIBLE);
                } else {
                    viewHolder.getLanguageDividerView().setVisibility(View.GONE);
                }

                // The genre divider likewise needs both genre and parental guidance visible.
                if (isGenreAvailable && isParentalGuidanceAvailable) {
                    viewHolder.getGenreDividerView().setVisibility(View.VISIBLE);
                } else {
                    viewHolder.getGenreDividerView().setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Example: 10 movies with a header count of 1 give 11 rows; a null list gives just the header
     * count.
     */
    @Override
    public int getItemCount() {
        return (mMoviesDataList == null ? 0 : mMoviesDataList.size()) + mHeaderItemCount;
    }

    /**
     * Holds the blank header view; nothing is bound into it.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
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
     * Looks up every card subview once at creation so binding avoids repeated lookups, and acts as
     * the card's own click listener.
     */
    class ContentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final GlideImageView networkImageView;
        private final TextView titleTextView;
        private final TextView theaterTypeTextView;
        private final TextView releaseDateTextView;
        private final TextView genreTextView;
        private final View view;
        private final TextView tvMovieRating;
        private final View languageDividerView;
        private final View genreDividerView;
        private final TextView languageTextView;
        private final TextView startCastTextView;
        private ImageView contestImageView;
        private RelativeLayout movieRatingLayout;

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
            this.networkImageView = (GlideImageView) view.findViewById(R.id.im_poster);
            this.titleTextView = (TextView) view.findViewById(R.id.tv_tittle);
            this.theaterTypeTextView = (TextView) view.findViewById(R.id.tv_theatre_type);
            this.releaseDateTextView = (TextView) view.findViewById(R.id.tv_date);
            this.genreTextView = (TextView) view.findViewById(R.id.tv_genre);
            this.startCastTextView = (TextView) view.findViewById(R.id.tv_starcast);
            this.contestImageView = (ImageView) view.findViewById(R.id.contest_image_view);
            this.movieRatingLayout = (RelativeLayout) view.findViewById(R.id.rl_movie_rating);
            this.languageTextView = (TextView) view.findViewById(R.id.tv_language);
            this.languageDividerView = view.findViewById(R.id.view_language_divider);
            this.genreDividerView = view.findViewById(R.id.view_genre_divider);
            // The rating text is looked up inside the rating layout, so that layout must be found
            // first for this lookup to work.
            this.tvMovieRating = (TextView) movieRatingLayout.findViewById(R.id.tv_movie_rating);
            // The whole card, not a single child, receives taps.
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
        public void onClick(View view) {
            // Subtracts one for the header row, so the card at layout position 3 reports list
            // index 2.
            if (onRecycleViewItemListener != null)
                onRecycleViewItemListener.onItemClick(view, getLayoutPosition() - 1);
        }
    }
}
