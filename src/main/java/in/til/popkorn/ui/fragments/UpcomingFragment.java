/*
 * Shows upcoming movies and lets the user narrow them by language and genre, on top of the listing
 * behaviour inherited from MovieListingFragment. While the fragment is started, it receives
 * UpcomingMoviesEvent and MovieSearchEvent through EventBus. Checked positions in the filter list
 * are turned into query text held in keyLanguageQuery and keyGenreQuery, which getFilterSelection
 * joins. applyAndHitSearch then queues a Volley search built from that text. MovieSearchEvent
 * results are routed to the filter list or the main layout according to mIsFilterInProgress, which
 * the Apply button, the refresh button and setFilterDisabled all share.
 */
package in.til.popkorn.ui.fragments;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.urbanairship.UAirship;

import de.greenrobot.event.EventBus;

import in.til.app.BBApplication;
import in.til.popkorn.R;
import in.til.popkorn.eventbus.MovieSearchEvent;
import in.til.popkorn.eventbus.ShowOverLayListActivityEvent;
import in.til.popkorn.eventbus.UpcomingMoviesEvent;
import in.til.popkorn.model.search.Search;
import in.til.popkorn.ui.adapter.UpcomingListAdapter;
import in.til.popkorn.ui.enuminterface.OnRecycleViewItemListener;
import in.til.popkorn.util.analytics.TrackingHelper;
import in.til.popkorn.util.network.ConnectivityUtils;
import in.til.popkorn.util.utils.APIEndPoint;
import in.til.popkorn.util.utils.GPSTracker;
import in.til.popkorn.util.utils.RequestTag;
import in.til.popkorn.util.utils.Utils;

import volley.extra.VolleySingleton;
import volley.request.SearchRequest;

public class UpcomingFragment extends MovieListingFragment implements OnRecycleViewItemListener {

    /**
     * Only the successful branch of onEvent(MovieSearchEvent) assigns this, so it stays null until
     * one such event arrives.
     */
    private UpcomingListAdapter mUpcomingListAdapter;
    /**
     * Looked up again from mRootView on every successful search event.
     */
    private View mRecyclerViewContainer;
    /**
     * Kept from onCreateView so the search event handler can find views after creation.
     */
    private View mRootView;
    /**
     * Set to true when a non-empty filter is applied, or by setFilterDisabled. It decides whether
     * results and the refresh button use the filter list or the main list.
     */
    private boolean mIsFilterInProgress = false;

    /**
     * Delivered only between onStart and onStop. Forwards every field of the event to the
     * inherited setData, with 2 as the last argument.
     */
    public void onEvent(UpcomingMoviesEvent movieListingEvent) {
        setData(movieListingEvent.message, movieListingEvent.genreList, movieListingEvent.languageList, movieListingEvent.languageFacet, movieListingEvent.moviesData,
                2);
    }

    /**
     * The arguments are stored under the keys "filterQuery", "position" and "movieType", so a
     * recreated fragment gets the same values back.
     */
    public static MovieListingFragment newInstance(final String filterQuery, final int position, int mCurrentMovieType) {
        MovieListingFragment fragment = new UpcomingFragment();
        Bundle args = new Bundle();
        args.putString("filterQuery", filterQuery);
        args.putInt("position", position);
        args.putInt("movieType", mCurrentMovieType);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop keep both onEvent handlers limited to the
        // started period. The two calls must stay paired.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Prefixes each non-empty part with "&". For example, language "bylanguage=Hindi" with an
     * empty genre gives "&bylanguage=Hindi". With nothing selected it returns an empty string,
     * which the Apply handler treats as a reset.
     */
    @Override
    public String getFilterSelection() {
        StringBuffer sb = new StringBuffer();
        if (keyLanguageQuery.length() > 0) {
            sb.append("&" + keyLanguageQuery.toString());
        }
        if (keyGenreQuery.length() > 0) {
            sb.append("&" + keyGenreQuery.toString());
        }
        return sb.toString();
    }

    /**
     * Rebuilds keyQuery from checked positions, reading each item's text from listView, so
     * listView must still show this filter's items. For example, positions 1 and 3 checked with
     * items "Hindi" and "Tamil", and filterName "bylanguage", give
     * "bylanguage=Hindi&bylanguage=Tamil" and the label "Langauge (2)". It also reuses the shared
     * stringArrayList field.
     */
    public void saveSelectionForFilter(SparseBooleanArray checked, String filterName, StringBuffer keyQuery, TextView filterLabelView, String lableValue) {
        // Clearing first means an early return leaves an empty query rather than a stale one.
        keyQuery.setLength(0);
        filterLabelView.setText(lableValue);
        int counter = 0;
        stringArrayList.clear();
        for (int i = 0; i < checked.size(); i++) {
            int position = checked.keyAt(i);
            // A checked position 0 ends the method with the plain label and an empty query, no
            // matter what else is checked.
            if (position == 0 && checked.valueAt(i)) {
                filterLabelView.setText(lableValue);
                return;
            }
            // Entries whose value is false are unchecked positions and are skipped.
            if (checked.valueAt(i)) {
                counter++;
                stringArrayList.add(listView.getItemAtPosition(position).toString());
            }
            // Rewritten on each pass, so the label ends with the final count. With no checked
            // entries, it keeps the plain label.
            if (counter > 0) {
                filterLabelView.setText(lableValue + " (" + counter + ")");
            }
        }
        // Joins the pairs with "&" between them but not after the last one.
        for (int j = 0; j < stringArrayList.size(); j++) {
            keyQuery.append(filterName);
            keyQuery.append("=");
            keyQuery.append(stringArrayList.get(j));
            if (j < stringArrayList.size() - 1)
                keyQuery.append("&");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = super.onCreateView(inflater, container, savedInstanceState);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the header count to 0 before resetting the search. This uses mUpcomingListAdapter,
        // which a successful search event must have created first.
        view.findViewById(R.id.tv_reset_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUpcomingListAdapter.setHeaderItemCount(0);
                resetAndHitSearch();
            }
        });
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the loading animation, then waits 2000 ms before checking the network.
                mRajniImageView.setBackgroundResource(R.drawable.drawableimage);
                mRajniAnimation = (AnimationDrawable) mRajniImageView.getBackground();
                mRajniAnimation.start();
                // This Handler binds to the thread running onClick, the UI thread, so the delayed
                // block can touch views.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boolean isConnected = ConnectivityUtils.isNetworkEnabled(mContext);
                        if (isConnected) {
                            // When connected, it rebuilds mClient, runs a search and shows
                            // whichever list matches the current filter mode along with the
                            // progress bar. When offline, it restores the outline image and stops
                            // the animation.
                            mClient = new GoogleApiClient.Builder(UAirship.getApplicationContext()).addApi(AppIndex.APP_INDEX_API).build();
                            applyAndHitSearch(false);
                            noResultView.setVisibility(View.GONE);
                            mNoInternet.setVisibility(View.GONE);
                            if (mIsFilterInProgress) {
                                mFilterRecyclerView.setVisibility(View.VISIBLE);
                            } else {
                                mRecyclerView.setVisibility(View.VISIBLE);
                            }
                            progressBar.setVisibility(View.VISIBLE);
                        } else {
                            mRajniImageView.setBackgroundResource(R.drawable.ic_rajni_act_outline);
                            mRajniAnimation.stop();
                        }
                    }
                }, 2000);
            }
        });
        // The Done button has two roles, chosen by its text. "Apply" submits the whole filter. Any
        // other text saves the selection of the list being edited and returns to the first filter
        // level.
        filterTextViewDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterTextViewDone.getText().toString().equalsIgnoreCase("Apply")) {
                    // An empty selection is handled as a reset: the event is tracked, the panel
                    // collapses, the applied flag is stored as false and the overlay hide event is
                    // posted. Otherwise the filter mode is turned on and the filter controls and
                    // main recycler view are hidden.
                    if (TextUtils.isEmpty(getFilterSelection())) {
                        TrackingHelper
                                .sendScreenEvents(mContext, currentScreenName, currentCategory, "FiltersReset", "-", 1L);
                        heightResizeAnimation(dragViewLayout, Utils.dpToPx(0, mContext), 150);
                        BBApplication.putBooleanValue("upcoming_movie_listing_is_applied", false);
                        resetAndHitSearch();
                        EventBus.getDefault().post(new ShowOverLayListActivityEvent(false));
                    } else {
                        mIsFilterInProgress = true;
                        progressBar.setVisibility(View.VISIBLE);
                        BBApplication.putBooleanValue("upcoming_movie_listing_is_applied", true);
                        filterTextView.setClickable(false);
                        imageViewTick.setVisibility(View.GONE);
                        filterTextViewDone.setVisibility(View.GONE);
                        heightResizeAnimation(dragViewLayout, Utils.dpToPx(0, mContext), 300);
                        filterTextViewReset.setVisibility(View.GONE);
                        mRecyclerViewLayout.findViewById(R.id.recyclerView).setVisibility(View.GONE);
                        overlay.setBackgroundColor(Color.TRANSPARENT);
                        overlay.setVisibility(View.GONE);
                        floatingActionButton.setImageResource(R.drawable.ic_filter_applied);
                        overlay.setClickable(false);
                    }
                    // Both branches record the result hit and then run the search.
                    BBApplication.putBooleanValue("MOVIE_FILTER_RESULT_HIT", true);
                    applyAndHitSearch(true);

                } else {
                    // FILTER chooses which selection is saved: 1 means language and 2 means genre.
                    // Any other value only switches back to the first level.
                    switch (FILTER) {
                        case 1:
                            checkedSparedLanguage.clear();
                            checkedSparedLanguage = Utils.getClone(listView.getCheckedItemPositions());
                            saveSelectionForFilter(checkedSparedLanguage, "bylanguage", keyLanguageQuery, filterLanguageText, "Langauge");
                            break;
                        case 2:
                            checkedSparseGenre.clear();
                            checkedSparseGenre = Utils.getClone(listView.getCheckedItemPositions());
                            saveSelectionForFilter(checkedSparseGenre, "bygenre", keyGenreQuery, filterGenreText, "Genre");
                            break;
                    }
                    switchToL1Filter();
                    FILTER_STATE = 2;
                    switchToL1Filter();
                    FILTER_STATE = 2;
                }
            }
        });
    }

    /**
     * The request asks for up to 10000 items from offset 0, using the current filter text and
     * location flag, plus "&byrunning=2". The logged query is built with DEFAULT_LIMIT_SEARCH and
     * the layout manager's item count instead.
     */
    public void applyAndHitSearch(boolean shouldReset) {
        GPSTracker gpsTracker = new GPSTracker(getActivity());
        boolean isLocationEnabled = gpsTracker.isLocationEnable();
        Log.v("UpcomingFragment", "Query: " + APIEndPoint.SEARCH_MOVIE_API + APIEndPoint.getSearchMovieQuery(null, APIEndPoint.DEFAULT_LIMIT_SEARCH, mLayoutManager.getItemCount(), getFilterSelection(),
                null, isLocationEnabled) + "&byrunning=2");
        // In Volley, method 0 is GET. The request is tagged SEARCH_MOVIE in the shared queue.
        SearchRequest<Search> gsonRequest = new SearchRequest<Search>(0, APIEndPoint.SEARCH_MOVIE_API + APIEndPoint.getSearchMovieQuery(null, 10000, 0, getFilterSelection(),
                null, isLocationEnabled) + "&byrunning=2", Search.class);
        VolleySingleton.getInstance().addToDataRequestQueue(gsonRequest, RequestTag.SEARCH_MOVIE);
    }

    public void onEvent(MovieSearchEvent pMovieEvent) {
        // A success value of 2 only hides the progress bar and shows the no-internet view. No
        // adapter is built in that case.
        if (pMovieEvent.message.success == 2) {
            progressBar.setVisibility(View.GONE);
            mNoInternet.setVisibility(View.VISIBLE);
        } else {
            mRecyclerViewContainer = mRootView.findViewById(R.id.filterRecyclerViewContainer);
            mUpcomingListAdapter = new UpcomingListAdapter(mContext, pMovieEvent.searchMovie.getDocs());
            mUpcomingListAdapter.setHeaderItemCount(1);
            mUpcomingListAdapter.setOnRecycleViewItemListener(this);
            // In filter mode the new adapter goes into the filter list, and its container replaces
            // the main layout. Otherwise the main layout is shown and the adapter is not attached
            // to any view.
            if (mIsFilterInProgress) {
                mFilterRecyclerView.setAdapter(mUpcomingListAdapter);
                mRecyclerViewLayout.setVisibility(View.GONE);
                mFilterRecyclerView.setClickable(true);
                mRecyclerViewContainer.setVisibility(View.VISIBLE);
            } else {
                mRecyclerViewLayout.setVisibility(View.VISIBLE);
                mRecyclerViewContainer.setVisibility(View.GONE);
            }
            EventBus.getDefault().post(new ShowOverLayListActivityEvent(false));
            floatingActionButton.bringToFront();
            // API 19 and above use the platform animator, and older devices use the
            // nineoldandroids one. Both scale the button back to 1 over 250 ms.
            if (Build.VERSION.SDK_INT >= 19) {
                floatingActionButton.animate().scaleX(1).scaleY(1).setDuration(250).setInterpolator(new AccelerateInterpolator()).setUpdateListener(null);
            } else {
                ViewPropertyAnimator.animate(floatingActionButton).scaleX(1).scaleY(1).setDuration(250).setInterpolator(new AccelerateInterpolator()).setListener(null);
            }
            TextView textView = (TextView) mRecyclerViewContainer.findViewById(R.id.tv_search_result);
            // The result text is singular for exactly one result. For example, 1 gives "1 Result
            // found" and 5 gives "5 Results found". An empty list shows the no-result view with
            // the filter message instead.
            if (pMovieEvent!=null && pMovieEvent.searchMovie!=null && pMovieEvent.searchMovie.getDocs().size() > 0) {
                int resultCount = pMovieEvent.searchMovie.getDocs().size();
                if (resultCount > 1) {
                    textView.setText(resultCount + " Results found");
                } else {
                    textView.setText(resultCount + " Result found");
                }
                noResultView.setVisibility(View.GONE);
                mFilterRecyclerView.setVisibility(View.VISIBLE);
            } else {
                noResultView.setVisibility(View.VISIBLE);
                mFilterRecyclerView.setVisibility(View.GONE);
                textView.setText("0  Result found");
                errorMessage.setText(getString(R.string.no_result_filter));
                errorIcon.setImageResource(R.drawable.ic_filters_results_null);
                errorMessageHeading.setVisibility(View.GONE);
            }

            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the argument straight into mIsFilterInProgress. Passing true sends the next results
     * and refresh to the filter list.
     */
    public void setFilterDisabled(boolean filterDisabled) {
        this.mIsFilterInProgress = filterDisabled;
    }
}
