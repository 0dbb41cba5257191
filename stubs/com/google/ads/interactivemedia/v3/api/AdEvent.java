/*
 * Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3), an ad service that no
 * registry serves. Only the members the app calls; there is no ad service behind it: an ads
 * request is answered with a load error, so the player goes on to its content.
 */
package com.google.ads.interactivemedia.v3.api;

public interface AdEvent {
    AdEventType getType();

    Ad getAd();

    enum AdEventType {
        ALL_ADS_COMPLETED, AD_BREAK_FETCH_ERROR, AD_BREAK_READY, AD_BREAK_STARTED, AD_BREAK_ENDED, AD_PERIOD_STARTED,
        AD_PERIOD_ENDED, AD_PROGRESS, AD_BUFFERING, CLICKED, COMPLETED, CONTENT_PAUSE_REQUESTED, CONTENT_RESUME_REQUESTED,
        CUEPOINTS_CHANGED, FIRST_QUARTILE, LOG, MIDPOINT, PAUSED, RESUMED, SKIPPABLE_STATE_CHANGED, SKIPPED, STARTED,
        TAPPED, ICON_TAPPED, ICON_FALLBACK_IMAGE_CLOSED, THIRD_QUARTILE, LOADED
    }

    interface AdEventListener {
        void onAdEvent(AdEvent adEvent);
    }
}
