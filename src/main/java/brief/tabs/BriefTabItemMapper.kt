/*
 * Converts a raw tab item into the entry shown in the tab list.
 */
package brief.tabs

import tab.TabItem

interface BriefTabItemMapper {
    fun create(item: TabItem): BriefTabItem
}
