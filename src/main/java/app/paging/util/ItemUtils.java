package app.paging.util;

import android.util.SparseArray;

import app.filter.PageLoader;
import app.recycler.RecycleAdapterParams;

import com.library.basemodels.BusinessObject;
import com.list.controls.data.page.Page;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The rows of a paged list: item rows made by the list's PageLoader, and placeholder rows (level 2)
 * shown at the end of the list while a further page loads.
 */
public final class ItemUtils {

    /** The data of a placeholder row. */
    public static final String PLACEHOLDER = "loading_placeholder";
    private static final int PLACEHOLDER_LEVEL = 2;

    private ItemUtils() {
    }

    private static boolean isPlaceholder(RecycleAdapterParams params) {
        return params.getLevel() == PLACEHOLDER_LEVEL && PLACEHOLDER.equals(params.getDataObject());
    }

    /** Drops any placeholder and puts one at the end, for the page about to load. */
    public static void clearLoadingItems(ArrayList<RecycleAdapterParams> items, PageLoader pageLoader) {
        clearPlaceholders(items);
        RecycleAdapterParams<String> params = new RecycleAdapterParams<>(PLACEHOLDER,
                pageLoader.getPlaceholderProvider(false));
        params.setLevel(PLACEHOLDER_LEVEL);
        items.add(params);
    }

    public static void clearPlaceholders(ArrayList<RecycleAdapterParams> items) {
        Iterator<RecycleAdapterParams> iterator = items.iterator();
        while (iterator.hasNext()) {
            if (isPlaceholder(iterator.next())) {
                iterator.remove();
            }
        }
    }

    /** Hidden placeholders leave the list; shown ones stay as they are. */
    public static void setPlaceholdersVisible(ArrayList<RecycleAdapterParams> items, boolean visible) {
        if (!visible) {
            clearPlaceholders(items);
        }
    }

    /** Placeholders take the highlighted look (on a slow network) or the plain one. */
    public static void applyLayout(ArrayList<RecycleAdapterParams> items, PageLoader pageLoader, boolean highlight) {
        for (int i = 0; i < items.size(); i++) {
            if (isPlaceholder(items.get(i))) {
                RecycleAdapterParams<String> params = new RecycleAdapterParams<>(PLACEHOLDER,
                        pageLoader.getPlaceholderProvider(highlight));
                params.setLevel(PLACEHOLDER_LEVEL);
                items.set(i, params);
            }
        }
    }

    public static <T extends BusinessObject> RecycleAdapterParams<T> createItem(PageLoader<T> pageLoader,
            SparseArray<Page<T>> pages, int pageNo, int index, T data) {
        return new RecycleAdapterParams<>(data, pageLoader.getItemBinder(pages, pageNo, data));
    }
}
