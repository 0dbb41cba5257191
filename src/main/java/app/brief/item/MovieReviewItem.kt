/*
 * Models a movie review card with ratings and genre, registered under the MovieReview template
 * with SINGLE card type.
 */
package app.brief.item

import app.brief.PublicationInfo
import app.brief.StoryItem
import brief.ads.FooterAdItems
import com.sybezo.brief.entity.item.BriefCardType
import com.sybezo.brief.entity.item.BriefTemplate
import translations.MovieReviewItemTranslations

/**
 * The nullable section is passed up as section.orEmpty(), so a null gives BriefItem an empty
 * sectionName while this section property stays null.
 */
data class MovieReviewItem(
    val uid: Long,

    val domain: String?,

    val imageUrl: String?,

    val headLine: String,

    val story: String,

    val criticsRating: String?,

    val readersRating: String?,

    val footerAdItems: FooterAdItems,

    val shareUrl: String?,

    val shareSubject: String?,

    val genre: String?,

    val langCode: Int,

    val translations: MovieReviewItemTranslations,

    val section: String?,

    var posWithoutAd: Int,

    val contentStatus: String?,

    val agency: String?,

    val feedUrl: String,

    val publicationInfo: PublicationInfo

    ) : BriefItem(
    uid,
    BriefTemplate.MovieReview,
    BriefCardType.SINGLE,
    section.orEmpty()
){

    /**
     * Same summary as ArticleItem builds, except story here can never be null.
     */
    val summary = StoryItem(
        headLine, story, langCode
    )
}
