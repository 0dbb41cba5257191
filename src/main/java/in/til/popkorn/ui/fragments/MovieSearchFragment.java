/*
 * Shows paged movie search results for the term stored under "Search" in the fragment arguments,
 * plus a slide-up panel for filtering by language and genre and choosing a sort order. Requests
 * are queued on the Volley singleton by applyAndHitSearch or resetAndHitSearch, and onEvent turns
 * each MovieSearchEvent into the no-internet view, the no-result view, or the result list, where
 * it either replaces the adapter or appends a page. Scrolling runs SpeedAndPaginationListener,
 * which calls preLoadAndCheckScrolling to request the next page, using the loaded item count as
 * the offset. The panel moves between FILTER_STATE values, with 2 meaning the level-one panel is
 * open and 3 meaning a checkable list is open, and OnFilterBackClicked steps back through them.
 * App-wide boolean flags in BBApplication, mainly MOVIE_SEARCH_LISTING_IS_APPLIED, decide labels,
 * messages and the reset-or-cancel choice.
 */
package in.til.popkorn.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewPropertyAnimator;

import de.greenrobot.event.EventBus;

import in.til.app.BBApplication;
import in.til.base.StickyEventBusFragment;
import in.til.popkorn.R;
import in.til.popkorn.eventbus.MovieSearchEvent;
import in.til.popkorn.eventbus.ShowOverLaySearchActivityEvent;
import in.til.popkorn.interfaces.SearchCallbacks;
import in.til.popkorn.model.movie.MoviesData;
import in.til.popkorn.model.moviestatus.MovieStatus;
import in.til.popkorn.model.search.Search;
import in.til.popkorn.ui.activities.MovieDetailActivity;
import in.til.popkorn.ui.adapter.MovieSearchListingFooterAdapter;
import in.til.popkorn.ui.enuminterface.OnFilterBack;
import in.til.popkorn.ui.enuminterface.OnRecycleViewItemListener;
import in.til.popkorn.ui.widget.HeightResizeAnimation;
import in.til.popkorn.ui.widget.MeduimTextView;
import in.til.popkorn.ui.widget.ObservableRecyclerView;
import in.til.popkorn.ui.widget.ObservableScrollViewCallbacks;
import in.til.popkorn.ui.widget.RegularTextView;
import in.til.popkorn.ui.widget.SimpleDividerItemDecoration;
import in.til.popkorn.util.network.ConnectivityUtils;
import in.til.popkorn.util.ui.UIUtils;
import in.til.popkorn.util.utils.APIEndPoint;
import in.til.popkorn.util.utils.GPSTracker;
import in.til.popkorn.util.utils.RequestTag;
import in.til.popkorn.util.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import volley.extra.VolleySingleton;
import volley.request.SearchRequest;

/**
 * The fragment handles clicks on the filter circle and the reset link, taps in the checkable
 * filter list, taps on result rows through the adapter, and back presses routed to it as
 * OnFilterBack.
 */
public class MovieSearchFragment extends StickyEventBusFragment implements View.OnClickListener, OnRecycleViewItemListener, AdapterView.OnItemClickListener, OnFilterBack {


    private static final String TAG = "MovieSearchFragment";
    /**
     * Argument key read in onCreateView to scroll the list to a position once layout is done;
     * newInstance does not put it in the bundle.
     */
    public static final String ARG_INITIAL_POSITION = "ARG_INITIAL_POSITION";
    /**
     * Assigned in onAttach(Activity) by casting the host, and used by the refresh button to ask
     * the host to run the search again.
     */
    private SearchCallbacks mCallbacks;
    protected ObservableRecyclerView mRecyclerView;
    protected MovieSearchListingFooterAdapter mAdapter;
    private Context mContext;
    /**
     * Time of the last onStop in milliseconds; 0 means no stop is pending, so onStart does not
     * refresh.
     */
    private long mLastRefreshTime;
    protected LinearLayoutManager mLayoutManager;
    private boolean mIsFilterMode;
    SpeedAndPaginationListener onScrollListener;

    RelativeLayout noInternet;
    RelativeLayout noResultView;
    TextView filterTextView;
    RegularTextView filterTextViewReset;
    RegularTextView filterTextViewDone;
    TextView errorMessage;
    ImageView errorIcon;
    TextView resultCount;
    TextView filterGenreText;
    TextView filterLanguageText;
    View greenTick;
    RelativeLayout filterCircle;
    View resetFilter;
    View searchLogo;
    ImageView imageViewTick;
    LinearLayout dragViewLayout;
    /**
     * Only written to the saved state in onSaveInstanceState.
     */
    int mCurrentMovieType;
    ListView listView;
    RadioGroup mRadioGroup;

    /**
     * Match count from the most recent response; while it is 0, preLoadAndCheckScrolling requests
     * no more pages.
     */
    int total_record;
    /**
     * Which checkable list is open, LANGUAGE or GENRE; the Done branch of the apply button uses it
     * to choose which selection to save, and it is 0 before either list has been opened.
     */
    int FILTER = 0;
    static final int LANGUAGE = 1, GENRE = 2;
    /**
     * Facet names with counts, taken from the first response that has matches; their keys become
     * list rows after a leading "All" row, in the map's insertion order.
     */
    LinkedHashMap<String, Integer> mHashMapGenre = null, mHashMapLanguage = null;
    /**
     * Saved checked positions for each list, indexed by list row, so position 0 is "All"; each is
     * replaced by a clone when Done is pressed and cleared on reset.
     */
    SparseBooleanArray checkedSparseArrayGenre = new SparseBooleanArray();
    SparseBooleanArray checkedSparedLanguage = new SparseBooleanArray();

    /**
     * Page counter that starts at 1 and is incremented once per next-page request; paging stops
     * when it equals totalPages.
     */
    int page = 1;
    /**
     * True while a next-page request is pending; onEvent checks it to append rather than replace,
     * then clears it.
     */
    boolean isLoadingMore = false;
    int limit = 12;

    /**
     * Query fragments such as "bylanguage=A&bylanguage=B" built by saveSelectionForFilter; an
     * empty buffer means no filter of that kind.
     */
    StringBuffer keyLanguageQuery = new StringBuffer();
    StringBuffer keyGenreQuery = new StringBuffer();
    String bySort = "";
    String searchFilter;
    /**
     * Set on the first response with matches so the facet maps are read once, and later filtered
     * responses cannot shrink the lists offered in the panel.
     */
    boolean IS_RESULT_LOADED;
    private long currTime;
    /**
     * Panel state used for back handling: 0 before any use, 1 closed, 2 level-one panel open, 3 a
     * language or genre list open.
     */
    int FILTER_STATE = 0;
    String[] values = new String[]{"Genre", "Locality"};
    protected ProgressBar progressBar;


    public MovieSearchFragment() {
    }

    /**
     * Ease-out curve (x-1)^5+1: 0 maps to 0, 0.5 maps to 1-0.03125 = 0.96875, and 1 maps to 1, so
     * most of the change happens early; only fadeOverLay uses it.
     */
    private static final Interpolator INTERPOLATOR = new Interpolator() {
        @Override
        public float getInterpolation(float input) {
            return (input - 1) * (input - 1) * (input - 1) * (input - 1) * (input - 1) + 1;
        }
    };
    /**
     * ARGB black with alpha 0xC8 (200 of 255, about 78%), the end colour of the overlay fade.
     */
    int opacity = 0xC8000000;


    /**
     * Keeps the context for the connectivity check in refreshAllLayouts.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;

    }

    /**
     * Returns a fragment with an empty argument bundle; the searches and the no-result message
     * read the term with getArguments().getString("Search"), so that entry has to be added to the
     * bundle.
     */
    public static MovieSearchFragment newInstance() {
        MovieSearchFragment fragment = new MovieSearchFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Refreshes results only when the fragment comes back after at least 900 seconds; a shorter
     * gap resets the timestamp so the next onStop records a fresh one.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Example: stopped and restarted 20 minutes later gives 1200 seconds, which is not under
        // 900 and has a nonzero timestamp, so a refresh is posted; on the first start the
        // timestamp is 0, so nothing is refreshed.
        long timeDifferenceInSeconds = (System.currentTimeMillis() - mLastRefreshTime) / 1000;
        // Server sync interval(in seconds):
        if (timeDifferenceInSeconds < 900L) {
            mLastRefreshTime = 0;
        } else if (mLastRefreshTime > 0) {
            // Posting with a zero delay runs the refresh on a later pass of the main looper, after
            // onStart has returned.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshAllLayouts();
                }
            }, 0);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        mLastRefreshTime = System.currentTimeMillis();
    }

    /**
     * Reloads the search results, or shows the no-internet view when offline.
     */
    private void refreshAllLayouts() {
        // When online, it zeroes page, offset and match count before applyAndHitSearch(false), so
        // the request starts from the first result while keeping the current filter and sort.
        if (!ConnectivityUtils.isNetworkEnabled(mContext)) {
            resultCount.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            noResultView.setVisibility(View.GONE);
            noInternet.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else {
            noResultView.setVisibility(View.GONE);
            noInternet.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            page = 1;
            totalItemCount = 0;
            total_record = 0;
            applyAndHitSearch(false);
        }

    }


    /**
     * Computes pixel sizes for the panel animations and clears the app-wide filter flags so a new
     * fragment starts with no filter applied.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Static fields shared by every instance: the panel may grow to the screen height minus
        // 140dp, each list row is 45dp, and the level-one panel is 240dp.
        maxHeight = displaymetrics.heightPixels - Utils.dpToPx(140, getActivity());
        listItemSize = Utils.dpToPx(45, getActivity());
        l1FilterSize = Utils.dpToPx(240, getActivity());

        BBApplication.putBooleanValue("MOVIE_SEARCH_LISTING_IS_APPLIED", false);
        BBApplication.putBooleanValue("MOVIE_FILTER_RESULT_HIT", false);

    }

    /**
     * Wires the filter panel controls; several listeners use views looked up later in
     * onViewCreated, which is safe because they only run after the view is created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_movie_search_listing, container, false);
        rootView.setTag(TAG);

        Activity parentActivity = this.getActivity();
        mRecyclerView = (ObservableRecyclerView) rootView.findViewById(R.id.scroll);
        filterLayout = rootView.findViewById(R.id.filter_layout);


        if (parentActivity instanceof ObservableScrollViewCallbacks) {
            Bundle args = getArguments();
            // Scrolling waits for a global layout pass, because the recycler has no items laid out
            // when the view is first created.
            if (args != null && args.containsKey(ARG_INITIAL_POSITION)) {
                final int initialPosition = args.getInt(ARG_INITIAL_POSITION, 0);
                UIUtils.addOnGlobalLayoutListener(mRecyclerView, new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.scrollVerticallyToPosition(initialPosition);
                    }
                });
            }
        }
        mRecyclerView.setScrollViewCallbacks((ObservableScrollViewCallbacks) parentActivity);


        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        dragViewLayout = (LinearLayout) rootView.findViewById(R.id.dragView);
        mRadioGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup);

        // Multiple choice makes getCheckedItemPositions record every checked row, which the Done
        // button and onItemClick depend on.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        filterTextView = (MeduimTextView) rootView.findViewById(R.id.tv_filter);
        filterTextViewDone = (RegularTextView) rootView.findViewById(R.id.tv_filter_done);
        filterTextViewReset = (RegularTextView) rootView.findViewById(R.id.tv_reset);

        // Acts as "Reset" once filters are applied, clearing them, searching again and collapsing
        // the panel; otherwise it acts as "Cancel" by setting state 2 so OnFilterBackClicked
        // collapses the panel.
        filterTextViewReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BBApplication.getBooleanValue("MOVIE_SEARCH_LISTING_IS_APPLIED")) {
                    resetAndHitSearch(true);
                    heightResizeAnimation(dragViewLayout, Utils.dpToPx(0, getActivity()), 300);
                    EventBus.getDefault().post(new ShowOverLaySearchActivityEvent(false));
                } else {
                    FILTER_STATE = 2;
                    OnFilterBackClicked();
                }
            }
        });
        // Tapping the filter header reopens the level-one panel, fading the overlay from
        // transparent to the dim colour and telling the host activity to show its overlay.
        filterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fadeOverLay(0, opacity);
                switchToL1Filter();
                FILTER_STATE = 2;
                EventBus.getDefault().post(new ShowOverLaySearchActivityEvent(true));
            }
        });

        imageViewTick = (ImageView) rootView.findViewById(R.id.im_tick);
        // One button with two roles chosen by its text: switchToL1Filter labels it "Apply" and the
        // list openers label it "Done".
        filterTextViewDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Apply marks filters as applied and runs a new search from the first page, with
                // shouldReset true, using the saved language and genre queries and the checked
                // sort button.
                if (filterTextViewDone.getText().toString().equalsIgnoreCase("Apply")) {
                    mIsFilterMode = true;
                    filterTextView.setClickable(false);
                    imageViewTick.setVisibility(View.GONE);
                    filterTextViewDone.setVisibility(View.GONE);

                    overlay.setBackgroundColor(0);
                    BBApplication.putBooleanValue("MOVIE_SEARCH_LISTING_IS_APPLIED", true);
                    applyAndHitSearch(true);
                    heightResizeAnimation(dragViewLayout, Utils.dpToPx(0, getActivity()), 300);
                    filterTextViewReset.setVisibility(View.GONE);
                    filterTextView.setText("Filters Applied");
                    EventBus.getDefault().post(new ShowOverLaySearchActivityEvent(false));

                } else {
                    switch (FILTER) {
                        case LANGUAGE: {
                            // The clear runs on the old array, which is then replaced by a clone
                            // of the list's checks, so later taps in the shared ListView do not
                            // change the saved selection.
                            checkedSparedLanguage.clear();
                            checkedSparedLanguage = Utils.getClone(listView.getCheckedItemPositions());
                            saveSelectionForFilter(checkedSparedLanguage, "bylanguage", keyLanguageQuery, filterLanguageText, "Language");
                            break;
                        }
                        case GENRE: {
                            checkedSparseArrayGenre.clear();
                            checkedSparseArrayGenre = Utils.getClone(listView.getCheckedItemPositions());
                            saveSelectionForFilter(checkedSparseArrayGenre, "bygenre", keyGenreQuery, filterGenreText, "Genre");
                            break;
                        }
                    }
                    // After saving, the panel goes back to level one so the user can open the
                    // other list or apply.
                    switchToL1Filter();
                    FILTER_STATE = 2;
                }
            }
        });
        // Opens the language list. With 5 languages there are 6 rows including "All", so the
        // height is (6+1)*45dp = 315dp; that exceeds the 240dp level-one size, so the overload
        // clamps it to maxHeight if needed and picks the duration.
        rootView.findViewById(R.id.level1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                ArrayList<String> languageList = new ArrayList<String>();
                languageList.add("All");
                if (mHashMapLanguage != null && mHashMapLanguage.size() > 0) {
                    languageList.addAll(mHashMapLanguage.keySet());
                }
                ArrayAdapter<String> adapter =
                        new ArrayAdapter<String>(getActivity(),
                                R.layout.item_checked_filter, languageList
                        );
                listView.setAdapter(adapter);
                imageViewTick.setVisibility(View.VISIBLE);
                filterTextViewReset.setVisibility(View.GONE);
                filterTextViewDone.setText("Done");
                filterTextViewDone.setVisibility(View.VISIBLE);
                filterTextView.setText("Filter by Language");
                FILTER = LANGUAGE;
                int height = (languageList.size() + 1) * listItemSize;
                heightResizeAnimation(listView, checkedSparedLanguage, keyLanguageQuery, dragViewLayout, height);
                FILTER_STATE = 3;
            }
        });
        // Same as the language opener, but for genres with the genre selection and query buffer.
        rootView.findViewById(R.id.level2).

                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        filterLayout.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        ArrayList<String> genreList = new ArrayList<String>();
                        genreList.add("All");
                        if (mHashMapGenre != null && mHashMapGenre.size() > 0)
                            genreList.addAll(mHashMapGenre.keySet());
                        ArrayAdapter<String> adapter =
                                new ArrayAdapter<String>(getActivity(),
                                        R.layout.item_checked_filter, genreList
                                );
                        listView.setAdapter(adapter);
                        imageViewTick.setVisibility(View.VISIBLE);
                        filterTextViewReset.setVisibility(View.GONE);
                        filterTextViewDone.setText("Done");
                        filterTextViewDone.setVisibility(View.VISIBLE);
                        filterTextView.setText("Filter by Genre");
                        FILTER = GENRE;
                        int height = (genreList.size() + 1) * listItemSize;
                        heightResizeAnimation(listView, checkedSparseArrayGenre, keyGenreQuery, dragViewLayout, height);
                        FILTER_STATE = 3;
                    }
                });

        // The tick goes back to level one without saving the current list checks; only Done saves
        // them.
        imageViewTick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToL1Filter();
                FILTER_STATE = 2;
            }
        });
        noResultView = (RelativeLayout) rootView.findViewById(R.id.noResultView);
        noInternet = (RelativeLayout) rootView.findViewById(R.id.no_internet);
        final ImageView imgView = (ImageView) noInternet.findViewById(R.id.imgView);

        Button refreshButton = (Button) noInternet.findViewById(R.id.refreshButton);
        // Starts the loading frame animation and checks connectivity 1500ms later; when connected
        // it clears the filter flags, marks the search as default and asks the host to request
        // results, otherwise it restores the static image and stops the animation.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgView.setBackgroundResource(R.drawable.drawableimage);

                // Get the background, which has been compiled to an AnimationDrawable object.
                final AnimationDrawable frameAnimation = (AnimationDrawable) imgView.getBackground();

                // Start the animation (looped playback by default).
                frameAnimation.start();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final boolean isConnected = ConnectivityUtils.isNetworkEnabled(getActivity());
                        if (isConnected) {
                            BBApplication.putBooleanValue("MOVIE_SEARCH_LISTING_IS_APPLIED", false);
                            BBApplication.putBooleanValue("THEATRE_SEARCH_LISTING_IS_APPLIED", false);
                            BBApplication.putBooleanValue("IS_DEFAULT_SEARCH", true);
                            mCallbacks.onSearchResultsRequested();
                        } else {
                            imgView.setBackgroundResource(R.drawable.ic_rajni_act_outline);
                            frameAnimation.stop();
                        }
                    }

                }, 1500);
            }
        });
        errorMessage = (TextView) rootView.findViewById(R.id.errorMessage);
        overlay = rootView.findViewById(R.id.overlay);
        // Tapping the dimmed overlay is treated like a back press on the panel.
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnFilterBackClicked();

            }
        });
        errorIcon = (ImageView) rootView.findViewById(R.id.errorIcon);
        return rootView;
    }

    /**
     * Keeps "All" at row 0 exclusive with the other rows. With rows All, A and B and "All"
     * checked, tapping A makes the loop see key 0 still true and uncheck "All"; tapping A again
     * leaves nothing checked, so "All" is checked again.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position != 0) {
            //if any list item other than select all is selected
            final SparseBooleanArray checked = this.listView.getCheckedItemPositions(); //find selected array
            // Keys of SparseBooleanArray are in ascending order, and an entry can remain with a
            // false value after a row is unchecked, so the value must be tested as well as the
            // key.
            for (int i = 0; i < checked.size(); i++) {
                if (checked.valueAt(i)) {
                    listView.setItemChecked(0, false);
                    return;
                }
            }
            listView.setItemChecked(0, true);
        } else {
            //list item : ALL is selected, so clear all other list item
            listView.setItemChecked(0, true);
            for (int i = 1; i < listView.getCount(); i++) {
                listView.setItemChecked(i, false);
            }
        }
    }

    /**
     * The type is written before super, so it is in the bundle the framework saves.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putInt("movieType", mCurrentMovieType);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Sets up the list with an empty adapter and the scroll listener, and finds the views used by
     * onEvent; the progress bar stays visible until the first result event hides it.
     */
    @Override
    public void onViewCreated(final View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        // SRC_ATOP tints the indeterminate drawable white.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#ffffff"), android.graphics.PorterDuff.Mode.SRC_ATOP);

        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        onScrollListener = new SpeedAndPaginationListener();
        // The adapter is given the same listener that handles paging; getSpeed on that listener
        // exposes the measured scroll speed.
        mAdapter = new MovieSearchListingFooterAdapter(getActivity(), new ArrayList<>(), null, onScrollListener);


        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(onScrollListener);
        mAdapter.setOnRecycleViewItemListener(this);
        mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        filterGenreText = (TextView) rootView.findViewById(R.id.tv_filter_genre_text);
        filterLanguageText = (TextView) rootView.findViewById(R.id.tv_filter_language_text);
        filterCircle = (RelativeLayout) rootView.findViewById(R.id.rl_filter);
        filterCircle.setOnClickListener(this);
        resetFilter = rootView.findViewById(R.id.tv_reset_filter);
        resetFilter.setOnClickListener(this);
        resultCount = (TextView) rootView.findViewById(R.id.tv_search_result);
        searchLogo = rootView.findViewById(R.id.im_search_logo);
        greenTick = rootView.findViewById(R.id.tv_fiter_green);

        progressBar.bringToFront();
        progressBar.setVisibility(View.VISIBLE);

    }


    /**
     * Handles each search response. A success code of 2 shows the no-internet view, a missing
     * result shows the no-result view, and otherwise the match count decides between the no-result
     * view and the list. Every branch ends by clearing the overlay colour and making it
     * unclickable.
     */
    public void onEvent(MovieSearchEvent pMovieEvent) {
        if (pMovieEvent.message.success == 2) {
            noInternet.setVisibility(View.VISIBLE);
            noResultView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            noInternet.bringToFront();
            filterCircle.setVisibility(View.GONE);
            resetFilter.setVisibility(View.GONE);
            resultCount.setVisibility(View.GONE);
            searchLogo.setVisibility(View.GONE);
            // Removing the sticky event stops the no-internet state from being delivered again
            // when the fragment registers later.
            EventBus.getDefault().removeStickyEvent(MovieSearchEvent.class);
        } else if (pMovieEvent.searchMovie == null) {
            searchLogo.setVisibility(View.GONE);
            Log.v("alex", "Pk visibile");
            noResultView.setVisibility(View.VISIBLE);
            noInternet.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            filterTextView.setClickable(false);
            searchLogo.setVisibility(View.GONE);
            // With filters applied, the filter circle stays visible so the user can change or
            // reset them, and the message is about the filters rather than the search term.
            if (BBApplication.getBooleanValue("MOVIE_SEARCH_LISTING_IS_APPLIED")) {
                filterCircle.setVisibility(View.VISIBLE);
                errorMessage.setText(getActivity().getString(R.string.no_result_filter));
                errorIcon.setImageResource(R.drawable.ic_filters_results_null);

            } else
            {
                filterCircle.setVisibility(View.GONE);
                String msg = getActivity().getString(R.string.no_result_search);
                // Replaces the [SEARCH_TERM] placeholder in the string resource with the term from
                // the arguments.
                msg = msg.replace("[SEARCH_TERM]", getArguments().getString("Search"));
                errorMessage.setText(msg);
                errorIcon.setImageResource(R.drawable.ic_nosearchresukts);
            }

        } else if(pMovieEvent.searchMovie != null)
        {
            // Stored before any branch so paging and the result count see the latest number of
            // matches.
            total_record = pMovieEvent.searchMovie.getMatches();
            filterTextView.setClickable(true);
            if (total_record <= 0) {
                resultCount.setVisibility(View.GONE);
                searchLogo.setVisibility(View.GONE);
                Log.v("alex", "Pk visibile 2");
                noResultView.setVisibility(View.VISIBLE);
                noInternet.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                if (BBApplication.getBooleanValue("MOVIE_SEARCH_LISTING_IS_APPLIED")) {
                    filterCircle.setVisibility(View.VISIBLE);
                    ViewPropertyAnimator.animate(filterCircle).scaleX(1f).scaleY(1f).setDuration(150).setInterpolator(new AccelerateInterpolator());
                    filterCircle.bringToFront();
                    filterCircle.setClickable(true);
                    filterCircle.setEnabled(true);
                    errorMessage.setText(getActivity().getString(R.string.no_result_filter));
                    errorIcon.setImageResource(R.drawable.ic_filters_results_null);
                    resetFilter.setClickable(true);
                    greenTick.setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.errorMessageHeading).setVisibility(View.GONE);
                } else {
                    filterCircle.setVisibility(View.GONE);
                    String msg = getActivity().getString(R.string.no_result_search);
                    msg = msg.replace("[SEARCH_TERM]", getArguments().getString("Search"));
                    errorMessage.setText(msg);
                    errorIcon.setImageResource(R.drawable.ic_nosearchresukts);
                    greenTick.setVisibility(View.GONE);
                    getView().findViewById(R.id.errorMessageHeading).setVisibility(View.VISIBLE);
                }
                // Both branches collapse the filter panel to zero height over 100ms.
                if (IS_RESULT_LOADED) {
                    heightResizeAnimation(dragViewLayout, Utils.dpToPx(0, getActivity()), 100);
                } else {
                    heightResizeAnimation(dragViewLayout, 0, 100);
                }

            } else {
                resultCount.setVisibility(View.VISIBLE);
                Log.i("Search Result for Movie", "I am here");
                // Page count is the ceiling of matches divided by the page limit: with a limit of
                // 20, 45 matches gives 45/20 = 2, plus 1 for the remainder 5, so 3 pages.
                int reminder = pMovieEvent.searchMovie.getMatches() % APIEndPoint.DEFAULT_LIMIT_SEARCH;
                reminder = reminder > 0 ? 1 : 0;
                totalPages = (pMovieEvent.searchMovie.getMatches() / APIEndPoint.DEFAULT_LIMIT_SEARCH) + reminder;
                // Fewer matches than one page always means a single page.
                if (total_record < APIEndPoint.DEFAULT_LIMIT_SEARCH) {
                    totalPages = 1;
                }
                if (!IS_RESULT_LOADED) {
                    mHashMapLanguage = pMovieEvent.searchMovie.getFacet().getFacetMap().getLanguage_ft();
                    mHashMapGenre = pMovieEvent.searchMovie.getFacet().getFacetMap().getGenre_ft();
                    IS_RESULT_LOADED = true;
                }
                // If either facet map is missing, the panel is collapsed.
                if (mHashMapLanguage == null || mHashMapGenre == null) {
                    heightResizeAnimation(dragViewLayout, 0, 300);
                }
                progressBar.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                noInternet.setVisibility(View.GONE);
                noResultView.setVisibility(View.GONE);
                mRecyclerView.setEnabled(true);
                mRecyclerView.setClickable(true);
                // Uses "Result" for one match and "Results" otherwise, followed by the label of
                // the checked sort button.
                if (total_record > 1) {
                    resultCount.setText(total_record + " Results by " + getSortByText());
                } else {
                    resultCount.setText(total_record + " Result by " + getSortByText());
                }
                searchLogo.setVisibility(View.GONE);
                // A next-page response is appended; any other response builds a new adapter with
                // the documents and the user's favourite movies, which also puts the list back at
                // the top.
                if (isLoadingMore) {
                    mAdapter.addAll(pMovieEvent.searchMovie.getDocs());
                    resetFilter.setClickable(true);
                } else {
                    mAdapter = new MovieSearchListingFooterAdapter(getActivity(), pMovieEvent.searchMovie.getDocs(), pMovieEvent.user_favroite.getMovie(), onScrollListener);
                    mRecyclerView.setAdapter(mAdapter);
                    filterCircle.setVisibility(View.VISIBLE);
                    ViewPropertyAnimator.animate(filterCircle).scaleX(1f).scaleY(1f).setDuration(150).setInterpolator(new AccelerateInterpolator());
                    filterCircle.bringToFront();
                    filterCircle.setClickable(true);
                    filterCircle.setEnabled(true);
                    resetFilter.setClickable(true);

                }
                // Set again because the branch above may have created a new adapter without the
                // row click listener.
                mAdapter.setOnRecycleViewItemListener(this);
                isLoadingMore = false;
                filterTextView.setClickable(true);
                if (BBApplication.getBooleanValue("MOVIE_SEARCH_LISTING_IS_APPLIED")) {

                    greenTick.setVisibility(View.VISIBLE);
                } else {
                    greenTick.setVisibility(View.GONE);
                }
            }
        }
        overlay.setBackgroundColor(0);
        overlay.setClickable(false);

    }

    /**
     * Opens the detail screen for the tapped row. A running status of 1 adds a MovieStatus extra;
     * if the status cannot be parsed, the exception is swallowed and the screen opens without it.
     */
    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(getActivity(), MovieDetailActivity.class);
        MoviesData moviesData = mAdapter.getMovie(position);
        try {
            int running_status = Integer.valueOf(moviesData.getIs_running());
            if (running_status == 1) {
                intent.putExtra("movieStatus", new MovieStatus(true, running_status));
            }
        } catch (Exception e) {
        }

        intent.putExtra("movieData", moviesData);
        intent.putExtra("title", moviesData.getMovie_name());
        intent.putExtra("movie_name", moviesData.getMovie_name());
        intent.putExtra("fromListing", true);
        intent.putExtra("movie_id", moviesData.getMovie_id());
        startActivity(intent);
    }

    /**
     * The host is cast to SearchCallbacks, so a host that does not implement it makes this throw
     * ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mCallbacks = (SearchCallbacks) activity;
    }

    View filterLayout;
    View overlay;


    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Steps the panel back one level. State 3 returns to level one; state 2 collapses the panel
     * and hides the overlay, leaving state 1. Only states 0 and 1 return true, meaning the panel
     * had nothing open for the caller's back press to close.
     */
    @Override
    public boolean OnFilterBackClicked() {
        switch (FILTER_STATE) {
            case 3: {
                switchToL1Filter();
                FILTER_STATE = 2;
                return false;
            }
            case 2: {
                heightResizeAnimation(dragViewLayout, Utils.dpToPx(0, getActivity()), 300);
                FILTER_STATE = 1;
                overlay.setBackgroundColor(0);
                overlay.setClickable(false);
                filterTextView.setClickable(true);
                filterTextViewReset.setVisibility(View.GONE);
                filterTextViewDone.setVisibility(View.GONE);
                EventBus.getDefault().post(new ShowOverLaySearchActivityEvent(false));
                ViewPropertyAnimator.animate(filterCircle).scaleX(1f).scaleY(1f).setDuration(150).setInterpolator(new AccelerateInterpolator());
                return false;
            }
            case 1:
                break;
            case 0:
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Requests the next page when the last visible row is within preLoadLimit rows of the end, or
     * at once when preLoad is true, and skips while a request is pending or there are no matches.
     */
    public void preLoadAndCheckScrolling(int preLoadLimit, boolean preLoad) {
        // We are checking conditions if there are values then only we'll try to load more
        if (!isLoadingMore && total_record > 0) {
            visibleItemCount = mLayoutManager.getChildCount();
            totalItemCount = mLayoutManager.getItemCount();
            firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();


            // Speed is measured in rows per second from the time between changes of the first
            // visible row: 250ms gives 1/250*1000 = 4.0. A zero interval gives an infinite double,
            // not an exception.
            if (previousFirstVisibleItem != firstVisibleItem) {
                currTime = System.currentTimeMillis();
                timeToScrollOneElement = currTime - previousEventTime;
                speed = ((double) 1 / timeToScrollOneElement) * 1000;
                previousFirstVisibleItem = firstVisibleItem;
                previousEventTime = currTime;
            }


            // Example: 12 rows loaded, first visible 7 and 3 visible gives 10; with a preLoadLimit
            // of 5, 10 >= 12-5, so a request is made unless the last page was reached or every
            // match is loaded.
            lastInScreen = firstVisibleItem + visibleItemCount;
            if ((preLoad || lastInScreen >= totalItemCount - preLoadLimit)) {
                if (totalPages != page && totalItemCount != total_record) {
                    // isLoadingMore is set before the request so later scroll events do not queue
                    // another one, and onEvent appends the response instead of replacing the list.
                    page++;
                    isLoadingMore = true;
                    applyAndHitSearch(false);
                }
            }
        }

    }

    /**
     * Shows the level-one panel at 240dp above the list, disables the list and brings the overlay
     * to the front so taps outside the panel reach the overlay. The left link reads "Reset" when
     * filters are applied and "Cancel" otherwise.
     */
    public void switchToL1Filter() {
        listView.setVisibility(View.GONE);
        imageViewTick.setVisibility(View.GONE);
        filterTextViewDone.setText("Apply");
        filterTextViewDone.setVisibility(View.VISIBLE);
        filterTextView.setClickable(false);
        filterTextView.setText("Filters");
        filterLayout.setVisibility(View.VISIBLE);
        imageViewTick.setVisibility(View.GONE);
        filterTextViewReset.setVisibility(View.VISIBLE);
        if (BBApplication.getBooleanValue("MOVIE_SEARCH_LISTING_IS_APPLIED"))
            filterTextViewReset.setText("Reset");
        else filterTextViewReset.setText("Cancel");

        dragViewLayout.bringToFront();
        heightResizeAnimation(dragViewLayout, Utils.dpToPx(240, getActivity()), 300);
        mRecyclerView.setClickable(false);
        mRecyclerView.setEnabled(false);
        overlay.setClickable(true);
        overlay.bringToFront();
    }


    /**
     * Re-checks saved positions in the ListView, checking "All" when nothing was saved. When key 0
     * is present it sorts first, so index i is 0 there and only "All" is checked. It also empties
     * keyQuery.
     */
    public void setSelectionOnList(SparseBooleanArray checked, String filterName, StringBuffer keyQuery) {
        keyQuery.setLength(0);
        if (checked.size() == 0)
            listView.setItemChecked(0, true);
        for (int i = 0; i < checked.size(); i++) {
            int position = checked.keyAt(i);
            if (position == 0 && checked.valueAt(i)) {
                listView.setItemChecked(i, true);
                break;
            } else if (checked.valueAt(i)) {
                listView.setItemChecked(position, true);
            }
        }
    }

    /**
     * Builds a label and query from checked rows. Rows 2 and 4 checked with names A and B give the
     * label "Language (2)" and the query "bylanguage=A&bylanguage=B"; a checked "All" returns
     * early with the plain label and an empty query, meaning no filter.
     */
    public void saveSelectionForFilter(SparseBooleanArray checked, String filterName, StringBuffer keyQuery, TextView filterLabelView, String lableValue) {
        keyQuery.setLength(0);
        filterLabelView.setText(lableValue);
        int counter = 0;
        // The shared scratch list is cleared so names from the previous call are not reused.
        stringArrayList.clear();
        for (int i = 0; i < checked.size(); i++) {
            int position = checked.keyAt(i);
            if (position == 0 && checked.valueAt(i)) {
                filterLabelView.setText(lableValue);
                return;
            } else if (checked.valueAt(i)) {
                counter++;
                stringArrayList.add(listView.getItemAtPosition(position).toString());
            }
            if (counter > 0)
                filterLabelView.setText(lableValue + " (" + counter + ")");
        }
        for (int j = 0; j < stringArrayList.size(); j++) {
            keyQuery.append(filterName).append("=").append(stringArrayList.get(j));
            if (j < stringArrayList.size() - 1)
                keyQuery.append("&");
        }
    }

    /**
     * Joins the two query fragments, each prefixed by "&", for example "&bylanguage=A&bygenre=B";
     * the result is empty when neither list has a selection.
     */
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
     * Queues a search request. With shouldReset true it starts from page 1 and offset 0; with
     * false, as used by refresh and paging, it keeps the counters, and totalItemCount becomes the
     * offset. The filter and sort are rebuilt from current selections each time.
     */
    public void applyAndHitSearch(boolean shouldReset) {
        BBApplication.putBooleanValue("MOVIE_FILTER_RESULT_HIT", true);
        if (shouldReset) {
            // resetValue blanks the filter and sort, but both are read again from the current
            // selections a few lines below, so the applied filters are still sent.
            resetValue();
            progressBar.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            isLoadingMore = false;
            resetFilter.setVisibility(View.VISIBLE);
        }

        noResultView.setVisibility(View.GONE);
        searchFilter = getFilterSelection();
        bySort = getSortBy();
        GPSTracker gpsTracker = new GPSTracker(getActivity());

        boolean isLocationEnabled = gpsTracker.isLocationEnable();
        // The logged URL uses the raw term, while the request encodes it with Uri.encode, so
        // spaces and reserved characters in the term are escaped when sent.
        Log.v("alex", "Search query: " + APIEndPoint.SEARCH_MOVIE_API + APIEndPoint.getSearchMovieQuery(getArguments().getString("Search"), APIEndPoint.DEFAULT_LIMIT_SEARCH, totalItemCount, searchFilter, bySort,isLocationEnabled));
        // method 0 is GET
        SearchRequest<Search> gsonRequest = new SearchRequest<Search>(0, APIEndPoint.SEARCH_MOVIE_API + APIEndPoint.getSearchMovieQuery(Uri.encode(getArguments().getString("Search")), APIEndPoint.DEFAULT_LIMIT_SEARCH, totalItemCount, searchFilter, bySort,isLocationEnabled), Search.class);
        // The request is only queued here; views change when onEvent receives the result.
        VolleySingleton.getInstance().addToDataRequestQueue(gsonRequest, RequestTag.SEARCH_MOVIE);
        mAdapter.updateFooter();
        // Stays unclickable until onEvent makes it clickable again after a response.
        resetFilter.setClickable(false);
    }

    /**
     * With shouldReset true it clears both selections and queries, restores labels, checks the
     * Relevance sort and closes the panel in state 1, so the request carries no filter and an
     * empty sort. With false it resends using the stored filter, sort and offset.
     */
    public void resetAndHitSearch(boolean shouldReset) {
        if (shouldReset) {
            resetValue();
            progressBar.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            noInternet.setVisibility(View.GONE);
            noResultView.setVisibility(View.GONE);
            isLoadingMore = false;
            overlay.setBackgroundColor(0);
            overlay.setClickable(false);
            checkedSparedLanguage.clear();
            checkedSparseArrayGenre.clear();

            keyLanguageQuery.setLength(0);
            keyGenreQuery.setLength(0);
            filterGenreText.setText("Genre");
            filterLanguageText.setText("Language");
            mRadioGroup.check(R.id.radio_Relevance);
            filterTextView.setClickable(false);
            imageViewTick.setVisibility(View.GONE);
            filterTextViewDone.setVisibility(View.GONE);
            filterTextViewReset.setVisibility(View.GONE);
            filterTextView.setText("Filters");
            FILTER_STATE = 1;
        }
        GPSTracker gpsTracker = new GPSTracker(getActivity());
        boolean isLocationEnabled = gpsTracker.isLocationEnable();
        // method 0 is GET
        SearchRequest<Search> gsonRequest = new SearchRequest<Search>(0, APIEndPoint.SEARCH_MOVIE_API + APIEndPoint.getSearchMovieQuery(Uri.encode(getArguments().getString("Search")), APIEndPoint.DEFAULT_LIMIT_SEARCH, totalItemCount, searchFilter, bySort, isLocationEnabled), Search.class);
        VolleySingleton.getInstance().addToDataRequestQueue(gsonRequest, RequestTag.SEARCH_MOVIE);
        // The applied flag is cleared after queueing, so later labels and no-result messages treat
        // the list as unfiltered.
        BBApplication.putBooleanValue("MOVIE_SEARCH_LISTING_IS_APPLIED", false);
        BBApplication.putBooleanValue("MOVIE_FILTER_RESULT_HIT", true);
        resetFilter.setVisibility(View.GONE);
    }


    /**
     * Puts paging back at the first page with offset 0 and clears the stored filter and sort.
     */
    public void resetValue() {
        page = 1;
        total_record = 0;
        isLoadingMore = false;
        totalItemCount = 0;
        searchFilter = "";
        bySort = "";
    }

    /**
     * Maps the checked sort button to the value sent to the server and also stores it in bySort;
     * when no known button is checked, for example when the ID is -1, the previous bySort is
     * returned.
     */
    public String getSortBy() {
        int radioButtonID = mRadioGroup.getCheckedRadioButtonId();
        switch (radioButtonID) {
            case R.id.radio_Relevance: {
                bySort = "";
                break;
            }
            case R.id.radio_Rating: {
                bySort = "10";
                break;
            }
            case R.id.radio_A_TO_Z: {
                bySort = "3";
                break;
            }
        }
        return bySort;
    }

    /**
     * Label shown after the result count; it is empty when no known sort button is checked.
     */
    public String getSortByText() {
        int radioButtonID = mRadioGroup.getCheckedRadioButtonId();
        String s = "";
        switch (radioButtonID) {
            case R.id.radio_Relevance: {
                s = "Relevance";
                break;
            }
            case R.id.radio_Rating: {
                s = "Rating";
                break;
            }
            case R.id.radio_A_TO_Z: {
                s = "Alphabetically";
                break;
            }
        }
        return s;
    }

    /**
     * Picks height and duration: up to the level-one size takes 300ms, above maxHeight it is
     * clamped to maxHeight with 400ms, and anything between takes 300ms.
     */
    public void heightResizeAnimation(View viewToAnimate,
                                      int listHeight) {

        if (listHeight <= l1FilterSize)
            heightResizeAnimation(viewToAnimate, listHeight, 300);
        else {
            if (listHeight > maxHeight)
                heightResizeAnimation(viewToAnimate, maxHeight, 400);
            else
                heightResizeAnimation(viewToAnimate, listHeight, 300);
        }

    }


    /**
     * Same choice of height and duration as the overload above, passing the list, its saved checks
     * and its query buffer through to the animation.
     */
    public void heightResizeAnimation(ListView viewToAnimate,
                                      SparseBooleanArray checked,
                                      StringBuffer keyQuery,
                                      View viewToAnimate1, int listHeight) {
        if (listHeight <= l1FilterSize)
            heightResizeAnimation(viewToAnimate, checked, keyQuery, viewToAnimate1, listHeight, 300);
        else {
            if (listHeight > maxHeight)
                heightResizeAnimation(viewToAnimate, checked, keyQuery, viewToAnimate1, maxHeight, 400);
            else
                heightResizeAnimation(viewToAnimate, checked, keyQuery, viewToAnimate1, listHeight, 300);
        }
    }

    private void heightResizeAnimation(View viewToAnimate,
                                       int toHeight, int duration,
                                       Interpolator interpolator) {
        HeightResizeAnimation resizeAnimation = new HeightResizeAnimation(
                viewToAnimate,
                toHeight,
                duration
        );
        viewToAnimate.setAnimation(resizeAnimation);
    }

    private void heightResizeAnimation(View viewToAnimate,
                                       int toHeight, int duration) {
        HeightResizeAnimation resizeAnimation = new HeightResizeAnimation(
                viewToAnimate,
                toHeight,
                duration
        );
        viewToAnimate.setAnimation(resizeAnimation);
    }

    /**
     * The animation is set on the panel view, viewToAnimate1, not on the list, and it also
     * receives the list, the saved checks and the query buffer.
     */
    private void heightResizeAnimation(ListView viewToAnimate,
                                       SparseBooleanArray checked,
                                       StringBuffer keyQuery,
                                       View viewToAnimate1, int toHeight,
                                       int duration) {

        HeightResizeAnimation resizeAnimation = new HeightResizeAnimation(
                viewToAnimate, checked,
                keyQuery,
                viewToAnimate1,
                toHeight,
                duration
        );
        viewToAnimate1.setAnimation(resizeAnimation);
    }


    /**
     * Animates the overlay colour from colorFrom to colorTo over 50ms with ArgbEvaluator, which
     * blends each ARGB channel separately, using the ease-out interpolator.
     */
    public void fadeOverLay(Integer colorFrom, Integer colorTo) {
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                overlay.setBackgroundColor((Integer) animator.getAnimatedValue());
            }

        });
        colorAnimation.setDuration(50);
        colorAnimation.setInterpolator(INTERPOLATOR);
        colorAnimation.start();
    }


    /**
     * Handles the filter circle and the reset link. Tapping the circle disables it and the list,
     * and scales the circle to zero; on KITKAT and later the platform animator opens the panel
     * halfway through, while older versions use the compatibility animator and open it at the
     * start. Both call onAnimationEnd at the end.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_filter) {
            // Re-armed on each tap so startL1Filter opens the panel once during this animation.
            shouldAnimate = true;
            filterCircle.setClickable(false);
            filterCircle.setEnabled(false);

            mRecyclerView.setClickable(false);
            mRecyclerView.setEnabled(false);


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                filterCircle.animate().scaleX(0f).scaleY(0f).setDuration(300)
                        .setListener(new android.animation.Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(android.animation.Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(android.animation.Animator animation) {
                                MovieSearchFragment.this.onAnimationEnd();
                            }

                            @Override
                            public void onAnimationCancel(android.animation.Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(android.animation.Animator animation) {

                            }
                        })
                        .setUpdateListener(new android.animation.ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(android.animation.ValueAnimator valueAnimator) {
                                startL1Filter(valueAnimator);
                            }
                        })
                        .start();
            } else {
                ViewPropertyAnimator viewPropertyAnimator = ViewPropertyAnimator.animate(filterCircle)
                        .scaleX(0f)
                        .scaleY(0f)
                        .setDuration(250);
                viewPropertyAnimator.setListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
                        shouldAnimate = false;
                        switchToL1Filter();
                    }

                    @Override
                    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                        MovieSearchFragment.this.onAnimationEnd();
                    }

                    @Override
                    public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
                    }
                });

            }
        } else if (view.getId() == R.id.tv_reset_filter) {
            // Reset clears every selection and searches again without filters.
            mIsFilterMode = false;
            resetAndHitSearch(true);
        }
    }

    /**
     * Shows the L1 filter once the circle animation is past its halfway point.
     */
    private void startL1Filter(android.animation.ValueAnimator valueAnimator) {
        // Update callbacks arrive on every frame; clearing the flag makes the panel open only on
        // the first frame past half the animation.
        if (shouldAnimate && valueAnimator.getAnimatedFraction() > .5) {
            shouldAnimate = false;
            switchToL1Filter();
        }
    }

    /**
     * This is triggered after the animation has ended
     */
    public void onAnimationEnd() {
        // Clearing the listener matters because animate() returns the same animator for the view,
        // so the scale-back animations in onEvent and OnFilterBackClicked would otherwise run this
        // method again.
        FILTER_STATE = 2;
        EventBus.getDefault().post(new ShowOverLaySearchActivityEvent(true));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            filterCircle.animate()
                    .setListener(null);
        else
            ViewPropertyAnimator.animate(filterCircle).setListener(null);
        fadeOverLay(0, opacity);

        // Controls disabled at the start of the circle animation are enabled again here.
        filterCircle.setClickable(true);
        filterCircle.setEnabled(true);
        mRecyclerView.setClickable(true);
        mRecyclerView.setEnabled(true);

    }

    boolean shouldAnimate = true;
    int hitCount;
    boolean IS_FILTER_RESET;
    boolean IS_FILTER_APPLIED;
    /**
     * Static, so all instances share the values from the most recent onCreate.
     */
    static int maxHeight;
    static int listItemSize;
    static int l1FilterSize;
    private int lastInScreen;
    int firstVisibleItem;
    int visibleItemCount;
    /**
     * Item count from the last scroll check, also sent as the result offset; it is zeroed when a
     * search starts from the first page.
     */
    int totalItemCount;
    int previousFirstVisibleItem;
    /**
     * Computed in onEvent from the match count; paging stops once page equals this.
     */
    int totalPages;
    int maxPreLoadHitCount = 1;
    private long timeToScrollOneElement;
    private long previousEventTime = 0;
    private double speed = 0;


    /**
     * On each scroll event it runs the paging check with a margin of a quarter page, using integer
     * division, so a limit of 20 gives 5 rows.
     */
    public class SpeedAndPaginationListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            preLoadAndCheckScrolling(APIEndPoint.DEFAULT_LIMIT_SEARCH / 4, false);
        }


        /**
         * Latest scroll speed in rows per second from preLoadAndCheckScrolling; 0 until the first
         * visible row changes.
         */
        public double getSpeed() {
            return speed;
        }

    }

    /**
     * Scratch list reused by saveSelectionForFilter to collect names of checked rows before
     * joining them.
     */
    ArrayList<String> stringArrayList = new ArrayList<String>();

}
