/*
 * Prepares a page of list data before it is passed on. Every top-level item is linked to the
 * owning section. Items whose template is bundle, searchNews or searchMovie have their child items
 * spliced into the flat list directly after them, each child under a new sub-section named after
 * its parent's title. The constructor fixes the section, and attach does all the work before
 * firing the callback through notifyCallback.
 */
package app.list.section;

import app.feed.BasePageRequest;

import com.list.controls.data.page.Page;
import com.list.controls.processors.PageProcessor;
import com.list.controls.processors.ProcessorCallback;
import com.ixvevel.etimes.common.model.CommonListData;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.model.ListSectionItem;

import java.util.ArrayList;
import java.util.Iterator;

public class SectionItemProcessor extends PageProcessor<Page<CommonListData>> {
    /**
     * Section given at construction; every top-level item and every sub-section created in attach
     * points back to it.
     */
    private ListSectionItem section;

    public SectionItemProcessor(ListSectionItem section) {
        this.section = section;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void attach(final Page<CommonListData> page, final BasePageRequest pageData, ProcessorCallback callback) {
        // The base attach runs first, before any of the page's items are changed.
        super.attach(page, pageData, callback);

        // The page's listable must be a CommonListData; any other type throws ClassCastException
        // here.
        CommonListData listData = (CommonListData) page.getListable();
        listData.setDataList(null);
        // Both the data list and the item list get the section as parent; either list may be null
        // and is then skipped.
        ArrayList<ListItem> arrayList = listData.getDataList();
        if (arrayList != null) {
            Iterator<ListItem> iterator = arrayList.iterator();
            while (iterator.hasNext()) {
                iterator.next().setmParent(section);
            }
        }
        arrayList = listData.getArrListItem();
        if (arrayList != null) {
            Iterator<ListItem> iterator = arrayList.iterator();
            while (iterator.hasNext()) {
                iterator.next().setmParent(section);
            }
        }
        listData.setType(3);
        ArrayList<ListItem> dataArray = listData.getDataList();
        if (dataArray != null && !dataArray.isEmpty()) {
            // The size is read again on each pass, so children inserted below are visited too, and
            // a child that is itself a bundle-type item is expanded in turn. Example: [A(bundle
            // with c1, c2), B] becomes [A, c1, c2, B], and i then moves onto c1.
            for (int i = 0; i < dataArray.size(); i++) {
                ListItem listItem = dataArray.get(i);
                if ("bundle".equals(listItem.getTemplateName()) || "searchNews".equals(listItem.getTemplateName()) || "searchMovie".equals(listItem.getTemplateName())) {
                    listItem.setArrListItems(null);
                    ArrayList<ListItem> tabItemList = listItem.getArrListItems();
                    int listIndex = i;// parent index
                    ListSectionItem tabSection = new ListSectionItem();
                    tabSection.setParent(section);
                    tabSection.setName(listItem.getTitle());
                    if (tabItemList != null && !tabItemList.isEmpty()) {
                        for (ListItem item : tabItemList) {
                            item.setParentId(listItem.getId());
                            // Pre-increment puts the first child at parent index + 1 and each
                            // later child right after the one before, so the children keep their
                            // original order.
                            dataArray.add(++listIndex, item);
                            // Children take the sub-section as parent, replacing the page section;
                            // the sub-section's own parent is the page section.
                            item.setmParent(tabSection);
                        }
                    }
                }
            }
        }
        // Called only after all rewiring and insertion, so the callback sees the final list.
        notifyCallback(page, pageData);
    }
}
