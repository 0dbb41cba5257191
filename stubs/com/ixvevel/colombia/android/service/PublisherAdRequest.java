/* Stand-in for the Colombia (CTN) ad SDK, which no registry serves: only the members the app calls. */
package com.ixvevel.colombia.android.service;

public class PublisherAdRequest {
    private final long adUnitId;
    private final int position;
    private final String sectionId;
    private final AdListener adListener;

    private PublisherAdRequest(Builder builder) {
        adUnitId = builder.adUnitId;
        position = builder.position;
        sectionId = builder.sectionId;
        adListener = builder.adListener;
    }

    public long getAdUnitId() { return adUnitId; }

    public int getPosition() { return position; }

    public String getSectionId() { return sectionId; }

    public AdListener getAdListener() { return adListener; }

    public static class Builder {
        final long adUnitId;
        final int position;
        final String sectionId;
        final AdListener adListener;

        public Builder(long adUnitId, int position, String sectionId, AdListener adListener) {
            this.adUnitId = adUnitId;
            this.position = position;
            this.sectionId = sectionId;
            this.adListener = adListener;
        }

        public PublisherAdRequest build() { return new PublisherAdRequest(this); }
    }
}
