/*
 * Turns brief card items into generic list items that carry only id, domain and a template name.
 * The template names are the same type strings createBriefItem switches on, so a mapped item names
 * its feed type again.
 */
package app.brief.mapper

import app.brief.item.ArticleItem
import app.brief.item.BriefItem
import app.brief.item.PhotoItem
import app.brief.item.PhotostoryItem
import app.brief.item.VideoItem
import com.ixvevel.etimes.common.model.CommonListParams
import com.ixvevel.etimes.common.model.ListItem

private fun newsToListItem(article: ArticleItem) = ListItem<CommonListParams>().apply {
    id = article.id.toString()
    domain = article.domain
    templateName = "news"
}

private fun photoToListItem(photo: PhotoItem) = ListItem<CommonListParams>().apply {
    id = photo.id.toString()
    domain = photo.domain
    templateName = "photo"
}

private fun photoStoryToListItem(photoStory: PhotostoryItem) = ListItem<CommonListParams>().apply {
    id = photoStory.id.toString()
    domain = photoStory.domain
    templateName = "photostory"
}

private fun videoToListItem(video: VideoItem) = ListItem<CommonListParams>().apply {
    id = video.id.toString()
    domain = video.domain
    templateName = "video"
}

// Unsupported item types stay in the result as null entries
fun List<BriefItem>.toListItems(): ArrayList<ListItem<CommonListParams>?> =
    map(BriefItem::toListItem).toCollection(ArrayList())

/**
 * Branches are checked in order, and the first matching type wins. Anything not matched here gives
 * null, which toListItems keeps in place, so result positions line up with the input.
 */
fun BriefItem.toListItem(): ListItem<CommonListParams>? = when (this) {
    is ArticleItem -> newsToListItem(this)
    is PhotoItem -> photoToListItem(this)
    is PhotostoryItem -> photoStoryToListItem(this)
    is VideoItem -> videoToListItem(this)
    else -> null
}
