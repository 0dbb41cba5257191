package app.di.section

import adinfo.AdInfo
import app.brief.ads.BriefAdsService
import app.brief.ads2.ErrorLoaderAdPresenter
import app.brief.item.FullScreenAdItem
import app.brief2.BriefListener
import brief.controller.BaseBriefController
import brief.presenter.BriefSimplePresenter
import com.sybezo.brief.entity.ads.BriefAdsResponse
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * Controller for the full-screen ad card: it asks the ads service for the card's native ad and
 * hands the answer to the view data (loader off, error view on a failure); retry asks again.
 * The card's AdItem carries no ad codes, so the request goes out with none.
 */
class FullScreenAdPresenter(
    presenter: BriefSimplePresenter,
    private val adsService: BriefAdsService,
    briefAccessedInterActor: BriefListener
) : BaseBriefController<FullScreenAdItem, ErrorLoaderAdPresenter, BriefSimplePresenter>(
    presenter, adsService, briefAccessedInterActor
) {
    override fun createSubscription(): Disposable =
        adsService.fetchAds(BriefAdsResponse.AdSlot.NATIVE, emptyArray<AdInfo>())
            .subscribe { viewData.publishAdResponse(it) }

    fun onTextClick(clickObservable: Observable<String>): Disposable = subscribeToClicks(clickObservable)

    fun retry() {
        resubscribe()
    }
}
