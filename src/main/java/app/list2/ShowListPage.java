/*
 * Pager page for a show or theatre list section. It builds a list presenter for the section's
 * default URL, collects loaded items in loadedItems, and, for the showtimes channel, adds a date
 * and filter panel above the list. Sort, date and filter choices rewrite the current request URL
 * and reload the presenter, while the tag and headline filters decide which items are enabled.
 * Favourite changes are buffered while the view is attached and applied when the page is next
 * selected; detaching the view releases the presenter and processor.
 */
package app.list2;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import ads.cursor.AdPresenter;
import app.ads.list.AdListItemFactory;
import app.auth.SSOFacade;
import app.elriren.ItemUpdatePublisher;
import app.config.AppConfig;
import app.favorite.DateRecordListener;
import app.favorite.FavoriteListener;
import app.favorite.FavoriteRegistry;
import app.feed.FeedPageRequest;
import app.feed.state.FeedActionListener;
import app.filter.ItemFilter;
import app.filterui.FilterSelectionListener;
import app.home.section.PlaceholderUtils;
import app.item.ItemActionListener;
import app.list.ListBuilder;
import app.list.ListPresenter;
import app.ui.section.IntWrapper;
import app.ui.section.SectionLoadingView;
import analytics2.AnalyticsManager;
import listing.ListActionListener;
import listing.ListItemListener;
import jaldalia.ShowtimeListProcessor;

import com.list.controls.data.interfaces.EnableState;
import com.list.controls.data.page.Page;
import com.list.controls.processors.PageProcessor;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.model.DateRecord;
import com.ixvevel.etimes.common.model.FilterData;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.model.ListSectionItem;
import com.ixvevel.etimes.common.model.ShowListItem;
import com.ixvevel.etimes.common.utils.AdTypeRegistry;
import com.ixvevel.etimes.common.utils.CommonUtils;
import com.ixvevel.etimes.common.utils.ImageUrlUtils;
import com.ixvevel.etimes.feature.comment.views.TopCommentItemView;
import com.ixvevel.etimes.feature.theatre.views.DateFilterAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ShowListPage extends BaseListSectionHolder implements FeedActionListener, ItemActionListener<Object>, DateRecordListener, ListActionListener, ListItemListener, FilterSelectionListener, FavoriteListener, View.OnAttachStateChangeListener {

    private final String title;
    private ListPresenter listManager;

    private LinearLayout listContainer;
    private LinearLayout headerLayout;
    private LinearLayout theatreLayout;
    private ProgressBar progressBar;

    /**
     * Current sort value written into the URL as sort=N; it starts at 1, so a sort choice that
     * maps to 0 in onFilterDataChanged counts as a change.
     */
    private int sortOption = 1;
    /**
     * Set once the user applied or cleared filters; after that onDataReady adds no default theatre
     * tags.
     */
    private boolean filterApplied;

    private ItemFilter headlineFilter;
    private ItemFilter tagFilter;
    private DateRecord selectedDate;
    private String theatreName;
    /**
     * Decides how the two filters combine: 1 makes TagFilter also require the headline match, 2
     * makes HeadlineFilter also require the tag match, and any other value keeps them independent.
     */
    private int filterType;
    private PageProcessor processor;
    private AdPresenter adLoader;


    private DateFilterAdapter theatreSection;

    private ListItem commentItem;

    /**
     * One instance is shared by every item passed to onItemSelected.
     */
    private TopCommentItemView.TopCommentInfo topCommentInfo;

    /**
     * Rebuilt on request types 0 and 1 and appended on type 2. onVisibilityChanged uses its order as
     * item positions.
     */
    private ArrayList<ListItem> loadedItems;
    /**
     * Item id to new favourite state, filled by onFavoriteChanged and drained by
     * onVisibilityChanged; null while the view is detached, so changes made then are dropped.
     */
    private Map<String, Boolean> favouriteStates;

    /**
     * Both load outcomes only redraw the row at the reported index; the message is not shown.
     */
    private TopCommentItemView.OnContentLoadListener commentClickListener = new TopCommentItemView.OnContentLoadListener() {
        @Override
        public void onLoadResult(String message, int index) {
            listManager.refreshItem(index);
        }

        @Override
        public void onLoadSuccess(int index) {
            listManager.refreshItem(index);
        }
    };

    public ShowListPage(Context context, ListSectionItem section, ListItem currentItem, ListItem nextItem, AdPresenter adLoader) {
        super(context, section, currentItem, nextItem);
        this.adLoader = adLoader;
        this.title = context.getResources().getString(R.string.show_list_page_title);
        topCommentInfo = new TopCommentItemView.TopCommentInfo(this.currentItem, 201, "", commentClickListener);
    }

    @Override
    public View createView(ViewGroup parent, boolean mode) {
        View view;
        // Reuse path: listContainer and rootView come from an earlier non-reuse call, so the old
        // list views are cleared and the new section loads into the same layout.
        if (mode) {
            listContainer.removeAllViews();
            // No load starts when the default URL is empty after placeholder replacement.
            if (section != null)
                if (!TextUtils.isEmpty(PlaceholderUtils.replaceUserPlaceholders(section.getDefaultUrl()))) {
                    showProgressAndLoad();
                }
            view = rootView;
            return view;
        }
        view = LayoutInflater.from(context).inflate(R.layout.show_list_page, parent, false);

        this.listContainer = (LinearLayout) view.findViewById(R.id.section_list_container);
        this.headerLayout = (LinearLayout) view.findViewById(R.id.section_header_container);
        this.theatreLayout = (LinearLayout) view.findViewById(R.id.theatre_list);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        if (section != null)
            if (!TextUtils.isEmpty(PlaceholderUtils.replaceUserPlaceholders(section.getDefaultUrl()))) {
                showProgressAndLoad();
            }
        // Attach and detach drive favourite registration and presenter release.
        view.addOnAttachStateChangeListener(this);
        this.rootView = view;
        return view;
    }

    private void loadDefaultUrl() {
        String configUrl = PlaceholderUtils.replaceUserPlaceholders(section.getDefaultUrl());
        loadList(configUrl);
    }

    private void trackPage() {
        // A screen view is sent only for the selected page and only while isLoading is true, so
        // neighbour pages loading unseen are not tracked.
        if (isLoading() && selected) {
            AnalyticsManager.sendScreenView(AnalyticsManager.buildPath(section));
        }
    }

    private void showProgressAndLoad() {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.bringToFront();
        // The load runs 100 ms later on the calling thread's looper, after the progress bar is
        // visible and in front.
        new Handler().postDelayed(() -> {
            loadDefaultUrl();
        }, 100);

    }

    private static void loadUrl(ListPresenter list, String url) {
        // First loads use load type 3; later reloads reuse the presenter's request with a new base
        // URL.
        FeedPageRequest request = new FeedPageRequest.Builder<>(url, ShowListItem.class).setLoadType(3).build();
        list.reload(request);
    }

    private void applySortOrder(int sortOrder) {
        setTheatreSelected(false);
        FeedPageRequest request = (FeedPageRequest) listManager.getRequest();
        String url = request.getUrl();
        url = fixUrlParams(url);
        // Only sort=1 and sort=2 are rewritten; a URL with neither keeps its sort. Example:
        // a&sort=1&city=x with sortOrder 2 becomes a&sort=2&city=x, then gets the selected date.
        if (url.contains("sort=1"))
            url = url.replace("sort=1", "sort=" + sortOrder);
        else if (url.contains("sort=2"))
            url = url.replace("sort=2", "sort=" + sortOrder);

        url = appendDate(url);
        if (SSOFacade.getCurrentUserFromPref() != null) {
            url = ImageUrlUtils.refreshRandomParam(url);
        }

        request.setBaseUrl(url);
        listManager.reload(request);
    }

    /**
     * The panel holder is stored as a tag on the first child of theatreLayout; without that child
     * or the panel adapter nothing changes.
     */
    private void setTheatreSelected(boolean selected) {
        if (theatreSection != null) {
            View child = theatreLayout.getChildAt(0);
            DateFilterAdapter.FilterSearchViewHolder holder = child == null ? null : (DateFilterAdapter.FilterSearchViewHolder) child.getTag(2132017688);
            if (holder != null) {
                theatreSection.setApplyEnabled(holder, selected);
            }
        }
    }

    /**
     * Each EnableState item is enabled only when both filters accept it. Example: tags {Hall 2D},
     * empty query, filterType 1: an item whose filter is Hall 3D fails TagFilter and is disabled;
     * items of other classes keep their state.
     */
    private void updateItemStates(ListItem item) {
        ArrayList<ListItem> list = item.getArrListItems();
        for (int i = 0; i < list.size(); i++) {
            ListItem current = list.get(i);
            if (current instanceof EnableState) {
                boolean tags = tagFilter.accepts(current);
                boolean headlines = headlineFilter.accepts(current);
                current.setState(tags & headlines);
            }
        }
    }

    private void loadList(String url) {
        // Fresh filters drop tags and query from any earlier load, so filters do not carry over to
        // a new section.
        this.tagFilter = new TagFilter();
        this.headlineFilter = new HeadlineFilter();

        if (SSOFacade.getCurrentUserFromPref() != null) {
            url = ImageUrlUtils.refreshRandomParam(url);
        }

        RecyclerView.ItemDecoration decor = CommonUtils.getSpacingDecoration(context, section.getTemplateName());
        // The old presenter is released before a new one takes over the same container.
        if (listManager != null) {
            listManager.release();
        }
        listManager = createListManager(url, decor);
        listManager.setEnabled(false);
    }


    // Fills empty sso ids with placeholders, then resolves the user placeholders.
    private String fixUrlParams(String url) {
        // Only a value of a single space is filled. Example: &ssoid= &x=1 becomes
        // &ssoid=<ssoid>&x=1 before user placeholders resolve.
        if (url.contains("&ssoid= ")) {
            url = url.replace("&ssoid= ", "&ssoid=<ssoid>");
        }

        if (url.contains("&sso_id= ")) {
            url = url.replace("&sso_id= ", "&sso_id=<sso_id>");
        }

        url = PlaceholderUtils.replaceUserPlaceholders(url);
        return url;
    }

    private String appendDate(String url) {
        StringBuilder builder;
        // With no selected date the URL comes back unchanged.
        if (selectedDate == null) {
            builder = new StringBuilder(url.toString());
        } else {
            // Everything from the first &date to the end is replaced, so parameters after it are
            // dropped. Example: a&date=old&sort=1 becomes a&date= followed by the selected
            // movie_date.
            if (url.contains("&date")) {
                builder = new StringBuilder(url);
                int index = url.indexOf("&date");
                builder.replace(index, url.length(), "&date=" + selectedDate.movie_date);
            } else {
                builder = new StringBuilder(url + "&date=" + selectedDate.movie_date);
            }
        }
        return builder.toString();
    }

    private ListPresenter createListManager(String url, RecyclerView.ItemDecoration decor) {
        ListPresenter manager;
        SectionLoadingView stateView;
        IntWrapper.unwrap(0);

        // Uids containing showtimes, in any case, get ProgressStubHolder; both state views share
        // listContainer and progressBar.
        if (section.getUid().toLowerCase().contains("showtimes")) {
            stateView = new ProgressStubHolder(context, listContainer, progressBar);
        } else {
            stateView = new SectionLoadingView(context, listContainer, progressBar);
        }
        ItemUpdatePublisher itemUpdates = new ItemUpdatePublisher();
        // Kept in a field so release can destroy it; this page is passed as both listener
        // arguments.
        processor = new ShowtimeListProcessor(section, this, this, new AdListItemFactory(adLoader, itemUpdates));
        ListBuilder builder = new ListBuilder(context, listContainer)
                .setItemDecoration(decor)
                .setViewCreator(this)
                .setPageListener(this)
                .setProcessors(processor)
                .setStateController(stateView)
                .setLayoutManager(itemUpdates);

        manager = builder.build();
        // Ad types are set on itemUpdates after the presenter is built and before loadUrl starts
        // the first load.
        itemUpdates.setItems(AdTypeRegistry.INSTANCE.getItems());

        loadUrl(manager, url);
        return manager;
    }

    /**
     * Clears all tags and marks filters as applied, so onDataReady stops adding the theatre tags.
     */
    @Override
    public void apply() {
        ((TagFilter) tagFilter).clearTags();
        filterApplied = true;
    }

    @Override
    public void onStateAction(int state) {

    }

    @Override
    public void onItemClick(View source, Object data) {
        switch (source.getId()) {

            // default is listed first, but the explicit cases below still match before it.
            default:
                // An option title click with no data only redraws row 0; any other unmatched click
                // goes to the data source with data cast to ListItem.
                if (source.getId() == R.id.optionTitle && data == null) {
                    listManager.notifyItemChanged(0);
                    return;
                }

                dataSource.onItemClick(source, (ListItem) data);
                return;

            case R.id.action_novel_sort:
                // data carries the sort value as an Integer; it is stored before the reload so
                // later filter changes compare against it.
                applySortOrder(sortOption = (int) data);
                return;
            case R.id.action_filter_tag:
                filterType = 1;
                // Tags accumulate across clicks; an item passes if its filter value equals any one
                // of them.
                String tag = ((String) data);
                ((TagFilter) tagFilter).addTag(tag);
                listManager.setFilter(tagFilter);
                return;
            case R.id.action_filter_headline:
                filterType = 2;
                // Replaces the previous query; matching is a case-insensitive substring test on
                // the headline.
                String headline = ((String) data);
                ((HeadlineFilter) headlineFilter).setQuery(headline);
                listManager.setFilter(headlineFilter);
                return;


        }
    }

    @Override
    public void onRetry() {
        // Emptying the layout makes the next onDataReady build a new panel holder.
        if (theatreLayout != null) {
            theatreLayout.setVisibility(View.GONE);
            theatreLayout.removeAllViews();
        }
    }

    @Override
    public void reset() {
        // With a presenter, its request reloads from the section's default URL, dropping sort,
        // date and filter parameters added since; without one a full load starts.
        if (listManager != null) {
            FeedPageRequest request = (FeedPageRequest) listManager.getRequest();
            String url = PlaceholderUtils.replaceUserPlaceholders(section.getDefaultUrl());
            request.setBaseUrl(url);
            listManager.reload(request);
        } else {
            listContainer.removeAllViews();
            loadDefaultUrl();
        }

    }

    public void release() {
        if (processor != null) {
            listManager.addProcessor(processor);
            ((ShowtimeListProcessor) processor).onDestroy();
        }
        if (listManager != null) listManager.release();
    }

    @Override
    public void setShowAllEnabled(boolean enabled) {

    }

    @Override
    public void onDataReady(Object data) {
        ShowListItem sitem = (ShowListItem) data;
        theatreName = "";
        // theatreName is nextItem's parent name when it occurs, ignoring case, in the filter list
        // text, else empty. Example: parent Hall A and filter list hall a, hall b give Hall A.
        String name = nextItem == null ? "" : (nextItem.getmParent() == null ? "" : nextItem.getmParent().getName());
        if (!TextUtils.isEmpty(name) && sitem.getShowTimeFilter().getFilterList().toLowerCase().contains(name.toLowerCase())) {
            theatreName = name;
        }
        // The 2D and 3D tags for that theatre are added only while the user has set no filter and
        // the tag set is empty.
        if (!filterApplied && ((TagFilter) tagFilter).hasNoTags() && !TextUtils.isEmpty(theatreName)) {
            ((TagFilter) tagFilter).addTag(theatreName + " 2D");
            ((TagFilter) tagFilter).addTag(theatreName + " 3D");
        }

        // The panel adapter is created once, only for the showtimes channel, and kept across
        // reloads.
        if (theatreSection == null && section.getUid().equalsIgnoreCase(AppConfig.showtimesChannel)) {
            theatreSection = new DateFilterAdapter(context, this, this, this, theatreName);
        }
        View ch = theatreLayout.getChildAt(0);
        // A panel from an earlier load is rebound to the new data; otherwise a holder is created,
        // tagged on its view for later lookups and inserted at index 0.
        if (ch != null) {
            if (theatreSection != null) {
                DateFilterAdapter.FilterSearchViewHolder holder = (DateFilterAdapter.FilterSearchViewHolder) ch.getTag(2132017688);
                if (holder != null) {
                    theatreSection.setApplyEnabled(holder, true);
                    theatreSection.bindFilterPanel(holder, sitem);
                }
            }
            updateItemStates(sitem);
        } else {
            if (theatreSection != null) {
                DateFilterAdapter.FilterSearchViewHolder theatreHolder = theatreSection.createViewHolder(theatreLayout, 0);
                theatreHolder.itemView.setTag(2132017688, theatreHolder);
                theatreSection.bindItem(theatreHolder, sitem, false);
                theatreLayout.addView(theatreHolder.itemView, 0);
                theatreLayout.setVisibility(View.VISIBLE);
                theatreSection.setApplyEnabled(theatreHolder, true);
            } else {
                theatreLayout.setVisibility(View.GONE);
            }
        }

        // When the panel is built in this call, item states are updated only if a theatre name was
        // found.
        if (ch == null && !TextUtils.isEmpty(theatreName)) {
            updateItemStates(sitem);
        }
    }

    @Override
    public void onRefresh() {
        // Detaches the top comment from the last selected item; its row is not redrawn here.
        if (commentItem != null) {
            commentItem.setTopCommentInfo(null);
        }
    }

    @Override
    public void onFilterDataChanged(String filterKey, ArrayList<FilterData> dupFilters) {
        int langCount = 0;
        String selectedGenre = "";
        // Temp checks become real checks. Header rows are skipped; the checked sort row gives the
        // sort title, and each language row adds its title as a tag when checked or removes it
        // when not.
        for (FilterData filterData : dupFilters) {
            filterData.setChecked(filterData.isTempChecked());
            if (filterData.getKey().equals("sort") && !filterData.getTemplateName().equals("header") && filterData.isChecked()) {
                selectedGenre = filterData.getTitle();
            }

            if (filterData.getKey().equals("language") && !filterData.getTemplateName().equals("header")) {
                if (filterData.isChecked()) {
                    langCount++;
                    ((TagFilter) tagFilter).addTag(filterData.getTitle());
                } else {
                    ((TagFilter) tagFilter).removeTag(filterData.getTitle());
                }
            }

        }

        // With no language checked every tag is cleared, including the theatre defaults.
        if (langCount == 0) {
            ((TagFilter) tagFilter).clearTags();
            filterApplied = true;
        }

        int sortNew = 0;
        // The name string maps to 1, the distance string to 2, anything else to 0. Example:
        // sortOption 1 with distance checked gives 2, so applySortOrder rewrites sort=1 to sort=2.
        if (selectedGenre.equals(context.getResources().getString(R.string.name))) {
            sortNew = 1;
        }

        if (selectedGenre.equals(context.getResources().getString(R.string.distance))) {
            sortNew = 2;
        }

        boolean sortChanged = sortNew != sortOption;
        filterType = 1;
        if (sortChanged) {
            sortOption = sortNew;

            applySortOrder(sortOption);
        } else {
            // Without a sort change the URL is reloaded after resolving placeholders; unlike
            // applySortOrder it does not append the date again, though a date already in the URL
            // stays.
            setTheatreSelected(false);
            FeedPageRequest request = (FeedPageRequest) listManager.getRequest();
            String url = request.getUrl();
            url = fixUrlParams(url);
            if (SSOFacade.getCurrentUserFromPref() != null) {
                url = ImageUrlUtils.refreshRandomParam(url);
            }
            request.setBaseUrl(url);
            listManager.reload(request);
        }
    }

    @Override
    public void onDateSelected(DateRecord date) {
        setTheatreSelected(false);
        // Kept so later sort changes also pass through appendDate.
        selectedDate = date;
        FeedPageRequest request = (FeedPageRequest) listManager.getRequest();
        String url = request.getUrl();
        url = fixUrlParams(url);

        url = appendDate(url);

        if (SSOFacade.getCurrentUserFromPref() != null) {
            url = ImageUrlUtils.refreshRandomParam(url);
        }
        request.setBaseUrl(url);
        listManager.reload(request);
    }

    @Override
    public void onItemSelected(ListItem item) {
        // Only the latest item is remembered, for onRefresh to detach.
        commentItem = item;
        item.setTopCommentInfo(topCommentInfo);
    }

    @Override
    public void onSectionSelected(String uid) {

    }

    /**
     * Applies buffered favourite changes to theatre-template items and removes each entry after
     * use, so every change applies once. itemIndex counts every loaded item, so it matches a list
     * position only while the presenter shows items in loadedItems order.
     */
    @Override
    public void onVisibilityChanged(int position, boolean selected) {
        super.onVisibilityChanged(position, selected);
        trackPage();
        if (selected) {
            if (listManager != null) {
                if (loadedItems != null && !loadedItems.isEmpty()) {
                    int itemIndex = 0;
                    for (ListItem item : loadedItems) {

                        if (item.getTemplateName().equals("theatreShowtimes") || item.getTemplateName().equals("theatre_fav") || item.getTemplateName().equals("theatre")) {
                            if (favouriteStates != null) {
                                // An empty buffer stops the scan at the first theatre item, as
                                // there is nothing to apply.
                                if (favouriteStates.size() == 0) {
                                    break;
                                }
                            }


                            if (favouriteStates != null && favouriteStates.containsKey(item.getId())) {

                                item.setIsfavourite(favouriteStates.get(item.getId()));
                                listManager.notifyItemChanged(itemIndex);
                                favouriteStates.remove(item.getId());
                            }

                        }
                        itemIndex++;
                    }
                }
            }
        }
    }

    @Override
    public boolean onPageEvent(int requestType, Page page, Object data) {
        super.onPageEvent(requestType, page, data);
        if (page != null) {
            page.getPage();
        }
        switch (requestType) {
            case 0:
                // state comes from the base onPageEvent; items are tracked and collected only when
                // it is 1.
                if (state == 1) {
                    trackPage();
                    loadedItems = new ArrayList(32);
                    addItems(((ShowListItem) page.getListable()).getArrListItems());
                }
                break;
            case 1:
                if (state == 0) {
                    // A refresh request with state 0 only logs a refresh event.
                    AnalyticsManager.sendEvent("refresh", "", "");
                }
                if (state == 1) {
                    trackPage();
                    loadedItems = new ArrayList(32);
                    ShowListItem showListItem = (ShowListItem) page.getListable();
                    addItems(showListItem.getArrListItems());
                }
                break;
            case 2:
                // Appends without resetting, so positions continue after earlier pages.
                if (state == 1) {
                    trackPage();
                    addItems(((ShowListItem) page.getListable()).getArrListItems());
                }
                break;
            case 3:
                if (state == 1) {
                    trackPage();
                }
                break;
            case 4:
                if (state == 1) {
                    trackPage();
                }
                break;
            case 5:
                if (state == 1) {
                    trackPage();
                }
                break;
        }

        return true;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // A fresh buffer on each attach, so changes from before a detach are not kept.
        favouriteStates = new HashMap<>(8);
        FavoriteRegistry.getInstance().register(this);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        FavoriteRegistry.getInstance().unregister(this);
        if (favouriteStates != null) {
            favouriteStates.clear();
            favouriteStates = null;
        }
        // Detach is the teardown point: the processor and presenter are released here.
        release();
    }

    @Override
    public void onFavoriteChanged(String itemId, boolean isFavorite) {
        if (favouriteStates != null) {
            favouriteStates.put(itemId, isFavorite);
        }
    }

    public void addItems(ArrayList<ListItem> list) {
        // Items are dropped while loadedItems is null, which holds until the first request type 0
        // or 1 succeeds.
        if (list != null && loadedItems != null)
            for (ListItem item : list) {
                loadedItems.add(item);
            }
    }

    /**
     * Inner class, so it reads filterType and headlineFilter of the enclosing page.
     */
    private class TagFilter implements ItemFilter<ListItem> {

        Set<String> tags = new HashSet<String>(8);

        void addTag(String tag) {
            tags.add(tag);
        }

        boolean hasNoTags() {
            return tags.isEmpty();
        }

        void clearTags() {
            if (tags != null)
                tags.clear();
        }

        @Override
        public boolean accepts(ListItem item) {
            if (item == null)
                return false;
            boolean matchText = false;
            if (filterType == 1) {
                // TagFilter calls HeadlineFilter only for filterType 1 and HeadlineFilter calls
                // TagFilter only for 2, so the two never call each other in a loop.
                matchText = headlineFilter.accepts(item);
            } else
                matchText = true;
            // An empty tag set accepts any non-null item that passes the text check.
            if (tags.isEmpty()) {
                return matchText;
            }

            boolean tag = tags.contains(item.getFilter());
            return tag && matchText;
        }

        void removeTag(String tag) {
            tags.remove(tag);
        }
    }

    private class HeadlineFilter implements ItemFilter<ListItem> {
        String query;

        @Override
        public boolean accepts(ListItem item) {
            if (item == null)
                return false;
            boolean matchtext;
            if (filterType == 2) {
                matchtext = tagFilter.accepts(item);
            } else
                matchtext = true;
            // A null or empty query accepts any item that passes the tag check.
            if (TextUtils.isEmpty(query)) {
                return matchtext;
            }
            return item.getHeadline().toLowerCase().contains(query.toLowerCase()) && matchtext;
        }

        void setQuery(String query) {
            this.query = query;
        }
    }

}
