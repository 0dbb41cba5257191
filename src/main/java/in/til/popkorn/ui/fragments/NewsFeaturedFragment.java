/*
 * Shows a featured news screen built from one request to the trending section endpoint. That
 * request is parsed off the main thread into three lists: the ordered section names, a featured
 * NEObj list and one NewsItem list per category. FeaturedNewsListingRequest keeps these lists from
 * parseNetworkResponse until deliverResponse. deliverResponse then refills the fragment's own
 * lists in place and hands them to FeaturedNewsListingAdapter through setData. A
 * background-refresh flag hides the list until data arrives. Taps on featured or category items
 * open NewsLinkDetailActivity with the story's ids.
 */
package in.til.popkorn.ui.fragments;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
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
import in.til.popkorn.model.carousel.NEObj;
import in.til.popkorn.model.newslisting.NewsItem;
import in.til.popkorn.ui.activities.NewsLinkDetailActivity;
import in.til.popkorn.ui.activities.NewsListingActivity;
import in.til.popkorn.ui.enuminterface.OnCategoryClickListener;
import in.til.popkorn.ui.enuminterface.OnRecycleViewItemListener;
import in.til.popkorn.util.gson.GsonUtil;
import in.til.popkorn.util.utils.APIEndPoint;
import in.til.popkorn.util.utils.RequestTag;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import volley.extra.VolleySingleton;
import com.android.volley.toolbox.HttpHeaderParser;
import volley.cache.CacheHeaders;

public class NewsFeaturedFragment extends Fragment implements Response.ErrorListener, OnCategoryClickListener, SwipeRefreshLayout.OnRefreshListener, OnRecycleViewItemListener {
    private RecyclerView mFeaturedNewsRecyclerView;
    private FeaturedNewsListingAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout mRefreshLayout;
    private Context mContext;
    private ProgressBar mProgressBar;
    private NewsListingActivity mActivity;
    /**
     * Set through setIsBackgroundRefresh before a fetch. It hides the list until deliverResponse
     * shows it again and clears the flag.
     */
    private boolean mIsBackgroundRefresh;

    /**
     * These three fragment-owned lists are passed to setData on every delivery. They are cleared
     * and refilled in place, never replaced.
     */
    private ArrayList<String> mNewsOrderList = new ArrayList<>();
    private ArrayList<ArrayList<NewsItem>> mNewsCategoryList = new ArrayList<>();
    private ArrayList<NEObj> mFeaturedNewsList = new ArrayList<>();
    String mFeaturedUrl = APIEndPoint.BASE_URL + "/trending/section?type=NE&tabsData=1";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_featured, container, false);
        mFeaturedNewsRecyclerView = (RecyclerView) view.findViewById(R.id.rv_featured_listing);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        mProgressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#ffffff"), android.graphics.PorterDuff.Mode.SRC_ATOP);
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        mRefreshLayout.setOnRefreshListener(this);
        mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mFeaturedNewsRecyclerView.setLayoutManager(mLayoutManager);
        mFeaturedNewsRecyclerView.setMotionEventSplittingEnabled(false);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = getResources().getDisplayMetrics().density;
        float dpWidth = outMetrics.widthPixels / density;

        mAdapter = new FeaturedNewsListingAdapter(mContext, new ArrayList<NEObj>(), new ArrayList<ArrayList<NewsItem>>(), new ArrayList<String>(), (int) dpWidth);
        mAdapter.setOnCategoryClickListener(this);
        mFeaturedNewsRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecycleViewItemListener(this);
        // The fetch starts while the view is created, so each recreation of the view requests
        // again. mAdapter must already be assigned, because a refresh fetch clears its data.
        hitFeaturedNewsApi(false);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * With shouldRefresh, the adapter rows are emptied, the spinner is shown and the cached
     * response for the URL is removed, so the server is asked again. The request uses the same tag
     * that NewsCategoryFragment cancels before each of its own fetches.
     */
    public void hitFeaturedNewsApi(boolean shouldRefresh) {
        FeaturedNewsListingRequest request = new FeaturedNewsListingRequest(Request.Method.GET, mFeaturedUrl, this);
        if (shouldRefresh) {
            mAdapter.getDataList().clear();
            mAdapter.notifyDataSetChanged();
            mProgressBar.setVisibility(View.VISIBLE);
            String url = request.getUrl();
            VolleySingleton.getInstance().getDataRequestQueue().getCache().remove(url);
        }
        if(mIsBackgroundRefresh) {
            mFeaturedNewsRecyclerView.setVisibility(View.GONE);
        }
        VolleySingleton.getInstance().addToDataRequestQueue(request, RequestTag.NEWS_LISTING);
    }

    /**
     * Errors are only logged here. The spinner and the refresh indicator are reset in
     * deliverError.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        Log.v("pklog", "Error: " + error.getLocalizedMessage());
    }

    /**
     * The parsed lists are instance fields because Volley parses on a worker thread and delivers
     * on the main thread. They carry the result from one step to the other for this single
     * request.
     */
    class FeaturedNewsListingRequest extends Request<JSONObject> {
        private ArrayList<String> mParsedOrderList = new ArrayList<>();
        private ArrayList<ArrayList<NewsItem>> mParsedCategoryList = new ArrayList<>();
        private ArrayList<NEObj> mParsedFeaturedList = new ArrayList<>();

        public FeaturedNewsListingRequest(int method, String url, Response.ErrorListener listener) {
            super(method, url, listener);
        }

        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

            try {
                Log.v("pklog", "Parsing response");
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                JSONObject obj = new JSONObject(jsonString);
                // Parsing fills new lists so responses never accumulate. If a key is
                // missing, null is returned.
                ArrayList<String> orderList = new ArrayList<>();
                ArrayList<ArrayList<NewsItem>> categoryList = new ArrayList<>();
                ArrayList<NEObj> featuredList = new ArrayList<>();
                JSONObject data = obj.getJSONObject("data");
                JSONObject NE = data.getJSONObject("NE");
                // Example: an order of ["a","b","c"] fills featuredList from NE["a"],
                // categoryList[0] from NE["b"] and categoryList[1] from NE["c"]. orderList keeps
                // all three names, so orderList.get(k + 1) names categoryList.get(k).
                JSONArray order = NE.getJSONArray("order");
                // The first entry in "order" names the featured list, the rest name news categories
                for (int i = 0; i < order.length(); i++) {
                    orderList.add(order.getString(i));
                    if (i > 0) {

                        JSONArray categoryNewsArray = NE.getJSONArray(orderList.get(i));
                        ArrayList<NewsItem> itemArrayList = new ArrayList<>();
                        for (int j = 0; j < categoryNewsArray.length(); j++) {
                            itemArrayList.add(GsonUtil.mapFromJSON(categoryNewsArray.getJSONObject(j).toString(), NewsItem.class));
                        }
                        categoryList.add(itemArrayList);
                    }

                    if (i == 0) {
                        JSONArray featuredNewsArray = NE.getJSONArray(orderList.get(i));
                        ArrayList<NEObj> itemArrayList = new ArrayList<>();
                        for (int j = 0; j < featuredNewsArray.length(); j++) {
                            itemArrayList.add(GsonUtil.mapFromJSON(featuredNewsArray.getJSONObject(j).toString(), NEObj.class));

                        }
                        featuredList.addAll(itemArrayList);
                    }
                }
                mParsedOrderList = orderList;
                mParsedCategoryList = categoryList;
                mParsedFeaturedList = featuredList;
                // The payload is the "data" object. deliverResponse ignores it and uses the lists
                // parsed above.
                return Response.success(data, CacheHeaders.parseIgnoreCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void deliverResponse(JSONObject response) {
            // Clearing before the addAll calls replaces the old content, so a refresh never shows
            // duplicates.
            mProgressBar.setVisibility(View.GONE);
            mRefreshLayout.setRefreshing(false);
            clearLists();
            mNewsOrderList.addAll(mParsedOrderList);
            mNewsCategoryList.addAll(mParsedCategoryList);
            mFeaturedNewsList.addAll(mParsedFeaturedList);
            Log.v("pklog", "DELIVER RESPONSE : Featured list size: " + mFeaturedNewsList.size() + " Category list size: " + mNewsCategoryList.size() + " Category names size: " + mNewsOrderList.size());
            mAdapter.setData(mFeaturedNewsList, mNewsCategoryList, mNewsOrderList);
            // A normal load only notifies the adapter. A background refresh sets the adapter
            // again, which rebinds every row, and then makes the hidden list visible.
            if(!mIsBackgroundRefresh) {
                mAdapter.notifyDataSetChanged();
            }
            else {
                mFeaturedNewsRecyclerView.setVisibility(View.VISIBLE);
                mIsBackgroundRefresh = false;
                mFeaturedNewsRecyclerView.setAdapter(mAdapter);
            }

        }

        @Override
        public void deliverError(VolleyError error) {
            super.deliverError(error);
            mProgressBar.setVisibility(View.GONE);
            mRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Empties the fragment's lists. The adapter receives them again through setData in
     * deliverResponse.
     */
    public void clearLists() {
        mNewsOrderList.clear();
        mFeaturedNewsList.clear();
        mNewsCategoryList.clear();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (NewsListingActivity) activity;
    }

    @Override
    public void onCategoryClick(int position, boolean isFromFeatured, String categoryName) {

        mActivity.onCategoryClick(position, isFromFeatured, categoryName);

    }

    /**
     * The lists are cleared here and again in deliverResponse. hitFeaturedNewsApi(true) also
     * empties the adapter's own list.
     */
    @Override
    public void onRefresh() {
        clearLists();
        hitFeaturedNewsApi(true);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The adapter's data list mixes item types. Only NEObj and NewsItem entries open a detail
        // screen, and taps on any other entry are ignored.
        Object obj = mAdapter.getDataList().get(position);
        if (obj instanceof NEObj) {
            sendNewsDetailIntent((NEObj) obj);
        } else if (obj instanceof NewsItem) {
            sendNewsDetailIntent((NewsItem) obj);
        }
    }

    public void setIsBackgroundRefresh(boolean isBackgroundRefresh) {
        this.mIsBackgroundRefresh = isBackgroundRefresh;
    }

    /**
     * Featured stories take their id from the nested story object. A photo story also sends its
     * override link, as a string, under "photostory_id".
     */
    public void sendNewsDetailIntent(NEObj obj) {
        Intent newsDetailIntent = new Intent();
        newsDetailIntent.putExtra("news_id", obj.getNeObjStory().getMsidImage());
        if (!obj.getNeObjStory().isPhotoStory()) {
            newsDetailIntent.putExtra("is_photostory", false);
        } else {
            newsDetailIntent.putExtra("is_photostory", true);
            newsDetailIntent.putExtra("photostory_id", String.valueOf(obj.getNeObjStory().getHoverridelink()));
        }
        newsDetailIntent.putExtra("from_deep_link", false);
        newsDetailIntent.setComponent(new ComponentName(mContext, NewsLinkDetailActivity.class));
        startActivity(newsDetailIntent);
    }

    /**
     * Same extras as the NEObj version, read from a category NewsItem's msid and override link.
     */
    public void sendNewsDetailIntent(NewsItem obj) {
        Intent newsDetailIntent = new Intent();
        newsDetailIntent.putExtra("news_id", obj.getMsid());
        if (!obj.isPhotoStory()) {
            newsDetailIntent.putExtra("is_photostory", false);
        } else {
            newsDetailIntent.putExtra("is_photostory", true);
            newsDetailIntent.putExtra("photostory_id", String.valueOf(obj.getOverridelink()));
        }
        newsDetailIntent.putExtra("from_deep_link", false);
        newsDetailIntent.setComponent(new ComponentName(mContext, NewsLinkDetailActivity.class));
        startActivity(newsDetailIntent);
    }
}
