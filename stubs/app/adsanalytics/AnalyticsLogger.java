/* Stand-in for the APS SDK's analytics logger (under the package the app imports it from), which no registry serves: the event goes to the device log; nothing is sent. */
package app.adsanalytics;

import android.util.Log;

import com.amazon.aps.shared.analytics.APSEventSeverity;
import com.amazon.aps.shared.analytics.APSEventType;

public final class AnalyticsLogger {
    private static final String TAG = "APSAnalytics";

    private AnalyticsLogger() {}

    public static void reportEvent(APSEventSeverity severity, APSEventType eventType, String errorDetails) {
        Log.d(TAG, severity + " " + eventType + ": " + errorDetails);
    }

    public static void reportEventWithException(APSEventSeverity severity, APSEventType eventType, String errorDetails, Exception e) {
        Log.d(TAG, severity + " " + eventType + ": " + errorDetails, e);
    }
}
