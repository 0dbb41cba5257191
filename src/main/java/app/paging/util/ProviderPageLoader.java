package app.paging.util;

import android.util.SparseArray;

import app.elriren.RecyclerItemBinder;
import app.filter.PageLoader;
import provider.ItemViewProvider;

import com.library.basemodels.BusinessObject;
import com.list.controls.data.page.Page;

/**
 * A PageLoader over an ItemViewProvider: the provider makes each row's binder, the reload row and
 * the placeholders; an item holds up its page when the provider draws it full width.
 */
public class ProviderPageLoader<T extends BusinessObject> implements PageLoader<T> {

    private final ItemViewProvider<T> provider;

    public ProviderPageLoader(ItemViewProvider<T> provider) {
        this.provider = provider;
    }

    @Override
    public RecyclerItemBinder getItemProvider() {
        return provider.createReloadAdapter();
    }

    @Override
    public RecyclerItemBinder getPlaceholderProvider(boolean highlight) {
        return highlight ? provider.createHighlightAdapter() : provider.createPlainAdapter();
    }

    @Override
    public RecyclerItemBinder getItemBinder(SparseArray<Page<T>> pages, int pageNo, T item) {
        return provider.createView(pages, pageNo, item);
    }

    @Override
    public boolean isVisible(T item) {
        return provider.isFullWidth(item);
    }

    @Override
    public void load() {
        // The provider makes its binders on demand; the first page comes from the list's presenter.
    }
}
