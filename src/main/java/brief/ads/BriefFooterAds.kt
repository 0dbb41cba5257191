/*
 * A footer ad controller for a movie review brief item. createSubscription fetches FOOTER slot ads
 * for the item's footer ad entries and passes the stream to the presenter. The two bind methods
 * forward click streams to presenter calls. Every Disposable is returned for the caller to
 * dispose.
 */
package brief.ads

import app.brief.ads.BriefAdsService
import app.brief.ads2.FooterAdView
import app.brief.item.MovieReviewItem
import app.brief2.BriefListener
import brief.controller.BaseBriefController
import brief.presenter.BriefBookmarkPresenter
import com.sybezo.brief.entity.ads.BriefAdsResponse
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class BriefFooterAds(presenter: BriefBookmarkPresenter, adsService: BriefAdsService, briefAccessedInterActor: BriefListener) : BaseBriefController<MovieReviewItem, FooterAdView, BriefBookmarkPresenter>(presenter, adsService, briefAccessedInterActor) {
    /**
     * Kept because the constructor parameter is not a property and is needed later in
     * createSubscription.
     */
    private val adsService4: BriefAdsService = adsService


    override fun createSubscription(): Disposable {
        val item = viewData.item.footerAdItems.items
        val fetchAds = adsService4.fetchAds(BriefAdsResponse.AdSlot.FOOTER, item)
        return AdsClickBinder.bindPresenter(fetchAds, presenter)
    }

    fun bindDetailClicks(clickObservable: Observable<Unit>): Disposable {
        // Each emitted click calls onBookmarked once.
        return clickObservable.subscribe { presenter.onBookmarked() }
    }

    fun bindShareClicks(clickObservable: Observable<Unit>): Disposable {
        // Each emitted click calls trackAdView.
        return clickObservable.subscribe { presenter.trackAdView() }
    }
}
