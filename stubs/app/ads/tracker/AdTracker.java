// Stand-in for the video ad tracker (ad service, not rebuilt): it only keeps the ad URL it was
// asked to track until reset.
package app.ads.tracker;

public class AdTracker {

    private String adUrl;

    public void startTracking(String adUrl) {
        this.adUrl = adUrl;
    }

    public void reset() {
        adUrl = null;
    }
}
