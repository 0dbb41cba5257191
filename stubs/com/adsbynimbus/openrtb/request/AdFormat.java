/* Stand-in for the Nimbus ad SDK, which no registry serves: the ad format (width x height in dp) that Nimbus's Google extensions map an AdSize to; only the members they call. */
package com.adsbynimbus.openrtb.request;

public class AdFormat {
    public static final AdFormat BANNER = new AdFormat(320, 50);
    public static final AdFormat LEADERBOARD = new AdFormat(728, 90);
    public static final AdFormat MEDIUM_RECTANGLE = new AdFormat(300, 250);
    public static final AdFormat SKYSCRAPER = new AdFormat(160, 600);
    public static final AdFormat LANDSCAPE = new AdFormat(480, 320);
    public static final AdFormat PORTRAIT = new AdFormat(320, 480);

    public final int w;
    public final int h;

    public AdFormat(int w, int h) {
        this.w = w;
        this.h = h;
    }
}
