/*
 * Share details for one item and its section.
 */
package app.brief.analytics

import com.sybezo.brief.entity.item.BriefTemplate

data class BriefAnalyticsShare(
    val sectionName: String,
    val template: BriefTemplate,
    val headline: String,
    val id: String,
    val shareUrl: String? = ""
)
