package brief.feed

import app.story.model.Article
import app.story.model.Photo
import app.story.model.PhotoStory
import app.story.model.Video
import brief.consumed.ContentConsumed
import com.google.gson.annotations.SerializedName

/**
 * One item of a brief section feed: type names which payload it carries ("news", "photo",
 * "photostory", "video" or "contentconsumed").
 */
data class BriefFeedItem(
    @SerializedName("type")
    val type: String?,
    @SerializedName("article")
    val article: Article?,
    @SerializedName("photo")
    val photo: Photo?,
    @SerializedName("photoStory")
    val photoStory: PhotoStory?,
    @SerializedName("video")
    val video: Video?,
    @SerializedName("contentConsumed")
    val contentConsumed: ContentConsumed?
) : java.io.Serializable
