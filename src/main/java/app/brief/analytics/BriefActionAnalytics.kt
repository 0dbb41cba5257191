/*
 * Immutable value holding one brief card's template, card type and identifying text, with equality
 * and copy generated by the data class.
 */
package app.brief.analytics

import com.sybezo.brief.entity.item.BriefCardType
import com.sybezo.brief.entity.item.BriefTemplate

/**
 * Headline, web URL, agency and content status may be null; the other fields are required.
 */
data class BriefActionAnalytics(
    val template: BriefTemplate,
    val cardType: BriefCardType,
    val headLine: String?,
    val publicationEnglishName: String,
    val webUrl: String?,
    val agency: String?,
    val contentStatus: String?,
    val id: String,
    val sectionAnalyticsName: String
)
