/* Stand-in for the Nimbus ad SDK (renamed com.valtator here), which no registry serves: only the members the app calls. */
package com.valtator;

/** An auctioned ad: its auction id, size and bid in cents. */
public interface NimbusAd {
    String auctionId();

    int bidInCents();

    int width();

    int height();

    String network();
}
