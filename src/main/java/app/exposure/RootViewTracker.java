/*
 * Acts as the top of a view walk. Instead of a view's children, it visits the root view of each
 * visible view held by the exposure manager, once per root and in ascending Z order. Each root is
 * handed to the visitor with the wrapped delegate as its tracker, so every deeper level uses the
 * delegate's logic.
 */
package app.exposure;

import exposure.ExposureItem;

import manager.ExposureManager;

import viewutil.ScreenInfo;
import viewutil.ViewJson;
import viewutil.ViewUtils;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;

import org.json.JSONObject;

public class RootViewTracker implements ViewTracker {

    /**
     * Tracker given to the visitor for every root view.
     */
    private final ViewTracker delegate;

    public RootViewTracker(ViewTracker delegate) {
        this.delegate = delegate;
    }

    @Override
    public JSONObject getViewInfo(View view) {
        // The rectangle is all zeros whatever view is passed, with screen details added to it.
        JSONObject obj = ViewJson.createRect(0, 0,0,0);
        ViewJson.putInfo(obj, ScreenInfo.getInfo());
        return obj;
    }

    @Override
    public void traverse(View view, JSONObject viewInfo, Visitor visitor,
        boolean isAdapterView, boolean isScrollContainer) {
        // The view and isAdapterView arguments are not read; only isScrollContainer is passed on.
        for (View rootView : collectRootViews()) {
            visitor.visit(rootView, delegate, viewInfo, isScrollContainer);
        }
    }

    @NonNull
    ArrayList<View> collectRootViews() {
        ArrayList<View> results = new ArrayList<>();
        ExposureManager manager = ExposureManager.getInstance();
        // Without a manager instance there are no items, so the walk visits nothing.
        if (manager == null) {
            return results;
        }

        Collection<ExposureItem> items = manager.getExposureItems();

        // Keyed by identity, so a root shared by several items is added once.
        IdentityHashMap<View, View> rootViewMap = new IdentityHashMap<>(items.size()*2 + 3);
        for (ExposureItem item : items) {
            View view = item.getView();
            if (view != null && ViewUtils.isVisible(view)) {
                View rootView = view.getRootView();
                if (rootView != null && !rootViewMap.containsKey(rootView)) {
                    rootViewMap.put(rootView, rootView);
                    // Keep the root views ordered by ascending Z.
                    float elevation = ViewUtils.getZ(rootView);
                    // Insertion scan from the end: with roots at Z 0 and 2 and a new root at Z 1,
                    // the index moves from 2 to 1 and the list becomes 0, 1, 2. The strict
                    // comparison places a new root after existing ones of equal Z.
                    int index = results.size();
                    while (index > 0) {
                        if (ViewUtils.getZ(results.get(index-1)) > elevation) {
                            index--;
                        } else {
                            break;
                        }
                    }
                    results.add(index, rootView);
                }
            }
        }
        return results;
    }
}
