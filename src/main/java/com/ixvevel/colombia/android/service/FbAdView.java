/*
 * Binds a third-party native ad carried by an Item to this layout and drives impression tracking
 * for it. commitItem first tears down the previous item: it removes the ad-choices overlay,
 * unregisters the old ad and drops the scroll listener. It then stores the new item, adds a fresh
 * overlay and registers the layout with the ad for interaction. If ImpressionTracker.registerView
 * declines the view, the layout checks visibility itself at commit time, on each scroll and on
 * size changes, and records an impression while the item is not yet impressed. Child views are
 * injected through the setters; mediaView and iconView are read when the ad is registered.
 */
package com.ixvevel.colombia.android.service;

import colombia.android.internal.core.tracking.ImpressionTracker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.ixvevel.colombia.android.adapters.FbNativeAd;

public class FbAdView extends NativeAdLayout {

    public Context context;
    public MediaView mediaView;
    public View titleView;
    public View descView;
    public View imageView;
    public View attrView;
    public View ctaView;
    public View brandView;
    public View priceView;
    public View rating;
    public AdOptionsView adChoicesView;
    public AdIconView iconView;
    /**
     * The currently bound item. It is read by the scroll listener and onSizeChanged and replaced
     * on each commitItem.
     */
    public Item item;
    /**
     * Read only when a new overlay is built, so a change takes effect at the next commit that
     * shows an ad.
     */
    public boolean adChoiceSingleIconView = true;
    /**
     * Passed to the overlay as its icon size. It defaults to 0 when never set and is capped at 35
     * by setAdChoiceViewProperty.
     */
    public int adChoiceIconSizeDp;

    public FbAdView(Context context) {
        super(context);
        // Kept because showFbAdChoicesView builds the overlay from this context.
        this.context = context;
    }

    public FbAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public FbAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public FbAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * The argument must not be null, since its thirdPartyAd is read right after assignment. When
     * that ad is a NativeBannerAd or NativeAd, the item must also be an FbNativeAd, because it is
     * cast to one for tracking.
     */
    public void commitItem(Item item) {
        // Teardown uses the old item, so it has to run before this.item is overwritten; otherwise
        // the old ad could not be unregistered.
        if (this.item != null && this.item.thirdPartyAd() != null) {
            hideFbAdChoicesView();
            if (this.item.thirdPartyAd() instanceof NativeBannerAd) {
                ((NativeBannerAd) this.item.thirdPartyAd()).unregisterView();
            } else if (this.item.thirdPartyAd() instanceof NativeAd) {
                ((NativeAd) this.item.thirdPartyAd()).unregisterView();
            }
        }
        // Removed before any early return, so an item without a usable ad leaves no scroll checks
        // running.
        getViewTreeObserver().removeOnScrollChangedListener(layoutScrollListener);
        this.item = item;
        // An item without an ad is still stored, but nothing is registered or tracked.
        if (this.item.thirdPartyAd() == null) {
            return;
        }
        if (this.item.thirdPartyAd() instanceof NativeBannerAd) {

            NativeBannerAd fbNativeBannerAd = (NativeBannerAd) this.item.thirdPartyAd();
            showFbAdChoicesView(fbNativeBannerAd);

            // Banner ads register with the icon view only, while full native ads below also pass
            // the media view.
            fbNativeBannerAd.registerViewForInteraction(this, iconView);
        } else if (this.item.thirdPartyAd() instanceof NativeAd) {

            NativeAd fbNativeAd = (NativeAd) this.item.thirdPartyAd();
            showFbAdChoicesView(fbNativeAd);

            fbNativeAd.registerViewForInteraction(this, mediaView, iconView);
        } else {
            // Ads of any other type are skipped entirely, including impression tracking.
            return;
        }
        // When the view is not registered for tracking, impressions are checked here and on scroll
        if (!ImpressionTracker.INSTANCE.registerView(((FbNativeAd) this.item).getItemResponse(), this.item, this)) {
            if (null != this.item && !this.item.isImpressed()
                    && CmManager.getInstance().isVisible(this)) {
                ImpressionTracker.INSTANCE.recordImpression(this.item);
            }
            getViewTreeObserver().addOnScrollChangedListener(layoutScrollListener);
        }
        // Runs whether or not the tracker accepted the view.
        ImpressionTracker.INSTANCE.onItemCommitted(((FbNativeAd) this.item).getItemResponse(), this.item);
    }

    /**
     * Follows the same flow as commitItem(Item), except that the item's response also receives the
     * ad manager.
     */
    public void commitItem(Item item, ColombiaAdManager adManager) {
        if (this.item != null && this.item.thirdPartyAd() != null) {
            hideFbAdChoicesView();
            if (this.item.thirdPartyAd() instanceof NativeBannerAd) {
                ((NativeBannerAd) this.item.thirdPartyAd()).unregisterView();
            } else if (this.item.thirdPartyAd() instanceof NativeAd) {
                ((NativeAd) this.item.thirdPartyAd()).unregisterView();
            }

        }
        getViewTreeObserver().removeOnScrollChangedListener(layoutScrollListener);
        this.item = item;
        if (this.item.thirdPartyAd() == null) {
            return;
        }
        if (this.item.thirdPartyAd() instanceof NativeBannerAd) {

            NativeBannerAd fbNativeBannerAd = (NativeBannerAd) this.item.thirdPartyAd();
            showFbAdChoicesView(fbNativeBannerAd);

            fbNativeBannerAd.registerViewForInteraction(this, iconView);
        } else if (this.item.thirdPartyAd() instanceof NativeAd) {

            NativeAd fbNativeAd = (NativeAd) this.item.thirdPartyAd();
            showFbAdChoicesView(fbNativeAd);

            fbNativeAd.registerViewForInteraction(this, mediaView, iconView);
        } else {
            return;
        }
        // A null response skips only tracking; by this point the ad is already registered for
        // interaction and its overlay has been added.
        if (((FbNativeAd) this.item).getItemResponse() != null) {
            ((FbNativeAd) this.item).getItemResponse().setAdManager(adManager);
            if (!ImpressionTracker.INSTANCE.registerView(((FbNativeAd) this.item).getItemResponse(), this.item, this)) {
                if (null != this.item && !this.item.isImpressed()
                        && CmManager.getInstance().isVisible(this)) {
                    ImpressionTracker.INSTANCE.recordImpression(this.item);
                }
                getViewTreeObserver().addOnScrollChangedListener(layoutScrollListener);
            }
            ImpressionTracker.INSTANCE.onItemCommitted(((FbNativeAd) this.item).getItemResponse(), this.item);

        }
    }


    public AdIconView getIconView() {
        return iconView;
    }

    public AdIconView setIconView(AdIconView iconView) {
        this.iconView = iconView;
        return iconView;
    }

    public View getAttributionTextView() {
        return attrView;
    }

    public View setAttributionTextView(View tv) {
        this.attrView = tv;
        return tv;
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    public MediaView setMediaView(MediaView mediaView) {
        this.mediaView = mediaView;
        return mediaView;
    }

    /**
     * The deprecated body, headline and advertiser accessors are aliases that share the
     * description, title and brand fields.
     */
    @Deprecated
    public View getBodyView() {
        return getDescriptionView();
    }

    @Deprecated
    public View setBodyView(View v) {
        return setDescriptionView(v);
    }

    public View getDescriptionView() {
        return descView;
    }

    public View setDescriptionView(View v) {
        this.descView = v;
        return v;
    }

    @Deprecated
    public View getHeadlineView() {
        return getTitleView();
    }

    @Deprecated
    public View setHeadlineView(View v) {
        return setTitleView(v);
    }

    public View getTitleView() {
        return titleView;
    }

    public View setTitleView(View titleView) {
        this.titleView = titleView;
        return titleView;
    }

    public View getImageView() {
        return imageView;
    }

    @Deprecated
    public View setImageView(View imageView) {
        this.imageView = imageView;
        return imageView;
    }

    public View setCallToActionView(View v) {
        this.ctaView = v;
        return v;
    }

    public View getCallToActionView() {
        return ctaView;
    }


    @Deprecated
    public View getAdvertiserView() {
        return getBrandView();
    }

    @Deprecated
    public View setAdvertiserView(View v) {
        return setBrandView(v);
    }

    public View getBrandView() {
        return brandView;
    }

    public View setBrandView(View v) {
        this.brandView = v;
        return v;
    }

    public View getPriceView() {
        return priceView;
    }

    public View setPriceView(View priceView) {
        this.priceView = priceView;
        return priceView;
    }

    public View getRating() {
        return rating;
    }

    public View setRating(View rating) {
        this.rating = rating;
        return rating;
    }

    /**
     * After each resize, a bound item that has a response is offered to the tracker again and, if
     * declined, checked for visibility. This lets a layout that gets its size after commitItem
     * still be counted. Any exception here is caught and ignored.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        try {
            if (item != null && ((FbNativeAd) item).getItemResponse() != null) {
                if (!ImpressionTracker.INSTANCE.registerView(((FbNativeAd) item).getItemResponse(), item, this)) {
                    if (null != this.item && !this.item.isImpressed()
                            && CmManager.getInstance().isVisible(this)) {
                        ImpressionTracker.INSTANCE.recordImpression(item);
                    }
                }

            }
        } catch (Exception e) {
        }
    }

    /**
     * Clamps only from above: 50 becomes 35, 20 stays 20, and 0 or negative values pass unchanged.
     * The values are used only by an overlay built later.
     */
    public void setAdChoiceViewProperty(boolean isSingleIconView, int adChoiceIconSizeDp) {
        this.adChoiceSingleIconView = isSingleIconView;
        this.adChoiceIconSizeDp = adChoiceIconSizeDp;
        if (adChoiceIconSizeDp > 35) {
            this.adChoiceIconSizeDp = 35;
        }
    }

    /**
     * The null check keeps at most one overlay attached. It sits in the top-right corner at its
     * wrapped size, bound to the given ad.
     */
    private void showFbAdChoicesView(NativeAdBase nativeAd) {
        if (adChoicesView == null) {
            FrameLayout.LayoutParams adOptionsParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            adOptionsParams.gravity = Gravity.TOP | Gravity.RIGHT;

            adChoicesView = new AdOptionsView(context, nativeAd, this);
            adChoicesView.setSingleIcon(adChoiceSingleIconView);
            adChoicesView.setIconSizeDp(adChoiceIconSizeDp);
            addView(adChoicesView, adOptionsParams);
        }
    }

    /**
     * Hides, detaches and clears the overlay so that the next showFbAdChoicesView builds a new one
     * for the new ad. Exceptions are ignored.
     */
    private void hideFbAdChoicesView() {
        try {
            if (adChoicesView != null) {
                adChoicesView.setVisibility(GONE);
                removeView(adChoicesView);
                adChoicesView = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Attached only when the tracker declined the view. It fires on any scroll in the view tree
     * and records the item once it is visible and not yet impressed.
     */
    public ViewTreeObserver.OnScrollChangedListener layoutScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (null != item && !item.isImpressed() && CmManager.getInstance().isVisible(FbAdView.this)) {
                ImpressionTracker.INSTANCE.recordImpression(item);
            }
        }
    };


}
