/*
 * Holds a single text card with footer ads, using the ContentConsumed template and SINGLE card
 * type; uid and section become the BriefItem id and section name.
 */
package app.brief.item

import app.brief.PublicationInfo
import brief.ads.FooterAdItems
import com.sybezo.brief.entity.item.BriefCardType
import com.sybezo.brief.entity.item.BriefTemplate
import translations.TopNewsTranslations

data class ContentConsumedItem(

    val uid: Long,

    val text: String,

    val translations: TopNewsTranslations,

    val section: String,

    val footerAdItems: FooterAdItems,

    val publicationInfo: PublicationInfo,

    var posWithoutAd: Int
    ) : BriefItem(
    uid,
    BriefTemplate.ContentConsumed,
    BriefCardType.SINGLE,
    section
)
