/*
 * Handles text article items. A tap is tracked as a share and then routed as one, and ad responses
 * are streamed into the view state. The class is open for subclassing.
 */
package brief.presenter

import analytics.listener.AnalyticsListener2
import app.brief.ads2.FooterAdHandler
import app.brief.item.TextArticleItem
import app.brief.mapping2.BriefItemMapper
import app.brief.mapping2.BriefSummaryMapper
import com.sybezo.brief.entity.ads.BriefAdsResponse
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import ui.feed.actions.ItemActionHandler

open class BriefTopicPresenter(viewData: FooterAdHandler,
                               router: ItemActionHandler,
                               private val briefAnalytics: AnalyticsListener2)
    : BaseBriefPresenter<TextArticleItem, FooterAdHandler>(viewData, router) {

    override fun trackView() {
        briefAnalytics
                .trackScreenView(BriefItemMapper.toTextArticleSummary(viewData.item))
    }

    /**
     * Builds a share event from the text article card, then routes a share of the item's summary.
     */
    fun onTapped() {
        briefAnalytics
                .trackShare(BriefItemMapper.toTextArticleCard(viewData.item))
        router.share(BriefSummaryMapper.toTextItemSummary(viewData.item))
    }

    /**
     * Forwarding continues until the caller disposes the returned Disposable.
     */
    fun subscribeAds(observable: Observable<BriefAdsResponse>): Disposable {
        return observable.subscribe { viewData.publishAdResponse(it) }
    }
}
