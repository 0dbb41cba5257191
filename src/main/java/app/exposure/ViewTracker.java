/*
 * Contract for describing a view as JSON and walking its children, each child reaching a Visitor
 * together with the tracker that produced it.
 */
package app.exposure;

import android.view.View;

import org.json.JSONObject;

public interface ViewTracker {
  interface Visitor {
    void visit(
        View view,
        ViewTracker parent,
        JSONObject parentInfo,
        boolean isParentAdapterView);
  }

  JSONObject getViewInfo(View view);

  void traverse(
      View view,
      JSONObject viewInfo,
      Visitor visitor,
      boolean isAdapterView,
      boolean isScrollContainer);
}
