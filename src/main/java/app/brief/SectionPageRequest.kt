/*
 * Bundles a tab, its refresh type and a deep link item, which defaults to null.
 */
package app.brief

import tab.TabItem
import com.sybezo.brief.entity.common.RefreshType

data class SectionPageRequest(
    val tabItem: TabItem,
    val refreshType: RefreshType,
    val deepLinkItem: DeepLinkItem? = null
)
