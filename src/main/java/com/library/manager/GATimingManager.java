/*
 * Sends timing measurements to Google Analytics through one lazily created shared instance, whose
 * tracker comes from FeedManager.
 */
package com.library.manager;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.library.network.feed.FeedManager;

public class GATimingManager {

    public static final String TAG = "GATimingManager";
    private static GoogleAnalytics sAnalytics;
    private static Tracker mTracker;

    private static GATimingManager INSTANCE = null;

    private GATimingManager(Context mContext) {
        sAnalytics = GoogleAnalytics.getInstance(mContext);
        mTracker = FeedManager.getInstance().getGATracker();
    }

    /**
     * Only the context from the first call is used. Later calls return the existing instance and
     * ignore their argument.
     */
    public static GATimingManager getInstance(Context mContext) {
        if (INSTANCE == null)
            INSTANCE = new GATimingManager(mContext);
        return INSTANCE;
    }

    /**
     * Builds one timing hit from the category, value, variable name and label, sends it with the
     * shared tracker, then logs the same values at debug level.
     */
    public void logTimings(String category, long value, String name, String label) {
        mTracker.send(new HitBuilders.TimingBuilder().setCategory(category).setValue(value)
                .setVariable(name).setLabel(label).build());
        Log.d(TAG, "category = " + category + ", value = " + value + ", name : " + name + ", label = " + label);
    }
}
