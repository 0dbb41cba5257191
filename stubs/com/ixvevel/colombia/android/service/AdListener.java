/* Stand-in for the Colombia (CTN) ad SDK, which no registry serves: only the members the app calls. */
package com.ixvevel.colombia.android.service;

public abstract class AdListener {
    public abstract void onItemLoaded(ColombiaAdRequest request, ItemResponse response);

    public void onItemRequestFailed(ColombiaAdRequest request, ItemResponse response, Exception exception) {}

    public boolean onItemClick(Item item) { return false; }
}
