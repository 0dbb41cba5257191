/* Stand-in for the Nimbus ad SDK, which no registry serves: only the members the app calls. */
package com.adsbynimbus.request;

import com.adsbynimbus.NimbusAd;

public class NimbusResponse implements NimbusAd {
    public final Bid bid;
    public final String position;

    public NimbusResponse(Bid bid, String position) {
        this.bid = bid;
        this.position = position;
    }

    @Override
    public String auctionId() { return bid.auctionId; }

    @Override
    public int bidInCents() { return bid.bidInCents; }

    @Override
    public int width() { return bid.width; }

    @Override
    public int height() { return bid.height; }

    @Override
    public String network() { return bid.network; }

    public static class Bid {
        public final String auctionId;
        public final int bidInCents;
        public final int width;
        public final int height;
        public final String network;

        public Bid(String auctionId, int bidInCents, int width, int height, String network) {
            this.auctionId = auctionId;
            this.bidInCents = bidInCents;
            this.width = width;
            this.height = height;
            this.network = network;
        }
    }
}
