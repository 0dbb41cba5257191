/*
 * Converts brief feed items into analytics payloads. It produces BriefActionAnalytics for card
 * actions, BriefAnalyticsScreenView for screen views, BriefAnalyticsRefreshClick for the
 * content-consumed refresh, BriefAnalyticsShare for shares and BriefSwitchTabAnalytics for tab
 * switches. toCard picks one card builder per template, while the other builders are called
 * directly by item type. Wrapper items such as photo, video, text and photo story items read their
 * content fields from a nested articleItem. Double articles merge both articles' values through
 * joinWithSlash. All members sit in a companion object and keep no state between calls.
 */
package app.brief.mapping2

import app.brief.BriefSwitchTab
import app.brief.analytics.BriefActionAnalytics
import app.brief.analytics.BriefAnalyticsRefreshClick
import app.brief.analytics.BriefAnalyticsScreenView
import app.brief.analytics.BriefAnalyticsShare
import app.brief.analytics.BriefSwitchTabAnalytics
import app.brief.item.ArticleItem
import app.brief.item.ArticleWithMrecItem
import app.brief.item.BriefItem
import app.brief.item.ContentConsumedItem
import app.brief.item.DoubleArticleItem
import app.brief.item.FullScreenAdItem
import app.brief.item.MovieReviewItem
import app.brief.item.NativeAdItem
import app.brief.item.PhotoItem
import app.brief.item.PhotostoryItem
import app.brief.item.PrimeItem
import app.brief.item.TextArticleItem
import app.brief.item.VideoItem
import com.sybezo.brief.entity.item.BriefTemplate

class BriefItemMapper {
    companion object {

        /**
         * Picks the builder by item.template and casts the item to that template's subtype, so an
         * item whose runtime class does not match its template throws ClassCastException. The when
         * has no else branch, so adding a BriefTemplate value makes this expression fail to
         * compile until a branch is added for it.
         */
        fun toCard(item: BriefItem): BriefActionAnalytics {
            return when (item.template) {
                BriefTemplate.Prime -> toPrimeCard(item as PrimeItem)
                BriefTemplate.Article -> toArticleCard(item as ArticleItem)
                BriefTemplate.ArticleMrec -> toArticleMrecCard(item as ArticleWithMrecItem)
                BriefTemplate.PhotoStory -> toPhotoStoryCardModel(item as PhotostoryItem)
                BriefTemplate.MovieReview -> toMovieReviewCard(item as MovieReviewItem)
                BriefTemplate.DoubleArticle -> toDoubleArticleCard(item as DoubleArticleItem)
                BriefTemplate.NativeAd -> toNativeAdCard(item as NativeAdItem)
                BriefTemplate.TextArticle -> toTextArticleCardModel(item as TextArticleItem)
                BriefTemplate.FullScreenAd -> toFullScreenAdCard(item as FullScreenAdItem)
                BriefTemplate.Photo -> toPhotoCardModel(item as PhotoItem)
                BriefTemplate.ContentConsumed -> toContentConsumedCard(item as ContentConsumedItem)
                BriefTemplate.Video -> toVideoCardModel(item as VideoItem)
            }
        }

        /**
         * Prime cards read no headline, share URL, agency or content status, so "NA" fills those
         * slots. Only the publication name, id and section come from the item.
         */
        fun toPrimeCard(item: PrimeItem): BriefActionAnalytics {
            return BriefActionAnalytics(
                item.template,
                item.cardType,
                "NA",
                item.publicationInfo.nameEnglish,
                "NA",
                "NA",
                "NA", item.id.toString(), item.sectionName
            )
        }

        /**
         * Sets the argument order the other card builders follow: template, card type, headline,
         * publication name, share URL, agency, content status, id, section.
         */
        fun toArticleCard(item: ArticleItem): BriefActionAnalytics {
            return BriefActionAnalytics(
                item.template,
                item.cardType,
                item.headLine,

                item.publicationInfo.nameEnglish,
                item.shareUrl,

                item.agency,

                item.contentStatus,
                item.id.toString(), item.sectionName
            )
        }

        /**
         * Content fields come from the nested articleItem, but the id slot uses the wrapper's own
         * id rather than articleItem.id.
         */
        fun toArticleMrecCard(item: ArticleWithMrecItem): BriefActionAnalytics {
            return BriefActionAnalytics(
                item.template,
                item.cardType,
                item.articleItem.headLine,

                item.articleItem.publicationInfo.nameEnglish,
                item.articleItem.shareUrl,

                item.articleItem.agency,

                item.articleItem.contentStatus,
                item.id.toString(), item.sectionName
            )
        }

        /**
         * Same shape as toArticleMrecCard: article fields from articleItem, id and section from
         * the wrapper.
         */
        fun toPhotoStoryCardModel(item: PhotostoryItem): BriefActionAnalytics {
            return BriefActionAnalytics(
                item.template,
                item.cardType,
                item.articleItem.headLine,

                item.articleItem.publicationInfo.nameEnglish,
                item.articleItem.shareUrl,

                item.articleItem.agency,

                item.articleItem.contentStatus,
                item.id.toString(), item.sectionName
            )
        }

        /**
         * Movie reviews carry their content fields directly, so nothing is read through a nested
         * article.
         */
        fun toMovieReviewCard(item: MovieReviewItem): BriefActionAnalytics {
            return BriefActionAnalytics(
                item.template,
                item.cardType,
                item.headLine,

                item.publicationInfo.nameEnglish,
                item.shareUrl,

                item.agency,

                item.contentStatus, item.id.toString(), item.sectionName
            )
        }

        /**
         * Each content slot holds first and second values joined by joinWithSlash. For example,
         * ids 12 and 34 give "12/34", and a null agency on the second article leaves only the
         * first agency in that slot. Card type, template and section come from the wrapper alone.
         */
        fun toDoubleArticleCard(item: DoubleArticleItem): BriefActionAnalytics {
            return BriefActionAnalytics(
                item.template,
                item.cardType,
                joinWithSlash(item.firstArticle.headLine, item.secondArticle.headLine),

                joinWithSlash(
                    item.firstArticle.publicationInfo.nameEnglish,
                    item.secondArticle.publicationInfo.nameEnglish
                ),
                joinWithSlash(item.firstArticle.shareUrl, item.secondArticle.shareUrl),

                joinWithSlash(item.firstArticle.agency, item.secondArticle.agency),

                joinWithSlash(item.firstArticle.contentStatus, item.secondArticle.contentStatus),
                joinWithSlash(item.firstArticle.id.toString(), item.secondArticle.id.toString()), item.sectionName
            )
        }

        /**
         * Ad cards put "NA" in every content slot. The !! makes a non-null publicationInfo with a
         * non-null nameEnglish a precondition; if either is null, this throws
         * NullPointerException.
         */
        fun toNativeAdCard(item: NativeAdItem): BriefActionAnalytics {
            return BriefActionAnalytics(
                item.template,
                item.cardType,
                "NA",

                item.publicationInfo?.nameEnglish!!,
                "NA",

                "NA",

                "NA", item.id.toString(), item.sectionName
            )
        }

        /**
         * Same shape as toArticleMrecCard, with article fields read from articleItem.
         */
        fun toTextArticleCardModel(item: TextArticleItem): BriefActionAnalytics {
            return BriefActionAnalytics(
                item.template,
                item.cardType,
                item.articleItem.headLine,

                item.articleItem.publicationInfo.nameEnglish,
                item.articleItem.shareUrl,

                item.articleItem.agency,

                item.articleItem.contentStatus,
                item.id.toString(), item.sectionName
            )
        }

        /**
         * Same as toNativeAdCard, including the NullPointerException when publicationInfo or its
         * English name is null.
         */
        fun toFullScreenAdCard(item: FullScreenAdItem): BriefActionAnalytics {
            return BriefActionAnalytics(
                item.template,
                item.cardType,
                "NA",

                item.publicationInfo?.nameEnglish!!,
                "NA",

                "NA",

                "NA", item.id.toString(), item.sectionName
            )
        }

        /**
         * Photo cards read their article fields from articleItem and their id from the wrapper.
         */
        fun toPhotoCardModel(item: PhotoItem): BriefActionAnalytics {
            return BriefActionAnalytics(
                item.template,
                item.cardType,
                item.articleItem.headLine,
                item.articleItem.publicationInfo.nameEnglish,
                item.articleItem.shareUrl,

                item.articleItem.agency,
                item.articleItem.contentStatus,
                item.id.toString(), item.sectionName
            )
        }

        /**
         * No article fields are read here: every content slot except the publication name is "NA".
         */
        fun toContentConsumedCard(item: ContentConsumedItem): BriefActionAnalytics {
            return BriefActionAnalytics(
                item.template,
                item.cardType,
                "NA",
                item.publicationInfo.nameEnglish,
                "NA",
                "NA",
                "NA",
                item.id.toString(), item.sectionName
            )
        }

        /**
         * Video cards follow the wrapper pattern: article fields come from articleItem, and id and
         * section come from the video item.
         */
        fun toVideoCardModel(item: VideoItem): BriefActionAnalytics {
            return BriefActionAnalytics(
                item.template,
                item.cardType,
                item.articleItem.headLine,

                item.articleItem.publicationInfo.nameEnglish,
                item.articleItem.shareUrl,
                item.articleItem.agency,
                item.articleItem.contentStatus,
                item.id.toString(), item.sectionName
            )
        }

        /**
         * Screen-view payloads use a different argument order from the card builders: id, card
         * type, template, headline, section, position without ads, content status, agency,
         * publication name, share URL.
         */
        fun toArticleSummary(item: ArticleItem) = BriefAnalyticsScreenView(
            item.id.toString(),
            item.cardType,
            item.template,
            item.headLine,
            item.sectionName,
            item.posWithoutAd,

            item.contentStatus,
            item.agency,
            item.publicationInfo.nameEnglish,
            item.shareUrl
        )

        /**
         * Unlike toArticleMrecCard, the id here comes from articleItem rather than the wrapper.
         * The same holds for the photo story, text article, video and photo summaries below.
         */
        fun toArticleMrecSummary(item: ArticleWithMrecItem) = BriefAnalyticsScreenView(
            item.articleItem.id.toString(),
            item.cardType,
            item.template,
            item.articleItem.headLine,
            item.sectionName,
            item.posWithoutAd,

            item.articleItem.contentStatus,
            item.articleItem.agency,
            item.articleItem.publicationInfo.nameEnglish,
            item.articleItem.shareUrl
        )

        /**
         * Movie review summaries read every content field directly from the item.
         */
        fun toMovieReviewSummary(item: MovieReviewItem) = BriefAnalyticsScreenView(
            item.id.toString(),
            item.cardType,
            item.template,
            item.headLine,
            item.sectionName,
            item.posWithoutAd,

            item.contentStatus,
            item.agency,
            item.publicationInfo.nameEnglish,
            item.shareUrl
        )

        fun toDoubleArticleSummary(item: DoubleArticleItem) = BriefAnalyticsScreenView(
            joinWithSlash(item.firstArticle.id.toString(), item.secondArticle.id.toString()),
            item.cardType,
            item.template,
            joinWithSlash(item.firstArticle.headLine, item.secondArticle.headLine),
            item.sectionName,
            item.posWithoutAd,

            joinWithSlash(item.firstArticle.contentStatus, item.secondArticle.contentStatus),
            joinWithSlash(item.firstArticle.agency, item.secondArticle.agency),
            joinWithSlash(
                item.firstArticle.publicationInfo.nameEnglish,
                item.secondArticle.publicationInfo.nameEnglish
            ),
            joinWithSlash(item.firstArticle.shareUrl, item.secondArticle.shareUrl)

        )

        fun toPhotoStorySummary(item: PhotostoryItem) = BriefAnalyticsScreenView(
            item.articleItem.id.toString(),
            item.cardType,
            item.template,
            item.articleItem.headLine,
            item.sectionName,
            item.posWithoutAd,

            item.articleItem.contentStatus,
            item.articleItem.agency,
            item.articleItem.publicationInfo.nameEnglish,
            item.articleItem.shareUrl
        )

        fun toTextArticleSummary(item: TextArticleItem) = BriefAnalyticsScreenView(
            item.articleItem.id.toString(),
            item.cardType,
            item.template,
            item.articleItem.headLine,
            item.sectionName,
            item.posWithoutAd,

            item.articleItem.contentStatus,
            item.articleItem.agency,
            item.articleItem.publicationInfo.nameEnglish,
            item.articleItem.shareUrl
        )

        fun toVideoSummary(item: VideoItem) = BriefAnalyticsScreenView(
            item.articleItem.id.toString(),
            item.cardType,
            item.template,
            item.articleItem.headLine,
            item.sectionName,
            item.posWithoutAd,

            item.articleItem.contentStatus,
            item.articleItem.agency,
            item.articleItem.publicationInfo.nameEnglish,
            item.articleItem.shareUrl
        )

        fun toPhotoSummary(item: PhotoItem) = BriefAnalyticsScreenView(
            item.articleItem.id.toString(),
            item.cardType,
            item.template,
            item.articleItem.headLine,
            item.sectionName,
            item.posWithoutAd,

            item.articleItem.contentStatus,
            item.articleItem.agency,
            item.articleItem.publicationInfo.nameEnglish,
            item.articleItem.shareUrl
        )

        /**
         * The headline slot holds the fixed marker "nomorestories", and the last four slots are
         * empty strings because no article fields are read.
         */
        fun toContentConsumedSummary(item: ContentConsumedItem) = BriefAnalyticsScreenView(
            item.id.toString(),
            item.cardType,
            item.template,
            "nomorestories",
            item.sectionName,
            item.posWithoutAd,
            "", "", "", ""
        )

        /**
         * Refresh-click payload for the same item, reusing the "nomorestories" marker along with
         * id, section and position.
         */
        fun toContentConsumedRef(item: ContentConsumedItem) = BriefAnalyticsRefreshClick(
            item.id.toString(),
            "nomorestories", item.sectionName,
            item.posWithoutAd
        )

        /** Joins the non-empty values with a "/" between them. */
        private fun joinWithSlash(
            string1: String?,
            string2: String?
        ): String {
            // s1 and s2 take an argument only when it is non-empty, so null and "" are handled the
            // same way.
            var s1: String? = ""
            var s2: String? = ""
            if (!string1.isNullOrEmpty()) {
                s1 = string1
            }
            if (!string2.isNullOrEmpty()) {
                s2 = string2
            }
            var joined = ""
            if (!s1.isNullOrEmpty()) {
                joined += s1
            }
            if (!s2.isNullOrEmpty()) {
                // The slash is added only when something precedes it. ("a","b") gives "a/b",
                // (null,"b") gives "b" and ("a","") gives "a"; two empty or null inputs give an
                // empty string.
                if (joined.isNotEmpty()) joined += "/"
                joined += s2
            }
            return joined
        }

        /**
         * Share payloads take section, template, headline, id and share URL in that order.
         */
        fun toVideoCard(item: VideoItem) = BriefAnalyticsShare(
            item.sectionName,
            item.template,
            item.articleItem.headLine,
            item.id.toString(),
            item.articleItem.shareUrl
        )

        fun toPhotoCard(item: PhotoItem) = BriefAnalyticsShare(
            item.sectionName,
            item.template,
            item.articleItem.headLine,
            item.id.toString(),
            item.articleItem.shareUrl
        )

        /**
         * Passes only four arguments, so no share URL is included for text articles, unlike the
         * photo, photo story and video share builders.
         */
        fun toTextArticleCard(item: TextArticleItem) =
            BriefAnalyticsShare(
                item.sectionName,
                item.template,
                item.articleItem.headLine,
                item.id.toString()
            )

        fun toPhotoStoryCard(item: PhotostoryItem) = BriefAnalyticsShare(
            item.sectionName,
            item.template,
            item.articleItem.headLine,
            item.id.toString(),
            item.articleItem.shareUrl
        )

        /**
         * Article shares read headline and share URL directly from the item.
         */
        fun toArticleDetail(item: ArticleItem) = BriefAnalyticsShare(
            item.sectionName,
            item.template,
            item.headLine,
            item.id.toString(),
            item.shareUrl
        )

        /**
         * Like toTextArticleCard, this passes no share URL.
         */
        fun toMovieReviewDetail(item: MovieReviewItem) = BriefAnalyticsShare(
            item.sectionName,
            item.template,
            item.headLine,
            item.id.toString()
        )

        /**
         * Copies the previous and current tab selection and the current default URL into the
         * tab-switch analytics payload.
         */
        fun toBriefData(data: BriefSwitchTab): BriefSwitchTabAnalytics {
            return BriefSwitchTabAnalytics(
                data.previousSelected, data.currentSelected,
                data.currentDefaultUrl
            )
        }

    }
}
