/* Stand-in for the Taboola SDK, which no registry serves: only the members the app calls. */
package com.taboola.android;

import android.content.Context;
import android.widget.FrameLayout;
import com.taboola.android.listeners.TBLClassicListener;
import java.util.HashMap;

/**
 * A widget unit. fetchContent answers at once through the listener: without a page url or
 * placement it fails as no items; otherwise it reports the content received. It shows nothing
 * of its own.
 */
public class TBLClassicUnit extends FrameLayout {
    private final String pageUrl;
    private final String pageType;
    private final String placement;
    private final String mode;
    private final int placementType;
    private TBLClassicListener listener;
    private HashMap<String, String> extraProperties;

    TBLClassicUnit(Context context, String pageUrl, String pageType, String placement, String mode,
                   int placementType, TBLClassicListener listener) {
        super(context);
        this.pageUrl = pageUrl;
        this.pageType = pageType;
        this.placement = placement;
        this.mode = mode;
        this.placementType = placementType;
        this.listener = listener;
    }

    public String getPlacement() { return placement; }

    public String getMode() { return mode; }

    public HashMap<String, String> getUnitExtraProperties() { return extraProperties; }

    public void setUnitExtraProperties(HashMap<String, String> properties) { extraProperties = properties; }

    public void fetchContent() {
        if (listener == null) {
            return;
        }
        if (pageUrl == null || pageUrl.isEmpty() || placement == null || placement.isEmpty()) {
            listener.onAdReceiveFail("NO_ITEMS");
        } else {
            listener.onAdReceiveSuccess();
        }
    }

    public void onDestroy() { listener = null; }
}
