package analytics;

import analytics2.AnalyticsManager;

/**
 * Event, screen and item-view tracking for the detail screens; the hits go through
 * {@link AnalyticsManager}.
 */
public final class AnalyticsTracker {

    private AnalyticsTracker() {
    }

    public static void trackEvent(String category, String action, String label) {
        AnalyticsManager.sendEvent(category, action, label);
    }

    public static void trackScreenView(String screenPath) {
        AnalyticsManager.sendScreenView(screenPath);
    }

    /**
     * Logs a view of one item under its content type (see {@link #getContentType}).
     */
    public static void trackItemView(String contentType, String itemId) {
        AnalyticsManager.logItemEvent(contentType, itemId);
    }

    /**
     * The content type of a template, e.g. "movieshow" or "articleshow"; "" when unknown.
     */
    public static String getContentType(String templateName) {
        return AnalyticsManager.getScreenType(templateName);
    }
}
