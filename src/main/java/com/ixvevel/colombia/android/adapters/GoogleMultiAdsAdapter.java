/*
 * Connects Google Mobile Ads native ad loading to the Colombia item request flow. Each requestAd
 * call builds a NativeAdLoader, which looks up a Google ad code for the response's ad unit and
 * asks an AdLoader for four native ads. Each delivered ad is wrapped as a GoogleNativeAd and added
 * to a list shared by the loader's callbacks. When the final ad arrives, or loading fails, the
 * outcome goes to the response's AdListener, always posted to the main thread. Feed ad requests
 * are not served and complete with false at once.
 */
package com.ixvevel.colombia.android.adapters;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.ixvevel.colombia.android.internal.AdCodeUtil;
import com.ixvevel.colombia.android.internal.ContextHolder;
import com.ixvevel.colombia.android.internal.Utils.TextUtil;
import com.ixvevel.colombia.android.service.AdListener;
import com.ixvevel.colombia.android.service.CmEntity;
import com.ixvevel.colombia.android.service.ColombiaAdManager;
import com.ixvevel.colombia.android.service.ColombiaAdRequest;
import com.ixvevel.colombia.android.service.Item;
import com.ixvevel.colombia.android.service.ItemRequest;
import com.ixvevel.colombia.android.service.ItemResponse;

import java.util.LinkedList;
import java.util.List;

import sc.FeedAdCallback;

class GoogleMultiAdsAdapter extends NetworkAdapter {
    public GoogleMultiAdsAdapter() {

    }

    @Override
    public void clear(ColombiaAdManager mColombiaAdManager) {

    }

    @Override
    public void requestAd(final ItemRequest request, final ItemResponse response) {
        // The instance is not kept, but its callbacks hold the item list and AdLoader, so each
        // request has separate state.
        new NativeAdLoader(request, response);
    }

    /**
     * The listener is read from the response before posting, and the Runnable runs on the main
     * looper whatever thread the Google SDK used. Throwables from the listener are swallowed, so
     * they never reach the SDK callback thread.
     */
    private void onItemFailedOnMainThread(final ItemRequest request, final ItemResponse response) {
        final AdListener adListener = response.getAdListener();
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (adListener != null)
                        adListener.onItemRequestFailed((ColombiaAdRequest) request, response,
                                new Exception("failed with errorCode : empty google ad code"));
                } catch (Throwable e) {
                }
            }
        });
    }

    private void onItemLoadedOnMainThread(final ItemRequest request, final ItemResponse response) {
        final AdListener adListener = response.getAdListener();
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (adListener != null)
                        adListener.onItemLoaded((ColombiaAdRequest) request, response);
                } catch (Throwable e) {
                }
            }
        });
    }

    @Override
    public void requestFeedAd(CmEntity publisherInfo, FeedAdCallback callback) {
        // No ad is loaded for feed requests; the callback receives false synchronously.
        callback.onComplete(publisherInfo, false);
    }

    public class NativeAdLoader {
        /**
         * Assigned only when build() returns, and read by onNativeAdLoaded, so delivery relies on
         * callbacks arriving after that assignment. Cleared to null once the request finishes or
         * fails.
         */
        public AdLoader adLoader;

        public NativeAdLoader(final ItemRequest request, final ItemResponse response) {
            final List<Item> items = new LinkedList<>();
            String googleAdCode = AdCodeUtil.getAdCode(response.getAdUnitId());
            // With no ad code, no loader is built; failure is posted and the constructor returns
            // early.
            if (TextUtil.isEmpty(googleAdCode)) {
                onItemFailedOnMainThread(request, response);
                return;
            }
            AdLoader.Builder builder = new AdLoader.Builder(ContextHolder.getContext(), googleAdCode);
            builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd nativeAd) {
                    // While isLoading is true, more ads from this loadAds call may still come, so
                    // the ad is only stored. The last ad arrives with isLoading false and triggers
                    // the count check, e.g. three delivered ads leave size 3 and report failure.
                    if (adLoader.isLoading()) {
                        GoogleNativeAd googleNativeAd = new GoogleNativeAd(nativeAd, ColombiaAdManager.ITEM_TYPE.ADX_UNIFIED);
                        items.add(googleNativeAd);
                    } else {
                        GoogleNativeAd googleNativeAd = new GoogleNativeAd(nativeAd, ColombiaAdManager.ITEM_TYPE.ADX_UNIFIED);
                        items.add(googleNativeAd);
                        // The request only succeeds when all four requested ads arrived
                        if (items.size() == 4) {
                            response.setAdNtwkId("3793");
                            response.setPaidItems(items);
                            // Each item gets a back-reference to the response it belongs to.
                            for (Item item : items) {
                                ((GoogleNativeAd) item).setItemResponse(response);
                            }
                            onItemLoadedOnMainThread(request, response);
                        } else {
                            onItemFailedOnMainThread(request, response);
                        }
                        adLoader = null;
                    }
                }
            });
            if (adLoader != null && adLoader.isLoading()) {
                onItemFailedOnMainThread(request, response);
                return;
            }
            // Image URLs are returned instead of downloaded images only when the request wants
            // neither the image nor the icon downloaded; one image per ad is requested.
            adLoader = builder.withAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    // Any load error fails the whole request, even if some ads were already
                    // collected.
                    onItemFailedOnMainThread(request, response);
                    adLoader = null;
                }
            }).withNativeAdOptions(new NativeAdOptions.Builder()
                    .setReturnUrlsForImageAssets(!request.downloadImage() && !request.downloadIcon())
                    .setRequestMultipleImages(false)
                    .build()).build();
            // Requests four ads in one call, matching the size check in the ad callback.
            adLoader.loadAds(new AdRequest.Builder().build(), 4);
        }
    }
}
