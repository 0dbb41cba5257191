package sectionaction

import android.app.Activity
import app.brief.BriefShare
import app.brief.item.ArticleItem
import app.brief.item.BriefItem
import app.brief.item.MovieReviewItem
import app.brief.item.PhotoItem
import app.brief.item.PhotostoryItem
import app.brief.item.TextArticleItem
import app.brief.item.VideoItem
import app.home.section.ListNavigator
import brief.navigation.BriefRefreshPublisher
import com.ixvevel.etimes.common.model.ListItem
import com.ixvevel.etimes.common.utils.CommonUtils
import com.ixvevel.etimes.common.utils.ShareUtil
import ui.feed.actions.SectionActionHandler

/**
 * The brief screen's router: a tapped card opens its detail screen over the section's cards, a
 * url opens in the browser, a share goes to the share tray, and refresh/retry reload the sections.
 */
class SectionActionDependency(
    private val activity: Activity,
    private val sectionRefreshCommunicator: BriefRefreshPublisher
) : SectionActionHandler {

    override fun share(share: BriefShare) {
        ShareUtil.share(activity, "Brief", share.title, share.shareUrl, null, "brief")
    }

    override fun openUrl(url: String) {
        CommonUtils.openUrlInBrowser(activity, url, "")
    }

    override fun refresh() {
        sectionRefreshCommunicator.publishSectionRefresh(true)
    }

    override fun retry() {
        sectionRefreshCommunicator.publishSpecificSectionRefresh(true)
    }

    /**
     * The section's cards that have a detail page become the detail list; the tapped card picks
     * the screen by its template, as a list row does.
     */
    override fun showSectionItems(briefItem: BriefItem, sectionItemsList: List<BriefItem>) {
        val tapped = toListItem(briefItem) ?: return
        val items = ArrayList<ListItem<*>>()
        sectionItemsList.forEach { item ->
            if (item == briefItem) items.add(tapped) else toListItem(item)?.let { items.add(it) }
        }
        ListNavigator.openByTemplate(activity, items, tapped, false)
    }

    companion object {
        /** The list row of a card: its id and the template of its detail page; null for cards without one. */
        @JvmStatic
        fun toListItem(item: BriefItem): ListItem<*>? {
            val (article, template) = when (item) {
                is ArticleItem -> item to "news"
                is TextArticleItem -> item.articleItem to "news"
                is PhotostoryItem -> item.articleItem to "photostory"
                is PhotoItem -> item.articleItem to "photo"
                is VideoItem -> item.articleItem to "video"
                is MovieReviewItem -> null to "movie review"
                else -> return null
            }
            return ListItem<com.ixvevel.etimes.common.model.CommonListParams>().apply {
                setId(item.id.toString())
                setTemplateName(template)
                setHeadline(article?.headLine ?: (item as MovieReviewItem).headLine)
            }
        }
    }
}
