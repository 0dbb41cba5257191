/*
 * Bundles a tab-list load result with the selected section id, optional translations and optional
 * brief arguments.
 */
package brief.tabs

import app.brief.BriefResponse
import deeplink.BriefArguments
import translations2.TabItemTranslations

data class BriefTabItems(
    val selectedSectionId: String,
    val briefTabItemsResponse: BriefResponse<List<BriefTabItem>>,
    val translations: TabItemTranslations?,
    private val briefArguments: BriefArguments?
)
