/*
 * Shows one section either as a pager of sub-section tabs or as a single list, choosing between
 * them from a feed reply. refreshLocation runs initViews, which looks up the views and schedules
 * fetchSections. fetchSections requests the section URL, and its callback either builds tabs
 * through setupTabs or hands the URL to loadFromUrl, which builds a list through createController
 * or, inside FavouriteActivity, through loadFavourites. Page events collect the loaded rows in
 * items. Favourite changes reported through FavoriteRegistry wait in favouriteStates until
 * onResume applies them to those rows. paramBuilder and currentRequestUrl connect each request to
 * its reply and to the next fetch.
 */
package app.home;

import app.item.ItemActionListener;

import app.ads.AdListener2;

import app.favorite.FavoriteListener;
import app.favorite.FavoriteRegistry;
import app.favorite.ListPageProcessor;
import app.feed.BasePageRequest;
import app.feed.FeedPageRequest;
import app.feed.state.FeedActionListener;
import app.ads.list.AdListItemFactory;
import app.auth.SSOFacade;
import app.config.AppConfig;
import app.filterui.FilterSelectionListener;
import app.home.section.ListDataProcessor;
import app.home.section.PlaceholderUtils;
import app.list.ListBuilder;
import app.list.ListPresenter;
import app.sections.SectionPagerAdapter;
import app.ui.section.IntWrapper;
import app.ui.section.SectionLoadingView;

import analytics2.AnalyticsManager;

import app.filter.FilterPresenter;

import app.filter.PageEventListener;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.library.basemodels.Response;
import com.library.network.feed.FeedManager;
import com.library.network.feed.FeedParams;
import com.library.network.feed.FeedResponse;
import com.list.controls.data.page.Page;
import com.list.controls.processors.PageProcessor;
import com.melrodor.library.models.User;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.activities.FavouriteActivity;
import com.ixvevel.etimes.common.fragments.CustomViewPager;
import com.ixvevel.etimes.common.model.CommonListData;
import com.ixvevel.etimes.common.model.FilterData;
import com.ixvevel.etimes.common.model.Filters;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.model.ListSectionItem;
import com.ixvevel.etimes.common.utils.AdTypeRegistry;
import com.ixvevel.etimes.common.utils.FeedLoaderUtil;
import com.ixvevel.etimes.common.utils.CommonUtils;
import com.ixvevel.etimes.common.utils.PreferenceUtil;
import com.ixvevel.etimes.common.utils.SectionOrderUtils;
import com.ixvevel.etimes.common.utils.ImageUrlUtils;
import com.ixvevel.etimes.feature.ads.entity.AdsNode;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MixedFragment extends SectionFragment
    implements FavoriteListener, PageEventListener, ItemActionListener<Object>, FeedActionListener, FilterSelectionListener {
    private static final String TAG = "mixed_fragment";

    private View rootView;
    private ViewPager viewPager;

    private TabLayout tabLayout;
    private ProgressBar progressBar;
    private View headerView;
    private FloatingActionButton filterButton;

    /**
     * Index of the last page reported as selected. It starts at 1, so the first onPageSelected
     * call also marks page 1 as hidden.
     */
    private int pageNumber = 1;

    private ListPresenter recyclerController;
    private SectionPagerAdapter pagerAdapter;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private ItemActionListener listener;
    private FilterPresenter filterPresenter;
    /**
     * Favourite changes not yet applied, keyed by item id. onFavoriteChanged fills it, onResume
     * consumes it, and onDestroyView clears it and sets it to null.
     */
    private Map<String, Boolean> favouriteStates;
    private PublishSubject<AdsNode> adsSubject;
    private LinearLayout contentLayout;
    private LinearLayout errorLayout;
    private String templateName;
    /** Set when the reply carried no section tabs, so only the list is shown. */
    private boolean listOnly;

    /**
     * URL of the latest section request, with user placeholders replaced but without the
     * random-parameter refresh. Filter binding uses this URL.
     */
    private String defaultUrl;
    
    /**
     * Exact URL of the newest request, including any refreshed random parameter. Replies for any
     * other URL are discarded.
     */
    private String currentRequestUrl;
    private ArrayList<Filters> filters;
    /**
     * Set only when a reply carries section tabs. While it is still null, loadFromUrl marks the
     * view as list-only.
     */
    private ArrayList<ListSectionItem> sectionItems;
    /**
     * Builder of the last request. A null value makes the next fetchSections start again from the
     * section's own URLs.
     */
    private FeedParams.FeedParamBuilder paramBuilder;
    /**
     * A ListPageProcessor on the favourites path and a ListDataProcessor otherwise. The casts in
     * onItemClick and onResume only run inside FavouriteActivity.
     */
    private PageProcessor processor;
    /**
     * Rows of the current list. It is recreated on each first-page event and appended to on later
     * pages.
     */
    private ArrayList<ListItem> items;


    /**
     * Builds the favourites list: hides the tabs, records the favourite cue as shown, and replaces
     * any previous controller with one driven by a ListPageProcessor. It then reloads from the
     * given URL with load type 3.
     */
    protected void loadFavourites(String url) {
        tabLayout.setVisibility(View.GONE);

        // The random URL parameter is refreshed only when a user is stored in preferences.
        if (SSOFacade.getCurrentUserFromPref() != null) {
            url = ImageUrlUtils.refreshRandomParam(url);
        }

        PreferenceUtil.putBooleanSync(this.context, "hide_favorite_cue", true);

        sectionReady = true;

        trackSectionInterest();

        processor = new ListPageProcessor(this.sectionItem);
        IntWrapper.unwrap(0);

        // Releases the old controller first, so only one presenter fills contentLayout.
        if (this.recyclerController != null) {
            this.recyclerController.release();
        }

        int loadType = 3;

        this.recyclerController = new ListBuilder(this.context, this.contentLayout)
                .setViewCreator(this)
                .setProcessors(processor)
                .setPageListener(this)
                .setStateController(new SectionLoadingView(this.context, contentLayout, progressBar))
                        .build();

        final BasePageRequest request = new FeedPageRequest.Builder(url, CommonListData.class)
                .setLoadType(loadType).build();

        this.recyclerController.reload(request);
        recyclerController.setEnabled(false);
    }

    public void appendItems(ArrayList<ListItem> listItems) {
        if (listItems == null || items == null) return;
        for (ListItem item : listItems) {
            items.add(item);
        }
    }

    /**
     * Creates a presenter whose processor mixes ad rows into the list data, then reloads it from
     * the URL with load type 3. The caller owns the returned controller and must release it.
     * loadFromUrl stores it in recyclerController.
     */
    public ListPresenter createController(String url, ViewGroup rootView, RecyclerView.ItemDecoration itemDecoration,
                                          Context context, ProgressBar pbLoader, ItemActionListener<Object> listener,
                                          PageEventListener pageListener, ListItem taltaTecData, ListSectionItem listSectionItem) {

        IntWrapper.unwrap(0);
        processor = new ListDataProcessor(taltaTecData, listSectionItem,
                new AdListItemFactory(adManager, adapterHelper));
        ListPresenter controller = new ListBuilder(context, rootView)
                .setItemDecoration(itemDecoration)
                .setViewCreator(listener)
                .setProcessors(processor)
                .setPageListener(pageListener)
                .setStateController(new SectionLoadingView(context, rootView, pbLoader))
                .setLayoutManager(adapterHelper).build();
        // The adapter helper's item types are set after build and before the first reload.
        adapterHelper.setItems(AdTypeRegistry.INSTANCE.getItems());

        final BasePageRequest request = new FeedPageRequest.Builder(url, CommonListData.class).setLoadType(3).build();
        controller.reload(request);
        return controller;
    }


    /**
     * Must be set before setupTabs for the pager adapter to receive it. onPageEvent also publishes
     * each first page's ads node on it.
     */
    public void setAdsSubject(PublishSubject<AdsNode> s) {
        adsSubject = s;
    }

    /**
     * A null list hides the filter button. Otherwise the filters are bound against the current
     * defaultUrl, which fetchSections has already updated by the time its callback calls this.
     */
    public void updateFilterButton(ArrayList<Filters> filtersData) {
        if (filtersData == null) {
            filterButton.hide();
        } else {
            filterButton.show();
            filterPresenter.bindFilters(filtersData, filterButton, defaultUrl);
        }
    }

    /**
     * Walks the tab views inside the TabLayout's first child and sets their margins. Example with
     * four tabs: tab 0 gets (start, end), tabs 1 and 2 get (end, end), and tab 3 gets (end,
     * start). A single tab takes the first-item branch. Every tab's minimum width is reset to 0
     * before margins are set, and only tabs with margin layout params get margins.
     */
    public void applyTabMargins(TabLayout tabLayout, int startMarginPx, int endMarginPx) {
        final View root = tabLayout.getChildAt(0);

        // Check if the root view is a ViewGroup (it should be, but just in case)
        if (root instanceof ViewGroup) {
            final ViewGroup tabLayoutRoot = (ViewGroup) root;
            final int tabCount = tabLayoutRoot.getChildCount();

            for (int i = 0; i < tabCount; i++) {
                View tabChildren = tabLayoutRoot.getChildAt(i);
                tabChildren.setMinimumWidth(0);

                // We only want to apply margin if it's a ViewGroup.MarginParams
                if (tabChildren.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams layoutParams =
                            (ViewGroup.MarginLayoutParams) tabChildren.getLayoutParams();

                    // First item: start margin at the start, end margin at the end.
                    if (i == 0) {
                        setTabMargins(layoutParams, startMarginPx, endMarginPx);
                    }
                    // Last item: the margins are mirrored.
                    else if (i == tabCount - 1) {
                        setTabMargins(layoutParams, endMarginPx, startMarginPx);
                    }
                    // Middle items get the end margin on both sides.
                    else {
                        setTabMargins(layoutParams, endMarginPx, endMarginPx);
                    }
                }
            }
            tabLayout.requestLayout();
        }
    }

    /**
     * Runs on each refreshLocation. It picks up the host as item listener, re-registers for
     * favourite changes, finds the views, and turns off swiping on the pager. With a section, it
     * defers the first fetch by 500 ms on the main looper. Without one, it shows the error layout
     * through FeedLoaderUtil with a null response.
     */
    private void initViews() {
        if ((context instanceof ItemActionListener)) {
            this.listener = (ItemActionListener) context;
        }
        this.filterPresenter = new FilterPresenter(context, this);
        if (this.sectionItem != null) {
            this.templateName = this.sectionItem.getTemplateName();
        }

        this.favouriteStates = new HashMap<>(8);
        // Unregistering first keeps repeated calls from leaving more than one registration.
        FavoriteRegistry.getInstance().unregister(this);
        FavoriteRegistry.getInstance().register(this);

        this.headerView = this.rootView.findViewById(R.id.header);

        this.contentLayout = (LinearLayout) this.rootView.findViewById(R.id.content_layout);
        this.errorLayout = (LinearLayout) this.rootView.findViewById(R.id.error_layout);
        this.viewPager = this.rootView.findViewById(R.id.viewPager);
        ((CustomViewPager) viewPager).setPagingEnabled(false);

        this.tabLayout = (TabLayout) this.rootView.findViewById(R.id.tabLayout);
        this.progressBar = (ProgressBar) this.rootView.findViewById(R.id.progress);
        this.filterButton = (FloatingActionButton) this.rootView.findViewById(R.id.floatingSearch);

        if (this.sectionItem != null) {
            // The section's default URL is stored before the delayed reload, so
            // fetchSections(null) can fall back to it.
            this.defaultUrl = PlaceholderUtils.replaceUserPlaceholders(this.sectionItem.getDefaultUrl());
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(MixedFragment.this::reload, 500);
            return;
        }
        this.progressBar.setVisibility(View.GONE);
        this.errorLayout.setVisibility(View.VISIBLE);
        FeedLoaderUtil.loadFeedWithProgress(this.context, null, this.errorLayout, this.progressBar, this, null);
    }

    /**
     * Sets both the relative start/end margins and the absolute left/right margins to the same
     * values.
     */
    private void setTabMargins(ViewGroup.MarginLayoutParams lp, int startMarginPx, int endMarginPx) {
        lp.setMarginStart(startMarginPx);
        lp.setMarginEnd(endMarginPx);
        lp.leftMargin = startMarginPx;
        lp.rightMargin = endMarginPx;
    }

    private void reload() {
        fetchSections(null);
    }

    private void selectCurrentPage() {
        // Replays the selection callback for the page already showing, so it also gets its
        // visibility update. A missing pager counts as page 0.
        pageChangeListener.onPageSelected(viewPager != null ? viewPager.getCurrentItem() : 0);
    }

    /**
     * Picks the starting tab, parents each section to this one, builds the adapter and tabs, and
     * then selects the chosen tab. With an autoselection key, the index counts tabs up to the
     * first one whose name appears in the stored location. Example: stored "Mumbai" and tabs
     * [Delhi, Mumbai] gives index 1. If no tab matches, the index resets to 0.
     */
    private void setupTabs(ArrayList<ListSectionItem> tabSources) {
        int index = 0;

        final String locationBasedUrl = sectionItem.getAutoselection();
       // autoselecting tab
       if (!TextUtils.isEmpty(locationBasedUrl)) {
           String storedLocation = SectionOrderUtils.getLocationPreference(locationBasedUrl);
           boolean found = false;
            for (ListSectionItem section : tabSources) {
                section.setParent(sectionItem);
                if (TextUtils.isEmpty(storedLocation) || !storedLocation.contains(section.getName())) {
                    ++index;
                } else {
                    found = true;
                    break;
                }
            }
            // No matching tab: fall back to the first one
            if (!found) {
                index = 0;
            }
        } else {
           for (ListSectionItem section : tabSources) {
               section.setParent(sectionItem);
           }
        }

        tabLayout.setVisibility(View.VISIBLE);
        headerView.setVisibility(View.VISIBLE);

        pagerAdapter = new SectionPagerAdapter(getChildFragmentManager(), tabSources);
        if (adsSubject != null) pagerAdapter.setAdsSubject(adsSubject);
        viewPager.setAdapter(pagerAdapter);
        // Only the section whose id matches the showtimes channel keeps two pages on each side
        // alive.
        if (AppConfig.showtimesChannel.equalsIgnoreCase(this.sectionItem.getSectionId())) {
            viewPager.setOffscreenPageLimit(2);
        }
        // Attached before setCurrentItem, so selecting the autoselected tab reaches the listener.
        attachPageListener();
        int size = tabSources.size();
        int i = 0;
        while (i < size) {
            tabLayout.addTab(this.tabLayout.newTab().setText(tabSources.get(i).getName()));
            i++;
        }
        tabLayout.setupWithViewPager(viewPager);
        progressBar.setVisibility(View.GONE);
        CommonUtils.applyTabFont(context, tabLayout);
        // More than two tabs get their margins zeroed; exactly two tabs get equal weights.
        if (tabSources.size() > 2) {
            applyTabMargins(tabLayout, 0, 0);
        }
        if (tabSources.size() == 2) {
            equalizeTabWidths();
        }
        viewPager.setCurrentItem(index);
    }

    /**
     * Replaces any earlier listener so only one is attached. On each selection, the previous page
     * and both neighbours of the new page are told they are hidden, and then the new page is told
     * it is visible. Example: moving from page 0 to page 2 hides pages 0, 1 and 3 and shows page
     * 2.
     */
    private void attachPageListener() {
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The adapter is set to null in onDestroy, so later callbacks stop here.
                if (pagerAdapter == null) return;
                AdListener2 oldPosition = pagerAdapter.getFragmentAt(pageNumber);
                if (oldPosition != null) {
                    oldPosition.onVisibilityChanged(pageNumber, false);
                }
                oldPosition = pagerAdapter.getFragmentAt(position - 1);
                if (oldPosition != null) {
                    oldPosition.onVisibilityChanged(position - 1, false);
                }
                oldPosition = pagerAdapter.getFragmentAt(position + 1);
                if (oldPosition != null) {
                    oldPosition.onVisibilityChanged(position + 1, false);
                }
                AdListener2 newPosition = pagerAdapter.getFragmentAt(position);
                if (newPosition != null) {
                    newPosition.onVisibilityChanged(position, true);
                }
                pageNumber = position;
                pagerAdapter.currentIndex = position;
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Posted so the replay runs after the pager has settled on its current item.
        viewPager.post(this::selectCurrentPage);
    }

    /**
     * Assumes the tab strip children use LinearLayout params. Giving both tabs the same weight
     * splits the strip into equal halves.
     */
    private void equalizeTabWidths() {
        ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);

        // Give both tabs the same weight
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) tabStrip.getChildAt(0).getLayoutParams();
        params1.weight = 2;
        tabStrip.getChildAt(0).setLayoutParams(params1);

        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) tabStrip.getChildAt(1).getLayoutParams();
        params2.weight = 2;
        tabStrip.getChildAt(1).setLayoutParams(params2);
    }

    /**
     * Inside FavouriteActivity, a click on the remove button drops that item from the
     * ListPageProcessor and redraws the page. When the returned count reaches 0, the list is
     * hidden and FeedLoaderUtil renders a response with status -1302. Outside that activity,
     * clicks go to the host's listener if it has one. Null data is ignored.
     */
    @Override
    public void onItemClick(View itemView, Object data) {
        if (data == null) {
            return;
        }

        if (context instanceof FavouriteActivity) {
            final ListItem fetchedItem = (data instanceof ListItem) ? (ListItem) data : null;
            if (itemView.getId() == R.id.bt_remove && fetchedItem != null) {
                int items = ((ListPageProcessor) processor).removeItem(fetchedItem);
                ((ListPageProcessor) processor).refreshPage();
                if (items == 0) {
                    this.contentLayout.setVisibility(View.GONE);
                    FeedResponse feedResponse = new FeedResponse();
                    feedResponse.setStatusCode(-1302);
                    FeedLoaderUtil.loadFeedWithProgress(context, feedResponse, errorLayout, progressBar, this, null);
                }
            }
        } else if (this.listener != null) {
            listener.onItemClick(itemView, data);
        }
    }

    @Override
    public void apply() {
    }

    /**
     * FeedLoaderUtil is given this fragment as its listener. Any state action re-runs
     * fetchSections(null), which reuses the last request's URL once a request has been built.
     */
    @Override
    public void onStateAction(int state) {
        if (this.sectionItem == null) return;
        fetchSections(null);
    }

    @Override
    public void onFilterDataChanged(String initiator, ArrayList<FilterData> filterDataList) {
        // Do nothing
    }

    /**
     * Resets defaultUrl and clears paramBuilder, so the fetch starts again from the section's
     * see-all or default URL rather than the last request.
     */
    @Override
    public void onRefreshRequested() {
        super.onRefreshRequested();
        defaultUrl = PlaceholderUtils.replaceUserPlaceholders(this.sectionItem.getDefaultUrl());
        this.paramBuilder = null;
        fetchSections(null);
    }

    @Override
    public void setShowAllEnabled(boolean enabled) {
        // Do nothing
    }

    /**
     * Only the latest status per id is kept. Changes that arrive after onDestroyView are dropped.
     */
    @Override // app.favorite.FavoriteListener
    public void onFavoriteChanged(String id, boolean status) {
        if (this.favouriteStates != null) {
            this.favouriteStates.put(id, status);
        }
    }

    /**
     * The given URL replaces the current one and becomes the new defaultUrl inside fetchSections.
     */
    @Override
    public void onSectionSelected(String defUrl) {
        contentLayout.removeAllViews();
        fetchSections(defUrl);
    }

    /**
     * Shows a plain list for the URL. Inside FavouriteActivity it takes the favourites path
     * instead. Otherwise it releases the old controller and builds a new one, with this fragment
     * as both item listener and page listener and no preloaded data.
     */
    private void loadFromUrl(String url) {
        tabLayout.setVisibility(View.GONE);
        if (context instanceof FavouriteActivity) {
            contentLayout.removeAllViews();
            loadFavourites(url);
            return;
        }
        if (sectionItems == null) {
            listOnly = true;
        }
        sectionReady = true;
        trackSectionInterest();
        RecyclerView.ItemDecoration itemDecoration = CommonUtils.getSpacingDecoration(context, templateName);
        if (this.recyclerController != null) {
            this.recyclerController.release();
        }
        this.recyclerController = createController(url, contentLayout, itemDecoration, context, progressBar,
                this, this, null, sectionItem);
    }

    private void fetchSections(String defUrl) {
        String baseUrl;
        // The first call starts from the section's URL, with its see-all URL taking priority.
        // Later calls reuse the URL of the last request built here, so a retry repeats the
        // current section.
        if (this.paramBuilder == null) {
            baseUrl = this.defaultUrl;
            if (this.sectionItem.getSeeAllUrl() != null) {
                baseUrl = PlaceholderUtils.replaceUserPlaceholders(this.sectionItem.getSeeAllUrl());
            }
        } else {
            baseUrl = this.paramBuilder.build().url;
        }
        // Placeholders are replaced and the URL stored as defaultUrl before the random-parameter
        // refresh, so defaultUrl keeps the unrandomised form.
        defUrl = PlaceholderUtils.replaceUserPlaceholders(defUrl == null ? baseUrl : defUrl);
        this.defaultUrl = defUrl;
        if (SSOFacade.getCurrentUserFromPref() != null) {
            defUrl = ImageUrlUtils.refreshRandomParam(defUrl);
        }

        progressBar.setVisibility(View.VISIBLE);

        this.contentLayout.setVisibility(View.GONE);
        this.errorLayout.setVisibility(View.GONE);

        // The callback compares each reply against this value. Example: if request A is followed
        // by request B, A's late reply carries URL A, which no longer equals currentRequestUrl, so
        // it is dropped.
        this.currentRequestUrl = defUrl;
        if (this.tabLayout != null) {
            this.tabLayout.removeAllTabs();
        }

        final String url = defUrl;
        // Replacing paramBuilder here makes this request's URL the base of the next fetch until
        // onRefreshRequested clears it.
        this.paramBuilder = new FeedParams.GetParamBuilder(defUrl, new FeedManager.OnDataProcessed() {
            public void onDataProcessed(Response response) {
                // Replies that arrive after the fragment is detached are ignored.
                if (!isAdded()) return;

                FeedResponse feedResponse = (FeedResponse) response;

                String requestUrl = currentRequestUrl;

                if (!requestUrl.equals(feedResponse.getUrl())) {
                    Log.d(TAG, "onDataProcessed, currentRequest does not match. Return.");
                    return;
                }
                if (feedResponse.hasSucceeded()) {
                    contentLayout.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);

                    CommonListData taltaTecData = (CommonListData) feedResponse.getBusinessObj();
                    if (taltaTecData != null) {
                        // Filters are taken only from the first reply that has them; later replies
                        // reuse them.
                        if (filters == null) {
                            filters = taltaTecData.getArrListFilter();
                        }
                        updateFilterButton(filters);

                        // Section tabs take precedence over a plain item list in the same reply.
                        if (taltaTecData.getArrListSectionItems() != null) {
                            sectionItems = taltaTecData.getArrListSectionItems();
                            setupTabs(taltaTecData.getArrListSectionItems());
                        } else if (taltaTecData.getArrListItem() != null) {
                            // An empty list shows the error layout: with status -1302 inside
                            // FavouriteActivity, and with status -1303 (after clearing the
                            // content) elsewhere.
                            if (taltaTecData.getArrListItem().size() == 0) {
                                if (context instanceof FavouriteActivity) {
                                    contentLayout.setVisibility(View.GONE);
                                    feedResponse.setStatusCode(-1302);
                                    FeedLoaderUtil.loadFeedWithProgress(context, feedResponse, errorLayout, progressBar, MixedFragment.this, null);
                                } else {
                                    if (MixedFragment.this.contentLayout != null) {
                                        contentLayout.removeAllViews();
                                    }

                                    feedResponse.setStatusCode(-1303);
                                    FeedLoaderUtil.loadFeedWithProgress(context, feedResponse, errorLayout, progressBar, MixedFragment.this, null);
                                }
                            } else if (!taltaTecData.getArrListItem().isEmpty()) {
                                // A non-empty list is not rendered from this reply. The URL is
                                // handed to loadFromUrl, whose controller issues its own request.
                                String finalDefUrl = PlaceholderUtils.replaceUserPlaceholders(url);
                                loadFromUrl(finalDefUrl);
                            }
                        }
                    }
                } else {
                    contentLayout.setVisibility(View.GONE);
                    FeedLoaderUtil.loadFeedWithProgress(context, feedResponse, errorLayout, progressBar, MixedFragment.this, null);
                }
            }
        }).setModelClassForJson(CommonListData.class).setCachingTimeInMins(10);

        FeedManager.getInstance().executeRequest(this.paramBuilder.build());
    }

    /**
     * The ad manager is hidden on every event and refreshed when the fragment is paused. A null
     * tag counts as update type -1. Commands 0 and 1 with update type 1 restart items from the
     * page's rows, update ad positions, and publish the page's ads node. Command 2 with update
     * type 1 appends rows. Command 101 resets the request for a refresh. Every command returns
     * true.
     */
    @Override
    public boolean onPageEvent(int cmd, Page page, Object tag) {
        if (adManager != null) {
            adManager.hide();
        }
        if (this.paused && adManager != null) {
            adManager.refresh();
        }
        int updateType = tag != null ? (Integer) tag : -1;
        switch (cmd) {
            case 0:
            case 1:
                if (updateType == 1) {
                    items = new ArrayList<>(32);
                    ArrayList<ListItem> fetchedItems = ((CommonListData) page.getListable()).getArrListItem();
                    appendItems(fetchedItems);
                    updateAdPositions(fetchedItems);
                    if (((CommonListData) page.getListable()).getAdsNode() != null && adsSubject != null) {
                        adsSubject.onNext(((CommonListData) page.getListable()).getAdsNode());
                    }
                }
                break;
            case 2:
                if (updateType == 1) {
                    ArrayList<ListItem> fetchedItems = ((CommonListData) page.getListable()).getArrListItem();
                    appendItems(fetchedItems);
                    updateAdPositions(fetchedItems);
                }
                break;
            case 101:
                AnalyticsManager.sendEvent("refresh", "", "");
                // Sends the page back to 1 and drops any URL override. For a signed-in user, it
                // also replaces placeholders, substitutes the literal "&sso_id= " segment with the
                // user's sso id, and refreshes the random parameter before setting the base URL.
                BasePageRequest feedRequest = recyclerController.getRequest();
                feedRequest.setPage(1);
                ((FeedPageRequest) feedRequest).setUrlOverride(null);
                String url = ((FeedPageRequest) feedRequest).getUrl();
                User user = SSOFacade.getCurrentUserFromPref();
                if (user != null) {
                    url = PlaceholderUtils.replaceUserPlaceholders(url);
                    url = PlaceholderUtils.replaceUrlParam(url, "&sso_id= ", "&sso_id=" + user.getSsoid());
                    url = ImageUrlUtils.refreshRandomParam(url);
                }
                ((FeedPageRequest) feedRequest).setBaseUrl(url);
                break;
        }
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Only inflates the layout. The view fields stay unset until initViews runs through
        // refreshLocation.
        this.rootView = inflater.inflate(R.layout.section_mixed, container, false);
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the adapter's child fragments and the adapter itself, which the page listener's
        // null check relies on.
        if (pagerAdapter != null) {
            pagerAdapter.removeAllFragments();
            pagerAdapter = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters from favourite changes and nulls the pending map, so onFavoriteChanged stops
        // recording. It also releases the list controller and detaches the page listener before
        // dropping the pager.
        FavoriteRegistry.getInstance().unregister(this);
        this.favouriteStates.clear();
        this.favouriteStates = null;
        this.rootView = null;
        this.listener = null;
        if (this.recyclerController != null) {
            this.recyclerController.release();
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        viewPager = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the stored city id, defaulting to 2. If the city has changed since a known city
        // was set, the whole section is refreshed and pending favourite changes are left for a
        // later resume.
        int currentSelectedId = PreferenceUtil.getInt(getActivity(), "location_city_id_key", 2);
        if (cityId > 0 && currentSelectedId != cityId) {
            Log.d(TAG, "onResume, city_id : " + currentSelectedId + ", mCityId : " + cityId);
            cityId = currentSelectedId;
            onRefreshRequested();
            return;
        }
        // Applies pending favourite changes to loaded theatre-type rows. Each matched id updates
        // the row's flag and is removed from the map. Inside FavouriteActivity the row is removed
        // from the processor; elsewhere its position is redrawn. The loop stops at the first
        // theatre row once no changes are pending.
        if (recyclerController != null) {
            if (items != null && !items.isEmpty()) {
                int i = 0;
                int didDelete = 0;
                for (ListItem item : items) {
                    if (item.getTemplateName().equals("theatreShowtimes") || item.getTemplateName().equals("theatre_fav")
                            || item.getTemplateName().equals("theatre")) {
                        if (favouriteStates.size() == 0) {
                            break;
                        } else if (favouriteStates.containsKey(item.getId())) {
                            item.setIsfavourite(favouriteStates.get(item.getId()));
                            if (context instanceof FavouriteActivity && processor != null) {
                                ((ListPageProcessor) processor).removeItem(item);
                                // After a removal, later rows shift up by one, so i is held in
                                // place to keep pointing at the next row's position.
                                --i;
                                didDelete = 1;
                            } else {
                                recyclerController.notifyItemChanged(i);
                            }
                            favouriteStates.remove(item.getId());
                        }
                    }
                    ++i;
                }
                // In favourites, a remaining true entry means an item was favourited that the list
                // does not hold, so the whole section is refetched. Otherwise, the page is only
                // redrawn when rows were removed.
                if (context instanceof FavouriteActivity) {
                    boolean hasToReload = false;
                    for (Map.Entry<String, Boolean> entry : favouriteStates.entrySet()) {
                        if (entry.getValue()) {
                            hasToReload = true;
                            break;
                        }
                    }
                    if (hasToReload) {
                        onRefreshRequested();
                    } else {
                        if (didDelete != 0) {
                            ((ListPageProcessor) processor).refreshPage();
                        }
                    }
                }
            }
        }

    }

    @Override
    protected void refreshLocation() {
        super.refreshLocation();
        // Re-runs the full view setup and schedules a new fetch each time the location refreshes.
        initViews();
    }
}
