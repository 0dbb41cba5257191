/*
 * Supplies row binders for a paged, grid-style list of CommonListParams items. It hands out fixed
 * adapters for highlight, plain and reload rows, picks section views by template name and view
 * type, and sets span widths. A static map caches one instance per context, keyed by the context's
 * hash code. The constructor registers the instance as a lifecycle observer, so the destroy
 * callback can evict the entry and drop the context. The context must be an AppCompatActivity,
 * because it is cast to one to reach its lifecycle.
 */
package com.ixvevel.etimes.feature;

import app.elriren.RecyclerItemBinder;

import app.ui.adapter.HighlightAdapter;
import app.ui.adapter.PlainAdapter;
import app.ui.adapter.ReloadAdapter;

import app.ui.section.SectionViewFactory;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.list.adapters.StarRatingListAdapter;

import com.list.controls.data.page.Page;
import com.ixvevel.etimes.common.model.CommonListParams;
import com.ixvevel.etimes.common.views.HorizontalSliderAdapter;
import com.ixvevel.etimes.common.views.TaggedWidgetView;
import com.ixvevel.etimes.common.views.TabbedSliderWidgetView;
import com.ixvevel.etimes.common.views.PhotoItemView;

import app.list.adapters.GridListAdapter;

import provider.ItemViewProvider;

import java.util.ArrayList;

import home.DefaultItemView;

public class DefaultItemViewProvider implements ItemViewProvider<CommonListParams>, LifecycleObserver {
    // One provider per activity, keyed by the context's hash code.
    private static SparseArray<DefaultItemViewProvider> instances = new SparseArray<>(4);
    private Context context;
    private SectionViewFactory sectionViewFactory;

    /**
     * Private so callers go through getInstance. The cast throws ClassCastException for any
     * context that is not an AppCompatActivity. Registering the observer here is what lets
     * onDestory later evict this instance from the static map.
     */
    private DefaultItemViewProvider(Context context) {
        this.context = context;
        ((AppCompatActivity) context).getLifecycle().addObserver(this);
        sectionViewFactory = new SectionViewFactory(context);
    }

    /**
     * Returns the cached provider for this context's hash code, or builds one and stores it under
     * that key. Later calls with the same activity reuse the same SectionViewFactory until the
     * activity is destroyed.
     */
    public static DefaultItemViewProvider getInstance(Context context) {
        DefaultItemViewProvider instance = instances.get(context.hashCode());
        if (instance == null) {
            instance = new DefaultItemViewProvider(context);
            instances.put(context.hashCode(), instance);
        }
        return instance;
    }

    @Override
    public RecyclerItemBinder createHighlightAdapter() {
        return new HighlightAdapter(context);
    }

    @Override
    public RecyclerItemBinder createPlainAdapter() {
        return new PlainAdapter(context);
    }

    @Override
    public ArrayList<Integer> getViewTypes() {
        // Both loops add the same classes on every pass. The result holds 4 × 4 + 4 × 3 + 1 = 29
        // hash codes, with repeats: PhotoItemView, for example, appears eight times.
        ArrayList<Integer> types = new ArrayList<>();

        for (int i = 0; i < 4; i++) {
            types.add(StarRatingListAdapter.class.hashCode());
            types.add(PhotoItemView.class.hashCode());
            types.add(TaggedWidgetView.class.hashCode());
            types.add(TabbedSliderWidgetView.class.hashCode());
        }

        for (int i = 0; i < 4; i++) {
            types.add(PhotoItemView.class.hashCode());
            types.add(GridListAdapter.class.hashCode());
            types.add(HorizontalSliderAdapter.class.hashCode());
        }

        types.add(DefaultItemView.class.hashCode());

        return types;
    }

    @Override
    public RecyclerItemBinder createReloadAdapter() {
        return new ReloadAdapter(context);
    }

    @Override
    public int getSpanSize(int position, CommonListParams item) {
        int width = 1;
        // Only items that have a template name and no explicit view type are widened. For example,
        // "photo" gives 3, "video" gives 2, and "news" or any item with a view type set stays 1.
        if (item != null && !TextUtils.isEmpty(item.getTemplateName()) && item.getViewType() == null) {
            switch (item.getTemplateName()) {
                case "videos":
                case "video":
                case "seeMorePhoto-M":
                case "photo-M":
                case "photo-grid":
                    width = 2;
                    break;
                case "movie-grid":
                case "photos":
                case "photo":
                    width = 3;
                    break;
            }
        }
        return width;
    }

    @Override
    public RecyclerItemBinder createView(SparseArray<Page<CommonListParams>> pages,
                                         int pageType, CommonListParams item) {
        // Ignores pages and pageType. The item must be non-null, since its template name is read
        // unconditionally.
        return sectionViewFactory.getView(item.getTemplateName(), item.getViewType());
    }

    @Override
    public boolean isFullWidth(CommonListParams object) {
        return false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestory() {
        // The hash code must be read while context is still set; once it is nulled below, the map
        // key can no longer be computed.
        instances.remove(context.hashCode());
        ((AppCompatActivity) context).getLifecycle().removeObserver(this);
        context = null;
    }
}
