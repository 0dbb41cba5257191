/* Stand-in for Google Mobile Ads (play-services-ads), which no registry serves here: only the members the app calls. */
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.formats.AdManagerAdViewOptions;
import com.google.android.gms.ads.formats.OnAdManagerAdViewLoadedListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads one ad of the formats it was built for and answers at once: with a banner view of the
 * first requested size when banner sizes were given, else with a native ad whose headline is the
 * ad unit id; a loader without an ad unit id or without any format fails as no fill.
 */
public class AdLoader {
    private final Builder builder;

    private AdLoader(Builder builder) { this.builder = builder; }

    public void loadAd(AdRequest request) {
        AdListener listener = builder.adListener != null ? builder.adListener : new AdListener() {};
        String adUnitId = builder.adUnitId;
        if (adUnitId == null || adUnitId.isEmpty()) {
            listener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill"));
        } else if (builder.bannerListener != null && !builder.bannerSizes.isEmpty()) {
            AdManagerAdView view = new AdManagerAdView(builder.context);
            view.setAdUnitId(adUnitId);
            view.setAdSizes(builder.bannerSizes.toArray(new AdSize[0]));
            view.setAdListener(new AdListener() {});
            view.loadAd(request);
            builder.bannerListener.onAdManagerAdViewLoaded(view);
        } else if (builder.nativeListener != null) {
            builder.nativeListener.onNativeAdLoaded(new PlainNativeAd(adUnitId));
        } else {
            listener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill"));
        }
    }

    private static final class PlainNativeAd extends NativeAd {
        private final String headline;

        PlainNativeAd(String headline) { this.headline = headline; }

        @Override public String getHeadline() { return headline; }
        @Override public String getBody() { return null; }
        @Override public String getCallToAction() { return null; }
        @Override public Image getIcon() { return null; }
        @Override public String getStore() { return null; }
        @Override public String getAdvertiser() { return null; }
        @Override public Double getStarRating() { return null; }
        @Override public MediaContent getMediaContent() { return null; }
        @Override public void destroy() {}
    }

    public static class Builder {
        final Context context;
        final String adUnitId;
        NativeAd.OnNativeAdLoadedListener nativeListener;
        OnAdManagerAdViewLoadedListener bannerListener;
        final List<AdSize> bannerSizes = new ArrayList<>();
        final List<String> customFormatIds = new ArrayList<>();
        AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        public Builder forAdManagerAdView(OnAdManagerAdViewLoadedListener listener, AdSize... sizes) {
            bannerListener = listener;
            for (AdSize size : sizes) {
                if (size != null) {
                    bannerSizes.add(size);
                }
            }
            return this;
        }

        public Builder forCustomFormatAd(String formatId, NativeCustomFormatAd.OnCustomFormatAdLoadedListener loaded,
                                         NativeCustomFormatAd.OnCustomClickListener clicked) {
            // The loaded and click listeners are dropped here, so a custom format ad is never
            // delivered, whereas the SDK calls the loaded listener when such an ad fills.
            customFormatIds.add(formatId);
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        /**
         * The options are ignored in this stub; the SDK applies them to the banner views it loads.
         */
        public Builder withAdManagerAdViewOptions(AdManagerAdViewOptions options) { return this; }

        public AdLoader build() { return new AdLoader(this); }
    }
}
