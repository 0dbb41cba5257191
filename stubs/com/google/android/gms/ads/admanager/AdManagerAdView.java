/* Stand-in for Google Mobile Ads (play-services-ads), which no registry serves here: only the members the app calls. */
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.widget.FrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

/**
 * A banner view. loadAd answers through the AdListener at once: a request without an ad unit id
 * or sizes fails as no fill; otherwise the view takes the first requested size and reports loaded.
 * It shows nothing of its own.
 */
public class AdManagerAdView extends FrameLayout {
    private String adUnitId;
    private AdSize[] adSizes = new AdSize[0];
    private AdSize adSize;
    private AdListener adListener;
    private boolean manualImpressionsEnabled;
    private boolean destroyed;

    public AdManagerAdView(Context context) {
        super(context);
    }

    public String getAdUnitId() { return adUnitId; }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    public void setAdSizes(AdSize... adSizes) { this.adSizes = adSizes; }

    public AdSize[] getAdSizes() { return adSizes; }

    public AdSize getAdSize() { return adSize; }

    public AdListener getAdListener() { return adListener; }

    public void setAdListener(AdListener adListener) { this.adListener = adListener; }

    public void setManualImpressionsEnabled(boolean enabled) { manualImpressionsEnabled = enabled; }

    public void recordManualImpression() {
        if (manualImpressionsEnabled && adSize != null && adListener != null) {
            adListener.onAdImpression();
        }
    }

    public void loadAd(AdRequest request) {
        if (destroyed || adListener == null) {
            return;
        }
        if (adUnitId == null || adUnitId.isEmpty() || adSizes.length == 0) {
            adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill"));
            return;
        }
        adSize = adSizes[0];
        adListener.onAdLoaded();
    }

    public void pause() {}

    public void resume() {}

    public void destroy() {
        destroyed = true;
        adListener = null;
    }

    public boolean isDestroyed() { return destroyed; }
}
