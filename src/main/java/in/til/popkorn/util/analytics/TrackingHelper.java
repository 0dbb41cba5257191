/*
 * Wraps one lazily created analytics tracker and sends screen views and events through it. Every
 * send first calls getGATracker, sets the screen name on the shared tracker, then sends a hit.
 * Failures are printed and swallowed, so callers never see an exception.
 */
package in.til.popkorn.util.analytics;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class TrackingHelper {
    /**
     * Shared by all calls once created, and it keeps the last screen name set on it.
     */
    private static Tracker tracker = null;

    private static final String PROPERTY_ID_IN_APP_INVITE = "UA-00000000-2";
    private static final String PROPERTY_ID_IN = "UA-00000000-1";

    public static Tracker getGATracker(Context mContext) {
        try {
            if (tracker == null) {
                tracker = GoogleAnalytics.getInstance(mContext).newTracker(PROPERTY_ID_IN);
                // Automatic activity tracking is off, so screen views are recorded only through
                // sendScreen. Turning dry run off lets hits actually be dispatched.
                tracker.enableAutoActivityTracking(false);
                tracker.enableAdvertisingIdCollection(true);
                GoogleAnalytics.getInstance(mContext).setDryRun(false);
            }
            return tracker;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception. The send methods then throw on the null tracker, and
        // their own catch absorbs it.
        return null;
    }

    public static void sendScreen(Context mContext,String screenName) {
        try {
            Tracker tracker = getGATracker(mContext);
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void sendScreenEvents(Context mContext,String screenName, HitBuilders.EventBuilder mEventBuilder) {
        try {
            Tracker tracker = getGATracker(mContext);
            tracker.setScreenName(screenName);
            tracker.send(mEventBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendScreenEvents(Context mContext,String screenName, String category, String action, String label,Long value) {
        try {
            // A null value fails when unboxed for setValue, and the catch below then drops the
            // event.
            sendScreenEvents(mContext,screenName, new HitBuilders.EventBuilder()
                            .setCategory(category)
                            .setAction(action)
                            .setLabel(label)
                            .setValue(value));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
