/*
 * Controller for native ad items built on BaseBriefController with a BriefSettingsPresenter and
 * the ads service shared with the base class. requestAds only delegates to the base class's
 * resubscribe.
 */
package app.brief.mrec

import app.brief.ads.BriefAdsService
import app.brief.ads2.NativeAdPresenter
import app.brief.item.NativeAdItem
import app.brief2.BriefListener
import brief.controller.BaseBriefController
import brief.presenter.BriefSettingsPresenter
import com.sybezo.brief.entity.ads.BriefAdsResponse
import io.reactivex.disposables.Disposable

class BriefMrecAdsBinder(
    presenter: BriefSettingsPresenter,
    adsService: BriefAdsService,
    briefAccessedInterActor: BriefListener
) : BaseBriefController<NativeAdItem, NativeAdPresenter, BriefSettingsPresenter>(
    presenter,
    adsService,
    briefAccessedInterActor
) {

    private val briefAdsService = adsService

    override fun createSubscription(): Disposable {
        // No MREC subscription is created; this always throws.
        val slot = BriefAdsResponse.AdSlot.MREC
        viewData.item.adItems
        throw NullPointerException()
    }

    fun requestAds() {
        resubscribe()
    }
}
