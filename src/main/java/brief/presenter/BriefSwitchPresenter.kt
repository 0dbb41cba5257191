/*
 * Handles photostory items. Each action logs an analytics event mapped from the item in viewData,
 * then routes that item or its summary. Ad responses are forwarded into the view state through
 * subscribeAds.
 */
package brief.presenter

import analytics.listener.AnalyticsListener2
import app.brief.ads2.FooterAdBinder
import app.brief.item.PhotostoryItem
import app.brief.mapping2.BriefItemMapper
import app.brief.mapping2.BriefSummaryMapper
import com.sybezo.brief.entity.ads.BriefAdsResponse
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import ui.feed.actions.ItemActionHandler

class BriefSwitchPresenter(viewData: FooterAdBinder,
                           router: ItemActionHandler,
                           private val briefAnalytics: AnalyticsListener2)
    : BaseBriefPresenter<PhotostoryItem, FooterAdBinder>(viewData, router) {

    override fun trackView() {
        briefAnalytics
                .trackScreenView(BriefItemMapper.toPhotoStorySummary(viewData.item))
    }

    /**
     * Sends the click label with the photostory card model, then routes a follow for the same
     * item.
     */
    fun sendUserClick(userClicked: String) {
        briefAnalytics
                .trackActionClick(BriefItemMapper.toPhotoStoryCardModel(viewData.item), userClicked)
        router.follow(viewData.item)
    }

    /**
     * Logs a share event for the photostory card and routes a share of its summary.
     */
    fun trackAdView() {
        briefAnalytics
                .trackShare(BriefItemMapper.toPhotoStoryCard(viewData.item))
        router.share(BriefSummaryMapper.toPhotoStoryItemSummary(viewData.item))
    }

    /**
     * The caller owns the returned Disposable and must dispose it to stop the forwarding.
     */
    fun subscribeAds(observable: Observable<BriefAdsResponse>): Disposable {
        return observable.subscribe { viewData.publishAdResponse(it) }
    }
}
