/* Stand-in for Google Mobile Ads (play-services-ads), which no registry serves here: only the members the app calls. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {}

    public void onAdFailedToLoad(LoadAdError error) {}

    public void onAdImpression() {}

    public void onAdClicked() {}

    public void onAdOpened() {}

    public void onAdClosed() {}
}
