/*
 * Wraps a single section name as its own typed value.
 */
package app.brief.analytics

data class BriefPullToRefresh(
    val sectionName: String
)
