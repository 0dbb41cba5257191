/*
 * Reshapes each loaded page of CommonListData before it is shown. It gives items a parent section,
 * drops empty horizontal sliders, adds a parent header on page 1 when a parent item exists, and
 * regroups dateline sections under month headers. attach runs these steps in order, then expands
 * bundle-style items, swaps ad placeholders through the ad factory, and notifies the callback
 * last. The monthHeader field carries the last month header from one page to the next, so a month
 * that continues across pages does not get a second header.
 */
package app.home.section;

import android.util.Log;

import app.ads.list.AdListItemFactory;
import app.feed.BasePageRequest;

import com.list.controls.data.page.Page;
import com.list.controls.processors.PageProcessor;
import com.list.controls.processors.ProcessorCallback;
import com.ixvevel.etimes.common.model.CommonListData;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.model.ListSectionItem;
import com.ixvevel.etimes.common.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class ListDataProcessor extends PageProcessor<Page<CommonListData>> {

    private ListItem parentItem;
    /**
     * Last month header emitted. It is kept across attach calls and reset only when a request
     * reports 0 or 1 total pages.
     */
    private ListItem monthHeader;
    private ListSectionItem sectionItem;
    /**
     * Null when the two-argument constructor is used, and then ad placeholders are left as they
     * are.
     */
    private AdListItemFactory adFactory;

    public ListDataProcessor(ListItem item, ListSectionItem sectionItem) {
        this.parentItem = item;
        this.sectionItem = sectionItem;
    }

    private void processAds(CommonListData list) {
        ArrayList<ListItem> itemList = list.getDataList();
        ArrayList<ListItem> arrListItems = list.getArrListItem();

        if (itemList != null) {
            replaceAdItems(adFactory, itemList);
        }

        if (arrListItems != null) {
            replaceAdItems(adFactory, arrListItems);
        }
    }

    /**
     * Works on the list in place. An item with a non-empty slider list is recursed into instead of
     * being replaced, and any other ad-type item is replaced by the factory's item at the same
     * index. The list size never changes, so the size read before the loop stays valid.
     */
    private void replaceAdItems(AdListItemFactory adFactory, ArrayList<ListItem> items) {
        if (adFactory == null) {
            Log.d("Ad-App", "ListDataProcessor, updateAdListItems, factory is null");
            return;
        }

        int size = items.size();
        for (int i = 0; i < size; i++) {
            ListItem listItem = items.get(i);

            ArrayList<ListItem> sliderItems = listItem.getArrListItems();

            if (sliderItems != null && !sliderItems.isEmpty()) {
                replaceAdItems(adFactory, sliderItems);
            } else {
                if (listItem.isAdType()) {
                    ListItem adListItem = adFactory.createAdItem(listItem);
                    items.set(i, adListItem);
                }
            }
        }
    }

    @Override
    public void attach(
            Page<CommonListData> page, BasePageRequest request, ProcessorCallback callback) {
        super.attach(page, request, callback);
        CommonListData news = (CommonListData) page.getListable();
        // Both lists are cleared first. dataList is therefore null when processAds runs, and
        // arrListItem is non-null only if the page-1 parent step or the dateline grouping below
        // sets it.
        news.setArrListItem(null);
        news.setDataList(null);
        ArrayList<ListItem> items = news.getList();
        LinkedHashMap dateLines = news.getDateLinkedHashMap();
        // When a parent item was given, a fresh section named after it becomes the items' parent;
        // otherwise the constructor's section is used.
        ListSectionItem sectionItemInfo = null;
        if (parentItem != null) {
            sectionItemInfo = new ListSectionItem();
            sectionItemInfo.setName(parentItem.getHeadline());
            sectionItemInfo.setParent(parentItem.getmParent());
        }
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                ListItem listItem = items.get(i);
                listItem.setWidgetTabPosition(-1);
                if (parentItem == null) {
                    listItem.setmParent(sectionItem);
                } else {
                    listItem.setmParent(sectionItemInfo);
                }
                // Empty sliders are dropped
                if (listItem.getTemplateName() != null
                        && (listItem.getTemplateName().equalsIgnoreCase("horizontalSlider"))) {
                    if ((listItem.getArrListItems() == null || listItem.getArrListItems().size() == 0)
                            && (listItem.getArrListSectionItems() == null
                            || listItem.getArrListSectionItems().size() == 0)) {
                        items.remove(listItem);
                        // Stepping i back after the removal keeps the element that moved into slot
                        // i from being skipped.
                        i--;
                    }
                }
            }
            // Only on page 1 with a parent item: if the list does not start with a
            // bubbleSectionsHeader item, the list returned by CommonUtils.addParentItem becomes
            // arrListItem; if it does, that header item is removed instead.
            if (parentItem != null && request.getPage() == 1) {
                if (items.isEmpty()
                        || !"bubbleSectionsHeader".equalsIgnoreCase(items.get(0).getTemplateName())) {
                    items = CommonUtils.addParentItem(items, parentItem);
                    news.setArrListItem(items);
                } else {
                    items.remove(0);
                    news.setArrListItem(items);
                }
            }
        }
        if (sectionItem != null
                && sectionItem.getShowdateline() != null
                && sectionItem.getShowdateline().equalsIgnoreCase("true")
                && dateLines != null
                && dateLines.size() > 0) {
            // A request reporting 0 or 1 total pages starts over with no carried header.
            if ((request != null)
                    && ((request.getTotalPages() == 1) || (request.getTotalPages() == 0))) {
                monthHeader = null;
            }
            // Group items by month, starting each new month with a header item
            Iterator<String> iterator = dateLines.keySet().iterator();
            ArrayList<ListItem> list = new ArrayList<>();
            while (iterator.hasNext()) {
                String month = iterator.next();
                // This holds only when a header is carried and the month is null or equals that
                // header's headline, ignoring case. Example: if page 1 ended under header March,
                // page 2's key March appends its items with no new header. A key April instead
                // creates a header and puts it at index 0 of that month's list in the map.
                if ((month == null
                        || monthHeader == null
                        || month.equalsIgnoreCase(monthHeader.getHeadline()))
                        && monthHeader != null) {
                    list.addAll((ArrayList) dateLines.get(month));
                } else {
                    monthHeader = new ListItem();
                    if (month != null) {
                        monthHeader.setHeadline(month);
                    }
                    monthHeader.setTemplateName("showtimeMonthHeader");
                    monthHeader.setmParent(sectionItemInfo);
                    ArrayList monthItems = (ArrayList) dateLines.get(month);
                    monthItems.add(0, monthHeader);
                    list.addAll(monthItems);
                }
            }
            // The grouped list replaces anything the page-1 parent step set.
            news.setArrListItem(list);
        }

        ArrayList<ListItem> list = news.getArrListItem();
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                ListItem item = list.get(i);
                item.setSeeMoreQuery(news.getQuery());
                // Each bundle, searchNews or searchMovie item gets a section named by its title,
                // parented like the items above. Child items are inserted right after the item,
                // each tagged with the item's id and that section.
                if ("bundle".equals(item.getTemplateName())
                        || "searchNews".equals(item.getTemplateName())
                        || "searchMovie".equals(item.getTemplateName())) {
                    item.setArrListItems(null);
                    ArrayList<ListItem> bundleItems = item.getArrListItems();
                    ListSectionItem bundle = new ListSectionItem();
                    if (parentItem == null) {
                        bundle.setParent(sectionItem);
                    } else {
                        bundle.setParent(sectionItemInfo);
                    }
                    bundle.setName(item.getTitle());
                    if (bundleItems != null && !bundleItems.isEmpty()) {
                        int index = i;
                        for (ListItem bundleItem : bundleItems) {
                            bundleItem.setParentId(item.getId());
                            list.add(++index, bundleItem);
                            bundleItem.setmParent(bundle);
                        }
                    }
                }
            }
        }
        // Ads are swapped only after all regrouping, so replaced items sit at their final
        // positions. The callback comes last, so listeners see the finished page.
        processAds(news);
        notifyCallback(page, request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Adds the ad factory on top of the two-argument setup, and only this constructor enables ad
     * replacement.
     */
    public ListDataProcessor(ListItem item, ListSectionItem sectionItem, AdListItemFactory adFactory) {
        this(item, sectionItem);
        this.adFactory = adFactory;
    }
}
