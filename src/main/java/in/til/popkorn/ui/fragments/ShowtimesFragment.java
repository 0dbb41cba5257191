/*
 * Shows a movie's showtimes, grouped by theatre, for one selected date, and is driven by EventBus
 * events. onCreateView requests the schedule through APIRequestUtil.getShowTime.
 * onEvent(MovieScheduleEvent) builds the date bar and adapter on the first good response, then
 * reloads the list on later ones. Date taps, the refresh buttons, the broadcast receiver, a city
 * check and the onStart staleness check all send the same request again. Search text, the sort
 * popup and the spinner all run the adapter's filter, and FilterListener then decides whether the
 * list or the no-results text shows. Favorite taps go through APIRequestUtil, and the response
 * events update the row at mItemClickedPos.
 */
package in.til.popkorn.ui.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.Settings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.michael.easydialog.EasyDialog;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ValueAnimator;

import de.greenrobot.event.EventBus;

import in.til.app.BBApplication;
import in.til.base.EventBusFragment;
import in.til.popkorn.R;
import in.til.popkorn.eventbus.CityDataLatLngEvent;
import in.til.popkorn.eventbus.FavoriteResponseEvent;
import in.til.popkorn.eventbus.MovieScheduleEvent;
import in.til.popkorn.eventbus.UnFavoriteResponseEvent;
import in.til.popkorn.model.AppSession;
import in.til.popkorn.model.movieschedule.TheatreSchedule;
import in.til.popkorn.model.moviestatus.MovieStatus;
import in.til.popkorn.ui.activities.MovieDetailActivity;
import in.til.popkorn.ui.activities.TheatreDetailActivity;
import in.til.popkorn.ui.adapter.TheatreScheduleAdapter;
import in.til.popkorn.ui.enuminterface.OnRecycleViewFavItemListener;
import androidx.recyclerview.widget.DividerItemDecoration;
import in.til.popkorn.ui.widget.MeduimTextView;
import in.til.popkorn.ui.widget.RegularTextView;
import in.til.popkorn.ui.widget.dialogs.ChangeCityDialog;
import in.til.popkorn.ui.widget.dialogs.LocationDialog;
import in.til.popkorn.ui.widget.dialogs.ReviewLoginDialog;
import in.til.popkorn.ui.widget.dialogs.ScreenLoaderDialog;
import in.til.popkorn.util.network.ConnectivityUtils;
import in.til.popkorn.util.utils.DateRecord;
import in.til.popkorn.util.utils.DateUtils;
import in.til.popkorn.util.utils.GPSTracker;
import in.til.popkorn.util.utils.KeyConstant;
import in.til.popkorn.util.utils.PermissionUtils;
import in.til.popkorn.util.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import volley.request.APIRequestUtil;

/**
 * Implements its own view-click, dialog-click, spinner and adapter callbacks, so the sort-by
 * label, the overlay, every enabled date cell and the permission description dialog all route into
 * the onClick methods below.
 */
public class ShowtimesFragment extends EventBusFragment implements DialogInterface.OnClickListener,
		View.OnClickListener, OnRecycleViewFavItemListener, AdapterView.OnItemSelectedListener, TheatreScheduleAdapter.OnFavPopUp {
	/**
	 * Shared by every TheatreScheduleAdapter built here. Locale.US keeps the am/pm marker text the
	 * same whatever the device locale is.
	 */
	final static SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm aaa", Locale.US);
	// Quintic ease-out curve used for the overlay fades.
	private static final Interpolator INTERPOLATOR = new Interpolator() {
		@Override
		public float getInterpolation(float t) {
			// Shifting t from [0,1] to [-1,0] makes t^5 + 1 run from 0 up to 1; for example, t =
			// 0.5 gives (-0.5)^5 + 1 = 0.96875, so most of the fade happens early.
			t -= 1.0f;
			return t * t * t * t * t + 1;
		}
	};
	/**
	 * Set when the distance sort opens the location dialog. While it is set, the next date tap or
	 * distance tap starts location updates instead of fetching or sorting, and then clears it.
	 */
	private boolean showLocation;
	/**
	 * Built from the first good response's time field and passed to each adapter constructor.
	 */
	Date currentServerTime;
	private RecyclerView mShowtimesRecyclerView;
	private View mRootView;
	/**
	 * currentView and previousView hold date cells; markDateAsSelected restyles both, and onClick
	 * compares against currentView to ignore a tap on the date already selected.
	 */
	private View currentView;
	private View previousView;
	private String mMovieId;
	private RelativeLayout rlProgressBar;
	private Context mContext;
	private RelativeLayout mNoInternetFullScreen, mNoInternetSubScreen, mShowtimesSubScreen;
	private ImageView mRajniImageViewFullScreen, mRajniImageViewSubScreen, mCancelSearch;
	private Button mRefreshButtonFullScreen, mRefreshButtonSubScreen;
	/**
	 * Each date cell's tag is its index in this list, and onClick uses that index to read the
	 * cell's movie_date.
	 */
	private ArrayList<DateRecord> mDateList = new ArrayList<>();
	/**
	 * The most recent schedule response, taken by removeStickyEvent; onItemSelected filters its
	 * full schedule again when the spinner changes.
	 */
	private MovieScheduleEvent mMovieScheduleEvent;
	ImageView favoriteImageView;
	Spinner spinner;
	boolean isFavorite = true;
	GPSTracker gpsTracker;
	AutoCompleteTextView mSearchTextView;
	private FrameLayout mOverlay;
	private TheatreScheduleAdapter mTheatreScheduleAdapter;
	ArrayList<TheatreSchedule> mSortedSchedule;
	EasyDialog mSortDialog;
	TextView mNoResultsTextView;
	LinearLayout mAlphabeticSortLayout, mDistanceSortLayout;
	ImageView mDistanceTick, mAlphabeticTick;
	View mSortDialogLayout, mOverLayPopup;
	private ImageView mDistanceIconImage;
	private TextView mDistanceTextView, mSortByTextView;
	private LinearLayout mLayoutAboveListing;
	private ProgressBar mProgressBar,progressBarShowtime;
	/**
	 * Stays true until the first good schedule response is handled. It decides whether an error
	 * covers the whole screen or only the listing, and whether the date bar is rebuilt; onStart
	 * sets it back after a long absence.
	 */
	private boolean mIsFirstTime = true;
	private HorizontalScrollView mDateScrollerHSV;
	private LinearLayout mDateScrollerLayout;
	/**
	 * Sent with every later schedule request; it stays empty until a date cell is tapped, while
	 * onCreateView and the city event send null instead.
	 */
	String date = "";
	/**
	 * Holds one of the two sort keys given to the adapter's setSortType. onCreateView sets it from
	 * the permission and GPS state, and the receiver and sort popup change it.
	 */
	String mSortType = "showtimes_sort_distance_filter";
	private ChangeCityDialog changeCityDialog;
	private boolean isDataLoaded;
	/**
	 * End colour for the two overlay fades; each fade starts from 0, which as an ARGB int is fully
	 * transparent.
	 */
	int opacity =0xB9000000;
	/**
	 * These tags record which tick image is red, because an ImageView doesn't report which
	 * resource it shows; the sort click handlers toggle based on the tags.
	 */
	private final String DISTANCE_TICK_RED_TAG = "distance_tick_red_tag",
			DISTANCE_TICK_GREY_TAG = "distance_tick_grey_tag", ALPHABETIC_TICK_RED_TAG = "alphabetic_tick_red_tag", ALPHABETIC_TICK_GREY_TAG = "alphabetic_tick_grey_tag";
	/**
	 * Holds one permission, so index 0 is used directly in the checks and in
	 * onRequestPermissionsResult.
	 */
	private String[] mPermissionsRequired = {Manifest.permission.ACCESS_FINE_LOCATION};
	/**
	 * Wall-clock milliseconds at the last onStop. A value of 0 means nothing is recorded, or that
	 * onStart has just consumed a short absence.
	 */
	private long mLastRefresh = 0;
	String serverDate;
	/**
	 * Registered in onCreateView and unregistered in onDestroyView. When it fires, it resets the
	 * sort to distance and asks again for the currently selected date.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			mSortType = "showtimes_sort_distance_filter";
			APIRequestUtil.getShowTime(mMovieId, date);
		}
	};
	private GoogleApiClient mClient;
	private Action mViewAction;
	private ScreenLoaderDialog dialog;
	String mFilterString;
	private boolean mIsLocationDenied;
	/**
	 * Last spinner position, restored when a later response rebuilds the spinner's adapter.
	 */
	private int mSpinnerPos;
	/**
	 * Row index of the last list tap. The favorite and unfavorite response events write to this
	 * row, so a second tap before a response arrives changes which row gets updated.
	 */
	private int mItemClickedPos;
	/**
	 * Anchor view supplied by the adapter through setPopFavView; showPopUpView does nothing while
	 * this is still null.
	 */
	private View popUpRootView ;
	private EasyDialog mFavPopUpDialog;
	/**
	 * Both flags are updated by the scroll listener in onCreateView. The favorite popup shows only
	 * when the list is idle and the last vertical delta was 0.
	 */
	public boolean isRecyclerViewStable = true;
	public boolean isRecyclerViewFirstPosition = true;

	public ShowtimesFragment() {
	}

	/**
	 * The arguments are read back under "movie_id" in several places and under "movieStatus" in
	 * onEvent, which casts that value to MovieStatus.
	 */
	public static ShowtimesFragment newInstance(String movieId, Parcelable movieStatus) {
		Bundle args = new Bundle();
		ShowtimesFragment fragment = new ShowtimesFragment();
		args.putString("movie_id", movieId);
		args.putParcelable("movieStatus", movieStatus);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
		gpsTracker = new GPSTracker(mContext);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_showtimes, container, false);
		// Registered once for each view creation; onDestroyView unregisters it, so the two calls
		// must stay paired.
		mContext.registerReceiver(mReceiver, new IntentFilter("action_refresh_showtimes"));
		rlProgressBar = (RelativeLayout) mRootView.findViewById(R.id.rl_progressbar);
		mProgressBar = (ProgressBar) rlProgressBar.findViewById(R.id.progressBar);
		mProgressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
		mCancelSearch = (ImageView) mRootView.findViewById(R.id.iv_cancel_search);
		mCancelSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text also fires onTextChanged, which filters again with an empty
				// string.
				mSearchTextView.getEditableText().clear();
				mCancelSearch.setVisibility(View.GONE);
			}
		});
		mOverlay = (FrameLayout) mRootView.findViewById(R.id.overlay);
		mOverlay.setOnClickListener(this);
		mSortByTextView = (TextView) mRootView.findViewById(R.id.tv_sort_by);
		mSortByTextView.setOnClickListener(this);
		mLayoutAboveListing = (LinearLayout) mRootView.findViewById(R.id.ll_main);
		progressBarShowtime = (ProgressBar) mRootView.findViewById(R.id.progressBar);
		progressBarShowtime.getIndeterminateDrawable().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
		mShowtimesRecyclerView = (RecyclerView) mRootView.findViewById(R.id.rv_showtimes_listing);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mShowtimesRecyclerView.setLayoutManager(linearLayoutManager);
		mShowtimesRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Only the idle state counts as stable; dragging and settling both clear the flag.
				isRecyclerViewStable = (newState == RecyclerView.SCROLL_STATE_IDLE) ? true : false;
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Any non-zero vertical delta clears the flag. A zero delta, which RecyclerView
				// reports after a layout pass, sets it again.
				isRecyclerViewFirstPosition = (dy == 0) ? true : false;
			}
		});
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mShowtimesRecyclerView.getContext(),
				linearLayoutManager.getOrientation());
		Drawable listDividerDrawable = getResources().getDrawable(R.drawable.list_divider);
		listDividerDrawable.setColorFilter(getResources().getColor(R.color.list_divider_color), PorterDuff.Mode.SRC_ATOP);
		dividerItemDecoration.setDrawable(listDividerDrawable);
		mShowtimesRecyclerView.addItemDecoration(dividerItemDecoration);
		// Stops two rows from receiving separate touches at the same time.
		mShowtimesRecyclerView.setMotionEventSplittingEnabled(false);
		mShowtimesSubScreen = (RelativeLayout) mRootView.findViewById(R.id.rl_showtimes_listing);
		mNoInternetSubScreen = (RelativeLayout) mShowtimesSubScreen.findViewById(R.id.no_internet);
		mRajniImageViewSubScreen = (ImageView) mNoInternetSubScreen.findViewById(R.id.imgView);
		mRefreshButtonSubScreen = (Button) mNoInternetSubScreen.findViewById(R.id.refreshButton);
		mNoResultsTextView = (TextView) mRootView.findViewById(R.id.tv_no_results_available);
		mSearchTextView = (AutoCompleteTextView) mRootView.findViewById(R.id.tv_search_cinema);
		mSearchTextView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Kept in a field so later sort, date and spinner filters reuse the current search
				// text.
				mFilterString = s.toString();
				if(!TextUtils.isEmpty(mFilterString)) {
					mCancelSearch.setVisibility(View.VISIBLE);
				} else {
					mCancelSearch.setVisibility(View.GONE);
				}
				// Before the first response there is no adapter; the text is only stored, and
				// showTheaterList applies it when the list is built.
				if (mTheatreScheduleAdapter != null) {
					mTheatreScheduleAdapter.getFilter().filter(mFilterString , new FilterListener());
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mSearchTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The search key forces an alphabetic sort in the adapter without changing
				// mSortType. This filter call passes no FilterListener, so the list and no-results
				// visibility are not updated on this path.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (mTheatreScheduleAdapter != null) {
						mTheatreScheduleAdapter.setSortType("showtimes_sort_alphabetic_filter");
						mTheatreScheduleAdapter.getFilter().filter(mFilterString);
					}
					hideKeyboard(v);
					// Returning true consumes the action; other actions fall through to the
					// default handling.
					return true;
				}
				return false;
			}
		});
		mNoInternetFullScreen = (RelativeLayout) mRootView.findViewById(R.id.rl_no_internet);
		mRajniImageViewFullScreen = (ImageView) mNoInternetFullScreen.findViewById(R.id.imgView);
		mRefreshButtonFullScreen = (Button) mNoInternetFullScreen.findViewById(R.id.refreshButton);
		mRefreshButtonFullScreen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// false picks the full-screen error views; the sub-screen button below passes
				// true.
				refreshButtonClick(false);
			}
		});
		mDateScrollerHSV = (HorizontalScrollView) mRootView.findViewById(R.id.hsv_dates);
		mDateScrollerLayout = (LinearLayout) mDateScrollerHSV.findViewById(R.id.ll_horizontal);
		mRefreshButtonSubScreen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshButtonClick(true);
			}
		});
		// Connected in showTimeIndexed and disconnected in onDestroyView.
		mClient = new GoogleApiClient.Builder(mContext).addApi(AppIndex.APP_INDEX_API).build();
		mMovieId = getArguments().getString("movie_id");
		// Distance is the default sort only when the permission isn't denied and GPSTracker
		// reports location enabled; otherwise the sort starts alphabetic.
		if (ContextCompat.checkSelfPermission(mContext, mPermissionsRequired[0]) != PackageManager.PERMISSION_DENIED
				&& gpsTracker.isLocationEnable()) {
			mIsLocationDenied = false;
			mSortType = "showtimes_sort_distance_filter";
		} else {
			mIsLocationDenied = true;
			mSortType = "showtimes_sort_alphabetic_filter";
		}
		if (mMovieId != null) {
			// The first request passes a null date; loadDateBar then picks the first enabled date
			// from the response.
			APIRequestUtil.getShowTime(getArguments().getString("movie_id"), null);
		}
		return mRootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reload everything when the screen comes back after at least 15 minutes in the background.
		if ((System.currentTimeMillis() - mLastRefresh) / 1000 < 15 * 60) {
			// A return within 15 * 60 = 900 seconds skips the reload; for example, 600 s away sets
			// mLastRefresh back to 0. On the very first start mLastRefresh is 0, so the check
			// below stops a reload.
			mLastRefresh = 0;
		} else {
			if (mLastRefresh > 0) {
				// Makes the next response rebuild the date bar and adapter as if it were the first
				// load.
				mIsFirstTime = true;
				refreshAllLayouts();
			}
		}
	}

	private void refreshAllLayouts() {
		// With no network the full-screen error layout replaces both the list and the progress
		// bar.
		boolean isConnected = ConnectivityUtils.isNetworkEnabled(getActivity());
		if (isConnected) {
			APIRequestUtil.getShowTime(mMovieId, date);
			mShowtimesRecyclerView.setVisibility(View.GONE);
			mNoInternetFullScreen.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.VISIBLE);
		} else {
			mShowtimesRecyclerView.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.GONE);
			mNoInternetFullScreen.setVisibility(View.VISIBLE);
		}
		APIRequestUtil.getShowTime(mMovieId, date);
	}

	@Override
	public void onStop() {
		super.onStop();
		// onStart compares against this timestamp.
		mLastRefresh = System.currentTimeMillis();
	}

	public void onEvent(MovieScheduleEvent pMovieSchedule) {
		// Removing the sticky copy keeps it from being delivered again to a later subscriber. The
		// branches below read mMovieScheduleEvent, while the success check reads the parameter.
		mMovieScheduleEvent = EventBus.getDefault().removeStickyEvent(MovieScheduleEvent.class);
		// A success value of 2 is handled as a failure. Before the first good load the error
		// covers the whole screen; after it, only the listing area shows the error.
		if (pMovieSchedule.message.success == 2) {
			mShowtimesRecyclerView.setVisibility(View.GONE);
			progressBarShowtime.setVisibility(View.GONE);
			if (mIsFirstTime) {
				mLayoutAboveListing.setVisibility(View.GONE);
				mNoInternetFullScreen.setVisibility(View.VISIBLE);
				mRajniImageViewFullScreen.setBackgroundResource(R.drawable.ic_rajni_act_outline);
			} else {
				mLayoutAboveListing.setVisibility(View.VISIBLE);
				mNoInternetSubScreen.setVisibility(View.VISIBLE);
				mRajniImageViewSubScreen.setBackgroundResource(R.drawable.ic_rajni_act_outline);
			}
		} else {
			// A response with no moviesData changes nothing on screen.
			if (mMovieScheduleEvent.moviesData == null) {
			} else {
				// An empty schedule together with is_running == 2 reuses the full-screen error
				// layout as a "not released" notice, with the image and refresh button hidden.
				if (mMovieScheduleEvent.moviesData.getMovie_data().getSchedule().isEmpty() && ((MovieStatus) getArguments().getParcelable("movieStatus")).getIs_running() == 2) {
					mLayoutAboveListing.setVisibility(View.GONE);
					progressBarShowtime.setVisibility(View.GONE);
					mNoInternetFullScreen.setVisibility(View.VISIBLE);
					mRajniImageViewFullScreen.setVisibility(View.GONE);
					mShowtimesRecyclerView.setVisibility(View.GONE);
					mRefreshButtonFullScreen.setVisibility(View.GONE);
					((MeduimTextView) mNoInternetFullScreen.findViewById(R.id.serverDownHeading)).setText("This movie hasn't released yet!");
					((RegularTextView) mNoInternetFullScreen.findViewById(R.id.serverDownMessage)).setText("Please check showtimes around the release date.");
				} else {
					mLayoutAboveListing.setVisibility(View.VISIBLE);
					if (mIsFirstTime) {
						mNoInternetFullScreen.setVisibility(View.GONE);
						loadDateBar(mMovieScheduleEvent);
						// The response's time field becomes currentServerTime, which every adapter
						// built later receives.
						long time = mMovieScheduleEvent.time;
						currentServerTime = new Date(time);
						Calendar calendar = Calendar.getInstance();
						calendar.setTime(currentServerTime);
						mTheatreScheduleAdapter = new TheatreScheduleAdapter(mContext, new ArrayList<TheatreSchedule>(), df, currentServerTime, serverDate);
						mTheatreScheduleAdapter.setOnRecycleViewFavItemListener(this);
						mTheatreScheduleAdapter.setOnFavPopUpListener(this);
						// The coach-mark overlay shows on each first load until a tap on it stores
						// this flag as true.
						if (!BBApplication.getBooleanValue("SHOULD_SHOW_MOVIE_SHOWTIMES_FAV_SHOWCASE")) {
							fadeShowtimesFavOverlay(0, 0xD8000000);
						}
						// isDataLoaded is one of the conditions that showPopUpView checks after
						// its 300 ms delay.
						isDataLoaded = true;
						showPopUpView();
					}
					// More than one filter value gives a working spinner with its arrow shown.
					// Exactly one gives a disabled, full-size spinner with no arrow. A null or
					// empty filter list leaves the spinner untouched.
					if (mMovieScheduleEvent.moviesData.getFacet() != null && mMovieScheduleEvent.moviesData.getFacet().getFilter() != null && mMovieScheduleEvent.moviesData.getFacet().getFilter().size() > 1) {
						ArrayAdapter<String> languageDimensionAdapter = new ArrayAdapter<String>(mContext, R.layout.item_spinner, mMovieScheduleEvent.moviesData.getFacet().getFilter()) {
							@Override
							public View getView(int position, View convertView, ViewGroup parent) {
								View view = super.getView(position, convertView, parent);

								return view;
							}

							@Override
							public View getDropDownView(int position, View convertView, ViewGroup parent) {
								View view = super.getDropDownView(position, convertView, parent);

								return view;
							}
						};
						mRootView.findViewById(R.id.iv_down_arrow).setVisibility(View.VISIBLE);
						languageDimensionAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
						spinner = (Spinner) mRootView.findViewById(R.id.spinner);
						spinner.setAdapter(languageDimensionAdapter);
						// Position 0 is the adapter default, so only a non-zero saved position is
						// restored, and only if it still fits the new item count.
						if (mSpinnerPos != 0 && mSpinnerPos < spinner.getCount()) {
							spinner.setSelection(mSpinnerPos);
						}
						spinner.setOnItemSelectedListener(this);
					} else if (mMovieScheduleEvent.moviesData.getFacet() != null && mMovieScheduleEvent.moviesData.getFacet().getFilter() != null && mMovieScheduleEvent.moviesData.getFacet().getFilter().size() == 1) {
						ArrayAdapter<String> languageDimensionAdapter = new ArrayAdapter<String>(mContext, R.layout.item_spinner, mMovieScheduleEvent.moviesData.getFacet().getFilter()) {
							@Override
							public View getView(int position, View convertView, ViewGroup parent) {
								View view = super.getView(position, convertView, parent);

								return view;
							}

							@Override
							public View getDropDownView(int position, View convertView, ViewGroup parent) {
								View view = super.getDropDownView(position, convertView, parent);

								return view;
							}
						};
						mRootView.findViewById(R.id.iv_down_arrow).setVisibility(View.GONE);
						spinner = (Spinner) mRootView.findViewById(R.id.spinner);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
						spinner.setLayoutParams(params);
						spinner.setAdapter(languageDimensionAdapter);
						spinner.setEnabled(false);
					}
					// Always goes through the isFirstTime path of showTheaterList, so every
					// response builds a new adapter with the current mSortType and search text.
					showTheaterList(mMovieScheduleEvent.moviesData.getSortedSchedule(), true);
					// App indexing starts only on responses after the first one, such as after a
					// date tap or a refresh.
					if (!mIsFirstTime) {
						showTimeIndexed();
					}
					if (mIsFirstTime)
						mIsFirstTime = false;
				}
			}
		}
	}

	@Override
	public  void setPopFavView(View view){
		popUpRootView = view ;

	}

	/**
	 * After 300 ms, shows the favorite popup only if every condition holds: the list is idle and
	 * at its top, data is loaded, the anchor exists, the coach-mark flag is already true,
	 * AppSession allows it, and the hosting MovieDetailActivity has the showtimes tab selected.
	 * The cast means the fragment must be attached to a MovieDetailActivity.
	 */
	public void showPopUpView() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!((MovieDetailActivity)mContext).isNewsDetailClicked && BBApplication.getBooleanValue("SHOULD_SHOW_MOVIE_SHOWTIMES_FAV_SHOWCASE") && isDataLoaded && ((MovieDetailActivity) mContext).isShowtimesFragmentSelected && AppSession.toBeShown()  && isRecyclerViewStable && isRecyclerViewFirstPosition && popUpRootView != null) {
					fadeOverLayPopUp(0, opacity);
					mFavPopUpDialog = new EasyDialog(mContext);
					mFavPopUpDialog.setMarginLeftAndRight(15, 15);
					mFavPopUpDialog.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
					// The popup can't be cancelled; only the cross button closes it, and the
					// dismiss callback hides the overlay again.
					mFavPopUpDialog.setCancelable(false);
					mFavPopUpDialog.setMatchParent(false);
					mFavPopUpDialog.setOnEasyDialogDismissed(new EasyDialog.OnEasyDialogDismissed() {
						@Override
						public void onDismissed() {
							mOverLayPopup.setVisibility(View.GONE);
						}
					});

					View favPopUpDialogLayout = LayoutInflater.from(mContext).inflate(R.layout.layout_pop_up_favorite, null, false);
					// Text size drops to 10dp when BBApplication.mertric is at most 1.5.
					if (BBApplication.mertric <= 1.5) {
						((TextView) favPopUpDialogLayout.findViewById(R.id.tv_tap)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
						((TextView) favPopUpDialogLayout.findViewById(R.id.tv_fav)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
					}
					favPopUpDialogLayout.findViewById(R.id.pop_fav_cross).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mFavPopUpDialog.dismiss();
						}
					});

					mFavPopUpDialog.setLayout(favPopUpDialogLayout);
					mFavPopUpDialog.setLocationByAttachedView(popUpRootView);
					mFavPopUpDialog.show();
					// Records in AppSession that the popup was shown, after the dialog is
					// displayed.
					AppSession.setIsLastShown(true);

				}
			}
		}, 300);
	}

	/**
	 * Finds the overlay on every call and makes it visible on each animation frame, so it appears
	 * as soon as the 100 ms fade starts.
	 */
	private void fadeOverLayPopUp(Integer colorFrom, Integer colorTo) {
		mOverLayPopup = mRootView.findViewById(R.id.overlay_pop_up);
		ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
		colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animator) {
				mOverLayPopup.setVisibility(View.VISIBLE);
				mOverLayPopup.setBackgroundColor((Integer) animator.getAnimatedValue());
			}
		});
		colorAnimation.setDuration(100);
		colorAnimation.setInterpolator(INTERPOLATOR);
		colorAnimation.start();
	}

	/**
	 * Sets up and fades in the favorite coach mark. The text gets 11 leading spaces, or 13 when
	 * BBApplication.mertric is at most 1.5. Tapping the overlay stores the flag as true and hides
	 * it. Because showPopUpView requires that flag, the favorite popup can appear only after the
	 * coach mark has been dismissed.
	 */
	private void fadeShowtimesFavOverlay(Integer colorFrom, Integer colorTo) {
		final View overlay = mRootView.findViewById(R.id.overlay_showtimes_fav);
		TextView coachMarkTextView = (TextView) overlay.findViewById(R.id.tv_coachmarks_message);
		ImageView coachMarkImage = (ImageView) overlay.findViewById(R.id.iv_coachmarks);
		String coachMarksFavText = "           " + getString(R.string.coachmark_fav_text);
		if (BBApplication.mertric <= 1.5) {
			coachMarksFavText = "  " + coachMarksFavText;
		}
		((TextView) overlay.findViewById(R.id.tv_coachmark_fav)).setText(coachMarksFavText);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.LEFT;
		coachMarkImage.setLayoutParams(params);
		overlay.setPaddingRelative(0, (int) getResources().getDimension(R.dimen.coachmarks_showtimes_fav_margin_top), 0, 0);
		coachMarkTextView.setVisibility(View.GONE);
		// Brought to the front so it draws above the listing and the date bar.
		overlay.bringToFront();
		overlay.invalidate();
		overlay.setVisibility(View.VISIBLE);
		coachMarkTextView.setText(getString(R.string.coachmarks_theatre_fav_text));
		coachMarkTextView.setPadding(0, (int) getResources().getDimension(R.dimen.coachmarks_news_text_padding_top), 0, 0);
		coachMarkImage.setImageDrawable(getResources().getDrawable(R.drawable.coachmarks_showtimes_fav));
		ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
		colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animator) {
				overlay.setBackgroundColor((Integer) animator.getAnimatedValue());
			}
		});
		colorAnimation.setDuration(150);
		colorAnimation.setInterpolator(INTERPOLATOR);
		colorAnimation.start();
		overlay.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View view) {
				BBApplication.putBooleanValue("SHOULD_SHOW_MOVIE_SHOWTIMES_FAV_SHOWCASE", true);
				overlay.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Called with false after a date tap, which blocks the date bar and swaps the list for the
	 * progress bar. FilterListener later calls it with true to undo this.
	 */
	private void enableDisableView(boolean value) {
		mDateScrollerHSV.setClickable(value);
		mDateScrollerHSV.setEnabled(value);
		mDateScrollerLayout.setClickable(value);
		mDateScrollerLayout.setEnabled(value);
		mDateScrollerHSV.requestDisallowInterceptTouchEvent(!value);
		mDateScrollerLayout.requestDisallowInterceptTouchEvent(!value);
		if (value) {
			progressBarShowtime.setVisibility(View.GONE);
			mShowtimesRecyclerView.setVisibility(View.VISIBLE);
			mShowtimesRecyclerView.bringToFront();
		} else {
			progressBarShowtime.setVisibility(View.VISIBLE);
			mShowtimesRecyclerView.setVisibility(View.GONE);
			progressBarShowtime.bringToFront();
		}
	}

	private void hideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * Only a missing movieGuid extra skips indexing, because the concatenated title is never null;
	 * a missing name gives "null Showtime".
	 */
	private void showTimeIndexed() {
		String TITLE = getActivity().getIntent().getStringExtra("movie_name") + " Showtime";
		String mGuid = getActivity().getIntent().getStringExtra("movieGuid");
		if (mGuid != null && TITLE != null) {
			mClient.connect();
			// The city is lowercased and its spaces become hyphens, then the guid is appended
			// directly; for example, "New Delhi" and guid "abc" give "new-delhiabc/showtimes".
			String pageUrl = BBApplication.getCurrentCityName().toLowerCase().replace(" ", "-") + mGuid + "/showtimes";
			Uri APP_URI = Uri.parse((KeyConstant.AppIndexingURL) + "/" + pageUrl);
			Uri WEB_URL = Uri.parse("http://www.moviesite.example/" + pageUrl);
			mViewAction = Action.newAction("http://schema.org/ViewAction", TITLE, WEB_URL, APP_URI);
			// A started action is stored in mViewAction so onDestroyView can end it.
			AppIndex.AppIndexApi.start(mClient, mViewAction);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mContext.unregisterReceiver(mReceiver);
		if (mViewAction != null) {
			AppIndex.AppIndexApi.end(mClient, mViewAction);
			mViewAction = null;
		}
		mClient.disconnect();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void showTheaterList(ArrayList<TheatreSchedule> sortedSchedule, boolean isFirstTime) {
		mSortedSchedule = sortedSchedule;
		if (isFirstTime) {
			mTheatreScheduleAdapter = new TheatreScheduleAdapter(mContext, sortedSchedule, df, currentServerTime, serverDate);
			mTheatreScheduleAdapter.setOnRecycleViewFavItemListener(this);
			mTheatreScheduleAdapter.setOnFavPopUpListener(this);
			mTheatreScheduleAdapter.setSortType(mSortType);
			mTheatreScheduleAdapter.getFilter().filter(mFilterString, new FilterListener());
		} else {
			mTheatreScheduleAdapter.clear();
			if (Utils.hasHoneycomb()) {
				mTheatreScheduleAdapter.addAll(sortedSchedule);
				mTheatreScheduleAdapter.getFilter().filter(mFilterString,  new FilterListener());
			} else {
				mTheatreScheduleAdapter = new TheatreScheduleAdapter(mContext, sortedSchedule, df, currentServerTime, serverDate);
				mTheatreScheduleAdapter.setOnRecycleViewFavItemListener(this);
				mTheatreScheduleAdapter.setOnFavPopUpListener(this);
				mTheatreScheduleAdapter.setSortType(mSortType);
				mTheatreScheduleAdapter.getFilter().filter(mFilterString,  new FilterListener());
			}
		}
	}

	@Override
	public void onItemClick(View view, int position, boolean disabled) {
		mItemClickedPos = position;
		switch (view.getId()) {
			case R.id.rl_item_theater:
				Intent theatreDetailIntent = new Intent();
				if (mTheatreScheduleAdapter.getScheduleList().get(position).getIs_favorite() > 0)
					theatreDetailIntent.putExtra("isFavorite", true);
				theatreDetailIntent.putExtra("theatreId", mTheatreScheduleAdapter.getScheduleList().get(position).getTheatre().getTheatre_id());
				theatreDetailIntent.putExtra("theatreName", mTheatreScheduleAdapter.getScheduleList().get(position).getTheatre().getTheatre_name());
				theatreDetailIntent.setComponent(new ComponentName(mContext, TheatreDetailActivity.class));
				mContext.startActivity(theatreDetailIntent);
				break;
			case R.id.iv_favorite:
				if (!BBApplication.isUserLoggedIn()) {
					showReviewDialog(getFragmentManager(), mTheatreScheduleAdapter.getScheduleList().get(position).getTheatre().getTheatre_id());
				} else {
					if (mTheatreScheduleAdapter.getScheduleList().get(position).getIs_favorite() > 0)
						APIRequestUtil.unFavoriteEntity(mTheatreScheduleAdapter.getScheduleList().get(position).getTheatre().getTheatre_id(), "3");
					else
						APIRequestUtil.favoriteEntity(mTheatreScheduleAdapter.getScheduleList().get(position).getTheatre().getTheatre_id(), "3");
				}
				break;
		}
	}

	private void showReviewDialog(FragmentManager fragmentManager, String theatreId) {
		// The dialog receives the source tag and the theatre id; its result is not handled in this
		// class.
		ReviewLoginDialog reviewLoginDialog = ReviewLoginDialog.newInstance("movie_detail_showtimes", theatreId, 0);
		reviewLoginDialog.setCancelable(true);
		reviewLoginDialog.show(fragmentManager.beginTransaction(), null);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		mSpinnerPos = position;
		String value = parent.getAdapter().getItem(position).toString();
		GPSTracker gpsTracker = new GPSTracker(mContext);
		if (mMovieScheduleEvent != null && mMovieScheduleEvent.moviesData != null) {
			mTheatreScheduleAdapter.filterLanguageDimension(mMovieScheduleEvent.moviesData.getMovie_data().getSchedule(), parent.getAdapter().getItem(position).toString(), gpsTracker.isLocationEnable() ? true : false , new FilterListener());
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Plays the frame animation, then checks the network after 2 s. If connected, it shows
	 * progress, asks again for the current date and hides that error layout. Otherwise it restores
	 * the static image and stops the animation.
	 */
	private void refreshButtonClick(boolean isSubScreen) {
		ImageView imageView;
		if (isSubScreen) {
			imageView = mRajniImageViewSubScreen;
		} else {
			imageView = mRajniImageViewFullScreen;
		}
		final RelativeLayout mNoInternet = isSubScreen ? mNoInternetSubScreen : mNoInternetFullScreen;
		imageView.setBackgroundResource(R.drawable.drawableimage);
		final AnimationDrawable frameAnimation = (AnimationDrawable) imageView.getBackground();
		frameAnimation.start();
		final ImageView view1 = imageView;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				boolean isConnected = ConnectivityUtils.isNetworkEnabled(getContext());
				if (isConnected) {
					progressBarShowtime.setVisibility(View.VISIBLE);
					APIRequestUtil.getShowTime(getArguments().getString("movie_id"), date);
					mNoInternet.setVisibility(View.GONE);
					BBApplication.putBooleanValue("IS_RAJNI_SCREEN_MOVIE_DETAIL", false);
				} else {
					view1.setBackgroundResource(R.drawable.ic_rajni_act_outline);
					frameAnimation.stop();
				}
			}
		}, 2000);
	}

	/**
	 * Builds one cell per DateRecord and tags each cell with its index. Disabled records are grey
	 * and get no click listener. The first enabled record is selected, and its movie_date becomes
	 * serverDate for the adapters. For example, records [disabled, enabled, enabled] get tags 0, 1
	 * and 2, and cell 1 is selected.
	 */
	private void loadDateBar(MovieScheduleEvent movieSchedule) {
		mDateList = DateUtils.getDateListRecord(movieSchedule.moviesData.getMovie_data().getSchedule(), movieSchedule.moviesData.getDate_range().getStart_date(), movieSchedule.moviesData.getDate_range().getEnd_date(), movieSchedule.moviesData.getDate_range().getStart_date());
		int position = 0;
		int count = 0;
		mDateScrollerLayout.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(mContext);
		for (final DateRecord dateRecord : mDateList) {
			View view = inflater.inflate(R.layout.item_show_date, null);
			TextView aliasTextView = (TextView) view.findViewById(R.id.tv_alias);
			TextView dateTextView = (TextView) view.findViewById(R.id.tv_date);
			TextView monthTextView = (TextView) view.findViewById(R.id.tv_month);
			mDateScrollerLayout.addView(view);
			aliasTextView.setText(dateRecord.Month);
			dateTextView.setText(dateRecord.date);
			monthTextView.setText(dateRecord.day);
			view.setTag(position);
			if (!dateRecord.is_enable) {
				aliasTextView.setTextColor(getResources().getColor(R.color.light_gray));
				dateTextView.setTextColor(getResources().getColor(R.color.light_gray));
				monthTextView.setTextColor(getResources().getColor(R.color.light_gray));
			} else {
				view.setOnClickListener(this);
				aliasTextView.setTextColor(getResources().getColor(R.color.textTheater));
				dateTextView.setTextColor(getResources().getColor(R.color.textTheater));
				monthTextView.setTextColor(getResources().getColor(R.color.textTheater));
			}
			position++;
			if (count == 0 && dateRecord.is_enable) {
				serverDate = dateRecord.movie_date;
				markDateAsSelected(view);
				count++;
			}
			mDateScrollerLayout.setDividerDrawable(mContext.getResources().getDrawable(R.drawable.showtimes_divider_horizontal));
			mDateScrollerLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
		}
	}

	/**
	 * Same 100 ms fade as fadeOverLayPopUp, but on mOverlay; the sort dialog's dismiss callback or
	 * a tap on the overlay hides it.
	 */
	public void fadeOverLay(Integer colorFrom, Integer colorTo) {

		ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
		colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animator) {
				mOverlay.setVisibility(View.VISIBLE);
				mOverlay.setBackgroundColor((Integer) animator.getAnimatedValue());
			}
		});
		colorAnimation.setDuration(100);
		colorAnimation.setInterpolator(INTERPOLATOR);
		colorAnimation.start();
	}

	/**
	 * Hides the keyboard, resets the previous cell to the unselected colours, and highlights the
	 * new cell. The new cell becomes previousView for the next call.
	 */
	private void markDateAsSelected(View view) {
		hideKeyboard(view);
		currentView = view;
		if (previousView != null) {
			previousView.findViewById(R.id.dateLayout).setBackgroundColor(getResources().getColor(R.color.black_bg_light));
			((TextView) previousView.findViewById(R.id.tv_date)).setTextColor(mContext.getResources().getColor(R.color.text_white));
		}
		if (currentView != null) {
			currentView.findViewById(R.id.dateLayout).setBackgroundColor(getResources().getColor(R.color.white));
			((TextView) currentView.findViewById(R.id.tv_date)).setTextColor(mContext.getResources().getColor(R.color.black));
		}
		previousView = currentView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.overlay:
				mOverlay.setVisibility(View.GONE);
				break;
			case R.id.tv_sort_by:
				fadeOverLay(0, opacity);
				mSortDialog = new EasyDialog(mContext);
				mSortDialog.setMarginLeftAndRight(5, 0);
				mSortDialog.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
				mSortDialog.setCancelable(true);
				mSortDialog.setMatchParent(false);
				mSortDialog.setOnEasyDialogDismissed(new EasyDialog.OnEasyDialogDismissed() {
					@Override
					public void onDismissed() {
						mOverlay.setVisibility(View.GONE);
					}
				});
				mSortDialogLayout = LayoutInflater.from(mContext).inflate(R.layout.layout_sort_filters_showtimes, (LinearLayout) mRootView.findViewById(R.id.ll_sort_by), false);

				mSortDialog.setLayout(mSortDialogLayout);
				mSortDialog.setLocationByAttachedView(mSortByTextView);

				mDistanceSortLayout = (LinearLayout) mSortDialogLayout.findViewById(R.id.ll_sort_filter_distance);
				mAlphabeticSortLayout = (LinearLayout) mSortDialogLayout.findViewById(R.id.ll_sort_filter_alphabetic);
				mDistanceTick = (ImageView) mDistanceSortLayout.findViewById(R.id.iv_sort_distance_status);
				mAlphabeticTick = (ImageView) mAlphabeticSortLayout.findViewById(R.id.iv_sort_alphabetic_status);
				mDistanceIconImage = (ImageView) mDistanceSortLayout.findViewById(R.id.iv_sort_distance_icon);
				mDistanceTextView = (TextView) mDistanceSortLayout.findViewById(R.id.tv_sort_filter_distance);
				// The ticks start from mSortType, and the tags set here drive the toggling in the
				// click handlers.
				if (mSortType == "showtimes_sort_distance_filter") {
					mDistanceTick.setImageResource(R.drawable.ic_action_done_red);
					mAlphabeticTick.setTag(ALPHABETIC_TICK_GREY_TAG);
					mDistanceTick.setTag(DISTANCE_TICK_RED_TAG);
				} else if (mSortType == "showtimes_sort_alphabetic_filter") {
					mAlphabeticTick.setImageResource(R.drawable.ic_action_done_red);
					mAlphabeticTick.setTag(ALPHABETIC_TICK_RED_TAG);
					mDistanceTick.setTag(DISTANCE_TICK_GREY_TAG);
				} else {
					mDistanceTick.setImageResource(R.drawable.ic_action_done_grey);
					mAlphabeticTick.setImageResource(R.drawable.ic_action_done_grey);
					mAlphabeticTick.setTag(DISTANCE_TICK_GREY_TAG);
					mAlphabeticTick.setTag(DISTANCE_TICK_GREY_TAG);
				}
				mSortDialog.show();
				// The handlers are attached after the layout fields above are assigned, because
				// they read those fields.
				handleSortDialogClick();
				break;
			case R.id.dateLayout:
				// A tap on the date that is already selected does nothing.
				if (currentView != v) {
					mNoResultsTextView.setVisibility(View.GONE);
					markDateAsSelected(v);
					if (v != null) {
						// The tag is the cell's index in mDateList, so date and serverDate are
						// updated before any request goes out.
						Integer integer = Integer.valueOf(v.getTag().toString());
						DateRecord dateRecord = mDateList.get(integer);
						date = dateRecord.movie_date;
						serverDate = dateRecord.movie_date;
					}
					// If location is pending, location updates start instead of a fetch, and the
					// CityDataLatLngEvent handler then sends the request.
					if (showLocation) {
						showLocation = false;
						((BBApplication) mContext.getApplicationContext()).startLocationUpdates();
					} else {
						APIRequestUtil.getShowTime(mMovieId, date);
						// Keeps the date bar blocked until FilterListener finds results for the
						// new date.
						enableDisableView(false);
					}
				}
				break;
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The positive button of the permission description dialog asks for the permission again.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			PermissionUtils.requestPermissions(ShowtimesFragment.this, mPermissionsRequired, 1);
		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case 1:
				final int len = permissions.length;
				for (int i = 0; i < len; i++) {
					String permission = permissions[i];
					if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
						boolean showRationale = shouldShowRequestPermissionRationale(permission);
						if (!showRationale) {
							PermissionUtils.showNeverAskPermissionDialog(getActivity(), 1, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (which == DialogInterface.BUTTON_POSITIVE) {
										Intent settingsIntent = new Intent();
										settingsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
										Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
										settingsIntent.setData(uri);
										startActivity(settingsIntent);
									}
								}
							}, "movie_detail_showtimes");
						} else {
							PermissionUtils.showPermissionDescriptionDialog(mContext, 1, ShowtimesFragment.this);
						}
					} else if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
						switch (i) {
							case 0:
								if (gpsTracker.isLocationEnable()) {
									((BBApplication) mContext.getApplicationContext()).startLocationUpdates();
									rlProgressBar.setVisibility(View.VISIBLE);
								}
								break;
						}
					}
				}
				break;
		}
	}

	public void onEvent(CityDataLatLngEvent cityDataEvent) {
		// Hides the progress shown when permission was granted. A different city name
		// (case-insensitive), while the current city is not empty, opens the change-city dialog.
		// Any other case, including a null location, requests with a null date.
		rlProgressBar.setVisibility(View.GONE);
		if (cityDataEvent.cityLatLng != null && (!cityDataEvent.cityLatLng.getCity_name().equalsIgnoreCase(BBApplication.getCurrentCityName()) && !BBApplication.getCurrentCityName().matches(""))) {
			// The dialog is created only once per fragment instance, because the field is never
			// cleared.
			if (changeCityDialog == null) {
				Log.i("location", "CityDataLatLngEvent");
				changeCityDialog = ChangeCityDialog.newInstance("movie_detail_showtimes");
				changeCityDialog.setCancelable(false);
				changeCityDialog.show(getFragmentManager(), null);
			}
		} else {
			APIRequestUtil.getShowTime(getArguments().getString("movie_id"), null);
		}
	}

	/**
	 * A success value of 2 shows the sub-screen error. Otherwise the row at mItemClickedPos is
	 * marked as a favorite and the list is refreshed.
	 */
	public void onEvent(FavoriteResponseEvent event) {
		if (event.message.success == 2) {
			mLayoutAboveListing.setVisibility(View.VISIBLE);
			mNoInternetSubScreen.setVisibility(View.VISIBLE);
			mRajniImageViewSubScreen.setBackgroundResource(R.drawable.ic_rajni_act_outline);
		} else {
			mTheatreScheduleAdapter.getScheduleList().get(mItemClickedPos).setIs_favorite(1);
			mTheatreScheduleAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Mirrors the favorite handler, setting is_favorite back to 0.
	 */
	public void onEvent(UnFavoriteResponseEvent event) {
		if (event.message.success == 2) {
			mLayoutAboveListing.setVisibility(View.VISIBLE);
			mNoInternetSubScreen.setVisibility(View.VISIBLE);
			mRajniImageViewSubScreen.setBackgroundResource(R.drawable.ic_rajni_act_outline);
		} else {
			mTheatreScheduleAdapter.getScheduleList().get(mItemClickedPos).setIs_favorite(0);
			mTheatreScheduleAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Acts only while the sort dialog is showing. It toggles the distance tick and greys the
	 * alphabetic one. mSortType becomes distance even when the tick turns grey. It then filters
	 * again and dismisses the dialog 100 ms later.
	 */
	private void sortByDistance() {
		if (mSortDialog != null && mSortDialog.getDialog().isShowing()) {
			if (mDistanceTick.getTag().equals(DISTANCE_TICK_RED_TAG)) {
				mDistanceTick.setImageResource(R.drawable.ic_action_done_grey);
				mDistanceTick.setTag(DISTANCE_TICK_GREY_TAG);
			} else {
				mDistanceTick.setImageResource(R.drawable.ic_action_done_red);
				mDistanceTick.setTag(DISTANCE_TICK_RED_TAG);
			}
			mAlphabeticTick.setImageResource(R.drawable.ic_action_done_grey);
			mAlphabeticTick.setTag(ALPHABETIC_TICK_GREY_TAG);
			mSortType = "showtimes_sort_distance_filter";
			if (mTheatreScheduleAdapter != null) {
				mTheatreScheduleAdapter.setSortType(mSortType);
				mTheatreScheduleAdapter.getFilter().filter(mFilterString, new FilterListener());
			}
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mSortDialog.dismiss();
				}
			}, 100);
		}
	}

	/**
	 * Checks the distance option in order: a denied permission requests it; GPS off opens
	 * LocationDialog and sets showLocation; a pending showLocation starts location updates; only
	 * otherwise does it sort by distance. The first three cases close the sort dialog right away.
	 */
	private void handleSortDialogClick() {
		mDistanceSortLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(ContextCompat.checkSelfPermission(mContext,mPermissionsRequired[0])==PackageManager.PERMISSION_DENIED){
					PermissionUtils.requestPermissions(ShowtimesFragment.this, mPermissionsRequired, 1);
					mSortDialog.dismiss();
				}else {
					if (!gpsTracker.isLocationEnable()) {
						LocationDialog locationDialog = LocationDialog.newInstance();
						locationDialog.setCancelable(false);
						locationDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), null);
						showLocation = true;
						mSortDialog.dismiss();
					} else if (showLocation) {
						showLocation = false;
						mSortDialog.dismiss();
						((BBApplication) mContext.getApplicationContext()).startLocationUpdates();
					} else {
						sortByDistance();
					}
				}
			}
		});
		mAlphabeticSortLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Mirrors sortByDistance for the alphabetic option, with the same toggle, filter
				// and 100 ms delayed dismissal.
				if (mSortDialog != null && mSortDialog.getDialog().isShowing()) {
					if (mAlphabeticTick.getTag().equals(ALPHABETIC_TICK_RED_TAG)) {
						mAlphabeticTick.setTag(ALPHABETIC_TICK_GREY_TAG);
						mAlphabeticTick.setImageResource(R.drawable.ic_action_done_grey);
					} else {
						mAlphabeticTick.setTag(ALPHABETIC_TICK_RED_TAG);
						mAlphabeticTick.setImageResource(R.drawable.ic_action_done_red);
					}
					mDistanceTick.setTag(DISTANCE_TICK_GREY_TAG);
					mDistanceTick.setImageResource(R.drawable.ic_action_done_grey);
					mSortType = "showtimes_sort_alphabetic_filter";
					if (mTheatreScheduleAdapter != null) {
						mTheatreScheduleAdapter.setSortType(mSortType);
						mTheatreScheduleAdapter.getFilter().filter(mFilterString, new FilterListener());
					}
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							mSortDialog.dismiss();
						}
					}, 100);
				}
			}
		});
	}

	/**
	 * Runs after each filter that passes it. An empty adapter hides the list and progress and
	 * shows the no-results text. Otherwise the adapter is attached and enableDisableView(true) is
	 * posted to the main thread's queue, which unblocks the date bar.
	 */
	private class FilterListener implements Filter.FilterListener {
		@Override
		public void onFilterComplete(int count) {
			if (mTheatreScheduleAdapter.getItemCount() == 0) {
				mShowtimesRecyclerView.setVisibility(View.GONE);
				progressBarShowtime.setVisibility(View.GONE);
				mNoResultsTextView.setVisibility(View.VISIBLE);
			} else {
				mNoResultsTextView.setVisibility(View.GONE);
				mShowtimesRecyclerView.setAdapter(mTheatreScheduleAdapter);
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						enableDisableView(true);
					}
				});
			}

		}
	}
}
