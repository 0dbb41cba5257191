/*
 * Turns a tab item into a brief tab item by building a fresh view component on each call, taking
 * its section controller, and pointing it at the item before returning it.
 */
package brief.segment

import app.di2.BriefViewComponent
import brief.tabs.BriefTabItem
import brief.tabs.BriefTabItemMapper
import tab.TabItem

class BriefSectionCreator(
    private val sectionBuilder: BriefViewComponent.BriefViewComponentBuilderFactory
) : BriefTabItemMapper {
    override fun create(item: TabItem): BriefTabItem {
        val component = sectionBuilder.build()
        val controller = component.sectionController()
        controller.navigateToDetail(item)
        return controller
    }
}
