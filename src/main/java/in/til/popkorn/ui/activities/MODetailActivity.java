/*
 * Shows one movie's detail screen. The movie id comes from a deep link or from intent extras, and
 * the screen then shows either a contest web fragment (microsite movies) or a tabbed pager with a
 * sliding showtime panel underneath. When the intent carries no movie data, a Volley detail
 * request fetches it first, and its delivery takes the same microsite-or-pager branch that
 * onCreate takes. Later data arrives as EventBus events for location, showtime schedule, favorite
 * state and movie status; these update the toolbar status tag, the favorite icon, the date bar
 * and, once, the pager. The field mPageIndex is shared by the deep-link parser, saved state, the
 * pager callbacks and the panel logic, and it decides both the visible tab and whether the
 * showtime panel is shown. handleDeepLinking must run before anything else, and init_View must run
 * before any view field is used.
 */
package in.til.popkorn.ui.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.view.MenuItemCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import bolts.AppLinks;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.nineoldandroids.animation.ObjectAnimator;

import de.greenrobot.event.EventBus;

import in.til.app.BBApplication;
import in.til.base.BaseActivity;
import in.til.popkorn.R;
import in.til.popkorn.eventbus.FavoriteResponseEvent;
import in.til.popkorn.eventbus.IsFavoriteResponseEvent;
import in.til.popkorn.eventbus.LocationChangeEvent;
import in.til.popkorn.eventbus.MovieScheduleEvent;
import in.til.popkorn.eventbus.MovieStatusEvent;
import in.til.popkorn.eventbus.UnFavoriteResponseEvent;
import in.til.popkorn.model.movie.MoviesData;
import in.til.popkorn.model.movieschedule.TheatreSchedule;
import in.til.popkorn.model.moviestatus.MovieStatus;
import in.til.popkorn.model.newslisting.MovieNewsItem;
import in.til.popkorn.model.theater.Theatre;
import in.til.popkorn.ui.adapter.MovieDetailPagerAdpater;
import in.til.popkorn.ui.adapter.NewsDetailAdapter;
import in.til.popkorn.ui.adapter.TheatreScheduleAdapter;
import in.til.popkorn.ui.enuminterface.ScrollState;
import in.til.popkorn.ui.fragments.ContestFragment;
import in.til.popkorn.ui.fragments.NewsListingFragment;
import in.til.popkorn.ui.widget.ScrollViewEdge;
import in.til.popkorn.ui.widget.ScrollViewListener;
import in.til.popkorn.ui.widget.SlidingUpPanelLayout;
import in.til.popkorn.ui.widget.SlidingUpPanelLayout.PanelState;
import com.library.controls.custompager.vertical.VerticalViewPager;
import in.til.popkorn.ui.widget.dialogs.ReviewLoginDialog;
import in.til.popkorn.util.analytics.TrackingHelper;
import in.til.popkorn.util.gson.GsonUtil;
import in.til.popkorn.util.network.ConnectivityUtils;
import in.til.popkorn.util.utils.APIEndPoint;
import in.til.popkorn.util.utils.DateRecord;
import in.til.popkorn.util.utils.GPSTracker;
import in.til.popkorn.util.utils.KeyConstant;
import in.til.popkorn.util.utils.RequestTag;
import in.til.popkorn.util.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import volley.extra.VolleySingleton;
import volley.request.APIRequestUtil;
import volley.request.GSONRequest;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * The activity is its own listener for Volley errors, pager page changes, clicks, panel slides,
 * list and spinner events, and scroll events from the scroll view.
 */
public class MODetailActivity extends BaseActivity implements Response.ErrorListener, ViewPager.OnPageChangeListener, View.OnClickListener, SlidingUpPanelLayout.PanelSlideListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, ScrollViewListener {

	private ViewPager viewPager;
	private TabLayout tabLayout;
	public String currentScreen,currentCategory,currentShowtimeScreen;
	
	/**
	 * Set to true while a showtime request is outstanding and cleared when a MovieScheduleEvent
	 * arrives. While it is true, location updates do not start a second request.
	 */
	private boolean isFirstTime = true;
	private boolean isLoadindSchedule = false;
	/**
	 * Indexed by the integer tag of each clicked date view in onClick.
	 */
	private ArrayList<DateRecord> mDateList = new ArrayList<DateRecord>();
	/**
	 * The date view that is currently highlighted and the one highlighted before it.
	 * markDateAsSelected resets the previous one to white.
	 */
	private View currentView, previousView;
	private ProgressBar progressBar,progressBarShowtime;
	Date currentServerTime;
	private Bundle savedInstanceState;
	private Intent intent;
	/**
	 * Starts true, and onCreate clears it unless the intent's "isFavorite" extra is true. While it
	 * is false, leaving through home or back sets a RESULT_OK result carrying the movie id.
	 */
	boolean isFavorite = true;

	public String currentReviewScreen;
	public String previousScreen = "";
	/**
	 * Shared ease-out curve that begins slightly below zero.
	 */
	public final static Interpolator INTERPOLATOR = new Interpolator() {
		@Override
		public float getInterpolation(float t) {
			// The parameter is reused, so the value is (t - 1.01)^5 + 1. At t = 0 this gives 1 -
			// 1.0510 ≈ -0.051, and at t = 1 it gives 1 - 0.01^5 ≈ 1.
			return (t -= 1.01f) * t * t * t * t + 1;
		}
	};
	private boolean isFirstTimeArrowAnimated;
	private boolean isNewsDetailClicked;
	private boolean mIsScrolledToBottom;
	private boolean mIsSlidingPanelReadyToScroll;
	private String mMovieId;
	private MovieScheduleEvent mMovieScheduleEvent;
	private NewsDetailAdapter mNewsDetailAdapter;
	private VerticalViewPager mNewsDetailPager;
	private SlidingUpPanelLayout mSlidingUpPanelLayout;
	private TheatreScheduleAdapter mTheatreScheduleAdapter;
	private HorizontalScrollView dateScrollerHSV;
	private LinearLayout dateScrollerLL;
	private boolean IsShowTimeIndexStopped;
	private boolean IsShowTimeIndexed;
	private RelativeLayout mNoInternet;
	private ReviewLoginDialog reviewLoginDialog;
	/**
	 * Twelve-hour pattern with an AM/PM marker. Locale.US keeps the marker text independent of the
	 * device locale. It is handed to every TheatreScheduleAdapter built here.
	 */
	static final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm aaa", Locale.US);

	/**
	 * Built in normalMovieDetailView, connected on the first panel expansion, and disconnected
	 * when indexing ends.
	 */
	private GoogleApiClient mClient;

	View dragView;
	ImageView expandCollapseImageView;
	ImageView favoriteImageView;
	ListView listView;
	/**
	 * A value of 1 sends onCreate down the contest-fragment branch instead of the normal detail
	 * view.
	 */
	int mIsMicrosite;
	/**
	 * Index of the visible tab. The reviews deep link and switchToReview use 1, and the panel is
	 * hidden on indexes 1 and 2.
	 */
	int mPageIndex;
	ImageView mRajniImageView;
	Button mRefreshButton;
	private MovieStatus movieStatus;
	String serverDate;
	Spinner spinner;
	/**
	 * Posts updateTabRunnable. onDestroy removes its pending callbacks.
	 */
	private Handler handler = new Handler();
	/**
	 * Ordinal of the last panel state recorded here. -1 means nothing is recorded yet, so the
	 * first collapse or expand always rotates the arrow.
	 */
	int mPanelState = -1;
	private MovieDetailPagerAdpater mMovieDetailPagerAdpater = null;
	/**
	 * Set by handleDeepLinking for showtime links and consumed once by getShowtime.
	 */
	private boolean isShowtimeDeeplink = false;
	private MoviesData mMoviesData = null;
	/**
	 * Updated on every scroll of the news detail pager. The "next news" click advances from this
	 * position.
	 */
	private int mNewsDetailPagerPosition = 0;

	/**
	 * Shows the showtime panel on the showtime tab, expanded when opened from a
	 * showtime deep link, and hides it on the review and news tabs.
	 */
	private Runnable getShowtime = new Runnable() {
		@Override
		@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		public void run() {
			// Any index other than 1 or 2 shows the panel. The deep-link flag is cleared so only
			// the first run expands it. Resetting rotationAngle to 0 makes the arrow animation
			// started by onPanelExpanded turn from 0 to 180 degrees.
			if (mPageIndex != 1 && mPageIndex != 2) {
				if (isShowtimeDeeplink) {
					isShowtimeDeeplink = false;
					rotationAngle = 0;
					mSlidingUpPanelLayout.setPanelState(PanelState.EXPANDED);
				} else {
					mSlidingUpPanelLayout.setPanelState(PanelState.COLLAPSED);
				}
			} else {
				mSlidingUpPanelLayout.setPanelState(PanelState.HIDDEN);
			}
		}
	};

	/**
	 * Posted 150 ms later by handleMovieStatus. It reads the movieStatus field when it runs, not
	 * when it is posted.
	 */
	private Runnable updateTabRunnable = new Runnable() {
		@Override
		public void run() {
			updateTab(movieStatus);
		}
	};

	/**
	 * Showtime date sent with every showtime request. It is replaced by the movie_date of the
	 * clicked DateRecord.
	 */
	String date = "";
	/**
	 * Current arrow angle. animateArrow keeps it at 0 or 180.
	 */
	int rotationAngle = 180;

	public int getmNewsDetailPagerPosition() {
		return mNewsDetailPagerPosition;
	}

	/**
	 * Movie data passed by a listing screen is used directly. Otherwise the detail is fetched and
	 * handled by MovieDetailRequest. The favorite flag is read last and is independent of both
	 * paths.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		intent = getIntent();
		this.savedInstanceState = savedInstanceState;

		// Must come first because it fills mMovieId, mMoviesData and mPageIndex, which everything
		// below reads.
		handleDeepLinking();
		setBottomNavigationView(1);
		// These extras mean the caller supplied the "movieData" parcel, so mMoviesData is expected
		// to be set and no detail request is needed.
		if (intent != null && (intent.getBooleanExtra("fromListing", false) || intent.getBooleanExtra("is_full_movie_detail", false))) {
			mIsMicrosite = mMoviesData.getIs_microsite();
			if (mIsMicrosite == 1) {
				String mguid = mMoviesData.getGuid();
				// String.replace swaps every occurrence. For example, a guid "/movies/abc-12"
				// becomes "/contest/abc-12" before the website base URL and contest suffix are
				// added around it.
				mguid = mguid.replace("movies", "contest");
				String targetUrl = APIEndPoint.WEBSITE_URL + mguid + APIEndPoint.getContestUrl();

				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				ContestFragment fragment = new ContestFragment();
				Bundle bundle = new Bundle();
				bundle.putString("target_url", targetUrl);
				bundle.putString("movie_name", mMoviesData.getMovie_name());
				fragment.setArguments(bundle);
				// Replacing android.R.id.content puts the contest fragment over the whole activity
				// layout.
				transaction.replace(android.R.id.content, fragment);
				transaction.commit();
				((ProgressBar) findViewById(R.id.progressBar)).setVisibility(View.GONE);
			} else {
				normalMovieDetailView(savedInstanceState);
			}
		} else {
			// Method 0 is a GET in Volley. Because this activity is passed as the error listener,
			// failures reach onErrorResponse.
			MovieDetailRequest movieDetailRequest = new MovieDetailRequest(0, APIEndPoint.MOVIES_DETAIL_API + mMovieId + "?isKaltura=1", this);
			// Cancelling by tag first leaves at most one detail request from this screen in the
			// queue.
			VolleySingleton.getInstance().cancelRequest(RequestTag.MOVIE_DETAIL);
			VolleySingleton.getInstance().addToDataRequestQueue(movieDetailRequest, RequestTag.MOVIE_DETAIL);
		}
		if (!getIntent().getBooleanExtra("isFavorite", false)) {
			isFavorite = false;
		}

	}

	/**
	 * Called from onCreate or from MovieDetailRequest.deliverResponse. init_View must precede
	 * handleMovieStatus because the delayed updateTab builds the pager into those views.
	 */
	private void normalMovieDetailView(Bundle savedInstanceState) {
		init_View();
		handleMovieStatus(savedInstanceState);
		// Restores the tab from saved state. onPageSelectedTemp also loads the first review page
		// when that tab is 1.
		if (savedInstanceState != null) {
			mPageSelected = savedInstanceState.getInt("pageSelected", 0);
			onPageSelectedTemp(mPageSelected);
			mPageIndex = mPageSelected;
		}

		mClient = new GoogleApiClient.Builder(this).addApi(AppIndex.APP_INDEX_API).build();
		
		// The caller's screen name, compared ignoring case, selects the analytics screen and
		// category names. A null or unknown value falls back to the Search names.
		previousScreen = getIntent().getStringExtra("FromActivity");
		if (previousScreen != null && previousScreen.equalsIgnoreCase("Now Showing")) {
			currentScreen = "Now Showing Detail";
			currentCategory = "AnNowShowing";
			currentReviewScreen = "Now Showing Detail > Review";
			currentShowtimeScreen = "Now Showing Detail > Showtimes";
		}else if (previousScreen != null && previousScreen.equalsIgnoreCase("Upcoming")){
			currentScreen = "Upcoming Detail";
			currentCategory = "AnUpComing";
			currentReviewScreen = "Upcoming Detail > Review";
			currentShowtimeScreen = "Upcoming Detail > Showtimes";
		} else {
			currentScreen = "Search Detail";
			currentCategory = "AnSearch";
			currentReviewScreen = "Search Detail > Review";
			currentShowtimeScreen = "Search Detail > Showtimes";
		}
	}

	/**
	 * For home, a movie that is no longer a favorite is reported to the caller before super
	 * handles the item. Other ids go to super unchanged.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				if (isFavorite)
					;
				else {
					setResult(Activity.RESULT_OK, new Intent().putExtra("movie_id", mMovieId));
				}
				break;
			default:

				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected int getContentViewLayoutId() {
		return R.layout.activity_mo_detail;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Sticky registration delivers events that were posted before onStart. Each onEvent
		// handler but the schedule one removes its own sticky event so it is not delivered again
		// on the next onStart.
		EventBus.getDefault().registerSticky(this);
		TrackingHelper.sendScreen(this, "Movie_Detail");
	}

	/**
	 * Undoes onStart's registration, ends any running showtime indexing, stops location updates,
	 * and clears the "from_deep_link" flag that onResume set.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
		showTimeIndexedStopped();
		((BBApplication) getApplicationContext()).stopLocationUpdates();
		if (getIntent().getBooleanExtra("from_deep_link", false)) {
			BBApplication.putBooleanValue("from_deep_link", false);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		((BBApplication) getApplicationContext()).stopLocationUpdates();
	}

	/**
	 * Both values are read back by normalMovieDetailView and handleMovieStatus when the activity
	 * is recreated.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("pageSelected", mPageIndex);
		outState.putParcelable("movieStatus", movieStatus);
	}

	/**
	 * Marks the app as opened from a deep link while this screen is in front. Location updates
	 * start below API 23 (permissions granted at install) or when fine location is not denied.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (getIntent().getBooleanExtra("from_deep_link", false)) {
			BBApplication.putBooleanValue("from_deep_link", true);
		}
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
				|| checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_DENIED) {
			((BBApplication) getApplicationContext()).startLocationUpdates();
		}
	}

	/**
	 * Looks up the views used by the pager, the panel and the no-internet screen, and wires the
	 * click listeners. It must run before anything touches these fields.
	 */
	private void init_View() {
		getToolbar().setNavigationIcon(R.drawable.ic_arrow_back);
		tabLayout = (TabLayout) findViewById(R.id.tabs);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// Tints the indeterminate progress drawable white.
		progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
		progressBarShowtime = (ProgressBar) findViewById(R.id.progressBarShowtime);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		mSlidingUpPanelLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
		dragView = findViewById(R.id.dragView);
		dateScrollerHSV = (HorizontalScrollView) dragView.findViewById(R.id.hs_container);
		dateScrollerLL = (LinearLayout) dragView.findViewById(R.id.ll_horizontal);

		mSlidingUpPanelLayout.setPanelSlideListener(this);
		expandCollapseImageView = (ImageView) findViewById(R.id.im_arrow);
		favoriteImageView = (ImageView) getToolbar().findViewById(R.id.im_movie_favorite);
		favoriteImageView.setOnClickListener(this);
		listView = (ListView) dragView.findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		// No internet screen
		mNoInternet = (RelativeLayout) dragView.findViewById(R.id.no_internet);
		mRefreshButton = (Button) mNoInternet.findViewById(R.id.refreshButton);
		mRajniImageView = (ImageView) mNoInternet.findViewById(R.id.imgView);
		// The refresh button plays the frame animation and checks connectivity 2000 ms later. If
		// online, it requests showtimes for the current date and swaps the no-internet view for
		// the list. If still offline, it restores the static image and stops the animation.
		mRefreshButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mRajniImageView.setBackgroundResource(R.drawable.drawableimage);
				final AnimationDrawable frameAnimation = (AnimationDrawable) mRajniImageView.getBackground();
				frameAnimation.start();

				final Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						boolean isConnected = ConnectivityUtils.isNetworkEnabled(getApplicationContext());
						if (isConnected) {
							progressBarShowtime.setVisibility(View.VISIBLE);
							APIRequestUtil.getShowTime(mMovieId, date);
							listView.setVisibility(View.VISIBLE);
							mNoInternet.setVisibility(View.GONE);
							BBApplication.putBooleanValue("IS_RAJNI_SCREEN_MOVIE_DETAIL", false);
						} else {
							mRajniImageView.setBackgroundResource(R.drawable.ic_rajni_act_outline);
							frameAnimation.stop();
						}
					}
				}, 2000);
			}
		});
	}
    
	/***
	 * Uses the movie status passed in the intent or the saved state, otherwise
	 * requests it from the API.
	 * 
	 * @param savedInstanceState
	 */
	private void handleMovieStatus(Bundle savedInstanceState) {

		// The intent's status comes first. When its status is true, the toolbar shows the tag for
		// "1", and the pager is built 150 ms later.
		movieStatus = getIntent().getParcelableExtra("movieStatus");

		if (movieStatus != null) {
			if (movieStatus.getStatus()) {
				setMovieStatus(Utils.getTag("1"));
			}
			handler.postDelayed(updateTabRunnable, 150);
		} else {
			// Without an intent status, a saved status is used next. If there is none, the status
			// is requested when online. Offline, the pager is still built with a null status.
			if (savedInstanceState != null) {
				movieStatus = savedInstanceState.getParcelable("movieStatus");
				if (movieStatus != null) {
					handler.postDelayed(updateTabRunnable, 150);
				} else {
					if (ConnectivityUtils.isNetworkEnabled(getApplicationContext())) {
						getTabInfo();
					} else {
						handler.postDelayed(updateTabRunnable, 150);
					}
				}

			} else {
				if (ConnectivityUtils.isNetworkEnabled(getApplicationContext())) {
					getTabInfo();
				} else {
					handler.postDelayed(updateTabRunnable, 150);
				}
			}
		}

	}

	/**
	 * Reads the target path, the movie data parcel and the starting tab, then takes the movie id
	 * from the link or from the "movie_id" extra.
	 */
	private void handleDeepLinking() {

		Intent intent = getIntent();
		String action = intent.getAction();
		String data = getTargetUrl(getApplicationContext(), intent);
		mMoviesData = getIntent().getParcelableExtra("movieData");
		// -1 means the extra is absent, so mPageIndex keeps its default.
		if (getIntent().getIntExtra("section_index", -1) != -1) {
			mPageIndex = getIntent().getIntExtra("section_index", -1);
		}
		if (Intent.ACTION_VIEW.equals(action) && data != null) {

			// "showtimes" is checked before "reviews". A showtime link opens tab 0 and asks
			// getShowtime to expand the panel; a review link opens tab 1.
			if (data.contains("showtimes")) {
				isShowtimeDeeplink = true;
				data = data.replace("/showtimes", "");
				data = data.replace("?_escaped_fragment_", "");
				mPageIndex = 0;
			} else if (data.contains("reviews")) {
				data = data.replace("/reviews", "");
				data = data.replace("?_escaped_fragment_", "");
				mPageIndex = 1;
			}
			// The query or fragment is cut at the last '?' or '#', and the id is the text after
			// the last '-'. For example, "/movie/some-title-12345?x=1" becomes
			// "/movie/some-title-12345" and then "12345". With no '-', lastIndexOf gives -1 and
			// the whole string is kept.
			if (data.contains("?")) {
				data = data.substring(0, data.lastIndexOf("?"));
				mMovieId = data.substring(data.lastIndexOf("-") + 1);
			} else if (data.contains("#")) {
				data = data.substring(0, data.lastIndexOf("#"));
				mMovieId = data.substring(data.lastIndexOf("-") + 1);
			} else {
				mMovieId = data.substring(data.lastIndexOf("-") + 1);
			}

			// Stored back into the intent so that later reads of the "movie_id" extra, such as in
			// onPageSelectedTemp, find the parsed id.
			getIntent().putExtra("movie_id", mMovieId);
		} else {
			mMovieId = intent.getStringExtra("movie_id");
			setToolBarTitle(getIntent().getStringExtra("movie_name"));

		}

	}

	/**
	 * Prefers the path of a Bolts App Links target URL and otherwise returns the intent's raw data
	 * string, which may be null.
	 */
	private static String getTargetUrl(Context context, Intent intent) {
		Uri targetUrl = AppLinks.getTargetUrlFromInboundIntent(context, intent);
		if (targetUrl != null) {
			return targetUrl.getPath();
		}
		return intent.getDataString();
	}

	/**
	 * Sets up the view pager and tabs for the given movie status.
	 */
	private void setUpPager(MovieStatus movieStatus) {
		try {
			progressBar.setVisibility(View.GONE);
			mMovieDetailPagerAdpater = new MovieDetailPagerAdpater(getSupportFragmentManager(), movieStatus, mMovieId, mMoviesData);
			// Clearing the adapter first makes the pager drop the previous adapter's pages before
			// the new one is attached.
			viewPager.setAdapter(null);
			viewPager.setAdapter(mMovieDetailPagerAdpater);
			viewPager.setCurrentItem(mPageIndex);
			tabLayout.setupWithViewPager(viewPager);
			viewPager.addOnPageChangeListener(this);
			tabLayout.setVisibility(View.VISIBLE);
			// The review tab loads page 1 of user reviews only once. updateTab and getTabInfo
			// clear this flag again.
			if (mPageIndex == 1 && !BBApplication.getBooleanValue("MOVIE_REVIEW_TAB")) {
				BBApplication.putBooleanValue("MOVIE_REVIEW_TAB", true);
				APIRequestUtil.getUserReviewAndPagination(mMovieId, 1);
			}

			if (!BBApplication.getBooleanValue("SHOULD_SHOW_MOVIE_SHOWCASE")) {
				fadeOverLay(0x00000000, 0xD8000000);
			} else if (!BBApplication.getBooleanValue("SHOULD_SHOW_MOVIE_NEWS_SHOWCASE")) {
				fadeNewsOverlay(0x00000000, 0xD8000000);
			}
		} catch (Exception e) {
			// Any exception during setup is only printed, leaving whatever part of the pager was
			// already set.
			e.printStackTrace();
		}
	}

	/**
	 * Set movie status
	 */
	private void setMovieStatus(String movieStatus) {
		TextView movieStatusTextView = (TextView) getToolbar().findViewById(R.id.toolbar_movie_status);
		movieStatusTextView.setText(movieStatus);
	}
	
	/**
	 * While news detail is open, the base class titles the news toolbar. Otherwise the movie title
	 * view and the showtime panel heading are both updated.
	 */
	@Override
	public void setToolBarTitle(String title) {
		if (isNewsDetailClicked)
			super.setToolBarTitle(title);
		else {
			TextView movieTitle = (TextView) getToolbar().findViewById(R.id.toolbar_title);
			movieTitle.setText(title);

			setShowTimeTitle(title);
		}
	}

	/**
	 * The flag is cleared before setSupportActionBar so getToolbar returns the main toolbar again.
	 * invalidateOptionsMenu rebuilds the menu with the share item hidden, and clearing the adapter
	 * releases the news pages.
	 */
	private void newsDetailsClosed() {
		isNewsDetailClicked = false;
		setSupportActionBar(getToolbar());
		findViewById(R.id.layout_movie_news_detail).setVisibility(View.GONE);
		invalidateOptionsMenu();
		((VerticalViewPager) findViewById(R.id.viewpagerMovieNewsDetail)).setAdapter(null);
	}

	/**
	 * Returns the news detail toolbar while news detail is open, so callers such as
	 * setToolBarTitle act on whichever toolbar is showing.
	 */
	@Override
	protected Toolbar getToolbar() {
		if (isNewsDetailClicked)
			return (Toolbar) findViewById(R.id.toolbarNewsDetail);
		else
			return super.getToolbar();
	}

	/**
	 * Update Favorite Icon
	 * 
	 * @param isFavorite
	 */
	private void updateFavoriteIcon(boolean isFavorite) {
		// Besides swapping the icon, it stores the new state, re-enables clicks, and broadcasts it
		// locally under the "MyFavFragment" action.
		if (isFavorite) {
			favoriteImageView.setImageResource(R.drawable.ic_top_active_fav);
		} else {
			favoriteImageView.setImageResource(R.drawable.ic_top_fav);
		}
		this.isFavorite = isFavorite;
		favoriteImageView.setClickable(true);
		Intent intent = new Intent("MyFavFragment");
		intent.putExtra("isFavorite", isFavorite);

		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

	}

	/**
	 * Update Tab
	 * 
	 * @param movieStatus
	 */
	private void updateTab(MovieStatus movieStatus) {

		// Both tab-loaded flags are reset so the freshly built pager loads its review data again.
		this.movieStatus = movieStatus;
		BBApplication.putBooleanValue("MOVIE_SHOW_TIME_TAB", false);
		BBApplication.putBooleanValue("MOVIE_REVIEW_TAB", false);
		setUpPager(movieStatus);
	}

	/**
	 * Any pager scroll cancels a pending swipe-to-expand that onDownMotionEvent armed.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		mIsSlidingPanelReadyToScroll = false;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * Event received when current Location has been updated
	 */
	public void onEvent(LocationChangeEvent locationChangeEvent) {
		// The sticky copy is removed so it is not redelivered on the next onStart. A location
		// change starts a showtime request only when none is outstanding, and it locks the date
		// bar until the schedule event arrives.
		EventBus.getDefault().removeStickyEvent(LocationChangeEvent.class);
		if (!isLoadindSchedule) {
			isLoadindSchedule = true;
			APIRequestUtil.getShowTime(mMovieId, date);
			enableDisableView(false);
		}
		Log.i("showtimeLog", "onEvent LocationChangeEvent");

	}

	/**
	 * Event received when a showtime request ends, loaded or failed. The sticky copy is left
	 * for the pager's ShowtimesFragment, which reads and removes it.
	 */
	public void onEvent(MovieScheduleEvent pMovieSchedule) {
		// Unlocks the date bar and shows the list again whether the load succeeded or failed.
		isLoadindSchedule = false;
		enableDisableView(true);
	}

	/**
	 * Event received after a favorite call
	 * 
	 * @param pFavRes
	 */
	public void onEvent(FavoriteResponseEvent pFavRes) {
		// Only a successful response changes the UI: it closes the login dialog if visible, then
		// animates and sets the icon. The sticky event is removed either way.
		if (pFavRes.favoriteResponse.getStatus()) {
			if (reviewLoginDialog!=null && reviewLoginDialog.isVisible()) {
				reviewLoginDialog.dismiss();
			}
			animateFavoriteLike();
			updateFavoriteIcon(true);
		}
		EventBus.getDefault().removeStickyEvent(FavoriteResponseEvent.class);

	}
	/**
	 * Only a successful response turns the icon off.
	 */
	public void onEvent(UnFavoriteResponseEvent pFavRes) {
		if (pFavRes.favoriteResponse.getStatus()) {
			updateFavoriteIcon(false);
		}
		EventBus.getDefault().removeStickyEvent(UnFavoriteResponseEvent.class);
	}
	/**
	 * A null event is treated as not favorite.
	 */
	public void onEvent(IsFavoriteResponseEvent pFavRes) {
		if(pFavRes!=null)
		updateFavoriteIcon(pFavRes.getFavoriteResponse().getStatus());
		else {
			updateFavoriteIcon(false);
		}
		EventBus.getDefault().removeStickyEvent(IsFavoriteResponseEvent.class);
	}
	/**
	 * The toolbar tag is taken from is_running. The pager is built from this event only when no
	 * adapter exists yet; later events only refresh the status.
	 */
	public void onEvent(MovieStatusEvent pMovieStatus) {
		movieStatus = pMovieStatus.movieStatus;
		if (pMovieStatus != null) {
			setMovieStatus(Utils.getTag("" + movieStatus.getIs_running()));
		}
		EventBus.getDefault().removeStickyEvent(pMovieStatus);
		
		if (mMovieDetailPagerAdpater == null)
			updateTab(movieStatus);
	
		EventBus.getDefault().removeStickyEvent(MovieStatusEvent.class);
	}

	/**
	 * Opens the vertical news detail over the tabs at the tapped item. The flag is set before
	 * setSupportActionBar so getToolbar returns the news toolbar.
	 */
	public void newsDetailClicked(final int currentPosition, final ArrayList<MovieNewsItem> newsList) {
		final MovieNewsItem item=newsList.get(currentPosition);
		if (item!=null && item.getTn()!=null && item.getTn().equals("video")) {
		}

		isNewsDetailClicked = true;
		setSupportActionBar(getToolbar());
		getToolbar().setNavigationIcon(R.drawable.ic_arrow_back);
		invalidateOptionsMenu();
		setToolBarTitle(newsList.get(currentPosition).getHl());
		
		mNewsDetailPager = (VerticalViewPager) findViewById(R.id.viewpagerMovieNewsDetail);
		mNewsDetailPager.setAdapter(null);
		mNewsDetailAdapter = new NewsDetailAdapter(getSupportFragmentManager(), true);
		mNewsDetailPager.setAdapter(mNewsDetailAdapter);
		// Keeps three pages on each side of the current one alive.
		mNewsDetailPager.setOffscreenPageLimit(3);
		// Selecting a page retitles the toolbar and tracks the swipe. Scrolling keeps the news
		// list in the tab aligned and records the position for the "next news" click.
		mNewsDetailPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setToolBarTitle(newsList.get(position).getHl());
				TrackingHelper.sendScreenEvents(MODetailActivity.this, "Movies Detail", "News Scroll", "Veritical Swipe", newsList.get(position).getId(),1L);
			}

			@Override
			public void onPageScrollStateChanged(int pos) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				scrollToListPosition(position);
				mNewsDetailPagerPosition = position;
			}

		});
		// The list is given to the adapter before setCurrentItem so the target page exists.
		mNewsDetailAdapter.changeMovieNewsList(newsList);
		mNewsDetailPager.setCurrentItem(currentPosition);
		
		findViewById(R.id.layout_movie_news_detail).setVisibility(View.VISIBLE);
	}
	/**
	 * Posting to the RecyclerView runs the scroll after its pending layout. A failed cast, when
	 * the pager's fragment is not a NewsListingFragment, is swallowed like any other exception
	 * here.
	 */
	private void scrollToListPosition(final int position) {
		try {
			final NewsListingFragment newsListingFragment = ((NewsListingFragment) mMovieDetailPagerAdpater.getPagerFragment());
			if (newsListingFragment != null) {
				newsListingFragment.getmRecyclerView().post(new Runnable() {
					@Override
					public void run() {
						newsListingFragment.getmRecyclerView().scrollToPosition(position);
					}
				});
			}
		} catch (Exception e) {
		}
	}
	private void loadDateBar(MovieScheduleEvent movieScheduleEvent) {
	}

	/**
	 * Three kinds of view share this handler: the favorite icon, the "next news" row, and any
	 * other view, which is treated as a date cell.
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.im_movie_favorite) {
			if (!ConnectivityUtils.isNetworkEnabled(getBaseContext())) {
				Toast.makeText(this, getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
				return;
			} else {
				// A logged-in user toggles the favorite based on the current state. Others get the
				// login dialog, which the favorite response event later dismisses.
				if (BBApplication.isUserLoggedIn()) {
					favoriteAPI(isFavorite);
				} else {
					reviewLoginDialog = ReviewLoginDialog.newInstance("add_to_favorite_movie");
					reviewLoginDialog.setCancelable(true);
					reviewLoginDialog.show(getSupportFragmentManager().beginTransaction(),null);
				}
			}

		} else if(view.getId()==R.id.next_news){
			TextView text=(TextView) view.findViewById(R.id.nextNewsTitle);
			// Advances one page unless the row's title reads "No more stories.".
			if (!text.getText().equals("No more stories.")) {
				mNewsDetailPager.setCurrentItem(mNewsDetailPagerPosition + 1);

			}
		}
		
		else {
			// Clicking the date that is already selected does nothing.
			if (currentView != view) {
				markDateAsSelected(view);

				if (view != null) {
					// The view tag holds the list index as text. For example, tag "2" selects the
					// third DateRecord, whose movie_date becomes both the request date and the
					// adapter's server date.
					Integer integer = Integer.valueOf(view.getTag().toString());
					DateRecord dateRecord = mDateList.get(integer);
					date = dateRecord.movie_date;
					serverDate = dateRecord.movie_date;

				}
				// Marked as loading before the request so a location event arriving meanwhile does
				// not send a duplicate.
				isLoadindSchedule = true;
				APIRequestUtil.getShowTime(mMovieId, date);

				enableDisableView(false);
			}
		}

	}

	/**
	 * A current favorite is removed and a non-favorite is added. The type code "2" is passed
	 * through unchanged.
	 */
	public void favoriteAPI(boolean pIsFavorite) {
        if (pIsFavorite)
            APIRequestUtil.unFavoriteEntity(mMovieId, "2");
        else
            APIRequestUtil.favoriteEntity(mMovieId, "2");
    }
	public void switchToReview() {
		viewPager.setCurrentItem(1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/**
	 * false locks the date bar while showtimes load, shows the progress bar over a hidden list,
	 * and asks parents not to intercept touches; true reverses all of it.
	 */
	private void enableDisableView(boolean value) {
		dateScrollerHSV.setClickable(value);
		dateScrollerHSV.setEnabled(value);
		dateScrollerLL.setClickable(value);
		dateScrollerLL.setEnabled(value);
		dateScrollerHSV.requestDisallowInterceptTouchEvent(!value);
		dateScrollerLL.requestDisallowInterceptTouchEvent(!value);
		if (value) {
			progressBarShowtime.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			listView.bringToFront();
		} else {
			progressBarShowtime.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			progressBarShowtime.bringToFront();
		}
	}

	/**
	 * Highlights the selected date view and clears the previous one
	 * 
	 * @param view
	 */
	private void markDateAsSelected(View view) {

		currentView = view;

		// The previous cell is reset before the new one is painted. When both are the same view,
		// the black fill set second wins, so it stays selected.
		if (previousView != null) {
			previousView.findViewById(R.id.dateLayout).setBackgroundColor(getResources().getColor(R.color.white));

		}
		if (currentView != null) {
			currentView.findViewById(R.id.dateLayout).setBackgroundResource(R.drawable.rect_drawble_solid_black);
		}
		previousView = currentView;
	}

	/**
	 * Filters the current schedule by the chosen spinner text and whether location is enabled,
	 * then rebuilds the theatre list adapter.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

		String text = parent.getAdapter().getItem(position).toString();
		GPSTracker gpsTracker = new GPSTracker(this);

		ArrayList<TheatreSchedule> sortedSchedule = Utils.filterLanguageDimension(mMovieScheduleEvent.moviesData.getMovie_data().getSchedule(), text, gpsTracker.isLocationEnable());

		showTheaterList(sortedSchedule, true);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}


	/**
	 * On the first call, or below Honeycomb, a new adapter is built. Otherwise the existing
	 * adapter is cleared and refilled in place with addAll.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void showTheaterList(ArrayList<TheatreSchedule> sortedSchedule, boolean isFirstTime) {
		if (isFirstTime) {
			mTheatreScheduleAdapter = new TheatreScheduleAdapter(getApplicationContext(), sortedSchedule, df, currentServerTime, serverDate);
		} else {
			mTheatreScheduleAdapter.clear();
			if (Utils.hasHoneycomb()) {

				mTheatreScheduleAdapter.addAll(sortedSchedule);
				mTheatreScheduleAdapter.notifyDataSetChanged();
			} else {

				mTheatreScheduleAdapter = new TheatreScheduleAdapter(getApplicationContext(), sortedSchedule, df, currentServerTime, serverDate);
				ListView listView = (ListView) dragView.findViewById(R.id.listView);
			}
		}
	}

	/**
	 * dragView is null when the title is set during handleDeepLinking, before init_View, so the
	 * heading is only filled once the panel exists.
	 */
	private void setShowTimeTitle(String movieName) {
		TextView textView = null;
		if (dragView != null) {
			textView = ((TextView) dragView.findViewById(R.id.tv_showtime));
		}
		if (movieName != null) {
			SpannableString styledString = new SpannableString("CHECK SHOWTIMES FOR \n"+movieName.toUpperCase());
			// "CHECK SHOWTIMES FOR \n" is 21 characters, so 6 to 15 bolds "SHOWTIMES" and the name
			// starts at 21. For "Jaws", 21 to 25 is bold and 1.1 times the text size.
			styledString.setSpan(new StyleSpan(Typeface.BOLD), 6, 15, 0);
			styledString.setSpan(new StyleSpan(Typeface.BOLD), 21, movieName.length() + 21, 0);
			styledString.setSpan(new RelativeSizeSpan(1.1f), 21, movieName.length() + 21, 0);
			if (textView != null) {
				textView.setText(styledString);
			}
		}
	}

	/**
	 * Re-reads the raw link so links ending in showtimes or reviews set mPageIndex. The id comes
	 * from the extra that handleDeepLinking stored. Reviews load only on the first visit to tab 1.
	 */
	private void onPageSelectedTemp(int position) {
		Intent intent = getIntent();
		String data = intent.getDataString();
		final String action = intent.getAction();
		if (Intent.ACTION_VIEW.equals(action) && data != null) {

			if (data.endsWith("showtimes")) {
				data = data.replace("/showtimes", "");
				mPageIndex = 2;
			} else if (data.endsWith("reviews")) {
				data = data.replace("/reviews", "");
				mPageIndex = 1;
			}
			mMovieId = intent.getStringExtra("movie_id");

		} else {
			mMovieId = intent.getStringExtra("movie_id");

		}
		if (position == 1 && !BBApplication.getBooleanValue("MOVIE_REVIEW_TAB")) {
			BBApplication.putBooleanValue("MOVIE_REVIEW_TAB", true);
			APIRequestUtil.getUserReviewAndPagination(mMovieId, 1);
		}
		mPageSelected = position;
	}

	private void fadeOverLay(final Integer colorFrom, final Integer colorTo) {
	}

	private void fadeNewsOverlay(final Integer colorFrom, final Integer colorTo) {
	}

	int mPageSelected;

	/**
	 * Resets both tab-loaded flags and cancels older status requests before asking whether the
	 * movie has showtimes. Nothing is returned here; in this class the pager is built without a
	 * status only by onEvent(MovieStatusEvent).
	 */
	private void getTabInfo() {
		BBApplication.putBooleanValue("MOVIE_SHOW_TIME_TAB", false);
		BBApplication.putBooleanValue("MOVIE_REVIEW_TAB", false);
		VolleySingleton.getInstance().getDataRequestQueue().cancelAll(RequestTag.MOVIE_STATUS);
		APIRequestUtil.hasShowTime(mMovieId);
	}

	/**
	 * Asks for the favorite state only when the user's SSO id is not empty.
	 */
	public void processFavorite() {
		if (!BBApplication.getUserSsoId().equals("")) {
			APIRequestUtil.isEntityFavorite(mMovieId, "2");
		}
	}

	@Override
	public void onPanelSlide(View panel, float slideOffset) {
	}

	@Override
	@SuppressLint("NewApi")
	public void onPanelCollapsed(View panel) {
		// Indexing is ended only on the first collapse after it has started, since this flag is
		// only ever set to true.
		if (IsShowTimeIndexed && !IsShowTimeIndexStopped) {
			showTimeIndexedStopped();
			IsShowTimeIndexStopped = true;
		}
		// Arrow Animation
		if (mPanelState != PanelState.COLLAPSED.ordinal()) {
			animateArrow();
			mPanelState = PanelState.COLLAPSED.ordinal();
		}
	}

	/**
	 * Records the new tab, runs the shared tab logic, then sets the panel: hidden on tabs 1 and 2,
	 * otherwise collapsed or hidden depending on the movie status.
	 */
	@Override
	public void onPageSelected(int position) {
		mPageIndex = position;
		onPageSelectedTemp(position);
		// The state is set now and again after 300 ms, so any panel change made in between is
		// overwritten.
		if (position == 1 || position == 2) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSlidingUpPanelLayout.setPanelState(PanelState.HIDDEN);
                    mPanelState = PanelState.HIDDEN.ordinal();
                }
            }, 300);
            mSlidingUpPanelLayout.setPanelState(PanelState.HIDDEN);
            mPanelState = PanelState.HIDDEN.ordinal();

        } else {
			// While the no-internet flag is set, the panel stays hidden. Otherwise it is collapsed
			// only when the movie status reports true.
			if (BBApplication.getBooleanValue("IS_RAJNI_SCREEN_MOVIE_DETAIL")) {
                mSlidingUpPanelLayout.setPanelState(PanelState.HIDDEN);
            } else {
                if (movieStatus != null && movieStatus.getStatus()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mSlidingUpPanelLayout.setPanelState(PanelState.COLLAPSED);
                            mPanelState = PanelState.COLLAPSED.ordinal();

                        }
                    }, 300);
                    mSlidingUpPanelLayout.setPanelState(PanelState.COLLAPSED);
                    mPanelState = PanelState.COLLAPSED.ordinal();
                } else {
                    mSlidingUpPanelLayout.setPanelState(PanelState.HIDDEN);
                }

            }
        }
		
	}

	/**
	 * Indexing starts on the first expansion only. The arrow rotates under the same state-change
	 * rule as on collapse.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onPanelExpanded(View panel) {

		if (!IsShowTimeIndexed) {
			showTimeIndexed();
			IsShowTimeIndexed = true;
		}
		// Arrow Animation
		if (mPanelState != PanelState.EXPANDED.ordinal()) {
			animateArrow();
			mPanelState = PanelState.EXPANDED.ordinal();
		}

	}

	/**
	 * Back first closes news detail. Otherwise it reports a removed favorite, and an expanded
	 * panel is collapsed instead of leaving the screen.
	 */
	@Override
	public void onBackPressed() {
		if (isNewsDetailClicked)
			newsDetailsClosed();
		else {
			if (isFavorite)
				;
			else {
				setResult(Activity.RESULT_OK, new Intent().putExtra("movie_id", mMovieId));
			}
			if (mSlidingUpPanelLayout != null && mSlidingUpPanelLayout.getPanelState() == PanelState.EXPANDED) {
				mSlidingUpPanelLayout.setPanelState(PanelState.COLLAPSED);
			} else {
				super.onBackPressed();
			}
		}
	}

	@Override
	public void onPanelAnchored(View panel) {
	}

	@Override
	public void onPanelHidden(View panel) {

	}

	/**
	 * Queues a theatre detail GET with the location query under the THEATRE_DETAIL tag, then opens
	 * the theatre screen with its id, name and favorite flag.
	 */
	private void launchTheatreDetail(final Theatre theatre, final boolean isFavorite) {
		GSONRequest<Theatre> gsonRequest = new GSONRequest<>(0, APIEndPoint.THEATRE_DETAILS_API + theatre.getTheatre_id() + "?" + APIEndPoint.getLocationQuery(),
				Theatre.class);
		VolleySingleton.getInstance().addToDataRequestQueue(gsonRequest, RequestTag.THEATRE_DETAIL);
		Intent intent=new Intent(this,TheatreDetailActivity.class);
		intent.putExtra("theatreId",theatre.getTheatre_id());
		intent.putExtra("theatreName",theatre.getTheatre_name());
		intent.putExtra("isFavorite",isFavorite);
		startActivity(intent);

	}

	/**
	 * Turns the arrow 180 degrees over 250 ms from its stored angle. The modulo keeps the angle at
	 * 0 or 180: from 180 it animates to 360 and stores 0. It also enables swipe-to-expand in
	 * onUpOrCancelMotionEvent.
	 */
	private void animateArrow() {
		
		ObjectAnimator anim = ObjectAnimator.ofFloat(expandCollapseImageView, "rotation", rotationAngle, rotationAngle + 180);
		anim.setDuration(250);
		anim.start();
		rotationAngle += 180;
		rotationAngle = rotationAngle % 360;
		isFirstTimeArrowAnimated = true;
	}

	private void showTimeIndexed() {
		String TITLE = getIntent().getStringExtra("movie_name") + " Showtime";
		String mGuid = getIntent().getStringExtra("movieGuid");
		if (mGuid != null && TITLE != null) {
			mClient.connect();
			// The city name is lowercased with spaces turned to hyphens, for example "New Delhi"
			// becomes "new-delhi", and then the guid and "/showtimes" are appended.
			String pageUrl = BBApplication.getCurrentCityName().toLowerCase().replace(" ", "-") + mGuid+"/showtimes";
			Uri APP_URI = Uri.parse(KeyConstant.AppIndexingURL + "/" + pageUrl);
			Uri WEB_URL = Uri.parse("http://www.showtimes.example/"+pageUrl);
			Action viewAction = Action.newAction(Action.TYPE_VIEW,
					TITLE,
					WEB_URL,
					APP_URI);
			AppIndex.AppIndexApi.start(mClient, viewAction);
		
			}
	}

	/**
	 * Only acts while the client is connected. It rebuilds the same action that showTimeIndexed
	 * started so end matches start, then disconnects.
	 */
	private void showTimeIndexedStopped() {
		if (mClient != null && mClient.isConnected()) {
			String TITLE = getIntent().getStringExtra("movie_name") + " Showtime";
			String mGuid = getIntent().getStringExtra("movieGuid");
			if (mGuid != null && TITLE != null) {
				String pageUrl = BBApplication.getCurrentCityName().toLowerCase().replace(" ", "-") + mGuid+"/showtimes";
				Uri APP_URI = Uri.parse(KeyConstant.AppIndexingURL + "/" + pageUrl);
				Uri WEB_URL = Uri.parse("http://www.showtimes.example/"+pageUrl);
				Action viewAction = Action.newAction(Action.TYPE_VIEW,
						TITLE,
						WEB_URL,
						APP_URI);
				AppIndex.AppIndexApi.end(mClient, viewAction);
				mClient.disconnect();
		
			}
		}
	}

	/**
	 * A scrollDiff of zero or less counts as being at the bottom.
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void onScrollChanged(ScrollViewEdge scrollView, int scrollY, boolean firstScroll, boolean dragging, int scrollDiff) {
		if (scrollDiff <= 0) {
			mIsScrolledToBottom = true;
		} else {
			mIsScrolledToBottom = false;
		}
	}

	/**
	 * A swipe is armed only if the touch starts while the view is at the bottom.
	 */
	@Override
	public void onDownMotionEvent() {

		mIsSlidingPanelReadyToScroll = mIsScrolledToBottom;

	}

	/**
	 * Expands the panel when the arrow has animated at least once, the view is at the bottom, the
	 * swipe was armed on touch down with no pager scroll since, and the panel is not already
	 * expanded.
	 */
	@Override
	public void onUpOrCancelMotionEvent(ScrollState scrollState) {
		if (isFirstTimeArrowAnimated && mIsScrolledToBottom && mIsSlidingPanelReadyToScroll && mPanelState != PanelState.EXPANDED.ordinal()) {
			mSlidingUpPanelLayout.setPanelState(PanelState.EXPANDED);
		}
	}
	/**
	 * Volley request that parses the response body into MoviesData. Responses are cached using the
	 * server's cache headers.
	 */
	private class MovieDetailRequest extends Request<MoviesData> {
		public MovieDetailRequest(int method, String url, Response.ErrorListener errorListener) {
			super(method, url, errorListener);
			this.setShouldCache(Boolean.TRUE);
		}

		@Override
		protected Response<MoviesData> parseNetworkResponse(NetworkResponse response) {
			// Decodes the body with the platform default charset before Gson mapping.
			String mString = new String(response.data);
			MoviesData moviesData = null;
			try {
				if (mString != null) {
					moviesData = GsonUtil.mapFromJSON(mString, MoviesData.class);
				} else {
					return Response.error(new VolleyError("Parsing Error"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				return Response.error(new VolleyError("Parsing Error"));
			}
			// Malformed JSON maps to null; it is reported as an error, not delivered.
			if (moviesData == null) {
				return Response.error(new VolleyError("Parsing Error"));
			}
			return Response.success(moviesData, HttpHeaderParser.parseCacheHeaders(response));
		}

		/**
		 * Runs on delivery of a parsed response and repeats onCreate's microsite choice.
		 */
		@Override
		protected void deliverResponse(MoviesData response) {
			if (response.getIs_microsite() == 1) {
				String mguid = response.getGuid();
				mguid = mguid.replace("movies", "contest");
				String targetUrl = APIEndPoint.WEBSITE_URL + mguid + APIEndPoint.getContestUrl();

				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				ContestFragment fragment = new ContestFragment();
				Bundle bundle = new Bundle();
				bundle.putString("target_url", targetUrl);
				bundle.putString("movie_name", response.getMovie_name());
				fragment.setArguments(bundle);
				// Adds the contest fragment instead of replacing, and allows state loss because
				// delivery can come after the activity state is saved.
				transaction.add(android.R.id.content, fragment);
				transaction.commitAllowingStateLoss();
				((ProgressBar) findViewById(R.id.progressBar)).setVisibility(View.GONE);
			} else {
				// The data is stored before building the view because the pager adapter reads
				// mMoviesData. savedInstanceState is the bundle kept from onCreate.
				mMoviesData = response;
				normalMovieDetailView(savedInstanceState);
			}
		}

		/**
		 * super passes the error to the activity's onErrorResponse.
		 */
		@Override
		public void deliverError(VolleyError error) {
			super.deliverError(error);
		}
	}

	/**
	 * Every Volley error from the detail request hides the spinner and shows the no-internet
	 * message.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		((ProgressBar) findViewById(R.id.progressBar)).setVisibility(View.GONE);
		Toast.makeText(this, getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels outstanding status, detail and showtime requests and pending runnables, so none
		// of them reach views after destroy.
		VolleySingleton.getInstance().cancelRequest(RequestTag.MOVIE_DETAIL);
		VolleySingleton.getInstance().getDataRequestQueue().cancelAll(RequestTag.MOVIE_STATUS);
		VolleySingleton.getInstance().getDataRequestQueue().cancelAll(RequestTag.MOVIES_SHOWTIME);
		if (handler != null) {
			handler.removeCallbacks(getShowtime);
			handler.removeCallbacks(updateTabRunnable);
		}
		// Clears the deep-link flag that onResume set.
		BBApplication.putBooleanValue("from_deep_link", false);
	}

	/**
	 * The share item (id 4) is visible only while news detail is open. newsDetailClicked and
	 * newsDetailsClosed rebuild the menu through invalidateOptionsMenu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem menuShareItem = menu.add(0, 4, 0, "Share").setIcon(R.drawable.ic_action_social_share);
		MenuItemCompat.setShowAsAction(menuShareItem, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
		menuShareItem.setVisible(isNewsDetailClicked);

		return super.onCreateOptionsMenu(menu);
	}
}
