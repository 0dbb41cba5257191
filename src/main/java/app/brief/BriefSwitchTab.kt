/*
 * Records a tab switch: previous and current selection plus the current default URL.
 */
package app.brief

data class BriefSwitchTab(
    val previousSelected: String,
    val currentSelected: String,
    val currentDefaultUrl: String,
)
