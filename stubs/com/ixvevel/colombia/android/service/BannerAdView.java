/* Stand-in for the Colombia (CTN) ad SDK, which no registry serves: only the members the app calls. */
package com.ixvevel.colombia.android.service;

import android.content.Context;
import android.widget.FrameLayout;

/** The SDK's view of a banner item: it holds the item committed to it and shows nothing of its own. */
public class BannerAdView extends FrameLayout {
    private Item item;

    public BannerAdView(Context context) {
        super(context);
    }

    public void commitItem(Item item) { this.item = item; }

    public Item getItem() { return item; }
}
