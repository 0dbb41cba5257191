/*
 * Maps layout ids and layout tags to data-binding classes for this module, which registers none of
 * its own. Both lookup tables start empty, so every getDataBinder call returns null and
 * getLayoutId returns 0 for any tag. The binding work is left to the three mappers that
 * collectDependencies returns.
 */
package com.sybezo.brief.view.segment;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    private static final SparseIntArray layoutIds;

    /**
     * LayoutId Lookup for Layout
     */
    private static class LayoutIdHolder {
        static final HashMap<String, Integer> nameToIdMap = new HashMap<>(0);
    }

    static {
        layoutIds = new SparseIntArray(0);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.fentatro.newspoint.npdesignlib.DataBinderMapperImpl());
        result.add(new com.sybezo.brief.view.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent mapper, View root, int layoutId) {
        // SparseIntArray.get returns 0 for a key it lacks, and the table is empty, so the tag
        // check is skipped and null is returned.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            Object tag = root.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent mapper, View[] roots, int layoutId) {
        // A null or empty array returns early, before roots[0] is read.
        if(roots == null || roots.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            Object tag = roots[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag gives 0, the same result as a tag that is not in the map.
        if (tag == null) {
            return 0;
        }
        final Integer tmpVal = LayoutIdHolder.nameToIdMap.get(tag);
        // The null check keeps a missing tag from being unboxed, which would throw a
        // NullPointerException.
        return tmpVal == null ? 0 : tmpVal;
    }
}
