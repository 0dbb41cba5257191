/*
 * Shows a movie's critic reviews as pages of a ViewPager with matching tabs, fetched for the
 * movie_id given to newInstance. onCreateView builds the views and, when the network is up, sends
 * a Volley GET. MovieCriticReviewRequest parses the JSON on Volley's worker thread into
 * mCriticReviews, and its deliverResponse then hands that list to the adapter and ties the tabs to
 * the pager. With no connection, or on a request error, the no-internet panel replaces the pager,
 * and its refresh button retries after a short animated wait. onStop and onStart share
 * mLastRefreshTime so that coming back after a long absence reloads everything.
 */
package in.til.popkorn.ui.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.til.popkorn.R;
import in.til.popkorn.model.movie.DepthAnalysis;
import in.til.popkorn.model.movie.MovieCriticReview;
import in.til.popkorn.ui.adapter.CriticReviewAdapter;
import in.til.popkorn.util.network.ConnectivityUtils;
import in.til.popkorn.util.utils.APIEndPoint;
import in.til.popkorn.util.utils.RequestTag;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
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

public class MovieCriticReviewFragment extends Fragment implements Response.ErrorListener,
        ViewPager.OnPageChangeListener {

    private Context mContext;
    private View mRootView;
    /**
     * Reviews in the server's criticreview_order. Each parse replaces the whole list, and
     * deliverResponse reads it on the main thread; it stays null until the first parse builds a
     * list.
     */
    private ArrayList<MovieCriticReview> mCriticReviews;
    /**
     * Critic keys from criticreview_order, in the same order as mCriticReviews.
     */
    private ArrayList<String> mCriticsList;
    private TextView mAlertNoCriticReviews;
    private RelativeLayout rlRefresh;
    private ProgressBar mProgressBar;
    private CriticReviewAdapter mAdapter;
    private ViewPager mCriticReviewPager;
    private TabLayout mTabLayout;
    /**
     * Wall-clock millis of the last onStop. A value of 0 means there is no stop time to measure
     * against, and onStart uses that to skip a reload.
     */
    private long mLastRefreshTime = 0;
    RelativeLayout mNoInternet;
    private AnimationDrawable mRajniAnimation;
    private ImageView mRajniImageView;

    /**
     * Stores movie_id in the arguments, which hitCriticReviewsApi reads on every request; a
     * fragment created any other way has null arguments there.
     */
    public static MovieCriticReviewFragment newInstance(String movie_id) {
        MovieCriticReviewFragment fragment = new MovieCriticReviewFragment();
        Bundle args = new Bundle();
        args.putString("movie_id", movie_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.fragment_critic_review, container, false);
        mAlertNoCriticReviews = (TextView) mRootView.findViewById(R.id.tv_alert_no_critic_reviews);
        mNoInternet = (RelativeLayout) mRootView.findViewById(R.id.no_internet);
        rlRefresh = (RelativeLayout) mRootView.findViewById(R.id.rl_refresh);
        mProgressBar = (ProgressBar) rlRefresh.findViewById(R.id.progressBar);
        mProgressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
        mProgressBar.setVisibility(View.VISIBLE);
        mCriticReviewPager = (ViewPager) mRootView.findViewById(R.id.pager_critic_review);
        // The request is sent before mAdapter exists. That is fine because its result is only used
        // in deliverResponse, which Volley posts to the main thread and so runs after this
        // onCreateView has returned.
        if (ConnectivityUtils.isNetworkEnabled(mContext)) {
            hitCriticReviewsApi();
        } else {
            mNoInternet.setVisibility(View.VISIBLE);
            mCriticReviewPager.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
        }
        mTabLayout = (TabLayout) mRootView.findViewById(R.id.tabs);
        // mCriticReviews may still be null here; the adapter gets the real list through
        // setCriticReviewsList once a response is delivered.
        mAdapter = new CriticReviewAdapter(mContext, mCriticReviews);
        mCriticReviewPager.setAdapter(mAdapter);
        mRajniImageView = (ImageView) mRootView.findViewById(R.id.imgView);
        Button refreshButton = (Button) mRootView.findViewById(R.id.refreshButton);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The animation plays for the 2000 ms delay, and only then is connectivity checked
                // again.
                mRajniImageView.setBackgroundResource(R.drawable.drawableimage);

                mRajniAnimation = (AnimationDrawable) mRajniImageView.getBackground();
                mRajniAnimation.start();


                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checked after the delay, not at click time. When connected, the pager
                        // stays hidden until deliverResponse shows it. When not, the static image
                        // is restored and the no-internet panel stays up.
                        final boolean isConnected = ConnectivityUtils.isNetworkEnabled(mContext);
                        if (isConnected) {
                            mNoInternet.setVisibility(View.GONE);
                            mProgressBar.setVisibility(View.VISIBLE);
                            mCriticReviewPager.setVisibility(View.GONE);
                            hitCriticReviewsApi();
                        } else {
                            mRajniImageView.setBackgroundResource(R.drawable.ic_rajni_act_outline);
                            mRajniAnimation.stop();
                        }
                    }
                }, 2000);
            }
        });
        return mRootView;
    }

    /**
     * Reloads after a long absence. Offline, it shows the no-internet panel with the static image
     * and hides the loading area. Online, it shows the spinner and sends the request one second
     * later.
     */
    private void refreshAllLayouts() {
        if (!ConnectivityUtils.isNetworkEnabled(mContext)) {
            mNoInternet.setVisibility(View.VISIBLE);
            mCriticReviewPager.setVisibility(View.GONE);
            mRajniImageView.setBackgroundResource(R.drawable.ic_rajni_act_outline);
            rlRefresh.setVisibility(View.GONE);
        } else {
            mNoInternet.setVisibility(View.GONE);
            rlRefresh.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hitCriticReviewsApi();
                }
            }, 1000);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Elapsed seconds since the last onStop, against 15 * 60 = 900. Started 10 minutes after a
        // stop gives 600 < 900, so the stored time is just cleared. Started 20 minutes after gives
        // 1200, and since the stored time is positive the layouts are refreshed. On the first
        // start mLastRefreshTime is 0, so the elapsed value is the whole clock reading, far above
        // 900, and the positive check prevents a reload.
        if ((System.currentTimeMillis() - mLastRefreshTime) / 1000 < 15 * 60) {
            mLastRefreshTime = 0;
        } else if (mLastRefreshTime > 0) {
            refreshAllLayouts();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Recorded so that the next onStart can measure how long the fragment was out of view.
        mLastRefreshTime = System.currentTimeMillis();

    }

    private void hitCriticReviewsApi() {
        // Builds the GET URL from the showtime endpoint and this movie's id. The fragment is
        // passed as the error listener, while success is handled by the request's own
        // deliverResponse.
        MovieCriticReviewRequest movieCriticReviewRequest = new MovieCriticReviewRequest(Request.Method.GET, APIEndPoint.MOVIES_SHOWTIME_API + APIEndPoint.getMovieExtraInfoQueryBuilder(getArguments().getString("movie_id")), this);
        VolleySingleton.getInstance().addToDataRequestQueue(movieCriticReviewRequest,
                RequestTag.MOVIE_EXTRA_INFO);
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }

    /**
     * An inner class, so it writes the fragment's fields and views directly: parsing fills
     * mCriticsList and mCriticReviews, and delivery updates the pager, tabs and panels.
     */
    class MovieCriticReviewRequest extends Request<JSONObject> {

        public MovieCriticReviewRequest(int method, String url, Response.ErrorListener listener) {
            super(method, url, listener);
        }

        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            JSONObject obj = null;
            ArrayList<MovieCriticReview> criticReviews = null;
            try {
                // Decodes the body with the charset named in the response headers.
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                obj = new JSONObject(jsonString);
                // Reviews sit under toi_data.critic_review, keyed by critic name. The top-level
                // criticreview_order array says which critics to show and in what order. A missing
                // key or wrong type throws JSONException.
                JSONObject criticReviewObj = new JSONObject(jsonString).getJSONObject("toi_data").getJSONObject("critic_review");
                JSONArray criticsArray = new JSONObject(jsonString).getJSONArray("criticreview_order");
                // Each response replaces both lists, so a refresh never appends to older results.
                // The reviews are filled aside and handed over whole below: this runs on Volley's
                // thread while the pager's adapter may already hold mCriticReviews.
                criticReviews = new ArrayList<>(criticsArray.length());
                mCriticsList = new ArrayList<>(criticsArray.length());
                for (int i = 0; i < criticsArray.length(); i++) {
                    // Each name must exist as an object inside critic_review, or getJSONObject
                    // throws and the loop ends early.
                    String criticName = criticsArray.getString(i);
                    mCriticsList.add(criticName);
                    MovieCriticReview criticReview = new MovieCriticReview();

                    // optString returns an empty string for a missing field, so an absent title,
                    // rate, old_rate or review does not abort the parse.
                    String title = criticReviewObj.getJSONObject(criticName).optString("title");
                    String rate = criticReviewObj.getJSONObject(criticName).optString("rate");
                    String old_rate = criticReviewObj.getJSONObject(criticName).optString("old_rate");
                    String review = criticReviewObj.getJSONObject(criticName).optString("review");
                    // DepthAnalysis is optional. When present, every key is copied with its value
                    // as a string into a map, and only then is an analysis attached to the review.
                    JSONObject depthAnalysisObj = criticReviewObj.getJSONObject(criticName).optJSONObject("DepthAnalysis");
                    DepthAnalysis analysis = new DepthAnalysis();
                    if (depthAnalysisObj != null) {
                        JSONArray depthAnalysisItems = depthAnalysisObj.names();
                        HashMap<String, String> depthAnalysisMap = new HashMap<>();
                        for (int j = 0; j < depthAnalysisItems.length(); j++) {
                            String itemName = depthAnalysisItems.get(j).toString();
                            depthAnalysisMap.put(itemName, depthAnalysisObj.optString(itemName));
                        }
                        analysis.setAnalysisMap(depthAnalysisMap);
                        criticReview.setAnalysis(analysis);
                    }
                    criticReview.setOld_rate(old_rate);
                    criticReview.setRate(rate);
                    criticReview.setReview(review);
                    criticReview.setTitle(title);
                    criticReviews.add(criticReview);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (criticReviews != null) {
                mCriticReviews = criticReviews;
            }
            // obj is null when decoding failed before it was built. deliverResponse ignores its
            // argument and works from mCriticReviews instead.
            return Response.success(obj,
                    CacheHeaders.parseIgnoreCacheHeaders(response));
        }

        @Override
        protected void deliverResponse(JSONObject response) {
            // Runs on the main thread after parsing. For example, three critics in
            // criticreview_order give three pages and three tabs. An empty array, or no list
            // parsed yet, hides the tabs and shows the no-reviews alert.
            rlRefresh.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            if (mCriticReviews != null && mCriticReviews.size() > 0) {
                mCriticReviewPager.setVisibility(View.VISIBLE);
                mAdapter.setCriticReviewsList(mCriticReviews);
                // Setting the adapter again and then calling setupWithViewPager rebuilds the tabs
                // from the new pages.
                mCriticReviewPager.setAdapter(mAdapter);
                mTabLayout.setupWithViewPager(mCriticReviewPager);
                mTabLayout.setVisibility(View.VISIBLE);
            } else {
                mTabLayout.setVisibility(View.GONE);
                mAlertNoCriticReviews.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void deliverError(VolleyError error) {
            // super forwards the error to the fragment's onErrorResponse. After that, any Volley
            // error, not only a missing connection, swaps the pager and spinner for the
            // no-internet panel.
            super.deliverError(error);
            mNoInternet.setVisibility(View.VISIBLE);
            mCriticReviewPager.setVisibility(View.GONE);
            rlRefresh.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
