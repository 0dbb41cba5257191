package app.di.factory2

import app.brief.ads.BriefAdsService
import app.brief.ads2.AdResponseHolder
import app.brief.item.PhotoItem
import app.brief2.BriefListener
import brief.controller.BaseBriefController
import brief.presenter.BriefAdPresenter
import com.sybezo.brief.entity.ads.BriefAdsResponse
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * Controller for the photo card. Its footer ads come from the FOOTER slot, requested with the footer
 * ad items of the bound item, and are handed to the presenter's view data. A tap on the card's
 * image or title is tracked under that name and opens the gallery; share shares it.
 */
class BriefAdController(
    presenter: BriefAdPresenter,
    private val adsService: BriefAdsService,
    briefAccessedInterActor: BriefListener
) : BaseBriefController<PhotoItem, AdResponseHolder, BriefAdPresenter>(
    presenter, adsService, briefAccessedInterActor
) {
    override fun createSubscription(): Disposable =
        presenter.subscribeAds(adsService.fetchAds(BriefAdsResponse.AdSlot.FOOTER, viewData.item.footerAdItems.items))

    fun observeUserClicks(clicks: Observable<Unit>, userClicked: String): Disposable =
        clicks.subscribe { presenter.sendUserClick(userClicked) }

    fun observeShareClicks(clicks: Observable<Unit>): Disposable =
        clicks.subscribe { presenter.trackAdView() }
}
