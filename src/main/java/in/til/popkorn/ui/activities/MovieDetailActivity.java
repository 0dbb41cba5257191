/*
 * Shows one movie's detail screen as three swipeable tabs, with the movie info tab at index 0,
 * news at 1 and showtimes at 2, plus an overlay that pages through news stories. onCreate first
 * works out the movie id and the starting tab from a deep link or the intent extras. It then
 * fetches the movie detail through a Volley request, while the tab setup waits for a movie status
 * from the intent, saved state or a network call. Replies about favorites and status come back as
 * sticky EventBus events, and each handler removes its event once handled. Per-tab time stamps in
 * mLastRefreshTime let a return after 15 minutes reload the visible tab.
 */
package in.til.popkorn.ui.activities;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.view.MenuItemCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bolts.AppLinks;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ValueAnimator;

import de.greenrobot.event.EventBus;

import in.til.app.BBApplication;
import in.til.base.BaseActivity;
import in.til.popkorn.R;
import in.til.popkorn.eventbus.FavoriteResponseEvent;
import in.til.popkorn.eventbus.IsFavoriteResponseEvent;
import in.til.popkorn.eventbus.MovieStatusEvent;
import in.til.popkorn.eventbus.UnFavoriteResponseEvent;
import in.til.popkorn.model.carousel.NEObj;
import in.til.popkorn.model.movie.MoviesData;
import in.til.popkorn.model.moviestatus.MovieStatus;
import in.til.popkorn.model.newslisting.MovieNewsItem;
import in.til.popkorn.ui.adapter.MovieDetailPagerAdapter;
import in.til.popkorn.ui.adapter.NewsDetailAdapter;
import in.til.popkorn.ui.fragments.ContestFragment;
import in.til.popkorn.ui.fragments.MovieDetailInfoFragment;
import in.til.popkorn.ui.fragments.NewsListingFragment;
import in.til.popkorn.ui.fragments.ShowtimesFragment;
import com.library.controls.custompager.vertical.VerticalViewPager;
import in.til.popkorn.ui.widget.dialogs.ReviewLoginDialog;
import in.til.popkorn.util.analytics.TrackingHelper;
import in.til.popkorn.util.gson.GsonUtil;
import in.til.popkorn.util.network.ConnectivityUtils;
import in.til.popkorn.util.utils.APIEndPoint;
import in.til.popkorn.util.utils.KeyConstant;
import in.til.popkorn.util.utils.RequestTag;
import in.til.popkorn.util.utils.Utils;

import java.util.ArrayList;
import java.util.Map;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import volley.extra.VolleySingleton;
import volley.request.APIRequestUtil;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * Also acts as the Volley error listener, the page-change listener for the tab pager and the click
 * listener for the favorite and next-news views.
 */
public class MovieDetailActivity extends BaseActivity implements Response.ErrorListener, ViewPager.OnPageChangeListener,
        View.OnClickListener {
    /**
     * Shown in a toast when a background reload of the info tab fails or cannot start.
     */
    private final static String NO_INTERNET_MSG = "No internet connection. Please check your network settings and try again.";

    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Null until setUpPager runs, so lookups through it before then throw and are caught by the
     * surrounding try blocks.
     */
    private MovieDetailPagerAdapter mMovieDetailPagerAdapter = null;
    /**
     * Set in handleDeepLinking before the first request and re-derived on every page selection; it
     * is used in every API call and result intent.
     */
    private String mMovieId;
    String date = "";

    private boolean isShowtimeDeeplink = false;
    /**
     * Holds the launching intent from onCreate.
     */
    private Intent intent;

    /**
     * Main-thread handler that posts updateTabRunnable; onDestroy removes that runnable so no tab
     * setup runs after the screen is gone.
     */
    private Handler handler = new Handler();
    /**
     * Seeded from the "movieData" extra, then replaced by each parsed detail response; the menu,
     * sharing and reviews all read it.
     */
    private MoviesData mMoviesData = null;

    /**
     * Tab to show when the pager is built; it is updated on every page change and written to the
     * saved state as "pageSelected".
     */
    int mPageIndex;
    /**
     * Starts true and drops to false unless the intent carries isFavorite=true; while false,
     * leaving the screen returns RESULT_OK with the movie id.
     */
    boolean isFavorite = true;
    /**
     * True while the showtimes tab (index 2) is selected; the first non-idle scroll state clears
     * it.
     */
    public boolean isShowtimesFragmentSelected;
    int rotationAngle = 180;
    /**
     * Status used to build the tabs; it is saved under "movieStatus" so a recreated screen can
     * skip the network call.
     */
    private MovieStatus movieStatus;
    private ImageView mRajniImageView;

    private ProgressBar progressBar;
    private RelativeLayout mNoInternet;
    private Button mRefreshButton;
    private RelativeLayout rlNoInternet;
    private RelativeLayout rlProgressBar;
    private Bundle savedInstanceState;
    /* For News Detail View */
    public String currentScreen, previousScreen = "", currentCategory, currentReviewScreen, currentShowtimeScreen;
    private VerticalViewPager mNewsDetailPager;
    private NewsDetailAdapter mNewsDetailAdapter;
    /**
     * Last page index reported by the news detail pager; the next-news button advances from here.
     */
    private int mNewsDetailPagerPosition = 0;
    /**
     * Built in normalMovieDetailView and only ended and disconnected in showTimeIndexedStopped.
     */
    private GoogleApiClient mClient;
    /**
     * One stamp per tab index (0 info, 1 news, 2 showtimes); a value of 0 means no refresh check
     * is pending for that tab.
     */
    private long[] mLastRefreshTime = new long[]{0, 0, 0};
    /**
     * Status tag pushed to the pager adapter; toShowUserReviews reads it to test whether the movie
     * is upcoming.
     */
    private String movieStatusString;
    int mIsMicrosite;
    /**
     * Index of the currently selected tab, used to find its fragment and its refresh stamp.
     */
    int mPageSelected;

    /**
     * News cards for the info tab, built once from the first news list that arrives.
     */
    ArrayList<NEObj> neObjArrayList = new ArrayList<>();

    public ArrayList<NEObj> getNeObjArrayList() {
        return neObjArrayList;
    }

    /**
     * Fills neObjArrayList only if it is still empty, so later calls with fresh lists do nothing.
     * It takes at most the first five items; a list of 8 gives 5 cards and a list of 3 gives 3. A
     * null or empty list changes nothing.
     */
    public void setAndUpdateNeObjArrayList(ArrayList<MovieNewsItem> pMovieNewsItemArrayList) {
        if (neObjArrayList.size() <= 0) {
            if (pMovieNewsItemArrayList != null && pMovieNewsItemArrayList.size() > 0) {
                for (int i = 0; i < Math.min(5, pMovieNewsItemArrayList.size()); i++) {
                    MovieNewsItem movieNewsItem = pMovieNewsItemArrayList.get(i);

                    NEObj newEvent = new NEObj();
                    NEObj.NEObjStory newEventStory = newEvent.getNeObjStory();
                    // The synopsis is preferred as the card title; the headline is used only when
                    // there is no synopsis.
                    if (movieNewsItem.getSyn() != null) {
                        newEventStory.setOriginaltitle(movieNewsItem.getSyn());
                    } else {
                        newEventStory.setOriginaltitle(movieNewsItem.getHl());
                    }
                    newEventStory.setMovieNewsTime(movieNewsItem.getFormatedDate());
                    newEventStory.setImage(movieNewsItem.getImageid());
                    // Photo stories carry their pid as the override link, and video items are
                    // flagged so the card can be drawn differently.
                    if (movieNewsItem.getTn().equals("photostory")) {
                        newEventStory.setHoverridelink(movieNewsItem.getPid());
                    }
                    if (movieNewsItem.getTn().equals("video")) {
                        newEventStory.setVideoStory(true);
                    }

                    neObjArrayList.add(newEvent);
                }
                // The new cards go to the info tab fragment, found by the tag of adapter position
                // 0. A missing adapter or fragment is caught and only logged.
                try {
                    String tag = mMovieDetailPagerAdapter.getFragmentTagByPosition(0);
                    FragmentManager fm = getSupportFragmentManager();
                    Fragment fragment = fm.findFragmentByTag(tag);
                    if (fragment != null && fragment instanceof MovieDetailInfoFragment) {
                        ((MovieDetailInfoFragment) fragment).addMovieNewsLayout(neObjArrayList);
                    }
                } catch (Exception e) {
                    Log.d("Ex", e.toString());
                }

            }
        }
    }

    public int getmNewsDetailPagerPosition() {
        return mNewsDetailPagerPosition;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleDeepLinking must run before refreshAllLayouts, because the detail URL is built
        // from the mMovieId it sets.
        intent = getIntent();

        this.savedInstanceState = savedInstanceState;
        handleDeepLinking();
        rlProgressBar = (RelativeLayout) findViewById(R.id.rl_progressbar);
        progressBar = (ProgressBar) rlProgressBar.findViewById(R.id.progressBar);
        /*
        Tint the loader white
         */
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
        // The loader shows from the start; it is hidden once the pager is built or a request
        // fails.
        progressBar.setVisibility(View.VISIBLE);

        rlNoInternet = (RelativeLayout) findViewById(R.id.rl_no_internet);
        mNoInternet = (RelativeLayout) rlNoInternet.findViewById(R.id.no_internet);
        mNoInternet.setVisibility(View.VISIBLE);
        mRefreshButton = (Button) mNoInternet.findViewById(R.id.refreshButton);
        mRajniImageView = (ImageView) mNoInternet.findViewById(R.id.imgView);

        // Retry plays a frame animation for 2000 ms, restarts location updates, then stops the
        // animation and repeats the connectivity check and fetch.
        mRefreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRajniImageView.setBackgroundResource(R.drawable.drawableimage);
                final AnimationDrawable frameAnimation = (AnimationDrawable) mRajniImageView.getBackground();
                frameAnimation.start();
                ((BBApplication) getApplicationContext()).startLocationUpdates();

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        frameAnimation.stop();
                        refreshAllLayouts();
                    }
                }, 2000);
            }
        });
        refreshAllLayouts();

        // A missing extra counts as false, so only an explicit isFavorite=true keeps the initial
        // true.
        if (!getIntent().getBooleanExtra("isFavorite", false)) {
            isFavorite = false;
        }

    }


    /**
     * Offline, it shows the no-internet panel with its static image and hides the loader. Online,
     * it hides the panel, shows the loader and starts the detail request.
     */
    private void refreshAllLayouts() {
        if (!ConnectivityUtils.isNetworkEnabled(this)) {
            rlNoInternet.setVisibility(View.VISIBLE);
            mRajniImageView.setBackgroundResource(R.drawable.ic_rajni_act_outline);
            rlProgressBar.setVisibility(View.GONE);
        } else {
            rlNoInternet.setVisibility(View.GONE);
            rlProgressBar.setVisibility(View.VISIBLE);
            hitMovieDetailInfoAPI();
        }
    }

    private void hitMovieDetailInfoAPI() {
        // Method 0 is Volley's GET. The URL is the detail endpoint, then the movie id, then
        // "?isKaltura=1", then the selected-city suffix.
        MovieDetailRequest request = new MovieDetailRequest(0, APIEndPoint.MOVIES_DETAIL_API + mMovieId + "?isKaltura=1" + APIEndPoint.getSelectedCity(), this);
        // Cancelling the tagged request first keeps at most one detail request from this screen in
        // the queue, so a retry or tab reload replaces an older one.
        VolleySingleton.getInstance().cancelRequest(RequestTag.MOVIE_DETAIL);
        VolleySingleton.getInstance().addToDataRequestQueue(request, RequestTag.MOVIE_DETAIL);
    }

    /**
     * Parses the detail JSON into MoviesData on Volley's worker thread and acts on the result on
     * the main thread. The same request serves both the first load and later reloads of the info
     * tab, told apart by isMovieInfoTabReloaded.
     */
    private class MovieDetailRequest extends Request<MoviesData> {

        public MovieDetailRequest(int method, String url, Response.ErrorListener listener) {
            super(method, url, listener);
            // Caching lets Volley answer repeat requests for the same URL from its cache, within
            // the parsed cache headers.
            setShouldCache(Boolean.TRUE);
        }

        @Override
        protected Response<MoviesData> parseNetworkResponse(NetworkResponse response) {
            // Decodes the body bytes with the platform default charset.
            String mString = new String(response.data);
            Log.v("MovieDetailLog", "Response time movie info: " + response.networkTimeMs);
            try {
                if (mString != null) {
                    MoviesData moviesData = GsonUtil.mapFromJSON(mString, MoviesData.class);
                    // Malformed JSON maps to null; it is reported as an error, not delivered.
                    if (moviesData == null) {
                        return Response.error(new VolleyError("Parsing Error"));
                    }
                    // The parsed object is also stored on the activity here, before delivery on
                    // the main thread.
                    mMoviesData = moviesData;

                } else {
                    return Response.error(new VolleyError("Parsing Error"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                return Response.error(new VolleyError("Parsing Error"));
            }
            // Cache headers come from the HTTP response, so the cached copy expires by the
            // server's rules.
            return Response.success(mMoviesData, HttpHeaderParser.parseCacheHeaders(response));
        }

        @Override
        protected void deliverResponse(MoviesData response) {
            // A microsite movie gets a contest web page instead of the tabbed screen.
            // String.replace swaps every "movies" in the guid, so "/movies/x-1" becomes
            // "/contest/x-1" before the site URL and contest suffix are added around it.
            if (response != null && response.getIs_microsite() == 1) {
                // open contest fragment page.
                String mguid = response.getGuid().replace("movies", "contest");
                String mContestUrl = APIEndPoint.WEBSITE_URL + mguid + APIEndPoint.getContestUrl();
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                ContestFragment mContestFragment = new ContestFragment();
                Bundle mBundle = new Bundle();
                mBundle.putString("target_url", mContestUrl);
                mBundle.putString("movie_name", response.getMovie_name());
                mContestFragment.setArguments(mBundle);
                // The fragment is added over android.R.id.content, so it covers the whole layout
                // instead of filling a tab.
                transaction.add(android.R.id.content, mContestFragment, null);
                transaction.commit();
                ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
                progressBar.setVisibility(View.GONE);
            } else {
                //data is from server
                mMoviesData = response;
                // handleDeepLinking reads this "movieData" extra.
                getIntent().putExtra("movieData", mMoviesData);
                // On a reload, the existing info fragment is updated in place and its loader
                // hidden, rather than the whole pager being rebuilt.
                if (isMovieInfoTabReloaded) {
                    // This means movie info fragment is reloaded again
                    try {
                        String tag = mMovieDetailPagerAdapter.getFragmentTagByPosition(0);
                        FragmentManager fm = getSupportFragmentManager();
                        Fragment fragment = fm.findFragmentByTag(tag);
                        if (fragment != null && fragment instanceof MovieDetailInfoFragment) {
                            ((MovieDetailInfoFragment) fragment).refreshFragment(mMoviesData);
                            ((MovieDetailInfoFragment) fragment).hideFragmentLoader();
                        }
                    } catch (Exception w) {

                    }
                    // The flag must be cleared before the stamp call, because
                    // updateLastRefreshTime skips tab 0 while a reload is flagged.
                    isMovieInfoTabReloaded = false;
                    // update last added time
                    updateLastRefreshTime(0);
                } else {
                    // First load: builds the views and starts the tab setup with the state passed
                    // to onCreate.
                    normalMovieDetailView(savedInstanceState);
                }
            }
        }

        @Override
        public void deliverError(VolleyError error) {
            // super passes the error on to this activity's onErrorResponse, which does nothing, so
            // all visible handling is below.
            super.deliverError(error);
            // Only a background reload shows a toast and clears the fragment loader; a failed
            // first load just hides the full-screen loader.
            if (isMovieInfoTabReloaded) {
                Toast.makeText(MovieDetailActivity.this, NO_INTERNET_MSG, Toast.LENGTH_LONG).show();
                try {
                    String tag = mMovieDetailPagerAdapter.getFragmentTagByPosition(0);
                    FragmentManager fm = getSupportFragmentManager();
                    Fragment fragment = fm.findFragmentByTag(tag);
                    if (fragment != null && fragment instanceof MovieDetailInfoFragment) {
                        ((MovieDetailInfoFragment) fragment).hideFragmentLoader();
                    }
                } catch (Exception w) {

                }
                isMovieInfoTabReloaded = false;
                updateLastRefreshTime(0);
            }
            rlProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Runs once the first detail response arrives. It wires views, resolves the movie status,
     * restores the saved tab and picks analytics names.
     */
    private void normalMovieDetailView(Bundle savedInstanceState) {
        init_View();
        handleMovieStatus(savedInstanceState);

        // After recreation the saved tab is re-selected through onPageSelectedTemp, which also
        // re-derives the movie id and may fetch reviews.
        if (savedInstanceState != null) {
            mPageSelected = savedInstanceState.getInt("pageSelected", 0);
            onPageSelectedTemp(mPageSelected);
            mPageIndex = mPageSelected;
        }
        mClient = new GoogleApiClient.Builder(this).addApi(AppIndex.APP_INDEX_API).build();

        previousScreen = getIntent().getStringExtra("FromActivity");

        // The comparison ignores case, so "now showing" also gives "Now Showing Detail"; any other
        // source, or none, gives the Search names.
        if (previousScreen != null && previousScreen.equalsIgnoreCase("Now Showing")) {
            currentScreen = "Now Showing Detail";
            currentCategory = "AnNowShowing";
            currentReviewScreen = "Now Showing Detail" + " > " + "Review";
            currentShowtimeScreen = "Now Showing Detail" + " > " + "Showtimes";
        } else if (previousScreen != null && previousScreen.equalsIgnoreCase("Upcoming")) {
            currentScreen = "Upcoming Detail";
            currentCategory = "AnUpComing";
            currentReviewScreen = "Upcoming Detail" + " > " + "Review";
            currentShowtimeScreen = "Upcoming Detail" + " > " + "Showtimes";
        } else {
            currentScreen = "Search Detail";
            currentCategory = "AnSearch";
            currentReviewScreen = "Search Detail" + " > " + "Review";
            currentShowtimeScreen = "Search Detail" + " > " + "Showtimes";
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                // Toolbar home ends with RESULT_OK and the movie id when the movie is not a
                // favorite, the same as onBackPressed.
                if (!isFavorite)
                    setResult(Activity.RESULT_OK, new Intent().putExtra("movie_id", mMovieId));
                break;
        }
        // Items are matched by title, not id. Share is ignored while the news overlay is open;
        // Reviews is handled in either state.
        if (!isNewsDetailClicked && item.getTitle() != null && item.getTitle().toString().equalsIgnoreCase("Share")) {
            shareMovie();
        } else if (item.getTitle() != null && item.getTitle().toString().equalsIgnoreCase("Reviews")) {
            openReviews();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Needs mMoviesData to be loaded, because the guid and name are read from it without a null
     * check.
     */
    private void openReviews() {
        Intent mReviewIntent = new Intent();
        mReviewIntent.setComponent(new ComponentName(this, MovieReviewActivity.class));
        mReviewIntent.putExtra("movie_id", mMovieId);
        mReviewIntent.putExtra("movieGuid", mMoviesData.getGuid());
        mReviewIntent.putExtra("movie_name", mMoviesData.getMovie_name());
        // Opens the review screen on its tab at index 1.
        mReviewIntent.putExtra("tab_selected_position", 1);
        startActivity(mReviewIntent);
    }

    /**
     * Sends a plain-text share through the system chooser, but only when both the movie name and
     * guid are non-empty. Any exception, such as mMoviesData still being null, is printed and the
     * share is dropped.
     */
    private void shareMovie() {
        try {
            Intent msg = new Intent(Intent.ACTION_SEND);
            msg.setType("text/plain");
            String mTitle = mMoviesData.getMovie_name(), mUrl = mMoviesData.getGuid();
            if (!TextUtils.isEmpty(mTitle) && !TextUtils.isEmpty(mUrl)) {
                String mMessage = getString(R.string.sharing_text);

                // Builds the final message from the sharing template, the title and the URL.
                mMessage = Utils.buildSharingText(mMessage, mTitle, mUrl);
                msg.putExtra(Intent.EXTRA_SUBJECT, "Filmipop");
                msg.putExtra(Intent.EXTRA_TEXT, mMessage);
                startActivity(Intent.createChooser(msg, getString(R.string.share)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_movie_detail;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sticky registration delivers any stored favorite or status events at once; each onEvent
        // handler removes its sticky event so it is not delivered again on the next start.
        EventBus.getDefault().registerSticky(this);
        TrackingHelper.sendScreen(this, "Movie_Detail");
        refreshSelectedTabTimeBased();
    }

    /**
     * Runs on every start and when the news overlay closes. If the selected tab's stamp is over 15
     * minutes old it reloads the news tab (1) or the info tab (0); the showtimes tab (2) only
     * re-shows its pop-up. The whole check is skipped while the news overlay is open.
     */
    private void refreshSelectedTabTimeBased() {
        if (!isNewsDetailClicked) {
            try {
                String tag = mMovieDetailPagerAdapter.getFragmentTagByPosition(mPageSelected);
                FragmentManager fm = getSupportFragmentManager();
                Fragment fragment = fm.findFragmentByTag(tag);
                if (mPageSelected == 2) {
                    // Showtimes fragment is selected
                    isShowtimesFragmentSelected = true;
                    if (fragment != null && fragment instanceof ShowtimesFragment) {
                        ((ShowtimesFragment) fragment).showPopUpView();
                    }
                } else {
                    isShowtimesFragmentSelected = false;
                }
                // Elapsed seconds under 900 (15 minutes) clear the stamp, so no reload happens. A
                // stamp of 0 gives a huge elapsed time but fails the second test, so it also does
                // nothing. Example: stamped at stop, restarted 20 minutes later gives 1200 s, so
                // the tab reloads.
                if (((System.currentTimeMillis() - mLastRefreshTime[mPageSelected]) / 1000) < 900L) {
                    // less than 15 minutes since the last refresh
                    mLastRefreshTime[mPageSelected] = 0;
                } else if (mLastRefreshTime[mPageSelected] > 0) {
                    // reload the selected page
                    if (mMovieDetailPagerAdapter == null) {
                        // if pager adapter is null then no need to further

                    } else {
                        switch (mPageSelected) {
                            case 1:
                                // use to reload news when time elapsed
                                if (fragment != null && fragment instanceof NewsListingFragment) {
                                    ((NewsListingFragment) fragment).refreshFragment();
                                }
                                break;
                            case 0: // use to reload movie detail
                                if (fragment != null && fragment instanceof MovieDetailInfoFragment) {
                                    // Flagged before the request so deliverResponse refreshes this
                                    // fragment in place instead of rebuilding the screen.
                                    isMovieInfoTabReloaded = true;
                                    if (!ConnectivityUtils.isNetworkEnabled(this)) {
                                        Toast.makeText(this, NO_INTERNET_MSG, Toast.LENGTH_LONG).show();
                                    } else {
                                        hitMovieDetailInfoAPI();
                                        ((MovieDetailInfoFragment) fragment).showFragmentLoader();
                                    }
                                }
                                break;
                        }
                    }
                }
            } catch (Exception w) {
            }
        }
    }

    /**
     * -1 stamps every tab with the current time and 0 stamps only the info tab. Any other index
     * stamps nothing. The info tab is never stamped while its reload is in flight, so the stamp
     * comes from the reply handler instead.
     */
    private void updateLastRefreshTime(int pPageIndex) {
        if (pPageIndex == -1) {
            if (!isMovieInfoTabReloaded)
                mLastRefreshTime[0] = System.currentTimeMillis();
            mLastRefreshTime[1] = System.currentTimeMillis();
            mLastRefreshTime[2] = System.currentTimeMillis();
        } else if (pPageIndex == 0) {
            // Movie Info Tab is to be updated
            if (!isMovieInfoTabReloaded)
                mLastRefreshTime[pPageIndex] = System.currentTimeMillis();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering here pairs with registerSticky in onStart; events posted while stopped
        // stay sticky until the next start.
        EventBus.getDefault().unregister(this);
        showTimeIndexedStopped();
        ((BBApplication) getApplicationContext()).stopLocationUpdates();
        // Clears the global deep-link flag that onResume set, but only for screens opened from a
        // deep link.
        if (getIntent().getBooleanExtra("from_deep_link", false)) {
            BBApplication.putBooleanValue("from_deep_link", false);
        }
        // Stamps every tab when the screen stops, which starts the 15-minute window checked on the
        // next onStart.
        updateLastRefreshTime(-1);
    }

    @Override
    public void onPause() {
        super.onPause();
        ((BBApplication) getApplicationContext()).stopLocationUpdates();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves mPageIndex, the tab the pager is on or was asked to open, not mPageSelected.
        outState.putInt("pageSelected", mPageIndex);
        outState.putParcelable("movieStatus", movieStatus);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks app-wide that a deep-linked detail screen is in front; onStop and onDestroy reset
        // the flag.
        if (getIntent().getBooleanExtra("from_deep_link", false)) {
            BBApplication.putBooleanValue("from_deep_link", true);

        }
    }

    /**
     * Looks up the tab and pager views and makes the favorite icon clickable; it must run before
     * setUpPager, which uses these views.
     */
    private void init_View() {
        getToolbar().setNavigationIcon(R.drawable.ic_arrow_back);


        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        favoriteImageView = (ImageView) findViewById(R.id.im_movie_favorite);
        favoriteImageView.setOnClickListener(this);

    }

    /**
     * Takes the status from the first source that has one: the intent extra, then the saved state,
     * then a network call. Offline with no status, it still posts updateTabRunnable, which builds
     * the pager with a null status. The 150 ms post runs the tab build after the current
     * main-thread work.
     */
    private void handleMovieStatus(Bundle savedInstanceState) {
        movieStatus = getIntent().getParcelableExtra("movieStatus");
        if (movieStatus != null) {
            if (movieStatus.getStatus()) {
                // A true status sets the status tag from "1" before the tabs are built.
                setMovieStatus(Utils.getTag("1"));
            }
            handler.postDelayed(updateTabRunnable, 150);

        } else {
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
     * Picks the movie id and starting tab from an ACTION_VIEW link, or from the extras otherwise.
     * Example: "/m/film-12345/showtimes?_escaped_fragment_" loses "/showtimes" and the
     * escaped-fragment marker, sets tab 2, and the text after the last "-" gives id "12345".
     */
    private void handleDeepLinking() {
        Intent intent = getIntent();
        String action = intent.getAction();
        String data = getTargetUrl(getApplicationContext(), intent);

        mMoviesData = getIntent().getParcelableExtra("movieData");
        if (mMoviesData != null) {
            // The review count is reset to 0 so the Reviews menu item stays hidden until fresh
            // detail data arrives.
            mMoviesData.setReviewCount(0);
        }

        // A section_index extra picks the starting tab; a link handled below can override it.
        if (getIntent().getIntExtra("section_index", -1) != -1) {
            mPageIndex = getIntent().getIntExtra("section_index", -1);

        }

        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            if (data.contains("showtimes")) {
                isShowtimeDeeplink = true;
                data = data.replace("/showtimes", "").replace("?_escaped_fragment_", "");
                mPageIndex = 2;
            } else if (data.contains("reviews")) {
                data = data.replace("/reviews", "").replace("?_escaped_fragment_", "");
                mPageIndex = 1;
            }
            // Anything after the last "?" or, failing that, the last "#" is cut before the id is
            // taken; "film-678?x=1" gives "678".
            if (data.contains("?")) {
                data = data.substring(0, data.lastIndexOf("?"));
                mMovieId = data.substring(data.lastIndexOf("-") + 1);
            } else if (data.contains("#")) {
                data = data.substring(0, data.lastIndexOf("#"));
                mMovieId = data.substring(data.lastIndexOf("-") + 1);
            } else
                mMovieId = data.substring(data.lastIndexOf("-") + 1);
            // The id is written back as the "movie_id" extra so later reads of the intent see it
            // too.
            getIntent().putExtra("movie_id", mMovieId);
        } else {
            mMovieId = intent.getStringExtra("movie_id");
            String movieTitle = getIntent().getStringExtra("movie_name");
            if (movieTitle != null) {
                setToolBarTitle(movieTitle);
                getToolbar().setNavigationIcon(R.drawable.ic_arrow_back);
            }
        }
    }

    /**
     * Uses the path of the Bolts app-link target when the intent carries one, otherwise the raw
     * data string; either can be null.
     */
    private static String getTargetUrl(Context context, Intent intent) {
        Uri uri = AppLinks.getTargetUrlFromInboundIntent(context, intent);
        return uri != null ? uri.getPath() : intent.getDataString();
    }

    /**
     * Builds the tab pager from the status, hides the loader and no-internet panels and opens the
     * tab in mPageIndex. Errors are printed and swallowed, leaving the screen without tabs.
     */
    private void setUpPager(MovieStatus movieStatuses) {
        rlProgressBar.setVisibility(View.GONE);
        rlNoInternet.setVisibility(View.GONE);
        try {
            mMovieDetailPagerAdapter = new MovieDetailPagerAdapter(this, getSupportFragmentManager(), movieStatuses, mMovieId, mMoviesData);

            // Clearing the old adapter before the new one is set detaches the pages of any earlier
            // build.
            viewPager.setAdapter(null);
            viewPager.setAdapter(mMovieDetailPagerAdapter);
            // A limit of 2 keeps all three tabs alive, so the fragments found by tag elsewhere
            // stay in the fragment manager.
            viewPager.setOffscreenPageLimit(2);
            viewPager.setCurrentItem(mPageIndex);
            tabLayout.setupWithViewPager(viewPager);

            viewPager.addOnPageChangeListener(this);
            tabLayout.setVisibility(View.VISIBLE);

            // Coach marks only show for movies still in theatres. The news mark comes first; the
            // showtimes mark is shown here only once the news mark has been seen.
            if (!Utils.isOutOfTheatres(this, Utils.getTag(String.valueOf(movieStatuses.getIs_running())))) {
                if (!BBApplication.getBooleanValue("SHOULD_SHOW_MOVIE_NEWS_SHOWCASE")) {
                    fadeNewsOverlay(Color.TRANSPARENT, 0xD8000000);
                } else if (!BBApplication.getBooleanValue("SHOULD_SHOW_MOVIE_SHOWTIMES_SHOWCASE"))
                    fadeShowtimesOverlay(Color.TRANSPARENT, 0xD8000000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getMovieStatusString() {
        return movieStatusString;
    }

    /**
     * Determines whether user reviews are shown for the given movie.
     */
    public boolean toShowUserReviews(@Nullable MoviesData movieData) {
        // Reviews are hidden for null data, and for an upcoming movie whose star rating is not
        // above 0. Example: an upcoming movie rated 0 is hidden, one rated 3.5 is shown, and a
        // released movie is shown at any rating.
        return !(movieData == null || (!(movieData.getStar_rating() > 0) && Utils.isUpcoming(this, getMovieStatusString())));
    }

    /**
     * Stores the status tag and asks the adapter to refresh its pages; before the pager exists the
     * resulting exception is ignored.
     */
    private void setMovieStatus(String movieStatus) {
        movieStatusString = movieStatus;
        try {
            mMovieDetailPagerAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }

    }

    @Override
    public void setToolBarTitle(String title) {
        super.setToolBarTitle(title);
    }

    /**
     * The flag must flip before setSupportActionBar so getToolbar returns the main toolbar again.
     * The menu is then rebuilt for the tab view, and the news pager's adapter is dropped.
     */
    private void newsDetailsClosed() {
        isNewsDetailClicked = false;
        setSupportActionBar(getToolbar());
        findViewById(R.id.layout_movie_news_detail).setVisibility(View.GONE);
        invalidateOptionsMenu();
        ((VerticalViewPager) findViewById(R.id.viewpagerMovieNewsDetail)).setAdapter(null);
        refreshSelectedTabTimeBased();
    }

    @Override
    protected Toolbar getToolbar() {
        // While news detail is open, the overlay's own toolbar serves as the action bar.
        if (isNewsDetailClicked) {
            return findViewById(R.id.toolbarNewsDetail);
        }
        return super.getToolbar();
    }

    /**
     * Sets the icon and the stored state, re-enables clicks, and broadcasts the new state locally
     * under the "MyFavFragment" action.
     */
    private void updateFavoriteIcon(boolean isFavorite) {
        if (isFavorite)
            favoriteImageView.setImageResource(R.drawable.ic_top_active_fav);
        else
            favoriteImageView.setImageResource(R.drawable.ic_top_fav);
        this.isFavorite = isFavorite;
        favoriteImageView.setClickable(true);

        Intent intent = new Intent("MyFavFragment");
        intent.putExtra("isFavorite", isFavorite);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Resets the show-time and review tab flags so each tab can fetch again, then builds the
     * pager.
     */
    private void updateTab(MovieStatus movieStatus) {
        this.movieStatus = movieStatus;
        BBApplication.putBooleanValue("MOVIE_SHOW_TIME_TAB", false);
        BBApplication.putBooleanValue("MOVIE_REVIEW_TAB", false);
        setUpPager(movieStatus);
    }

    public void onEvent(FavoriteResponseEvent pFavRes) {
        // On success the login dialog, if still visible, is closed before the icon turns active.
        if (pFavRes.favoriteResponse.getStatus()) {
            if (reviewLoginDialog != null && reviewLoginDialog.isVisible())
                reviewLoginDialog.dismiss();
            animateFavoriteLike();
            updateFavoriteIcon(true);
        }
        EventBus.getDefault().removeStickyEvent(FavoriteResponseEvent.class);
    }

    public void onEvent(UnFavoriteResponseEvent pFavRes) {
        if (pFavRes.favoriteResponse.getStatus()) {
            updateFavoriteIcon(false);
        }
        EventBus.getDefault().removeStickyEvent(UnFavoriteResponseEvent.class);
    }

    /**
     * A null event counts as not favorite.
     */
    public void onEvent(IsFavoriteResponseEvent pFavRes) {
        if (pFavRes != null) {
            updateFavoriteIcon(pFavRes.getFavoriteResponse().getStatus());
        } else {
            updateFavoriteIcon(false);

        }
        EventBus.getDefault().removeStickyEvent(IsFavoriteResponseEvent.class);

    }

    /**
     * Status events set the status tag from is_running. Only the first one builds the pager,
     * because later ones find the adapter already set and just hide the loader and no-internet
     * panels.
     */
    public void onEvent(MovieStatusEvent pMovieStatus) {
        movieStatus = pMovieStatus.movieStatus;
        if (pMovieStatus != null) {
            setMovieStatus(Utils.getTag("" + movieStatus.getIs_running()));
        }
        EventBus.getDefault().removeStickyEvent(pMovieStatus);
        if (mMovieDetailPagerAdapter == null) {
            updateTab(movieStatus);
        } else {
            rlProgressBar.setVisibility(View.GONE);
            rlNoInternet.setVisibility(View.GONE);
        }

        EventBus.getDefault().removeStickyEvent(MovieStatusEvent.class);
    }

    /**
     * Opens the news overlay at the tapped story. It stamps every tab first, so closing the
     * overlay within 15 minutes reloads nothing, and it switches the action bar to the overlay
     * toolbar.
     */
    public void newsDetailClicked(int pos, final ArrayList<MovieNewsItem> pMovieNewsItemArrayList) {
        updateLastRefreshTime(-1);
        hideBottomNavigationView();
        final MovieNewsItem item;
        item = pMovieNewsItemArrayList.get(pos);
        if (item != null && item.getTn() != null && item.getTn().equals("video")) {
        }
        isNewsDetailClicked = true;
        setSupportActionBar(getToolbar());
        getToolbar().setNavigationIcon(R.drawable.ic_arrow_back);
        invalidateOptionsMenu();
        setToolBarTitle(getString(R.string.news));
        mNewsDetailPager = (VerticalViewPager) findViewById(R.id.viewpagerMovieNewsDetail);

        // The old adapter is cleared before a new one is set, so stories from an earlier opening
        // are not kept.
        mNewsDetailPager.setAdapter(null);
        mNewsDetailAdapter = new NewsDetailAdapter(getSupportFragmentManager(), true);
        mNewsDetailPager.setAdapter(mNewsDetailAdapter);
        mNewsDetailPager.setOffscreenPageLimit(3);
        // Each scroll keeps the news list in the tab scrolled to the same story and records the
        // position that the next-news button advances from.
        mNewsDetailPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                scrollToListPosition(position);
                mNewsDetailPagerPosition = position;
            }

            @Override
            public void onPageSelected(int position) {
                setToolBarTitle(getString(R.string.news));
                // Analytics for a swipe always carry the id of the story first opened, not the one
                // now shown.
                TrackingHelper.sendScreenEvents(MovieDetailActivity.this, "Movies Detail", "News Scroll", "Veritical Swipe", item.getId(), Long.valueOf("1"));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The list must be in the adapter before setCurrentItem, or the tapped position would not
        // exist yet.
        mNewsDetailAdapter.changeMovieNewsList(pMovieNewsItemArrayList);
        mNewsDetailPager.setCurrentItem(pos);
        findViewById(R.id.layout_movie_news_detail).setVisibility(View.VISIBLE);
    }

    /**
     * Posting to the RecyclerView runs the scroll after any pending layout. A missing adapter or a
     * page that is not a NewsListingFragment is caught and ignored.
     */
    private void scrollToListPosition(final int pPosition) {
        try {
            final NewsListingFragment listingFragment = (NewsListingFragment) mMovieDetailPagerAdapter.getPagerFragment();
            if (listingFragment != null) {
                listingFragment.getmRecyclerView().post(new Runnable() {
                    @Override
                    public void run() {
                        listingFragment.getmRecyclerView().scrollToPosition(pPosition);
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Offline shows a toast. A logged-in user toggles the favorite state, and a logged-out
            // user gets the login dialog, which a later successful favorite reply dismisses.
            case R.id.im_movie_favorite:
                if (!ConnectivityUtils.isNetworkEnabled(getBaseContext()))
                    Toast.makeText(MovieDetailActivity.this, getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
                else if (BBApplication.isUserLoggedIn()) {
                    favoriteAPI(isFavorite);
                } else {
                    reviewLoginDialog = ReviewLoginDialog.newInstance("add_to_favorite_movie");
                    reviewLoginDialog.setCancelable(true);
                    reviewLoginDialog.show(getSupportFragmentManager().beginTransaction(), null);
                }
                break;
            case R.id.next_news:
                TextView title = (TextView) view.findViewById(R.id.nextNewsTitle);
                // The button stops advancing once its title reads "No more stories.".
                if (!title.getText().equals("No more stories.")) {
                    mNewsDetailPager.setCurrentItem(mNewsDetailPagerPosition + 1);
                }
                break;
            default:
        }
    }

    /**
     * True removes the favorite and false adds it, so passing isFavorite toggles the current
     * state.
     */
    public void favoriteAPI(boolean flag) {
        if (flag) {
            APIRequestUtil.unFavoriteEntity(mMovieId, "2");
        } else {
            APIRequestUtil.favoriteEntity(mMovieId, "2");
        }
    }

    public void switchToNews() {
        viewPager.setCurrentItem(1);
    }

    public void switchToShowTime() {
        viewPager.setCurrentItem(2);
    }

    /**
     * Re-derives the movie id and link tab, fetches user reviews the first time tab 1 is shown,
     * and stamps the tab being left. Example: "/m/film-42/reviews#top" is cut at the first "#",
     * ends with "reviews", so it sets tab 1 and id "42".
     */
    private void onPageSelectedTemp(int position) {
        Intent intent = getIntent();
        String data = intent.getDataString();
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            if (data.contains("#")) data = data.substring(0, data.indexOf("#"));
            if (data.contains("?")) data = data.substring(0, data.indexOf("?"));
            if (data.endsWith("showtimes")) {
                data = data.replace("/showtimes", "");
                mPageIndex = 2;
            } else if (data.endsWith("reviews")) {
                data = data.replace("/reviews", "");
                mPageIndex = 1;
            }
            mMovieId = data.substring(data.lastIndexOf("-") + 1);
        } else {
            mMovieId = intent.getStringExtra("movie_id");
        }


        // The review flag makes the first page of reviews load only once per pager build;
        // updateTab and getTabInfo clear it.
        if (position == 1 && !BBApplication.getBooleanValue("MOVIE_REVIEW_TAB")) {
            BBApplication.putBooleanValue("MOVIE_REVIEW_TAB", true);
            APIRequestUtil.getUserReviewAndPagination(mMovieId, 1);
        }
        // Update the last time refreshed
        updateLastRefreshTime(mPageSelected);

        mPageSelected = position;
        refreshSelectedTabTimeBased();
    }

    /**
     * Shows the shared coach-mark overlay with the news text and image, fading its background from
     * colorFrom to colorTo. Tapping it records that the news mark was seen, hides it, and then
     * shows the showtimes mark if that one has not been seen.
     */
    private void fadeNewsOverlay(Integer colorFrom, Integer colorTo) {
        final View overlay = findViewById(R.id.overlay_new);
        TextView coachMarkTextView = (TextView) overlay.findViewById(R.id.tv_coachmarks_message);
        ImageView coachMarkImage = (ImageView) overlay.findViewById(R.id.iv_coachmarks);
        coachMarkImage.setPadding(0, (int) getResources().getDimension(R.dimen.coachmarks_news_padding_top), 0, 0);
        overlay.bringToFront();
        overlay.invalidate();
        overlay.setVisibility(View.VISIBLE);
        coachMarkTextView.setText(getString(R.string.coachmarks_movie_news_text));
        coachMarkTextView.setPadding(0, (int) getResources().getDimension(R.dimen.coachmarks_news_text_padding_top), 0, 0);
        coachMarkImage.setImageDrawable(getResources().getDrawable(R.drawable.coachmarks_movie_news));

        // ArgbEvaluator blends each ARGB channel; with the callers' values the background goes
        // from fully transparent to black at alpha 0xD8 (216 of 255) over 150 ms.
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
            @Override
            public void onClick(View view) {
                BBApplication.putBooleanValue("SHOULD_SHOW_MOVIE_NEWS_SHOWCASE", true);
                overlay.setVisibility(View.GONE);
                if (!BBApplication.getBooleanValue("SHOULD_SHOW_MOVIE_SHOWTIMES_SHOWCASE")) {
                    fadeShowtimesOverlay(Color.TRANSPARENT, 0xD8000000);
                }
            }
        });
    }

    /**
     * Reuses the same overlay view for the showtimes mark, pinning the image to the top right; a
     * tap records that it was seen and hides it.
     */
    private void fadeShowtimesOverlay(Integer colorFrom, Integer colorTo) {
        final View overlay = findViewById(R.id.overlay_new);
        TextView coachMarkTextView = (TextView) overlay.findViewById(R.id.tv_coachmarks_message);
        ImageView coachMarkImage = (ImageView) overlay.findViewById(R.id.iv_coachmarks);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        coachMarkImage.setLayoutParams(params);
        coachMarkImage.setPadding(0, (int) getResources().getDimension(R.dimen.coachmarks_news_padding_top), 0, 0);
        overlay.bringToFront();
        overlay.invalidate();
        overlay.setVisibility(View.VISIBLE);
        coachMarkTextView.setText(getString(R.string.coachmarks_movie_showtimes_text));
        coachMarkTextView.setPadding(0, (int) getResources().getDimension(R.dimen.coachmarks_news_text_padding_top), 0, 0);
        coachMarkImage.setImageDrawable(getResources().getDrawable(R.drawable.coachmarks_showtimes));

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
            @Override
            public void onClick(View view) {
                BBApplication.putBooleanValue("SHOULD_SHOW_MOVIE_SHOWTIMES_SHOWCASE", true);
                overlay.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Clears the tab flags and any queued status request, so only the newest status call for this
     * screen stays queued, then asks for the movie's show-time status.
     */
    private void getTabInfo() {
        BBApplication.putBooleanValue("MOVIE_SHOW_TIME_TAB", false);
        BBApplication.putBooleanValue("MOVIE_REVIEW_TAB", false);
        VolleySingleton.getInstance().getDataRequestQueue().cancelAll(RequestTag.MOVIE_STATUS);
        APIRequestUtil.hasShowTime(mMovieId);
    }

    private ReviewLoginDialog reviewLoginDialog;

    /**
     * Only asks for the favorite state when a user SSO id is stored (not empty).
     */
    public void processFavorite() {
        if (!BBApplication.getUserSsoId().equals("")) {
            APIRequestUtil.isEntityFavorite(mMovieId, "2");
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Any drag or settle away from the showtimes tab clears its selected flag; an idle state
        // leaves it set.
        if (isShowtimesFragmentSelected) {
            if (state != ViewPager.SCROLL_STATE_IDLE) {
                isShowtimesFragmentSelected = false;
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The index is kept for onSaveInstanceState before the shared page logic runs, and the
        // keyboard is hidden so it does not stay over another tab.
        mPageIndex = position;
        onPageSelectedTemp(position);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(viewPager.getWindowToken(), 0);
    }

    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {

        // Back first closes the news overlay; only a second back leaves the screen, with RESULT_OK
        // when the movie is not a favorite.
        if (isNewsDetailClicked) {
            newsDetailsClosed();
        } else {
            if (!isFavorite)
                setResult(Activity.RESULT_OK, new Intent().putExtra("movie_id", mMovieId));
            super.onBackPressed();
        }
    }

    /**
     * Builds the showtimes page URL from the current city name in lower case with spaces as
     * hyphens, then the guid, then "/showtimes". Example: "New Delhi" with guid "/m/x" gives
     * "new-delhi/m/x/showtimes". It ends the App Indexing view on that URL and disconnects.
     */
    private void showTimeIndexedStopped() {
        // Ends the App Indexing view action for the showtimes page.
        if (mClient != null && mClient.isConnected()) {
            final String TITLE = getIntent().getStringExtra("movie_name") + " Showtime";
            String mGuid = getIntent().getStringExtra("movieGuid");
            if (mGuid != null && TITLE != null) {
                String pageUrl = BBApplication.getCurrentCityName().toLowerCase().replace(" ", "-") + mGuid + "/showtimes";
                Uri APP_URI = Uri.parse(KeyConstant.AppIndexingURL + "/" + pageUrl);
                Uri WEB_URL = Uri.parse("http://www.moviesite.example/" + pageUrl);
                Action viewAction = Action.newAction(
                        Action.TYPE_VIEW,
                        TITLE,
                        WEB_URL, APP_URI
                );
                AppIndex.AppIndexApi.end(mClient, viewAction);
                mClient.disconnect();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued status and showtime requests so their replies are not handled after the
        // screen is gone.
        VolleySingleton.getInstance().getDataRequestQueue().cancelAll(RequestTag.MOVIE_STATUS);
        VolleySingleton.getInstance().getDataRequestQueue().cancelAll(RequestTag.MOVIES_SHOWTIME);
        if (handler != null) {
            handler.removeCallbacks(updateTabRunnable);
        }
        BBApplication.putBooleanValue("from_deep_link", false);
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Share is always added but only visible while the news overlay is open or when the movie
        // has a guid.
        MenuItem item = menu.add(0, 4, 0, "Share")
                .setIcon(R.drawable.ic_action_social_share);
        MenuItemCompat.setShowAsAction(item,
                MenuItem.SHOW_AS_ACTION_IF_ROOM);
        item.setVisible(isNewsDetailClicked || !(mMoviesData == null || TextUtils.isEmpty(mMoviesData.getGuid())));

        if (mMoviesData != null) {
            int reviewCount = mMoviesData.getReviewCount();
            // The Reviews badge needs loaded data, no open news overlay, reviews allowed by
            // toShowUserReviews and at least one review.
            if (!isNewsDetailClicked && toShowUserReviews(mMoviesData) && reviewCount > 0) {
                MenuItem item1 = menu.add(0, 5, 0, "Reviews")
                        .setActionView(R.layout.item_review_count);
                MenuItemCompat.setShowAsAction(item1,
                        MenuItem.SHOW_AS_ACTION_IF_ROOM);


                // An item with a custom action view does not call onOptionsItemSelected when
                // tapped, so the view gets its own click handler.
                item1.getActionView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openReviews();
                    }
                });

                TextView reviewCountText = (TextView) item1.getActionView().findViewById(R.id.tv_review_count);

                // The badge is capped at "99+": 150 reviews show "99+", while 42 shows "42".
                if (reviewCount > 99) {
                    reviewCountText.setText("99+");
                } else {
                    reviewCountText.setText(String.valueOf(reviewCount));
                }

            }
        }


        return super.onCreateOptionsMenu(menu);
    }

    /**
     * True only between the start of a background info-tab reload and its response or error.
     */
    boolean isMovieInfoTabReloaded = false;

    private Runnable updateTabRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads movieStatus when it runs, not when it was posted, so a status set in between
            // is used.
            updateTab(movieStatus);
        }
    };

    // Quintic ease-out curve
    public static final Interpolator INTERPOLATOR = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            // The curve is 1 + (t - 1)^5. For example, t = 0 gives 0, t = 0.5 gives
            // about 0.969, and t = 1 gives 1.0. Most of the change happens early.
            float shifted = t - 1.0f;
            return 1.0f + shifted * shifted * shifted * shifted * shifted;
        }
    };

}
