/*
 * Puts two ArticleItem values in one DoubleArticle card of DOUBLE type, sharing footer ads and
 * publication info.
 */
package app.brief.item

import app.brief.PublicationInfo
import brief.ads.FooterAdItems
import com.sybezo.brief.entity.item.BriefCardType
import com.sybezo.brief.entity.item.BriefTemplate
import translations.SpecialItemTranslations

/**
 * Each inner ArticleItem keeps its own uid and posWithoutAd; only this wrapper's uid becomes the
 * BriefItem id.
 */
data class DoubleArticleItem(

    val uid: Long,

    val firstArticle: ArticleItem,

    val secondArticle: ArticleItem,

    val footerAdItems: FooterAdItems,

    val translations: SpecialItemTranslations,

    val section: String,

    var posWithoutAd: Int,

    val publicationInfo: PublicationInfo

    ) : BriefItem(
    uid,
    BriefTemplate.DoubleArticle,
    BriefCardType.DOUBLE,
    section
)
