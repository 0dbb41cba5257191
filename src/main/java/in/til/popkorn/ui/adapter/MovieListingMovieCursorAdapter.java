/*
 * Shows movies from a database cursor as portrait poster cards in a RecyclerView, with a header
 * row created by the MovieCursorRecyclerAdapter base. Each bind turns the current cursor row into
 * a MoviesData. It loads the poster with Glide or shows a placeholder. It then shows or hides each
 * optional field, and the dividers between fields, using flags set during that same bind. Card
 * clicks go to an optional OnRecycleViewItemListener, with the position shifted past the header
 * rows. getMovie moves the shared cursor to the requested row before reading it.
 */
package in.til.popkorn.ui.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.database.Cursor;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.common.api.GoogleApiClient;

import in.til.popkorn.R;
import in.til.popkorn.model.movie.MoviesData;
import in.til.popkorn.ui.enuminterface.OnRecycleViewItemListener;
import in.til.popkorn.ui.widget.dialogs.GlideImageView;
import in.til.popkorn.util.utils.Utils;

public class MovieListingMovieCursorAdapter extends MovieCursorRecyclerAdapter<RecyclerView.ViewHolder> {
	/**
	 * Highest position that has run the enter animation. It starts at -1 so that position 0
	 * qualifies.
	 */
	private int lastAnimatedPosition = -1;

	Context mContext;
	/**
	 * Poster height in pixels, converted from 103dp once. It is passed with the screen density to
	 * Utils.getUrlPortrait to build the image URL.
	 */
	int getHeight;
	float density;
	OnRecycleViewItemListener onRecycleViewItemListener;

	/**
	 * Set only by this three-argument constructor. It stays null when the two-argument constructor
	 * is used.
	 */
	GoogleApiClient mClient;

	public MovieListingMovieCursorAdapter(Context context, Cursor cursor,
			GoogleApiClient cl) {
		super(cursor);
		mContext = context;

		// Stable ids let RecyclerView match rows across data changes, which needs a distinct,
		// unchanging id per cursor row.
		setHasStableIds(true);

		getHeight = Utils.dpToPx(103, context);
		density = context.getResources().getDisplayMetrics().density;

		mClient = cl;

	}
	
	public MovieListingMovieCursorAdapter(Context context, Cursor cursor) {
		super(cursor);
		mContext = context;
		
		setHasStableIds(true);
		
		getHeight = Utils.dpToPx(103, context);
		density = context.getResources().getDisplayMetrics().density;
		
	}

	public void setOnRecycleViewItemListener(
			OnRecycleViewItemListener onRecycleViewItemListener) {
		this.onRecycleViewItemListener = onRecycleViewItemListener;
	}

	/**
	 * Moves the view 100px down and makes it transparent, then slides it up and fades it in over
	 * 300ms. lastAnimatedPosition only grows, so each position animates once and scrolling back
	 * does not replay it. The delay is position * 2 ms, so position 10 waits 20ms.
	 */
	private void runEnterAnimation(View view, int position) {
		if (position > lastAnimatedPosition) {
			lastAnimatedPosition = position;
			view.setTranslationY(100);
			view.setAlpha(0.f);
			view.animate().translationY(0).alpha(1.f).setStartDelay(position * 2)
					.setInterpolator(new DecelerateInterpolator(1.f))
					.setDuration(300).setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
						}
					}).start();
		}
	}

	@Override
	public void onBindViewHolderCursor(RecyclerView.ViewHolder holder,
			Cursor cursor) {
		MoviesData mMoviesData = MoviesData.fromCursor(cursor);

		ContentViewHolder viewHolder = (ContentViewHolder) holder;
		// These flags are local and start false on every bind, so a recycled holder never keeps
		// the previous row's state. They decide the divider visibility at the end of this method.
		boolean isLanguageAvailable = false;
		boolean isGenreAvailable = false;
		boolean isParentalGuidanceAvailable = false;

		// The poster is loaded only when getUrl() is non-null, else the placeholder is shown. An empty portrait URL shows the
		// placeholder, and a failed Glide load falls back to the same drawable.
		if (mMoviesData.getUrl() != null) {
			if(TextUtils.isEmpty(mMoviesData.getImage_url_portrait())){
				viewHolder.getNetworkImageView().setImageResource(
						R.drawable.placeholdernew);
			}else{
				String url = Utils.getUrlPortrait(density,
						mMoviesData.getImage_url_portrait(), getHeight);
				Log.i("url", url);
				Glide.with(mContext).asBitmap()
						.load(url)
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.centerCrop().error(R.drawable.placeholdernew)
						.into(viewHolder.getNetworkImageView());
			}
		} else {
			// Clearing cancels any Glide request still pending for this recycled view, so an older
			// poster cannot land over the placeholder.
			Glide.with(mContext).clear(viewHolder.getNetworkImageView());
			viewHolder.getNetworkImageView().setImageResource(
					R.drawable.placeholdernew);
		}

		viewHolder.getTitleTextView().setText(mMoviesData.getMovie_name());

		if (mMoviesData != null) {

			// Only the value 1 shows the contest badge. Every other value hides it.
			if (mMoviesData.getIs_microsite() == 1) {
				viewHolder.getContestImageView().setVisibility(View.VISIBLE);
			} else {
				viewHolder.getContestImageView().setVisibility(View.GONE);
			}

			// Parental guidance is shown in brackets in the theater type view
			if (mMoviesData.getParental_guidance() != null
					&& !(mMoviesData.getParental_guidance().matches(""))) {
				viewHolder.getTheaterTypeTextView().setText(
						"(" + mMoviesData.getParental_guidance() + ")");
				viewHolder.getTheaterTypeTextView().setVisibility(View.VISIBLE);
					isParentalGuidanceAvailable = true;
			}
			else{
				viewHolder.getTheaterTypeTextView().setVisibility(View.GONE);
			}

			// TextUtils.isEmpty treats null and "" alike, so both hide the language view.
			if (!TextUtils.isEmpty(mMoviesData.getDisplayLanguage())) {
				viewHolder.getLanguageTextView().setText(mMoviesData.getDisplayLanguage());
				isLanguageAvailable = true;
				viewHolder.getLanguageTextView().setVisibility(View.VISIBLE);
			}else {
				viewHolder.getLanguageTextView().setVisibility(View.GONE);
			}


			// A null or empty date shows "Coming soon" instead.
			if (mMoviesData.getRelease_date() != null
					&& !(mMoviesData.getRelease_date().matches(""))) {
				viewHolder.getReleaseDateTextView().setText(
						mMoviesData.getRelease_date());
				viewHolder.getReleaseDateTextView().setVisibility(View.VISIBLE);
			}else{
				viewHolder.getReleaseDateTextView().setText("Coming soon");
			}
			// Only null is checked here, so an empty genre string still counts as available. A
			// null genre shows "Default" but leaves isGenreAvailable false, so both dividers stay
			// hidden.
			if (mMoviesData.getGenre() != null) {
				viewHolder.getGenreTextView().setText(mMoviesData.getGenre());
				isGenreAvailable =true;
			}else{
				viewHolder.getGenreTextView().setText("Default");
			}
			
			viewHolder.getStartCastTextView().setText(mMoviesData.getAll_cast());

			// A rating of exactly 0 hides the whole rating layout.
			if (mMoviesData.getStar_rating() != 0) {
				viewHolder.getTvMovieRating().setText(String.valueOf(mMoviesData.getStar_rating()));
				viewHolder.getMovieRatingLayout().setVisibility(View.VISIBLE);
			}else{
				viewHolder.getMovieRatingLayout().setVisibility(View.GONE);
			}

			// Each divider appears only when the fields on both sides have values. For example,
			// language "Hindi" with a null genre hides the language divider.
			if(isLanguageAvailable && isGenreAvailable)
				viewHolder.getLanguageDividerView().setVisibility(View.VISIBLE);
			else
				viewHolder.getLanguageDividerView().setVisibility(View.GONE);

			if(isGenreAvailable && isParentalGuidanceAvailable)
				viewHolder.getGenreDividerView().setVisibility(View.VISIBLE);
			else
				viewHolder.getGenreDividerView().setVisibility(View.GONE);

		}
	}

	@Override
	public ContentViewHolder onCreateViewHolderCursor(ViewGroup parent,
			int viewType) {
		// attachToRoot is false because RecyclerView attaches the item view itself.
		View itemView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_card_showing_potrait, parent, false);
		return new ContentViewHolder(itemView);
	}

	@Override
	protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(
			ViewGroup viewGroup, int headerViewType) {
		// The header is a static view from fake_header. onBindHeaderItemViewHolder leaves it
		// untouched.
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(
				R.layout.fake_header, viewGroup, false);
		return new HeaderViewHolder(v);
	}

	@Override
	protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder headerViewHolder,
			int position) {
	}

	/**
	 * Non-static so onClick can reach the adapter's listener and getHeaderItemCount.
	 */
	public class ContentViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {

		private final GlideImageView networkImageView;
		private final TextView titleTextView;
		private final TextView theaterTypeTextView;
		private final TextView releaseDateTextView;
		private final TextView genreTextView;
		private final TextView startCastTextView;

		private final TextView languageTextView;

		private final View languageDividerView;
		private final View genreDividerView;

		private ImageView contestImageView;

		private final TextView tvMovieRating;

		private RelativeLayout movieRatingLayout;
		private final View view;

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
			// The rating text is searched for inside movieRatingLayout, so that layout must
			// contain tv_movie_rating.
			tvMovieRating = (TextView)movieRatingLayout.findViewById(R.id.tv_movie_rating);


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
				// The header count is subtracted so the listener gets an index into the movie
				// rows. With one header, layout position 3 becomes 2.
				onRecycleViewItemListener.onItemClick(v, getLayoutPosition()
						- getHeaderItemCount());
			}
		}
	}

	/**
	 * The position is a raw cursor index, not an adapter position. Moving the shared cursor
	 * changes its position for any other reader.
	 */
	public MoviesData getMovie(int position) {
		Cursor cursor = getCursor();
		cursor.moveToPosition(position);
		return MoviesData.getMovieData(cursor);
	}

	/**
	 * Static because it only keeps the inflated header view and needs nothing from the adapter.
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
}
