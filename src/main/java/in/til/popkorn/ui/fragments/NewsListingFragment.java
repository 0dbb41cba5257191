/*
 * Shows one paged news list in a RecyclerView, either for a numbered news section or for one
 * movie's news, depending on the "isMovieNews" argument. A load can start from onViewCreated, a
 * pull refresh, the retry button or scrolling. Each load builds a Volley request: its
 * parseNetworkResponse turns the JSON into rows and inserts day-heading and ad rows, and its
 * deliverResponse hands those rows to the adapter and switches the empty, offline and progress
 * views. The fields page, startingPos, isLoadingMore, isRefreshed, isPaginationEnabled and
 * shouldLoadMore are shared by all these paths and decide whether another page may be fetched.
 */
package in.til.popkorn.ui.fragments;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import in.til.popkorn.R;
import in.til.popkorn.model.newslisting.MovieNewsItem;
import in.til.popkorn.model.newslisting.NewsItem;
import in.til.popkorn.model.newslisting.NewsListingFeed;
import in.til.popkorn.model.newslisting.PageDetail;
import in.til.popkorn.ui.activities.MovieDetailActivity;
import in.til.popkorn.ui.activities.NEListingActivity;
import in.til.popkorn.ui.activities.NewsListingActivity;
import in.til.popkorn.ui.adapter.MovieNewsListingAdapter;
import in.til.popkorn.ui.adapter.NewsContentType;
import in.til.popkorn.ui.enuminterface.ListDataChangeListener;
import in.til.popkorn.ui.enuminterface.OnRecycleViewItemListener;
import in.til.popkorn.util.gson.GsonUtil;
import in.til.popkorn.util.network.ConnectivityUtils;
import in.til.popkorn.util.utils.APIEndPoint;
import in.til.popkorn.util.utils.CheckEarlierWeek;
import in.til.popkorn.util.utils.DateUtils;
import in.til.popkorn.util.utils.RequestTag;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import volley.extra.VolleySingleton;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * Implements the refresh, Volley error, row click and list change callbacks itself, so the swipe
 * layout, the adapter and each request report straight back to this instance.
 */
public class NewsListingFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, Response.ErrorListener, OnRecycleViewItemListener, ListDataChangeListener {
    protected RecyclerView mRecyclerView;
    MovieNewsListingAdapter mAdapter;
    /**
     * The same map instance is passed to the adapter's constructor, so the clear and put calls
     * made during parsing change the map the adapter was given. Its keys are the globalCounter
     * values at which a day heading was added.
     */
    LinkedHashMap<Integer, NewsContentType> sectioHeaderHashMap;
    /**
     * Holds the distinct heading types seen so far. Headings are added only while it holds fewer
     * than 3 entries, so at most three appear until a refreshed parse clears it.
     */
    HashSet<NewsContentType> hashSet=null;
    TextView errorMessage;
    protected ProgressBar progressBar;
    RelativeLayout rlNoResultView;
    RelativeLayout rlNoInternet;
    /**
     * Cleared when a response has no item list or, for section news, when parsing meets an item
     * more than 7 days old. While it is false, scrolling requests no more pages.
     */
    boolean shouldLoadMore = true;
    private Context mContext;
    private Activity mActivity;
    SwipeRefreshLayout swipeLayout;
    /**
     * Row indexes at which an ad row goes, counted over news and ad rows but not headings. It is
     * filled from the first page's record total.
     */
    ArrayList<Integer> adsPosition=new ArrayList<>();
    LinearLayoutManager layoutManager;
    int firstVisibleItem;
    int visibleItemCount;
    int totalItemCount;
    int record_per_page;
    int totalPages;
    int page = 1;
    int total_record;
    /**
     * Starts as true, so the scroll listener fetches nothing until the first page is delivered and
     * clears it. After that it is true only while a next-page request is outstanding.
     */
    boolean isLoadingMore = true;
    /**
     * Set to false by onRefresh; deliverResponse then takes its replace-all branch and sets it
     * back to true.
     */
    boolean isPaginationEnabled = true;
    boolean isRefreshed;
    /**
     * Running index of every row the parse has emitted, whether heading, ad or news. A heading's
     * map key and its position are taken from it.
     */
    int globalCounter = 0;
    /**
     * Number of ad rows emitted so far; itemCounter plus this value gives the index compared
     * against adsPosition.
     */
    int addCounter;
    /**
     * Number of news rows emitted across all pages since the last refreshed parse.
     */
    int itemCounter;
    private static final int DEFAULT_LIMIT = 20;
    /**
     * Index given to each accepted news row, counted from 0 for each load. The host receives it on
     * click.
     */
    private int validListCount;
    Date dateToday = null;
    private boolean mIsMovieNews = false;
    private String mMovieName;
    private String mMovieID;
    private int startingPos = 0;
    int previousFirstVisibleItem, lastInScreen;
    /**
     * Scroll speed in items per second. preLoadAndCheckScrolling writes it and the listener's
     * getSpeed reads it.
     */
    private double speed = 0;
    private long previousEventTime = 0, timeToScrollOneElement;
    private long currTime;
    /**
     * Raw items of every delivered page, kept without the heading and ad rows the adapter shows.
     */
    ArrayList<MovieNewsItem> itemArrayList;
    int maxPreLoadHitCount = 1;
    int hitCount;

    public NewsListingFragment() {

    }

    public RecyclerView getmRecyclerView() {
        return mRecyclerView;
    }

    // newInstance constructor for creating fragment with arguments
    public static Fragment ListFragment(int page) {
        // Only "position" is stored, so a fragment made here runs in section mode: onAttach reads
        // the missing "isMovieNews" as false.
        NewsListingFragment newsFragmnet = new NewsListingFragment();
        Bundle args = new Bundle();
        args.putInt("position", page);
        newsFragmnet.setArguments(args);
        newsFragmnet.setRetainInstance(false);
        return newsFragmnet;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Undoes the Glide pause that onItemClick sets.
        Glide.with(getActivity()).resumeRequests();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        // Later casts require the host to be an NEListingActivity in section mode and a
        // MovieDetailActivity in movie mode.
        this.mActivity = (Activity) context;
        // Arguments must already be set; in movie mode the "movie_id" value is what the request
        // URL is built from.
        mIsMovieNews = getArguments().getBoolean("isMovieNews", false);
        mMovieID = getArguments().getString("movie_id");
        mMovieName = getArguments().getString("movieName");
        // Section fragments register themselves in the host's map under their position argument.
        if (!mIsMovieNews) {
            ((NEListingActivity) mActivity).getNewsListingFragmentHashMap().put(getArguments().
                    getInt("position"), this);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_news, container, false);
        // A capacity of 3 matches the limit of three distinct headings.
        hashSet = new HashSet<>(3);
        sectioHeaderHashMap = new LinkedHashMap<>(3);
        itemArrayList = new ArrayList<>();
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#ffffff"), android.graphics.PorterDuff.Mode.SRC_ATOP);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        // Pull-to-refresh stays off until a response is delivered, so a refresh cannot start
        // before the first page arrives.
        swipeLayout.setEnabled(false);
        return rootView;

    }

    /**
     * Restarts loading from the first page by resetting page, offset, valid-row index and
     * shouldLoadMore. Unlike onRefresh it leaves isRefreshed and isPaginationEnabled untouched, so
     * deliverResponse appends the rows; parsing skips items the adapter already lists.
     */
    public void refreshFragment() {
        boolean isConnected = ConnectivityUtils.isNetworkEnabled(getActivity());
        dateToday = new Date();
        validListCount = 0;
        page = 1;
        shouldLoadMore=true;
        startingPos = 0;
        // Without a network nothing is requested: the list, swipe layout and spinner are hidden
        // and only the no-internet view is shown.
        if (isConnected) {
            if (mIsMovieNews) {
                loadFilmipopMovieNews(mMovieID, startingPos);
            } else {
                loadData(getArguments().getInt("position"), page);
            }
            rlNoResultView.setVisibility(View.GONE);
            rlNoInternet.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            swipeLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            swipeLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            rlNoInternet.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Set the adapter
        mAdapter = new MovieNewsListingAdapter(mActivity, this,sectioHeaderHashMap);
        mAdapter.setOnRecycleViewItemListener(this);
        mRecyclerView.setAdapter(mAdapter);
        // This one listener drives both the speed measure and next-page loading.
        mRecyclerView.addOnScrollListener(new SpeedAndPaginationListener());
        // Keeps a multi-touch gesture from being split across several rows, so two rows cannot be
        // pressed at once.
        mRecyclerView.setMotionEventSplittingEnabled(false);
        rlNoResultView =(RelativeLayout) rootView.findViewById(R.id.rl_no_news_result);
        // The included layouts are made visible while their wrappers stay hidden, so later code
        // only toggles rlNoResultView and rlNoInternet.
        RelativeLayout inflated = (RelativeLayout) rlNoResultView.findViewById(R.id.noResultView);
        inflated.setVisibility(View.VISIBLE);
        rlNoResultView.setVisibility(View.GONE);
        errorMessage=(TextView) inflated.findViewById(R.id.errorMessage);
        rlNoInternet=(RelativeLayout) rootView.findViewById(R.id.rl_no_internet);
        RelativeLayout inflatedNoResultView = (RelativeLayout) rlNoInternet.findViewById(R.id.no_internet);
        inflatedNoResultView.setVisibility(View.VISIBLE);
        rlNoInternet.setVisibility(View.GONE);
        final ImageView imgView = (ImageView) rootView.findViewById(R.id.imgView);

        Button refreshButton = (Button) rootView.findViewById(R.id.refreshButton);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the animation resource before reading the background is what makes the
                // cast below receive an AnimationDrawable.
                imgView.setBackgroundResource(R.drawable.drawableimage);
                // Get the background, which has been compiled to an AnimationDrawable object.
                final AnimationDrawable frameAnimation = (AnimationDrawable) imgView.getBackground();
                frameAnimation.start();

                // The network check runs 2000 ms after the tap, while the animation plays.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boolean isConnected = ConnectivityUtils.isNetworkEnabled(getActivity());
                        // When connected, the same reset as refreshFragment is applied before
                        // reloading. When offline, the static image returns and the animation
                        // stops.
                        if (isConnected) {
                            validListCount = 0;
                            page = 1;
                            shouldLoadMore=true;
                            startingPos = 0;
                            mRecyclerView.setVisibility(View.VISIBLE);
                            swipeLayout.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.VISIBLE);
                            rlNoInternet.setVisibility(View.GONE);
                            rlNoResultView.setVisibility(View.GONE);
                            if (mIsMovieNews) {
                                loadFilmipopMovieNews(NewsListingFragment.this.mMovieID, startingPos);
                            } else {
                                loadData(getArguments().getInt("position"), page);
                            }
                        } else {
                            imgView.setBackgroundResource(R.drawable.ic_rajni_act_outline);
                            frameAnimation.stop();
                        }
                    }
                }, 2000);

            }
        });

        // First load for this view, with page and startingPos still at their initial values of 1
        // and 0.
        boolean isConnected = ConnectivityUtils.isNetworkEnabled(getActivity());
        dateToday = new Date();
        if (isConnected) {
            if (mIsMovieNews) {
                loadFilmipopMovieNews(mMovieID, startingPos);
            } else {
                loadData(getArguments().getInt("position"), page);
            }

            rlNoResultView.setVisibility(View.GONE);
            rlNoInternet.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            swipeLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            swipeLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            rlNoInternet.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {

        // Swipe stays disabled until deliverResponse handles the reply. The pending section
        // request is cancelled before the reset, so its page does not land in the reset state.
        swipeLayout.setEnabled(false);
        // With isPaginationEnabled false the reply goes into setAll. With isRefreshed true the
        // parse clears headings, ad positions and counters before numbering rows.
        isPaginationEnabled = false;
        cancelRequest();
        validListCount = 0;
        shouldLoadMore=true;
        page = 1;
        startingPos = 0;
        isRefreshed = true;
        if (mIsMovieNews) {
            loadFilmipopMovieNews(mMovieID, startingPos);
        } else {
            loadData(getArguments().getInt("position"), page);
        }

    }




    @Override
    public void onItemClick(View view, int position) {

        // The position indexes the adapter's list, which includes heading and ad rows as well as
        // news.
        MovieNewsItem newsItem = mAdapter.getNewsList().get(position);
        // Only news rows are numbered by the parse, from 0 upward. A row at -1 opens nothing, but
        // the cancel and the image pause below still run.
        if (newsItem.getValidListPosition() != -1) {

            if (mIsMovieNews) {
                ((MovieDetailActivity) mActivity).newsDetailClicked(newsItem.getValidListPosition(), mAdapter.getNewsList());
            } else {
                ((NEListingActivity) mActivity).
                        newsDetailClicked(newsItem.getValidListPosition(), mAdapter.getNewsList(), getArguments().getInt("position"));
            }
        }

        cancelRequest();
        // Only the section feed's request carries the tag cancelRequest uses; a movie-news page
        // still arrives and clears isLoadingMore itself.
        if (isLoadingMore && !mIsMovieNews) {
            isLoadingMore = false;
            // Moves page and startingPos back one step so that a later scroll requests the
            // cancelled page again.
            page--;
            startingPos -= DEFAULT_LIMIT;
            swipeLayout.setEnabled(true);
        }
        // Image loads stay paused until onResume.
        Glide.with(getActivity()).pauseRequests();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Rolls back the page number of a failed next-page load so that scrolling retries it.
        if (isLoadingMore) {
            page--;
            isLoadingMore = false;
        }

        // Any failure, of the first page or a later one, replaces the whole list with the
        // no-internet view.
        mRecyclerView.setVisibility(View.GONE);
        swipeLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        rlNoInternet.setVisibility(View.VISIBLE);
        // Clearing these flags lets the scroll guards pass again once a later load succeeds.
        if (isRefreshed) {
            isRefreshed = false;
            isLoadingMore = false;
        }
    }

    @Override
    public void changeMovieNewsDetailList(ArrayList<MovieNewsItem> newsListNew) {
        // Movie mode keeps the changed list here; section mode forwards it to the host together
        // with this tab's position.
        if (!mIsMovieNews) {
            ((NEListingActivity) mActivity).changeList(newsListNew, getArguments().
                    getInt("position"));
        }
    }

    @Override
    public void changeNewsDetailList(ArrayList<NewsItem> newsListNew) {

    }

    /**
     * Scroll listener; every onScrolled call runs preLoadAndCheckScrolling.
     */
    public class SpeedAndPaginationListener extends RecyclerView.OnScrollListener {

        public SpeedAndPaginationListener() {
            super();
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // With preload true the last-visible threshold is not checked, so any scroll that
            // passes the guards starts the next page.
            preLoadAndCheckScrolling(5, true);
        }



        public double getSpeed() {
            return speed;
        }
    }

    /**
     * Loads the next page when the guards allow it. Without preload, the end of the visible range
     * must come within preLoadLimit of the list's end: with 40 rows and a limit of 5, lastInScreen
     * must be at least 35. In both modes, page must differ from totalPages, the adapter's item
     * count must differ from total_record, and a network must be available.
     */
    public void preLoadAndCheckScrolling(int preLoadLimit, boolean preload) {
        // Returns early while a request is outstanding, before any page has reported a record
        // total, during a refresh, and after the end of the news was reached.
        if (!isPaginationEnabled || isLoadingMore
                || total_record <= 0 || isRefreshed || !shouldLoadMore) {
            return;
        }
        visibleItemCount = layoutManager.getChildCount();
        totalItemCount = layoutManager.getItemCount();
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();


        // Scroll speed in items per second, measured whenever the first visible item changes
        if (previousFirstVisibleItem != firstVisibleItem) {
            currTime = System.currentTimeMillis();
            timeToScrollOneElement = currTime - previousEventTime;
            // Example: if the first visible item changes 250 ms after the previous change, speed
            // is 1000 / 250 = 4 items per second.
            speed = ((1 / (double) timeToScrollOneElement) * 1000);

            previousFirstVisibleItem = firstVisibleItem;
            previousEventTime = currTime;
            Log.i("speed", "speed = " + speed);
        }
        // One past the last visible index: a first visible item of 10 with 6 children gives 16.
        lastInScreen = firstVisibleItem + visibleItemCount;


        if ((!preload && lastInScreen >= (totalItemCount - preLoadLimit)
                || (preload))
                && totalPages != page
                && totalItemCount != total_record
                && ConnectivityUtils.isNetworkEnabled(getActivity())) {

            boolean isConnected = ConnectivityUtils.isNetworkEnabled(getActivity());
            if (isConnected) {
                // page drives the section feed and startingPos drives the movie feed. Both advance
                // together by DEFAULT_LIMIT.
                page++;
                // Example: after the first page, page goes from 1 to 2 and startingPos from 0 to
                // 20.
                startingPos += DEFAULT_LIMIT;

                isLoadingMore = true;
                // isLoadingMore is set before the footer update and before the request goes out,
                // so overlapping scroll events return at the guard.
                mAdapter.updateFooter();
                if (mIsMovieNews) {
                    loadFilmipopMovieNews(mMovieID, startingPos);
                } else {
                    loadData(getArguments().getInt("position"), page);
                }
                // Swipe refresh stays off while the next page loads; deliverResponse turns it on
                // again.
                swipeLayout.setEnabled(false);
            }
        }
    }

    public void loadFilmipopMovieNews(String movieID, int startingPos) {
        // Method 0 is Volley's GET. The offset and the limit of 20 select which slice of this
        // movie's news comes back.
        NewListingRequest newListingRequest = new NewListingRequest(0,
                APIEndPoint.MOVIES_NEWS_API + APIEndPoint.getMovieFilmipopNewsUrl(movieID, startingPos, DEFAULT_LIMIT), this);
        VolleySingleton.getInstance().addToDataRequestQueue(newListingRequest, RequestTag.NEWS_LISTING);
    }

    public void loadMovieNews(String movieName, int startingPos) {
        // Builds the URL from the movie name and offset only; as with the other loaders, the reply
        // goes through NewListingRequest.
        NewListingRequest newListingRequest = new NewListingRequest(0,
                APIEndPoint.BASE_URL_MOVIE_NEWS + APIEndPoint.getMovieNewsUrl(movieName, startingPos), this);
        VolleySingleton.getInstance().addToDataRequestQueue(newListingRequest, RequestTag.NEWS_LISTING);
    }

    public void loadData(int section, int page) {
        // The section number indexes NEListingActivity.URl, so it must be a valid index of that
        // array.
        NewListingRequest newListingRequest = new NewListingRequest(0,
                APIEndPoint.NEW_FEED_API + APIEndPoint.getNewsUrl(NEListingActivity.URl[section], page), this);
        // The tag joins NEWS_LISTING with the section number, matching the tag cancelRequest
        // builds from the "position" argument.
        VolleySingleton.getInstance().addToDataRequestQueue(newListingRequest, RequestTag.NEWS_LISTING + section);
    }


    /**
     * A GET for one news page. Its parse builds the display rows on the main thread, its delivery
     * applies them to the fragment's views and flags, and errors go to the fragment's
     * onErrorResponse.
     */
    public class NewListingRequest extends Request<NewsListingFeed> {

        /**
         * Ads still to place, counted from the first page's record total and used up as ad
         * positions are written.
         */
        int addCount=0;



        public NewListingRequest(int method, String url, Response.ErrorListener listener) {
            super(method, url, listener);
            // Caching is off, so every page, including a refresh, is fetched from the network.
            setShouldCache(Boolean.FALSE);
        }


        @Override
        protected void deliverResponse(NewsListingFeed response) {
            //handle response and add to view
            if (response != null && response.getPg() != null && response.getPg().getTotal_record().length() > 0) {
                // Both totals arrive as strings and are turned into numbers here.
                total_record = Integer.valueOf(response.getPg().getTotal_record());
                totalPages = Integer.valueOf(response.getPg().getTotal_page());
                if (response.getItems() != null && response.getItems().size() > 0) {
                    // There are three outcomes. After onRefresh, the rows replace the adapter's
                    // list. With only isRefreshed set, the rows go to the adapter's clear.
                    // Otherwise the page is appended.
                    if (!isPaginationEnabled) {

                        mAdapter.setAll(response.getItems());
                        itemArrayList.clear();
                        itemArrayList.addAll(response.getItemsTemp());
                        isPaginationEnabled = true;
                        isRefreshed = false;
                        isLoadingMore = false;
                    } else if (isRefreshed) {
                        isRefreshed = false;
                        mAdapter.clear(response.getItems());
                        itemArrayList.clear();
                        itemArrayList.addAll(response.getItemsTemp());
                        swipeLayout.setEnabled(true);
                        isLoadingMore = false;
                        dateToday = new Date();
                    } else {
                        mAdapter.addAll(response.getItems());
                        // Only the movie screen's news tab hands its first page to its host.
                        if (mIsMovieNews && itemArrayList.size() == 0) {
                            ((MovieDetailActivity)mContext).setAndUpdateNeObjArrayList(response.getItemsTemp());
                        }
                        if (response.getItemsTemp() != null) {
                            itemArrayList.addAll(response.getItemsTemp());
                        }

                        isLoadingMore = false;
                        swipeLayout.setEnabled(true);
                    }
                    rlNoResultView.setVisibility(View.GONE);
                } else {
                    // A null list means the feed had no items at all. An empty list means every
                    // item was cut by the week limit or skipped as a duplicate; in that case the
                    // week cut has already cleared shouldLoadMore.
                    if (response.getItems() == null) {

                        shouldLoadMore = false;
                    }
                    // The no-results message appears only when loading has ended and the adapter
                    // holds no rows at all.
                    if (!shouldLoadMore) {
                        if (mRecyclerView.getLayoutManager().getItemCount() == 0) {
                            rlNoResultView.setVisibility(View.VISIBLE);
                            if (!mIsMovieNews) {
                                SpannableString styledString = new SpannableString("Oops! There are no " + NEListingActivity.Tittle[getArguments().getInt("position")].trim() + " news at this moment .Please check back later.");
                                // 19 is the length of "Oops! There are no ", so the bold span
                                // covers exactly the trimmed section title.
                                styledString.setSpan(new StyleSpan(Typeface.BOLD), 19, 19 + NEListingActivity.Tittle[getArguments().getInt("position")].trim().length(), 0);
                                ((TextView) rlNoResultView.findViewById(R.id.errorMessage)).setText(styledString);

                            } else {
                                SpannableString styledString = new SpannableString("Oops! This is yet to make a news, stay tuned. Check other top stories here.");
                                // The span runs from length minus 5 to length minus 1, which
                                // covers "here" without the final period. Tapping it opens
                                // NewsListingActivity.
                                styledString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                        Intent newsListingIntent = new Intent();
                                        newsListingIntent.setComponent(new ComponentName(getContext().getApplicationContext(), NewsListingActivity.class));
                                        startActivity(newsListingIntent);
                                    }

                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        super.updateDrawState(ds);
                                        ds.setUnderlineText(false);
                                        ds.setColor(getActivity().getResources().getColor(android.R.color.white));
                                        ds.setTypeface(Typeface.DEFAULT_BOLD);
                                    }
                                }, styledString.length() - 5, styledString.length() - 1, 0);
                                ((TextView) rlNoResultView.findViewById(R.id.errorMessage)).setText(styledString);
                                ((TextView) rlNoResultView.findViewById(R.id.errorMessage)).setMovementMethod(LinkMovementMethod.getInstance());

                            }
                        }

                    }
                }
                // Runs for every response that has a record total, and ends the spinner of a pull
                // refresh.
                swipeLayout.setEnabled(true);
                swipeLayout.setRefreshing(false);
                // getActivity returns null once the fragment is detached, which can happen while
                // the request is running.
                if (getActivity() != null) {
                    Glide.with(getActivity()).resumeRequests();
                }

            } else {
                // A response without a record total re-enables pull-to-refresh but changes no
                // flags, so isLoadingMore keeps its value.
                swipeLayout.setEnabled(true);
            }
            progressBar.setVisibility(View.GONE);
            rlNoInternet.setVisibility(View.GONE);
        }


        @Override
        protected Response<NewsListingFeed> parseNetworkResponse(final NetworkResponse networkResponse) {
            // The rows are numbered against the adapter's list and the counters and flags that the
            // UI thread resets, so the parse runs there while this network thread waits for it.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                // The task calls this same method; on the main looper the check above is false, so
                // the parsing body below runs there.
                FutureTask<Response<NewsListingFeed>> onUiThread = new FutureTask<>(new Callable<Response<NewsListingFeed>>() {
                    @Override
                    public Response<NewsListingFeed> call() {
                        return parseNetworkResponse(networkResponse);
                    }
                });
                new Handler(Looper.getMainLooper()).post(onUiThread);
                try {
                    // Blocks this Volley worker until the main thread finishes parsing. An
                    // interruption, or an exception thrown inside the task, becomes an error
                    // response.
                    return onUiThread.get();
                } catch (Exception e) {
                    return Response.error(new VolleyError(e));
                }
            }
            String mString = new String(networkResponse.data);
            NewsListingFeed newsListingFeed = null;
            try {
                if (mString != null) {
                    // A null result from Gson makes the next line throw, and the outer catch turns
                    // that into a parse error.
                    newsListingFeed = GsonUtil.mapFromJSON(mString, NewsListingFeed.class);

                    // When the feed carries this list, page details are built from numfound and
                    // each NewsItem is converted into a MovieNewsItem.
                    if (newsListingFeed.getFilmipopMovieNewsItemArrayList() != null) {
                        try {
                            PageDetail pgDetail = new PageDetail();
                            // Total pages is numfound / 20 + 1 with integer division: 45 gives 3,
                            // and 40 also gives 3.
                            pgDetail.setTotal_page(String.valueOf(((Integer.valueOf(newsListingFeed.getNumfound())) / DEFAULT_LIMIT) + 1));
                            pgDetail.setTotal_record(newsListingFeed.getNumfound());
                           newsListingFeed.setPg(pgDetail);
                        } catch (Exception e) {
                            Log.d("error", e.toString());
                        }
                        // Any items the feed already had are replaced by the converted list.
                        newsListingFeed.setItems(new ArrayList<MovieNewsItem>());

                        for (NewsItem newsItem : newsListingFeed.getFilmipopMovieNewsItemArrayList()) {
                            String titile = newsItem.getTitle();
                            String msid = newsItem.getMsid();
                            String formattedDate = DateUtils.getDurationInDaysHrsMin(getActivity().getClass().getSimpleName(), newsItem.getEffectivedate(), false).getFormattedDate();
                            String link = "news";
                            String pid = null;
                            // Photo stories get the link "photostory" with their override link as
                            // pid. Other items get "video" when the content type id is "38" and
                            // "news" otherwise.
                            if (newsItem.isPhotoStory()) {
                                link = "photostory";
                                pid = newsItem.getOverridelink();
                            } else {
                                if (newsItem.getContenttypeid() != null && newsItem.getContenttypeid().equals("38")) {
                                    link = "video";
                                }
                            }
                            newsListingFeed.getItems().add(new MovieNewsItem(titile, msid, formattedDate, newsItem.getEffectivedate(), msid, link, pid));
                        }


                    }
                    ArrayList<MovieNewsItem> itemsTemp = null;
                    if (newsListingFeed.getItems() != null && newsListingFeed.getItems().size() > 0) {
                        int initialSize = 0;
                        ArrayList<MovieNewsItem> items = newsListingFeed.getItems();

                        // The raw copy is made before filtering, so it keeps items that the week
                        // limit or the duplicate check drop below. deliverResponse reads it
                        // through getItemsTemp.
                        newsListingFeed.setItemsTemp(new ArrayList<MovieNewsItem>(items));
                        // A refreshed parse numbers rows from scratch: headings, ad positions and
                        // all three counters start over, and initialSize stays 0.
                        if (isRefreshed) {
                            sectioHeaderHashMap.clear();
                            hashSet.clear();
                            adsPosition.clear();
                            globalCounter = 0;
                            addCounter = 0;
                            itemCounter = 0;
                        } else {
                            // On other parses, heading positions are offset by the number of rows
                            // the adapter already counts.
                            initialSize = mAdapter.getContentListCount();
                        }

                        // Ad positions are computed only on the first page and are kept for later
                        // pages.
                        if (page == 1) {
                            //checking for ads
                            addCount = 0;
                            int total_record = Integer.valueOf(newsListingFeed.getPg().getTotal_record());
                            // With 2 records one ad is counted, giving positions 2 and 11. With 0
                            // or 1 records no ad is counted.
                            if (total_record == 2) {
                                addCount++;
                            } else if (total_record > 2) {
                                addCount++;
                                // Example: 30 records give 1 + (28 / 9) = 4 ads, and the positions
                                // added are 2, 11, 20, 29 and 38.
                                int reminder = (total_record - 2) / 9;
                                addCount += reminder;
                            }

                            if (addCount > 0) {
                                int counter = 0;
                                adsPosition.add(2);
                                while (addCount != 0) {
                                    counter = counter + 1;
                                    adsPosition.add(9 * counter + 2);
                                    addCount--;
                                }
                            }
                        }


                        itemsTemp = new ArrayList<MovieNewsItem>();
                        // Each item is checked first and may then be preceded by a heading row and
                        // an ad row.
                        for (MovieNewsItem newsItem : items) {
                            CheckEarlierWeek checkEarlierWeek = DateUtils.getDurationInDaysHrsMin(mContext.getClass().getSimpleName(), newsItem.getDl(), false);

                            // In section mode, the first item more than 7 days old ends this page
                            // and all further paging; the items after it are dropped.
                            if (checkEarlierWeek.getNoOfDays() > 7 && !mIsMovieNews) {
                                shouldLoadMore = false;
                                break;
                            }
                            // Items the adapter already lists are skipped and take no index or
                            // position.
                            if (mAdapter != null && mAdapter.getNewsList().contains(newsItem)) {
                                continue;
                            }


                            // The index is taken before the heading and ad checks, so it counts
                            // news items only.
                            newsItem.setValidListPosition(validListCount++);

                            // Only section lists get headings, and only until three distinct types
                            // have been seen; a null type adds none.
                            if (!mIsMovieNews && hashSet.size() < 3) {
                                NewsContentType newsContentType = DateUtils.getNewsContent(getActivity().getClass().getSimpleName(), newsItem.getDl(), globalCounter);
                                if (newsContentType != null) {
                                    // add returns false for a type already seen, so each heading
                                    // type appears only once.
                                    if (hashSet.add(newsContentType)) {
                                        //Adding all position and timeStamps..
                                        sectioHeaderHashMap.put(globalCounter,newsContentType);
                                        MovieNewsItem mNewsTypeMap = new MovieNewsItem();
                                        // The position includes initialSize so it refers to the
                                        // adapter's whole list, while the map key counts parsed
                                        // rows only.
                                        mNewsTypeMap.setPosition(globalCounter + initialSize);
                                        mNewsTypeMap.setDayHeading(newsContentType.getDayHeading());
                                        mNewsTypeMap.setNewSectionType(newsContentType.getNewSectionType());
                                        itemsTemp.add(mNewsTypeMap);
                                        globalCounter = globalCounter + 1;
                                    }
                                }
                            }
                            // itemCounter + addCounter is the row's index among news and ad rows.
                            // With positions 2 and 11, two news rows come first, then the ad at
                            // index 2, then the next news row.
                            if (adsPosition.contains(new Integer(itemCounter + addCounter))) {
                                MovieNewsItem mNewsTypeMap = new MovieNewsItem();
                                // The inserted row gets section type 102 and, as its position, its
                                // index in adsPosition, so the first ad gets 0.
                                mNewsTypeMap.setNewSectionType(102);
                                mNewsTypeMap.setPosition(adsPosition.indexOf(itemCounter + addCounter));
                                itemsTemp.add(mNewsTypeMap);
                                Log.i("adposition", "" + (globalCounter + initialSize + addCounter));
                                addCounter = addCounter + 1;
                                globalCounter = globalCounter + 1;
                            }
                            newsItem.setFormatedDate(checkEarlierWeek.getFormattedDate());
                            itemsTemp.add(newsItem);
                            globalCounter = globalCounter + 1;
                            itemCounter = itemCounter + 1;


                        }

                    }
                    // The feed's items become the display rows. They are null when the feed had no
                    // items, which deliverResponse treats as the end of the list.
                    newsListingFeed.setItems(itemsTemp);
                } else {
                    isRefreshed = false;
                    return Response.error(new VolleyError("Parsing Error"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // Any exception, including a null feed or a number that fails to parse, becomes a
                // parse error, which Volley passes to onErrorResponse.
                return Response.error(new VolleyError("Parsing Error"));
            }
            // Success is returned only when parsing completes without an error.
            return Response.success(newsListingFeed, HttpHeaderParser.parseCacheHeaders(networkResponse));
        }


    }

    public void cancelRequest() {
        // Builds the same tag as loadData from the "position" argument.
        VolleySingleton.getInstance().cancelRequest(RequestTag.NEWS_LISTING + getArguments().getInt("position"));
    }
}
