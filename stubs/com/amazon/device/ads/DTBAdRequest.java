/* Stand-in for the Amazon Publisher Services (APS) SDK, which no registry serves: only the members the app calls. */
package com.amazon.device.ads;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A bid request. loadAd answers at once through the callback: a request with no size or a size
 * without a slot id fails as no fill; otherwise the response holds the requested sizes.
 */
public class DTBAdRequest {
    private final List<DTBAdSize> sizes = new ArrayList<>();

    public void setSizes(DTBAdSize... adSizes) {
        sizes.clear();
        sizes.addAll(Arrays.asList(adSizes));
    }

    public void loadAd(DTBAdCallback callback) {
        boolean valid = !sizes.isEmpty();
        for (DTBAdSize size : sizes) {
            valid &= size.getSlotUUID() != null && !size.getSlotUUID().isEmpty();
        }
        if (valid) {
            callback.onSuccess(new DTBAdResponse(new ArrayList<>(sizes)));
        } else {
            callback.onFailure(new AdError(AdError.ErrorCode.NO_FILL, "No fill"));
        }
    }
}
