/*
 * Handles photo items. Each user action sends an analytics event mapped from the item that
 * viewData holds at call time, then passes that item or its summary to the router.
 */
package brief.presenter

import analytics.listener.AnalyticsListener2
import app.brief.ads2.AdResponseHolder
import app.brief.item.PhotoItem
import app.brief.mapping2.BriefItemMapper
import app.brief.mapping2.BriefSummaryMapper
import com.sybezo.brief.entity.ads.BriefAdsResponse
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import ui.feed.actions.ItemActionHandler

class BriefAdPresenter(viewData: AdResponseHolder,
                       router: ItemActionHandler,
                       private val briefAnalytics: AnalyticsListener2)
    : BaseBriefPresenter<PhotoItem, AdResponseHolder>(viewData, router) {

    override fun trackView() {
        briefAnalytics
                .trackScreenView(BriefItemMapper.toPhotoSummary(viewData.item))
    }

    /**
     * Logs the click label with the photo card model, then routes a vote for the same item.
     */
    fun sendUserClick(userClicked: String) {
        briefAnalytics
                .trackActionClick(BriefItemMapper.toPhotoCardModel(viewData.item), userClicked)
        router.vote(viewData.item)
    }

    /**
     * Logs a share event built from the photo card, then routes a share of the item's summary.
     */
    fun trackAdView() {
        briefAnalytics
                .trackShare(BriefItemMapper.toPhotoCard(viewData.item))
        router.share(BriefSummaryMapper.toPhotoItemSummary(viewData.item))
    }

    /**
     * Each emitted response is pushed into viewData until the caller disposes the returned
     * Disposable.
     */
    fun subscribeAds(observable: Observable<BriefAdsResponse>): Disposable {
        return observable.subscribe { viewData.publishAdResponse(it) }
    }
}
