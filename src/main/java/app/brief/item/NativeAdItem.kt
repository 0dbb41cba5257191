/*
 * Describes a native ad card of the NativeAd template and SINGLE type; ad and publication info may
 * be null, and a null section becomes an empty sectionName via orEmpty.
 */
package app.brief.item

import app.brief.PublicationInfo
import brief.ads.AdItem
import com.sybezo.brief.entity.item.BriefCardType
import com.sybezo.brief.entity.item.BriefTemplate
import translations.NativeAdItemTranslations

data class NativeAdItem(

    val uid: Long,

    val langCode: Int,

    val adItems: AdItem? = null,

    val translations: NativeAdItemTranslations,

    val section: String?,

    val publicationInfo: PublicationInfo? = null

    ) : BriefItem(
    uid,
    BriefTemplate.NativeAd,
    BriefCardType.SINGLE,
    section.orEmpty()
){

}
