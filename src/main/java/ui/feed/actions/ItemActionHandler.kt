/*
 * Receives feed item actions: generic ones such as share, open URL, refresh and retry, plus one
 * action for each specific item type.
 */
package ui.feed.actions

import app.brief.BriefShare
import app.brief.item.ArticleItem
import app.brief.item.MovieReviewItem
import app.brief.item.PhotoItem
import app.brief.item.PhotostoryItem
import app.brief.item.VideoItem

interface ItemActionHandler {
    fun share(share: BriefShare)
    fun openUrl(url: String)
    fun refresh()
    fun retry()
    fun bookmark(item: MovieReviewItem)
    fun follow(item: PhotostoryItem)
    fun comment(item: ArticleItem)
    fun vote(item: PhotoItem)
    fun subscribe(item: VideoItem)
}
