/*
 * Handles plain article items. Each action logs analytics mapped from the item in viewData, then
 * routes that item or its summary. The class is open, so subclasses inherit this tracking, routing
 * and ad forwarding.
 */
package brief.presenter

import app.brief.ads2.FooterAdPresenter
import app.brief.item.ArticleItem
import app.brief.mapping2.BriefItemMapper
import app.brief.mapping2.BriefSummaryMapper
import analytics.listener.AnalyticsListener2
import com.sybezo.brief.entity.ads.BriefAdsResponse
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import ui.feed.actions.ItemActionHandler

open class BriefStoryPresenter(viewData: FooterAdPresenter,
                               router: ItemActionHandler,
                               private val briefAnalytics: AnalyticsListener2)
    : BaseBriefPresenter<ArticleItem, FooterAdPresenter>(viewData, router) {

    override fun trackView() {
        briefAnalytics
                .trackScreenView(BriefItemMapper.toArticleSummary(viewData.item))
    }

    /**
     * Sends the click label with the article card, then routes a comment on the same article.
     */
    fun sendUserClick(userClicked: String) {
        briefAnalytics
                .trackActionClick(BriefItemMapper.toArticleCard(viewData.item), userClicked)
        router.comment(viewData.item)
    }

    /**
     * Logs a share of the article detail and routes a share of the article summary.
     */
    fun trackAdView() {
        briefAnalytics
                .trackShare(BriefItemMapper.toArticleDetail(viewData.item))
        router.share(BriefSummaryMapper.toArticleItemSummary(viewData.item))
    }

    /**
     * Responses keep reaching viewData until the returned Disposable is disposed by the caller.
     */
    fun subscribeAds(observable: Observable<BriefAdsResponse>): Disposable {
        return observable.subscribe { viewData.publishAdResponse(it) }
    }
}
