/* Stand-in for the Colombia (CTN) ad SDK, which no registry serves: only the members the app calls. */
package com.ixvevel.colombia.android.service;

import java.util.List;

public class ItemResponse {
    private final List<Item> paidItems;
    private final List<Item> organicItems;
    private final boolean carousel;
    private boolean destroyed;

    public ItemResponse(List<Item> paidItems, List<Item> organicItems, boolean carousel) {
        this.paidItems = paidItems;
        this.organicItems = organicItems;
        this.carousel = carousel;
    }

    public List<Item> getPaidItems() { return paidItems; }

    public List<Item> getOrganicItems() { return organicItems; }

    public boolean isCarousel() { return carousel; }

    public void destroy() { destroyed = true; }

    public boolean isDestroyed() { return destroyed; }
}
