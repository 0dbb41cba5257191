/* Stand-in for the Colombia (CTN) ad SDK, which no registry serves: only the members the app calls. */
package com.ixvevel.colombia.android.service;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads answer at once through each request's AdListener: a request with no ad unit id (0 or less)
 * fails as no fill; otherwise the response holds one paid banner item whose fields come from the
 * request (a request names no format; a banner is the one the app's list rows and brief slots show).
 */
public final class Colombia {
    private static boolean initialized;

    private Colombia() {}

    public static void initialize(Context context) { initialized = true; }

    public static void initAsync(Context context, CmInitListener listener) {
        initialized = true;
        listener.onSuccess();
    }

    public static boolean isInitialized() { return initialized; }

    public static void loadAds(ColombiaAdRequest request) {
        for (PublisherAdRequest publisherRequest : request.getRequests()) {
            AdListener listener = publisherRequest.getAdListener();
            if (publisherRequest.getAdUnitId() <= 0) {
                listener.onItemRequestFailed(request, null, new Exception("No fill"));
                continue;
            }
            List<Item> paid = new ArrayList<>();
            paid.add(new NativeItem(ColombiaAdManager.ITEM_TYPE.BANNER, publisherRequest.getAdUnitId(), publisherRequest.getPosition(),
                publisherRequest.getSectionId(), request.getReferer()));
            listener.onItemLoaded(request, new ItemResponse(paid, new ArrayList<>(), false));
        }
    }
}
