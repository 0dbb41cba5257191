/*
 * Reports a view's on-screen rectangle as JSON and walks a view group's direct children, handing
 * each one to a Visitor with this tracker as its parent. Children are visited in index order. When
 * the caller flags the group as an adapter view, they are visited in ascending Z order instead.
 * The boolean passed on to each visit is the caller's isScrollContainer value.
 */
package app.exposure;

import viewutil.ViewJson;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class LocationViewTracker implements ViewTracker {
  /**
   * Buffer reused by every getViewInfo call; getLocationOnScreen writes x into index 0 and y into
   * index 1.
   */
  private final int[] location = new int[2];

  private void traverseChildren(ViewGroup view,
      JSONObject activeParent, Visitor visitor, boolean isAdapterView) {
    for (int i = 0; i < view.getChildCount(); i++) {
      View child = view.getChildAt(i);
      visitor.visit(child, this, activeParent, isAdapterView);
    }
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private void traverseSortedByZ(ViewGroup view,
      JSONObject activeParent, Visitor visitor, boolean isAdapterView) {
    // Children are grouped by exact Z value, and children that share a value keep their index
    // order within that group.
    HashMap<Float, List<View>> viewMap = new HashMap<>();
    for (int i = 0; i < view.getChildCount(); i++) {
      View child = view.getChildAt(i);
      List<View> views = viewMap.get(child.getZ());
      if (views == null) {
        views = new ArrayList<>();
        viewMap.put(child.getZ(), views);
      }
      views.add(child);
    }
    List<Float> elevations = new ArrayList<>(viewMap.keySet());
    // The ascending sort means the lowest child is visited first: children at Z 4, 0, 4 are
    // visited as index 1, then index 0, then index 2.
    Collections.sort(elevations);
    for (float elevation : elevations) {
      List<View> views = viewMap.get(elevation);
      for (View child : views) {
        visitor.visit(child, this, activeParent, isAdapterView);
      }
    }
  }

  @Override
  public JSONObject getViewInfo(View view) {
    // A null view yields an all-zero rectangle rather than an exception.
    if (view == null) {
      return ViewJson.createRect(0, 0,0,0);
    }
    int width = view.getWidth();
    int height = view.getHeight();

    view.getLocationOnScreen(location);
    int x = location[0];
    int y = location[1];

    return ViewJson.createRect(x, y, width, height);
  }

  @Override
  public void traverse(View view,
      JSONObject activeParent, Visitor visitor, boolean isAdapterView, boolean isScrollContainer) {
    // A plain view has no children, so nothing is visited.
    if (!(view instanceof ViewGroup)) {
      return;
    }
    ViewGroup viewGroup = (ViewGroup) view;
    if (isAdapterView) {
      traverseSortedByZ(viewGroup, activeParent, visitor, isScrollContainer);
    } else {
      traverseChildren(viewGroup, activeParent, visitor, isScrollContainer);
    }
  }
}
