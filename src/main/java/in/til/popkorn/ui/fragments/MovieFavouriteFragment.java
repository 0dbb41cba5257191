/*
 * Lists the favourite movies for the user whose SSO id BBApplication returns, in a RecyclerView
 * that loads one page at a time through Volley. Results are handled in onEvent from
 * FavouriteMovieEvent objects, which show either the no-internet panel or the empty screen, or add
 * the page to the adapter and clear isLoadingMore. Scrolling calls preLoadAndCheckScrolling
 * through SpeedAndPaginationListener; it measures scroll speed and, near the end of the list,
 * advances page and requests the next one. page, total_record, totalPages and isLoadingMore are
 * the state these steps share. Opening a movie uses startActivityForResult, so an OK result
 * removes that movie from the list.
 */
package in.til.popkorn.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.til.app.BBApplication;
import in.til.base.EventBusFragment;
import in.til.popkorn.R;
import in.til.popkorn.eventbus.FavouriteMovieEvent;
import in.til.popkorn.model.favourite.FavouriteMovie;
import in.til.popkorn.model.favourite.FavouriteMovieData;
import in.til.popkorn.model.movie.MoviesData;
import in.til.popkorn.model.moviestatus.MovieStatus;
import in.til.popkorn.ui.activities.MOListingActivity;
import in.til.popkorn.ui.activities.MovieDetailActivity;
import in.til.popkorn.ui.adapter.MovieFavouriteListingFooterAdapter;
import in.til.popkorn.ui.enuminterface.OnRecycleViewItemListener;
import in.til.popkorn.ui.widget.SimpleDividerItemDecoration;
import in.til.popkorn.util.network.ConnectivityUtils;
import in.til.popkorn.util.utils.APIEndPoint;
import in.til.popkorn.util.utils.GPSTracker;
import in.til.popkorn.util.utils.RequestTag;

import java.util.ArrayList;

import volley.extra.VolleySingleton;
import volley.request.FavouriteRequest;

public class MovieFavouriteFragment extends EventBusFragment implements OnRecycleViewItemListener {

    public static final String ARG_INITIAL_POSITION = "ARG_INITIAL_POSITION";
    private static final String TAG = "MovieSearchFragment";
    RelativeLayout noResultView;
    TextView errorMessage;
    ImageView errorIcon;
    TextView errorMessageHeading;
    RelativeLayout noInternet;
    Button exploreButton;
    protected ProgressBar progressBar;
    /**
     * Request code for the detail screen; onActivityResult acts only on this code together with
     * RESULT_OK.
     */
    private final int ACTIVITY_DETAIL_REQUEST_CODE = 0;
    /**
     * The page last requested. It starts at 1 and is advanced before each further request; in
     * onEvent, page 1 means the list is replaced rather than extended.
     */
    int page = 1;
    /**
     * True while a next-page request is outstanding, which blocks further page requests until
     * onEvent clears it.
     */
    boolean isLoadingMore = false;
    int limit = 12;
    int maxPreLoadHitCount = 1;
    /**
     * Total favourites reported by the server. A value of 0 or less shows the empty screen and
     * also stops every paging check.
     */
    int total_record;
    /**
     * Scroll speed in items per second, computed in preLoadAndCheckScrolling and exposed through
     * SpeedAndPaginationListener.getSpeed.
     */
    private double speed = 0;
    /**
     * Time of the last change in the first visible position; 0 until the first change.
     */
    private long previousEventTime = 0;
    private long currTime;
    private long timeToScrollOneElement;

    int hitCount;
    int totalPages;
    int totalItemCount;
    int visibleItemCount;
    int firstVisibleItem;
    int previousFirstVisibleItem;
    private int lastInScreen;
    protected RecyclerView mRecyclerView;
    protected LinearLayoutManager mLayoutManager;
    protected MovieFavouriteListingFooterAdapter mAdapter;
    SpeedAndPaginationListener onScrollListener;

    public static MovieFavouriteFragment newInstance() {
        MovieFavouriteFragment fragment = new MovieFavouriteFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public MovieFavouriteFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_favourite_listing, container, false);
        rootView.setTag(TAG);
        Activity context = getActivity();
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.scroll);
        noResultView = (RelativeLayout) rootView.findViewById(R.id.noResultView);
        errorMessage = (TextView) rootView.findViewById(R.id.errorMessage);
        errorIcon = (ImageView) rootView.findViewById(R.id.errorIcon);
        errorMessageHeading = (TextView) rootView.findViewById(R.id.errorMessageHeading);
        exploreButton = (Button) rootView.findViewById(R.id.exploreButton);

        exploreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the movie listing with movieType 2 in a new task and finishes the current
                // activity instead of returning to it.
                Intent intent = new Intent(getActivity(), MOListingActivity.class);
                intent.putExtra("movieType", 2);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                getActivity().finish();
            }
        });

        noInternet = (RelativeLayout) rootView.findViewById(R.id.no_internet);
        final ImageView imgView = (ImageView)noInternet.findViewById(R.id.imgView);
        Button refreshButton = (Button) noInternet.findViewById(R.id.refreshButton);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The animation plays for 1500 ms before the network is checked again. When
                // connected, the current page is requested again and the panel stays until onEvent
                // handles the result. Otherwise the static image returns and the animation stops.
                imgView.setBackgroundResource(R.drawable.drawableimage);


                final AnimationDrawable frameAnimation = (AnimationDrawable) imgView.getBackground();
                frameAnimation.start();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final boolean isConnected = ConnectivityUtils.isNetworkEnabled(getActivity());
                        if (isConnected) {

                            hitApi();
                        } else {
                            imgView.setBackgroundResource(R.drawable.ic_rajni_act_outline);
                            frameAnimation.stop();
                        }
                    }
                }, 1500);
            }
        });
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar = ((ProgressBar) view.findViewById(R.id.progressBar));
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
        // The layout manager must be in place before the first scroll callback, since
        // preLoadAndCheckScrolling reads positions from it.
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        onScrollListener = new SpeedAndPaginationListener();
        // The adapter starts empty and is given the scroll listener; items are added only in
        // onEvent.
        mAdapter = new MovieFavouriteListingFooterAdapter(getActivity(), new ArrayList<FavouriteMovieData>(), onScrollListener);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(onScrollListener);
        mAdapter.setOnRecycleViewItemListener(this);
        mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        progressBar.setVisibility(View.VISIBLE);
        progressBar.bringToFront();
        // First request, for page 1. The spinner stays in front until a result arrives.
        hitApi();
    }


    /**
     * Shows the empty-favourites message and icon, and hides the list, the no-internet panel, the
     * explore button and the spinner. It is used when the server reports no records or when the
     * last item has been removed.
     */
    private void displayNoResultScreen() {
            errorMessage.setText(getActivity().getString(R.string.no_result_favorite_movie));
            exploreButton.setVisibility(View.GONE);
            errorIcon.setImageResource(R.drawable.ic_fav_null);
            errorMessageHeading.setVisibility(View.INVISIBLE);
            noResultView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            noInternet.setVisibility(View.GONE);
            noResultView.bringToFront();
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
    }
    public void onEvent(FavouriteMovieEvent pMovieEvent) {
        // A success code of 2 shows the no-internet panel. Clearing isLoadingMore lets later
        // scrolls request pages again.
        if (pMovieEvent.message.success == 2) {
            noInternet.setVisibility(View.VISIBLE);
            noResultView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            noInternet.bringToFront();
            isLoadingMore = false;
        } else {
            // An event without data changes no views and only clears isLoadingMore.
            if(pMovieEvent.favouriteMovie.getData() != null) {
                total_record =pMovieEvent.favouriteMovie.getTotal_record() ;
                // total_record is stored before this check, so a value of 0 also keeps
                // preLoadAndCheckScrolling from paging.
                if(total_record<=0){
                    displayNoResultScreen();
                }else {
                    // totalPages bounds paging: preLoadAndCheckScrolling stops once page equals
                    // it.
                    totalPages = pMovieEvent.favouriteMovie.getTotal_page();
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    mRecyclerView.setVisibility(View.VISIBLE);
                    noInternet.setVisibility(View.GONE);
                    noResultView.setVisibility(View.GONE);
                    mRecyclerView.bringToFront();
                    // Page 1 replaces the list, and later pages append. Clearing isLoadingMore
                    // lets preLoadAndCheckScrolling ask for the next page.
                    if (page == 1) {
                        mAdapter.clearData();
                    }
                    mAdapter.addAll(pMovieEvent.favouriteMovie.getData());
                    isLoadingMore = false;
                }
            } else {
                isLoadingMore = false;
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {

        // position is an adapter position. The detail screen receives the movie's name, its id and
        // the whole MoviesData.
        final FavouriteMovieData mFavouriteMoviesData = mAdapter.getMovie(position);

        Intent intent = new Intent(getActivity(), MovieDetailActivity.class);
        MoviesData mMoviesData = mFavouriteMoviesData.getMovies();

        try {

            // getIs_running is a string. A null or non-numeric value throws, the exception is
            // ignored, and the intent is sent without movieStatus. Only a value of 1 adds it.
            int running_status = Integer.valueOf(mMoviesData.getIs_running());

            if (running_status == 1) {
                MovieStatus movieStatus = new MovieStatus(true, running_status);
            intent.putExtra("movieStatus", movieStatus);
            }
        } catch (Exception exception) {

        }

        intent.putExtra("title", mMoviesData.getMovie_name());
        intent.putExtra("movie_name", mMoviesData.getMovie_name());
        intent.putExtra("movie_id", mMoviesData.getMovie_id());
        intent.putExtra("fromListing", true);
        intent.putExtra("isFavorite", true);
        intent.putExtra("movieData", mMoviesData);

        // Started for a result so that onActivityResult can drop the movie when the detail screen
        // returns RESULT_OK.
        startActivityForResult(intent, ACTIVITY_DETAIL_REQUEST_CODE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ACTIVITY_DETAIL_REQUEST_CODE && resultCode == Activity.RESULT_OK) {

            // With RESULT_OK the returned intent is read for movie_id. That movie is removed, and
            // if no content items remain the empty screen is shown.
            final String movie_id = data.getStringExtra("movie_id");
            mAdapter.removeItem(movie_id);

            if(mAdapter.getContentItemCount()==0){
                displayNoResultScreen();
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Puts paging back to its first-page state. The next hitApi asks for page 1, onEvent then
     * replaces the list rather than appending, and with total_record at 0 no paging check runs
     * until new results arrive.
     */
    public  void resetValue(){
        page=1;
        total_record = 0;
        isLoadingMore = false;
        totalItemCount=0;

    }

    public void preLoadAndCheckScrolling(int visibleThreshold, boolean isForceHit) {
        // No paging happens before the first non-empty result or while a page request is in
        // flight.
        if (!isLoadingMore && total_record > 0) {

            visibleItemCount = mLayoutManager.getChildCount();
            totalItemCount = mLayoutManager.getItemCount();
            firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();

            if (previousFirstVisibleItem != firstVisibleItem) {
                // Speed is measured only when the first visible item changes. A change 250 ms
                // after the previous one gives 1/250*1000 = 4.0 items per second. The first change
                // is measured against previousEventTime 0, so the interval is the whole clock
                // value and the speed is near 0. Two changes in the same millisecond divide by 0.0
                // and give Infinity, not an exception.
                currTime = System.currentTimeMillis();
                timeToScrollOneElement = currTime - previousEventTime;
                speed = ((double) 1 / (double) timeToScrollOneElement) * (double) 1000;
                previousFirstVisibleItem = firstVisibleItem;
                previousEventTime = currTime;
            }
            // Example: first visible 8 and 4 on screen gives 12. With 12 items and a threshold of
            // 0, 12 >= 12 passes.
            lastInScreen = firstVisibleItem + visibleItemCount;
            // A page is requested when forced, or when the last on-screen position reaches the end
            // minus the threshold. This happens only while pages remain, the loaded count differs
            // from total_record and the network is up. page is advanced before hitApi so the
            // request asks for the new page, and isLoadingMore blocks further calls until onEvent.
            if ((isForceHit || (lastInScreen >= totalItemCount - visibleThreshold))
                    && totalPages != page && totalItemCount != total_record && ConnectivityUtils.isNetworkEnabled(getActivity())) {
                ++page;
                isLoadingMore = true;
                hitApi();
                mAdapter.updateFooter();
            }
        }
    }


    /**
     * Requests the page held in page, using the user's SSO id, the device's location-enabled flag,
     * 2 and the default search limit. It is tagged FAVOURITE_MOVIE, the same tag onDestroy passes
     * to cancelRequest.
     */
    private void hitApi() {
        // request method 0 is GET
        FavouriteRequest<FavouriteMovie> gsonRequest = new FavouriteRequest<>(0,
                APIEndPoint.FAVOURITE_API + APIEndPoint.getFavouriteBuilder(BBApplication.getUserSsoId(), new GPSTracker(getActivity()).isLocationEnable(), 2, APIEndPoint.DEFAULT_LIMIT_SEARCH, page), FavouriteMovie.class);
        VolleySingleton.getInstance().addToDataRequestQueue(gsonRequest,
                RequestTag.FAVOURITE_MOVIE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes the tag that hitApi uses, so favourites requests are cancelled by tag when the
        // fragment is destroyed.
        VolleySingleton.getInstance().cancelRequest(RequestTag.FAVOURITE_MOVIE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs the paging check on every scroll with a threshold of 0 and no forcing, so a page is
     * requested only once the visible range reaches the last item. getSpeed returns the fragment's
     * latest speed reading.
     */
    public class SpeedAndPaginationListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            preLoadAndCheckScrolling(0,false);
        }

        public double getSpeed() {
            return speed;
        }
    }
}
