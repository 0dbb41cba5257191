// Stand-in for Google Analytics for Play services (com.google.android.gms.analytics), which no
// registry serves. Plain: keeps the hits handed to send in memory (each with the screen name set
// at the time, under "&cd" as the service reads it); sends nothing.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final String trackingId;
    private String screenName;
    private final List<Map<String, String>> hits = new ArrayList<>();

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

    public synchronized void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(hit);
        if (screenName != null && !sent.containsKey("&cd")) {
            sent.put("&cd", screenName);
        }
        hits.add(sent);
    }

    /** The last hit handed to send, or null. */
    public synchronized Map<String, String> lastHit() {
        return hits.isEmpty() ? null : hits.get(hits.size() - 1);
    }

    /** Every hit handed to send, oldest first. */
    public synchronized List<Map<String, String>> hits() {
        return new ArrayList<>(hits);
    }
}
