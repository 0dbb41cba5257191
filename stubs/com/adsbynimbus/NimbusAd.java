/* Stand-in for the Nimbus ad SDK, which no registry serves: only the members the app calls. */
package com.adsbynimbus;

/** An auctioned ad: its auction id, size and bid in cents. */
public interface NimbusAd {
    String auctionId();

    int bidInCents();

    int width();

    int height();

    String network();
}
