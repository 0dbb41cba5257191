/*
 * Shows a movie's user reviews as a paged, scrolling list, with the average rating, critic review
 * and the user's own review also pushed into the adapter. Requests go out through APIRequestUtil
 * and their results come back as EventBus events, which the fragment handles only between onStart
 * and onStop. Scrolling calls preLoadAndCheckScrolling, which asks for the next page near the end
 * of the list, and isLoadingMore blocks further requests until the MovieReviewEvent reply arrives.
 * Review post, edit-cancel and cancel events either refresh the adapter or clear it and reload
 * from page 1. App indexing for the review page starts on a page-1 reply and ends in onStop or
 * when the adapter is rebuilt.
 */
package in.til.popkorn.ui.fragments;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import de.greenrobot.event.EventBus;

import in.til.app.BBApplication;
import in.til.popkorn.R;
import in.til.popkorn.eventbus.CancelReviewPostingEditEvent;
import in.til.popkorn.eventbus.CancelReviewPostingEvent;
import in.til.popkorn.eventbus.MovieReviewEvent;
import in.til.popkorn.eventbus.PostReviewSuccessEvent;
import in.til.popkorn.model.movie.MoviesData;
import in.til.popkorn.model.moviereview.MyReview;
import in.til.popkorn.model.moviereview.ReviewData;
import in.til.popkorn.model.moviereview.UserReview;
import in.til.popkorn.ui.activities.MODetailActivity;
import in.til.popkorn.ui.adapter.ReviewListingHeaderFooterAdapterNew;
import in.til.popkorn.util.network.ConnectivityUtils;
import in.til.popkorn.util.utils.KeyConstant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import volley.request.APIRequestUtil;

public class MovieReviewScrollFragment extends Fragment {
    ReviewListingHeaderFooterAdapterNew mAdapter;
    protected LinearLayoutManager mLayoutManager;
    int firstVisibleItem;
    int previousFirstVisibleItem;
    int totalItemCount;
    int visibleItemCount;
    /**
     * Number of the most recently requested page; starts at 1 and is reset to 1 whenever the list
     * is reloaded.
     */
    int page = 1;
    boolean isLoadingMore = false;
    boolean isFirstTimeReview = false;
    private RelativeLayout mNoInternetLayout, mMovieReviewLayout;
    private ImageView mRajniImageView;
    private Button mRefreshButton;
    RecyclerView mRecyclerView;
    MoviesData movieData;
    /**
     * Scroll checks use limit / 4, which is 3 by integer division, as the number of items from the
     * end at which the next page is fetched.
     */
    int limit = 15;
    private String movieId;
    /**
     * Paging totals copied from each reply that carries a user_review; before the first such reply
     * total_record is 0, which disables paging.
     */
    int total_record, totalPages, record_per_page;
    private int lastInScreen;
    private GoogleApiClient mClient;
    ProgressBar progressBar;
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            movieId = getArguments().getString("movie_id");
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_movie_review_tab, container, false);
        mMovieReviewLayout = (RelativeLayout) view.findViewById(R.id.rl_movie_review);
        
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.scroll);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.addOnScrollListener(new SpeedAndPaginationListener());
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
        mNoInternetLayout = (RelativeLayout) view.findViewById(R.id.no_internet);
        mRefreshButton = (Button) mNoInternetLayout.findViewById(R.id.refreshButton);
        mRajniImageView = (ImageView) mNoInternetLayout.findViewById(R.id.imgView);
        mRefreshButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                // The refresh tap plays the frame animation, then checks connectivity 2 seconds
                // later on the Handler of the thread that created it.
                mRajniImageView.setBackgroundResource(R.drawable.drawableimage);
                final AnimationDrawable frameAnimation =
                        (AnimationDrawable) mRajniImageView.getBackground();
                frameAnimation.start();
                final Handler handler = new Handler();
                // retry the connection check after the animation has run for a while
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boolean isConnected = ConnectivityUtils.isNetworkEnabled(getContext());
                        if (isConnected) {
                            progressBar.setVisibility(View.VISIBLE);
                            mNoInternetLayout.setVisibility(View.GONE);
                            mMovieReviewLayout.setVisibility(View.VISIBLE);
                            // A fresh adapter with an empty list replaces the old one before page
                            // 1 is requested, so the reply fills an empty list.
                            initAdapter();
                            BBApplication.putBooleanValue("MOVIE_REVIEW_TAB", true);
                            APIRequestUtil.hasShowTime(movieId);
                            APIRequestUtil.getUserReviewAndPagination(movieId, 1);
                        } else {
                            // Still offline: the static image is restored and the animation
                            // stopped, leaving the no-internet layout in place.
                            mRajniImageView.setBackgroundResource(R.drawable.ic_rajni_act_outline);
                            frameAnimation.stop();
                        }
                    }
                }, 2 * 1000);
            }
        });
        
        return view;
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Redraws the list on return only when the adapter reports its rating bar was tapped.
        if (mAdapter != null && mAdapter.isRatingBarClicked()) {
            mAdapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // movieData comes from the host activity's intent and stays null when the extra is absent;
        // a null value makes MovieReviewEvent fill in the average rating and critic review.
        if (getActivity().getIntent().getParcelableExtra("movieData") != null) {
            movieData = (MoviesData) getActivity().getIntent().getParcelableExtra("movieData");
        }
        
        // No request is sent here; the list stays empty until a MovieReviewEvent arrives.
        initAdapter();
        
        if (!ConnectivityUtils.isNetworkEnabled(getContext())) {
            mNoInternetLayout.setVisibility(View.VISIBLE);
            mMovieReviewLayout.setVisibility(View.GONE);
        }
    }
    
    private void initAdapter() {
        // Each call starts from an empty review list and re-applies movieData to the new adapter.
        mAdapter = new ReviewListingHeaderFooterAdapterNew(getActivity(), new ArrayList<ReviewData>());
        mAdapter.setMovieData(movieData);
        mRecyclerView.setAdapter(mAdapter);
        // Ends indexing on the current client, if it is connected, before mClient is replaced, so
        // the old client is disconnected; the new one stays unconnected until reviewTabIndexed
        // connects it.
        reviewTabIndexedStopped();
        mClient = new GoogleApiClient.Builder(getActivity()).addApi(AppIndex.APP_INDEX_API).build();
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Sticky registration also delivers the latest sticky event of each handled type at once,
        // such as a PostReviewSuccessEvent posted while the fragment was stopped.
        EventBus.getDefault().registerSticky(this);
    }
    
    
    @Override
    public void onStop() {
        // Unregistering here means events posted while stopped are missed unless they are sticky.
        EventBus.getDefault().unregister(this);
        reviewTabIndexedStopped();
        super.onStop();
    }
    
    public void preLoadAndCheckScrolling(int limit, boolean isScrolledtotop) {
        
        // Only one page request may be in flight, and nothing is requested until a reply has
        // reported a positive total_record.
        if (isLoadingMore || total_record <= 0) {
            return;
        }
        
        visibleItemCount = mLayoutManager.getChildCount();
        totalItemCount = mLayoutManager.getItemCount();
        firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
        
        if (previousFirstVisibleItem != firstVisibleItem) {
            previousFirstVisibleItem = firstVisibleItem;
        }
        
        // Example: 4 children visible from position 10 gives lastInScreen 14; with 15 items and
        // limit 3, 14 >= 12, so page 2 is requested if totalPages is not already equal to page.
        lastInScreen = firstVisibleItem + visibleItemCount;
        if ((isScrolledtotop || (lastInScreen >= totalItemCount - limit)) && (totalPages != page)) {
            // No request once the adapter item count equals the reported total_record.
            if ((totalItemCount != total_record)) {
                page++;
                // Blocks further requests until a MovieReviewEvent clears it.
                isLoadingMore = true;
                // The footer is updated before the request and reset by resetFooter when the
                // MovieReviewEvent reply is handled.
                mAdapter.updateFooter();
                hitApi(page);
            }
        }
    }
    
    public class SpeedAndPaginationListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Runs on every scroll callback, however small; isLoadingMore keeps this from sending
            // duplicate requests.
            preLoadAndCheckScrolling(limit / 4, false);
        }
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
    
    public void hitApi(final int page) {
        // The reply is delivered later as a MovieReviewEvent.
        APIRequestUtil.getUserReviewAndPagination(movieId, page);
    }
    
    
    public void onEvent(PostReviewSuccessEvent previewEvent) {
        if (previewEvent.review != null) {
            // Uses the review's own date when present, otherwise today's date in yyyy-MM-dd form.
            String date = null;
            if (previewEvent.review.getDate() != null)
                date = previewEvent.review.getDate();
            else {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                date = dateFormat.format(new Date());
            }
            try {
                MyReview tempMyReview = new MyReview(previewEvent.review.getRating(),
                        previewEvent.review.getReview(), date, previewEvent.review.getLink());
                // The posted review is put into the adapter, then the list is cleared and reloaded
                // from page 1; any exception in these steps is ignored.
                mAdapter.insertUpdateMyReview(tempMyReview);
                mAdapter.clearAll();
                page = 1;
                hitApi(page);
            } catch (Exception e) {
            }
            // Removing the sticky event stops a later registerSticky from delivering this post
            // again; it runs even if the try block threw.
            PostReviewSuccessEvent event = EventBus.getDefault().removeStickyEvent(PostReviewSuccessEvent.class);
        }
    }
    
    public void onEvent(CancelReviewPostingEditEvent cancelReviewPostingEvent) {
        // The review carried by the event is put back into the adapter, then the list is reloaded
        // from page 1.
        mAdapter.insertUpdateMyReview(cancelReviewPostingEvent.myReview);
        mAdapter.clearAll();
        page = 1;
        hitApi(page);
    }
    
    public void onEvent(CancelReviewPostingEvent cancelReviewPostingEvent) {
        mAdapter.notifyDataSetChanged();
    }
    
    public void onEvent(MovieReviewEvent movieReviewEvent) {
        
        // Any response, including a no-internet or empty one, clears isLoadingMore.
        isLoadingMore = false;
        // A success code of 2 shows the no-internet layout instead of the list.
        if (movieReviewEvent.message.success == 2) {
            mNoInternetLayout.setVisibility(View.VISIBLE);
            mMovieReviewLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        } else {

            if (movieReviewEvent.movieReview != null) {
                ((MODetailActivity) getActivity()).setToolBarTitle(movieReviewEvent.movieReview.getMovie_name());
                progressBar.setVisibility(View.GONE);
                UserReview user_review = movieReviewEvent.movieReview.getUser_review();
                // Without a user_review the previous paging totals are kept.
                if (user_review != null) {
                    total_record = user_review.getTotal_record();
                    totalPages = user_review.getTotal_page();
                    record_per_page = user_review.getRecord_per_page();
                }
                
                if (movieData == null) {
                    mAdapter.updateAverageRating(movieReviewEvent.movieReview.getAvg_user_rating());
                    // updating critic review
                    if (movieReviewEvent.movieReview.getCritic_review().getRate() > 0
                            && !isFirstTimeReview) {
                        isFirstTimeReview = true;
                        mAdapter.updateCriticReview(movieReviewEvent.movieReview.getCritic_review());
                        mLayoutManager.scrollToPositionWithOffset(0, 0);
                    }
                }
                
                // The user's own review is shown only when it has a review date.
                if (movieReviewEvent.movieReview.getMy_review() != null &&
                        movieReviewEvent.movieReview.getMy_review().getReviewDate() != null) {
                    mAdapter.insertUpdateMyReview(movieReviewEvent.movieReview.getMy_review());
                }
                
                if (user_review != null) {
                    List<ReviewData> data = user_review.getData();
                    if (data != null && data.size() > 0) {
                        mAdapter.addAll(data);
                    } else { // data null or size 0
                        // An empty page with no dated review of the user's own adds the
                        // write-review block.
                        if (movieReviewEvent.movieReview.getMy_review() == null ||
                                movieReviewEvent.movieReview.getMy_review().getReviewDate() == null) {
                            mAdapter.addWriteReviewBlock();
                        }
                    }
                } else { // user_review null
                    if (movieReviewEvent.movieReview.getMy_review() == null ||
                            movieReviewEvent.movieReview.getMy_review().getReviewDate() == null) {
                        mAdapter.addWriteReviewBlock();
                    }
                }
            }
            
            // page holds the last requested page, so indexing starts only for a first-page reply.
            if (page == 1) {
                reviewTabIndexed();
            }
            // Reached for every reply except code 2, even when movieReview is null.
            mAdapter.resetFooter();
        }
    }

    private void reviewTabIndexed() {
        if (mClient != null) {
            if (!mClient.isConnected()) {
                mClient.connect();
            }
            // Nothing is indexed unless the intent carries both the title and movieGuid extras.
            String TITLE = getActivity().getIntent().getStringExtra("title");
            String mGuid = getActivity().getIntent().getStringExtra("movieGuid");
            if (mGuid != null && TITLE != null) {
                // Example: title "X" and guid "/m/1" give the title "X Review" and the path
                // "/m/1/reviews", which is appended to both the app and web bases.
                TITLE = TITLE + " Review";
                mGuid = mGuid + "/reviews";
                Uri APP_URI = Uri.parse(KeyConstant.AppIndexingURL + mGuid);
                Uri WEB_URL = Uri.parse("http://www.movie-portal.example" + mGuid);
                Action viewAction = Action.newAction("http://schema.org/ViewAction",
                        TITLE, WEB_URL, APP_URI);
                AppIndex.AppIndexApi.start(mClient, viewAction);
            }
        }
    }

    /**
     * Ends the view action and disconnects, but only when the client is connected; any exception
     * is ignored.
     */
    private void reviewTabIndexedStopped() {
        try {
            if (mClient != null && mClient.isConnected()) {
                // The title and path are rebuilt from the intent extras the same way as in
                // reviewTabIndexed, so the ended action matches the one started there.
                String TITLE = getActivity().getIntent().getStringExtra("title") + " Review";
                String mGuid = getActivity().getIntent().getStringExtra("movieGuid") + "/reviews";

                Uri APP_URI = Uri.parse(KeyConstant.AppIndexingURL + mGuid);
                Uri WEB_URL = Uri.parse("http://www.movie-portal.example" + mGuid);
                Action viewAction = Action.newAction(
                        "http://schema.org/ViewAction",
                        TITLE,
                        WEB_URL,
                        APP_URI
                );
                AppIndex.AppIndexApi.end(mClient, viewAction);
                mClient.disconnect();
            }
        } catch (Exception e){

        }

    }
}
