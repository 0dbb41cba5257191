/*
 * Shows one content section: it fetches the section's feed and renders whatever shape comes back,
 * which may be a strip of sub-section bubbles, a paged item list, a data list, a web view or an
 * empty/error state. refreshLocation binds the views and calls initialize, which calls loadFeed;
 * the response reaches onFeedResponse, which either loads a sub-section URL through loadFeed again
 * or hands the URL to reloadSection, loadItems and createController to build a ListPresenter.
 * currentUrl is shared between loadFeed and onFeedResponse so that only the latest request is
 * rendered. Paged items collected by onPageEvent in allItems, together with favourite changes
 * recorded by onFavoriteChanged, are matched up in onResume to refresh changed rows.
 */
package app.home;

import app.filterui.FilterSelectionListener;
import app.filterui.FilterTracker;

import app.favorite.FavoriteListener;
import app.favorite.FavoriteRegistry;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.library.basemodels.Response;
import com.library.network.feed.FeedManager;
import com.library.network.feed.FeedParams;
import com.library.network.feed.FeedResponse;
import com.library.network.feed.NoDataCustomised;
import com.list.controls.data.page.Page;
import com.melrodor.library.models.User;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.activities.ToolBarActivity;
import com.ixvevel.etimes.common.model.CommonListData;
import com.ixvevel.etimes.common.model.FilterData;
import com.ixvevel.etimes.common.model.Filters;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.model.ListSectionItem;
import com.ixvevel.etimes.common.utils.FeedLoaderUtil;
import com.ixvevel.etimes.common.utils.ImageUrlUtils;
import com.ixvevel.etimes.common.utils.CommonUtils;
import com.ixvevel.etimes.common.utils.SectionOrderUtils;
import com.ixvevel.etimes.common.utils.AdTypeRegistry;
import com.ixvevel.etimes.common.views.BaseItemAdapter;
import com.ixvevel.etimes.common.views.SectionListWidgetView;
import com.ixvevel.etimes.common.views.WebView;
import com.ixvevel.etimes.feature.ads.entity.AdsNode;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.feed.state.FeedActionListener;

import analytics2.AnalyticsManager;

import app.auth.SSOFacade;

import app.feed.FeedPageRequest;
import app.feed.BasePageRequest;

import app.list.ListPresenter;
import app.list.ListBuilder;

import app.ads.list.AdListItemFactory;

import app.home.section.ListNavigator;
import app.home.section.ListLoader;
import app.home.section.ListDataProcessor;
import app.home.section.PlaceholderUtils;

import app.ui.section.SectionLoadingView;
import app.ui.section.IntWrapper;
import app.ui.section.SectionNavigator;

import app.filter.FilterPresenter;

import app.item.ItemActionListener;

import app.filter.PageEventListener;

public class SectionListFragment extends SectionFragment implements FeedActionListener, ItemActionListener, FilterSelectionListener, PageEventListener, FavoriteListener {
    /**
     * Root section URL with user placeholders replaced; it is set from the first sub-section when
     * onFeedResponse loads that sub-section.
     */
    private String sectionDefaultUrl;
    private LinearLayout sectionContainer;
    /**
     * Root section URL after placeholder replacement; filters are bound against this URL, not
     * against a sub-section URL.
     */
    private String sectionUrl;
    private String templateName;
    /**
     * Sub-sections from the last response, in display order after selectAutoSection; element 0
     * becomes the header and names the section in getSectionName.
     */
    private ArrayList<ListSectionItem> sections;
    private ProgressBar progressBar;
    private LinearLayout errorContainer;
    /**
     * Holder of the bubble strip built in setupSectionHeaders; onSectionSelected checks whether
     * its view is still child 0 of sectionContainer.
     */
    private RecyclerView.ViewHolder viewHolder;
    /**
     * Header row made from the first sub-section and passed to the list processor in
     * createController.
     */
    private ListItem headerItem;
    /**
     * Items of a data-list response; onItemClick searches their children for siblings of the same
     * template.
     */
    private ArrayList<ListItem> dataItems;
    /**
     * Set only when the hosting context implements ItemActionListener; when set, see-all clicks
     * are forwarded to it instead of being handled here.
     */
    private ItemActionListener clickListener;
    private FeedParams.FeedParamBuilder paramBuilder;
    private FilterTracker tracker;
    /**
     * Filled only from the first response that carries filters; later responses keep this list.
     */
    private ArrayList<Filters> filters;
    private final String TAG = "list_fragment";
    private FloatingActionButton filterButton;
    private FilterPresenter filterHelper;
    /**
     * Presenter for the paged list; loadItems reuses it when possible and otherwise releases it
     * and builds a new one.
     */
    private ListPresenter listController;
    private PublishSubject<AdsNode> adsSubject;
    /**
     * Rows delivered by paging events, in arrival order; onResume uses a row's position here as
     * the position to refresh.
     */
    private ArrayList<ListItem> allItems;
    /**
     * URL of the newest feed request; a response for any other URL is ignored.
     */
    private String currentUrl;
    /**
     * Parameters of the last feed request; onStateAction retries its URL and release clears its
     * callback.
     */
    private FeedParams.FeedParam feedParam;
    /**
     * Pending favourite changes by item id, recorded while the fragment is not showing and applied
     * in onResume.
     */
    private Map<String, Boolean> favourites;
    private View rootView;

    /**
     * Builds the section to open for a see-all click, or forwards the click unchanged when
     * clickListener is set. A non-ListItem object is cast to ListSectionItem, so any other type
     * would fail here.
     */
    private void onSeeAllClick(View view, Object object) {
        if (clickListener != null) {
            clickListener.onItemClick(view, object);
        } else {
            ListItem listItem = null;
            ListSectionItem section = null;
            if (object instanceof ListItem) {
                listItem = (ListItem) object;
            } else {
                section = (ListSectionItem) object;
            }
            // Only the two see-all ids act; a click from any other view id is ignored in this
            // branch.
            if (view.getId() == R.id.header_tv_see_all || view.getId() == R.id.tv_see_all) {
                // The title stored in the view tag names an intermediate header section whose
                // parent is this fragment's section; with no tag, headerSection stays unnamed and
                // has no parent.
                String sectionTitle = (String) view.getTag(R.id.title);
                ListSectionItem headerSection = new ListSectionItem();
                if (sectionTitle != null) {
                    headerSection.setName(sectionTitle);
                    headerSection.setParent(sectionItem);
                }
                // For a list item, a new section is built from its see-all data, and its default
                // URL is the see-all URL. It hangs directly under this fragment's section when its
                // title equals the tag title, and under the intermediate header otherwise.
                if (listItem != null) {
                    section = new ListSectionItem();
                    section.setSeeAllUrl(listItem.getSeeAllItem().getRedirectURL());
                    section.setUseGPS(listItem.getSeeAllItem().useGPS);
                    section.setDefaultUrl(section.getSeeAllUrl());
                    section.setName(listItem.getTitle());
                    section.setTemplateName(listItem.getSeeAllItem().getTemplateName());
                    if (listItem.getTitle().equals(sectionTitle)) {
                        section.setParent(sectionItem);
                    } else {
                        section.setParent(headerSection);
                    }
                } else {
                    // For a section object, tv_see_all places it under the intermediate header,
                    // while header_tv_see_all places it directly under this fragment's section.
                    if (view.getId() == R.id.tv_see_all) {
                        section.setParent(headerSection);
                    } else {
                        section.setParent(sectionItem);
                    }
                }
                // The analytics label is "sectionName/tagTitle". The item title is sent for header
                // clicks and the target section name for row clicks.
                if (R.id.header_tv_see_all == view.getId()) {
                    AnalyticsManager.sendEvent(sectionItem.getName() + "/" + sectionTitle, listItem != null ? listItem.getTitle() : null, "See_All");
                }
                if (view.getId() == R.id.tv_see_all) {
                    AnalyticsManager.sendEvent(sectionItem.getName() + "/" + sectionTitle, section != null ? section.getName() : null, "See_All");
                }
                SectionNavigator.openSection(context, section);
            }
        }
    }

    /**
     * Shows only the progress bar until onFeedResponse decides what to show.
     */
    private void loadFeed(@NonNull String str) {
        String url = str;
        progressBar.setVisibility(View.VISIBLE);
        sectionContainer.setVisibility(View.GONE);
        errorContainer.setVisibility(View.GONE);
        // For a signed-in user the URL passes through ImageUrlUtils.refreshRandomParam, so
        // currentUrl is the changed URL and the response is matched against it.
        if (SSOFacade.getCurrentUserFromPref() != null) {
            url = ImageUrlUtils.refreshRandomParam(str);
        }
        // Must be set before the request runs, because onFeedResponse drops any response whose URL
        // differs from currentUrl.
        currentUrl = url;
        final String urlToLoad = url;
        // The response is parsed into CommonListData and cached for 10 minutes; the lambda keeps
        // the URL this call requested.
        paramBuilder = new FeedParams.GetParamBuilder(currentUrl,
                response -> onFeedResponse(urlToLoad, response))
                .setModelClassForJson(CommonListData.class).setCachingTimeInMins(10);
        feedParam = paramBuilder.build();
        FeedManager.getInstance().executeRequest(feedParam);
    }


    /**
     * Starts or restarts loading; it runs from refreshLocation and again on every refresh, and the
     * views bound in refreshLocation must already exist.
     */
    private void initialize() {
        this.sectionUrl = sectionItem != null ? PlaceholderUtils.replaceUserPlaceholders(sectionItem.getDefaultUrl()) : null;
        // Hide while loading sections
        this.filterButton.hide();
        // Each run starts with an empty set of pending favourite changes.
        favourites = new HashMap<>(8);
        // Unregistering before registering, because initialize can run more than once for the same
        // fragment.
        FavoriteRegistry.getInstance().unregister(SectionListFragment.this);
        FavoriteRegistry.getInstance().register(SectionListFragment.this);
        if (sectionItem != null) {
            // A section without a default URL still goes through loadFeed with an empty string,
            // which keeps its non-null parameter contract.
            if (sectionUrl == null) {
                sectionUrl = "";
            }
            loadFeed(sectionUrl);
        } else {
            // With no section there is nothing to fetch, so the error container is shown and given
            // a null response.
            progressBar.setVisibility(View.GONE);
            errorContainer.setVisibility(View.VISIBLE);
            FeedLoaderUtil.loadFeedWithProgress(context, null, errorContainer, progressBar, this, null);
        }
    }


    /**
     * Renders a feed response in one of four ways, chosen by which list is present: sub-sections,
     * items, data list, or none.
     */
    private void onFeedResponse(@NonNull String url, Response response) {
        // Responses that arrive after the fragment is detached are ignored.
        if (this.isAdded()) {
            FeedResponse feedResponse = (FeedResponse) response;
            if (!currentUrl.equals(feedResponse.getUrl())) {
                Log.d(TAG, "onDataProcessed, currentRequest does not match. Return.");
                return;
            }
            if (feedResponse.hasSucceeded()) {
                sectionContainer.setVisibility(View.VISIBLE);
                CommonListData commonListData = (CommonListData) feedResponse.getBusinessObj();
                ArrayList<ListSectionItem> sectionItems = commonListData.getArrListSectionItems();
                // A non-empty sub-section list is reordered, turned into the bubble strip, and its
                // first entry's URL is loaded. That second loadFeed replaces currentUrl, so only
                // its response is rendered next.
                if ((sectionItems != null) && (sectionItems.size() > 0)) {
                    this.sections = selectAutoSection(new ArrayList<>(sectionItems));
                    setupSectionHeaders(new ArrayList<>(sections));
                    String defaultUrl = PlaceholderUtils.replaceUserPlaceholders(this.sections.get(0).getDefaultUrl());
                    if (!TextUtils.isEmpty(defaultUrl)) {
                        templateName = this.sections.get(0).getTemplateName();
                        sectionDefaultUrl = PlaceholderUtils.replaceUserPlaceholders(sections.get(0).getDefaultUrl());
                        // The templates "html" and "htmlview" are shown in a web view instead of
                        // being fetched as a feed.
                        if ("html".equals(templateName) || "htmlview".equals(templateName)) {
                            showWebView(sectionDefaultUrl);
                        } else {
                            loadFeed(sectionDefaultUrl);
                        }
                    }
                } else if (commonListData.getArrListItem() != null) {
                    // An empty item list is turned into the no-data state with status -1303, using
                    // the message, image and CTA flag from the response.
                    if (commonListData.getArrListItem().size() == 0) {
                        if (sectionContainer != null) {
                            sectionContainer.removeAllViews();
                        }
                        feedResponse.setStatusCode(-1303);
                        NoDataCustomised noDataCustomised = new NoDataCustomised(commonListData.getNoDataMessage(), commonListData.getImagePath(), commonListData.isCTAEnabled());
                        feedResponse.setNoDataCustomised(noDataCustomised);
                        FeedLoaderUtil.loadFeedWithProgress(context, feedResponse, errorContainer, progressBar, this, null);
                    } else {
                        // The template comes from the first item only when a sub-section did not
                        // already set it; loadItems uses it to pick the spacing decoration.
                        if (templateName == null && commonListData.getArrListItem().size() > 0) {
                            templateName = ((ListItem) commonListData.getArrListItem().get(0)).getTemplateName();
                        }
                        if (filters == null) {
                            filters = commonListData.getArrListFilter();
                        }
                        reloadSection(url);
                        showFilters(filters);
                    }
                } else if (commonListData.getDataList() != null) {
                    // The list presenter is built only when the data list has at least one entry;
                    // an empty list leaves the container as it is.
                    dataItems = commonListData.getDataList();
                    if (dataItems != null && dataItems.size() > 0) {
                        loadDataList(url);
                    }
                } else {
                    if (sectionContainer != null) {
                        // Removes every child except ConstraintLayout ones, walking from the end
                        // so that removals do not shift the indices still to visit.
                        int count = sectionContainer.getChildCount();
                        for (int i = count - 1; i >= 0; i--) {
                            View view = sectionContainer.getChildAt(i);
                            if (view != null && !(view instanceof ConstraintLayout)) {
                                sectionContainer.removeViewAt(i);
                            }
                        }
                    }
                    if (filters == null)
                        filters = commonListData.getArrListFilter();
                    showFilters(filters);
                    // Expands the app bar so the empty state is visible; context is cast to
                    // ToolBarActivity here.
                    if (((ToolBarActivity) context).getAppBarLayout() != null) {
                        ((ToolBarActivity) context).getAppBarLayout().setExpanded(true);
                    }
                    // Shown as the -1303 no-data state even though the request succeeded.
                    feedResponse.setStatusCode(-1303);
                    errorContainer.setVisibility(View.VISIBLE);
                    FeedLoaderUtil.loadFeedWithProgress(context, feedResponse, errorContainer, progressBar, this, null);
                }
            } else {
                // A failed request goes to the error view with its own status.
                errorContainer.setVisibility(View.VISIBLE);
                FeedLoaderUtil.loadFeedWithProgress(context, feedResponse, errorContainer, progressBar, this, null);
            }
        }
    }

    /**
     * Moves the sub-section named in the location preference to the front. Example: preference
     * "Mumbai" and sections [Delhi, Mumbai, Pune] gives [Mumbai, Delhi, Pune]; if the first name
     * already matches, the list is returned unchanged. The match uses String.contains, so it is a
     * substring test.
     */
    private ArrayList<ListSectionItem> selectAutoSection(ArrayList<ListSectionItem> arrayList) {
        ArrayList<ListSectionItem> selectedSections = new ArrayList<>();
        if (!TextUtils.isEmpty(sectionItem.getAutoselection())) {
            // Runs only when the parent section has an autoselection key; otherwise, or when no
            // preference is stored, the order is kept.
            String autoSelectLoc = SectionOrderUtils.getLocationPreference(sectionItem.getAutoselection());
            for (int i = 0, list = arrayList.size(); i < list; i++) {
                if (!TextUtils.isEmpty(autoSelectLoc)) {
                    if (autoSelectLoc.contains(arrayList.get(0).getName())) {
                        return arrayList;
                    }
                    if (autoSelectLoc.contains(arrayList.get(i).getName())) {
                        selectedSections.add(0, arrayList.get(i));
                        // Only the first match moves, and the break stops the loop right after the
                        // removal.
                        arrayList.remove(i);
                        break;
                    }
                }
            }
        }
        selectedSections.addAll(arrayList);
        return selectedSections;
    }


    /**
     * Marks the section ready and tracks interest before ListLoader binds the data list into
     * sectionContainer.
     */
    private void loadDataList(String url) {
        sectionReady = true;
        trackSectionInterest();
        ListLoader.getInstance().bindListController(url, sectionContainer, null, getActivity(), progressBar, this, this, sectionItem);
    }

    /**
     * Makes the bubble strip child 0 of sectionContainer, which onSectionSelected relies on. The
     * first sub-section becomes headerItem, and the remaining ones are shown as bubbles.
     */
    private void setupSectionHeaders(ArrayList<ListSectionItem> sections) {
        BaseItemAdapter sectionListWidgetView = new SectionListWidgetView(getActivity());
        viewHolder = sectionListWidgetView.createViewHolder(sectionContainer, 0);
        sectionContainer.removeAllViews();
        sectionContainer.addView(viewHolder.itemView);
        for (ListSectionItem section : sections) {
            section.setParent(sectionItem);
        }
        if (sections.size() > 0) {
            headerItem = new ListItem();
            templateName = sections.get(0).getTemplateName();
            if (templateName != null) {
                headerItem.setTemplateName("bubbleSectionsHeader");
            }
            // Reads the field, not the parameter; both have the same order here because the
            // parameter is a copy of the field.
            ListSectionItem headerSectionItem = this.sections.get(0);
            headerItem.setHeadline(headerSectionItem.getName());
            headerItem.setmParent(sectionItem);
            // Removes from the copy only, so the sections field keeps element 0 for
            // getSectionName.
            sections.remove(0);
        }
        ListItem listItem = new ListItem();
        listItem.setTemplateName("bubbleSections");
        listItem.setArrListSectionItems(sections);
        sectionListWidgetView.bindItem(viewHolder, listItem, false);
    }


    /**
     * Points an existing list at the new URL, or else builds a new presenter below the current
     * children.
     */
    private void loadItems(@NonNull String str) {

        RecyclerView.ItemDecoration itemDecoration = CommonUtils.getSpacingDecoration(context, templateName);
        User user = SSOFacade.getCurrentUserFromPref();
        String url = user != null ? ImageUrlUtils.refreshRandomParam(str) : str;
        // A SwipeRefreshLayout child marks an existing list. If a presenter exists, it restarts
        // from page 1 with the new base URL and the method returns without building anything.
        for (int i = 0, count = sectionContainer.getChildCount(); i < count; i++) {
            View view = sectionContainer.getChildAt(i);
            if (view instanceof SwipeRefreshLayout) {
                if (listController != null) {
                    BasePageRequest basePageRequest = listController.getRequest();
                    basePageRequest.setPage(1);
                    FeedPageRequest feedPageRequest = (FeedPageRequest) basePageRequest;
                    feedPageRequest.setBaseUrl(url);
                    listController.reload(basePageRequest);
                    return;
                }
                // A list view left without a presenter is removed before a new one is added.
                sectionContainer.removeViewAt(i);
                break;
            }
        }
        if (listController != null)
            listController.release();
        listController = createController(url, sectionContainer, itemDecoration, context, progressBar, this, this, headerItem, sectionItem);
    }

    /**
     * The web view is added after the current children; showWebView does not clear
     * sectionContainer first.
     */
    private void showWebView(@NonNull String url) {
        progressBar.setVisibility(View.GONE);
        WebView webView = new WebView(getContext(), url);
        sectionContainer.addView(webView);
    }

    @Override
    public void onItemClick(View view, Object object) {
        // Dispatches by view id: see-all goes to onSeeAllClick, the reminder button refreshes row
        // 0, the left CTA goes to the activity, and any other view opens the item.
        if (view.getId() == R.id.header_tv_see_all || view.getId() == R.id.tv_see_all) {
            onSeeAllClick(view, object);
        } else {
            if (object == null && view.getId() == R.id.remindMeButton) {
                listController.notifyItemChanged(0);
                return;
            }
            if (view.getId() == R.id.leftCTButton) {
                FragmentActivity activity = getActivity();
                // The activity is told only when it implements ItemCallback; the call passes null.
                if (activity != null && activity instanceof ItemCallback) {
                    ((ItemCallback) activity).onItemClicked(null);
                }
            } else {
                ListItem listItem = (ListItem) object;
                if (listItem != null) {
                    ArrayList<ListItem> templateItems = null;
                    // Passes the siblings of the clicked item to the page. Example: clicking a
                    // "video" item passes the children of the first data-list entry whose first
                    // child's template equals "video", ignoring case.
                    if (dataItems != null) {
                        for (ListItem item : dataItems) {
                            ArrayList<ListItem> items = item.getArrListItems();
                            if (items != null && items.size() > 0 && listItem.getTemplateName().equalsIgnoreCase(items.get(0).getTemplateName())) {
                                templateItems = items;
                                break;
                            }
                        }
                    }
                    ListNavigator.openPage(context, listItem, templateItems);
                }
            }
        }
    }


    /**
     * Marks the section ready, tracks interest, then loads or reuses the list for the URL.
     */
    public void reloadSection(String url) {
        sectionReady = true;
        trackSectionInterest();
        loadItems(url);
    }

    public ListPresenter createController(@NonNull String url, @NonNull ViewGroup container, RecyclerView.ItemDecoration itemDecoration,
                                          @NonNull Context context, @NonNull ProgressBar progressBar, @NonNull ItemActionListener<Object> listener,
                                          @NonNull PageEventListener applyListener, ListItem selectedItem, ListSectionItem sectionItem) {

        // IntWrapper.unwrap(0) runs before the new presenter is built.
        IntWrapper.unwrap(0);
        // The processor gets the header row, the parent section and an ad item factory.
        ListDataProcessor processor = new ListDataProcessor(selectedItem, sectionItem, new AdListItemFactory(adManager, adapterHelper));
        SectionLoadingView stateController = new SectionLoadingView(context, container, progressBar);
        ListPresenter listPresenter = new ListBuilder(context, container)
                .setItemDecoration(itemDecoration)
                .setViewCreator(listener)
                .setProcessors(processor)
                .setPageListener(applyListener)
                .setStateController(stateController)
                .setLayoutManager(adapterHelper)
                .build();
        // Ad item types are set on adapterHelper after the presenter is built.
        adapterHelper.setItems(AdTypeRegistry.INSTANCE.getItems());
        FeedPageRequest request = new FeedPageRequest.Builder<>(url, CommonListData.class)
                .setLoadType(3)
                .build();
        // Asks the new presenter for its first page before returning it, so loading has already
        // started.
        listPresenter.reload(request);
        return listPresenter;
    }

    public void setAdsSubject(PublishSubject<AdsNode> adsSubject) {
        this.adsSubject = adsSubject;
    }


    /**
     * Detaches this fragment from the favourite registry, the click listener and the pending feed
     * callback.
     */
    public void release() {
        FavoriteRegistry.getInstance().unregister(SectionListFragment.this);
        clickListener = null;
        tracker = null;
        if (feedParam != null) {
            // Clearing the callback on the last request keeps its response from reaching this
            // fragment.
            feedParam.onDataProcessed = null;
            feedParam = null;
        }
    }

    @Override
    public void apply() {

    }

    /**
     * Any state action retries the last requested URL, whatever the action value; nothing is
     * retried before the first request.
     */
    @Override
    public void onStateAction(int action) {

        if (feedParam != null) {
            loadFeed(feedParam.url);
        }

    }


    @Override
    public void onFilterDataChanged(String arrFilterStr, ArrayList<FilterData> arrFilters) {
    }

    /**
     * A refresh reruns initialize, which fetches the root section URL again.
     */
    @Override
    public void onRefreshRequested() {
        super.onRefreshRequested();
        initialize();
    }

    @Override
    public void setShowAllEnabled(boolean enabled) {

    }

    @Override
    public void onFavoriteChanged(String id, boolean isFavourite) {
        // Changes are recorded only while the map exists, between initialize and onDestroyView.
        if (favourites != null) {
            favourites.put(id, isFavourite);
        }
    }

    /** A null filter list hides the filter button; any list, even an empty one, shows it. */
    private void showFilters(ArrayList<Filters> filtersData) {
        if (filtersData == null) {
            filterButton.hide();
        } else {
            filterButton.show();
            filterHelper.bindFilters(filtersData, filterButton, sectionUrl);
        }
    }

    /**
     * Keeps the bubble strip when it is child 0 and removes the children after it, walking
     * backwards. If the strip is not first, every child is removed. Then it loads the chosen
     * sub-section.
     */
    @Override
    public void onSectionSelected(String sectionUrl) {
        if (sectionContainer.getChildCount() > 0 && viewHolder != null && sectionContainer.getChildAt(0) != viewHolder.itemView) {
            sectionContainer.removeAllViews();
        } else {
            for (int index = sectionContainer.getChildCount() - 1; index >= 1; index--) {
                sectionContainer.removeViewAt(index);
            }
        }
        loadFeed(sectionUrl);
    }

    /**
     * Ads follow the autoScroll flag, and section interest is tracked on every visibility change.
     */
    @Override
    public void onVisibilityChanged(int mode, boolean autoScroll) {
        super.onVisibilityChanged(mode, autoScroll);
        trackSectionInterest();
        if (autoScroll) {
            adManager.show();
        } else {
            adManager.hide();
        }
    }

    /**
     * Handles paging events; only pages whose index object is 1 change allItems. The method always
     * returns true.
     */
    @Override
    public boolean onPageEvent(int method, final Page page, Object o) {
        // Ad visibility follows the resumed flag on every paging event.
        if (resumed)
            adManager.show();
        else
            adManager.hide();
        int index = -1;
        // The extra object is unboxed as an int index; a null object leaves index at -1.
        if (o != null)
            index = (int) o;
        ArrayList<ListItem> list;

        switch (method) {
            case 0:
            case 1:// New Data
                if (index == 1) {
                    // A new-data page replaces allItems with the page's items, so onResume sees
                    // only the current list.
                    allItems = new ArrayList<>(32);
                    list = ((CommonListData) page.getListable()).getArrListItem();
                    addItems(list);
                    updateAdPositions(list);

                    // The page's ad node, when present, is passed on to the ads subject, if one
                    // was set.
                    if (((CommonListData) page.getListable()).getAdsNode() != null) {
                        if (adsSubject != null) {
                            adsSubject.onNext(((CommonListData) page.getListable()).getAdsNode());
                        }
                    }
                }
                break;
            case 2:// Append Data
                // Appended pages are added only after a new-data page has created allItems.
                if (index == 1) {
                    list = ((CommonListData) page.getListable()).getArrListItem();
                    addItems(list);
                    updateAdPositions(list);
                }
                break;
            // A refresh event resets the request to page 1 with no URL override. For a signed-in
            // user, the "&sso_id= " placeholder becomes "&sso_id=" plus the user's id, and the
            // random parameter is refreshed; no reload is started here.
            case 101:
                AnalyticsManager.sendEvent("refresh", "", "");
                if (listController == null)
                    return true;
                BasePageRequest request = listController.getRequest();
                ((FeedPageRequest) request).setUrlOverride(null);
                request.setPage(1);
                FeedPageRequest feedPageRequest = (FeedPageRequest) request;
                String url = feedPageRequest.getUrl();
                User user = SSOFacade.getCurrentUserFromPref();
                if (user != null) {
                    String urlWithReplacedString = PlaceholderUtils.replaceUrlParam(PlaceholderUtils.replaceUserPlaceholders(url), "&sso_id= ", "&sso_id=" + user.getSsoid());
                    url = ImageUrlUtils.refreshRandomParam(urlWithReplacedString);
                }
                feedPageRequest.setBaseUrl(url);
                break;
        }
        return true;
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Only inflates the layout; the child views are looked up later in refreshLocation.
        rootView = inflater.inflate(R.layout.frag_activity_list, container, false);
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // release must run before context is cleared. The favourites map is set to null, so later
        // favourite changes are ignored.
        release();
        context = null;
        favourites.clear();
        favourites = null;
        rootView = null;
        if (listController != null) {
            listController.release();
        }
    }

    /**
     * Applies pending favourite changes to the rows in allItems, using each row's position there
     * as the presenter position.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (listController != null) {
            ArrayList<ListItem> items = allItems;
            if (items != null && !items.isEmpty()) {
                int index = 0;
                for (ListItem item : allItems) {
                    // A showtime widget row is refreshed once for any pending change, which clears
                    // all pending changes and ends the scan.
                    if (item.getTemplateName().equals("showtimewidget")) {
                        if (favourites.size() > 0) {
                            listController.notifyItemChanged(index);
                            favourites.clear();
                        }
                        return;
                    } else if (item.getTemplateName().equals("theatreShowtimes") ||
                            item.getTemplateName().equals("theatre_fav") || item.getTemplateName().equals("theatre")) {
                        // Theatre rows are updated only for ids with a pending change; each
                        // applied change is removed, and the scan stops once no changes remain.
                        if (favourites.size() == 0)
                            return;
                        if (favourites.containsKey(item.getId())) {
                            item.setIsfavourite(favourites.get(item.getId()));
                            listController.notifyItemChanged(index);
                            favourites.remove(item.getId());
                        }
                    }
                    index++;
                }
            }
        }
    }

    @Override
    protected String getSectionName() {
        // Builds the analytics name as the parent name plus the first sub-section. Example:
        // "Movies" with sections [Showtimes] gives "Movies/Showtimes". Concatenating with "" turns
        // a null parent name into "null".
        String sectionId = "" + super.getSectionName();
        if (sections != null && sections.size() > 0) {
            sectionId += "/" + sections.get(0).getName();
        }
        return sectionId;
    }


    @Override
    protected void setupToolbar() {

    }


    /**
     * Entry point for loading: it looks up the views in rootView, so it needs onCreateView to have
     * run, and then calls initialize.
     */
    @Override
    public void refreshLocation() {
        super.refreshLocation();
        sectionContainer = rootView.findViewById(R.id.ll_container);
        errorContainer = rootView.findViewById(R.id.error_container);
        progressBar = rootView.findViewById(R.id.progressbar);
        filterButton = rootView.findViewById(R.id.fab_filter);

        // A hosting context that implements ItemActionListener takes over see-all clicks.
        if (context instanceof ItemActionListener) {
            clickListener = (ItemActionListener) context;
        }
        filterHelper = new FilterPresenter(context, this);
        initialize();

    }

    /**
     * Copies the items into allItems only when both lists exist; before the first new-data page,
     * items are dropped.
     */
    public void addItems(ArrayList<ListItem> items) {
        if (items != null && allItems != null) {
            for (ListItem item : items) {
                allItems.add(item);
            }
        }
    }
}
