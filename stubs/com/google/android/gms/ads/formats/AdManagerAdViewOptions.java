/* Stand-in for Google Mobile Ads (play-services-ads), which no registry serves here: only the members the app calls. */
package com.google.android.gms.ads.formats;

public class AdManagerAdViewOptions {
    private AdManagerAdViewOptions() {}

    public static class Builder {
        public AdManagerAdViewOptions build() { return new AdManagerAdViewOptions(); }
    }
}
