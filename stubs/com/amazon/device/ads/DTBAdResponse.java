/* Stand-in for the Amazon Publisher Services (APS) SDK, which no registry serves: only the members the app calls. */
package com.amazon.device.ads;

import java.util.List;

/** The answer to a bid request: the sizes it was asked for. It carries no price. */
public class DTBAdResponse {
    private final List<DTBAdSize> sizes;

    DTBAdResponse(List<DTBAdSize> sizes) { this.sizes = sizes; }

    public List<DTBAdSize> getDTBAds() { return sizes; }
}
