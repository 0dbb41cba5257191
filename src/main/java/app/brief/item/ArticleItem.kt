/*
 * Holds one article card; the constructor hands uid and section to BriefItem with the Article
 * template and SINGLE card type.
 */
package app.brief.item

import app.brief.PublicationInfo
import app.brief.StoryItem
import brief.ads.FooterAdItems
import com.sybezo.brief.entity.item.BriefCardType
import com.sybezo.brief.entity.item.BriefTemplate
import translations.EmptyItemTranslations

data class ArticleItem(

    val uid: Long,

    val domain: String?,

    val imageUrl: String?,

    val headLine: String,

    val story: String?,

    val shareUrl: String?,

    val shareSubject: String?,

    val langCode: Int = 1,

    val footerAdItems: FooterAdItems,

    val translations: EmptyItemTranslations,

    val section: String,

    val feedUrl: String,

    var posWithoutAd: Int,

    val agency: String?,

    val contentStatus: String?,

    val publicationInfo: PublicationInfo

    ) : BriefItem(uid,
    BriefTemplate.Article,
    BriefCardType.SINGLE,
    section
) {

    /**
     * Built from headLine, story and langCode at construction; as a body property it stays out of
     * equals, hashCode and toString, and copy rebuilds it.
     */
    val summary = StoryItem(
        headLine, story, langCode
    )

}
