/*
 * Turns a loaded brief ad into views: renderBriefAd clears the parent, unwraps the BriefAdWrapper
 * and picks one of three slot renderers by ad slot. Each slot renderer then picks by the ad's
 * template type, usually inflating a slot-specific layout into the parent and handing the parent
 * to AdViewRenderer to fill. For CTN_CONTENT responses it first installs an item filter that
 * pushes a redirection URL into the caller's PublishSubject. Any template type a slot does not
 * list throws IllegalAccessException naming that type.
 */
package ads2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ads.AdResult
import app.ads.response.ColombiaAdResponse
import com.ixvevel.colombia.android.service.Item
import com.sybezo.adsdk.core.model.AdTemplateType
import com.sybezo.brief.entity.ads.BriefAdsResponse
import com.sybezo.brief.entity.ads.BriefAdsResponse.AdSlot
import adholder.AdViewHolder
import adview.AdViewRenderer
import io.reactivex.subjects.PublishSubject
import resources.LayoutIds

class AdViewBinder {
    /**
     * Item filter used to report clicks: whenever the response checks an item, the handler emits a
     * URL to the subject and lets the item through.
     */
    class CtnItemClickHandler(private val subject: PublishSubject<String>, private val adResponse: ColombiaAdResponse) : ColombiaAdResponse.AdItemFilter {
        override fun isItemAllowed(adItem: Item): Boolean {
            // The URL comes from the wrapped response's own item, not from adItem, and returning
            // true means no item is ever filtered out.
            subject.onNext(adResponse.getItem().redirectionUrl)
            return true
        }
    }

    /**
     * Replaces any filter already set on the response, so binding twice keeps only the latest
     * subject.
     */
    private fun bindCtnClickListener(adResponse: ColombiaAdResponse, ctnClickListener: PublishSubject<String>) {
        adResponse.setFilter(CtnItemClickHandler(ctnClickListener, adResponse))
    }

    /**
     * The cast succeeds for every caller here because inflateLayout attaches to its container and
     * so returns that container, not the inflated child.
     */
    private fun bindAdView(root: View?, adResponse: AdResult) {
        AdViewRenderer.render(root as ViewGroup, adResponse)
    }

    private fun inflateLayout(context: Context, layoutId: Int, adContainer: ViewGroup): View {
        // Clearing first keeps exactly one inflated layout in the container, even when the same
        // container is rendered again.
        adContainer.removeAllViews()
        // With attachToRoot true, inflate adds the layout to adContainer and returns adContainer
        // itself, so callers render into the container that now holds the layout.
        return LayoutInflater.from(context).inflate(layoutId, adContainer, true)
    }

    /**
     * NATIVE slot: supports DFP_BANNER, CTN_CONTENT, CTN_APP, CTN_BANNER and FAN_BANNER, each with
     * its own layout.
     */
    private fun renderNativeAd(parent: ViewGroup, adResponse: AdResult, ctnClickListener: PublishSubject<String>) {
        when (adResponse.adType) {
            AdTemplateType.DFP_BANNER -> bindAdView(inflateLayout(parent.context, LayoutIds.dfpBanner, parent), adResponse)
            AdTemplateType.CTN_CONTENT, AdTemplateType.CTN_APP -> {
                // CTN_APP shares the content layout but gets no click filter; the cast assumes a
                // CTN_CONTENT result is the content response type and fails otherwise.
                if (adResponse.adType == AdTemplateType.CTN_CONTENT)  bindCtnClickListener(adResponse as ColombiaAdResponse, ctnClickListener)
                bindAdView(inflateLayout(parent.context, LayoutIds.ctnNativeContent, parent), adResponse)
            }

            AdTemplateType.CTN_BANNER -> bindAdView(inflateLayout(parent.context, LayoutIds.ctnNativeBanner, parent), adResponse)
            AdTemplateType.FAN_BANNER -> bindAdView(inflateLayout(parent.context, LayoutIds.fanBanner, parent), adResponse)

            else -> throw IllegalAccessException("Ad Not implemented ${adResponse.adType}")
        }
    }

    /**
     * FOOTER slot: unlike the other slots it also makes the container visible, and it calls
     * AdViewRenderer directly on the container.
     */
    private fun renderFooterAd(adContainer: ViewGroup, adResponse: AdResult, ctnClickListener: PublishSubject<String>) {
        adContainer.visibility = View.VISIBLE
        when (adResponse.adType) {
            // DFP_BANNER renders into the container with no inflated layout; it relies on
            // renderBriefAd having already cleared the container.
            AdTemplateType.DFP_BANNER -> AdViewRenderer.render(adContainer, adResponse)
            AdTemplateType.CTN_BANNER -> {
                inflateLayout(adContainer.context, LayoutIds.ctnFooterBanner, adContainer)
                AdViewRenderer.render(adContainer, adResponse)
            }
            AdTemplateType.CTN_CONTENT, AdTemplateType.CTN_APP -> {
                if (adResponse.adType == AdTemplateType.CTN_CONTENT)  bindCtnClickListener(adResponse as ColombiaAdResponse, ctnClickListener)

                inflateLayout(adContainer.context, LayoutIds.ctnFooterContent, adContainer)
                AdViewRenderer.render(adContainer, adResponse)
            }
            AdTemplateType.CTN_GOOGLE -> {
                inflateLayout(adContainer.context, LayoutIds.ctnFooterGoogle, adContainer)
                AdViewRenderer.render(adContainer, adResponse)
            }
            AdTemplateType.CTN_FACEBOOK -> {
                inflateLayout(adContainer.context, LayoutIds.ctnFooterFacebook, adContainer)
                AdViewRenderer.render(adContainer, adResponse)
            }
            // Like DFP_BANNER, FAN_BANNER gets no footer layout, while FAN_NATIVE_BANNER below
            // does.
            AdTemplateType.FAN_BANNER -> AdViewRenderer.render(adContainer, adResponse)
            AdTemplateType.FAN_NATIVE_BANNER -> {
                inflateLayout(adContainer.context, LayoutIds.fanFooterNativeBanner, adContainer)
                AdViewRenderer.render(adContainer, adResponse)
            }
            else -> throw IllegalAccessException("Ad Not implemented ${adResponse.adType}")
        }
    }

    /**
     * MREC slot: the only slot that supports CTN_VIDEO and FAN_NATIVE_RECT.
     */
    private fun renderMrecAd(parent: ViewGroup, adResponse: AdResult, ctnClickListener: PublishSubject<String>) {
        when (adResponse.adType) {
            AdTemplateType.DFP_BANNER -> bindAdView(inflateLayout(parent.context, LayoutIds.dfpBanner, parent), adResponse)

            AdTemplateType.CTN_CONTENT, AdTemplateType.CTN_APP -> {
                if (adResponse.adType == AdTemplateType.CTN_CONTENT)  bindCtnClickListener(adResponse as ColombiaAdResponse, ctnClickListener)
                bindAdView(inflateLayout(parent.context, LayoutIds.ctnMrecContent, parent), adResponse)
            }

            AdTemplateType.CTN_VIDEO -> bindAdView(inflateLayout(parent.context, LayoutIds.ctnMrecVideo, parent), adResponse)

            AdTemplateType.CTN_BANNER -> bindAdView(inflateLayout(parent.context, LayoutIds.ctnMrecBanner, parent), adResponse)
            AdTemplateType.FAN_BANNER -> bindAdView(inflateLayout(parent.context, LayoutIds.fanBanner, parent), adResponse)
            AdTemplateType.FAN_NATIVE_RECT -> bindAdView(inflateLayout(parent.context, LayoutIds.fanMrecNativeRect, parent), adResponse)
            else -> throw IllegalAccessException("Ad Not implemented ${adResponse.adType}")
        }
    }

    /**
     * Entry point; the subject receives click URLs only for CTN_CONTENT ads.
     */
    fun renderBriefAd(parent: ViewGroup, view: AdViewHolder<*>?, response: BriefAdsResponse,
                      ctnClickListener: PublishSubject<String>) {
        // Clears the parent up front so slot paths that render without inflating start from an
        // empty container.
        parent.removeAllViews()

        // Only a BriefAdWrapper carries the AdResult; BriefAdLoader.fetchAds produces these, and
        // any other BriefAdsResponse throws ClassCastException here.
        val adWrapper: BriefAdWrapper = response as BriefAdWrapper
        when (response.adSlot) {
            AdSlot.MREC -> renderMrecAd(parent, adWrapper.adResponse, ctnClickListener)
            AdSlot.FOOTER -> renderFooterAd(parent, adWrapper.adResponse, ctnClickListener)
            AdSlot.NATIVE -> renderNativeAd(parent, adWrapper.adResponse, ctnClickListener)
        }
    }
}
