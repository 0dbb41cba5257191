/*
 * Carries one refresh click's item id, headline, section name and position.
 */
package app.brief.analytics

data class BriefAnalyticsRefreshClick(
    val id: String,
    val headLine: String,
    val sectionAnalyticsName: String,
    val posWithoutAd: Int
)
