/*
 * Records a tab switch as previous and current selection plus a default URL.
 */
package app.brief.analytics

data class BriefSwitchTabAnalytics(
    val previousSelected: String,
    val currentSelected: String,
    val currentDefaultUrl: String
)
