/*
 * Reshapes a page of list data before it is handed on. process first runs the base processing,
 * clears the derived lists, prunes empty horizontal sliders and assigns parents. It then builds
 * the displayed list from the section header step or, when the section shows datelines, from
 * month-grouped entries. Bundle and search templates are expanded in place, and ad placeholders
 * are swapped for factory-built ad items before sendResult delivers the page. The month header is
 * kept in a field between calls, so a month that continues onto the next page does not get a
 * second header.
 */
package com.ixvevel.etimes.common.managers;

import android.util.Log;

import com.list.controls.data.page.Page;
import com.list.controls.data.requests.PageRequest;
import com.list.controls.processors.BasePageProcessor;
import com.list.controls.processors.PageProcessorListener;
import com.ixvevel.etimes.common.model.CommonListData;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.model.ListSectionItem;
import com.ixvevel.etimes.common.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import ads.AdFactory;

public class ListDataProcessor extends BasePageProcessor<Page<CommonListData>> {

    private ListSectionItem sectionItem;
    private ListItem sectionHeader;
    /**
     * Last month header emitted. It survives across pages and is cleared only for request types 0
     * and 1, so grouping continues from where the previous page stopped.
     */
    private ListItem monthHeader;
    /**
     * Optional; the two-argument constructor leaves it null, and ad placeholders then stay as they
     * are.
     */
    private AdFactory adFactory;

    public ListDataProcessor(ListItem sectionHeader, ListSectionItem sectionItem) {
        this.sectionHeader = sectionHeader;
        this.sectionItem = sectionItem;
    }

    public ListDataProcessor(ListItem sectionHeader, ListSectionItem sectionItem, AdFactory adFactory) {
        this(sectionHeader, sectionItem);
        this.adFactory = adFactory;
    }

    /**
     * Runs ad replacement over both the data list and the displayed list; either may be null and
     * is then skipped.
     */
    private void replaceAdsInData(CommonListData commonListData){
        ArrayList<ListItem> list = commonListData.getDataList();
        ArrayList<ListItem> slideList = commonListData.getArrListItem();

        if(list != null){
            replaceAdsInList(adFactory, list);
        }

        if(slideList != null){
            replaceAdsInList(adFactory, slideList);
        }
    }

    /**
     * Walks the list depth-first. An item with sub-items is recursed into and is never replaced
     * itself, while a leaf of ad type is swapped in place for the factory's item. Replacement uses
     * set, so the size never changes and caching it in s stays correct.
     */
    private void replaceAdsInList(AdFactory factory, ArrayList<ListItem> dataList) {
        // A missing factory leaves every ad placeholder unchanged.
        if(factory == null){
            Log.d("Ad-App", "ListDataProcessor, updateAdListItems, factory is null");
            return;
        }

        for(int i = 0, s = dataList.size(); i < s; i++){
            ListItem item = dataList.get(i);

            ArrayList<ListItem> arrSubItems = item.getArrListItems();
            if(arrSubItems != null && !arrSubItems.isEmpty()){
                replaceAdsInList(factory, arrSubItems);
            }else if(item.isAdType()){
                dataList.set(i, factory.createAdItem(item));
            }
        }
    }

    @Override
    public void process(Page<CommonListData> page,
                        PageRequest pageRequest,
                        PageProcessorListener pageProcessorListener) {

        super.process(page, pageRequest, pageProcessorListener);
        // The listable is cast and used without a null check, so the page must carry
        // CommonListData.
        CommonListData commonListData = (CommonListData) page.getListable();

        // reset
        commonListData.setArrListItem(null);
        commonListData.setDataList(null);

        ArrayList<ListItem> arrList = commonListData.getList();
        LinkedHashMap<String, ArrayList<ListItem>> arrListDates = commonListData.getDateLinkedHashMap();
        // When a section header exists, items are parented to a new section named after the
        // header's headline and sharing its parent; otherwise they go directly under sectionItem.
        ListSectionItem sliderSection = null;
        if (this.sectionHeader != null) {
            sliderSection = new ListSectionItem();
            sliderSection.setName(sectionHeader.getHeadline());
            sliderSection.setParent(sectionHeader.getmParent());
        }
        if (arrList != null && arrList.size() > 0) {
            // Horizontal sliders with neither list items nor section items are removed. si is
            // stepped back so the item shifted into the freed slot is not skipped: removing index
            // 2 of five moves the old index 3 to 2, which the next pass then reads.
            for (int si = 0; si < arrList.size(); si++) {
                ListItem currItem = arrList.get(si);
                currItem.setWidgetTabPosition(-1);
                currItem.setmParent(sectionHeader == null ? sectionItem : sliderSection);
                if (currItem.getTemplateName() != null && currItem.getTemplateName().equalsIgnoreCase("horizontalSlider")) {
                    if (currItem.getArrListItems() == null || currItem.getArrListItems().size() == 0) {
                        if (currItem.getArrListSectionItems() == null || currItem.getArrListSectionItems().size() == 0) {
                            arrList.remove(currItem);
                            si--;
                        }
                    }
                }
            }
            // The header step applies only to the first page, so later pages never receive a
            // leading header.
            if (this.sectionHeader != null && pageRequest.getPageNumber() == 1 && !arrList.isEmpty()) {
                // add the section header unless the response already starts with one
                if (!"bubbleSectionsHeader".equalsIgnoreCase(arrList.get(0).getTemplateName())) {
                    commonListData.setArrListItem(CommonUtils.addItemWithHeadline(arrList, this.sectionHeader));
                } else {
                    // the response carries the bubble section header at position 0; drop it
                    arrList.remove(0);
                    commonListData.setArrListItem(arrList);

                }

            }
        }

        // Dateline grouping needs showdateline to equal "true" ignoring case and a non-empty month
        // map; when it applies, its result replaces any list set by the header step.
        if (this.sectionItem != null && this.sectionItem.getShowdateline() != null && this.sectionItem.getShowdateline().equalsIgnoreCase("true") && arrListDates != null && arrListDates.size() > 0) {
            // Request types 0 and 1 start grouping afresh, so the first month on such a page
            // always gets its own header.
            if (pageRequest != null && (pageRequest.getRequestType() == 1 || pageRequest.getRequestType() == 0)){
                monthHeader = null;
            }

            ArrayList<ListItem> allDataList = new ArrayList<>();
            Iterator<String> iterator = arrListDates.keySet().iterator();
            while (iterator.hasNext()) {

                String objMonth = iterator.next();
                // A month equal to the last header's headline, or a null key once a header exists,
                // continues the previous group and is appended without a new header. For example,
                // if the previous page ended in March and this page has March then April, the
                // March entries join with no header and April gets one.
                if (monthHeader != null && (objMonth == null || objMonth.equalsIgnoreCase(monthHeader.getHeadline()))) {
                    allDataList.addAll(arrListDates.get(objMonth));
                } else {
                    monthHeader = new ListItem();
                    if (objMonth != null) {
                        monthHeader.setHeadline(objMonth);
                    }
                    monthHeader.setTemplateName("showtimeMonthHeader");
                    monthHeader.setmParent(sliderSection);
                    // The header is inserted at index 0 of the list stored in the map, so that
                    // stored list itself is changed, not only the combined copy.
                    ArrayList<ListItem> arrShowtimes = arrListDates.get(objMonth);
                    arrShowtimes.add(0, monthHeader);
                    allDataList.addAll(arrShowtimes);

                }
            }

            commonListData.setArrListItem(allDataList);
        }

        // Bundle and search items are expanded into the displayed list; the loop re-reads size on
        // each pass, so inserted sub-items are visited too.
        ArrayList<ListItem> listItems = commonListData.getArrListItem();
        if (listItems != null && !listItems.isEmpty()) {
            for (int i = 0; i < listItems.size(); i++) {
                ListItem item = listItems.get(i);
                // Every displayed item gets the page's query as its see-more query.
                item.setSeeMoreQuery(commonListData.getQuery());
                if ("bundle".equals(item.getTemplateName()) ||
                        "searchNews".equals(item.getTemplateName()) ||
                        "searchMovie".equals(item.getTemplateName())) {
                    item.setArrListItems(null);
                    ArrayList<ListItem> arrListItems = item.getArrListItems();
                    ListSectionItem section = new ListSectionItem();
                    section.setParent(sectionHeader == null ? sectionItem : sliderSection);
                    section.setName(item.getTitle());
                    if (arrListItems != null && !arrListItems.isEmpty()) {
                        // Sub-items go immediately after their parent, in order, pushing later
                        // items down. For example, a bundle at index 2 with three sub-items puts
                        // them at 3, 4 and 5. Each sub-item is tagged with the bundle's id and a
                        // section named after its title.
                        int position = i;
                        for (ListItem subItem : arrListItems) {
                            subItem.setParentId(item.getId());
                            listItems.add(++position, subItem);
                            subItem.setmParent(section);
                        }
                    }
                }
            }
        }

        // Ad replacement runs after expansion, so items inserted by expansion are reached as
        // top-level entries.
        replaceAdsInData(commonListData);

        sendResult(page, pageRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
