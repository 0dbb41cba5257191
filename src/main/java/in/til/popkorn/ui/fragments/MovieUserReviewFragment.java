/*
 * Shows the user reviews of one movie as a paged vertical list, with the signed-in user's own
 * review passed to the same adapter. When the network is on, onCreateView asks for the user's own
 * review and the first page of reviews. The handlers for GetMyReviewEvent and MovieReviewEvent
 * share mIsDataLoaded, so whichever arrives second attaches the adapter and hides the progress
 * views. SpeedAndPaginationListener fetches later pages, guarded by isLoadingMore and the page
 * totals from the last response. Tapping the rate control in a row opens a post-review dialog, or
 * a login dialog with a local broadcast receiver when signed out.
 */
package in.til.popkorn.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import de.greenrobot.event.EventBus;

import in.til.app.BBApplication;
import in.til.base.EventBusFragment;
import in.til.popkorn.R;
import in.til.popkorn.eventbus.GetMyReviewEvent;
import in.til.popkorn.eventbus.Message;
import in.til.popkorn.eventbus.MovieReviewEvent;
import in.til.popkorn.eventbus.PostReviewSuccessEvent;
import in.til.popkorn.model.getreview.GetReview;
import in.til.popkorn.model.moviereview.MovieReview;
import in.til.popkorn.model.moviereview.ReviewData;
import in.til.popkorn.model.review.Review;
import in.til.popkorn.ui.adapter.UserReviewsAdapter;
import androidx.recyclerview.widget.DividerItemDecoration;
import in.til.popkorn.ui.widget.dialogs.PostReviewDialog;
import in.til.popkorn.ui.widget.dialogs.ReviewLoginDialog;
import in.til.popkorn.util.network.ConnectivityUtils;
import in.til.popkorn.util.utils.APIEndPoint;
import in.til.popkorn.util.utils.RequestTag;

import java.util.ArrayList;

import volley.extra.VolleySingleton;
import volley.request.APIRequestUtil;
import volley.request.GSONRequest;

public class MovieUserReviewFragment extends EventBusFragment implements View.OnClickListener {
    LinearLayoutManager layoutManager;
    private RecyclerView mUserReviewRecyclerView;
    private Context mContext;
    ArrayList<ReviewData> mUserReviewsList;
    private ArrayList<ReviewData> mShownReviews;
    private ProgressBar mProgressBar;
    /**
     * Set true by the first successful review or my-review response; the second handler finds it
     * true and is the one that attaches the adapter.
     */
    private boolean mIsDataLoaded;
    /**
     * The user's own review, filled from GetMyReviewEvent or PostReviewSuccessEvent; while it is
     * null or has no rating, showReviewDialog opens an empty dialog.
     */
    public Review myReviewModel;
    /**
     * One-based page number sent with limit in the reviews query; the scroll listener increments
     * it and refreshAllLayouts resets it to 1.
     */
    int page = 1;
    int limit = 20;
    private UserReviewsAdapter mAdapter;
    /**
     * True from the moment the scroll listener asks for a next page until a successful
     * MovieReviewEvent is handled; while true no further page is requested and the adapter is not
     * set again.
     */
    boolean isLoadingMore = false;
    int visibleItemCount;
    int totalItemCount;
    int firstVisibleItem;
    /**
     * Copied from each successful response; pagination stops once page equals totalPages or the
     * list count equals total_record.
     */
    int totalPages;
    int total_record;
    private long currTime;
    private int lastInScreen;
    private long timeToScrollOneElement;
    private double speed = 0;
    private long previousEventTime = 0;
    private int startingPos = 0;
    /**
     * Wall-clock millis of the last onStop; 0 means no pending stale-data check.
     */
    private long mLastRefreshTime = 0;
    private RelativeLayout rlRefresh;
    RelativeLayout mNoInternet;
    private AnimationDrawable mRajniAnimation;
    private ImageView mRajniImageView;
    PostReviewDialog postReviewDialog;
    private ReviewLoginDialog reviewLoginDialog;
    /**
     * First visible position at the last speed sample; speed is recomputed only when this changes.
     */
    int previousFirstVisibleItem;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * The movie id goes into the arguments under "movie_id", which every request here reads, so
     * the fragment must be built through this method.
     */
    public static MovieUserReviewFragment newInstance(String pMovieId) {
        MovieUserReviewFragment f = new MovieUserReviewFragment();
        Bundle args = new Bundle();
        args.putString("movie_id", pMovieId);
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_reviews, container, false);
        mNoInternet = (RelativeLayout) rootView.findViewById(R.id.no_internet);
        mShownReviews = new ArrayList<ReviewData>();
        // The adapter starts over an empty list and fills it through addAll; it is attached to the
        // RecyclerView only later, by the event handlers.
        mAdapter = new UserReviewsAdapter(mContext, mShownReviews);
        rlRefresh = (RelativeLayout) rootView.findViewById(R.id.rl_refresh);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        mProgressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
        // Rate clicks in the list reach onClick, which opens the review dialog.
        mAdapter.setOnRateMovieClickListener(this);

        mUserReviewRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_user_reviews);
        layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mUserReviewRecyclerView.setLayoutManager(layoutManager);
        mUserReviewRecyclerView.addOnScrollListener(new SpeedAndPaginationListener());
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(mUserReviewRecyclerView.getContext(), layoutManager.getOrientation());
        Drawable listDividerDrawable = getResources().getDrawable(R.drawable.list_divider);
        listDividerDrawable.setColorFilter(getResources().getColor(R.color.list_divider_color),
                PorterDuff.Mode.SRC_ATOP);
        dividerItemDecoration.setDrawable(listDividerDrawable);
        mUserReviewRecyclerView.addItemDecoration(dividerItemDecoration);

        // Both requests start only when the network is on; otherwise the offline panel replaces
        // the list and the spinner.
        if (ConnectivityUtils.isNetworkEnabled(mContext)) {
            APIRequestUtil.getMyReview(getArguments().getString("movie_id"));
            hitReviewsApi();
        } else {
            mNoInternet.setVisibility(View.VISIBLE);
            mUserReviewRecyclerView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
        }

        mRajniImageView = (ImageView) rootView.findViewById(R.id.imgView);
        Button refreshButton = (Button) rootView.findViewById(R.id.refreshButton);
        // The refresh button plays the frame animation, then checks the connection again after
        // 2000 ms; when still offline it restores the still image and stops the animation.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRajniImageView.setBackgroundResource(R.drawable.drawableimage);
                mRajniAnimation = (AnimationDrawable) mRajniImageView.getBackground();
                mRajniAnimation.start();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boolean connectionEnabled = ConnectivityUtils.isNetworkEnabled(mContext);
                        if (connectionEnabled) {
                            //User has switched on the connection.
                            APIRequestUtil.getMyReview(getArguments().getString("movie_id"));
                            mNoInternet.setVisibility(View.GONE);
                            mProgressBar.setVisibility(View.VISIBLE);
                            mUserReviewRecyclerView.setVisibility(View.VISIBLE);
                            hitReviewsApi();
                        } else {
                            mRajniImageView.setBackgroundResource(R.drawable.ic_rajni_act_outline);
                            mRajniAnimation.stop();
                        }
                    }
                }, 2000);
            }
        });
        return rootView;
    }

    /**
     * Reloads from scratch: when offline it shows the offline panel; when online it empties the
     * shown list, resets page to 1 and asks for the first page after a 1000 ms delay.
     */
    private void refreshAllLayouts() {
        boolean isInternetOn = ConnectivityUtils.isNetworkEnabled(mContext);
        if (!isInternetOn) {
            mNoInternet.setVisibility(View.VISIBLE);
            mUserReviewRecyclerView.setVisibility(View.GONE);
            mRajniImageView.setBackgroundResource(R.drawable.ic_rajni_act_outline);
            rlRefresh.setVisibility(View.GONE);
        } else {
            mNoInternet.setVisibility(View.GONE);
            rlRefresh.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            // The reviews load again from the first page into an emptied list.
            page = 1;
            mShownReviews.clear();
            mAdapter.notifyDataSetChanged();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hitReviewsApi();
                }
            }, 1000);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshes only after a stop lasting 900 s or more. Example: stopped 10 minutes, 600 <
        // 900 gives no refresh; stopped 20 minutes, 1200 gives a refresh; on the first start the
        // time is 0, so the else branch is skipped.
        if ((System.currentTimeMillis() - mLastRefreshTime) / 1000 < 900) {
            mLastRefreshTime = 0;
        } else if (mLastRefreshTime > 0) {
            refreshAllLayouts();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Records when the fragment left the screen, for the check in onStart.
        mLastRefreshTime = System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        // The login receiver is only registered from showReviewDialog, but it is unregistered here
        // so it cannot outlive the fragment.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mUserLoggedInReceiver);
        super.onDestroy();
    }

    /**
     * After login, a GetReview extra with a post date is reposted as a sticky GetMyReviewEvent, so
     * the existing review shows through the same handler as the first request.
     */
    private BroadcastReceiver mUserLoggedInReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("user_logged_in")) {
                GetReview model = intent.getParcelableExtra("KEY_GET_REVIEW");
                if (model != null && model.getPost_date() != null) {
                    EventBus.getDefault().postSticky(new GetMyReviewEvent(new Message(), model));
                }
            }
        }
    };

    /**
     * Signed in: opens the post dialog prefilled with the stored rating and text. Signed out:
     * opens the login dialog and listens for "user_logged_in".
     */
    private void showReviewDialog() {
        if (BBApplication.isUserLoggedIn()) {
            // No stored review or an empty rating opens a blank dialog with rating "0" and no
            // text.
            if (myReviewModel == null || TextUtils.isEmpty(myReviewModel.getRating())) {
                postReviewDialog = PostReviewDialog.newInstance("0", "", "Movie_Detail");
            } else {
                postReviewDialog =
                        PostReviewDialog.newInstance("" + myReviewModel.getRating(), myReviewModel.getReview(),
                                "Movie_Detail");
            }
            postReviewDialog.setCancelable(true);
            FragmentTransaction fragT = getActivity().getSupportFragmentManager().beginTransaction();
            postReviewDialog.show(fragT, null);
        } else {
            // Unregistering before registering keeps a single registration when the dialog is
            // opened more than once.
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mUserLoggedInReceiver);
            LocalBroadcastManager.getInstance(mContext)
                    .registerReceiver(mUserLoggedInReceiver, new IntentFilter("user_logged_in"));
            reviewLoginDialog = ReviewLoginDialog.newInstance("movie_review");
            reviewLoginDialog.setCancelable(true);
            FragmentTransaction fragT = getActivity().getSupportFragmentManager().beginTransaction();
            reviewLoginDialog.show(fragT, null);
        }
    }

    /**
     * After a review is posted, it builds a GetReview for the adapter's own-review row and a
     * Review so the next dialog opens prefilled; the sticky event is then removed so it is not
     * delivered again.
     */
    public void onEvent(PostReviewSuccessEvent previewEvent) {
        if (previewEvent.review != null) {
            GetReview getReview = new GetReview();
            getReview.setReview(previewEvent.review.getReview());
            getReview.setRate(Float.valueOf(previewEvent.review.getRating()));
            getReview.setLink(previewEvent.review.getLink());
            getReview.setPost_date(previewEvent.review.getDate());
            myReviewModel = new Review();
            myReviewModel.setRating(String.valueOf(previewEvent.review.getRating()));
            myReviewModel.setReview(previewEvent.review.getReview());
            myReviewModel.setLink(previewEvent.review.getLink());
            mAdapter.setMyReview(getReview);
            mAdapter.notifyDataSetChanged();
            EventBus.getDefault().removeStickyEvent(PostReviewSuccessEvent.class);
        }
    }

    /**
     * Builds the URL from the reviews endpoint plus a query of movie id, limit and page, and
     * queues it under RequestTag.MOVIE_REVIEW; with no movie id nothing is sent.
     */
    private void hitReviewsApi() {
        String movieId = getArguments().getString("movie_id", null);
        if (movieId != null) {
            Log.v("ReviewsDebug",
                    "Api url : " + APIEndPoint.MOVIES_REVIEWS_API + APIEndPoint
                            .getMovieReviewQueryBuilder(movieId, limit, page));
            // 0 is the GET request method
            GSONRequest<MovieReview> movieReviewGSONRequest =
                    new GSONRequest<>(0,
                                    APIEndPoint.MOVIES_REVIEWS_API + APIEndPoint
                                            .getMovieReviewQueryBuilder(movieId, limit, page),
                            MovieReview.class);
            VolleySingleton.getInstance().addToDataRequestQueue(movieReviewGSONRequest, RequestTag.MOVIE_REVIEW);

        }
    }


    /**
     * A success code of 2 switches to the offline panel. Any other code stores the user's review
     * when its rate is nonzero, or clears the adapter's own-review row when it is missing or 0,
     * and removes the sticky event in both cases.
     */
    public void onEvent(GetMyReviewEvent pMyReviewEvent) {
        if (pMyReviewEvent.message.success == 2) {
            mNoInternet.setVisibility(View.VISIBLE);
            rlRefresh.setVisibility(View.GONE);
            mUserReviewRecyclerView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
        } else {

            if (pMyReviewEvent.getReview != null && pMyReviewEvent.getReview.getRate() != 0 && !TextUtils
                    .isEmpty(String.valueOf(pMyReviewEvent.getReview.getRate()))) {
                EventBus.getDefault().removeStickyEvent(GetMyReviewEvent.class);
                myReviewModel = new Review();
                myReviewModel.setRating(String.valueOf(pMyReviewEvent.getReview.getRate()));
                myReviewModel.setReview(pMyReviewEvent.getReview.getReview());
                myReviewModel.setLink(pMyReviewEvent.getReview.getLink());
                mAdapter.setMyReview(pMyReviewEvent.getReview);

            } else {
                mAdapter.setMyReview(null);
                EventBus.getDefault().removeStickyEvent(GetMyReviewEvent.class);
            }

            // Attaches the adapter only when the reviews page has already been handled; otherwise
            // the flag set below lets MovieReviewEvent attach it.
            if (mIsDataLoaded) {
                mUserReviewRecyclerView.setAdapter(mAdapter);
                rlRefresh.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
            }
            mIsDataLoaded = true;
        }
    }


    /**
     * A success code of 2 shows the offline panel; otherwise the page's reviews are appended and
     * the totals updated. Example: reviews arrive before my-review, so the flag is false and the
     * adapter waits; later pages arrive with isLoadingMore true, so only the append and the flag
     * reset happen.
     */
    public void onEvent(MovieReviewEvent event) {
        if (event.message.success == 2) {
            mNoInternet.setVisibility(View.VISIBLE);
            mUserReviewRecyclerView.setVisibility(View.GONE);
            rlRefresh.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
        } else {
            totalPages = event.movieReview.getUser_review().getTotal_page();
            total_record = event.movieReview.getUser_review().getTotal_record();
            mUserReviewsList = event.movieReview.getUser_review().getData();
            mAdapter.addAll(mUserReviewsList);
            if (mIsDataLoaded && !isLoadingMore) {
                Log.v("ReviewsDebug", "Setting adapter first time.");
                mUserReviewRecyclerView.setAdapter(mAdapter);
                rlRefresh.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
            }
            mIsDataLoaded = true;
            isLoadingMore = false;
        }
    }

    @Override
    public void onClick(View v) {
        showReviewDialog();
    }

    /**
     * Records scroll speed and requests the next page as the list scrolls.
     */
    public class SpeedAndPaginationListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // With preLoad true the near-end test is skipped, so any scroll asks for the next page
            // whenever one is not already loading and more remain; limit 20 gives a preLoadLimit
            // of 5, used only when preLoad is false.
            preLoadAndCheckScrolling(limit / 4, true);
        }

        public void preLoadAndCheckScrolling(int preLoadLimit, boolean preLoad) {
            if (!isLoadingMore) {
                // total_record stays 0 until the first page is handled, so nothing is paged before
                // that.
                if (total_record > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    if (previousFirstVisibleItem != firstVisibleItem) {
                        currTime = System.currentTimeMillis();
                        timeToScrollOneElement = currTime - previousEventTime;
                        // Items per second from the gap between first-visible changes: a gap of
                        // 250 ms gives 4.0; the division is in double, so a gap of 0 ms gives
                        // Infinity instead of throwing.
                        speed = ((double) 1 / timeToScrollOneElement) * 1000;
                        previousFirstVisibleItem = firstVisibleItem;
                        previousEventTime = currTime;
                    }

                    lastInScreen = firstVisibleItem + visibleItemCount;
                    // Example: total_record 45 and limit 20 give 3 pages; after page 3 is
                    // requested, page equals totalPages and the request stops here.
                    if ((preLoad || (lastInScreen >= (totalItemCount - preLoadLimit))) && (totalPages != page) && (
                            totalItemCount != total_record)) {
                        if (ConnectivityUtils.isNetworkEnabled(getActivity())) {
                            boolean connectionEnabled = ConnectivityUtils.isNetworkEnabled(getActivity());
                            if (connectionEnabled) {
                                // The page, offset and loading flag are updated before the
                                // request, so later scroll events skip this block until the
                                // response is handled.
                                page = page + 1;
                                startingPos = startingPos + limit;
                                isLoadingMore = true;
                                mAdapter.updateFooter();
                                hitReviewsApi();
                            }
                        }
                    }
                }
            }
        }

        /**
         * Last computed scroll speed in items per second, 0 before any sample.
         */
        public double getSpeed() {
            return speed;
        }
    }

}
