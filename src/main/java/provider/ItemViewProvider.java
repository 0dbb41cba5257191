package provider;

import android.util.SparseArray;

import com.list.controls.data.page.Page;
import com.library.basemodels.BusinessObject;

import java.util.ArrayList;

import app.elriren.RecyclerItemBinder;

/**
 * Supplies a list's item binders: the adapters for highlighted, plain and reload rows, the view of
 * each item, the view types it uses and how many grid columns an item spans.
 */
public interface ItemViewProvider<T extends BusinessObject> {

    RecyclerItemBinder createHighlightAdapter();

    RecyclerItemBinder createPlainAdapter();

    RecyclerItemBinder createReloadAdapter();

    ArrayList<Integer> getViewTypes();

    int getSpanSize(int position, T item);

    RecyclerItemBinder createView(SparseArray<Page<T>> pages, int pageType, T item);

    boolean isFullWidth(T item);
}
