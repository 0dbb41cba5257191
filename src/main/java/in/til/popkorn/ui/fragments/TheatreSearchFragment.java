/*
 * Shows theatre search results for the term stored under "Search" in the fragment arguments. It
 * loads more results as the list nears its end, and lets the user narrow them by locality and
 * theatre type or sort them by relevance or distance. Each search is queued as a Volley GET
 * request, and the results arrive as EventBus events; the onEvent overloads handle them by
 * replacing or extending the list adapter. A two-level slide-up filter panel is driven by
 * FILTER_STATE, where 2 is the category level and 3 is an option list. Saved selections live in
 * checked arrays and query buffers, which getFilterSelection joins into each request. Favourite,
 * location-permission and city-change flows feed back into the same search path, and the app-wide
 * flag THEATRE_SEARCH_LISTING_IS_APPLIED records whether filters are applied.
 */
package in.til.popkorn.ui.fragments;

import android.Manifest;
import android.animation.Animator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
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
import android.widget.Toast;

import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewPropertyAnimator;

import de.greenrobot.event.EventBus;

import in.til.app.BBApplication;
import in.til.base.BaseActivity;
import in.til.base.StickyEventBusFragment;
import in.til.popkorn.R;
import in.til.popkorn.eventbus.CityDataLatLngEvent;
import in.til.popkorn.eventbus.FavoriteResponseEvent;
import in.til.popkorn.eventbus.LocationChangeEvent;
import in.til.popkorn.eventbus.ShowOverLaySearchActivityEvent;
import in.til.popkorn.eventbus.TheatreSearchEvent;
import in.til.popkorn.eventbus.UnFavoriteResponseEvent;
import in.til.popkorn.interfaces.SearchCallbacks;
import in.til.popkorn.model.search.Search;
import in.til.popkorn.model.theater.Theatre;
import in.til.popkorn.ui.activities.TheatreDetailActivity;
import in.til.popkorn.ui.adapter.TheatreSearchListingFooterAdapter;
import in.til.popkorn.ui.enuminterface.OnFilterBack;
import in.til.popkorn.ui.enuminterface.OnRecycleViewFavItemListener;
import in.til.popkorn.ui.enuminterface.OnRecycleViewItemListener;
import androidx.recyclerview.widget.DividerItemDecoration;
import in.til.popkorn.ui.widget.HeightResizeAnimation;
import in.til.popkorn.ui.widget.MeduimTextView;
import in.til.popkorn.ui.widget.ObservableRecyclerView;
import in.til.popkorn.ui.widget.ObservableScrollViewCallbacks;
import in.til.popkorn.ui.widget.RegularTextView;
import in.til.popkorn.ui.widget.dialogs.ChangeCityDialog;
import in.til.popkorn.ui.widget.dialogs.LocationDialog;
import in.til.popkorn.ui.widget.dialogs.ReviewLoginDialog;
import in.til.popkorn.util.network.ConnectivityUtils;
import in.til.popkorn.util.ui.UIUtils;
import in.til.popkorn.util.utils.APIEndPoint;
import in.til.popkorn.util.utils.GPSTracker;
import in.til.popkorn.util.utils.PermissionUtils;
import in.til.popkorn.util.utils.RequestTag;
import in.til.popkorn.util.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import volley.extra.VolleySingleton;
import volley.request.APIRequestUtil;
import volley.request.SearchRequest;

/**
 * The fragment is its own listener for several interfaces, so the overloads below are told apart
 * by signature. The View onClick handles the filter circle and the reset link. The DialogInterface
 * onClick handles the permission explanation. The three-argument onItemClick toggles favourites,
 * and the AdapterView onItemClick serves the option list.
 */
public class TheatreSearchFragment extends StickyEventBusFragment implements View.OnClickListener, OnRecycleViewItemListener
        , OnRecycleViewFavItemListener, AdapterView.OnItemClickListener, OnFilterBack, DialogInterface.OnClickListener {

    private static final String TAG = "TheatreSearchFragment";
    /**
     * Optional argument key. When it is present and the host implements the scroll callbacks,
     * onCreateView scrolls the list to that position after the first layout.
     */
    public static final String ARG_INITIAL_POSITION = "ARG_INITIAL_POSITION";
    protected TheatreSearchListingFooterAdapter mAdapter;
    protected LinearLayoutManager mLayoutManager;
    RadioGroup mRadioGroup;
    /**
     * Last first-visible position seen by preLoadAndCheckScrolling; the scroll speed is recomputed
     * only when this value changes.
     */
    int previousFirstVisibleItem;
    RelativeLayout filterCircle;
    View resetFilter;
    String searchFilter;
    TextView filterLanguageText;
    TextView filterGenreText;
    /**
     * Match count from the latest result. It is 0 before any result arrives, and at 0
     * preLoadAndCheckScrolling never requests another page.
     */
    int total_record;
    /**
     * Set on the first result with matches, so the facet maps are captured only once and later
     * filtered results do not shrink the option lists.
     */
    boolean IS_RESULT_LOADED;
    /**
     * Page count derived from the match count in the result handler; paging stops once page
     * reaches it.
     */
    int totalPages;
    int firstVisibleItem;
    /**
     * True while a next-page request is in flight. It blocks further paging and tells the result
     * handler to append rows instead of replacing the adapter.
     */
    boolean isLoadingMore = false;
    SpeedAndPaginationListener onScrollListener;
    View overlay;
    RelativeLayout noInternet;
    TextView filterTextView;
    RegularTextView filterTextViewDone;
    RegularTextView filterTextViewReset;
    LinearLayout dragViewLayout;
    ListView listView;
    View filterLayout;
    ImageView errorIcon;
    TextView errorMessage;
    ImageView searchLogo;
    View greenTick;
    ReviewLoginDialog reviewLoginDialog;
    ImageView imageViewTick;
    protected ProgressBar progressBar;
    int visibleItemCount;
    int totalItemCount;
    TextView resultCount;
    /**
     * Saved query fragments such as bylocation=X&bylocation=Y. saveSelectionForFilter writes them
     * and getFilterSelection joins them; an empty buffer means no restriction for that category.
     */
    StringBuffer keyLocalityQuery = new StringBuffer();
    StringBuffer keyTheatreQuery = new StringBuffer();
    /**
     * Saved checked positions for each option list. They are replaced only when Done is pressed on
     * that list and cleared by a reset.
     */
    SparseBooleanArray checkedSparseArrayLocality = new SparseBooleanArray();
    SparseBooleanArray checkedSparedArrayTheatre = new SparseBooleanArray();
    /**
     * Page counter compared with totalPages. Each next-page request increments it, and resetValue,
     * refreshes and location changes set it back to 1.
     */
    int page = 1;
    /**
     * Guards LocationChangeEvent so that only one reset search starts until the next search result
     * clears the flag.
     */
    boolean isLoadindChanged;
    private int lastInScreen;
    RelativeLayout noResultView;
    private RelativeLayout rlProgressBar;
    boolean showLocation;
    private ChangeCityDialog changeCityDialog;
    // Quintic ease-out
    private static final Interpolator INTERPOLATOR = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            // Shifting t by one turns the curve into (t-1)^5+1. For example, t=0 gives 0, t=1
            // gives 1 and t=0.5 gives 1-0.03125 = 0.96875, so most of the change happens early.
            t -= 1.0f;
            return t * t * t * t * t + 1;
        }
    };
    protected ObservableRecyclerView mRecyclerView;
    /**
     * The codes share values in pairs: THEATRE_TYPE and GENRE are both 2, LANGUAGE and LOCALITY
     * are both 1. The theatre-type list sets FILTER to GENRE, and the Done handler's THEATRE_TYPE
     * case still matches it.
     */
    static final int THEATRE_TYPE = 2;
    static final int GENRE = 2;
    static final int LANGUAGE = 1;
    static final int LOCALITY = 1;
    /**
     * Which option list is open, LOCALITY or THEATRE_TYPE. It is 0 before either list has been
     * opened, and then the Done switch saves nothing.
     */
    int FILTER = 0;
    /**
     * Facet maps from the first result. Their keys become the option rows after the leading All
     * row, and their values are not read here. While a map is null its list shows only All.
     */
    LinkedHashMap<String, Integer> mHashMapLocality = null;
    LinkedHashMap<String, Integer> mHashMapTheatre = null;
    /**
     * Used only to derive the paging look-ahead in SpeedAndPaginationListener: limit / 4 is
     * integer division, so 15 gives 3 rows.
     */
    int limit = 15;
    /**
     * Sort code for the next request, recomputed by getSortBy in filterOp and emptied by
     * resetValue.
     */
    String bySort = "";
    /**
     * Filter panel level: 0 initially, 1 after the panel was closed, 2 with the category level
     * open, 3 with an option list open. OnFilterBackClicked steps down from it.
     */
    int FILTER_STATE = 0;
    /**
     * Static pixel sizes shared by all instances and recomputed in every onCreate from the current
     * display: the tallest option list, one row's height, and the category panel's height.
     */
    static int maxHeight;
    static int listItemSize;
    static int l1FilterSize;
    /**
     * ARGB target of the overlay fade: black with alpha 0xc8, which is 200 of 255.
     */
    int opacity = 0xc8000000;
    private SearchCallbacks mCallbacks;
    /**
     * Scratch list that saveSelectionForFilter clears and refills on each call.
     */
    ArrayList<String> stringArrayList = new ArrayList<>();
    private Context mContext;
    /**
     * Wall-clock time of the last onStop. onStart compares against it and sets it to 0 when the
     * return comes soon enough.
     */
    private long mLastRefreshTime;
    /**
     * Rows per second, measured at the last change of the first visible row and exposed through
     * SpeedAndPaginationListener.getSpeed.
     */
    private double speed = 0;
    private long previousEventTime = 0;
    private long currTime;
    private long timeToScrollOneElement;
    /**
     * Only one permission is requested with code 1, so index 0 in onRequestPermissionsResult
     * refers to fine location.
     */
    private String[] mPermissionsRequired = {Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Receiver for the action_refresh_theatre_search broadcast. It is registered in onCreateView
     * and unregistered in onDestroyView.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Distance is checked first so the radio listener can set mShouldUpdateLocation before
            // applyAndHitSearch reads it. If Distance is already checked, RadioGroup fires no
            // change and the listener does not run.
            mRadioGroup.check(R.id.radio_Distance);
            // Re-arms the delayed search that a change-city dialog may have suppressed.
            mShouldHitApi = true;
            applyAndHitSearch(true);
        }
    };
    /**
     * Set once Distance becomes usable after the location dialog was shown. The next
     * applyAndHitSearch then starts location updates and delays its request by three seconds.
     */
    private boolean mShouldUpdateLocation = false;
    /**
     * Cleared when the change-city dialog opens, so the delayed request in applyAndHitSearch is
     * skipped; the refresh broadcast sets it again.
     */
    private boolean mShouldHitApi = true;

    /**
     * Arguments start empty. filterOp and the no-result message read "Search" from them, so that
     * key must be present before the first search.
     */
    public static TheatreSearchFragment newInstance() {
        TheatreSearchFragment fragment = new TheatreSearchFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for receiver registration, permission checks, GPS helpers and the location-update
        // call on the application.
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // maxHeight leaves 140dp of the display height uncovered when an option list is fully
        // open.
        maxHeight = displaymetrics.heightPixels - Utils.dpToPx(140, getActivity());
        listItemSize = Utils.dpToPx(45, getActivity());
        l1FilterSize = Utils.dpToPx(240, getActivity());
        // Each new fragment starts with filters marked as not applied, so the shared flag from an
        // earlier search does not carry over.
        BBApplication.putBooleanValue("THEATRE_SEARCH_LISTING_IS_APPLIED", false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registerReceiver call in onCreateView, so each created view registers and
        // unregisters the receiver once.
        mContext.unregisterReceiver(mReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_theatre_search_listing, container, false);
        rootView.setTag(TAG);
        final Activity parentActivity = getActivity();
        mContext.registerReceiver(mReceiver, new IntentFilter("action_refresh_theatre_search"));
        rlProgressBar = (RelativeLayout) rootView.findViewById(R.id.rl_progressbar);
        noResultView = (RelativeLayout) rootView.findViewById(R.id.noResultView);
        errorMessage = (TextView) rootView.findViewById(R.id.errorMessage);
        noInternet = (RelativeLayout) rootView.findViewById(R.id.no_internet);
        final ImageView imgView = (ImageView) noInternet.findViewById(R.id.imgView);
        Button refreshButton = (Button) noInternet.findViewById(R.id.refreshButton);
        // Plays the loading animation, then after 1.5 s checks the network again. If online, it
        // clears the applied-filter flags, marks a default search and asks the host to rerun the
        // search. If still offline, it restores the idle image and stops the animation.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgView.setBackgroundResource(R.drawable.drawableimage);
                final AnimationDrawable frameAnimation = (AnimationDrawable) imgView
                        .getBackground();
                frameAnimation.start();
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        final boolean isConnected = ConnectivityUtils.isNetworkEnabled(getActivity());
                        if (isConnected) {
                            BBApplication.putBooleanValue("MOVIE_SEARCH_LISTING_IS_APPLIED", false);
                            BBApplication.putBooleanValue("THEATRE_SEARCH_LISTING_IS_APPLIED", false);
                            BBApplication.putBooleanValue("IS_DEFAULT_SEARCH", true);
                            // The host activity runs the new search, not this fragment; mCallbacks
                            // is set in onAttach(Activity).
                            mCallbacks.onSearchResultsRequested();
                        } else {
                            imgView.setBackgroundResource(R.drawable.ic_rajni_act_outline);
                            frameAnimation.stop();
                        }
                    }
                }, 1500);
            }
        });
        searchLogo = (ImageView) rootView.findViewById(R.id.im_search_logo);
        mRecyclerView = (ObservableRecyclerView) rootView.findViewById(R.id.scroll);
        filterLayout = rootView.findViewById(R.id.filter_layout);
        if (parentActivity instanceof ObservableScrollViewCallbacks) {
            Bundle args = getArguments();
            if (args != null && args.containsKey(ARG_INITIAL_POSITION)) {
                final int initialPosition = getArguments().getInt(ARG_INITIAL_POSITION, 0);
                // Scrolling waits for the first global layout because the list has no measured
                // rows before then.
                UIUtils.addOnGlobalLayoutListener(mRecyclerView, new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.scrollVerticallyToPosition(initialPosition);
                    }
                });
            }
        }
        // The host must implement ObservableScrollViewCallbacks; this cast throws
        // ClassCastException otherwise, independent of the check above.
        mRecyclerView.setScrollViewCallbacks((ObservableScrollViewCallbacks) parentActivity);
        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        dragViewLayout = (LinearLayout) rootView.findViewById(R.id.dragView);
        mRadioGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup);
        // Multiple choice lets several localities or theatre types be checked at once; the
        // AdapterView onItemClick keeps the All row exclusive of the others.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        filterTextView = (MeduimTextView) rootView.findViewById(R.id.tv_filter);
        filterTextViewDone = (RegularTextView) rootView.findViewById(R.id.tv_filter_done);
        filterTextViewReset = (RegularTextView) rootView.findViewById(R.id.tv_reset);
        filterTextViewReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Reads "Reset" while filters are applied and clears them; otherwise it reads
                // "Cancel" and closes the panel (see switchToL1Filter).
                if (BBApplication.getBooleanValue("THEATRE_SEARCH_LISTING_IS_APPLIED")) {
                    // Clears every saved selection and reruns the unfiltered search, then
                    // collapses the panel and tells the activity to hide its overlay.
                    resetAndHitSearch(true);
                    heightResizeAnimation(dragViewLayout, Utils.dpToPx(0, getActivity()), 300);
                    EventBus.getDefault().post(new ShowOverLaySearchActivityEvent(false));
                } else {

                    // Setting state 2 first makes OnFilterBackClicked take its close-panel branch.
                    FILTER_STATE = 2;
                    OnFilterBackClicked();
                }
            }
        });
        imageViewTick = (ImageView) rootView.findViewById(R.id.im_tick);
        filterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the category level: the overlay comes to the front and fades to the dim
                // colour, the panel slides up, and the activity is told to show its own overlay.
                overlay.bringToFront();
                fadeOverLay(0, opacity);
                switchToL1Filter();
                FILTER_STATE = 2;
                EventBus.getDefault().post(new ShowOverLaySearchActivityEvent(true));
            }
        });
        filterTextViewDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's label decides its role. switchToL1Filter labels it Apply on the
                // category level, and opening an option list labels it Done.
                if (filterTextViewDone.getText().toString().equalsIgnoreCase("Apply")) {
                    filterTextView.setClickable(false);
                    imageViewTick.setVisibility(View.GONE);
                    filterTextViewDone.setVisibility(View.GONE);
                    overlay.setBackgroundColor(Color.TRANSPARENT);
                    // Filters are marked applied before the search starts, so the result handler
                    // shows the green tick and the filter-specific empty message.
                    BBApplication.putBooleanValue("THEATRE_SEARCH_LISTING_IS_APPLIED", true);
                    applyAndHitSearch(true);
                    heightResizeAnimation(dragViewLayout, Utils.dpToPx(0, getActivity()), 300);
                    filterTextViewReset.setVisibility(View.GONE);
                    filterTextView.setText("Filters Applied");
                    EventBus.getDefault().post(new ShowOverLaySearchActivityEvent(false));
                } else {
                    // Done saves the open list's current checks into the matching saved array,
                    // query buffer and category label, then returns to the category level.
                    switch (FILTER) {
                        case LOCALITY:
                            checkedSparseArrayLocality.clear();
                            checkedSparseArrayLocality = Utils.getClone(listView.getCheckedItemPositions());
                            saveSelectionForFilter(checkedSparseArrayLocality, "bylocation", keyLocalityQuery, filterLanguageText, "Locality");
                            break;
                        case THEATRE_TYPE:
                            checkedSparedArrayTheatre.clear();
                            checkedSparedArrayTheatre = Utils.getClone(listView.getCheckedItemPositions());
                            saveSelectionForFilter(checkedSparedArrayTheatre, "bytheatertype", keyTheatreQuery, filterGenreText, "Theatre type");
                            break;
                    }

                    switchToL1Filter();
                    FILTER_STATE = 2;
                }
            }
        });

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                switch (checkedId) {
                    // Distance needs both the fine-location grant and enabled location. When
                    // either is missing, the group is switched back to Relevance, which re-enters
                    // this listener and falls into the default case.
                    case R.id.radio_Distance:

                        GPSTracker gpsTracker = new GPSTracker(getActivity());
                        boolean isLocationEnabled = gpsTracker.isLocationEnable();
                        // Permission is granted but location is off: the code shows the
                        // non-cancelable location dialog and remembers that it did, so a later
                        // switch to Distance refreshes the position.
                        if (!isLocationEnabled && ContextCompat.checkSelfPermission(mContext,Manifest.permission.ACCESS_FINE_LOCATION)== PackageManager.PERMISSION_GRANTED) {
                            mRadioGroup.check(R.id.radio_Relevance);
                            LocationDialog locationDialog = LocationDialog.newInstance();
                            locationDialog.setCancelable(false);
                            locationDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), null);
                            showLocation = true;
                        } else if(ContextCompat.checkSelfPermission(mContext,Manifest.permission.ACCESS_FINE_LOCATION)== PackageManager.PERMISSION_DENIED){
                            mRadioGroup.check(R.id.radio_Relevance);
                            PermissionUtils.requestPermissions(TheatreSearchFragment.this, mPermissionsRequired, 1);

                        } else {

                            // Distance is usable now. If the location dialog was shown earlier,
                            // the next search first starts location updates and waits for them.
                            if (showLocation) {
                                mShouldUpdateLocation = true;
                                showLocation = false;
                            }

                        }
                        break;
                    default:
                        break;

                }

            }
        });


        // Opens the locality option list. The rows are All followed by every locality facet key,
        // and the saved checks and query buffer are handed to the resize animation.
        rootView.findViewById(R.id.level1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                ArrayList<String> languageList = new ArrayList<>();

                languageList.add("All");
                if (mHashMapLocality != null && mHashMapLocality.size() > 0)
                    languageList.addAll(mHashMapLocality.keySet());
                ArrayAdapter adapter = new ArrayAdapter<>(getActivity(), R.layout.item_checked_filter, languageList);
                listView.setAdapter(adapter);
                imageViewTick.setVisibility(View.VISIBLE);
                filterTextViewReset.setVisibility(View.GONE);
                filterTextViewDone.setText("Done");
                filterTextViewDone.setVisibility(View.VISIBLE);
                filterTextView.setText("Filter by Locality");
                FILTER = LOCALITY;

                // One spare row is added to the height. Example: All plus 9 localities gives (10 +
                // 1) * listItemSize, which the overload then clamps against maxHeight.
                int height = (languageList.size() + 1) * (listItemSize);
                heightResizeAnimation(listView, checkedSparseArrayLocality, keyLocalityQuery, dragViewLayout, height);
                FILTER_STATE = 3;
            }
        });
        // Same as the locality list but built from the theatre-type facet keys, with the
        // theatre-type saved checks and buffer.
        rootView.findViewById(R.id.level2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                ArrayList<String> genreList = new ArrayList<>();
                genreList.add("All");
                if (mHashMapTheatre != null) {
                    genreList.addAll(mHashMapTheatre.keySet());
                }
                ArrayAdapter adapter = new ArrayAdapter<>(getActivity(), R.layout.item_checked_filter, genreList);
                listView.setAdapter(adapter);
                imageViewTick.setVisibility(View.VISIBLE);
                filterTextViewReset.setVisibility(View.GONE);
                filterTextViewDone.setText("Done");
                filterTextViewDone.setVisibility(View.VISIBLE);
                filterTextView.setText("Filter by Theatre type");
                FILTER = GENRE;

                int height = (genreList.size() + 1) * (listItemSize);
                heightResizeAnimation(listView, checkedSparedArrayTheatre, keyTheatreQuery, dragViewLayout, height);
                FILTER_STATE = 3;

            }
        });
        // The tick leaves an option list without saving its checks and returns to the category
        // level.
        imageViewTick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switchToL1Filter();
                FILTER_STATE = 2;
            }
        });
        noResultView = (RelativeLayout) rootView.findViewById(R.id.noResultView);
        errorMessage = (TextView) rootView.findViewById(R.id.errorMessage);
        overlay = rootView.findViewById(R.id.overlay);
        greenTick = rootView.findViewById(R.id.tv_fiter_green);
        errorIcon = (ImageView) rootView.findViewById(R.id.errorIcon);
        // Tapping the dimmed overlay acts like back, stepping down one panel level.
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnFilterBackClicked();
            }
        });
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        long time = System.currentTimeMillis();
        // The difference is in seconds, so 900 is fifteen minutes. On the first start
        // mLastRefreshTime is 0: the difference is huge, but the second test fails, so no refresh
        // runs. A return within fifteen minutes clears the stamp; a later return refreshes after a
        // one-second delay.
        long timeinMinutes = (time - mLastRefreshTime) / 1000;
        if (timeinMinutes < 900) {
            mLastRefreshTime = 0;
        } else if (mLastRefreshTime > 0) {


            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    refreshAllLayouts();
                }
            }, 1000);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stamps when the screen was left, so onStart can tell how stale the results are.
        mLastRefreshTime = System.currentTimeMillis();
    }

    /**
     * Reloads from the first page but keeps the current filters. It resets the counters directly
     * instead of calling resetValue, so searchFilter keeps its value, and filterOp recomputes the
     * sort. When offline it shows only the no-internet view.
     */
    private void refreshAllLayouts() {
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

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // progressBar is found only here, after onCreateView, so code that shows or hides it must
        // run after the view is created.
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        onScrollListener = new SpeedAndPaginationListener();
        // An empty adapter is installed so the scroll listener and updateFooter have an adapter
        // before the first result replaces it.
        mAdapter = new TheatreSearchListingFooterAdapter(new ArrayList<Theatre>(), null, onScrollListener, getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(onScrollListener);
        mAdapter.setOnRecycleViewItemListener(this);
        mAdapter.setOnRecycleViewFavItemListener(this);
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(mRecyclerView.getContext(), mLayoutManager.getOrientation());
        Drawable listDividerDrawable = getResources().getDrawable(R.drawable.list_divider);
        // Tints the divider drawable with the list divider colour before it is attached to the
        // decoration.
        listDividerDrawable.setColorFilter(getResources().getColor(R.color.list_divider_color), PorterDuff.Mode.SRC_ATOP);
        dividerItemDecoration.setDrawable(listDividerDrawable);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        filterGenreText = (TextView) view.findViewById(R.id.tv_filter_genre_text);
        filterLanguageText = (TextView) view.findViewById(R.id.tv_filter_language_text);
        filterCircle = (RelativeLayout) view.findViewById(R.id.rl_filter);
        filterCircle.setOnClickListener(this);
        resetFilter = view.findViewById(R.id.tv_reset_filter);
        resetFilter.setOnClickListener(this);
        resultCount = (TextView) view.findViewById(R.id.tv_search_result);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);

    }

    /**
     * Handles three outcomes: a network error, a result with no matches, or a page of results.
     * Only the error branch removes the sticky event.
     */
    public void onEvent(TheatreSearchEvent pSearchEvent) {
        // 2: network connection error
        if (pSearchEvent.message.success == 2) {
            // The error branch hides the list, the counter and the filter controls, and removes
            // the sticky event so it is not delivered again.
            noInternet.setVisibility(View.VISIBLE);
            noResultView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            noInternet.bringToFront();
            filterCircle.setVisibility(View.GONE);
            resetFilter.setVisibility(View.GONE);
            resultCount.setVisibility(View.GONE);
            searchLogo.setVisibility(View.GONE);
            EventBus.getDefault().removeStickyEvent(TheatreSearchEvent.class);
        } else if (pSearchEvent.searchTheater != null) {
            total_record = pSearchEvent.searchTheater.getMatches();
            filterTextView.setClickable(true);
            // No matches: show the empty view instead of the list and collapse the filter panel.
            if (total_record <= 0) {
                searchLogo.setVisibility(View.GONE);
                resultCount.setVisibility(View.GONE);
                noResultView.setVisibility(View.VISIBLE);
                noInternet.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                // With filters applied, the empty view points to resetting them: the filter circle
                // and green tick stay visible, and the heading is hidden.
                if (BBApplication.getBooleanValue("THEATRE_SEARCH_LISTING_IS_APPLIED")) {
                    filterCircle.setVisibility(View.VISIBLE);
                    filterCircle.bringToFront();
                    errorMessage.setText(getActivity().getString(R.string.no_result_filter));
                    errorIcon.setImageResource(R.drawable.ic_filters_results_null);
                    resetFilter.setClickable(true);
                    greenTick.setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.errorMessageHeading).setVisibility(View.GONE);
                } else {
                    filterCircle.setVisibility(View.GONE);
                    String msg = getActivity().getString(R.string.no_result_search);
                    // Puts the argument's search term into the [SEARCH_TERM] placeholder of the
                    // no-result string.
                    msg = msg.replace("[SEARCH_TERM]", getArguments().getString("Search"));
                    errorMessage.setText(msg);
                    errorIcon.setImageResource(R.drawable.ic_nosearchresukts);
                }
                if (IS_RESULT_LOADED) {
                    heightResizeAnimation(dragViewLayout, Utils.dpToPx(0, getActivity()), 100);

                } else {
                    heightResizeAnimation(dragViewLayout, 0, 100);

                }

            } else {
                int total_page_count;
                // totalPages is the match count divided by the page size, rounded up. If the limit
                // were 10, 37 matches give 3 + 1 = 4 pages and 40 matches give exactly 4. A match
                // count below one page forces a single page.
                int reminder = pSearchEvent.searchTheater.getMatches() % APIEndPoint.DEFAULT_LIMIT_SEARCH;
                resultCount.setVisibility(View.VISIBLE);
                searchLogo.setVisibility(View.GONE);
                if (reminder > 0) total_page_count = 1;
                else {
                    total_page_count = 0;
                }
                totalPages = pSearchEvent.searchTheater.getMatches() / (APIEndPoint.DEFAULT_LIMIT_SEARCH) + total_page_count;
                if (total_record < APIEndPoint.DEFAULT_LIMIT_SEARCH) {
                    totalPages = 1;
                }
                if (!IS_RESULT_LOADED) {
                    mHashMapLocality = pSearchEvent.searchTheater.getFacet().getFacetMap().getLocality_name_ft();
                    mHashMapTheatre = pSearchEvent.searchTheater.getFacet().getFacetMap().getTheater_type();
                    IS_RESULT_LOADED = true;
                }
                // When either facet map is missing, the filter panel is collapsed.
                if (mHashMapLocality == null || mHashMapTheatre == null) {

                    heightResizeAnimation(dragViewLayout, 0, 300);

                }
                if (total_record > 1)
                    resultCount.setText(total_record + " Results by " + getSortByText());
                else
                    resultCount.setText(total_record + " Result by " + getSortByText());
                // A next-page result is appended. Any other result replaces the adapter with one
                // that also gets the user's favourite theatres, re-attaches both listeners and
                // scales the filter circle back to full size.
                if (isLoadingMore) {
                    mAdapter.addAll(pSearchEvent.searchTheater.getDocs());
                } else {
                    mAdapter = new TheatreSearchListingFooterAdapter(pSearchEvent.searchTheater.getDocs(), pSearchEvent.user_favroite.getTheatre(), onScrollListener, getActivity());
                    mAdapter.setOnRecycleViewItemListener(this);
                    mAdapter.setOnRecycleViewFavItemListener(this);
                    mRecyclerView.setAdapter(mAdapter);
                    ViewPropertyAnimator.animate(filterCircle).scaleX(1).scaleY(1).setDuration(150)
                            .setInterpolator(new AccelerateInterpolator());
                    filterCircle.bringToFront();
                    filterCircle.setClickable(true);
                    filterCircle.setEnabled(true);
                    filterCircle.setVisibility(View.VISIBLE);
                    resetFilter.setClickable(true);
                }
                progressBar.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                //no result
                noResultView.setVisibility(View.GONE);
                noInternet.setVisibility(View.GONE);

                // Clearing isLoadingMore here lets the scroll listener request the next page
                // again.
                isLoadingMore = false;
                filterTextView.setClickable(true);
                if (BBApplication.getBooleanValue("THEATRE_SEARCH_LISTING_IS_APPLIED"))
                    greenTick.setVisibility(View.VISIBLE);
                else greenTick.setVisibility(View.GONE);
            }
        }
        // Every outcome ends with a transparent, non-clickable overlay, and the flag is cleared so
        // the next location change can reset the search.
        overlay.setBackgroundColor(Color.TRANSPARENT);
        overlay.setClickable(false);
        isLoadindChanged = false;
    }

    /**
     * The position parameter sent with the request identifies the row to mark. The sticky response
     * is removed afterwards so it is not delivered again.
     */
    public void onEvent(FavoriteResponseEvent pFavRes) {
        if (pFavRes.favoriteResponse.getStatus()) {
            int position = Integer.valueOf(pFavRes.params.get("position"));
            if (mContext instanceof BaseActivity) {
                ((BaseActivity) mContext).animateFavoriteLike();
            }
            mAdapter.notifyAdapterContentItemChanged(position, true);
        }
        EventBus.getDefault().removeStickyEvent(FavoriteResponseEvent.class);
    }

    /**
     * Mirrors the favourite handler, marking the row at the request's position as not favourite.
     */
    public void onEvent(UnFavoriteResponseEvent pFavRes) {
        if (pFavRes.favoriteResponse.getStatus()) {
            int position = Integer.valueOf(pFavRes.params.get("position"));
            mAdapter.notifyAdapterContentItemChanged(position, false);
        }
        EventBus.getDefault().removeStickyEvent(UnFavoriteResponseEvent.class);
    }

    private final int ACTIVITY_DETAIL_REQUEST_CODE = 1;

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(getActivity(), TheatreDetailActivity.class);
        Theatre theatre = mAdapter.getTheatre(position);
        intent.putExtra("theatre", theatre);
        intent.putExtra("theatreName", theatre.getTheatre_name());
        intent.putExtra("theatreId", theatre.getTheatre_id());
        intent.putExtra("position", "" + position);
        intent.putExtra("isFromTheatreLanding", true);
        startActivityForResult(intent, ACTIVITY_DETAIL_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A missing or non-numeric position makes parseInt throw; the exception is caught and the
        // row is left unchanged.
        if (requestCode == ACTIVITY_DETAIL_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            try {
                int position = Integer.parseInt(data.getStringExtra("position"));
                boolean isFavorite = data.getBooleanExtra("isFavorite", false);
                mAdapter.notifyAdapterContentItemChanged(position, isFavorite);
            } catch (Exception e) {
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(View view, int position, boolean disabled) {
        // Offline taps only show a toast. For a logged-in user with a non-empty SSO id, disabled
        // true sends an unfavourite request and false sends a favourite request. A logged-in user
        // with an empty id gets nothing. Guests get the login dialog, which carries the theatre id
        // and position.
        if (!ConnectivityUtils.isNetworkEnabled(getContext())) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
        } else {
            Theatre theatre = mAdapter.getTheatre(position);
            if (BBApplication.isUserLoggedIn()) {
                if (!TextUtils.isEmpty(BBApplication.getUserSsoId())) {
                    if (disabled) {
                        APIRequestUtil.unFavoriteEntity(theatre.getTheatre_id(), "3", position);
                    } else {
                        APIRequestUtil.favoriteEntity(theatre.getTheatre_id(), "3", position);
                    }
                }
            } else {
                reviewLoginDialog = ReviewLoginDialog.newInstance("theatre_listing_fav", theatre.getTheatre_id(), position);
                reviewLoginDialog.setCancelable(true);
                reviewLoginDialog.show(getFragmentManager().beginTransaction(), null);
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The positive button of the permission explanation dialog asks for location again with
        // the same request code.
        if(which== DialogInterface.BUTTON_POSITIVE)
        {
            PermissionUtils.requestPermissions(TheatreSearchFragment.this, mPermissionsRequired, 1);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Keeps All exclusive. Tapping All checks it and unchecks rows 1 to n-1. Tapping another
        // row unchecks All if any entry is still checked, or checks All if none is. Example: with
        // All checked, tapping row 3 finds key 0 still true, so All is unchecked; tapping row 3
        // again leaves nothing checked, so All is checked again.
        if (position != 0) {
            final SparseBooleanArray checked = listView.getCheckedItemPositions();
            for (int i = 0; i < checked.size(); i++) {
                if (checked.valueAt(i)) {
                    listView.setItemChecked(0, false);
                    return;
                }
            }
            listView.setItemChecked(0, true);
            return;
        }
        listView.setItemChecked(0, true);
        for (int i = 1; i < listView.getCount(); i++) listView.setItemChecked(i, false);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode==1)
        {
            final int len=permissions.length;
            for(int i=0;i<len;i++)
            {
                String permission=permissions[i];
                if(grantResults[i]==PackageManager.PERMISSION_DENIED)
                {
                    // After a denial, a false rationale means the user chose not to be asked
                    // again, so the dialog offers the app's settings page instead of another
                    // request.
                    boolean showRationale=shouldShowRequestPermissionRationale(permission);
                    if(!showRationale)
                    {
                        PermissionUtils.showNeverAskPermissionDialog(getActivity(), 1, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if(which==DialogInterface.BUTTON_POSITIVE)
                                {
                                    Intent settingsIntent=new Intent();
                                    settingsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri=Uri.fromParts("package",getActivity().getPackageName(),null);
                                    settingsIntent.setData(uri);
                                    startActivity(settingsIntent);
                                }
                            }
                        },"movie_detail_showtimes");
                    }
                    else PermissionUtils.showPermissionDescriptionDialog(mContext,1,this);
                }
                else if(grantResults[i]==PackageManager.PERMISSION_GRANTED)
                {
                    // Index 0 is fine location. Position updates start only if location is on, and
                    // the spinner stays visible until CityDataLatLngEvent hides it.
                    switch (i)
                    {
                        case 0:
                            final GPSTracker tracker = new GPSTracker(mContext);
                            if (tracker.isLocationEnable()) {
                                ((BBApplication) mContext.getApplicationContext()).startLocationUpdates();
                                rlProgressBar.setVisibility(View.VISIBLE);
                            }
                            break;
                    }
                }
            }
        }
    }

    public void onEvent(CityDataLatLngEvent cityDataEvent) {
        // Hides the location spinner. If the located city differs from a non-empty current city,
        // it opens the change-city dialog and suppresses the pending delayed search. Since the
        // dialog field is never cleared, this happens at most once per fragment instance.
        rlProgressBar.setVisibility(View.GONE);
        Log.v("devuser", "CityDataLatLngEvent showtimes");
        if (cityDataEvent.cityLatLng != null && !cityDataEvent.cityLatLng.getCity_name().equalsIgnoreCase(BBApplication.getCurrentCityName()) && !BBApplication.getCurrentCityName().matches("")) {
            if (changeCityDialog == null) {
                Log.i("location", "CityDataLatLngEvent");
                resetFilter.setVisibility(View.GONE);
                filterTextViewReset.setVisibility(View.GONE);
                changeCityDialog = ChangeCityDialog.newInstance("Theatre_Search");
                changeCityDialog.setCancelable(false);
                changeCityDialog.show(getFragmentManager(), null);
                mShouldHitApi = false;
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement SearchCallbacks; this cast throws ClassCastException otherwise.
        mCallbacks = (SearchCallbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Clears the query buffer and checks All when nothing is saved. Otherwise it rechecks the
     * saved rows, stopping once a checked All entry is found.
     */
    public void setSelectionOnList(SparseBooleanArray checked, String filterName, StringBuffer keyQuery) {
        keyQuery.setLength(0);
        if (checked.size() == 0) listView.setItemChecked(0, true);
        for (int i = 0; i < checked.size(); i++) {
            final int position = checked.keyAt(i);
            if (position == 0 && checked.valueAt(i)) {
                listView.setItemChecked(i, true);
                break;
            }
            if (checked.valueAt(i)) {
                listView.setItemChecked(position, true);
            }
        }
    }

    /**
     * Attached to the RecyclerView and handed to the adapter. Every scroll event checks whether to
     * fetch the next page, looking limit / 4 rows ahead.
     */
    public class SpeedAndPaginationListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            preLoadAndCheckScrolling(limit / 4, false);
        }

        public double getSpeed() {
            return speed;
        }
    }

    /**
     * Joins the non-empty buffers, theatre type first, each with a leading &. Example:
     * &bytheatertype=A&bylocation=X&bylocation=Y. The result is empty when nothing is saved.
     */
    public String getFilterSelection() {
        final StringBuffer sb = new StringBuffer();
        if (keyTheatreQuery.length() > 0)
            sb.append("&" + keyTheatreQuery.toString());
        if (keyLocalityQuery.length() > 0)
            sb.append("&" + keyLocalityQuery.toString());
        return sb.toString();
    }

    private void applyAndHitSearch(boolean shouldReset) {
        // Every search sets this flag, including a reset; SearchRequest posts the theatre result
        // only while it is set.
        BBApplication.putBooleanValue("THEATRE_FILTER_RESULT_HIT", true);
        // A reset starts from page one, recomputes searchFilter from the saved buffers and shows
        // the reset link. Paging and refreshes pass false and reuse the current searchFilter.
        if (shouldReset) {
            resetValue();
            progressBar.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            searchFilter = getFilterSelection();
            resetFilter.setVisibility(View.VISIBLE);
        }

        // After the location-dialog path, this starts location updates and holds the request for
        // three seconds behind a spinner. mShouldHitApi lets the change-city dialog cancel that
        // request.
        if(mShouldUpdateLocation) {
            ((BBApplication) mContext.getApplicationContext()).startLocationUpdates();
            rlProgressBar.setVisibility(View.VISIBLE);
            mShouldUpdateLocation = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    rlProgressBar.setVisibility(View.GONE);
                    if (mShouldHitApi)
                        filterOp();
                }
            }, 3000);
        } else {
            filterOp();
        }

    }

    private void filterOp() {
        // The sort is recomputed from the radio group on each request, and the location flag comes
        // from GPSTracker. totalItemCount, the adapter count last read while scrolling and 0 after
        // a reset, is passed after the page size.
        bySort = getSortBy();
        GPSTracker gpsTracker = new GPSTracker(getActivity());
        boolean isLocationEnabled = gpsTracker.isLocationEnable();
        // method 0: GET
        SearchRequest<Search> gsonRequest =
                new SearchRequest<>(0, APIEndPoint.SEARCH_THEATRE_API +
                        APIEndPoint.getSearchTheatreQuery(Uri.encode(getArguments().getString("Search")), APIEndPoint.DEFAULT_LIMIT_SEARCH, totalItemCount, searchFilter, bySort, isLocationEnabled), Search.class);

        VolleySingleton.getInstance().addToDataRequestQueue(gsonRequest, RequestTag.SEARCH_THEATRE);
        mAdapter.updateFooter();
        heightResizeAnimation(dragViewLayout, Utils.dpToPx(0, getActivity()), 200);
        noResultView.setVisibility(View.GONE);
    }

    /**
     * Unlike applyAndHitSearch, it builds the request itself and relies on resetValue to empty
     * searchFilter and bySort. It also clears all saved selections, restores the labels, checks
     * Relevance and marks filters as not applied.
     */
    private void resetAndHitSearch(boolean shouldReset) {
        BBApplication.putBooleanValue("THEATRE_FILTER_RESULT_HIT", true);
        if (shouldReset) {
            resetValue();
            progressBar.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            overlay.setBackgroundColor(Color.TRANSPARENT);
            overlay.setClickable(false);
            checkedSparedArrayTheatre.clear();
            checkedSparseArrayLocality.clear();
            keyLocalityQuery.setLength(0);
            keyTheatreQuery.setLength(0);
            filterLanguageText.setText("Locality");
            filterGenreText.setText("Theatre type");
            mRadioGroup.check(R.id.radio_Relevance);
        }
        filterTextView.setClickable(false);
        imageViewTick.setVisibility(View.GONE);
        filterTextViewDone.setVisibility(View.GONE);
        filterTextViewReset.setVisibility(View.GONE);
        filterTextView.setText("Filters");
        GPSTracker gpsTracker = new GPSTracker(getActivity());
        boolean isLocationEnabled = gpsTracker.isLocationEnable();
        // method 0: GET
        SearchRequest<Search> gsonRequest =
                new SearchRequest<>(0,
                        APIEndPoint.SEARCH_THEATRE_API + APIEndPoint.getSearchTheatreQuery(Uri.encode(getArguments().getString("Search")), APIEndPoint.DEFAULT_LIMIT_SEARCH, totalItemCount, searchFilter, bySort, isLocationEnabled), Search.class);

        VolleySingleton.getInstance().addToDataRequestQueue(gsonRequest, RequestTag.SEARCH_MOVIE);
        BBApplication.putBooleanValue("THEATRE_SEARCH_LISTING_IS_APPLIED", false);
        resetFilter.setVisibility(View.GONE);
        mAdapter.updateFooter();
    }

    /**
     * Returns paging and request state to a fresh, unfiltered first page; the saved checked arrays
     * and buffers are left alone.
     */
    private void resetValue() {
        page = 1;
        total_record = 0;
        isLoadingMore = false;
        totalItemCount = 0;
        searchFilter = "";
        bySort = "";
    }

    private void preLoadAndCheckScrolling(int preLoadLimit, boolean preLoad) {
        // Runs only when no page is loading and the last result had matches. Example: first
        // visible row 8, 5 rows on screen, 15 items and a look-ahead of 3 give 8 + 5 = 13 >= 15 -
        // 3, so the next page is requested, unless page already equals totalPages or every match
        // is loaded.
        if (!isLoadingMore && total_record > 0) {
            visibleItemCount = mLayoutManager.getChildCount();
            totalItemCount = mLayoutManager.getItemCount();
            firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();

            if (previousFirstVisibleItem != firstVisibleItem) {
                currTime = System.currentTimeMillis();
                timeToScrollOneElement = currTime - previousEventTime;
                // Rows per second: one row in 250 ms gives 1 / 250 * 1000 = 4. This is double
                // division, so a zero interval gives Infinity instead of throwing. The first
                // change measures from a previousEventTime of 0.
                speed = ((double) 1 / timeToScrollOneElement) * 1000;
                previousFirstVisibleItem = firstVisibleItem;
                previousEventTime = currTime;
            }
            lastInScreen = firstVisibleItem + visibleItemCount;

            if ((preLoad || lastInScreen >= totalItemCount - preLoadLimit)) {
                if (totalPages != (page) && totalItemCount != total_record) {
                    page++;
                    isLoadingMore = true;
                    applyAndHitSearch(false);
                }

            }

        }
    }

    /**
     * A checked All entry leaves the buffer empty and the label plain. Otherwise each checked
     * row's text becomes filterName=text, joined by &. Example: rows X and Y under bylocation give
     * bylocation=X&bylocation=Y and the label Locality (2).
     */
    private void saveSelectionForFilter(SparseBooleanArray checked, String filterName, StringBuffer keyQuery, TextView filterLabelView, String lableValue) {
        keyQuery.setLength(0);
        filterLabelView.setText(lableValue);
        int counter = 0;
        stringArrayList.clear();
        for (int i = 0; i < checked.size(); i++) {
            final int position = checked.keyAt(i);
            if (position == 0 && checked.valueAt(i)) {
                filterLabelView.setText(lableValue);
                return;
            }
            if (checked.valueAt(i)) {
                counter++;
                stringArrayList.add(listView.getItemAtPosition(position).toString());
            }
            if (counter > 0)
                filterLabelView.setText(lableValue + " (" + counter + ")");


        }
        for (int j = 0; j < stringArrayList.size(); j++) {
            keyQuery.append(filterName);
            keyQuery.append("=");
            keyQuery.append(stringArrayList.get(j));
            if (j < stringArrayList.size() - 1)
                keyQuery.append("&");
        }
    }

    private String getSortBy() {

        // Distance sends sort code 8 only when the permission is granted and location is enabled;
        // in every other case, and for Relevance, the sort is empty. With no button checked,
        // bySort keeps its previous value.
        int radioButtonID = mRadioGroup.getCheckedRadioButtonId();
        switch (radioButtonID) {
            case R.id.radio_Relevance:
                bySort = "";
                break;
            case R.id.radio_Distance:

                GPSTracker gpsTracker = new GPSTracker(getActivity());
                if (ContextCompat.checkSelfPermission(mContext,mPermissionsRequired[0])
                        ==PackageManager.PERMISSION_GRANTED && gpsTracker.isLocationEnable()) {
                    bySort = "8";
                } else {
                    bySort = "";
                }
                break;
        }
        return bySort;
    }

    private String getSortByText() {

        // Writes the label into the shared bySort field; filterOp recomputes the code with
        // getSortBy before every request.
        int radioButtonID = mRadioGroup.getCheckedRadioButtonId();
        switch (radioButtonID) {
            case R.id.radio_Relevance:
                bySort = "Relevance";
                break;
            case R.id.radio_Distance:
                bySort = "Distance";
                break;
        }
        return bySort;
    }

    private void heightResizeAnimation(ListView listView, SparseBooleanArray checked, StringBuffer keyQuery, View viewToAnimate, int listItemHeight) {

        // Lists up to maxHeight animate to their own height over 300 ms; taller lists are clamped
        // to maxHeight and animate over 400 ms.
        if (listItemHeight <= l1FilterSize) {
            heightResizeAnimation(listView, checked, keyQuery, viewToAnimate, listItemHeight, 300);
        } else if (listItemHeight > maxHeight) {
            heightResizeAnimation(listView, checked, keyQuery, viewToAnimate, maxHeight, 400);

        } else {

            heightResizeAnimation(listView, checked, keyQuery, viewToAnimate, listItemHeight, 300);
        }
    }


    /**
     * Plain resize used to open or collapse the panel; a target of 0 collapses it.
     */
    private void heightResizeAnimation(View viewToAnimate, int maxHeight, int duration) {
        HeightResizeAnimation resizeAnimation = new HeightResizeAnimation(viewToAnimate, maxHeight, duration);
        viewToAnimate.setAnimation(resizeAnimation);
    }

    /**
     * Resize that also passes the option list, its saved checks and its query buffer to
     * HeightResizeAnimation.
     */
    private void heightResizeAnimation(ListView listView, SparseBooleanArray checked, StringBuffer keyQuery, View viewToAnimate, int maxHeight, int duration) {
        HeightResizeAnimation resizeAnimation = new HeightResizeAnimation(listView, checked, keyQuery, viewToAnimate, maxHeight, duration);
        viewToAnimate.setAnimation(resizeAnimation);
    }

    private void fadeOverLay(Integer from, Integer to) {

        // Interpolates the overlay colour between two ARGB ints. Starting from 0 means fully
        // transparent, so the overlay fades to opacity in 50 ms.
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), from, to);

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
     * Shows the category level. It hides any option list, labels the action Apply, offers Reset or
     * Cancel, slides the panel to 240dp, disables the result list and makes the overlay catch
     * taps.
     */
    private void switchToL1Filter() {
        listView.setVisibility(View.GONE);
        imageViewTick.setVisibility(View.GONE);
        filterTextViewDone.setText("Apply");
        filterTextViewDone.setVisibility(View.VISIBLE);
        filterTextView.setClickable(false);
        filterTextView.setText("Filters");
        filterLayout.setVisibility(View.VISIBLE);
        imageViewTick.setVisibility(View.GONE);
        filterTextViewReset.setVisibility(View.VISIBLE);
        if (BBApplication.getBooleanValue("THEATRE_SEARCH_LISTING_IS_APPLIED"))
            filterTextViewReset.setText("Reset");
        else
            filterTextViewReset.setText("Cancel");
        dragViewLayout.bringToFront();
        heightResizeAnimation(dragViewLayout, Utils.dpToPx(240, getActivity()), 250);
        mRecyclerView.setClickable(false);
        mRecyclerView.setEnabled(false);
        overlay.setClickable(true);
        overlay.bringToFront();
    }

    @Override
    public boolean OnFilterBackClicked() {
        // Returns true only in states 0 and 1, when no panel was open. State 2 closes the panel
        // and moves to state 1, state 3 goes back to the category level, and any other value
        // returns false.
        boolean ret = true;
        switch (FILTER_STATE) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                heightResizeAnimation(dragViewLayout, Utils.dpToPx(0, getActivity()), 300);
                FILTER_STATE = 1;
                overlay.setBackgroundColor(Color.TRANSPARENT);
                overlay.setClickable(false);
                filterTextView.setClickable(true);
                filterTextViewReset.setVisibility(View.GONE);
                filterTextViewDone.setVisibility(View.GONE);
                EventBus.getDefault().post(new ShowOverLaySearchActivityEvent(false));
                ViewPropertyAnimator.animate(filterCircle).scaleX(1).scaleY(1).setDuration(150)
                        .setInterpolator(new AccelerateInterpolator());
                ret = false;

                break;
            case 3:
                switchToL1Filter();
                FILTER_STATE = 2;
                ret = false;
                break;
            default:
                ret = false;
                break;
        }
        return ret;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_filter) {
            // Shrinks the filter circle, then opens the category level. On API 19 and later the
            // platform animator opens it halfway through via startL1Filter; older versions use
            // NineOldAndroids and open it at the start. Touches stay disabled until
            // onAnimationEnd.
            shouldAnimate = true;
            filterCircle.setClickable(false);
            filterCircle.setEnabled(false);
            mRecyclerView.setClickable(false);
            mRecyclerView.setEnabled(false);

            if (Build.VERSION.SDK_INT >= 19) {
                filterCircle.animate().scaleX(0).scaleY(0).setDuration(300).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        TheatreSearchFragment.this.onAnimationEnd();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).setUpdateListener(new android.animation.ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(android.animation.ValueAnimator animation) {
                        startL1Filter(animation);
                    }
                }).start();
            } else {
                ViewPropertyAnimator viewPropertyAnimator = ViewPropertyAnimator.animate(filterCircle).scaleX(0).scaleY(0).setDuration(250);
                viewPropertyAnimator.setListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
                        shouldAnimate = false;
                        switchToL1Filter();

                    }

                    @Override
                    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                        TheatreSearchFragment.this.onAnimationEnd();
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
            noResultView.setVisibility(View.GONE);
            resetAndHitSearch(true);

        }

    }

    /**
     * One-shot guard so the category level opens once per circle animation; each circle click
     * re-arms it.
     */
    boolean shouldAnimate = true;

    private void startL1Filter(android.animation.ValueAnimator animation) {
        // Waits until the shrink is past half so the panel appears while the circle is still
        // collapsing.
        if (shouldAnimate && animation.getAnimatedFraction() > 0.5) {
            shouldAnimate = false;
            switchToL1Filter();
        }

    }

    public void onAnimationEnd() {

        FILTER_STATE = 2;

        EventBus.getDefault().post(new ShowOverLaySearchActivityEvent(true));

        if (Build.VERSION.SDK_INT >= 19) {
            // The listener is removed because a view's property animator keeps it, and later
            // animate() calls on the circle would otherwise run this method again.
            filterCircle.animate().setListener(null);
        } else {
            ViewPropertyAnimator.animate(filterCircle).setListener(null);
        }
        overlay.bringToFront();
        // Fades in the dim overlay and re-enables the circle and the list that the click disabled.
        fadeOverLay(0, opacity);
        filterCircle.setClickable(true);
        filterCircle.setEnabled(true);
        mRecyclerView.setClickable(true);
        mRecyclerView.setEnabled(true);
    }

    public void onEvent(LocationChangeEvent locationChangeEvent) {

        // Removes the sticky event first, then starts at most one reset search until the result
        // handler clears isLoadindChanged.
        EventBus.getDefault().removeStickyEvent(LocationChangeEvent.class);

        if (!isLoadindChanged) {


            isLoadindChanged = true;
            page = 1;
            resetAndHitSearch(true);
            mRecyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);



        }
    }


}
