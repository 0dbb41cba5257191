/*
 * Bundles one card's id, type, template, headline, section and position into a single comparable
 * value.
 */
package app.brief.analytics

import com.sybezo.brief.entity.item.BriefCardType
import com.sybezo.brief.entity.item.BriefTemplate

/**
 * Content status, agency and web URL are nullable; everything else must be present.
 */
data class BriefAnalyticsScreenView(
    val id: String,
    val cardType: BriefCardType,
    val template: BriefTemplate,
    val headLine: String,
    val sectionAnalyticsName: String,
    val posWithoutAd: Int,
    val contentStatus: String?,
    val agency: String?,
    val publicationEnglishName: String,
    val webUrl: String?
)
