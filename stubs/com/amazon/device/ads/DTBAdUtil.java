/* Stand-in for the Amazon Publisher Services (APS) SDK, which no registry serves: only the members the app calls. */
package com.amazon.device.ads;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

public final class DTBAdUtil {
    public static final DTBAdUtil INSTANCE = new DTBAdUtil();

    private DTBAdUtil() {}

    /** A request builder targeted at the response's slots (their ids and sizes, no price). */
    public AdManagerAdRequest.Builder createAdManagerAdRequestBuilder(DTBAdResponse response) {
        AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
        for (DTBAdSize size : response.getDTBAds()) {
            builder.addCustomTargeting("amzn_slot", size.getSlotUUID());
            builder.addCustomTargeting("amzn_size", size.getWidth() + "x" + size.getHeight());
        }
        return builder;
    }
}
