/*
 * Supplies data-binding lookups for this module, but its tables are empty: viewIds has no entries
 * and sKeys is an empty map. As a result, both getDataBinder overloads return null and getLayoutId
 * returns 0 for every tag. collectDependencies hands the framework the base-adapters mapper as the
 * one dependency to consult.
 */
package com.fentatro.newspoint.npdesignlib;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * SparseIntArray.get returns 0 for a missing key, so with no entries the "> 0" checks below
     * never pass and no tag exception is thrown.
     */
    private static final SparseIntArray viewIds = new SparseIntArray(0);

    public DataBinderMapperImpl() {
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int id) {
        // known layouts must carry a tag
        if (viewIds.get(id) > 0 && view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int id) {
        // known layouts must carry a tag on the root view
        if (views != null && views.length != 0 && viewIds.get(id) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // sKeys is empty, so any non-null tag gives null here and 0, meaning no known layout, is
        // returned.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Holding the map in a nested class means it is initialized only on first access from
     * getLayoutId.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
    }
}
