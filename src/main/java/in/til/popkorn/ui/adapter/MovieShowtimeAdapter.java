/*
 * Shows one card per movie schedule for a theatre, with the movie name, its dimension and
 * language, and a grid of show times laid out three to a row. setData supplies the schedule list,
 * the date format and the current server time, and binding uses all three, so setData has to run
 * before rows are bound. When the list is empty, showFooter swaps every card for a single
 * no_theatre footer row, and a later setData call removes that footer again.
 */
package in.til.popkorn.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.til.popkorn.R;
import in.til.popkorn.model.movie.MoviesData;
import in.til.popkorn.model.theatreschedule.MovieSchedule;
import in.til.popkorn.ui.activities.TheatreDetailActivity;
import in.til.popkorn.ui.enuminterface.OnRecycleViewItemListener;
import in.til.popkorn.ui.widget.RegularTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;

public class MovieShowtimeAdapter extends HeaderFooterBaseRecyclerAdapter {

	/**
	 * Replaced by reference in setData. Bound positions index it directly.
	 */
	private ArrayList<MovieSchedule> mSortedSchedule = new ArrayList<MovieSchedule>();
	/**
	 * Row count reported to the base adapter. It is kept apart from the list size so that
	 * showFooter can report zero rows while the list is still held.
	 */
	private int mContentSize = 0;

	private Context mContext;
	private int paddingDP;
	private int paddingDP75;
	LinearLayout.LayoutParams params;
	OnRecycleViewItemListener onRecycleViewItemListener;

	int textColor = Color.LTGRAY;

	int textColorDark = 0xFF333333;
	private SimpleDateFormat mDateFormat;
	private Date mCurrentServerTime;
	int footerCount;

	public MovieShowtimeAdapter(Context pContext) {
		mContext = pContext;
		// Converts 2 dp to pixels, truncated to an int, for example 6 px at density 3.0. It is
		// used as the padding around each row of times.
		paddingDP = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 2, mContext.getResources()
						.getDisplayMetrics());
		paddingDP75 = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 75, mContext.getResources()
						.getDisplayMetrics());

		// One params object is shared by every show-time cell, fixing each cell at 75 dp wide with
		// wrapped height.
		params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(paddingDP75,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// The list is still empty here, so the count always starts at 0.
		mContentSize = mSortedSchedule != null ? mSortedSchedule.size() : 0;
	}

	@Override
	protected int getHeaderItemCount() {
		return 0;
	}

	@Override
	protected int getFooterItemCount() {
		// Either 0 or 1, set by showFooter and cleared by setData.
		return footerCount;
	}

	@Override
	public int getContentItemCount() {
		return mContentSize;
	}

	@Override
	protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent,
													  int headerViewType) {
		return null;
	}

	@Override
	protected RecyclerView.ViewHolder onCreateFooterItemViewHolder(ViewGroup parent,
													  int footerViewType) {

		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.no_theatre, parent, false);
		return new FooterViewHolder(v);
	}

	@Override
	protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent,
													   int contentViewType) {

		ContentViewHolder viewHolder = null;
		View v;
		try {
			v = LayoutInflater
					.from(parent.getContext())
					.inflate(R.layout.item_theater_show_time_layout, parent,
							false);
			viewHolder = new ContentViewHolder(v);
		} catch (Exception e) {

			e.printStackTrace();
		}
		return viewHolder;
	}

	@Override
	protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder headerViewHolder,
											  int position) {
	}

	@Override
	protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder footerViewHolder,
											  int position) {
	}

	@Override
	protected void onBindContentItemViewHolder(RecyclerView.ViewHolder contentViewHolder,
											   int position) {

		MovieSchedule moviesData = mSortedSchedule.get(position);
		ContentViewHolder viewHolder = (ContentViewHolder) contentViewHolder;

		viewHolder.getTheaterName().setText(
				moviesData.getMovie().getMovie_name());
		viewHolder.getAttributes().setText(
				moviesData.getDimension_name()+" "+moviesData.getLanguage_name());

		// Holders are recycled, so rows from a previous binding are removed before the grid is
		// rebuilt.
		viewHolder.getShowTimeContainer().removeAllViews();
		int modCounter = 3;
		int count = 0;
		LinearLayout layoutLL = null;
		// show_time is split on commas and each token is trimmed.
		StringTokenizer st2 = new StringTokenizer(
				moviesData.getShow_time(), ",");
		while (st2.hasMoreTokens()) {
			// A new horizontal row starts whenever count is 0, and count wraps back to 0 after
			// every third cell. Seven times give rows of 3, 3 and 1.
			if (count == 0) {
				layoutLL = new LinearLayout(mContext);
				layoutLL.setPadding(paddingDP, paddingDP, paddingDP,
						paddingDP);
				layoutLL.setOrientation(LinearLayout.HORIZONTAL);
				viewHolder.getShowTimeContainer().addView(layoutLL);

			}
			RegularTextView showTimeText = new RegularTextView(mContext);
			showTimeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.5f);
			String value=	st2.nextToken().trim();
			// Tokens of seven characters or fewer get a leading zero, for example 9:30 PM becomes
			// 09:30 PM.
			if(value.length()<=7){
				value="0"+value;
			}
			showTimeText.setText(value);
			try {

				// Joins the server date from the hosting activity with the time and parses the
				// result with the format from setData. The context must be a
				// TheatreDetailActivity. If the cast or the parse throws, the catch leaves the
				// text in its default color.
				Date todayDate = mDateFormat.parse(((TheatreDetailActivity) mContext).getServerDate() + " "+value);

				// Times strictly after the current server time are white. Times equal to it or
				// earlier are gray.
				if(todayDate.compareTo(mCurrentServerTime)>0 ){
					showTimeText.setTextColor(mContext.getResources().getColor(
							R.color.text_white));
				}else{
					showTimeText.setTextColor(mContext.getResources().getColor(
							R.color.gray_subheading_dark));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			layoutLL.addView(showTimeText, params);
			count++;
			if (count == modCounter) {
				count = 0;
			}

		}


	}

	/**
	 * Returns null for a position outside the list instead of throwing.
	 */
	public MoviesData getMovie(int position) {
		MovieSchedule moviesData = null;
		if (position >= 0 && position < mSortedSchedule.size()) {
			moviesData = mSortedSchedule.get(position);
		}
		return moviesData == null ? null : moviesData.getMovie();

	}

	public void setOnRecycleViewItemListener(
			OnRecycleViewItemListener onRecycleViewItemListener) {
		this.onRecycleViewItemListener = onRecycleViewItemListener;
	}

	/**
	 * Notifies removal of every content row and zeroes the count, but keeps the list. It then
	 * refreshes the footer if it is already shown, or inserts it with footerCount set to 1.
	 */
	public void showFooter() {

		if (mContentSize > 0) {
			notifyContentItemRangeRemoved(0, mContentSize);
			mContentSize = 0;

		}
		if (footerCount > 0) {
			notifyFooterItemChanged(0);

		} else {
			footerCount = 1;
			notifyFooterItemInserted(0);
		}
	}

	/**
	 * Clears the footer first, then notifies removal of the old rows using the previous count. It
	 * then recomputes the count from the new list, which may be null, and either inserts the new
	 * rows or falls back to showFooter when there are none.
	 */
	public void setData(ArrayList<MovieSchedule> sortedSchedule, SimpleDateFormat df, Date currentServerTime) {
		mDateFormat = df;
		mCurrentServerTime=currentServerTime;


		mSortedSchedule = sortedSchedule;
		if (footerCount != 0) {
			footerCount = 0;
			notifyFooterItemRemoved(0);
		}
		if (mContentSize != 0) {
			notifyContentItemRangeRemoved(0, mContentSize);

		}
		mContentSize = mSortedSchedule != null ? mSortedSchedule.size() : 0;

		if (mContentSize > 0) {
			notifyContentItemRangeInserted(0, mContentSize);
		} else {

			showFooter();
		}

	}

	public static class FooterViewHolder extends RecyclerView.ViewHolder {
		private final View fakeHeader;

		public FooterViewHolder(View view) {

			super(view);
			fakeHeader = view;

		}

		public View getFakeHeader() {
			return fakeHeader;
		}

	}

	/**
	 * Not static, because the click handler reads the adapter's listener.
	 */
	public class ContentViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {
		private final TextView theaterName;
		private final TextView theaterDistance;
		private final View imageView;

		private final LinearLayout showTimeContainer;
		private final TextView theatreAttributes;

		public ContentViewHolder(View view) {
			super(view);

			theaterName = (TextView) view.findViewById(R.id.tv_theaterName);
			theaterDistance = (TextView) view.findViewById(R.id.tv_distance);
			showTimeContainer = (LinearLayout) view
					.findViewById(R.id.showtimeLL);
			imageView = view.findViewById(R.id.im_location);
			theatreAttributes = (TextView) view.findViewById(R.id.tv_attributes);
			// The distance text and the location image are hidden on every card.
			imageView.setVisibility(View.GONE);
			theaterDistance.setVisibility(View.GONE);
			view.setOnClickListener(this);
		}

		public LinearLayout getShowTimeContainer() {
			return showTimeContainer;
		}

		public TextView getTheaterDistance() {
			return theaterDistance;
		}

		public TextView getTheaterName() {
			return theaterName;
		}

		public TextView getAttributes() {
			return theatreAttributes;
		}

		@Override
		public void onClick(View v) {

			// Clicks are ignored until a listener is set. The listener receives the clicked view
			// and the holder's position.
			if (onRecycleViewItemListener != null)
				onRecycleViewItemListener.onItemClick(v,
						getPosition());
		}
	}
}
