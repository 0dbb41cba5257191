/*
 * Handles article-with-MREC items. Analytics uses the whole item, while router actions use the
 * article nested inside it. Unlike most sibling presenters, it has no ad subscription.
 */
package brief.presenter

import analytics.listener.AnalyticsListener2
import app.brief.ads2.LabelAdPresenter
import app.brief.item.ArticleWithMrecItem
import app.brief.mapping2.BriefItemMapper
import app.brief.mapping2.BriefSummaryMapper
import ui.feed.actions.ItemActionHandler

class BriefHeaderPresenter(viewData: LabelAdPresenter,
                           router: ItemActionHandler,
                           private val briefAnalytics: AnalyticsListener2)
    : BaseBriefPresenter<ArticleWithMrecItem, LabelAdPresenter>(viewData, router) {

    override fun trackView() {
        briefAnalytics
                .trackScreenView(BriefItemMapper.toArticleMrecSummary(viewData.item))
    }

    /**
     * The action event describes the MREC card, but the comment is routed for the inner
     * articleItem.
     */
    fun onTapped() {
        briefAnalytics
                .trackAction(BriefItemMapper.toArticleMrecCard(viewData.item))
        router.comment(viewData.item.articleItem)
    }

    /**
     * Both the share event and the routed share use the inner articleItem, not the outer item.
     */
    fun trackAdView() {
        briefAnalytics
                .trackShare(BriefItemMapper.toArticleDetail(viewData.item.articleItem))
        router.share(BriefSummaryMapper.toArticleItemSummary(viewData.item.articleItem))
    }
}
