package sectionaction

import app.brief.BriefShare
import app.brief.item.ArticleItem
import app.brief.item.MovieReviewItem
import app.brief.item.PhotoItem
import app.brief.item.PhotostoryItem
import app.brief.item.VideoItem
import brief.navigation.SectionItemRouter
import ui.feed.actions.ItemActionHandler
import ui.feed.actions.SectionActionHandler

/**
 * The cards' actions in one section: a card's item goes to the section's item router, which opens
 * it over the section's cards; share, url, refresh and retry go to the screen's router.
 */
class BriefItemActions(
    private val sectionRouter: SectionActionHandler,
    private val itemRouter: SectionItemRouter
) : ItemActionHandler {

    override fun share(share: BriefShare) = sectionRouter.share(share)

    override fun openUrl(url: String) = sectionRouter.openUrl(url)

    override fun refresh() = sectionRouter.refresh()

    override fun retry() = sectionRouter.retry()

    override fun bookmark(item: MovieReviewItem) = itemRouter.publishItem(item)

    override fun follow(item: PhotostoryItem) = itemRouter.publishItem(item)

    override fun comment(item: ArticleItem) = itemRouter.publishItem(item)

    override fun vote(item: PhotoItem) = itemRouter.publishItem(item)

    override fun subscribe(item: VideoItem) = itemRouter.publishItem(item)
}
