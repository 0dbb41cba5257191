/*
 * Handles content-consumed items. It sends analytics only and never calls the router. Ad responses
 * are forwarded into the view state by subscribeAds.
 */
package brief.presenter

import analytics.listener.AnalyticsListener2
import app.brief.ads2.FooterAdHolder
import app.brief.item.ContentConsumedItem
import app.brief.mapping2.BriefItemMapper
import com.sybezo.brief.entity.ads.BriefAdsResponse
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import ui.feed.actions.ItemActionHandler

class BriefFooterAdPresenter(viewData: FooterAdHolder,
                             router: ItemActionHandler,
                             private val briefAnalytics: AnalyticsListener2)
    : BaseBriefPresenter<ContentConsumedItem, FooterAdHolder>(viewData, router) {

    /**
     * The same summary is mapped twice and sent both as a screen view and as a generic event, so
     * one view produces two analytics calls.
     */
    override fun trackView() {
        briefAnalytics
                .trackScreenView(BriefItemMapper.toContentConsumedSummary(viewData.item))
        briefAnalytics.trackEvent(BriefItemMapper.toContentConsumedSummary(viewData.item))
    }

    fun subscribeAds(observable: Observable<BriefAdsResponse>): Disposable {
        return observable.subscribe { viewData.publishAdResponse(it) }
    }

    /**
     * Sends only a refresh-click event, and no router action follows it.
     */
    fun trackAdView() {
        briefAnalytics.trackRefreshClick(BriefItemMapper.toContentConsumedRef(viewData.item))
    }
}
