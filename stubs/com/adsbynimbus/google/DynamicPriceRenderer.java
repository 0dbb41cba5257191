/* Stand-in for the Nimbus ad SDK, which no registry serves: only the members the app calls. */
package com.adsbynimbus.google;

import com.adsbynimbus.NimbusAd;
import java.util.HashMap;
import java.util.Map;

/** Keeps the auctioned ads by auction id, for rendering when the ad server picks one. */
public final class DynamicPriceRenderer {
    private static final Map<String, NimbusAd> adCache = new HashMap<>();

    private DynamicPriceRenderer() {}

    public static Map<String, NimbusAd> getAdCache() { return adCache; }
}
