/*
 * Handles section-level feed actions, including showing a section's items for a chosen item.
 */
package ui.feed.actions

import app.brief.BriefShare
import app.brief.item.BriefItem

interface SectionActionHandler {
    fun share(share: BriefShare)
    fun openUrl(url: String)
    fun refresh()
    fun retry()
    fun showSectionItems(briefItem: BriefItem, sectionItemsList: List<BriefItem>)
}
