/*
 * Shows a full-screen, swipeable photo showcase in a custom ViewPager. readLaunchData picks the
 * starting data: items passed in the launch intent, a cached list found by key, or a feed fetched
 * for the selected item's id. requestFeed and loadNextLinkPage append fetched items to the shared
 * items list. setupPager wires the pager to build a ShowCasePhotoView or ShowCaseLoaderView for
 * each position, recycling photo views through ViewRecycler. Near the end of the list a
 * placeholder loading item is appended and either the next page of the current feed or the next
 * feed in links is requested. onCreate must run initAdapter and initViews before readLaunchData,
 * because loading uses the adapter, the pager and the intent extras.
 */
package com.ixvevel.etimes.feature.photo.showcase;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.library.basemodels.BusinessObject;
import com.library.basemodels.Response;
import com.library.controls.custompager.CustomViewPager;
import com.library.controls.custompager.ShowcaseCustomViewPager;
import com.library.db.managers.ReadManager;
import com.library.network.feed.FeedManager;
import com.library.network.feed.FeedParams;
import com.library.network.feed.FeedResponse;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.activities.BaseActivity;
import com.ixvevel.etimes.common.activities.HomeActivity;
import com.ixvevel.etimes.common.application.ETimesApplication;
import com.ixvevel.etimes.common.taltatec.DomainUtils;
import com.ixvevel.etimes.common.taltatec.TaltaTecUrls;
import com.ixvevel.etimes.common.model.CommonListParams;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.model.ShowCaseItems;
import com.ixvevel.etimes.common.utils.ImageUrlUtils;
import com.ixvevel.etimes.common.utils.StatusViewUtils;
import com.ixvevel.etimes.common.utils.ViewRecycler;
import com.ixvevel.etimes.feature.showpage.core.interfaces.DeailOnBackPressEnum;
import com.sybezo.imageloader.ImageLoader;

import analytics2.AnalyticsManager;
import app.config.AppConfig;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import cache.ContentCache;
import imagesupport.ImageLoaderProvider;
import app.filterui.ViewClickListener;
import pagetransform.ZoomOutPageTransformer;

import java.util.ArrayList;

import network.NetworkUtils;

public class ShowCaseActivity extends BaseActivity implements ImageLoaderProvider {
    private String source;
    private String actionBarName;
    /**
     * Key under which ContentCache holds the full list that a single launched item belongs to.
     */
    private String dataHolderKey;
    private ShowcaseCustomViewPager viewPager;
    /**
     * Backing list for the pager; while a fetch is pending it also holds one placeholder loading
     * item at loadingItemIndex.
     */
    private ArrayList<ListItem> items;
    private ArrayList<ListItem> newItems;
    /**
     * One entry per loaded batch, in load order; computePageRange walks these to turn a global
     * position into a position within its batch.
     */
    private ArrayList<Integer> pageCounts;
    private String currentUrl;
    /**
     * Feed domain used to build currentUrl, replaced by the selected item's domain when it has
     * one.
     */
    private String domain = "p";
    private LinearLayout loadingLayout;
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    /**
     * Stays -1 until a feed response reports a parsable page total, so the next-page check in
     * onPageSelected cannot pass before then.
     */
    private int totalPages = -1;
    private int currentPage = -1;
    /**
     * Position of the most recently built view, which the pager may have created as an off-screen
     * neighbour rather than as the selected page.
     */
    private int currentIndex;
    private View currentView;
    /**
     * Stays -1 until the first placeholder is added and is not reset on removal; removeLoadingItem
     * checks the item's type before removing it.
     */
    private int loadingItemIndex = -1;
    private boolean isLoadingItemAdded;
    private ViewRecycler adapter;
    private int totalItems = -1;
    private boolean isFromRecommended;
    private boolean isFromDeeplink;
    /**
     * Ordered feed URLs the showcase can continue into; linkIndex is the index of the feed
     * currently shown.
     */
    private ArrayList<String> links;
    private String scheme;
    private int linkIndex;
    /**
     * Selected page; at launch it comes from the intent or from the cached list's match, and
     * onPageSelected updates it.
     */
    private int pagerPosition;
    /**
     * True only once setupPager found items, so screen views are not sent for an empty showcase.
     */
    private boolean shouldTrackAnalytics;
    private ViewGroup container;
    private String analyticsText;
    private DeailOnBackPressEnum onBackPressAction;
    private ListItem selectedItem;
    private int activityTaskId;
    private Handler handler = new Handler();
    /**
     * Posted through handler by postDelayedUpdate so repeated page changes share a single pending
     * refresh.
     */
    private Runnable delayedUpdateTask = this::refreshCurrentView;

    /**
     * Records the launched item with ReadManager; readLaunchData calls this off the main thread
     * through AsyncTask.execute.
     */
    private void markItemRead() {
        if (selectedItem != null) {
            ReadManager.getInstance(ETimesApplication.getInstance().getApplicationContext()).addReadItem(selectedItem);
        }
    }

    /**
     * Appends the loading placeholder at the end of the list, e.g. with 20 items it goes to index
     * 20 and the pager count becomes 21. Active views are moved to scrap before the count changes
     * so they can be reused. isLoadingItemAdded stops a second placeholder being added while this
     * one is pending.
     */
    private void addLoadingItem() {
        ListItem listItem = new ListItem();
        listItem.markAsShowCaseLoading();
        items.add(listItem);
        loadingItemIndex = items.size() - 1;
        adapter.moveActiveToScrap();
        viewPager.setAdapterCount(items.size());
        isLoadingItemAdded = true;
    }

    /**
     * With no items, shows the status view, flagged as offline when there is no network. Its retry
     * tap reloads page 1 of currentUrl as a refresh. Returning true tells setupPager to stop
     * before wiring the pager.
     */
    private boolean showLoadingIfEmpty() {
        if (items == null || items.size() < 1) {
            StatusViewUtils.inflateAndShow(context, container,
                    !NetworkUtils.isNetworkAvailable(context),
                    true, new ViewClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadPage(currentUrl, true, 1);
                        }
                    }, false);
            return true;
        }
        return false;
    }

    /**
     * Removing any pending run before posting again debounces refreshCurrentView: rapid page
     * changes lead to a single run 500 ms after the last one.
     */
    private void postDelayedUpdate() {
        handler.removeCallbacks(delayedUpdateTask);
        handler.postDelayed(delayedUpdateTask, 500);
    }

    // Returns the 1-based position of the item within its page and that page's item count.
    private ArrayList<Integer> computePageRange(int position) {
        // Worked example: with pageCounts [10, 8] and position 12, the loop stops at the second
        // batch with end 8 and start 18, so start becomes 8 - (18 - 12) = 2 and the result is [3,
        // 8]. A position at or past the recorded total resolves against the last batch: position
        // 18 gives [9, 8]. Without counts, both entries are null.
        ArrayList<Integer> ranges = new ArrayList<>();
        if (pageCounts != null && !pageCounts.isEmpty()) {
            int end = 0, start = 0;
            for (int j = 0; j < pageCounts.size(); j++) {
                end = pageCounts.get(j);
                start += pageCounts.get(j);
                if (position < start) {
                    break;
                }
            }
            start = end - (start - position);
            ranges.add(start + 1);
            ranges.add(end);
        } else {
            ranges.add(null);
            ranges.add(null);
        }
        return ranges;
    }

    /**
     * Swaps the loading layout for the pager; it does nothing if the layout was not found.
     */
    private void showPager() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
        }
    }

    private void readIntentExtras() {
        source = getIntent().getStringExtra("source");
        actionBarName = (String) getIntent().getSerializableExtra("EXTRA_ACTION_BAR_NAME");
        isFromRecommended = getIntent().getBooleanExtra("IS_FROM_RECOMMENDED", false);
        isFromDeeplink = getIntent().getBooleanExtra("IS_FROM_DEEPLINK", false);
        scheme = getIntent().getStringExtra("EXTRA_SCHEME");
        // The onbackpress extra is used as an index into the enum's declaration order, so a sender
        // must pass a value in that range; without the extra, DEFAULT's value is used as the
        // index.
        onBackPressAction = DeailOnBackPressEnum.values()[getIntent().getIntExtra("onbackpress", DeailOnBackPressEnum.DEFAULT.getValue())];
        links = (ArrayList<String>) getIntent().getSerializableExtra("EXTRA_SHOWCASE_LINKS");
        analyticsText = getIntent().getStringExtra(
                "EXTRA_ANALYTICS_TEXT");
    }

    private void createConnectivityFilter() {
        IntentFilter connectivityfilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
    }

    private void initAdapter() {
        adapter = new ViewRecycler();
        adapter.setViewTypeCount(1);
    }

    /**
     * Intent extras are read here, before readLaunchData uses links and analyticsText. The loading
     * layout stays visible until showPager runs after the first data arrives.
     */
    private void initViews() {
        container = findViewById(R.id.container);
        viewPager = findViewById(R.id.viewPager);
        loadingLayout = findViewById(R.id.loadingLayout);
        fadeInAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        readIntentExtras();
        if (pageCounts != null) {
            pageCounts.clear();
        }
        if (TextUtils.isEmpty(actionBarName)) {
            actionBarName = "Photos";
        }
        showLoadingLayout();
        configurePageTransformer();
    }

    private void markItemReadAsync() {
        markItemRead();
    }

    /**
     * Requests the feed after the current one in links, but only when that entry exists. On
     * success its items are appended after the placeholder, which removeLoadingItem then removes
     * by identity, so the new items shift down by one. Its total item count is recorded as a new
     * batch, and currentUrl moves to that feed so later next-page requests go there. linkIndex
     * advances on any successful response, even an empty one. On failure a message is shown and
     * linkIndex stays, so the same feed is tried again the next time the threshold is reached.
     */
    private void loadNextLinkPage() {
        if (links != null && links.size() > (linkIndex + 1) && links.get(linkIndex + 1) != null) {
            FeedParams.FeedParamBuilder builder = new FeedParams.GetParamBuilder(links.get(linkIndex + 1), new FeedManager.OnDataProcessed() {
                @Override
                public void onDataProcessed(Response response) {
                    showPager();
                    FeedResponse feedResponse = (FeedResponse) response;
                    if (feedResponse.hasSucceeded()) {
                        ShowCaseItems showCaseItems = (ShowCaseItems) feedResponse.getBusinessObj();
                        if (showCaseItems != null && showCaseItems.getArrListShowCaseItems() != null) {
                            items.addAll(showCaseItems.getArrListShowCaseItems());
                            updateTotalPages(showCaseItems);
                            currentPage = Integer.parseInt(showCaseItems.getCurrentPage());
                            totalItems = showCaseItems.getTotalItems();
                            addPageCount(totalItems);
                            adapter.moveActiveToScrap();
                            viewPager.setAdapterCount(items.size());
                            removeLoadingItem();
                            currentUrl = links.get(linkIndex + 1);
                        } else {
                            removeLoadingItem();
                        }
                        linkIndex++;
                    } else {
                        StatusViewUtils.showResponseMessage(feedResponse, getApplicationContext(), findViewById(android.R.id.content));
                        removeLoadingItem();
                    }
                }
            }).setModelClassForJson(ShowCaseItems.class).setActivityTaskId(activityTaskId);
            FeedManager.getInstance().executeRequest(builder.build());
        }
    }

    /**
     * Any pageToLoad other than 1 is treated as a next-page request; e.g. page 3 appends the page
     * parameter for 3 to url and sets requestNextPage.
     */
    private void loadPage(String url, boolean fromFeedRefresh, int pageToLoad) {
        requestFeed(fromFeedRefresh, (pageToLoad != 1), ImageUrlUtils.appendPageParam(url, pageToLoad));
    }

    /**
     * Creates items on first use so responses can be appended. The callback sets totalPages only
     * from the first response and refreshes currentPage and totalItems on each success. A
     * next-page response updates the pager count and drops the placeholder. A first-page response
     * records its batch size when totalItems is known and then builds the pager through
     * setupPager; this happens even after a failure, so showLoadingIfEmpty can offer a retry.
     */
    private void requestFeed(final boolean fromFeedRefresh, final boolean requestNextPage, String url) {
        if (items == null) {
            items = new ArrayList<>();
            viewPager.setVisibility(View.VISIBLE);
        }

        FeedParams.FeedParamBuilder builder = new FeedParams.GetParamBuilder(url, new FeedManager.OnDataProcessed() {
            @Override
            public void onDataProcessed(Response response) {
                showPager();
                FeedResponse feedResponse = (FeedResponse) response;
                if (feedResponse.hasSucceeded()) {
                    ShowCaseItems showCaseItems = (ShowCaseItems) feedResponse.getBusinessObj();
                    if (showCaseItems != null && showCaseItems.getArrListShowCaseItems() != null) {
                        if (totalPages == -1) {
                            updateTotalPages(showCaseItems);
                        }

                        currentPage = Integer.parseInt(showCaseItems.getCurrentPage());
                        totalItems = showCaseItems.getTotalItems();
                        newItems = new ArrayList<>();
                        newItems = showCaseItems.getArrListShowCaseItems();
                        items.addAll(newItems);
                        if (requestNextPage) {
                            adapter.moveActiveToScrap();
                            viewPager.setAdapterCount(items.size());
                            removeLoadingItem();
                        }
                    } else {
                        removeLoadingItem();
                    }
                } else {
                    removeLoadingItem();
                }
                if (!requestNextPage) {
                    if (totalItems != -1) {
                        addPageCount(totalItems);
                    }
                    setupPager();
                }

            }
        }).setModelClassForJson(ShowCaseItems.class).setActivityTaskId(activityTaskId)
                .isToBeRefreshed(fromFeedRefresh);
        FeedManager.getInstance().executeRequest(builder.build());
    }

    /**
     * Finds the current page through the position tag set in onGetViewCalled and calls release on
     * it if it is a photo view.
     */
    private void refreshCurrentView() {
        View view = viewPager.findViewWithTag(viewPager.getCurrentItem());
        if (view instanceof ShowCasePhotoView) {
            ((ShowCasePhotoView) view).release();
        }
    }

    private void readLaunchData() {
        try {
            // EXTRA_MODEL is tried here as a single item and in the next block as a list; a cast
            // that does not fit throws and is caught by that block's handler. A single item's feed
            // URL is rebuilt from its id and domain and matched, ignoring case, against links to
            // set linkIndex.
            selectedItem = (ListItem) getIntent().getSerializableExtra("EXTRA_MODEL");
            if (selectedItem != null && links != null) {
                for (int i = 0; i < links.size(); i++) {
                    String domain = "p";
                    if (!TextUtils.isEmpty(selectedItem.getDomain())) {
                        domain = selectedItem.getDomain();
                    }
                    if (DomainUtils.applyDomainAndReplace(TaltaTecUrls.SHOWCASE_FEED_URL, "<msid>", selectedItem.getId(), domain).equalsIgnoreCase(links.get(i))) {
                        linkIndex = i;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            items = (ArrayList<ListItem>) getIntent().getSerializableExtra("EXTRA_MODEL");
            dataHolderKey = getIntent().getStringExtra("dataholder_key");
            // A single item with a cache key is expanded to the whole cached list, and the pager
            // starts at the entry with the same id; it stays at 0 if none matches. Either way the
            // list size becomes the first batch count.
            if (!TextUtils.isEmpty(dataHolderKey) && items != null && items.size() == 1) {
                ArrayList<ListItem> tempItems = ContentCache.getInstance().getList(dataHolderKey);
                CommonListParams selectedItem = items.get(0);
                for (int j = 0; j < tempItems.size(); j++) {
                    if (selectedItem.getId().equals(tempItems.get(j).getId())) {
                        pagerPosition = j;
                        break;
                    }
                }
                items = tempItems;
                addPageCount(items.size());
            } else if (items != null && items.size() > 0) {
                pagerPosition = getIntent().getIntExtra("EXTRA_PAGER_POSITION", 0);
                addPageCount(items.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Items known up front are shown at once. Otherwise page 1 of the selected item's feed is
        // fetched, and setupPager runs when that response arrives.
        if (items != null) {
            setupPager();
            showPager();
        } else if (selectedItem != null) {
            if (!TextUtils.isEmpty(selectedItem.getDomain())) {
                domain = selectedItem.getDomain();
            }
            currentUrl = DomainUtils.applyDomainAndReplace(TaltaTecUrls.SHOWCASE_FEED_URL, "<msid>", selectedItem.getId(), domain);
            loadPage(currentUrl, false, 1);
        }
        AsyncTask.execute(this::markItemReadAsync);
    }

    private void setupPager() {

        // Returning early leaves the pager without adapter callbacks until a retry succeeds and
        // calls setupPager again.
        if (showLoadingIfEmpty()) {
            shouldTrackAnalytics = false;
            return;
        } else {
            shouldTrackAnalytics = true;
        }

        postDelayedUpdate();

        // A destroyed photo view has its image cleared and goes to scrap, so getScrapView can hand
        // it out for a later position.
        viewPager.setOnViewDestroyedListener(new CustomViewPager.OnViewDestroyedListener() {
            @Override
            public void onViewDestroyed(ViewGroup container, int position, Object
                    object) {
                if (object instanceof ShowCasePhotoView) {
                    ((ShowCasePhotoView) object).getTgivShowcaseImage().clearImage();
                    adapter.addScrapView((View) object, position, 1);
                }
            }
        });


        // Gives back the position tag set in onGetViewCalled. Loader views and untagged objects
        // return POSITION_NONE, which in PagerAdapter terms marks the item as no longer present.
        viewPager.setOnGetViewPositionListener(new CustomViewPager.OnGetViewPositionListener() {
            @Override
            public int onGetViewPosition(Object object) {
                if (object instanceof ShowCasePhotoView) {
                    Object tag = ((View) object).getTag();
                    if (tag != null && tag instanceof Integer) {
                        return (Integer) tag;
                    } else {
                        return PagerAdapter.POSITION_NONE;
                    }
                } else if (object instanceof ShowCaseLoaderView) {
                    return PagerAdapter.POSITION_NONE;
                } else {
                    return PagerAdapter.POSITION_NONE;
                }
            }
        });

        // Loading items always get a new loader view. Photo positions reuse a scrapped view when
        // one exists, showing its info layout again, before binding the item and its range within
        // its batch. The position tag lets refreshCurrentView and singleClickAdjacentPages find
        // views by position.
        viewPager.setAdapterParams(items.size(), new CustomViewPager.OnGetViewCalledListner() {
            @Override
            public View onGetViewCalled(int position, ViewGroup container) {
                ListItem listItem = items.get(position);
                currentView = null;
                if (listItem.isShowCaseLoading()) {
                    currentView = new ShowCaseLoaderView(ShowCaseActivity.this, position, computePageRange(position), items.get(position));
                } else {
                    currentView = adapter.getScrapView(position, 1);
                    if (currentView == null) {
                        currentView = new ShowCasePhotoView(ShowCaseActivity.this);
                    } else {
                        ((ShowCasePhotoView) currentView).showInfoLayout();
                    }
                    ((ShowCasePhotoView) currentView).setData(position, computePageRange(position), items.get(position));
                }
                currentIndex = position;
                currentView.setTag(position);
                return currentView;
            }
        });

        viewPager.registerUserSwipeListener(new CustomViewPager.UserSwipeListener() {
            @Override
            public void onSwipedEvent(CustomViewPager.SWIPE_TYPE swipe) {
                if (swipe == CustomViewPager.SWIPE_TYPE.LEFT) {
                    AnalyticsManager.sendEvent("gestures", "swipe", "left");
                } else if (swipe == CustomViewPager.SWIPE_TYPE.RIGHT) {
                    AnalyticsManager.sendEvent("gestures", "swipe", "right");
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pagerPosition = position;
                postDelayedUpdate();
                // After 300 ms the first three children of the pager are passed to
                // applyViewVisibility with the shared location flag.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        View left = viewPager.getChildAt(0);
                        View middle = viewPager.getChildAt(1);
                        View right = viewPager.getChildAt(2);

                        applyViewVisibility(left, AppConfig.locationEnabled);
                        applyViewVisibility(middle, AppConfig.locationEnabled);
                        applyViewVisibility(right, AppConfig.locationEnabled);
                    }
                }, 300);
                // Analytics skip the placeholder, whose id is SHOWCASE_LOADING_ID. The screen name
                // adds the headline between analyticsText and the id when a headline exists.
                ListItem photoStoryObject = items.get(pagerPosition);
                if (shouldTrackAnalytics && !photoStoryObject.getId().equals("SHOWCASE_LOADING_ID")) {
                    if (photoStoryObject.getHeadline() != null) {
                        AnalyticsManager.sendScreenView(
                                "photo-new" + analyticsText + "/" + photoStoryObject.getHeadline() + "/" + photoStoryObject.getId());
                    } else {
                        AnalyticsManager.sendScreenView(
                                "photo-new" + analyticsText + "/" + photoStoryObject.getId());
                    }
                    AnalyticsManager.logItemEvent("photogallery", photoStoryObject.getId());
                }
                // Next feed page threshold: with 20 items, the next page is requested when the
                // last built view is position 15, provided pages remain and no placeholder is
                // pending.
                int LOAD_NEW_PAGE_ITEM_COUNT = items.size() - 5;
                if (currentPage < totalPages && currentIndex == LOAD_NEW_PAGE_ITEM_COUNT && !isLoadingItemAdded) {
                    addLoadingItem();
                    loadPage(currentUrl, false, currentPage + 1);
                }

                // Once the current feed's last page is loaded, the next linked feed is requested
                // when the last built view is two before the end, e.g. position 18 of 20.
                if (links != null && items != null && links.size() > (linkIndex + 1)) {
                    int LINK_LOAD_NEW_PAGE_ITEM_COUNT = items.size() - 2;
                    if (currentPage == totalPages && currentIndex == LINK_LOAD_NEW_PAGE_ITEM_COUNT && !isLoadingItemAdded) {
                        addLoadingItem();
                        loadNextLinkPage();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // A start at position 0 is tracked here, because ViewPager only reports a selection when
        // the current item changes.
        if (pagerPosition == 0) {
            ListItem photoStoryObject = items.get(pagerPosition);
            if (shouldTrackAnalytics && !photoStoryObject.getId().equals("SHOWCASE_LOADING_ID")) {
                if (photoStoryObject.getHeadline() != null) {
                    AnalyticsManager.sendScreenView(
                            "photo-new" + analyticsText + "/" + photoStoryObject.getHeadline() + "/" + photoStoryObject.getId());
                } else {
                    AnalyticsManager.sendScreenView(
                            "photo-new" + analyticsText + "/" + photoStoryObject.getId());
                }
                AnalyticsManager.logItemEvent("photogallery", photoStoryObject.getId());
            }
        }
        viewPager.setCurrentItem(pagerPosition);
    }

    /**
     * Acts only when the entry at loadingItemIndex is still a placeholder. Removal is by object,
     * and clearing isLoadingItemAdded lets the thresholds in onPageSelected add a new placeholder.
     */
    private void removeLoadingItem() {
        if (items != null && !items.isEmpty() && loadingItemIndex != -1) {
            ListItem listItemShowCase = items.get(loadingItemIndex);
            if (listItemShowCase.isShowCaseLoading()) {
                items.remove(listItemShowCase);
                adapter.moveActiveToScrap();
                viewPager.setAdapterCount(items.size());
                isLoadingItemAdded = false;
            }
        }
    }

    private void applyViewVisibility(View view, boolean visible) {
    }

    private void configurePageTransformer() {
        if (viewPager != null) {
            viewPager.setOffset(150);
            viewPager.setOnSwipeOutListener(new ShowcaseCustomViewPager.OnSwipeOutListener() {
                @Override
                public void onSwipeOutAtStart() {
                }

                @Override
                public void onSwipeOutAtEnd() {
                }
            });

            viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        }
    }

    /**
     * An empty or unparsable page total leaves totalPages as it was; a parse error is only
     * printed.
     */
    private void updateTotalPages(BusinessObject businessObject) {
        if (!(businessObject instanceof ShowCaseItems)) {
            return;
        }
        ShowCaseItems showCaseItems = (ShowCaseItems) businessObject;
        if (showCaseItems != null && !TextUtils.isEmpty(showCaseItems.getTotalPages())) {
            try {
                totalPages = Integer.parseInt(((ShowCaseItems) businessObject).getTotalPages());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    private void showLoadingLayout() {
        if (loadingLayout != null) {
            viewPager.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates the list on first use; a count is appended even when equal to an earlier one, so
     * each batch keeps its own entry.
     */
    private void addPageCount(int count) {
        if (pageCounts == null) {
            pageCounts = new ArrayList<>();
        }
        pageCounts.add(count);
    }

    /**
     * Local broadcast, seen only by receivers registered with LocalBroadcastManager in this
     * process; show=false asks them to hide the ad.
     */
    public void sendHideAdBroadcast() {
        Intent intent = new Intent("ACTION_UPDATE_AD");
        intent.putExtra("show", false);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    protected void applyEnterTransition() {

    }

    @Override
    protected void applyExitTransition() {
        // The enter animation argument is 0, meaning no animation; only the exit animation is set.
        overridePendingTransition(0, 2130772031);
    }

    @Override
    protected void setupViews() {
        // Rotation follows the user's setting, and the resulting orientation changes drive the ad
        // broadcasts in onConfigurationChanged.
        setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_USER);
    }

    /**
     * Passes a single tap to the pages on each side of the current one, found by their position
     * tags; any exception is swallowed.
     */
    public void singleClickAdjacentPages() {
        try {
            if (this.viewPager != null) {
                int currentItem = viewPager.getCurrentItem();
                // A neighbour that is a loader view is skipped.
                View previousItem = viewPager.findViewWithTag(currentItem - 1);
                View nextItem = viewPager.findViewWithTag(currentItem + 1);
                if (previousItem instanceof ShowCasePhotoView) {
                    ((ShowCasePhotoView) previousItem).onSingleClick();
                }
                if (nextItem instanceof ShowCasePhotoView) {
                    ((ShowCasePhotoView) nextItem).onSingleClick();
                }
            }
        } catch (Exception e) {

        }
    }

    public void sendShowAdBroadcast() {
        Intent intent = new Intent("ACTION_UPDATE_AD");
        intent.putExtra("show", true);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public ImageLoader getImageLoader() {
        // Set in onCreate, so it is null if asked for before then.
        return imageLoader;
    }

    private ImageLoader imageLoader;

    @Override
    public void onBackPressed() {
        // Resets the shared location flag, which onPageSelected passes to applyViewVisibility,
        // before leaving.
        AppConfig.locationEnabled = true;
        // With LAUNCH_HOME, HomeActivity is started with CLEAR_TOP before this activity finishes,
        // so back returns to home rather than to the caller.
        if (onBackPressAction == DeailOnBackPressEnum.LAUNCH_HOME) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        int currentOrientation = newConfig.orientation;
        // Landscape hides ads and portrait shows them; any other orientation sends nothing.
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            sendHideAdBroadcast();
        } else if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            sendShowAdBroadcast();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature is requested before super.onCreate and setContentView, because window
        // features cannot be requested once content exists.
        supportRequestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
        super.onCreate(savedInstanceState);
        imageLoader = new ImageLoader(Glide.with(this));
        initAdapter();
        createConnectivityFilter();
        setContentView(2131623980);
        final Window window = getWindow();
        // Drawing system bar backgrounds and clearing translucent status are required for
        // setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(ContextCompat.getColor(context, 2131100692));
        // initViews must come first: readLaunchData uses the pager, loading layout and extras that
        // it sets up.
        initViews();
        readLaunchData();

    }

}
