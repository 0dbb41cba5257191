package app.filter;

import android.util.SparseArray;

import app.elriren.RecyclerItemBinder;

import com.library.basemodels.BusinessObject;
import com.list.controls.data.page.Page;

/**
 * Where a paged list gets the binders of its rows: one per item, the row that offers a reload
 * after a failed page, and the placeholder rows shown while a page loads. isVisible says whether
 * an item holds up the filling of its page until it has loaded.
 */
public interface PageLoader<T extends BusinessObject> {

    /** The binder of the row that offers to reload a page that failed. */
    RecyclerItemBinder getItemProvider();

    /** The binder of a placeholder row, highlighted or plain. */
    RecyclerItemBinder getPlaceholderProvider(boolean highlight);

    RecyclerItemBinder getItemBinder(SparseArray<Page<T>> pages, int pageNo, T item);

    boolean isVisible(T item);

    /** Called once the list's adapter is in place, before the first page arrives. */
    void load();
}
