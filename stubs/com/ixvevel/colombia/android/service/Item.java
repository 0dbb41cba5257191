/* Stand-in for the Colombia (CTN) ad SDK, which no registry serves: only the members the app calls. */
package com.ixvevel.colombia.android.service;

public interface Item {
    ColombiaAdManager.AD_NTWK getAdNetwork();

    ColombiaAdManager.ITEM_TYPE getItemType();

    String getRedirectionUrl();
}
