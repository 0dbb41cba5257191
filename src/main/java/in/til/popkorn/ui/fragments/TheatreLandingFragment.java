/*
 * Shows a paged list of theatres with a slide-up locality filter over it, loading each page
 * through Volley and getting back results, location changes and favourite replies as EventBus
 * events. The unfiltered list lives in mAdapter and mainResultList. Applying a locality filter
 * builds mFilterAdapter and sets isFilterInProgress, which sends later responses, scroll
 * pagination, row taps and favourite updates to the filtered list. The panel is driven by
 * FILTER_STATE (hidden, level 1 with Apply, level 2 locality checklist) together with backState,
 * and OnFilterBackClicked either steps the panel back one level or restores the main list. Main
 * and filtered pages share one request tag and one event type, so flags set before each request
 * decide how a response is used.
 */
package in.til.popkorn.ui.fragments;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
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
import in.til.popkorn.eventbus.FavoriteResponseEvent;
import in.til.popkorn.eventbus.LocationChangeEvent;
import in.til.popkorn.eventbus.ShowOverLaySearchActivityEvent;
import in.til.popkorn.eventbus.TheatreCityLatLngEvent;
import in.til.popkorn.eventbus.TheatreLandingEvent;
import in.til.popkorn.eventbus.UnFavoriteResponseEvent;
import in.til.popkorn.model.search.FacetMapTheatreParent;
import in.til.popkorn.model.theater.TheaterObj;
import in.til.popkorn.model.theater.Theatre;
import in.til.popkorn.model.theater.TheatreLanding;
import in.til.popkorn.ui.activities.TheatreDetailActivity;
import in.til.popkorn.ui.adapter.TheatreListingFooterAdapter;
import in.til.popkorn.ui.enuminterface.BackButtonHandlerInterface;
import in.til.popkorn.ui.enuminterface.OnBackClickListener;
import in.til.popkorn.ui.enuminterface.OnFilterBack;
import in.til.popkorn.ui.enuminterface.OnRecycleViewFavItemListener;
import in.til.popkorn.ui.enuminterface.OnRecycleViewItemListener;
import androidx.recyclerview.widget.DividerItemDecoration;
import in.til.popkorn.ui.widget.HeightResizeAnimation;
import in.til.popkorn.ui.widget.MeduimTextView;
import in.til.popkorn.ui.widget.RegularTextView;
import in.til.popkorn.ui.widget.dialogs.LocationDialog;
import in.til.popkorn.ui.widget.dialogs.ReviewLoginDialog;
import in.til.popkorn.util.analytics.TrackingHelper;
import in.til.popkorn.util.network.ConnectivityUtils;
import in.til.popkorn.util.utils.APIEndPoint;
import in.til.popkorn.util.utils.GPSTracker;
import in.til.popkorn.util.utils.RequestTag;
import in.til.popkorn.util.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import volley.extra.VolleySingleton;
import volley.request.APIRequestUtil;
import volley.request.GSONRequest;

/**
 * Takes theatre-row taps, favourite taps, filter back, activity back, and item clicks on the
 * locality ListView. The two onItemClick overloads are told apart only by their parameter lists.
 */
public class TheatreLandingFragment extends StickyEventBusFragment
        implements OnRecycleViewItemListener, OnRecycleViewFavItemListener, OnFilterBack, OnBackClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = "TheatreLandingFragment";

    /**
     * Computes (t-1)^5+1, which rises fast and then flattens. For example, t=0 gives 0, t=0.5
     * gives 1-0.03125=0.96875, and t=1 gives 1. Both overlay colour fades use it.
     */
    private static final Interpolator INTERPOLATOR = new Interpolator() {
        public float getInterpolation(float t) {
            t -= 1.0F;
            return t * t * t * t * t + 1.0F;
        }
    };
    /**
     * Pixel height of one locality row, set from 45 dp in onCreate. It is static, so every
     * instance shares it and the latest onCreate sets it. It sizes the level-2 panel.
     */
    static int listItemSize;
    /**
     * Tallest the drag panel may grow: display height minus 140 dp, in pixels. On a
     * 1920-pixel-high display where 140 dp converts to 420 px, it is 1500.
     */
    static int maxHeight;
    /**
     * Requested heights at or below this value keep their size and a 300 ms duration in
     * heightResizeAnimation.
     */
    static int l1FilterSize;
    RelativeLayout noResultView;
    View greenTick, filterLayout, resetFilter, overlay;
    LinearLayout dragViewLayout;
    TextView filterLanguageText, resultCount;
    ListView listView;
    RadioGroup mRadioGroup;
    ImageView imageViewTick;
    ReviewLoginDialog reviewLoginDialog;
    private BackButtonHandlerInterface mBackButtonHandler;
    private View mQuickFilterLayout;

    /**
     * OnFilterBackClicked returns true when it did nothing. Inverting it gives true exactly when
     * the press closed the panel, stepped back a level or restored the main list.
     */
    @Override
    public boolean onBackClick() {
        boolean isUnhandled = OnFilterBackClicked();
        return !isUnhandled;
    }

    public static TheatreLandingFragment newInstance() {
        TheatreLandingFragment fragment = new TheatreLandingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Prefixes the saved locality query with "&" and returns an empty string when no locality is
     * chosen. The Apply handler tests that emptiness to choose between resetting and searching,
     * and applyAndHitSearch stores the result as searchFilter. For example,
     * "bylocation=A&bylocation=B" becomes "&bylocation=A&bylocation=B".
     */
    public String getFilterSelection() {
        StringBuffer sb = new StringBuffer();
        if (keyLocalityQuery.length() > 0) {
            sb.append("&" + keyLocalityQuery.toString());
        }
        return sb.toString();
    }

    RelativeLayout filterCircle;

    Animation myFadeInAnimation;

    TextView filterTextView;
    /**
     * Done and Apply share this view; its current text decides what a tap means in the click
     * handler.
     */
    RegularTextView filterTextViewDone;
    RegularTextView filterTextViewReset;
    /**
     * Set when the distance option finds location off and opens LocationDialog.
     */
    boolean showLocation;
    int firstVisibleItemTheatres;
    int previousFirstVisibleItemTheatres;
    /**
     * Page of the main list last requested, starting at 1. Each load-more request increments it
     * first, and applyAndHitSearch rolls it back if it cancels that request.
     */
    int page = 1;
    /**
     * Page size sent with every request. It also sets the prefetch buffer as limit / 4, which is 3
     * by integer division of 15.
     */
    int limit = 15;
    /**
     * Latest page of theatres from a TheatreLandingEvent; both the main and the filtered branches
     * read it.
     */
    List<Theatre> data;
    int visibleItemCountTheatres, totalItemCountTheatres;
    /**
     * True while a main load-more request is outstanding, so preLoadAndCheckScrolling sends at
     * most one at a time. It is cleared when a main page with data arrives or when a filter search
     * takes over.
     */
    boolean isLoadingMore = false;
    boolean isFirstTime = false;
    private int lastInScreen;
    int total_record_theatres;
    int record_per_page_theatres;
    /**
     * True from a location change until that change's first page arrives. While set, responses go
     * to the main branch even during filtering, and that branch empties the old list before
     * appending.
     */
    boolean isLoadindChanged;
    int totalPagesTheatres;


    private ArrayList<String> mLocalityNames = new ArrayList<String>();


    /**
     * Saved locality checks keyed by list position, where position 0 is "All". Done replaces it
     * and every reset clears it.
     */
    SparseBooleanArray checkedSparseArrayLocality = new SparseBooleanArray();
    /**
     * Query that saveSelectionForFilter builds from the saved checks; it is empty when "All" or
     * nothing is chosen.
     */
    StringBuffer keyLocalityQuery = new StringBuffer();
    /**
     * Scratch list of the chosen locality names, rebuilt on each save.
     */
    ArrayList<String> stringArrayList = new ArrayList<>();
    /**
     * Locality names taken from the facet map of the latest main page. The level-2 list shows them
     * after "All".
     */
    ArrayList<String> localityList = new ArrayList<>();

    public TheatreLandingFragment() {
    }

    private Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so a favourite reply can call BaseActivity's like animation when the host is a
        // BaseActivity.
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Panel sizes are computed here, once the activity exists, because the display metrics and
        // both dp conversions need it.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        listItemSize = Utils.dpToPx(45, getActivity());
        maxHeight = displaymetrics.heightPixels - Utils.dpToPx(140, getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The first main page is requested before the layout exists. It is consumed later in
        // onEvent(TheatreLandingEvent), which uses the views found in onViewCreated.
        loadTheatreData();
        View rootView = inflater.inflate(R.layout.fragment_theatre, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        mRootView = rootView;
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // One SpeedAndPaginationListener goes to both the adapter and the RecyclerView's scroll
        // callbacks. It paginates whichever list isFilterInProgress selects.
        onScrollListener = new SpeedAndPaginationListener();
        mAdapter = new TheatreListingFooterAdapter(new ArrayList<Theatre>(), onScrollListener, getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(onScrollListener);
        mAdapter.setOnRecycleViewItemListener(this);
        mAdapter.setOnRecycleViewFavItemListener(this);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(),
                mLayoutManager.getOrientation());
        // The divider drawable is tinted with list_divider_color through SRC_ATOP before the
        // decoration uses it.
        Drawable listDividerDrawable = getResources().getDrawable(R.drawable.list_divider);
        listDividerDrawable.setColorFilter(
                getResources().getColor(R.color.list_divider_color),
                PorterDuff.Mode.SRC_ATOP);
        dividerItemDecoration.setDrawable(listDividerDrawable);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        // Turns off splitting of touches across children, so two theatre rows cannot take one
        // multi-finger touch at once.
        mRecyclerView.setMotionEventSplittingEnabled(false);

        mNoInternet = (RelativeLayout) rootView.findViewById(R.id.no_internet);
        mNoResult = (RelativeLayout) rootView.findViewById(R.id.noResultView);
        mRajniImageView = (ImageView) rootView.findViewById(R.id.imgView);
        mRefreshButton = (Button) rootView.findViewById(R.id.refreshButton);
        mRefreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshButtonClick();
            }
        });
        overlay = rootView.findViewById(R.id.overlay);
        // A tap outside the panel counts as a filter back press.
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnFilterBackClicked();
            }
        });


        myFadeInAnimation = new AlphaAnimation(1.0f, 0.0f);
        myFadeInAnimation.setDuration(100);
        myFadeInAnimation.setInterpolator(new AccelerateInterpolator());


        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        // Multiple choice lets the list keep its own checked positions, which Done reads through
        // getCheckedItemPositions.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        filterLayout = rootView.findViewById(R.id.filter_layout);
        filterTextView = (MeduimTextView) rootView.findViewById(R.id.tv_filter);
        filterTextViewDone = (RegularTextView) rootView.findViewById(R.id.tv_filter_done);

        filterTextViewReset = (RegularTextView) rootView.findViewById(R.id.tv_reset);
        filterCircle = (RelativeLayout) rootView.findViewById(R.id.rl_filter);
        filterCircle.setVisibility(View.GONE);
        imageViewTick = (ImageView) rootView.findViewById(R.id.im_tick);
        dragViewLayout = (LinearLayout) rootView.findViewById(R.id.dragView);
        filterLanguageText = (TextView) rootView.findViewById(R.id.tv_filter_language_text);
        resultCount = (TextView) rootView.findViewById(R.id.tv_search_result);
        greenTick = rootView.findViewById(R.id.tv_fiter_green);

        mRadioGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup);
        resetFilter = rootView.findViewById(R.id.tv_reset_filter);
        noResultView = (RelativeLayout) rootView.findViewById(R.id.noResultView);
        //quick filter
        mQuickFilterLayout = rootView.findViewById(R.id.rl_quick_filter);
        // Looked up inside mQuickFilterLayout, so this is the counter shown in the bar that
        // appears after Apply.
        mResultCount = (TextView) mQuickFilterLayout.findViewById(R.id.tv_search_result);


        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#ffffff"), android.graphics.PorterDuff.Mode.SRC_ATOP);
        // Sorting and the second level are hidden, which leaves level1, the locality entry, as the
        // only filter a user can open.
        mRadioGroup.setVisibility(View.GONE);
        rootView.findViewById(R.id.level2).setVisibility(View.GONE);
        rootView.findViewById(R.id.tv_sortby).setVisibility(View.GONE);

        setListeners(rootView);


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    static final int LOCALITY = 1;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Keeps "All" at position 0 exclusive. Choosing any locality unchecks "All", unchecking
        // the last locality checks it again, and choosing "All" unchecks every other row. For
        // example, with rows All, A, B and A checked, tapping B finds a true entry and unchecks
        // All; unchecking both A and B leaves no true values, so All is checked.
        if (position != 0) {
            SparseBooleanArray checkedItemPositions = listView.getCheckedItemPositions();
            // Any true value is enough to uncheck All and return, including a stale entry for row
            // 0 itself.
            for (int i = 0; i < checkedItemPositions.size(); i++) {
                if (checkedItemPositions.valueAt(i)) {
                    listView.setItemChecked(0, false);
                    return;
                }
            }
            listView.setItemChecked(0, true);

        } else {
            listView.setItemChecked(0, true);
            // Starts at 1 so row 0 stays checked.
            for (int i = 1; i < listView.getCount(); i++) {
                listView.setItemChecked(i, false);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The container activity must implement the back button handler,
        // otherwise the cast throws.
        this.mBackButtonHandler = (BackButtonHandlerInterface) activity;
        this.mBackButtonHandler.addBackClickListener(this);
    }

    /**
     * Clamps the target height to maxHeight and gives the clamped case 400 ms instead of 300. For
     * example, with maxHeight 1500, w=1800 animates to 1500 over 400 ms, while w=900 animates to
     * 900 over 300 ms.
     */
    public void heightResizeAnimation(View v, int w) {
        if (w <= l1FilterSize) {
            heightResizeAnimation(v, w, 300);
        } else if (w > maxHeight) {
            heightResizeAnimation(v, maxHeight, 400);
        } else {
            heightResizeAnimation(v, w, 300);
        }
    }

    /**
     * Same clamp as the view-only overload. It also passes the locality list, its saved checks and
     * its query on to HeightResizeAnimation.
     */
    public void heightResizeAnimation(ListView listView, SparseBooleanArray checkedSparseArray, StringBuffer filtertype, View v, int w) {
        if (w <= l1FilterSize) {
            heightResizeAnimation(listView, checkedSparseArray, filtertype, v, w, 300);
        } else if (w > maxHeight) {
            heightResizeAnimation(listView, checkedSparseArray, filtertype, v, maxHeight, 400);
        } else {
            heightResizeAnimation(listView, checkedSparseArray, filtertype, v, w, 300);
        }

    }

    /**
     * Builds a HeightResizeAnimation toward height w and attaches it to v with setAnimation.
     */
    private void heightResizeAnimation(View v, int w, int duration) {
        HeightResizeAnimation anim = new HeightResizeAnimation(
                v,
                w,
                duration
        );
        v.setAnimation(anim);
    }

    private void heightResizeAnimation(View v, int w, int duration, Interpolator in) {
        HeightResizeAnimation anim = new HeightResizeAnimation(
                v,
                w,
                duration
        );
        v.setAnimation(anim);
    }

    private void heightResizeAnimation(ListView v, SparseBooleanArray checkedSparse, StringBuffer filterType, View view, int w, int duration) {

        HeightResizeAnimation anim = new HeightResizeAnimation(
                v,
                checkedSparse,
                filterType,
                view,
                w,
                duration
        );
        // The animation is attached to the panel view, not to the ListView that is also passed in.
        view.setAnimation(anim);
    }

    /**
     * Panel level that OnFilterBackClicked switches on: 0 nothing yet, 1 panel hidden, 2 level 1
     * showing, 3 locality list showing.
     */
    int FILTER_STATE = 0;//DO NOTHING
    /**
     * One-shot guard so that one circle tap opens the level-1 panel once. Each tap re-arms it.
     */
    boolean shouldAnimate = true;

    /**
     * Called on every frame of the circle's shrink. Once the animated fraction passes 0.25, it
     * opens the panel while the circle is still shrinking, and the guard stops later frames from
     * opening it again.
     */
    private void startL1Filter(android.animation.ValueAnimator valueAnimator) {
        if (shouldAnimate && valueAnimator.getAnimatedFraction() > .25) {
            shouldAnimate = false;
            switchToL1Filter();
        }
    }

    /**
     * End colour of the overlay fade when the panel opens; the fade starts from fully transparent
     * 0x00000000.
     */
    int opacity = 0xC8000000;

    /**
     * Raises FilterShowcaseOverlay above everything and fades its background between the two
     * colours in 150 ms. A tap hides it and stores SHOULD_SHOW_FILTER_SHOWCASE as true, which
     * stops the main-page handler from showing it again.
     */
    public void fadeOverLayFilter(Integer startColor, Integer endColor) {
        final View showcaseOverlay = mRootView.findViewById(R.id.FilterShowcaseOverlay);
        showcaseOverlay.bringToFront();
        showcaseOverlay.invalidate();
        showcaseOverlay.setVisibility(View.VISIBLE);
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                showcaseOverlay.setBackgroundColor((Integer) animator.getAnimatedValue());
            }

        });
        colorAnimation.setDuration(150);
        colorAnimation.setInterpolator(INTERPOLATOR);
        colorAnimation.start();
        showcaseOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showcaseOverlay.setVisibility(View.GONE);
                BBApplication.putBooleanValue("SHOULD_SHOW_FILTER_SHOWCASE", true);
            }
        });
    }

    /**
     * Fades only the overlay's background colour over 100 ms. Callers set clickability and
     * isOverlayVisible themselves.
     */
    public void fadeOverLay(Integer startColor, Integer endColor) {
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                overlay.setBackgroundColor((Integer) animator.getAnimatedValue());
            }

        });
        colorAnimation.setDuration(100);
        colorAnimation.setInterpolator(INTERPOLATOR);
        colorAnimation.start();
    }

    /**
     * Puts the panel in level-1 form: locality list hidden, Apply shown and the title not
     * tappable. The left action reads Reset when a filter is applied and Cancel when not. It then
     * grows the panel to 100 dp, disables the theatre list and raises the overlay, so outside taps
     * reach OnFilterBackClicked.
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
        if (isFilterInProgress) {
            filterTextViewReset.setText("Reset");
        } else {
            filterTextViewReset.setText("Cancel");
        }

        dragViewLayout.bringToFront();
        heightResizeAnimation(dragViewLayout, Utils.dpToPx(100, getActivity()), 250);
        mRecyclerView.setClickable(false);
        mRecyclerView.setEnabled(false);
        overlay.setClickable(true);
        overlay.bringToFront();
        isOverlayVisible = true;
    }

    /**
     * Location state read at the last main load. Main load-more requests reuse it, so later pages
     * are asked for with the same setting as the first.
     */
    boolean isLocationEnabled = false;

    private void setListeners(View rootView) {
        // Circle and list are disabled while the circle shrinks, so a second tap cannot start
        // another opening. onAnimationEnd enables them again.
        filterCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shouldAnimate = true;
                filterCircle.setClickable(false);
                filterCircle.setEnabled(false);
                mRecyclerView.setClickable(false);
                mRecyclerView.setEnabled(false);
                // setUpdateListener on the platform animator needs API 19. Older versions use
                // nineoldandroids instead and open the panel as soon as the shrink starts.
                if (Build.VERSION.SDK_INT >= 19) {
                    filterCircle.animate().scaleX(0).scaleY(0).setDuration(300)
                            .setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {

                                    TheatreLandingFragment.this.onAnimationEnd();
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            }).setUpdateListener(new android.animation.ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(android.animation.ValueAnimator valueAnimator) {
                            startL1Filter(valueAnimator);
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
                            TheatreLandingFragment.this.onAnimationEnd();
                        }

                        @Override
                        public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

                        }
                    });
                }
            }
        });

        rootView.findViewById(R.id.radio_Distance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only checks location and, when it is off, shows a LocationDialog that cannot be
                // dismissed by cancelling. getSortBy reads the chosen sort later.
                GPSTracker gps = new GPSTracker(getActivity());
                boolean gpsStatus = gps.isLocationEnable();

                if (!gpsStatus) {
                    LocationDialog locationDialog = LocationDialog.newInstance();
                    locationDialog.setCancelable(false);
                    locationDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), null);
                    showLocation = true;
                }

            }
        });
        filterTextViewReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a filter applied (label Reset), this clears the saved locality and query,
                // collapses the panel, and sets RESET_CLICK so the OnFilterBackClicked call below
                // restores the main list. Without one (label Cancel), FILTER_STATE 2 makes that
                // call just collapse the panel. Either way isFilterInProgress ends false.
                if (isFilterInProgress) {
                    backState = BackState.RESET_CLICK;
                    checkedSparseArrayLocality.clear();
                    keyLocalityQuery.delete(0, keyLocalityQuery.length());
                    filterLanguageText.setText(getString(R.string.locality));
                    heightResizeAnimation(dragViewLayout, Utils.dpToPx(0, getActivity()), 300);
                    EventBus.getDefault().post(new ShowOverLaySearchActivityEvent(false));
                } else {
                    FILTER_STATE = 2;
                }
                OnFilterBackClicked();
                isFilterInProgress = false;

            }
        });
        rootView.findViewById(R.id.level1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the locality list with "All" prepended, so position 0 matches the rule in
                // onItemClick(AdapterView). A fresh adapter is set each time.
                filterLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add("All");
                arrayList.addAll(localityList);
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                        R.layout.item_checked_filter, arrayList);
                listView.setAdapter(dataAdapter);
                imageViewTick.setVisibility(View.VISIBLE);
                filterTextViewReset.setVisibility(View.GONE);
                filterTextViewDone.setText("Done");
                filterTextViewDone.setVisibility(View.VISIBLE);
                filterTextView.setText("Filter by Locality");
                FILTER = LOCALITY;
                // Panel height is one row more than the entries. For example, 4 localities plus
                // All make 5 entries, so h = 6 × listItemSize; with 135 px rows that is 810 px,
                // under a maxHeight of 1500, so it is used as is.
                int h = (arrayList.size() + 1) * listItemSize;
                heightResizeAnimation(listView, checkedSparseArrayLocality, keyLocalityQuery, dragViewLayout, h);
                FILTER_STATE = 3;

            }
        });
        imageViewTick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to level 1 without saving the current checks; only Done saves them.
                switchToL1Filter();
                FILTER_STATE = 2;

            }
        });
        filterTextViewDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (filterTextViewDone.getText().toString().equalsIgnoreCase("Apply")) {
                    // Apply with nothing chosen undoes any applied filter, the same way Reset
                    // does.
                    if (TextUtils.isEmpty(getFilterSelection())) {
                        backState = BackState.RESET_CLICK;
                        checkedSparseArrayLocality.clear();
                        keyLocalityQuery.delete(0, keyLocalityQuery.length());
                        filterLanguageText.setText(getString(R.string.locality));
                        heightResizeAnimation(dragViewLayout, Utils.dpToPx(0, getActivity()), 300);
                        EventBus.getDefault().post(new ShowOverLaySearchActivityEvent(false));
                        OnFilterBackClicked();
                        isFilterInProgress = false;
                    } else {
                        // With a selection, Apply clears the overlay, shows the quick filter bar,
                        // starts the filtered search from page 1, collapses the panel and relabels
                        // the title "Filters Applied".
                        filterTextView.setClickable(false);
                        imageViewTick.setVisibility(View.GONE);
                        filterTextViewDone.setVisibility(View.GONE);
                        overlay.setBackgroundColor(0);
                        isOverlayVisible = false;
                        mQuickFilterLayout.bringToFront();
                        mQuickFilterLayout.setVisibility(View.VISIBLE);
                        applyAndHitSearch(true);
                        heightResizeAnimation(dragViewLayout, Utils.dpToPx(0, getActivity()), 300);
                        filterTextViewReset.setVisibility(View.GONE);
                        filterTextView.setText("Filters Applied");
                        EventBus.getDefault().post(new ShowOverLaySearchActivityEvent(false));

                    }
                } else {
                    // Done in the locality list stores the list's checked positions, rebuilds the
                    // query and the "Locality (n)" label, then returns to level 1.
                    switch (FILTER) {
                        case LOCALITY:
                            checkedSparseArrayLocality.clear();
                            checkedSparseArrayLocality = Utils.getClone(listView.getCheckedItemPositions());
                            saveSelectionForFilter(checkedSparseArrayLocality, "bylocation", keyLocalityQuery, filterLanguageText, "Locality");
                            break;
                    }
                    switchToL1Filter();
                    FILTER_STATE = 2;
                }

            }
        });
        filterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reopens the panel from the applied state. The title can only be tapped while the
                // panel is closed, because switchToL1Filter makes it unclickable.
                overlay.bringToFront();
                isOverlayVisible = true;
                fadeOverLay(0x00000000, opacity);
                switchToL1Filter();
                FILTER_STATE = 2;
                EventBus.getDefault().post(new ShowOverLaySearchActivityEvent(true));
            }
        });
        resetFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESET_FILTERS_CLICK makes OnFilterBackClicked restore the main list after the
                // saved selection is cleared.
                backState = BackState.RESET_FILTERS_CLICK;
                checkedSparseArrayLocality.clear();
                keyLocalityQuery.delete(0, keyLocalityQuery.length());
                filterLanguageText.setText(getString(R.string.locality));
                OnFilterBackClicked();
            }
        });
    }

    /**
     * Which level-2 list is open; the Done handler switches on it, and LOCALITY is the only value
     * set.
     */
    int FILTER = 0;

    /**
     * Builds the label and the query from the checks. For example, checks {2:true, 3:true} over
     * rows All, A, B, C give the label "Locality (2)" and the query "bylocation=B&bylocation=C".
     * If All is checked, the method returns with q empty and the plain label.
     */
    public void saveSelectionForFilter(SparseBooleanArray checkedItemArray, String filter, StringBuffer q, TextView textView, String name) {
        q.setLength(0);
        textView.setText(name);
        int selectedCount = 0;
        stringArrayList.clear();
        for (int i = 0; i < checkedItemArray.size(); i++) {
            int key = checkedItemArray.keyAt(i);
            // SparseBooleanArray keeps keys in ascending order, so row 0 ("All") is examined first
            // and wins over any other checks.
            if (key == 0) {
                if (checkedItemArray.valueAt(i)) {
                    textView.setText(name);
                    return;
                }
            }
            if (checkedItemArray.valueAt(i)) {
                selectedCount++;
                // Names are read from whatever adapter listView holds, so this must run while the
                // list shows this filter's rows.
                stringArrayList.add(listView.getItemAtPosition(key).toString());
            }
            // The label is rewritten inside the loop and ends up with the final count.
            if (selectedCount > 0) {
                textView.setText(name + " (" + selectedCount + ")");
            }

        }

        for (int i = 0; i < stringArrayList.size(); i++) {
            q.append(filter).append("=").append(stringArrayList.get(i));
            if (i < stringArrayList.size() - 1) {
                q.append("&");
            }
        }
    }

    /**
     * Runs when the circle shrink ends. It marks the panel open and removes the listener, since a
     * view's animator keeps its listener for later animate() calls such as scaling the circle back
     * to 1. It then fades the overlay in and enables the circle and the list again.
     */
    public void onAnimationEnd() {
        FILTER_STATE = 2;
        EventBus.getDefault().post(new ShowOverLaySearchActivityEvent(true));
        if (Build.VERSION.SDK_INT >= 19) {
            filterCircle.animate().setListener(null);
        } else {
            ViewPropertyAnimator.animate(filterCircle).setListener(null);
        }
        overlay.bringToFront();
        isOverlayVisible = true;
        fadeOverLay(0x00000000, opacity);
        filterCircle.setClickable(true);
        filterCircle.setEnabled(true);
        mRecyclerView.setClickable(true);
        mRecyclerView.setEnabled(true);
    }

    protected ProgressBar progressBar;

    protected RecyclerView mRecyclerView;
    /**
     * Rebuilt by each applyAndHitSearch; it is installed on the RecyclerView when the first
     * filtered page arrives.
     */
    private TheatreListingFooterAdapter mFilterAdapter;

    protected TheatreListingFooterAdapter mAdapter;
    protected TheatreListingFooterAdapter mTempAdapter;
    private SpeedAndPaginationListener onScrollFilterListener;

    protected LinearLayoutManager mLayoutManager;

    private View mRootView;
    private RelativeLayout mNoInternet;
    private Button mRefreshButton;
    private ImageView mRajniImageView;
    private RelativeLayout mNoResult;
    private TextView mResultCount;

    /**
     * Hides only the progress bar and shows the empty view; list visibility is left as it was.
     */
    private void displayNoResultScreen() {
        progressBar.setVisibility(View.GONE);
        mNoResult.setVisibility(View.VISIBLE);
    }

    /**
     * Also hides the reset link and the result count, and makes the overlay ignore taps.
     */
    private void displayNoInternetScreen() {
        progressBar.setVisibility(View.GONE);
        mNoInternet.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        resetFilter.setVisibility(View.GONE);
        resultCount.setVisibility(View.GONE);
        overlay.setClickable(false);
    }

    /**
     * Starts the frame animation, then checks connectivity 2000 ms later. If connected, it reloads
     * the filtered or the main list and hides the no-internet view. If not, it restores the static
     * image and stops the animation.
     */
    private void refreshButtonClick() {
        final ImageView imageView = mRajniImageView;
        imageView.setBackgroundResource(R.drawable.drawableimage);
        final AnimationDrawable frameAnimation = (AnimationDrawable) imageView.getBackground();
        frameAnimation.start();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isConnected = ConnectivityUtils.isNetworkEnabled(getContext());
                if (isConnected) {
                    progressBar.setVisibility(View.VISIBLE);
                    if (isFilterInProgress) {
                        applyAndHitSearch(true);
                    } else {
                        loadTheatreData();
                    }
                    mNoInternet.setVisibility(View.GONE);
                } else {
                    imageView.setBackgroundResource(R.drawable.ic_rajni_act_outline);
                    frameAnimation.stop();
                }
            }
        }, 2000);

    }

    /**
     * Records the current location state in isLocationEnabled and queues a request for the current
     * main page. The page comes back through onEvent(TheatreLandingEvent).
     */
    public void loadTheatreData() {

        GPSTracker gps = new GPSTracker(getActivity());
        isLocationEnabled = gps.isLocationEnable();

        // method 0 is GET
        GSONRequest<TheatreLanding> gsonRequest = new GSONRequest<TheatreLanding>(0, APIEndPoint.THEATRE_LADING_API + APIEndPoint.getTheatreQueryBuilder(limit, page, isLocationEnabled), TheatreLanding.class);
        VolleySingleton.getInstance().addToDataRequestQueue(gsonRequest, RequestTag.THEATRE_LANDING);
    }


    /**
     * Handles pages for both lists. A success code of 2 shows the no-internet screen; otherwise a
     * non-null TheatreLanding is split into the filter branch or the main branch.
     */
    public void onEvent(TheatreLandingEvent theatreLandingEvent) {

        if (theatreLandingEvent.message.success == 2) {
            displayNoInternetScreen();
        } else if (theatreLandingEvent.theatreLanding != null) {
            TheaterObj theaterObj = theatreLandingEvent.theatreLanding.getTheatre();
            data = theaterObj.getData();

            // Main and filtered responses arrive as the same event type. They are told apart by
            // isFilterInProgress and isLoadindChanged at the moment of arrival, not by which
            // request produced them.
            if (isFilterInProgress && !isLoadindChanged) {
                // Filter branch: stores the totals that preLoadAndCheckScrollingFilter compares
                // against, and releases its load-more guard.
                total_record_filter_theatres = theaterObj.getTotal_record();
                if (total_record_filter_theatres <= 0) displayNoResultScreen();
                totalPagesFilterTheatres = theaterObj.getTotal_page();
                record_per_page_filter_theatres = theaterObj.getRecord_per_page();
                filterResultList.addAll(data);
                progressBar.setVisibility(View.GONE);
                isLoadingMoreFilter = false;
                // The first filtered page is inserted at 0, and the filter adapter and its scroll
                // listener are installed. Later pages only append.
                if (isAdapterNotSet) {
                    mFilterAdapter.addAll(0, data);
                    mRecyclerView.setAdapter(mFilterAdapter);
                    mRecyclerView.addOnScrollListener(onScrollFilterListener);
                    isAdapterNotSet = false;
                } else {
                    mFilterAdapter.addAll(data);
                    mFilterAdapter.notifyDataSetChanged();
                }
                // The circle and reset link become usable again once a filtered page is shown.
                mFilterAdapter.isSetEmptyFooter(true);
                mFilterAdapter.updateFooter();
                filterCircle.setVisibility(View.VISIBLE);
                filterCircle.bringToFront();
                filterCircle.setClickable(true);
                filterCircle.setEnabled(true);
                resetFilter.setClickable(true);
                mFilterAdapter.setOnRecycleViewFavItemListener(this);
                mFilterAdapter.setOnRecycleViewItemListener(this);

                mResultCount.setVisibility(View.VISIBLE);

                // Label examples: 1 gives "1 Result found", 7 gives "7 Results found", and 0 gives
                // "No Results found.".
                int resultCount = total_record_filter_theatres;
                if (resultCount > 0) {
                    String plural = "";
                    if (resultCount == 1) {
                        plural = " Result found";
                    } else {
                        plural = " Results found";
                    }
                    mResultCount.setText(resultCount + plural);
                } else {
                    mResultCount.setText("No Results found.");
                }
                mRecyclerView.setVisibility(View.VISIBLE);
                if (total_record_filter_theatres > 0) noResultView.setVisibility(View.GONE);
                // Scales the circle back to 1, since a tap shrank it to 0.
                ViewPropertyAnimator.animate(filterCircle).scaleX(1).scaleY(1).setDuration(150).setInterpolator(new AccelerateInterpolator());
                filterTextView.setClickable(true);
                if (isFilterInProgress) {
                    greenTick.setVisibility(View.VISIBLE);
                } else {
                    greenTick.setVisibility(View.GONE);
                }
            } else {
                // Main branch: stores totals and pages for preLoadAndCheckScrolling, and refreshes
                // localityList from the facet map of this page.
                total_record_theatres = theaterObj.getTotal_record();
                if (total_record_theatres <= 0) displayNoResultScreen();
                record_per_page_theatres = theaterObj.getRecord_per_page();
                totalPagesTheatres = theaterObj.getTotal_page();
                facet = theaterObj.getFacet();
                filterCircle.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                localityList.clear();
                localityList.addAll(facet.getFacetMap().getLocality_name_ft().keySet());
                mRecyclerView.setVisibility(View.VISIBLE);

                // The showcase is shown on each main page until a tap on it stores the flag.
                if (!BBApplication.getBooleanValue("SHOULD_SHOW_FILTER_SHOWCASE")) {
                    fadeOverLayFilter(0x00000000, 0xD8000000);
                }
                // First page after a location change: the adapter and the kept copy are emptied
                // before it is appended.
                if (isLoadindChanged) {
                    isLoadindChanged = false;
                    mAdapter.clearAll();
                    mainResultList.clear();
                    isFirstTime = false;
                }
                // Only a non-null page is appended, and only then is isLoadingMore cleared.
                if (data != null) {
                    mainResultList.addAll(data);
                    mAdapter.addAll(data);
                    mAdapter.isSetEmptyFooter(true);
                    mAdapter.updateFooter();
                    isLoadingMore = false;
                }

            }
            // Both branches end with the overlay transparent and ignoring taps.
            overlay.setBackgroundColor(0);
            overlay.setClickable(false);
            isOverlayVisible = false;
        }

    }

    int totalPagesFilterTheatres;

    /**
     * Decides what the next OnFilterBackClicked does. DEFAULT_BACK walks FILTER_STATE; any other
     * value restores the main list and is then reset to DEFAULT_BACK.
     */
    enum BackState {
        DEFAULT_BACK,
        BACK_CLICK_FILTER_NO_OVERLAY,
        RESET_CLICK,
        RESET_FILTERS_CLICK,
    }

    private BackState backState = BackState.DEFAULT_BACK;

    /**
     * Returns true only when FILTER_STATE is 0 or 1 on the default path. For example, after Apply
     * the panel is closed and the overlay hidden, so a back press with a filter applied sets
     * BACK_CLICK_FILTER_NO_OVERLAY and restores the main list.
     */
    @Override
    public boolean OnFilterBackClicked() {
        boolean isUnhandled = false;
        if (isFilterInProgress && !isOverlayVisible) {
            backState = BackState.BACK_CLICK_FILTER_NO_OVERLAY;
        }
        if (backState != BackState.DEFAULT_BACK) {
            progressBar.setVisibility(View.GONE);
            overlay.setBackgroundColor(0);
            overlay.setClickable(false);
            mRecyclerView.setVisibility(View.VISIBLE);
            // The main adapter is refilled from mainResultList. Main page counters are untouched,
            // so pagination continues from the page already reached.
            mAdapter.clearData();
            mAdapter.addAll(0, mainResultList);
            noResultView.setVisibility(View.GONE);
            mAdapter.updateFooter();
            mAdapter.isSetEmptyFooter(true);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnRecycleViewItemListener(this);
            mAdapter.setOnRecycleViewFavItemListener(this);
            // Leaves filter mode, so scroll pagination and taps go to the main list again.
            switchToFilterMode(false);
            FILTER_STATE = 1;
            greenTick.setVisibility(View.GONE);
            mQuickFilterLayout.setVisibility(View.GONE);
            mResultCount.setVisibility(View.GONE);
            ViewPropertyAnimator.animate(filterCircle).scaleX(1).scaleY(1).setDuration(150).setInterpolator(new AccelerateInterpolator());
            filterCircle.setVisibility(View.VISIBLE);
            filterCircle.bringToFront();
            // With isAdapterNotSet true, the next filtered search installs mFilterAdapter again.
            isAdapterNotSet = true;
            isOverlayVisible = false;
            backState = BackState.DEFAULT_BACK;
        } else {
            switch (FILTER_STATE) {

                case 0://DO NOTHING
                    isUnhandled = true;

                    break;
                case 1://Filter Hidden
                {
                    isUnhandled = true;
                }
                break;
                case 2://Filter Visible
                    // Panel at level 1: collapses it, clears the overlay and brings the circle
                    // back.
                    heightResizeAnimation(dragViewLayout, Utils.dpToPx(0, getActivity()), 300);
                    FILTER_STATE = 1;
                    overlay.setBackgroundColor(0);
                    overlay.setClickable(false);
                    isOverlayVisible = false;
                    filterTextView.setClickable(true);
                    filterTextViewReset.setVisibility(View.GONE);
                    filterTextViewDone.setVisibility(View.GONE);
                    EventBus.getDefault().post(new ShowOverLaySearchActivityEvent(false));

                    ViewPropertyAnimator.animate(filterCircle).scaleX(1).scaleY(1).setDuration(150).setInterpolator(new AccelerateInterpolator());
                    filterCircle.setVisibility(View.VISIBLE);
                    filterCircle.bringToFront();
                    break;
                case 3://Level 2 Showing
                    // Locality list showing: goes back to level 1 without saving its checks.
                    switchToL1Filter();
                    FILTER_STATE = 2;
                    break;


            }
        }
        return isUnhandled;
    }

    /**
     * Entering filter mode resets filterPage to 1; leaving it keeps the value.
     */
    private void switchToFilterMode(boolean isFilterMode) {
        this.isFilterInProgress = isFilterMode;
        if (isFilterMode) {
            filterPage = 1;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void onEvent(LocationChangeEvent locationChangeEvent) {
        // The sticky copy is removed so it is not delivered again. The guard ignores further
        // changes until the first page for this one arrives and clears isLoadindChanged.
        EventBus.getDefault().removeStickyEvent(LocationChangeEvent.class);
        if (!isLoadindChanged) {
            isLoadindChanged = true;
            page = 1;
            loadTheatreData();
            mRecyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onItemClick(View view, int position) {
        // The row comes from the adapter that matches the current mode. The position travels as a
        // string and is read back in onActivityResult to update that row's favourite state.
        Intent intent = new Intent(getActivity(), TheatreDetailActivity.class);
        Theatre theatre = null;
        if (!isFilterInProgress) {
            theatre = mAdapter.getTheatre(position);
        } else {
            theatre = mFilterAdapter.getTheatre(position);
        }
        intent.putExtra("theatre", theatre);
        intent.putExtra("theatreName", theatre.getTheatre_name());
        intent.putExtra("theatreId", theatre.getTheatre_id());
        intent.putExtra("position", "" + position);
        intent.putExtra("isFromTheatreLanding", true);
        startActivityForResult(intent, ACTIVITY_DETAIL_REQUEST_CODE);
        TrackingHelper.sendScreenEvents(getActivity(), "Theatre_Listing", "AnTheatre", "TheatreTapped", theatre.getTheatre_name(), Long.valueOf("1"));

    }

    private final int ACTIVITY_DETAIL_REQUEST_CODE = 1;

    /**
     * If the position extra is missing or not numeric, parseInt throws, the exception is ignored
     * and the row is left as it was.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ACTIVITY_DETAIL_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {

                try {
                    int position = Integer.parseInt(data.getStringExtra("position"));
                    boolean isFav = data.getBooleanExtra("isFavorite", false);
                    if (isFilterInProgress) {
                        mFilterAdapter.notifyAdapterContentItemChanged(position, isFav);
                    } else {
                        mAdapter.notifyAdapterContentItemChanged(position, isFav);
                    }
                } catch (Exception ignored) {

                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Requests the next main page once the last visible row is within bufferSize of the end. For
     * example, with first visible 10, 6 visible and 17 items, lastInScreen is 16, and 16 >= 17-3,
     * so the next page is fetched if pages remain, the item count differs from the total and the
     * network is on.
     */
    public void preLoadAndCheckScrolling(int bufferSize, boolean isFet) {
        if (isLoadingMore) {
            return;
        }
        if (total_record_theatres > 0) {
            visibleItemCountTheatres = mLayoutManager.getChildCount();
            totalItemCountTheatres = mLayoutManager.getItemCount();
            firstVisibleItemTheatres = mLayoutManager.findFirstVisibleItemPosition();


            // Speed is measured only when the first visible row changes: rows per second from the
            // gap since the last change. For example, 250 ms gives 1/0.25 = 4.0. The first change
            // is measured from previousEventTime 0, so it gives a near-zero speed.
            if (previousFirstVisibleItemTheatres != firstVisibleItemTheatres) {
                currTime = System.currentTimeMillis();
                timeToScrollOneElement = currTime - previousEventTime;
                speed = (double) 1 / ((double) timeToScrollOneElement / 1000);
                previousFirstVisibleItemTheatres = firstVisibleItemTheatres;
                previousEventTime = currTime;
                Log.i("speed", "speed = " + speed);
            }
            lastInScreen = firstVisibleItemTheatres + visibleItemCountTheatres;

            if (isFet || (lastInScreen >= totalItemCountTheatres - bufferSize)) {
                if (totalPagesTheatres != page) {
                    if (totalItemCountTheatres != total_record_theatres) {
                        if (ConnectivityUtils.isNetworkEnabled(getActivity())) {
                            // page is raised before the request, so the response is stored as this
                            // page; isLoadingMore blocks more requests until it arrives.
                            page++;
                            isLoadingMore = true;

                            GSONRequest<TheatreLanding> gsonRequest = new GSONRequest<TheatreLanding>(0, APIEndPoint.THEATRE_LADING_API + APIEndPoint.getTheatreQueryBuilder(limit, page, isLocationEnabled), TheatreLanding.class);
                            VolleySingleton.getInstance().addToDataRequestQueue(gsonRequest, RequestTag.THEATRE_LANDING);
                            mAdapter.isSetEmptyFooter(false);
                            mAdapter.updateFooter();
                        }

                    }
                }

            }

        }

    }

    private double speed = 0;
    private long timeToScrollOneElement;
    private long previousEventTime = 0;
    private long currTime;

    /**
     * Same prefetch rule as preLoadAndCheckScrolling, but with filterPage, the filter totals and
     * searchFilter. The speed and timing fields are shared with the main list.
     */
    public void preLoadAndCheckScrollingFilter(int bufferSize, boolean isFet) {
        if (isLoadingMoreFilter) {
            return;
        }
        if (total_record_filter_theatres > 0) {
            visibleItemCountTheatresFilter = mLayoutManager.getChildCount();
            totalItemCountTheatresFilter = mLayoutManager.getItemCount();
            firstVisibleItemTheatresFilter = mLayoutManager.findFirstVisibleItemPosition();


            if (previousFirstVisibleItemTheatresFilter != firstVisibleItemTheatresFilter) {
                currTime = System.currentTimeMillis();
                timeToScrollOneElement = currTime - previousEventTime;
                speed = (double) 1 / ((double) timeToScrollOneElement / 1000);
                previousFirstVisibleItemTheatresFilter = firstVisibleItemTheatresFilter;
                previousEventTime = currTime;
                Log.i("speed", "speed = " + speed);
            }
            lastInScreen = firstVisibleItemTheatresFilter + visibleItemCountTheatresFilter;

            if (isFet || (lastInScreen >= totalItemCountTheatresFilter - bufferSize)) {
                if (totalPagesFilterTheatres != filterPage) {
                    if (totalItemCountTheatresFilter != total_record_filter_theatres) {
                        if (ConnectivityUtils.isNetworkEnabled(getActivity())) {
                            filterPage++;
                            isLoadingMoreFilter = true;

                            GSONRequest<TheatreLanding> gsonRequest = new GSONRequest<TheatreLanding>(0, APIEndPoint.THEATRE_LADING_API + APIEndPoint.getFilterTheatreQueryBuilder(limit, filterPage, isLocationEnabled, searchFilter), TheatreLanding.class);
                            VolleySingleton.getInstance().addToDataRequestQueue(gsonRequest, RequestTag.THEATRE_LANDING);
                            mFilterAdapter.isSetEmptyFooter(false);
                            mFilterAdapter.updateFooter();
                        }

                    }
                }

            }

        }

    }

    int previousFirstVisibleItemTheatresFilter;
    int visibleItemCountTheatresFilter, totalItemCountTheatresFilter;
    int firstVisibleItemTheatresFilter;


    /**
     * Each instance chooses main or filter pagination from isFilterInProgress when it runs, not
     * from the adapter it was created with. The buffer is limit / 4, which is 3.
     */
    public class SpeedAndPaginationListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (!isFilterInProgress) {
                preLoadAndCheckScrolling(limit / 4, false);
            } else {
                preLoadAndCheckScrollingFilter(limit / 4, false);
            }
        }

        /**
         * Last computed rows per second. The fields belong to the fragment, so every instance
         * returns the same value.
         */
        public double getSpeed() {
            return speed;
        }
    }


    private boolean isLoadingMoreFilter = false;
    private boolean isFilterInProgress = false;

    private boolean isOverlayVisible = false;

    int filterPage = 1;
    int record_per_page_filter_theatres;
    int total_record_filter_theatres;

    String bySort = "";
    String searchFilter;
    FacetMapTheatreParent facet;


    /**
     * Copy of every main page received, used to refill mAdapter when a filter is removed.
     */
    private ArrayList<Theatre> mainResultList = new ArrayList<>();
    private ArrayList<Theatre> filterResultList = new ArrayList<>();


    /**
     * Starts a filtered search. With isReset it clears the filter counters and captures the
     * selection and sort before entering filter mode.
     */
    private void applyAndHitSearch(boolean isReset) {
        BBApplication.putBooleanValue("THEATRE_FILTER_RESULT_HIT", true);
        if (isReset) {
            resetValue();
            progressBar.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            searchFilter = getFilterSelection();
            bySort = getSortBy();
            resetFilter.setVisibility(View.VISIBLE);
        }
        switchToFilterMode(true);
        // A main load-more is about to be cancelled below, so page is moved back to let that page
        // be requested again later.
        if (isLoadingMore) {
            page--;
        }
        isLoadingMore = false;

        // Main and filtered requests share this tag, so any pending page of either kind is
        // dropped.
        VolleySingleton.getInstance().cancelRequest(RequestTag.THEATRE_LANDING);

        // Only the latest filter listener stays attached; the one from an earlier search is
        // removed first.
        if (onScrollFilterListener != null) {
            mRecyclerView.removeOnScrollListener(onScrollFilterListener);
        }
        onScrollFilterListener = new SpeedAndPaginationListener();
        mFilterAdapter = new TheatreListingFooterAdapter(new ArrayList<Theatre>(), onScrollFilterListener, getActivity());

        GPSTracker gps = new GPSTracker(getActivity());
        boolean isLocationEnabled = gps.isLocationEnable();

        GSONRequest<TheatreLanding> gsonRequest = new GSONRequest<TheatreLanding>(0, APIEndPoint.THEATRE_LADING_API + APIEndPoint.getFilterTheatreQueryBuilder(limit, filterPage, isLocationEnabled, searchFilter), TheatreLanding.class);
        VolleySingleton.getInstance().addToDataRequestQueue(gsonRequest, RequestTag.THEATRE_LANDING);

        mFilterAdapter.updateFooter();
        mFilterAdapter.isSetEmptyFooter(false);
        mFilterAdapter.setHeaderItemCount(1);

        noResultView.setVisibility(View.GONE);


    }

    /**
     * Returns "8" when the distance option is checked and location is on, and an empty string for
     * relevance or when location is off. Any other id leaves the previous bySort unchanged.
     */
    public String getSortBy() {
        int checkedId = mRadioGroup.getCheckedRadioButtonId();

        switch (checkedId) {
            case R.id.radio_Distance:
                GPSTracker gps = new GPSTracker(getActivity());
                if (gps.isLocationEnable()) {
                    bySort = "8";
                } else {
                    bySort = "";
                }
                break;
            case R.id.radio_Relevance:
                bySort = "";
                break;
        }

        return bySort;
    }

    /**
     * Returns filter pagination to page 1 with no totals, and sets isAdapterNotSet so the next
     * filtered page installs a new adapter.
     */
    public void resetValue() {
        filterPage = 1;
        total_record_filter_theatres = 0;
        isLoadingMoreFilter = false;
        totalItemCountTheatresFilter = 0;
        searchFilter = "";
        bySort = "";
        isAdapterNotSet = true;

    }

    /**
     * Empties the main list and its kept copy, then requests page 1 again.
     */
    public void onEvent(TheatreCityLatLngEvent theatreCityLatLngEvent) {
        mAdapter.clearData();
        mainResultList.clear();
        page = 1;
        progressBar.setVisibility(View.VISIBLE);
        loadTheatreData();
    }

    @Override
    public void onItemClick(View view, int position, boolean isFav) {
        // Without a network the tap only shows a toast. A logged-in user with an empty SSO id gets
        // no action.
        if (!ConnectivityUtils.isNetworkEnabled(getContext())) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();

            return;
        }
        Theatre theatre = null;
        if (isFilterInProgress) {
            theatre = mFilterAdapter.getTheatre(position);
        } else {
            theatre = mAdapter.getTheatre(position);
        }
        if (BBApplication.isUserLoggedIn()) {
            if (!TextUtils.isEmpty(BBApplication.getUserSsoId())) {
                // Toggles by the theatre's current state. The position is sent along and read back
                // from the reply's params to update the row.
                if (theatre.isFavoriteTheatre()) {

                    APIRequestUtil.unFavoriteEntity(theatre.getTheatre_id(), "3", position);

                } else {
                    APIRequestUtil.favoriteEntity(theatre.getTheatre_id(), "3", position);
                }
            }
        } else {
            // Logged-out users get a login dialog carrying the theatre id and position.
            reviewLoginDialog = ReviewLoginDialog.newInstance("theatre_listing_fav", theatre.getTheatre_id(), position);
            reviewLoginDialog.setCancelable(true);
            reviewLoginDialog.show(getFragmentManager().beginTransaction(), null);
        }
    }

    /**
     * On a successful reply, the like animation plays and the row at the returned position is
     * marked as a favourite in the adapter for the current mode.
     */
    public void onEvent(FavoriteResponseEvent pFavRes) {
        if (pFavRes.favoriteResponse.getStatus()) {
            int position = Integer.valueOf(pFavRes.params.get("position"));
            if (mContext instanceof BaseActivity) {
                ((BaseActivity) mContext).animateFavoriteLike();
            }
            if (isFilterInProgress) {
                mFilterAdapter.notifyAdapterContentItemChanged(position, true);
            } else {
                mAdapter.notifyAdapterContentItemChanged(position, true);
            }
        }

        // The sticky event is removed whatever the status, so a later registration does not
        // process the same reply again.
        EventBus.getDefault().removeStickyEvent(FavoriteResponseEvent.class);


    }

    /**
     * Mirrors the favourite reply and marks the row as not a favourite, without the like
     * animation.
     */
    public void onEvent(UnFavoriteResponseEvent pFavRes) {
        if (pFavRes.favoriteResponse.getStatus()) {
            int position = Integer.valueOf(pFavRes.params.get("position"));
            if (isFilterInProgress) {
                mFilterAdapter.notifyAdapterContentItemChanged(position, false);
            } else {
                mAdapter.notifyAdapterContentItemChanged(position, false);
            }
        }

        EventBus.getDefault().removeStickyEvent(UnFavoriteResponseEvent.class);


    }

    /**
     * True until the first page of a filtered search has installed mFilterAdapter; resetValue and
     * the main-list restore set it again.
     */
    private boolean isAdapterNotSet = true;
    private SpeedAndPaginationListener onScrollListener;

}
