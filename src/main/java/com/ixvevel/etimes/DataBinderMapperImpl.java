package com.ixvevel.etimes;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Binding mapper for this module. It holds no layouts of its own, so binding lookups are answered
 * by the mappers returned from collectDependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final SparseIntArray tagRequiredLayouts;

  static  {
    // Created with size 0 and never filled, so get() returns the default 0 for every id and both
    // getDataBinder overloads return null.
    tagRequiredLayouts = new SparseIntArray(0);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    List<DataBinderMapper> list = new ArrayList<>(4);
    list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    list.add(new com.fentatro.newspoint.npdesignlib.DataBinderMapperImpl());
    list.add(new com.sybezo.brief.view.DataBinderMapperImpl());
    list.add(new com.sybezo.brief.view.segment.DataBinderMapperImpl());
    return list;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mapper, View view, int layoutId) {
    if (tagRequiredLayouts.get(layoutId) > 0) {
      if (view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
      return null;
    }
    else {return null;}
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mapper, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read.
    if (views != null && views.length != 0) {
      if (tagRequiredLayouts.get(layoutId) > 0) {
        if (views[0].getTag() == null) {
          throw new RuntimeException("view must have a tag");
        }
        return null;
      }
      else {return null;}
    }
    else {return null;}
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0, meaning no layout.
    if (tag == null) {
      return 0;
    }
    else {
      Integer tmpVal = LayoutIdLookup.layoutIds.get(tag);
      return tmpVal != null ? tmpVal.intValue() : 0;
    }
  }

  private static class LayoutIdLookup {
    static final HashMap<String, Integer> layoutIds = new HashMap(0);
  }
}
