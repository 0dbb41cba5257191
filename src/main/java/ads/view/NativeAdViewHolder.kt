/*
 * Fills a NativeAdView's asset views from a native ad and registers them with it, so the ads SDK
 * can tie impressions and clicks to them. bind goes through bindAd, which sets the media,
 * headline, call to action, store or advertiser text or star rating, icon and body, then hands the
 * ad to the NativeAdView. Every asset view except the NativeAdView is nullable, so a layout may
 * leave any of them out. The rating lives in a ViewStub that is inflated on first use, and the
 * inflated view is kept for later binds.
 */
package ads.view

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import app.ads.sdk.AdIds
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import adresponse.NativeAdResponse
import adholder.AdViewHolder

class NativeAdViewHolder(viewGroup: ViewGroup) : AdViewHolder<NativeAdResponse>() {
    private val root: ViewGroup = viewGroup
    private val nativeAdView: NativeAdView = viewGroup.findViewById(AdIds.nativeAd)
    private val headlineView: TextView? = viewGroup.findViewById(AdIds.headline)
    private val storeView: TextView? = viewGroup.findViewById(AdIds.advertiser)
    private val ratingStub: ViewStub? = viewGroup.findViewById(AdIds.ratingStub)
    /**
     * Holds the rating view after the first inflation, because the stub cannot inflate a second
     * time.
     */
    private var inflatedRating: View? = null
    private val bodyView: TextView? = viewGroup.findViewById(AdIds.body)
    private val iconView: ImageView? = viewGroup.findViewById(AdIds.icon)
    private val mediaView: MediaView? = viewGroup.findViewById(AdIds.adMedia)
    private val ctaView: Button? = viewGroup.findViewById(AdIds.callToAction)

    /**
     * True only when the ad names a store but no advertiser; both null and "" count as empty.
     */
    private fun isStoreOnly(nativeAd: NativeAd): Boolean {
        val store: String? = nativeAd.store
        val advertiser: String? = nativeAd.advertiser
        return !TextUtils.isEmpty(store) && TextUtils.isEmpty(advertiser)
    }


    private fun bindAd(nativeAd: NativeAd?) {
        nativeAd ?: return
        bindMediaView()
        bindHeadline(nativeAd.headline)
        bindCallToAction(nativeAd.callToAction)
        bindStarRating(nativeAd.starRating, nativeAd, nativeAd.store, nativeAd.advertiser)
        bindIcon(nativeAd.icon)
        bindBody(bodyView, nativeAd.body)
        // Comes after all asset views are registered, so the ad is attached to a fully prepared
        // view.
        nativeAdView.setNativeAd(nativeAd)
    }


    /**
     * The view is registered and its text set even when body is null, which clears any earlier
     * text.
     */
    private fun bindBody(tertiaryView: TextView?, body: String?) {
        tertiaryView?.let {
            it.text = body
            nativeAdView.setBodyView(it)
        }
    }


    /**
     * Only null hides the button and leaves it unregistered; an empty string still shows it.
     */
    private fun bindCallToAction(cta: String?) {
        when (cta) {
            null -> {
                ctaView?.visibility = View.GONE
                return
            }
            else -> {
                ctaView?.visibility = View.VISIBLE
                nativeAdView.setCallToActionView(ctaView)
                ctaView?.text = cta
            }
        }
    }

    /**
     * The icon is only drawn; iconView is not registered with the NativeAdView here.
     */
    private fun bindIcon(icon: NativeAd.Image?) {
        when (icon) {
            null -> {
                iconView?.visibility = View.GONE
            }
            else -> {
                iconView?.visibility = View.VISIBLE
                iconView?.setImageDrawable(icon.drawable)
            }
        }
    }

    private fun bindMediaView() {
        nativeAdView.setMediaView(mediaView)
    }

    private fun bindHeadline(headline: String?) {
        nativeAdView.setHeadlineView(headlineView)
        headlineView?.text = headline
    }

    /**
     * A missing or non-positive rating shows the store or advertiser text instead; a positive
     * rating hides that text and shows the stars.
     */
    private fun bindStarRating(
        starRating: Double?,
        nativeAd: NativeAd,
        store: String?,
        advertiser: String?
    ) {
        val storeEffectiveAdvertiser =
            bindStoreOrAdvertiser(nativeAd, store, advertiser)
        when {
            // The negated comparison also sends NaN to the text branch, because NaN > 0.0 is
            // false.
            starRating == null || !(starRating > 0.0) -> {
                storeEffectiveAdvertiser?.let {
                    storeView?.text = it
                }
                storeView?.visibility = View.VISIBLE
                // Once the stub has inflated, hiding it hides the inflated rating view from an
                // earlier bind.
                ratingStub?.visibility = View.GONE
            }
            else -> {
                storeView?.visibility = View.GONE
                showRating(starRating, nativeAdView)
            }
        }
    }

    /**
     * Picks the text and role for storeView. Store "S" with no advertiser registers it as the
     * store view with text "S". Advertiser "A" registers it as the advertiser view with text "A",
     * even if a store is set. If both are empty, it returns "" and registers nothing.
     */
    private fun bindStoreOrAdvertiser(
        nativeAd: NativeAd,
        store: String?,
        advertiser: String?
    ): String? {
        var storeEffectiveAdvertiser = store
        when {
            isStoreOnly(nativeAd) -> {
                nativeAdView.setStoreView(storeView)
            }
            else -> {
                when {
                    !TextUtils.isEmpty(advertiser) -> {
                        nativeAdView.setAdvertiserView(storeView)
                        storeEffectiveAdvertiser = advertiser
                    }
                    else -> storeEffectiveAdvertiser = ""
                }
            }
        }
        return storeEffectiveAdvertiser
    }

    private fun showRating(starRating: Double, nativeAdView: NativeAdView) {
        val ratingViewStub = ratingStub
        // The listener is replaced on each call so it carries this bind's rating; it fires only
        // when inflation actually happens.
        ratingViewStub?.setOnInflateListener { stub, inflated ->
            inflatedRating = inflated
            onRatingInflated(starRating, nativeAdView, stub, inflated)
        }
        when {
            ratingViewStub?.parent != null -> {
                // Inflating removes the stub from its parent, so a non-null parent means the
                // rating has not been inflated yet.
                ratingViewStub.inflate()
            }
            else -> {
                // On an already inflated ViewStub, setVisibility applies to the inflated view, so
                // this re-shows a rating that an earlier bind hid; the stored view then gets the
                // new value.
                ratingViewStub?.visibility = View.VISIBLE
                ratingViewStub?.let { stub ->
                    inflatedRating?.let { onRatingInflated(starRating, nativeAdView, stub, it) }
                }
            }
        }
    }

    private fun onRatingInflated(
        starRating: Double,
        view: NativeAdView,
        stub: ViewStub,
        ratingView: View
    ) {
        // Only a RatingBar gets the value and is registered; any other inflated layout is left
        // untouched.
        if (ratingView is RatingBar) {
            ratingView.rating = starRating.toFloat()
            ratingView.visibility = View.VISIBLE
            view.setStarRatingView(ratingView)
        }
    }


    override fun bind(adResponse: NativeAdResponse) {
        bindAd(adResponse.nativeAd())
    }
}
