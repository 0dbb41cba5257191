/*
 * Sink for analytics events whose int type argument selects between the TYPE_GA and TYPE_COMSCORE
 * codes.
 */
package in.slike.player.core.interfaces;

public interface ISlikeAnalytic {

    int TYPE_GA         = 0;
    int TYPE_COMSCORE   = 1;

    void sendEvent(String category, String action, String label, int type);
    void addGAAnalytics(String trackingId);
}
