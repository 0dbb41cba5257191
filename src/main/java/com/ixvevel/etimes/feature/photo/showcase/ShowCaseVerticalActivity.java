/*
 * Shows a vertical, paged list of showcase photo items drawn from one or more feed links, and
 * moves on to the next link once the current one runs out of pages. onCreate builds the views and
 * adapters, then loadStartPage picks the starting link and requests its first page.
 * ResponseHandler appends each page to allItems and adapterItems, adds header rows when a link
 * starts, turns ad entries into ad rows and records the page it received. PaginationScrollListener
 * reads that state to ask for the next page or the next link. mCurrentPage, mTotalPages,
 * currentLinkIndex, the listener's loading flag and the last row of adapterItems (a loading row or
 * a retry row) are shared by all of these steps.
 */
package com.ixvevel.etimes.feature.photo.showcase;

import app.recycler.MultiItemRecycleAdapter;
import app.recycler.RecycleAdapterParams;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.library.basemodels.BusinessObject;
import com.library.basemodels.Response;
import com.library.network.feed.FeedManager;
import com.library.network.feed.FeedParams;
import com.library.network.feed.FeedResponse;
import com.list.controls.data.ReloadPageObject;
import com.recyclercontrols.recyclerview.BaseRecyclerView;
import com.recyclercontrols.recyclerview.TOILinearLayoutManager;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.activities.BaseActivity;
import com.ixvevel.etimes.common.activities.HomeActivity;
import com.ixvevel.etimes.common.analytics.AnalyticsConstants;
import com.ixvevel.etimes.common.application.ETimesApplication;
import com.ixvevel.etimes.common.taltatec.DomainUtils;
import com.ixvevel.etimes.common.taltatec.TaltaTecUrls;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.model.ShowCaseItems;
import com.ixvevel.etimes.common.utils.AdNodeOpener;
import com.ixvevel.etimes.common.utils.AdTypeRegistry;
import com.ixvevel.etimes.common.utils.CommonUtils;
import com.ixvevel.etimes.common.utils.ImageLoadUtil;
import com.ixvevel.etimes.common.utils.ImageUrlUtils;
import com.ixvevel.etimes.common.utils.PreferenceUtil;
import com.ixvevel.etimes.common.utils.StatusViewUtils;
import com.ixvevel.etimes.common.views.CoachMarkNewsView;
import com.ixvevel.etimes.feature.DefaultItemViewProvider;
import com.ixvevel.etimes.feature.ads.entity.AdListItem;
import com.ixvevel.etimes.feature.showpage.core.actionbar.ActionBarHandler;
import com.ixvevel.etimes.feature.showpage.core.actionbar.DetailActionBarView;
import com.ixvevel.etimes.feature.showpage.core.interfaces.DeailOnBackPressEnum;
import com.sybezo.imageloader.ImageLoader;

import app.ads.list.AdListItemFactory;
import cache.ContentCache;
import app.filterui.ViewClickListener;
import app.config.AppConfig;
import analytics2.DmpUtils;
import app.ui.adapter.HighlightAdapter;
import imagesupport.ImageLoaderProvider;
import provider.ItemViewProvider;
import app.home.section.PlaceholderUtils;
import app.elriren.ItemUpdatePublisher;
import app.ui.section.SectionViewFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ShowCaseVerticalActivity extends BaseActivity implements ActionBarHandler, ImageLoaderProvider, PositionListener {
    /**
     * Domain used to build the item's msid URL when the opening list item carries none of its own.
     */
    private String domain = "p";
    private ImageLoader mImageLoader;
    private String mAnalyticsText;
    private BaseRecyclerView mRecyclerView;
    private MultiItemRecycleAdapter mAdapter;
    private ArrayList<RecycleAdapterParams> adapterItems;
    private PaginationScrollListener mPaginationScrollListener;
    /**
     * -1 means the page count of the current link is not known yet. retryPagination uses this to
     * choose between reloading the first page and loading the next one.
     */
    private int mTotalPages = -1;
    /**
     * 0 means no page of the current link has arrived yet. ResponseHandler adds the header rows
     * only in that state.
     */
    private int mCurrentPage = 0;
    private int mPendingPage = -1;
    private int mTotalItems = -1;
    /**
     * Set to this activity's hashCode in init and passed with every feed request, so the requests
     * are tagged with this screen.
     */
    private int activityTaskId;
    private boolean isPaused = false;
    private ArrayList<ListItem> allItems;
    private ArrayList<ListItem> newItems;
    private ProgressBar progressBar;
    private Handler mHandler;
    private String imageUrlSuffix;
    /**
     * Kept across calls to cacheItemImages and handed to ImageLoadUtil on each call.
     */
    private Set<String> cachedUrls;
    private ViewGroup statusContainer;
    private String query;
    private DeailOnBackPressEnum backPressAction;
    private ReloadPageObject reloadPageObject;

    /**
     * Zero-based page and item offset from the intent, used only for the first request.
     * ResponseHandler resets both to 0 after that request is handled.
     */
    private int startPage;
    private int startPosition;
    /**
     * These per-link arrays are indexed by currentLinkIndex and sized in loadStartPage to match
     * showcaseLinks.
     */
    private int[] totalItemsPerLink;
    private int[] totalPagesPerLink;
    private int[] loadedCounts;
    private int currentLinkIndex;
    private boolean coachMarkCounted;

    private String source;
    private String sectionName;
    private ShowCaseVerticalAdapter verticalAdapter;
    private ShowCasePhotoCountAdapter photoCountAdapter;
    private ShowCaseHeadlineAdapter headlineAdapter;
    private HighlightAdapter highlightAdapter;

    private ArrayList<String> showcaseLinks;
    private ListItem listItem;
    private ItemUpdatePublisher itemUpdatePublisher;
    private AdListItemFactory adListItemFactory;
    private ItemViewProvider itemViewProvider;
    private SectionViewFactory sectionViewFactory;

    protected CoachMarkNewsView coachMarkView;
    protected DetailActionBarView actionBarView;

    @Override
    protected ViewGroup getAdContainer() {
        return findViewById(R.id.ad_container);
    }

    /**
     * Starts page loads as the user nears the end of the list. The loading flag keeps a second
     * request from being sent while one is already pending or while a retry row is showing.
     */
    private class PaginationScrollListener extends RecyclerView.OnScrollListener {

        protected int initialPage = 1;
        protected int pageStep = 2;
        protected int lastVisiblePosition;
        protected int itemCount;
        protected boolean loading;

        /**
         * Resets the page state so the response parses the new link's page count again and adds
         * its header rows.
         */
        public void loadFirstPage(boolean isToBeRefreshed) {
            loading = true;
            addLoadingItem();
            mTotalPages = -1;
            mCurrentPage = 0;
            fetchPage(showcaseLinks.get(currentLinkIndex), isToBeRefreshed, 1);
        }

        /**
         * Asks for the page after mCurrentPage on the current link. mCurrentPage is updated only
         * when the response arrives.
         */
        public void loadNextPage(boolean isToBeRefreshed) {
            loading = true;
            addLoadingItem();
            fetchPage(showcaseLinks.get(currentLinkIndex), isToBeRefreshed, mCurrentPage + 1);
        }

        public void setLoading(boolean loading) {
            this.loading = loading;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Any downward scroll counts the coach mark as seen and hides it.
            if (dy > 0) { //Scrolling down
                recordCoachMarkShown();
                hideCoachMark();
            }
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager == null) {
                return;
            }

            itemCount = layoutManager.getItemCount();
            lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            int loadLimit = 5;
            int remainingItemCount;

            // When mTotalPages is still -1, neither branch can fire, because mCurrentPage is never
            // below 0. Example: itemCount 30 and last visible row 25 meet the 25-row threshold, so
            // the next page is loaded if one remains. Once the last page has arrived, a last
            // visible row of 28 or more moves on to the next link.
            if (!loading) {
                remainingItemCount = itemCount - loadLimit;

                if (mCurrentPage < mTotalPages && lastVisiblePosition >= remainingItemCount
                        && currentLinkIndex < showcaseLinks.size()) {
                    loadNextPage(false);
                    return;
                }

                remainingItemCount = itemCount - 2;
                if (mCurrentPage == mTotalPages && lastVisiblePosition >= remainingItemCount) {

                    // load next link or stop if all links is visited.
                    currentLinkIndex++;
                    if (currentLinkIndex < showcaseLinks.size()) {
                        loadFirstPage(false);
                    } else {
                        return;
                    }
                }
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photogallery_vertical);
        init();
        loadStartPage();
    }

    private void loadStartPage() {

        progressBar.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);

        // Every entry starts at zero. ResponseHandler fills in a link's slot when that link's
        // first page arrives.
        totalItemsPerLink = new int[showcaseLinks.size()];
        totalPagesPerLink = new int[showcaseLinks.size()];
        loadedCounts = new int[showcaseLinks.size()];

        // Finds which link matches the opening item's msid URL, so the per-link bookkeeping starts
        // at that link.
        if (listItem != null) {
            for (int i = 0; i < showcaseLinks.size(); i++) {
                String domain = !TextUtils.isEmpty(listItem.getDomain()) ? listItem.getDomain() : "p";
                String linkUrl = DomainUtils.applyDomainAndReplace(TaltaTecUrls.msidUrl, "<msid>",
                        listItem.getId(), domain);
                if (linkUrl.equalsIgnoreCase(showcaseLinks.get(i))) {
                    currentLinkIndex = i;
                    break;
                }

            }
        }


        if (listItem != null) {
            if (!TextUtils.isEmpty(listItem.getDomain())) {
                domain = listItem.getDomain();
            }
            // The first request uses this built msid URL rather than the showcaseLinks entry. The
            // exception is the seeMorePhoto-M template with a query, which switches to the first
            // link.
            String linkUrl = DomainUtils.applyDomainAndReplace(TaltaTecUrls.msidUrl, "<msid>",
                    listItem.getId(), domain);

            //if show more photo link has query params then load the first link.
            if ("seeMorePhoto-M".equals(listItem.getTemplateName()) && !TextUtils.isEmpty(query)) {
                linkUrl = showcaseLinks.get(0);
                currentLinkIndex = 0;
            }

            // startPage is zero-based, so the default of 0 requests page 1. If listItem is null,
            // no request is sent here.
            fetchPage(linkUrl, false, startPage + 1);
        }
    }

    /**
     * The placeholder row pairs an empty BusinessObject with highlightAdapter. removeLoadingItem
     * finds it at the tail by checking the provider's type.
     */
    private void addLoadingItem() {
        // add loading item
        RecycleAdapterParams item = new RecycleAdapterParams(new BusinessObject() {
        }, highlightAdapter);
        adapterItems.add(item);
        mAdapter.updateItemsAsync();
    }

    /**
     * Clears the loading flag whether or not a loading row is found, so scrolling can start a load
     * again.
     */
    private void removeLoadingItem() {
        mPaginationScrollListener.setLoading(false);
        int size = adapterItems != null ? adapterItems.size() : 0;
        if (size > 0) {
            RecycleAdapterParams recycleAdapterParams = adapterItems.get(size - 1);
            Object item = recycleAdapterParams.getProvider();
            if (item instanceof HighlightAdapter) {
                adapterItems.remove(size - 1);
                mAdapter.updateItemsAsync();
            }
        }
    }

    /**
     * Reuses a single ReloadPageObject and only updates its page number. Setting loading to true
     * stops scroll-driven loads while the retry row is at the tail.
     */
    private void addPaginationFailItem(int page) {
        // add pagination fail item
        if (reloadPageObject == null)
            reloadPageObject = new ReloadPageObject("pagination_fail_showcase", page) {
                @Override
                public void reloadCurrentPage() {
                    retryPagination();
                }

            };
        else
            reloadPageObject.currentPage = page;
        mPaginationScrollListener.setLoading(true);
        RecycleAdapterParams item = new RecycleAdapterParams(reloadPageObject, itemViewProvider.createReloadAdapter());
        adapterItems.add(item);
        mAdapter.updateItemsAsync();
    }

    /**
     * Replaces the loading row at the tail with a retry row for the page that failed.
     */
    public void onPaginationFailed(int page) {
        removeLoadingItem();
        addPaginationFailItem(page);
    }

    /**
     * Without a known page count the failure must have been a link's first page, so that page is
     * reloaded. Otherwise the next page is reloaded. The 50 ms delayed scroll brings the new
     * loading row into view after the adapter update.
     */
    public void retryPagination() {
        removePaginationFailItem();
        if (mTotalPages == -1) {
            mPaginationScrollListener.loadFirstPage(true);
        } else {
            mPaginationScrollListener.loadNextPage(true);
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adapterItems != null) {
                    mRecyclerView.scrollToPosition(adapterItems.size() - 1);
                }
            }
        }, 50);
    }

    /**
     * Recognises the retry row by comparing the tail data object's toString with the tag given to
     * ReloadPageObject. Clearing the field makes the next failure create a fresh object.
     */
    public void removePaginationFailItem() {
        int size;
        if (adapterItems != null) {
            size = adapterItems.size();
            RecycleAdapterParams params = adapterItems.get(size - 1);
            Object item = params.getDataObject();
            if ("pagination_fail_showcase".equalsIgnoreCase(item.toString())) {
                reloadPageObject = null;
                adapterItems.remove(size - 1);
            }
        }
        mAdapter.updateItemsAsync();
    }

    /**
     * Fills the URL placeholders with the query, the one-based start position and the page.
     * Example: startPosition 0 and page 2 give "1" and "2". If the URL still lacks curpg for this
     * page, the page parameter is appended.
     */
    private void fetchPage(String homeUrl, boolean refresh, int page) {
        homeUrl = PlaceholderUtils.replaceQueryPlaceholders(homeUrl, query, (startPosition + 1) + "", page + "");
        if (!homeUrl.contains("curpg=" + page)) {
            homeUrl = ImageUrlUtils.appendPageParam(homeUrl, page);
        }

        // Any page after the first counts as pagination. For a paginated response, ResponseHandler
        // removes the loading row even if no items have arrived yet.
        boolean isPagination = page > 1;
        FeedParams.GetParamBuilder feedParamBuilder = new FeedParams.GetParamBuilder(homeUrl, new ResponseHandler(this, isPagination, homeUrl, page));
        feedParamBuilder.setModelClassForJson(ShowCaseItems.class).setActivityTaskId(activityTaskId);
        feedParamBuilder.isToBeRefreshed(refresh);
        FeedManager.getInstance().executeRequest(feedParamBuilder.build());
    }

    private void readIntentExtras() {
        // The stored int is used as an index into the enum's values(). The default is DEFAULT's
        // own value.
        this.backPressAction = DeailOnBackPressEnum.values()[getIntent().getIntExtra("onbackpress",
                DeailOnBackPressEnum.DEFAULT.getValue())];
        showcaseLinks = (ArrayList<String>) getIntent().getSerializableExtra("EXTRA_SHOWCASE_LINKS");
        mAnalyticsText = getIntent().getStringExtra("EXTRA_ANALYTICS_TEXT");
        listItem = (ListItem) getIntent().getSerializableExtra("EXTRA_MODEL");
        source = getIntent().getStringExtra("source");
        query = getIntent().getStringExtra("query");
        startPage = getIntent().getIntExtra("start_page", 0);
        startPosition = getIntent().getIntExtra("start_position", 0);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.isPaused = true;
    }

    /**
     * initViews runs before the extras are read, and readIntentExtras runs before loadStartPage,
     * which needs showcaseLinks.
     */
    private void init() {
        initViews();
        readIntentExtras();
        mAdapter = new MultiItemRecycleAdapter();
        adapterItems = new ArrayList<>();
        allItems = new ArrayList<>();
        activityTaskId = this.hashCode();

        // section name from source and analytics text.
        if (!TextUtils.isEmpty(source)) {
            if (!TextUtils.isEmpty(mAnalyticsText)) {
                sectionName = source + "/" + mAnalyticsText;
            } else {
                sectionName = source;
            }
        } else {
            sectionName = mAnalyticsText;
        }

        verticalAdapter = new ShowCaseVerticalAdapter(this, this, sectionName);
        headlineAdapter = new ShowCaseHeadlineAdapter(this);
        photoCountAdapter = new ShowCasePhotoCountAdapter(this);
        highlightAdapter = new HighlightAdapter(this, Color.parseColor("#151515"));
        mImageLoader = new ImageLoader(Glide.with(this));
        itemViewProvider = DefaultItemViewProvider.getInstance(this);
        mHandler = new Handler();
        int screenWidth = CommonUtils.getScreenWidth(context);
        // Appended to every pre-cached photo URL so the image is requested at the device's screen
        // width.
        imageUrlSuffix = "&width=" + screenWidth + "&resizemode=" + AppConfig.secondaryTabId + "&quality=100";
        cachedUrls = new HashSet<>(16);
        itemUpdatePublisher = new ItemUpdatePublisher();
        adListItemFactory = new AdListItemFactory(activityComponent, itemUpdatePublisher);
        mAdapter.subscribeItemUpdates(itemUpdatePublisher);
        sectionViewFactory = new SectionViewFactory(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the item list that ResponseHandler published under this key on every page.
        ContentCache.getInstance().remove(AppConfig.showcaseDataKey);
    }

    /**
     * Builds each photo URL by putting the primary image id in place of <photoid> and adding
     * imageUrlSuffix. The second id is not used.
     */
    private void cacheItemImages(ArrayList<ListItem> items, int startIndex, int imageCount) {
        ImageLoadUtil.cacheImages(this, items, cachedUrls, startIndex, imageCount, (primaryImageId, secondaryImageId) ->
                PlaceholderUtils.replaceUrlParam(TaltaTecUrls.photoUrl, "<photoid>",
                        primaryImageId) + imageUrlSuffix);
    }

    private void initViews() {
        setupStatusBar();
        mRecyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new TOILinearLayoutManager(context);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        statusContainer = findViewById(R.id.status_container);
        progressBar = findViewById(R.id.progress_bar);
        mAdapter = new MultiItemRecycleAdapter();
        adapterItems = new ArrayList<>();

        // The null check keeps the scroll listener from being added twice.
        if (mPaginationScrollListener == null) {
            mPaginationScrollListener = new PaginationScrollListener();
            mRecyclerView.addOnScrollListener(mPaginationScrollListener);
        }

        setupActionBar(R.id.toolbar, "");
    }

    private void setupStatusBar() {
        Window window = getWindow();
        // Clearing translucency and asking the window to draw system bar backgrounds is needed for
        // setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.BLACK);
    }

    // Reads the total page count from the response.
    private void parseTotalPages(BusinessObject onFetchComplete) {
        // A missing or non-numeric page count leaves mTotalPages as it was, which after
        // loadFirstPage is -1.
        if (!(onFetchComplete instanceof ShowCaseItems))
            return;

        if (onFetchComplete == null)
            return;

        if (!TextUtils.isEmpty(((ShowCaseItems) onFetchComplete).getTotalPages())) {
            try {
                mTotalPages = Integer.parseInt(((ShowCaseItems) onFetchComplete).getTotalPages());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static, so it can be called from the static ResponseHandler. It inflates the no-connection
     * layout or the empty-list layout and passes the listener through as the retry action.
     */
    public static void showStatusView(Context context, ViewGroup container, boolean isNoNetwork, final ViewClickListener listener) {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view;
        if (isNoNetwork) {
            view = inflater.inflate(R.layout.no_connection_view, null);
        } else {
            view = inflater.inflate(R.layout.change_item_list_empty, null);
        }
        StatusViewUtils.showInContainer(context, container, view, listener);
    }

    /**
     * Clearing AppConfig.debugEnabled stops checkRateAppTrigger from counting again until
     * something sets it back.
     */
    protected void resetRateAppCounter() {
        PreferenceUtil.putInt(context, "key_rate_app_launch_count", 0);
        AppConfig.debugEnabled = false;
    }


    protected void setupActionBar(int resId, String availableCities) {
        actionBarView = findViewById(resId);
        actionBarView.setActionHandler(this);
        if (!TextUtils.isEmpty(availableCities)) {
            actionBarView.setTitle(availableCities);
        }
    }

    @Override
    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    /**
     * Counts at most once per activity instance, and only after the coach mark has been inflated.
     * The stored count stops rising at AppConfig.maxPageIndex, and each counted showing also
     * records the time.
     */
    private void recordCoachMarkShown() {
        if (coachMarkView == null || coachMarkCounted) {
            return;
        }
        coachMarkCounted = true;

        int count = PreferenceUtil.getInt(context, "key_photogallery_coach_mark_count", 0);

        if (count >= AppConfig.maxPageIndex) {
            return;
        }

        PreferenceUtil.putInt(context, "key_photogallery_coach_mark_count", ++count);
        PreferenceUtil.putLong(context, "key_photogallery_coach_mark_last_update_time", System.currentTimeMillis());
    }

    /**
     * The stub is inflated on first use only. The coach mark is then placed at the bottom centre,
     * 70 dp above the edge.
     */
    protected void showCoachMark() {
        int count = PreferenceUtil.getInt(context, "key_photogallery_coach_mark_count", 0);

        if (count >= AppConfig.maxPageIndex)
            return;

        if (coachMarkView == null) {
            ViewStub viewStub = findViewById(R.id.coach_mark_container);
            coachMarkView = (CoachMarkNewsView) viewStub.inflate();
            coachMarkView.setMessage(getResources().getString(R.string.coach_mark_msg_story));
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) coachMarkView.getLayoutParams();
            params.gravity = Gravity.BOTTOM | Gravity.CENTER;
            params.bottomMargin = CommonUtils.dpToPx(70, context);
            coachMarkView.setLayoutParams(params);
        }
        coachMarkView.setVisibility(View.VISIBLE);
        coachMarkView.show();
    }

    private void hideCoachMark() {
        if (coachMarkView == null)
            return;

        if (coachMarkView.getVisibility() == View.VISIBLE) {
            coachMarkView.hide();
        }
    }

    @Override
    public void onBackPressed() {
        AppConfig.locationEnabled = true;
        // With LAUNCH_HOME, HomeActivity is started with CLEAR_TOP before this screen finishes, so
        // Back lands on home.
        if (backPressAction == DeailOnBackPressEnum.LAUNCH_HOME) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkRateAppTrigger();
    }

    /**
     * Each resume raises the shared feed index until it reaches pageCountLimit. Example: with a
     * limit of 3 the index goes 0, 1, 2, 3, and the resume after that shows the rating dialog and
     * resets the counter.
     */
    private void checkRateAppTrigger() {
        if (AppConfig.debugEnabled) {
            int count = ETimesApplication.getInstance().getFeedIndex();
            int pageCountLimit = AppConfig.pageCountLimit;

            if (count >= pageCountLimit) {
                CommonUtils.showRatingDialog(this, "photogallery");
                resetRateAppCounter();
            } else {
                ETimesApplication.getInstance().setFeedIndex(++count);
            }
        }
    }

    /**
     * Pre-caches one image five places ahead of the reported position. Example: position 10 caches
     * item 15 of allItems.
     */
    @Override
    public void onPositionChanged(int position) {
        cacheItemImages(allItems, position + 5, 1);
    }

    // Handles the feed response of a showcase page.
    private static class ResponseHandler implements FeedManager.OnDataProcessed {

        final ShowCaseVerticalActivity activity;
        final boolean paginated;
        final String url;
        final int page;

        ResponseHandler(ShowCaseVerticalActivity activity, boolean paginated, String url, int page) {
            this.activity = activity;
            this.paginated = paginated;
            this.url = url;
            this.page = page;
        }

        @Override
        public void onDataProcessed(Response response) {
            activity.progressBar.setVisibility(View.GONE);
            FeedResponse feedResponse = (FeedResponse) response;
            // On failure with nothing loaded, a full-screen status view with a retry action is
            // shown. On failure after earlier pages, a retry row is added to the list instead.
            if (feedResponse == null || !feedResponse.hasSucceeded() || feedResponse.getBusinessObj() == null) {
                if (activity.allItems.isEmpty()) {
                    boolean isNoConnection = feedResponse != null && feedResponse.getStatusCode() == -1002;
                    showStatusView(activity, activity.statusContainer, isNoConnection, new RetryClickListener(this));
                } else {
                    activity.onPaginationFailed(page);
                }
                return;
            }
            // The first page of the screen adds no loading row, because the progress bar covers
            // it. Only later responses remove a tail row.
            if (paginated || !activity.allItems.isEmpty()) {
                activity.removeLoadingItem();
            }
            ShowCaseItems coreItemWithList = (ShowCaseItems) feedResponse.getBusinessObj();
            activity.cacheItemImages(coreItemWithList.getArrListShowCaseItems(), 0, 5);
            if (activity.mRecyclerView.getVisibility() != View.VISIBLE) {
                activity.mRecyclerView.setVisibility(View.VISIBLE);
            }
            // The page count is parsed only while unknown, which happens on the first page of each
            // link after loadFirstPage resets it.
            if (activity.mTotalPages == -1) {
                activity.parseTotalPages(coreItemWithList);
            }
            if (activity.allItems == null) {
                activity.allItems = new ArrayList<>();
            }

            boolean isFirstTimeLoad = activity.allItems != null && activity.allItems.isEmpty();

            // The first new item's position in allItems. Items before it were handled by earlier
            // responses.
            final int index = activity.allItems.size();

            activity.mTotalItems = coreItemWithList.getTotalItems();
            activity.newItems = coreItemWithList.getArrListShowCaseItems();
            if (activity.newItems == null) {
                activity.newItems = new ArrayList<>();
            }

            activity.allItems.addAll(activity.newItems);
            ContentCache.getInstance().put(AppConfig.showcaseDataKey, activity.allItems);

            // header items for the first page of a link
            if (activity.mCurrentPage == 0) {
                DmpUtils.trackUserInterest(AnalyticsConstants.DMP_USER_INTEREST_TYPE.PICTURE, activity.sectionName);
                activity.totalItemsPerLink[activity.currentLinkIndex] = activity.mTotalItems;
                activity.totalPagesPerLink[activity.currentLinkIndex] = activity.mTotalPages;
                // The photo-count row is added only when items are already present, that is, for
                // links after the first one loaded. Each link's first page gets a headline row.
                if (index > 0) {
                    activity.adapterItems.add(new RecycleAdapterParams(coreItemWithList, activity.photoCountAdapter));
                }
                activity.adapterItems.add(new RecycleAdapterParams(coreItemWithList, activity.headlineAdapter));
            }

            // Open ads
            if (coreItemWithList.getAdsNode() != null)
                AdNodeOpener.openAd(activity.context, coreItemWithList.getAdsNode());

            activity.startPosition = activity.startPosition + (activity.startPage * 20); //Added old loaded item count if first page is starting from random start pos
            // The shown code never reads temp.
            int temp = activity.loadedCounts[activity.currentLinkIndex];
            if (coreItemWithList.getArrListShowCaseItems() != null) {
                activity.loadedCounts[activity.currentLinkIndex] += coreItemWithList.getArrListShowCaseItems().size() + activity.startPosition;
            }
            final int toIndex = activity.allItems.size();
            activity.activityComponent.deactivate();
            ListItem loadedItem;
            for (int i = index; i < toIndex; i++) {
                loadedItem = activity.allItems.get(i);
                RecycleAdapterParams adapterParams;
                // Ad entries are replaced in allItems by AdListItem objects tagged with the
                // section and their position, then loaded. They are drawn by the section view
                // picked by template name and view type.
                if (loadedItem.isAdType()) {
                    // convert to AdListItem if not
                    if (!(loadedItem instanceof AdListItem)) {
                        AdListItem adItem = activity.adListItemFactory.createAdItem(loadedItem);
                        adItem.setSectionId(activity.mAnalyticsText);
                        adItem.updateAdapterPosition(i);
                        activity.allItems.set(i, adItem);
                        loadedItem = activity.allItems.get(i);
                    }
                    // load ad item
                    activity.loadCtnNewsListAd((AdListItem) loadedItem);
                    adapterParams = new RecycleAdapterParams(activity.allItems.get(i), activity.sectionViewFactory.getView(loadedItem.getTemplateName(), loadedItem.getViewType()));
                } else {
                    // Photo rows get the response's total record count and their own position as
                    // the current record.
                    loadedItem.setParentTotalRecords(coreItemWithList.getTotalRecords());
                    loadedItem.setCurrentRecord(loadedItem.getPosition());
                    adapterParams = new RecycleAdapterParams(loadedItem, activity.verticalAdapter);
                }
                activity.adapterItems.add(adapterParams);
            }
            activity.activityComponent.activate();

            // The adapter is attached only once. Later pages rely on updateItemsAsync to show the
            // rows added to the same list.
            if (activity.mRecyclerView.getAdapter() == null) {
                activity.mAdapter.setItems(activity.adapterItems);
                activity.mRecyclerView.setAdapter(activity.mAdapter);
            }

            activity.mAdapter.updateItemsAsync();
            activity.itemUpdatePublisher.setItems(AdTypeRegistry.INSTANCE.getItems());

            // The coach mark is offered only after the very first batch of items.
            if (isFirstTimeLoad)
                activity.showCoachMark();

            // Clearing the offsets keeps later pages from applying the intent's starting position
            // again.
            activity.startPosition = 0;
            activity.startPage = 0;

            // A non-numeric current page resets mCurrentPage to 0, so the next response is handled
            // as a link's first page.
            try {
                activity.mCurrentPage = Integer.parseInt(coreItemWithList.getCurrentPage());
            } catch (NumberFormatException ex) {
                activity.mCurrentPage = 0;
            }

        }
    }

    private static class RetryClickListener implements ViewClickListener {

        final ResponseHandler responseHandler;

        RetryClickListener(ResponseHandler responseHandler) {
            this.responseHandler = responseHandler;
        }

        /**
         * Shows the progress bar again and repeats the failed request for the same URL and page,
         * forcing a refresh.
         */
        @Override
        public void onClick(View view) {
            responseHandler.activity.progressBar.setVisibility(View.VISIBLE);
            responseHandler.activity.fetchPage(responseHandler.url, true, responseHandler.page);
        }
    }
}
