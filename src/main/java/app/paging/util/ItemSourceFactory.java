package app.paging.util;

import android.content.Context;

import app.filter.PageLoader;

import com.ixvevel.etimes.feature.DefaultItemViewProvider;

import java.lang.ref.WeakReference;

/**
 * The PageLoader a list page uses: the one its builder was given, else one over the screen's
 * DefaultItemViewProvider (which picks each row's view from the item's template).
 */
public final class ItemSourceFactory {

    private ItemSourceFactory() {
    }

    public static PageLoader create(WeakReference<Context> contextRef, PageLoader pageLoader) {
        if (pageLoader != null) {
            return pageLoader;
        }
        return new ProviderPageLoader<>(DefaultItemViewProvider.getInstance(contextRef.get()));
    }
}
