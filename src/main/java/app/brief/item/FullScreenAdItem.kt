/*
 * Describes a full-screen ad card using the FullScreenAd template and FULLSCREEN card type; the ad
 * and publication info default to null, so an instance can exist with neither.
 */
package app.brief.item

import app.brief.PublicationInfo
import brief.ads.AdItem
import com.sybezo.brief.entity.item.BriefCardType
import com.sybezo.brief.entity.item.BriefTemplate
import translations.FullScreenAdItemTranslations

data class FullScreenAdItem(

    val uid: Long,

    val adItems: AdItem? = null,

    val langCode: Int,

    val translations: FullScreenAdItemTranslations,

    val section: String,

    val publicationInfo: PublicationInfo? = null

    ) : BriefItem(
    uid,
    BriefTemplate.FullScreenAd,
    BriefCardType.FULLSCREEN,
    section
)
