/*
 * RecyclerView adapter that lists theatre schedules, one row per theatre with its name, rounded
 * distance, favourite icon and a grid of show times coloured by whether they fall after the server
 * time. The constructor makes the displayed list and the unfiltered base list (mOrigRef) the same
 * object. filterLanguageDimension narrows the base list to one language and dimension, then reruns
 * the name filter with the last constraint. When the filter publishes, it replaces the displayed
 * list, sorts it by mSortType, moves favourites to the top and refreshes. clear and addAll edit
 * the displayed list in place and point mOrigRef back at it.
 */
package in.til.popkorn.ui.adapter;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.til.app.BBApplication;
import in.til.popkorn.R;
import in.til.popkorn.model.movieschedule.TheatreSchedule;
import in.til.popkorn.ui.enuminterface.OnRecycleViewFavItemListener;
import in.til.popkorn.ui.widget.RegularTextView;
import in.til.popkorn.util.utils.GPSTracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.StringTokenizer;

public class TheatreScheduleAdapter extends RecyclerView.Adapter<TheatreScheduleAdapter.TheatreScheduleHolder> implements Filterable{
	private Context mContext;
	LayoutInflater inflater = null;

	LinearLayout.LayoutParams params = null;
	ArrayList<TheatreSchedule> theatreScheduleList;
	int textColorDark = Color.WHITE;
	private ArrayList<TheatreSchedule> mTheatreScheduleList = new ArrayList<TheatreSchedule>();
	private TheatreScheduleFilter mFilter;
	private ArrayList<TheatreSchedule> mOrigRef;
	SimpleDateFormat df;
	Date currentServerTime;
	String serverDate;
	GPSTracker gpsTracker;
	int paddingDP,paddingDP75;
	private OnRecycleViewFavItemListener mListener;
	private OnFavPopUp mFavPopUpListener;
	private String mSortType = "showtimes_sort_distance_filter";
	private String mFilterConstraint;
	boolean isLocationEnabled;
	private String[] mPermissionsRequired = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};

	public TheatreScheduleAdapter(Context context, ArrayList<TheatreSchedule> theatreSchedules,SimpleDateFormat df,Date currentServerTime,String serverDate) {
		inflater = LayoutInflater.from(context);
		mContext = context;
		gpsTracker = new GPSTracker(context);
		// 3dp converted to pixels for the current screen; the left edge of each show-time row gets
		// 12 extra pixels on top of this.
		paddingDP = (int) TypedValue.applyDimension(	TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources()	.getDisplayMetrics());
		// Each show-time cell is 65dp wide when BBApplication.mertric is at most 1.5 and 78dp
		// otherwise.
		if(BBApplication.mertric <= 1.5 )
			paddingDP75 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65, context.getResources().getDisplayMetrics());
		else
			paddingDP75 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 78, context.getResources().getDisplayMetrics());

		// One LayoutParams instance is shared by every show-time TextView: fixed cell width,
		// wrap-content height.
		params = new LinearLayout.LayoutParams( new ViewGroup.LayoutParams(paddingDP75,android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		this.df=df;
		this.currentServerTime=currentServerTime;
		this.serverDate=serverDate;
		mTheatreScheduleList = theatreSchedules;
		// Both fields reference the same list, so the filter's base list starts out as the full
		// input.
		mOrigRef = mTheatreScheduleList;
		// Read once here, so turning location on or off later does not change which rows show a
		// distance.
		isLocationEnabled = gpsTracker.isLocationEnable();
	}

	public void setOnRecycleViewFavItemListener(OnRecycleViewFavItemListener listener)
	{
		mListener=listener;
	}

	public void setOnFavPopUpListener(OnFavPopUp listener){
		mFavPopUpListener = listener;
	}

	/**
	 * Returns the displayed list after filtering, sorting and the favourite move, not the base
	 * list.
	 */
	public ArrayList<TheatreSchedule> getScheduleList()
	{
		return mTheatreScheduleList;
	}

	@Override
	public void onBindViewHolder(TheatreScheduleHolder viewHolder, int position) {
		Log.v("tsadapter", "Position : " + position);
		// Guards against positions past the end of a list that a filter result has just replaced.
		if(mTheatreScheduleList == null || mTheatreScheduleList.size() <= position)
			return;
		TheatreSchedule theSch = mTheatreScheduleList.get(position);
		// Rounds to two decimals, e.g. 3.456 becomes 345.6, rounds to 346, then 3.46; above 100
		// the decimals are dropped, so 123.45 is shown as "123".
		double distance = Math.round(theSch.getTheatre().getDistance() * 100.0) / 100.0;
		String distanceString = String.valueOf(distance);
		if(distance > 100)
			distanceString = String.valueOf((int) distance);
		// -1 is the denied permission result; distance is hidden when permission is denied, or
		// when location is off and the distance is not positive.
		if(ContextCompat.checkSelfPermission(mContext, mPermissionsRequired[0]) == -1 || (!isLocationEnabled && distance <= 0) ){
			viewHolder.theaterDistance.setVisibility(View.GONE);
		}else{
			viewHolder.theaterDistance.setVisibility(View.VISIBLE);
			viewHolder.theaterDistance.setText(distanceString+"km");
		}
		// Only the first row hands its favourite icon to the pop-up listener, or null if that
		// theatre is already a favourite.
		if( position == 0 && mFavPopUpListener != null){
			if(theSch.getIs_favorite() > 0){
				mFavPopUpListener.setPopFavView(null);
			}else{
				mFavPopUpListener.setPopFavView(viewHolder.getYourFavorite());
			}
		}


		if(theSch.getIs_favorite() > 0)
		{
			viewHolder.getYourFavorite().setImageDrawable(mContext.getResources().getDrawable(R.drawable.fav_showtimes_filled));
		}else
			viewHolder.getYourFavorite().setImageDrawable(mContext.getResources().getDrawable(R.drawable.fav_showtimes_empty));
		viewHolder.theaterName.setText(theSch.getTheatre().getTheatre_name());
		// Recycled holders still contain the show times of their previous binding; without this
		// they would accumulate.
		viewHolder.showTimeContainer.removeAllViews();

		StringTokenizer st2 = new StringTokenizer(theSch.getShow_time(), ",");
		// show times are laid out in rows of modCounter entries
		int modCounter = 4;
		int count = 0;
		LinearLayout layoutLL = null;

		while (st2.hasMoreTokens()) {
			// count 0 starts a new horizontal row and resets after four entries, so six show times
			// give a row of four and a row of two.
			if (count == 0) {
				layoutLL = new LinearLayout(mContext);
				layoutLL.setPadding(paddingDP+12, paddingDP, paddingDP, paddingDP);
				layoutLL.setOrientation(LinearLayout.HORIZONTAL);
				viewHolder.showTimeContainer.addView(layoutLL);
			}
			RegularTextView showTimeText = new RegularTextView(mContext);
			if(BBApplication.mertric <= 1.5 )
				showTimeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			else
				showTimeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			String value = st2.nextToken().trim();
			// A value of seven characters or fewer gets a leading zero, e.g. "9:30 AM" becomes
			// "09:30 AM".
			if(value.length()<=7)
				value="0"+value;
			Date todayDate;
		try{

			// Joins serverDate with the time and parses it with df; if parsing fails, the time is
			// still shown in the default colour.
			todayDate=df.parse(serverDate + " " + value);
				if(todayDate.compareTo(currentServerTime)>0)
					showTimeText.setTextColor(mContext.getResources().getColor(R.color.white));
				else
					showTimeText.setTextColor(mContext.getResources().getColor(R.color.text_white_2));
			} catch(Exception e){
			e.printStackTrace();
		}
			showTimeText.setText(value);
			// layoutLL is never null here, because the first token always has count 0 and creates
			// a row.
			layoutLL.addView(showTimeText,params);
			count++;
			if(count == modCounter){
				count=0;
			}
		}
	}

	@Override
	public TheatreScheduleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot must be false; RecyclerView attaches the row itself.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theater_layout, parent, false);
		return new TheatreScheduleHolder(view);
	}

	@Override
	public int getItemCount() {
		return mTheatreScheduleList == null ? 0 : mTheatreScheduleList.size();
	}

	class TheatreScheduleHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		private TextView theaterName;
		private TextView theaterDistance;
		private LinearLayout showTimeContainer;
		private ImageView yourFavorite;

		public TextView getTheaterName() {
			return theaterName;
		}

		public TextView getTheaterDistance() {
			return theaterDistance;
		}

		public LinearLayout getShowTimeContainer() {
			return showTimeContainer;
		}

		public ImageView getYourFavorite() {
			return yourFavorite;
		}

		public TheatreScheduleHolder(View itemView) {
			super(itemView);
			// The row and the favourite icon both route here; the listener receives the clicked
			// view and tells them apart. mListener must be set before any click.
			itemView.setOnClickListener(this);
			theaterName = (TextView) itemView.findViewById(R.id.tv_theaterName);
			theaterDistance = (TextView) itemView.findViewById(R.id.tv_distance);
			showTimeContainer = (LinearLayout) itemView.findViewById(R.id.showtimeLL);
			yourFavorite = (ImageView) itemView.findViewById(R.id.iv_favorite);
			yourFavorite.setOnClickListener(this);
		}


		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.rl_item_theater:
					mListener.onItemClick(v,getLayoutPosition(),false);
					break;
				case R.id.iv_favorite:
					mListener.onItemClick(v,getLayoutPosition(),false);
					break;
			}


		}
	}
	/**
	 * Receives the first row's favourite icon, or null when that theatre is already a favourite.
	 */
	public interface OnFavPopUp{
		void setPopFavView(View favView);
	}

	/**
	 * Sorts the displayed list in place; the alphabetic order compares only the lowercased first
	 * letter, and since the sort is stable, names with the same initial keep their previous order.
	 * Any other value sorts by ascending distance.
	 */
	public void sortBy(String sortType){
		if(mTheatreScheduleList == null)
			return;
		if(sortType.equals("showtimes_sort_alphabetic_filter")){
			Collections.sort(mTheatreScheduleList, new Comparator<TheatreSchedule>() {
				public int compare(final TheatreSchedule object1, final TheatreSchedule object2) {
					return object1.getTheatre().getTheatre_name().substring(0, 1).toLowerCase().compareTo(object2.getTheatre().getTheatre_name().substring(0, 1).toLowerCase());
				}
			});
		}else{
			Collections.sort(mTheatreScheduleList, new Comparator<TheatreSchedule>() {
				public int compare(final TheatreSchedule object1, final TheatreSchedule object2) {
					return Double.compare(object1.getTheatre().getDistance(), object2.getTheatre().getDistance());
				}
			});
		}
	}

	/**
	 * Only stores the sort type; it takes effect the next time filter results are published.
	 */
	public void setSortType(String sortType){
		mSortType = sortType;
	}

	/**
	 * Created lazily and reused, so mFilterConstraint and the filter share one instance.
	 */
	public Filter getFilter() {
		if(mFilter == null)
			mFilter = new TheatreScheduleFilter();
		return mFilter;
	}


	/**
	 * Empties the displayed list in place and makes it the base list again.
	 */
	public void clear(){
		if(mTheatreScheduleList != null)
			mTheatreScheduleList.clear();
		mOrigRef = mTheatreScheduleList;
	}

	public void addAll(ArrayList<TheatreSchedule> theatreSchedules){
		if(mTheatreScheduleList != null)
			mTheatreScheduleList.addAll(theatreSchedules);
		mOrigRef = mTheatreScheduleList;
	}


	/**
	 * The given list becomes the displayed list, and a new base list keeps only entries whose
	 * trimmed language and dimension, joined by one space, equal languageDimension, e.g. "Hindi"
	 * and "2D" give "Hindi 2D". Distances are rounded to two decimals on the shared model objects.
	 * The filter then runs asynchronously and calls listener when it is done.
	 */
	public void filterLanguageDimension(ArrayList<TheatreSchedule> theatreSchedule, String languageDimension, boolean isLocationAvailable, Filter.FilterListener listener) {
		mTheatreScheduleList = theatreSchedule;

		theatreScheduleList = new ArrayList<TheatreSchedule>();
		for (TheatreSchedule p : mTheatreScheduleList) {
			if (languageDimension.equals(p.getLanguage_name().trim() + " " + p.getDimension_name().trim())) {
				p.getTheatre().setDistance(Math.round(p.getTheatre().getDistance() * 100.0) / 100.0);
				theatreScheduleList.add(p);
			}
		}
		mOrigRef = theatreScheduleList;
		getFilter().filter(mFilterConstraint, listener);
	}


	public class TheatreScheduleFilter extends Filter{

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			// Remembers the constraint so filterLanguageDimension can reapply it; a null
			// constraint keeps the old value but filters as if empty.
			if(constraint != null)
				mFilterConstraint = constraint.toString();
			// Case-insensitive substring match on theatre names over mOrigRef; an empty constraint
			// returns mOrigRef itself, not a copy.
			if (constraint != null && constraint.length() != 0) {
				ArrayList<TheatreSchedule> sourceList = mOrigRef;
				ArrayList<TheatreSchedule> filteredList = new ArrayList<TheatreSchedule>();
						for (TheatreSchedule p : sourceList) {
							if (p.getTheatre().getTheatre_name().toLowerCase().contains(constraint.toString().toLowerCase())) {
								filteredList.add(p);
							}
						}
				results.values = filteredList;
				results.count = filteredList.size();
			}else{
				results.values = mOrigRef;
				results.count = mOrigRef != null ? mOrigRef.size(): 0;
			}

			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Sorting must come before setFavoritesAtTop, which rebuilds the list from the sorted
			// order.
			mTheatreScheduleList = (ArrayList<TheatreSchedule>) results.values;
			sortBy(mSortType);
			setFavoritesAtTop();
			Log.v("tsadapter", "Filter calls notifyDataSetChanged");
			notifyDataSetChanged();
		}

	}




	/**
	 * Favourites are inserted at index 0 one by one, so they end up in reverse sorted order ahead
	 * of the non-favourites, which keep their order. The bubble sort then reorders only the first
	 * favTheatreCount entries, e.g. sorted [A(fav, 2km), B, C(fav, 5km)] becomes [C, A, B], then
	 * [A, C, B]. The alphabetic case compares first letters case-sensitively, unlike sortBy.
	 */
	private void setFavoritesAtTop() {
		ArrayList<TheatreSchedule> mModifiedList = new ArrayList<TheatreSchedule>();
		int favTheatreCount = 0;
		if(mTheatreScheduleList != null){
			for(int i=0;i<mTheatreScheduleList.size();i++){
				TheatreSchedule tempSchedule = mTheatreScheduleList.get(i);
				if(tempSchedule.getIs_favorite()>0){
					favTheatreCount++;
					mModifiedList.add(0, tempSchedule);
				}else{
					mModifiedList.add(tempSchedule);
				}
			}
			mTheatreScheduleList = mModifiedList;
		}
		if("showtimes_sort_distance_filter".equals(mSortType)){
			for (int i = 0; i < favTheatreCount - 1; i++) {
				for (int j = 0; j < favTheatreCount - i - 1; j++) {
					if (mTheatreScheduleList.get(j).getTheatre().getDistance() > mTheatreScheduleList.get(j + 1).getTheatre()
							.getDistance()) /* For descending order use < */
					{
						TheatreSchedule tempSchedule = mTheatreScheduleList.get(j);
						mTheatreScheduleList.set(j, mTheatreScheduleList.get(j+1));
						mTheatreScheduleList.set(j + 1, tempSchedule);
					}
				}
			}
		}else if("showtimes_sort_alphabetic_filter".equals(mSortType)){
			for (int i = 0; i < favTheatreCount - 1; i++) {
				for (int j = 0; j < favTheatreCount - i - 1; j++) {
					if (mTheatreScheduleList.get(j).getTheatre().getTheatre_name().substring(0, 1).compareTo(mTheatreScheduleList.get(j + 1).getTheatre()
							.getTheatre_name().substring(0, 1)) > 0) /* For descending order use < */
					{
						TheatreSchedule tempSchedule = mTheatreScheduleList.get(j);
						mTheatreScheduleList.set(j, mTheatreScheduleList.get(j+1));
						mTheatreScheduleList.set(j + 1, tempSchedule);
					}
				}
			}
		}
	}

}
