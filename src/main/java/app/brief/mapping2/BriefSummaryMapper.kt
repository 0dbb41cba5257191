/*
 * Builds BriefShare values for sharing a brief item, each from a headline, a share URL, a third
 * URL and publication info. Plain articles and movie reviews read their own fields. Text, photo,
 * photo story and video items read headline, share URL and publication from the nested
 * articleItem. The third slot changes by type: feed URL for articles and movie reviews, slide show
 * URL for photos and photo stories, and video URL for videos.
 */
package app.brief.mapping2

import app.brief.BriefShare
import app.brief.item.ArticleItem
import app.brief.item.MovieReviewItem
import app.brief.item.PhotoItem
import app.brief.item.PhotostoryItem
import app.brief.item.TextArticleItem
import app.brief.item.VideoItem

class BriefSummaryMapper {
    companion object {
        fun toArticleItemSummary(articleItem: ArticleItem): BriefShare {
            return BriefShare(
                articleItem.headLine, articleItem.shareUrl, articleItem.feedUrl,
                articleItem.publicationInfo
            )
        }

        fun toMovieItemSummary(movieReviewItem: MovieReviewItem): BriefShare {
            return BriefShare(
                movieReviewItem.headLine, movieReviewItem.shareUrl,
                movieReviewItem.feedUrl, movieReviewItem.publicationInfo
            )
        }

        /**
         * Passes an empty string in the third slot, so text articles carry no feed URL.
         */
        fun toTextItemSummary(textArticleItem: TextArticleItem): BriefShare {
            return BriefShare(
                textArticleItem.articleItem.headLine,
                textArticleItem.articleItem.shareUrl, "", textArticleItem.articleItem.publicationInfo
            )
        }

        fun toPhotoItemSummary(photoItem: PhotoItem): BriefShare {
            return BriefShare(
                photoItem.articleItem.headLine,
                photoItem.articleItem.shareUrl,
                photoItem.slideShowUrl,
                photoItem.articleItem.publicationInfo
            )
        }

        fun toPhotoStoryItemSummary(photoItem: PhotostoryItem): BriefShare {
            return BriefShare(
                photoItem.articleItem.headLine,
                photoItem.articleItem.shareUrl,
                photoItem.slideShowUrl,
                photoItem.articleItem.publicationInfo
            )
        }

        fun toVideoItemSummary(videoItem: VideoItem): BriefShare {
            return BriefShare(
                videoItem.articleItem.headLine,
                videoItem.articleItem.shareUrl,
                videoItem.videoUrl,
                videoItem.articleItem.publicationInfo
            )
        }
    }
}
