/*
 * Binds footer ads for a photostory item. createSubscription fetches the FOOTER slot with the
 * item's footer ad items and passes that stream to the presenter through BriefAdsSubscriptions.
 * The two click helpers turn click streams into presenter calls, and each returns a Disposable
 * that the caller owns and must dispose.
 */
package app.brief.footer

import app.brief.ads.BriefAdsService
import app.brief.ads2.FooterAdBinder
import app.brief.item.PhotostoryItem
import app.brief2.BriefListener
import io.reactivex.Observable
import brief.controller.BaseBriefController
import brief.presenter.BriefSwitchPresenter
import com.sybezo.brief.entity.ads.BriefAdsResponse
import io.reactivex.disposables.Disposable

class BriefFooterAdsBinder(presenter: BriefSwitchPresenter, adsService: BriefAdsService, briefAccessedInterActor: BriefListener):
    BaseBriefController<PhotostoryItem, FooterAdBinder, BriefSwitchPresenter>(presenter, adsService,briefAccessedInterActor) {

    private val briefAdsService = adsService

    override fun createSubscription(): Disposable {
        // Requests the FOOTER slot with the item's footer ads.
        val observable = briefAdsService.fetchAds(BriefAdsResponse.AdSlot.FOOTER, viewData.item.footerAdItems.items)
        return BriefAdsSubscriptions.subscribe(observable, presenter)
    }

    fun bindDetailClicks(clickObservable: Observable<Unit>, userClicked: String): Disposable {
        // Each emitted click sends the same userClicked string given at bind time. The
        // subscription supplies only an onNext handler.
        return clickObservable.subscribe { presenter.sendUserClick(userClicked) }
    }

    fun bindShareClicks(clickObservable: Observable<Unit>): Disposable {
        // Each share click emission calls trackAdView once.
        return clickObservable.subscribe { presenter.trackAdView() }
    }

}
