/*
 * Holds the state of one ad playback in public fields: identity, type, provider, place in the ad
 * sequence, load timings and any error. Callers fill the fields, toString prints them for logging,
 * and the copy constructor builds a separate holder whose fields can then change on their own.
 */
package in.slike.player.v3core;

import in.slike.player.v3core.utils.SAException;

public final class AdsStatus {
    public String id = "";
    public String adId = "";
    public String title = "";
    public String creativeId = "";
    public String advertiser = "";
    public String contentType = "";
    public boolean skippable = false;
    public int adType = 1;
    public int duration;

    /**
     * retryCount, totalAds and currentAdsIndex are plain counters written by callers; nothing in
     * this class changes them after construction.
     */
    public int retryCount = 0;
    public int adsProvider = 1;
    public int currentState = -10;
    public boolean isPrefetch = false;

    public int totalAds;
    public int currentAdsIndex;


    public int adDataFetchTime;
    public int adMediaLoadTime;
    public SAException adError = null;
    public String prefetchID = "";
    /**
     * Creation time in epoch milliseconds; package-private and set only by the constructors.
     */
    long timestamp = 0;
    public long adResumeTime = 0;
    public int adSeq = 0;

    public int deferredMode = -1;
    public int midAdPos = -1;
    public int position;
    public String campaignId = "";

    /**
     * Stamps the creation time from the system clock.
     */
    public AdsStatus() {
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * Lists most fields for logging; id is not included, and adSeq is printed under the lowercase
     * label adseq.
     */
    @Override
    public String toString() {
        return "AdsStatus{" +
                "" +
                "adId='" + adId + '\'' +
                ", title='" + title + '\'' +
                ", creativeId='" + creativeId + '\'' +
                ", advertiser='" + advertiser + '\'' +
                ", contentType='" + contentType + '\'' +
                ", skippable=" + skippable +
                ", adType=" + adType +
                ", campaignId='" + campaignId + '\'' +

                ", duration=" + duration +
                ", position=" + position +
                ", retryCount=" + retryCount +
                ", adsProvider=" + adsProvider +
                ", currentState=" + currentState +
                ", isPrefetch=" + isPrefetch +
                ", totalAds=" + totalAds +
                ", currentAdsIndex=" + currentAdsIndex +
                ", adDataFetchTime=" + adDataFetchTime +
                ", adMediaLoadTime=" + adMediaLoadTime +
                ", adError=" + adError +
                ", prefetchID='" + prefetchID + '\'' +
                ", timestamp=" + timestamp +
                ", adResumeTime=" + adResumeTime +
                ", adseq=" + adSeq +
                ", deferredMode=" + deferredMode +
                '}';
    }

    /**
     * Copies the parent field by field, including its timestamp, so the copy reports when the
     * parent was created rather than when it was copied.
     */
    public AdsStatus(AdsStatus pParent) {
        this.id = pParent.id;
        this.adId = pParent.adId;
        this.title= pParent.title;
        this.creativeId= pParent.creativeId;
        this.advertiser= pParent.advertiser;
        this.contentType = pParent.contentType;
        this.adType = pParent.adType;
        this.skippable = pParent.skippable;
        this.campaignId =  pParent.campaignId;
        this.duration = pParent.duration;
        this.position = pParent.position;
        this.retryCount = pParent.retryCount;
        this.adsProvider = pParent.adsProvider;
        this.currentState = pParent.currentState;
        this.isPrefetch = pParent.isPrefetch;
        this.totalAds = pParent.totalAds;
        this.currentAdsIndex = pParent.currentAdsIndex;
        this.adDataFetchTime = pParent.adDataFetchTime;
        this.adMediaLoadTime = pParent.adMediaLoadTime;
        // The error is rebuilt through SAException's copy constructor instead of being shared; a
        // null error stays null.
        this.adError = pParent.adError != null ? new SAException(pParent.adError) : null;
        this.timestamp = pParent.timestamp;
        this.prefetchID = pParent.prefetchID;
        this.adResumeTime = pParent.adResumeTime;
        this.adSeq = pParent.adSeq;
        this.deferredMode = pParent.deferredMode;
    }
}
