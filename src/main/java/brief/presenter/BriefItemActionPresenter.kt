/*
 * Handles items that pair two articles. Share and save actions receive the specific ArticleItem
 * the user acted on, and the router works on that article rather than on viewData.item. Ad
 * responses flow into the view state through subscribeAds.
 */
package brief.presenter

import analytics.listener.AnalyticsListener2
import app.brief.ads2.FooterAdContainer
import app.brief.item.ArticleItem
import app.brief.item.DoubleArticleItem
import app.brief.mapping2.BriefItemMapper
import app.brief.mapping2.BriefSummaryMapper
import com.sybezo.brief.entity.ads.BriefAdsResponse
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import ui.feed.actions.ItemActionHandler

class BriefItemActionPresenter(viewData: FooterAdContainer,
                               router: ItemActionHandler,
                               private val briefAnalytics: AnalyticsListener2)
    : BaseBriefPresenter<DoubleArticleItem, FooterAdContainer>(viewData, router) {

    override fun trackView() {
        briefAnalytics
                .trackScreenView(BriefItemMapper.toDoubleArticleSummary(viewData.item))
    }

    /**
     * Tracking and routing both use the passed article, so the event matches whichever article was
     * shared.
     */
    fun onShared(articleItem: ArticleItem) {
        briefAnalytics
                .trackShare(BriefItemMapper.toArticleDetail(articleItem))
        router.share(BriefSummaryMapper.toArticleItemSummary(articleItem))
    }

    /**
     * The analytics event describes the whole double-article card, while the comment is routed
     * only for the passed article.
     */
    fun onSaved(articleItem: ArticleItem) {
        briefAnalytics
                .trackAction(BriefItemMapper.toDoubleArticleCard(viewData.item))
        router.comment(articleItem)
    }

    fun subscribeAds(observable: Observable<BriefAdsResponse>): Disposable {
        return observable.subscribe { viewData.publishAdResponse(it) }
    }
}
