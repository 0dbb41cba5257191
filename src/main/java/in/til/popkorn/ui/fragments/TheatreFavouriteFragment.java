/*
 * Shows the user's favourite theatres in a paged RecyclerView, where a row can be opened for
 * details or unfavourited. Requests go into the Volley queue under one tag, and their results come
 * back as EventBus events. The onEvent handlers switch between the list, empty, no-internet and
 * progress views. The scroll listener calls preLoadAndCheckScrolling, which advances page and
 * requests more once the last row is reached. That path, hitApi and the response handler share
 * page, total_record, totalPages and isLoadingMore, and a location change restarts loading from
 * page 1.
 */
package in.til.popkorn.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import in.til.app.BBApplication;
import in.til.base.EventBusFragment;
import in.til.popkorn.R;
import in.til.popkorn.eventbus.FavouriteTheatreEvent;
import in.til.popkorn.eventbus.LocationChangeEvent;
import in.til.popkorn.eventbus.UnFavoriteResponseEvent;
import in.til.popkorn.model.favourite.FavouriteTheatre;
import in.til.popkorn.model.favourite.FavouriteTheatreData;
import in.til.popkorn.model.theater.Theatre;
import in.til.popkorn.ui.activities.TheatreDetailActivity;
import in.til.popkorn.ui.adapter.TheatreFavouriteListingFooterAdapter;
import in.til.popkorn.ui.enuminterface.OnRecycleViewFavItemListener;
import in.til.popkorn.ui.enuminterface.OnRecycleViewItemListener;
import androidx.recyclerview.widget.DividerItemDecoration;
import in.til.popkorn.ui.widget.SimpleDividerItemDecoration;
import in.til.popkorn.util.network.ConnectivityUtils;
import in.til.popkorn.util.utils.APIEndPoint;
import in.til.popkorn.util.utils.GPSTracker;
import in.til.popkorn.util.utils.RequestTag;
import in.til.popkorn.util.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import volley.extra.VolleySingleton;
import volley.request.APIRequestUtil;
import volley.request.FavouriteRequest;

/**
 * Serves as both adapter listeners: the two-argument onItemClick opens a theatre's details and the
 * three-argument one sends an unfavourite request.
 */
public class TheatreFavouriteFragment extends EventBusFragment implements
        OnRecycleViewItemListener, OnRecycleViewFavItemListener {

    public static final String ARG_INITIAL_POSITION = "ARG_INITIAL_POSITION";
    private static final String TAG = "MovieSearchFragment";
    /**
     * Links the startActivityForResult call in onItemClick to the check in onActivityResult.
     */
    private final int ACTIVITY_DETAIL_REQUEST_CODE
            = 0;
    /**
     * First visible position when speed was last sampled; speed is measured again only when this
     * position changes.
     */
    int previousFirstVisibleItem;
    private long currTime;
    protected ProgressBar progressBar;
    RelativeLayout noInternet;
    RelativeLayout noResultView;
    TextView errorMessage;
    TextView errorMessageHeading;
    ImageView errorIcon;
    boolean isLoadindChanged;
    Button exploreButton;
    /**
     * 1-based page number that hitApi puts in the request; onEvent clears the adapter only when
     * this is 1.
     */
    int page = 1;
    boolean isLoadingMore = false;
    /**
     * Also handed to the adapter, which can read the current scroll speed from it.
     */
    SpeedAndPaginationListener onScrollListener;
    int limit = 12;
    int maxPreLoadHitCount = 1;
    /**
     * Row total reported by the server; while it is 0 or less, preLoadAndCheckScrolling requests
     * no further page.
     */
    int total_record;
    int hitCount;
    protected TheatreFavouriteListingFooterAdapter mAdapter;
    private long timeToScrollOneElement;
    protected RecyclerView mRecyclerView;
    protected LinearLayoutManager mLayoutManager;
    private int lastInScreen;
    private double speed = 0;
    int firstVisibleItem;
    int visibleItemCount;
    int totalItemCount;
    private long previousEventTime = 0;

    /**
     * Page count from the last response; no more pages are requested once page equals it.
     */
    int totalPages;

    // Rows awaiting an unfavourite response, keyed by the position sent with the request.
    private final HashMap<Integer, FavouriteTheatreData> pendingUnFavourites = new HashMap<>();

    public TheatreFavouriteFragment() {
    }


    public static TheatreFavouriteFragment newInstance() {
        final TheatreFavouriteFragment fragment = new TheatreFavouriteFragment();
        final Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_favourite_listing, container, false);
        rootView.setTag(TAG);
        getActivity();
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.scroll);
        noInternet = (RelativeLayout) rootView.findViewById(R.id.no_internet);
        noResultView = (RelativeLayout) rootView.findViewById(R.id.noResultView);
        errorMessage = (TextView) rootView.findViewById(R.id.errorMessage);
        errorIcon = (ImageView) rootView.findViewById(R.id.errorIcon);
        errorMessageHeading = (TextView) rootView.findViewById(R.id.errorMessageHeading);
        exploreButton = (Button) rootView.findViewById(R.id.exploreButton);
        exploreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.openMOListing(getContext(), 2);
            }
        });
        final ImageView imgView = (ImageView) noInternet.findViewById(R.id.imgView);
        Button refreshButton = (Button) noInternet.findViewById(R.id.refreshButton);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the frame animation for 1500 ms before checking connectivity. If the
                // device is still offline, the static image is restored and the animation stops;
                // otherwise the current page is requested again.
                imgView.setBackgroundResource(R.drawable.drawableimage);
                final AnimationDrawable frameAnimation = (AnimationDrawable) imgView.getBackground();
                frameAnimation.start();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        boolean isConnected = ConnectivityUtils.isNetworkEnabled(getActivity());
                        if (isConnected) {
                            noInternet.setVisibility(View.GONE);
                            // progressBar is assigned in onViewCreated, which has run before the
                            // button can be clicked.
                            progressBar.setVisibility(View.VISIBLE);
                            progressBar.bringToFront();
                            mRecyclerView.setVisibility(View.GONE);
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
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        // Tints the spinner white.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#ffffff"), android.graphics.PorterDuff.Mode.SRC_ATOP);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        onScrollListener = new SpeedAndPaginationListener();
        // The adapter starts empty and is filled only from onEvent(FavouriteTheatreEvent).
        mAdapter = new TheatreFavouriteListingFooterAdapter(new ArrayList<FavouriteTheatreData>(),
                onScrollListener, getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(onScrollListener);
        mAdapter.setOnRecycleViewItemListener(this);
        mAdapter.setOnRecycleViewFavItemListener(this);
        mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        mRecyclerView.setMotionEventSplittingEnabled(false);
        progressBar.bringToFront();

        // Requests page 1 as soon as the list is wired up; the result arrives through
        // onEvent(FavouriteTheatreEvent).
        hitApi();

        // Adds a tinted list divider as a second decoration alongside SimpleDividerItemDecoration.
        final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(),
                mLayoutManager.getOrientation());
        Drawable listDividerDrawable = getResources().getDrawable(R.drawable.list_divider);
        listDividerDrawable.setColorFilter(getResources().getColor(R.color.list_divider_color),
                android.graphics.PorterDuff.Mode.SRC_ATOP);
        dividerItemDecoration.setDrawable(listDividerDrawable);
        mRecyclerView.addItemDecoration(dividerItemDecoration);

    }

    /**
     * Hides the list and spinner and shows the favourite-theatre empty message without its
     * heading.
     */
    private void displayNoResultScreen() {
        errorMessage.setText(getActivity().getString(R.string.no_result_favorite_theatre));
        errorIcon.setImageResource(R.drawable.ic_fav_null);
        errorMessageHeading.setVisibility(View.INVISIBLE);
        noResultView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
    }

    /**
     * Handles a favourites page response for every request made by hitApi, whether from the first
     * load, refresh, paging or a location change.
     */
    @SuppressWarnings("unused")
    public void onEvent(FavouriteTheatreEvent theatreEvent) {

        // A success value of 2 shows the no-internet view with its refresh button, and clears
        // isLoadingMore so a later scroll can try again.
        if (theatreEvent.message.success == 2) {
            noInternet.setVisibility(View.VISIBLE);
            noResultView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            noInternet.bringToFront();
            isLoadingMore = false;
        } else {
            // With null data only isLoadingMore is cleared, and the progress bar stays as it was.
            if (theatreEvent.favouriteTheatre.getData() != null) {
                // An empty page shows the empty screen and hides the list, even when earlier pages
                // are already listed.
                if (theatreEvent.favouriteTheatre.getData().size() <= 0) {
                    displayNoResultScreen();
                } else {
                    // Totals are overwritten with each response, so the stop checks in
                    // preLoadAndCheckScrolling use the latest values.
                    total_record = theatreEvent.favouriteTheatre.getTotal_record();
                    totalPages = theatreEvent.favouriteTheatre.getTotal_page();
                    // Reorders the response list in place before it is handed to the adapter. Each
                    // page is regrouped on its own, so a later page's same-city rows come after
                    // earlier pages' rows.
                    reArrangeTheatreList(theatreEvent.favouriteTheatre.getData());
                    if (progressBar != null)
                        progressBar.setVisibility(View.GONE);
                    noResultView.setVisibility(View.GONE);
                    noInternet.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    // Page 1 replaces the list, as happens after a location change or the first
                    // load; later pages are appended.
                    if (page == 1) {
                        mAdapter.clearData();
                    }
                    mAdapter.addAll(theatreEvent.favouriteTheatre.getData());
                    isLoadingMore = false;
                }
                // Clearing this lets the next LocationChangeEvent start another reload.
                isLoadindChanged = false;
            } else {
                isLoadingMore = false;
            }
        }
    }

    /**
     * Rebuilds pList with theatres in the current city first, in their original order, followed by
     * all others sorted by city name. For example, rows A in Pune, B in Delhi and C in the current
     * city become C, B, A.
     */
    private void reArrangeTheatreList(ArrayList<FavouriteTheatreData> pList) {
        final ArrayList<FavouriteTheatreData> mSameCityTheatreList = new ArrayList<>();
        final ArrayList<FavouriteTheatreData> mDifferentCityTheatreList = new ArrayList<>();

        for (int i = 0; i < pList.size(); i++) {
            FavouriteTheatreData data = pList.get(i);
            // City names must match exactly, as String.equals is case-sensitive.
            if (data.getTheatre().getAddress().getCity_name().equals(BBApplication.getCurrentCityName())) {
                mSameCityTheatreList.add(data);
            } else {
                mDifferentCityTheatreList.add(data);
            }
        }

        // String.compareTo orders city names lexicographically and case-sensitively.
        // Collections.sort is stable, so theatres in the same city keep their relative order.
        Collections.sort(mDifferentCityTheatreList, new Comparator<FavouriteTheatreData>() {
            @Override
            public int compare(FavouriteTheatreData lhs, FavouriteTheatreData rhs) {
                return lhs.getTheatre().getAddress().getCity_name().
                        compareTo(rhs.getTheatre().getAddress().getCity_name());
            }
        });

        // Add 'same city' theatres
        pList.clear();
        // The list was cleared first, so the regrouped rows replace the original order rather than
        // being added after it.
        pList.addAll(mSameCityTheatreList);

        // Add 'different city' theatres
        pList.addAll(mDifferentCityTheatreList);
    }

    /**
     * Opens the detail screen for the tapped row, marking it as a favourite coming from this list.
     */
    @Override
    public void onItemClick(View view, int position) {
        FavouriteTheatreData favouriteTheatreData = mAdapter.getTheatre(position);
        Intent intent = new Intent(getActivity(), TheatreDetailActivity.class);
        Theatre theatre = favouriteTheatreData.getTheatre();
        intent.putExtra("theatre", theatre);
        intent.putExtra("isFavorite", true);
        intent.putExtra("theatreName", theatre.getTheatre_name());
        intent.putExtra("theatreId", theatre.getTheatre_id());
        intent.putExtra("Is_From_Fav", true);
        // A RESULT_OK return carrying an entityId removes that row in onActivityResult.
        startActivityForResult(intent, ACTIVITY_DETAIL_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Removes the row named by the returned entityId, and shows the empty screen when no
        // content rows are left; results without an entityId change nothing.
        if (requestCode == ACTIVITY_DETAIL_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            final String entityId = data.getStringExtra("entityId");
            if (entityId != null) {
                mAdapter.removeItem(entityId);
                if (mAdapter.getContentItemCount() == 0) {
                    displayNoResultScreen();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * Resets paging so the next response starts from page 1. With total_record at 0, scrolling
     * requests nothing until a response sets it again.
     */
    public void resetValue() {
        page = 1;
        total_record = 0;
        isLoadingMore = false;
        totalItemCount = 0;
    }


    /**
     * Requests the next page when the end of the list is visible. With preLoad false, the request
     * waits until the last visible row is within preLoadLimit rows of the end; with preLoad true,
     * that distance check is skipped.
     */
    public void preLoadAndCheckScrolling(int preLoadLimit, boolean preLoad) {

        // Skips any work while a page is in flight or before the first non-empty response has set
        // total_record.
        if (isLoadingMore || total_record <= 0) {
            return;
        }
        visibleItemCount = mLayoutManager.getChildCount();
        totalItemCount = mLayoutManager.getItemCount();
        firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();

        // Samples speed only when the first visible row changes, timing the gap since the previous
        // change.
        if (previousFirstVisibleItem != firstVisibleItem) {
            currTime = System.currentTimeMillis();
            timeToScrollOneElement = currTime - previousEventTime;

            // Gives rows passed per second; for example, a 250 ms gap gives 1000/250 = 4.0. On the
            // first change previousEventTime is 0, so the gap is huge and the speed comes out near
            // zero.
            speed = ((1.0 / timeToScrollOneElement) * 1000.0F);

            previousFirstVisibleItem = firstVisibleItem;
            previousEventTime = currTime;
        }

        // For example, first visible 3 with 9 visible rows gives 12; with totalItemCount 12 and
        // preLoadLimit 0 the check below does not return, so loading continues.
        lastInScreen = firstVisibleItem + visibleItemCount;

        if (!preLoad && lastInScreen < (totalItemCount - preLoadLimit)) {
            return;
        }

        // Stops when the last page has already been requested or every reported record is in the
        // list.
        if (totalPages == page || totalItemCount == total_record) {
            return;
        }

        boolean isConnected = ConnectivityUtils.isNetworkEnabled(getActivity());
        if (isConnected) {
            // The page must be advanced before hitApi, which reads it when building the URL.
            // isLoadingMore stays true until onEvent gets a non-empty, null-data or no-internet
            // response.
            page++;
            isLoadingMore = true;
            hitApi();
            mAdapter.updateFooter();
        }
    }

    /**
     * Builds the favourites URL from the user's SSO id, whether location is enabled, the constant
     * 3, the search limit and the current page. The response is delivered later as a
     * FavouriteTheatreEvent.
     */
    private void hitApi() {

        // 0 is the GET request method
        FavouriteRequest<FavouriteTheatre> gsonRequest
                = new FavouriteRequest<FavouriteTheatre>(0,
                APIEndPoint.FAVOURITE_API + APIEndPoint.getFavouriteBuilder(BBApplication.getUserSsoId(),
                new GPSTracker(getActivity()).isLocationEnable(), 3, APIEndPoint.DEFAULT_LIMIT_SEARCH, page),
                FavouriteTheatre.class);

        VolleySingleton.getInstance()
                .addToDataRequestQueue(gsonRequest, RequestTag.FAVOURITE_THEATRE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending favourites request under its shared tag so no response is handled
        // after the fragment is destroyed.
        VolleySingleton.getInstance().cancelRequest(RequestTag.FAVOURITE_THEATRE);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Sends an unfavourite request for the row's theatre. With no network, only a toast is shown
     * and nothing is sent.
     */
    @Override
    public void onItemClick(View view, int position, boolean disabled) {
        boolean isConnected = ConnectivityUtils.isNetworkEnabled(getContext());
        if (!isConnected) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.no_internet_message),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        FavouriteTheatreData favouriteTheatreData = mAdapter.getTheatre(position);
        // Nothing is sent unless a user is logged in with a non-empty SSO id and the theatre is
        // still marked as a favourite.
        if (BBApplication.isUserLoggedIn()) {
            String cookies = BBApplication.getUserSsoId();
            if (!TextUtils.isEmpty(cookies)) {
                if (favouriteTheatreData.getTheatre().isFavoriteTheatre()) {
                    // A second request for the same position replaces the row stored from the
                    // first.
                    pendingUnFavourites.put(position, favouriteTheatreData);
                    APIRequestUtil.unFavoriteEntity(favouriteTheatreData.getTheatre().getTheatre_id(), "3", position);
                }
            }
        }
    }

    /**
     * Removes the row on a successful unfavourite, then shows the empty screen if no content rows
     * remain.
     */
    @SuppressWarnings("unused")
    public void onEvent(UnFavoriteResponseEvent pFavRes) {
        if (pFavRes.favoriteResponse.getStatus()) {
            final int position = Integer.valueOf(pFavRes.params.get("position"));
            final FavouriteTheatreData pending = pendingUnFavourites.remove(position);
            // The row is looked up again by identity because earlier removals may have shifted its
            // index. If there is no pending entry, the position sent with the request is used as
            // is, and a row no longer in the adapter is skipped.
            final int current = pending != null ? indexOfTheatre(pending) : position;
            if (current >= 0) {
                mAdapter.removeItem(current);
            }
            if (mAdapter.getContentItemCount() == 0) {
                displayNoResultScreen();
            }
        }

        // The sticky event is removed whether or not the call succeeded, so it is not delivered
        // again.
        EventBus.getDefault().removeStickyEvent(UnFavoriteResponseEvent.class);
    }

    /**
     * Compares by reference, so it finds only the same object that was stored in
     * pendingUnFavourites, and returns -1 when that object is gone.
     */
    private int indexOfTheatre(FavouriteTheatreData pData) {
        for (int i = 0; i < mAdapter.getContentItemCount(); i++) {
            if (mAdapter.getTheatre(i) == pData) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Checks for paging on each scroll callback with no preload margin, and exposes the last
     * sampled speed.
     */
    public class SpeedAndPaginationListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            preLoadAndCheckScrolling(0, false);
        }

        /**
         * Returns the rows-per-second value last computed in preLoadAndCheckScrolling, or 0 before
         * any sample.
         */
        public double getSpeed() {
            return speed;
        }
    }

    /**
     * Reloads from page 1 after a location change, since the current-city grouping and the
     * request's location flag may differ.
     */
    @SuppressWarnings("unused")
    public void onEvent(LocationChangeEvent locationChangeEvent){
        EventBus.getDefault().removeStickyEvent(LocationChangeEvent.class);
        // While a reload is in progress, further location events are ignored; onEvent clears the
        // flag once a response with data arrives.
        if (!isLoadindChanged) {
            isLoadindChanged = true;
            page = 1;
            hitApi();
            mRecyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

}
