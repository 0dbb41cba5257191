/*
 * Shows a photo story as a scrolling list: a headline row, then one row per photo or ad, and, once
 * the last page has loaded, a top-comment row and a footer. A story that is already in memory is
 * shown directly; otherwise it is fetched first. Scrolling near the end calls requestPage, which
 * adds a loading row and requests the next page by adding curpg to the story URL. onPageLoaded
 * removes the loading row, appends the new items to detailItem's list, adds their rows and
 * preloads thumbnails. The flags loading and endReached make sure the pager start and end
 * callbacks and the closing rows are not repeated. Visibility changes are passed to the shared
 * PhotoStoryItemView so that queued screen views are sent.
 */
package com.ixvevel.etimes.feature.showpage.photostory;

import app.config.AppConfig;
import app.calderex.TemplateRouter;
import app.home.section.PlaceholderUtils;
import app.recycler.MultiItemRecycleAdapter;
import app.recycler.RecycleAdapterParams;
import app.sections.PaginationScrollListener;
import app.ui.adapter.HighlightAdapter;
import detailpager.PagerInjector;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.library.basemodels.BusinessObject;
import com.library.basemodels.Response;
import com.library.network.feed.FeedManager;
import com.library.network.feed.FeedParams;
import com.library.network.feed.FeedResponse;
import com.recyclercontrols.recyclerview.TOILinearLayoutManager;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.activities.BaseActivity;
import com.ixvevel.etimes.common.taltatec.TaltaTecUrls;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.model.ShowCaseItems;
import com.ixvevel.etimes.common.utils.AdTypeRegistry;
import com.ixvevel.etimes.common.utils.DisplayUtils;
import com.ixvevel.etimes.common.utils.ImageLoadUtil;
import com.ixvevel.etimes.common.utils.ImageUrlUtils;
import com.ixvevel.etimes.feature.ads.entity.AdListItem;
import com.ixvevel.etimes.feature.comment.views.VerticalTopCommentItemView;
import com.ixvevel.etimes.feature.photo.showcase.PositionListener;
import com.ixvevel.etimes.feature.showpage.article.HeadlineAdapter;
import com.ixvevel.etimes.feature.showpage.article.PlaceholderAdapter;
import com.ixvevel.etimes.feature.showpage.core.actionbar.CommentHandler;
import com.ixvevel.etimes.feature.showpage.core.views.ActionBarDetailView;
import com.ixvevel.etimes.feature.showpage.core.views.BaseDetailView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class PhotoStoryListView extends ActionBarDetailView<ShowCaseItems.HeadItems>
        implements CommentHandler, PositionListener {
    private RecyclerView recyclerView;
    private ViewGroup errorContainer;
    private ViewGroup nextStoryContainer;
    private ProgressBar progressBar;
    private RecyclerView.LayoutManager layoutManager;
    private MultiItemRecycleAdapter adapter;
    private ArrayList<RecycleAdapterParams> items;
    /**
     * One instance serves as the view provider for every photo row; it is created in the first
     * onItemLoaded and reset on each later load.
     */
    private PhotoStoryItemView photoItemView;
    /**
     * Counts photo rows only, so ads don't take a story number. It is reset in onItemLoaded.
     */
    private int photoPosition = 0;
    private RecycleAdapterParams itemParams;
    private PagerInjector pagerInjector;
    /**
     * True from onPaginationStart until onPaginationEnd, so the pager hears the start only once
     * per run of pages.
     */
    private boolean loading;
    private PaginationScrollListener scrollListener;
    /**
     * Once true, the comment row and the footer are not added again.
     */
    private boolean endReached;
    /**
     * Passed to every ImageLoadUtil.cacheImages call, so the same set is used across all preloads.
     */
    private Set<String> loadedImageIds;

    public PhotoStoryListView(Context context) {
        super(context);
        initViews();
    }

    private void addCommentItem() {
        // Records the index of the new row in lastIndex.
        itemParams = new RecycleAdapterParams<>(new VerticalTopCommentItemView.TopCommentInfo(listItem, 200, ""), new VerticalTopCommentItemView((BaseActivity) context));
        items.add(itemParams);
        lastIndex = items.size()-1;
    }

    private void addPageLoader() {
        // Tells the pager that pagination has started only if it was not already loading.
        if (pagerInjector != null && !loading) {
            loading = true;
            pagerInjector.onPaginationStart();
        }
        // An empty BusinessObject with a HighlightAdapter serves as the loading row;
        // removeLoadingItem finds it by this provider type.
        itemParams = new RecycleAdapterParams<>(new BusinessObject() {
        }, new HighlightAdapter(context));
        items.add(itemParams);
        // The refresh is posted to the handler, so it runs after the current call has returned.
        new Handler().post(this::refreshAdapter);
    }

    private void addFooter() {
        itemParams = new RecycleAdapterParams<>(null, new PlaceholderAdapter(context));
        items.add(itemParams);
        // lastIndex now points to the footer, the last row.
        lastIndex = items.size()-1;
    }

    @Override
    protected boolean isInvalidItem(ShowCaseItems.HeadItems headItems) {
        return headItems == null || headItems.getArrListItems() == null;
    }

    @Override
    public BaseDetailView setListItem(ListItem listItem) {
        super.setListItem(listItem);
        setupActionBar(R.id.llMenuContainer, null);
        // The action bar is set up before the content loads.
        loadDetail();
        return this;
    }

    private void loadDetail() {
        // A story that is already a HeadItems is shown without a network request; any other item
        // is fetched.
        if (listItem instanceof ShowCaseItems.HeadItems) {
            setDetailItem((ShowCaseItems.HeadItems) listItem);
            onItemLoaded((ShowCaseItems.HeadItems) listItem);
        } else {
            fetchFeed(4);
        }
    }


    /**
     * Builds the same URL as PhotoStoryItemView.loadThumbnail, with screen width, 3:4 height and
     * the default resize mode, so preloaded images match what the rows request; for example, 1080
     * by 810. If one changes, the other must change with it.
     */
    private void preloadImages(ArrayList<ListItem> listItems, int startPosition, int endOffest) {
        final int width = DisplayUtils.getScreenWidth(getContext());
        final int height = width * 3 / 4;
        ImageLoadUtil.cacheImages(
                getContext(), listItems, loadedImageIds, startPosition, endOffest,
                (photoid, resizeMode) -> {
                    if (TextUtils.isEmpty(resizeMode)) {
                        resizeMode = AppConfig.defaultTabId;
                    }
                    final String url = PlaceholderUtils.replaceUrlParam(
                            TaltaTecUrls.photoThumbUrl,
                            "<photoid>",
                            photoid
                    );
                    return ImageUrlUtils.buildScaledUrl(1.0f, width, height, url, resizeMode);
                }
        );
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rvStories);
        layoutManager = new TOILinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        errorContainer = (ViewGroup) findViewById(R.id.item_container_error);
        nextStoryContainer = (ViewGroup) findViewById(R.id.next_story_container);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        loadedImageIds = new HashSet<>(16);
        adapter = new MultiItemRecycleAdapter();
        adapter.subscribeItemUpdates(analyticsTracker);
        items = new ArrayList<>();
        // Created only once, so the scroll listener is never registered twice.
        if (scrollListener == null) {
            scrollListener = new PaginationScrollListener() {
                @Override
                protected void onLoadMore(int pageNumber) {
                    super.onLoadMore(pageNumber);
                    requestPage(pageNumber);
                }

                @Override
                protected void onScrollChanged(int dx, int dy) {
                    super.onScrollChanged(dx, dy);
                    // Only a downward scroll updates the coach-mark count and hides the coach
                    // mark.
                    if (dy > 0) {
                        updateCoachMarkCount();
                        hideCoachMark();
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            };
            recyclerView.addOnScrollListener(scrollListener);
        }
        hideContainers();

    }

    private void refreshAdapter() {
        adapter.updateItemsAsync();
    }

    private void onPageLoaded(int pageNumber, Response response) {
        // The loading row is removed first, whatever the outcome, so a failed or empty page does
        // not leave a spinner in the list.
        removeLoadingItem();
        FeedResponse feedResponse = (FeedResponse) response;
        if (feedResponse != null && feedResponse.hasSucceeded()) {
            final ShowCaseItems.HeadItems headItems = (ShowCaseItems.HeadItems) TemplateRouter.resolveItem(
                    feedResponse,
                    listItem.getTemplateName()
            );
            // An empty or unparseable page ends pagination and marks feedParam so that the next
            // request is refreshed.
            if (headItems == null || headItems.getArrListItems() == null || headItems.getArrListItems().isEmpty()) {
                if (pagerInjector != null) {
                    loading = false;
                    pagerInjector.onPaginationEnd();
                }
                ((FeedParams.GetReqFeedParam) feedParam).isToBeRefresh = true;
                return;
            }

            // With 20 items already loaded and 10 new ones, start is 20 and end is 30; after
            // addAll, rows are added for indices 20 to 29.
            int start = detailItem.getArrListItems().size();
            int end = start + headItems.getArrListItems().size();
            // Preloads from the new page's own list, starting at 0 with an offset of 5.
            preloadImages(headItems.getArrListItems(), 0, 5);
            detailItem.getArrListItems().addAll(headItems.getArrListItems());

            if (refresh) {
                component.show();
            } else {
                component.hide();
            }
            // The component is deactivated while the rows are appended and activated again
            // afterwards.
            component.deactivate();
            for (int i = start; i < end; i++) {
                addListItem(detailItem.getArrListItems(), i);
            }
            component.activate();
            // Gives the photo adapter the grown list, so the new row indices resolve to items.
            photoItemView.setListItems(detailItem.getArrListItems());
            // This is true when pageNumber is at least totalPages; with 3 pages, page 3 gives 2 <
            // 3, so the comment row and the footer are added here.
            if ((detailItem.getTotalPages() - 1) < pageNumber) {
                if (!endReached) {
                    endReached = true;
                    addCommentItem();
                    addFooter();
                }
            }
            adapter.updateItemsAsync();
            if (scrollListener != null) {
                // The scroll listener moves to the next page only after a successful page; after a
                // failure it stays on the same page.
                scrollListener.nextPage();
            }
        } else {
            ((FeedParams.GetReqFeedParam) feedParam).isToBeRefresh = true;
        }
    }

    private void removeLoadingItem() {
        // Assumes items is not empty; after onItemLoaded the headline row is always present. The
        // last row is removed only if it is the loading row.
        scrollListener.setLoading(false);
        if (items.get(items.size() - 1).getProvider() instanceof HighlightAdapter) {
            items.remove(items.size() - 1);
        }
        adapter.updateItemsAsync();
    }

    private void addListItem(ArrayList<ListItem> listItems, int position) {
        ListItem listItem = listItems.get(position);
        // An ad item is replaced in the list, once, by an AdListItem from the presenter that
        // carries the section id and its position, and its ad load is requested. Its row view is
        // chosen by the template and view type of the item that was there before the replacement.
        if (listItem.isAdType()) {
            if (!(listItem instanceof AdListItem)) {
                AdListItem adInfo = presenter.createAdItem(listItem);
                adInfo.setSectionId(getSectionId());
                adInfo.updateAdapterPosition(position);
                listItems.set(position, adInfo);
                loadAdIfNeeded(adInfo);
            }
            itemParams = new RecycleAdapterParams<>(
                    listItems.get(position),
                    storage.getView(
                            listItem.getTemplateName(),
                            listItem.getViewType()
                    )
            );
        } else {
            // Photos in the order photo, ad, photo get dataPosition 0 and 1 and are shown as
            // stories 1 and 2. The row stores the list index, which PhotoStoryItemView uses to
            // look up the item.
            listItem.dataPosition = photoPosition++;
            itemParams = new RecycleAdapterParams<>(position, photoItemView);
        }
        items.add(itemParams);
    }

    @Override
    protected void setProgressVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }

    public void hideContainers() {
        recyclerView.setVisibility(View.GONE);
        errorContainer.setVisibility(View.GONE);
        nextStoryContainer.setVisibility(View.GONE);
    }

    @Override
    public ViewGroup getErrorContainer() {
        return errorContainer;
    }

    @Override
    public ViewGroup getNextStoryContainer() {
        return nextStoryContainer;
    }

    @Override
    public int getLayoutId() {
        return 2131624363;
    }

    @Override
    public void onPageReady(int index, boolean page) {
        super.onPageReady(index, page);
        // The coach mark is shown only when the page flag is true.
        if (page) {
            showCoachMark(AppConfig.photoStoryType);
        }
    }

    @Override
    public void onPositionChanged(int position) {
        // Preloads ahead of the row just bound, starting five items past its adapter position with
        // an offset of 1.
        preloadImages(detailItem.getArrListItems(), position + 5, 1);
    }

    @Override
    public void onVisibilityChanged(int index, boolean visible) {
        super.onVisibilityChanged(index, visible);
        if (photoItemView != null) {
            // Becoming visible makes the photo adapter send the screen views it had queued.
            photoItemView.setVisible(visible);
        }
    }

    public void requestPage(int pageNumber) {
        // A page past totalPages sends no request. The first time this happens it adds the comment
        // row, adds the footer unless isLastItem holds, then ends pagination. With 3 pages, a
        // request for page 4 stops here.
        if (detailItem.getTotalPages() < pageNumber) {
            if (!endReached) {
                endReached = true;
                addCommentItem();
                if (!isLastItem()) {
                    addFooter();
                }
                adapter.updateItemsAsync();
            }
            if (pagerInjector != null) {
                loading = false;
                pagerInjector.onPaginationEnd();
            }
            return;
        }
        addPageLoader();
        String itemUrl = TemplateRouter.getItemUrl(listItem);
        final String pageItemUrl;
        // The page goes in as an extra query parameter when the URL already has a query, for
        // example "...?a=1&curpg=2"; otherwise it starts the query.
        if (itemUrl.contains("?")) {
            pageItemUrl = itemUrl + "&curpg=" + pageNumber;
        } else {
            pageItemUrl = itemUrl + "?curpg=" + pageNumber;
        }
        // Responses are cached for 10 minutes. The refresh flag is read from the previous
        // feedParam, which failed or empty pages set to true, so a GetReqFeedParam must already be
        // in place before this runs.
        feedParam = new FeedParams.GetParamBuilder(
                pageItemUrl,
                response -> onPageLoaded(pageNumber, response)
        ).setModelClassForJson(modelClass).setActivityTaskId(getHashForFeed())
                .setCachingTimeInMins(10)
                .isToBeRefreshed(((FeedParams.GetReqFeedParam) feedParam)
                .isToBeRefresh).setUrlId(listItem.getId()).build();
        FeedManager.getInstance().executeRequest(feedParam);
    }

    @Override
    protected void onItemLoaded(ShowCaseItems.HeadItems headItems) {
        super.onItemLoaded(headItems);
        if (headItems != null) {
            headItems.setArrListItems(null);
        }
        // The list is rebuilt from scratch: scrolled to the top, rows cleared and the headline row
        // added first.
        recyclerView.scrollToPosition(0);
        items.clear();
        HeadlineAdapter provider = new HeadlineAdapter(context);
        itemParams = new RecycleAdapterParams<>(headItems, provider);
        items.add(itemParams);
        ArrayList<ListItem> listItems = headItems.getArrListItems();
        // Story numbers restart at 0 for each loaded story.
        photoPosition = 0;
        if (refresh) {
            component.show();
        } else {
            component.hide();
        }
        if (photoItemView == null)
            photoItemView = new PhotoStoryItemView(context, this);
        // setData resets the queue and the set of sent positions, and setVisible then applies the
        // current refresh state.
        photoItemView.setData(headItems, getScreenViewPath());
        photoItemView.setVisible(refresh);
        component.deactivate();
        for (int i = 0; i < listItems.size(); i++) {
            addListItem(listItems, i);
        }
        component.activate();
        // Preloads the first rows of detailItem's list, starting at 0 with an offset of 5.
        preloadImages(detailItem.getArrListItems(), 0, 5);
        // The adapter is attached on the first load; later loads only notify it of the change.
        if (recyclerView.getAdapter() == null) {
            adapter.setItems(items);
            analyticsTracker.setItems(AdTypeRegistry.INSTANCE.getItems());
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataChanged();
        }
        recyclerView.setVisibility(View.VISIBLE);
    }

    public void setPagerInjector(PagerInjector pagerInjector) {
        // Without an injector, the pagination start and end are not reported and the loading flag
        // is never set.
        this.pagerInjector = pagerInjector;
    }
}
