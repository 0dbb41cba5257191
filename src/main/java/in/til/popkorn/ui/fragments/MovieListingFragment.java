/*
 * Shows one movie listing, cursor-backed for type 1 and list-backed for type 2, with a two-level
 * filter panel that narrows the type-1 list by language and genre. onCreate fires
 * APIRequestUtil.getAllMovie; the type-1 result reaches onEvent, setData checks it and starts
 * loader 0, and onLoadFinished binds the MOVIE_LIST cursor. The FAB opens the level-1 panel, whose
 * level1 and level2 rows open a multi-choice ListView. Done saves the checks into a per-column OR
 * clause, and Apply joins the clauses through getFilterSelection and queries a separate filter
 * cursor. FILTER_STATE records panel depth, and back presses and overlay taps step it down through
 * OnFilterBackClicked.
 */
package in.til.popkorn.ui.fragments;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.urbanairship.UAirship;

import de.greenrobot.event.EventBus;

import in.til.app.BBApplication;
import in.til.popkorn.R;
import in.til.popkorn.eventbus.Message;
import in.til.popkorn.eventbus.NowShowingMoviesEvent;
import in.til.popkorn.eventbus.ShowOverLayListActivityEvent;
import in.til.popkorn.model.movie.MoviesData;
import in.til.popkorn.model.moviestatus.MovieStatus;
import in.til.popkorn.ui.activities.LocationActivity;
import in.til.popkorn.ui.activities.MOListingActivity;
import in.til.popkorn.ui.activities.MovieDetailActivity;
import in.til.popkorn.ui.adapter.MovieCursorLoader;
import in.til.popkorn.ui.adapter.MovieListingMovieCursorAdapter;
import in.til.popkorn.ui.adapter.UpcomingListAdapter;
import in.til.popkorn.ui.enuminterface.BackButtonHandlerInterface;
import in.til.popkorn.ui.enuminterface.OnBackClickListener;
import in.til.popkorn.ui.enuminterface.OnRecycleViewItemListener;
import androidx.recyclerview.widget.DividerItemDecoration;
import in.til.popkorn.ui.widget.HeightResizeAnimation;
import in.til.popkorn.ui.widget.MeduimTextView;
import in.til.popkorn.ui.widget.RegularTextView;
import in.til.popkorn.util.analytics.TrackingHelper;
import in.til.popkorn.util.network.ConnectivityUtils;
import in.til.popkorn.util.utils.Utils;

import java.util.ArrayList;

import volley.request.APIRequestUtil;

/**
 * Takes four roles. It receives loader callbacks for the MOVIE_LIST cursor and card taps from both
 * recycler adapters. It receives row taps from the filter ListView, and back presses through the
 * host activity, with which it registers in onAttach.
 */
public class MovieListingFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, OnRecycleViewItemListener,
        AdapterView.OnItemClickListener, OnBackClickListener {
    /**
     * Values stored in FILTER to record which checkable list is open; the Done branch of the
     * done/apply click switches on them to pick which saved array and clause to rebuild.
     */
    static final int LANGUAGE = 1;
    static final int GENRE = 2;

    /**
     * These three sizes are static, so every instance shares them and each onViewCreated
     * overwrites them from the current display; they are pixel values converted from 45dp, 240dp
     * and screen height minus 140dp.
     */
    private static int listItemSize;
    private static int l1FilterSize;
    private static int maxHeight;

    // Quintic ease-out curve for the overlay colour animations
    private static final Interpolator INTERPOLATOR = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            // With f1 = t - 1 the curve runs from 0 at t = 0 to 1 at t = 1; at t = 0.5, f1^5 =
            // -0.03125, giving 0.96875, so nearly all of the colour change lands in the first
            // half.
            float f1 = t - 1.0F;
            return f1 * f1 * f1 * f1 * f1 + 1.0F;
        }
    };

    AnimationDrawable mRajniAnimation;
    ImageView mRajniImageView;
    ProgressBar progressBar;
    /**
     * A position handed to the language list's resize animation; the level1 click resets it to 0
     * unless it is positive on the first open, when it is read as a 1-based index into
     * languageFacet.
     */
    int tempIndex;
    ListView listView;
    FloatingActionButton floatingActionButton;
    RegularTextView filterTextViewDone;
    RegularTextView filterTextViewReset;
    TextView filterTextView;
    TextView filterGenreText;
    TextView filterLanguageText;
    RecyclerView mRecyclerView;
    RelativeLayout mRecyclerViewLayout;
    LinearLayout dragViewLayout;
    ImageView imageViewTick;
    // Overlay colour when the filter panel is open (semi-transparent black)
    int opacity = -939524096;
    /**
     * Zero until a level-2 list is first opened, then LANGUAGE or GENRE; it is not reset when the
     * panel closes, so it keeps the last list opened.
     */
    int FILTER = 0;
    /**
     * Panel depth: 0 initially, 1 after the panel is collapsed, 2 while the level-1 panel is
     * shown, 3 while a language or genre list is shown. OnFilterBackClicked reads it to decide
     * what a back press undoes.
     */
    int FILTER_STATE = 0;
    /**
     * Checked row positions saved when Done is pressed, kept apart from the ListView's live state
     * so that leaving a list with the tick does not commit its checks; resetAndHitSearch clears
     * both.
     */
    SparseBooleanArray checkedSparseGenre = new SparseBooleanArray();
    SparseBooleanArray checkedSparedLanguage = new SparseBooleanArray();
    /**
     * Per-column OR clauses rebuilt by saveSelectionForFilter; getFilterSelection wraps each
     * non-empty one in parentheses and ANDs them, and an empty buffer means that column is not
     * filtered.
     */
    StringBuffer keyLanguageQuery = new StringBuffer();
    StringBuffer keyGenreQuery = new StringBuffer();
    /**
     * Lets the languageFacet lookup in the level1 click run once; resetAndHitSearch sets it back
     * to true.
     */
    private boolean isFirstTime = true;
    /**
     * Replaced wholesale by setData with the event's lists; ListView positions index straight into
     * these lists, and position 0 is the row that stands for all.
     */
    ArrayList<String> languageList = new ArrayList<String>();
    ArrayList<String> genreList = new ArrayList<String>();
    ArrayList<String> languageFacet = new ArrayList<String>();
    ArrayAdapter languageAdapter, genreAdapter;
    int mCurrentMovieType;
    LinearLayout noResultMoviesLayout;
    RelativeLayout noResultView;
    /**
     * Points at whichever cursor adapter is current: onLoadFinished sets the main one, Apply swaps
     * in one over the filter cursor, and resetAndHitSearch restores the main list's adapter.
     */
    MovieListingMovieCursorAdapter adapter;
    ImageView errorIcon;
    TextView errorMessage, errorMessageHeading;
    GoogleApiClient mClient;
    Bundle mSavedInstanceState;
    public String currentCategory;
    /**
     * Pixel distances from 10dp and 96dp, set in onViewCreated and read by
     * SpeedAndPaginationListener to decide when accumulated scroll shows or hides controls.
     */
    private static int SHOW_THRESHOLD;
    private static int HIDE_THRESHOLD;
    UpcomingListAdapter mUpcomingListAdapter;
    /**
     * The event's movie list; type-2 card taps read it at position + 1.
     */
    ArrayList<MoviesData> mMoviesList;
    View mQuickFilterLayout;
    Button refreshButton;
    RelativeLayout mNoInternet;
    View overlay;
    View filterLayout;
    Animation myFadeInAnimation;
    /**
     * One-shot guard so startL1Filter opens the panel only once per FAB press although it is
     * called on every animation frame; the FAB click sets it back to true.
     */
    boolean shouldAnimate = true;
    public String currentScreenName;
    protected LinearLayoutManager mLayoutManager;
    protected LinearLayoutManager mFilterLayoutManager;
    /**
     * mOrigCursor is the loader's full list, kept for the reset path; mFilterCursor is the latest
     * Apply result, which is closed before being replaced unless it is the same object as
     * mOrigCursor.
     */
    Cursor mOrigCursor;
    Cursor mFilterCursor;
    RecyclerView mFilterRecyclerView;
    private View mRootView;
    private BackButtonHandlerInterface mBackButtonHandler;
    /**
     * Scratch list reused by saveSelectionForFilter; it is cleared at the start of each call, so
     * it only ever holds one column's picks.
     */
    ArrayList<String> stringArrayList = new ArrayList<>();

    /**
     * Runs on each frame of the FAB shrink; the first frame whose fraction exceeds 0.25 opens the
     * level-1 panel and starts the overlay fade, and shouldAnimate stops later frames from
     * repeating it.
     */
    private void startL1Filter(ValueAnimator animation) {
        if (shouldAnimate && animation.getAnimatedFraction() > 0.25) {
            shouldAnimate = false;
            switchToL1Filter();
            fadeOverLay(0, opacity);
        }
    }

    /**
     * Fades the overlay between two ARGB colours over 100ms. ArgbEvaluator interpolates each
     * channel separately, so going from 0 (fully transparent) to opacity raises alpha alongside
     * the colour. The nineoldandroids animator is used on every API level.
     */
    public void fadeOverLay(Integer colorFrom, Integer colorTo) {
        com.nineoldandroids.animation.ValueAnimator colorAnimation = com.nineoldandroids.animation.ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimation.addUpdateListener(new com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animator) {
                overlay.setBackgroundColor((Integer) animator.getAnimatedValue());
            }

        });
        colorAnimation.setDuration(100);
        colorAnimation.setInterpolator(INTERPOLATOR);
        colorAnimation.start();
    }

    /**
     * The three arguments survive fragment recreation through setArguments: filterQuery is read
     * only by onCreateLoader for a nonzero loader id, position goes to the network request, and
     * movieType picks type 1 or type 2 behaviour throughout.
     */
    public static MovieListingFragment newInstance(String query, int position, int movieType) {
        MovieListingFragment fragment = new MovieListingFragment();

        Bundle args = new Bundle();
        args.putString("filterQuery", query);
        args.putInt("position", position);
        args.putInt("movieType", movieType);
        fragment.setArguments(args);
        return fragment;
    }

    public MovieListingFragment() {
    }

    /**
     * Hides controls once downward scroll adds up past HIDE_THRESHOLD while they are visible, and
     * shows them once upward scroll passes SHOW_THRESHOLD while hidden. Subclasses supply onHide
     * and onShow.
     */
    public abstract class SpeedAndPaginationListener extends RecyclerView.OnScrollListener {

        private int scrolledDistance = 0;
        private boolean controlsVisible = true;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // The threshold test runs before this event's dy is added, so the switch fires on the
            // event after the total crosses. For example, with HIDE_THRESHOLD at 192px and dy of
            // 50 per event, the total reaches 200 on the fourth event and onHide runs on the
            // fifth.
            if (scrolledDistance > HIDE_THRESHOLD && controlsVisible) {
                onHide();
                controlsVisible = false;
                scrolledDistance = 0;
            } else if (scrolledDistance < -SHOW_THRESHOLD && !controlsVisible) {
                onShow();
                controlsVisible = true;
                scrolledDistance = 0;
            }

            // Only scroll in the direction that would change the state is added, so scrolling back
            // does not reduce the total; the total restarts at 0 after each switch.
            if ((controlsVisible && dy > 0) || (!controlsVisible && dy < 0)) {
                scrolledDistance += dy;
            }
        }

        public abstract void onHide();

        public abstract void onShow();

    }

    /**
     * Set in onAttach(Context) and used for tracking, dp conversion, resources and the cast to
     * MOListingActivity in showNoMoviesLayout.
     */
    Context mContext;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
        mCurrentMovieType = getArguments().getInt("movieType");
        int position = getArguments().getInt("position");
        APIRequestUtil.getAllMovie(mCurrentMovieType, mClient, position);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mBackButtonHandler = (BackButtonHandlerInterface) activity;
        mBackButtonHandler.addBackClickListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_movie_listing, container, false);
        mRootView = view;
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Two recycler views share the screen: mRecyclerView holds the full list and
        // mFilterRecyclerView the Apply results; each gets its own layout manager and a tinted
        // divider.
        mLayoutManager = new LinearLayoutManager(getActivity());
        mFilterLayoutManager = new LinearLayoutManager(getActivity());
        mQuickFilterLayout = view.findViewById(R.id.rl_quick_filter);
        mRecyclerViewLayout = (RelativeLayout) view.findViewById(R.id.rl_recycler_view);
        mRecyclerView = (RecyclerView) mRecyclerViewLayout.findViewById(R.id.recyclerView);
        mFilterRecyclerView = (RecyclerView) view.findViewById(R.id.filterRecyclerView);
        mFilterRecyclerView.setLayoutManager(mFilterLayoutManager);
        DividerItemDecoration dividerFilterItemDecoration =
                new DividerItemDecoration(
                        mFilterRecyclerView.getContext(),
                        mFilterLayoutManager.getOrientation());
        Drawable listFilterDividerDrawable = getResources().getDrawable(R.drawable.list_divider);
        listFilterDividerDrawable.setColorFilter(getResources().getColor(R.color.list_divider_color), PorterDuff.Mode.SRC_ATOP);
        dividerFilterItemDecoration.setDrawable(listFilterDividerDrawable);
        mFilterRecyclerView.addItemDecoration(dividerFilterItemDecoration);

        mRecyclerView.setLayoutManager(mLayoutManager);
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(
                        mRecyclerView.getContext(),
                        mLayoutManager.getOrientation());
        Drawable listDividerDrawable = getResources().getDrawable(R.drawable.list_divider);
        listDividerDrawable.setColorFilter(getResources().getColor(R.color.list_divider_color), PorterDuff.Mode.SRC_ATOP);
        dividerItemDecoration.setDrawable(listDividerDrawable);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        // With splitting disabled, a touch is delivered to one child only, so two cards cannot be
        // tapped at the same moment.
        mRecyclerView.setMotionEventSplittingEnabled(false);
        mFilterRecyclerView.setMotionEventSplittingEnabled(false);
        mCurrentMovieType = getArguments().getInt("movieType");
        TrackingHelper.sendScreen(mContext, currentScreenName);
        mNoInternet = (RelativeLayout) view.findViewById(R.id.no_internet);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        mRecyclerView.setVisibility(View.GONE);

        mRecyclerView.setClickable(false);
        // Tints the loading spinner white.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
        // Trims Glide's cached images at moderate pressure each time the view is created.
        if (Utils.hasIceCreamSandwich()) {
            Glide.get(mContext).trimMemory(ComponentCallbacks2.TRIM_MEMORY_MODERATE);
        }
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        dragViewLayout = (LinearLayout) view.findViewById(R.id.dragView);
        overlay = view.findViewById(R.id.overlay);
        // A tap on the dimmed overlay behaves like a back press and steps the panel down one
        // level.
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnFilterBackClicked();
            }
        });
        // Multiple choice is needed because both Done and onItemClick read the selection through
        // getCheckedItemPositions.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        filterLayout = view.findViewById(R.id.filter_layout);
        filterTextView = (MeduimTextView) view.findViewById(R.id.tv_filter);
        filterTextViewDone = (RegularTextView) view.findViewById(R.id.tv_filter_done);
        filterTextViewReset = (RegularTextView) view.findViewById(R.id.tv_reset);
        floatingActionButton = (FloatingActionButton) view.findViewById(R.id.fab);
        floatingActionButton.setVisibility(View.GONE);
        floatingActionButton.setBackgroundTintList(getResources().getColorStateList(R.color.fab_background_color));
        filterGenreText = (TextView) view.findViewById(R.id.tv_filter_genre_text);
        filterLanguageText = (TextView) view.findViewById(R.id.tv_filter_language_text);
        // Shrinks the FAB to zero over 250ms and opens the level-1 panel during the shrink. On
        // KitKat and later the update listener opens it after a quarter of the run. On older
        // versions the nineoldandroids listener opens it at the start. Both branches end in
        // onAnimationEnd.
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shouldAnimate = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    floatingActionButton.animate().scaleX(0).scaleY(0).setDuration(250).setListener(new android.animation.Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(android.animation.Animator animator) {
                        }

                        @Override
                        public void onAnimationEnd(android.animation.Animator animator) {
                            MovieListingFragment.this.onAnimationEnd();
                        }

                        @Override
                        public void onAnimationCancel(android.animation.Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(android.animation.Animator animator) {

                        }
                    }).setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            startL1Filter(valueAnimator);
                            fadeOverLay(0, opacity);
                        }
                    }).start();
                } else {
                    ViewPropertyAnimator viewPropertyAnimator = ViewPropertyAnimator.animate(floatingActionButton).scaleX(0).scaleY(0).setDuration(250);
                    viewPropertyAnimator.setListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
                            shouldAnimate = false;
                            fadeOverLay(0, opacity);
                            switchToL1Filter();
                        }

                        @Override
                        public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
                            MovieListingFragment.this.onAnimationEnd();
                        }

                        @Override
                        public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {

                        }
                    });
                }
            }
        });
        noResultMoviesLayout = (LinearLayout) view.findViewById(R.id.noResultMoviesLayout);
        noResultView = (RelativeLayout) view.findViewById(R.id.noResultView);
        errorIcon = (ImageView) noResultView.findViewById(R.id.errorIcon);
        errorMessage = (TextView) noResultView.findViewById(R.id.errorMessage);
        errorMessageHeading = (TextView) noResultView.findViewById(R.id.errorMessageHeading);
        // Fades from full opacity to transparent over 100ms; switchToL1Filter plays it on the
        // ListView as that list is hidden.
        myFadeInAnimation = new AlphaAnimation(1.0f, 0.0f);
        myFadeInAnimation.setDuration(100);
        myFadeInAnimation.setInterpolator(new AccelerateInterpolator());
        imageViewTick = (ImageView) view.findViewById(R.id.im_tick);
        (view.findViewById(R.id.level2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                listView.setAdapter(genreAdapter);
                imageViewTick.setVisibility(View.VISIBLE);
                imageViewTick.setClickable(true);
                filterTextViewReset.setClickable(false);
                filterTextViewReset.setVisibility(View.GONE);
                filterTextViewDone.setText("Done");
                filterTextViewDone.setVisibility(View.VISIBLE);
                filterTextView.setText("Filter by Genre");
                FILTER = GENRE;
                int tempHeight = (genreList.size() + 1) * listItemSize;
                heightResizeAnimation(listView, checkedSparseGenre, keyLanguageQuery, dragViewLayout, tempHeight);
                FILTER_STATE = 3;
            }
        });
        // The tick returns to the level-1 panel without copying the ListView checks into the saved
        // arrays or rebuilding a clause; only Done does that.
        imageViewTick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToL1Filter();
                FILTER_STATE = 2;
            }
        });
        // With a filter applied for either type, the button acts as Reset: it collapses the panel,
        // clears all filter state and tells the activity to drop its overlay. Otherwise it acts as
        // Cancel by setting state 2, so OnFilterBackClicked closes the panel.
        filterTextViewReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BBApplication.getBooleanValue("MOVIE_LISTING_IS_APPLIED") || BBApplication.getBooleanValue("upcoming_movie_listing_is_applied")) {
                    TrackingHelper.sendScreenEvents(mContext, currentScreenName, currentCategory, "FiltersReset", "-", Long.valueOf("1"));
                    heightResizeAnimation(dragViewLayout, Utils.dpToPx(0, mContext), 150);
                    resetAndHitSearch();
                    EventBus.getDefault().post(new ShowOverLayListActivityEvent(false));
                } else {
                    FILTER_STATE = 2;
                    OnFilterBackClicked();
                }
            }
        });
        // Type 1 only: puts the full cursor back on the shared adapter with no header row before
        // clearing the filter state.
        if (mCurrentMovieType == 1) {
            (view.findViewById(R.id.tv_reset_filter)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    adapter.setmCursor(mOrigCursor);
                    adapter.setHeaderItemCount(0);
                    resetAndHitSearch();
                }
            });
        }
        if (mCurrentMovieType == 1) {
            filterTextViewDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button's text selects the mode: switchToL1Filter labels it Apply on the
                    // level-1 panel, and the list openers label it Done on a level-2 list.
                    if (filterTextViewDone.getText().toString().equalsIgnoreCase("Apply")) {
                        // Applying an empty selection is handled as a reset rather than as a query
                        // with no WHERE clause.
                        if (TextUtils.isEmpty(getFilterSelection())) {
                            TrackingHelper.sendScreenEvents(mContext, currentScreenName, currentCategory, "FiltersReset", "-", Long.valueOf("1"));
                            heightResizeAnimation(dragViewLayout, Utils.dpToPx(0, mContext), 150);
                            resetAndHitSearch();
                            EventBus.getDefault().post(new ShowOverLayListActivityEvent(false));
                        } else {
                            filterTextView.setClickable(false);
                            imageViewTick.setVisibility(View.GONE);
                            filterTextViewDone.setVisibility(View.GONE);
                            heightResizeAnimation(dragViewLayout, Utils.dpToPx(0, mContext), 300);
                            filterTextViewReset.setVisibility(View.GONE);
                            mRecyclerViewLayout.setVisibility(View.GONE);
                            // Swaps the main list for the results container and hides the overlay
                            // so the results are usable.
                            View mParentView = mRootView.findViewById(R.id.filterRecyclerViewContainer);
                            mParentView.setVisibility(View.VISIBLE);
                            mFilterRecyclerView.setClickable(true);
                            overlay.setBackgroundColor(0);
                            overlay.setVisibility(View.GONE);
                            floatingActionButton.setImageResource(R.drawable.ic_filter_applied);
                            overlay.setClickable(false);
                            String getFilter = getFilterSelection();
                            String keyQuery;
                            if (TextUtils.isEmpty(getFilter)) {
                                filterTextView.setText("Filters");
                                keyQuery = " SELECT * FROM MOVIE_LIST";
                                BBApplication.putBooleanValue("MOVIE_LISTING_IS_APPLIED", false);
                            } else {
                                filterTextView.setText("Filters Applied");
                                keyQuery = " SELECT * FROM MOVIE_LIST WHERE " + getFilter;
                                BBApplication.putBooleanValue("MOVIE_LISTING_IS_APPLIED", true);
                            }
                            // Only one filter cursor is open at a time, and mOrigCursor is left
                            // open so the reset path can still rebind it.
                            if (mFilterCursor != null && mFilterCursor != mOrigCursor && !mFilterCursor.isClosed()) {
                                mFilterCursor.close();
                            }
                            Cursor tempCursor = BBApplication.getDB().getMovieListCursor(keyQuery);
                            mFilterCursor = tempCursor;
                            adapter = new MovieListingMovieCursorAdapter(mContext, tempCursor);
                            adapter.setOnRecycleViewItemListener(MovieListingFragment.this);
                            // The filter adapter is given one header item, whereas the reset path
                            // sets 0 on the main adapter.
                            adapter.setHeaderItemCount(1);
                            mFilterRecyclerView.setAdapter(adapter);
                            mFilterRecyclerView.setVisibility(View.VISIBLE);
                            EventBus.getDefault().post(new ShowOverLayListActivityEvent(false));
                            floatingActionButton.bringToFront();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                floatingActionButton.animate().scaleX(1).scaleY(1).setDuration(250).setInterpolator(new AccelerateInterpolator()).setUpdateListener(null);
                            } else {
                                ViewPropertyAnimator.animate(floatingActionButton)
                                        .scaleX(1).scaleY(1).setDuration(250).setInterpolator(new AccelerateInterpolator()).setListener(null);
                            }
                            TextView textView = (TextView) mParentView.findViewById(R.id.tv_search_result);
                            if (tempCursor != null) {
                                // Plural only above 1, so an empty result reads "0 Result found".
                                if (tempCursor.getCount() > 1) {
                                    textView.setText(tempCursor.getCount() + " Results found");
                                } else {
                                    textView.setText(tempCursor.getCount() + " Result found");
                                }
                                noResultView.setVisibility(View.GONE);
                                noResultMoviesLayout.setVisibility(View.GONE);
                                mFilterRecyclerView.setVisibility(View.VISIBLE);
                            } else {
                                noResultView.setVisibility(View.VISIBLE);
                                noResultMoviesLayout.setVisibility(View.GONE);
                                mFilterRecyclerView.setVisibility(View.GONE);
                                textView.setText("0  Result found");
                                errorMessage.setText(getString(R.string.no_result_filter));
                                errorIcon.setImageResource(R.drawable.ic_filters_results_null);
                                errorMessageHeading.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // At level 2, Done commits the live checks for the open list. Cloning
                        // keeps the saved array independent of later ListView changes. The clause
                        // and label are then rebuilt, and the picked names are sent to tracking.
                        switch (FILTER) {
                            case LANGUAGE:
                                checkedSparedLanguage.clear();
                                checkedSparedLanguage = Utils.getClone(listView.getCheckedItemPositions());
                                saveSelectionForFilter(checkedSparedLanguage, "ALL_LANGUAGE LIKE ", keyLanguageQuery, filterLanguageText, "Language", languageList);
                                TrackingHelper.sendScreenEvents(mContext, currentScreenName, currentCategory, "FiltersApplied", getSelectionForFilter(checkedSparedLanguage), Long.valueOf("1"));
                                break;
                            case GENRE:
                                checkedSparseGenre.clear();
                                checkedSparseGenre = Utils.getClone(listView.getCheckedItemPositions());
                                saveSelectionForFilter(checkedSparseGenre, "ALL_GENRE LIKE ", keyGenreQuery, filterGenreText, "Genre", genreList);
                                TrackingHelper.sendScreenEvents(mContext, currentScreenName, currentCategory, "FiltersApplied", getSelectionForFilter(checkedSparseGenre), Long.valueOf("1"));
                                break;

                        }
                        switchToL1Filter();
                        FILTER_STATE = 2;
                    }
                }
            });
        }
        mRajniImageView = (ImageView) view.findViewById(R.id.imgView);
        refreshButton = (Button) view.findViewById(R.id.refreshButton);
        if (mCurrentMovieType == 1) {
            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the frame animation, then re-checks the network after 2000ms. If
                    // connected, it builds a new client, repeats the request and shows the list
                    // with a spinner. If not, it restores the static image and stops the
                    // animation.
                    mRajniImageView.setBackgroundResource(R.drawable.drawableimage);
                    mRajniAnimation = (AnimationDrawable) mRajniImageView.getBackground();
                    mRajniAnimation.start();
                    // Created on the UI thread inside a click, so the Handler posts back to the
                    // main looper and the delayed view changes run there.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            boolean isConnected = ConnectivityUtils.isNetworkEnabled(mContext);
                            if (isConnected) {
                                mClient = new GoogleApiClient.Builder(UAirship.getApplicationContext()).addApi(AppIndex.APP_INDEX_API).build();
                                APIRequestUtil.getAllMovie(mCurrentMovieType, mClient, getArguments().getInt("position"));
                                noResultView.setVisibility(View.GONE);
                                noResultMoviesLayout.setVisibility(View.GONE);
                                mNoInternet.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.VISIBLE);

                            } else {
                                mRajniImageView.setBackgroundResource(R.drawable.ic_rajni_act_outline);
                                mRajniAnimation.stop();
                            }
                        }
                    }, 2000);
                }
            });
        }

        // maxHeight is the display height less 140dp worth of pixels and caps list heights;
        // l1FilterSize is the 240dp bound below which the clamp overload keeps a 300ms duration.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        maxHeight = dm.heightPixels - Utils.dpToPx(140, UAirship.getApplicationContext());
        listItemSize = Utils.dpToPx(45, UAirship.getApplicationContext());
        l1FilterSize = Utils.dpToPx(240, UAirship.getApplicationContext());
        HIDE_THRESHOLD = Utils.dpToPx(96, mContext);
        SHOW_THRESHOLD = Utils.dpToPx(10, mContext);
        // Clears the applied flag for this type, so a new view starts with the Apply and Reset
        // logic treating nothing as applied.
        if (mCurrentMovieType == 1) {
            BBApplication.putBooleanValue("MOVIE_LISTING_IS_APPLIED", false);
        } else {
            BBApplication.putBooleanValue("upcoming_movie_listing_is_applied", false);
        }

        mClient = new GoogleApiClient.Builder(UAirship.getApplicationContext()).addApi(AppIndex.APP_INDEX_API).build();
        (view.findViewById(R.id.level1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                listView.setAdapter(languageAdapter);
                imageViewTick.setVisibility(View.VISIBLE);
                imageViewTick.setClickable(true);
                filterTextViewReset.setVisibility(View.GONE);
                filterTextViewReset.setClickable(false);
                filterTextViewDone.setText("Done");
                filterTextViewDone.setVisibility(View.VISIBLE);
                filterTextView.setText("Filter by Language");
                FILTER = LANGUAGE;
                int tempHeight = (languageList.size() + 1) * listItemSize;
                if (tempHeight > maxHeight) {
                    tempHeight = maxHeight;
                }
                // When tempIndex is positive on the first open, it is read as a 1-based position
                // in languageFacet, and that language's index in languageList replaces it; indexOf
                // gives -1 if the language is absent. Later opens reset it to 0.
                if (tempIndex > 0 && isFirstTime) {
                    String lastHit = languageFacet.get(tempIndex - 1);
                    tempIndex = languageList.indexOf(lastHit);
                    isFirstTime = false;
                } else {
                    tempIndex = 0;
                }
                heightResizeAnimation(listView, checkedSparedLanguage, keyLanguageQuery, dragViewLayout, tempIndex, languageList, tempHeight, 300);
                FILTER_STATE = 3;
            }
        });
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Called once the FAB has shrunk. State 2 makes the next back press close the panel. The
     * listener is cleared because View.animate() reuses one animator per view, so later FAB
     * animations would otherwise run this again. The FAB is then re-enabled.
     */
    public void onAnimationEnd() {
        FILTER_STATE = 2;
        EventBus.getDefault().post(new ShowOverLayListActivityEvent(true));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            floatingActionButton.animate().setListener(null);
        } else {
            ViewPropertyAnimator.animate(floatingActionButton).setListener(null);
        }
        floatingActionButton.setClickable(true);
        floatingActionButton.setEnabled(true);
    }

    /**
     * Returns true only when nothing was undone (states 0 and 1); every other case returns false,
     * which onBackClick turns into a consumed back press. State 2 collapses the panel to zero
     * height over 200ms, clears the overlay colour and grows the FAB back. State 3 returns to
     * level 1.
     */
    public boolean OnFilterBackClicked() {
        boolean isHandled = true;
        switch (FILTER_STATE) {
            case 0:
            case 1:
                break;
            case 2:
                heightResizeAnimation(dragViewLayout, Utils.dpToPx(0, mContext), 200);
                FILTER_STATE = 1;
                overlay.setBackgroundColor(0);
                overlay.setClickable(false);
                filterTextView.setClickable(true);
                mNoInternet.setVisibility(View.GONE);
                filterTextViewReset.setVisibility(View.GONE);
                filterTextViewDone.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    floatingActionButton.animate().scaleX(1).scaleY(1).setDuration(250).setInterpolator(new AccelerateInterpolator()).setUpdateListener(null);
                } else {
                    ViewPropertyAnimator.animate(floatingActionButton)
                            .scaleX(1).scaleY(1).setDuration(250).setInterpolator(new AccelerateInterpolator()).setListener(null);
                }
                isHandled = false;
                break;
            case 3:
                switchToL1Filter();
                FILTER_STATE = 2;
                isHandled = false;
                break;
            default:
                FILTER_STATE = 0;
                isHandled = false;
                break;
        }
        return isHandled;
    }

    /**
     * The now-showing listing's result (MovieJSONRequest.NOW_PLAYING). UpcomingFragment inherits this
     * handler when it registers itself, so only the now-showing list takes the event.
     */
    public void onEvent(NowShowingMoviesEvent movieListingEvent) {
        // Passes type 1 to setData, so the type-1 branch there is used.
        if (mCurrentMovieType == 1) {
            setData(movieListingEvent.message, movieListingEvent.genreList, movieListingEvent.languageList, movieListingEvent.languageFacet, movieListingEvent.moviesData,
                    1);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop; UpcomingFragment registers itself.
        if (mCurrentMovieType == 1 && Utils.hasGingerbread()) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Parentheses keep each column's OR chain together under the AND. For example, a language
     * clause "L1 OR L2" and a genre clause "G1" give "(L1 OR L2) AND (G1)". Two empty buffers give
     * an empty string, which Apply treats as a reset.
     */
    public String getFilterSelection() {
        StringBuffer stringBufferFilter = new StringBuffer();
        if (keyLanguageQuery.length() > 0) {
            stringBufferFilter.append("(");
            stringBufferFilter.append(keyLanguageQuery.toString());
            stringBufferFilter.append(")");
        }
        if (keyGenreQuery.length() > 0) {
            if (stringBufferFilter.length() > 0) {
                stringBufferFilter.append(" AND ");
            }
            stringBufferFilter.append("(");
            stringBufferFilter.append(keyGenreQuery.toString());
            stringBufferFilter.append(")");
        }
        return stringBufferFilter.toString();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String keyQuery;
        if (id > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("ALL_LANGUAGE LIKE ");
            stringBuffer.append(DatabaseUtils.sqlEscapeString("%#" + getArguments().getString("filterQuery") + "#%"));
            keyQuery = " SELECT * FROM MOVIE_LIST WHERE " + stringBuffer.toString();
        } else {
            keyQuery = " SELECT * FROM MOVIE_LIST";
        }
        return new MovieCursorLoader(getActivity(), keyQuery);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(View view, int position) {
        Glide.with(getActivity()).pauseRequests();
        Intent detailIntent = new Intent(getActivity(), MovieDetailActivity.class);
        MoviesData moviesData = null;
        if (mCurrentMovieType == 1)
            moviesData = adapter.getMovie(position);
        else if (mCurrentMovieType == 2)
            moviesData = mMoviesList.get(position + 1);
        String mTrackingValue = null;
        // Only type 1 attaches a MovieStatus built from the movie's running value. Both types send
        // their tracking label as FromActivity and in the tap event.
        switch (mCurrentMovieType) {
            case 1:
                mTrackingValue = "Now Showing";
                int is_running = Integer.valueOf(moviesData.getIs_running());
                detailIntent.putExtra("movieStatus", new MovieStatus(true, is_running));
                break;
            case 2:
                mTrackingValue = "Upcoming";
                break;
        }
        detailIntent.putExtra("movieData", moviesData);
        detailIntent.putExtra("fromListing", true);
        detailIntent.putExtra("title", moviesData.getMovie_name());
        detailIntent.putExtra("movie_name", moviesData.getMovie_name());
        detailIntent.putExtra("movie_id", moviesData.getMovie_id());
        detailIntent.putExtra("FromActivity", mTrackingValue);
        startActivity(detailIntent);
        TrackingHelper.sendScreenEvents(getActivity(), mTrackingValue, mTrackingValue, "MovieCardTapped", moviesData.getMovie_name(), Long.valueOf("1"));
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (mCurrentMovieType == 1) {
            mOrigCursor = data;
            adapter = new MovieListingMovieCursorAdapter(getActivity(), data, null);
            mRecyclerView.setAdapter(adapter);
            adapter.setOnRecycleViewItemListener(this);
            getView().findViewById(R.id.progressBar).setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position != 0) {
            boolean allChecked = false;
            SparseBooleanArray sparseBooleanArray = listView.getCheckedItemPositions();
            for (int i = 0; i < sparseBooleanArray.size(); i++) {
                if (sparseBooleanArray.valueAt(i)) {
                    allChecked = true;
                    break;
                }
            }
            if (allChecked)
                listView.setItemChecked(0, false);
            else
                listView.setItemChecked(0, true);

        } else {
            listView.setItemChecked(0, true);
            for (int i = 1; i < listView.getCount(); i++) {
                listView.setItemChecked(i, false);
            }
        }
    }

    @Override
    public boolean onBackClick() {
        if (!OnFilterBackClicked())
            return true;
        return false;
    }

    @Override
    public void onStop() {
        if (Utils.hasGingerbread()) {
            EventBus.getDefault().unregister(this);
        }
        if (mClient != null) {
            if (mClient.isConnected()) {
                mClient.disconnect();
            }
        }
        super.onStop();
    }

    /**
     * Returns the screen to the unfiltered list without running a query; the main list keeps
     * whatever its adapter already holds. The instanceof check means a type-2 screen, whose main
     * adapter is an UpcomingListAdapter, keeps its previous cursor adapter.
     */
    protected void resetAndHitSearch() {
        if (mRecyclerView.getAdapter() instanceof MovieListingMovieCursorAdapter) {
            adapter = (MovieListingMovieCursorAdapter) mRecyclerView.getAdapter();
        }
        mFilterRecyclerView.setVisibility(View.GONE);
        mRecyclerViewLayout.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);
        noResultView.setVisibility(View.GONE);
        noResultMoviesLayout.setVisibility(View.GONE);
        floatingActionButton.setImageResource(R.drawable.ic_filter_white);
        View resultFooter = mRootView.findViewById(R.id.filterRecyclerViewContainer);
        resultFooter.setVisibility(View.GONE);
        mFilterRecyclerView.setClickable(false);
        overlay.setBackgroundColor(0);
        overlay.setVisibility(View.GONE);
        overlay.setClickable(false);
        floatingActionButton.bringToFront();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The no-op listener replaces any earlier listener on the FAB's shared
            // ViewPropertyAnimator, so this 350ms grow does not trigger onAnimationEnd and its
            // state change.
            floatingActionButton.animate().scaleX(1).scaleY(1).setDuration(350).setInterpolator(new AccelerateInterpolator()).setUpdateListener(null).setListener(new android.animation.Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(android.animation.Animator animation) {

                }

                @Override
                public void onAnimationEnd(android.animation.Animator animation) {

                }

                @Override
                public void onAnimationCancel(android.animation.Animator animation) {

                }

                @Override
                public void onAnimationRepeat(android.animation.Animator animation) {

                }
            });
        } else {
            ViewPropertyAnimator.animate(floatingActionButton)
                    .scaleX(1).scaleY(1).setDuration(350).setInterpolator(new AccelerateInterpolator()).setListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {

                }

                @Override
                public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {

                }

                @Override
                public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

                }

                @Override
                public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

                }
            });
        }
        // Clears the labels, the saved checks, both clauses, this type's applied flag and the
        // one-time languageFacet lookup.
        filterGenreText.setText("Genre");
        filterLanguageText.setText("Language");
        checkedSparedLanguage.clear();
        checkedSparseGenre.clear();
        keyLanguageQuery.setLength(0);
        keyGenreQuery.setLength(0);
        if (mCurrentMovieType == 1) {
            BBApplication.putBooleanValue("MOVIE_LISTING_IS_APPLIED", false);
        } else {
            BBApplication.putBooleanValue("upcoming_movie_listing_is_applied", false);
        }
        isFirstTime = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("movieType", mCurrentMovieType);
        if (genreList != null)
            outState.putStringArrayList("genreList", genreList);
        if (languageList != null)
            outState.putStringArrayList("languageList", languageList);
        if (languageFacet != null)
            outState.putStringArrayList("languageFacet", languageFacet);
        long currentServerTime = System.currentTimeMillis();
        super.onSaveInstanceState(outState);
        currentServerTime = System.currentTimeMillis() - currentServerTime;
        Log.i("currentServerTime ", currentServerTime + "");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mBackButtonHandler.removeBackClickListener(this);
        mBackButtonHandler = null;
    }

    @Override
    public void onLowMemory() {
        Glide.get(getActivity()).getBitmapPool().trimMemory(ComponentCallbacks2.TRIM_MEMORY_BACKGROUND);
        super.onLowMemory();
    }

    /**
     * The mCurrentMovieType parameter shadows the field, so the branch follows the argument. A
     * success code of 2 shows the no-internet view. An empty list shows the no-movies layout,
     * while a null list falls through to the loader. setUpAdapters then runs in every case.
     */
    public void setData(Message message, ArrayList<String> genreList,
                        ArrayList<String> languageList,
                        ArrayList<String> languageFacet, ArrayList<MoviesData> moviesDataArrayList, int mCurrentMovieType) {
        this.genreList = genreList;
        this.languageList = languageList;
        this.languageFacet = languageFacet;
        mMoviesList = moviesDataArrayList;
        progressBar.setVisibility(View.GONE);
        if (mCurrentMovieType == 1) {
            if (message.success == 2) {
                mNoInternet.setVisibility(View.VISIBLE);
                noResultMoviesLayout.setVisibility(View.GONE);
                noResultView.setVisibility(View.GONE);
            } else if (mMoviesList != null && mMoviesList.size() == 0) {
                showNoMoviesLayout(true);
            } else {
                mNoInternet.setVisibility(View.GONE);
                // initLoader with id 0 reuses an existing loader and delivers its last data
                // instead of querying again.
                getLoaderManager().initLoader(0, null, this);
            }
        } else if (mCurrentMovieType == 2) {
            if (message.success == 2) {
                mNoInternet.setVisibility(View.VISIBLE);
                noResultMoviesLayout.setVisibility(View.GONE);
                noResultView.setVisibility(View.GONE);
            } else if (mMoviesList != null && mMoviesList.size() == 0) {
                showNoMoviesLayout(false);
            } else {
                mNoInternet.setVisibility(View.GONE);
                noResultView.setVisibility(View.GONE);
                noResultMoviesLayout.setVisibility(View.GONE);
                // Type 2 also starts loader 0, but onLoadFinished ignores type 2, so this list is
                // shown through UpcomingListAdapter over mMoviesList.
                getLoaderManager().initLoader(0, null, this);
                mUpcomingListAdapter = new UpcomingListAdapter(getContext(), mMoviesList);
                mRecyclerView.setAdapter(mUpcomingListAdapter);
                mUpcomingListAdapter.setOnRecycleViewItemListener(this);
            }
            getView().findViewById(R.id.progressBar).setVisibility(View.GONE);
        }
        setUpAdapters(genreList, languageList, languageFacet);
    }

    /**
     * Reuses the two button layouts with new labels and smaller 12dip text when
     * BBApplication.mertric is 2 or less. The first button calls openLanguageScreen, which
     * requires the host context to be a MOListingActivity. Now showing adds a city button;
     * upcoming hides it.
     */
    private void showNoMoviesLayout(boolean isNowShowing) {
        final View layout_black_white_button_set = noResultMoviesLayout.findViewById(R.id.layout_black_white_button_set);
        View layoutButtonAddReview = noResultMoviesLayout.findViewById(R.id.layout_button_add_review);
        layoutButtonAddReview.setBackgroundResource(R.drawable.border_button_black_bg);
        TextView tvButtonTextAddReview = (TextView) layoutButtonAddReview.findViewById(R.id.tv_button_text);
        tvButtonTextAddReview.setText("Change Language");
        if (BBApplication.mertric <= 2) {
            tvButtonTextAddReview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        }
        tvButtonTextAddReview.setTextColor(mContext.getResources().getColor(R.color.pure_white));
        layoutButtonAddReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MOListingActivity) mContext).openLanguageScreen();
            }
        });
        View layoutButtonReadAll = noResultMoviesLayout.findViewById(R.id.layout_button_read_all);
        if (isNowShowing) {
            layoutButtonReadAll.setBackgroundResource(R.drawable.border_button_black_bg);
            TextView tvButtonTextReadAll = (TextView) layoutButtonReadAll.findViewById(R.id.tv_button_text);
            tvButtonTextReadAll.setText("Change City");
            if (BBApplication.mertric <= 2) {
                tvButtonTextReadAll.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            }
            tvButtonTextReadAll.setTextColor(mContext.getResources().getColor(R.color.pure_white));
            layoutButtonReadAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent changeCityIntent = new Intent();
                    ComponentName cn = new ComponentName(UAirship.getApplicationContext(), LocationActivity.class);
                    changeCityIntent.setComponent(cn);
                    startActivity(changeCityIntent);
                }
            });
            TextView noResultErrorMessage = (TextView) noResultMoviesLayout.findViewById(R.id.errorMessage);
            noResultErrorMessage.setText(R.string.no_result_now_showing_movies_message);
        } else {
            TextView noResultErrorMessage = (TextView) noResultMoviesLayout.findViewById(R.id.errorMessage);
            noResultErrorMessage.setText(R.string.no_result_upcoming_movies_message);
            layoutButtonReadAll.setVisibility(View.GONE);
            // The width is read in a posted Runnable because the measured width is set only after
            // a layout pass; halving it keeps the single remaining button at half the row.
            layout_black_white_button_set.post(new Runnable() {
                @Override
                public void run() {
                    int w = layout_black_white_button_set.getMeasuredWidth();
                    layout_black_white_button_set.setLayoutParams(new LinearLayout.LayoutParams(w / 2, LinearLayout.LayoutParams.WRAP_CONTENT));
                }
            });
        }
        noResultMoviesLayout.setVisibility(View.VISIBLE);
        noResultView.setVisibility(View.GONE);
        mNoInternet.setVisibility(View.GONE);
    }

    /**
     * Builds both ListView adapters on the application context over the given lists. With a
     * non-empty language list, it also hides the loading and error views and grows the FAB to full
     * size over 250ms.
     */
    private void setUpAdapters(ArrayList<String> genreList, ArrayList<String> languageList, ArrayList<String> languageFacet) {
        genreAdapter = new ArrayAdapter<>(UAirship.getApplicationContext(), R.layout.item_checked_filter, genreList);
        languageAdapter = new ArrayAdapter<>(UAirship.getApplicationContext(), R.layout.item_checked_filter, languageList);
        if (languageList != null && languageList.size() > 0) {
            progressBar.setVisibility(View.GONE);
            noResultView.setVisibility(View.GONE);
            noResultMoviesLayout.setVisibility(View.GONE);
            floatingActionButton.bringToFront();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                floatingActionButton.animate().scaleX(1).scaleY(1).setDuration(250).setInterpolator(new AccelerateInterpolator()).setUpdateListener(null);
            } else {
                ViewPropertyAnimator.animate(floatingActionButton)
                        .scaleX(1).scaleY(1).setDuration(250).setInterpolator(new AccelerateInterpolator()).setListener(null);
            }
        }
    }

    /**
     * Shows the filter coach-mark overlay above everything, fades its colour over 150ms and hides
     * it on tap. The tap also stores true under SHOULD_SHOW_FILTER_SHOWCASE. The local overlay
     * shadows the field.
     */
    public void fadeOverLayFilter(Integer colorFrom, Integer colorTo) {
        final View overlay = mRootView.findViewById(R.id.FilterShowcaseOverlay);
        overlay.bringToFront();
        overlay.invalidate();
        TextView coachMarkTextView = (TextView) overlay.findViewById(R.id.tv_coachmarks_message);
        ImageView coachMarkImage = (ImageView) overlay.findViewById(R.id.iv_coachmarks);
        coachMarkImage.setPadding(5, (int) getResources()
                .getDimension(R.dimen.coachmarks_favorite_padding_top), 0, 0);
        coachMarkTextView.setPadding(0, (int) getResources()
                .getDimension(R.dimen.coachmarks_news_text_padding_top), 0, 0);
        overlay.setVisibility(View.VISIBLE);
        com.nineoldandroids.animation.ValueAnimator colorAnimation = com.nineoldandroids.animation.ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimation.addUpdateListener(new com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animator) {
                overlay.setBackgroundColor((Integer) animator.getAnimatedValue());
            }

        });
        colorAnimation.setDuration(150);
        colorAnimation.setInterpolator(INTERPOLATOR);
        colorAnimation.start();
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                overlay.setVisibility(View.GONE);
                BBApplication.putBooleanValue("SHOULD_SHOW_FILTER_SHOWCASE", true);
            }
        });
    }

    /**
     * Rebuilds one column's OR-clause and its summary label from the checked rows. Row positions
     * index straight into list. For example, checked {2: true, 5: true} gives the label "Genre
     * (2)" and the clause "ALL_GENRE LIKE '%#a#%' OR ALL_GENRE LIKE '%#b#%'". If no row is checked
     * at all, the buffer ends empty and the label shows defaultLabel.
     */
    public void saveSelectionForFilter(SparseBooleanArray sparseBooleanArray, String column, StringBuffer stringBuffer, TextView textView, String defaultLabel, ArrayList<String> list) {
        stringBuffer.setLength(0);
        textView.setText(defaultLabel);
        boolean allChecked = false;
        int counter = 0;
        stringArrayList.clear();
        String item;
        for (int i = 0; i < sparseBooleanArray.size(); i++) {
            int key = sparseBooleanArray.keyAt(i);
            // Keys come back in ascending order, so a checked row 0 is met first; the loop stops
            // with no count and an empty buffer, leaving that column unfiltered.
            if (key == 0 && sparseBooleanArray.valueAt(i)) {
                allChecked = true;
                break;
            }

            if (sparseBooleanArray.valueAt(i)) {
                counter++;
                item = list.get(key);
                stringArrayList.add(item);
            }
            // The label is rewritten with the running count on each pass, so the last checked row
            // leaves the total.
            if (counter > 0) {
                textView.setText(defaultLabel + " (" + counter + ")");
            }
        }
        if (allChecked) {
            textView.setText(defaultLabel);
        } else {
            for (int i = 0; i < stringArrayList.size(); i++) {
                stringBuffer.append(column);
                stringBuffer.append(DatabaseUtils.sqlEscapeString("%#" + stringArrayList.get(i) + "#%"));
                if (i < (stringArrayList.size() - 1)) {
                    stringBuffer.append(" OR ");
                }
            }
        }
    }

    /**
     * Joins the checked rows' texts for tracking, each followed by a comma, so two picks give
     * "x,y,". A checked row 0 gives an empty string, and texts are read from whatever adapter the
     * ListView holds.
     */
    public String getSelectionForFilter(SparseBooleanArray sparseBooleanArray) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < sparseBooleanArray.size(); i++) {
            int key = sparseBooleanArray.keyAt(i);
            if (key == 0 && sparseBooleanArray.valueAt(i)) {
                break;
            }

            if (sparseBooleanArray.valueAt(i)) {
                sb.append(listView.getItemAtPosition(key));
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Picks the final height and duration: up to l1FilterSize it keeps the height with 300ms,
     * above maxHeight it clamps to maxHeight with 400ms, and in between it keeps the height with
     * 300ms. If l1FilterSize exceeds maxHeight, the first branch wins.
     */
    private void heightResizeAnimation(ListView listView, SparseBooleanArray sparseBooleanArray, StringBuffer keyQuery, View viewToAnimate, int tempHeight) {
        if (tempHeight <= l1FilterSize) {
            int finalHeight = tempHeight;
            heightResizeAnimation(listView, sparseBooleanArray, keyQuery, viewToAnimate, finalHeight, 300);
        } else if (tempHeight > maxHeight) {
            int finalHeight = maxHeight;
            int duration = 400;
            heightResizeAnimation(listView, sparseBooleanArray, keyQuery, viewToAnimate, finalHeight, duration);
        } else {
            int finalHeight = tempHeight;
            heightResizeAnimation(listView, sparseBooleanArray, keyQuery, viewToAnimate, finalHeight, 300);
        }
    }

    /**
     * Used to collapse the panel to zero or to grow it to 146dp. The animation is attached with
     * setAnimation, and the other overloads do the same.
     */
    protected void heightResizeAnimation(View viewToAnimate, int finalHeight, int duration) {
        HeightResizeAnimation ha = new HeightResizeAnimation(viewToAnimate, finalHeight, duration);
        viewToAnimate.setAnimation(ha);
    }

    /**
     * Used by the genre path, which passes the saved checks and a clause buffer on to the
     * animation.
     */
    private void heightResizeAnimation(ListView listView, SparseBooleanArray sparseBooleanArray, StringBuffer keyQuery, View viewToAnimate, int finalHeight, int duration) {
        HeightResizeAnimation ha = new HeightResizeAnimation(listView, sparseBooleanArray, keyQuery, viewToAnimate, finalHeight, duration);
        viewToAnimate.setAnimation(ha);
    }

    /**
     * Used by the language path, which also passes a position and the language list on to the
     * animation.
     */
    private void heightResizeAnimation(ListView listView, SparseBooleanArray sparseBooleanArray, StringBuffer keyQuery, View viewToAnimate, int position, ArrayList<String> list, int finalHeight, int duration) {
        HeightResizeAnimation ha = new HeightResizeAnimation(listView, sparseBooleanArray, keyQuery, viewToAnimate, position, list, finalHeight, duration);
        viewToAnimate.setAnimation(ha);
    }

    /**
     * Shows the level-1 panel: hides the ListView with the fade, labels the done button Apply and
     * grows the panel to 146dp over 250ms. It leaves FILTER_STATE to its callers, which set 2
     * themselves or through onAnimationEnd. The reset button reads Reset or Cancel from this
     * type's applied flag.
     */
    public void switchToL1Filter() {
        listView.startAnimation(myFadeInAnimation);
        listView.setVisibility(View.GONE);
        filterTextViewDone.setText("Apply");
        filterTextViewDone.setVisibility(View.VISIBLE);
        filterTextView.setClickable(false);
        filterTextView.setText("Filters");
        filterLayout.setVisibility(View.VISIBLE);
        imageViewTick.setVisibility(View.GONE);
        imageViewTick.setClickable(false);
        filterTextViewReset.setVisibility(View.VISIBLE);
        if ((mCurrentMovieType == 1 && BBApplication.getBooleanValue("MOVIE_LISTING_IS_APPLIED"))
                || (mCurrentMovieType == 2 && BBApplication.getBooleanValue("upcoming_movie_listing_is_applied"))) {
            filterTextViewReset.setText("Reset");
        } else {
            filterTextViewReset.setText("Cancel");
        }
        filterTextViewReset.setClickable(true);
        dragViewLayout.bringToFront();
        heightResizeAnimation(dragViewLayout, Utils.dpToPx(146, UAirship.getApplicationContext()), 250);
        overlay.setClickable(true);
        overlay.bringToFront();
        overlay.setVisibility(View.VISIBLE);
    }
}
