/*
 * Shows one menu and sub-menu pair of news as a vertical list that loads further pages while the
 * user scrolls. The menu pair is kept in the fragment's arguments, and hitNewsApi builds the list
 * URL from it plus start and limit. The request's deliverResponse appends each page to the
 * adapter. SpeedAndPaginationListener runs preLoadAndCheckScrolling on every scroll, and that
 * method asks for the next page once the end of the list is near. The fields page, start,
 * isLoadingMore and total_record_news are shared by these paths. updateView and onRefresh reset
 * them to page 0, and onErrorResponse rolls back a page that failed to load.
 */
package in.til.popkorn.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import in.til.popkorn.R;
import in.til.popkorn.model.newslisting.MovieNewsItem;
import in.til.popkorn.model.newslisting.NewsCategoryListingFeed;
import in.til.popkorn.model.newslisting.NewsItem;
import in.til.popkorn.ui.activities.NewsListingActivity;
import in.til.popkorn.ui.adapter.NewsListingAdapter;
import in.til.popkorn.ui.enuminterface.ListDataChangeListener;
import in.til.popkorn.ui.enuminterface.OnRecycleViewItemListener;
import in.til.popkorn.util.gson.GsonUtil;
import in.til.popkorn.util.utils.APIEndPoint;
import in.til.popkorn.util.utils.RequestTag;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Map;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import volley.extra.VolleySingleton;
import com.android.volley.toolbox.HttpHeaderParser;
import volley.cache.CacheHeaders;

public class NewsCategoryFragment extends Fragment implements Response.ErrorListener, OnRecycleViewItemListener, ListDataChangeListener, SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView mRecyclerView;
    private ArrayList<NewsItem> mNewsList = null;
    private LinearLayoutManager mLayoutManager;
    private SpeedAndPaginationListener mListener;
    private NewsListingAdapter mNewsListingAdapter;
    private ProgressBar mProgressBar;
    private View mRootView;
    /**
     * Scroll-check counts are refreshed on every check. total_record_news is the server's numFound
     * and stays 0 until the first response arrives, which keeps paging off.
     */
    int firstVisibleItemNews, visibleItemCountNews, totalItemCountNews, total_record_news;
    private int lastInScreen;
    int totalPagesNews;
    private SwipeRefreshLayout mRefreshLayout;
    private NewsListingActivity mActivity;
    /**
     * Page size: start is page * limit, so page 2 gives start 80. limit / 4 (10) is the preload
     * distance used by the scroll listener.
     */
    private int limit = 40;
    /**
     * Items per second, measured from the time between changes of the first visible row.
     */
    private double speed = 0;
    private long previousEventTime = 0;
    private long currTime;
    private long timeToScrollOneElement;
    int previousFirstVisibleItemNews;
    /**
     * True while a next-page request is pending. preLoadAndCheckScrolling does nothing while it is
     * set, so only one extra page is requested at a time.
     */
    boolean isLoadingMore = false;
    int start = 0;
    int page = 0;
    private Context mContext;

    /**
     * Stores the context that the layout manager and adapter are built with, so it must run before
     * onCreateView.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * The host must be a NewsListingActivity, because the cast throws otherwise. Item clicks and
     * list changes are forwarded to it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (NewsListingActivity) activity;
    }

    public NewsCategoryFragment() {
    }

    /**
     * The Bundle keys "menuName" and "subMenuName" are read by hitNewsApi whenever it builds a
     * URL, and updateView overwrites them.
     */
    public static NewsCategoryFragment newInstance(String menuName, String subMenuName) {
        Bundle args = new Bundle();
        args.putString("menuName", menuName);
        args.putString("subMenuName", subMenuName);

        NewsCategoryFragment fragment = new NewsCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // No data is requested here. The first fetch happens only when updateView is called.
        mRootView = inflater.inflate(R.layout.fragment_news_category, container, false);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.rv_news_listing);
        mProgressBar = (ProgressBar) mRootView.findViewById(R.id.progressBar);
        mProgressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#ffffff"), android.graphics.PorterDuff.Mode.SRC_ATOP);
        mRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swipe_container);
        mRefreshLayout.setOnRefreshListener(this);

        mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mListener = new SpeedAndPaginationListener();
        mRecyclerView.addOnScrollListener(mListener);
        mRecyclerView.setMotionEventSplittingEnabled(false);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Converts the screen width to dp for the adapter. For example, 1080 px at density 3.0
        // gives 360.
        float density = getResources().getDisplayMetrics().density;
        float dpWidth = outMetrics.widthPixels / density;

        mNewsListingAdapter = new NewsListingAdapter(mContext, new ArrayList<NewsItem>(), (int) dpWidth);
        mNewsListingAdapter.setListDataChangeListener(this);
        mNewsListingAdapter.setOnRecycleViewItemListener(this);
        mRecyclerView.setAdapter(mNewsListingAdapter);

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Removing the listener before adding it keeps exactly one copy registered, because adding
     * alone would stack duplicates. It relies on the arguments Bundle set by newInstance, and it
     * clears the current rows before page 0 is requested.
     */
    public void updateView(String menuName, String subMenuName, boolean shouldRefresh) {
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(mListener);
            mRecyclerView.addOnScrollListener(mListener);
        }
        getArguments().putString("menuName", menuName);
        getArguments().putString("subMenuName", subMenuName);
        if (mNewsListingAdapter != null) {
            mNewsListingAdapter.clearAll();
        }
        start = 0;
        page = 0;

        if (mProgressBar != null)
            mProgressBar.setVisibility(View.VISIBLE);

        hitNewsApi(start, shouldRefresh);

    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    private void hitNewsApi(int start, boolean shouldRefresh) {
        // Cancelling the shared tag drops any page still in flight for the previous menu.
        // NewsFeaturedFragment queues under the same tag, so its pending request is cancelled too.
        VolleySingleton.getInstance().cancelRequest(RequestTag.NEWS_LISTING);
        Log.v("pklog", "Api url: " + APIEndPoint.BASE_URL_FILMIPOP_NEWS + "list?type=" + getArguments().getString("menuName") + "&subtype=" + getArguments().getString("subMenuName") + "&start=" + start + "&limit=" + limit);
        NewsListingRequest newsListingRequest = new NewsListingRequest(Request.Method.GET, APIEndPoint.BASE_URL_FILMIPOP_NEWS + "list?type=" + getArguments().getString("menuName") + "&subtype=" + getArguments().getString("subMenuName") + "&start=" + start + "&limit=" + limit, this);
        // Removing the cache entry for this exact URL makes Volley go to the network instead of
        // answering from cache.
        if (shouldRefresh) {
            String url = newsListingRequest.getUrl();
            VolleySingleton.getInstance().getDataRequestQueue().getCache().remove(url);
        }
        VolleySingleton.getInstance().addToDataRequestQueue(newsListingRequest, RequestTag.NEWS_LISTING);

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (mProgressBar != null)
            mProgressBar.setVisibility(View.GONE);
        if (mRefreshLayout != null)
            mRefreshLayout.setRefreshing(false);
        // Only a failed next-page load is rolled back. For example, page 3 returns to 2 and start
        // becomes 80, so the next scroll retries page 3.
        if (isLoadingMore) {
            page -= 1;
            start = page * limit;
            isLoadingMore = false;
            if (mNewsListingAdapter != null) {
                mNewsListingAdapter.isSetEmptyFooter(true);
                mNewsListingAdapter.updateFooter();
            }
        }
    }

    /**
     * The listener argument is not used, and errors always go to the enclosing fragment.
     */
    class NewsListingRequest extends com.android.volley.Request<NewsCategoryListingFeed> {

        public NewsListingRequest(int method, String url, Response.ErrorListener listener) {
            super(method, url, NewsCategoryFragment.this);
        }

        @Override
        protected Response<NewsCategoryListingFeed> parseNetworkResponse(NetworkResponse response) {
            Response<NewsCategoryListingFeed> retVal = null;
            try {
                // The charset comes from the Content-Type header. If the encoding is unsupported,
                // null is returned and nothing is parsed.
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                NewsCategoryListingFeed NewsCategoryFeed = GsonUtil.mapFromJSON(jsonString, NewsCategoryListingFeed.class);
                retVal = Response.success(NewsCategoryFeed, CacheHeaders.parseIgnoreCacheHeaders(response));

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return retVal;

        }

        @Override
        protected void deliverResponse(NewsCategoryListingFeed response) {
            // Runs on the main thread. Each page is appended rather than replacing the rows, so
            // pages pile up until clearAll. A missing data or docs object leaves the progress and
            // refresh indicators as they are.
            if (response != null) {
                if (response.getData() != null) {
                    mNewsList = response.getData().getDocs();
                    total_record_news = response.getData().getNumFound();
                    // Integer division, for example 95 records gives 2. Pagination stops once page
                    // equals this value.
                    totalPagesNews = total_record_news / limit;
                    if (mNewsList != null) {
                        mProgressBar.setVisibility(View.GONE);
                        mRefreshLayout.setRefreshing(false);
                        mNewsListingAdapter.addAll(mNewsList);
                        mNewsListingAdapter.isSetEmptyFooter(true);
                        mNewsListingAdapter.updateFooter();
                        isLoadingMore = false;
                    }

                }
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Hands over the adapter's whole list with the tapped position, so the detail screen can
        // page through the neighbouring items.
        mActivity.newsDetailClicked(position, mNewsListingAdapter.getNewsList(), 1, 0);
    }

    @Override
    public void changeMovieNewsDetailList(ArrayList<MovieNewsItem> newsListNew) {

    }

    @Override
    public void changeNewsDetailList(ArrayList<NewsItem> newsListNew) {
        mActivity.changeList(newsListNew, 1, 0);
    }

    public void preLoadAndCheckScrolling(int preLoadLimit, boolean preLoad) {
        if (!isLoadingMore) {
            if (total_record_news > 0) {
                visibleItemCountNews = mLayoutManager.getChildCount();
                totalItemCountNews = mLayoutManager.getItemCount();
                firstVisibleItemNews = mLayoutManager.findFirstVisibleItemPosition();

                // Speed is updated only when the first visible row changes. For example, a change
                // 250 ms after the previous one gives 1 / 250 * 1000 = 4 items per second.
                if (previousFirstVisibleItemNews != firstVisibleItemNews) {
                    currTime = System.currentTimeMillis();
                    timeToScrollOneElement = currTime - previousEventTime;
                    speed = ((double) 1 / (double) timeToScrollOneElement) * 1000;

                    previousFirstVisibleItemNews = firstVisibleItemNews;
                    previousEventTime = currTime;
                }

                // Load the next page once the end of the list comes within preLoadLimit items
                lastInScreen = firstVisibleItemNews + visibleItemCountNews;
                // Example with 40 rows loaded and preLoadLimit 10: first visible row 25 plus 6
                // visible rows gives 31, which is at least 30, so page 1 (start 40) is requested.
                // Paging stops when page reaches totalPagesNews or the row count equals
                // total_record_news.
                if ((lastInScreen > 0) && lastInScreen >= (totalItemCountNews - preLoadLimit) && (totalPagesNews != page) && totalItemCountNews != total_record_news) {
                    page += 1;
                    start = page * limit;
                    isLoadingMore = true;
                    hitNewsApi(start, false);
                    // The footer is switched out of its empty state while the page loads.
                    // deliverResponse or onErrorResponse switches it back.
                    mNewsListingAdapter.isSetEmptyFooter(false);
                    mNewsListingAdapter.updateFooter();
                }
            }
        }
    }

    public class SpeedAndPaginationListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // With limit 40, the next page is requested when the end of the list is within 10
            // rows.
            preLoadAndCheckScrolling(limit / 4, false);

        }
    }

    /**
     * Passing true removes the cached page 0 so the swipe shows fresh data. The menu pair in the
     * arguments stays the same.
     */
    @Override
    public void onRefresh() {
        mNewsListingAdapter.clearAll();
        page = 0;
        start = 0;
        hitNewsApi(0, true);
    }

}
