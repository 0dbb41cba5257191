// Stand-in for the DFP request of old Google Play services ads (play-services-ads), which no
// registry serves here: a plain value.
package com.google.android.gms.ads.doubleclick;

public final class PublisherAdRequest {

    private PublisherAdRequest() {
    }

    public static final class Builder {
        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
