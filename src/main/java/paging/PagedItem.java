package paging;

import android.util.SparseArray;

/**
 * An item of a paged list that is handed the list's pages when its page is filled, so that a
 * nested slider in it can page too (see pagination.PageManager).
 */
public interface PagedItem {
    void setPages(SparseArray sparseArray);
}
