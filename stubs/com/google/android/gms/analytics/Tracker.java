// Stand-in for Google Analytics for Play services (com.google.android.gms.analytics), which no
// registry serves. Plain: keeps the screen name and the last hit; sends nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    private final String trackingId;
    private String screenName;
    private Map<String, String> lastHit;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void enableAutoActivityTracking(boolean enabled) {
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void send(Map<String, String> hit) {
        lastHit = hit;
    }

    /** The last hit handed to send, or null. */
    public Map<String, String> lastHit() {
        return lastHit;
    }
}
