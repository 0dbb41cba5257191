/* Stand-in for the Taboola SDK, which no registry serves: only the members the app calls. */
package com.taboola.android;

import android.content.Context;
import com.taboola.android.listeners.TBLClassicListener;

public class TBLClassicPage {
    private final String pageUrl;
    private final String pageType;

    TBLClassicPage(String pageUrl, String pageType) {
        this.pageUrl = pageUrl;
        this.pageType = pageType;
    }

    public TBLClassicUnit build(Context context, String placement, String mode, int placementType,
                                TBLClassicListener listener) {
        // No unit can be made without a context.
        if (context == null) {
            return null;
        }
        return new TBLClassicUnit(context, pageUrl, pageType, placement, mode, placementType, listener);
    }
}
