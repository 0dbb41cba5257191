/*
 * Builds ad list items. Each createAdItem call wraps the given list model item in a new AdListItem
 * that shares the injected AdPresenter and ItemUpdatePublisher.
 */
package app.ads.list

import ads.AdFactory
import app.elriren.ItemUpdatePublisher
import ads.cursor.AdPresenter
import com.ixvevel.etimes.common.model.CommonListParams
import com.ixvevel.etimes.common.model.ListItem
import com.ixvevel.etimes.feature.ads.entity.AdListItem

class AdListItemFactory(
    private val adsLoader: AdPresenter,
    private val itemUpdatePublisher: ItemUpdatePublisher
) : AdFactory {
    override fun createAdItem(modelItem: ListItem<CommonListParams>): AdListItem {
        // A fresh instance is made on every call, and none are cached.
        return AdListItem(
            adsLoader,
            itemUpdatePublisher,
            modelItem
        )
    }
}
