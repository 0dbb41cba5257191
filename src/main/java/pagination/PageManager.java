/*
 * Keeps pages of list items in a SparseArray keyed by zero-based index, which is the page number
 * minus one. For each stored page it computes the active items: every item that is not an
 * EnableState, plus each EnableState item that is enabled, optionally cut off where
 * PageCallback.shouldStopFill says to stop. Changes reach the callback as flat positions counted
 * across the active items of earlier pages: first a removal per stale item, then an addition per
 * new item. putPage either replaces the page at an existing index or appends a new one.
 * applyFilter resets item states and then re-puts every page.
 */
package pagination;

import android.util.SparseArray;

import com.library.basemodels.BusinessObject;
import com.list.controls.data.interfaces.EnableState;
import com.list.controls.data.page.Page;

import app.filter.ItemFilter;
import paging.PagedItem;

import java.util.ArrayList;

public class PageManager<LIST_ITEM extends BusinessObject> {
    private PageCallback<LIST_ITEM> callback;
    private SparseArray<Page<LIST_ITEM>> pages = new SparseArray<>();

    public interface PageCallback<LIST_ITEM extends BusinessObject> {
        void onItemAdded(SparseArray<Page<LIST_ITEM>> pages, int pageIndex, int position, LIST_ITEM listItem);

        void onItemsRemoved(int i);

        void onPageRemoved(int pageIndex);

        boolean shouldStopFill(LIST_ITEM listItem, int i);
    }

    public PageManager(PageCallback<LIST_ITEM> callback) {
        this.callback = callback;
    }

    /**
     * Walks array positions 0 to number-1, which matches page keys only while keys run
     * contiguously from 0. Example: earlier pages with 10 and 8 active items and number 2 give 18.
     */
    private int countItemsBefore(int number) {
        int itemCount = 0;
        for (int i = 0; i < this.pages.size() && i < number; i++) {
            itemCount += this.pages.get(i).pageActiveItems.size();
        }
        return itemCount;
    }

    private Page<LIST_ITEM> changedPageOrNull(Page<LIST_ITEM> oldPage, Page<LIST_ITEM> newPage) {
        // Pages are compared by hashCode. The old page is returned when the hashes differ, and
        // null when they match, for example when the same object is put again.
        return oldPage.hashCode() == newPage.hashCode() ? null : oldPage;
    }

    /**
     * Clears the page's active list and rebuilds it from the listable's items. A null item list
     * leaves the active list empty.
     */
    private void fillActiveItems(Page<LIST_ITEM> page, boolean checkStop) {
        if (page == null) {
            return;
        }
        page.getPageActiveItems().clear();
        ArrayList<LIST_ITEM> array = page.getListable().getList();
        if (array == null) {
            return;
        }
        int count = array.size();
        for (int i = 0; i < count; i++) {
            LIST_ITEM listItem = array.get(i);
            if (listItem instanceof EnableState) {
                EnableState item = (EnableState) listItem;
                // Example: for EnableState items A, B and C where shouldStopFill is true at index
                // 1, A is kept if enabled and B and C are set to disabled. Nothing after B is
                // added, not even items that are not EnableState.
                if (checkStop && this.callback.shouldStopFill(listItem, i)) {
                    // Disable this item and every EnableState one after it
                    while (i < count) {
                        if (array.get(i) instanceof EnableState) {
                            ((EnableState) array.get(i)).setState(false);
                        }
                        i++;
                    }
                    return;
                } else if (item.isEnable()) {
                    page.getPageActiveItems().add(listItem);
                }
            } else {
                page.getPageActiveItems().add(listItem);
            }
        }
    }

    /**
     * onItemsRemoved fires once per active item, always at the same start position, because each
     * removal shifts the next item down into that slot. Example: 18 items in earlier pages and 5
     * active here give five calls at 18. The return value is that start position.
     */
    private int notifyItemsRemoved(Page<LIST_ITEM> page, int number) {
        int count = countItemsBefore(number);
        if (page != null && page.pageActiveItems != null && page.pageActiveItems.size() > 0) {
            for (int index = 0; index < page.pageActiveItems.size(); index++) {
                this.callback.onItemsRemoved(count);
            }
        }
        return count;
    }

    private void replacePage(Page<LIST_ITEM> oldPage, Page<LIST_ITEM> newPage, boolean checkStop) {
        // When oldPage is null (the same page was put again), this step does nothing, and
        // addPageItems removes that page's earlier active items itself.
        notifyItemsRemoved(oldPage, newPage.getPage() - 1);
        addPageItems(newPage, checkStop);
    }

    private void addPageItems(Page<LIST_ITEM> page, boolean checkStop) {
        // First removes the active items the page still holds from any earlier fill, then refills,
        // so the views stay in step with the active list.
        int number = notifyItemsRemoved(page, page.getPage() - 1);
        fillActiveItems(page, checkStop);
        for (int i = 0; i < page.getPageActiveItems().size(); i++) {
            // Every active item must be a PagedItem, otherwise this throws ClassCastException.
            // Each item is given the shared pages array.
            PagedItem item = (PagedItem) page.getPageActiveItems().get(i);
            item.setPages(this.pages);
            this.callback.onItemAdded(this.pages, page.getPage() - 1, number + i, page.getPageActiveItems().get(i));
        }
    }

    public void clearPages() {
        this.pages.clear();
    }

    public SparseArray<Page<LIST_ITEM>> getPages() {
        return this.pages;
    }

    public boolean putPage(Page<LIST_ITEM> page) {
        // Page numbers are 1-based, while keys are 0-based.
        int index = page.getPage() - 1;
        // An index below the current size counts as an existing page. Replacement fills with
        // checkStop false, so the stop check only applies when a page is first appended.
        if (this.pages.size() > index) {
            Page<LIST_ITEM> old = this.pages.get(index);
            this.pages.put(index, page);
            Page<LIST_ITEM> changed = changedPageOrNull(old, page);
            replacePage(changed, page, false);
            // The old page is destroyed only after the new one is stored and the changes have been
            // notified, and only when it is a different page.
            if (changed != null) {
                old.onDestroy();
            }
        } else {
            // onPageRemoved is called for any appended page except the first, before its items are
            // added and even when its list turns out to be null.
            if (index != 0) {
                this.callback.onPageRemoved(index);
            }
            // A page with a null list is not stored, so a later put of the same number takes the
            // append branch again.
            if (page.getListable().getList() != null) {
                this.pages.put(index, page);
                addPageItems(page, true);
            }
        }
        // Always true.
        return true;
    }

    public boolean applyFilter(ItemFilter itemFilter) {
        for (int i = 0; i < this.pages.size(); i++) {
            ArrayList<LIST_ITEM> items = this.pages.get(i).getListable().getList();
            // Each stored page's list must be non-null here; fillActiveItems tolerates null, but
            // this loop does not.
            for (int j = 0; j < items.size(); j++) {
                LIST_ITEM item = items.get(j);
                if (item instanceof EnableState) {
                    boolean accept = itemFilter.accepts(item);
                    ((EnableState) item).setState(accept);
                }
            }
            // The same page object is put back, so putPage takes the replace branch with changed
            // null. The page is not destroyed, and its active items are removed and re-added to
            // match the new states.
            putPage(this.pages.get(i));
        }
        return true;
    }
}
