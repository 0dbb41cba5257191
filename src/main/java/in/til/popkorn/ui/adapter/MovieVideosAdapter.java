/*
 * Binds a movie's videos into cards showing the description, a formatted date and a thumbnail.
 * Tapping a card opens FVDetailActivity with the whole list, the movie id, name and guid, and the
 * tapped video's filename and description. sortByTime and setMovieVideosList change the held list
 * without notifying the view, so callers must refresh it themselves.
 */
package in.til.popkorn.ui.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import in.til.popkorn.R;
import in.til.popkorn.model.movie.Video;
import in.til.popkorn.ui.activities.FVDetailActivity;
import in.til.popkorn.util.utils.DateUtils;
import in.til.popkorn.util.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class MovieVideosAdapter extends
		RecyclerView.Adapter<MovieVideosAdapter.MovieVideoHolder>  {

	private ArrayList<Video> mVideoList;
	private Context mContext;
	private String mMovieId;
	private String mMovieName;
	private String mMovieGuid;

	public MovieVideosAdapter(Context context,
			ArrayList<Video> videoList, String movieId, String movieName, String movieGuid) {
		this.mContext = context;
		this.mVideoList = videoList;
		this.mMovieId = movieId;
		this.mMovieName = movieName;
		this.mMovieGuid = movieGuid;
	}


	public class MovieVideoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		TextView tvTitle, tvTime;
		ImageView ivBg;

		public MovieVideoHolder(View itemView) {
			super(itemView);
			tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
			tvTime = (TextView) itemView.findViewById(R.id.tv_time);
			ivBg = (ImageView) itemView.findViewById(R.id.iv_bg);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			Intent videoListingIntent = new Intent();
			// The full list goes with each tap, so the detail screen can offer the other videos as
			// well.
			videoListingIntent.putExtra("movie_videos_list", mVideoList);
			videoListingIntent.putExtra("movie_id", mMovieId);
			videoListingIntent.putExtra("movieGuid",mMovieGuid);
			// getLayoutPosition picks the tapped item from the list as it is currently laid out.
			videoListingIntent.putExtra("video_url", mVideoList.get(
					this.getLayoutPosition()).getFilename());
			videoListingIntent.putExtra("movie_name", mMovieName);
			videoListingIntent.putExtra("video_title", mVideoList.get(
					this.getLayoutPosition()).getDescription());
            videoListingIntent.setComponent(new ComponentName(mContext, FVDetailActivity.class));
			mContext.startActivity(videoListingIntent);
		}
	}

	@Override
	public MovieVideoHolder onCreateViewHolder(ViewGroup parent,
										  int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.layout_item_listing_fv, parent, false);
		return new MovieVideoHolder(view);
	}

	@Override
	public void onBindViewHolder(MovieVideoHolder holder,
										int position) {
		Video videoObj = mVideoList.get(position);
		MovieVideoHolder itemViewHolder = holder;
		itemViewHolder.tvTitle.setText(videoObj.getDescription());

		if (videoObj.getCreatedOn() != null) {
			// createdOn holds seconds, and the Date needs milliseconds: 1500 becomes 1500000. When
			// createdOn is null, the time text is cleared.
			itemViewHolder.tvTime.setText(DateUtils.getDateFormatted(new Date(
					Long.valueOf(videoObj.getCreatedOn()) * 1000L)));
		} else {
			itemViewHolder.tvTime.setText("");
		}

		String image = videoObj.getFilename();
		// A thumbnail is loaded only when the filename is non-empty, using a URL built from it and
		// the screen density, else the image view is cleared. Any exception is swallowed and the
		// image view is left unchanged.
		if (!TextUtils.isEmpty(image)) {
			try {
				Glide.with(mContext)
						.load(Utils.getYoutubeUrl(
								mContext.getResources().getDisplayMetrics().density,
								image))
						.diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
						.into(itemViewHolder.ivBg);

			} catch (Exception e) {

			}
		} else {
			// Clearing the Glide request stops a recycled holder from later showing an image that
			// was loading for another item.
			Glide.with(mContext).clear(itemViewHolder.ivBg);
			itemViewHolder.ivBg.setImageDrawable(null);
		}
	}

	public void setMovieVideosList(ArrayList<Video> videosList) {
		// Swaps the reference only. No change notification is sent.
		mVideoList = videosList;
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero items.
		return (mVideoList == null) ? 0 : mVideoList.size();
	}

	public void sortByTime() {
		// Sorts the held list in place, newest createdOn first, and videos without createdOn
		// last. It does not notify the view.
		Collections.sort(mVideoList, new Comparator<Video>() {
			@Override
			public int compare(Video data1, Video data2) {
				if (data1.getCreatedOn() == null || data2.getCreatedOn() == null) {
					// If exactly one createdOn is null, the result is 1 or -1, pushing that video
					// after the other. If both are null, the result is 0.
					return (data1.getCreatedOn() == null ? 1 : 0)
							- (data2.getCreatedOn() == null ? 1 : 0);
				}
				// Subtracts the first from the second, so larger values come first. For example,
				// 1500 against 1200 gives -300, placing the 1500 video ahead.
				return (int) (Long.valueOf(data2.getCreatedOn()) - Long
						.valueOf(data1.getCreatedOn()));
			}
		});
	}

}
