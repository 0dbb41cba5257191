/*
 * Shows a vertical pager of detail pages built from the list items passed in the launching intent.
 * onCreate binds the views and reads the extras, narrowing the items to the opened one and the
 * later items that share its parent. onResume then posts a delayed start, which either builds the
 * adapter at once or, for a notification source, first fetches the master feed and appends its
 * items. Each page view is tagged with a tag built from its position. Page selection, back
 * handling and onStop use that tag to find the current page and tell it when it becomes visible or
 * hidden. currentPage, pageSelected and wasPaused are shared across these callbacks.
 */
package com.ixvevel.etimes.feature.showpage.core;

import app.ads.AdListener2;
import detailpager.DetailListener;
import detailpager.ItemViewSource;
import detailpager.PageListener;
import detailpager.PagerInjector;
import detailpager.PagerItem;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import app.config.AppConfig;
import app.calderex.RecyclingPagerAdapter;
import app.calderex.TemplateRouter;
import app.home.section.PlaceholderUtils;

import analytics2.AnalyticsManager;

import com.library.basemodels.Response;
import com.library.controls.custompager.CustomViewPager;
import com.library.controls.custompager.vertical.CustomVerticalViewPager;
import com.library.controls.custompager.vertical.VerticalViewPager;
import com.library.network.feed.FeedManager;
import com.library.network.feed.FeedParams;
import com.library.network.feed.FeedResponse;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.activities.BaseActivity;
import com.ixvevel.etimes.common.activities.HomeActivity;
import com.ixvevel.etimes.common.taltatec.TaltaTecUrls;
import com.ixvevel.etimes.common.model.CommonListData;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.utils.PreferenceUtil;
import com.ixvevel.etimes.common.views.CoachMarkNewsView;
import com.ixvevel.etimes.feature.showpage.article.StoryShowView;
import com.ixvevel.etimes.feature.showpage.core.interfaces.DeailOnBackPressEnum;
import com.ixvevel.etimes.feature.showpage.core.views.BaseDetailView;
import com.ixvevel.etimes.feature.showpage.photostory.PhotoStoryListView;

import java.util.ArrayList;
import java.util.Collections;

import cache.ContentCache;
import poll.PollRepository;

/**
 * Registers itself both as the pager's page-change listener and as its next-item callback.
 */
public class ShowPageActivity extends BaseActivity implements ViewPager.OnPageChangeListener, VerticalViewPager.OnNextItemLoaded {
    private ArrayList<ListItem> listItems;
    /**
     * Holds the opened item and the later supported items with the same parent; it replaces
     * listItems only when non-empty.
     */
    private ArrayList<ListItem> filteredItems;
    private String actionBarName;
    private DeailOnBackPressEnum onBackPressAction;
    private ListItem newsItem;
    /**
     * Set once the adapter is installed; until then onResume posts the start instead of replaying
     * page selection.
     */
    private boolean pagerReady;
    private LinearLayout rootLayout;
    private CustomVerticalViewPager pager;
    private RecyclingPagerAdapter pagerAdapter;
    private ProgressBar progressBar;
    /**
     * Prefix of each page view's tag. Appending the position, for example 3 giving
     * "DETAIL_PAGER3", lets findViewWithTag locate that page.
     */
    private final String detailPagerTag = "DETAIL_PAGER";
    private final String logTag = "ShowPageActivity";
    /**
     * readIntentExtras sets this to 0 after building the list.
     */
    private int startIndex = 0;
    private int currentPage = 0;
    /**
     * Becomes true when onPageSelected first shows a page that listens for visibility. Until then,
     * createView reports visibility itself, with only the start position reported as visible.
     */
    private boolean pageSelected = false;
    private String source;
    /**
     * Set in onPause. Whichever of onResume, initPager or onFeedResponse sees it once the pager is
     * ready replays onPageSelected for the current item and clears it.
     */
    private boolean wasPaused = false;
    private final Handler startHandler = new Handler();
    /**
     * Keeps onResume from posting a second start if it runs again before the delayed start fires.
     */
    private boolean pagerStartPosted = false;

    /**
     * Read from the "disable_pager" extra and applied right after the adapter is attached.
     */
    private boolean disablePager;

    private void initPager() {
        //Master feed call madde in case opened from notification
        if ("Notification".equalsIgnoreCase(source)) {
            // On this path the adapter is not built here; onFeedResponse builds it once the feed
            // answers, and the response is cached for 10 minutes.
            String masterPageFeed = PlaceholderUtils.replaceUserPlaceholders(TaltaTecUrls.masterPageFeedUrl);
            FeedParams.GetParamBuilder paramBuilder = (new FeedParams.GetParamBuilder(masterPageFeed, this::onFeedResponse)).setModelClassForJson(CommonListData.class).setCachingTimeInMins(10);
            FeedParams.FeedParam feedParams = paramBuilder.build();
            FeedManager.getInstance().executeRequest(feedParams);
        } else {
            setupPagerAdapter();
            pagerReady = true;

            pager.setOnPageChangeListener(this);

            // A pause that happened while the start was pending is caught up here by replaying
            // selection for the current item.
            if (wasPaused) {
                onPageSelected(pager.getCurrentItem());
                wasPaused = false;
            }
        }
    }

    private void setupPagerAdapter() {
        progressBar.setVisibility(View.GONE);
        pagerAdapter = new RecyclingPagerAdapter(new ItemViewSource() {
            @Override
            public String getViewKey(int position) {
                return null;
            }

            @Override
            public int getCount() {
                return listItems.size();
            }

            @Override
            public Object createView(ViewGroup container, final int position) {
                // TemplateRouter picks the view for the item. onError moves to the next page when
                // one exists: a failure at position 2 of 5 items moves to 3, while a failure at
                // position 4 stays put.
                View itemView = TemplateRouter.createItemView(context, position, listItems, actionBarName, new DetailListener() {
                    @Override
                    public void onError() {
                        if (position + 1 < listItems.size()) {
                            pager.setCurrentItem(position + 1);
                        }
                    }
                }, source);
                // A null view is returned without being added to the container.
                if (itemView == null) {
                    return null;
                }
                itemView.setTag(detailPagerTag + position);
                if (itemView instanceof PagerItem) {
                }
                // Before any selection has happened, each new page learns whether it is the start
                // page, and currentPage follows the start index.
                if (!pageSelected && itemView instanceof AdListener2) {
                    ((AdListener2) itemView).onVisibilityChanged(position, position == startIndex);
                    if (position == startIndex) {
                        currentPage = position;
                    }
                }
                // Paging is disabled while a photo story paginates and re-enabled when pagination
                // ends.
                if (itemView instanceof PhotoStoryListView) {
                    ((PhotoStoryListView) itemView).setPagerInjector(new PagerInjector() {
                        @Override
                        public void onPaginationStart() {
                            Log.d(logTag, "onPaginationStart: ");
                            pager.setDisablePager(true);
                        }

                        @Override
                        public void onPaginationEnd() {
                            Log.d(logTag, "onPaginationEnd: ");
                            pager.setDisablePager(false);
                        }
                    });
                }
                container.addView(itemView);
                return itemView;
            }

            @Override
            public View bindRecycledView(ViewGroup container, View item, int position) {
                // A recycled view is rebound to a new position. Only the "news" and "photostory"
                // templates are cast, re-added to the container, refilled and retagged.
                String template = listItems.get(position).getTemplateName();
                switch (template) {
                    case "news":
                        StoryShowView normalView = (StoryShowView) item;
                        container.addView(item);
                        normalView.hideViews();
                        normalView.setListItem(listItems.get(position));
                        item.setTag(detailPagerTag + position);
                        break;
                    case "photostory":
                        PhotoStoryListView view = (PhotoStoryListView) item;
                        container.addView(item);
                        view.hideContainers();
                        view.setListItem(listItems.get(position));
                        item.setTag(detailPagerTag + position);
                        break;
                }
                // Every detail view learns the total item count, whatever its template.
                if (item != null) {
                    if (item instanceof BaseDetailView)
                        ((BaseDetailView) item).setTotalItemsParent(listItems.size());
                }
                return item;
            }
        });
        pager.setAdapter(pagerAdapter);
        // Makes this activity the pager's next-item callback, which drives the coach-mark counting
        // in onNextItemLoad.
        pager.setOnNextItemLoaded(this);
        if (disablePager) {
            pager.setDisablePager(true);
        }

        // Each swipe direction is sent as a "gestures"/"swipe" analytics event.
        pager.registerUserSwipeListener(new CustomViewPager.UserSwipeListener() {
            @Override
            public void onSwipedEvent(CustomViewPager.SWIPE_TYPE swipeType) {
                if (swipeType == CustomViewPager.SWIPE_TYPE.LEFT) {
                    AnalyticsManager.sendEvent("gestures", "swipe", "left");
                } else if (swipeType == CustomViewPager.SWIPE_TYPE.RIGHT) {
                    AnalyticsManager.sendEvent("gestures", "swipe", "right");
                } else if (swipeType == CustomViewPager.SWIPE_TYPE.UP) {
                    AnalyticsManager.sendEvent("gestures", "swipe", "up");
                } else if (swipeType == CustomViewPager.SWIPE_TYPE.DOWN) {
                    AnalyticsManager.sendEvent("gestures", "swipe", "down");
                }
            }
        });

        if (startIndex > 0) {
            pager.setCurrentItem(startIndex);
        }
    }

    private void readIntentExtras() {
        source = getIntent().getStringExtra("source");
        // The int extra is used as an index into the enum's values array, defaulting to DEFAULT's
        // value.
        onBackPressAction = DeailOnBackPressEnum.values()[getIntent().getIntExtra("onbackpress", DeailOnBackPressEnum.DEFAULT.getValue())];
        actionBarName = getIntent().getStringExtra("ActionBarName");
        newsItem = (ListItem) getIntent().getSerializableExtra("NewsItem");
        listItems = (ArrayList<ListItem>) getIntent().getSerializableExtra("newsitems");
        filteredItems = new ArrayList<>();

        disablePager = getIntent().getBooleanExtra("disable_pager", false);

        // Without an explicit item, the first list item counts as the opened one.
        if (newsItem == null) {
            if (listItems != null && !listItems.isEmpty())
                newsItem = listItems.get(0);
        }
        // A single opened item with no list becomes a one-item list.
        if ((listItems == null) && (newsItem != null)) {
            listItems = new ArrayList<>(Collections.singletonList(newsItem));
        }

        listItems = TemplateRouter.filterSupportedItems(listItems);

        // Matching the opened id ignores case. From that item onward, items with a non-standard
        // template and the same parent id are kept; earlier ones are dropped. For ids a, b, c, d
        // with b opened, c under another parent and the rest qualifying, the list becomes b, d.
        if (newsItem != null && !TextUtils.isEmpty(newsItem.getId()) && listItems != null) {
            boolean setFlag = false;
            for (int counter = 0; counter < listItems.size(); counter++) {
                ListItem item = listItems.get(counter);
                if (newsItem.getId().equalsIgnoreCase(item.getId())) {
                    setFlag = true;
                }
                if (setFlag && TemplateRouter.isNonStandardTemplate(item.getTemplateName()) && newsItem.getParentId().equals(item.getParentId())) {
                    filteredItems.add(item);
                }
            }
        }

        if (filteredItems != null && filteredItems.size() > 0) {
            listItems = filteredItems;
        }

        // finish does not return from this method, so the rest of it still runs.
        if (listItems == null || listItems.isEmpty()) {
            Toast.makeText(this, "Something is wrong. Can not open the page.", Toast.LENGTH_SHORT).show();
            finish();
        }

        startIndex = 0;
    }

    private void bindViews() {
        pager = findViewById(R.id.pager);
        CoachMarkNewsView coachMarkView = findViewById(R.id.coach_mark_view);
        progressBar = findViewById(R.id.pb_loading);
        rootLayout = findViewById(R.id.root_layout);
    }

    /**
     * On failure or an empty body the existing list is used unchanged. Otherwise supported feed
     * items other than the opened one are appended. Either way the adapter setup and selection
     * replay of the non-notification path follow.
     */
    private void onFeedResponse(Response response) {
        FeedResponse feedResponse = (FeedResponse) response;

        if (!feedResponse.hasSucceeded() || feedResponse.getBusinessObj() == null) {
        } else {
            CommonListData commonBO = (CommonListData) feedResponse.getBusinessObj();
            ArrayList<ListItem> items = commonBO.getArrListItem();
            for (int i = 0; i < items.size(); i++) {
                ListItem item = items.get(i);
                if (TemplateRouter.isNonStandardTemplate(item.getTemplateName()) && !newsItem.getId().equalsIgnoreCase(item.getId())) {
                    listItems.add(item);
                }
            }
        }
        setupPagerAdapter();
        pagerReady = true;

        pager.setOnPageChangeListener(this);

        if (wasPaused) {
            onPageSelected(pager.getCurrentItem());
            wasPaused = false;
        }
    }

    /**
     * Target of the delayed post in onResume.
     */
    private void startPager() {
        initPager();
    }

    @Override
    protected ViewGroup getAdContainer() {
        // Ads are placed in the root layout.
        return rootLayout;
    }

    @Override
    public void onBackPressed() {
        // The current page is told it is hidden before the activity goes back.
        final View detailPage = pager.findViewWithTag(detailPagerTag + currentPage);
        if (detailPage instanceof AdListener2) {
            ((AdListener2) detailPage).onVisibilityChanged(currentPage, false);
        }

        // LAUNCH_HOME also opens HomeActivity with CLEAR_TOP before the default back handling.
        if (onBackPressAction == DeailOnBackPressEnum.LAUNCH_HOME) {
            Intent i = new Intent(this, HomeActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
        // Poll state is reset on every back press.
        PollRepository.instance.reset();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        bindViews();
        readIntentExtras();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ContentCache.getInstance().clear();
        // Removing pending callbacks stops a queued startPager from running after destroy.
        startHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        final View detailPage = pager.findViewWithTag(detailPagerTag + currentPage);
        // A page that is a PageListener can hold back the key: if canGoBack is false, false is
        // returned and no back press happens. Other pages always go back.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.isTracking() && !event.isCanceled()) {
            if (detailPage != null && detailPage instanceof PageListener) {
                if (((PageListener) detailPage).canGoBack()) {
                    onBackPressed();
                    return (true);
                }
                return (false);
            } else {
                onBackPressed();
                return (true);
            }
        }

        return (super.onKeyUp(keyCode, event));
    }

    @Override
    public void onNextItemLoad() {
        // check if fragment is article show
        String key = null;
        if (pager != null) {
            View view = pager.findViewWithTag(detailPagerTag + currentPage);
            // Only an article page selects a counter key; other pages skip counting.
            if (view != null && view instanceof StoryShowView) {
                key = "key_articleshow_coach_mark_count";
            }
        }

        if (key != null) {
            // check shown coach mark count
            int coachmarkCount = PreferenceUtil.getInt(context, key, 0);
            // Counting stops at AppConfig.startPage. With a limit of 3, stored counts 0, 1 and 2
            // step up to 3, each step storing a timestamp, and later loads do nothing.
            if (coachmarkCount >= AppConfig.startPage) {
                return;
            }
            PreferenceUtil.putInt(context, key, ++coachmarkCount);
            PreferenceUtil.putLong(context, "key_articleshow_coach_mark_last_update_time", System.currentTimeMillis());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Log.d(logTag, "onPageScrolled: " + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // In either direction the page that was current is hidden. It passes the old currentPage,
        // so going from 2 to 3 hides DETAIL_PAGER2 with index 2.
        View previousPagerItem = pager.findViewWithTag(detailPagerTag + currentPage);
        if (previousPagerItem instanceof AdListener2) {
            ((AdListener2) previousPagerItem).onVisibilityChanged(currentPage, false);
        }
        // currentPage must be updated before the new page is shown, because onVisibilityChanged
        // receives it.
        currentPage = position;
        View currentPagerItem = pager.findViewWithTag(detailPagerTag + position);
        // pageSelected flips only when the new page listens for visibility.
        if (currentPagerItem != null && currentPagerItem instanceof AdListener2) {
            ((AdListener2) currentPagerItem).onVisibilityChanged(currentPage, true);
            pageSelected = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Used to replay selection on the next resume so the current page is shown again.
        wasPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume starts the pager after 500 ms instead of right away.
        if (pagerReady == false) {
            if (!pagerStartPosted) {
                pagerStartPosted = true;
                startHandler.postDelayed(this::startPager, 500);
            }
        } else if (wasPaused) {
            onPageSelected(pager.getCurrentItem());
            wasPaused = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping hides the current page, just as leaving by back does.
        final View detailPage = pager.findViewWithTag(detailPagerTag + currentPage);
        if (detailPage instanceof AdListener2) {
            ((AdListener2) detailPage).onVisibilityChanged(currentPage, false);
        }
    }
}
